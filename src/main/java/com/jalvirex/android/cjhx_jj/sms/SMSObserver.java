package com.jalvirex.android.cjhx_jj.sms;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.jalvirex.android.cjhx_jj.phonegap.plugins.SMSReceiverPlugin;

import org.json.JSONObject;

/**
 * Watches the SMS provider. On a change it hands the newest inbox message's body to the page's
 * onSMSReceived, through the web view that SMSReceiverPlugin keeps.
 */
public class SMSObserver extends ContentObserver {
	private final Context context;

	public SMSObserver(Context context, Handler handler) {
		super(handler);
		this.context = context;
	}

	@Override
	public void onChange(boolean selfChange) {
		Cursor cursor = context.getContentResolver().query(Uri.parse("content://sms/inbox"),
				new String[] { "body" }, null, null, "date desc");
		if (cursor == null) {
			return;
		}
		try {
			if (cursor.moveToFirst()) {
				SMSReceiverPlugin.sWebview.loadUrl("javascript:onSMSReceived(" + JSONObject.quote(cursor.getString(0)) + ")");
			}
		} finally {
			cursor.close();
		}
	}
}
