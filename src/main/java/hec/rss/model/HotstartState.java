/*
 * A tree of saved states for a hot start: each node names an object and its class and holds its
 * children's states. A lookup searches only the direct children.
 */
package hec.rss.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Saved compute state for a hot start: a named state of one object and the states of its
 * children, found by name and class name.
 */
public class HotstartState implements Serializable {

	protected String					_name;
	protected String					_className;
	protected List<HotstartState>		_childStates	= new ArrayList<HotstartState>();

	public HotstartState() {
	}

	public HotstartState(String name, String className) {
		_name = name;
		_className = className;
	}

	/**
	 * Returns the child state of the name and class name, or null.
	 */
	public HotstartState getChildState(String name, String className) {
		for (HotstartState hs : _childStates) {
			// Both name and class name must match, a child with a null name or class name never
			// matches, and the first match wins among duplicates.
			if (hs._name != null && hs._name.equals(name) && hs._className != null && hs._className.equals(className))
				return hs;
		}
		return null;
	}

	public void addChildState(HotstartState state) {
		_childStates.add(state);
	}
}
