/*
 * Stand-in for Google Play Games services (a sign-in service, not rebuilt), under the names
 * GooglePlayWrapper calls: only the members it calls. Who signs in, which achievements exist and
 * how an unlock ends are state a test sets on Games (b_2); callbacks are posted to the main looper.
 */
package com.google.android.gms.games;

public class Player {
	private final String id;
	private final String name;

	public Player(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	/** The display name. */
	public String c() {
		return name;
	}
}
