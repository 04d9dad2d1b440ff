package com.getjar.sdk;

/** Stand-in for the GetJar SDK: a product that can be licensed. */
public class LicensableProduct extends Product {
	public LicensableProduct(String productId, String name, String description, int amount,
			int iconResourceId, License.LicenseScope scope) {
		// Name, description, icon and scope are dropped here.
		super(productId, amount);
	}
}
