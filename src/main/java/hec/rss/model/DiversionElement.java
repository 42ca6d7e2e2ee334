/*
 * A diversion element of the network. The diverted flow is controlled by another element's
 * function, and disconnectDownstream detaches this element's outflow node from the element it
 * feeds and moves the node on the map.
 */
package hec.rss.model;

/**
 * A diversion.
 */
public class DiversionElement extends Element {

	long				_diversionProjectId	= Long.MIN_VALUE;
	Element				_controlElement;

	public DiversionElement() {
	}

	@Override
	public String getElementType() {
		return "Diversion";
	}

	public long getDiversionProjectId() {
		return _diversionProjectId;
	}

	/**
	 * Returns the function of the element that controls the diverted flow, or null.
	 */
	public Function getControlElement() {
		return _controlElement == null ? null : _controlElement.getFunction();
	}

	/**
	 * Takes the downstream node off the element it feeds and moves it by the offsets east and north.
	 */
	public void disconnectDownstream(double de, double dn) {
		RssNode node = getDownstreamNode();
		// With no outflow node there is nothing to detach, and the element is not marked modified.
		if (node == null)
			return;
		if (node._downstreamElement != null)
			node._downstreamElement.removeNode(node);
		// The node's link is cleared even when it was already null. The location moves by de east
		// and dn north, so 10 and -5 move the node 10 east and 5 south.
		node._downstreamElement = null;
		if (node._location != null) {
			node._location.e += de;
			node._location.n += dn;
		}
		setModified(true);
	}
}
