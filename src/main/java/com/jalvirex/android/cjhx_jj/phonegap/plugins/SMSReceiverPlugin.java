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
		observer = new SMSObserver(cordova.getActivity(), new Handler());
		// true also covers child URIs of the SMS provider. Each call registers a new observer, and
		// the static fields hold the newest one.
		cordova.getActivity().getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, observer);
		sWebview = webView;
		return true;
	}

}
