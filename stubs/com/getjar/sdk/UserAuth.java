package com.getjar.sdk;

import com.getjar.sdk.listener.EnsureUserAuthListener;

/** Stand-in for the GetJar SDK sign-in: completes with a user. */
public class UserAuth {
	public UserAuth(GetJarContext context) {
	}

	public void ensureUserAsync(String title, EnsureUserAuthListener listener) {
		// Calls back at once, on the caller's thread.
		listener.userAuthCompleted(new User());
	}
}
