/*
 * Service contract, published under NAME, for reporting worklist events and registering listeners
 * for them. Completion and failure events are keyed by an item identifier, and start events are
 * keyed by a type. Completion also carries result variables, control properties, a required
 * principal, a numeric result code and a label. Listeners are registered under a callback ID,
 * either as a remote SOAP endpoint with a user name and password or as an in-process
 * WorkListItemStateListener. A WorkListItemStartListener is supplied through its own setter.
 */
package ixvarex.worklist.controller;

import emds.epi.decl.server.baseservices.Service;
import emds.epi.decl.server.security.PrincipalReference;
import emds.webservice.factory.ExportServiceMethod;

import java.util.Map;

import ixvarex.worklist.failure.WorkListException;

public interface WorkListActionService extends Service {

	public static final String NAME = "WorkListActionService";
	public static final String ALL_CALLBACKS = "all";
				
	@ExportServiceMethod(parameterNames={"identifier,resultVariables,controlProps"})
	public void onWorklistItemCompleted(String identifier, Map<String, Object> resultVariables, Map<String, String> controlProps, PrincipalReference requiredCredential, int resultCode, String resultLabel) throws WorkListException;
	
	@ExportServiceMethod(parameterNames={"identifier, description, e"})
	public void onWorklistItemFailed(String identifier,
			String description, Exception e) throws WorkListException;
	
	@ExportServiceMethod(parameterNames={"identifier,params,credential"})
	public void onWorklistStarted(String type, Map<String, Object> params, PrincipalReference credential) throws WorkListException;
	
	/**
	 * This is the remote alternative to registerCallback: it stores endpoint credentials instead
	 * of a listener object.
	 */
	@ExportServiceMethod(parameterNames={"applicationID,endpoint,userName,password"})
	public void registerSoapCallback(String callbackID, String endpoint, String userName, String password) throws WorkListException;
	
	@ExportServiceMethod(parameterNames={"callbackID,callback"})
	public void registerCallback(String callbackID, WorkListItemStateListener callback) throws WorkListException;
	
	@ExportServiceMethod(parameterNames={"callback"})
	public void setStartCallback(WorkListItemStartListener callback) throws WorkListException;
	
}
