/*
 * Stand-in for the Upsight SDK (an analytics service, not rebuilt): only the members
 * AnalyticsUpsight calls. The context keeps the events, user attributes, purchases and log levels
 * it is handed, where a test can read them.
 */
package com.upsight.android.logger;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public class UpsightLogger {
	public enum Level {
		VERBOSE, DEBUG, INFO, WARN, ERROR
	}

	public final Map<String, EnumSet<Level>> levels = new HashMap<String, EnumSet<Level>>();

	public void setLogLevel(String tag, EnumSet<Level> levelSet) {
		levels.put(tag, levelSet);
	}
}
