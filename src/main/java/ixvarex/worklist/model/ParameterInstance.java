package ixvarex.worklist.model;

import java.io.Serializable;

import ixvarex.worklist.failure.WorkListException;

/**
 * A helper class that associates an actual (user supplied) value
 * with a ParameterDeclaration object.
 * 
 *
 */
public class ParameterInstance implements Serializable {

	private static final long serialVersionUID = 171719964263832015L;
	
	/**
	 * Holds either null or an object of the Java class that matches the declared ParameterType.
	 * There is no setter, so the check made at construction holds for the object's life.
	 */
	private Object value;
	private String parameterName;
	
	/**
	 * 
	 * @param declaration - the ParameterDeclaration object of the WorkListEntryType
	 * the parameter instance corresponds to.
	 * @param value - the actual value of the parameter.
	 * @throws WorkListException - when there is a mismatch in the parameter's type 
	 * and value declarations.
	 */
	public ParameterInstance(ParameterDeclaration declaration, Object value) throws WorkListException {
		setParameter(declaration, value);
	}
	
	
	public String getParameterName() {
		return parameterName;
	}

	public Object getValue() {
		return value;
	}

	private void setParameter(ParameterDeclaration declaration,
			Object value) throws WorkListException{
		// Only the name is kept, not the declaration, so later edits to the declaration do not
		// affect this instance.
		this.parameterName = declaration.getName();
		// Null is accepted for every declared type.
		if (value == null) {
			this.value = null;
		}
		else if ((declaration.getType().equals(ParameterType.String) && value instanceof String) ||
				(declaration.getType().equals(ParameterType.Boolean) && value instanceof Boolean) ||
				(declaration.getType().equals(ParameterType.Integer) && value instanceof Integer) ||
				(declaration.getType().equals(ParameterType.Double) && value instanceof Double))
		{
			this.value = value;
		}
		else {
			throw new WorkListException("Value type does not match declaration type", false);
		}
	}
	
}
