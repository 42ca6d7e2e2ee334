package hec.rss.model;

import hec.model.RunTimeStep;
import hec.model.SeasonalRecord;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * A storage zone of an operation set: its top elevation over the year (a seasonal record),
 * and its rules (rule references and conditional blocks of them) in priority order.
 */
public class StorageZone extends RssObject implements ZoneObjectParent {

	SeasonalRecord				_seasonalRecord;
	IndependentVariable			_independentVariable	= new IndependentVariable();
	Vector						_ruleRefVec				= new Vector();
	transient OpSet				_opSet;

	public StorageZone() {
	}

	@Override
	public ReservoirOp getReservoirOp() {
		return _opSet == null ? null : _opSet.getReservoirOp();
	}

	public void setOpSet(OpSet opSet) {
		_opSet = opSet;
	}

	public SeasonalRecord getSeasonalRecord() {
		return _seasonalRecord;
	}

	public void setSeasonalRecord(SeasonalRecord record) {
		_seasonalRecord = record;
	}

	public void addRuleRef(OpRuleRef ref) {
		_ruleRefVec.addElement(ref);
	}

	/**
	 * Returns the top elevation of the zone at the step.
	 */
	public double getElevation(RunTimeStep step) {
		return _seasonalRecord == null ? -Float.MAX_VALUE : _seasonalRecord.interpolate(step);
	}

	/**
	 * Returns the top elevation at the step; the arguments of a function-of zone are not used
	 * by a seasonal zone.
	 */
	public double getElevation(RunTimeStep step, Hashtable modifiedArgs) {
		return getElevation(step);
	}

	/**
	 * Returns the first elevation of the seasonal record.
	 */
	public double getFirstElevation() {
		return _seasonalRecord == null || _seasonalRecord.size() == 0 ? -Float.MAX_VALUE : _seasonalRecord.getValue(0);
	}

	/**
	 * Resolves the rule references of the zone for a compute.
	 */
	public boolean initializeCompute() {
		ReservoirOp op = getReservoirOp();
		for (int i = 0; i < _ruleRefVec.size(); i++) {
			Object o = _ruleRefVec.elementAt(i);
			if (o instanceof OpRuleRef)
				((OpRuleRef) o).setReservoirOp(op);
			else if (o instanceof ConditionalBlockRef)
				((ConditionalBlockRef) o).setParent(this);
		}
		return true;
	}

	/**
	 * Returns the zone's rule references and conditional blocks.
	 */
	public Vector getRuleRefVector() {
		return _ruleRefVec;
	}

	/**
	 * Adds the rules referred to by the zone, also inside conditional blocks, to the list.
	 */
	public void getRules(List rules) {
		for (int i = 0; i < _ruleRefVec.size(); i++) {
			Object o = _ruleRefVec.elementAt(i);
			List refs = o instanceof ZoneObject ? ((ZoneObject) o).getRuleRefs() : java.util.Collections.singletonList(o);
			for (int j = 0; j < refs.size(); j++) {
				if (!(refs.get(j) instanceof OpRuleRef))
					continue;
				((OpRuleRef) refs.get(j)).setReservoirOp(getReservoirOp());
				OpRule rule = ((OpRuleRef) refs.get(j)).getRule();
				if (rule != null && !rules.contains(rule))
					rules.add(rule);
			}
		}
	}

	/**
	 * Removes the references to rules of the controller (all its rules for a negative index).
	 */
	public void removeAllRuleRef(int controllerIndex, int ruleIndex) {
		for (int i = _ruleRefVec.size() - 1; i >= 0; i--) {
			Object o = _ruleRefVec.elementAt(i);
			if (o instanceof OpRuleRef) {
				OpRuleRef ref = (OpRuleRef) o;
				if (ref.getControllerIndex() == controllerIndex && (ruleIndex < 0 || ref.getRuleIndex() == ruleIndex))
					_ruleRefVec.removeElementAt(i);
			} else if (o instanceof ZoneObject) {
				((ZoneObject) o).removeRuleRef(controllerIndex, ruleIndex);
			}
		}
	}

	public void removeRule(SystemHydropowerOpRule rule) {
		OpController c = rule.getController();
		if (c != null)
			removeAllRuleRef(c.getIndex(), rule.getIndex());
	}
}
