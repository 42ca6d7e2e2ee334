/*
 * A rule tied to one network node by index; the index stays -1 while no node is chosen.
 */
package hec.rss.model;

/**
 * A rule with a minimum or maximum flow at a node of the network.
 */
public class FlowLimitOpRule extends OpRule {

	int _rssNodeIndex = -1;

	public FlowLimitOpRule() {
	}

	public FlowLimitOpRule(String name) {
		super(name);
	}

	/**
	 * Returns the index of the node the flow is limited at, -1 for none.
	 */
	public int getRssNodeIndex() {
		return _rssNodeIndex;
	}
}
