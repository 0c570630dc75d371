package com.galritra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galritra.shadows.NativeLog;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.plugin.PluginLifeCycleListeners;
import org.fmod.FMOD;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	@Before
	public void reset() throws Exception {
		Statics.reset();
	}

	@Test
	public void startsWithSplashEngineViewAndPlugins() {
		PlatformActivity activity = Robolectric.buildActivity(PlatformActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		assertSame(activity, PlatformActivity.getPlatformActivity());
		assertTrue(PlatformActivity.isReady);
		assertTrue(PlatformActivity.isAppRunning());
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertSame(PlatformActivity.splashLayout, content.getChildAt(1));
		ImageView splash = (ImageView) PlatformActivity.splashLayout.getChildAt(0);
		assertEquals(R.drawable.splashcrop, shadowOf(splash.getDrawable()).getCreatedFromResId());
		assertSame(activity, FMOD.getContext());
		assertSame(activity, PluginLifeCycleListeners.getActivity());
		assertNotNull(org.cocos2dx.plugin.PluginWrapper.initPlugin("org.cocos2dx.plugin.AnalyticsFirebase"));

		PlatformActivity.hideLoadingImage();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, PlatformActivity.splashLayout.getVisibility());
		System.out.println("Handed to the native side: " + NativeLog.calls);
	}
}
