package com.sponsorpay.sdk.android.publisher;

import android.content.Context;
import android.content.Intent;

/** Stand-in for the SponsorPay SDK (ad service, not here): the offer wall's intent. */
public class SponsorPayPublisher {
	public static Intent getIntentForOfferWallActivity(Context context, String userId,
			boolean shouldStayOpen, String appId) {
		// Ignores shouldStayOpen, which the SponsorPay SDK passes on.
		Intent intent = new Intent(context, OfferWallActivity.class);
		intent.putExtra("userId", userId);
		intent.putExtra("appId", appId);
		return intent;
	}
}
