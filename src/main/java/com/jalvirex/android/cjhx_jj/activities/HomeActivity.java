/*
 * Hosts the web app from the bundled index page and puts the gesture lock in front of it when the
 * user comes back. onStop records when the app left the foreground. onRestart then decides: if a
 * pattern is stored and under ten minutes have passed, it opens LockActivity for a result;
 * otherwise it sends the page to the login route. That check is skipped when a lock screen of this
 * app was just in front, which mIfForward signals. onActivityResult turns LockActivity's result
 * codes into a web route or closes the activity.
 */
package com.jalvirex.android.cjhx_jj.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import com.jalvirex.android.cjhx_jj.lock.LockActivity;

import org.apache.cordova.DroidGap;

public class HomeActivity extends DroidGap {
	private static final String TAG = "MainActivity";
	String lockPattenString;
	public static final String LOCK = "lock";
	public static final String LOCK_KEY = "lock_key";
	//最后一次返回的时间
	private long backTime;
	/**
	 * Set true by the lock screens in their onCreate, so returning from them does not raise
	 * another lock; onRestart clears it each time.
	 */
	public static boolean mIfForward;
	/**
	 * True from onCreate until the first return from a lock screen; while it holds, a correct
	 * unlock (result 2) routes to the account page.
	 */
	public static boolean mIfFirstComing;
	
	/**
	 * Idle limit in milliseconds: 10*60*1000 = 600000, ten minutes.
	 */
	private long lockTime = 10*60*1000;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mIfFirstComing = true;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.init();
		
		SharedPreferences preferences = getSharedPreferences(LOCK, Context.MODE_PRIVATE);
		lockPattenString = preferences.getString(LOCK_KEY, null);

		super.loadUrl("file:///android_asset/www/m/index.html");

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
		// Request code 1 is the LockActivity launch in onRestart; its results are 1 for forgotten
		// pattern or no attempts left, 2 for a correct pattern, 3 for exit by double back press.
		case 1:
			if (resultCode == 1) {
				//忘记 
				super.loadUrl("file:///android_asset/www/m/index.html#!/bussiness/login.html");
			}else if(resultCode == 2) {
				if(mIfFirstComing) {
					super.loadUrl("file:///android_asset/www/m/index.html#!/account/index.html?login=1");
				}
			}else if(resultCode == 3) {
				finish();
			}
			break;
		}
	}

	protected void onRestart() {
		super.onRestart();
		if(!mIfForward) {
			SharedPreferences preferences = getSharedPreferences(LOCK, Context.MODE_PRIVATE);
			String lockPattenString = preferences.getString(LOCK_KEY, null);
			
			if (lockPattenString != null) {
				// Example: leaving at t and returning at t+599999 ms shows the lock screen;
				// returning at t+600000 ms shows the toast and loads the login page.
				if(System.currentTimeMillis()-backTime < lockTime) {
					Intent intent = new Intent(this, LockActivity.class);
					startActivityForResult(intent, 1);
				}else {
					Toast.makeText(this, "由于你太长时间没有操作，请重新登入", Toast.LENGTH_LONG).show();
					super.loadUrl("file:///android_asset/www/m/index.html#!/bussiness/login.html");
				}
				
			}
		}else {
			// Returning from one of the lock screens skips the check and marks that the first
			// return has happened.
			mIfFirstComing = false;
		}
		// Reset on every restart so the next return from elsewhere is checked again.
		mIfForward = false;
	}
	
	protected void onStop() {
		super.onStop();
		// Timestamp that the idle check in onRestart measures against.
		backTime = System.currentTimeMillis();
	}
}
