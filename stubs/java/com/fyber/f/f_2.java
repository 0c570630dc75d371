/*
 * Stand-in for the Fyber ads SDK (an ad service, not rebuilt), under the names AdsFyber calls:
 * only the members it calls. Which video is available and what the currency server answers are
 * state a test sets here; callbacks are posted to the main looper.
 */
package com.fyber.f;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/** Requests a rewarded video for a placement; its currency requester then asks for coins. */
public class f_2 {
	/** The video the network has (set by a test); null means none. */
	public static Intent video = null;
	/** The error the next request ends with (set by a test). */
	public static d_2 requestError = null;
	/** The placements requested, in order. */
	public static final java.util.List<String> requested = new java.util.ArrayList<String>();

	private final c_2 callback;
	private h currencyRequester;
	private String placementId;

	private f_2(c_2 callback) {
		this.callback = callback;
	}

	public static f_2 a(c_2 callback) {
		return new f_2(callback);
	}

	/** The virtual currency requester. */
	public f_2 a(h requester) {
		currencyRequester = requester;
		return this;
	}

	/** The placement. */
	public f_2 b(String placementId) {
		this.placementId = placementId;
		return this;
	}

	/** Sends the request. */
	public void a(Context context) {
		requested.add(placementId);
		final d_2 error = requestError;
		requestError = null;
		final Intent found = video;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (error != null) {
					callback.onRequestError(error);
				} else if (found != null) {
					callback.onAdAvailable(found);
				} else {
					callback.onAdNotAvailable(com.fyber.ads.a_2.REWARDED_VIDEO);
				}
			}
		});
		if (currencyRequester != null) {
			currencyRequester.request();
		}
	}
}
