/*
 * Shows a toast with text sent from JavaScript. args[0] carries content, which must be non-empty,
 * and type, which is passed through as the toast duration. The toast is posted to the UI thread,
 * and success is reported once it is posted, before it appears.
 */
package com.jalvirex.android.cjhx_jj.phonegap.plugins;

import android.widget.Toast;

import com.jalvirex.adf.tools.Utilities;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaInterface;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 打印toast信息
 * 
 */
public class ToastPlugin extends CordovaPlugin {

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {

		try {
			JSONObject json = args.getJSONObject(0);
			String content = json.optString("content");
			// optInt gives 0 for a missing type, the value of Toast.LENGTH_SHORT; 1 is
			// Toast.LENGTH_LONG.
			int showTime = json.optInt("type");
			if(Utilities.isEmptyAsString(content)) {
				callbackContext.error("参数[content]不能为空");
				return false;
			}
			
			toast(content, showTime);
			callbackContext.success();
		} catch (Exception e) {
			e.printStackTrace();
			callbackContext.error(e.getLocalizedMessage());
			return false;
		}
		return true;
	}
	
	public synchronized void toast(final String message, final int length) {
        // Copied into a final local so the Runnable can reach the activity when it runs later on
        // the UI thread.
        final CordovaInterface cordova = this.cordova;
        Runnable runnable =  new Runnable() {
            public void run() {
            	Toast.makeText(cordova.getActivity(), message, length).show();
            }
        };
        this.cordova.getActivity().runOnUiThread(runnable);
    }
	
}
