package com.getjar.sdk;

/** Stand-in for the GetJar SDK: a base price. */
public class Pricing {
	private final int mBasePrice;

	public Pricing(int basePrice) {
		mBasePrice = basePrice;
	}

	public int getBasePrice() {
		return mBasePrice;
	}
}
