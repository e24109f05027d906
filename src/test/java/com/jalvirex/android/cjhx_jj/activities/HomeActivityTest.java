/*
 * Checks HomeActivity under Robolectric: that it keeps the screen on and loads the index page, and
 * how it reacts to coming back to the foreground. comeBackAfter stores the pattern 0124, stops the
 * activity, moves the clock and resumes it. The tests then check that the lock screen is requested
 * after a short absence and the login page is shown after a long one. They also check where lock
 * result codes 1, 2 and 3 send the page.
 */
package com.jalvirex.android.cjhx_jj.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.WindowManager;

import com.jalvirex.android.cjhx_jj.lock.LockActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	private static final String INDEX = "file:///android_asset/www/m/index.html";
	private ActivityController<HomeActivity> controller;
	private HomeActivity home;

	@Before
	public void start() {
		// mIfForward is static and outlives a single test, so it is reset before each activity is
		// built.
		HomeActivity.mIfForward = false;
		controller = Robolectric.buildActivity(HomeActivity.class).setup();
		home = controller.get();
	}

	private String loaded() {
		return shadowOf(home.appView).getLastLoadedUrl();
	}

	/** Stores a pattern, leaves the app for the given time and comes back. */
	private void comeBackAfter(Duration away) {
		// commit writes synchronously, so the pattern is in place before the activity resumes.
		home.getSharedPreferences(HomeActivity.LOCK, 0).edit().putString(HomeActivity.LOCK_KEY, "0124").commit();
		controller.pause().stop();
		// Only Robolectric's clock moves; no real time passes.
		ShadowSystemClock.advanceBy(away);
		controller.restart().start().resume();
	}

	@Test
	public void startKeepsScreenOnAndLoadsIndex() throws Exception {
		assertTrue((home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals(INDEX, loaded());
		// Opening the asset proves the page file is packaged, since open throws if it is missing.
		home.getAssets().open("www/m/index.html").close();
	}

	@Test
	public void returnWithinTenMinutesAsksForPattern() {
		comeBackAfter(Duration.ofMinutes(9));
		IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
		// Request code 1 is the one onActivityResult later receives back from the lock screen.
		assertEquals(1, started.requestCode);
		assertEquals(LockActivity.class.getName(), started.intent.getComponent().getClassName());
	}

	@Test
	public void lockResultsLeadToAccountLoginOrExit() {
		comeBackAfter(Duration.ofMinutes(1));
		Intent lock = shadowOf(home).getNextStartedActivityForResult().intent;
		// Result 2 moves the page to the account index with login=1, result 1 moves it to the
		// login page, and result 3 finishes the activity.
		shadowOf(home).receiveResult(lock, 2, null);
		assertEquals(INDEX + "#!/account/index.html?login=1", loaded());
		shadowOf(home).receiveResult(lock, 1, null);
		assertEquals(INDEX + "#!/bussiness/login.html", loaded());
		assertFalse(home.isFinishing());
		shadowOf(home).receiveResult(lock, 3, null);
		assertTrue(home.isFinishing());
	}

	@Test
	public void returnAfterTenMinutesGoesToLogin() {
		comeBackAfter(Duration.ofMinutes(11));
		assertNull(shadowOf(home).getNextStartedActivity());
		assertEquals("由于你太长时间没有操作，请重新登入", ShadowToast.getTextOfLatestToast());
		assertEquals(INDEX + "#!/bussiness/login.html", loaded());
	}

	@Test
	public void returnWithoutPatternOrFromLockScreenShowsNoLock() {
		// No pattern is stored yet, so coming back starts nothing.
		controller.pause().stop().restart().start().resume();
		assertNull(shadowOf(home).getNextStartedActivity());
		// With mIfForward set, the next return skips the lock and resets the flag.
		HomeActivity.mIfForward = true;
		comeBackAfter(Duration.ofMinutes(1));
		assertNull(shadowOf(home).getNextStartedActivity());
		assertFalse(HomeActivity.mIfFirstComing);
		assertFalse(HomeActivity.mIfForward);
		// Past the first unlock, a match keeps the page where it is.
		home.onActivityResult(1, 2, null);
		assertEquals(INDEX, loaded());
	}
}
