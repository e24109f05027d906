/*
 * Static string helpers over one private SharedPreferences file named "preference", used by the
 * storage plugin. Reads default to "" for absent keys. clear with an empty key removes every
 * entry; with a key it removes only that one.
 */
package com.jalvirex.android.cjhx_jj.phonegap.plugins;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.jalvirex.adf.tools.Utilities;

import java.util.Map;
import java.util.Set;

public class PreferenceUtil {

	public static final String KEY_TRADE_PWD = "KEY_TRADE_PWD";
	public static final String KEY_PLAY_SOUND = "PLAY_SOUND";
	private static String FILE_NAME = "preference";
	
	public static void savePreference(Context context,String key, String value) {
		SharedPreferences preference = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		Editor editor = preference.edit();
		editor.putString(key, value);
		// commit writes synchronously, so a read made right after sees the new value.
		editor.commit();
	}
	
	public static String readPreference(Context context,String key) {
		SharedPreferences preference = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return preference.getString(key, "");
	}

	public static void clear(Context context,String key) {
		SharedPreferences preference = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		Editor editor = preference.edit();
		// An empty or null key sets each existing key to null, which SharedPreferences treats as
		// removing it.
		if (Utilities.isEmptyAsString(key)) {
			Map<String, ?> map = preference.getAll();
			Set<String> keys = map.keySet();
			for (String tempKey : keys) {
				editor.putString(tempKey, null);
			}
		}else {
			editor.putString(key, null);
		}
		editor.commit();
	}
}
