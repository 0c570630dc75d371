/*
 * Stand-in for the cocos2d-x engine's activity (the engine itself is not rebuilt). It keeps the
 * static context, creates the engine view with onCreateView() and shows it. There is no GL thread
 * here: runOnGLThread runs on the main looper, and onSurfaceChangeComplete/onDrawFrame are the
 * renderer's hooks, which a test calls in the renderer's place.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import javax.microedition.khronos.opengles.GL10;

public class Cocos2dxActivity extends Activity {
	private static Context sContext = null;
	protected Cocos2dxGLSurfaceView mGLSurfaceView;

	public static Context getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		mGLSurfaceView = onCreateView();
		setContentView(mGLSurfaceView);
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		return new Cocos2dxGLSurfaceView(this);
	}

	public void runOnGLThread(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	public void onSurfaceChangeComplete(GL10 gl) {
	}

	public void onDrawFrame(GL10 gl) {
	}
}
