package ixvarex.worklist.model;

/**
 * A configuration class used as a member of objects from the WorkListEntryType
 * class.
 * When a formular belonging to the entry type specified as a ResourceFormular
 * object is called, the system presents a dedicated formular provided by the
 * application interface layer.
 *
 */
public class ResourceFormular implements ActivationType {

	private static final long serialVersionUID = -6550018256701278687L;
	
	/**
	 * The four Strings are not validated. The blank constructor and the setters may leave any of
	 * them null.
	 */
	private String modelType;
	private String resourceBundle;
	private String rootResource;
	private String finishResource;
	

	/**
	 * A default, blank constructor.
	 */
	public ResourceFormular() {
		
	}
	
	/**
	 * The constructor for the ResourceFormular class. 
	 * @param modelType - the model type.
	 * @param resourceBundle - a String representation of the JSF specified
	 * resource bundle.
	 * @param rootResource - a String specifying the first formular to be presented.
	 * @param finishResource - a String specifying the finishing formular.
	 */
	public ResourceFormular(String modelType, String resourceBundle,
			String rootResource, String finishResource) {
		this.modelType = modelType;
		this.resourceBundle = resourceBundle;
		this.rootResource = rootResource;
		this.finishResource = finishResource;
	}

	
	public String getModelType() {
		return modelType;
	}

	public void setModelType(String modelType) {
		this.modelType = modelType;
	}

	public String getResourceBundle() {
		return resourceBundle;
	}

	public void setResourceBundle(String resourceBundle) {
		this.resourceBundle = resourceBundle;
	}

	public String getRootResource() {
		return rootResource;
	}

	public void setRootResource(String rootResource) {
		this.rootResource = rootResource;
	}

	public String getFinishResource() {
		return finishResource;
	}

	public void setFinishResource(String finishResource) {
		this.finishResource = finishResource;
	}



	@Override
	public String getActivationType() {
		// The result is constant whatever the field values are, so even a blank ResourceFormular
		// reports ACTIVATION_RESOURCE.
		return ActivationType.ACTIVATION_RESOURCE;
	}
}
