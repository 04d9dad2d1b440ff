/*
 * Talks to the store's in-app billing service through a bound interface. Each request type builds
 * its Bundle in run, and while the service is not yet bound, requests wait in mPendingRequests and
 * are sent in order from onServiceConnected. A request the store accepts with a request id waits
 * in sSentRequests until the RESPONSE_CODE broadcast, routed here by BillingReceiver, brings its
 * final code to onStartCommand. IN_APP_NOTIFY triggers a purchase-information request, and
 * PURCHASE_STATE_CHANGED data is split into orders for ResponseHandler and then confirmed.
 */
package com.evrotia.goscreenlock.theme.eva.getjar.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.android.vending.billing.IMarketBillingService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * 连接商店的应用内支付服务, 发送请求并把回复交给 ResponseHandler;
 * BillingReceiver 收到的商店通知由 onStartCommand 处理
 */
public class BillingService extends Service implements ServiceConnection {
	/**
	 * Null until onServiceConnected and again after a disconnect; runRequest checks it to choose
	 * between sending now and queuing.
	 */
	private IMarketBillingService mService = null;
	/**
	 * A non-empty queue means a bind is already under way, so new requests join it instead of
	 * binding again.
	 */
	private final LinkedList<BillingRequest> mPendingRequests = new LinkedList<BillingRequest>();
	// 等待商店 RESPONSE_CODE 通知的请求, 按 REQUEST_ID
	private static final HashMap<Long, BillingRequest> sSentRequests = new HashMap<Long, BillingRequest>();

	abstract class BillingRequest {
		private final String mMethod;

		BillingRequest(String method) {
			mMethod = method;
		}

		//已连接时马上发送, 否则连接后发送(正在连接时等待); 连接不上返回false
		boolean runRequest() {
			// True means the request was sent or queued, not that it succeeded; the outcome
			// arrives later through responseCodeReceived.
			if (mService != null) {
				run();
				return true;
			}
			// While a bind is pending the request only joins the queue; otherwise a bind starts,
			// and the request is queued only if binding began.
			if (!mPendingRequests.isEmpty() || bindToMarketBillingService()) {
				mPendingRequests.add(this);
				return true;
			}
			return false;
		}

		void run() {
			Bundle request = new Bundle();
			request.putString(Consts.BILLING_REQUEST_METHOD, mMethod);
			// Every request carries its method, API version 1 and this package's name; subclasses
			// add their own keys in addParams.
			request.putInt(Consts.BILLING_REQUEST_API_VERSION, 1);
			request.putString(Consts.BILLING_REQUEST_PACKAGE_NAME, getPackageName());
			addParams(request);
			Consts.ResponseCode code;
			try {
				Bundle response = mService.sendBillingRequest(request);
				// A missing code defaults to RESULT_ERROR's ordinal, and valueOf also maps
				// out-of-range numbers to RESULT_ERROR.
				code = Consts.ResponseCode.valueOf(response.getInt(Consts.BILLING_RESPONSE_RESPONSE_CODE,
						Consts.ResponseCode.RESULT_ERROR.ordinal()));
				// handleResponse runs before the code check, so a purchase intent is acted on even
				// when the final code arrives later by broadcast.
				handleResponse(response);
				long requestId = response.getLong(Consts.BILLING_RESPONSE_REQUEST_ID, -1);
				// For example, RESULT_OK with request id 42 stores the request under 42 and
				// returns; RESULT_OK without an id (-1), or any other code, is reported straight
				// away below.
				if (code == Consts.ResponseCode.RESULT_OK && requestId >= 0) {
					// 结果由商店的 RESPONSE_CODE 通知带回
					sSentRequests.put(requestId, this);
					return;
				}
			} catch (Exception e) {
				Log.e("TEST", "billing request failed", e);
				// A remote failure or a missing reply Bundle is reported as the service being
				// unavailable.
				code = Consts.ResponseCode.RESULT_SERVICE_UNAVAILABLE;
			}
			responseCodeReceived(code);
		}

