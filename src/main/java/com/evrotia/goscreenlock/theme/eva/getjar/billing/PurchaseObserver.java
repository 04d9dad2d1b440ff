/*
 * Base for screens that want billing results. Subclasses implement the four callbacks, and the
 * package-private post methods wrap each call in a Runnable on the supplied Handler, so callbacks
 * run on that Handler's thread, for example the UI thread. startBuyPageActivity uses the held
 * Activity to open the store's buy page.
 */
package com.evrotia.goscreenlock.theme.eva.getjar.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.util.Log;

/**
 * 接收应用内支付结果, 在 Handler 的线程中回调
 */
public abstract class PurchaseObserver {
	private final Activity mActivity;
	private final Handler mHandler;

	public PurchaseObserver(Activity activity, Handler handler) {
		mActivity = activity;
		mHandler = handler;
	}

	public abstract void onBillingSupported(boolean supported);

	public abstract void onPurchaseStateChange(Consts.PurchaseState purchaseState, String productId,
			int quantity, long purchaseTime, String developerPayload);

	/**
	 * The request object tells the subclass which product and payload the response code belongs
	 * to.
	 */
	public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request,
			Consts.ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
			Consts.ResponseCode responseCode);

	//打开商店的购买页面
	void startBuyPageActivity(PendingIntent pendingIntent, Intent intent) {
		try {
			// Starts the PendingIntent's sender from the activity, with the extra intent as
			// fill-in and no flag changes; a canceled or failing sender is logged, not thrown.
			mActivity.startIntentSender(pendingIntent.getIntentSender(), intent, 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			Log.e("TEST", "startBuyPageActivity", e);
		}
	}

	void postBillingSupported(final boolean supported) {
		// The arguments are final captures, so the callback later gets exactly the values given at
		// post time.
		mHandler.post(new Runnable() {
			public void run() {
				onBillingSupported(supported);
			}
		});
	}

	void postPurchaseStateChange(final Consts.PurchaseState purchaseState, final String productId,
			final int quantity, final long purchaseTime, final String developerPayload) {
		mHandler.post(new Runnable() {
			public void run() {
				onPurchaseStateChange(purchaseState, productId, quantity, purchaseTime, developerPayload);
			}
		});
	}

	void postRequestPurchaseResponse(final BillingService.RequestPurchase request,
			final Consts.ResponseCode responseCode) {
		mHandler.post(new Runnable() {
			public void run() {
				onRequestPurchaseResponse(request, responseCode);
			}
		});
	}

	void postRestoreTransactionsResponse(final BillingService.RestoreTransactions request,
			final Consts.ResponseCode responseCode) {
		mHandler.post(new Runnable() {
			public void run() {
				onRestoreTransactionsResponse(request, responseCode);
			}
		});
	}
}
