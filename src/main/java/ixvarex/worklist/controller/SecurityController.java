/*
 * Supplies a default user name and password, and decides whether the login page is skipped.
 */
package ixvarex.worklist.controller;

public interface SecurityController {
	public String getDefaultUser();
	
	public String getDefaultPassword();
	
	public boolean skipLoginPage();
	
}
