/*
 * Puts the static fields of a fixed list of classes back to the values recorded on the first call
 * to reset. That first call copies each non-synthetic static value, copying collections into an
 * ArrayList and maps into a HashMap, so later changes to the live objects leave the record
 * unchanged. Later calls refill live collections and maps in place from those copies and assign
 * the record back to other non-final fields. Class.forName loads and initializes every listed
 * class, so each must be on the test classpath.
 */
package com.galritra;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Robolectric keeps one class loader for all tests, so static state lives on between them: this
 * puts the statics of the app, its plugins and the stand-ins back as they were when first seen.
 */
public class Statics {
	/**
	 * A name that cannot be loaded throws ClassNotFoundException out of reset and stops the
	 * restore partway.
	 */
	private static final String[] CLASSES = { "com.galritra.PlatformActivity", "com.galritra.HttpClient",
			"com.galritra.Device", "org.cocos2dx.plugin.PluginLifeCycleListeners",
			"org.cocos2dx.plugin.PluginWrapper", "org.cocos2dx.plugin.FacebookWrapper",
			"org.cocos2dx.plugin.GooglePlayWrapper", "org.cocos2dx.plugin.FirebaseWrapper",
			"org.cocos2dx.plugin.AnalyticsUpsight", "org.cocos2dx.plugin.CrashReportingCrittercism",
			"org.cocos2dx.plugin.CrashReportingCrashlytics", "org.cocos2dx.plugin.PluginBase",
			"org.fmod.FMOD", "com.galritra.shadows.NativeLog", "com.galritra.shadows.ShadowPlatformActivity",
			"com.galritra.shadows.ShadowGLES20", "com.facebook.AppEventsLogger", "com.facebook.Session",
			"com.facebook.Request", "com.facebook.widget.WebDialog", "com.facebook.widget.FacebookDialog",
			"com.google.android.gms.games.b_2", "com.fyber.a_2", "com.fyber.f.f_2", "com.fyber.f.h",
			"com.google.firebase.analytics.FirebaseAnalytics", "com.kontagent.a_2",
			"com.crittercism.app.Crittercism", "com.b.a.a_2", "d.a.a.a.c_2" };
	/**
	 * Null until the first reset, which is how reset knows whether to record or restore. Keyed by
	 * Field, whose equality compares declaring class, name and type.
	 */
	private static Map<Field, Object> initial;

	@SuppressWarnings("unchecked")
	public static void reset() throws Exception {
		boolean first = initial == null;
		if (first) {
			initial = new HashMap<Field, Object>();
		}
		for (String name : CLASSES) {
			for (Field field : Class.forName(name).getDeclaredFields()) {
				int modifiers = field.getModifiers();
				if (!Modifier.isStatic(modifiers) || field.isSynthetic()) {
					continue;
				}
				field.setAccessible(true);
				Object value = field.get(null);
				// Collections and maps are refilled in place rather than replaced, so a final
				// static collection, which cannot be reassigned, still gets its recorded contents
				// back. Final fields of any other type are left as they are.
				if (first) {
					// A field that was null when recorded holds null in the record. On a later
					// call, a value that is not a collection or map is assigned straight from the
					// record, null included, if the field is not final.
					initial.put(field, value instanceof Collection ? new ArrayList<Object>((Collection<?>) value)
							: value instanceof Map ? new HashMap<Object, Object>((Map<?, ?>) value) : value);
				} else if (value instanceof Collection) {
					((Collection<?>) value).clear();
					((Collection<Object>) value).addAll((Collection<?>) initial.get(field));
				} else if (value instanceof Map) {
					((Map<?, ?>) value).clear();
					((Map<Object, Object>) value).putAll((Map<?, ?>) initial.get(field));
				} else if (!Modifier.isFinal(modifiers)) {
					field.set(null, initial.get(field));
				}
			}
		}
	}
}
