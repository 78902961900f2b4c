package ixvarex.worklist.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ixvarex.worklist.controller.CallbackInfo;
import ixvarex.worklist.failure.WorkListException;
import ixvarex.worklist.util.DateWrapper;

/**
 * A class representing the base data model object of the 
 * worklist service. 
 */
public class WorkListEntry implements Serializable {
	
	private static final long serialVersionUID = 5703489177386285452L;
	
	/**
	 * An entry state string representing the state when the 
	 * pre-activation ("claim") yielded success.
	 */
	public static final String STATE_CREATED = "created";
	
	/**
	 * An entry state string representing the state when the
	 * entry has been activated and the user has chosen to complete it.
	 * In this state the entry is waiting for successful completion.
	 */
	public static final String STATE_WAITING_COMPLETION_SUCCESS = "waiting_success";
	
	/**
	 * An entry state string representing the state when the
	 * entry has been activated and the user has chosen to fail it.
	 * In this state the entry is waiting for successful failure completion.
	 */
	public static final String STATE_WAITING_COMPLETION_FAILURE = "waiting_failure";
	
	/**
	 * No field of this class holds one of these state strings, so an entry does not record its own
	 * state.
	 */
	public static final String STATE_FINISHED = "finished";
	public static final String STATE_ERROR = "error";

	private String identifier;
	private DateWrapper creationDate;
	private String description;
	private int priority;
	private String name;
	private String credential;
	private String workListEntryTypeID;
	private List<ParameterInstance> parameters;
	private CallbackInfo callbackInfo;
	private String errorDescription;
	private Exception failureCause;
	private String resultLabel;
	/**
	 * Stays 0 until set, so an unset result cannot be told apart from a result code of 0.
	 */
	private int resultCode;
	private Map<String, String> responseProperties;

	/**
	 * Creates an entry with the current time as creation date.
	 * @param id - the identifier of the entry;
	 * @param description
	 * @param priority
	 * @param credential
	 * @param workListEntryTypeID
	 * @param parameters
	 * @param name
	 * @throws WorkListException
	 */
	public WorkListEntry(String id, String description, int priority, String credential, 
			String workListEntryTypeID, List<ParameterInstance> parameters, String name) throws WorkListException {
		this.identifier = id;
		// Taken at construction time in milliseconds since the epoch, so two entries built in the
		// same millisecond get equal dates.
		this.creationDate = new DateWrapper(System.currentTimeMillis());
		this.description = description;
		this.priority = priority;
		this.credential = credential;
		this.workListEntryTypeID = workListEntryTypeID;
		// The caller's list is kept, not copied, so later changes to it show in this entry. If the
		// list is null, addParameter throws NullPointerException.
		this.parameters = parameters;
		this.name = name;
	}
	
	/**
	 * A copy constructor.
	 * @param entry - the instance of the WorkListEntry class to copy.
	 * @throws WorkListException - should not normally occur.
	 */
	public WorkListEntry(WorkListEntry entry) throws WorkListException {
		// This copy is shallow except for the list. creationDate, the ParameterInstance objects,
		// callbackInfo, failureCause and the responseProperties map are shared with the source.
		this.identifier = entry.identifier;
		this.creationDate = entry.getCreationDate();
		this.description = entry.description;
		this.priority = entry.priority;
		this.credential = entry.credential;
		this.workListEntryTypeID = entry.workListEntryTypeID;
		// A source entry whose parameters list is null makes this constructor throw
		// NullPointerException.
		this.parameters = new ArrayList<ParameterInstance>(entry.parameters);
		this.callbackInfo = entry.callbackInfo;
		this.name = entry.getName();
		this.errorDescription = entry.getErrorDescription();
		this.failureCause = entry.getFailureCause();
		this.resultCode = entry.getResultCode();
		this.resultLabel = entry.getResultLabel();
		this.responseProperties = entry.getResponseProperties();
	}
	
	/**
	 * Creates an entry with the given creation date.
	 * @param id - the identifier of the entry;
	 * @param creationDate
	 * @param description
	 * @param priority
	 * @param credential
	 * @param workListEntryTypeID
	 * @param parameters
	 * @param name
	 * @throws WorkListException
	 */
	public WorkListEntry(String id, DateWrapper creationDate, String description, int priority, String credential, 
			String workListEntryTypeID, List<ParameterInstance> parameters, String name) throws WorkListException {
		this.identifier = id;
		// Stored as given with no check, so a null creationDate is kept as null.
		this.creationDate = creationDate;
		this.description = description;
		this.priority = priority;
		this.credential = credential;
		this.workListEntryTypeID = workListEntryTypeID;
		this.parameters = parameters;
		this.name = name;
	}

	public DateWrapper getCreationDate() {
		return creationDate;
	}

	public String getDescription() {
		return description;
	}

	public int getPriority() {
		return priority;
	}
	
	public String getCredential() {
		return credential;
	}

	public String getWorkListEntryTypeID() {
		return workListEntryTypeID;
	}
	
	public List<ParameterInstance> getParameters() {
		return parameters;
	}

	public String getIdentifier() {
		return identifier;
	}	
	
	public void setCreationDate(DateWrapper creationDate) {
		this.creationDate = creationDate;
	}
	
	public void setDescription(String description) {
		this.description= description;
	}
	
	public void setPriority(int priority) {
		this.priority = priority;
	}
	
	public void setCredential(String credential) {
		this.credential = credential;
	}

	public void setParameters(List<ParameterInstance> parameters) {
		this.parameters = parameters;
	}
	
	public void addParameter(ParameterInstance parameter) {
		// No check is made against the entry type's declarations, and duplicate parameter names
		// are allowed.
		this.parameters.add(parameter);
	}
	
	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public CallbackInfo getCallbackInfo() {
		return callbackInfo;
	}

	public void setCallbackInfo(CallbackInfo callbackInfo) {
		this.callbackInfo = callbackInfo;
	}

	public String getErrorDescription() {
		return errorDescription;
	}

	public void setErrorDescription(String errorDescription) {
		this.errorDescription = errorDescription;
	}

	public Exception getFailureCause() {
		return failureCause;
	}

	public void setFailureCause(Exception failureCause) {
		this.failureCause = failureCause;
	}

	public String getResultLabel() {
		return resultLabel;
	}

	public void setResultLabel(String resultLabel) {
		this.resultLabel = resultLabel;
	}

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public Map<String, String> getResponseProperties() {
		return responseProperties;
	}

	public void setResponseProperties(Map<String, String> responseProperties) {
		this.responseProperties = responseProperties;
	}

}
