/*
 * Network element with child elements, nodes paired with a parallel vector of directions (0 marks
 * an outflow), observed data, and a function that gives its behaviour. The system is found through
 * the parent chain when this element has none of its own, and the full name and pool elevation
 * likewise come from the parents. downStreamFrom searches outflow nodes breadth-first from a
 * reservoir. getModelVariables gathers the model variables behind the proxies of this element and
 * of its function.
 */
package hec.rss.model;

import hec.model.ModelVariable;
import hec.model.RunTimeStep;
import hec.model.TSRecordProxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * An element of the reservoir network; its behaviour is given by its function.
 * Nodes join it to the elements up and down stream; a direction of 0 marks an outflow node.
 */
public class Element extends RssTSLocationObject {

	/**
	 * Transient, so after deserialization it is null and getSystem falls back to the parent.
	 */
	transient RssSystem		_system;
	Function				_function;
	Element					_parent;
	Vector					_elemVector		= new Vector();
	/**
	 * _nodeVec and _nodeDirVec are parallel: the direction at index i belongs to the node at index
	 * i, so both must be changed together, as removeNode does.
	 */
	Vector					_nodeVec		= new Vector();
	Vector					_nodeDirVec		= new Vector();
	Vector					_obsDataVec		= new Vector();

	public Element() {
	}

	@Override
	public RssSystem getSystem() {
		// An element without its own system asks its parent, and so on up the chain.
		if (_system == null && _parent != null)
			return _parent.getSystem();
		return _system;
	}

	public void setSystem(RssSystem system) {
		_system = system;
	}

	public Function getFunction() {
		return _function;
	}

	public void setFunction(Function function) {
		_function = function;
		setModified(true);
	}

	/**
	 * Returns the name of the element kind, empty for a part of an element.
	 */
	public String getElementType() {
		return "";
	}

	public Element getParent() {
		return _parent;
	}

	/**
	 * Returns the outermost parent (this element when it has none).
	 */
	public Element getTopParent() {
		Element e = this;
		// The parent chain must end; a cycle in it would keep this loop from returning.
		while (e.getParent() != null)
			e = e.getParent();
		return e;
	}

	/**
	 * Returns the name prefixed with the names of the parents, as in "Dam-Outlet".
	 */
	public String getFullName() {
		if (_parent == null)
			return getName();
		// Example: an Outlet under Dam under Res gives Res-Dam-Outlet.
		return _parent.getFullName() + "-" + getName();
	}

	@Override
	public String getDisplayName() {
		return getFullName();
	}

	public Vector getElementVector() {
		return _elemVector;
	}

	public int getChildElementCount() {
		return _elemVector.size();
	}

	public Element getChildElementAt(int i) {
		return (Element) _elemVector.elementAt(i);
	}

	public Vector getNodeVector() {
		return _nodeVec;
	}

	public int getNodeCount() {
		return _nodeVec.size();
	}

	public RssNode getNode(int i) {
		return (RssNode) _nodeVec.elementAt(i);
	}

	public int getNodeDir(int i) {
		return ((Integer) _nodeDirVec.elementAt(i)).intValue();
	}

	public void removeNode(RssNode node) {
		int i = _nodeVec.indexOf(node);
		// A node that is not attached here is ignored, and the element is not marked modified.
		if (i < 0)
			return;
		// Both vectors lose the same index, which keeps the directions aligned with the nodes.
		_nodeVec.removeElementAt(i);
		_nodeDirVec.removeElementAt(i);
		setModified(true);
	}

	/**
	 * Returns the first outflow node, or null.
	 */
	public RssNode getDownstreamNode() {
		for (int i = 0; i < _nodeVec.size(); i++) {
			// Only the first outflow node is returned even when there are several;
			// getDownstreamNodes returns all of them.
			if (getNodeDir(i) == 0)
				return getNode(i);
		}
		return null;
	}

	/**
	 * Adds the outflow nodes to the list (a new one for null) and returns it.
	 */
	public List getDownstreamNodes(List list) {
		if (list == null)
			list = new ArrayList();
		for (int i = 0; i < _nodeVec.size(); i++) {
			if (getNodeDir(i) == 0)
				list.add(getNode(i));
		}
		return list;
	}

	/**
	 * Tells whether this element lies downstream of the reservoir, following the outflow nodes.
	 */
	public boolean downStreamFrom(ReservoirElement reservoir) {
		// Breadth-first search: open is a queue of elements to expand, and visited stops a loop in
		// the network from expanding any element twice.
		List visited = new ArrayList();
		List open = new ArrayList();
		open.add(reservoir);
		while (!open.isEmpty()) {
			Element e = (Element) open.remove(0);
			if (visited.contains(e))
				continue;
			visited.add(e);
			List nodes = e.getDownstreamNodes(null);
			for (int i = 0; i < nodes.size(); i++) {
				// An outflow node that feeds no element ends that path.
				Element down = ((RssNode) nodes.get(i)).getDownstreamElement();
				if (down == this)
					return true;
				if (down != null)
					open.add(down);
			}
		}
		return false;
	}

	/**
	 * Tells whether this element computes the flow at the node: an outflow node of its own.
	 */
	public boolean isNodeComputed(RssNode node) {
		int i = _nodeVec.indexOf(node);
		// A node this element holds as an inflow, or does not hold at all, gives false.
		return i >= 0 && getNodeDir(i) == 0;
	}

	/**
	 * Adds the proxies of this element to the vector; the element's own values are computed, so
	 * none for the input data (type 1).
	 */
	@Override
	public Vector getActiveTSProxies(Vector v, int type) {
		// Other types go to the base class; for type 1 the vector is returned unchanged, or a new
		// empty one when it is null.
		if (type != 1)
			return super.getActiveTSProxies(v, type);
		return v == null ? new Vector() : v;
	}

	public Vector getObsDataVector() {
		return _obsDataVec;
	}

	/**
	 * Returns the pool elevation of the reservoir this element belongs to at the start of the
	 * step, the last one computed.
	 */
	public double getEffectiveElev(RunTimeStep step) {
		Element top = getTopParent();
		// Outside a reservoir there is no pool, and -Float.MAX_VALUE is returned, which
		// AdjustableFlow and ControlStructure then look up like any elevation.
		if (top instanceof ReservoirElement)
			return ((ReservoirElement) top).getStorageFunction().getPreviousElevation(step);
		return -Float.MAX_VALUE;
	}

	/**
	 * Adds the model variables of the proxies of this element and its function to the vector.
	 */
	public void getModelVariables(Vector mv) {
		// The element's type-0 proxies come first, and then the function adds its own to the same
		// vector.
		Vector proxies = getActiveTSProxies(null, 0);
		if (_function != null)
			_function.getActiveTSProxies(proxies, 0);
		for (int i = 0; i < proxies.size(); i++) {
			ModelVariable var = RssModelVariableSet.getModelVariable(((TSRecordProxy) proxies.elementAt(i)).getVariableId());
			// Proxies without a known model variable are skipped, and each variable is added only
			// once.
			if (var != null && !mv.contains(var))
				mv.addElement(var);
		}
	}

	public String getKeyStringForObject(Object object) {
		// Needs a system on this element or on one of its parents; otherwise getSystem returns
		// null and this call throws NullPointerException.
		return getSystem().getKeyStringForObject(object);
	}

	/**
	 * Removes the child element.
	 */
	public void removeChild(Element child) {
		// Only a child that is actually removed marks the element modified, and the node vectors
		// are not touched.
		if (_elemVector.removeElement(child))
			setModified(true);
	}
}
