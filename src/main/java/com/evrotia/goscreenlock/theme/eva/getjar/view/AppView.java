/*
 * Public fields that tie one app tile's views (label, icon, delete and plus images, colour frame,
 * missed-text frame) to its AppInfo, along with saved left and top margins and flags for which
 * fixed shortcut kind it is. It has no behaviour of its own.
 */
package com.evrotia.goscreenlock.theme.eva.getjar.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class AppView {
	public View parentLayout;
	public TextView appNameView;
	public ImageView iconView;
	public ImageView deleteView;
	public ImageView plusView;
	
	public FrameLayout colorLayout;
	
	public int originalLeftMargin;
	public int originalTopMargin;
	
	public TextView missedTextView;
	public FrameLayout missedLayout;
	
	public AppInfo appInfo;
	
	//快捷应用
	public boolean isDesktop = false;
	public boolean isDialer = false;
	public boolean isMessager = false;
	public boolean isCamera = false;
	public boolean isBrowser = false;
	public boolean isCustom = false;
}
