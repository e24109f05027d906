/*
 * Runs each page plugin the way the host would. call gives the plugin the running HomeActivity and
 * its web view, runs execute with a JSON argument array, and returns the CallbackContext so the
 * test can read success and message. Robolectric shadows stand in for the Android side: started
 * intents, toasts, the telephony manager's device and subscriber ids, and a content provider
 * registered for the sms authority. The tests also check PreferenceUtil's clear and the member
 * cache that DataStoragePlugin reads for is_phone_active.
 */
package com.jalvirex.android.cjhx_jj.phonegap.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.jalvirex.adf.core.cache.DataCache;
import com.jalvirex.android.cjhx_jj.activities.HomeActivity;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PluginsTest {
	private HomeActivity home;

	@Before
	public void start() {
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	/** Does the host's part: hands the plugin the running activity and its web view, then calls it. */
	private CallbackContext call(CordovaPlugin plugin, String args) throws Exception {
		// Set before execute, as the host would do.
		plugin.cordova = home;
		plugin.webView = home.appView;
		CallbackContext callback = new CallbackContext();
		plugin.execute("", new JSONArray(args), callback);
		return callback;
	}

	private CallbackContext storage(String action, String key, String value) throws Exception {
		// Builds one JSON object: setItem, name, li gives
		// [{"action":"setItem","key":"name","value":"li"}]. Values go in unescaped, so they must
		// not contain quotes.
		return call(new DataStoragePlugin(), "[{\"action\":\"" + action + "\",\"key\":\"" + key + "\",\"value\":\"" + value + "\"}]");
	}

	private TelephonyManager telephony() {
		return (TelephonyManager) home.getSystemService(Context.TELEPHONY_SERVICE);
	}

	@Test
	public void callPhoneDialsOrCalls() throws Exception {
		// callStatus 1 opens the dialer with the number; 2 places the call directly.
		assertTrue(call(new CallPhonePlugin(), "[{\"callStatus\":\"1\",\"telNo\":\"10086\"}]").success);
		Intent dial = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:10086", dial.getDataString());
		call(new CallPhonePlugin(), "[{\"callStatus\":\"2\",\"telNo\":\"10010\"}]");
		Intent callIntent = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, callIntent.getAction());
		assertEquals("tel:10010", callIntent.getDataString());
	}

	@Test
	public void pageStorageSetsAndGetsItems() throws Exception {
		assertTrue(storage("setItem", "name", "li").success);
		assertEquals("{\"value\":\"li\"}", storage("getItem", "name", "").message);
		// An unknown key answers an empty value, not an error.
		assertEquals("{\"value\":\"\"}", storage("getItem", "unknown", "").message);

		// An empty action and an empty key are each answered with their own error message.
		CallbackContext noAction = storage("", "name", "");
		assertFalse(noAction.success);
		assertEquals("读写标识[action]不能为空", noAction.message);
		CallbackContext noKey = storage("getItem", "", "");
		assertFalse(noKey.success);
		assertEquals("数据的键[key]不能为空", noKey.message);
	}

	@Test
	public void pageStorageAnswersMemberCacheAndUdid() throws Exception {
		// is_phone_active reads two member cache items; when both are missing, each comes back
		// empty.
		assertEquals("{\"tradeMobileNum\":\"\",\"_isActived\":\"\"}", storage("getItem", "is_phone_active", "").message);
		DataCache.getInstance().getCache().putCacheItem("tradeMobileNum", "13800000000");
		DataCache.getInstance().getCache().putCacheItem("_isActived", "1");
		assertEquals("{\"tradeMobileNum\":\"13800000000\",\"_isActived\":\"1\"}", storage("getItem", "is_phone_active", "").message);

		shadowOf(telephony()).setDeviceId("860000000000001");
		storage("setItem", "phoneNum", "13900000000");
		// getUDID joins the stored phoneNum and the device id with a bar, whatever key is given.
		assertEquals("{\"value\":\"13900000000|860000000000001\"}", storage("getUDID", "any", "").message);
	}

	@Test
	public void preferenceClearRemovesOneKeyOrAll() {
		PreferenceUtil.savePreference(home, "a", "1");
		PreferenceUtil.savePreference(home, "b", "2");
		PreferenceUtil.savePreference(home, "c", "3");
		// clear with a key removes just that key, and with an empty key it removes all of them;
		// readPreference answers "" for a missing key.
		PreferenceUtil.clear(home, "a");
		assertEquals("", PreferenceUtil.readPreference(home, "a"));
		assertEquals("2", PreferenceUtil.readPreference(home, "b"));
		PreferenceUtil.clear(home, "");
		assertEquals("", PreferenceUtil.readPreference(home, "b"));
		assertEquals("", PreferenceUtil.readPreference(home, "c"));
	}

	@Test
	public void deviceUuidNeedsPhoneStatePermission() throws Exception {
		shadowOf(telephony()).setDeviceId("860000000000001");
		// Without the phone-state permission, the plugin answers an error instead of the id.
		shadowOf(telephony()).setReadPhoneStatePermission(false);
		assertFalse(call(new DeviceUUIDPlugin(), "[]").success);
		shadowOf(telephony()).setReadPhoneStatePermission(true);
		assertEquals("{\"UUID\":\"860000000000001\"}", call(new DeviceUUIDPlugin(), "[]").message);
	}

	@Test
	public void operatorIsNamedBySubscriberIdPrefix() throws Exception {
		TelephonyManager telephony = telephony();
		// The answer depends on the id's first five digits: 46002 and 46007 give the same name,
		// and 46001 and 46003 one each.
		shadowOf(telephony).setSubscriberId("460021234567890");
		assertEquals("中国移动", call(new GetOperatorsPlugin(), "[]").message);
		shadowOf(telephony).setSubscriberId("460011234567890");
		assertEquals("中国联通", call(new GetOperatorsPlugin(), "[]").message);
		shadowOf(telephony).setSubscriberId("460031234567890");
		assertEquals("中国电信", call(new GetOperatorsPlugin(), "[]").message);
		// One instance is reused across ids, and each answer follows the current id, not an
		// earlier call.
		GetOperatorsPlugin operators = new GetOperatorsPlugin();
		shadowOf(telephony).setSubscriberId("460071234567890");
		assertEquals("中国移动", call(operators, "[]").message);
		shadowOf(telephony).setSubscriberId("310260000000000");
		// An id with no known prefix leaves the message null.
		assertNull(call(operators, "[]").message);

		// With no subscriber id, execute returns false and shows a toast instead of answering.
		shadowOf(telephony).setSubscriberId(null);
		assertFalse(operators.execute("", new JSONArray(), new CallbackContext()));
		assertEquals("无sim卡", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void versionIsManifestVersionCode() throws Exception {
		// The version comes back as a JSON number.
		assertEquals("{\"version\":1}", call(new GetVersionPlugin(), "[]").message);
	}

	@Test
	public void toastShowsContentForGivenDuration() throws Exception {
		assertTrue(call(new ToastPlugin(), "[{\"content\":\"你好\",\"type\":1}]").success);
		assertEquals("你好", ShadowToast.getTextOfLatestToast());
		// type 1 gives the long toast duration.
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
		// Without content, the plugin answers an error naming the parameter.
		CallbackContext empty = call(new ToastPlugin(), "[{\"type\":1}]");
		assertFalse(empty.success);
		assertEquals("参数[content]不能为空", empty.message);
	}

	@Test
	public void newSmsReachesThePage() throws Exception {
		Robolectric.setupContentProvider(SmsProvider.class, "sms");
		call(new SMSReceiverPlugin(), "[]");
		call(new SMSReceiverPlugin(), "[]");
		assertEquals(1, shadowOf(home.getContentResolver()).getContentObservers(Uri.parse("content://sms/")).size());
		// A change on the parent URI reaches the observer, which reads the inbox newest first.
		home.getContentResolver().notifyChange(Uri.parse("content://sms/"), null);
		shadowOf(Looper.getMainLooper()).idle();
		// Only the message dated 2 is sent, with its quotes escaped by JSONObject.quote inside the
		// javascript: URL.
		assertEquals("javascript:onSMSReceived(\"新的 \\\"123456\\\"\")", shadowOf(home.appView).getLastLoadedUrl());
	}

	/** Serves the sms authority from a small table: an older and a newer inbox message. */
	public static class SmsProvider extends ContentProvider {
		private SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			// create(null) gives an in-memory database, so each provider starts with the same two
			// rows.
			db = SQLiteDatabase.create(null);
			db.execSQL("create table inbox(body text, date integer)");
			db.execSQL("insert into inbox values(?, ?), (?, ?)", new Object[] { "新的 \"123456\"", 2, "old", 1 });
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			return db.query(uri.getLastPathSegment(), projection, selection, selectionArgs, null, null, sortOrder);
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}
}
