package com.jalvirex.android.cjhx_jj.phonegap.plugins;

import android.net.Uri;
import android.os.Handler;

import com.jalvirex.android.cjhx_jj.sms.SMSObserver;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class SMSReceiverPlugin extends CordovaPlugin {
	public static SMSObserver observer;
	public static CordovaWebView sWebview = null;
	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		//注册短信变化监听
		if (observer != null) {
			cordova.getActivity().getContentResolver().unregisterContentObserver(observer);
		}
		observer = new SMSObserver(cordova.getActivity(), new Handler());
		// true also covers child URIs of the SMS provider. Each call first unregisters the observer
		// of the call before, so only the newest one, which the static fields hold, stays registered.
		cordova.getActivity().getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, observer);
		sWebview = webView;
		return true;
	}

}
