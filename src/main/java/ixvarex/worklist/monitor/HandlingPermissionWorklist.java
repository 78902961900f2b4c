package ixvarex.worklist.monitor;

import ixvarex.worklist.model.HandlingPermission;

/**
 * A handling permission as the administration service hands it out.
 *
 */
public class HandlingPermissionWorklist extends HandlingPermission {

	private static final long serialVersionUID = 6025387791614306451L;

	public HandlingPermissionWorklist(HandlingPermission permission) {
		super(permission);
	}
}
