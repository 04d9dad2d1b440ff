/*
 * Custom view that draws a translucent white one-pixel line from a fixed anchor near the bottom
 * centre of the screen to a movable end point, with an icon bitmap near that end point. Callers
 * move the end point with setPosition, which stores it and redraws, and they call onDestroy to
 * free the bitmap.
 */
package com.evrotia.goscreenlock.theme.eva.getjar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.evrotia.goscreenlock.theme.eva.getjar.Global;
import com.evrotia.goscreenlock.theme.eva.getjar.R;

/**
 * 描述：滑动解锁时自定义划出线段
 * 
 */
public class DrawLine extends View {
	private Paint mPaint = null;
	
	/**
	 * End point of the line and reference point for the icon; it changes only through init and
	 * setPosition.
	 */
	private float mX = 0;
	private float mY = 0;	

	private Bitmap mBitmap;

	public DrawLine(Context context) {
		super(context);
		init();
	}

	public void init() {
		mX = Constants.INITIAL_POS_X;
		mY = Constants.INITIAL_POS_Y;
		
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);// 设置非填充
		mPaint.setStrokeJoin(Paint.Join.ROUND);// 设置笔刷图样
		mPaint.setStrokeCap(Paint.Cap.SQUARE);// 设置画笔拐角类型
		mPaint.setColor(Color.WHITE); // 设置颜色
		mPaint.setStrokeWidth(1);// 设置画笔宽度
		// The alpha is set after setColor because setColor replaces the alpha with the colour's
		// own, and white is opaque; 160 of 255 leaves the line partly see-through.
		mPaint.setAlpha(160); //设置画笔透明度

		// A decode failure is only logged, and mBitmap stays null.
		try {
			// 载入icon图片
			mBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.unlock_move_icon);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 处理画布的更新
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// The anchor is horizontally centred at nine tenths of the screen height minus dip2px(20),
		// in integer math; for a screen 1280 pixels high, 1280 / 10 * 9 = 1152 before the offset.
		canvas.drawLine(Global.sScreenWidth / 2, Global.sScreenHeight / 10 * 9 - Global.dip2px(20), mX, mY,
				mPaint);
		// The icon's top-left corner sits dip2px(20) left of and above the end point.
		canvas.drawBitmap(mBitmap, mX - Global.dip2px(20), mY - Global.dip2px(20), null);
		super.onDraw(canvas);
	}
	
	/**
	 * 此函数设置终点的位置
	 * @param x
	 * @param y
	 */
	public void setPosition(float x, float y) {
		mX = x;
		mY = y;
		// invalidate schedules onDraw rather than drawing now.
		invalidate(); // 重新绘制画布
	}

	public void onResume() {

	}

	/**
	 * After recycling, the field is nulled so that a second call does nothing.
	 */
	public void onDestroy() {
		if (mBitmap != null && mBitmap.isRecycled() == false) {
			mBitmap.recycle();
			mBitmap = null;
		}
	}
}
