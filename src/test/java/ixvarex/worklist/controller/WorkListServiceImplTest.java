/*
 * Exercises WorkListServiceImpl through all three of its interfaces. Each test gets a fresh
 * service built from worklist.properties on the test classpath, with one start type "approve" in
 * group "finance" and a recording listener for "alice". RecordingListener turns each notification
 * into a short string and reports locks from a set. RecordingCallback records outcomes and can be
 * made to throw either every time (fail) or a set number of times (failuresLeft). The expected
 * user groups, default user and external URL come from that properties file.
 */
package ixvarex.worklist.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import emds.epi.decl.server.security.PrincipalReference;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import ixvarex.worklist.failure.WorkListException;
import ixvarex.worklist.failure.WorkListItemNotFoundException;
import ixvarex.worklist.model.ColumnMetaData;
import ixvarex.worklist.model.HandlingPermission;
import ixvarex.worklist.model.ParameterDeclaration;
import ixvarex.worklist.model.ParameterInstance;
import ixvarex.worklist.model.ParameterType;
import ixvarex.worklist.model.PredefinedSimpleFormular;
import ixvarex.worklist.model.ResourceBundle;
import ixvarex.worklist.model.TimeUnit;
import ixvarex.worklist.model.WorkListEntry;
import ixvarex.worklist.model.WorkListEntryType;
import ixvarex.worklist.monitor.EscalationRuleWorklist;
import ixvarex.worklist.monitor.HandlingPermissionWorklist;
import ixvarex.worklist.util.DateWrapper;

public class WorkListServiceImplTest {

	/**
	 * Creates items and completes them; its ID "alice" is both a user and a credential.
	 */
	static final PrincipalReference ALICE = new PrincipalReference("alice", "Alice");

	WorkListServiceImpl service;
	/**
	 * JUnit creates a new test instance per test method, so each test starts with an empty events
	 * list.
	 */
	RecordingListener listener = new RecordingListener("alice");

	static Properties loadSettings() throws Exception {
		Properties settings = new Properties();
		// The file must be on the classpath; if it is missing the stream is null and
		// Properties.load throws a NullPointerException.
		InputStream in = WorkListServiceImpl.class.getResourceAsStream("/worklist.properties");
		settings.load(in);
		in.close();
		return settings;
	}

	/**
	 * Declares two inputs, invoice as String and amount as Integer, in that order; tests rely on
	 * that order when they read parameter instances.
	 */
	static WorkListEntryType type(String identifier, String groupID, boolean canStartProcess) throws Exception {
		WorkListEntryType type = new WorkListEntryType("Approve", "Approve an invoice", identifier, true,
				canStartProcess, new PredefinedSimpleFormular(), "approve");
		type.setGroupID(groupID);
		type.addParameter(new ParameterDeclaration("invoice", "the invoice", ParameterDeclaration.INPUT_PARAMETER,
				ParameterType.String));
		type.addParameter(new ParameterDeclaration("amount", "its amount", ParameterDeclaration.INPUT_PARAMETER,
				ParameterType.Integer));
		return type;
	}

	@BeforeEach
	public void setUp() throws Exception {
		service = new WorkListServiceImpl(loadSettings());
		// Installed before the listener is registered, so this install adds no "types" event and
		// most events lists start with "added".
		service.installWorklistEntryType(type("approve", "finance", true));
		service.registerListener(listener);
	}

	/**
	 * An empty parameter map gives each declared parameter a null value; callbackID chooses which
	 * registered callback hears the outcome.
	 */
	String create(String typeID, String credential, String name, String callbackID) throws Exception {
		CallbackInfo callbackInfo = new CallbackInfo();
		callbackInfo.setCallbackIdentifier(callbackID);
		return service.createWorklistEntry(credential, typeID, "an item", 1, new HashMap<String, Object>(),
				callbackInfo, name, ALICE);
	}

	/**
	 * Sorted into a set so that assertions do not depend on the service's unordered map.
	 */
	static Set<String> names(List<? extends WorkListEntry> entries) {
		Set<String> result = new TreeSet<String>();
		for (WorkListEntry entry : entries)
			result.add(entry.getName());
		return result;
	}

