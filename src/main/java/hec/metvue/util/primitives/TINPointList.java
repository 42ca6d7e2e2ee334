/*
 * Gives a list of ITINPoint its own class, with an empty and a copying constructor; all behaviour
 * comes from ArrayList.
 */
package hec.metvue.util.primitives;

import hec.metvue.util.interfaces.tin.ITINPoint;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A serializable list of TIN points, as sent between processes.
 */
public class TINPointList extends ArrayList<ITINPoint>
{
	public TINPointList()
	{
	}

	public TINPointList(Collection<? extends ITINPoint> points)
	{
		super(points);
	}
}
