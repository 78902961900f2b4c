/*
 * Keeps worklist types, resource bundles, work items, handling permissions, escalation rules,
 * callbacks and table settings in concurrent in-memory maps, and serves the user, action and
 * administration interfaces from that one shared state. An item is built from its type's parameter
 * declarations and announced to the registered change listeners. It leaves the map only after
 * every callback that matches it has accepted its completion or failure; if one throws, the item
 * stays and can be retried. A user's credentials are the groups listed in the settings plus the
 * user ID itself, and permissions decide which of those credentials may start a type. When
 * configured, a daemon timer calls doCheckEscalations periodically.
 */
package ixvarex.worklist.controller;

import emds.epi.decl.server.security.PrincipalReference;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import ixvarex.worklist.failure.WorkListException;
import ixvarex.worklist.failure.WorkListItemNotFoundException;
import ixvarex.worklist.model.ColumnMetaData;
import ixvarex.worklist.model.EscalationRule;
import ixvarex.worklist.model.HandlingPermission;
import ixvarex.worklist.model.ParameterDeclaration;
import ixvarex.worklist.model.ParameterInstance;
import ixvarex.worklist.model.ResourceBundle;
import ixvarex.worklist.model.WorkListEntry;
import ixvarex.worklist.model.WorkListEntryType;
import ixvarex.worklist.monitor.EscalationRuleWorklist;
import ixvarex.worklist.monitor.HandlingPermissionWorklist;
import ixvarex.worklist.monitor.ItemWorklist;
import ixvarex.worklist.monitor.TypeWorklist;
import ixvarex.worklist.util.ExternalURLHelper;
import ixvarex.worklist.util.TimeUtil;

/**
 * The worklist service: the host registers one object of this class under the
 * NAME of each service interface it implements. All state is held in memory.
 *
 */
public class WorkListServiceImpl implements WorkListService, WorkListActionService, WorkListAdministrationService {

	/**
	 * Properties are looked up on each call rather than copied, so getters see later changes to
	 * this object; only the escalation period is read once, in the constructor.
	 */
	private final Properties settings;
	/**
	 * Keyed by type identifier; putIfAbsent and replace below make install and update fail instead
	 * of silently overwriting or adding.
	 */
	private final Map<String, WorkListEntryType> types = new ConcurrentHashMap<String, WorkListEntryType>();
	private final Map<String, ResourceBundle> bundles = new ConcurrentHashMap<String, ResourceBundle>();
	/**
	 * Keyed by the random UUID string that createWorklistEntry assigns.
	 */
	private final Map<String, WorkListEntry> items = new ConcurrentHashMap<String, WorkListEntry>();
	private final Map<String, HandlingPermission> permissions = new ConcurrentHashMap<String, HandlingPermission>();
	private final Map<String, EscalationRule> escalationRules = new ConcurrentHashMap<String, EscalationRule>();
	/**
	 * Keyed by callback ID; the entry under ALL_CALLBACKS receives the outcome of every item.
	 */
	private final Map<String, WorkListItemStateListener> callbacks = new ConcurrentHashMap<String, WorkListItemStateListener>();
	/**
	 * The key is the two-element list [owner, tableName]; Arrays.asList lists compare and hash
	 * element by element, so a fresh list built from the same two strings finds the stored
	 * columns.
	 */
	private final Map<List<String>, List<ColumnMetaData>> tableSettings = new ConcurrentHashMap<List<String>, List<ColumnMetaData>>();
	/**
	 * Copy-on-write lets the notification loops iterate over a snapshot while listeners register
	 * or remove themselves from other threads.
	 */
	private final List<WorkListChangeListener> listeners = new CopyOnWriteArrayList<WorkListChangeListener>();
	/**
	 * Volatile so a callback set on one thread is seen by the thread that calls onWorklistStarted.
	 */
	private volatile WorkListItemStartListener startCallback;

