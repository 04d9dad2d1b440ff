/*
 * drawLines stores the style and invalidates, and onDraw works out every endpoint from Global's
 * screen size plus dip offsets, so the lines scale with the display. startAnimation runs a
 * separate thread that adds 10 to mInitialPosition every 100 ms and calls postInvalidate. Once the
 * value passes half the screen width minus 10 dp, the thread resets it to 0 and ends.
 * stopAnimation clears the flag and interrupts the thread, and onDestroy calls it.
 */
package com.evrotia.goscreenlock.theme.eva.getjar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.evrotia.goscreenlock.theme.eva.getjar.Global;

/**
 * Draws fixed white, semi-transparent guide lines for the three clock styles in Constants. Any
 * other style draws nothing.
 */
public class ClockBgLines extends View {
	private int mStyle = 0;
	private Paint mPaint;
	/**
	 * Read by the animation thread on each loop and cleared by that thread or by stopAnimation.
	 */
	private boolean mIsRun = false;
	private Thread mThread;
	private int mInitialPosition = 0;

	public ClockBgLines(Context context) {
		super(context);

		init();
	}

	public void init() {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.SQUARE);
		mPaint.setColor(Color.WHITE);
		mPaint.setStrokeWidth(3);
		mPaint.setAlpha(120);

	}

	@Override
	protected void onDraw(Canvas canvas) {

		switch (mStyle) {
		// With W and H as the screen width and height, all four lines run at 45 degrees. For
		// example, the second goes from (W/2, H/10+2dp) to (W, H/10+W/2), moving W/2 both across
		// and down.
		case Constants.STYLE_DIAMOND:
			canvas.drawLine(
					Global.sScreenWidth / 2 - Global.dip2px(106),
					Global.sScreenHeight / 10 + Global.dip2px(106),
					Global.sScreenWidth / 2 + Global.sScreenHeight / 10, 0,
					mPaint);
			canvas.drawLine(Global.sScreenWidth / 2, Global.sScreenHeight / 10
					+ Global.dip2px(2), Global.sScreenWidth,
					Global.sScreenHeight / 10
							+ Global.sScreenWidth / 2, mPaint);
			canvas.drawLine(Global.sScreenWidth / 2 + Global.dip2px(106),
					Global.sScreenHeight / 10 + Global.dip2px(106), 0,
					Global.sScreenHeight / 10 + Global.dip2px(212)
							+ Global.sScreenWidth / 2, mPaint);
			canvas.drawLine(Global.sScreenWidth / 2, Global.sScreenHeight / 10
					+ Global.dip2px(212), 0,
					Global.sScreenHeight / 10 + Global.dip2px(212)
							- Global.sScreenWidth / 2,
					mPaint);

			break;
		case Constants.STYLE_ROUND:

			// Two horizontal strokes: the left half at H/10+28dp, stopping 10 dp short of the
			// centre, and the right half at H/10+212dp, from the centre to the right edge.
			canvas.drawLine(0, Global.sScreenHeight / 10
					+ Global.dip2px(28), Global.sScreenWidth / 2
					- Global.dip2px(10), Global.sScreenHeight / 10
					+ Global.dip2px(28), mPaint);
			canvas.drawLine(Global.sScreenWidth / 2,
					Global.sScreenHeight / 10 + Global.dip2px(212),
					Global.sScreenWidth, Global.sScreenHeight / 10
							+ Global.dip2px(212), mPaint);

			break;
		case Constants.STYLE_TRIANGLE:
			canvas.drawLine(Global.sScreenWidth / 2 - Global.dip2px(106),
					Global.sScreenHeight / 10 + Global.dip2px(28),
					Global.sScreenWidth, Global.sScreenHeight / 10
							+ Global.dip2px(28), mPaint);
			// Runs from the end of the top line down to the bottom edge, leaning left 160 px for
			// every 276 px of height. Multiplying before dividing keeps integer precision: a
			// height term of 1656 shifts x by 1656*160/276 = 960.
			canvas.drawLine(Global.sScreenWidth / 2 + Global.dip2px(106),
					Global.sScreenHeight / 10 + Global.dip2px(28),
					Global.sScreenWidth / 2 + Global.dip2px(106)
							- (Global.sScreenHeight / 10 * 9 - Global.dip2px(28))
							* 160 / 276, Global.sScreenHeight, mPaint);
			// Uses the same 160:276 lean, running up from the centre at H/10+212dp to the top
			// edge.
			canvas.drawLine(Global.sScreenWidth / 2, Global.sScreenHeight / 10
					+ Global.dip2px(212),
					Global.sScreenWidth / 2 - (Global.sScreenHeight / 10 + Global.dip2px(213))
							* 160 / 276, 0, mPaint);
			break;

		}
		super.onDraw(canvas);
	}

	public void drawLines(int style) {
		mStyle = style;
		// invalidate runs on the caller's thread, so drawLines belongs on the UI thread; the
		// animation thread uses postInvalidate instead.
		invalidate();
	}

	public void startAnimation() {
		mIsRun = true;
		mThread = new Thread(mRunnable);
		mThread.start();
	}

	private final Runnable mRunnable = new Runnable() {
		public void run() {
			while (mIsRun) {

				mInitialPosition += 10;
				// If W is 1080 and dip2px(10) is 30, the limit is 510. Step 52 reaches 520, resets
				// the value to 0 and ends the loop after about 5.2 seconds.
				if (mInitialPosition > Global.sScreenWidth / 2 - Global.dip2px(10)) {
					mIsRun = false;
					mInitialPosition = 0;
				}

				postInvalidate();
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};

	public void stopAnimation() {
		mIsRun = false;
		if (mThread != null) {
			mThread.interrupt();
		}
		mThread = null;
	}

	/**
	 * Stops the animation thread.
	 */
	public void onDestroy() {
		stopAnimation();
	}

}
