/*
 * Stand-in for Google Play Games services (a sign-in service, not rebuilt), under the names
 * GooglePlayWrapper calls: only the members it calls. Who signs in, which achievements exist and
 * how an unlock ends are state a test sets on Games (b_2); callbacks are posted to the main looper.
 */
package com.google.android.gms.games.achievement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** A buffer of achievements. */
public class a_2 implements Iterable<Achievement> {
	private List<Achievement> items;

	a_2(List<Achievement> items) {
		this.items = new ArrayList<Achievement>(items);
	}

	@Override
	public Iterator<Achievement> iterator() {
		return items.iterator();
	}

	/** Releases the buffer. */
	public void d() {
		items = new ArrayList<Achievement>();
	}
}
