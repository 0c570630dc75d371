/*
 * Checks under Robolectric how PlatformActivity follows its lifecycle and build type. The tests
 * cover the running flag and director calls, the order in which registered plugins get lifecycle
 * events, plugin lookup by simple class name, and what a debug start does about keeping the screen
 * on, warning without Wi-Fi and reading the host IP, compared with a release start. Each test
 * begins from the statics that GameTest resets and reads native calls from NativeLog.
 */
package com.galritra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.WindowManager;

import com.galritra.shadows.NativeLog;
import com.galritra.shadows.ShadowPlatformActivity;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.plugin.InterfaceLifeCycle;
import org.cocos2dx.plugin.PluginLifeCycleListeners;
import org.cocos2dx.plugin.PluginWrapper;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

public class AppStateTest extends GameTest {
	@Test
	public void runningStateAndDirectorFollowTheLifecycle() {
		PlatformActivity.pauseDirectorJava();
		// Before any activity exists, pausing the director hands nothing to the native side.
		assertTrue(NativeLog.calls.isEmpty());
		start();
		assertTrue(PlatformActivity.isAppRunning());
		PlatformActivity.pauseDirectorJava();
		PlatformActivity.resumeDirectorJava();
		// Index 0 is the one native call made by start(), so the pause and resume just made sit at
		// 1 and 2.
		assertEquals(Arrays.asList(Arrays.asList("pauseDirector"), Arrays.asList("resumeDirector")),
				NativeLog.calls.subList(1, 3));
		// Pausing through the controller clears the running flag, and resuming sets it again.
		controller.pause();
		assertFalse(PlatformActivity.isAppRunning());
		controller.resume();
		assertTrue(PlatformActivity.isAppRunning());
	}

	@Test
	public void lifecycleEventsReachRegisteredPluginsInOrder() {
		final List<String> events = new ArrayList<String>();
		InterfaceLifeCycle[] plugins = new InterfaceLifeCycle[2];
		for (int i = 0; i < 2; i++) {
			final int n = i;
			// Each proxy answers hashCode with its index and equals by identity, so the two
			// register as different listeners; every other call records its method name plus the
			// index.
			plugins[i] = (InterfaceLifeCycle) Proxy.newProxyInstance(InterfaceLifeCycle.class.getClassLoader(),
					new Class<?>[] { InterfaceLifeCycle.class }, (proxy, method, args) -> {
						if (method.getName().equals("hashCode")) {
							return n;
						} else if (method.getName().equals("equals")) {
							return proxy == args[0];
						}
						events.add(method.getName() + n);
						// A proxy that returns null for a primitive boolean method throws on
						// unboxing, so false is returned for those.
						return method.getReturnType() == boolean.class ? false : null;
					});
			// Both plugins are registered for all seven events before start, so the first onStart
			// is already seen.
			PluginLifeCycleListeners.addOnStartListener(plugins[i]);
			PluginLifeCycleListeners.addOnResumeListener(plugins[i]);
			PluginLifeCycleListeners.addOnPauseListener(plugins[i]);
			PluginLifeCycleListeners.addOnSaveInstanceStateListener(plugins[i]);
			PluginLifeCycleListeners.addOnActivityResultListener(plugins[i]);
			PluginLifeCycleListeners.addOnStopListener(plugins[i]);
			PluginLifeCycleListeners.addOnDestroyListener(plugins[i]);
		}
		PlatformActivity activity = start();
		// Request code 5 followed by a received result drives onActivityResult, which the expected
		// list places between onResume and onPause.
		activity.startActivityForResult(new Intent("x"), 5);
		shadowOf(activity).receiveResult(new Intent("x"), Activity.RESULT_OK, null);
		controller.pause().saveInstanceState(new Bundle()).stop().destroy();
		// Each event reaches plugin 0 before plugin 1, which is the order they were registered in.
		assertEquals(Arrays.asList("onStart0", "onStart1", "onResume0", "onResume1", "onActivityResult0",
				"onActivityResult1", "onPause0", "onPause1", "onSaveInstanceState0", "onSaveInstanceState1",
				"onStop0", "onStop1", "onDestroy0", "onDestroy1"), events);
	}

	@Test
	public void pluginsAreFoundBySimpleClassName() {
		PlatformActivity activity = start();
		Object fyber = PluginWrapper.initPlugin("org.cocos2dx.plugin.AdsFyber");
		// The lookup key is the simple class name, and the full name finds nothing.
		assertSame(fyber, activity.getPluginLifeCycleListeners().getPlugin("AdsFyber"));
		assertNull(activity.getPluginLifeCycleListeners().getPlugin("org.cocos2dx.plugin.AdsFyber"));
		// An unknown class gives null, because initPlugin catches the failure instead of throwing.
		assertNull(PluginWrapper.initPlugin("org.cocos2dx.plugin.NoSuchPlugin"));
	}

	@Test
	public void debugBuildKeepsScreenOnWarnsWithoutWifiAndReadsHostIp() throws Exception {
		// Sets the shadow's debug flag before start, the case this test calls a debug build.
		ShadowPlatformActivity.debug = true;
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is mobile rather than Wi-Fi, the case that is expected to show the
		// warning dialog.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		// This is the address the Wi-Fi connection reports, which getLocalIpAddress should return
		// as dotted text.
		shadowOf(wifi).setInetAddress(InetAddress.getByName("192.0.2.7"));
		WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		shadowOf(wm).setConnectionInfo(wifi);

		PlatformActivity activity = start();
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("192.0.2.7", PlatformActivity.getLocalIpAddress());
		controller.pause().stop().destroy();

		// After the reset, a start on a Wi-Fi network must show no dialog at all.
		ShadowAlertDialog.reset();
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		Robolectric.buildActivity(PlatformActivity.class).setup();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void releaseBuildNeitherKeepsScreenOnNorReadsIp() {
		PlatformActivity activity = start();
		assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// A release start doesn't read the connection, so the address stays 0.0.0.0.
		assertEquals("0.0.0.0", PlatformActivity.getLocalIpAddress());
	}
}
