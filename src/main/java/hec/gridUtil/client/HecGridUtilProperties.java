/*
 * Names the settings file, GridUtil.properties, that the base properties class works on; the class
 * keeps no state of its own.
 */
package hec.gridUtil.client;

import hec.properties.HECProperties;

/**
 * The grid tool's settings, kept in GridUtil.properties in the user's home directory; the
 * program loads this class by name.
 */
public class HecGridUtilProperties extends HECProperties
{
	public HecGridUtilProperties()
	{
		super("GridUtil.properties");
	}
}
