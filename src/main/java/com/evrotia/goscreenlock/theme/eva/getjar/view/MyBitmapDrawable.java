/*
 * BitmapDrawable subclass that only passes resources and bitmap to the parent constructor; its own
 * type is all it adds.
 */
package com.evrotia.goscreenlock.theme.eva.getjar.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * Global.getDrawable 返回的主题图片
 */
public class MyBitmapDrawable extends BitmapDrawable {
	public MyBitmapDrawable(Resources res, Bitmap bitmap) {
		super(res, bitmap);
	}
}
