/*
 * Carries an AbstractType alongside the label and name that KeyValuePair holds, so callers can
 * tell entries apart by type.
 */
package hec.rss.plugins.opsupport.client;

import hec.rss.plugins.opsupport.model.AbstractType;

import rma.util.KeyValuePair;

public class ActionOrScript extends KeyValuePair {

	AbstractType type;

	public ActionOrScript(AbstractType type, String label, String name)
	{
		super(label, name);
		this.type = type;
	}

	public AbstractType getType()
	{
		return type;
	}

}
