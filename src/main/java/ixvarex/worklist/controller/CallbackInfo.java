/*
 * Serializable holder that pairs a callback identifier with a string-to-string property map, so
 * both can be passed with a worklist entry and handed back to a state listener.
 */
package ixvarex.worklist.controller;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CallbackInfo implements Serializable {

	private static final long serialVersionUID = -2704574597800049721L;
	/**
	 * Starts as an empty map, not null. The getter returns this same map object, so any edit a
	 * caller makes changes this object.
	 */
	private Map<String, String> callbackProperties = new HashMap<String, String>();
	private String callbackIdentifier;
	
	public Map<String, String> getCallbackProperties() {
		return callbackProperties;
	}
	
	public void setCallbackProperties(Map<String, String> callbackProperties) {
		this.callbackProperties = callbackProperties;
	}
	
	public String getCallbackIdentifier() {
		return callbackIdentifier;
	}

	public void setCallbackIdentifier(String callbackIdentifier) {
		this.callbackIdentifier = callbackIdentifier;
	}

}
