/*
 * Drives the pattern screens with synthetic touches. It covers LockActivity checking a drawing
 * against the stored pattern, LockSetupActivity recording a new one, LockPatternView's callbacks
 * and string form, and the page plugin that leads to setup. Patterns are kept in the
 * HomeActivity.LOCK preferences under LOCK_KEY, written by store and read by stored. draw turns
 * cell numbers into touches at dot centres, then idles the main looper so that anything the
 * screens posted runs before the asserts. Results are read from the finishing activity: 2 for a
 * match, 1 after the fifth miss or the forgot link, and 3 after two back presses within two
 * seconds.
 */
package com.jalvirex.android.cjhx_jj.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.jalvirex.android.cjhx_jj.activities.HomeActivity;
import com.jalvirex.android.cjhx_jj.lock.LockPatternView.Cell;
import com.jalvirex.android.cjhx_jj.phonegap.plugins.UnLockScreenPlugin;
import com.jalvirex.android.tzt_hl.R;

import org.apache.cordova.api.CallbackContext;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LockScreensTest {

	@Before
	public void reset() {
		// setupRequested is static, so it is reset here to keep one test's plugin call out of the
		// next.
		UnLockScreenPlugin.setupRequested = false;
	}

	private static void store(String pattern) {
		RuntimeEnvironment.getApplication().getSharedPreferences(HomeActivity.LOCK, 0).edit()
				.putString(HomeActivity.LOCK_KEY, pattern).commit();
	}

	private static String stored() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(HomeActivity.LOCK, 0)
				.getString(HomeActivity.LOCK_KEY, null);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** A finger goes down on the first cell (row * 3 + column), moves over the others and lifts. */
	private static void draw(Activity activity, int... cells) {
		LockPatternView view = activity.findViewById(R.id.lock_pattern);
		long time = SystemClock.uptimeMillis();
		int action = MotionEvent.ACTION_DOWN;
		float x = 0, y = 0;
		for (int cell : cells) {
			// Uses the same centre formula as the view. Cell 5 is column 2, row 1, so x is 5/6 of
			// the width and y half the height, the dot's centre.
			x = view.getWidth() * (cell % 3 * 2 + 1) / 6f;
			y = view.getHeight() * (cell / 3 * 2 + 1) / 6f;
			// All events share one timestamp. The first is DOWN and every later one MOVE.
			view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
			action = MotionEvent.ACTION_MOVE;
		}
		// An UP at the last point hands the finished pattern to the screen.
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
		// Runs anything the screens posted to the main thread before the test asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String nextStarted(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	/** LockActivity as HomeActivity opens it, with the pattern 0124 stored. */
	private static LockActivity lockWithStoredPattern() {
		store("0124");
		return Robolectric.buildActivity(LockActivity.class).setup().get();
	}

	private static void assertFinishedWith(Activity activity, int resultCode) {
		assertEquals(resultCode, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void unlockWithStoredPattern() {
		LockActivity lock = lockWithStoredPattern();
		draw(lock, 0, 1, 2, 5);
		// 0125 differs from the stored 0124 only in its last cell and still counts as a miss: the
		// screen stays open and shows the tries left.
		assertEquals("密码错误,还可以再输入4次", text(lock, R.id.tv_alert));
		assertFalse(lock.isFinishing());
		draw(lock, 0, 1, 2, 4);
		assertFinishedWith(lock, 2);
	}

	@Test
	public void fifthMissOrForgotPatternGivesResultOne() {
		LockActivity lock = lockWithStoredPattern();
		// Four misses leave the screen open; the fifth ends it with result 1.
		for (int miss = 1; miss < 5; miss++) {
			draw(lock, 8, 7, 6, 3);
		}
		assertFalse(lock.isFinishing());
		draw(lock, 8, 7, 6, 3);
		assertFinishedWith(lock, 1);

		lock = Robolectric.buildActivity(LockActivity.class).setup().get();
		// The forgot link gives the same result 1 as running out of tries.
		lock.findViewById(R.id.tv_forgot_pass).performClick();
		assertFinishedWith(lock, 1);
	}

	@Test
	public void backTwiceWithinTwoSecondsGivesResultThree() {
		LockActivity lock = lockWithStoredPattern();
		// Robolectric's wall clock starts near 0; a device's is far past the 2 s window.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
		// The first press only shows the toast.
		lock.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals("再按一次退出应用程序", ShadowToast.getTextOfLatestToast());
		ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
		// Three seconds later the two-second window has passed, so this press opens a new window
		// instead of exiting.
		lock.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertFalse(lock.isFinishing());
		// Pressed again at once, within the window, so the screen finishes with result 3.
		lock.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertFinishedWith(lock, 3);
	}

	@Test
	public void setupSavesTwoEqualDrawsOfFourOrMore() {
		LockSetupActivity setup = Robolectric.buildActivity(LockSetupActivity.class).setup().get();
		// Three cells are under the four-cell minimum, so a toast shows and the prompt stays on
		// the first step.
		draw(setup, 0, 1, 2);
		assertEquals(setup.getString(R.string.lockpattern_recording_incorrect_too_short), ShadowToast.getTextOfLatestToast());
		assertEquals("绘制解锁图案", text(setup, R.id.tv_setlock));
		// Four cells move the screen on to the confirm step.
		draw(setup, 0, 3, 6, 7);
		assertEquals("再次绘制解锁图案", text(setup, R.id.tv_setlock));
		// A different second drawing is rejected and nothing is saved. The first drawing is kept,
		// so the next matching drawing still saves.
		draw(setup, 0, 3, 6, 8);
		assertEquals("与上一次绘制不一致,请重新绘制", ShadowToast.getTextOfLatestToast());
		assertNull(stored());
		draw(setup, 0, 3, 6, 7);
		// Saved as the digit string that patternToString makes.
		assertEquals("0367", stored());
		assertTrue(setup.isFinishing());
	}

	@Test
	public void leftButtonClosesAtFirstStepAndRestartsLater() {
		LockSetupActivity setup = Robolectric.buildActivity(LockSetupActivity.class).setup().get();
		draw(setup, 0, 3, 6, 7);
		// After a first drawing, the left button goes back to the first step instead of closing.
		setup.findViewById(R.id.left_btn).performClick();
		assertEquals("绘制解锁图案", text(setup, R.id.tv_setlock));
		draw(setup, 0, 1, 2, 5);
		draw(setup, 0, 1, 2, 5);
		assertEquals("0125", stored());

		setup = Robolectric.buildActivity(LockSetupActivity.class).setup().get();
		assertFalse(setup.isFinishing());
		// On a fresh screen at the first step, the same button closes it.
		setup.findViewById(R.id.left_btn).performClick();
		assertTrue(setup.isFinishing());
	}

	@Test
	public void patternViewTurnsTouchesIntoCells() {
		LockSetupActivity setup = Robolectric.buildActivity(LockSetupActivity.class).setup().get();
		LockPatternView view = setup.findViewById(R.id.lock_pattern);
		final List<String> calls = new ArrayList<String>();
		view.setOnPatternListener(new LockPatternView.OnPatternListener() {
			public void onPatternStart() {
				calls.add("start");
			}

			public void onPatternCleared() {
				calls.add("cleared");
			}

			public void onPatternCellAdded(List<Cell> pattern) {
				calls.add("added " + LockPatternView.patternToString(pattern));
			}

			public void onPatternDetected(List<Cell> pattern) {
				calls.add("detected " + LockPatternView.patternToString(pattern));
			}
		});
		// With input disabled, no callback fires at all.
		view.disableInput();
		draw(setup, 4, 5);
		assertTrue(calls.isEmpty());
		view.enableInput();
		// Going back over 4 is ignored, so only 458 is recorded.
		draw(setup, 4, 5, 4, 8);
		view.clearPattern();
		assertEquals(Arrays.asList("start", "added 4", "added 45", "added 458", "detected 458", "cleared"), calls);

		List<Cell> pattern = Arrays.asList(new Cell(2, 0), new Cell(1, 1), new Cell(0, 2));
		// A round trip through the digit string keeps the cells and their order; Cell.equals lets
		// the lists compare.
		assertEquals(pattern, LockPatternView.stringToPattern(LockPatternView.patternToString(pattern)));
	}

	@Test
	public void changePatternFromPageLeadsToSetup() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		UnLockScreenPlugin plugin = new UnLockScreenPlugin();
		plugin.cordova = home;
		plugin.webView = home.appView;
		// With no pattern stored, the plugin opens LockActivity, which goes straight on to setup
		// and finishes.
		plugin.execute("", new JSONArray(), new CallbackContext());
		LockActivity lock = Robolectric.buildActivity(LockActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		assertEquals(LockSetupActivity.class.getName(), nextStarted(lock));
		assertTrue(lock.isFinishing());

		// Once a pattern is stored, the lock asks for it first, and only a matching drawing starts
		// setup.
		store("0124");
		plugin.execute("", new JSONArray(), new CallbackContext());
		lock = Robolectric.buildActivity(LockActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		assertNull(nextStarted(lock));
		draw(lock, 0, 1, 2, 4);
		assertEquals(LockSetupActivity.class.getName(), nextStarted(lock));
		// setupRequested is false again once the lock has handed over to setup.
		assertFalse(UnLockScreenPlugin.setupRequested);
	}
}
