/*
 * Stand-in for the Upsight SDK (an analytics service, not rebuilt): only the members
 * AnalyticsUpsight calls. The context keeps the events, user attributes, purchases and log levels
 * it is handed, where a test can read them.
 */
package com.upsight.android.analytics.event;

import java.util.HashMap;
import java.util.Map;

public class UpsightPublisherData {
	public final Map<String, Object> values;

	private UpsightPublisherData(Map<String, Object> values) {
		this.values = values;
	}

	public static class Builder {
		private final Map<String, Object> values = new HashMap<String, Object>();

		/** A string, number or boolean, kept with its type. */
		public Builder put(String key, Object value) {
			values.put(key, value);
			return this;
		}

		public UpsightPublisherData build() {
			return new UpsightPublisherData(new HashMap<String, Object>(values));
		}
	}
}
