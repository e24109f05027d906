/*
 * Returns the telephony device id to JavaScript as {"UUID": id}, whatever the action; any
 * exception goes to the error callback.
 */
package com.jalvirex.android.cjhx_jj.phonegap.plugins;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceUUIDPlugin extends CordovaPlugin {

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {

		try {
			TelephonyManager tm = (TelephonyManager) cordova.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
			JSONObject uuid = new JSONObject();
			// The value comes directly from TelephonyManager.getDeviceId on every call and is not
			// stored.
			uuid.put("UUID", tm.getDeviceId());
			callbackContext.success(uuid);

		} catch (Exception e) {
			callbackContext.error(e.getLocalizedMessage());
			return false;
		}
		return true;
	}

}
