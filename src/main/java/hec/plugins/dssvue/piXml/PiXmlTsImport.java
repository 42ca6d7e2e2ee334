/*
 * Lets the user pick several files, parses each into a DOM and turns every series element into a
 * time series container added to one Vector kept across files and calls. importFile reads the
 * file's time zone once and passes it to readSeries, which reads the events, maps missing values
 * and builds the pathname, with ePart choosing the interval. Any failure is added to the message
 * and ends only that file, and observers are notified after all chosen files have been tried.
 */
package hec.plugins.dssvue.piXml;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.awt.event.ActionEvent;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Observable;
import java.util.TimeZone;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Imports the time series of CHPS/FEWS PI-XML files chosen by the user. Each series becomes a
 * TimeSeriesContainer with pathname //&lt;location&gt;/&lt;parameter&gt;//&lt;interval&gt;/&lt;qualifier or FEWS&gt;/.
 * Observers are told "importComplete" once all files are read.
 */
public class PiXmlTsImport extends Observable
{
	/** The value that marks a missing value in a record */
	static final double MISSING = -3.402823466E38;

	/**
	 * Never cleared, so containers and messages from earlier begin calls stay.
	 */
	protected Vector _dataContainers = new Vector();
	protected StringBuffer _message = new StringBuffer();

