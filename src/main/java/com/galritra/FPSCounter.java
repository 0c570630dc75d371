package com.galritra;

import android.os.SystemClock;

/**
 * Frame timer for the GPU tests, in milliseconds of SystemClock.elapsedRealtime(). restart()
 * starts the run time anew; the frame time is always measured from the previous tick.
 */
public class FPSCounter {
	private long mStartTime = SystemClock.elapsedRealtime();
	private long mLastTick = -1;
	private long mFrameTime = 0;

	public void restart() {
		mStartTime = SystemClock.elapsedRealtime();
	}

	public void tick() {
		long now = SystemClock.elapsedRealtime();
		mFrameTime = mLastTick < 0 ? 0 : now - mLastTick;
		mLastTick = now;
	}

	public long getFrameTime() {
		return mFrameTime;
	}

	public long getRunTime() {
		return SystemClock.elapsedRealtime() - mStartTime;
	}
}
