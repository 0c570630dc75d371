/*
 * Keeps static, app-wide registries: a plugin set for lookup by class name, one listener set per
 * activity event, and the host Activity with its saved-state Bundle. Plugins subscribe through the
 * static add methods, as GooglePlayWrapper.setPluginContext does. The host calls the instance
 * methods, and each one walks the matching set and forwards the call to every listener.
 * LinkedHashSet keeps registration order and ignores a second add of the same object, so listeners
 * are called in the order they first registered.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

/*This class executes the life cycle of all the plugins that have registered
 * to be notified when the host activity receives an event such as onCreate or
 * onResume
 */
public class PluginLifeCycleListeners {
	private static final String TAG = "AdsChartboost";
	// All the plugins currently being used
	private static Set<InterfaceLifeCycle> plugins = new LinkedHashSet<InterfaceLifeCycle>();
	// All life cycle functions have multiple listeners, one for each plugin.
	private static Set<InterfaceLifeCycle> onCreateListeners = new LinkedHashSet<InterfaceLifeCycle>();
	private static Set<InterfaceLifeCycle> onActivityResultListeners = new LinkedHashSet<InterfaceLifeCycle>();
	private static Set<InterfaceLifeCycle> onStartListeners = new LinkedHashSet<InterfaceLifeCycle>();
	private static Set<InterfaceLifeCycle> onStopListeners = new LinkedHashSet<InterfaceLifeCycle>();
	private static Set<InterfaceLifeCycle> onPauseListeners = new LinkedHashSet<InterfaceLifeCycle>();
	private static Set<InterfaceLifeCycle> onResumeListeners = new LinkedHashSet<InterfaceLifeCycle>();
	private static Set<InterfaceLifeCycle> onRestartListeners = new LinkedHashSet<InterfaceLifeCycle>();
	private static Set<InterfaceLifeCycle> onDestroyListeners = new LinkedHashSet<InterfaceLifeCycle>();
	private static Set<InterfaceLifeCycle> onSaveInstanceStateListeners = new LinkedHashSet<InterfaceLifeCycle>();
	/**
	 * Only setSavedInstanceState writes this; the onCreate dispatch does not store its argument
	 * here, so getSavedInstanceState returns null until that setter runs.
	 */
	private static Bundle savedInstanceStateRef;

	/**
	 * Null until setActivity is called. GooglePlayWrapper reads it when building its helper, on
	 * start, and when launching the achievements screen.
	 */
	private static Activity mActivity;

	// Getters and Setters
	public static void setSavedInstanceState(Bundle savedInstanceState) {
		savedInstanceStateRef = savedInstanceState;
	}

	public static Bundle getSavedInstanceState() {
		return savedInstanceStateRef;
	}

	public static void setActivity(Activity activity) {
		mActivity = activity;
	}

	public static Activity getActivity() {
		return mActivity;
	}

	/**
	 * Adds to the lookup set only; a plugin receives events only after the separate add…Listener
	 * calls.
	 */
	public static void registerPlugin(InterfaceLifeCycle plugin) {
		PluginLifeCycleListeners.plugins.add(plugin);

	}
	public static Set<InterfaceLifeCycle> getRegisteredPlugins() {
		return plugins;
	}

	/**
	 * Returns the first registered plugin whose trimmed simple class name equals pluginName
	 * exactly (case-sensitive), or null. One log line is written for each plugin checked before a
	 * match: with [PluginA, GooglePlayWrapper] registered, looking up "GooglePlayWrapper" logs
	 * once.
	 */
	public InterfaceLifeCycle getPlugin(String pluginName) {
		InterfaceLifeCycle matchingPlugin = null;
		for (InterfaceLifeCycle plugin : getRegisteredPlugins()) {
			if (plugin.getClass().getSimpleName().trim()
					.equals(pluginName)) {
				matchingPlugin = plugin;
				break;
			} else {
				Log.i(TAG, "No matching plugin");
			}
		}
		return matchingPlugin;
	}

	public static void addOnCreateListener(InterfaceLifeCycle plugin) {
		PluginLifeCycleListeners.onCreateListeners.add(plugin);
	}

