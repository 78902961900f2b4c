package ixvarex.worklist.model;

import java.io.Serializable;

/**
 * A basic class of an escalation rule, which simply specifies a delay after which 
 * an escalation process (external workflow) is to be notified.
 *
 */
public abstract class EscalationRule implements Serializable {
	
	private static final long serialVersionUID = -7265382435916362568L;
	private int expirationTime;
	private TimeUnit unit;
	private String identifier;
	
	/**
	 * A constructor class for the EscalationRule class.
	 * @param id - the String identifier of the escalation
	 * rule.
	 * @param expirationTime - the time after which the rule 
	 * results in escalation.
	 * @param unit - the time unit in which the expirationTime variable
	 * is expressed.
	 * @throws Exception - if expirationTime is set to a negative or 
	 * zero value.
	 */
	public EscalationRule(String id, int expirationTime, TimeUnit unit)
			throws Exception {
		// Zero is rejected as well as negatives. The blank constructor and setExpirationTime skip
		// this check, so a rule can still hold 0 or a negative time.
		if (expirationTime < 1)
			throw new Exception("Time negative");
		this.expirationTime = expirationTime;
		this.unit = unit;
		this.identifier = id;
	}
	
	/**
	 * An exact copy constructor.
	 * @param rule - the pre-existing rule instance.
	 */
	public EscalationRule(EscalationRule rule) {
		// Only an int, an enum and a String are copied, so the copy shares no mutable state with
		// the source rule.
		this.identifier = rule.getIdentifier();
		this.expirationTime = rule.getExpirationTime();
		this.unit = rule.getUnit();
	}
	
	/**
	 * A default, blank constructor.
	 */
	public EscalationRule() {
		
	}

	
	public int getExpirationTime() {
		return expirationTime;
	}

	public void setExpirationTime(int expirationTime) {
		this.expirationTime = expirationTime;
	}

	public TimeUnit getUnit() {
		return unit;
	}

	public void setUnit(TimeUnit unit) {
		this.unit = unit;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}
	
	
	
}
