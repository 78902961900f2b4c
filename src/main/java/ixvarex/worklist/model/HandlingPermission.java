package ixvarex.worklist.model;

import java.io.Serializable;

/**
 * A class that governs the permission for an entity to process (see or see and claim/release)
 * a list of certain entries of the worklist.
 *
 */
public class HandlingPermission implements Serializable {
	
	private static final long serialVersionUID = -3545110656775953090L;

	/**
	 * A value for the mode field which includes the type
	 * specified by workListEntryTypeID.
	 */
	public static final boolean INCLUDE_TYPE = true;

	/**
	 * true equals INCLUDE_TYPE. This class never reads mode itself, so its effect depends entirely
	 * on the code that checks the permission.
	 */
	private boolean mode;
	private String identifier;
	/**
	 * The blank constructor leaves credentialID, identifier and workListEntryTypeID null and mode
	 * false until the setters run.
	 */
	private String credentialID;
	private String workListEntryTypeID;

	/**
	 * A constructor class for the HandlingPermission class.
	 * @param mode - a boolean indicating whether the access 
	 * to the entries should be granted to all entity's types or
	 * only to one.
	 * @param identifier - the identifier assigned to the permission object.
	 * @param credentialID - the identifier of the entity to which the
	 * permission applies. 
	 * @param workListEntryTypeID - the identifier of the entry type, which
	 * the permission applies to.
	 */
	public HandlingPermission(boolean mode, String identifier,
			String credentialID, String workListEntryTypeID) {
		this.mode = mode;
		this.identifier = identifier;
		this.credentialID = credentialID;
		this.workListEntryTypeID = workListEntryTypeID;
	}
	
	/**
	 * An exact copy constructor.
	 * @param permission - the source permission to be copied.
	 */
	public HandlingPermission(HandlingPermission permission) {
		// Every field is a boolean or a String, so the copy stays independent of the source
		// permission.
		this.mode = permission.getMode();
		this.identifier = permission.getIdentifier();
		this.credentialID = permission.getCredentialID();
		this.workListEntryTypeID = permission.getWorkListEntryTypeID();
	}
	
	/**
	 * A default, blank constructor.
	 */
	public HandlingPermission() {
		
	}

	
	public boolean getMode() {
		return mode;
	}

	public void setMode(boolean mode) {
		this.mode = mode;
	}

	public String getCredentialID() {
		return credentialID;
	}

	public void setCredentialID(String credentialID) {
		this.credentialID = credentialID;
	}

	public String getIdentifier() {
		return identifier;
	}

	public String getWorkListEntryTypeID() {
		return workListEntryTypeID;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public void setWorkListEntryTypeID(String workListEntryTypeID) {
		this.workListEntryTypeID = workListEntryTypeID;
	}
	
	
	
}
