/*
 * Stand-in for the Fyber ads SDK (an ad service, not rebuilt), under the names AdsFyber calls:
 * only the members it calls. Which video is available and what the currency server answers are
 * state a test sets here; callbacks are posted to the main looper.
 */
package com.fyber.b;

/** An error of the virtual currency server. */
public class a_2 {
	private final String message;

	public a_2(String message) {
		this.message = message;
	}

	public String a() {
		return message;
	}
}
