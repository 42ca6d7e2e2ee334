/*
 * Groups the per-reservoir rules of a system hydropower rule and gathers data across them: the
 * record proxies of one variable and the distinct reservoirs involved. Both gatherers add to a
 * caller's collection and return it, creating one when given null.
 */
package hec.rss.model;

import hec.model.TSRecordProxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * A hydropower rule of a reservoir system: the reservoir rules (SystemHydropowerOpRule) that
 * share its power requirement.
 */
public class SystemHydropowerRule extends OpRule {

	/**
	 * Transient, so the list is not part of serialized state.
	 */
	transient List<SystemHydropowerOpRule> _reservoirRules = new ArrayList<SystemHydropowerOpRule>();

	public SystemHydropowerRule() {
	}

	public SystemHydropowerRule(String name) {
		super(name);
	}

	/**
	 * Adds the proxies of the variable of the reservoir rules to the vector and returns it.
	 */
	public Vector getTSRecordProxyVecResVar(Vector v, int varId) {
		if (v == null)
			v = new Vector();
		for (SystemHydropowerOpRule rule : _reservoirRules) {
			// Rules with no proxy for the variable are skipped; proxies are not checked for
			// duplicates.
			TSRecordProxy p = rule.getTSRecordProxy(rule.getTSProxyName(), varId);
			if (p != null)
				v.addElement(p);
		}
		return v;
	}

	/**
	 * Adds the reservoirs of the reservoir rules to the list (a new one for null) and returns it.
	 */
	public List getReservoirs(List list) {
		if (list == null)
			list = new ArrayList();
		for (SystemHydropowerOpRule rule : _reservoirRules) {
			ReservoirElement re = rule.getReservoirElement();
			// Skips a reservoir shared by several rules once it is listed, and rules with no
			// reservoir add nothing.
			if (re != null && !list.contains(re))
				list.add(re);
		}
		return list;
	}
}