	/**
	 * Like the other getters, this returns the set itself rather than a copy, so a caller's
	 * changes alter later dispatches.
	 */
	public static Set<InterfaceLifeCycle> getOnCreateListeners() {
		return PluginLifeCycleListeners.onCreateListeners;
	}

	public static void addOnActivityResultListener(InterfaceLifeCycle plugin) {
		PluginLifeCycleListeners.onActivityResultListeners.add(plugin);
	}

	public static Set<InterfaceLifeCycle> getOnActivityResultListeners() {
		return onActivityResultListeners;
	}

	public static void addOnStartListener(InterfaceLifeCycle plugin) {
		PluginLifeCycleListeners.onStartListeners.add(plugin);
	}

	public static Set<InterfaceLifeCycle> getOnStartListeners() {
		return onStartListeners;
	}

	public static void addOnStopListener(InterfaceLifeCycle plugin) {
		PluginLifeCycleListeners.onStopListeners.add(plugin);
	}

	public static Set<InterfaceLifeCycle> getOnStopListeners() {
		return onStopListeners;
	}

	public static void addOnPauseListener(InterfaceLifeCycle plugin) {
		PluginLifeCycleListeners.onPauseListeners.add(plugin);

	}

	public static Set<InterfaceLifeCycle> getOnPauseListeners() {
		return onPauseListeners;
	}

	public static void addOnResumeListener(InterfaceLifeCycle plugin) {
		PluginLifeCycleListeners.onResumeListeners.add(plugin);

	}

	public static Set<InterfaceLifeCycle> getOnResumeListeners() {
		return PluginLifeCycleListeners.onResumeListeners;
	}

	public static void addOnRestartListener(InterfaceLifeCycle plugin) {
		PluginLifeCycleListeners.onRestartListeners.add(plugin);
	}

	public static Set<InterfaceLifeCycle> getOnRestartListeners() {
		return PluginLifeCycleListeners.onRestartListeners;
	}

	public static void addOnDestroyListener(InterfaceLifeCycle plugin) {
		PluginLifeCycleListeners.onDestroyListeners.add(plugin);
	}

	public static Set<InterfaceLifeCycle> getOnDestroyListeners() {
		return PluginLifeCycleListeners.onDestroyListeners;
	}

	public static void addOnSaveInstanceStateListener(InterfaceLifeCycle plugin) {
		PluginLifeCycleListeners.onSaveInstanceStateListeners.add(plugin);
	}

	public static Set<InterfaceLifeCycle> getOnSaveInstanceStateListeners() {
		return PluginLifeCycleListeners.onSaveInstanceStateListeners;
	}

	// Life cycle
	public void onCreate(Bundle savedInstanceState) {
		// Each dispatch iterates the live set. A listener that adds to the same set during its
		// callback triggers ConcurrentModificationException, since LinkedHashSet iterators are
		// fail-fast.
		for (InterfaceLifeCycle plugin : getOnCreateListeners()) {
			plugin.onCreate(savedInstanceState);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every listener receives the call; the boolean each one returns is discarded.
		for (InterfaceLifeCycle plugin : getOnActivityResultListeners()) {
			plugin.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onStart() {
		for (InterfaceLifeCycle plugin : getOnStartListeners()) {
			plugin.onStart();
		}
	}

	public void onStop() {
		for (InterfaceLifeCycle plugin : getOnStopListeners()) {
			plugin.onStop();
		}
	}

	public void onPause() {
		for (InterfaceLifeCycle plugin : getOnPauseListeners()) {
			plugin.onPause();
		}
	}

	public void onResume() {
		for (InterfaceLifeCycle plugin : getOnResumeListeners()) {
			plugin.onResume();
		}
	}

	public void onRestart() {
		for (InterfaceLifeCycle plugin : getOnRestartListeners()) {
			plugin.onRestart();
		}
	}

	public void onDestroy() {
		for (InterfaceLifeCycle plugin : getOnDestroyListeners()) {
			plugin.onDestroy();
		}
	}

	/**
	 * The same outState is passed to each listener in turn, so later listeners see what earlier
	 * ones wrote into it.
	 */
	public void onSaveInstanceState(Bundle outState) {
		for (InterfaceLifeCycle plugin : getOnSaveInstanceStateListeners()) {
			plugin.onSaveInstanceState(outState);
		}
	}
}
