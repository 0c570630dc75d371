/*
 * Tests the Facebook user, share and analytics plugins against com.facebook classes. Their static
 * fields script answers, such as login and cached tokens, graph responses, dialog results and
 * permission errors, and record calls. Every plugin result is compared in the form result(plugin,
 * code, action, message, data). In these tests code 0 comes with success messages, 1 with failures
 * and 2 with cancels. setUp configures the user plugin, and logIn also scripts a token and logs
 * in, for tests that need an open session.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AppEventsLogger;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;
import com.galritra.GameTest;
import com.galritra.PlatformActivity;

import java.util.Arrays;
import java.util.Hashtable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class FacebookTest extends GameTest {
	private PlatformActivity activity;
	private UserFacebook user;
	private ShareFacebook share;

	private void setUp() {
		activity = start();
		user = (UserFacebook) PluginWrapper.initPlugin("org.cocos2dx.plugin.UserFacebook");
		share = (ShareFacebook) PluginWrapper.initPlugin("org.cocos2dx.plugin.ShareFacebook");
		user.configDeveloperInfo(new Hashtable<String, String>());
		idle();
	}

	/**
	 * Login succeeds only because a token is scripted; without one, as in refusedLoginIsACancel,
	 * it reports a cancel with code 2.
	 */
	private void logIn() {
		setUp();
		Session.loginToken = "tok1";
		user.login(new Hashtable<String, String>());
		idle();
	}

	private static Bundle bundle(String key, String value) {
		Bundle bundle = new Bundle();
		bundle.putString(key, value);
		return bundle;
	}

	@Test
	public void loginOpensTheSessionAndLogoutClosesIt() {
		logIn();
		assertEquals(result("UserFacebook", 0, "login", "login success", "tok1"), lastResult());
		assertTrue(user.isLogined());
		assertEquals("tok1", user.getAccessToken());
		user.login(new Hashtable<String, String>());
		// A second login while the session is open reports code 0 with "Already logged in" and
		// empty data, rather than opening a new session.
		assertEquals(result("UserFacebook", 0, "login", "Already logged in", ""), lastResult());

		user.logout();
		assertEquals(result("UserFacebook", 0, "logout", "logout success", ""), lastResult());
		assertFalse(user.isLogined());
	}

	@Test
	public void refusedLoginIsACancel() {
		setUp();
		user.login(new Hashtable<String, String>());
		assertEquals(result("UserFacebook", 2, "login", "login canceled", ""), lastResult());
		assertFalse(user.isLogined());
	}

	@Test
	public void cachedTokenOpensWithoutLogin() {
		// The cached token is set before setUp, so configuring alone opens the session, and that
		// login success is the only result.
		Session.cachedToken = "tok0";
		setUp();
		assertEquals(Arrays.asList(result("UserFacebook", 0, "login", "login success", "tok0")), results());
		assertTrue(Session.getActiveSession().isOpened());
	}

	@Test
	public void profileFriendsAndQueriesReturnTheGraph() throws Exception {
		logIn();
		user.getProfile();
		// With no graph entry for "me" the profile fails with code 1 and null data.
		assertEquals(result("UserFacebook", 1, "profile", "profile FAILED", null), lastResult());
		Request.graph.put("me", new JSONObject("{\"id\":\"1\"}"));
		user.getProfile();
		assertEquals(result("UserFacebook", 0, "profile", "profile success", "{\"id\":\"1\"}"), lastResult());

		share.getFriends();
		assertEquals(result("ShareFacebook", 1, "friends", "getFriends FAILURE", null), lastResult());
		Request.graph.put("me/friends", new JSONObject("{\"data\":[]}"));
		share.getFriends();
		// With an empty "data" array the result data is "[]", so getFriends returns the array
		// under "data", not the whole response.
		assertEquals(result("ShareFacebook", 0, "friends", "getFriends success", "[]"), lastResult());
		Request.graph.put("me/friends", new JSONObject("{\"data\":[{\"id\":\"2\"},{\"id\":\"3\"}]}"));
		share.getFriends();
		assertEquals(result("ShareFacebook", 0, "friends", "getFriends success", "[{\"id\":\"2\"},{\"id\":\"3\"}]"),
				lastResult());

		// The query string is split off: "me/friends?fields=id,name&limit=10" becomes graph path
		// me/friends with fields=id,name and limit=10. "me?fields" has a key with no "=" and fails
		// with code 1, even though "me" has a graph entry.
		user.runQuery("me/friends?fields=id,name&limit=10");
		assertEquals(result("UserFacebook", 0, "runQuery", "runQuery success", Request.graph.get("me/friends").toString()),
				lastResult());
		Request sent = Request.executed.get(Request.executed.size() - 1);
		assertEquals("me/friends", sent.getGraphPath());
		assertEquals("id,name", sent.getParameters().getString("fields"));
		assertEquals("10", sent.getParameters().getString("limit"));
		user.runQuery("me?fields");
		assertEquals(result("UserFacebook", 1, "runQuery", "runQuery FAILED", null), lastResult());
	}

	/**
	 * With empty info and the native dialog available, share starts an activity for result. The
	 * extras returned with RESULT_OK decide the code.
	 */
	private void shareDialogEnds(Bundle data, int code) {
		share.share(new Hashtable<String, String>());
		idle();
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtras(data));
		assertEquals(result("ShareFacebook", code, "share", code == 0 ? "share success" : "share FAILURE", ""),
				lastResult());
	}

	@Test
	public void shareDialogGestureDecidesTheResult() {
		logIn();
		FacebookDialog.shareDialogAvailable = true;
		Bundle posted = bundle(FacebookDialog.EXTRA_COMPLETION_GESTURE, "post");
		posted.putBoolean(FacebookDialog.EXTRA_DID_COMPLETE, true);
		shareDialogEnds(posted, 0);
		posted.putString(FacebookDialog.EXTRA_COMPLETION_GESTURE, "cancel");
		shareDialogEnds(posted, 2);
		// The same Bundle is reused, so did-complete stays true when the gesture becomes "cancel".
		// No extras at all, or an "error" extra, count as a failure.
		shareDialogEnds(new Bundle(), 1);
		shareDialogEnds(bundle("error", "broken"), 1);
	}

	/**
	 * The scripted values and error decide how the web dialog ends. With a message and link, share
	 * opens a feed dialog and sendRequest a request dialog; feed results carry null data and
	 * request results "".
	 */
	private void webDialogEnds(boolean feed, Bundle values, FacebookException error, int code, String msg) {
		WebDialog.nextValues = values;
		WebDialog.nextError = error;
		Hashtable<String, String> info = new Hashtable<String, String>();
		info.put("message", "hi");
		info.put("link", "http://example.com");
		if (feed) {
			share.share(info);
		} else {
			share.sendRequest(info);
		}
		String action = feed ? "share" : "request";
		assertEquals(result("ShareFacebook", code, action, msg, feed ? null : ""), lastResult());
	}

	@Test
	public void feedAndRequestDialogsReportPostCancelAndError() {
		logIn();
		// A post_id means success. An empty result or a cancel exception gives 2, and any other
		// exception gives 1.
		webDialogEnds(true, bundle("post_id", "9"), null, 0, "share success");
		assertEquals("http://example.com", WebDialog.lastShown.params.getString("link"));
		webDialogEnds(true, new Bundle(), null, 2, "share FAILURE");
		webDialogEnds(true, null, new FacebookOperationCanceledException("x"), 2, "share FAILURE");
		webDialogEnds(true, null, new FacebookException("net"), 1, "share FAILURE");

		webDialogEnds(false, bundle("request", "r1"), null, 0, "request success");
		assertEquals("apprequests", WebDialog.lastShown.action);
		// The request dialog gets no "to" parameter when the info names no recipient.
		assertFalse(WebDialog.lastShown.params.containsKey("to"));
		webDialogEnds(false, new Bundle(), null, 2, "request cancelled");
		webDialogEnds(false, null, new FacebookOperationCanceledException("x"), 2, "request cancelled");
		webDialogEnds(false, null, new FacebookException("net"), 1, "request FAILURE");

		// With empty info, sendMessage reports failure code 1 with its fixed message.
		share.sendMessage(new Hashtable<String, String>());
		assertEquals(result("ShareFacebook", 1, "message", "you can't send messages with the facebook sdk", ""),
				lastResult());
	}

	@Test
	public void missingPermissionsAreRequested() throws Exception {
		logIn();
		user.checkAndRequestPermission(new JSONObject("{\"a\":\"email\",\"b\":7}"));
		// email is already held after login, so this call requests nothing.
		assertEquals(result("UserFacebook", 0, "checkAndRequestPermission", "Already has permissions", ""), lastResult());

		user.checkAndRequestPermission(new JSONObject("{\"a\":\"email\",\"b\":\"publish_actions\"}"));
		assertTrue(results().contains(result("UserFacebook", 0, "checkAndRequestPermission",
				"Request permission success", "")));
		// The missing publish_actions is requested and added to the active session's permissions.
		assertTrue(Session.getActiveSession().getPermissions().contains("publish_actions"));

		Session.permissionError = new FacebookException("denied");
		user.checkAndRequestPermission(new JSONObject("{\"a\":\"user_photos\"}"));
		// A permission error gives code 1 with the fixed message "it broke", not the exception's
		// text.
		assertEquals(result("UserFacebook", 1, "checkAndRequestPermission", "it broke", ""), lastResult());
	}

	@Test
	public void sessionIsSavedAndRestoredAfterTheProcessDies() throws Exception {
		logIn();
		Bundle saved = new Bundle();
		// State is saved before stop, and the statics are then reset so no session survives in
		// memory. The new activity gets only the saved Bundle, and a new plugin must recover tok1
		// from it.
		controller.pause().saveInstanceState(saved).stop();
		resetStatics();

		Robolectric.buildActivity(PlatformActivity.class).setup(saved);
		idle();
		UserFacebook again = (UserFacebook) PluginWrapper.initPlugin("org.cocos2dx.plugin.UserFacebook");
		again.configDeveloperInfo(new Hashtable<String, String>());
		idle();
		assertTrue(again.isLogined());
		assertEquals("tok1", again.getAccessToken());
	}

	@Test
	public void stateIsSavedBeforeTheSdkIsConfigured() {
		start();
		PluginWrapper.initPlugin("org.cocos2dx.plugin.UserFacebook");
		Bundle saved = new Bundle();
		controller.pause().saveInstanceState(saved).stop();
		// Saving state while the plugin exists but is unconfigured must not stop the activity from
		// saving its view hierarchy state.
		assertTrue(saved.containsKey("android:viewHierarchyState"));
	}

	@Test
	public void purchasesAreLoggedAndResumeActivatesTheApp() throws Exception {
		start();
		AnalyticsFacebook analytics = (AnalyticsFacebook) PluginWrapper.initPlugin("org.cocos2dx.plugin.AnalyticsFacebook");
		analytics.configDeveloperInfo(new Hashtable<String, String>());
		analytics.logIAP(new JSONObject("{\"Param1\":0.99,\"Param2\":\"USD\"}"));
		analytics.logIAP(new JSONObject("{\"Param1\":0.99}"));
		// The call without Param2 is dropped; the kept purchase is logged as amount and currency
		// joined by a space.
		assertEquals(Arrays.asList("0.99 USD"), AppEventsLogger.purchases);

		controller.pause();
		// Pausing deactivates app-event logging and resuming activates it again.
		assertFalse(AppEventsLogger.active);
		controller.resume();
		assertTrue(AppEventsLogger.active);
	}
}
