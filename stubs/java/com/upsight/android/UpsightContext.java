/*
 * Stand-in for the Upsight SDK (an analytics service, not rebuilt): only the members
 * AnalyticsUpsight calls. The context keeps the events, user attributes, purchases and log levels
 * it is handed, where a test can read them.
 */
package com.upsight.android;

import com.upsight.android.logger.UpsightLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpsightContext {
	/** Events recorded: name, then publisher data. */
	public final List<Object[]> events = new ArrayList<Object[]>();
	public final Map<String, String> userAttributes = new HashMap<String, String>();
	/** Purchases tracked, each as the map of what was handed. */
	public final List<Map<String, Object>> purchases = new ArrayList<Map<String, Object>>();
	private final UpsightLogger logger = new UpsightLogger();

	public UpsightLogger getLogger() {
		return logger;
	}
}