	/**
	 * Creates the service and starts the escalation check when
	 * worklist.escalationCheckSeconds is set.
	 * @param settings - the settings of worklist.properties.
	 */
	public WorkListServiceImpl(Properties settings) {
		this.settings = settings;
		// Seconds are turned into milliseconds: "30" gives 30000 ms for both the first delay and
		// the period. A missing key defaults to "0", and zero or a negative value starts no timer;
		// a non-numeric value makes parseLong throw out of the constructor.
		long period = Long.parseLong(settings.getProperty("worklist.escalationCheckSeconds", "0")) * 1000;
		if (period > 0) {
			// The timer thread is a daemon, so it does not keep the JVM alive, and each service
			// object gets its own thread.
			new Timer("worklist-escalations", true).schedule(new TimerTask() {
				@Override
				public void run() {
					try {
						// A WorkListException from a check is printed and swallowed, so the task
						// runs again at the next period.
						doCheckEscalations();
					} catch (WorkListException e) {
						e.printStackTrace();
					}
				}
			}, period, period);
		}
	}

	@Override
	public WorklistURLResolver getWorklistURLResover() {
		return new WorklistURLResolver() {
			@Override
			public String getExternalURL(String relativePath) throws WorkListException {
				// Read at each call; a null or empty setting gives an exception whose retry flag
				// is false.
				String externalURL = settings.getProperty("worklist.externalURL");
				if (externalURL == null || externalURL.length() == 0)
					throw new WorkListException("worklist.externalURL is not set", false);
				// Splits at the first '?': "/items/view?id=5&x=1" gives the path "/items/view" and
				// the query "id=5&x=1"; a path without '?' is passed with a null query.
				int queryStart = relativePath.indexOf('?');
				if (queryStart < 0)
					return ExternalURLHelper.createPathAndQueryFragment(externalURL, relativePath, null);
				return ExternalURLHelper.createPathAndQueryFragment(externalURL,
						relativePath.substring(0, queryStart), relativePath.substring(queryStart + 1));
			}
		};
	}

	@Override
	public SecurityController getSecurityHandler() {
		// A new object is returned on each call, and its methods read the settings live.
		return new SecurityController() {
			@Override
			public String getDefaultUser() {
				return settings.getProperty("worklist.defaultUser");
			}

			@Override
			public String getDefaultPassword() {
				return settings.getProperty("worklist.defaultPassword");
			}

			@Override
			public boolean skipLoginPage() {
				// parseBoolean is true only for "true" in any case; a missing key gives false.
				return Boolean.parseBoolean(settings.getProperty("worklist.skipLoginPage"));
			}
		};
	}

	@Override
	public void installWorklistEntryType(WorkListEntryType type) throws WorkListException {
		// The first type installed under an identifier is kept and a second install throws;
		// listeners hear about it only when the install succeeds.
		if (types.putIfAbsent(type.getIdentifier(), type) != null)
			throw new WorkListException("Type " + type.getIdentifier() + " is installed already", false);
		for (WorkListChangeListener listener : listeners)
			listener.processStartTypesChanged();
	}

	@Override
	public void installResourceBundle(ResourceBundle bundle) throws WorkListException {
		// Unlike types, a bundle with an existing identifier silently replaces the old one.
		bundles.put(bundle.getIdentifier(), bundle);
	}

	@Override
	public void removeResourceBundle(String identifier) throws WorkListException {
		if (bundles.remove(identifier) == null)
			throw new WorkListException("No resource bundle " + identifier, false);
	}

	@Override
	public void removeWorklistEntryType(String identifier) throws WorkListException {
		if (types.remove(identifier) == null)
			throw new WorkListException("No type " + identifier, false);
		for (WorkListChangeListener listener : listeners)
			listener.processStartTypesChanged();
	}

	@Override
	public void updateWorklistEntryType(WorkListEntryType type) throws WorkListException {
		// replace changes only an existing key, so an unknown type throws and nothing is added.
		if (types.replace(type.getIdentifier(), type) == null)
			throw new WorkListException("No type " + type.getIdentifier(), false);
		for (WorkListChangeListener listener : listeners)
			listener.processStartTypesChanged();
	}

	@Override
	public String createWorklistEntry(String credentialIdentifier, String typeID, String description, int priority,
			Map<String, Object> parameterInstance, CallbackInfo callbackInfo, String itemName, PrincipalReference cred)
			throws WorkListException {
		// An unknown type throws here, before anything is stored or announced.
		WorkListEntryType type = getWorkListEntryType(typeID);
		List<ParameterInstance> parameters = new ArrayList<ParameterInstance>();
		// One instance per declared parameter, in declaration order: keys the type does not
		// declare are ignored, and a declared name missing from the map gets a null value.
		for (ParameterDeclaration declaration : type.getParameters())
			parameters.add(new ParameterInstance(declaration, parameterInstance.get(declaration.getName())));
		String identifier = UUID.randomUUID().toString();
		WorkListEntry entry = new WorkListEntry(identifier, description, priority, credentialIdentifier, typeID,
				parameters, itemName);
		entry.setCallbackInfo(callbackInfo);
		// Stored before the listeners are told, so a listener that looks the item up finds it.
		items.put(identifier, entry);
		for (WorkListChangeListener listener : listeners)
			listener.somethingAdded(entry);
		return identifier;
	}

