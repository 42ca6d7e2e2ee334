/*
 * Extends ConditionalBlock with a list of state variable names, which it reports into a caller's
 * list without duplicates.
 */
package hec.rss.model;

import hec.model.ConditionalBlock;
import java.util.List;

/**
 * A conditional block of reservoir rules, whose conditions may read state variables.
 */
public class RssConditionalBlock extends ConditionalBlock {

	java.util.Vector _stateVariableNames = new java.util.Vector();

	public RssConditionalBlock() {
	}

	public RssConditionalBlock(String name, String description) {
		_name = name;
		_description = description;
	}

	/**
	 * Adds the names of the state variables the conditions read to the list.
	 */
	public void getReferencedStateVariables(List list) {
		// Names already in the list, whether from this block or another, are not added again;
		// contains compares with equals.
		for (Object name : _stateVariableNames) {
			if (!list.contains(name))
				list.add(name);
		}
	}
}
