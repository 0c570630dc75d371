/*
 * Stand-in for the Upsight SDK (an analytics service, not rebuilt): only the members
 * AnalyticsUpsight calls. The context keeps the events, user attributes, purchases and log levels
 * it is handed, where a test can read them.
 */
package com.upsight.android;

public class UpsightException extends Exception {
	public UpsightException(String message) {
		super(message);
	}
}
