/*
 * Links one reservoir's share of a system hydropower rule back to the system rule by index and
 * lists the reservoirs taking part.
 */
package hec.rss.model;

/**
 * A reservoir's part of a system hydropower rule: the index of the system rule and the
 * reservoirs that share it.
 */
public class SystemHydropowerOpRule extends OpRule {

	/**
	 * Integer.MIN_VALUE until set, a value no list index can take.
	 */
	int		_parentRuleIndex		= Integer.MIN_VALUE;
	int[]	_reservoirIndexArray	= new int[0];

	public SystemHydropowerOpRule() {
	}

	public SystemHydropowerOpRule(String name) {
		super(name);
	}

	public int getParentRuleIndex() {
		return _parentRuleIndex;
	}

	public int[] getReservoirIndexArray() {
		return _reservoirIndexArray;
	}
}
