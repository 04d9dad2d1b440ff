package com.getjar.sdk;

import com.getjar.sdk.listener.IsUnmanagedProductLicensedListener;

/** Stand-in for GetJar licensing: always answers unlicensed. */
public class Licensing {
	public Licensing(GetJarContext context) {
	}

	public void isUnmanagedProductLicensedAsync(String productId, IsUnmanagedProductLicensedListener listener) {
		// Calls back at once, on the caller's thread.
		listener.isUnmanagedProductLicensedEvent(productId, Boolean.FALSE);
	}
}
