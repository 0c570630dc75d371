/*
 * Checks the GPU rating path of PlatformActivity and GPUFramerateTest under Robolectric, with
 * ShadowGLES20.clearCostMicros setting what each clear costs. Frames are driven by hand through
 * onDrawFrame until the rating notification is posted, and its JSON score and rating are compared
 * with expected values. Other tests call the private score-to-rating method by reflection, run
 * GPUFramerateTest alone, and check how the first GL renderer is stored and when a restart alarm
 * is set.
 */
package com.galritra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.galritra.shadows.ShadowGLES20;

import java.lang.reflect.Method;
import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystemClock;

public class GpuRatingTest extends GameTest {
	/**
	 * Draws one frame at a time and runs the main looper after each, until the rating notification
	 * appears. It stops at 1000 so a test can't hang, and returns the number of frames drawn.
	 */
	private static int frames(PlatformActivity activity) {
		int frames = 0;
		while (posted(PlatformActivity.EVENT_GPU_RATING_CALCULATED).isEmpty() && frames < 1000) {
			activity.onDrawFrame(gl("Adreno"));
			idle();
			frames++;
		}
		return frames;
	}

	@Test
	public void framesAfterBeginPostScoreAndRating() {
		PlatformActivity activity = start();
		ShadowGLES20.clearCostMicros = 20;
		PlatformActivity.beginCalculateGPURating();
		assertEquals(10, frames(activity));
		// 1250 clears of 20 us fit in each 25 ms pass.
		assertEquals(Arrays.asList("{\"score\":1250,\"rating\":5}"), posted(PlatformActivity.EVENT_GPU_RATING_CALCULATED));

		// A frame after the result posts nothing more, so exactly one notification is ever sent.
		activity.onDrawFrame(gl("Adreno"));
		idle();
		assertEquals(1, posted(PlatformActivity.EVENT_GPU_RATING_CALCULATED).size());
	}

	@Test
	public void slowGpuIsStoppedAfterFourSeconds() {
		PlatformActivity activity = start();
		ShadowGLES20.clearCostMicros = 500000;
		PlatformActivity.beginCalculateGPURating();
		// At half a second per clear, the run ends after nine frames with score 1 and rating 1.
		assertEquals(9, frames(activity));
		assertEquals("{\"score\":1,\"rating\":1}", posted(PlatformActivity.EVENT_GPU_RATING_CALCULATED).get(0));
	}

	@Test
	public void ratingScalesScoreToOneToTen() throws Exception {
		Method rating = PlatformActivity.class.getDeclaredMethod("calculateGPURating", int.class);
		rating.setAccessible(true);
		// Pairs of score and expected rating, including a negative score and scores past 2500.
		int[][] cases = { { -1, 6 }, { 0, 1 }, { 1250, 5 }, { 2500, 10 }, { 9000, 10 } };
		for (int[] c : cases) {
			// invoke takes null because the method is static; c[1] is boxed, so the Integer that
			// invoke returns is compared by value.
			assertEquals("score " + c[0], c[1], rating.invoke(null, c[0]));
		}
	}

	@Test
	public void framerateTestCountsClearsThatFitAFrame() {
		ShadowGLES20.clearCostMicros = 2000;
		// The test object runs alone with no activity, and each run() stands for one frame.
		GPUFramerateTest test = new GPUFramerateTest(2);
		while (!test.getIsTestComplete()) {
			test.run();
		}
		// A frame over 18 ms ends a pass: 10 clears of 2 ms.
		assertEquals(10, test.getFinalHeuristic());

		// Frames of 10 ms never end a pass, so the 4 s limit stops the test.
		ShadowGLES20.clearCostMicros = 0;
		test = new GPUFramerateTest(2);
		for (int frames = 0; frames < 1000 && !test.getIsTestComplete(); frames++) {
			test.run();
			ShadowSystemClock.advanceBy(Duration.ofMillis(10));
		}
		assertTrue(test.getIsTestComplete());
		// A run that is stopped by the time limit reports a heuristic of 0.
		assertEquals(0, test.getFinalHeuristic());
	}

	@Test
	public void firstRendererIsStoredAndTegra3Restarts() {
		PlatformActivity activity = start();
		SharedPreferences prefs = activity.getSharedPreferences(PlatformActivity.PLATFORM_PREFS, Context.MODE_PRIVATE);
		AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		SecurityManager before = System.getSecurityManager();
		// Every permission check passes, but any System.exit during the call throws instead of
		// stopping the JVM that runs the tests.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			activity.onSurfaceChangeComplete(gl("NVIDIA Tegra 3"));
		} finally {
			// Restored in finally so that later tests run under the previous manager even if the
			// call throws.
			System.setSecurityManager(before);
		}
		assertEquals("NVIDIA Tegra 3", prefs.getString(PlatformActivity.SETTINGS_RENDERER, ""));
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		assertNotNull(alarm);
		// The restart alarm is a PendingIntent with this request code that targets
		// PlatformActivity.
		assertEquals(223344, shadowOf(alarm.operation).getRequestCode());
		assertEquals(PlatformActivity.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

		controller.pause().stop().destroy();
		// Clearing the prefs makes the next renderer the first one seen again.
		prefs.edit().clear().commit();
		PlatformActivity second = start();
		second.onSurfaceChangeComplete(gl("Adreno 330"));
		second.onSurfaceChangeComplete(gl("Mali"));
		// Only the first renderer is kept, so Mali doesn't replace Adreno 330, and renderers other
		// than Tegra 3 schedule no alarm.
		assertEquals("Adreno 330", prefs.getString(PlatformActivity.SETTINGS_RENDERER, ""));
		assertNull(shadowOf(alarms).getNextScheduledAlarm());
	}
}
