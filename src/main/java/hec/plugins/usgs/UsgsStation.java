/*
 * Mutable record of one web station. Text fields start empty rather than null, the version starts
 * as defaultVersionName, and the retrieved flag sits behind a getter and setter; the retrieval
 * sets it once all of a station's records are written.
 */
package hec.plugins.usgs;

/**
 * One station of the web station list: its number, the pathname parts its records get (A part
 * the stream, B part the station name, F part the version), location and the periods of record
 * available, with the selection and retrieval state shown in the table.
 */
public class UsgsStation
{
	/** The F part given to a station's records until the user names another */
	public static String defaultVersionName = "USGS";

	public String _stationId = "";
	public String _streamName = "";
	public String _stationName = "";
	public String _versionName = defaultVersionName;
	public String _latitude = "";
	public String _longitude = "";
	public String _availablePeakStartDate = "";
	public String _availablePeakEndDate = "";
	public String _availableInstantStartDate = "";
	public String _availableInstantEndDate = "";
	public String _availableDailyStartDate = "";
	public String _availableDailyEndDate = "";
	public boolean _selected = false;
	public boolean _doRetrieveData = false;
	protected boolean _retrieved = false;

	public void setRetrieved(boolean retrieved)
	{
		_retrieved = retrieved;
	}

	public boolean getRetrieved()
	{
		return _retrieved;
	}
}
