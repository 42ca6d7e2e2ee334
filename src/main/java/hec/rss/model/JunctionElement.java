/*
 * A junction element that owns its local flow list and vertical datum settings and registers the
 * three junction flow proxies. hasConnectedElements tells whether any node links it to another
 * element.
 */
package hec.rss.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A junction of the network.
 */
public class JunctionElement extends Element {

	/**
	 * Long.MIN_VALUE marks no computation point.
	 */
	long				_computationPointId	= Long.MIN_VALUE;
	List<String[]>		_localFlowVec		= new ArrayList<String[]>();
	VerticalDatumSettings	_verticalDatumSettings	= new VerticalDatumSettings();

	public JunctionElement() {
	}

	@Override
	public String getElementType() {
		return "Junction";
	}

	/**
	 * Adds the proxies of the regulated, unregulated and cumulative local flows of the junction.
	 */
	@Override
	public void updateTSProxyList() {
		// Adds only the proxies that are missing, so repeated calls create no duplicates.
		for (int id : new int[] { RssModelVariableConstants.VID_JUNC_FLOW_REG, RssModelVariableConstants.VID_JUNC_FLOW_UNREG, RssModelVariableConstants.VID_JUNC_FLOW_CUMLOC }) {
			if (getTSRecordProxy(id) == null)
				addTSRecordProxy(id);
		}
	}

	public VerticalDatumSettings getVerticalDatumSettings() {
		return _verticalDatumSettings;
	}

	public long getComputationPointId() {
		return _computationPointId;
	}

	/**
	 * Returns the local flows of the junction (name and record of each).
	 */
	public List<String[]> getLocalFlowVector() {
		return _localFlowVec;
	}

	public boolean hasConnectedElements() {
		for (int i = 0; i < getNodeCount(); i++) {
			RssNode n = getNode(i);
			// A node that links only back to this junction, or to nothing, does not count; &&
			// binds tighter than ||.
			if (n != null && (n.getUpstreamElement() != null && n.getUpstreamElement() != this
					|| n.getDownstreamElement() != null && n.getDownstreamElement() != this))
				return true;
		}
		return false;
	}
}