	public void begin()
	{
		Preferences preferences = Preferences.userNodeForPackage(getClass());
		JFileChooser chooser = new JFileChooser(preferences.get("importdirectory", null));
		chooser.setMultiSelectionEnabled(true);
		chooser.setFileFilter(new FileNameExtensionFilter("PI-XML files (*.xml)", "xml"));
		if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION)
			return;
		preferences.put("importdirectory", chooser.getCurrentDirectory().getAbsolutePath());
		File[] files = chooser.getSelectedFiles();
		for (int i=0; i<files.length; i++)
			importFile(files[i]);
		setChanged();
		notifyObservers(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "importComplete"));
	}

	public Vector getData()
	{
		return _dataContainers;
	}

	public String getMessage()
	{
		return _message.toString();
	}

	/** Reads the series of one file; a file that fails is named in the message */
	protected void importFile(File file)
	{
		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			// With these settings a file holding a DOCTYPE declaration fails to parse and is
			// reported in the message like any other unreadable file.
			factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(file);
			Element root = doc.getDocumentElement();
			double zoneHours = 0.0;
			// Only a timeZone that is a direct child of the root counts; a missing or empty one
			// means 0 hours, and a non-numeric one fails the file.
			String zone = childText(root, "timeZone");
			if (zone != null && zone.length() > 0)
				zoneHours = Double.parseDouble(zone);
			// The wildcard namespace matches series elements in any namespace, and the search
			// covers every descendant of the root.
			NodeList series = root.getElementsByTagNameNS("*", "series");
			if (series.getLength() == 0)
				_message.append("\nFile " + file.getAbsolutePath() + " has no time series.");
			// A series that throws ends the file, but series already added from it stay in the
			// data.
			for (int i=0; i<series.getLength(); i++)
				_dataContainers.add(readSeries((Element)series.item(i), zoneHours));
		}
		catch (Exception e)
		{
			_message.append("\nUnable to load file " + file.getAbsolutePath() + "\n" + e.toString());
		}
	}

	protected TimeSeriesContainer readSeries(Element series, double zoneHours) throws Exception
	{
		// Only the first header element of the series is read.
		Element header = (Element)series.getElementsByTagNameNS("*", "header").item(0);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		// Rounded to whole minutes: 5.5 hours gives 330, and -0.25 gives -15.
		int offsetMinutes = (int)Math.round(zoneHours * 60.0);
		// Stays NaN when missVal is absent, so no value can equal it, and only NaN and empty
		// values are mapped to MISSING below.
		double missing = Double.NaN;
		String missVal = childText(header, "missVal");
		if (missVal != null && missVal.length() > 0)
			missing = Double.parseDouble(missVal);

		NodeList events = series.getElementsByTagNameNS("*", "event");
		int n = events.getLength();
		int[] times = new int[n];
		double[] values = new double[n];
		for (int i=0; i<n; i++)
		{
			Element event = (Element)events.item(i);
			// A date or time that does not fit yyyy-MM-dd HH:mm:ss throws ParseException and fails
			// the whole file; SimpleDateFormat is lenient by default, so a field out of range,
			// such as hour 24, rolls into the next day.
			Date date = format.parse(event.getAttribute("date") + " " + event.getAttribute("time"));
			// The file's times are at its time zone; the date parsed as GMT is already shifted by it.
			times[i] = new HecTime(date, 0).value();
			String v = event.getAttribute("value");
			double value = v.length() == 0 ? Double.NaN : Double.parseDouble(v);
			// Empty values, NaN and the file's missVal all become MISSING; with missVal -999.0, a
			// value of -999.0 is stored as MISSING.
			values[i] = (Double.isNaN(value) || value == missing) ? MISSING : value;
		}

		TimeSeriesContainer tsc = new TimeSeriesContainer();
		String location = childText(header, "locationId");
		String parameter = childText(header, "parameterId");
		String qualifier = childText(header, "qualifierId");
		String ePart = ePart(header, times);
		DSSPathname path = new DSSPathname();
		path.setAPart("");
		path.setBPart(location == null ? "" : location);
		path.setCPart(parameter == null ? "" : parameter);
		path.setDPart("");
		path.setEPart(ePart);
		// A series with no qualifier gets the F part FEWS: location L1, parameter QIN and a
		// 3600-second step give "//L1/QIN//1HOUR/FEWS/".
		path.setFPart(qualifier == null || qualifier.length() == 0 ? "FEWS" : qualifier);
		tsc.fullName = path.getPathname();
		tsc.location = location;
		tsc.parameter = parameter;
		tsc.units = childText(header, "units");
		tsc.type = dssType(childText(header, "type"));
		tsc.times = times;
		tsc.values = values;
		tsc.numberValues = n;
		tsc.interval = HecTimeSeries.getIntervalFromEPart(ePart);
		tsc.timeZoneRawOffset = offsetMinutes * 60000;
		// Example: 330 minutes gives "GMT+05:30" and a raw offset of 19800000 ms; -330 gives
		// "GMT-05:30", since integer division yields -5 and the absolute remainder is 30.
		tsc.timeZoneID = offsetMinutes == 0 ? "GMT" : String.format("GMT%+03d:%02d", offsetMinutes / 60, Math.abs(offsetMinutes % 60));
		// Start and end come from the first and last events in file order, without sorting; a
		// series with no events leaves them unset.
		if (n > 0)
		{
			tsc.startTime = times[0];
			tsc.endTime = times[n - 1];
		}
		return tsc;
	}

	/** The E part of the header's time step, or of the times when it is not equidistant */
	protected String ePart(Element header, int[] times)
	{
		Element step = (Element)header.getElementsByTagNameNS("*", "timeStep").item(0);
		if (step != null && "second".equals(step.getAttribute("unit")) && step.getAttribute("multiplier").length() > 0)
		{
			// Seconds become whole minutes by integer division: 86400 gives 1DAY, 3600 gives
			// 1HOUR, 5400 gives 90MIN, and 30 gives 0, which falls through to deriving the E part
			// from the times. A multiplier that is not an integer throws and fails the file.
			int minutes = Integer.parseInt(step.getAttribute("multiplier")) / 60;
			if (minutes > 0 && minutes % 1440 == 0)
				return (minutes / 1440) + "DAY";
			if (minutes > 0 && minutes % 60 == 0)
				return (minutes / 60) + "HOUR";
			if (minutes > 0)
				return minutes + "MIN";
		}
		// Reached for nonequidistant steps, other units, a missing multiplier and steps under one
		// minute.
		return HecTimeSeries.getAppropriateEPart(times);
	}

	/** The record type of a PI-XML series type */
	protected static String dssType(String piType)
	{
		// The inverse of PiXmlTsExport.piType; null and unknown types become INST-VAL.
		if ("accumulative".equalsIgnoreCase(piType))
			return "PER-CUM";
		if ("mean".equalsIgnoreCase(piType))
			return "PER-AVER";
		return "INST-VAL";
	}

	protected static String childText(Element parent, String name)
	{
		// getElementsByTagNameNS searches every descendant, so the parent check takes only a
		// direct child and ignores a deeper element of the same name; the first such child's
		// trimmed text is returned, and null means there is none.
		NodeList list = parent.getElementsByTagNameNS("*", name);
		for (int i=0; i<list.getLength(); i++)
			if (list.item(i).getParentNode() == parent)
				return list.item(i).getTextContent().trim();
		return null;
	}
}
