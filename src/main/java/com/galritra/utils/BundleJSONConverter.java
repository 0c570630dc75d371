package com.galritra.utils;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a JSON object into a Bundle: strings, booleans, ints, longs and doubles keep their type,
 * nested objects become Bundles, arrays become string lists and nulls are left out.
 */
public class BundleJSONConverter {
	public static Bundle convertToBundle(JSONObject json) throws JSONException {
		Bundle bundle = new Bundle();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Object value = json.get(key);
			if (value instanceof String) {
				bundle.putString(key, (String) value);
			} else if (value instanceof Boolean) {
				bundle.putBoolean(key, (Boolean) value);
			} else if (value instanceof Integer) {
				bundle.putInt(key, (Integer) value);
			} else if (value instanceof Long) {
				bundle.putLong(key, (Long) value);
			} else if (value instanceof Double) {
				bundle.putDouble(key, (Double) value);
			} else if (value instanceof JSONObject) {
				bundle.putBundle(key, convertToBundle((JSONObject) value));
			} else if (value instanceof JSONArray) {
				JSONArray array = (JSONArray) value;
				ArrayList<String> list = new ArrayList<String>();
				for (int i = 0; i < array.length(); ++i) {
					list.add(array.getString(i));
				}
				bundle.putStringArrayList(key, list);
			}
		}
		return bundle;
	}
}
