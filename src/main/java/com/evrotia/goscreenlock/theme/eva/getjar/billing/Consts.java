/*
 * Shared names for in-app billing: the store's purchase states and response codes, its service
 * action and package, request method names, Bundle keys for requests and replies, and the
 * broadcast actions and extras the store sends. BillingService reads codes and states by their
 * position in these enums.
 */
package com.evrotia.goscreenlock.theme.eva.getjar.billing;

/**
 * 应用内支付用到的常量
 */
public class Consts {
	// 商店返回的购买状态
	public enum PurchaseState {
		/**
		 * Order matters, because BillingService maps the JSON purchaseState number to this enum by
		 * ordinal.
		 */
		PURCHASED, CANCELED, REFUNDED
	}

	// 商店返回的请求结果
	public enum ResponseCode {
		/**
		 * The order must follow the store's numeric codes, since valueOf(int) and the default
		 * values rely on ordinals.
		 */
		RESULT_OK, RESULT_USER_CANCELED, RESULT_SERVICE_UNAVAILABLE, RESULT_BILLING_UNAVAILABLE,
		RESULT_ITEM_UNAVAILABLE, RESULT_DEVELOPER_ERROR, RESULT_ERROR;

		public static ResponseCode valueOf(int index) {
			ResponseCode[] values = ResponseCode.values();
			// For example, 0 gives RESULT_OK, 4 gives RESULT_ITEM_UNAVAILABLE, and -1 or 7 fall
			// back to RESULT_ERROR.
			return index >= 0 && index < values.length ? values[index] : RESULT_ERROR;
		}
	}

	public static final String MARKET_BILLING_SERVICE_ACTION = "com.android.vending.billing.MarketBillingService.BIND";
	public static final String MARKET_PACKAGE = "com.android.vending";

	public static final String METHOD_CHECK_BILLING_SUPPORTED = "CHECK_BILLING_SUPPORTED";
	public static final String METHOD_REQUEST_PURCHASE = "REQUEST_PURCHASE";
	public static final String METHOD_RESTORE_TRANSACTIONS = "RESTORE_TRANSACTIONS";
	public static final String METHOD_GET_PURCHASE_INFORMATION = "GET_PURCHASE_INFORMATION";
	public static final String METHOD_CONFIRM_NOTIFICATIONS = "CONFIRM_NOTIFICATIONS";

	/**
	 * Keys of the request Bundle sent to the billing service and of the Bundle it returns.
	 */
	public static final String BILLING_REQUEST_METHOD = "BILLING_REQUEST";
	public static final String BILLING_REQUEST_API_VERSION = "API_VERSION";
	public static final String BILLING_REQUEST_PACKAGE_NAME = "PACKAGE_NAME";
	public static final String BILLING_REQUEST_ITEM_ID = "ITEM_ID";
	public static final String BILLING_REQUEST_DEVELOPER_PAYLOAD = "DEVELOPER_PAYLOAD";
	public static final String BILLING_REQUEST_NONCE = "NONCE";
	public static final String BILLING_REQUEST_NOTIFY_IDS = "NOTIFY_IDS";
	public static final String BILLING_RESPONSE_RESPONSE_CODE = "RESPONSE_CODE";
	public static final String BILLING_RESPONSE_PURCHASE_INTENT = "PURCHASE_INTENT";
	public static final String BILLING_RESPONSE_REQUEST_ID = "REQUEST_ID";

	// 商店发来的通知及其参数
	public static final String ACTION_NOTIFY = "com.android.vending.billing.IN_APP_NOTIFY";
	public static final String ACTION_RESPONSE_CODE = "com.android.vending.billing.RESPONSE_CODE";
	public static final String ACTION_PURCHASE_STATE_CHANGED = "com.android.vending.billing.PURCHASE_STATE_CHANGED";
	/**
	 * Extra names inside the store's broadcasts, written in a different case from the Bundle keys
	 * above.
	 */
	public static final String NOTIFICATION_ID = "notification_id";
	public static final String INAPP_REQUEST_ID = "request_id";
	public static final String INAPP_RESPONSE_CODE = "response_code";
	public static final String INAPP_SIGNED_DATA = "inapp_signed_data";
}
