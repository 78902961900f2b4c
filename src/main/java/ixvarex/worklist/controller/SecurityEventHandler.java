/*
 * Process-wide registry that passes each session-detach notice to every registered handler, in the
 * order they were registered.
 */
package ixvarex.worklist.controller;

import java.util.ArrayList;
import java.util.List;

public class SecurityEventHandler {
	
	public interface SecurityEvent {
		
		void onDetachSession(String sessionIdentifier);
	}
	
	/**
	 * Static list shared by all callers. Every access locks it, and handlers run while the lock is
	 * held, so a registration waits for a running dispatch to finish. Registering the same handler
	 * twice makes it run twice.
	 */
	private static List<SecurityEvent> callbacks = new ArrayList<SecurityEvent>();

	public static void registerHandler(final SecurityEvent sec)
	{
		synchronized (callbacks) 
		{
			callbacks.add(sec);				
		}
	}
	
	public static void onDetachSession(final String sessionIdentifier)
	{
		synchronized (callbacks) 
		{
			for(SecurityEvent sec : callbacks)
				sec.onDetachSession(sessionIdentifier);
				
		}
	}
}
