package com.galritra;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galritra.shadows.NativeLog;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Base of the tests: fresh statics, the app started as Android starts it, and what reached the game. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	protected ActivityController<PlatformActivity> controller;

	@Before
	public void resetStatics() throws Exception {
		Statics.reset();
	}

	protected PlatformActivity start() {
		controller = Robolectric.buildActivity(PlatformActivity.class).setup();
		idleFor(600);
		return controller.get();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The values the game got for one notification name. */
	protected static List<String> posted(String name) {
		List<String> values = new ArrayList<String>();
		for (List<Object> call : NativeLog.of("postNotification")) {
			if (call.get(0).equals(name)) {
				values.add((String) call.get(1));
			}
		}
		return values;
	}

	/** Idles the main looper until the game got count calls of a native, or 10 s have passed. */
	protected static List<List<Object>> await(String method, int count) throws InterruptedException {
		for (int i = 0; i < 500 && NativeLog.of(method).size() < count; ++i) {
			idle();
			Thread.sleep(20);
		}
		idle();
		return NativeLog.of(method);
	}

	/** The plugin results the game got so far, once the main looper is idle. */
	protected static List<List<Object>> results() {
		idle();
		return NativeLog.of("nativeOnResult");
	}

	/** A plugin result as the game gets it. */
	protected static List<Object> result(String plugin, int code, String action, String msg, String data) {
		return java.util.Arrays.asList("org/cocos2dx/plugin/" + plugin, code, action, msg, data);
	}

	/** The last plugin result the game got. */
	protected static List<Object> lastResult() {
		List<List<Object>> all = results();
		return all.isEmpty() ? null : all.get(all.size() - 1);
	}

	/** A GL context whose renderer is the given name. */
	protected static GL10 gl(final String renderer) {
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> method.getName().equals("glGetString") ? renderer : null);
	}
}
