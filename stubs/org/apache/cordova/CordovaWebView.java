// Stand-in for Cordova 2.x, which no registry serves: only the members this app uses, written from its callers.
package org.apache.cordova;

import android.content.Context;
import android.webkit.WebView;

public class CordovaWebView extends WebView {

	public CordovaWebView(Context context) {
		super(context);
		// The page and the javascript: calls that plugins load need scripts on.
		getSettings().setJavaScriptEnabled(true);
	}
}
