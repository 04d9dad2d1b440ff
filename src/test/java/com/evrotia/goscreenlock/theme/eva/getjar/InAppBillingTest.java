package com.evrotia.goscreenlock.theme.eva.getjar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import com.evrotia.goscreenlock.theme.eva.getjar.billing.Consts;
import com.evrotia.goscreenlock.theme.eva.getjar.billing.ResponseHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Pay type 1: no store here, then the store's purchase states as it would hand them. */
@RunWith(RobolectricTestRunner.class)
public class InAppBillingTest {
	private static final String PRODUCT = "com_evrotia_goscreenlock_theme_eva_getjar";
	private Application mApp;

	@Before
	public void setUp() {
		mApp = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Settings.Secure.putString(mApp.getContentResolver(), Settings.Secure.ANDROID_ID, "android-1");
	}

	private boolean purchased() {
		return mApp.getSharedPreferences(mApp.getPackageName(), 0).getBoolean("purchased", false);
	}

	@Test
	public void noStoreToastsAndFinishesThenStoreStatesSetPaid() throws Exception {
		DialogActivity activity = DialogActivityTest.start();
		DialogActivityTest.payItem(mApp, R.string.payment_list_item2).performClick();
		assertEquals(mApp.getString(R.string.cannot_connect_title), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		assertFalse(purchased());

		ResponseHandler.purchaseResponse(Consts.PurchaseState.PURCHASED, PRODUCT, 0, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(purchased());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "GoTheme/" + mApp.getPackageName() + ".txt").exists());
		assertTrue(DialogActivityTest.broadcast(mApp, "success"));
		assertTrue(DialogActivityTest.launcherDisabled(mApp));

		ResponseHandler.purchaseResponse(Consts.PurchaseState.CANCELED, PRODUCT, 0, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(purchased());
	}
}
