/*
 * Stand-in for Google Play Games services (a sign-in service, not rebuilt), under the names
 * GooglePlayWrapper calls: only the members it calls. Who signs in, which achievements exist and
 * how an unlock ends are state a test sets on Games (b_2); callbacks are posted to the main looper.
 */
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/** The achievements API. */
public class c_2 {
	/** The result of a load. */
	public interface a_2 {
		com.google.android.gms.games.achievement.a_2 c();
	}

	/** The result of an unlock. */
	public interface b_2 {
		Status a();
	}

	/** Loads the player's achievements. */
	public PendingResult<a_2> a(com.google.android.gms.common.api.c_2 client, boolean forceReload) {
		final com.google.android.gms.games.achievement.a_2 buffer =
				new com.google.android.gms.games.achievement.a_2(com.google.android.gms.games.b_2.achievements);
		return new PendingResult<a_2>(new a_2() {
			@Override
			public com.google.android.gms.games.achievement.a_2 c() {
				return buffer;
			}
		});
	}

	/** Unlocks an achievement, ending with the status the test set. */
	public PendingResult<b_2> a(com.google.android.gms.common.api.c_2 client, String id) {
		final Status status = new Status(com.google.android.gms.games.b_2.unlockStatus);
		if (status.f() == 0) {
			for (Achievement achievement : com.google.android.gms.games.b_2.achievements) {
				if (achievement.b().equals(id)) {
					achievement.unlock();
				}
			}
		}
		return new PendingResult<b_2>(new b_2() {
			@Override
			public Status a() {
				return status;
			}
		});
	}

	/** The intent of the achievements screen. */
	public Intent a(com.google.android.gms.common.api.c_2 client) {
		return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
	}
}
