package com.getjar.sdk.listener;

import com.getjar.sdk.RecommendedPrices;

/** Stand-in for the GetJar SDK listener. */
public interface RecommendedPricesListener {
	void recommendedPricesEvent(RecommendedPrices recommendedPrices);
}
