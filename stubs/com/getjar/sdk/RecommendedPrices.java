package com.getjar.sdk;

import java.util.List;

/** Stand-in for the GetJar SDK: recommends no price beyond the base prices asked. */
public class RecommendedPrices {
	private final List<Pricing> mPrices;

	RecommendedPrices(List<Pricing> prices) {
		mPrices = prices;
	}

	public Integer getRecommendedPrice(Pricing pricing) {
		return mPrices.contains(pricing) ? Integer.valueOf(pricing.getBasePrice()) : null;
	}

	public int count() {
		return mPrices.size();
	}
}
