/*
 * Stand-in for the Upsight SDK (an analytics service, not rebuilt): only the members
 * AnalyticsUpsight calls. The context keeps the events, user attributes, purchases and log levels
 * it is handed, where a test can read them.
 */
package com.upsight.android.analytics.event;

import com.upsight.android.UpsightContext;

public class UpsightCustomEvent {
	public static Builder createBuilder(String name) {
		return new Builder(name);
	}

	public static class Builder {
		private final String name;
		private UpsightPublisherData data;

		Builder(String name) {
			this.name = name;
		}

		public Builder put(UpsightPublisherData data) {
			this.data = data;
			return this;
		}

		public void record(UpsightContext upsight) {
			upsight.events.add(new Object[] { name, data });
		}
	}
}
