/*
 * Stand-in for Google Play Games services (a sign-in service, not rebuilt), under the names
 * GooglePlayWrapper calls: only the members it calls. Who signs in, which achievements exist and
 * how an unlock ends are state a test sets on Games (b_2); callbacks are posted to the main looper.
 */
package com.google.android.gms.games;

import com.google.android.gms.common.api.c_2;

public class Players {
	/** The current player's id. */
	public String a(c_2 client) {
		return b(client).getId();
	}

	/** The current player. */
	public Player b(c_2 client) {
		if (!client.f()) {
			throw new IllegalStateException("Not connected");
		}
		return b_2.player;
	}
}
