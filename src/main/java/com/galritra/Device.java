package com.galritra;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

/**
 * Display and CPU facts for PlatformActivity. Orientation codes are PlatformActivity's: Portrait 1,
 * LandscapeLeft 2 (reverse landscape), PortraitUpsideDown 3, LandscapeRight 4 (landscape).
 */
public class Device {
	/** True when the device's natural orientation is landscape (most tablets). */
	public static boolean rotationFix = false;

	private static Display getDisplay() {
		WindowManager wm = (WindowManager) PlatformActivity.getPlatformActivity()
				.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay();
	}

	public static void checkRotationFix() {
		Display display = getDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		int rotation = display.getRotation();
		boolean wide = metrics.widthPixels > metrics.heightPixels;
		boolean turned = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
		// A wide screen at rotation 0 or 180, or a tall one turned a quarter, is landscape by nature.
		rotationFix = wide != turned;
	}

	public static int getDeviceOrientationInt() {
		int rotation = getDisplay().getRotation();
		if (rotationFix) {
			// A quarter turn, as the sensor listener shifts its angles: a landscape-natural device
			// at rotation 0 is landscape.
			rotation = (rotation + 1) % 4;
		}
		switch (rotation) {
		case Surface.ROTATION_90:
			return 4;
		case Surface.ROTATION_180:
			return 3;
		case Surface.ROTATION_270:
			return 2;
		default:
			return 1;
		}
	}

	public static String getCpuInfo() {
		return "CPU: " + Build.HARDWARE + ", ABI " + Build.SUPPORTED_ABIS[0] + ", "
				+ Runtime.getRuntime().availableProcessors() + " cores";
	}
}
