/*
 * Callback service, both serializable and exported under NAME, that receives the outcome of a
 * worklist entry. onSuccess gets the result values, a numeric code, a label and control
 * properties, while onFailure gets a description and an exception. Both also receive a
 * CallbackInfo, the same type createWorklistEntry accepts, and both may throw any exception.
 */
package ixvarex.worklist.controller;

import emds.epi.decl.server.baseservices.Service;
import emds.webservice.factory.ExportServiceMethod;

import java.io.Serializable;
import java.util.Map;

public interface WorkListItemStateListener extends Service, Serializable {

	public static final String NAME = "WorkListCompletionListener";
	
	@ExportServiceMethod(parameterNames={"entryIdentifier,resultParameters,callbackInfo,resultCode,resultLabel"})
	public void onSuccess(String entryIdentifier, Map<String, Object> resultParameters, CallbackInfo callbackInfo, int resultCode, String resultLabel,  Map<String, String> controlProps) throws Exception;

	@ExportServiceMethod(parameterNames={"entryIdentifier,description,exception,callbackInfo"})
	public void onFailure(String entryIdentifier, String description, Exception ex, CallbackInfo callbackInfo) throws Exception;

	/**
	 * Unlike the two callbacks, this method is not annotated for export.
	 */
	public String getIdentifier();

}
