/*
 * Gives a network object a name through NamedType; the display name is that name unless a subclass
 * returns another.
 */
package hec.rss.model;

import hec.lang.NamedType;

/**
 * A named object of the reservoir network.
 */
public abstract class RssObject extends NamedType {

	public RssObject() {
	}

	public RssObject(String name) {
		super(name);
	}

	/**
	 * Returns the name shown to the user.
	 */
	public String getDisplayName() {
		return getName();
	}
}
