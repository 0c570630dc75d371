/*
 * Tests how PlatformActivity picks the requested screen orientation and posts "rotate" events as
 * from/to JSON. A plain activity stays portrait and posts one event on resume. RotatingActivity
 * turns the sensor on before onCreate. After that, the system auto-rotate setting,
 * lockRotation/unlockRotation and the game's notifyRotationComplete decide whether sensor readings
 * turn the screen. Readings are injected by calling onOrientationChanged on the listener held in
 * PlatformActivity's private static field OEL. Each change is followed by onSurfaceChangeComplete
 * and idle time, so the next reading is not held back.
 */
package com.galritra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

public class RotationTest extends GameTest {
	/** An activity that turns the sensor on, as a game's own activity does before onCreate. */
	public static class RotatingActivity extends PlatformActivity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			enableRotation();
			super.onCreate(savedInstanceState);
		}
	}

	private RotatingActivity startRotating() {
		// setup() runs the activity through create, start and resume. The idle afterwards lets
		// work queued during resume run before the test reads any state.
		RotatingActivity activity = Robolectric.buildActivity(RotatingActivity.class).setup().get();
		idleFor(600);
		return activity;
	}

	/**
	 * The setting is written through the current activity's content resolver; 1 turns auto-rotate
	 * on and 0 turns it off.
	 */
	private static void autoRotate(int on) {
		Settings.System.putInt(PlatformActivity.getActivity().getContentResolver(),
				Settings.System.ACCELEROMETER_ROTATION, on);
	}

	/**
	 * The field is static, so it is read with a null receiver. The same listener instance serves
	 * every activity started in the test.
	 */
	private static OrientationEventListener sensor() throws Exception {
		Field field = PlatformActivity.class.getDeclaredField("OEL");
		field.setAccessible(true);
		return (OrientationEventListener) field.get(null);
	}

	@Test
	public void resumePostsRotateOnceAndSurfaceChangeAddsNone() {
		PlatformActivity activity = start();
		assertEquals(Arrays.asList("{\"from\":\"Portrait\",\"to\":\"Portrait\"}"), posted("rotate"));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

		activity.onSurfaceChangeComplete(gl("Adreno"));
		idle();
		// Finishing a surface change without a new reading posts no further rotate event, so the
		// count stays at the one from resume.
		assertEquals(1, posted("rotate").size());
	}

	@Test
	public void rotationIsDisabledByLockBackgroundAndSystemSetting() {
		start();
		assertFalse(PlatformActivity.jniShouldDisableRotation());
		// With the sensor off, rotation is not reported as disabled. The plain activity is torn
		// down before a sensor-enabled one starts.
		controller.pause().stop().destroy();

		startRotating();
		autoRotate(1);
		// A sensor-enabled activity starts locked: even with auto-rotate on, rotation stays
		// disabled until unlockRotation. Turning auto-rotate off, or locking again, disables it
		// once more.
		assertTrue(PlatformActivity.jniShouldDisableRotation());
		PlatformActivity.unlockRotation();
		assertFalse(PlatformActivity.jniShouldDisableRotation());
		autoRotate(0);
		assertTrue(PlatformActivity.jniShouldDisableRotation());
		autoRotate(1);
		PlatformActivity.lockRotation();
		assertTrue(PlatformActivity.jniShouldDisableRotation());
	}

	@Test
	public void configurationChangeWhileDisabledPinsDesiredOrientation() {
		RotatingActivity activity = startRotating();
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		WindowManager wm = activity.getWindowManager();
		// The display turns to 90 while rotation is still locked, so the configuration change
		// should put the requested orientation back to portrait instead of following the display.
		shadowOf(wm.getDefaultDisplay()).setRotation(Surface.ROTATION_90);

		activity.onConfigurationChanged(new Configuration(activity.getResources().getConfiguration()));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
	}

	@Test
	public void sensorAnglesMapToOrientations() throws Exception {
		RotatingActivity activity = startRotating();
		autoRotate(1);
		PlatformActivity.unlockRotation();
		idleFor(2500);
		// Pairs of sensor angle and expected requested orientation. The 45 reading is expected to
		// leave the reverse portrait from the previous 180 reading in place.
		int[][] angles = { { 90, 8 }, { 180, ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT },
				{ 45, ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT }, { 270, 0 },
				{ 0, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT } };
		for (int[] angle : angles) {
			sensor().onOrientationChanged(angle[0]);
			idle();
			assertEquals("angle " + angle[0], angle[1], activity.getRequestedOrientation());
			activity.onSurfaceChangeComplete(gl("Adreno"));
			// Each step completes the surface change and waits, because a reading that arrives
			// while a rotation is in progress is not applied, as the next test shows.
			idleFor(2100);
		}
		// The count of five is the resume's event plus one each for 90, 180, 270 and 0; the 45
		// reading changes nothing and posts nothing. The last event runs from the 270 reading,
		// named LandscapeRight here, to portrait.
		assertEquals("{\"from\":\"LandscapeRight\",\"to\":\"Portrait\"}", posted("rotate").get(4));
		assertEquals(5, posted("rotate").size());
	}

	@Test
	public void readingsWaitForTheRotationToComplete() throws Exception {
		RotatingActivity activity = startRotating();
		autoRotate(1);
		PlatformActivity.unlockRotation();
		idleFor(2500);
		sensor().onOrientationChanged(180);
		idleFor(2100);
		// Back to where the device is, with no change of aspect: posted at once, and in progress
		// until the game says the rotation is complete.
		sensor().onOrientationChanged(0);
		idleFor(2100);
		assertEquals(2, posted("rotate").size());
		// While the rotation is in progress the 90 reading is not applied and the request stays
		// portrait. After notifyRotationComplete, the same reading takes effect.
		sensor().onOrientationChanged(90);
		idle();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		PlatformActivity.notifyRotationComplete();
		sensor().onOrientationChanged(90);
		idle();
		assertEquals(8, activity.getRequestedOrientation());
	}

	@Test
	@Config(qualifiers = "w640dp-h360dp")
	public void landscapeNaturalDevicesShiftAQuarterTurn() throws Exception {
		// A wide screen at rotation 0: a tablet held as it is made to be held.
		shadowOf(org.robolectric.shadows.ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_0);
		RotatingActivity activity = startRotating();
		// On a wide screen, getDeviceOrientationInt gives a different value for display rotation 0
		// than for 270, and rotationFix is set.
		assertTrue(Device.rotationFix);
		assertEquals(4, Device.getDeviceOrientationInt());
		shadowOf(activity.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_270);
		assertEquals(1, Device.getDeviceOrientationInt());
		autoRotate(1);
		PlatformActivity.unlockRotation();
		idleFor(2500);
		// A device lying flat reports no angle, which turns nothing.
		int before = activity.getRequestedOrientation();
		sensor().onOrientationChanged(OrientationEventListener.ORIENTATION_UNKNOWN);
		idle();
		assertEquals(before, activity.getRequestedOrientation());
		// On this device the 180 reading gives the orientation that a 90 reading gives on a
		// portrait-natural device in sensorAnglesMapToOrientations, which is the quarter-turn
		// shift.
		sensor().onOrientationChanged(180);
		idle();
		assertEquals(8, activity.getRequestedOrientation());
	}
}
