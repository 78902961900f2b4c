/*
 * Stand-in for the emds platform's service marker: the platform can't be had,
 * so this only lets the worklist's service interfaces compile and run.
 */
package emds.epi.decl.server.baseservices;

public interface Service {

}
