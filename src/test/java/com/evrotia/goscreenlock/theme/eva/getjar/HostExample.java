/*
 * Runs the whole flow in one method whose steps depend on each other's order: a receiver logs the
 * unlock and purchase-response broadcasts, the lock screen is started with a host bundle and a
 * monitor update, the purchase dialog is opened and pay row 2 clicked after a store is installed,
 * the statistics records are decrypted and printed, and finally the launcher dialog is drawn. It
 * reuses helpers from DialogActivityTest and InAppBillingTest, so changes to those change this
 * run.
 */
package com.evrotia.goscreenlock.theme.eva.getjar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.evrotia.goscreenlock.theme.eva.getjar.view.RootView;

import gostore.StatisticsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The locker host's part, as an example (not a test): it shows the lock screen, starts the
 * purchase dialog, buys in the stand-in store (pay type 1), starts the launcher entry, prints what
 * the theme broadcasts and the statistics records the stand-in server got, and saves each screen
 * as a PNG under target/. Run: mvn test -Dtest=HostExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class HostExample {

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// the device's ANDROID_ID, which Robolectric leaves unset
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2a9c1e7b3d4a60");
		// Registered before anything starts, so no broadcast from the later steps is missed.
		IntentFilter filter = new IntentFilter(Global.ACTION_UNLOCK);
		filter.addAction("com.evrotia.goscreenlock.action.getJarResponse");
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("host got " + intent.getAction() + " " + intent.getExtras());
			}
		}, filter);

		// the lock screen in the host's window
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		RootView lock = new RootView(host);
		// setContentView attaches the lock screen to the activity's window, so it is laid out
		// before being drawn.
		host.setContentView(lock);
		Bundle bundle = new Bundle();
		bundle.putBoolean("isdisplaydate", true);
		bundle.putString("dateformat", "default");
		bundle.putBoolean("isquake", true);
		bundle.putInt("istime24", 0);
		bundle.putInt("call", 2);
		bundle.putInt("sms", 5);
		bundle.putInt("batterystate", 1);
		bundle.putInt("batterylevel", 64);
		bundle.putBoolean("isfullscreen", true);
		bundle.putInt("lockbg", 0);
		lock.onStart(bundle);
		lock.onResume();
		Bundle monitor = new Bundle();
		monitor.putString("type", "batterylevel");
		monitor.putInt("param", 65);
		lock.onMonitor(monitor);
		// Drains posted work, so the monitor update and any posted layout are done before the
		// screenshot.
		idle();
		save(lock, "lockscreen");

		// the statistics server stand-in, where gostore.example points
		StatisticsServer statistics = new StatisticsServer();

		// the theme is unpaid: the host starts the purchase dialog with the device id
		Robolectric.buildActivity(DialogActivity.class, new Intent().putExtra("id", "000000000000000")).setup();
		// payDialog waits until the payment dialog shows before its decor view is drawn.
		save(DialogActivityTest.payDialog().getWindow().getDecorView(), "purchase_dialog");

		// the device holds a store: pay type 1 buys there (the stand-in store answers unpaid)
		InAppBillingTest.installStore(app);
		// The store must be installed before this click, or the activity toasts and finishes as in
		// InAppBillingTest.noStoreToastsAndFinishes.
		DialogActivityTest.payItem(app, R.string.payment_list_item2).performClick();
		InAppBillingTest.runBilling(app);
		System.out.println("store purchase ended, purchased = "
				+ app.getSharedPreferences(app.getPackageName(), 0).getBoolean("purchased", false));

		// the records the statistics server got: the dialog's click and the store's click
		DialogActivityTest.waitFor(false, () -> statistics.getRecords().size() >= 2);
		for (StatisticsServer.Record record : statistics.getRecords()) {
			System.out.println("statistics got aid=" + record.mAid + " "
					+ CryptTool.decrypt(record.mData, DialogActivityTest.KEY));
		}
		statistics.stop();

		// the launcher entry
		Robolectric.buildActivity(GOScreenLockInstallDialog.class).setup();
		idle();
		save(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "launcher_dialog");
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void save(View view, String name) throws Exception {
		// Uses the view's laid-out size with a floor of 1 by 1, since createBitmap rejects zero
		// sizes; the class's NATIVE graphics mode gives real pixels.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// The target directory must already exist; FileOutputStream does not create it.
		File file = new File("target", name + ".png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("saved " + file.getAbsolutePath());
	}
}
