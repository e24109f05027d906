/*
 * Turns touches on a 3×3 grid into an ordered list of cells and draws it. onTouchEvent maps each
 * touch point to a cell with cellAt, grows the shared pattern list and tells the listener when a
 * pattern starts, when each cell is added and when the finger lifts. onDraw reads the same list
 * and the last finger position to draw the line and colour the dots. Centres and the hit test both
 * come from the view's current size, so they agree at any size. setOnPatternListener must come
 * before any touch or clearPattern, since both call the listener.
 */
package com.jalvirex.android.cjhx_jj.lock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3×3 grid of dots. A finger that goes down on a dot and moves over others draws a pattern: the
 * cells it reaches, each once, in order. Lifting the finger hands the pattern to the listener.
 */
public class LockPatternView extends View {
	private static final int DOT_COLOR = Color.GRAY;
	private static final int CHOSEN_COLOR = 0xFF2196F3;
	private static final int PATH_COLOR = 0xFFFF9800;

	/**
	 * Cells in drawing order. This same list object is passed to every listener call, so a
	 * listener that keeps it sees later additions and the clear.
	 */
	private final List<Cell> pattern = new ArrayList<Cell>();
	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnPatternListener listener;
	private boolean inputEnabled = true;
	/**
	 * True only between a DOWN that landed on a dot and the next UP or clear; MOVE events add
	 * cells only while it is set.
	 */
	private boolean drawing;
	/**
	 * Last touch point, kept so onDraw can run the line on from the last cell to the finger.
	 */
	private float fingerX, fingerY;

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pathPaint.setColor(PATH_COLOR);
		pathPaint.setStyle(Paint.Style.STROKE);
		pathPaint.setStrokeCap(Paint.Cap.ROUND);
		pathPaint.setStrokeJoin(Paint.Join.ROUND);
	}

	/**
	 * One of the nine cells. Cells at the same place are equal, so lists of cells compare as
	 * patterns.
	 */
	public static class Cell {
		public final int row;
		public final int column;

		public Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof Cell && ((Cell) o).row == row && ((Cell) o).column == column;
		}

		@Override
		public int hashCode() {
			// Gives 0 to 8, the same number patternToString writes, so equal cells hash alike.
			return row * 3 + column;
		}
	}

	public interface OnPatternListener {
		void onPatternStart();

		void onPatternCleared();

		void onPatternCellAdded(List<Cell> pattern);

		void onPatternDetected(List<Cell> pattern);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		this.listener = listener;
	}

	/** Each cell as one digit, row * 3 + column, in drawing order. */
	public static String patternToString(List<Cell> pattern) {
		StringBuilder s = new StringBuilder();
		for (Cell cell : pattern) {
			// For example, cells (2,0), (1,1) and (0,2) give 6, 4 and 2, so "642".
			s.append(cell.row * 3 + cell.column);
		}
		return s.toString();
	}

	public static List<Cell> stringToPattern(String string) {
		List<Cell> result = new ArrayList<Cell>();
		for (char c : string.toCharArray()) {
			// Inverse of patternToString: '6' gives row 6 / 3 = 2 and column 6 % 3 = 0.
			result.add(new Cell((c - '0') / 3, (c - '0') % 3));
		}
		return result;
	}

	public void clearPattern() {
		pattern.clear();
		drawing = false;
		listener.onPatternCleared();
		invalidate();
	}

	public void enableInput() {
		inputEnabled = true;
	}

	public void disableInput() {
		inputEnabled = false;
	}

	private float centerX(int column) {
		// Dot centres sit at 1/6, 3/6 and 5/6 of the width: for a 600 px view, at 100, 300 and
		// 500.
		return getWidth() * (column * 2 + 1) / 6f;
	}

	private float centerY(int row) {
		return getHeight() * (row * 2 + 1) / 6f;
	}

	private float radius() {
		// Uses the shorter side so the dots stay round and fit the view: a 600×600 view gives 50
		// px.
		return Math.min(getWidth(), getHeight()) / 12f;
	}

	/** The cell whose dot the point is on: within twice a dot's radius of its centre. */
	private Cell cellAt(float x, float y) {
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				// The hit zone is twice the dot radius, 100 px in a 600 px square, so neighbouring
				// zones 200 px apart just touch. A point on the shared edge goes to the first cell
				// in row-major order.
				if (Math.hypot(x - centerX(column), y - centerY(row)) <= radius() * 2) {
					return new Cell(row, column);
				}
			}
		}
		return null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!inputEnabled) {
			// Returning false leaves the gesture unconsumed, so the view does not receive the rest
			// of it.
			return false;
		}
		fingerX = event.getX();
		fingerY = event.getY();
		Cell cell = cellAt(fingerX, fingerY);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (!pattern.isEmpty()) {
				// A new touch first wipes the previous pattern, so onPatternCleared fires before
				// onPatternStart.
				clearPattern();
			}
			drawing = cell != null;
			if (drawing) {
				listener.onPatternStart();
				pattern.add(cell);
				listener.onPatternCellAdded(pattern);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// contains uses Cell.equals, so crossing a cell again adds nothing: touches over 4, 5,
			// 4, 8 give 458.
			if (drawing && cell != null && !pattern.contains(cell)) {
				pattern.add(cell);
				listener.onPatternCellAdded(pattern);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (drawing) {
				drawing = false;
				// An UP off any dot still ends the pattern. The list is kept, so it stays drawn
				// until the next DOWN or clearPattern.
				listener.onPatternDetected(pattern);
			}
			break;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = radius();
		if (!pattern.isEmpty()) {
			Path path = new Path();
			// The path starts at the first cell; the loop then adds a zero-length segment to that
			// same cell before the rest.
			path.moveTo(centerX(pattern.get(0).column), centerY(pattern.get(0).row));
			for (Cell cell : pattern) {
				path.lineTo(centerX(cell.column), centerY(cell.row));
			}
			if (drawing) {
				path.lineTo(fingerX, fingerY);
			}
			// The line is half a dot's radius wide: 25 px for a 50 px radius.
			pathPaint.setStrokeWidth(radius / 2);
			canvas.drawPath(path, pathPaint);
		}
		// The dots are drawn after the path, so they cover the line ends at each centre.
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				dotPaint.setColor(pattern.contains(new Cell(row, column)) ? CHOSEN_COLOR : DOT_COLOR);
				canvas.drawCircle(centerX(column), centerY(row), radius, dotPaint);
			}
		}
	}
}
