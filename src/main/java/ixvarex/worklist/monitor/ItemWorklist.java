package ixvarex.worklist.monitor;

import ixvarex.worklist.failure.WorkListException;
import ixvarex.worklist.model.WorkListEntry;

/**
 * A work item as the administration service hands it out.
 *
 */
public class ItemWorklist extends WorkListEntry {

	private static final long serialVersionUID = -816469950917338146L;

	public ItemWorklist(WorkListEntry entry) throws WorkListException {
		super(entry);
	}
}
