package com.getjar.sdk;

import com.getjar.sdk.listener.RecommendedPricesListener;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the GetJar SDK: answers the base prices as the recommended ones. */
public class Localization {
	public Localization(GetJarContext context) {
	}

	public void getRecommendedPricesAsync(List<Pricing> prices, RecommendedPricesListener listener) {
		// Calls back at once, on the caller's thread.
		listener.recommendedPricesEvent(new RecommendedPrices(new ArrayList<Pricing>(prices)));
	}
}
