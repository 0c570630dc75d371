/*
 * Stand-in for the game's native library (part of the shadows below): every call that reaches it
 * is recorded in order, where a test can read it, and printed.
 */
package com.galritra.shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NativeLog {
	/** Each call as its method name followed by its arguments. */
	public static final List<List<Object>> calls = new ArrayList<List<Object>>();

	static synchronized void record(String method, Object... args) {
		List<Object> call = new ArrayList<Object>();
		call.add(method);
		call.addAll(Arrays.asList(args));
		calls.add(call);
		System.out.println("native " + call);
	}

	/** The calls to one method, in order, without the method name. */
	public static synchronized List<List<Object>> of(String method) {
		List<List<Object>> found = new ArrayList<List<Object>>();
		for (List<Object> call : calls) {
			if (call.get(0).equals(method)) {
				found.add(call.subList(1, call.size()));
			}
		}
		return found;
	}
}
