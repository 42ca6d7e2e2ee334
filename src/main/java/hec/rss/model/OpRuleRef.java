/*
 * Points from a zone to a rule by indices rather than by object, so the reference survives saving
 * and reloading. The rule is looked up again on each getRule through the reservoir operation,
 * which must be set after loading since it is transient.
 */
package hec.rss.model;

import hec.lang.NamedType;
import hec.rss.model.reports.AltInputReportInfc;
import hec.rss.model.reports.ReportWriter;
import java.util.List;

/**
 * A reference from a zone to a rule of a controller, by the controller's and the rule's index.
 */
public class OpRuleRef extends NamedType implements AltInputReportInfc {

	/**
	 * MIN_VALUE marks an unset index; a lookup with it finds no controller or rule in the usual
	 * case.
	 */
	int						_controllerIndex	= Integer.MIN_VALUE;
	int						_ruleIndex			= Integer.MIN_VALUE;
	transient ReservoirOp	_reservoirOp;

	public OpRuleRef() {
	}

	public OpRuleRef(ReservoirOp reservoirOp, int controllerIndex, int ruleIndex) {
		_reservoirOp = reservoirOp;
		_controllerIndex = controllerIndex;
		_ruleIndex = ruleIndex;
	}

	public int getControllerIndex() {
		return _controllerIndex;
	}

	public int getRuleIndex() {
		return _ruleIndex;
	}

	void setReservoirOp(ReservoirOp reservoirOp) {
		_reservoirOp = reservoirOp;
	}

	/**
	 * Returns the rule referred to, or null.
	 */
	public OpRule getRule() {
		// Without a reservoir operation, or when either index no longer matches a controller or
		// rule, the result is null.
		if (_reservoirOp == null)
			return null;
		OpController c = _reservoirOp.getController(_controllerIndex);
		return c == null ? null : c.getRule(_ruleIndex);
	}

	@Override
	public void outputReport(ReportWriter writer, org.jdom.Element parent) {
		parent.setAttribute("Name", String.valueOf(getName()));
		OpRule rule = getRule();
		if (rule != null)
			parent.setAttribute("Rule", String.valueOf(rule.getName()));
	}
}
