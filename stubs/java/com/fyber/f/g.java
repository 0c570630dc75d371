/*
 * Stand-in for the Fyber ads SDK (an ad service, not rebuilt), under the names AdsFyber calls:
 * only the members it calls. Which video is available and what the currency server answers are
 * state a test sets here; callbacks are posted to the main looper.
 */
package com.fyber.f;

import com.fyber.b.a_2;
import com.fyber.b.b_2;

/** Callback of a virtual currency request. */
public interface g {
	void onError(a_2 error);

	void onSuccess(b_2 response);

	void onRequestError(d_2 requestError);
}
