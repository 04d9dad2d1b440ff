/*
 * Checks DataBaseHandler on Robolectric's database with apps installed through TestApps: inserts
 * of single ResolveInfos and of lists, queries that give AppInfo rows, deletes by class name, the
 * count of places still free, the dropping of uninstalled packages and the default app record.
 * Each test starts from a new handler on the test application.
 */
package com.evrotia.goscreenlock.theme.eva.getjar.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataBaseHandlerTest {
	private Context mContext;
	private DataBaseHandler mHandler;

	@Before
	public void setUp() {
		mContext = RuntimeEnvironment.getApplication();
		mHandler = new DataBaseHandler(mContext);
	}

	@Test
	public void storesQueriesAndDeletesApps() {
		ResolveInfo notes = TestApps.install(mContext, "com.example.notes", "com.example.notes.Main");
		ResolveInfo maps = TestApps.install(mContext, "com.example.maps", "com.example.maps.Main");
		mHandler.insertDataBase(notes);
		// Inserting notes twice and then the list {notes, maps} still gives two rows, so a class
		// already stored is not added again.
		mHandler.insertDataBase(notes);
		mHandler.insertDataBase(new ArrayList<ResolveInfo>(Arrays.asList(notes, maps)));
		List<AppInfo> apps = mHandler.queryAllFromFilter();
		assertEquals(2, apps.size());
		assertEquals("com.example.notes.Main", apps.get(0).className);
		assertEquals("com.example.notes", apps.get(0).packageName);
		assertNotNull(apps.get(0).icon);
		// Two rows leave 2 free here, the uninstall test expects 3 with one row, and an empty
		// table gives MAX_RECORD, so these checks fit a limit of four places.
		assertEquals(2, mHandler.getResidualNum());

		assertEquals(1, mHandler.deleteAppInfo("com.example.notes.Main"));
		// The result counts rows actually removed: of the two names only maps is stored, hence 1.
		assertEquals(1, mHandler.deleteAppInfo(Arrays.asList("com.example.maps.Main", "com.example.gone.Main")));
		// An empty table gives null, not an empty list.
		assertNull(mHandler.queryAllFromFilter());
		assertEquals(DataBaseHandler.MAX_RECORD, mHandler.getResidualNum());

		ShadowPackageManager pm = shadowOf(mContext.getPackageManager());
		// ColorDrawable icons replace the bitmaps, so the second round checks that an icon is
		// still produced from a drawable that is not a BitmapDrawable.
		pm.setUnbadgedApplicationIcon("com.example.notes", new ColorDrawable(Color.BLUE));
		pm.setUnbadgedApplicationIcon("com.example.maps", new ColorDrawable(Color.GREEN));
		mHandler.insertDataBase(notes);
		mHandler.insertDataBase(new ArrayList<ResolveInfo>(Arrays.asList(notes, maps)));
		apps = mHandler.queryAllFromFilter();
		assertEquals(2, apps.size());
		assertNotNull(apps.get(1).icon);
	}

	@Test
	public void uninstalledAppsAreFilteredOutAndDeleted() throws Exception {
		ResolveInfo notes = TestApps.install(mContext, "com.example.notes", "com.example.notes.Main");
		ResolveInfo maps = TestApps.install(mContext, "com.example.maps", "com.example.maps.Main");
		mHandler.insertDataBase(new ArrayList<ResolveInfo>(Arrays.asList(notes, maps)));
		org.robolectric.Shadows.shadowOf(mContext.getPackageManager()).removePackage("com.example.maps");
		List<AppInfo> apps = mHandler.queryAllFromFilter();
		assertEquals(1, apps.size());
		assertEquals("com.example.notes.Main", apps.get(0).className);
		// the uninstalled row is deleted in the background
		for (int i = 0; i < 100 && mHandler.getResidualNum() != 3; i++) {
			Thread.sleep(20);
		}
		// After up to 100 polls of 20 ms, about two seconds, one row should remain, which leaves 3
		// of the four places free.
		assertEquals(3, mHandler.getResidualNum());
	}

	@Test
	public void defaultAppStartsAsUnlockAndIsUpdated() {
		AppInfo def = mHandler.queryDefApp();
		// Before any update the default is the unlock_app entry with no icon.
		assertEquals("unlock_app", def.className);
		assertNull(def.icon);

		AppInfo mms = new AppInfo();
		mms.className = "com.android.mms.ui.ConversationList";
		mms.packageName = "com.android.mms";
		mms.icon = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		mHandler.updateDefApp(mms);
		def = mHandler.queryDefApp();
		assertEquals("com.android.mms.ui.ConversationList", def.className);
		assertNotNull(def.icon);

		// An empty class name puts the default back to unlock_app.
		mms.className = "";
		mHandler.updateDefApp(mms);
		assertEquals("unlock_app", mHandler.queryDefApp().className);
	}
}
