/*
 * Serializable observer of worklist changes. It is told about added, deleted and changed entries
 * and about changes to start types. It also reports its own credential and whether a given entry
 * is locked.
 */
package ixvarex.worklist.controller;

import java.io.Serializable;

import ixvarex.worklist.model.WorkListEntry;

public interface WorkListChangeListener extends Serializable {
	
	public void somethingAdded(WorkListEntry workListEntry);
	
	public void somethingDeleted(WorkListEntry workListEntry, boolean sendEvent);
	
	public void somethingChanged(WorkListEntry workListEntry);
	
	public void processStartTypesChanged();

	public String getCredential();
	
	public boolean isWorkitemLocked(String entryID);

}
