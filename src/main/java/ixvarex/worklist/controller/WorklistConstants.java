/*
 * Shared key names for worklist parameters. Each INT: key comes with a query form that wraps it in
 * $( ), and there are plain keys for response, timestamp, credential, session, entry and result
 * data.
 */
package ixvarex.worklist.controller;

public interface WorklistConstants {

	public static final String PARAM_RESPONSE_URL = "INT:RESPONSE.URL";
	/**
	 * Built from a constant, so it is itself a compile-time constant. Its value is
	 * "$(INT:RESPONSE.URL)", and each other QUERY_PARAM_ constant wraps its key the same way.
	 */
	public static final String QUERY_PARAM_RESPONSE_URL = "$("+PARAM_RESPONSE_URL+")";
	
	public static final String PARAM_RESPONSE_ID = "INT:RESPONSE.ID";
	public static final String QUERY_PARAM_RESPONSE_ID = "$("+PARAM_RESPONSE_ID+")";
	
	public static final String PARAM_INVOKING_USER_NAME = "INT:CURRENT.USER.NAME";
	public static final String QUERY_PARAM_INVOKING_USER_NAME = "$("+PARAM_INVOKING_USER_NAME+")";
	
	public static final String PARAM_INVOKING_USER_ID = "INT:CURRENT.USER.ID";
	public static final String QUERY_PARAM_INVOKING_USER_ID = "$("+PARAM_INVOKING_USER_ID+")";
	
	/**
	 * Plain key without the INT: prefix. It is a different string from PARAM_RESPONSE_ID, so the
	 * two never match each other.
	 */
	public static final String RESPONSE_ID = "RESPONSE.ID";

	public static final String TIMESTAMP = "TIMESTAMP";

	public static final String CREDENTIAL_ID = "CREDENTIAL_ID";
	
	public static final String CREDENTIAL_NAME = "CREDENTIAL_NAME";
	
	public static final String LOCAL_SESSION = "LOCAL_SESSION";
	
	public static final String ENTRY_ID = "ENTRY_ID";
	
	public static final String PARAM_RESULT_USER_ID = "RESULT_USER_ID";	
	public static final String PARAM_RESULT_USER_NAME = "RESULT_USER_NAME";
	
	public static final String PARAM_RESULT_PROPS = "RESULT_PROPS";
	
}
