/*
 * Stand-in for the FMOD audio engine's Java side: init(Context) keeps the context it is given.
 */
package org.fmod;

import android.content.Context;

public class FMOD {
	private static Context sContext;

	public static void init(Context context) {
		sContext = context;
	}

	public static Context getContext() {
		return sContext;
	}
}
