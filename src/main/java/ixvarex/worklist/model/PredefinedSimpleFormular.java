package ixvarex.worklist.model;

/**
 * A configuration class used as a member of objects from the WorkListEntryType
 * class.
 * When an entry of this type is activated, the built-in formular is presented.
 *
 */
public class PredefinedSimpleFormular implements ActivationType {

	private static final long serialVersionUID = 2146978301557493418L;

	@Override
	public String getActivationType() {
		return ActivationType.ACTIVATION_SIMPLE;
	}
}
