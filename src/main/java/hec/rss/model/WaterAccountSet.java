/*
 * Keeps water accounts and the indexes of the reservoirs they cover; containsReservoir matches by
 * reservoir index and returns false for null.
 */
package hec.rss.model;

import java.util.Vector;

/**
 * The water accounts of a system and the reservoirs they are kept for.
 */
public class WaterAccountSet extends RssObject {

	Vector	_waterAccounts	= new Vector();
	Vector	_reservoirIds	= new Vector();

	public WaterAccountSet() {
	}

	public boolean containsReservoir(ReservoirElement reservoir) {
		return reservoir != null && _reservoirIds.contains(Integer.valueOf(reservoir.getIndex()));
	}
}
