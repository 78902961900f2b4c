/*
 * Serializable callback, exported under NAME, for starting work of a given type. onStart receives
 * that type rather than an entry identifier, together with a map of untyped parameters and the
 * principal who started it, and it can reject the start with WorkListException.
 */
package ixvarex.worklist.controller;

import emds.epi.decl.server.security.PrincipalReference;
import emds.webservice.factory.ExportServiceMethod;

import java.io.Serializable;
import java.util.Map;

import ixvarex.worklist.failure.WorkListException;

public interface WorkListItemStartListener extends Serializable {
	
	public static final String NAME = "WorkListStartListener";
	
	@ExportServiceMethod(parameterNames={"entryIdentifier, resultParameters, credential"})
	public void onStart(
			String type, Map<String, Object> resultParameters,
			PrincipalReference credential) throws WorkListException;

}
