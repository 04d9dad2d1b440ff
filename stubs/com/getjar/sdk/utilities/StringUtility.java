package com.getjar.sdk.utilities;

/** Stand-in for the GetJar SDK utilities. */
public class StringUtility {
	public static boolean isNullOrEmpty(String value) {
		return value == null || value.length() == 0;
	}
}
