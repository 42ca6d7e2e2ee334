/*
 * Lets the user pick a file, then writes every time series container in the first vector of the
 * data as one PI-XML series, with a header and one event per value. Times are formatted in GMT and
 * the file declares time zone 0.0; missing values are written as -999.0 with a flag. Observers are
 * notified only after a write that threw nothing, and the chosen folder is kept in user
 * preferences.
 */
package hec.plugins.dssvue.piXml;

import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Observable;
import java.util.TimeZone;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Writes the time series of the records read (entry 0 of the data) to a CHPS/FEWS PI-XML file
 * chosen by the user, times in GMT. Observers are told "exportComplete".
 */
public class PiXmlTsExport extends Observable
{
	protected Vector[] _data;

	public PiXmlTsExport(Vector[] data)
	{
		_data = data;
	}

	public void begin()
	{
		Preferences preferences = Preferences.userNodeForPackage(getClass());
		JFileChooser chooser = new JFileChooser(preferences.get("exportdirectory", null));
		chooser.setFileFilter(new FileNameExtensionFilter("PI-XML files (*.xml)", "xml"));
		if (chooser.showSaveDialog(null) != JFileChooser.APPROVE_OPTION)
			return;
		preferences.put("exportdirectory", chooser.getCurrentDirectory().getAbsolutePath());
		File file = chooser.getSelectedFile();
		// Only a name with no dot gains the extension: "flows" becomes "flows.xml", while
		// "flows.v1" is kept as typed.
		if (!file.getName().contains("."))
			file = new File(file.getPath() + ".xml");
		try
		{
			write(file);
		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(null, "Unable to write " + file.getAbsolutePath() + "\n" + e,
				"Export to CHPS/FEWS data", JOptionPane.WARNING_MESSAGE);
			return;
		}
		setChanged();
		notifyObservers(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "exportComplete"));
	}

	/** Writes every time series of the data to the file */
	protected void write(File file) throws Exception
	{
		// The formatters are made for each call and set to GMT, so a time is written the same
		// whatever the machine's default time zone.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		// The writer encodes UTF-8 to match the declaration on the first line, and finally closes
		// it even when a series throws.
		PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8));
		try
		{
			out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			out.println("<TimeSeries xmlns=\"http://www.wldelft.nl/fews/PI\" version=\"1.2\">");
			out.println("  <timeZone>0.0</timeZone>");
			for (int i=0; _data != null && _data.length > 0 && _data[0] != null && i<_data[0].size(); i++)
			{
				// Entries other than time series are skipped, and only the first vector of the
				// data is read.
				if (!(_data[0].get(i) instanceof TimeSeriesContainer))
					continue;
				TimeSeriesContainer tsc = (TimeSeriesContainer)_data[0].get(i);
				DSSPathname path = new DSSPathname(tsc.fullName);
				// The count is capped by the times array; a null times array writes a header with
				// no dates and no events.
				int n = Math.min(tsc.numberValues, tsc.times == null ? 0 : tsc.times.length);
				out.println("  <series>");
				out.println("    <header>");
				out.println("      <type>" + piType(tsc.type) + "</type>");
				out.println("      <locationId>" + xml(path.bPart()) + "</locationId>");
				out.println("      <parameterId>" + xml(path.cPart()) + "</parameterId>");
				// An empty F part writes no qualifier, so PiXmlTsImport gives such a series the F
				// part FEWS when it is read back.
				if (path.fPart().length() > 0)
					out.println("      <qualifierId>" + xml(path.fPart()) + "</qualifierId>");
				// The interval is taken as minutes and written in seconds: 60 writes multiplier
				// 3600 and 1440 writes 86400; a zero or negative interval is written as
				// nonequidistant.
				if (tsc.interval > 0)
					out.println("      <timeStep unit=\"second\" multiplier=\"" + (tsc.interval * 60) + "\"/>");
				else
					out.println("      <timeStep unit=\"nonequidistant\"/>");
				if (n > 0)
				{
					out.println("      " + dateElement("startDate", tsc.times[0], dateFormat, timeFormat));
					out.println("      " + dateElement("endDate", tsc.times[n - 1], dateFormat, timeFormat));
				}
				out.println("      <missVal>-999.0</missVal>");
				out.println("      <units>" + xml(tsc.units) + "</units>");
				out.println("    </header>");
				for (int j=0; j<n; j++)
				{
					double value = tsc.values[j];
					// NaN and values at or below the missing marker are written as -999.0 with
					// flag 8 and other values with flag 0; the header's missVal gives readers the
					// same number.
					boolean missing = Double.isNaN(value) || value <= PiXmlTsImport.MISSING;
					out.println("    <event " + dateAttributes(tsc.times[j], dateFormat, timeFormat) + " value=\""
						+ (missing ? "-999.0" : Double.toString(value)) + "\" flag=\"" + (missing ? 8 : 0) + "\"/>");
				}
				out.println("  </series>");
			}
			out.println("</TimeSeries>");
		}
		finally
		{
			out.close();
		}
	}

	protected static String dateElement(String name, int time, SimpleDateFormat dateFormat, SimpleDateFormat timeFormat)
	{
		return "<" + name + " " + dateAttributes(time, dateFormat, timeFormat) + "/>";
	}

	protected static String dateAttributes(int time, SimpleDateFormat dateFormat, SimpleDateFormat timeFormat)
	{
		java.util.Date date = new HecTime(time).getJavaDate(0);
		// One Date feeds both formatters, so the date and time attributes always describe the same
		// instant.
		return "date=\"" + dateFormat.format(date) + "\" time=\"" + timeFormat.format(date) + "\"";
	}

	/** The PI-XML series type of a record type */
	protected static String piType(String type)
	{
		// PER-CUM types become accumulative and PER-AVER types become mean; anything else, null
		// included, is instantaneous, so an INST-CUM record comes back from PiXmlTsImport as
		// INST-VAL.
		if (type != null && type.toUpperCase().startsWith("PER-CUM"))
			return "accumulative";
		if (type != null && type.toUpperCase().startsWith("PER-AVER"))
			return "mean";
		return "instantaneous";
	}

	protected static String xml(String text)
	{
		if (text == null)
			return "";
		// The ampersand is replaced first, so the entities added after it are not escaped a second
		// time: "A<B & C" becomes "A&lt;B &amp; C".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
