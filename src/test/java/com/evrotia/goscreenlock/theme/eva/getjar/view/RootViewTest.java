/*
 * Hosts a RootView in a plain Robolectric activity and feeds it a start bundle, monitor bundles
 * and synthetic touches. It then checks what is on screen by walking the view tree for shown
 * views, and what left the view by reading the application's broadcast and started intents. Touch
 * points are computed from Global.sScreenWidth, sScreenHeight and dip2px, so they follow the
 * layout positions and must change with them. Static fields keep their values from test to test,
 * which is why setUp resets the clock style and the close flag.
 */
package com.evrotia.goscreenlock.theme.eva.getjar.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.eva.getjar.Global;
import com.evrotia.goscreenlock.theme.eva.getjar.R;
import com.evrotia.goscreenlock.theme.eva.getjar.TimeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The lock screen as the host drives it: a bundle, monitor changes, then touches. */
@RunWith(RobolectricTestRunner.class)
public class RootViewTest {
	private Application mApp;
	private RootView mRootView;

	@Before
	public void setUp() {
		mApp = RuntimeEnvironment.getApplication();
		// dropOnRoundShapeSwitchesClockStyle changes this static, so it is set back before every
		// test.
		ClockView.sStyle = Constants.STYLE_DIAMOND;
		RightBlockView.showClose = false;
	}

	@After
	public void tearDown() {
		mRootView.onPause();
		mRootView.onDestroy();
	}

	/**
	 * Calls onStart with the bundle, then onResume, then idles the main looper so posted work runs
	 * before the test reads the screen. istime24 1 gives a five-child HH:mm clock and 0 a
	 * six-child one; batterystate 1 shows the 57% level with the charge animation running, and a
	 * later batterystate 0 hides the percentage.
	 */
	private void start(int time24, boolean displayDate, int call, int sms, int state) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		mRootView = new RootView(activity);
		activity.setContentView(mRootView);
		Bundle bundle = new Bundle();
		bundle.putBoolean("isdisplaydate", displayDate);
		bundle.putString("dateformat", "yyyy/MM/dd");
		bundle.putBoolean("isquake", true);
		bundle.putInt("istime24", time24);
		bundle.putInt("call", call);
		bundle.putInt("sms", sms);
		bundle.putInt("batterystate", state);
		bundle.putInt("batterylevel", 57);
		mRootView.onStart(bundle);
		mRootView.onResume();
		idle();
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String now(String format) {
		return new SimpleDateFormat(format, Locale.US).format(new Date());
	}

