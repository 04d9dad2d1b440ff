/*
 * Robolectric tests that drive DialogActivity as a host would: started with an id extra, they find
 * the payment dialog and its pay-type rows, click them, and check the "purchased" shared
 * preference, broadcasts carrying a state extra, the launcher component's enabled state and files
 * on external storage. mState reads the product id and price the activity remembers for a shown
 * page. The static helpers are reused by the other test classes, so changing them changes those
 * tests too.
 */
package com.evrotia.goscreenlock.theme.eva.getjar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.getjar.sdk.GetJarPage;
import com.sponsorpay.sdk.android.publisher.OfferWallActivity;
import com.tapjoy.sdk.android.publisher.OffersActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.concurrent.Callable;

/** The purchase dialog and the GetJar purchase, as the host starts DialogActivity. */
@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {
	/**
	 * Used to encrypt the orderstyle file here and to decrypt statistics records in other tests;
	 * those tests pass only if it matches the key the app uses.
	 */
	static final String KEY = "YOUR_ENCRYPT_KEY";
	private Application mApp;
	private PurchaseStateManager mState;

	@Before
	public void setUp() {
		mApp = RuntimeEnvironment.getApplication();
		mState = new PurchaseStateManager(mApp);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Settings.Secure.putString(mApp.getContentResolver(), Settings.Secure.ANDROID_ID, "android-1");
	}

	static DialogActivity start() {
		// setup() runs onCreate, onStart and onResume before returning; the id extra is the value
		// that opens the statistics record in RewardsReceiverTest.
		return Robolectric.buildActivity(DialogActivity.class, new Intent().putExtra("id", "IMEI-1")).setup().get();
	}

	/**
	 * Polls up to 500 times, 10 ms apart, so about five seconds, and returns false on timeout.
	 * With idle true it also drains the main looper after each sleep, which conditions that depend
	 * on posted main-thread work need; with idle false only other threads can make progress.
	 */
	public static boolean waitFor(boolean idle, Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500; i++) {
			if (condition.call()) {
				return true;
			}
			Thread.sleep(10);
			if (idle) {
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
		return false;
	}

	// the payment dialog once it shows, not an earlier dialog
	static Dialog payDialog() throws Exception {
		assertTrue(waitFor(true, () -> {
			Dialog dialog = ShadowDialog.getLatestDialog();
			// The enclosing assertTrue fails the test if no such dialog shows within the polling
			// time.
			return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.dialog_content) != null;
		}));
		return ShadowDialog.getLatestDialog();
	}

	// the pay type of the payment dialog with this text, or null
	static View payItem(Application app, int text) throws Exception {
		ViewGroup content = (ViewGroup) payDialog().findViewById(R.id.dialog_content);
		for (int i = 0; i < content.getChildCount(); i++) {
			View item = content.getChildAt(i);
			// Rows are matched on their second child, cast to TextView, so a row with another
			// layout throws ClassCastException instead of being skipped.
			if (item instanceof ViewGroup && app.getString(text).equals(((TextView) ((ViewGroup) item).getChildAt(1)).getText())) {
				return item;
			}
		}
		return null;
	}

	static boolean broadcast(Application app, String state) {
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			// Scans every broadcast sent so far in the test, so a state sent by an earlier step
			// also counts.
			if ("com.evrotia.goscreenlock.action.getJarResponse".equals(intent.getAction())
					&& state.equals(intent.getStringExtra("state"))) {
				return true;
			}
		}
		return false;
	}

	static boolean launcherDisabled(Application app) {
		// True only after the GOScreenLockInstallDialog component was explicitly disabled; the
		// default state does not count.
		return app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, GOScreenLockInstallDialog.class))
				== PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
	}

	private boolean purchased() {
		return mApp.getSharedPreferences(mApp.getPackageName(), 0).getBoolean("purchased", false);
	}

	private void setCountry(String iso) {
		TelephonyManager tm = (TelephonyManager) mApp.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimCountryIso(iso);
	}

	// chooses GetJar and answers the price of the page it shows, before the page answers
	private int chooseGetJar() throws Exception {
		// a page shown before has answered, so the new activity does not show it again
		shadowOf(Looper.getMainLooper()).idle();
		start();
		// waitFor runs with idle false: draining the looper here would let the page answer and
		// clear the remembered product id before it is read.
		payItem(mApp, R.string.payment_list_item1).performClick();
		assertTrue(waitFor(false, () -> mState.getShowRewardsProductId() != null));
		return mState.getShowRewardsPrice();
	}

	@Test
	public void unpaidListsPayTypesAndBackCloses() throws Exception {
		// The default order shows rows 1 and 2 and no row 3; releasing the back key dismisses the
		// dialog and finishes the activity.
		DialogActivity activity = start();
		assertNotNull(payItem(mApp, R.string.payment_list_item1));
		assertNotNull(payItem(mApp, R.string.payment_list_item2));
		assertNull(payItem(mApp, R.string.payment_list_item3));
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(dialog.isShowing());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void paidAnswersSuccessAndFinishes() {
		// commit writes synchronously, so the activity sees purchased as true when it starts; it
		// then answers success and disables the launcher entry without showing any dialog.
		mApp.getSharedPreferences(mApp.getPackageName(), 0).edit().putBoolean("purchased", true).commit();
		DialogActivity activity = start();
		assertTrue(broadcast(mApp, "success"));
		assertTrue(launcherDisabled(mApp));
		assertTrue(activity.isFinishing());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void priceComesFromCountryWithFloorFallbackAndDeadPrice() throws Exception {
		// setCountry changes the SIM country the telephony shadow reports; each chooseGetJar
		// starts a new activity, which reads the country again.
		setCountry("us");
		assertEquals(140, chooseGetJar());
		setCountry("in");
		assertEquals(60, chooseGetJar());
		setCountry("fr");
		assertEquals(100, chooseGetJar());
		setCountry("br");
		assertEquals(90, chooseGetJar());
	}

	@Test
	public void closedPageAnswersCloseAndIsForgotten() throws Exception {
		chooseGetJar();
		// Idling lets the page answer; without setNextPagePurchased(true) it answers close, the
		// remembered page is removed and purchased stays false.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(broadcast(mApp, "close"));
		assertNull(mState.getShowRewardsProductId());
		assertFalse(purchased());
	}

	@Test
	public void rememberedPageIsShownAgainOnResume() throws Exception {
		// A page saved before the start is shown again instead of the payment dialog; after idling
		// it answers close and no dialog was ever shown.
		mState.saveShowRewards("eva_getjar", 77);
		start();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(broadcast(mApp, "close"));
		assertNull(mState.getShowRewardsProductId());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void purchaseSetsPaidShowsTipsAndHalvesTodaysNextPrice() throws Exception {
		setCountry("us");
		GetJarPage.setNextPagePurchased(true);
		assertEquals(140, chooseGetJar());
		// After the purchased page answers, the activity sets purchased, writes halfprice.txt and
		// shows a tips dialog; only its positive button leads to the success broadcast.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(purchased());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "GoTheme/halfprice.txt").exists());
		AlertDialog tips = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(mApp.getString(R.string.next_is_half_tips), shadowOf(tips).getMessage().toString());
		tips.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(broadcast(mApp, "success"));

		// another theme today: the page asks half the price
		mApp.getSharedPreferences(mApp.getPackageName(), 0).edit().putBoolean("purchased", false).commit();
		// Clears the page remembered by the first choice, so the new start shows the payment
		// dialog instead of that page; the price asked is then 70, half of 140.
		mState.removeShowRewards();
		assertEquals(70, chooseGetJar());
	}

	@Test
	public void orderStyleFileAddsSponsorPayAndTapjoy() throws Exception {
		File order = new File(Environment.getExternalStorageDirectory(), "GoTheme/orderstyle.txt");
		// The orderstyle file holds encrypted text; with it the dialog drops row 2 and lists rows
		// 3 and 4.
		FileUtil.saveByteToSDFile(CryptTool.encrypt("4#2#3&1", KEY).getBytes(), order.getPath());
		DialogActivity activity = start();
		assertNull(payItem(mApp, R.string.payment_list_item2));

		payItem(mApp, R.string.payment_list_item3).performClick();
		// Row 3 starts its activity from the DialogActivity and row 4 from the application
		// context, so each is read from a different shadow.
		Intent offerWall = shadowOf(activity).getNextStartedActivity();
		assertEquals(OfferWallActivity.class.getName(), offerWall.getComponent().getClassName());

		payItem(mApp, R.string.payment_list_item4).performClick();
		Intent offers = shadowOf(mApp).getNextStartedActivity();
		assertEquals(OffersActivity.class.getName(), offers.getComponent().getClassName());
	}
}
