package com.getjar.sdk.response;

import java.io.Serializable;

/** Stand-in for the GetJar SDK: a purchase went through. */
public class PurchaseSucceededResponse implements Serializable {
	private final String mProductId;
	private final int mAmount;

	public PurchaseSucceededResponse(String productId, int amount) {
		mProductId = productId;
		mAmount = amount;
	}
}
