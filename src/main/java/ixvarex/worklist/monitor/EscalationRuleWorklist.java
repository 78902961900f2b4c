package ixvarex.worklist.monitor;

import ixvarex.worklist.model.EscalationRule;
import ixvarex.worklist.model.TimeUnit;

/**
 * An escalation rule as the administration service hands it out.
 *
 */
public class EscalationRuleWorklist extends EscalationRule {

	private static final long serialVersionUID = -3318530218440541771L;

	public EscalationRuleWorklist(String id, int expirationTime, TimeUnit unit) throws Exception {
		super(id, expirationTime, unit);
	}

	public EscalationRuleWorklist(EscalationRule rule) {
		super(rule);
	}
}