	@Override
	public List<WorkListEntry> getPendingWorklistEntries(String credentialIdentifier) throws WorkListException {
		List<WorkListEntry> result = new ArrayList<WorkListEntry>();
		// Only items assigned to exactly this credential; items of the user's groups are not
		// included, unlike getAllEntriesForUser.
		for (WorkListEntry entry : items.values())
			if (credentialIdentifier.equals(entry.getCredential()))
				result.add(entry);
		return result;
	}

	@Override
	public List<String> getUserGroups(String userID) throws WorkListException {
		List<String> result = new ArrayList<String>();
		// The setting "groups.<userID>" is a comma-separated list: "accounting, purchasing,,"
		// gives [accounting, purchasing], because each part is trimmed and blank parts are
		// dropped. The list is always new and mutable, which getCredentials relies on.
		String groups = settings.getProperty("groups." + userID);
		if (groups != null)
			for (String group : groups.split(","))
				if (group.trim().length() > 0)
					result.add(group.trim());
		return result;
	}

	/**
	 * The credentials of a user: the user ID and the user's groups.
	 */
	private List<String> getCredentials(String userID) throws WorkListException {
		// Appends the user ID after the groups, so "bob" with groups accounting and purchasing
		// gives [accounting, purchasing, bob].
		List<String> result = getUserGroups(userID);
		result.add(userID);
		return result;
	}

	@Override
	public WorkListEntryType getWorkListEntryType(String identifier) throws WorkListException {
		WorkListEntryType type = types.get(identifier);
		if (type == null)
			throw new WorkListException("No type " + identifier, false);
		return type;
	}

	@Override
	public WorkListEntry getWorkListEntry(String identifier) throws WorkListException {
		WorkListEntry entry = items.get(identifier);
		// A separate exception type lets callers tell a missing item from other failures.
		if (entry == null)
			throw new WorkListItemNotFoundException("No work item " + identifier, false);
		return entry;
	}

	@Override
	public List<String> getAllowedCredentialsForType(String identifier) throws WorkListException {
		List<String> result = new ArrayList<String>();
		// Global permissions are included, and each credential is listed once, in the order it is
		// first seen.
		for (HandlingPermission permission : obtainAllHandlingPermissions(identifier))
			if (!result.contains(permission.getCredentialID()))
				result.add(permission.getCredentialID());
		return result;
	}

	@Override
	public List<WorkListEntry> getAllEntriesForUser(String userName) throws WorkListException {
		// An item belongs to the user when its credential is the user ID or one of the user's
		// groups.
		List<String> credentials = getCredentials(userName);
		List<WorkListEntry> result = new ArrayList<WorkListEntry>();
		for (WorkListEntry entry : items.values())
			if (credentials.contains(entry.getCredential()))
				result.add(entry);
		return result;
	}

	@Override
	public void registerListener(WorkListChangeListener listener) throws WorkListException {
		listeners.add(listener);
	}

