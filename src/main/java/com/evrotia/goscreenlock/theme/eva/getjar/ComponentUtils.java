/*
 * Switches a given app component off through the package manager, such as a launcher entry, so it
 * stops being offered.
 */
package com.evrotia.goscreenlock.theme.eva.getjar;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

public class ComponentUtils {
	//禁用组件, 如桌面上的安装锁屏入口
	public static void disableComponent(Context context, String pkg, String cls) {
		// DONT_KILL_APP keeps the calling process alive while the component state changes.
		context.getPackageManager().setComponentEnabledSetting(new ComponentName(pkg, cls),
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	}
}
