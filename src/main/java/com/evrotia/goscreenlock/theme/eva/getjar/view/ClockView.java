/*
 * Shows the lock-screen clock as a FrameLayout of background, time, week, date, alarm text and
 * icon, charge text and ChargeView. These are placed by the list ClockLayout builds for the style
 * held in the static sStyle, which the set*Layout methods change at runtime. A minute-tick
 * receiver registered in the constructor posts updateDateTime through mHandler, while callers push
 * battery, alarm, date-format and time-format changes through the public methods. onDestroy
 * unregisters the receiver and drops the child references, so it must be the last call.
 */
package com.evrotia.goscreenlock.theme.eva.getjar.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.eva.getjar.Global;
import com.evrotia.goscreenlock.theme.eva.getjar.R;
import com.evrotia.goscreenlock.theme.eva.getjar.TimeView;

import java.util.ArrayList;

public class ClockView extends FrameLayout {
	private Context mContext = null;
	private int mTime24 = 0;
	private final Handler mHandler = new Handler();
	private String mNextAlarm = null;
	private boolean mIsDisplayDate = true;
	/**
	 * Field initialisers run after the FrameLayout constructor returns, so getResources already
	 * works here; checkWeek indexes this array Sunday first.
	 */
	private String[] mWeek = getResources().getStringArray(R.array.week);
	private TimeView mTimeHourView = null;
	private TextView mDateView = null;
	private TextView mWeekView = null;
	private TextView mAlarmText = null;
	private ImageView mAlarmImg = null;
	private TextView mChargeText = null;
	private ChargeView mChargeView = null;
	private ImageView mImgBg = null;

	public static int sStyle = Constants.STYLE_DIAMOND;
	private ArrayList<LayoutParams> mLayoutList;
	private ClockLayout mClockLayout;
	/**
	 * mContext must be set before registerReceiver and the init methods read it, and
	 * addFrameLayout must come last because it sets params on every child the earlier calls
	 * create. The background is added first, so FrameLayout draws it beneath the other children.
	 */
	public ClockView(Context context) {
		super(context);
		mContext = context;
		registerReceiver();
		init();
		initTimeView();
		initWeekView();
		initDateView();
		addFrameLayout();
	}

	private void init() {
		mLayoutList = new ArrayList<LayoutParams>();
		mClockLayout = new ClockLayout();
		
		mImgBg = new ImageView(mContext);
		addView(mImgBg);
		if (sStyle == Constants.STYLE_DIAMOND) {
			mLayoutList = mClockLayout.diamondLayout();
			mImgBg.setImageResource(R.drawable.diamond_bg);
		} else if (sStyle == Constants.STYLE_TRIANGLE) {
			mLayoutList = mClockLayout.triangleLayout();
			mImgBg.setImageResource(R.drawable.triangle_bg);
		} else if (sStyle == Constants.STYLE_ROUND) {
			mLayoutList = mClockLayout.roundLayout();
			mImgBg.setImageResource(R.drawable.round_bg);
		}
	}
	
	private void initTimeView() {
		mTimeHourView = new TimeView(mContext, "time", mTime24);
		// The format is the TimeView.sStrTimeFormat entry at the index getTime24 returns, passed
		// to Global.getDateTime; updateDateTime repeats these three steps on each tick.
		String time24 = TimeView.sStrTimeFormat[mTimeHourView.getTime24()];
		mTimeHourView.setTimeFormat(Constants.sAllFormat);
		mTimeHourView.setTime(Global.getDateTime(time24, mContext));
		addView(mTimeHourView);
		
		mAlarmText = new TextView(mContext);
		mAlarmText.setTextColor(Color.WHITE);
		mAlarmText.setTextSize(12);
		mAlarmText.setText(getAlarm());
		addView(mAlarmText);
		
		mAlarmImg = new ImageView(mContext);
		mAlarmImg.setImageResource(R.drawable.alarm);
		addView(mAlarmImg);
		
		mChargeText = new TextView(mContext);
		mChargeText.setTextColor(Color.WHITE);
		mChargeText.setTextSize(14);
		addView(mChargeText);
		
		mChargeView = new ChargeView(mContext);
		addView(mChargeView);
	}
	
