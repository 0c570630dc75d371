/*
 * Stand-in for Google Play Games services (a sign-in service, not rebuilt), under the names
 * GooglePlayWrapper calls: only the members it calls. Who signs in, which achievements exist and
 * how an unlock ends are state a test sets on Games (b_2); callbacks are posted to the main looper.
 */
package com.google.android.gms.games;

import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.c_2;

import java.util.ArrayList;
import java.util.List;

/** The Games entry point. */
public class b_2 {
	/** The player who signs in; null means sign-in is refused. */
	public static Player player = null;
	/** The player's achievements. */
	public static final List<Achievement> achievements = new ArrayList<Achievement>();
	/** The status an unlock request ends with (0 success). */
	public static int unlockStatus = 0;

	public static final Players o = new Players();
	public static final c_2 g = new c_2();
}
