package com.tapjoy.sdk.android.publisher;

/** Stand-in for the Tapjoy SDK (ad service, not here): logging switch. */
public class TapjoyLog {
	static boolean sEnabled = false;

	public static void enableLogging(boolean enable) {
		sEnabled = enable;
	}
}
