/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt): only the members the plugins
 * call. What the service would answer is state a test sets here; what the code hands it is kept
 * in memory. Asynchronous callbacks are posted to the main looper.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

public class UiLifecycleHelper {
	private FacebookDialog.PendingCall pendingCall;

	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
	}

	public void trackPendingDialogCall(FacebookDialog.PendingCall call) {
		pendingCall = call;
	}

	/** Ends the tracked dialog call whose result this is: an "error" extra is an error. */
	public void onActivityResult(int requestCode, int resultCode, Intent data,
			FacebookDialog.Callback callback) {
		if (pendingCall == null || pendingCall.getRequestCode() != requestCode) {
			return;
		}
		FacebookDialog.PendingCall call = pendingCall;
		pendingCall = null;
		Bundle extras = data == null || data.getExtras() == null ? new Bundle() : data.getExtras();
		if (extras.containsKey("error")) {
			callback.onError(call, new FacebookException(extras.getString("error")), extras);
		} else {
			callback.onComplete(call, extras);
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		if (pendingCall != null) {
			outState.putInt("com.facebook.UiLifecycleHelper.pendingCall", pendingCall.getRequestCode());
		}
	}

	/** Nothing here waits on the activity being in front. */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		pendingCall = null;
	}
}
