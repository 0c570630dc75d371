/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt): only the members the plugins
 * call. What the service would answer is state a test sets here; what the code hands it is kept
 * in memory. Asynchronous callbacks are posted to the main looper.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Session {
	/** The token a login gets; null means the login is refused. */
	public static String loginToken = null;
	/** A token cached by an earlier login, opened again without UI. */
	public static String cachedToken = null;
	/** The error a permission request ends with; null means the permissions are granted. */
	public static Exception permissionError = null;

	private static final String SAVED_TOKEN = "com.facebook.Session.token";
	private static final String SAVED_STATE = "com.facebook.Session.state";
	private static final String SAVED_PERMISSIONS = "com.facebook.Session.permissions";
	private static Session activeSession = null;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private final ArrayList<String> permissions = new ArrayList<String>();
	private SessionState state;
	private String accessToken;

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class OpenRequest {
		private StatusCallback callback;
		private List<String> permissions = Collections.emptyList();

		public OpenRequest(Activity activity) {
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}

		public OpenRequest setPermissions(List<String> permissions) {
			this.permissions = permissions;
			return this;
		}
	}

	public static class NewPermissionsRequest {
		private final List<String> permissions;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			this.permissions = permissions;
		}

		/** No permission activity is started here, so no result code is kept. */
		public NewPermissionsRequest setRequestCode(int requestCode) {
			return this;
		}
	}

	public Session(Context context) {
		accessToken = cachedToken;
		state = accessToken == null ? SessionState.CREATED : SessionState.CREATED_TOKEN_LOADED;
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI,
			List<String> permissions, StatusCallback callback) {
		Session session = new Session(activity);
		setActiveSession(session);
		session.openForRead(new OpenRequest(activity).setPermissions(permissions).setCallback(callback));
		return session;
	}

	public static void saveSession(Session session, Bundle bundle) {
		if (session != null && bundle != null) {
			bundle.putString(SAVED_TOKEN, session.accessToken);
			bundle.putString(SAVED_STATE, session.state.name());
			bundle.putStringArrayList(SAVED_PERMISSIONS, session.permissions);
		}
	}

	/** The session saved in the bundle, or null when it holds none. */
	public static Session restoreSession(Context context, Object tokenCache,
			StatusCallback callback, Bundle bundle) {
		if (bundle == null || !bundle.containsKey(SAVED_STATE)) {
			return null;
		}
		Session session = new Session(context);
		session.accessToken = bundle.getString(SAVED_TOKEN);
		session.state = SessionState.valueOf(bundle.getString(SAVED_STATE));
		session.permissions.addAll(bundle.getStringArrayList(SAVED_PERMISSIONS));
		if (callback != null) {
			session.addCallback(callback);
		}
		return session;
	}

	public SessionState getState() {
		return state;
	}

	public boolean isOpened() {
		return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
	}

	public boolean isClosed() {
		return state.isClosed();
	}

	public String getAccessToken() {
		return accessToken;
	}

	public List<String> getPermissions() {
		return Collections.unmodifiableList(permissions);
	}

	public void addCallback(StatusCallback callback) {
		if (!callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	public void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}

	/** Opens with the cached token, else logs in: the login token, or a refusal. */
	public void openForRead(final OpenRequest request) {
		if (request.callback != null) {
			addCallback(request.callback);
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (accessToken == null) {
					accessToken = loginToken;
				}
				if (accessToken == null) {
					change(SessionState.CLOSED_LOGIN_FAILED, null);
				} else {
					cachedToken = accessToken;
					permissions.addAll(request.permissions);
					change(SessionState.OPENED, null);
				}
			}
		});
	}

	public void requestNewReadPermissions(final NewPermissionsRequest request) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Exception error = permissionError;
				if (error == null) {
					permissions.addAll(request.permissions);
					change(SessionState.OPENED_TOKEN_UPDATED, null);
				} else {
					change(state, error);
				}
			}
		});
	}

	public void closeAndClearTokenInformation() {
		accessToken = null;
		cachedToken = null;
		permissions.clear();
		handler.post(new Runnable() {
			@Override
			public void run() {
				change(SessionState.CLOSED, null);
			}
		});
	}

	/** There is no login UI here, so no activity result belongs to a session. */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	private void change(SessionState newState, Exception exception) {
		state = newState;
		for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
			callback.call(this, newState, exception);
		}
	}
}
