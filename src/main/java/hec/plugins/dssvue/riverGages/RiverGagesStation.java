/*
 * Plain record of one river gage entry; every text field starts empty rather than null, so callers
 * can test lengths without null checks, and the retrieval flag starts off.
 */
package hec.plugins.dssvue.riverGages;

/**
 * One station (or one parameter of a station) of the river gages list: its id, parameter code,
 * the pathname parts its records get, its location, and whether its data is to be retrieved.
 */
public class RiverGagesStation
{
	public String _stationId = "";
	public String _parameterCode = "";
	public String _partA = "";
	public String _partB = "";
	public String _partC = "";
	public String _partF = "";
	public String _latitude = "";
	public String _longitude = "";
	public boolean _doRetrieveData = false;

	public String toString()
	{
		// An empty parameter code leaves just the id, with no trailing space.
		return _stationId + (_parameterCode.length() > 0 ? " " + _parameterCode : "");
	}
}
