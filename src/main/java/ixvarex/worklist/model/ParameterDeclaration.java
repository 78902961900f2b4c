package ixvarex.worklist.model;

import java.io.Serializable;

/**
 * The declaration of a parameter integrated into a WorkListEntryType
 * object. A true mode signals that it is an input parameter, when false  
 * an output parameter respectively.
 *
 */
public class ParameterDeclaration implements Serializable {
	
	private static final long serialVersionUID = 9032909351976631815L;

	/**
	 * Signals a parameter is of an input type.
	 */
	public static final boolean INPUT_PARAMETER = true;

	/**
	 * Signals a parameter is of an output type.
	 */
	public static final boolean OUTPUT_PARAMETER = false;

	/**
	 * WorkListEntryType.getAsMap keys declarations by this name, so a duplicate name within one
	 * entry type hides the earlier declaration.
	 */
	private String name;
	private String description;
	/**
	 * true means INPUT_PARAMETER and false means OUTPUT_PARAMETER, so a declaration made with the
	 * blank constructor counts as output.
	 */
	private boolean direction;
	/**
	 * ParameterInstance accepts only values of the same-named Java class for this type. A null
	 * type makes it fail on any non-null value.
	 */
	private ParameterType type;
	
	/**
	 * A default, blank constructor.
	 */
	public ParameterDeclaration() {
		
	}
	
	/**
	 * A constructor class for the ParameterDeclaration class.
	 * @param name - a String identifier of the parameter.
	 * @param description - user comment on the parameter.
	 * @param direction - either INPUT_PARAMETER or OUTPUT_PARAMETER.
	 * @param type - the actual data type of the parameter.
	 */
	public ParameterDeclaration(String name, String description,
			boolean direction, ParameterType type) {
		this.name = name;
		this.description = description;
		this.direction = direction;
		this.type = type;
	}


	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}


	public String getDescription() {
		return description;
	}


	public void setDescription(String description) {
		this.description = description;
	}


	public boolean getDirection() {
		return direction;
	}


	public void setDirection(boolean direction) {
		this.direction = direction;
	}


	public ParameterType getType() {
		return type;
	}


	public void setType(ParameterType type) {
		this.type = type;
	}
	
	

}
