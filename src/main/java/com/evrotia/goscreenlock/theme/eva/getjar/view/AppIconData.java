/*
 * Maps a component string in package/class form to a theme icon name, from a fixed table filled
 * once when the class loads.
 */
package com.evrotia.goscreenlock.theme.eva.getjar.view;

import java.util.HashMap;

/**
 * 常用应用 "包名/类名" 对应的主题图标名
 */
public class AppIconData {
	private static final HashMap<String, String> sIcons = new HashMap<String, String>();
	static {
		sIcons.put("com.android.contacts/com.android.contacts.DialtactsActivity", "icon_phone");
		sIcons.put("com.android.dialer/com.android.dialer.DialtactsActivity", "icon_phone");
		sIcons.put("com.android.dialer/com.android.dialer.main.impl.MainActivity", "icon_phone");
		sIcons.put("com.android.mms/com.android.mms.ui.ConversationList", "icon_sms");
		sIcons.put("com.google.android.apps.messaging/com.google.android.apps.messaging.ui.ConversationListActivity", "icon_sms");
		sIcons.put("com.android.music/com.android.music.MusicBrowserActivity", "icon_music");
	}

	public static String matching(String component) {
		// Needs an exact match of the whole string; any other form, such as a package name alone,
		// gives null. Several dialer and messaging components share icon_phone and icon_sms.
		return sIcons.get(component);
	}
}
