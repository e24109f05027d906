/*
 * Records a new gesture pattern by asking for it twice and saves it under
 * HomeActivity.LOCK/LOCK_KEY once both drawings match; LockActivity and HomeActivity read that
 * same entry. step moves from STEP_1 to STEP_3 on a first valid drawing and to STEP_4 on the
 * second, and updateView shows each step and performs the save. Drawings under four cells are
 * rejected without changing step. The left button restarts at STEP_1, or closes the screen when
 * already at STEP_1. Opening the screen sets HomeActivity.mIfForward, so the home screen skips its
 * lock check on return.
 */
package com.jalvirex.android.cjhx_jj.lock;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvirex.android.cjhx_jj.activities.HomeActivity;
import com.jalvirex.android.cjhx_jj.lock.LockPatternView.Cell;
import com.jalvirex.android.tzt_hl.R;

import java.util.ArrayList;
import java.util.List;

public class LockSetupActivity extends Activity implements LockPatternView.OnPatternListener, View.OnClickListener {
	private static final int STEP_1 = 1;// 初始请绘制你的密码
	private static final int STEP_2 = 2;// 鬆手
	private static final int STEP_3 = 3;// 再次绘制你的密码
	private static final int STEP_4 = 4;// 鬆手
	private static final String TAG = "LockSetupActivity";

	private LockPatternView lockPatternView;
	/**
	 * First accepted drawing; null means none yet, which onPatternDetected uses to tell a first
	 * drawing from a confirming one.
	 */
	private List<LockPatternView.Cell> choosePattern;
	private int step;
	/**
	 * Whether the second drawing equalled choosePattern; it is set before step moves to STEP_4.
	 */
	private boolean confirm = false;
	private TextView tv_setlock;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_setup);
		HomeActivity.mIfForward = true;
		lockPatternView = (LockPatternView) findViewById(R.id.lock_pattern);
		lockPatternView.setOnPatternListener(LockSetupActivity.this);
		tv_setlock = (TextView) findViewById(R.id.tv_setlock);
		findViewById(R.id.left_btn).setOnClickListener(this);
		step = STEP_1;
		updateView();
	}

	private void updateView() {
		switch (step) {
		case STEP_1:
			tv_setlock.setText("绘制解锁图案");
			// Clearing choosePattern makes the next drawing count as a first one again.
			choosePattern = null;
			confirm = false;
			lockPatternView.clearPattern();
			lockPatternView.enableInput();
			break;
		case STEP_2:
			lockPatternView.disableInput();
			break;
		case STEP_3:// 再次绘制你的密码
			tv_setlock.setText("再次绘制解锁图案");
			lockPatternView.clearPattern();
			lockPatternView.enableInput();
			break;
		case STEP_4:// 鬆手
			// On a match the pattern is converted with patternToString and committed synchronously
			// before the screen finishes.
			if (confirm) {
				lockPatternView.disableInput();
				Toast.makeText(this, "绘制手势密码成功", Toast.LENGTH_LONG).show();
				SharedPreferences preferences = getSharedPreferences(HomeActivity.LOCK, Context.MODE_PRIVATE);
				preferences.edit()
						.putString(HomeActivity.LOCK_KEY, LockPatternView.patternToString(choosePattern)).commit();
				finish();
			} else {
				// On a mismatch step stays STEP_4 and choosePattern is kept, so the next drawing
				// is compared against the first one again.
				Toast.makeText(this, "与上一次绘制不一致,请重新绘制", Toast.LENGTH_LONG).show();
				lockPatternView.enableInput();
				clearView();
			}
			break;
		}
		
	}

	private void clearView() {
		lockPatternView.post(new Runnable() {
			@Override
			public void run() {
				lockPatternView.clearPattern();
				lockPatternView.enableInput();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			// At STEP_1 nothing has been accepted yet, so the button leaves; at later steps it
			// discards progress and starts over.
			if (step == STEP_1)
				finish();
			else if (step == STEP_2 || step == STEP_3 || step == STEP_4) {
				step = STEP_1;
				updateView();
			}
			break;
		}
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
		// Example: a three-cell drawing shows the too-short message and is cleared, while step and
		// choosePattern stay as they were.
		if (pattern.size() < 4) {
			Toast.makeText(this, R.string.lockpattern_recording_incorrect_too_short, Toast.LENGTH_LONG).show();
			clearView();
		} else {
			if (choosePattern == null) {
				// Copied into a new list so later changes to the list passed in cannot alter the
				// saved first drawing.
				choosePattern= new ArrayList<Cell>(pattern);
				step = STEP_3;
				updateView();
			} else {
				if (choosePattern.equals(pattern)) {
					confirm = true;
				} else {
					confirm = false;
				}
				step = STEP_4;
				updateView();
			}
		}
	}
}
