/*
 * Stand-in for Firebase Analytics (an analytics service, not rebuilt): keeps the events, user
 * properties and user id it is handed, where a test can read them.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseAnalytics {
	private static FirebaseAnalytics instance;
	public final List<Pair<String, Bundle>> events = new ArrayList<Pair<String, Bundle>>();
	public final Map<String, String> userProperties = new HashMap<String, String>();
	public String userId;

	public static synchronized FirebaseAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new FirebaseAnalytics();
		}
		return instance;
	}

	public void logEvent(String name, Bundle params) {
		events.add(Pair.create(name, params));
	}

	public void setUserProperty(String name, String value) {
		userProperties.put(name, value);
	}

	public void setUserId(String id) {
		userId = id;
	}
}
