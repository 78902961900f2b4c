package ixvarex.worklist.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ixvarex.worklist.failure.WorkListException;

/**
 * A class representing the data model of a work item defined by the administrator.
 *
 */
public class WorkListEntryType implements Serializable {
	
	private static final long serialVersionUID = -5004202876653476474L;
	private String identifier;
	private String name;
	private String description;
	private boolean canComplete;
	private boolean canStartProcess;
	private String groupName;
	private String groupID;
	private byte[] image;
	private String label;
	private List<ParameterDeclaration> parameters;
	private List<String> escalationIDs;
	private ExternalHTTPType extHttp;
	private PredefinedSimpleFormular simpleFormular;
	private ResourceFormular resourceFormular;

	/**
	 * A constructor class for the WorkListEntryType class.
	 * @param name - a String descriptive parameter which must be unique.
	 * @param description - a String additional description of the entry type.
	 * @param id - a String identifier which must be unique for the class instance.
	 * @param canComplete - a boolean specifying whether the processing of this
	 * type of entries requires further user input. 
	 * @param canStartProcess - a boolean specifying whether there is an association 
	 * with an external activity provider.
	 * @param activation - an ActivationType specifying how a formular associated with
	 * this entry type is presented.
	 * @param label - a label to assist the entry activation.
	 * @throws WorkListException - when activation type is null.
	 */
	public WorkListEntryType(String name, String description, String id, 
			boolean canComplete, boolean canStartProcess, 
			ActivationType activation, String label) 
					throws WorkListException {
		// Checked before any field is set, so a rejected call builds no partial object.
		if (activation == null) 
			throw new WorkListException("Activation type can not be null", false);
		
		this.name = name;
		this.description = description;
		this.identifier = id;
		// Only an ExternalHTTPType, PredefinedSimpleFormular or ResourceFormular is kept. Any
		// other non-null ActivationType passes the check above yet leaves getActivationType
		// returning null.
		setActivationType(activation);
		this.canComplete = canComplete;
		this.canStartProcess = canStartProcess;
		this.label = label;
		// The lists start empty only here. The blank constructor leaves them null, so
		// addParameter, addEscalationRuleID and getAsMap throw until setters supply lists.
		this.parameters = new ArrayList<ParameterDeclaration>();
		this.escalationIDs = new ArrayList<String>();
	}
	
	/**
	 * A default, blank constructor.
	 */
	public WorkListEntryType() {
		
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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getLabel() {
		return label;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	/**
	 * A new map is built on every call. A later declaration with the same name replaces an earlier
	 * one.
	 */
	public Map<String, ParameterDeclaration> getAsMap() {
		Map<String, ParameterDeclaration> result = new HashMap<String, ParameterDeclaration>();
		for (ParameterDeclaration decl : parameters)
			result.put(decl.getName(), decl);
		return result;
	}
		
	public List<ParameterDeclaration> getParameters() {
		return parameters;
	}

	public List<String> getEscalationIDs() {
		return escalationIDs;
	}

	public void addParameter(ParameterDeclaration parameter) {
		this.parameters.add(parameter);
	}
	
	public void addEscalationRuleID(String escalationID) {
		this.escalationIDs.add(escalationID);
	}

	public void setParameters(List<ParameterDeclaration> parameters) {
		this.parameters = parameters;
	}

	public void setEscalationIDs(List<String> escalationIDs) {
		this.escalationIDs = escalationIDs;
	}

	/**
	 * The order is extHttp, then simpleFormular, then resourceFormular. It decides the result only
	 * when the separate setters have left more than one of them set.
	 */
	public ActivationType getActivationType() {
		if (extHttp != null)
			return extHttp;
		else if (simpleFormular != null)
			return simpleFormular;
		else if (resourceFormular != null)
			return resourceFormular;
		else 
			return null;
	}

	public void setActivationType(ActivationType activationType) {
		// Clearing all three first keeps at most one set. Without it, switching from HTTP to a
		// resource formular would still return the HTTP type, because extHttp is checked first.
		extHttp = null;
		simpleFormular = null;
		resourceFormular = null;
		if (activationType instanceof ExternalHTTPType)
			this.extHttp = (ExternalHTTPType) activationType;
		else if (activationType instanceof PredefinedSimpleFormular)
			this.simpleFormular = (PredefinedSimpleFormular) activationType;
		else if (activationType instanceof ResourceFormular)
			this.resourceFormular = (ResourceFormular) activationType;
	
	}

	public String getIdentifier() {
		return identifier;
	}

	public boolean getCanComplete() {
		return canComplete;
	}

	public void setCanComplete(boolean canComplete) {
		this.canComplete = canComplete;
	}

	public boolean isCanStartProcess() {
		return canStartProcess;
	}

	public void setCanStartProcess(boolean canStartProcess) {
		this.canStartProcess = canStartProcess;
	}

	public ExternalHTTPType getExtHttp() {
		return extHttp;
	}

	/**
	 * Unlike setActivationType, this setter and the two below do not clear the other activation
	 * fields, so several can be set at once.
	 */
	public void setExtHttp(ExternalHTTPType extHttp) {
		this.extHttp = extHttp;
	}

	public PredefinedSimpleFormular getSimpleFormular() {
		return simpleFormular;
	}

	public void setSimpleFormular(PredefinedSimpleFormular simpleFormular) {
		this.simpleFormular = simpleFormular;
	}

	public ResourceFormular getResourceFormular() {
		return resourceFormular;
	}

	public void setResourceFormular(ResourceFormular resourceFormular) {
		this.resourceFormular = resourceFormular;
	}

	public String getGroupName() {
		return groupName;
	}
	
	public void setGroupName(String group) {
		this.groupName = group;
	}

	/**
	 * The array is returned as held, so changes made by a caller alter this entry type's image.
	 */
	public byte[] getImage() {
		return image;
	}

	public void setImage(byte[] image) {
		this.image = image;
	}

	public String getGroupID() {
		return groupID;
	}

	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}
	
}
