package ixvarex.worklist.model;

/**
 * A configuration class used as a member of objects from the WorkListEntryType
 * class.
 * When an entry of this type is activated, an external system is notified.
 *
 */
public class ExternalHTTPType implements ActivationType {

	private static final long serialVersionUID = 4380436227018915123L;

	@Override
	public String getActivationType() {
		return ActivationType.ACTIVATION_HTTP;
	}
}