		void addParams(Bundle request) {
		}

		void handleResponse(Bundle response) {
		}

		abstract void responseCodeReceived(Consts.ResponseCode code);
	}

	class CheckBillingSupported extends BillingRequest {
		CheckBillingSupported() {
			super(Consts.METHOD_CHECK_BILLING_SUPPORTED);
		}

		@Override
		void responseCodeReceived(Consts.ResponseCode code) {
			// Only RESULT_OK counts as supported.
			ResponseHandler.checkBillingSupportedResponse(code == Consts.ResponseCode.RESULT_OK);
		}
	}

	public class RequestPurchase extends BillingRequest {
		public final String mProductId;
		public final String mDeveloperPayload;

		RequestPurchase(String productId, String developerPayload) {
			super(Consts.METHOD_REQUEST_PURCHASE);
			mProductId = productId;
			mDeveloperPayload = developerPayload;
		}

		@Override
		void addParams(Bundle request) {
			request.putString(Consts.BILLING_REQUEST_ITEM_ID, mProductId);
			if (mDeveloperPayload != null) {
				request.putString(Consts.BILLING_REQUEST_DEVELOPER_PAYLOAD, mDeveloperPayload);
			}
		}

		@Override
		void handleResponse(Bundle response) {
			// The store returns the buy page as a PendingIntent, which is passed on with an empty
			// fill-in intent.
			PendingIntent pendingIntent = response.getParcelable(Consts.BILLING_RESPONSE_PURCHASE_INTENT);
			if (pendingIntent != null) {
				ResponseHandler.buyPageIntentResponse(pendingIntent, new Intent());
			}
		}

		@Override
		void responseCodeReceived(Consts.ResponseCode code) {
			ResponseHandler.responseCodeReceived(this, code);
		}
	}

	public class RestoreTransactions extends BillingRequest {
		RestoreTransactions() {
			super(Consts.METHOD_RESTORE_TRANSACTIONS);
		}

		@Override
		void addParams(Bundle request) {
			request.putLong(Consts.BILLING_REQUEST_NONCE, new SecureRandom().nextLong());
		}

		@Override
		void responseCodeReceived(Consts.ResponseCode code) {
			ResponseHandler.responseCodeReceived(this, code);
		}
	}

	// GET_PURCHASE_INFORMATION 与 CONFIRM_NOTIFICATIONS: 带上通知id
	class NotificationsRequest extends BillingRequest {
		private final String[] mNotifyIds;

		NotificationsRequest(String method, String[] notifyIds) {
			super(method);
			mNotifyIds = notifyIds;
		}

		@Override
		void addParams(Bundle request) {
			request.putLong(Consts.BILLING_REQUEST_NONCE, new SecureRandom().nextLong());
			request.putStringArray(Consts.BILLING_REQUEST_NOTIFY_IDS, mNotifyIds);
		}

		/**
		 * Final codes for these requests are dropped; no callback follows.
		 */
		@Override
		void responseCodeReceived(Consts.ResponseCode code) {
		}
	}

	public void setContext(Context context) {
		// Gives an instance built with new a base context, so that getPackageName, the package
		// manager and bindService work. ContextWrapper accepts this only once per instance, so
		// call it once, before any request.
		attachBaseContext(context);
	}

	public boolean checkBillingSupported() {
		return new CheckBillingSupported().runRequest();
	}

	public boolean requestPurchase(String productId, String developerPayload) {
		return new RequestPurchase(productId, developerPayload).runRequest();
	}

	public boolean restoreTransactions() {
		return new RestoreTransactions().runRequest();
	}

	//没有商店的支付服务时连接不上
	private boolean bindToMarketBillingService() {
		Intent intent = new Intent(Consts.MARKET_BILLING_SERVICE_ACTION);
		intent.setPackage(Consts.MARKET_PACKAGE);
		// Checking resolution first returns false, without binding, when the store's billing
		// service is not installed.
		if (getPackageManager().resolveService(intent, 0) == null) {
			return false;
		}
		return bindService(intent, this, Context.BIND_AUTO_CREATE);
	}

