// Stand-in for Cordova 2.x, which no registry serves: only the members this app uses, written from its callers.
package org.apache.cordova.api;

import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * The host sets cordova and webView, then calls execute when the page asks for the plugin.
 */
public abstract class CordovaPlugin {
	public CordovaInterface cordova;
	public CordovaWebView webView;

	public abstract boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException;
}
