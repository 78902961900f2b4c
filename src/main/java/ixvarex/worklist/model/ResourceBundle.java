package ixvarex.worklist.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The formular resources an application installs, which a ResourceFormular
 * refers to by the bundle's identifier.
 *
 */
public class ResourceBundle implements Serializable {

	private static final long serialVersionUID = -1926262440384725573L;

	private String identifier;
	private Map<String, byte[]> resources = new HashMap<String, byte[]>();

	/**
	 * A default, blank constructor.
	 */
	public ResourceBundle() {
		
	}

	/**
	 * The constructor for the ResourceBundle class.
	 * @param identifier - the identifier of the bundle.
	 * @param resources - the resource contents by resource name.
	 */
	public ResourceBundle(String identifier, Map<String, byte[]> resources) {
		this.identifier = identifier;
		this.resources = resources;
	}


	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public Map<String, byte[]> getResources() {
		return resources;
	}

	public void setResources(Map<String, byte[]> resources) {
		this.resources = resources;
	}
}
