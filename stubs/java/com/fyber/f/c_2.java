/*
 * Stand-in for the Fyber ads SDK (an ad service, not rebuilt), under the names AdsFyber calls:
 * only the members it calls. Which video is available and what the currency server answers are
 * state a test sets here; callbacks are posted to the main looper.
 */
package com.fyber.f;

import android.content.Intent;

/** Callback of an ad request. */
public interface c_2 {
	void onAdAvailable(Intent intent);

	void onAdNotAvailable(com.fyber.ads.a_2 adFormat);

	void onRequestError(d_2 requestError);
}
