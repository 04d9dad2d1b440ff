package com.evrotia.goscreenlock.theme.eva.getjar.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.evrotia.goscreenlock.theme.eva.getjar.Global;
import com.evrotia.goscreenlock.theme.eva.getjar.R;

public class RootView extends FrameLayout {
	
	public static int sMusicMode = 1;
	public static RootView sRootView = null;
	public static String sDateFormat = "default";
	public static boolean sIsquake = true;
	public static int sLockBG = 0;
	public static boolean sIsFullScreen = false;

    private Context mContext = null;
    private DisplayMetrics mDm = null;
    private boolean mIsDisplayDate = true;
    private int mIsTime24 = 0;
    private int mWidth = 480;
    private int mHeight = 800;
    private int mCall = 10;
    private int mSMS = 10;
    private int mBatteryLevel = 0;
    private int mBatteryState = 0;
    private int mDistanceX = 0;
    private int mFlag = 0;
    private UnlockView mUnlockView = null;
    private FrameLayout.LayoutParams mUnlockParam = null;

    public RootView(Context context) {
        super(context);
        init(context);
    }

    public RootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
//初始化控件并得到屏幕宽高
    private void init(Context context) {
    	setBackgroundResource(R.drawable.bg);
        mContext = context;
        mDm = mContext.getResources().getDisplayMetrics();
        mWidth = mDm.widthPixels;
        mHeight = mDm.heightPixels;
        Global.sScreenWidth = mWidth;
        Global.sScreenHeight = mHeight;
        Global.setScale(mContext);
        addLockView();
    }

    private void addLockView() {
        mUnlockView = new UnlockView(mContext);
        mUnlockParam = new FrameLayout.LayoutParams(Global.sScreenWidth, Global.sScreenHeight);
        mUnlockParam.gravity = Gravity.LEFT;
        mUnlockParam.leftMargin = 0;
        mUnlockView.setLayoutParams(mUnlockParam);
        addView(mUnlockView);
    }
    /*
    获得Bundle的value
    */
    public void onStart(Bundle bundle) {
    	setVisibility(View.VISIBLE);
        if (bundle != null) {
            mIsDisplayDate = bundle.getBoolean("isdisplaydate");
            sDateFormat = bundle.getString("dateformat");
            sIsquake = bundle.getBoolean("isquake");
            mIsTime24 = bundle.getInt("istime24");
            mCall = bundle.getInt("call");
            mSMS = bundle.getInt("sms");
            mBatteryState = bundle.getInt("batterystate");
            mBatteryLevel = bundle.getInt("batterylevel");
            sIsFullScreen = bundle.getBoolean("isfullscreen");
            sLockBG = bundle.getInt("lockbg");
            Global.getStatusBarHeight(mContext);
           
           
            if (mUnlockView != null) {   
        		mUnlockView.refreshContentView(mIsTime24, mIsDisplayDate);
        		mUnlockView.refreshUnread(mCall, mSMS);
        		mUnlockView.refreshChargeView(mBatteryLevel, mBatteryState);
            }
        }
    }
//震动滑屏解锁(参考)
    private void unlockQuake() {
        if (mDistanceX <= -Global.sScreenWidth / 2) {
            mFlag++;
            if (mFlag == 1) {
                if (sIsquake) {
                    Global.vibrate(mContext);
                }

            }
        } else {
            mFlag = 0;
        }
    }
//得到数据更改UI
    public void onMonitor(Bundle bundle) {
        if (bundle != null) {
            String str = bundle.getString("type");
            int param = bundle.getInt("param");

            if (str.equals("call")) {
                mCall = param;
                mUnlockView.refreshUnread(mCall, mSMS);
            } else if (str.equals("sms")) {
                mSMS = param;
                mUnlockView.refreshUnread(mCall, mSMS);
            } else if (str.equals("batterystate")) {
                mBatteryState = param;
                mUnlockView.refreshChargeView(mBatteryLevel, mBatteryState);
            } else if (str.equals("batterylevel")) {
                mBatteryLevel = param;
                mUnlockView.refreshChargeView(mBatteryLevel, mBatteryState);
            }
            invalidate();
        }
    }

    public void onResume() {
        mUnlockView.onResume();
    }

    public void onPause() {
    	mUnlockView.onPause();

    }

    public void onStop() {
    }

    public void onDestroy() {
    	if (mUnlockView != null) {
    		mUnlockView.onDestroy();
    		mUnlockView = null;
    	}
    }
}
