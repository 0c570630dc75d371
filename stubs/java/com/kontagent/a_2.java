/*
 * Stand-in for the Kontagent analytics SDK (an analytics service, not rebuilt), under the names
 * AnalyticsUpsight calls: keeps the session, events, user and revenue it is handed, where a test
 * can read them.
 */
package com.kontagent;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class a_2 {
	public static String apiKey;
	public static String mode;
	public static String senderId;
	public static boolean sessionRunning = false;
	public static Boolean debug = null;
	/** Events: name, then the parameter map. */
	public static final List<Object[]> events = new ArrayList<Object[]>();
	/** The user: user id and app id. */
	public static String[] user;
	/** Revenues: value, then the parameter map. */
	public static final List<Object[]> revenues = new ArrayList<Object[]>();

	/** Starts the session. */
	public static void a(String key, Context context, String sessionMode) {
		apiKey = key;
		mode = sessionMode;
		sessionRunning = true;
	}

	/** The sender id of the session (null: the SDK's own). */
	public static void a(String id) {
		senderId = id;
	}

	/** Stops the session. */
	public static void c() {
		sessionRunning = false;
	}

	/** Debug logging on. */
	public static void d() {
		debug = true;
	}

	/** Debug logging off. */
	public static void e() {
		debug = false;
	}

	/** A custom event. */
	public static void a(String name, Map params) {
		events.add(new Object[] { name, params });
	}

	/** The user's ids. */
	public static void a(String userId, String appId) {
		user = new String[] { userId, appId };
	}

	/** Revenue. */
	public static void a(int value, Map params) {
		revenues.add(new Object[] { value, params });
	}
}
