/*
 * Ties one reservoir's tandem rule to its system rule by index, which stays Integer.MIN_VALUE
 * until set.
 */
package hec.rss.model;

/**
 * A reservoir's part of a tandem system rule, by the index of the system rule.
 */
public class TandemSysOpRule extends OpRule {

	int _parentIndex = Integer.MIN_VALUE;

	public TandemSysOpRule() {
	}

	public TandemSysOpRule(String name) {
		super(name);
	}

	public int getParentIndex() {
		return _parentIndex;
	}
}
