/*
 * Lets JavaScript start the pattern setup flow: it raises the static setupRequested flag and opens
 * LockActivity. LockActivity reads the flag, goes to LockSetupActivity either directly or after
 * the current pattern is drawn, and then clears it.
 */
package com.jalvirex.android.cjhx_jj.phonegap.plugins;

import android.content.Intent;

import com.jalvirex.android.cjhx_jj.lock.LockActivity;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class UnLockScreenPlugin extends CordovaPlugin {
	/**
	 * Read and reset by LockActivity; it stays true until that screen acts on it.
	 */
	public static boolean setupRequested = false;
	
	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		setupRequested = true;
		Intent intent = new Intent(cordova.getActivity(), LockActivity.class);
		cordova.getActivity().startActivity(intent);
		callbackContext.success();
		return true;
	}

	
}
