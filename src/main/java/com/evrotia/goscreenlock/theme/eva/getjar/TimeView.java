/*
 * Horizontal layout that shows a time string as a row of drawable images named from a prefix.
 * setTime clears and rebuilds all child views on each call.
 */
package com.evrotia.goscreenlock.theme.eva.getjar;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrotia.goscreenlock.theme.eva.getjar.view.Constants;

/**
 * 用图片显示时间: 前缀_0..9, 前缀_dot, 前缀_am, 前缀_pm
 */
public class TimeView extends LinearLayout {
	// 0: 12小时制, 1: 24小时制
	public static String[] sStrTimeFormat = { "hh:mm a", "HH:mm" };

	private Context mContext;
	private String mPrefix;
	/**
	 * Index into sStrTimeFormat: 0 for 12-hour, 1 for 24-hour.
	 */
	private int mTime24;
	private String mTimeFormat = Constants.sAllFormat;

	public TimeView(Context context, String prefix, int time24) {
		super(context);
		mContext = context;
		mPrefix = prefix;
		mTime24 = time24;
		setOrientation(HORIZONTAL);
	}

	public int getTime24() {
		return mTime24;
	}

	public void setTime24(boolean isTime24) {
		mTime24 = isTime24 ? 1 : 0;
	}

	public void setTimeFormat(String format) {
		mTimeFormat = format;
	}

	/**
	 * time 为 sStrTimeFormat 格式的时间, 按 mTimeFormat 的顺序摆放时, 分和上下午
	 */
	public void setTime(String time) {
		// Splitting on colon or space turns "09:45 PM" into 09, 45 and PM; a 24-hour "21:45" has
		// no third part, so am/pm is empty. At least an hour and a minute must be present.
		String[] parts = time.split("[: ]");
		String ampm = parts.length > 2 ? parts[2] : "";
		String show = mTimeFormat.replace(Constants.sHourFormat, parts[0])
				.replace(Constants.sMinuteFormat, parts[1])
				.replace(Constants.sAmPm, ampm).trim();
		removeAllViews();
		for (int i = 0; i < show.length(); i++) {
			char c = show.charAt(i);
			String name = null;
			// Digits map to prefix_0..9, ':' to prefix_dot and 'A' or 'P' to am or pm, while 'M',
			// spaces and other characters get no image. With prefix "t", a shown "09:45 PM" gives
			// t_0, t_9, t_dot, t_4, t_5, t_pm.
			if (Character.isDigit(c)) {
				name = String.valueOf(c);
			} else if (c == ':') {
				name = "dot";
			} else if (c == 'A' || c == 'P') {
				name = c == 'A' ? "am" : "pm";
			}
			int id = name == null ? 0 : getResources().getIdentifier(mPrefix + "_" + name,
					"drawable", mContext.getPackageName());
			// A name without a matching drawable is skipped instead of leaving a blank image.
			if (id != 0) {
				ImageView image = new ImageView(mContext);
				image.setImageResource(id);
				addView(image);
			}
		}
	}

	public void onDestroy() {
		removeAllViews();
	}
}
