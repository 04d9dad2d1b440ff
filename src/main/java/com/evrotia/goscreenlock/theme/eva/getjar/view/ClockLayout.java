/*
 * Builds FrameLayout.LayoutParams for the eight pieces of a lock-screen clock in three
 * arrangements, with every top margin measured from a baseline one tenth of the screen height
 * down. Each of the three layout methods rewrites six params created once in init, creates new
 * alarm params, and returns the one shared list with the current set at indices 0 to 7. ClockView
 * reads those indices as background, time, date, week, alarm text, alarm image, charge text and
 * charge view.
 */
package com.evrotia.goscreenlock.theme.eva.getjar.view;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import com.evrotia.goscreenlock.theme.eva.getjar.Global;

import java.util.ArrayList;

public class ClockLayout {
	private FrameLayout.LayoutParams mImgParam;
	private FrameLayout.LayoutParams mTimeParam;
	private FrameLayout.LayoutParams mDateParam;
	private FrameLayout.LayoutParams mWeekParam;
	private FrameLayout.LayoutParams mAlarmParam;
	private FrameLayout.LayoutParams mAlarmImgParam;
	private FrameLayout.LayoutParams mChargeTextParam;
	private FrameLayout.LayoutParams mChargeViewParam;

	private ArrayList<LayoutParams> mLayoutList = null;
	/**
	 * init must run before any layout method, which would otherwise write to null params; the two
	 * alarm params stay null until the first layout call.
	 */
	public ClockLayout() {
		mLayoutList = new ArrayList<LayoutParams>();
		init();
	}
	private void init() {
		mImgParam = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		mTimeParam = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mDateParam = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mWeekParam = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		mChargeTextParam = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mChargeViewParam = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}
	
	/**
	 * Centres every piece in one column below the baseline, in the order alarm image, alarm text,
	 * time, week, date, charge view, charge text; only the charge view is placed by left margin.
	 * Offsets go through Global.dip2px and the baseline uses integer division, so a screen 1285
	 * pixels high gives a baseline of 128.
	 */
	public ArrayList<LayoutParams> diamondLayout() {
		mImgParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		mImgParam.topMargin = Global.sScreenHeight/10;
		// add(index, value) inserts rather than replaces, so on a repeated call the earlier
		// entries shift right and indices 0 to 7 still hold this call's params.
		mLayoutList.add(0, mImgParam);
		
		mTimeParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		mTimeParam.topMargin = Global.sScreenHeight/10 + Global.dip2px(60);
		mLayoutList.add(1, mTimeParam);
		
		mDateParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		mDateParam.topMargin = Global.sScreenHeight/10 + Global.dip2px(143);
		mLayoutList.add(2, mDateParam);
		
		mWeekParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		mWeekParam.topMargin = Global.sScreenHeight/10 + Global.dip2px(127);
		mLayoutList.add(3, mWeekParam);
		
		// A new object on each call keeps a leftMargin set by roundLayout or triangleLayout from
		// shifting these centred alarm pieces, since FrameLayout adds leftMargin even to
		// horizontally centred children.
		mAlarmParam = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mAlarmParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		mAlarmParam.topMargin = Global.sScreenHeight/10 + Global.dip2px(40);
		mLayoutList.add(4, mAlarmParam);

		mAlarmImgParam = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mAlarmImgParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		mAlarmImgParam.topMargin = Global.sScreenHeight/10 + Global.dip2px(18);
		mLayoutList.add(5, mAlarmImgParam);
		
		mChargeTextParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		mChargeTextParam.topMargin = Global.sScreenHeight/10 + Global.dip2px(175);
		mLayoutList.add(6, mChargeTextParam);
		
		mChargeViewParam.gravity = Gravity.LEFT | Gravity.TOP;
		// The left edge is the screen centre minus dip2px(29), plus one pixel.
		mChargeViewParam.leftMargin = Global.sScreenWidth/2 - Global.dip2px(29)+1;
		// Here the extra pixel is added to the top margin too; the other two layouts add it only
		// on the left.
		mChargeViewParam.topMargin = Global.sScreenHeight/10 + Global.dip2px(158) + 1;
		mLayoutList.add(7, mChargeViewParam);

		return mLayoutList;
	}

