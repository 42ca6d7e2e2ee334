/*
 * Wraps one station set as a data list object; StationSetDataList reads it back from here.
 */
package hec.watershed.model;

import hec.model.DataObject;

/**
 * The data list object of a station set.
 */
public class StationSetDataObject extends DataObject
{
	private StationSet _stationSet;

	public StationSet getStationSet()
	{
		return _stationSet;
	}

	public void setStationSet(StationSet stationSet)
	{
		_stationSet = stationSet;
	}
}
