package com.evrotia.goscreenlock.theme.eva.getjar.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.eva.getjar.Global;
import com.evrotia.goscreenlock.theme.eva.getjar.R;

public class UnreadView extends FrameLayout {

	private Context mContext;
    private ImageView mBoxBg;
    private ImageView mLeftLight;
    private ImageView mRightLight;
    private ImageView mLSlideIcon;
    private ImageView mRSlideIcon;
    private TextView mSmsText;
    private TextView mCallText;
    private int mCall;
    private int mSms;
    private float mInitialX = 0;
    private float mCurrentX = 0;
    private int mDistanceX = 0;
    private boolean mIsPhone = false;
    private boolean mIsSms = false;

    public UnreadView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {

        FrameLayout.LayoutParams attr = new FrameLayout.LayoutParams(Global.sScreenWidth,
                 LayoutParams.WRAP_CONTENT);
        attr.gravity = Gravity.TOP | Gravity.LEFT;
        attr.topMargin = Global.sScreenHeight / 2 + Global.dip2px(25);

        mBoxBg = new ImageView(mContext);
        mBoxBg.setBackgroundResource(R.drawable.box_bg);
        mBoxBg.setLayoutParams(attr);
        addView(mBoxBg);
        mBoxBg.setOnTouchListener(mOnTouchListener);

        mLeftLight = new ImageView(mContext);
        mLeftLight.setBackgroundResource(R.drawable.box_light_1);
        mLeftLight.setLayoutParams(attr);
        addView(mLeftLight);

        mRightLight = new ImageView(mContext);
        mRightLight.setBackgroundResource(R.drawable.box_light_2);
        mRightLight.setLayoutParams(attr);
        addView(mRightLight);

        attr = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        attr.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        attr.topMargin = Global.sScreenHeight / 2 + Global.dip2px(45);

        mCallText = new TextView(mContext);
        mCallText.setTextSize(15);
        mCallText.setTextColor(Color.WHITE);
        mCallText.setLayoutParams(attr);
        addView(mCallText);

        mSmsText = new TextView(mContext);
        mSmsText.setTextSize(15);
        mSmsText.setTextColor(Color.WHITE);
        mSmsText.setLayoutParams(attr);
        addView(mSmsText);

        mLSlideIcon = new ImageView(mContext);
        mLSlideIcon.setImageResource(R.drawable.box_slide_l);

        attr = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        
        attr.gravity = Gravity.TOP | Gravity.LEFT;
        attr.leftMargin = Global.sScreenWidth / 8 - Global.dip2px(16);
        attr.topMargin = Global.sScreenHeight / 2 + Global.dip2px(47);
        mLSlideIcon.setLayoutParams(attr);
        addView(mLSlideIcon);
        mLSlideIcon.setVisibility(GONE);

        mRSlideIcon = new ImageView(mContext);
        mRSlideIcon.setImageResource(R.drawable.box_slide_r);

        attr = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        attr.gravity = Gravity.TOP | Gravity.LEFT;
        attr.leftMargin = Global.sScreenWidth / 8 * 7;
        attr.topMargin = Global.sScreenHeight / 2 + Global.dip2px(47);
        mRSlideIcon.setLayoutParams(attr);
        addView(mRSlideIcon);
        mRSlideIcon.setVisibility(GONE);
    }
    //接到数据改变一些UI
    public void refreshUnread(int call, int sms) {
        mCall = call;
        mSms = sms;

        if (mCall != 0 && mSms != 0) {
            mCallText.setVisibility(VISIBLE);
            mSmsText.setVisibility(GONE);

            mCallText.setText(getResources().getString(R.string.miss_call,
                        mCall));
            mSmsText.setText(getResources().getString(R.string.unread_sms,
                        mSms));

            mLSlideIcon.setVisibility(VISIBLE);
            mRSlideIcon.setVisibility(VISIBLE);
            mIsPhone = true;
            mIsSms = false;
        } else if (mCall != 0 && mSms == 0) {
            mCallText.setVisibility(VISIBLE);
            mSmsText.setVisibility(GONE);

            mCallText.setText(getResources().getString(R.string.miss_call,
                        mCall));

            mLSlideIcon.setVisibility(GONE);
            mRSlideIcon.setVisibility(GONE);
            mIsPhone = true;
            mIsSms = false;
        } else if (mCall == 0 && mSms != 0) {
            mCallText.setVisibility(GONE);
            mSmsText.setVisibility(VISIBLE);
            mSmsText.setText(getResources().getString(R.string.unread_sms,
                        mSms));
            mLSlideIcon.setVisibility(GONE);
            mRSlideIcon.setVisibility(GONE);
            mIsPhone = false;
            mIsSms = true;
        } else {
            mCallText.setVisibility(GONE);
            mSmsText.setVisibility(GONE);
            mLSlideIcon.setVisibility(GONE);
            mRSlideIcon.setVisibility(GONE);
            mIsPhone = false;
            mIsSms = false;
        }
    }
//水平滑动的动画
    private TranslateAnimation mPhoneRightCallAnim;
    private TranslateAnimation mPhoneRightSmsAnim;

