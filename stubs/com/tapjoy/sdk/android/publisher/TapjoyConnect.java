package com.tapjoy.sdk.android.publisher;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/** Stand-in for the Tapjoy SDK: keeps the ids and opens the offers; grants nothing. */
public class TapjoyConnect {
	private static TapjoyConnect sInstance = null;

	private final Context mContext;
	private final String mAppId;

	private TapjoyConnect(Context context, String appId) {
		mContext = context;
		mAppId = appId;
	}

	public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
		// Ignores secretKey and contacts no server, unlike Tapjoy.
		sInstance = new TapjoyConnect(context, appId);
		if (TapjoyLog.sEnabled) {
			Log.i("TEST", "Tapjoy connect " + appId);
		}
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return sInstance;
	}

	public void showOffers() {
		Intent intent = new Intent(mContext, OffersActivity.class);
		intent.putExtra("appId", mAppId);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
