package ixvarex.worklist.model;

import java.io.Serializable;

/**
 * An enum type used by the EscalationRule class
 * in specifying the expiration time.
 * 
 *
 */
public enum TimeUnit implements Serializable {
	
	/**
	 * Only labels the unit of EscalationRule.expirationTime; no length in time is defined for any
	 * unit here.
	 */
	YEAR,
	MONTH,
	DAY,
	HOUR,
	MINUTE,
	SECOND;

}
