/*
 * Plain holder of one stored app's class name, package name and icon bitmap.
 */
package com.evrotia.goscreenlock.theme.eva.getjar.view;

import android.graphics.Bitmap;

/**
 * 数据库中保存的应用
 */
public class AppInfo {
	public String className;
	public String packageName;
	public Bitmap icon;
}
