package ixvarex.worklist.model;

import java.io.Serializable;

/**
 * An activation type normally specifies whether the worklist should 
 * activate some pre-defined service (for example a document scanner),
 * or the worklist should put forward a prepared formular. 
 *
 */
public interface ActivationType extends Serializable {

	/**
	 * A String to use in the getActivationType function to signal
	 * that an external system is to be notified.
	 */
	public static final String ACTIVATION_HTTP = "HTTP";
	
	/**
	 * A String to use in the getActivationType function to signal
	 * that the built-in formular is to be used.
	 */
	public static final String ACTIVATION_SIMPLE = "SIMPLE";

	/**
	 * A String to use in the getActivationType function to signal
	 * that a dedicated formular is supplied as a JSF-based resource
	 */
	public static final String ACTIVATION_RESOURCE = "RESOURCE";

	
	/**
	 * ResourceFormular returns ACTIVATION_RESOURCE. WorkListEntryType, however, picks an
	 * activation by its concrete class, not by this string.
	 */
	public String getActivationType();
	
}
