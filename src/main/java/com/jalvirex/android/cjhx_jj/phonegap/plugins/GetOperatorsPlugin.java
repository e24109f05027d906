/*
 * Reports which mobile operator the SIM belongs to by matching the subscriber id from
 * TelephonyManager against fixed prefixes and sending back the matching display name. With no
 * subscriber id it shows a toast and returns false without calling the callback. An id whose
 * prefix is not listed is sent as a success with null.
 */
package com.jalvirex.android.cjhx_jj.phonegap.plugins;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class GetOperatorsPlugin extends CordovaPlugin {
	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {

		TelephonyManager telephonyManager = (TelephonyManager) cordova.getActivity()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// getSubscriberId returns null when no SIM is available, the case handled just below.
		String IMSI = telephonyManager.getSubscriberId();  
		if (IMSI == null) {
			Toast.makeText(cordova.getActivity(), "无sim卡", Toast.LENGTH_LONG).show();
			return false;
		} else {
			// Matched on the prefix of the subscriber id; an unknown prefix gives null.
			String ProvidersName = null;
			// Example: an id starting with 46002 gets the first name, while one starting with
			// 46004 matches none of the lists and is sent as null.
			if (IMSI.startsWith("46000") || IMSI.startsWith("46002") || IMSI.startsWith("46007") || IMSI.startsWith("46008")) {
				ProvidersName = "中国移动";
			} else if (IMSI.startsWith("46001") || IMSI.startsWith("46006") || IMSI.startsWith("46009")) {
				ProvidersName = "中国联通";
			} else if (IMSI.startsWith("46003") || IMSI.startsWith("46005") || IMSI.startsWith("46011")) {
				ProvidersName = "中国电信";
			}
			//返回移动供应商
			callbackContext.success(ProvidersName);
		}

		return true;
	}

}
