/*
 * Stand-in for the emds platform's annotation that marks a service method
 * for export, naming its parameters.
 */
package emds.webservice.factory;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ExportServiceMethod {

	public String[] parameterNames();

}
