/*
 * Links a node to its neighbouring elements and decides which of its time series count as input.
 * The system is taken from the node itself, or else from its upstream or downstream element. The
 * display name, which is also the proxy name, is built from those neighbours. When input is
 * collected, only the flow of a node with no upstream element and variable 4 are offered.
 */
package hec.rss.model;

import hec.map.WorldPt;
import hec.model.StreamElement;
import hec.model.TSRecordProxy;
import java.util.Vector;

/**
 * A node that joins an upstream and a downstream element; the flow at the node is its
 * variable 0. A node may sit on a stream at a station.
 */
public class RssNode extends RssTSLocationObject {

	transient RssSystem		_system;
	transient Element		_upstreamElement;
	transient Element		_downstreamElement;
	boolean					_active		= true;
	WorldPt					_location;
	double					_streamStation;
	double					_streamCoord;
	transient StreamElement	_stream;
	/**
	 * Indexed by variable id; ids outside the array read as factor 1.
	 */
	double[]				_tsFactors	= new double[0];

	public RssNode() {
	}

	@Override
	public RssSystem getSystem() {
		if (_system != null)
			return _system;
		if (_upstreamElement != null)
			return _upstreamElement.getSystem();
		return _downstreamElement == null ? null : _downstreamElement.getSystem();
	}

	public Element getUpstreamElement() {
		return _upstreamElement;
	}

	public Element getDownstreamElement() {
		return _downstreamElement;
	}

	public boolean isActive() {
		return _active;
	}

	public WorldPt getLocation() {
		return _location;
	}

	public StreamElement getStream() {
		return _stream;
	}

	public double getStreamStation() {
		return _streamStation;
	}

	public double getStreamCoord() {
		return _streamCoord;
	}

	/**
	 * Returns the factor on the time series of the variable, 1 when none is set.
	 */
	public double getTSFactor(int varId) {
		// Example: with the empty array of a new node, every id gives 1.0.
		if (varId < 0 || varId >= _tsFactors.length)
			return 1.0;
		return _tsFactors[varId];
	}

	/**
	 * Adds the proxy of the flow through the node.
	 */
	@Override
	public void updateTSProxyList() {
		// Adds only the flow proxy, and only when it is missing, so repeated calls add nothing.
		if (getTSRecordProxy(0) == null)
			addTSRecordProxy(0);
	}

	/**
	 * Adds the proxies of this node to the vector; for the input data (type 1) only those of the
	 * records the alternative gives: the flow into an open node and a local flow.
	 */
	@Override
	public Vector getActiveTSProxies(Vector v, int type) {
		if (type != 1)
			return super.getActiveTSProxies(v, type);
		if (v == null)
			v = new Vector();
		for (int i = 0; i < tsProxyList.size(); i++) {
			TSRecordProxy proxy = (TSRecordProxy) tsProxyList.elementAt(i);
			if (proxy != null && !v.contains(proxy)
					&& (proxy.getVariableId() == 0 && _upstreamElement == null || proxy.getVariableId() == 4))
				v.addElement(proxy);
		}
		return v;
	}

	@Override
	public String getTSProxyName() {
		return getDisplayName();
	}

	/**
	 * The name of the upstream element; a second outflow of it (as a junction's into a
	 * diversion) adds the name of the element it flows into.
	 */
	@Override
	public String getDisplayName() {
		// A node that is not its upstream element's downstream node is a second outflow, so both
		// names are joined with '-'.
		if (_upstreamElement != null && _downstreamElement != null && _upstreamElement.getDownstreamNode() != this)
			return _upstreamElement.getDisplayName() + "-" + _downstreamElement.getDisplayName();
		if (_upstreamElement != null)
			return _upstreamElement.getDisplayName();
		// An unnamed node falls back to its key string in the system.
		if (getName() == null && getSystem() != null)
			return getSystem().getKeyStringForObject(this);
		return getName();
	}
}
