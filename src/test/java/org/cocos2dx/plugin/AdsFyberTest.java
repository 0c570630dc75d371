/*
 * Tests the AdsFyber plugin against com.fyber classes whose static fields the test sets to script
 * answers and reads to see calls. setUp starts the activity, creates the plugin through
 * PluginWrapper and configures app id, token and user. Tests then drive requestVideo, showVideo
 * and onActivityResult and check the availability, status and currency JSON posted to the game. A
 * request reaches f_2.requested only when no earlier request is still unanswered and no shown
 * video is still playing.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fyber.f.d_2;
import com.fyber.f.f_2;
import com.fyber.f.h;
import com.galritra.GameTest;
import com.galritra.PlatformActivity;

import java.util.Arrays;
import java.util.Hashtable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class AdsFyberTest extends GameTest {
	private static final String AVAILABLE = "FyberBrandEngageClientAreOffersAvailable";
	private static final String STATUS = "FyberBrandEngageClientDidChangeStatus";
	private PlatformActivity activity;
	private AdsFyber ads;

	private void setUp() {
		activity = start();
		ads = (AdsFyber) PluginWrapper.initPlugin("org.cocos2dx.plugin.AdsFyber");
		Hashtable<String, String> info = new Hashtable<String, String>();
		info.put("appId", "app1");
		info.put("secToken", "sec1");
		info.put("userId", "user1");
		info.put("toastOn", "TRUE");
		ads.configDeveloperInfo(info);
		idle();
	}

	private void request(String placement) throws Exception {
		ads.requestVideo(new JSONObject("{\"Param1\":\"" + placement + "\",\"Param2\":\"coins\"}"));
		idle();
	}

	private static String available(String status, String placement, String fromShowing) {
		return "{\"areOffersAvailable\":\"" + status + "\", \"placementId\":\"" + placement
				+ "\", \"isFromShowingVideo\":\"" + fromShowing + "\"}";
	}

	@Test
	public void videoIsRequestedShownAndItsEndReported() throws Exception {
		setUp();
		assertEquals(1, com.fyber.a_2.starts);
		assertEquals(Arrays.asList("app1", "user1", "sec1"),
				Arrays.asList(com.fyber.a_2.appId, com.fyber.a_2.userId, com.fyber.a_2.securityToken));
		f_2.video = new Intent("video");
		request("pl1");
		assertEquals(Arrays.asList(available("true", "pl1", "false")), posted(AVAILABLE));
		// Once a video is held, areOffersAvailable is true even for a placement that was never
		// requested.
		assertTrue(ads.areOffersAvailable("other"));

		ads.showVideo("pl1");
		idle();
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		// The plugin starts the video for result with this request code, and onActivityResult acts
		// only on it; a result with another code posts nothing.
		assertEquals(8796, started.requestCode);
		// Showing posts availability false with isFromShowingVideo true, and a request made during
		// playback is not passed on.
		assertEquals(available("false", "pl1", "true"), posted(AVAILABLE).get(1));
		request("pl2");
		assertEquals(Arrays.asList("pl1"), f_2.requested);

		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
				new Intent().putExtra("ENGAGEMENT_STATUS", "CLOSE_FINISHED"));
		idle();
		assertEquals(Arrays.asList("{\"status\":1, \"placementId\":\"pl1\"}"), posted(STATUS));
		request("pl2");
		assertEquals(Arrays.asList("pl1", "pl2"), f_2.requested);

		// A video the user backs out of ends playback too.
		ads.showVideo("pl2");
		idle();
		started = shadowOf(activity).getNextStartedActivityForResult();
		// RESULT_CANCELED with a null intent still ends playback, as the accepted pl3 request
		// shows.
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		request("pl3");
		assertEquals(Arrays.asList("pl1", "pl2", "pl3"), f_2.requested);
	}

	@Test
	public void engagementStatusesMapToTheGamesCodes() throws Exception {
		setUp();
		String[] statuses = { "CLOSE_ABORTED", "ERROR", "SOMETHING" };
		for (String status : statuses) {
			ads.onActivityResult(8796, Activity.RESULT_OK, new Intent().putExtra("ENGAGEMENT_STATUS", status));
		}
		ads.onActivityResult(8796, Activity.RESULT_CANCELED, new Intent());
		ads.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("ENGAGEMENT_STATUS", "ERROR"));
		idle();
		// CLOSE_ABORTED maps to 2, ERROR to 3 and an unknown status to 0, and CLOSE_FINISHED gave
		// 1 in the previous test. The cancelled result and the foreign request code post nothing.
		// placementId is "null" because no video was shown in this test.
		assertEquals(Arrays.asList("{\"status\":2, \"placementId\":\"null\"}", "{\"status\":3, \"placementId\":\"null\"}",
				"{\"status\":0, \"placementId\":\"null\"}"), posted(STATUS));
	}

	@Test
	public void noVideoErrorsAndBadRequests() throws Exception {
		setUp();
		request("pl1");
		assertEquals(Arrays.asList(available("false", "pl1", "false")), posted(AVAILABLE));
		assertFalse(ads.areOffersAvailable("pl1"));

		// A request error posts no availability, but pl2 still counts as sent, and the next valid
		// request is accepted, so the error also ends the pending request.
		f_2.requestError = new d_2("offline");
		request("pl2");
		assertEquals(1, posted(AVAILABLE).size());

		// A request missing Param1 or Param2 is dropped before it reaches the SDK.
		ads.requestVideo(new JSONObject("{\"Param2\":\"coins\"}"));
		ads.requestVideo(new JSONObject("{\"Param1\":\"pl3\"}"));
		idle();
		assertEquals(Arrays.asList("pl1", "pl2"), f_2.requested);

		ads.requestVideo(new JSONObject("{\"Param1\":\"pl4\",\"Param2\":\"coins\"}"));
		// pl5 is dropped because pl4 has not been answered yet: idling runs only after both calls.
		ads.requestVideo(new JSONObject("{\"Param1\":\"pl5\",\"Param2\":\"coins\"}"));
		idle();
		assertEquals(Arrays.asList("pl1", "pl2", "pl4"), f_2.requested);

		ads.showVideo("pl4");
		idle();
		// No video is held for pl4, so showVideo starts no activity and playback never begins,
		// which leaves the next request free to go through.
		assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
		request("pl6");
		assertEquals(Arrays.asList("pl1", "pl2", "pl4", "pl6"), f_2.requested);
	}

	@Test
	public void coinsAndCurrencyErrorsReachTheGame() throws Exception {
		setUp();
		h.coins = new com.fyber.b.b_2(5, "t1", "coins", "Gold");
		request("pl1");
		// The coin delta is formatted with six decimal places, so 5 posts as 5.000000.
		assertEquals(Arrays.asList("{\"deltaOfCoins\":5.000000, \"currencyId\":\"coins\", \"currencyName\":\"Gold\", "
				+ "\"latestTransactionId\":\"t1\"}"), posted("FyberVCDidReceiveDeltaOfCoinsResponse"));

		h.error = new com.fyber.b.a_2("bad");
		request("pl2");
		h.requestError = new d_2("down");
		request("pl3");
		// Both failures are posted the same way, each as errorMessage JSON, in the order the
		// requests were made.
		assertEquals(Arrays.asList("{ \"errorMessage\":\"bad\" }", "{ \"errorMessage\":\"down\" }"),
				posted("FyberVCDidReceiveFailedWithError"));
	}

	@Test
	public void sdkStartsOnceAndAgainOnEachResume() {
		setUp();
		// Configuring again, even with empty info, does not restart the SDK. Each resume does
		// restart it, using the credentials from the first configuration.
		ads.configDeveloperInfo(new Hashtable<String, String>());
		idle();
		assertEquals(1, com.fyber.a_2.starts);
		controller.pause().resume();
		idle();
		assertEquals(2, com.fyber.a_2.starts);
		assertEquals("app1", com.fyber.a_2.appId);
	}
}