	/**
	 * Stacks date, week and time down the centre column, then puts the alarm icon and text on one
	 * row at dip2px(150) below the baseline. Both are placed by left margin, so the icon starts
	 * dip2px(50) and the text dip2px(20) left of the screen centre.
	 */
	public ArrayList<LayoutParams> roundLayout() {
		mImgParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		mImgParam.topMargin = Global.sScreenHeight/10;
		mLayoutList.add(0, mImgParam);

		mTimeParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		mTimeParam.topMargin = Global.sScreenHeight/10 + Global.dip2px(75);
		mLayoutList.add(1, mTimeParam);

		mDateParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		mDateParam.topMargin = Global.sScreenHeight/10 + Global.dip2px(40);
		mLayoutList.add(2, mDateParam);

		mWeekParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		mWeekParam.topMargin = Global.sScreenHeight/10 + Global.dip2px(55);
		mLayoutList.add(3, mWeekParam);

		mAlarmParam = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		mAlarmParam.gravity = Gravity.LEFT | Gravity.TOP;
		// With LEFT gravity the margin is the absolute offset: on a screen 720 pixels wide the
		// text starts at 360 minus dip2px(20).
		mAlarmParam.leftMargin = Global.sScreenWidth/2 - Global.dip2px(20);
		mAlarmParam.topMargin = Global.sScreenHeight/10 + Global.dip2px(150);
		mLayoutList.add(4, mAlarmParam);

		mAlarmImgParam = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mAlarmImgParam.gravity = Gravity.LEFT | Gravity.TOP;
		mAlarmImgParam.leftMargin = Global.sScreenWidth/2 - Global.dip2px(50);
		mAlarmImgParam.topMargin = Global.sScreenHeight/10 + Global.dip2px(150);
		mLayoutList.add(5, mAlarmImgParam);

		mChargeTextParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		mChargeTextParam.topMargin = Global.sScreenHeight/10 + Global.dip2px(188);
		mLayoutList.add(6, mChargeTextParam);
		
		mChargeViewParam.gravity = Gravity.LEFT | Gravity.TOP;
		mChargeViewParam.leftMargin = Global.sScreenWidth/2 - Global.dip2px(29)+1;
		mChargeViewParam.topMargin = Global.sScreenHeight/10 + Global.dip2px(172);

		mLayoutList.add(7, mChargeViewParam);
		return mLayoutList;
	}
	/**
	 * Orders time, alarm row, week, date, charge view and charge text down from the baseline; the
	 * alarm row is placed as in roundLayout but at dip2px(93), with the icon dip2px(45) left of
	 * centre.
	 */
	public ArrayList<LayoutParams> triangleLayout() {
		mImgParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		mImgParam.topMargin = Global.sScreenHeight/10;
		mLayoutList.add(0, mImgParam);
		
		mTimeParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		mTimeParam.topMargin = Global.sScreenHeight/10 + Global.dip2px(25);
		mLayoutList.add(1, mTimeParam);

		mDateParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		mDateParam.topMargin = Global.sScreenHeight/10 + Global.dip2px(128);
		mLayoutList.add(2, mDateParam);
		
		mWeekParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		mWeekParam.topMargin = Global.sScreenHeight/10 + Global.dip2px(114);
		mLayoutList.add(3, mWeekParam);
		
		mAlarmParam = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		mAlarmParam.gravity = Gravity.LEFT | Gravity.TOP;
		mAlarmParam.leftMargin = Global.sScreenWidth/2 - Global.dip2px(20);
		mAlarmParam.topMargin = Global.sScreenHeight/10 + Global.dip2px(93);
		mLayoutList.add(4, mAlarmParam);

		mAlarmImgParam = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mAlarmImgParam.gravity = Gravity.LEFT | Gravity.TOP;
		mAlarmImgParam.leftMargin = Global.sScreenWidth/2 - Global.dip2px(45);
		mAlarmImgParam.topMargin = Global.sScreenHeight/10 + Global.dip2px(93);
		mLayoutList.add(5, mAlarmImgParam);

		mChargeTextParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		mChargeTextParam.topMargin = Global.sScreenHeight/10 + Global.dip2px(165);
		mLayoutList.add(6, mChargeTextParam);
		
		mChargeViewParam.gravity = Gravity.LEFT | Gravity.TOP;
		mChargeViewParam.leftMargin = Global.sScreenWidth/2 - Global.dip2px(29)+1;
		mChargeViewParam.topMargin = Global.sScreenHeight/10 + Global.dip2px(148);
		mLayoutList.add(7, mChargeViewParam);
		
		return mLayoutList;
	}
}
