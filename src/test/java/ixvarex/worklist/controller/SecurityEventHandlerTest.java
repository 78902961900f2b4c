/*
 * Checks that the static SecurityEventHandler registry passes a detached session's identifier on
 * to each registered handler: two anonymous handlers record what they receive, and both must have
 * seen "session-1" exactly once.
 */
package ixvarex.worklist.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

public class SecurityEventHandlerTest {

	@Test
	public void onDetachSessionReachesEveryHandler() {
		final List<String> first = new ArrayList<String>();
		final List<String> second = new ArrayList<String>();
		SecurityEventHandler.registerHandler(new SecurityEventHandler.SecurityEvent() {
			public void onDetachSession(String sessionIdentifier) {
				first.add(sessionIdentifier);
			}
		});
		SecurityEventHandler.registerHandler(new SecurityEventHandler.SecurityEvent() {
			public void onDetachSession(String sessionIdentifier) {
				second.add(sessionIdentifier);
			}
		});
		// One static call must reach both handlers, not just the latest one registered.
		SecurityEventHandler.onDetachSession("session-1");
		assertEquals("[session-1]", first.toString());
		assertEquals("[session-1]", second.toString());
	}
}
