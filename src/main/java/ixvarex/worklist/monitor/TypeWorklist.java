/*
 * Copies a WorkListEntryType's properties into a new subclass instance, one setter at a time.
 */
package ixvarex.worklist.monitor;

import ixvarex.worklist.model.WorkListEntryType;

/**
 * A work item type as the administration service hands it out.
 *
 */
public class TypeWorklist extends WorkListEntryType {

	private static final long serialVersionUID = 5546253006398112950L;

	public TypeWorklist(WorkListEntryType type) {
		// The superclass's no-argument constructor runs first; a property added to
		// WorkListEntryType is lost here unless a line copies it.
		setIdentifier(type.getIdentifier());
		setName(type.getName());
		setDescription(type.getDescription());
		setLabel(type.getLabel());
		setCanComplete(type.getCanComplete());
		setCanStartProcess(type.isCanStartProcess());
		setGroupName(type.getGroupName());
		setGroupID(type.getGroupID());
		setImage(type.getImage());
		setParameters(type.getParameters());
		setEscalationIDs(type.getEscalationIDs());
		setActivationType(type.getActivationType());
	}
}