	static Set<String> set(String... values) {
		return new TreeSet<String>(Arrays.asList(values));
	}

	@Test
	public void typesAreInstalledUpdatedAndRemoved() throws Exception {
		// A second install under "approve" must fail and add no event.
		assertThrows(WorkListException.class, () -> service.installWorklistEntryType(type("approve", null, false)));
		WorkListEntryType updated = type("approve", null, false);
		updated.setName("Check");
		service.updateWorklistEntryType(updated);
		assertEquals("Check", service.getWorkListEntryType("approve").getName());
		service.removeWorklistEntryType("approve");
		assertThrows(WorkListException.class, () -> service.getWorkListEntryType("approve"));
		assertThrows(WorkListException.class, () -> service.updateWorklistEntryType(updated));
		assertThrows(WorkListException.class, () -> service.removeWorklistEntryType("approve"));
		// Only the successful update and remove announce a change; the failed install, update and
		// remove add nothing.
		assertEquals(Arrays.asList("types", "types"), listener.events);
	}

	@Test
	public void resourceBundlesAreInstalledAndRemoved() throws Exception {
		service.installResourceBundle(new ResourceBundle("forms", new HashMap<String, byte[]>()));
		service.removeResourceBundle("forms");
		assertThrows(WorkListException.class, () -> service.removeResourceBundle("forms"));
	}

	@Test
	public void itemsGetTypedParametersFromTheirTypesDeclarations() throws Exception {
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("amount", 250);
		// "undeclared" is not declared by the type, so it must not appear among the instances.
		parameters.put("undeclared", "x");
		String id = service.createWorklistEntry("alice", "approve", "an item", 1, parameters, new CallbackInfo(),
				"Invoice 17", ALICE);
		List<ParameterInstance> instances = service.getWorkListEntry(id).getParameters();
		// Two instances in declaration order: invoice was not given and is null, amount keeps 250.
		assertEquals(2, instances.size());
		assertEquals("invoice", instances.get(0).getParameterName());
		assertEquals(null, instances.get(0).getValue());
		assertEquals(250, instances.get(1).getValue());
		assertEquals(Arrays.asList("added Invoice 17"), listener.events);

		// A String for the Integer parameter must be refused, as must an unknown type.
		parameters.put("amount", "250");
		assertThrows(WorkListException.class, () -> service.createWorklistEntry("alice", "approve", "an item", 1,
				parameters, new CallbackInfo(), "Invoice 18", ALICE));
		assertThrows(WorkListException.class, () -> service.createWorklistEntry("alice", "unknown", "an item", 1,
				new HashMap<String, Object>(), new CallbackInfo(), "Invoice 19", ALICE));
		// Only the first, valid item may have been stored.
		assertEquals(1, service.getPendingWorklistEntries("alice").size());
	}

	@Test
	public void listsShowTheItemsOfACredentialOrOfAUsersCredentials() throws Exception {
		String id = create("approve", "alice", "for alice", "app");
		create("approve", "accounting", "for accounting", "app");
		create("approve", "purchasing", "for purchasing", "app");
		// Pending entries match the credential exactly, so only the accounting item appears.
		assertEquals(set("for accounting"), names(service.getPendingWorklistEntries("accounting")));
		// Alice sees her own item and, through her group accounting, the accounting item.
		assertEquals(set("for alice", "for accounting"), names(service.getAllEntriesForUser("alice")));
		// Bob's groups are accounting and purchasing, and he is not "alice", so her personal item
		// is excluded.
		assertEquals(set("for accounting", "for purchasing"), names(service.getAllEntriesForUser("bob")));
		assertEquals("for alice", service.getWorkListEntry(id).getName());
		assertThrows(WorkListItemNotFoundException.class, () -> service.getWorkListEntry("unknown"));
	}

