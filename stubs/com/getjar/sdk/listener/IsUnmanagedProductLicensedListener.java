package com.getjar.sdk.listener;

/** Stand-in for the GetJar SDK listener. */
public interface IsUnmanagedProductLicensedListener {
	void isUnmanagedProductLicensedEvent(String productId, Boolean isLicensed);
}
