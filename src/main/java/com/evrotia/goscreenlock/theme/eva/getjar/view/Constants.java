/*
 * Holds shared integer codes, the three clock style IDs kept in ClockView.sStyle, time-format
 * strings and a starting screen position.
 */
package com.evrotia.goscreenlock.theme.eva.getjar.view;

import com.evrotia.goscreenlock.theme.eva.getjar.Global;

public class Constants {

	// 滑出按钮
	public static final int BUTTON_SHOW = 200;
	public static final int BUTTON_GONE = 201;

	// 格式 时钟样式排序
	public static final int STYLE_DIAMOND = 202;
	public static final int STYLE_ROUND = 203;
	public static final int STYLE_TRIANGLE = 204;

	// 开始，停止抖动
	public static final int START_SHAKE = 205;
	public static final int STOP_SHAKE = 206;

	public static final int UNLOCK = 114;
	public static final int UNLOCK_PHONE = 115;
	public static final int UNLOCK_SMS = 116;
	public static final int UNLOCK_MUSIC = 117;
	public static final int UNLOCK_CONTENT = 118;
	public static final int UNLOCK_MAN = 119;

	/**
	 * ClockView passes sAllFormat to TimeView.setTimeFormat on every refresh, so reassigning it
	 * takes effect at the next minute tick.
	 */
	public static String sHourFormat = "HH";
	public static String sMinuteFormat = "MM";
	public static String sAmPm = "A";
	public static String sAllFormat = "HH:MM A";

	// music
	public static final String MUSICTAG_DOWN = "music_down";
	public static final String MUSICTAG_UP = "music_up";

	/**
	 * Computed once, when Constants is first loaded, from Global's screen size at that moment.
	 * Integer division runs first, so a height of 1285 gives 128*9 = 1152 before dip2px(20) is
	 * subtracted.
	 */
	public static final float INITIAL_POS_X = Global.sScreenWidth / 2;
	public static final float INITIAL_POS_Y = Global.sScreenHeight / 10 * 9
			- Global.dip2px(20);
}
