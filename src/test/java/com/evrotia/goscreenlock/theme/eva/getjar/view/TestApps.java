/*
 * install() registers a package, gives it an 8 by 8 red bitmap as its unbadged icon and adds a
 * ResolveInfo that answers MAIN with LAUNCHER. It returns that ResolveInfo so tests can store it
 * through DataBaseHandler or register it for other intents.
 */
package com.evrotia.goscreenlock.theme.eva.getjar.view;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import org.robolectric.shadows.ShadowPackageManager;

/** Installs launcher apps with bitmap icons in Robolectric's package manager. */
public class TestApps {
	public static ResolveInfo install(Context context, String pkg, String cls) {
		ShadowPackageManager pm = shadowOf(context.getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		pm.installPackage(info);
		ResolveInfo resolve = new ResolveInfo();
		resolve.activityInfo = new ActivityInfo();
		resolve.activityInfo.name = cls;
		resolve.activityInfo.packageName = pkg;
		resolve.activityInfo.applicationInfo = info.applicationInfo;
		// The label is the class name, which is how the tests find rows and texts.
		resolve.nonLocalizedLabel = cls;
		Bitmap icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		icon.eraseColor(Color.RED);
		pm.setUnbadgedApplicationIcon(pkg, new BitmapDrawable(context.getResources(), icon));
		pm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), resolve);
		return resolve;
	}
}
