/*
 * Base for data from a record file; subclasses set _dssIdentifier, which getDSSIdentifer returns
 * as stored.
 */
package hec.gfx2d;

import hec.io.DSSIdentifier;

/**
 * Plot data that came from a record file.
 */
public abstract class SimpleDSSData extends G2dData
{
	protected DSSIdentifier _dssIdentifier;

	public DSSIdentifier getDSSIdentifer()
	{
		return _dssIdentifier;
	}
}
