/*
 * Stand-in for the GPU (a device): each glClear costs clearCost milliseconds of SystemClock, so
 * the GPU tests finish and their score follows from that cost.
 */
package com.galritra.shadows;

import android.opengl.GLES20;

import java.time.Duration;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSystemClock;

@Implements(GLES20.class)
public class ShadowGLES20 {
	public static long clearCost = 1;

	@Implementation
	protected static void glClear(int mask) {
		ShadowSystemClock.advanceBy(Duration.ofMillis(clearCost));
	}
}