	private void initDateView() {
		mDateView = new TextView(mContext);
		mDateView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		mDateView.setTextColor(Color.WHITE);
		mDateView.setText(getDate());
		addView(mDateView);
	}
	
	private void initWeekView() {
		mWeekView = new TextView(mContext);
		mWeekView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		mWeekView.setTextColor(Color.WHITE);
		mWeekView.setText(getWeek());
		addView(mWeekView);
	}
	
	private void addFrameLayout() {
		mImgBg.setLayoutParams(mLayoutList.get(0));
		mTimeHourView.setLayoutParams(mLayoutList.get(1));
		mDateView.setLayoutParams(mLayoutList.get(2));
		mWeekView.setLayoutParams(mLayoutList.get(3));
		mAlarmText.setLayoutParams(mLayoutList.get(4));
		mAlarmImg.setLayoutParams(mLayoutList.get(5));
		mChargeText.setLayoutParams(mLayoutList.get(6));
		mChargeView.setLayoutParams(mLayoutList.get(7));
	}
	
	public void setDiamondLayout() {
		mLayoutList = mClockLayout.diamondLayout();
		mImgBg.setImageResource(R.drawable.diamond_bg);
		addFrameLayout();
		sStyle = Constants.STYLE_DIAMOND;
	}
	
	public void setTriangleLayout() {
		mLayoutList = mClockLayout.triangleLayout();
		mImgBg.setImageResource(R.drawable.triangle_bg);
		addFrameLayout();
		sStyle = Constants.STYLE_TRIANGLE;
	}
	
	public void setRoundLayout() {
		mLayoutList = mClockLayout.roundLayout();
		mImgBg.setImageResource(R.drawable.round_bg);
		addFrameLayout();
		sStyle = Constants.STYLE_ROUND;
	}
	
	/**
	 * Guarded by mTimeHourView, which onDestroy nulls, so a tick already posted to the handler
	 * does nothing after teardown.
	 */
	private void updateDateTime() {
		if (mTimeHourView != null) {
			String time24 = TimeView.sStrTimeFormat[mTimeHourView.getTime24()];
			mTimeHourView.setTimeFormat(Constants.sAllFormat);
			mTimeHourView.setTime(Global.getDateTime(time24, mContext));
			mDateView.setText(getDate());
			mWeekView.setText(getWeek());
		}
	}

	public void refreshChargeView(int percent, int batteryState) {
		// the percentage is shown only for battery states 1 and 3
		if (batteryState == 1
				|| batteryState == 3) {
			// For example, percent 57 shows "57%". The ChargeView below receives every state,
			// including those that hide the text.
			mChargeText.setText(percent + "%");
			mChargeText.setVisibility(View.VISIBLE);
		} else {
			mChargeText.setVisibility(View.GONE);
		}
		mChargeView.refreshBatteryState(batteryState);
	}

	public void refreshDateFormat() {
		mDateView.setText(getDate());
		mDateView.invalidate();
	}
	private String getDate() {
		return Global.getDateTime(checkDateFormat(RootView.sDateFormat),
				mContext);
	}

	private String getWeek() {
		return checkWeek(Global.getDateTime("EEEE", mContext));
	}

	public void updateIsTime24(boolean isTime24) {
		if (mTimeHourView != null) {
			mTimeHourView.setTime24(isTime24);
		}
		updateDateTime();
	}

	/**
	 * Null and the literal "default" both become yyyy-MM-dd; any other value goes to
	 * Global.getDateTime unchanged.
	 */
	private String checkDateFormat(String dateFormatString) {
		if (dateFormatString == null) {
			dateFormatString = "yyyy-MM-dd";
		} else if (dateFormatString != null
				&& dateFormatString.equals("default")) {
			dateFormatString = "yyyy-MM-dd";
		}
		return dateFormatString;
	}

	/**
	 * Only when Global.isChinese is true is an English weekday name swapped for the R.array.week
	 * entry at Sunday 0 through Saturday 6, so the array needs seven entries. Any other string,
	 * including a name already in another language, is returned as is.
	 */
	private String checkWeek(String week) {
		if (Global.isChinese(mContext)) {
			if (week.equals("Sunday")) {
				week = mWeek[0];
			} else if (week.equals("Monday")) {
				week = mWeek[1];
			} else if (week.equals("Tuesday")) {
				week = mWeek[2];
			} else if (week.equals("Wednesday")) {
				week = mWeek[3];
			} else if (week.equals("Thursday")) {
				week = mWeek[4];
			} else if (week.equals("Friday")) {
				week = mWeek[5];
			} else if (week.equals("Saturday")) {
				week = mWeek[6];
			}
		}
		return week;
	}

