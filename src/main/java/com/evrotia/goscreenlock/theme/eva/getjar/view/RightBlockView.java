/*
 * Builds a vertical column of lock-screen unlock targets: three fixed entries (desktop, phone,
 * SMS) and four custom slots filled from a database of chosen apps. The constructor inflates every
 * item from the same layout, records each item's original margins and adds it to this frame.
 * onResume calls initData, which clears the custom slots and refills them from the database, using
 * a theme icon where one matches and a scaled app icon otherwise. Callers move a highlight image
 * to a row with setImgLayout (positions 1–7), pulse it with startAnim and trigger the matching
 * action with checkIsUnlock, which uses the same numbering. onDeleteClick and onUnDeleteClick
 * toggle the static showClose flag, which makes items shake, shows delete buttons and stops the
 * touch listener from dragging.
 */
package com.evrotia.goscreenlock.theme.eva.getjar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evrotia.goscreenlock.theme.eva.getjar.Global;
import com.evrotia.goscreenlock.theme.eva.getjar.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Rows are laid out by fixed margins rather than a linear layout, so each item can be dragged or
 * animated independently and then snapped back to its recorded origin.
 */
public class RightBlockView extends FrameLayout {

	/**
	 * Holds only the four custom slots, in the order that positions 4–7 use; the desktop, phone
	 * and SMS entries live in their own fields.
	 */
	private List<AppView> mUnlockViews; // unlock view 集合

	/** unlock view-start **/
	private AppView mDesktopView; // 回到桌面
	private AppView mPhoneAppView; // 电话
	private AppView mSmsAppView; // 短信
	/** unlock view-end */

	private ImageView mRightMoveBg; // 动画背景
	private Context mContext;
	private DataBaseHandler mDbHandler; // 数据库
	private LayoutInflater mInflater;

	private int mViewWidth; // view宽度
	private int mViewHeight; // view高度

	/**
	 * Static, so its value is shared by every instance of this class; initData, shakeAllViews and
	 * the touch listener all read it to decide whether delete mode is on.
	 */
	protected static boolean showClose = false; // 是否显示删除按钮
	private List<AppInfo> mAppInfos; // 应用信息集合

	/**
	 * Public; set true on each ACTION_MOVE and false on ACTION_UP or ACTION_CANCEL, even in delete
	 * mode.
	 */
	public boolean mIsTouch = false; // 是否手动移动

	/**
	 * Target size for fallback app icons in checkReplaceIcon; theme icons from getReplaceIcon are
	 * used at their own size.
	 */
	private int mScaleWidth = Global.dip2px(40); // 图标宽度
	private int mScaleHeight = Global.dip2px(40); // 图标高度

	/**
	 * Single params object for mRightMoveBg; setImgLayout edits its topMargin in place and
	 * reapplies it.
	 */
	private FrameLayout.LayoutParams mMoveParam;

	/**
	 * Left margin of the dragged view at ACTION_DOWN; moveView will not move the view left of this
	 * value.
	 */
	private int mLeftMargin = 0; // 左边距离
	/**
	 * Vertical step between rows; each item's top margin is a multiple of this plus a small dp
	 * offset.
	 */
	private int mSpace = Global.dip2px(48);

