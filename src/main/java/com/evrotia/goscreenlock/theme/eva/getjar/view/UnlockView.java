/*
 * Builds the lock screen from stacked child views and turns a drag from the unlock icon into an
 * action. dispatchTouchEvent starts a drag only near the icon's initial point and feeds each move
 * to onMove, which hit-tests the left style column first, then the right app column, then the
 * unread box, and vibrates once on entering a target. On release, onRelease acts on the target the
 * last move chose and resets the drag state. The refresh and lifecycle methods pass host data and
 * onResume, onPause and onDestroy on to the children.
 */
package com.evrotia.goscreenlock.theme.eva.getjar.view;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evrotia.goscreenlock.theme.eva.getjar.Global;
import com.evrotia.goscreenlock.theme.eva.getjar.R;

/**
 * 锁屏界面: 摆放时钟, 未读, 左右两栏和解锁图标, 处理拖动解锁
 */
public class UnlockView extends FrameLayout {
	/**
	 * Marks no right-column slot; slots are 1 to 7, so 8 is one past the last.
	 */
	private static final int RIGHT_NONE = 8;

	private Context mContext;
	private ClockBgLines mClockBgLines;
	private ClockView mClockView;
	private UnreadView mUnreadView;
	private LeftBlockView mLeftBlockView;
	private MyLinearLayout mRightLayout;
	private RightBlockView mRightBlockView;
	private ImageView mUnlockIcon;
	private DrawLine mDrawLine;

	private boolean mIsMoving = false; //是否在拖动解锁
	private int mLeftStyle = 0; //停在左边的时钟样式
	private int mRightPos = RIGHT_NONE; //停在右边的位置 1-7
	private boolean mInBox = false; //停在未读框
	private boolean mOnTarget = false; //用于只震动一次
	/**
	 * Unread counts from refreshUnread; the unread box is a drop target only while either is
	 * non-zero.
	 */
	private int mCall = 0;
	private int mSms = 0;

	public UnlockView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	private void init() {
		mClockBgLines = new ClockBgLines(mContext);
		// Drawn with ClockView.sStyle before any drag, so the background lines match the clock
		// style already in use.
		mClockBgLines.drawLines(ClockView.sStyle);
		addView(mClockBgLines, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		mClockView = new ClockView(mContext);
		addView(mClockView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		mUnreadView = new UnreadView(mContext);
		addView(mUnreadView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		mLeftBlockView = new LeftBlockView(mContext);
		addView(mLeftBlockView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		//右边的应用栏, 长按进入删除状态, 单击退出
		mRightBlockView = new RightBlockView(mContext);
		mRightLayout = new MyLinearLayout(mContext);
		mRightLayout.addView(mRightBlockView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		mRightLayout.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				mRightBlockView.onDeleteClick();
				return true;
			}
		});
		mRightLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mRightBlockView.onUnDeleteClick();
			}
		});
		// An 80 by 380 dp column pinned to the top right, its top one twentieth of the screen
		// height down. getRightPosition measures slots from this layout's left and top, so
		// changing these moves the hit areas with it.
		LayoutParams rightParam = new LayoutParams(Global.dip2px(80), Global.dip2px(380));
		rightParam.gravity = Gravity.RIGHT | Gravity.TOP;
		rightParam.topMargin = Global.sScreenHeight / 20;
		addView(mRightLayout, rightParam);

		mUnlockIcon = new ImageView(mContext);
		mUnlockIcon.setImageResource(R.drawable.unlock_icon);
		LayoutParams iconParam = new LayoutParams(Global.dip2px(48), Global.dip2px(48));
		iconParam.gravity = Gravity.LEFT | Gravity.TOP;
		// Subtracting half the 48 dp icon size, 24 dp, from each margin centres the icon on the
		// initial drag point.
		iconParam.leftMargin = (int) Constants.INITIAL_POS_X - Global.dip2px(24);
		iconParam.topMargin = (int) Constants.INITIAL_POS_Y - Global.dip2px(24);
		addView(mUnlockIcon, iconParam);

