/*
 * Stand-in for the Upsight SDK (an analytics service, not rebuilt): only the members
 * AnalyticsUpsight calls. The context keeps the events, user attributes, purchases and log levels
 * it is handed, where a test can read them.
 */
package com.upsight.android.analytics;

import android.content.Intent;

import com.upsight.android.UpsightContext;
import com.upsight.android.UpsightException;
import com.upsight.android.analytics.event.UpsightPublisherData;

import java.util.HashMap;
import java.util.Map;

public class UpsightGooglePlayHelper {
	public static void trackPurchase(UpsightContext upsight, int quantity, String currency,
			double price, double totalPrice, String product, Intent responseData,
			UpsightPublisherData publisherData) throws UpsightException {
		Map<String, Object> purchase = new HashMap<String, Object>();
		purchase.put("quantity", quantity);
		purchase.put("currency", currency);
		purchase.put("price", price);
		purchase.put("totalPrice", totalPrice);
		purchase.put("product", product);
		purchase.put("responseData", responseData);
		purchase.put("publisherData", publisherData);
		upsight.purchases.add(purchase);
	}
}
