package com.jalvirex.android.cjhx_jj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.apache.cordova.DroidGap;
import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start, with Robolectric as the Android host: opens the manifest's launcher activity and prints
 * the URL its web view loaded. Given -Dplugin (a class name), -Daction and -Dargs (a JSON array), it
 * also does Cordova's part for one call of that plugin and prints what the plugin answered.
 * Not a test of the suite: run it with mvn -q test-compile exec:java (see README.md).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	public static void main(String[] args) {
		Result result = new JUnitCore().run(Launcher.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> home = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		DroidGap activity = (DroidGap) Robolectric.buildActivity(home, launch).setup().get();
		System.out.println("loaded: " + shadowOf(activity.appView).getLastLoadedUrl());

		String name = System.getProperty("plugin");
		if (name == null) {
			return;
		}
		CordovaPlugin plugin = (CordovaPlugin) Class.forName(name.contains(".") ? name
				: "com.jalvirex.android.cjhx_jj.phonegap.plugins." + name).getDeclaredConstructor().newInstance();
		plugin.cordova = activity;
		plugin.webView = activity.appView;
		CallbackContext callback = new CallbackContext();
		System.out.println("calling " + plugin.getClass().getName());
		boolean handled = plugin.execute(System.getProperty("action", ""), new JSONArray(System.getProperty("args", "[]")), callback);
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("execute: " + handled + ", callback: "
				+ (callback.success == null ? "none" : (callback.success ? "success " : "error ") + callback.message));
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		Intent started = shadowOf(activity).getNextStartedActivity();
		if (started != null) {
			System.out.println("started: " + started.toUri(0));
		}
	}
}