	public void onServiceConnected(ComponentName name, IBinder service) {
		mService = IMarketBillingService.Stub.asInterface(service);
		// Drains the queue in the order requests were added; a null service, as from a null
		// binder, fails each with RESULT_SERVICE_UNAVAILABLE.
		while (!mPendingRequests.isEmpty()) {
			BillingRequest request = mPendingRequests.removeFirst();
			if (mService != null) {
				request.run();
			} else {
				request.responseCodeReceived(Consts.ResponseCode.RESULT_SERVICE_UNAVAILABLE);
			}
		}
	}

	public void onServiceDisconnected(ComponentName name) {
		// Requests after this see null, and runRequest starts a new bind.
		mService = null;
	}

	public void unbind() {
		try {
			// unbindService throws IllegalArgumentException when this connection was never bound,
			// and that case is ignored.
			unbindService(this);
		} catch (IllegalArgumentException e) {
			// 没有连接过
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Nothing binds to this service; it only takes start commands.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent gives a null action, which matches none of the branches below.
		String action = intent == null ? null : intent.getAction();
		if (Consts.ACTION_RESPONSE_CODE.equals(action)) {
			// sSentRequests is static, so a request sent from one BillingService object is found
			// here by the instance the receiver starts. Removing the entry makes a repeated
			// broadcast a no-op, as is an unknown id.
			BillingRequest request = sSentRequests.remove(intent.getLongExtra(Consts.INAPP_REQUEST_ID, -1));
			if (request != null) {
				request.responseCodeReceived(Consts.ResponseCode.valueOf(intent.getIntExtra(Consts.INAPP_RESPONSE_CODE,
						Consts.ResponseCode.RESULT_ERROR.ordinal())));
			}
		} else if (Consts.ACTION_NOTIFY.equals(action)) {
			// Asks the store for the purchase details behind the single notified id.
			new NotificationsRequest(Consts.METHOD_GET_PURCHASE_INFORMATION,
					new String[] { intent.getStringExtra(Consts.NOTIFICATION_ID) }).runRequest();
		} else if (Consts.ACTION_PURCHASE_STATE_CHANGED.equals(action)) {
			purchaseStateChanged(intent.getStringExtra(Consts.INAPP_SIGNED_DATA));
		}
		// Not sticky, so after being killed the service is not recreated just to receive a null
		// intent.
		return START_NOT_STICKY;
	}

	//把商店的每个订单交给 ResponseHandler, 再确认它们的通知
	private void purchaseStateChanged(String signedData) {
		ArrayList<String> notifyIds = new ArrayList<String>();
		try {
			// A missing orders array means no order is handled and nothing is confirmed.
			JSONArray orders = new JSONObject(signedData).optJSONArray("orders");
			for (int i = 0; orders != null && i < orders.length(); i++) {
				JSONObject order = orders.getJSONObject(i);
				// purchaseState is an ordinal into PurchaseState (0 purchased, 1 canceled, 2
				// refunded); a missing developerPayload becomes null.
				ResponseHandler.purchaseResponse(Consts.PurchaseState.values()[order.getInt("purchaseState")],
						order.getString("productId"), order.getLong("purchaseTime"),
						order.optString("developerPayload", null));
				if (order.has("notificationId")) {
					notifyIds.add(order.getString("notificationId"));
				}
			}
		} catch (JSONException e) {
			// A malformed order stops the loop, but the ids gathered before it are still confirmed
			// below.
			Log.e("TEST", "purchase state", e);
		}
		if (!notifyIds.isEmpty()) {
			// All ids go in one request: two orders with ids n1 and n2 produce one
			// CONFIRM_NOTIFICATIONS call that carries both.
			new NotificationsRequest(Consts.METHOD_CONFIRM_NOTIFICATIONS,
					notifyIds.toArray(new String[notifyIds.size()])).runRequest();
		}
	}
}
