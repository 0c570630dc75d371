/*
 * Checks under Robolectric what one full start of PlatformActivity leaves in place: the static
 * activity and ready flag, the engine's GL view with the splash layout above it, the splash image,
 * the Context given to FMOD and to the plugin lifecycle listeners, and that a plugin can be built
 * by class name. It then hides the splash and checks that it is gone.
 */
package com.galritra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galritra.shadows.NativeLog;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.plugin.AnalyticsFirebase;
import org.cocos2dx.plugin.PluginLifeCycleListeners;
import org.cocos2dx.plugin.PluginWrapper;
import org.fmod.FMOD;
import org.junit.Test;

public class AppStartTest extends GameTest {
	@Test
	public void startsWithSplashEngineViewAndPlugins() {
		PlatformActivity activity = start();

		assertSame(activity, PlatformActivity.getPlatformActivity());
		assertTrue(PlatformActivity.isReady);
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		// Later children of a ViewGroup are drawn later, so the splash at index 1 covers the
		// engine view at index 0.
		assertSame(PlatformActivity.splashLayout, content.getChildAt(1));
		ImageView splash = (ImageView) PlatformActivity.splashLayout.getChildAt(0);
		assertEquals(R.drawable.splashcrop, shadowOf(splash.getDrawable()).getCreatedFromResId());
		assertSame(activity, FMOD.getContext());
		assertSame(activity, PluginLifeCycleListeners.getActivity());
		assertTrue(PluginWrapper.initPlugin("org.cocos2dx.plugin.AnalyticsFirebase") instanceof AnalyticsFirebase);

		PlatformActivity.hideLoadingImage();
		// This runs whatever hideLoadingImage posted to the main looper, so the visibility change
		// is done before it is checked.
		idle();
		assertEquals(View.GONE, PlatformActivity.splashLayout.getVisibility());
		System.out.println("Handed to the native side: " + NativeLog.calls);
	}
}
