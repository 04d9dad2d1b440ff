/*
 * Loads numbered drawables named prefix1 to prefixcount into a caller's list, adds each as a frame
 * of an AnimationDrawable with one shared duration, and empties the list afterwards. get must fill
 * the list before add reads it.
 */
package com.evrotia.goscreenlock.theme.eva.getjar.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * 帧动画图片的加载与释放
 */
public class AnimationManager {
	//加载 prefix1 .. prefixN
	public static void get(Context context, ArrayList<Drawable> list, String prefix, int count) {
		for (int i = 1; i <= count; i++) {
			// getIdentifier returns 0 for a name it cannot find, so gaps are skipped and the list
			// may hold fewer than count frames.
			int id = context.getResources().getIdentifier(prefix + i, "drawable", context.getPackageName());
			if (id != 0) {
				list.add(context.getResources().getDrawable(id));
			}
		}
	}

	public static void add(ArrayList<Drawable> list, AnimationDrawable animation, int duration) {
		for (Drawable drawable : list) {
			animation.addFrame(drawable, duration);
		}
	}

	public static void cleanup(ArrayList<Drawable> list) {
		// Only empties the list; the AnimationDrawable keeps references to the frames already
		// added.
		list.clear();
	}
}