    private void toPhoneRightAnim() {
        mPhoneRightCallAnim = new TranslateAnimation(0, Global.sScreenWidth,
                0, 0);
        mPhoneRightCallAnim.setDuration(1000);
        mPhoneRightCallAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mCallText.clearAnimation();
                mSmsText.clearAnimation();
                mCallText.setVisibility(GONE);
                mIsPhone = false;
                mIsSms = true;
            }
        });

        mPhoneRightSmsAnim = new TranslateAnimation(-Global.sScreenWidth, 0, 0, 0);
        mPhoneRightSmsAnim.setDuration(1000);
        mCallText.setAnimation(null);
        mCallText.startAnimation(mPhoneRightCallAnim);
        mSmsText.setAnimation(null);
        mSmsText.startAnimation(mPhoneRightSmsAnim);
        mSmsText.setVisibility(VISIBLE);
    }

    private TranslateAnimation mPhoneLeftCallAnim;
    private TranslateAnimation mPhoneLeftSmsAnim;

    private void toPhoneLeftAnim() {
        mPhoneLeftCallAnim = new TranslateAnimation(0, -Global.sScreenWidth, 0, 0);
        mPhoneLeftCallAnim.setDuration(1000);
        mPhoneLeftCallAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mCallText.clearAnimation();
                mSmsText.clearAnimation();
                mCallText.setVisibility(GONE);
                mIsPhone = false;
                mIsSms = true;
            }
        });

        mPhoneLeftSmsAnim = new TranslateAnimation(Global.sScreenWidth, 0, 0, 0);
        mPhoneLeftSmsAnim.setDuration(1000);
        mCallText.setAnimation(null);
        mCallText.startAnimation(mPhoneLeftCallAnim);
        mSmsText.setAnimation(null);
        mSmsText.startAnimation(mPhoneLeftSmsAnim);
        mSmsText.setVisibility(VISIBLE);
    }

    private TranslateAnimation mSmsLeftCallAnim;
    private TranslateAnimation mSmsLeftSmsAnim;

    private void toSmsLeftAnim() {
        mSmsLeftCallAnim = new TranslateAnimation(Global.sScreenWidth, 0, 0, 0);
        mSmsLeftCallAnim.setDuration(1000);
        mSmsLeftCallAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mCallText.clearAnimation();
                mSmsText.clearAnimation();
                mSmsText.setVisibility(GONE);
                mIsPhone = true;
                mIsSms = false;
            }
        });

        mSmsLeftSmsAnim = new TranslateAnimation(0, -Global.sScreenWidth, 0, 0);
        mSmsLeftSmsAnim.setDuration(1000);
        mCallText.setAnimation(null);
        mCallText.startAnimation(mSmsLeftCallAnim);
        mCallText.setVisibility(VISIBLE);
        mSmsText.setAnimation(null);
        mSmsText.startAnimation(mSmsLeftSmsAnim);
    }

    private TranslateAnimation mSmsRightCallAnim;
    private TranslateAnimation mSmsRightSmsAnim;

    private void toSmsRightAnim() {
        mSmsRightCallAnim = new TranslateAnimation(-Global.sScreenWidth, 0, 0, 0);
        mSmsRightCallAnim.setDuration(1000);
        mSmsRightCallAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mCallText.clearAnimation();
                mSmsText.clearAnimation();
                mSmsText.setVisibility(GONE);
                mIsPhone = true;
                mIsSms = false;
            }
        });

        mSmsRightSmsAnim = new TranslateAnimation(0, Global.sScreenWidth, 0, 0);
        mSmsRightSmsAnim.setDuration(1000);
        mCallText.setAnimation(null);
        mCallText.startAnimation(mSmsRightCallAnim);
        mCallText.setVisibility(VISIBLE);
        mSmsText.setAnimation(null);
        mSmsText.startAnimation(mSmsRightSmsAnim);
    }

    private void startAnim() {
        TranslateAnimation sliderToRight = new TranslateAnimation(
                -Global.sScreenWidth, 0, 0, 0);
        sliderToRight.setDuration(1500);

        TranslateAnimation sliderToLeft = new TranslateAnimation(
                Global.sScreenWidth, 0, 0, 0);
        sliderToLeft.setDuration(1500);
        
        if (mLeftLight != null && mRightLight != null) {
	        mLeftLight.setAnimation(null);
	        mLeftLight.startAnimation(sliderToRight);
	
	        mRightLight.setAnimation(null);
	        mRightLight.startAnimation(sliderToLeft);
        }
    }

    private void clearAnim() {
    	if (mLeftLight != null && mRightLight != null) {
	        mLeftLight.clearAnimation();
	        mRightLight.clearAnimation();
    	}
    }

    private OnTouchListener mOnTouchListener = new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mCall == 0 || mSms == 0)
                    return true;

                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mInitialX = event.getX();
                    mDistanceX = 0;

                    break;

                case MotionEvent.ACTION_UP:
                    if (mIsPhone) {
                        if (mDistanceX > Global.sScreenWidth / 6) {
                            toPhoneRightAnim();
                        } else if (mDistanceX < -Global.sScreenWidth / 6) {
                            toPhoneLeftAnim();
                        }
                    }

                    if (mIsSms) {
                        if (mDistanceX < -Global.sScreenWidth / 6) {
                            toSmsLeftAnim();
                        } else if (mDistanceX > Global.sScreenWidth / 6) {
                            toSmsRightAnim();
                        }
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    mCurrentX = event.getX();
                    mDistanceX = (int) (mCurrentX - mInitialX);
                    break;

                default:
                    break;
                }

                return true;
            }
        };

    public void toUnlock() {
        if (mIsPhone) {
            Global.sendUnlockWithIntent(mContext, "phone", null, null);
        }

        if (mIsSms) {
            Global.sendUnlockWithIntent(mContext, "sms", null, null);
        }
    }

    public void onResume() {
        if ((mCall != 0) || (mSms != 0)) {
            startAnim();
        }
    }

    public void onPause() {
        if ((mCall != 0) || (mSms != 0)) {
            clearAnim();
        }
    }

    public void onDestroy() {
        if ((mCall != 0) || (mSms != 0)) {
            clearAnim();
        }
        
        if (mBoxBg != null) {
        	mBoxBg = null;
        }
        
        if (mLeftLight != null) {
        	mLeftLight = null;
        }
        
        if (mRightLight != null) {
        	mRightLight = null;
        }
        
        if (mLSlideIcon != null) {
        	mLSlideIcon = null;
        }
        
        if (mRSlideIcon != null) {
        	mRSlideIcon = null;
        }
        
        if (mSmsText != null) {
        	mSmsText = null;
        }
        
        if (mCallText != null) {
        	mCallText = null;
        }
    }
}
