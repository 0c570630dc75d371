/*
 * Stand-in for the Fyber ads SDK (an ad service, not rebuilt), under the names AdsFyber calls:
 * only the members it calls. Which video is available and what the currency server answers are
 * state a test sets here; callbacks are posted to the main looper.
 */
package com.fyber.f;

/** A request error. */
public class d_2 {
	private final String description;

	public d_2(String description) {
		this.description = description;
	}

	public String a() {
		return description;
	}
}
