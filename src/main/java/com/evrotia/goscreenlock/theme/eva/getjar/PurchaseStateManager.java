/*
 * Persists purchase-page state in a private preferences file: a flag to hide the payment choice,
 * plus the product id and price of the last rewards page. Each setter commits at once, so the
 * values are on disk when it returns.
 */
package com.evrotia.goscreenlock.theme.eva.getjar;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存getjar购买页面的状态: 是否隐藏支付选择, 打开过的购买页面的商品和价格
 */
public class PurchaseStateManager {
	private static final String PREFS_NAME = "purchase_state";
	private static final String SUPPRESS_PURCHASE_OPTION_UI = "suppress_purchase_option_ui";
	private static final String SHOW_REWARDS_PRODUCT_ID = "show_rewards_product_id";
	private static final String SHOW_REWARDS_PRICE = "show_rewards_price";

	private SharedPreferences mPrefs;

	public PurchaseStateManager(Context context) {
		mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public boolean getSuppressPurchaseOptionUI() {
		return mPrefs.getBoolean(SUPPRESS_PURCHASE_OPTION_UI, false);
	}

	public void setSuppressPurchaseOptionUI(boolean suppress) {
		mPrefs.edit().putBoolean(SUPPRESS_PURCHASE_OPTION_UI, suppress).commit();
	}

	public void saveShowRewards(String productId, int price) {
		// Product and price are written in one commit and removed together, so they always stay
		// paired.
		mPrefs.edit().putString(SHOW_REWARDS_PRODUCT_ID, productId).putInt(SHOW_REWARDS_PRICE, price).commit();
	}

	public String getShowRewardsProductId() {
		return mPrefs.getString(SHOW_REWARDS_PRODUCT_ID, null);
	}

	public int getShowRewardsPrice() {
		// -1 means no rewards page has been saved.
		return mPrefs.getInt(SHOW_REWARDS_PRICE, -1);
	}

	public void removeShowRewards() {
		mPrefs.edit().remove(SHOW_REWARDS_PRODUCT_ID).remove(SHOW_REWARDS_PRICE).commit();
	}
}
