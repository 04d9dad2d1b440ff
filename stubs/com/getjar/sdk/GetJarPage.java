package com.getjar.sdk;

import android.os.Bundle;

import com.getjar.sdk.response.CloseResponse;
import com.getjar.sdk.response.PurchaseSucceededResponse;

/**
 * Stand-in for the GetJar rewards page. It answers unpaid: showing it hands the context's
 * receiver a CloseResponse. Only a test's own call to setNextPagePurchased makes the next page
 * hand a PurchaseSucceededResponse first.
 */
public class GetJarPage {
	private static boolean sNextPagePurchased = false;

	private final GetJarContext mContext;
	private Product mProduct;

	public GetJarPage(GetJarContext context) {
		mContext = context;
	}

	public static synchronized void setNextPagePurchased(boolean purchased) {
		sNextPagePurchased = purchased;
	}

	public void setProduct(Product product) {
		mProduct = product;
	}

	public void showPage() {
		synchronized (GetJarPage.class) {
			if (sNextPagePurchased) {
				sNextPagePurchased = false;
				send("purchase", new PurchaseSucceededResponse(mProduct.getProductId(), mProduct.getAmount()));
			}
		}
		send("close", new CloseResponse());
	}

	private void send(String key, java.io.Serializable response) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(key, response);
		mContext.mReceiver.send(0, bundle);
	}
}
