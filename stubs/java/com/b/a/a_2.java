/*
 * Stand-in for Crashlytics (a crash-reporting service, not rebuilt), under the names
 * CrashReportingCrashlytics calls: keeps the log and user fields it is handed, where a test can
 * read them.
 */
package com.b.a;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class a_2 {
	public static final List<String> log = new ArrayList<String>();
	public static String userIdentifier;
	public static String userName;
	public static String userEmail;
	public static final Map<String, String> strings = new HashMap<String, String>();

	/** Logs a message. */
	public static void a(String message) {
		log.add(message);
	}

	/** Sets the user id. */
	public static void b(String id) {
		userIdentifier = id;
	}

	/** Sets the user name. */
	public static void c(String name) {
		userName = name;
	}

	/** Sets the user email. */
	public static void d(String email) {
		userEmail = email;
	}

	/** Sets a custom string. */
	public static void a(String key, String value) {
		strings.put(key, value);
	}
}
