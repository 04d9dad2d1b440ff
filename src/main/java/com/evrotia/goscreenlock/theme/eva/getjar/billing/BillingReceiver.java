/*
 * Forwards every store broadcast it receives to BillingService.
 */
package com.evrotia.goscreenlock.theme.eva.getjar.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收商店的通知(RESPONSE_CODE, IN_APP_NOTIFY, PURCHASE_STATE_CHANGED), 交给 BillingService
 */
public class BillingReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Copying the intent keeps its action and extras; setClass only redirects it to the
		// service, whose onStartCommand reads them.
		context.startService(new Intent(intent).setClass(context, BillingService.class));
	}
}
