/*
 * Drives the Google Play user and social plugins together, both built through PluginWrapper on the
 * activity that GameTest starts. setUp creates the two plugins and configures them, and signIn
 * loads b_2 with one player and five achievements before calling login. The tests then go through
 * login, logout, the activity lifecycle via controller, and achievement calls. Each one compares
 * the ordered results the plugins report, made of a plugin name, a code, a kind, a message and a
 * payload; in every shown case code 0 comes with a success message and code 1 with a failure.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.galritra.GameTest;
import com.galritra.PlatformActivity;
import com.galritra.shadows.NativeLog;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.achievement.Achievement;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class GooglePlayTest extends GameTest {
	private PlatformActivity activity;
	private UserGooglePlay user;
	private SocialGooglePlay social;

	/**
	 * A null clients value leaves the requestedClients key out of the user plugin's info, while
	 * the social plugin always gets empty info; idle() runs last so the asynchronous configuration
	 * has finished before a test acts.
	 */
	private void setUp(String clients) {
		activity = start();
		user = (UserGooglePlay) PluginWrapper.initPlugin("org.cocos2dx.plugin.UserGooglePlay");
		social = (SocialGooglePlay) PluginWrapper.initPlugin("org.cocos2dx.plugin.SocialGooglePlay");
		Hashtable<String, String> info = new Hashtable<String, String>();
		if (clients != null) {
			info.put("requestedClients", clients);
		}
		user.configDeveloperInfo(info);
		social.configDeveloperInfo(new Hashtable<String, String>());
		idle();
	}

	/**
	 * Achievements a1 to a4 start revealed so that separate submits can each unlock one, and
	 * "done" starts unlocked; idle() lets both the login result and the achievements-loaded result
	 * arrive.
	 */
	private void signIn() {
		com.google.android.gms.games.b_2.player = new Player("p1", "Ann");
		for (String id : new String[] { "a1", "a2", "a3", "a4" }) {
			com.google.android.gms.games.b_2.achievements.add(new Achievement(id, Achievement.STATE_REVEALED));
		}
		com.google.android.gms.games.b_2.achievements.add(new Achievement("done", Achievement.STATE_UNLOCKED));
		user.login(null);
		idle();
	}

	private static Hashtable<String, String> achievement(String id) {
		Hashtable<String, String> info = new Hashtable<String, String>();
		info.put("identifier", id);
		return info;
	}

	@Test
	public void loginLoadsAchievementsAndProfileFollowsSignIn() {
		setUp(null);
		signIn();
		assertEquals(Arrays.asList(result("UserGooglePlay", 0, "login", "Login succeeded", ""),
				result("SocialGooglePlay", 0, "achievements", "Achievements loaded", "")), results());
		assertTrue(user.isLogined());
		user.getProfile();
		assertEquals(result("UserGooglePlay", 0, "profile", "getProfile success", "{\"id\":\"p1\", \"name\":\"Ann\"}"),
				lastResult());

		// Logging out clears the signed-in state, so the next getProfile reports code 1 with an
		// empty payload instead of the player JSON.
		user.logout();
		idle();
		assertFalse(user.isLogined());
		user.getProfile();
		assertEquals(result("UserGooglePlay", 1, "profile", "getProfile failed", ""), lastResult());
	}

	@Test
	public void achievementsAreLoadedWhenTheGameHearsOfIt() {
		setUp(null);
		com.google.android.gms.games.b_2.player = new Player("p1", "Ann");
		com.google.android.gms.games.b_2.achievements.add(new Achievement("a1", Achievement.STATE_REVEALED));
		user.login(null);
		List<Object> loaded = result("SocialGooglePlay", 0, "achievements", "Achievements loaded", "");
		// The loop runs main-looper tasks one at a time until the achievements-loaded result
		// appears, for at most 100 tasks, so the submit below runs as soon as that result exists
		// and not after a full idle.
		for (int i = 0; i < 100 && !NativeLog.of("nativeOnResult").contains(loaded); i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		social.submitAchievement(achievement("a1"));
		assertEquals(result("SocialGooglePlay", 0, "achievements", "Achievement operation success", ""), lastResult());
	}

	@Test
	public void refusedSignInReportsFailure() {
		setUp(null);
		user.login(null);
		assertEquals(result("UserGooglePlay", 1, "login", "Login failed", ""), lastResult());
		assertFalse(user.isLogined());
	}

	@Test
	public void helperIsBuiltOnceWithRequestedClientsAndFollowsStartAndStop() throws Exception {
		setUp("3");
		GooglePlayWrapper wrapper = GooglePlayWrapper.getInstance();
		com.google.b.a.a.a_2 helper = wrapper.mHelper;
		assertEquals(3, helper.requestedClients);
		// A second configuration has to keep the same helper, so the check below compares
		// identity, not equality.
		wrapper.configDeveloperInfo(new Hashtable<String, String>());
		idle();
		assertTrue(helper == wrapper.mHelper);
		controller.pause().stop();
		idle();
		controller.start();
		idle();
		assertEquals(1, helper.stops);
		assertEquals(1, helper.starts);
		// Nobody was signed in at the stop: the start signs nobody in and reports nothing.
		assertTrue(results().isEmpty());

		controller.pause().stop().destroy();
		// After the activity is destroyed and the statics are reset, setUp builds a fresh helper,
		// and the non-numeric "many" ends up as CLIENT_GAMES.
		resetStatics();
		setUp("many");
		assertEquals(GooglePlayWrapper.CLIENT_GAMES, GooglePlayWrapper.getInstance().mHelper.requestedClients);
	}

	@Test
	public void signedInPlayerIsSignedBackInAfterTheBackground() {
		setUp(null);
		signIn();
		controller.pause().stop();
		idle();
		assertFalse(user.isLogined());
		controller.start().resume();
		idle();
		assertTrue(user.isLogined());
		List<List<Object>> all = results();
		// The login and achievements-loaded pair reported after the return matches the first pair
		// in content and order.
		assertEquals(all.subList(0, 2), all.subList(2, 4));
		social.submitAchievement(achievement("a1"));
		assertEquals(result("SocialGooglePlay", 0, "achievements", "Achievement operation success", ""), lastResult());
	}

	@Test
	public void achievementsUnlockOnceAndReportTheirStatus() {
		setUp(null);
		signIn();
		// Resubmitting a1, submitting the already-unlocked "done" and submitting an unknown id
		// each add no result, so the count grows by exactly one.
		int before = results().size();
		social.submitAchievement(achievement("a1"));
		assertEquals(result("SocialGooglePlay", 0, "achievements", "Achievement operation success", ""), lastResult());
		social.submitAchievement(achievement("a1"));
		social.submitAchievement(achievement("done"));
		social.submitAchievement(achievement("unknown"));
		assertEquals(before + 1, results().size());

		// The value of unlockStatus picks the outcome: with 3003 the submit reports "Achievement
		// unlocked" with code 0, and with 5 it reports a failure with code 1.
		com.google.android.gms.games.b_2.unlockStatus = 3003;
		social.submitAchievement(achievement("a2"));
		assertEquals(result("SocialGooglePlay", 0, "achievements", "Achievement unlocked", ""), lastResult());
		com.google.android.gms.games.b_2.unlockStatus = 5;
		social.submitAchievement(achievement("a3"));
		assertEquals(result("SocialGooglePlay", 1, "achievements", "Achievement operation failed", ""), lastResult());
		social.submitAchievement(new Hashtable<String, String>());
		assertEquals(result("SocialGooglePlay", 1, "achievements", "Identifier not specified", ""), lastResult());

		// Once signed out, a submit for a revealed achievement fails straight away.
		user.logout();
		social.submitAchievement(achievement("a4"));
		assertEquals(result("SocialGooglePlay", 1, "achievements", "Achievement operation failed", ""), lastResult());
	}

	@Test
	public void achievementsScreenNeedsSignInAndItsSignOutReachesTheGame() {
		setUp(null);
		ShadowActivity shadow = shadowOf(activity);
		// Before sign-in, showAchievements starts no activity.
		social.showAchievements();
		idle();
		assertNull(shadow.getNextStartedActivityForResult());

		signIn();
		social.showAchievements();
		idle();
		ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
		assertEquals(10001, started.requestCode);
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", started.intent.getAction());

		// Handing any result back for request 10001 reaches the game as a single
		// social2NotifyLogout post with an empty string, and leaves the user signed out.
		shadow.receiveResult(started.intent, 10001, new Intent());
		idle();
		assertEquals(Arrays.asList(""), posted("social2NotifyLogout"));
		assertFalse(user.isLogined());
	}

	@Test
	public void unsupportedSocialCallsReportFailure() {
		setUp(null);
		// Each of the three unsupported calls reports a code-1 failure at once, in call order,
		// with no idle needed.
		social.submitScore("board", 10);
		social.showLeaderboard("board");
		social.resetAchievements();
		assertEquals(Arrays.asList(result("SocialGooglePlay", 1, "score", "Submit score not implemented", ""),
				result("SocialGooglePlay", 1, "leaderboard", "Show leaderboard not implemented", ""),
				result("SocialGooglePlay", 1, "achievements",
						"I'm pretty sure you can't reset cheevo's on google play", "")), results());
	}
}
