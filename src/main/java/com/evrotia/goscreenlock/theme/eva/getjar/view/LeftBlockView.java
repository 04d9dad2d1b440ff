/*
 * FrameLayout holding a background image and three shape images stacked down the left side, plus
 * three app icons that share one LayoutParams object and so always move together. The setLeft*
 * methods move that group to one of three heights beside the shapes. The first such call after the
 * group was hidden starts a looping grow animation on two of the icons. setLeftGone pushes the
 * group below the screen and stops the animation so that the next move restarts it. Positions are
 * fractions of Global's screen size plus dip2px offsets.
 */
package com.evrotia.goscreenlock.theme.eva.getjar.view;

import android.content.Context;
import android.view.Gravity;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evrotia.goscreenlock.theme.eva.getjar.Global;
import com.evrotia.goscreenlock.theme.eva.getjar.R;

/**
 * 左方可选应用的容器
 * 
 */
public class LeftBlockView extends FrameLayout {
	
	private ImageView mIconBg; //花的背景
	private ImageView mIcon1;
	private ImageView mIcon2;
	private ImageView mIcon3;
	private ImageView mDiamond; //钻石
	private ImageView mTriangle; //三角形
	private ImageView mRound; //圆形
	
	private Context mContext;

	//确定花是否开放 true-花萎缩 false-花正常
	private boolean mFlag = true;
	
	/**
	 * mIcon1, mIcon2 and mIcon3 share this object, so changing its margins moves all three icons
	 * at once.
	 */
	private LayoutParams mChoiceParam; //应用属性
	
	public LeftBlockView(Context context) {
		super(context);
		
		mContext = context;
		
		init();
	}
	
	private void init() {
		initIconBg();
		
		initIcon();
	}
	
	//初始化背景
	private void initIconBg() {
		mIconBg = new ImageView(mContext);
		mIconBg.setImageResource(R.drawable.icon_bg);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.LEFT | Gravity.TOP;
		// The background's top-left corner is at half the screen height and a sixth of the screen
		// width, and the three shapes below use the same left edge.
		params.topMargin = Global.sScreenHeight / 2;
		params.leftMargin = Global.sScreenWidth / 6;
		mIconBg.setLayoutParams(params);
		addView(mIconBg);
	}
	
	//初始化应用图标
	private void initIcon() {
		mChoiceParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mChoiceParam.gravity = Gravity.LEFT | Gravity.TOP;
		// A starting topMargin equal to the screen height keeps the icons below the visible area
		// until a setLeft* call.
		mChoiceParam.topMargin = Global.sScreenHeight; // 隐藏到屏幕外部
		mChoiceParam.leftMargin = Global.sScreenWidth / 6 - Global.dip2px(20);
		
		//应用
		mIcon3 = new ImageView(mContext);
		mIcon3.setImageResource(R.drawable.icon_3);
		mIcon3.setLayoutParams(mChoiceParam);
		addView(mIcon3);
		mIcon2 = new ImageView(mContext);
		mIcon2.setImageResource(R.drawable.icon_2);
		mIcon2.setLayoutParams(mChoiceParam);
		addView(mIcon2);
		mIcon1 = new ImageView(mContext);
		mIcon1.setImageResource(R.drawable.icon_1);
		mIcon1.setLayoutParams(mChoiceParam);		
		addView(mIcon1);
				
		//钻石
		mDiamond = new ImageView(mContext);
		mDiamond.setImageResource(R.drawable.icon_diamond);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.LEFT | Gravity.TOP;
		// The shapes step down from the background's top by dip2px(50), dip2px(100) and
		// dip2px(150).
		params.topMargin = Global.sScreenHeight / 2 + Global.dip2px(50);
		params.leftMargin = Global.sScreenWidth / 6;
		mDiamond.setLayoutParams(params);
		addView(mDiamond);
		//三角形
		mTriangle = new ImageView(mContext);
		mTriangle.setImageResource(R.drawable.icon_triangle);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.topMargin = Global.sScreenHeight / 2 + Global.dip2px(100);
		params.leftMargin = Global.sScreenWidth / 6;
		mTriangle.setLayoutParams(params);
		addView(mTriangle);
		//圆形
		mRound = new ImageView(mContext);
		mRound.setImageResource(R.drawable.icon_round);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.topMargin = Global.sScreenHeight / 2 + Global.dip2px(150);
		params.leftMargin = Global.sScreenWidth / 6;
		mRound.setLayoutParams(params);
		addView(mRound);
	}
	
