/*
 * Shared screen metrics and small static helpers used across the theme. They cover density-based
 * sizing, the status bar's height and collapse, vibration, app lookups by intent, drawables by
 * name, date text and the unlock broadcast to the locker app. Density stays 1.0 until setScale
 * runs, so dip2px gives unscaled values before that call.
 */
package com.evrotia.goscreenlock.theme.eva.getjar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Vibrator;

import com.evrotia.goscreenlock.theme.eva.getjar.view.AppListMultiple;
import com.evrotia.goscreenlock.theme.eva.getjar.view.MyBitmapDrawable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 全局的屏幕参数与公用方法
 */
public class Global {
	/**
	 * Default screen size, kept until other code assigns the real values.
	 */
	public static int sScreenWidth = 480;
	public static int sScreenHeight = 800;
	private static float sDensity = 1.0f;

	//锁屏主程序接收解锁请求的action
	public static final String ACTION_UNLOCK = "com.evrotia.goscreenlock.action.unlock";

	public static void setScale(Context context) {
		sDensity = context.getResources().getDisplayMetrics().density;
	}

	public static int dip2px(float dip) {
		// Rounds to the nearest pixel: 3 dip at density 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dip * sDensity + 0.5f);
	}

	public static int getStatusBarHeight(Context context) {
		Resources res = context.getResources();
		int id = res.getIdentifier("status_bar_height", "dimen", "android");
		// Looks up the platform's status_bar_height dimension by name and returns 0 when the
		// platform has none.
		return id > 0 ? res.getDimensionPixelSize(id) : 0;
	}

	//震动一下
	public static void vibrate(Context context) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			vibrator.vibrate(50);
		}
	}

	//收起状态栏
	public static void collapseStatusbar(Activity activity) {
		try {
			Object service = activity.getSystemService("statusbar");
			// Called by reflection because collapsePanels is not in the public SDK; if the service
			// or the method is missing, the exception is printed and nothing happens.
			service.getClass().getMethod("collapsePanels").invoke(service);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//获取手机装着的可显示的桌面用到的app
	public static List<ResolveInfo> getLauncherApps(Context context) {
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> apps = null;
		Intent shortcutsIntent = new Intent(Intent.ACTION_MAIN);
		shortcutsIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		try {
			apps = pm.queryIntentActivities(shortcutsIntent, 0);
		} catch (OutOfMemoryError ex) {
			apps = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return apps;
	}

	//打开所有应用列表
	public static void startAppList(Context context) {
		Intent intent = new Intent(context, AppListMultiple.class);
		// NEW_TASK is required because the context passed in may not be an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 通知锁屏主程序解锁, type 为 "phone", "sms" 或 null, 应用解锁时带上包名和类名
	 */
	public static void sendUnlockWithIntent(Context context, String type, String pkg, String cls) {
		Intent intent = new Intent(ACTION_UNLOCK);
		intent.putExtra("type", type);
		intent.putExtra("packageName", pkg);
		intent.putExtra("className", cls);
		// Null values are still put, so the receiver reads null for an absent type, package or
		// class.
		context.sendBroadcast(intent);
	}

	public static boolean isDialApp(Context context, String pkg, String cls) {
		// cls is not used; only the package is checked against every activity that can handle a
		// dial intent.
		return isAppFor(context, new Intent(Intent.ACTION_DIAL), pkg);
	}

	public static boolean isMessageApp(Context context, String pkg, String cls) {
		return isAppFor(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")), pkg);
	}

	//包名是否为处理该intent的应用
	private static boolean isAppFor(Context context, Intent intent, String pkg) {
		// Matches when any resolving activity belongs to pkg; a null pkg never matches.
		List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, 0);
		for (ResolveInfo info : infos) {
			if (info.activityInfo.packageName.equals(pkg)) {
				return true;
			}
		}
		return false;
	}

	//按名字取主题图片
	public static MyBitmapDrawable getDrawable(Context context, String name) {
		Resources res = context.getResources();
		int id = res.getIdentifier(name, "drawable", context.getPackageName());
		// Returns null when this package has no drawable of that name or when decoding fails.
		Bitmap bitmap = id != 0 ? BitmapFactory.decodeResource(res, id) : null;
		return bitmap != null ? new MyBitmapDrawable(res, bitmap) : null;
	}

	//当前时间, 星期为英文, 中文环境下由 ClockView.checkWeek 替换
	public static String getDateTime(String format, Context context) {
		// Locale.US keeps weekday and AM/PM text in English whatever the device language; context
		// is unused.
		return new SimpleDateFormat(format, Locale.US).format(new Date());
	}

	public static boolean isChinese(Context context) {
		return "zh".equals(context.getResources().getConfiguration().locale.getLanguage());
	}

	public static boolean isNumeric(String str) {
		// Only non-empty runs of the digits 0-9 pass, so "", "-1" and "1.5" all return false.
		return str != null && str.matches("\\d+");
	}
}
