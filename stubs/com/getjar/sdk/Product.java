package com.getjar.sdk;

/** Stand-in for the GetJar SDK: a product with its price in gold. */
public class Product {
	private final String mProductId;
	private final int mAmount;

	public Product(String productId, int amount) {
		mProductId = productId;
		mAmount = amount;
	}

	public String getProductId() {
		return mProductId;
	}

	public int getAmount() {
		return mAmount;
	}
}
