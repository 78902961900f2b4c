/*
 * Stand-in for the emds platform's configuration error.
 */
package emds.epi.decl.exceptions;

public class ConfigurationException extends Exception {

	private static final long serialVersionUID = 1L;

	public ConfigurationException(String message) {
		super(message);
	}

}
