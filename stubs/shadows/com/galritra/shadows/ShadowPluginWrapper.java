/*
 * Stand-in for the game's native library: the plugin results PluginWrapper hands it, recorded in
 * NativeLog.
 */
package com.galritra.shadows;

import org.cocos2dx.plugin.PluginWrapper;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(PluginWrapper.class)
public class ShadowPluginWrapper {
	@Implementation
	protected static void nativeOnResult(String className, int ret, String action, String msg,
			String data) {
		NativeLog.record("nativeOnResult", className, ret, action, msg, data);
	}
}