	/************************************Action************************************/
	public void setLeftTop() {
		//启动缩放动画
		if (mFlag) {
			// mFlag is true only while the group is hidden, so the animation starts once per
			// reveal and does not restart when moving between heights.
			startAnimation();
			mFlag = false;
		}
		// Each height sits dip2px(20) above one shape's margin (30 against 50, 80 against 100, 130
		// against 150), and the group sits dip2px(20) left of the shapes.
		mChoiceParam.topMargin = Global.sScreenHeight / 2 + Global.dip2px(30);
		mChoiceParam.leftMargin = Global.sScreenWidth / 6 - Global.dip2px(20);
		
		setLayout();
	}
	
	public void setLeftMid() {
		//启动缩放动画
		if (mFlag) {
			startAnimation();
			mFlag = false;
		}
		mChoiceParam.topMargin = Global.sScreenHeight / 2 + Global.dip2px(80);
		mChoiceParam.leftMargin = Global.sScreenWidth / 6 - Global.dip2px(20);
		
		setLayout();
	}
	
	public void setLeftBottom() {
		//启动缩放动画
		if (mFlag) {
			startAnimation();
			mFlag = false;
		}
		mChoiceParam.topMargin = Global.sScreenHeight / 2 + Global.dip2px(130);
		mChoiceParam.leftMargin = Global.sScreenWidth / 6 - Global.dip2px(20);
		
		setLayout();
	}
	
	public void setLeftGone() {
		//花萎缩
		mChoiceParam.topMargin = Global.sScreenHeight;
		mChoiceParam.leftMargin = Global.sScreenWidth / 6 - Global.dip2px(20);
		
		setLayout();
		
		// mIcon1 never gets the animation, so only the other two need clearing; resetting mFlag
		// lets the next setLeft* call start it again.
		mIcon2.clearAnimation();
		mIcon3.clearAnimation();
		mFlag = true;
	}
	/************************************Action************************************/
	/************************************inner************************************/
	//设定动画
	private void startAnimation() {
		// Each icon scales from nothing to full size about the pixel point (40, 40) of its own
		// view over 1000 ms; a repeat count of -1 is Animation.INFINITE, so the animation loops
		// until cleared.
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 40f, 40f);
		scaleAnimation.setDuration(1000);
		scaleAnimation.setRepeatCount(-1);
		ScaleAnimation scaleAnimation1 = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 40f, 40f);
		scaleAnimation1.setDuration(1000);
		scaleAnimation1.setRepeatCount(-1);
		
		// Any earlier animation is cleared first, and each icon gets its own instance.
		mIcon2.setAnimation(null);
		mIcon3.setAnimation(null);
		
		mIcon2.startAnimation(scaleAnimation);
		mIcon3.startAnimation(scaleAnimation1);
	}
	
	private void setLayout() {
		// Setting the same, now changed, params object again makes each view request a new layout
		// so that the margin change takes effect.
		mIcon1.setLayoutParams(mChoiceParam);
		mIcon2.setLayoutParams(mChoiceParam);
		mIcon3.setLayoutParams(mChoiceParam);
	}
	/************************************inner************************************/
	
	public void onDestroy() {		
		// Only the field references are dropped; the child views stay added to this layout.
		if (mIconBg != null) {
			mIconBg = null;
		}
		if (mIcon1 != null) {
			mIcon1 = null;
		}
		if (mIcon2 != null) {
			mIcon2 = null;
		}
		if (mIcon3 != null) {
			mIcon3 = null;
		}
		if (mDiamond != null) {
			mDiamond = null;
		}
		if (mRound != null) {
			mRound = null;
		}
		if (mTriangle != null) {
			mTriangle = null;
		}
	}
}
