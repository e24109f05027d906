/*
 * Returns the app's versionCode to JavaScript as {"version": n}, read from the package manager for
 * the app's own package.
 */
package com.jalvirex.android.cjhx_jj.phonegap.plugins;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetVersionPlugin extends CordovaPlugin {

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		try {
			JSONObject reJson = new JSONObject();
			reJson.put("version", getVersionCode(cordova.getActivity()));
			callbackContext.success(reJson);
		} catch (Exception e) {
			e.printStackTrace();
			callbackContext.error(e.getLocalizedMessage());
			return false;
		}
		return true;
	}
	
	/**
	 * Falls back to 0 when the lookup throws NameNotFoundException, so the caller still gets a
	 * success holding 0.
	 */
	private static int getVersionCode(Context context) {
		
		int i = 0;
		
		try {
			// Flag 0 requests the basic PackageInfo, which already includes versionCode.
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			i = pi.versionCode;
			return i;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return i;
	}

}
