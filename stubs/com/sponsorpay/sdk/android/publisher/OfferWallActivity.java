package com.sponsorpay.sdk.android.publisher;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** Stand-in for the SponsorPay offer wall: shows its ids, grants nothing. */
public class OfferWallActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("SponsorPay offers (stand-in) for " + getIntent().getStringExtra("appId"));
		setContentView(text);
	}
}
