package ixvarex.worklist.model;

import java.io.Serializable;

/**
 * An Enum type of data types supported by the ParameterDeclaration
 * class. 
 * 
 *
 */

public enum ParameterType implements Serializable {
	
	/**
	 * Each constant is matched to the same-named java.lang class in ParameterInstance's value
	 * check.
	 */
	String,
	Integer,
	Boolean,
	Double;

}
