// Stand-in for Cordova 2.x, which no registry serves: only the members this app uses, written from its callers.
package org.apache.cordova;

import android.app.Activity;

import org.apache.cordova.api.CordovaInterface;

/**
 * The activity that hosts the web view; it is also the CordovaInterface that plugins get.
 */
public class DroidGap extends Activity implements CordovaInterface {
	public CordovaWebView appView;

	public void init() {
		appView = new CordovaWebView(this);
		setContentView(appView);
	}

	public void loadUrl(String url) {
		appView.loadUrl(url);
	}

	@Override
	public Activity getActivity() {
		return this;
	}
}
