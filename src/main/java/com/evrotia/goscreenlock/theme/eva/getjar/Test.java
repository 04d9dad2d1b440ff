/*
 * Runs DataBaseHandler operations against the test context: listing filtered apps, inserting
 * launcher apps, reading and setting the default app, deleting an entry and counting what remains.
 * The tests assert nothing and only log their results. testUpdate calls testQueryDefApp afterwards
 * to log the new default app.
 */
package com.evrotia.goscreenlock.theme.eva.getjar;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.test.AndroidTestCase;
import android.util.Log;

import com.evrotia.goscreenlock.theme.eva.getjar.view.AppInfo;
import com.evrotia.goscreenlock.theme.eva.getjar.view.DataBaseHandler;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class Test extends AndroidTestCase {
	public void testQueryApp() {
		DataBaseHandler dh = new DataBaseHandler(getContext());
		List<AppInfo> list = dh.queryAllFromFilter();
		for (AppInfo appInfo : list) {
			Log.i("debug", "className= " + appInfo.className + " , packageName= " + appInfo.packageName);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Each icon is compressed to PNG and its bytes are logged as a String. This requires a
			// non-null icon for every row.
			appInfo.icon.compress(Bitmap.CompressFormat.PNG, 100, baos);  
	        byte[] bytes = baos.toByteArray(); 
	        Log.e("debug", new String(bytes));
			// Makes the row whose class name matches the messaging conversation list the default
			// app.
			if(appInfo.className.equals("com.android.mms.ui.ConversationList")) {
				dh.updateDefApp(appInfo);
			}
		}
	}
	
	public void testInsert() {
		DataBaseHandler dh = new DataBaseHandler(getContext());
		List<ResolveInfo>list = getLauncherApps();
		// Needs at least eight launcher activities, otherwise list.get throws
		// IndexOutOfBoundsException. The same first eight entries are then passed again within the
		// whole list.
		for(int i = 0; i < 8; i++) {
			dh.insertDataBase(list.get(i));
		}
		dh.insertDataBase(list);
	}
	
	public void testQueryDefApp() {
		DataBaseHandler dh = new DataBaseHandler(getContext());
		AppInfo appInfo = dh.queryDefApp();
		Log.i("debug", "className= " + appInfo.className + " , packageName= " + appInfo.packageName);
	}
	
	public void testDelete() {
		DataBaseHandler dh = new DataBaseHandler(getContext());
		dh.deleteAppInfo("com.android.settings.Settings");
	}
	
	public void testUpdate() {
		DataBaseHandler dh = new DataBaseHandler(getContext());
		AppInfo appInfo = new AppInfo();
		appInfo.className = "com.test.测试类";
		appInfo.packageName = "com.test";
		dh.updateDefApp(appInfo);
		this.testQueryDefApp();
	}
	
	public void testGetResidualNum() {
		Log.i("debug", "Num= " + new DataBaseHandler(getContext()).getResidualNum());
	}
	
	//获取手机装着的可显示的桌面用到的app
	private List<ResolveInfo>getLauncherApps() {		
		PackageManager pm = getContext().getPackageManager();
		List<ResolveInfo> apps = null;

		Intent shortcutsIntent = new Intent(Intent.ACTION_MAIN);
		shortcutsIntent.addCategory(Intent.CATEGORY_LAUNCHER);		
		try {
			// Matches activities declaring ACTION_MAIN with CATEGORY_LAUNCHER. On OutOfMemoryError
			// or any other exception, apps stays null and null is returned.
			apps = pm.queryIntentActivities(shortcutsIntent, 0);
		} catch (OutOfMemoryError ex) {
			apps = null;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return apps;
	}
}