	/** 删除应用点击事件 */
	private View.OnClickListener mDeleteClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Finds the slot that owns the clicked delete button by identity, removes its record
			// by class name and reloads; because initData fills slots by list index, the remaining
			// apps move up into earlier slots.
			if (mUnlockViews != null) {
				for (AppView appView : mUnlockViews) {
					if (v == appView.deleteView) { // 删除
						if (mDbHandler != null) {
							AppInfo appInfo = appView.appInfo;
							if (appInfo != null) {
								mDbHandler.deleteAppInfo(appInfo.className);
								initData(); // 更新数据
							}
						}
						break;
					}
				}
			}

		}
	};

	/**
	 * Touch x at ACTION_DOWN, in the touched view's own coordinates.
	 */
	private int mStartX = 0; // 开始拖动的X位置,用于判断是左移还是又移
	private int mDisX = 0; // 偏移量
	/**
	 * Counts consecutive move events past mUnlockMargin; vibration fires only when it equals 1, so
	 * one crossing gives one buzz.
	 */
	private int mFlag = 0; // 防止移动时震动多次

	/**
	 * Example: a 1080 px wide screen gives 1080/15 = 72, then (1080 - 72) / 2 = 504 px of left
	 * margin to reach the unlock point.
	 */
	private int mUnlockMargin = (Global.sScreenWidth - Global.sScreenWidth / 15) / 2; // 达到此宽度时解锁
	/** 拖动区域的事件 */
	private View.OnTouchListener mTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			// getX is relative to the touched view, so mStartX and x share that frame.
			int x = (int) event.getX();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				mStartX = x; // 开始拖动的左边距离
				// Remembered as the lower bound for moveView during this drag.
				mLeftMargin = v.getLeft();
				break;

			case MotionEvent.ACTION_MOVE:
				mIsTouch = true;
				// Returning false in delete mode reports the move as not handled and skips
				// moveView and the vibration check.
				if (showClose) { // 显示小关闭时不能移动
					return false;
				}
				// moveView must run before checkRightBeyond, because the check reads the left
				// margin that moveView has just written.
				mDisX = x - mStartX;
				moveView(v);
				checkRightBeyond(v);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mIsTouch = false;
				if (showClose) { // 显示小关闭时不能移动
					return false;
				}
				break;
			}
			return true;
		}
	};

	public void onPause() {
	}

	/**
	 * Reloads slot contents from the database each time the view resumes, so records added or
	 * removed elsewhere are shown.
	 */
	public void onResume() {
		initData();
	}

	/**
	 * Only drops references and empties the lists; the child views stay attached to this frame.
	 * Later calls that touch mDesktopView, mPhoneAppView or mSmsAppView without a null check need
	 * these fields to be set.
	 */
	public void onDestroy() {
		if (mUnlockViews != null) {
			mUnlockViews.clear();
			mUnlockViews = null;
		}
		if (mAppInfos != null) {
			mAppInfos.clear();
			mAppInfos = null;
		}

		if (mDesktopView != null) {
			mDesktopView = null;
		}

		if (mPhoneAppView != null) {
			mPhoneAppView = null;
		}

		if (mSmsAppView != null) {
			mSmsAppView = null;
		}
	}

	public RightBlockView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * The database handler must exist before initViews, because later initData calls read from it.
	 */
	private void init(Context context) {
		mContext = context;
		mDbHandler = new DataBaseHandler(mContext);
		initViews();
	}

	/**
	 * initCustomView must fill mUnlockViews before addUnlockViews reads indexes 0 to 3, and
	 * initDesktop adds mRightMoveBg first so it is drawn beneath every item.
	 */
	private void initViews() {
		mUnlockViews = new ArrayList<AppView>();
		mInflater = LayoutInflater.from(mContext);
		initDesktop();
		initPhone();
		initSms();
		initCustomView();
		addUnlockViews();
	}

	/** 加载桌面 */
	private void initDesktop() {
		// The highlight starts with its top margin at screen height, below the visible area, until
		// setImgLayout picks a row.
		mRightMoveBg = new ImageView(mContext);
		mRightMoveBg.setImageResource(R.drawable.icon_choice);
		mMoveParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		mMoveParam.gravity = Gravity.LEFT | Gravity.TOP;
		mMoveParam.leftMargin = 0;
		mMoveParam.topMargin = Global.sScreenHeight;
		mRightMoveBg.setLayoutParams(mMoveParam);
		addView(mRightMoveBg);

		mDesktopView = new AppView();
		// Inflated without a parent; real FrameLayout params are attached later in addUnlockViews.
		View desktopView = mInflater.inflate(R.layout.unlock_item, null);
		mDesktopView.parentLayout = desktopView;
		mDesktopView.iconView = desktopView.findViewById(R.id.app_icon);
		mDesktopView.plusView = desktopView.findViewById(R.id.app_plus);
		mDesktopView.deleteView = desktopView.findViewById(R.id.app_delete);
		mDesktopView.colorLayout = desktopView.findViewById(R.id.color_layout);
		// Fixed entries never show the plus marker; only custom slots switch between plus and
		// delete.
		mDesktopView.plusView.setVisibility(View.GONE);

		mDesktopView.iconView.setBackgroundResource(R.drawable.icon_locker);
		// checkIsUnlock tests isDesktop first, so this item always sends the plain unlock.
		mDesktopView.isDesktop = true;
	}

	/** 加载 */
	private void initPhone() {
		mPhoneAppView = new AppView();
		View phoneLayout = mInflater.inflate(R.layout.unlock_item, null);
		mPhoneAppView.parentLayout = phoneLayout;
		mPhoneAppView.iconView = phoneLayout.findViewById(R.id.app_icon);
		mPhoneAppView.plusView = phoneLayout.findViewById(R.id.app_plus);
		mPhoneAppView.deleteView = phoneLayout.findViewById(R.id.app_delete);
		mPhoneAppView.colorLayout = phoneLayout.findViewById(R.id.color_layout);
		mPhoneAppView.plusView.setVisibility(View.GONE);

		mPhoneAppView.iconView.setBackgroundResource(R.drawable.icon_phone);
		mPhoneAppView.isDialer = true;
	}

	/** 加载 */
	private void initSms() {
		mSmsAppView = new AppView();
		View smsLayout = mInflater.inflate(R.layout.unlock_item, null);
		mSmsAppView.parentLayout = smsLayout;
		mSmsAppView.iconView = smsLayout.findViewById(R.id.app_icon);
		mSmsAppView.plusView = smsLayout.findViewById(R.id.app_plus);
		mSmsAppView.deleteView = smsLayout.findViewById(R.id.app_delete);
		mSmsAppView.colorLayout = smsLayout.findViewById(R.id.color_layout);
		mSmsAppView.plusView.setVisibility(View.GONE);

		mSmsAppView.iconView.setBackgroundResource(R.drawable.icon_sms);
		mSmsAppView.isMessager = true;
	}

	/** 添加自定义view */
	private void initCustomView() {
		//增加4个view
		for	(int i = 0; i < 4; i ++ ) {
			AppView appView = new AppView();
			View itemLayout = mInflater.inflate(R.layout.unlock_item, null);
			appView.parentLayout = itemLayout;
			appView.iconView = itemLayout.findViewById(R.id.app_icon);
			appView.plusView = itemLayout.findViewById(R.id.app_plus);
			appView.deleteView = itemLayout.findViewById(R.id.app_delete);
			appView.colorLayout = itemLayout.findViewById(R.id.color_layout);

			// Only custom slots get the delete listener; the fixed entries cannot be removed.
			appView.isCustom = true;
			appView.deleteView.setOnClickListener(mDeleteClickListener);
			mUnlockViews.add(appView);
		}
	}

	private void addUnlockViews() {
		// Row tops are 10 dp, mSpace + 10 dp and 2·mSpace + 10 dp for the fixed items, then
		// 3·mSpace + 15, 4·mSpace + 25, 5·mSpace + 30 and 6·mSpace + 35 dp for the custom slots.
		// At density 2, mSpace is 96 px, so the first custom slot sits at 288 + 30 = 318 px.
		FrameLayout.LayoutParams desktopParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		desktopParam.gravity = Gravity.LEFT | Gravity.TOP;
		desktopParam.leftMargin = Global.dip2px(14);
		desktopParam.topMargin = Global.dip2px(10);
		mDesktopView.parentLayout.setLayoutParams(desktopParam);
		// Originals are kept so resetCustomView and springbackAnimation can put the item back
		// after a drag.
		mDesktopView.originalLeftMargin = desktopParam.leftMargin;
		mDesktopView.originalTopMargin = desktopParam.topMargin;


		FrameLayout.LayoutParams phoneParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		phoneParam.gravity = Gravity.LEFT | Gravity.TOP;
		phoneParam.leftMargin = Global.dip2px(14);
		phoneParam.topMargin = mSpace + Global.dip2px(10);
		mPhoneAppView.parentLayout.setLayoutParams(phoneParam);
		mPhoneAppView.originalLeftMargin = phoneParam.leftMargin;
		mPhoneAppView.originalTopMargin = phoneParam.topMargin;


		FrameLayout.LayoutParams smsParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		smsParam.gravity = Gravity.LEFT | Gravity.TOP;
		smsParam.leftMargin = Global.dip2px(14);
		smsParam.topMargin = mSpace * 2 + Global.dip2px(10);
		mSmsAppView.parentLayout.setLayoutParams(smsParam);
		mSmsAppView.originalLeftMargin = smsParam.leftMargin;
		mSmsAppView.originalTopMargin = smsParam.topMargin;

		// FrameLayout draws later children on top, so this add order decides which item covers
		// another when they overlap while shaking or dragging.
		addView(mPhoneAppView.parentLayout);
		addView(mDesktopView.parentLayout);
		addView(mSmsAppView.parentLayout);

		/**  unlock_layout */

		FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layoutParam.gravity = Gravity.TOP | Gravity.LEFT;
		layoutParam.leftMargin = Global.dip2px(14);
		layoutParam.topMargin = mSpace * 3 + Global.dip2px(15);
		mUnlockViews.get(0).parentLayout.setLayoutParams(layoutParam);
		mUnlockViews.get(0).originalLeftMargin = layoutParam.leftMargin;
		mUnlockViews.get(0).originalTopMargin = layoutParam.topMargin;

		FrameLayout.LayoutParams layoutParam1 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layoutParam1.gravity = Gravity.TOP | Gravity.LEFT;
		layoutParam1.leftMargin = Global.dip2px(14);
		layoutParam1.topMargin = mSpace * 4 + Global.dip2px(25);
		mUnlockViews.get(1).parentLayout.setLayoutParams(layoutParam1);
		mUnlockViews.get(1).originalLeftMargin = layoutParam1.leftMargin;
		mUnlockViews.get(1).originalTopMargin = layoutParam1.topMargin;

		addView(mUnlockViews.get(1).parentLayout);
		addView(mUnlockViews.get(0).parentLayout);

		FrameLayout.LayoutParams layoutParam2 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layoutParam2.gravity = Gravity.TOP | Gravity.LEFT;
		layoutParam2.leftMargin = Global.dip2px(14);
		layoutParam2.topMargin = mSpace * 5 + Global.dip2px(30);
		mUnlockViews.get(2).parentLayout.setLayoutParams(layoutParam2);
		mUnlockViews.get(2).originalLeftMargin = layoutParam2.leftMargin;
		mUnlockViews.get(2).originalTopMargin = layoutParam2.topMargin;

		FrameLayout.LayoutParams layoutParam3 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layoutParam3.gravity = Gravity.TOP | Gravity.LEFT;
		layoutParam3.leftMargin = Global.dip2px(14);
		layoutParam3.topMargin = mSpace * 6 + Global.dip2px(35);
		mUnlockViews.get(3).parentLayout.setLayoutParams(layoutParam3);
		mUnlockViews.get(3).originalLeftMargin = layoutParam3.leftMargin;
		mUnlockViews.get(3).originalTopMargin = layoutParam3.topMargin;

		addView(mUnlockViews.get(3).parentLayout);
		addView(mUnlockViews.get(2).parentLayout);
	}

	/**
	 * 设置移动的高度
	 */
	public void setImgLayout(int position) {
		// Each highlight offset is 10 dp above its item's top margin; for example custom-1 uses
		// 3·mSpace + 5 dp against the item's 3·mSpace + 15 dp.
		switch (position) {
		case 0: // 去掉动画
			// Only case 0 clears the pulse; case 8 moves the highlight off-screen but leaves any
			// running animation going.
			mRightMoveBg.clearAnimation();
			mMoveParam.topMargin = Global.sScreenHeight;
			break;
		case 1: // desktop
			mMoveParam.topMargin = 0;
			break;
		case 2: // phone
			mMoveParam.topMargin = mSpace;
			break;
		case 3: // sms
			mMoveParam.topMargin = mSpace * 2;
			break;
		case 4: // custom-1
			mMoveParam.topMargin = mSpace * 3 + Global.dip2px(5);
			break;
		case 5: // custom-2
			mMoveParam.topMargin = mSpace * 4 + Global.dip2px(15);
			break;
		case 6: // custom-3
			mMoveParam.topMargin = mSpace * 5 + Global.dip2px(20);
			break;
		case 7: // custom-4
			mMoveParam.topMargin = mSpace * 6 + Global.dip2px(25);
			break;

		case 8: // 移出屏幕
			mMoveParam.topMargin = Global.sScreenHeight;
			break;

		// An unknown position keeps the current topMargin but still reapplies the params.
		default:
			break;
		}
		mRightMoveBg.setLayoutParams(mMoveParam);
	}

	/**
	 * 开始动画
	 */
	public void startAnim() {
		// This constructor treats the pivot as absolute pixels, so the image grows from half to
		// full size about a point 35 dp in from its top-left corner; a repeat count of -1 repeats
		// forever, restarting each second.
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f,1.0f ,0.5f,1.0f ,
				Global.dip2px(35) , Global.dip2px(35));
		scaleAnimation.setDuration(1000);
		scaleAnimation.setRepeatCount(-1);
		mRightMoveBg.setAnimation(null);
		mRightMoveBg.startAnimation(scaleAnimation);
	}

	/**
	 * 设置自定义区域图标
	 */
	private void initData() {
		// Resetting first returns every slot to empty with the plus shown, so slots beyond the
		// record count stay empty.
		resetCustomView();
		// Record i goes into slot i, so the query must return at most four records; a fifth would
		// make mUnlockViews.get throw.
		mAppInfos = mDbHandler.queryAllFromFilter();
		if (mAppInfos != null && mUnlockViews != null) {
			int num = mAppInfos.size();
			for (int i = 0; i < num; i++) {
				AppInfo appInfo = mAppInfos.get(i);
				AppView appView = mUnlockViews.get(i);
				if (appView != null) {
					if (appInfo != null) {
						// If delete mode is already on, filled slots show their delete button
						// right away.
						if (showClose) {
							appView.plusView.setVisibility(View.GONE);
							appView.deleteView.setVisibility(View.VISIBLE);

						} else {
							appView.plusView.setVisibility(View.GONE);
							appView.deleteView.setVisibility(View.GONE);
						}
						appView.appInfo = appInfo;
						checkReplaceIcon(appView, appInfo);

						// A stored app recognised as a dialer or messaging app is flagged, so
						// checkIsUnlock sends the "phone" or "sms" unlock for it instead of
						// launching it by class name.
						if (Global.isDialApp(mContext, appInfo.packageName, appInfo.className)) {
							appView.isDialer = true;
						}

						if (Global.isMessageApp(mContext, appInfo.packageName, appInfo.className)) {
							appView.isMessager = true;
						}
					} else {
						appView.plusView.setVisibility(View.VISIBLE);
						appView.deleteView.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	/**
	 * 恢复view布局
	 */
	private void resetCustomView() {
		// All seven items return to their recorded margins; only the custom slots also lose their
		// icon, record and dialer or messager flags.
		if (mDesktopView != null) {
			FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) mDesktopView.parentLayout.getLayoutParams();
			param.leftMargin = mDesktopView.originalLeftMargin;
			param.topMargin = mDesktopView.originalTopMargin;
			mDesktopView.parentLayout.setLayoutParams(param);
		}

		if (mPhoneAppView != null) {
			FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) mPhoneAppView.parentLayout.getLayoutParams();
			param.leftMargin = mPhoneAppView.originalLeftMargin;
			param.topMargin = mPhoneAppView.originalTopMargin;
			mPhoneAppView.parentLayout.setLayoutParams(param);
		}

		if (mSmsAppView != null) {
			FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) mSmsAppView.parentLayout.getLayoutParams();
			param.leftMargin = mSmsAppView.originalLeftMargin;
			param.topMargin = mSmsAppView.originalTopMargin;
			mSmsAppView.parentLayout.setLayoutParams(param);
		}

		if (mUnlockViews != null) {
			int num = mUnlockViews.size();
			for (int i = 0; i < num; i++) {
				AppView appView = mUnlockViews.get(i);
				appView.iconView.setImageBitmap(null);
				appView.appInfo = null;
				appView.isDialer = false;
				appView.isMessager = false;
				FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) appView.parentLayout.getLayoutParams();
				param.leftMargin = appView.originalLeftMargin;
				param.topMargin = appView.originalTopMargin;
				appView.parentLayout.setLayoutParams(param);
				appView.plusView.setVisibility(View.VISIBLE);
				appView.deleteView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 换图标
	 */
	private void checkReplaceIcon(AppView appView, AppInfo appInfo) {
		// Theme icon first; if none matches, the app's own icon is scaled to 40 dp square. If both
		// are null the image is cleared.
		if (appView != null && appInfo != null) {

			Bitmap iconBitmap = getReplaceIcon(appInfo.packageName, appInfo.className);
			if (iconBitmap == null) { // 原图
				iconBitmap = scaleBitmap(appInfo.icon, mScaleWidth, mScaleHeight);
			}
			appView.iconView.setImageBitmap(iconBitmap);
		}
	}

	/**
	 * 选择替换主题的图标
	 */
	private Bitmap getReplaceIcon(String packageName, String className) {
		Bitmap iconBitmap = null;
		// The lookup key is the package name and class name joined with "/".
		String iconName = AppIconData.matching(packageName + "/" + className);

		// A missing or empty icon name, or no context, gives null so the caller falls back to the
		// app icon.
		if (iconName == null || iconName.equals("") || mContext == null) {
			iconBitmap = null;
		} else {
			MyBitmapDrawable bitmapDrawable = Global.getDrawable(mContext, iconName);
			if (bitmapDrawable != null) {
				iconBitmap = bitmapDrawable.getBitmap();
			}
		}
		return iconBitmap;
	}

	private Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		if (bitmap != null) {
			// Produces a bitmap of exactly width × height with filtering, without keeping the
			// aspect ratio.
			return Bitmap.createScaledBitmap(bitmap, width, height, true);
		} else {
			return null;
		}
	}

	/**
	 * 删除所有应用事件
	 */
	public void onDeleteClick() {
		// The flag is set before shaking, so initData and the touch listener see delete mode at
		// once.
		showClose = true;
		shakeAllViews();
	}

	/**
	 * 完成事件
	 */
	public void onUnDeleteClick() {
		showClose = false;
		stopShaking();
	}

	/**
	 * 摇动所有区域
	 */
	private void shakeAllViews() {
		// The fixed items shake too but never get a delete button.
		startShake(mDesktopView.parentLayout);
		startShake(mPhoneAppView.parentLayout);
		startShake(mSmsAppView.parentLayout);
		if (mUnlockViews != null) {
			for (AppView appView : mUnlockViews) {
				if (appView.appInfo != null) {
					appView.plusView.setVisibility(View.GONE);
					appView.deleteView.setVisibility(View.VISIBLE);
				} else {
					appView.plusView.setVisibility(View.VISIBLE);
					appView.deleteView.setVisibility(View.GONE);
				}
				startShake(appView.parentLayout);
			}
		}
	}

	/** 开始震动 */
	private void startShake(View v) {
		if (v != null) {
			// Random pivots in 0–1 of the view's size and a duration from 100 to 129 ms
			// (nextInt(30) + 100) keep the items from wobbling in step; each swings between -1 and
			// +1 degrees, reversing forever.
			Random rand = new Random();
			float fromDegree = -1.0f;
			float toDegree = 1.0f;
			float pivotXValue = rand.nextFloat();
			float pivotYValue = rand.nextFloat();
			final int ANIMATION_MIN_DURATION = 100;
			final int ANIMATION_MAX_DURATION = 130;
			int duration = rand.nextInt(ANIMATION_MAX_DURATION - ANIMATION_MIN_DURATION) + ANIMATION_MIN_DURATION;
			RotateAnimation ra = new RotateAnimation(fromDegree, toDegree, Animation.RELATIVE_TO_SELF, pivotXValue,
					Animation.RELATIVE_TO_SELF, pivotYValue);
			ra.setDuration(duration);
			ra.setRepeatCount(Animation.INFINITE);
			ra.setRepeatMode(Animation.REVERSE);
			ra.setInterpolator(mContext, android.R.anim.accelerate_decelerate_interpolator);
			// Clearing first replaces any shake already running on this view.
			v.clearAnimation();
			v.startAnimation(ra);
		}
	}

	/**
	 * 停止震动
	 */
	protected void stopShaking() {
		// Null checks allow this to run after onDestroy has dropped the fields.
		if (mDesktopView != null && mDesktopView.parentLayout != null) {
			mDesktopView.parentLayout.clearAnimation();
		}
		if (mPhoneAppView != null && mPhoneAppView.parentLayout != null) {
			mPhoneAppView.parentLayout.clearAnimation();
		}
		if (mSmsAppView != null && mSmsAppView.parentLayout != null) {
			mSmsAppView.parentLayout.clearAnimation();
		}
		if (mUnlockViews != null) {
			for (AppView appView : mUnlockViews) {
				if (appView.parentLayout != null) {
					appView.parentLayout.clearAnimation();
					// Filled slots keep the plus hidden; empty ones show it again now that delete
					// mode is over.
					if (appView.appInfo == null) {
						appView.plusView.setVisibility(View.VISIBLE);
					}
					appView.deleteView.setVisibility(View.GONE);

				}
			}
		}
	}

	/**
	 * 检测是否达到解锁的宽度
	 */
	private void checkRightBeyond(View v) {
		// The counter grows on every move event past the threshold and is reset to 0 once the view
		// is dragged back below it, so crossing again gives another buzz; RootView.sIsquake gates
		// the buzz itself.
		if (v != null) {
			FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) v.getLayoutParams();
			if (param.leftMargin >= mUnlockMargin) { // 达到解锁宽度
				mFlag++;
				if (mFlag == 1) { // 达到解锁时震动,防止震动多次
					if (RootView.sIsquake) {
						Global.vibrate(mContext);
					}
				}
			} else if (mFlag != 0) { // 初始化
				mFlag = 0;
			}
		}
	}

	/**
	 * 选取点击区域,执行解锁
	 */
	public void checkIsUnlock(int position) {
		// Positions outside 1–7 leave appView null and nothing happens.
		AppView appView = null;
		if (position == 1) { // desktop
			appView = mDesktopView;
		} else if (position == 2) { // phone
			appView = mPhoneAppView;
		} else if (position == 3) { // sms
			appView = mSmsAppView;
		} else if (position == 4) { // app-1
			appView = mUnlockViews.get(0);
		} else if (position == 5) { // app-2
			appView = mUnlockViews.get(1);
		} else if (position == 6) { // app-3
			appView = mUnlockViews.get(2);
		} else if (position == 7) { // app-4
			appView = mUnlockViews.get(3);
		}

		if (appView != null) {
			// Flags are tested in a fixed order: desktop, then dialer, then messager, then the
			// stored app. For example, position 5 holding a dialing app sends "phone".
			if (appView.isDesktop) { // 桌面
				Global.sendUnlockWithIntent(mContext, null, null, null);
			} else if (appView.isDialer) { // 电话
				Global.sendUnlockWithIntent(mContext, "phone", null, null);
			} else if (appView.isMessager) { // 短信
				Global.sendUnlockWithIntent(mContext, "sms", null, null);
			} else {
				AppInfo appInfo = appView.appInfo;
				if (appInfo != null) { // 其他应用
					Global.sendUnlockWithIntent(mContext, null, appInfo.packageName, appInfo.className);
				} else { // 为添加时,到所有应用列表中
					// An empty custom slot opens the app list instead of unlocking.
					Global.startAppList(mContext);
				}
			}
		}
	}

	/**
	 * 移动时的布局
	 */
	private void moveView(View v) {
		// Adds the move offset to the current margin, then clamps it. Example: start margin 28,
		// offset 30 gives 58, which is kept unless it passes mRightbeyond. A result below the
		// start margin is written back only into the params object, without the setLayoutParams
		// call.
		if (v != null) {
			FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) v.getLayoutParams();
			param.leftMargin += mDisX;
			if (param.leftMargin < mLeftMargin) { // 左边为初始值
				param.leftMargin = mLeftMargin;
			} else {
				if (param.leftMargin < 0) { // 左边不能小于0
					param.leftMargin = 0;
				} else if (param.leftMargin > mRightbeyond) { // 右边的边界
					param.leftMargin = mRightbeyond;
				}
				v.setLayoutParams(param);
				v.invalidate();
			}
		}
	}

	/**
	 * 释放后回弹动画效果
	 */
	private void springbackAnimation(final AppView appView) {
		if (appView != null) {
			final FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) appView.parentLayout.getLayoutParams();
			// Deltas are the negated offsets from the original margins. Example: leftMargin 300
			// with original 28 gives fromXDelta -272 and toXDelta 0.
			int fromXDelta = -(param.leftMargin - appView.originalLeftMargin);
			int toXDelta = 0;
			int fromYDelta = -(param.topMargin - appView.originalTopMargin);
			int toYDelta = 0;
			TranslateAnimation localTranslateAnimation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
			localTranslateAnimation.setDuration(200);
			localTranslateAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					if (appView != null) {
						// At the end the real margins are set back to the originals and the
						// temporary translation is cleared.
						param.leftMargin = appView.originalLeftMargin;
						param.topMargin = appView.originalTopMargin;
						appView.parentLayout.setLayoutParams(param);
						requestLayout();
						appView.parentLayout.clearAnimation();
					}
				}
			});
			appView.parentLayout.setAnimation(null);
			appView.parentLayout.startAnimation(localTranslateAnimation);
		}
	}

	/**
	 * 0 means the limit has not been computed yet; onSizeChanged sets it once.
	 */
	private int mRightbeyond = 0; // 移动到最右边距离

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Width and height are taken from the first non-zero size only, and later size changes are
		// ignored.
		if (mViewWidth == 0) {
			mViewWidth = w;
		}

		if (mViewHeight == 0) {
			mViewHeight = h;
		}

		if (mRightbeyond == 0) {
			// Example: view width 1080, screen width 1080 and density 3 give 1080 - 72 - 300 = 708
			// px as the furthest left margin a dragged view can reach.
			mRightbeyond = mViewWidth - Global.sScreenWidth / 15 - Global.dip2px(100); // 右移的最大距离
		}
	}
}
