/*
 * Checks a drawn gesture against the pattern stored under HomeActivity.LOCK/LOCK_KEY and reports
 * the outcome through its result code. Opening it sets HomeActivity.mIfForward, so the home screen
 * skips its own lock check on return. When UnLockScreenPlugin.setupRequested is set, it forwards
 * to LockSetupActivity instead: at once if no pattern is stored, or after the current pattern is
 * drawn correctly. Results are 1 for the forgot link or five wrong attempts, 2 for a correct
 * pattern, 3 for a second back press within two seconds.
 */
package com.jalvirex.android.cjhx_jj.lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvirex.android.cjhx_jj.activities.HomeActivity;
import com.jalvirex.android.cjhx_jj.lock.LockPatternView.Cell;
import com.jalvirex.android.cjhx_jj.phonegap.plugins.UnLockScreenPlugin;
import com.jalvirex.android.tzt_hl.R;

import java.util.List;

public class LockActivity extends Activity implements LockPatternView.OnPatternListener {
	private List<LockPatternView.Cell> lockPattern;
	private TextView textViewAlert;
	private static final String TAG = "LockActivity";
	private LockPatternView lockPatternView;
	/**
	 * Attempts left; each wrong pattern takes one, and reaching 0 ends the screen with result 1.
	 */
	private int count = 5;
	/**
	 * Time of the last back press that showed the exit hint; it starts at 0, so the first press
	 * always shows the hint.
	 */
	private long mExitTime;
	private TextView mTvForgotPass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HomeActivity.mIfForward = true;
		String patternString = getSharedPreferences(HomeActivity.LOCK, Context.MODE_PRIVATE).getString(HomeActivity.LOCK_KEY, null);
		// If UnLockScreenPlugin opened this screen and no pattern is stored, go straight to setup.
		// Clearing setupRequested lets later lock checks take the normal path.
		if (UnLockScreenPlugin.setupRequested && patternString == null) {
			Intent intent = new Intent(this, LockSetupActivity.class);
			startActivity(intent);
			UnLockScreenPlugin.setupRequested = false;
			finish();
		} else {
			// The stored string is turned back into a cell list once here; onPatternDetected
			// compares against it with List.equals, so both the cells and their order must match.
			lockPattern = LockPatternView.stringToPattern(patternString);
			setContentView(R.layout.activity_lock);
			lockPatternView = (LockPatternView) findViewById(R.id.lock_pattern);
			lockPatternView.setOnPatternListener(this);
			textViewAlert = (TextView) findViewById(R.id.tv_alert);
			mTvForgotPass = (TextView) findViewById(R.id.tv_forgot_pass);
			mTvForgotPass.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					// Result 1 makes HomeActivity load the login route.
					setResult(1);
					finish();
				}
			});
		}
	}

	// 监听返回键
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Example: a press at t shows the hint and stores t; a press at t+1500 ms finishes
			// with result 3, while one at t+2500 ms only shows the hint again.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {

				Toast.makeText(LockActivity.this, "再按一次退出应用程序", Toast.LENGTH_SHORT).show();

				mExitTime = System.currentTimeMillis();

			} else {
				setResult(3);
				finish();
			}
		}

		// Returning true consumes every key passed here, so back never closes this screen the
		// default way.
		return true;
	}

	@Override
	public void onPatternStart() {
		Log.d(TAG, "onPatternStart");
	}

	@Override
	public void onPatternCleared() {
		Log.d(TAG, "onPatternCleared");
	}

	@Override
	public void onPatternCellAdded(List<Cell> pattern) {
		Log.d(TAG, "onPatternCellAdded");
	}

	@Override
	public void onPatternDetected(List<Cell> pattern) {
		Log.d(TAG, "onPatternDetected");
		if (pattern.equals(lockPattern)) {
			// The plugin-started flow needs the current pattern before a new one can be set; the
			// flag is cleared so later unlocks return result 2.
			if (UnLockScreenPlugin.setupRequested) {
				Intent intent = new Intent(this, LockSetupActivity.class);
				startActivity(intent);
				UnLockScreenPlugin.setupRequested = false;
			} else {
				setResult(2);
			}
			finish();
		} else {
			// Example: after four wrong patterns count is 1; the fifth makes it 0 and finishes
			// with result 1.
			count--;
			if (count == 0) {
				setResult(1);
				finish();
			}
			textViewAlert.setText("密码错误,还可以再输入" + count + "次");
			clearView();
		}
	}

	private void clearView() {
		// post queues the reset on the view's message queue, so it runs after the current
		// detection callback has returned.
		lockPatternView.post(new Runnable() {
			@Override
			public void run() {
				lockPatternView.clearPattern();
				lockPatternView.enableInput();
			}
		});
	}

}
