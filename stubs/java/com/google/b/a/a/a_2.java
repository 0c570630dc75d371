/*
 * Stand-in for Google Play Games services (a sign-in service, not rebuilt), under the names
 * GooglePlayWrapper calls: only the members it calls. Who signs in, which achievements exist and
 * how an unlock ends are state a test sets on Games (b_2); callbacks are posted to the main looper.
 */
package com.google.b.a.a;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.c_2;

/** The games helper: signs the player in and out and tells its listener. */
public class a_2 {
	/** The helper's listener. */
	public interface a_3 {
		void onSignInFailed();

		void onSignInSucceeded();
	}

	/** Why sign-in failed. */
	public static class b_2 {
		public final String reason;

		b_2(String reason) {
			this.reason = reason;
		}
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Activity activity;
	private final c_2 client = new c_2();
	public final int requestedClients;
	public boolean debugLog = false;
	public int starts = 0;
	public int stops = 0;
	private a_3 listener;
	private b_2 signInError = null;
	/** Whether a player was signed in when the activity stopped. */
	private boolean signedInAtStop = false;

	public a_2(Activity activity, int requestedClients) {
		this.activity = activity;
		this.requestedClients = requestedClients;
	}

	/** Turns debug logging on or off. */
	public void a(boolean enabled) {
		debugLog = enabled;
	}

	/** Sets the listener up. */
	public void a(a_3 listener) {
		this.listener = listener;
	}

	/** The activity started: a player signed in at the stop is signed back in. */
	public void a(Activity activity) {
		starts++;
		if (signedInAtStop) {
			i();
		}
	}

	/** The activity stopped: the client disconnects. */
	public void f() {
		stops++;
		signedInAtStop = client.f();
		client.connect(false);
	}

	/** An activity result; nothing here waits for one. */
	public void a(int requestCode, int resultCode, Intent data) {
	}

	public c_2 b() {
		return client;
	}

	/** Whether a player is signed in. */
	public boolean c() {
		return client.f();
	}

	public boolean d() {
		return signInError != null;
	}

	public b_2 e() {
		return signInError;
	}

	/** The invitation id: none here. */
	public String g() {
		return null;
	}

	/** Signs out. */
	public void h() {
		client.connect(false);
	}

	/** Begins a sign-in the user asked for. */
	public void i() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				boolean signedIn = com.google.android.gms.games.b_2.player != null;
				client.connect(signedIn);
				signInError = signedIn ? null : new b_2("Sign-in refused");
				if (signedIn) {
					listener.onSignInSucceeded();
				} else {
					listener.onSignInFailed();
				}
			}
		});
	}

	/** Reconnects: signs in again. */
	public void k() {
		i();
	}

	public Dialog b(String message) {
		return new AlertDialog.Builder(activity).setMessage(message).create();
	}

	public Dialog a(String title, String message) {
		return new AlertDialog.Builder(activity).setTitle(title).setMessage(message).create();
	}
}
