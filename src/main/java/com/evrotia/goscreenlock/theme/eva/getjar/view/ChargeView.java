/*
 * Shows a looping charging animation at the top centre, visible only while the battery state is 1
 * or 3. initBattery has AnimationManager fill mBatteryDrawables using the prefix "charge_" and the
 * count 6, then hands those frames, with the value 500, to a repeating AnimationDrawable that
 * serves as the ImageView background. refreshBatteryState, onResume and onPause show or hide the
 * view and start or stop the animation as the lock screen appears and goes away. onPreDraw sets
 * the first visibility, and onDestroy has AnimationManager release the frames.
 */
package com.evrotia.goscreenlock.theme.eva.getjar.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evrotia.goscreenlock.theme.eva.getjar.Global;

import java.util.ArrayList;

/**
 *
 *         充电动画
 */
public class ChargeView extends FrameLayout implements ViewTreeObserver.OnPreDrawListener {

    /** 充电状态图标 **/
    private ImageView mBatteryView;
    private AnimationDrawable mBatteryDrawable;
    private Context mContext;

    /** 电池状态 **/
    private int mBatteryState = 0;
    
    /**
     * Stays true until the first pre-draw pass. Until then onResume does nothing, so the initial
     * visibility comes from onPreDraw alone.
     */
    private boolean mFirstTime = true;
    /** 充电电池动画图集 **/
    private ArrayList<Drawable> mBatteryDrawables = new ArrayList<Drawable>();

    public ChargeView(Context context) {
        super(context);
        mContext = context;
        initBattery();
    }

    private void initBattery() {
        mBatteryView = new ImageView(mContext);
        AnimationManager.get(mContext,mBatteryDrawables,
				"charge_", 6);

        // 初始化电池图标的展示位置
        LayoutParams params = new LayoutParams(Global.dip2px(56.0F), Global.dip2px(21.0F));
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        mBatteryView.setLayoutParams(params);

        mBatteryDrawable = new AnimationDrawable();
        mBatteryDrawable.setOneShot(false);
        mBatteryView.setBackgroundDrawable(mBatteryDrawable);
        AnimationManager.add(mBatteryDrawables,mBatteryDrawable,500);
        // The listener stays registered for the life of the view, but it acts only on the first
        // pass.
        mBatteryView.getViewTreeObserver().addOnPreDrawListener(this);
        addView(mBatteryView);
    }

    /**
     * 刷新电池状态
     */
    public void refreshBatteryState(int state) {
        mBatteryState = state;
        // States 1 and 3 show the icon and start the animation. Any other state only hides the
        // view and leaves the animation as it was.
        if (mBatteryState == 1 || mBatteryState == 3) {
            mBatteryView.setVisibility(View.VISIBLE);
            mBatteryDrawable.start();
        } else {
            mBatteryView.setVisibility(View.GONE);
        }
    }

    /**
     * 锁屏显示完成回调
     */
    public void onResume() {
        /** 从后台切换显示锁屏的时候 **/
    	if (!mFirstTime && (mBatteryState == 1 || mBatteryState == 3)) {
    		// When the lock screen comes back, the animation restarts only if the last state
    		// passed in was 1 or 3.
    		mBatteryView.setVisibility(View.VISIBLE);
    		mBatteryDrawable.start();
    	}
    }

    /**
     * 锁屏隐藏回调
     */
    public void onPause() {
    		// The view is always hidden, but stop is called only when the animation is running.
    		mBatteryView.setVisibility(View.GONE);
        if (mBatteryDrawable.isRunning()) {
            mBatteryDrawable.stop();
        }
    }


    /**
     * 释放资源
     */
    public void onDestroy() {
		AnimationManager.cleanup(mBatteryDrawables);
    }

	public boolean onPreDraw() {
				if (mFirstTime) {
					if (!(mBatteryState == 1 || mBatteryState == 3)) {
						mBatteryView.setVisibility(View.GONE);
					} else {
						mBatteryView.setVisibility(View.VISIBLE);
					}
					mFirstTime = false;
				}
		// Returning true lets the frame draw.
		return true;
	}
}