	/**
	 * Rereads the alarm setting, and a value longer than two characters counts as set. The
	 * visibility changes are posted to mHandler and run later on the thread that built the view;
	 * they show the row only if mIsDisplayDate is true when run, but hide it regardless.
	 */
	private boolean isAlarm() {
		getAlarm();
		if (mHandler == null) {
			return false;
		}
		if (mNextAlarm != null && !mNextAlarm.equals("")
				&& mNextAlarm.length() > 2) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (mAlarmText != null && mIsDisplayDate) {
						mAlarmText.setVisibility(View.VISIBLE);
						mAlarmImg.setVisibility(View.VISIBLE);
					}
				}
			});
		} else {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (mAlarmText != null) {
						mAlarmText.setVisibility(View.GONE);
						mAlarmImg.setVisibility(View.GONE);
					}
				}
			});

			return false;
		}

		return true;
	}

	private String getAlarm() {
		if (mContext != null) {
			mNextAlarm = Settings.System.getString(
					mContext.getContentResolver(),
					Settings.System.NEXT_ALARM_FORMATTED);
		}

		return mNextAlarm;
	}

	/**
	 * The posted runnable reads mNextAlarm when it runs, not when it is posted, so a getAlarm call
	 * in between changes what is shown.
	 */
	public void updateAlarmInfo() {
		if (isAlarm()) {
			if (mAlarmText != null && mContext != null) {
				if (Global.isNumeric(mNextAlarm)) {
					mNextAlarm = getAlarm();
				}
				if (mHandler != null) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if (mAlarmText != null) {
								mAlarmText.setText(mNextAlarm);
								mAlarmText.requestLayout();
								invalidate();
							}
						}
					});
				}
			}
		}
	}

	/**
	 * Only isAlarm reads this flag, so the alarm row follows it at the next updateAlarmInfo rather
	 * than now.
	 */
	public void setDisplayDate(boolean isDisplayDate) {
		mIsDisplayDate = isDisplayDate;
		mDateView.setVisibility(isDisplayDate ? View.VISIBLE : View.GONE);
		mWeekView.setVisibility(isDisplayDate ? View.VISIBLE : View.GONE);
	}
	/**
	 * ACTION_TIME_TICK arrives once a minute and is delivered only to receivers registered in
	 * code, as here.
	 */
	private void registerReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_TIME_TICK);
		mContext.registerReceiver(mReceiver, intentFilter);
	}

	private void unregisterReceiver() {
		mContext.unregisterReceiver(mReceiver);
	}

	/**
	 * Initialised with the other fields before the constructor body runs, so registerReceiver
	 * never registers null.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_TIME_TICK.equals(action)) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						updateDateTime();
					}
				});
			}
		}
	};
	
	public void onResume(){
		if(mChargeView!=null){
			mChargeView.onResume();
		}
	}
	
	public void onPause(){
		if(mChargeView!=null){
			mChargeView.onPause();
		}
	}

	/**
	 * Unregisters first so that no further ticks arrive; the framework throws if a receiver is
	 * unregistered twice, so this must run only once. mLayoutList is the same list ClockLayout
	 * keeps, so clearing it empties that list too.
	 */
	public void onDestroy() {
		unregisterReceiver();
		
		if (mTimeHourView != null) {
			mTimeHourView.onDestroy();
			mTimeHourView = null;
		}
		
		if (mDateView != null) {
			mDateView = null;
		}
		
		if (mWeekView != null) {
			mWeekView = null;
		}
		
		if(mAlarmText != null){
			mAlarmText = null;
		}
		
		if(mAlarmImg != null){
			mAlarmImg = null;
		}
		if(mChargeText != null){
			mChargeText = null;
		}
		
		if(mChargeView != null){
			mChargeView.onDestroy();
			mChargeView = null;
		}
		
		if (mImgBg != null) {
			mImgBg = null;
		}
		
		
		if (mLayoutList != null) {
			mLayoutList.clear();
			mLayoutList = null;
		}
	}
}
