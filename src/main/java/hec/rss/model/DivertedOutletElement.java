/*
 * An outlet element that takes water out of the reservoir into a diversion. It carries the
 * diversion project id, the reach the water runs through, a composite release table and the map
 * line it is drawn along.
 */
package hec.rss.model;

import hec.map.WorldLine;
import hec.model.PairedValuesExt;

/**
 * An outlet that diverts out of the reservoir, through a reach to its tail node.
 */
public class DivertedOutletElement extends Element {

	long				_diversionProjectId	= Long.MIN_VALUE;
	Element				_reachElement;
	PairedValuesExt		_compositeRelease;
	/**
	 * Created together with the element, so getLine returns a line even before one is drawn.
	 */
	WorldLine			_line				= new WorldLine();

	public DivertedOutletElement() {
	}

	public long getDiversionProjectId() {
		return _diversionProjectId;
	}

	public Element getReachElement() {
		return _reachElement;
	}

	/**
	 * Returns the downstream node of the diversion reach, else this outlet's own.
	 */
	public RssNode getTailNode() {
		// Without a reach, the diverted water leaves at this outlet's own outflow node.
		return _reachElement != null ? _reachElement.getDownstreamNode() : getDownstreamNode();
	}

	public PairedValuesExt getCompositeRelease() {
		return _compositeRelease;
	}

	/**
	 * Returns the line the outlet is drawn along on the map.
	 */
	public WorldLine getLine() {
		return _line;
	}
}
