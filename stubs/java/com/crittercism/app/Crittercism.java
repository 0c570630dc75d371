/*
 * Stand-in for the Crittercism crash-reporting SDK (a reporting service, not rebuilt): keeps the
 * app key, breadcrumbs, user name and metadata it is handed, where a test can read them.
 */
package com.crittercism.app;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Crittercism {
	public static int inits = 0;
	public static String appKey;
	public static String username;
	public static final List<String> breadcrumbs = new ArrayList<String>();
	public static final List<String> metadata = new ArrayList<String>();

	/** Initialises with the app key. */
	public static void a(Context context, String key) {
		inits++;
		appKey = key;
	}

	/** Leaves a breadcrumb. */
	public static void b(String breadcrumb) {
		breadcrumbs.add(breadcrumb);
	}

	/** Sets the user name. */
	public static void a(String name) {
		username = name;
	}

	/** Sets metadata. */
	public static void a(JSONObject data) {
		metadata.add(data.toString());
	}
}
