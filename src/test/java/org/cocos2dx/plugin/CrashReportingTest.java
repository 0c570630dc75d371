/*
 * Tests the Crittercism and Crashlytics crash-reporting plugins. Each sets up its SDK only on the
 * first configDeveloperInfo, passes breadcrumbs on, and routes user metadata by key: name and id
 * keys go to dedicated setters and any other key to generic metadata. The Crittercism crash call
 * throws from a timer on another thread.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.crittercism.app.Crittercism;
import com.galritra.GameTest;

import java.util.Arrays;
import java.util.Hashtable;

import org.junit.Test;

public class CrashReportingTest extends GameTest {
	@Test
	public void crittercismInitsOnceAndGetsBreadcrumbsAndUserData() {
		start();
		CrashReportingCrittercism plugin = (CrashReportingCrittercism) PluginWrapper
				.initPlugin("org.cocos2dx.plugin.CrashReportingCrittercism");
		Hashtable<String, String> info = new Hashtable<String, String>();
		info.put("AppKey", "k1");
		plugin.configDeveloperInfo(info);
		plugin.configDeveloperInfo(new Hashtable<String, String>());
		// A second configuration with empty info neither sets up the SDK again nor clears the key
		// from the first.
		assertEquals(1, Crittercism.inits);
		assertEquals("k1", Crittercism.appKey);

		plugin.leaveBreadcrumb("level 3");
		plugin.setUserMetadata("USERNAME", "ann");
		assertEquals("ann", Crittercism.username);
		plugin.setUserMetadata("Id", "7");
		plugin.setUserMetadata("level", "3");
		assertEquals(Arrays.asList("level 3"), Crittercism.breadcrumbs);
		assertEquals("7", Crittercism.username);
		// "USERNAME" and "Id" both set the username, the later call winning. Any other key is
		// recorded as single-entry JSON metadata.
		assertEquals(Arrays.asList("{\"level\":\"3\"}"), Crittercism.metadata);
	}

	@Test
	public void crittercismCrashThrowsOnATimerAfterFiveSeconds() throws Exception {
		final Throwable[] crash = new Throwable[1];
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// The exception comes from another thread, so only the default uncaught-exception handler
		// sees it; the previous handler is put back in finally.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
		try {
			long started = System.nanoTime();
			new CrashReportingCrittercism(null).crash();
			// Polls up to 100 × 100 ms, ten seconds in all, then checks that at least five seconds
			// passed before the throw.
			for (int i = 0; i < 100 && crash[0] == null; i++) {
				Thread.sleep(100);
			}
			assertTrue(System.nanoTime() - started >= 5_000_000_000L);
			assertTrue(crash[0] instanceof RuntimeException);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}

	@Test
	public void crashlyticsStartsFabricOnceAndRoutesUserData() {
		start();
		CrashReportingCrashlytics plugin = (CrashReportingCrashlytics) PluginWrapper
				.initPlugin("org.cocos2dx.plugin.CrashReportingCrashlytics");
		plugin.configDeveloperInfo(new Hashtable<String, String>());
		plugin.configDeveloperInfo(new Hashtable<String, String>());
		assertEquals(1, d.a.a.a.c_2.starts);
		assertTrue(d.a.a.a.c_2.kits.get(0) instanceof com.b.a.a_2);

		plugin.leaveBreadcrumb("boss");
		plugin.setUserMetadata("ID", "7");
		plugin.setUserMetadata("email", "a@example.com");
		plugin.setUserMetadata("UserName", "ann");
		plugin.setUserMetadata("level", "3");
		assertEquals(Arrays.asList("boss"), com.b.a.a_2.log);
		// "ID", "email" and "UserName" each go to their own setter; "level" goes to the string
		// values.
		assertEquals(Arrays.asList("7", "a@example.com", "ann", "3"), Arrays.asList(com.b.a.a_2.userIdentifier,
				com.b.a.a_2.userEmail, com.b.a.a_2.userName, com.b.a.a_2.strings.get("level")));
	}
}
