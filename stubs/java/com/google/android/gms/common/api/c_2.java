/*
 * Stand-in for Google Play Games services (a sign-in service, not rebuilt), under the names
 * GooglePlayWrapper calls: only the members it calls. Who signs in, which achievements exist and
 * how an unlock ends are state a test sets on Games (b_2); callbacks are posted to the main looper.
 */
package com.google.android.gms.common.api;

/** The API client: connected while a player is signed in. */
public class c_2 {
	boolean connected = false;

	public void connect(boolean value) {
		connected = value;
	}

	/** Whether the client is connected. */
	public boolean f() {
		return connected;
	}
}
