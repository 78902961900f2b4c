/*
 * Core worklist service, published under NAME. It installs, updates and removes entry types and
 * resource bundles, creates and updates entries, and answers queries for pending entries, per-user
 * entries and startable types. A new entry takes a target credential, a type, a priority, a
 * parameter map, a CallbackInfo and the caller's principal, and the method returns a String.
 * Change listeners are registered here, and deletions are reported through signalizeDeleted.
 * Several methods have no export annotation: the security and URL helpers, escalation checks,
 * permission and table-setting access, and canHandleWorkItem.
 */
package ixvarex.worklist.controller;

import emds.epi.decl.server.baseservices.Service;
import emds.epi.decl.server.security.PrincipalReference;
import emds.webservice.factory.ExportServiceMethod;

import java.util.List;
import java.util.Map;

import ixvarex.worklist.failure.WorkListException;
import ixvarex.worklist.model.ColumnMetaData;
import ixvarex.worklist.model.HandlingPermission;
import ixvarex.worklist.model.ResourceBundle;
import ixvarex.worklist.model.WorkListEntry;
import ixvarex.worklist.model.WorkListEntryType;

public interface WorkListService extends Service {

	public static final String NAME = "WorkListService";
	
	/**
	 * Returns the resolver that turns relative paths into external URLs. Callers go through this
	 * method rather than building the URLs themselves.
	 */
	public WorklistURLResolver getWorklistURLResover();
	
	public SecurityController getSecurityHandler();
	
	@ExportServiceMethod(parameterNames={"typeToInstall"})
	public void installWorklistEntryType(WorkListEntryType type) throws WorkListException;
	
	@ExportServiceMethod(parameterNames={"bundle"})
	public void installResourceBundle(ResourceBundle bundle) throws WorkListException;
	
	@ExportServiceMethod(parameterNames={"identifier"})
	public void removeResourceBundle(String identifier) throws WorkListException;
	
	@ExportServiceMethod(parameterNames={"identifier"})
	public void removeWorklistEntryType(String identifier) throws WorkListException;
	
	@ExportServiceMethod(parameterNames={"type"})
	public void updateWorklistEntryType(WorkListEntryType type) throws WorkListException;
	
	@ExportServiceMethod(parameterNames={"credentialIdentifier, typeID, description, priority, parameterInstance, callbackInfo, itemName"})
    public String createWorklistEntry(String credentialIdentifier, String typeID, String description, int priority, Map<String, Object> parameterInstance, CallbackInfo callbackInfo, String itemName, PrincipalReference cred) throws WorkListException;
	
	@ExportServiceMethod(parameterNames={"credentialIdentifier"})
	public List<WorkListEntry> getPendingWorklistEntries(String credentialIdentifier) throws WorkListException;
	
	@ExportServiceMethod(parameterNames={"userID"})
	public List<String> getUserGroups(String userID) throws WorkListException;

	@ExportServiceMethod(parameterNames={"identifier"})
	public WorkListEntryType getWorkListEntryType(String identifier) throws WorkListException;
		
	@ExportServiceMethod(parameterNames={"identifier"})
	public WorkListEntry getWorkListEntry(String identifier) throws WorkListException;
	
	@ExportServiceMethod(parameterNames={"identifier"})
	public List<String> getAllowedCredentialsForType(String identifier) throws WorkListException;
	
	@ExportServiceMethod(parameterNames={"userName"})
	public List<WorkListEntry> getAllEntriesForUser(String userName) throws WorkListException;
	
	/**
	 * Registers a WorkListChangeListener. removeListener takes the same object back and, unlike
	 * this method, declares no checked exception.
	 */
	@ExportServiceMethod(parameterNames={"listener"})
	public void registerListener(WorkListChangeListener listener) throws WorkListException;
	
	@ExportServiceMethod(parameterNames={"listener"})
	public void removeListener(WorkListChangeListener listener);

	@ExportServiceMethod(parameterNames={"entryID,credentialName"})
	public void delegateItemToOtherCredential(String entryID, String credentialName) throws WorkListException;
	
	/**
	 * Declared without public, but interface methods are public anyway. It has no export
	 * annotation.
	 */
	void doCheckEscalations() throws WorkListException;
	
	@ExportServiceMethod(parameterNames={"userName"})
	public List<WorkListEntryType> getStartProcessTypesForUser(String userName) throws WorkListException;
	
	/**
	 * Takes the same entry and sendEvent flag as WorkListChangeListener.somethingDeleted and
	 * declares no checked exception.
	 */
	public void signalizeDeleted(WorkListEntry workListEntry, boolean sendEvent);
	
	@ExportServiceMethod(parameterNames={"entry"})
	public void updateWorklistEntry(WorkListEntry entry) throws WorkListException;
	
	@ExportServiceMethod(parameterNames={"groupID"})
	public void cleanUpAllForGroup(String groupID) throws WorkListException;
	
	@ExportServiceMethod(parameterNames={""})
	public void cleanUpAll() throws WorkListException;
	
	public Map<String, String> decodeRequestToken(String requestToken);
	
	public List<HandlingPermission> obtainAllHandlingPermissions(String typeID) throws WorkListException;
	
	public List<String> obtainAllEscalationRules(String entryType) throws WorkListException;
	
	public void addHandlingPermission(HandlingPermission permission) throws WorkListException;
	
	public boolean checkItemIsLocked(WorkListChangeListener listener, WorkListEntry entry) throws WorkListException;
	
	/**
	 * Table settings are stored and read per owner and table name. Reading back what
	 * storeTableSettings saved needs the exact same pair of strings.
	 */
	public List<ColumnMetaData> getTableSettings(String owner, String tableName);
	
	public void storeTableSettings(List<ColumnMetaData> storeMetaData, String owner, String tableName);
	
	public boolean isOwnerActive(String owner);
	
	/**
	 * Returns nothing, so the only way to signal a refusal is by throwing WorkListException. A
	 * normal return means the handling is allowed.
	 */
	void canHandleWorkItem(PrincipalReference  credential, WorkListEntry entry) throws WorkListException;
	
	/**
	 * Has the same signature as the method in WorkListAdministrationService, so one class can
	 * implement both interfaces with a single method.
	 */
	void registerEscalationRuleForWorklistType(String escalationID, String worklistTypeID) throws WorkListException ;

}
