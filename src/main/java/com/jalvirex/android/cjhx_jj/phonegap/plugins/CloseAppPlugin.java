/*
 * Ends the whole app process through System.exit(0) when called from JavaScript, whatever the
 * action and arguments.
 */
package com.jalvirex.android.cjhx_jj.phonegap.plugins;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class CloseAppPlugin extends CordovaPlugin {

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		// Any exception thrown here is logged and sent back through the error callback.
		try {
			System.exit(0);
			callbackContext.success();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			callbackContext.error(e.getLocalizedMessage());
			return false;
		}
	}

}
