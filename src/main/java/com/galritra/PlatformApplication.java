/*
 * Relays low-memory events to native code. onLowMemory posts a memory warning and starts a timer
 * that polls every 500 ms; once ten seconds have passed, it posts memoryWarningTimerElapsed and
 * stops.
 */
package com.galritra;

import android.app.Application;
import android.os.Handler;
import android.util.Log;

public class PlatformApplication extends Application {
	protected String TAG = "PlatformApplication";

	// timer
	private long startTime = 0;
	private Handler timerHandler;

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onLowMemory() {
		Log.i(TAG, "onLowMemory");
		// A new warning while the timer is running cancels it and restarts the ten-second count.
		if (timerHandler != null) {
			timerHandler.removeCallbacks(timerRunnable);
			timerHandler = null;
		}

		startTime = System.currentTimeMillis();
		timerHandler = new Handler();
		timerHandler.postDelayed(timerRunnable, 0);
		PlatformActivity.postNotificationJava("applicationDidReceiveMemoryWarning", "");
		super.onLowMemory();
	}

	public void onLowMemoryComplete() {
		timerHandler.removeCallbacks(timerRunnable);
		timerHandler = null;
		PlatformActivity.postNotificationJava("memoryWarningTimerElapsed", "");
	}

	private Runnable timerRunnable = new Runnable() {

		@Override
		public void run() {
			long millis = System.currentTimeMillis() - startTime;
			int seconds = (int) (millis / 1000);
			seconds = seconds % 60;

			// With 500 ms polling, the second notification comes about 10 to 10.5 seconds after
			// the warning.
			if (seconds >= 10) {
				onLowMemoryComplete();
			} else {
				timerHandler.postDelayed(this, 500);
			}
		}
	};
}