	@Test
	public void completionReachesTheItemsCallbacksAndRemovesTheItem() throws Exception {
		RecordingCallback appCallback = new RecordingCallback();
		RecordingCallback allCallback = new RecordingCallback();
		RecordingCallback otherCallback = new RecordingCallback();
		service.registerCallback("app", appCallback);
		service.registerCallback(WorkListActionService.ALL_CALLBACKS, allCallback);
		service.registerCallback("other", otherCallback);
		String id = create("approve", "accounting", "Invoice 17", "app");

		Map<String, Object> results = new HashMap<String, Object>();
		results.put("approved", true);
		// Carol has neither the item's credential nor a group that matches it, so completion must
		// fail before any callback and leave the item for the valid call below.
		assertThrows(WorkListException.class, () -> service.onWorklistItemCompleted(id, results,
				new HashMap<String, String>(), new PrincipalReference("carol", "Carol"), 1, "Approved"));
		service.onWorklistItemCompleted(id, results, new HashMap<String, String>(), ALICE, 1, "Approved");

		// The item's own callback and the ALL_CALLBACKS one both hear the outcome; "other" hears
		// nothing.
		assertEquals(Arrays.asList("success " + id + " 1 Approved"), appCallback.outcomes);
		assertEquals(appCallback.outcomes, allCallback.outcomes);
		assertTrue(otherCallback.outcomes.isEmpty());
		assertEquals(true, appCallback.results.get("approved"));
		// The service added the completing user's ID and name to the caller's result map.
		assertEquals("alice", appCallback.results.get(WorklistConstants.PARAM_RESULT_USER_ID));
		assertEquals("Alice", appCallback.results.get(WorklistConstants.PARAM_RESULT_USER_NAME));
		assertThrows(WorkListItemNotFoundException.class, () -> service.getWorkListEntry(id));
		// Completion deletes the item with sendEvent true.
		assertEquals(Arrays.asList("added Invoice 17", "deleted Invoice 17 true"), listener.events);
	}

	@Test
	public void aCallbackThatThrowsLeavesTheItemForARetry() throws Exception {
		RecordingCallback callback = new RecordingCallback();
		callback.fail = true;
		service.registerCallback("app", callback);
		String id = create("approve", "alice", "Invoice 17", "app");
		Map<String, String> controlProps = new HashMap<String, String>();
		controlProps.put("archive", "yes");
		// The callback throws, so completion must fail with a retryable error and keep the item
		// with its response properties from this attempt.
		WorkListException error = assertThrows(WorkListException.class, () -> service.onWorklistItemCompleted(id,
				new HashMap<String, Object>(), controlProps, ALICE, 1, "Approved"));
		assertTrue(error.isCanRetry());
		assertEquals("Invoice 17", service.getWorkListEntry(id).getName());
		assertEquals(controlProps, service.getAllActiveItems().get(0).getResponseProperties());

		callback.fail = false;
		// Once the callback works, the retry succeeds and the item is gone.
		service.onWorklistItemCompleted(id, new HashMap<String, Object>(), new HashMap<String, String>(), ALICE, 1,
				"Approved");
		assertEquals(Arrays.asList("success " + id + " 1 Approved"), callback.outcomes);
		assertTrue(service.getPendingWorklistEntries("alice").isEmpty());
	}

	@Test
	public void failureReachesTheCallbackAndRemovesTheItem() throws Exception {
		RecordingCallback callback = new RecordingCallback();
		service.registerCallback("app", callback);
		String id = create("approve", "alice", "Invoice 17", "app");
		service.onWorklistItemFailed(id, "Scanner broken", null);
		assertEquals(Arrays.asList("failure " + id + " Scanner broken"), callback.outcomes);
		assertTrue(service.getPendingWorklistEntries("alice").isEmpty());
	}

