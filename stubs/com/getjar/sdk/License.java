package com.getjar.sdk;

/** Stand-in for the GetJar SDK: licence scopes. */
public class License {
	public enum LicenseScope {
		USER
	}
}
