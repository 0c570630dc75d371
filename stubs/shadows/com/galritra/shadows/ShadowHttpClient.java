/*
 * Stand-in for the game's native library: HttpClient's natives, recorded in NativeLog.
 */
package com.galritra.shadows;

import com.galritra.HttpClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(HttpClient.class)
public class ShadowHttpClient {
	@Implementation
	protected static void processRequest(int id, boolean success, int statusCode,
			byte[] responseBody, String headers) {
		// Unlike the native, which takes raw bytes, the log keeps the body decoded as
		// default-charset text, and null stays null.
		NativeLog.record("processRequest", id, success, statusCode,
				responseBody == null ? null : new String(responseBody), headers);
	}

	@Implementation
	protected static void processFile(int id, boolean success, int statusCode, String headers) {
		NativeLog.record("processFile", id, success, statusCode, headers);
	}

	@Implementation
	protected static void processFileProgress(int id, double current, double total) {
		NativeLog.record("processFileProgress", id, current, total);
	}
}
