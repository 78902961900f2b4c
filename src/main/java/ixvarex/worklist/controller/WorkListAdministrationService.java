/*
 * Administration service, published under NAME, for managing handling permissions, escalation
 * rules, worklist types and active items. Permissions can be listed by credential, by type or all
 * at once, and are created, updated or deleted. Rules and types are linked in both directions:
 * each query returns a list, whether it asks for the rules of a type or the types of a rule. Links
 * are added and removed separately from creating or deleting a rule. Active items can be listed,
 * aborted or delegated to another credential, and every method declares a checked exception.
 */
package ixvarex.worklist.controller;

import emds.epi.decl.server.baseservices.Service;
import emds.webservice.factory.ExportServiceMethod;

import java.util.List;

import ixvarex.worklist.failure.WorkListException;
import ixvarex.worklist.monitor.EscalationRuleWorklist;
import ixvarex.worklist.monitor.HandlingPermissionWorklist;
import ixvarex.worklist.monitor.ItemWorklist;
import ixvarex.worklist.monitor.TypeWorklist;

public interface WorkListAdministrationService extends Service {

	public static final String NAME = "WorkListAdministrationService";
	
		//Permission Management
		@ExportServiceMethod(parameterNames={"credential"})
		public List<HandlingPermissionWorklist> getPermissionsForCredential(String credential) throws WorkListException;
		
		/**
		 * Reverse view of getPermissionsForCredential: it returns the permissions attached to one
		 * type instead of those held by one credential.
		 */
		@ExportServiceMethod(parameterNames={"type"})
		public List<HandlingPermissionWorklist> getPermissionsForType(String type) throws WorkListException;
				
		@ExportServiceMethod(parameterNames={""})
		public List<HandlingPermissionWorklist> getAllHandlingPermissions() throws WorkListException;
		
		@ExportServiceMethod(parameterNames={"permission"})
		public void createHandlingPermission(HandlingPermissionWorklist handlingPermission) throws WorkListException;
		
		@ExportServiceMethod(parameterNames={"id"})
		public void deleteHandlingPermission(String id) throws WorkListException;

		@ExportServiceMethod(parameterNames={""})
		public List<EscalationRuleWorklist> getAllEscalationRules() throws WorkListException;
		
		/**
		 * Returns the rules linked to one type, and getTypeIDsForEscalation answers the reverse
		 * question, returning type IDs rather than whole type objects.
		 */
		@ExportServiceMethod(parameterNames={"typeID"})
		public List<EscalationRuleWorklist> getEscalationRulesForType(String typeID) throws WorkListException;
		
		@ExportServiceMethod(parameterNames={"escalationID"})
		public List<String> getTypeIDsForEscalation(String escalationID) throws WorkListException;

		@ExportServiceMethod(parameterNames={"escalation"})
		public void createEscalationRule(EscalationRuleWorklist escalation) throws WorkListException;
		
		/**
		 * Adds one link between an existing rule and a type, both given by ID.
		 * removeEscalationRuleForWorklistType undoes a single link, and deleteEscalationRule
		 * removes the rule itself.
		 */
		@ExportServiceMethod(parameterNames={"escalationID,worklistTypeID"})
		public void registerEscalationRuleForWorklistType(String escalationID, String worklistTypeID) throws WorkListException;

		@ExportServiceMethod(parameterNames={"id"})
		public void deleteEscalationRule(String id) throws WorkListException;
						
		@ExportServiceMethod(parameterNames={""})
		public List<TypeWorklist> getAllTypes() throws WorkListException;
		
		/**
		 * Overload that returns only the types whose start-type flag matches the argument, where
		 * the no-argument version returns every type.
		 */
		@ExportServiceMethod(parameterNames={"isStartType"})
		public List<TypeWorklist> getAllTypes(boolean isStartType) throws WorkListException;
				
		@ExportServiceMethod(parameterNames={"permission"})
		public void updatePermission(HandlingPermissionWorklist permission)  throws WorkListException;
		
		/**
		 * Unlike its siblings, this method declares plain Exception, so callers must handle any
		 * checked exception, not only WorkListException.
		 */
		@ExportServiceMethod(parameterNames={"rule"})
		public void updateEscalationRule(EscalationRuleWorklist escalation) throws Exception;
		
		@ExportServiceMethod(parameterNames={"escalationID,worklistTypeID"})
		public void removeEscalationRuleForWorklistType(String escalationID, String worklistTypeID) throws WorkListException;
		
		@ExportServiceMethod(parameterNames={""})
		public List<ItemWorklist> getAllActiveItems() throws WorkListException;
		
		@ExportServiceMethod(parameterNames={"id"})
		public void abortItem(String id) throws WorkListException;
		
		/**
		 * Moves an active item to another credential. Both arguments are identifiers.
		 */
		@ExportServiceMethod(parameterNames={"itemID,credential"})
		public void delegateItem(String itemID, String credentialID) throws WorkListException;
		
		@ExportServiceMethod(parameterNames={"typeID"})
		public List<String> getAllowedCredentials(String typeID) throws WorkListException;
		
}
