/*
 * Works out how much one reservoir may release so that a downstream location meets its target. The
 * parent system rule for the location is found by index, its seasonal target is read for the step,
 * and the flow at the location that the reservoir does not make is subtracted from it. Rules join
 * the active list through addActiveRule, and the location id selects both the matching rules and
 * the node.
 */
package hec.rss.model;

import hec.model.RunTimeStep;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The downstream operation at one location of a system: the system downstream rules that
 * control it and the reservoir rules active for it in the current step. The flow limit a
 * reservoir rule gets is the target at the location less the flow there that the reservoir's
 * release does not make.
 */
public class DownstreamOp {

	private final RssSystem						_system;
	private final int							_locationId;
	private final List<DownstreamCntrlOpRule>	_activeRules	= new ArrayList<DownstreamCntrlOpRule>();

	public DownstreamOp(RssSystem system, int locationId) {
		_system = system;
		_locationId = locationId;
	}

	/**
	 * Returns the system downstream rule of the index controlling this location, or null.
	 */
	public DownstreamOpRule getDownstreamOpRule(int index) {
		// Scans every system rule, and both the index and the control location must match, so
		// rules with the same index at other locations are skipped.
		List rules = _system.getSystemRules();
		for (int i = 0; i < rules.size(); i++) {
			Object o = rules.get(i);
			if (o instanceof DownstreamOpRule) {
				DownstreamOpRule rule = (DownstreamOpRule) o;
				if (rule.getIndex() == index && rule.getDownstreamControlLocationID() == _locationId)
					return rule;
			}
		}
		return null;
	}

	public void addActiveRule(DownstreamCntrlOpRule rule) {
		// A rule that is already in the list is skipped, however often it is activated.
		if (!_activeRules.contains(rule))
			_activeRules.add(rule);
	}

	/**
	 * Returns the release limit of the rule's reservoir for the step, or null when the parent
	 * rule has no target or the location has no flow series.
	 */
	public OpValue computeFlowLimit(DownstreamCntrlOpRule rule, RunTimeStep step) {
		DownstreamOpRule parent = getDownstreamOpRule(rule._parentRuleIndex);
		RssNode node = _system.getNode(_locationId);
		// Any missing piece gives no limit at all rather than a zero limit.
		if (parent == null || parent.getSeasonalRecord() == null || node == null)
			return null;
		// Series 0 of the node is taken as the flow at the location.
		double[] flows = node.getTSArray(0);
		if (flows == null)
			return null;
		double target = parent.getSeasonalRecord().interpolate(step);
		// The reservoir's own release is the controller's current parameter value, or 0 when there
		// is no controller.
		double release = rule.getController() == null ? 0 : rule.getController().getCurrentParameterValue();
		OpValue limit = new OpValue();
		// Example: a target of 500 and a location flow of 700, of which 300 is this release, give
		// 500 - (700 - 300) = 100. When the other flow alone exceeds the target, the limit is
		// clamped to 0.
		limit.value = Math.max(0, target - (flows[step.step] - release));
		// The limit is tagged with the child rule's index, not the parent's.
		limit.ruleid = rule.getIndex();
		return limit;
	}
}
