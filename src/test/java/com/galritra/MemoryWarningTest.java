/*
 * Checks that a low-memory callback on the application posts applicationDidReceiveMemoryWarning at
 * once and memoryWarningTimerElapsed about ten seconds later. A second warning before the timer
 * fires restarts the wait rather than adding a second timer event.
 */
package com.galritra;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MemoryWarningTest extends GameTest {
	@Test
	public void lowMemoryPostsWarningThenTimerElapsedAfterTenSeconds() {
		start();
		PlatformApplication app = (PlatformApplication) RuntimeEnvironment.getApplication();
		app.onLowMemory();
		idle();
		assertEquals(1, posted("applicationDidReceiveMemoryWarning").size());

		// The checks at 9000, 10500 and 30500 ms bracket the ten-second mark from both sides, and
		// the last one shows the timer fires once rather than repeating.
		idleFor(9000);
		assertEquals(0, posted("memoryWarningTimerElapsed").size());
		idleFor(1500);
		assertEquals(1, posted("memoryWarningTimerElapsed").size());
		idleFor(20000);
		assertEquals(1, posted("memoryWarningTimerElapsed").size());
	}

	@Test
	public void aSecondWarningRestartsTheTimer() {
		start();
		PlatformApplication app = (PlatformApplication) RuntimeEnvironment.getApplication();
		app.onLowMemory();
		// Trace: the second warning comes at 6000 ms. Nothing has fired at 12000 ms, though a
		// timer kept from the first warning would have fired at 10000. One event has fired by
		// 17000 ms, which fits a timer restarted at 6000 and due at 16000.
		idleFor(6000);
		app.onLowMemory();
		idleFor(6000);
		assertEquals(0, posted("memoryWarningTimerElapsed").size());
		idleFor(5000);
		assertEquals(2, posted("applicationDidReceiveMemoryWarning").size());
		assertEquals(1, posted("memoryWarningTimerElapsed").size());
	}
}