		// Added last, so FrameLayout draws the drag line above every other child.
		mDrawLine = new DrawLine(mContext);
		addView(mDrawLine, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			//从解锁图标开始拖动
			if (Math.abs(x - Constants.INITIAL_POS_X) < Global.dip2px(30)
					&& Math.abs(y - Constants.INITIAL_POS_Y) < Global.dip2px(30)) {
				mIsMoving = true;
				// Cleared so the first target of this drag vibrates even if the previous drag
				// ended on a target.
				mOnTarget = false;
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mIsMoving) {
				onMove(x, y);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		// A cancel is handled like a release, so it still acts on the target under the last point.
		case MotionEvent.ACTION_CANCEL:
			if (mIsMoving) {
				// The final point is hit-tested once more, so releasing on a target counts even
				// without a move event there.
				onMove(x, y);
				onRelease();
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(event);
	}

	private void onMove(float x, float y) {
		mDrawLine.setPosition(x, y);

		int style = getLeftStyle(x, y);
		// The left column has priority: when a style is hit, no right slot or unread box is
		// checked.
		if (style == Constants.STYLE_DIAMOND) {
			mLeftBlockView.setLeftTop();
		} else if (style == Constants.STYLE_TRIANGLE) {
			mLeftBlockView.setLeftMid();
		} else if (style == Constants.STYLE_ROUND) {
			mLeftBlockView.setLeftBottom();
		} else if (mLeftStyle != 0) {
			mLeftBlockView.setLeftGone();
		}
		mLeftStyle = style;

		// setImgLayout and startAnim run only when the slot changes, not on every move inside the
		// same slot.
		int pos = style == 0 ? getRightPosition(x, y) : RIGHT_NONE;
		if (pos != mRightPos) {
			mRightBlockView.setImgLayout(pos);
			if (pos != RIGHT_NONE) {
				mRightBlockView.startAnim();
			}
			mRightPos = pos;
		}

		// The box counts only with no left or right hit and at least one unread call or message,
		// so an empty box never acts.
		mInBox = style == 0 && pos == RIGHT_NONE && (mCall != 0 || mSms != 0) && isInBox(y);

		//到达目标时震动一次
		boolean onTarget = style != 0 || pos != RIGHT_NONE || mInBox;
		// Vibrates only on the change from off-target to on-target and only while
		// RootView.sIsquake is set; moving straight from one target to another does not vibrate
		// again.
		if (onTarget && !mOnTarget && RootView.sIsquake) {
			Global.vibrate(mContext);
		}
		mOnTarget = onTarget;
	}

	private void onRelease() {
		if (mLeftStyle == Constants.STYLE_DIAMOND) {
			mClockView.setDiamondLayout();
		} else if (mLeftStyle == Constants.STYLE_TRIANGLE) {
			mClockView.setTriangleLayout();
		} else if (mLeftStyle == Constants.STYLE_ROUND) {
			mClockView.setRoundLayout();
		}
		// Same priority as onMove: a left style changes the clock layout and redraws its lines
		// instead of unlocking; otherwise the right slot is checked, then the unread box.
		if (mLeftStyle != 0) {
			mClockBgLines.drawLines(mLeftStyle);
		} else if (mRightPos != RIGHT_NONE) {
			mRightBlockView.checkIsUnlock(mRightPos);
		} else if (mInBox) {
			mUnreadView.toUnlock();
		}

		//回到初始位置
		mDrawLine.setPosition(Constants.INITIAL_POS_X, Constants.INITIAL_POS_Y);
		mLeftBlockView.setLeftGone();
		mRightBlockView.setImgLayout(0);
		// Reset so the next ACTION_DOWN starts clean; mOnTarget is cleared when the next drag
		// starts instead.
		mIsMoving = false;
		mLeftStyle = 0;
		mRightPos = RIGHT_NONE;
		mInBox = false;
	}

	//左边的钻石, 三角形, 圆形
	private int getLeftStyle(float x, float y) {
		// The column runs from left minus 10 dp to left plus 50 dp, where left is one sixth of the
		// screen width. The rows are 50 dp bands below the vertical centre: 50 to 100 diamond, 100
		// to 150 triangle, 150 to 200 round. A point 120 dp below the centre inside the column
		// gives triangle.
		int left = Global.sScreenWidth / 6;
		if (x < left - Global.dip2px(10) || x > left + Global.dip2px(50)) {
			return 0;
		}
		float dy = y - Global.sScreenHeight / 2;
		if (dy >= Global.dip2px(50) && dy < Global.dip2px(100)) {
			return Constants.STYLE_DIAMOND;
		} else if (dy >= Global.dip2px(100) && dy < Global.dip2px(150)) {
			return Constants.STYLE_TRIANGLE;
		} else if (dy >= Global.dip2px(150) && dy < Global.dip2px(200)) {
			return Constants.STYLE_ROUND;
		}
		return 0;
	}

	//右边栏的位置, 与 RightBlockView 中每项的上边距一致: 1 桌面, 2 电话, 3 短信, 4-7 自定义
	private int getRightPosition(float x, float y) {
		// Only the column's left edge is checked, so any x to its right counts horizontally.
		if (x < mRightLayout.getLeft()) {
			return RIGHT_NONE;
		}
		int space = Global.dip2px(48);
		// In dp the slots span 10 to 58, 58 to 106, 106 to 154, 159 to 207, 217 to 265, 270 to 318
		// and 323 to 371 below the column's top. A point 160 dp down is slot 4; one 210 dp down
		// falls in a gap and gives RIGHT_NONE.
		int[] tops = { Global.dip2px(10), space + Global.dip2px(10), space * 2 + Global.dip2px(10),
				space * 3 + Global.dip2px(15), space * 4 + Global.dip2px(25),
				space * 5 + Global.dip2px(30), space * 6 + Global.dip2px(35) };
		// getTop and getLeft are only meaningful after the column has been laid out.
		float dy = y - mRightLayout.getTop();
		for (int i = 0; i < tops.length; i++) {
			if (dy >= tops[i] && dy < tops[i] + space) {
				return i + 1;
			}
		}
		return RIGHT_NONE;
	}

	//未读框
	private boolean isInBox(float y) {
		// A 60 dp band starting 25 dp below the vertical centre, with x not checked. It overlaps
		// the left style bands from 50 dp down, where onMove gives the point to the left column.
		float dy = y - Global.sScreenHeight / 2 - Global.dip2px(25);
		return dy >= 0 && dy < Global.dip2px(60);
	}

	public void refreshContentView(int isTime24, boolean isDisplayDate) {
		// Only 1 means 24-hour; any other value gives 12-hour.
		mClockView.updateIsTime24(isTime24 == 1);
		mClockView.setDisplayDate(isDisplayDate);
		mClockView.refreshDateFormat();
		mClockView.updateAlarmInfo();
	}

	public void refreshUnread(int call, int sms) {
		mCall = call;
		mSms = sms;
		mUnreadView.refreshUnread(call, sms);
		// The view is hidden when both counts are zero, the same case in which onMove treats the
		// box as no target.
		mUnreadView.setVisibility(call != 0 || sms != 0 ? View.VISIBLE : View.GONE);
	}

	public void refreshChargeView(int level, int state) {
		mClockView.refreshChargeView(level, state);
	}

	public void onResume() {
		mClockView.onResume();
		mUnreadView.onResume();
		mRightBlockView.onResume();
		mDrawLine.onResume();
	}

	public void onPause() {
		mClockView.onPause();
		mUnreadView.onPause();
		mRightBlockView.onPause();
	}

	public void onDestroy() {
		mClockBgLines.onDestroy();
		mClockView.onDestroy();
		mUnreadView.onDestroy();
		mLeftBlockView.onDestroy();
		mRightBlockView.onDestroy();
		mDrawLine.onDestroy();
	}
}
