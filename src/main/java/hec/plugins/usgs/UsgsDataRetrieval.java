/*
 * Fetches each station marked for retrieval from the web service as WaterML 1.1 and writes the
 * resulting series to a record file. The two public retrieve methods only build the time part of
 * the query, either a period of days or GMT start and end dates, and both lead to the protected
 * retrieve. That method loops over the stations, reads each response, converts it to containers,
 * rewrites the A, B and F pathname parts, and writes every record. A failing station is reported
 * and skipped, so later stations still run and the result becomes false.
 */
package hec.plugins.usgs;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecTimeSeries;
import hec.io.TimeSeriesContainer;
import hec.plugins.waterML11.WaterML11;
import hec.plugins.waterML11.WaterMlImport;

import java.awt.Frame;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JTextArea;

import org.cuahsi.waterml.TimeSeriesResponseType;

/**
 * Retrieves the data of web stations as WaterML 1.1 and writes it to a record file. Mode 1 is
 * daily values in a date window, mode 3 real-time (instantaneous) values of the last days.
 * Each station's records get its stream as A part, its name as B part and its version as F part.
 */
public class UsgsDataRetrieval
{
	/**
	 * Mode values: DAILY selects the dv service, and every other mode, REAL_TIME included, selects
	 * iv.
	 */
	public static final int DAILY = 1;
	public static final int REAL_TIME = 3;
	/** The service base address; a system property may name another (such as a local copy) */
	protected static final String SERVICE_URL = System.getProperty("hec.plugins.usgs.serviceUrl", "https://waterservices.usgs.gov/nwis/");

	protected Frame _parent;
	protected JTextArea _messageArea;

	/** @param messageArea where progress is written; may be null */
	public UsgsDataRetrieval(Frame parent, JTextArea messageArea)
	{
		_parent = parent;
		_messageArea = messageArea;
	}

	/** Retrieves the last numberDaysBack days of each station to retrieve */
	public boolean retrieve(int mode, int numberDaysBack, String dssFilename, UsgsStationList stationList)
	{
		// Example: 7 days back adds &period=P7D to the query.
		return retrieve(mode, "&period=P" + numberDaysBack + "D", dssFilename, stationList);
	}

	/** Retrieves the dates from start to end (GMT) of each station to retrieve */
	public boolean retrieve(int mode, Date startDate, Date endDate, String dssFilename, UsgsStationList stationList)
	{
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// Dates are formatted in GMT, so a local evening time can fall on the next calendar day.
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return retrieve(mode, "&startDT=" + format.format(startDate) + "&endDT=" + format.format(endDate), dssFilename, stationList);
	}

	/** @return true when every station to retrieve was written */
	protected boolean retrieve(int mode, String window, String dssFilename, UsgsStationList stationList)
	{
		boolean success = true;
		String service = mode == DAILY ? "dv" : "iv";
		WaterML11 waterML = new WaterML11();
		WaterMlImport converter = new WaterMlImport(_parent);
		for (int i=0; i<stationList.size(); i++)
		{
			UsgsStation station = stationList.get(i);
			// Stations not flagged for retrieval are skipped and don't affect the result.
			if (!station._doRetrieveData)
				continue;
			// The id and window go into the query as given, without URL encoding.
			String url = SERVICE_URL + service + "/?format=waterml,1.1&sites=" + station._stationId + window;
			try
			{
				TimeSeriesResponseType response = waterML.parseString(TimeSeriesResponseType.class, read(url));
				Vector<TimeSeriesContainer> containers = converter.getTimeSeries(response);
				// A new writer is opened on the same file for each station.
				HecTimeSeries ts = new HecTimeSeries(dssFilename);
				for (int j=0; j<containers.size(); j++)
				{
					TimeSeriesContainer tsc = containers.get(j);
					DSSPathname path = new DSSPathname(tsc.fullName);
					path.setAPart(station._streamName);
					// An empty station name keeps the B part the converter gave.
					if (station._stationName.length() > 0)
						path.setBPart(station._stationName);
					path.setFPart(station._versionName);
					tsc.fullName = path.getPathname();
					// A non-zero write status becomes an exception, so the station is reported as
					// failed; records written before it stay in the file.
					if (ts.write(tsc) != 0)
						throw new Exception("cannot write " + tsc.fullName);
				}
				// A station is marked retrieved only when all of its records were written.
				station.setRetrieved(true);
				message(station._stationId + ": " + containers.size() + " records");
			}
			catch (Exception e)
			{
				success = false;
				message(station._stationId + ": " + e);
			}
		}
		return success;
	}

	/** The text at the address */
	protected static String read(String url) throws java.io.IOException
	{
		try (java.io.InputStream in = new java.net.URL(url).openStream())
		{
			// The whole response is read into memory and decoded as UTF-8.
			return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
		}
	}

	protected void message(String text)
	{
		// Without a message area, progress goes to standard output with the class name as a
		// prefix.
		if (_messageArea != null)
			_messageArea.append(text + "\n");
		else
			System.out.println("UsgsDataRetrieval: " + text);
	}
}
