/*
 * Stand-in for the Upsight SDK (an analytics service, not rebuilt): only the members
 * AnalyticsUpsight calls. The context keeps the events, user attributes, purchases and log levels
 * it is handed, where a test can read them.
 */
package com.upsight.android.analytics.provider;

import com.upsight.android.UpsightContext;

public class UpsightUserAttributes {
	public static void put(UpsightContext upsight, String key, String value) {
		upsight.userAttributes.put(key, value);
	}
}
