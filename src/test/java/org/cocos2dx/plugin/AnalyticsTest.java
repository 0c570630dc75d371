/*
 * Tests the Firebase and Upsight analytics plugins against classes whose fields record what they
 * were given. The Firebase plugin passes numeric event parameters as integers, stores JSON
 * arguments as user properties, and takes the user id from load-event JSON or setUserIdentifier.
 * The Upsight plugin also forwards to com.kontagent.a_2, builds event names from the st1 to st3
 * parameters, turns a "data" JSON object into publisher data, and drops revenue and purchase calls
 * that lack parameters. Its context is read from the private field mUpsight by reflection.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.galritra.GameTest;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.kontagent.a_2;
import com.upsight.android.UpsightContext;
import com.upsight.android.analytics.event.UpsightPublisherData;
import com.upsight.android.logger.UpsightLogger;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

public class AnalyticsTest extends GameTest {
	/**
	 * Arguments alternate key and value; an odd count throws ArrayIndexOutOfBoundsException when
	 * the last key has no value.
	 */
	private static Hashtable<String, String> params(String... pairs) {
		Hashtable<String, String> map = new Hashtable<String, String>();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put(pairs[i], pairs[i + 1]);
		}
		return map;
	}

	@Test
	public void firebaseGetsEventsPropertiesAndUserIds() throws Exception {
		start();
		AnalyticsFirebase firebase = (AnalyticsFirebase) PluginWrapper.initPlugin("org.cocos2dx.plugin.AnalyticsFirebase");
		FirebaseAnalytics fa = FirebaseAnalytics.getInstance(null);
		firebase.logEvent("buy", params("l", "3", "v", "12", "item", "sword"));
		assertEquals("buy", fa.events.get(0).first);
		Bundle bundle = fa.events.get(0).second;
		// "3" and "12" arrive in the Bundle as the integers 3 and 12, while "sword" stays a
		// string.
		assertEquals(Arrays.asList(3, 12, "sword"), Arrays.asList(bundle.get("l"), bundle.get("v"), bundle.get("item")));

		firebase.logProperty(new JSONObject("{\"Param1\":\"tier\",\"Param2\":\"gold\"}"));
		firebase.trackAdvertiserID("{\"adnet\":\"http://a.example\"}");
		assertEquals("gold", fa.userProperties.get("tier"));
		// The advertiser JSON's key becomes attribution_network and its value attribution_url.
		assertEquals("adnet", fa.userProperties.get("attribution_network"));
		assertEquals("http://a.example", fa.userProperties.get("attribution_url"));

		firebase.trackLoadEvent("{\"guid\":\"g1\"}");
		assertEquals("g1", fa.userId);
		firebase.trackLoadEvent("{not json");
		firebase.trackLoadEvent("{\"other\":1}");
		// Malformed JSON, and JSON without a guid, leave the user id as it was.
		assertEquals("g1", fa.userId);
		firebase.setUserIdentifier("u2");
		assertEquals("u2", fa.userId);
	}

	private static UpsightContext upsight(AnalyticsUpsight plugin) throws Exception {
		Field field = AnalyticsUpsight.class.getDeclaredField("mUpsight");
		field.setAccessible(true);
		return (UpsightContext) field.get(plugin);
	}

	private static Object[] lastEvent(UpsightContext context) {
		return context.events.get(context.events.size() - 1);
	}

	@Test
	public void upsightAndKontagentGetSessionsEventsAndUsers() throws Exception {
		start();
		AnalyticsUpsight plugin = (AnalyticsUpsight) PluginWrapper.initPlugin("org.cocos2dx.plugin.AnalyticsUpsight");
		UpsightContext context = upsight(plugin);
		plugin.configDeveloperInfo(params("mode", "production"));
		// Production mode sets no logger levels; the staging test below shows the other case.
		assertTrue(context.getLogger().levels.isEmpty());
		plugin.startSession("key1");
		assertEquals(Arrays.asList("key1", "production", true), Arrays.asList(a_2.apiKey, a_2.mode, a_2.sessionRunning));
		plugin.setDebugMode(true);
		assertTrue(a_2.debug);
		plugin.setDebugMode(false);
		assertFalse(a_2.debug);
		plugin.stopSession();
		assertFalse(a_2.sessionRunning);

		Hashtable<String, String> event = params("st1", "a", "st3", "c", "l", "3", "v", "9",
				"data", "{\"s\":\"x\",\"n\":2.5,\"b\":true,\"i\":4,\"o\":{\"k\":1}}");
		plugin.logEvent("buy", event);
		assertEquals(Arrays.asList("buy", event), Arrays.asList(a_2.events.get(0)));
		// Trace: st1 "a" and st3 "c" give "a.c.buy", while st2 "b" alone gives ".b.buy". A missing
		// st1 leaves an empty part before the dot; a missing st2 or st3 adds nothing.
		assertEquals("a.c.buy", lastEvent(context)[0]);
		Map<String, Object> expected = new HashMap<String, Object>();
		expected.put("s", "x");
		expected.put("n", 2.5);
		expected.put("b", true);
		expected.put("i", 4);
		expected.put("l", "3");
		expected.put("v", "9");
		// From the data JSON the string, double, boolean and integer values are kept with their
		// types, and the nested object "o" is left out. l and v are copied as strings, while the
		// st keys and data itself are not included.
		assertEquals(expected, ((UpsightPublisherData) lastEvent(context)[1]).values);
		plugin.logEvent("buy", params("st2", "b"));
		assertEquals(".b.buy", lastEvent(context)[0]);
		plugin.logEvent("open", params("data", "not json"));
		// A data value that is not JSON adds nothing, and with no st parameters the name is the
		// bare event name.
		assertEquals("open", lastEvent(context)[0]);

		plugin.setUserIdentifier(new JSONObject("{\"Param1\":42,\"Param2\":\"app\"}"));
		assertEquals(Arrays.asList("42", "app"), Arrays.asList(a_2.user));
		assertEquals("42", context.userAttributes.get("userId"));
		plugin.setUserIdentifier(new JSONObject("{\"Param2\":\"app2\"}"));
		// A numeric Param1 is stored as the string "42". A call without Param1 leaves the recorded
		// user unchanged.
		assertEquals("app", a_2.user[1]);
	}

	@Test
	public void upsightTestModeLogsEverything() throws Exception {
		start();
		AnalyticsUpsight plugin = (AnalyticsUpsight) PluginWrapper.initPlugin("org.cocos2dx.plugin.AnalyticsUpsight");
		plugin.configDeveloperInfo(params("mode", "staging"));
		plugin.startSession("key2");
		assertEquals("test", a_2.mode);
		// In staging mode the plugin starts the session in test mode and turns on every logger
		// level for the "Upsight" tag.
		assertEquals(EnumSet.allOf(UpsightLogger.Level.class), upsight(plugin).getLogger().levels.get("Upsight"));
	}

	@Test
	public void revenueAndPurchasesNeedAllTheirParameters() throws Exception {
		start();
		AnalyticsUpsight plugin = (AnalyticsUpsight) PluginWrapper.initPlugin("org.cocos2dx.plugin.AnalyticsUpsight");
		plugin.logRevenueTracking(new JSONObject("{\"Param1\":100,\"Param2\":\"ev\",\"Param3\":\"prod\",\"Param4\":\"{}\"}"));
		plugin.logRevenueTracking(new JSONObject("{\"Param1\":100,\"Param2\":\"ev\",\"Param3\":\"prod\"}"));
		// The call without Param4 is dropped. The kept one records the amount as given and puts
		// Param2 and Param3 under event_name and product.
		assertEquals(1, a_2.revenues.size());
		assertEquals(100, a_2.revenues.get(0)[0]);
		assertEquals(params("event_name", "ev", "product", "prod"), a_2.revenues.get(0)[1]);

		String iap = "\"Param1\":1,\"Param2\":\"inv1\",\"Param3\":3,\"Param4\":0.99,\"Param5\":\"Sword\","
				+ "\"Param6\":\"{\\\"orderId\\\":\\\"o1\\\"}\"";
		plugin.logIAP(new JSONObject("{" + iap + "}"));
		plugin.logIAP(new JSONObject("{" + iap + ",\"Param7\":\"{\\\"k\\\":\\\"v\\\"}\"}"));
		UpsightContext context = upsight(plugin);
		assertEquals(1, context.purchases.size());
		Map<String, Object> purchase = context.purchases.get(0);
		assertEquals(3, purchase.get("quantity"));
		// The total price is quantity times unit price: 3 × 0.99 = 2.97. The Param6 JSON becomes
		// Intent extras and Param7 becomes publisher data. Only the call that had Param7 was
		// recorded.
		assertEquals(2.97, (Double) purchase.get("totalPrice"), 1e-9);
		assertEquals("o1", ((Intent) purchase.get("responseData")).getStringExtra("orderId"));
		assertEquals("v", ((UpsightPublisherData) purchase.get("publisherData")).values.get("k"));
		// Logging a purchase does not set a user.
		assertNull(a_2.user);
	}
}
