package com.getjar.sdk;

import android.content.Context;
import android.os.ResultReceiver;

/** Stand-in for the GetJar SDK (ad and billing service, not here): makes the context. */
public class GetJarManager {
	public static GetJarContext createContext(String appId, String token, Context context,
			ResultReceiver receiver) throws InterruptedException {
		return new GetJarContext(appId, token, context, receiver);
	}
}
