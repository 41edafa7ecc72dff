// Stand-in for the in-app billing helper's purchase: the product and the developer payload it was bought with.
package com.dq.zombieskater.main.util;

public class Purchase {
	final String sku, developerPayload;

	/**
	 * Takes the fields directly; the sample's Purchase parses them from the store's JSON and
	 * signature.
	 */
	public Purchase(String sku, String developerPayload) {
		this.sku = sku;
		this.developerPayload = developerPayload;
	}

	public String getSku() {
		return sku;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}
}
