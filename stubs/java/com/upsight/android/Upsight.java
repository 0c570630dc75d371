/*
 * Stand-in for the Upsight SDK (an analytics service, not rebuilt): only the members
 * AnalyticsUpsight calls. The context keeps the events, user attributes, purchases and log levels
 * it is handed, where a test can read them.
 */
package com.upsight.android;

import android.content.Context;

public class Upsight {
	public static UpsightContext createContext(Context context) {
		return new UpsightContext();
	}
}
