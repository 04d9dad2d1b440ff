package com.getjar.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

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

	// the page answers on the main thread, once it is closed
	public void showPage() {
		final boolean purchased;
		synchronized (GetJarPage.class) {
			purchased = sNextPagePurchased;
			sNextPagePurchased = false;
		}
		final Product product = mProduct;
		// No page is shown here; the SDK displays one and answers only when the user leaves it.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (purchased) {
					send("purchase", new PurchaseSucceededResponse(product.getProductId(), product.getAmount()));
				}
				send("close", new CloseResponse());
			}
		});
	}

	private void send(String key, java.io.Serializable response) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(key, response);
		mContext.mReceiver.send(0, bundle);
	}
}
