/*
 * Runs the worklist service from the command line. It loads settings from a classpath resource,
 * builds the service, registers a listener for all callbacks that prints to the console, and
 * installs one entry type with a single string input parameter. It then creates one entry per
 * argument in the user's first group, prints the user's entries, completes the first entry and
 * prints them again. Each entry's CallbackInfo carries the identifier the listener returns from
 * getIdentifier.
 */
import emds.epi.decl.server.security.PrincipalReference;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import ixvarex.worklist.controller.CallbackInfo;
import ixvarex.worklist.controller.WorkListActionService;
import ixvarex.worklist.controller.WorkListItemStateListener;
import ixvarex.worklist.controller.WorkListServiceImpl;
import ixvarex.worklist.model.ParameterDeclaration;
import ixvarex.worklist.model.ParameterType;
import ixvarex.worklist.model.PredefinedSimpleFormular;
import ixvarex.worklist.model.WorkListEntry;
import ixvarex.worklist.model.WorkListEntryType;

/**
 * The start: creates the worklist service as the emds platform would, and relays
 * a few calls to it. Run after mvn package as
 * java -cp target/classes example/WorkListExample.java "Invoice 17" "Invoice 18"
 */
public class WorkListExample {

	public static void main(String[] args) throws Exception {
		// Without arguments no entry would be created and identifiers.get(0) below would fail, so
		// the method prints the usage and returns.
		if (args.length == 0) {
			System.out.println("Usage: java -cp target/classes example/WorkListExample.java <item name>...");
			return;
		}
		Properties settings = new Properties();
		// The resource must be on the classpath, such as target/classes; if it is absent, in is
		// null and load throws.
		InputStream in = WorkListServiceImpl.class.getResourceAsStream("/worklist.properties");
		settings.load(in);
		in.close();
		WorkListServiceImpl service = new WorkListServiceImpl(settings);

		service.registerCallback(WorkListActionService.ALL_CALLBACKS, new WorkListItemStateListener() {
			public void onSuccess(String entryIdentifier, Map<String, Object> resultParameters,
					CallbackInfo callbackInfo, int resultCode, String resultLabel, Map<String, String> controlProps) {
				System.out.println("Callback: " + entryIdentifier + " completed with " + resultCode + " "
						+ resultLabel + " " + resultParameters);
			}

			public void onFailure(String entryIdentifier, String description, Exception ex,
					CallbackInfo callbackInfo) {
				System.out.println("Callback: " + entryIdentifier + " failed: " + description);
			}

			// This must equal the callback identifier set on each entry's CallbackInfo in the loop
			// below.
			public String getIdentifier() {
				return "example";
			}
		});

		WorkListEntryType type = new WorkListEntryType("Approve invoice", "Approve an invoice", "approve-invoice",
				true, false, new PredefinedSimpleFormular(), "Approve");
		// The declared name "invoice" is the key that each entry's parameter map uses.
		type.addParameter(new ParameterDeclaration("invoice", "The invoice to approve",
				ParameterDeclaration.INPUT_PARAMETER, ParameterType.String));
		service.installWorklistEntryType(type);

		PrincipalReference user = new PrincipalReference("alice", "Alice");
		// Only the user's first group receives the entries; a user with no groups makes get(0)
		// throw IndexOutOfBoundsException.
		String group = service.getUserGroups(user.getId()).get(0);
		List<String> identifiers = new ArrayList<String>();
		for (String name : args) {
			Map<String, Object> parameters = new HashMap<String, Object>();
			parameters.put("invoice", name);
			CallbackInfo callbackInfo = new CallbackInfo();
			callbackInfo.setCallbackIdentifier("example");
			// Identifiers are kept in argument order, so for "Invoice 17" "Invoice 18" the first
			// identifier belongs to the entry "Approve Invoice 17".
			identifiers.add(service.createWorklistEntry(group, type.getIdentifier(), "Approve " + name, 1,
					parameters, callbackInfo, name, user));
		}
		printItems(service, user);

		// Completes the first entry with result code 1, label "Approved" and empty result and
		// control maps; the second listing shows the entries after this call.
		service.onWorklistItemCompleted(identifiers.get(0), new HashMap<String, Object>(),
				new HashMap<String, String>(), user, 1, "Approved");
		printItems(service, user);
	}

	private static void printItems(WorkListServiceImpl service, PrincipalReference user) throws Exception {
		List<WorkListEntry> entries = service.getAllEntriesForUser(user.getId());
		System.out.println("Items of " + user.getName() + ": " + entries.size());
		for (WorkListEntry entry : entries)
			System.out.println("  " + entry.getIdentifier() + " " + entry.getName() + " (" + entry.getCredential()
					+ ")");
	}
}