	@Test
	public void aSoapCallbackPostsTheOutcome() throws Exception {
		final List<String> requests = new ArrayList<String>();
		final int[] status = { 200 };
		// Port 0 on the loopback address lets the system pick a free port; the handler records the
		// method, the Authorization header and the body.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/callback", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				InputStream in = exchange.getRequestBody();
				byte[] body = new byte[100000];
				int length = 0;
				// Reads until read returns no more bytes, collecting the body into the fixed
				// buffer.
				for (int read; (read = in.read(body, length, body.length - length)) > 0;)
					length += read;
				requests.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Authorization")
						+ " " + new String(body, 0, length, "UTF-8"));
				// A length of -1 sends the status with no response body.
				exchange.sendResponseHeaders(status[0], -1);
				exchange.close();
			}
		});
		server.start();
		try {
			service.registerSoapCallback("app", "http://127.0.0.1:" + server.getAddress().getPort() + "/callback",
					"user", "secret");
			String id = create("approve", "alice", "Invoice 17", "app");
			Map<String, Object> results = new HashMap<String, Object>();
			results.put("note", "a < b & c");
			service.onWorklistItemCompleted(id, results, new HashMap<String, String>(), ALICE, 1, "Approved");

			String request = requests.get(0);
			// The expected HTTP Basic header for user "user" with password "secret".
			String authorization = "Basic " + Base64.getEncoder().encodeToString("user:secret".getBytes("UTF-8"));
			assertTrue(request.startsWith("POST " + authorization + " "), request);
			assertTrue(request.contains("<soapenv:Body><onSuccess><entryIdentifier>" + id + "</entryIdentifier>"
					+ "<resultParameters>"), request);
			// The result value must be XML-escaped in the request body.
			assertTrue(request.contains("<note>a &lt; b &amp; c</note>"), request);
			assertTrue(request.contains("<RESULT_USER_ID>alice</RESULT_USER_ID>"), request);
			assertTrue(request.contains("</resultParameters><resultCode>1</resultCode>"
					+ "<resultLabel>Approved</resultLabel></onSuccess></soapenv:Body>"), request);

			// A 500 status must make the failure callback throw, so onWorklistItemFailed fails and
			// the item stays.
			status[0] = 500;
			String failing = create("approve", "alice", "Invoice 18", "app");
			assertThrows(WorkListException.class, () -> service.onWorklistItemFailed(failing, "Broken", null));
			assertTrue(requests.get(1).contains("<onFailure><entryIdentifier>" + failing
					+ "</entryIdentifier><description>Broken</description></onFailure>"), requests.get(1));
			assertEquals("Invoice 18", service.getWorkListEntry(failing).getName());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void aStartedProcessReachesTheStartCallback() throws Exception {
		final List<String> starts = new ArrayList<String>();
		// With no start callback set, starting a process must fail.
		assertThrows(WorkListException.class,
				() -> service.onWorklistStarted("approve", new HashMap<String, Object>(), ALICE));
		service.setStartCallback(new WorkListItemStartListener() {
			public void onStart(String type, Map<String, Object> params, PrincipalReference credential) {
				starts.add(type + " " + params + " " + credential.getId());
			}
		});
		// singletonMap prints as {amount=5}, which the callback puts in its record.
		service.onWorklistStarted("approve", Collections.<String, Object>singletonMap("amount", 5), ALICE);
		assertEquals(Arrays.asList("approve {amount=5} alice"), starts);
	}

	@Test
	public void delegationAndUpdateChangeTheItem() throws Exception {
		String id = create("approve", "accounting", "Invoice 17", "app");
		// Delegation moves the item from accounting's pending list to purchasing's.
		service.delegateItemToOtherCredential(id, "purchasing");
		assertTrue(service.getPendingWorklistEntries("accounting").isEmpty());
		assertEquals(set("Invoice 17"), names(service.getPendingWorklistEntries("purchasing")));

		WorkListEntry replacement = new WorkListEntry(id, "checked", 2, "purchasing", "approve",
				new ArrayList<ParameterInstance>(), "Invoice 17b");
		service.updateWorklistEntry(replacement);
		assertEquals("Invoice 17b", service.getWorkListEntry(id).getName());
		// Delegation reports the old name; the update reports the replacement's name.
		assertEquals(Arrays.asList("added Invoice 17", "changed Invoice 17", "changed Invoice 17b"), listener.events);
	}

	@Test
	public void permissionsApplyByTheirMode() throws Exception {
		service.installWorklistEntryType(type("order", "sales", true));
		service.installWorklistEntryType(type("archive", "finance", false));
		HandlingPermission forApprove = new HandlingPermission(HandlingPermission.INCLUDE_TYPE, "p1", "accounting",
				"approve");
		HandlingPermission forOrder = new HandlingPermission(HandlingPermission.INCLUDE_TYPE, "p2", "purchasing",
				"order");
		// !INCLUDE_TYPE makes p3 a global permission, so it has no type.
		HandlingPermission forAll = new HandlingPermission(!HandlingPermission.INCLUDE_TYPE, "p3", "admins", null);
		service.addHandlingPermission(forApprove);
		service.addHandlingPermission(forOrder);
		service.addHandlingPermission(forAll);

		assertEquals(new HashSet<HandlingPermission>(Arrays.asList(forApprove, forAll)),
				new HashSet<HandlingPermission>(service.obtainAllHandlingPermissions("approve")));
		// "archive" has no permission of its own, so only the global one applies.
		assertEquals(Arrays.asList(forAll), service.obtainAllHandlingPermissions("archive"));
		assertEquals(set("accounting", "admins"), new TreeSet<String>(service.getAllowedCredentialsForType("approve")));
		// Alice's credentials include accounting, which p1 grants for "approve"; "order" needs
		// purchasing, and neither user holds "admins". "archive" is not a start type, so it is
		// never listed.
		assertEquals(Arrays.asList("approve"), identifiers(service.getStartProcessTypesForUser("alice")));
		assertEquals(set("approve", "order"), new TreeSet<String>(identifiers(service.getStartProcessTypesForUser("bob"))));

		// Alice may handle an item assigned to her group accounting, but not one assigned to
		// purchasing.
		service.canHandleWorkItem(ALICE, service.getWorkListEntry(create("approve", "accounting", "ok", "app")));
		WorkListEntry purchasing = service.getWorkListEntry(create("approve", "purchasing", "not", "app"));
		assertThrows(WorkListException.class, () -> service.canHandleWorkItem(ALICE, purchasing));
	}

	static List<String> identifiers(List<? extends WorkListEntryType> types) {
		List<String> result = new ArrayList<String>();
		for (WorkListEntryType type : types)
			result.add(type.getIdentifier());
		return result;
	}

	@Test
	public void listenersLockItemsAndShowActiveOwners() throws Exception {
		RecordingListener other = new RecordingListener("bob");
		service.registerListener(other);
		String id = create("approve", "accounting", "Invoice 17", "app");
		WorkListEntry entry = service.getWorkListEntry(id);
		// Only the other listener reports the lock, so asking as that same listener must give
		// false.
		other.locked.add(id);
		assertTrue(service.checkItemIsLocked(listener, entry));
		assertFalse(service.checkItemIsLocked(other, entry));
		assertTrue(service.isOwnerActive("bob"));
		assertFalse(service.isOwnerActive("carol"));

		service.removeListener(other);
		create("approve", "accounting", "Invoice 18", "app");
		// After removal the other listener gets no event for Invoice 18 and no longer counts for
		// active owners or locks.
		assertEquals(Arrays.asList("added Invoice 17"), other.events);
		assertFalse(service.isOwnerActive("bob"));
		assertFalse(service.checkItemIsLocked(listener, entry));
	}

	@Test
	public void cleanUpRemovesTheItemsOfAGroupThenAll() throws Exception {
		service.installWorklistEntryType(type("order", "sales", false));
		create("approve", "alice", "Invoice 17", "app");
		create("order", "alice", "Order 5", "app");
		// Only items of a type in group "finance" are removed, so the "sales" item survives.
		service.cleanUpAllForGroup("finance");
		assertEquals(set("Order 5"), names(service.getPendingWorklistEntries("alice")));
		service.cleanUpAll();
		assertTrue(service.getPendingWorklistEntries("alice").isEmpty());
		// "types" comes first because "order" was installed after the listener was registered;
		// clean-up deletions carry sendEvent false.
		assertEquals(Arrays.asList("types", "added Invoice 17", "added Order 5", "deleted Invoice 17 false",
				"deleted Order 5 false"), listener.events);
	}

	@Test
	public void tableSettingsAreKeptPerOwnerAndTable() throws Exception {
		List<ColumnMetaData> columns = Arrays.asList(new ColumnMetaData(false, 120, 0, 3));
		service.storeTableSettings(columns, "alice", "inbox");
		assertEquals(columns, service.getTableSettings("alice", "inbox"));
		// Another table or another owner finds nothing and gets an empty list.
		assertTrue(service.getTableSettings("alice", "archive").isEmpty());
		assertTrue(service.getTableSettings("bob", "inbox").isEmpty());
	}

	@Test
	public void aRequestTokenDecodesToItsMap() throws Exception {
		// The value contains '&', '=' and a non-ASCII letter; URLEncoder escapes them, so the
		// service's split on '&' and the first '=' keeps the value whole.
		String query = WorklistConstants.ENTRY_ID + "=item-1&" + WorklistConstants.CREDENTIAL_NAME + "="
				+ URLEncoder.encode("Anna Müller & Co=1", "UTF-8");
		// URL-safe Base64 to match the service's decoder.
		String token = Base64.getUrlEncoder().encodeToString(query.getBytes("UTF-8"));
		Map<String, String> expected = new HashMap<String, String>();
		expected.put(WorklistConstants.ENTRY_ID, "item-1");
		expected.put(WorklistConstants.CREDENTIAL_NAME, "Anna Müller & Co=1");
		assertEquals(expected, service.decodeRequestToken(token));
	}

	@Test
	public void securityUrlsAndGroupsAnswerFromTheSettings() throws Exception {
		SecurityController security = service.getSecurityHandler();
		assertEquals("guest", security.getDefaultUser());
		assertEquals("guest", security.getDefaultPassword());
		assertFalse(security.skipLoginPage());
		// A relative path with a query and a bare "items" both resolve against the base URL from
		// the properties file.
		assertEquals("http://localhost:8080/worklist/items/view?id=5&x=1",
				service.getWorklistURLResover().getExternalURL("/items/view?id=5&x=1"));
		assertEquals("http://localhost:8080/worklist/items",
				service.getWorklistURLResover().getExternalURL("items"));
		assertThrows(WorkListException.class,
				() -> new WorkListServiceImpl(new Properties()).getWorklistURLResover().getExternalURL("items"));
		// Groups come back in the order the settings list them.
		assertEquals(Arrays.asList("accounting", "purchasing"), service.getUserGroups("bob"));
		assertTrue(service.getUserGroups("carol").isEmpty());
	}

	@Test
	public void escalationRulesAreRegisteredOnAType() throws Exception {
		service.registerEscalationRuleForWorklistType("late", "approve");
		// The rule "late" was never created, yet its ID is listed, because the type keeps IDs
		// only.
		assertEquals(Arrays.asList("late"), service.obtainAllEscalationRules("approve"));
		assertThrows(WorkListException.class, () -> service.registerEscalationRuleForWorklistType("late", "unknown"));
	}

	static Set<String> permissionIDs(List<HandlingPermissionWorklist> permissions) {
		Set<String> result = new TreeSet<String>();
		for (HandlingPermissionWorklist permission : permissions)
			result.add(permission.getIdentifier());
		return result;
	}

	@Test
	public void permissionsAreAdministered() throws Exception {
		service.createHandlingPermission(new HandlingPermissionWorklist(
				new HandlingPermission(HandlingPermission.INCLUDE_TYPE, "p1", "accounting", "approve")));
		service.createHandlingPermission(new HandlingPermissionWorklist(
				new HandlingPermission(!HandlingPermission.INCLUDE_TYPE, "p2", "admins", null)));
		assertEquals(set("p1"), permissionIDs(service.getPermissionsForCredential("accounting")));
		assertEquals(set("p1", "p2"), permissionIDs(service.getPermissionsForType("approve")));
		assertEquals(set("p2"), permissionIDs(service.getPermissionsForType("order")));
		assertEquals(set("accounting", "admins"), new TreeSet<String>(service.getAllowedCredentials("approve")));

		// Storing under the existing ID p1 replaces it, moving the permission from accounting to
		// purchasing.
		service.updatePermission(new HandlingPermissionWorklist(
				new HandlingPermission(HandlingPermission.INCLUDE_TYPE, "p1", "purchasing", "approve")));
		assertTrue(service.getPermissionsForCredential("accounting").isEmpty());
		assertEquals(set("p1"), permissionIDs(service.getPermissionsForCredential("purchasing")));
		service.deleteHandlingPermission("p2");
		assertEquals(set("p1"), permissionIDs(service.getAllHandlingPermissions()));
	}

	static List<String> ruleIDs(List<EscalationRuleWorklist> rules) {
		List<String> result = new ArrayList<String>();
		for (EscalationRuleWorklist rule : rules)
			result.add(rule.getIdentifier() + " " + rule.getExpirationTime() + " " + rule.getUnit());
		return result;
	}

	@Test
	public void escalationRulesAreAdministered() throws Exception {
		service.installWorklistEntryType(type("order", "sales", true));
		service.createEscalationRule(new EscalationRuleWorklist("r1", 1, TimeUnit.HOUR));
		service.createEscalationRule(new EscalationRuleWorklist("r2", 2, TimeUnit.DAY));
		service.registerEscalationRuleForWorklistType("r1", "approve");
		service.registerEscalationRuleForWorklistType("r2", "approve");
		service.registerEscalationRuleForWorklistType("r1", "order");
		// Types hold rule IDs only, so updating r1's length changes what every type that lists r1
		// reports.
		service.updateEscalationRule(new EscalationRuleWorklist("r1", 3, TimeUnit.HOUR));
		assertEquals(Arrays.asList("r1 3 HOUR", "r2 2 DAY"), ruleIDs(service.getEscalationRulesForType("approve")));
		assertEquals(set("approve", "order"), new TreeSet<String>(service.getTypeIDsForEscalation("r1")));

		service.removeEscalationRuleForWorklistType("r2", "approve");
		assertEquals(Arrays.asList("r1"), service.obtainAllEscalationRules("approve"));
		// r2 was already taken off "approve", so deleting r1 leaves that type with no rules.
		service.deleteEscalationRule("r1");
		assertEquals(Arrays.asList("r2 2 DAY"), ruleIDs(service.getAllEscalationRules()));
		assertTrue(service.obtainAllEscalationRules("approve").isEmpty());
		assertTrue(service.getTypeIDsForEscalation("r1").isEmpty());
	}

	@Test
	public void anItemPastItsEscalationTimeFails() throws Exception {
		RecordingCallback callback = new RecordingCallback();
		service.registerCallback("app", callback);
		service.createEscalationRule(new EscalationRuleWorklist("late", 1, TimeUnit.HOUR));
		service.registerEscalationRuleForWorklistType("late", "approve");
		String aged = create("approve", "alice", "Invoice 17", "app");
		create("approve", "alice", "Invoice 18", "app");
		WorkListEntry entry = service.getWorkListEntry(aged);
		// 3601000 ms is one hour and one second ago, just past the one-hour rule.
		entry.setCreationDate(new DateWrapper(System.currentTimeMillis() - 3601000));
		service.updateWorklistEntry(entry);

		// Only the aged item fails; the new Invoice 18 stays.
		service.doCheckEscalations();
		assertEquals(Arrays.asList("failure " + aged + " Escalated by the rule late"), callback.outcomes);
		assertEquals(set("Invoice 18"), names(service.getPendingWorklistEntries("alice")));

		create("approve", "alice", "Invoice 19", "app");
		for (WorkListEntry pending : service.getPendingWorklistEntries("alice")) {
			pending.setCreationDate(new DateWrapper(System.currentTimeMillis() - 3601000));
			service.updateWorklistEntry(pending);
		}
		// Both remaining items are aged, and the first onFailure call throws. The check must go
		// on, fail the other item, and then throw, giving two outcomes in all with one item left.
		// Which item is left depends on map order, so the test does not name it.
		callback.failuresLeft = 1;
		assertThrows(WorkListException.class, () -> service.doCheckEscalations());
		assertEquals(2, callback.outcomes.size());
		assertEquals(1, service.getAllActiveItems().size());
	}

	@Test
	public void theTimerChecksEscalations() throws Exception {
		Properties settings = loadSettings();
		// A one-second check period with a one-second rule; the loop below waits up to 50 × 100 ms
		// for the item to go.
		settings.setProperty("worklist.escalationCheckSeconds", "1");
		WorkListServiceImpl timed = new WorkListServiceImpl(settings);
		timed.installWorklistEntryType(type("approve", "finance", true));
		timed.createEscalationRule(new EscalationRuleWorklist("late", 1, TimeUnit.SECOND));
		timed.registerEscalationRuleForWorklistType("late", "approve");
		// No callback is registered on this service, so failing the item removes it directly.
		timed.createWorklistEntry("alice", "approve", "an item", 1, new HashMap<String, Object>(), new CallbackInfo(),
				"Invoice 17", ALICE);
		for (int i = 0; i < 50 && !timed.getAllActiveItems().isEmpty(); i++)
			Thread.sleep(100);
		assertTrue(timed.getAllActiveItems().isEmpty());
	}

	@Test
	public void itemsAreListedDelegatedAndAborted() throws Exception {
		RecordingCallback callback = new RecordingCallback();
		service.registerCallback("app", callback);
		String aborted = create("approve", "alice", "Invoice 17", "app");
		String delegated = create("approve", "alice", "Invoice 18", "app");
		assertEquals(set("Invoice 17", "Invoice 18"), names(service.getAllActiveItems()));
		// Administrative delegation moves the item to purchasing.
		service.delegateItem(delegated, "purchasing");
		assertEquals(set("Invoice 18"), names(service.getPendingWorklistEntries("purchasing")));

		// Abort reports a failure with the fixed description and removes the item.
		service.abortItem(aborted);
		assertEquals(Arrays.asList("failure " + aborted + " Aborted by the administrator"), callback.outcomes);
		assertEquals(set("Invoice 18"), names(service.getAllActiveItems()));
	}

	@Test
	public void typesAreListedWithAndWithoutStartTypes() throws Exception {
		service.installWorklistEntryType(type("archive", "finance", false));
		assertEquals(set("approve", "archive"), new TreeSet<String>(identifiers(service.getAllTypes())));
		// Only "approve" can start a process, so each flag value selects one type.
		assertEquals(Arrays.asList("approve"), identifiers(service.getAllTypes(true)));
		assertEquals(Arrays.asList("archive"), identifiers(service.getAllTypes(false)));
	}

	static class RecordingListener implements WorkListChangeListener {
		private static final long serialVersionUID = 1L;
		final List<String> events = new ArrayList<String>();
		final Set<String> locked = new HashSet<String>();
		final String credential;

		RecordingListener(String credential) {
			this.credential = credential;
		}

		public void somethingAdded(WorkListEntry workListEntry) {
			events.add("added " + workListEntry.getName());
		}

		public void somethingDeleted(WorkListEntry workListEntry, boolean sendEvent) {
			events.add("deleted " + workListEntry.getName() + " " + sendEvent);
		}

		public void somethingChanged(WorkListEntry workListEntry) {
			events.add("changed " + workListEntry.getName());
		}

		public void processStartTypesChanged() {
			events.add("types");
		}

		public String getCredential() {
			return credential;
		}

		/**
		 * Reports a lock only for IDs the test has put into the locked set.
		 */
		public boolean isWorkitemLocked(String entryID) {
			return locked.contains(entryID);
		}
	}

	static class RecordingCallback implements WorkListItemStateListener {
		private static final long serialVersionUID = 1L;
		final List<String> outcomes = new ArrayList<String>();
		Map<String, Object> results;
		boolean fail;
		int failuresLeft;

		public void onSuccess(String entryIdentifier, Map<String, Object> resultParameters, CallbackInfo callbackInfo,
				int resultCode, String resultLabel, Map<String, String> controlProps) throws Exception {
			if (fail)
				throw new Exception("The workflow is down");
			// Keeps the map it was given, which is the test's own map with the service's user
			// entries added.
			results = resultParameters;
			outcomes.add("success " + entryIdentifier + " " + resultCode + " " + resultLabel);
		}

		public void onFailure(String entryIdentifier, String description, Exception ex, CallbackInfo callbackInfo)
				throws Exception {
			// Post-decrement: with failuresLeft 1 the first call sees 1 and throws, leaving 0; the
			// next call records. At the default 0 it never throws.
			if (failuresLeft-- > 0)
				throw new Exception("The workflow is down");
			outcomes.add("failure " + entryIdentifier + " " + description);
		}

		public String getIdentifier() {
			return "recording";
		}
	}
}
