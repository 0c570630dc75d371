/*
 * Stand-in for Google Play Games services (a sign-in service, not rebuilt), under the names
 * GooglePlayWrapper calls: only the members it calls. Who signs in, which achievements exist and
 * how an unlock ends are state a test sets on Games (b_2); callbacks are posted to the main looper.
 */
package com.google.android.gms.common.api;

/** A result callback. */
public interface g<R> {
	void onResult(R result);
}
