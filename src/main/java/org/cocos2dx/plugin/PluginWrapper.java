package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Constructor;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Joins the plugins to the game: the native side creates plugins by class name through
 * initPlugin, and their results go back to it through onResult on the GL thread.
 */
public class PluginWrapper {
	protected static final String TAG = "PluginWrapper";
	private static Activity sActivity = null;
	private static GLSurfaceView sGLSurfaceView = null;
	private static Handler sMainThreadHandler = null;

	public static void init(Activity activity) {
		sActivity = activity;
		sMainThreadHandler = new Handler(Looper.getMainLooper());
	}

	public static void setGLSurfaceView(GLSurfaceView value) {
		sGLSurfaceView = value;
	}

	/**
	 * Creates the plugin named by its class name, with the activity as its Context. Returns null
	 * when the class can't be made.
	 */
	public static Object initPlugin(String classFullName) {
		Log.i(TAG, "class name : ----" + classFullName + "----");
		try {
			Class<?> c = Class.forName(classFullName.replace('/', '.'));
			Constructor<?> constructor = c.getDeclaredConstructor(Context.class);
			return constructor.newInstance(sActivity);
		} catch (Exception e) {
			Log.e(TAG, "Plugin " + classFullName + " wasn't created", e);
			return null;
		}
	}

	public static void runOnMainThread(Runnable r) {
		sMainThreadHandler.post(r);
	}

	public static void runOnGLThread(Runnable r) {
		if (sActivity instanceof Cocos2dxActivity) {
			((Cocos2dxActivity) sActivity).runOnGLThread(r);
		} else {
			r.run();
		}
	}

	/**
	 * Hands a plugin's result to the native side, which finds the plugin by its class name. A
	 * result for a plugin that was never created has nobody to reach and is dropped.
	 */
	public static void onResult(Object plugin, final int ret, final String action,
			final String msg, final String data) {
		if (plugin == null) {
			Log.w(TAG, "No plugin for result " + action + ": " + msg);
			return;
		}
		final String className = plugin.getClass().getName().replace('.', '/');
		runOnGLThread(new Runnable() {
			@Override
			public void run() {
				nativeOnResult(className, ret, action, msg, data);
			}
		});
	}

	private static native void nativeOnResult(String className, int ret, String action,
			String msg, String data);
}
