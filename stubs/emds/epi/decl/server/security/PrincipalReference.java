/*
 * Stand-in for the emds platform's reference to a signed-in user.
 */
package emds.epi.decl.server.security;

import java.io.Serializable;

public class PrincipalReference implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;

	public PrincipalReference(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

}
