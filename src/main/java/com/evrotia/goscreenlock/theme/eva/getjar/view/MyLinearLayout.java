/*
 * LinearLayout that watches touches to raise its own long click, and that turns on bitmap
 * filtering and anti-aliasing for everything it and its children draw. Each press posts a delayed
 * check. The long click fires only if, when the last pending check runs, the finger is still down
 * and has not moved beyond a small slop. Every touch event then continues through normal dispatch.
 */
package com.evrotia.goscreenlock.theme.eva.getjar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 处理长按和单击事件
 * 
 */
public class MyLinearLayout extends LinearLayout {

	/**
	 * Pixels the finger may move from the down point along x or y before the press no longer
	 * counts as a long press.
	 */
	private static final int TOUCH_SLOP = 5;

	private int mLastMotionX;
	private int mLastMotionY;

	// 长按
	private int mCounter;
	private boolean mIsMoved;
	private boolean mIsReleased;
	private Runnable mLongPressRunnable;
	
	//滤镜，画布滤锯齿
	private PaintFlagsDrawFilter mDrawFilter = null;

	public MyLinearLayout(Context context) {
		super(context);

		init();
	}

	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		// The filter clears no flags and adds bitmap filtering and anti-aliasing to each paint
		// used on the canvas it is set on.
		mDrawFilter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

		// 长按
		mLongPressRunnable = new Runnable() {
			@Override
			public void run() {
				// mCounter counts the posted checks that have not yet run, and only the last of
				// them may fire. Example: down, up, then down again within the timeout makes it 2;
				// the first check drops it to 1 and does nothing, and the second drops it to 0 and
				// fires if the finger is still down and unmoved.
				mCounter--;
				if (mCounter <= 0 && !mIsReleased && !mIsMoved) {
					performLongClick();
				}
			}
		};
	}

	/**
	 * 长按事件
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = x;
			mLastMotionY = y;
			mCounter++;
			mIsReleased = false;
			mIsMoved = false;
			// Each down posts another check after the system long-press timeout, and earlier
			// checks are not removed, which is why the counter exists.
			postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mIsMoved) {
				// The deltas are measured from the down point, since mLastMotionX and mLastMotionY
				// are not updated on moves; once set, mIsMoved stays true until the next down.
				final int deltaX = mLastMotionX - x;
				final int deltaY = mLastMotionY - y;
				if (Math.abs(deltaX) > TOUCH_SLOP || Math.abs(deltaY) > TOUCH_SLOP) {
					mIsMoved = true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A pending check still runs after release but will not fire.
			mIsReleased = true;
			break;
		default:
			break;
		}

		return super.dispatchTouchEvent(event);
	}
	
	/**
	 * onDraw滤锯齿
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.setDrawFilter(mDrawFilter);
		super.onDraw(canvas);
	}
	/**
	 * dispatchDraw滤锯齿
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The filter is set here as well as in onDraw, so the children drawn in dispatchDraw also
		// get it.
		canvas.setDrawFilter(mDrawFilter);
		super.dispatchDraw(canvas);
	}
}
