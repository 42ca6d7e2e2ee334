/*
 * Passes the branch type to Conditional unchanged and adds no behavior.
 */
package hec.rss.model;

import hec.model.Conditional;

/**
 * A branch (if, else if, else) of a conditional block of reservoir rules.
 */
public class RssConditional extends Conditional {

	public RssConditional(int type) {
		super(type);
	}
}
