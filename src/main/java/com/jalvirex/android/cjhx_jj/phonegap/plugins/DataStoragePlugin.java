/*
 * Key-value storage for JavaScript over PreferenceUtil's shared preference file. args[0] carries
 * action, key and value: setItem stores the value, getItem returns {"value": ...}, and getUDID
 * returns the saved phoneNum joined with the device id. getItem with key is_phone_active reads two
 * entries of the DataCache member cache instead. An empty action or key fails before any storage
 * access, and exceptions go to the error callback.
 */
package com.jalvirex.android.cjhx_jj.phonegap.plugins;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.jalvirex.adf.core.cache.DataCache;
import com.jalvirex.adf.core.cache.MemberCache;
import com.jalvirex.adf.tools.Utilities;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataStoragePlugin extends CordovaPlugin {
	private final static String UUID = "getUDID";
	private final static String SAVE = "setItem";
	private final static String READ = "getItem";

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {

		try {

			JSONObject json = args.getJSONObject(0);
			String key = json.optString("key");
			// optString gives "" for a missing field, so setItem without a value stores an empty
			// string.
			String value = json.optString("value");
			String saveOrRead = json.optString("action");
			if(Utilities.isEmptyAsString(saveOrRead)) {
				callbackContext.error("读写标识[action]不能为空");
				return false;
			}
			if(Utilities.isEmptyAsString(key)) {
				callbackContext.error("数据的键[key]不能为空");
				return false;
			}

			if (SAVE.equals(saveOrRead)) {
				PreferenceUtil.savePreference(cordova.getActivity(), key, value);
			}
			else if (READ.equals(saveOrRead)) {
				if (key.equals("is_phone_active")) {
					JSONObject jsonObject = new JSONObject();
					MemberCache cache = DataCache.getInstance().getCache();
					String phoneNum = cache.getStringCacheItem("tradeMobileNum");
					String isActivated = cache.getStringCacheItem("_isActived");
					// Missing cache entries are sent as empty strings, so the result always has
					// both fields.
					if (Utilities.isEmptyAsString(phoneNum)) {
						phoneNum = "";
					}
					if (Utilities.isEmptyAsString(isActivated)) {
						isActivated = "";
					}
					jsonObject.put("tradeMobileNum", phoneNum);
					jsonObject.put("_isActived", isActivated);
					callbackContext.success(jsonObject);
					return true;
				} else {
					JSONObject jsonObject = new JSONObject();
					// readPreference returns "" for a key that was never saved.
					jsonObject.put("value", PreferenceUtil.readPreference(cordova.getActivity(), key));
					callbackContext.success(jsonObject);
					return true;
				}
			}
			else if (UUID.equals(saveOrRead)) {
				TelephonyManager tm = (TelephonyManager) cordova.getActivity().getSystemService(
						Context.TELEPHONY_SERVICE);
				StringBuffer uuid = new StringBuffer();
				uuid.append(PreferenceUtil.readPreference(cordova.getActivity(), "phoneNum"));
				// Example: saved phoneNum "X" and device id "Y" give "X|Y"; with no saved phoneNum
				// the result is "|Y".
				uuid.append("|").append(tm.getDeviceId());
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("value", uuid.toString());
				callbackContext.success(jsonObject);
				return true;
			}
			
			// Reached by setItem and by any action outside the three names, which succeeds without
			// storing or returning data.
			callbackContext.success();
		} catch (Exception e) {
			callbackContext.error(e.getLocalizedMessage());
			return false;
		}
		return true;
	}
	
}
