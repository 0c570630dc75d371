/*
 * Stand-in for the Fyber ads SDK (an ad service, not rebuilt), under the names AdsFyber calls:
 * only the members it calls. Which video is available and what the currency server answers are
 * state a test sets here; callbacks are posted to the main looper.
 */
package com.fyber.f;

import android.os.Handler;
import android.os.Looper;

import com.fyber.b.a_2;
import com.fyber.b.b_2;

/** Asks the virtual currency server for the coins earned, for one currency. */
public class h {
	/** What the server answers next (set by a test): coins, an error or a request error. */
	public static b_2 coins = null;
	public static a_2 error = null;
	public static d_2 requestError = null;

	private final g callback;
	public boolean toast = false;
	public String currencyId;

	private h(g callback) {
		this.callback = callback;
	}

	public static h a(g callback) {
		return new h(callback);
	}

	/** Whether a toast shows the coins. */
	public h a(boolean toast) {
		this.toast = toast;
		return this;
	}

	/** The currency. */
	public h f(String currencyId) {
		this.currencyId = currencyId;
		return this;
	}

	/** Asks the server; with nothing to answer, no callback comes. */
	void request() {
		final b_2 c = coins;
		final a_2 e = error;
		final d_2 r = requestError;
		coins = null;
		error = null;
		requestError = null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (c != null) {
					callback.onSuccess(c);
				} else if (e != null) {
					callback.onError(e);
				} else if (r != null) {
					callback.onRequestError(r);
				}
			}
		});
	}
}
