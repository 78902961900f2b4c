/*
 * Turns a relative path into an external URL, or throws WorkListException if it cannot.
 */
package ixvarex.worklist.controller;

import ixvarex.worklist.failure.WorkListException;

public interface WorklistURLResolver {

	public String getExternalURL(String relativePath) throws WorkListException;
	
}
