/*
 * Stand-in for Google Play Games services (a sign-in service, not rebuilt), under the names
 * GooglePlayWrapper calls: only the members it calls. Who signs in, which achievements exist and
 * how an unlock ends are state a test sets on Games (b_2); callbacks are posted to the main looper.
 */
package com.google.android.gms.common.api;

public class Status {
	private final int code;

	public Status(int code) {
		this.code = code;
	}

	/** The status code: 0 for success. */
	public int f() {
		return code;
	}
}
