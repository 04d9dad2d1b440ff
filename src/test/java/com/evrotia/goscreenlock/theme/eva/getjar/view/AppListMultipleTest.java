/*
 * Drives the AppListMultiple activity under Robolectric against five launcher apps from TestApps,
 * of which setUp stores only the first in DataBaseHandler, so that row starts checked. Each test
 * opens the activity with open(), finds rows by their label, clicks rows and the yes or no button,
 * then reads the stored class names back through saved(). The list fills in only after setup, so
 * open() and waitFinished() alternate short sleeps with main-looper idling instead of asserting at
 * once.
 */
package com.evrotia.goscreenlock.theme.eva.getjar.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.eva.getjar.DialogActivityTest;
import com.evrotia.goscreenlock.theme.eva.getjar.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppListMultipleTest {
	private Application mApp;
	private DataBaseHandler mDb;

	@Before
	public void setUp() {
		mApp = RuntimeEnvironment.getApplication();
		mDb = new DataBaseHandler(mApp);
		// Only app1 is stored, so its row is the one that starts checked; apps 2 to 5 are
		// installed but not stored.
		mDb.insertDataBase(TestApps.install(mApp, "com.example.app1", "com.example.app1.Main"));
		for (int i = 2; i <= 5; i++) {
			TestApps.install(mApp, "com.example.app" + i, "com.example.app" + i + ".Main");
		}
	}

	private AppListMultiple open() throws Exception {
		ActivityController<AppListMultiple> controller = Robolectric.buildActivity(AppListMultiple.class).setup();
		ListView list = (ListView) controller.get().findViewById(R.id.list);
		// At most 200 rounds of a 10 ms sleep and a main-looper idle, about two seconds; if the
		// list is still empty the activity is returned anyway, and row() then fails with the
		// missing label as its message.
		for (int i = 0; i < 200 && list.getChildCount() == 0; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return controller.get();
	}

	private View row(AppListMultiple activity, String label) {
		ListView list = activity.findViewById(R.id.list);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// TestApps sets each label to the class name, so labels read like
			// com.example.app1.Main.
			if (label.equals(((TextView) row.findViewById(R.id.app_label)).getText().toString())) {
				return row;
			}
		}
		throw new AssertionError(label);
	}

	private boolean checked(View row) {
		return ((CheckBox) row.findViewById(R.id.checkbox)).isChecked();
	}

	private void waitFinished(AppListMultiple activity) throws Exception {
		// Same bounded wait as open(); it does not fail by itself, so the caller asserts
		// isFinishing afterwards.
		for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private List<String> saved() {
		List<String> names = new ArrayList<String>();
		for (AppInfo info : mDb.queryAllFromFilter()) {
			names.add(info.className);
		}
		return names;
	}

	@Test
	public void yesSavesCheckedAppsAndDropsUnchecked() throws Exception {
		AppListMultiple activity = open();
		assertTrue(checked(row(activity, "com.example.app1.Main")));
		assertFalse(checked(row(activity, "com.example.app2.Main")));

		// Worked case: stored is {app1}; clicking app1 unchecks it, and clicking app2 and app3
		// checks them, so yes should leave exactly app2 and app3.
		row(activity, "com.example.app1.Main").performClick();
		row(activity, "com.example.app2.Main").performClick();
		row(activity, "com.example.app3.Main").performClick();
		activity.findViewById(R.id.yes).performClick();
		waitFinished(activity);
		assertTrue(activity.isFinishing());
		List<String> saved = saved();
		assertEquals(2, saved.size());
		assertTrue(saved.contains("com.example.app2.Main"));
		assertTrue(saved.contains("com.example.app3.Main"));
	}

	@Test
	public void moreThanFourCheckedShowsTipAndStays() throws Exception {
		AppListMultiple activity = open();
		// app1 is already checked, so checking apps 2 to 5 makes five, one above the limit of
		// four; yes then shows the overflow toast, keeps the activity open and leaves the single
		// stored row.
		for (int i = 2; i <= 5; i++) {
			row(activity, "com.example.app" + i + ".Main").performClick();
		}
		activity.findViewById(R.id.yes).performClick();
		assertEquals(mApp.getString(R.string.overflow_tip), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertEquals(1, saved().size());
	}

	@Test
	public void noAndScreenOffClose() throws Exception {
		AppListMultiple activity = open();
		activity.findViewById(R.id.no).performClick();
		assertTrue(activity.isFinishing());

		activity = open();
		mApp.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void destroyedWhileLoadingStaysQuiet() throws Exception {
		List<Throwable> crashes = new ArrayList<Throwable>();
		Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
		// Exceptions thrown on any thread without its own handler are collected so the test can
		// assert that none happened; the old handler is restored in finally so later tests keep
		// it.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		try {
			// Destroyed straight after create, while the loading dialog is up; the test expects
			// the dialog to go away and no thread to throw afterwards.
			Robolectric.buildActivity(AppListMultiple.class).create().destroy();
			Dialog loading = ShadowDialog.getLatestDialog();
			assertTrue(DialogActivityTest.waitFor(true, () -> !loading.isShowing()));
			assertTrue(crashes.isEmpty());
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(old);
		}
	}
}
