/*
 * Starts a phone intent for a number sent from JavaScript, for any action name. args[0] is an
 * object with telNo and callStatus: "1" opens the dialer with the number filled in, and "2" places
 * the call directly.
 */
package com.jalvirex.android.cjhx_jj.phonegap.plugins;

import android.content.Intent;
import android.net.Uri;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallPhonePlugin extends CordovaPlugin {

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {

		JSONObject json = args.getJSONObject(0);

		Intent intent = new Intent();

		intent.setData(Uri.parse("tel:" + json.getString("telNo")));

		// 拨号：激活系统的拨号组件
		if (json.getString("callStatus").equals("1")) {
			intent.setAction(Intent.ACTION_DIAL);
		}
		// 直接拨号
		else if (json.getString("callStatus").equals("2")) {
			intent.setAction(Intent.ACTION_CALL);
		}
		// 设置intent的flghs属性
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// With any other callStatus the intent has no action set when it is started; success is
		// reported as soon as the intent is started.
		cordova.getActivity().startActivity(intent);

		callbackContext.success();
		return true;
	}

}
