/*
 * Tests pay row 2, which goes through the in-app store, in two cases: no store is present, and a
 * store is present whose first purchase is canceled and whose second is paid. installStore makes
 * the package manager resolve the billing action to a MarketBillingService bound in-process, and
 * runBilling plays the system's part of delivering started services. HostExample reuses both.
 */
package com.evrotia.goscreenlock.theme.eva.getjar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import com.android.vending.billing.MarketBillingService;
import com.evrotia.goscreenlock.theme.eva.getjar.billing.BillingService;
import com.evrotia.goscreenlock.theme.eva.getjar.billing.Consts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Pay type 1: no store here, then a purchase through the stand-in store as the device holds it. */
@RunWith(RobolectricTestRunner.class)
public class InAppBillingTest {
	private Application mApp;

	@Before
	public void setUp() {
		mApp = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Settings.Secure.putString(mApp.getContentResolver(), Settings.Secure.ANDROID_ID, "android-1");
	}

	// the device's part: the store resolves for the billing action and binds to the stand-in
	static MarketBillingService installStore(Application app) {
		ComponentName name = new ComponentName(Consts.MARKET_PACKAGE, MarketBillingService.class.getName());
		// The service entry plus the intent filter let the billing action resolve to this
		// component; the bind mapping then hands the in-process store to bindService.
		shadowOf(app.getPackageManager()).addServiceIfNotPresent(name);
		shadowOf(app.getPackageManager()).addIntentFilterForService(name,
				new IntentFilter(Consts.MARKET_BILLING_SERVICE_ACTION));
		MarketBillingService store = new MarketBillingService(app);
		shadowOf(app).setComponentNameAndServiceForBindService(name, store);
		return store;
	}

	// Android's part: runs the main looper and hands each start of BillingService to one instance
	static void runBilling(Application app) {
		// One BillingService receives every start, as a running service gets repeated
		// onStartCommand calls. Each pass idles the looper before fetching, since a reply to one
		// start may post the next, and the loop stops once idling produces no further start.
		BillingService service = null;
		Intent start;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			start = shadowOf(app).getNextStartedService();
			if (start != null) {
				if (service == null) {
					// create() runs onCreate once, on the first start only.
					service = Robolectric.buildService(BillingService.class, start).create().get();
				}
				service.onStartCommand(start, 0, 0);
			}
		} while (start != null);
	}

	private SharedPreferences prefs() {
		return mApp.getSharedPreferences(mApp.getPackageName(), 0);
	}

	@Test
	public void noStoreToastsAndFinishes() throws Exception {
		DialogActivity activity = DialogActivityTest.start();
		DialogActivityTest.payItem(mApp, R.string.payment_list_item2).performClick();
		assertEquals(mApp.getString(R.string.cannot_connect_title), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		assertFalse(prefs().getBoolean("purchased", false));
	}

	@Test
	public void storeAnswersCanceledThenAPaidPurchaseSetsPaid() throws Exception {
		MarketBillingService store = installStore(mApp);
		DialogActivity activity = DialogActivityTest.start();
		DialogActivityTest.payItem(mApp, R.string.payment_list_item2).performClick();
		runBilling(mApp);
		assertTrue(activity.isFinishing());
		// the canceled order reached the observer, which wrote unpaid
		assertTrue(prefs().contains("purchased"));
		assertFalse(prefs().getBoolean("purchased", true));
		assertFalse(DialogActivityTest.broadcast(mApp, "success"));

		// The first activity has finished, so a new one is started for the paid order.
		store.setNextPurchasePaid(true);
		DialogActivityTest.start();
		DialogActivityTest.payItem(mApp, R.string.payment_list_item2).performClick();
		runBilling(mApp);
		assertTrue(prefs().getBoolean("purchased", false));
		// A paid purchase also writes a file named after the package under GoTheme on the storage
		// that setUp mounted.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "GoTheme/" + mApp.getPackageName() + ".txt").exists());
		assertTrue(DialogActivityTest.broadcast(mApp, "success"));
		assertTrue(DialogActivityTest.launcherDisabled(mApp));
	}
}
