/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt): only the members the plugins
 * call. What the service would answer is state a test sets here; what the code hands it is kept
 * in memory. Asynchronous callbacks are posted to the main looper.
 */
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookException;
import com.facebook.Session;

public class WebDialog {
	/** How the next dialog shown ends (set by a test); with neither set it stays open. */
	public static Bundle nextValues = null;
	public static FacebookException nextError = null;
	/** The last dialog shown. */
	public static WebDialog lastShown = null;

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	public static class Builder {
		private final String action;
		private final Bundle params;
		private OnCompleteListener listener;

		Builder(String action, Bundle params) {
			this.action = action;
			this.params = params;
		}

		public Builder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(action, params, listener);
		}
	}

	public static class FeedDialogBuilder extends Builder {
		public FeedDialogBuilder(Context context, Session session, Bundle params) {
			super("feed", params);
		}
	}

	public static class RequestsDialogBuilder extends Builder {
		public RequestsDialogBuilder(Context context, Session session, Bundle params) {
			super("apprequests", params);
		}
	}

	public final String action;
	public final Bundle params;
	private final OnCompleteListener listener;

	private WebDialog(String action, Bundle params, OnCompleteListener listener) {
		this.action = action;
		this.params = params;
		this.listener = listener;
	}

	public void show() {
		lastShown = this;
		final Bundle values = nextValues;
		final FacebookException error = nextError;
		if (values == null && error == null) {
			return;
		}
		nextValues = null;
		nextError = null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(values, error);
			}
		});
	}
}
