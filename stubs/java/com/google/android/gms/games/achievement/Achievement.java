/*
 * Stand-in for Google Play Games services (a sign-in service, not rebuilt), under the names
 * GooglePlayWrapper calls: only the members it calls. Who signs in, which achievements exist and
 * how an unlock ends are state a test sets on Games (b_2); callbacks are posted to the main looper.
 */
package com.google.android.gms.games.achievement;

public class Achievement {
	public static final int STATE_UNLOCKED = 0;
	public static final int STATE_REVEALED = 1;
	private final String id;
	private int state;

	public Achievement(String id, int state) {
		this.id = id;
		this.state = state;
	}

	/** The id. */
	public String b() {
		return id;
	}

	/** The state, as text. */
	public String d() {
		return state == STATE_UNLOCKED ? "unlocked" : "locked";
	}

	/** The state: 0 unlocked. */
	public int m() {
		return state;
	}

	void unlock() {
		state = STATE_UNLOCKED;
	}
}
