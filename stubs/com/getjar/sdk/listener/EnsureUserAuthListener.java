package com.getjar.sdk.listener;

import com.getjar.sdk.User;

/** Stand-in for the GetJar SDK listener. */
public interface EnsureUserAuthListener {
	void userAuthCompleted(User user);
}
