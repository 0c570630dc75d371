/*
 * Stand-in for the GPU (a device): each glClear costs clearCostMicros microseconds, and
 * SystemClock moves on by each whole millisecond the clears add up to, so the GPU tests finish
 * and their score follows from that cost.
 */
package com.galritra.shadows;

import android.opengl.GLES20;

import java.time.Duration;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSystemClock;

@Implements(GLES20.class)
public class ShadowGLES20 {
	public static long clearCostMicros = 1000;
	/** Microseconds the clears have cost that the clock has not yet moved on by. */
	private static long owedMicros = 0;

	@Implementation
	protected static void glClear(int mask) {
		owedMicros += clearCostMicros;
		ShadowSystemClock.advanceBy(Duration.ofMillis(owedMicros / 1000));
		owedMicros %= 1000;
	}
}
