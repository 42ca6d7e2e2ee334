/*
 * Typed Vector of stations; both constructors pass straight through to Vector, so the list is
 * synchronized like any Vector.
 */
package hec.plugins.dssvue.riverGages;

import java.util.Vector;

/**
 * A list of river gages stations.
 */
public class RiverGagesStationList extends Vector<RiverGagesStation>
{
	public RiverGagesStationList()
	{
		super();
	}

	public RiverGagesStationList(int initialCapacity)
	{
		super(initialCapacity);
	}
}
