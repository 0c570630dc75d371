/*
 * Stand-in for the Fyber ads SDK (an ad service, not rebuilt), under the names AdsFyber calls:
 * only the members it calls. Which video is available and what the currency server answers are
 * state a test sets here; callbacks are posted to the main looper.
 */
package com.fyber;

import android.app.Activity;

/** Starts the SDK: app id, user id and security token, then start. */
public class a_2 {
	/** How many times the SDK was started, and with what. */
	public static int starts = 0;
	public static String appId;
	public static String userId;
	public static String securityToken;

	private final String app;
	private String user;
	private String token;

	private a_2(String app) {
		this.app = app;
	}

	public static a_2 a(String appId, Activity activity) {
		return new a_2(appId);
	}

	/** The user id. */
	public a_2 a(String userId) {
		user = userId;
		return this;
	}

	/** The security token. */
	public a_2 b(String securityToken) {
		token = securityToken;
		return this;
	}

	/** Settings done. */
	public a_2 a() {
		return this;
	}

	/** Starts the SDK with the settings. */
	public void b() {
		starts++;
		appId = app;
		userId = user;
		securityToken = token;
	}
}
