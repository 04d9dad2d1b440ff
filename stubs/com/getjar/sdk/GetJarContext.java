package com.getjar.sdk;

import android.content.Context;
import android.os.ResultReceiver;

/** Stand-in for the GetJar SDK: holds the ids and the receiver of the page's answers. */
public class GetJarContext {
	final String mAppId;
	final String mToken;
	final Context mContext;
	final ResultReceiver mReceiver;

	GetJarContext(String appId, String token, Context context, ResultReceiver receiver) {
		mAppId = appId;
		mToken = token;
		mContext = context;
		mReceiver = receiver;
	}
}
