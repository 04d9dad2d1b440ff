package com.tapjoy.sdk.android.publisher;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** Stand-in for the Tapjoy offers page: shows its id, grants nothing. */
public class OffersActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("Tapjoy offers (stand-in) for " + getIntent().getStringExtra("appId"));
		setContentView(text);
	}
}
