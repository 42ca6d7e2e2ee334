/*
 * Element type "Reach"; it ensures that the three reach flow series proxies exist.
 */
package hec.rss.model;

/**
 * A routing reach.
 */
public class ReachElement extends Element {

	public ReachElement() {
	}

	@Override
	public String getElementType() {
		return "Reach";
	}

	/**
	 * Adds the proxies of the regulated, unregulated and cumulative local flows of the reach.
	 */
	@Override
	public void updateTSProxyList() {
		// Adds only the missing proxies, so calling this again does not duplicate any of them.
		for (int id : new int[] { RssModelVariableConstants.VID_REACH_FLOW_REG, RssModelVariableConstants.VID_REACH_FLOW_UNREG, RssModelVariableConstants.VID_REACH_FLOW_CUMLOC }) {
			if (getTSRecordProxy(id) == null)
				addTSRecordProxy(id);
		}
	}
}
