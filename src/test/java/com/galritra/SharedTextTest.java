/*
 * Checks that plain-text ACTION_SEND intents, at launch or as new intents, are posted to the game
 * as applicationopenURL JSON. The same JSON is kept for a single read through getMetaData, after
 * which it returns "{}".
 */
package com.galritra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SharedTextTest extends GameTest {
	private static Intent send(String text) {
		return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
				.setPackage("com.other");
	}

	@Test
	public void sharedTextAtLaunchIsPostedAndHandedOutOnce() {
		Robolectric.buildActivity(PlatformActivity.class, send("say \"hi\"\n\\")).setup();
		idle();

		// The shared text is JSON-escaped and appended after the app's URL and a "?": a quote
		// becomes \", a newline \n and a backslash \\. The sending package becomes
		// sourceApplication.
		String expected = "{\"openURL\":\"com.galritra://com.galritra?say \\\"hi\\\"\\n\\\\\", "
				+ "\"sourceApplication\":\"com.other\"}";
		assertEquals(java.util.Arrays.asList(expected), posted("applicationopenURL"));
		assertEquals(expected, PlatformActivity.getMetaData());
		assertEquals("{}", PlatformActivity.getMetaData());
	}

	@Test
	public void newIntentsPostSharedTextAndOtherIntentsClearIt() {
		start();
		controller.newIntent(send("a\tb"));
		idle();
		assertEquals(1, posted("applicationopenURL").size());
		assertTrue(posted("applicationopenURL").get(0).contains("?a\\tb\""));

		// An untyped ACTION_SEND and an ACTION_VIEW post nothing. getMetaData then returns "{}"
		// though the earlier shared text was never read, so such intents clear it.
		controller.newIntent(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "untyped"));
		controller.newIntent(new Intent(Intent.ACTION_VIEW));
		idle();
		assertEquals(1, posted("applicationopenURL").size());
		assertEquals("{}", PlatformActivity.getMetaData());
	}
}
