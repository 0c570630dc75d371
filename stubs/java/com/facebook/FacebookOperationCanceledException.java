/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt): only the members the plugins
 * call. What the service would answer is state a test sets here; what the code hands it is kept
 * in memory. Asynchronous callbacks are posted to the main looper.
 */
package com.facebook;

public class FacebookOperationCanceledException extends FacebookException {
	public FacebookOperationCanceledException(String message) {
		super(message);
	}
}
