package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the store's in-app billing service (a billing host, not here): a binder that
 * answers the requests it gets and sends the store's notices to the asking package on the main
 * looper. It answers unpaid: a purchase's order is canceled unless a test's own call to
 * setNextPurchasePaid(true) made the next one paid. It signs nothing.
 */
public class MarketBillingService extends Binder implements IMarketBillingService {
	private static final int RESULT_OK = 0;
	private static final int RESULT_USER_CANCELED = 1;

	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<JSONObject> mOrders = new ArrayList<JSONObject>();
	private long mLastRequestId = 0;
	private boolean mNextPurchasePaid = false;

	public MarketBillingService(Context context) {
		mContext = context;
	}

	public synchronized void setNextPurchasePaid(boolean paid) {
		mNextPurchasePaid = paid;
	}

	public synchronized Bundle sendBillingRequest(Bundle request) {
		final String method = request.getString("BILLING_REQUEST");
		final String packageName = request.getString("PACKAGE_NAME");
		Bundle response = new Bundle();
		response.putInt("RESPONSE_CODE", RESULT_OK);
		if ("CHECK_BILLING_SUPPORTED".equals(method)) {
			return response;
		}
		final long requestId = ++mLastRequestId;
		response.putLong("REQUEST_ID", requestId);
		if ("REQUEST_PURCHASE".equals(method)) {
			final boolean paid = mNextPurchasePaid;
			mNextPurchasePaid = false;
			final JSONObject order = order("notify-" + requestId, request.getString("ITEM_ID"), paid,
					request.getString("DEVELOPER_PAYLOAD"));
			// The notices posted below follow on the next main-looper pass whether or not this
			// intent is ever started, while the store answers only after the buyer acts.
			Intent page = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending");
			response.putParcelable("PURCHASE_INTENT",
					PendingIntent.getActivity(mContext, (int) requestId, page, PendingIntent.FLAG_IMMUTABLE));
			// the buy page closes
			mHandler.post(new Runnable() {
				public void run() {
					holdOrder(order);
					respond(packageName, requestId, paid ? RESULT_OK : RESULT_USER_CANCELED);
					send(packageName, new Intent("com.android.vending.billing.IN_APP_NOTIFY")
							.putExtra("notification_id", order.optString("notificationId")));
				}
			});
		} else {
			// GET_PURCHASE_INFORMATION answers the notified orders, RESTORE_TRANSACTIONS (no ids) all
			final boolean states = "GET_PURCHASE_INFORMATION".equals(method) || "RESTORE_TRANSACTIONS".equals(method);
			final long nonce = request.getLong("NONCE");
			final String[] notifyIds = request.getStringArray("NOTIFY_IDS");
			mHandler.post(new Runnable() {
				public void run() {
					respond(packageName, requestId, RESULT_OK);
					if (states) {
						stateChanged(packageName, nonce, notifyIds);
					}
				}
			});
		}
		return response;
	}

	private static JSONObject order(String notificationId, String productId, boolean paid, String payload) {
		try {
			return new JSONObject().put("notificationId", notificationId).put("productId", productId)
					.put("purchaseState", paid ? 0 : 1).put("purchaseTime", System.currentTimeMillis())
					.put("developerPayload", payload);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private synchronized void holdOrder(JSONObject order) {
		mOrders.add(order);
	}

	// the orders with these notification ids, or all of them
	private synchronized void stateChanged(String packageName, long nonce, String[] notifyIds) {
		JSONArray orders = new JSONArray();
		for (JSONObject order : mOrders) {
			if (notifyIds == null || Arrays.asList(notifyIds).contains(order.optString("notificationId"))) {
				orders.put(order);
			}
		}
		try {
			String data = new JSONObject().put("nonce", nonce).put("orders", orders).toString();
			send(packageName, new Intent("com.android.vending.billing.PURCHASE_STATE_CHANGED")
					.putExtra("inapp_signed_data", data).putExtra("inapp_signature", ""));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private void respond(String packageName, long requestId, int responseCode) {
		send(packageName, new Intent("com.android.vending.billing.RESPONSE_CODE")
				.putExtra("request_id", requestId).putExtra("response_code", responseCode));
	}

	private void send(String packageName, Intent notice) {
		mContext.sendBroadcast(notice.setPackage(packageName));
	}
}
