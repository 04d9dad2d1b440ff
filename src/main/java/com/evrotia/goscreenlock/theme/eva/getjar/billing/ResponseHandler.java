/*
 * Holds at most one PurchaseObserver in a static field and forwards each billing reply to it: the
 * billing-supported check, the buy-page intent, verified purchase states and the response code of
 * each request. Every method is synchronized on the class, so registering, unregistering and
 * forwarding never interleave. A reply that arrives while no observer is registered is dropped
 * without error.
 */
package com.evrotia.goscreenlock.theme.eva.getjar.billing;

import android.app.PendingIntent;
import android.content.Intent;

/**
 * 把 BillingService 收到的商店回复交给注册的 PurchaseObserver
 */
public class ResponseHandler {
	private static PurchaseObserver sPurchaseObserver = null;

	public static synchronized void register(PurchaseObserver observer) {
		// Replaces any observer already registered, so only the latest one receives replies.
		sPurchaseObserver = observer;
	}

	public static synchronized void unregister(PurchaseObserver observer) {
		// Identity check, so an observer that was already replaced cannot clear its successor by
		// unregistering late.
		if (sPurchaseObserver == observer) {
			sPurchaseObserver = null;
		}
	}

	public static synchronized void checkBillingSupportedResponse(boolean supported) {
		if (sPurchaseObserver != null) {
			sPurchaseObserver.postBillingSupported(supported);
		}
	}

	public static synchronized void buyPageIntentResponse(PendingIntent pendingIntent, Intent intent) {
		if (sPurchaseObserver != null) {
			sPurchaseObserver.startBuyPageActivity(pendingIntent, intent);
		}
	}

	//商店签名验证过的购买状态
	public static synchronized void purchaseResponse(Consts.PurchaseState purchaseState, String productId,
			long purchaseTime, String developerPayload) {
		if (sPurchaseObserver != null) {
			// The quantity argument is always 1 here, whatever the order held.
			sPurchaseObserver.postPurchaseStateChange(purchaseState, productId, 1, purchaseTime, developerPayload);
		}
	}

	public static synchronized void responseCodeReceived(BillingService.RequestPurchase request,
			Consts.ResponseCode responseCode) {
		if (sPurchaseObserver != null) {
			sPurchaseObserver.postRequestPurchaseResponse(request, responseCode);
		}
	}

	public static synchronized void responseCodeReceived(BillingService.RestoreTransactions request,
			Consts.ResponseCode responseCode) {
		if (sPurchaseObserver != null) {
			sPurchaseObserver.postRestoreTransactionsResponse(request, responseCode);
		}
	}
}