	@Override
	public void removeListener(WorkListChangeListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void delegateItemToOtherCredential(String entryID, String credentialName) throws WorkListException {
		// An unknown ID throws before anything changes; the stored object itself is changed, so no
		// put is needed.
		WorkListEntry entry = getWorkListEntry(entryID);
		entry.setCredential(credentialName);
		for (WorkListChangeListener listener : listeners)
			listener.somethingChanged(entry);
	}

	/**
	 * Fails each item whose type lists an escalation rule whose time has passed
	 * since the item's creation, so that the item's workflow is told. An item whose
	 * callback throws stays for the next check; the first such error is thrown
	 * once the other items are checked.
	 */
	@Override
	public void doCheckEscalations() throws WorkListException {
		// Sampled once, so every item in this pass is compared with the same instant.
		long now = System.currentTimeMillis();
		WorkListException failure = null;
		for (WorkListEntry entry : items.values()) {
			// Items whose type has been removed are never escalated.
			WorkListEntryType type = types.get(entry.getWorkListEntryTypeID());
			if (type == null)
				continue;
			for (String escalationID : type.getEscalationIDs()) {
				EscalationRule rule = escalationRules.get(escalationID);
				// An item escalates when its creation time plus the rule's length, as TimeUtil
				// gives it in milliseconds, is at or before now; IDs without a stored rule are
				// skipped.
				if (rule != null && entry.getCreationDate().getTime()
						+ TimeUtil.getTimeInMillis(rule.getExpirationTime(), rule.getUnit()) <= now) {
					try {
						// On success onWorklistItemFailed removes the item from the map while it
						// is being iterated; ConcurrentHashMap's iterator tolerates this without
						// throwing.
						onWorklistItemFailed(entry.getIdentifier(), "Escalated by the rule " + rule.getIdentifier(), null);
					} catch (WorkListException e) {
						if (failure == null)
							failure = e;
					}
					// At most one rule fires per item per pass, even if several have expired; an
					// item whose callback threw is tried again at the next pass.
					break;
				}
			}
		}
		// Only the first callback error is thrown, after all items have been checked; later errors
		// are dropped.
		if (failure != null)
			throw failure;
	}

	@Override
	public List<WorkListEntryType> getStartProcessTypesForUser(String userName) throws WorkListException {
		List<String> credentials = getCredentials(userName);
		List<WorkListEntryType> result = new ArrayList<WorkListEntryType>();
		for (WorkListEntryType type : types.values()) {
			if (!type.isCanStartProcess())
				continue;
			// The permissions include global ones, so a global permission held by one of the
			// user's credentials lists every start type.
			for (HandlingPermission permission : obtainAllHandlingPermissions(type.getIdentifier())) {
				if (credentials.contains(permission.getCredentialID())) {
					result.add(type);
					// Stops after the first matching permission so a type is added only once.
					break;
				}
			}
		}
		return result;
	}

	@Override
	public void signalizeDeleted(WorkListEntry workListEntry, boolean sendEvent) {
		for (WorkListChangeListener listener : listeners)
			listener.somethingDeleted(workListEntry, sendEvent);
	}

	private void removeItem(WorkListEntry entry, boolean sendEvent) {
		// Removed before notifying, so a listener that looks the item up no longer finds it.
		items.remove(entry.getIdentifier());
		signalizeDeleted(entry, sendEvent);
	}

	@Override
	public void updateWorklistEntry(WorkListEntry entry) throws WorkListException {
		// Throws for an unknown ID so that update cannot add a new item; the whole stored object
		// is then replaced.
		getWorkListEntry(entry.getIdentifier());
		items.put(entry.getIdentifier(), entry);
		for (WorkListChangeListener listener : listeners)
			listener.somethingChanged(entry);
	}

	@Override
	public void cleanUpAllForGroup(String groupID) throws WorkListException {
		for (WorkListEntry entry : items.values()) {
			WorkListEntryType type = types.get(entry.getWorkListEntryTypeID());
			// Items of an uninstalled type are kept. sendEvent false marks these as clean-up
			// deletions, while completion and failure pass true.
			if (type != null && groupID.equals(type.getGroupID()))
				removeItem(entry, false);
		}
	}

	@Override
	public void cleanUpAll() throws WorkListException {
		// Every item is removed with sendEvent false, and each listener hears about each one.
		for (WorkListEntry entry : items.values())
			removeItem(entry, false);
	}

	/**
	 * Decodes a request token: the URL-safe Base64 of a query string
	 * KEY=value&amp;KEY=value whose values are URL-encoded in UTF-8.
	 */
	@Override
	public Map<String, String> decodeRequestToken(String requestToken) {
		Map<String, String> result = new HashMap<String, String>();
		try {
			// Decodes the URL-safe alphabet; malformed Base64 makes the decoder throw
			// IllegalArgumentException, which is not caught. The query is split on '&' before
			// URL-decoding, so an encoded "%26" stays inside its value: "a=x+%26+y" gives a → "x &
			// y".
			String query = new String(Base64.getUrlDecoder().decode(requestToken), "UTF-8");
			for (String pair : query.split("&")) {
				// Only the first '=' separates key and value, so a value may contain '='.
				int separator = pair.indexOf('=');
				// Pairs with no '=' or an empty key are skipped; for a repeated key the last value
				// wins.
				if (separator > 0)
					result.put(pair.substring(0, separator), URLDecoder.decode(pair.substring(separator + 1), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch only satisfies the checked
			// exception.
			throw new IllegalStateException(e);
		}
		return result;
	}

	/**
	 * A permission applies to a type when its mode is not INCLUDE_TYPE,
	 * so that it grants every type, or when it names that type.
	 */
	@Override
	public List<HandlingPermission> obtainAllHandlingPermissions(String typeID) throws WorkListException {
		List<HandlingPermission> result = new ArrayList<HandlingPermission>();
		// The mode is a boolean; a non-INCLUDE_TYPE permission matches any type ID, even one that
		// is not installed.
		for (HandlingPermission permission : permissions.values())
			if (permission.getMode() != HandlingPermission.INCLUDE_TYPE
					|| typeID.equals(permission.getWorkListEntryTypeID()))
				result.add(permission);
		return result;
	}

	@Override
	public List<String> obtainAllEscalationRules(String entryType) throws WorkListException {
		// A copy, so the caller cannot change the type's own list through it.
		return new ArrayList<String>(getWorkListEntryType(entryType).getEscalationIDs());
	}

	@Override
	public void addHandlingPermission(HandlingPermission permission) throws WorkListException {
		// Stored by identifier, so a permission with an existing ID replaces the old one, which
		// updatePermission relies on.
		permissions.put(permission.getIdentifier(), permission);
	}

	@Override
	public boolean checkItemIsLocked(WorkListChangeListener listener, WorkListEntry entry) throws WorkListException {
		// The asking listener is skipped by reference, so an item counts as locked only if another
		// listener reports a lock on it.
		for (WorkListChangeListener other : listeners)
			if (other != listener && other.isWorkitemLocked(entry.getIdentifier()))
				return true;
		return false;
	}

	@Override
	public List<ColumnMetaData> getTableSettings(String owner, String tableName) {
		// An unknown owner or table gives a new empty list, which is not stored; a stored list is
		// returned itself.
		List<ColumnMetaData> result = tableSettings.get(Arrays.asList(owner, tableName));
		if (result == null)
			return new ArrayList<ColumnMetaData>();
		return result;
	}

	@Override
	public void storeTableSettings(List<ColumnMetaData> storeMetaData, String owner, String tableName) {
		// Replaces the whole column list for the owner and table.
		tableSettings.put(Arrays.asList(owner, tableName), storeMetaData);
	}

	@Override
	public boolean isOwnerActive(String owner) {
		// An owner is active while a registered listener reports that credential.
		for (WorkListChangeListener listener : listeners)
			if (owner.equals(listener.getCredential()))
				return true;
		return false;
	}

	@Override
	public void canHandleWorkItem(PrincipalReference credential, WorkListEntry entry) throws WorkListException {
		// Passes when the item's credential is the user's ID or one of the user's groups; handling
		// permissions are not consulted. Otherwise the error is not retryable.
		if (!getCredentials(credential.getId()).contains(entry.getCredential()))
			throw new WorkListException("User " + credential.getId() + " may not handle work item "
					+ entry.getIdentifier(), false);
	}

	@Override
	public void registerEscalationRuleForWorklistType(String escalationID, String worklistTypeID)
			throws WorkListException {
		// An unknown type throws; the rule ID is not checked against the stored rules.
		getWorkListEntryType(worklistTypeID).addEscalationRuleID(escalationID);
	}

	/**
	 * The callbacks that get an item's outcome: the one registered under the
	 * item's callback identifier and the one registered under ALL_CALLBACKS.
	 */
	private List<WorkListItemStateListener> getCallbacks(WorkListEntry entry) {
		List<WorkListItemStateListener> result = new ArrayList<WorkListItemStateListener>();
		// The ALL_CALLBACKS entry matches every item, and an item without CallbackInfo gets only
		// that one. Each map key appears once, so a callback is never added twice. The order
		// follows map iteration.
		for (Map.Entry<String, WorkListItemStateListener> callback : callbacks.entrySet())
			if (callback.getKey().equals(ALL_CALLBACKS) || (entry.getCallbackInfo() != null
					&& callback.getKey().equals(entry.getCallbackInfo().getCallbackIdentifier())))
				result.add(callback.getValue());
		return result;
	}

	@Override
	public void onWorklistItemCompleted(String identifier, Map<String, Object> resultVariables,
			Map<String, String> controlProps, PrincipalReference requiredCredential, int resultCode, String resultLabel)
			throws WorkListException {
		WorkListEntry entry = getWorkListEntry(identifier);
		// Checked before anything is written to the item, so a refused user leaves it untouched.
		canHandleWorkItem(requiredCredential, entry);
		// These fields stay on the stored item even if a callback throws below.
		entry.setResultCode(resultCode);
		entry.setResultLabel(resultLabel);
		entry.setResponseProperties(controlProps);
		// The caller's map receives the user's ID and name, so it must be mutable.
		resultVariables.put(WorklistConstants.PARAM_RESULT_USER_ID, requiredCredential.getId());
		resultVariables.put(WorklistConstants.PARAM_RESULT_USER_NAME, requiredCredential.getName());
		// Any callback exception becomes a retryable error and the item stays; callbacks that
		// already returned are called again on a retry.
		try {
			for (WorkListItemStateListener callback : getCallbacks(entry))
				callback.onSuccess(identifier, resultVariables, entry.getCallbackInfo(), resultCode, resultLabel,
						controlProps);
		} catch (Exception e) {
			throw new WorkListException(e, true);
		}
		// Removed, with sendEvent true, only after every callback has returned.
		removeItem(entry, true);
	}

	@Override
	public void onWorklistItemFailed(String identifier, String description, Exception e) throws WorkListException {
		WorkListEntry entry = getWorkListEntry(identifier);
		// Description and cause are stored on the item before the callbacks run, so they remain if
		// a callback throws.
		entry.setErrorDescription(description);
		entry.setFailureCause(e);
		try {
			for (WorkListItemStateListener callback : getCallbacks(entry))
				callback.onFailure(identifier, description, e, entry.getCallbackInfo());
		} catch (Exception callbackError) {
			// As with completion, a callback error is retryable and leaves the item in place.
			throw new WorkListException(callbackError, true);
		}
		removeItem(entry, true);
	}

	@Override
	public void onWorklistStarted(String type, Map<String, Object> params, PrincipalReference credential)
			throws WorkListException {
		// With no start callback set, the error is not retryable.
		if (startCallback == null)
			throw new WorkListException("No start callback is set", false);
		startCallback.onStart(type, params, credential);
	}

	@Override
	public void registerSoapCallback(String callbackID, String endpoint, String userName, String password)
			throws WorkListException {
		// Registered like any other callback, so it replaces one already stored under the same ID.
		registerCallback(callbackID, new SoapCallback(callbackID, endpoint, userName, password));
	}

	@Override
	public void registerCallback(String callbackID, WorkListItemStateListener callback) throws WorkListException {
		// A second registration under the same ID replaces the first.
		callbacks.put(callbackID, callback);
	}

	@Override
	public void setStartCallback(WorkListItemStartListener callback) throws WorkListException {
		// Setting null clears it, after which onWorklistStarted throws.
		startCallback = callback;
	}

	private static List<HandlingPermissionWorklist> toWorklist(Iterable<HandlingPermission> source) {
		List<HandlingPermissionWorklist> result = new ArrayList<HandlingPermissionWorklist>();
		for (HandlingPermission permission : source)
			result.add(new HandlingPermissionWorklist(permission));
		return result;
	}

	@Override
	public List<HandlingPermissionWorklist> getPermissionsForCredential(String credential) throws WorkListException {
		List<HandlingPermission> result = new ArrayList<HandlingPermission>();
		// Only permissions held by exactly this credential; global permissions of other
		// credentials are excluded.
		for (HandlingPermission permission : permissions.values())
			if (credential.equals(permission.getCredentialID()))
				result.add(permission);
		return toWorklist(result);
	}

	@Override
	public List<HandlingPermissionWorklist> getPermissionsForType(String type) throws WorkListException {
		// Includes global permissions, because it uses the same matching as the item logic.
		return toWorklist(obtainAllHandlingPermissions(type));
	}

	@Override
	public List<HandlingPermissionWorklist> getAllHandlingPermissions() throws WorkListException {
		return toWorklist(permissions.values());
	}

	@Override
	public void createHandlingPermission(HandlingPermissionWorklist handlingPermission) throws WorkListException {
		// A HandlingPermissionWorklist is a HandlingPermission, so it is stored as is and replaces
		// one with the same identifier.
		addHandlingPermission(handlingPermission);
	}

	@Override
	public void deleteHandlingPermission(String id) throws WorkListException {
		// An unknown ID is ignored.
		permissions.remove(id);
	}

	@Override
	public List<EscalationRuleWorklist> getAllEscalationRules() throws WorkListException {
		List<EscalationRuleWorklist> result = new ArrayList<EscalationRuleWorklist>();
		for (EscalationRule rule : escalationRules.values())
			result.add(new EscalationRuleWorklist(rule));
		return result;
	}

	@Override
	public List<EscalationRuleWorklist> getEscalationRulesForType(String typeID) throws WorkListException {
		List<EscalationRuleWorklist> result = new ArrayList<EscalationRuleWorklist>();
		// An unknown type throws; IDs without a stored rule are skipped, and the type's order is
		// kept.
		for (String escalationID : getWorkListEntryType(typeID).getEscalationIDs()) {
			EscalationRule rule = escalationRules.get(escalationID);
			if (rule != null)
				result.add(new EscalationRuleWorklist(rule));
		}
		return result;
	}

	@Override
	public List<String> getTypeIDsForEscalation(String escalationID) throws WorkListException {
		List<String> result = new ArrayList<String>();
		for (WorkListEntryType type : types.values())
			if (type.getEscalationIDs().contains(escalationID))
				result.add(type.getIdentifier());
		return result;
	}

	@Override
	public void createEscalationRule(EscalationRuleWorklist escalation) throws WorkListException {
		// Stored by identifier, so updateEscalationRule replaces a rule of the same ID.
		escalationRules.put(escalation.getIdentifier(), escalation);
	}

	@Override
	public void deleteEscalationRule(String id) throws WorkListException {
		// The rule is also taken out of every type's list; removeAll with a singleton list drops
		// all occurrences of the ID.
		escalationRules.remove(id);
		for (WorkListEntryType type : types.values())
			type.getEscalationIDs().removeAll(Collections.singletonList(id));
	}

	@Override
	public List<TypeWorklist> getAllTypes() throws WorkListException {
		List<TypeWorklist> result = new ArrayList<TypeWorklist>();
		for (WorkListEntryType type : types.values())
			result.add(new TypeWorklist(type));
		return result;
	}

	@Override
	public List<TypeWorklist> getAllTypes(boolean isStartType) throws WorkListException {
		List<TypeWorklist> result = new ArrayList<TypeWorklist>();
		for (WorkListEntryType type : types.values())
			if (type.isCanStartProcess() == isStartType)
				result.add(new TypeWorklist(type));
		return result;
	}

	@Override
	public void updatePermission(HandlingPermissionWorklist permission) throws WorkListException {
		addHandlingPermission(permission);
	}

	@Override
	public void updateEscalationRule(EscalationRuleWorklist escalation) throws Exception {
		createEscalationRule(escalation);
	}

	@Override
	public void removeEscalationRuleForWorklistType(String escalationID, String worklistTypeID)
			throws WorkListException {
		// List.remove(Object) drops only the first occurrence of the ID; an unknown type throws.
		getWorkListEntryType(worklistTypeID).getEscalationIDs().remove(escalationID);
	}

	@Override
	public List<ItemWorklist> getAllActiveItems() throws WorkListException {
		List<ItemWorklist> result = new ArrayList<ItemWorklist>();
		for (WorkListEntry entry : items.values())
			result.add(new ItemWorklist(entry));
		return result;
	}

	@Override
	public void abortItem(String id) throws WorkListException {
		// An abort follows the failure path, with a fixed description and no cause, so the
		// callbacks are told and a callback error keeps the item.
		onWorklistItemFailed(id, "Aborted by the administrator", null);
	}

	@Override
	public void delegateItem(String itemID, String credentialID) throws WorkListException {
		delegateItemToOtherCredential(itemID, credentialID);
	}

	@Override
	public List<String> getAllowedCredentials(String typeID) throws WorkListException {
		return getAllowedCredentialsForType(typeID);
	}

}