	private <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
		// isShown is false when the view or any ancestor is not visible, so hidden date or unread
		// texts are left out, which the assertFalse checks rely on.
		if (type.isInstance(view) && view.isShown()) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				find(((ViewGroup) view).getChildAt(i), type, found);
			}
		}
		return found;
	}

	private List<String> texts() {
		List<String> texts = new ArrayList<String>();
		for (TextView view : find(mRootView, TextView.class, new ArrayList<TextView>())) {
			texts.add(view.getText().toString());
		}
		return texts;
	}

	private TimeView timeView() {
		return find(mRootView, TimeView.class, new ArrayList<TimeView>()).get(0);
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		mRootView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	// drags the unlock line from the icon to x, y and lets go there
	private void drag(float x, float y) {
		// A single move jumps straight from the start point to the target before the release.
		touch(MotionEvent.ACTION_DOWN, Constants.INITIAL_POS_X, Constants.INITIAL_POS_Y);
		touch(MotionEvent.ACTION_MOVE, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		idle();
	}

	private View rightColumn() {
		// The fifth child of the root's first child; a change to the layout order moves every
		// point that rightItem computes.
		return ((ViewGroup) mRootView.getChildAt(0)).getChildAt(4);
	}

	// a point on item 1..7 of the right column
	private float[] rightItem(int position) {
		// Item tops are in dp; the point is 30 dp into the column and 20 dp below the item's top,
		// so item 2 lands at the column top plus dip2px(78).
		int[] tops = { 10, 58, 106, 159, 217, 270, 323 };
		View column = rightColumn();
		return new float[] { column.getLeft() + Global.dip2px(30),
				column.getTop() + Global.dip2px(tops[position - 1] + 20) };
	}

	private Intent lastUnlock() {
		Intent last = null;
		// Broadcasts pile up over the test, so the last unlock intent is the newest; null means
		// none was sent.
		for (Intent intent : shadowOf(mApp).getBroadcastIntents()) {
			if (Global.ACTION_UNLOCK.equals(intent.getAction())) {
				last = intent;
			}
		}
		return last;
	}

	@Test
	public void showsClockUnreadAndChargeAndUpdatesOnTick() {
		start(1, true, 2, 0, 1);
		List<String> texts = texts();
		assertTrue(texts.contains(now("yyyy/MM/dd")));
		assertTrue(texts.contains(now("EEEE")));
		assertTrue(texts.contains("57%"));
		assertTrue(texts.contains(mApp.getString(R.string.miss_call, 2)));
		assertEquals(5, timeView().getChildCount()); // HH:mm
		ChargeView charge = find(mRootView, ChargeView.class, new ArrayList<ChargeView>()).get(0);
		assertTrue(((AnimationDrawable) charge.getChildAt(0).getBackground()).isRunning());

		// sDateFormat is static and set directly; the TIME_TICK broadcast should redraw the date
		// with the new pattern.
		RootView.sDateFormat = "yyyy";
		mApp.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		idle();
		assertTrue(texts().contains(now("yyyy")));
	}

	@Test
	@Config(qualifiers = "zh")
	public void chineseLocaleShowsWeekdayFromArray() {
		start(1, true, 0, 0, 0);
		String[] week = mApp.getResources().getStringArray(R.array.week);
		// DAY_OF_WEEK runs from 1 for Sunday, so minus one indexes the week array from 0.
		assertTrue(texts().contains(week[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1]));
	}

	@Test
	public void hostSettingsAndMonitorChangesShow() {
		start(0, false, 0, 0, 1);
		assertEquals(6, timeView().getChildCount()); // hh:mm and AM or PM
		assertFalse(texts().contains(now("yyyy/MM/dd")));
		assertFalse(texts().contains(now("EEEE")));
		assertFalse(texts().contains(mApp.getString(R.string.unread_sms, 3)));

		Bundle monitor = new Bundle();
		monitor.putString("type", "sms");
		monitor.putInt("param", 3);
		mRootView.onMonitor(monitor);
		// The same bundle is reused: putString and putInt overwrite type and param, so the second
		// call sends batterystate 0.
		monitor.putString("type", "batterystate");
		monitor.putInt("param", 0);
		mRootView.onMonitor(monitor);
		assertTrue(texts().contains(mApp.getString(R.string.unread_sms, 3)));
		assertFalse(texts().contains("57%"));
	}

	@Test
	public void swipeInUnreadBoxFlipsToSmsAndReleaseThereUnlocksToIt() {
		start(1, true, 2, 3, 0);
		assertTrue(texts().contains(mApp.getString(R.string.miss_call, 2)));
		// Half the screen height plus 50 dp is taken as a point inside the unread box; the swipe
		// from x 20 to x 150 there flips it from calls to sms, and idling two seconds lets the
		// flip finish.
		float y = Global.sScreenHeight / 2 + Global.dip2px(50);
		touch(MotionEvent.ACTION_DOWN, 20, y);
		touch(MotionEvent.ACTION_MOVE, 150, y);
		touch(MotionEvent.ACTION_UP, 150, y);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(texts().contains(mApp.getString(R.string.unread_sms, 3)));
		assertFalse(texts().contains(mApp.getString(R.string.miss_call, 2)));

		// Releasing on the unread box while it shows sms is expected to unlock with type sms.
		drag(Global.sScreenWidth / 2, y);
		assertEquals("sms", lastUnlock().getStringExtra("type"));
	}

	@Test
	public void dragToPhoneUnlocksToPhoneAndEmptySlotOpensAppList() {
		start(1, true, 0, 0, 0);
		float[] phone = rightItem(2);
		drag(phone[0], phone[1]);
		assertEquals("phone", lastUnlock().getStringExtra("type"));
		Vibrator vibrator = (Vibrator) mApp.getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(shadowOf(vibrator).getMilliseconds() > 0);

		// No app is stored in this test, so item 4 is an empty slot and the drop starts
		// AppListMultiple.
		float[] slot = rightItem(4);
		drag(slot[0], slot[1]);
		Intent started = shadowOf(mApp).getNextStartedActivity();
		assertEquals(AppListMultiple.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void dropOnRoundShapeSwitchesClockStyle() {
		start(1, true, 0, 0, 0);
		// A sixth of the width plus 20 dp, and half the height plus 170 dp, is where the round
		// shape is expected; the drop changes the clock style and sends no unlock.
		drag(Global.sScreenWidth / 6 + Global.dip2px(20), Global.sScreenHeight / 2 + Global.dip2px(170));
		assertEquals(Constants.STYLE_ROUND, ClockView.sStyle);
		assertNull(lastUnlock());
	}

	@Test
	public void deleteModeShowsDeleteOnFilledSlotAndDeleteRemovesTheApp() {
		DataBaseHandler db = new DataBaseHandler(mApp);
		ResolveInfo notes = TestApps.install(mApp, "com.example.notes", "com.example.notes.Main");
		// notes also answers ACTION_DIAL; the final drag checks that once the app is deleted the
		// slot opens the app list instead of unlocking.
		shadowOf(mApp.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_DIAL), notes);
		db.insertDataBase(notes);
		start(1, true, 0, 0, 0);

		float[] free = rightItem(7);
		// A press held 100 ms past the long-press timeout on item 7 enters delete mode, which
		// shows one delete button for the one stored app and animates its item.
		touch(MotionEvent.ACTION_DOWN, free[0], free[1]);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		touch(MotionEvent.ACTION_UP, free[0], free[1]);
		idle();
		List<ImageView> deletes = deleteButtons();
		assertEquals(1, deletes.size());
		View item = (View) deletes.get(0).getParent();
		assertNotNull(item.getAnimation());

		deletes.get(0).performClick();
		assertNull(db.queryAllFromFilter());
		assertEquals(0, deleteButtons().size());

		// A plain tap at the same point is expected to leave delete mode and clear the item's
		// animation.
		touch(MotionEvent.ACTION_DOWN, free[0], free[1]);
		touch(MotionEvent.ACTION_UP, free[0], free[1]);
		idle();
		assertNull(item.getAnimation());
		// the emptied slot no longer unlocks as the dialer it held
		float[] slot = rightItem(4);
		drag(slot[0], slot[1]);
		assertNull(lastUnlock());
		assertEquals(AppListMultiple.class.getName(), shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());
	}

	private List<ImageView> deleteButtons() {
		List<ImageView> deletes = new ArrayList<ImageView>();
		for (ImageView view : find(mRootView, ImageView.class, new ArrayList<ImageView>())) {
			if (view.getId() == R.id.app_delete) {
				deletes.add(view);
			}
		}
		return deletes;
	}
}
