/*
 * Stand-in for the game's native library: PlatformActivity's natives. nativeIsDebug answers the
 * switch a test sets (default false); the others are recorded in NativeLog.
 */
package com.galritra.shadows;

import com.galritra.PlatformActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(PlatformActivity.class)
public class ShadowPlatformActivity extends ShadowActivity {
	public static boolean debug = false;

	@Implementation
	protected static boolean nativeIsDebug() {
		return debug;
	}

	@Implementation
	protected static void postNotification(String name, String value) {
		NativeLog.record("postNotification", name, value);
	}

	@Implementation
	protected static void pauseDirector() {
		NativeLog.record("pauseDirector");
	}

	@Implementation
	protected static void resumeDirector() {
		NativeLog.record("resumeDirector");
	}
}
