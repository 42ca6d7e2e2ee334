/*
 * Lets the user pick several files and parses each into time series or paired data containers,
 * which collect in one Vector across files and calls. importFile splits a file into records,
 * record chooses the container from the pathname's E part and builds it, and any failure is added
 * to a shared message instead of stopping the import. The folder is kept in user preferences, and
 * observers are notified once every file has been tried, even when some failed.
 */
package hec.plugins.dssvue.dssutlWD;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecTime;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;

/**
 * Imports the records of write-data files chosen by the user (the text that DssutlExport
 * writes). Each record is its pathname line, a "Units:" line, a "Type:" line, its data lines and
 * "END DATA". A time series data line is "date time value" (e.g. "01JAN2000 2400 12.5"); a paired
 * data line is the x ordinate followed by one value per curve. Observers are told
 * "importComplete" once all files are read.
 */
public class DssutlImport extends Observable
{
	static final String END = "END DATA";
	/**
	 * Marks a missing time series value: data lines holding "M" read as this value, and
	 * DssutlExport writes values at or below it as "M".
	 */
	static final double MISSING = -3.402823466E38;

	/**
	 * Never cleared, so a second begin on the same object adds to the containers and messages of
	 * the first.
	 */
	protected Vector _dataContainers = new Vector();
	protected StringBuffer _message = new StringBuffer();

	public void begin()
	{
		Preferences preferences = Preferences.userNodeForPackage(getClass());
		JFileChooser chooser = new JFileChooser(preferences.get("importdirectory", null));
		chooser.setMultiSelectionEnabled(true);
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

	/** Reads the records of one file; a record that fails is named in the message and skipped */
	protected void importFile(File file)
	{
		try (BufferedReader in = new BufferedReader(new FileReader(file)))
		{
			String line;
			while ((line = in.readLine()) != null)
			{
				line = line.trim();
				// Lines before a pathname, or between one record's end marker and the next
				// pathname, are skipped.
				if (!line.startsWith("/"))
					continue;
				String pathname = line;
				// The two lines after the pathname are always consumed as units and type; a line
				// without the expected key still uses up its place and yields "".
				String units = value(in.readLine(), "Units:");
				String type = value(in.readLine(), "Type:");
				List<String> data = new ArrayList<String>();
				// The end marker matches in any case after trimming; at end of file the record
				// ends with the lines read so far.
				while ((line = in.readLine()) != null && !line.trim().equalsIgnoreCase(END))
					if (line.trim().length() > 0)
						data.add(line.trim());
				try
				{
					_dataContainers.add(record(pathname, units, type, data));
				}
				catch (Exception e)
				{
					// A record that fails is noted and skipped, and reading goes on with the next
					// pathname in the file.
					_message.append("\nRecord " + pathname + " of " + file.getName() + ": " + e);
				}
			}
		}
		catch (Exception e)
		{
			// A failure to open or read ends this file, but records already added from it stay in
			// the data.
			_message.append("\nUnable to load file " + file.getAbsolutePath() + "\n" + e.toString());
		}
	}

	protected static String value(String line, String key)
	{
		if (line == null)
			return "";
		line = line.trim();
		// Example: "Units: cfs" gives "cfs", "Units:" alone gives "", and null at end of file
		// gives "".
		return line.startsWith(key) ? line.substring(key.length()).trim() : "";
	}

	/** The next word, "" for none or for "-" (a blank written by DssutlExport) */
	protected static String word(StringTokenizer st)
	{
		// A missing token counts as "-", so both a short line and a blank written by the exporter
		// come back as "".
		String word = st.hasMoreTokens() ? st.nextToken() : "-";
		return word.equals("-") ? "" : word;
	}

	/** A time series when the E part is a time interval, paired data otherwise */
	protected Object record(String pathname, String units, String type, List<String> data) throws Exception
	{
		DSSPathname path = new DSSPathname(pathname);
		String ePart = path.ePart().toUpperCase();
		// An E part starting with IR- is taken as a time series even when getIntervalFromEPart
		// gives no positive interval.
		if (HecTimeSeries.getIntervalFromEPart(ePart) > 0 || ePart.startsWith("IR-"))
		{
			TimeSeriesContainer tsc = new TimeSeriesContainer();
			tsc.fullName = pathname;
			tsc.units = units;
			tsc.type = type;
			tsc.parameter = path.cPart();
			tsc.location = path.bPart();
			tsc.interval = HecTimeSeries.getIntervalFromEPart(ePart);
			int n = data.size();
			tsc.times = new int[n];
			tsc.values = new double[n];
			for (int i=0; i<n; i++)
			{
				StringTokenizer st = new StringTokenizer(data.get(i));
				// A line with fewer than two words throws NoSuchElementException, and an undefined
				// time throws below; either one rejects the whole record.
				HecTime time = new HecTime(st.nextToken(), st.nextToken());
				if (!time.isDefined())
					throw new Exception("bad date and time: " + data.get(i));
				tsc.times[i] = time.value();
				// A value left off the line counts as "M", and "M" in either case becomes MISSING.
				String v = st.hasMoreTokens() ? st.nextToken() : "M";
				tsc.values[i] = v.equalsIgnoreCase("M") ? MISSING : Double.parseDouble(v);
			}
			tsc.numberValues = n;
			// Start and end come from the first and last data lines as read, without sorting; an
			// empty record leaves them unset.
			if (n > 0)
			{
				tsc.startTime = tsc.times[0];
				tsc.endTime = tsc.times[n - 1];
			}
			return tsc;
		}
		PairedDataContainer pdc = new PairedDataContainer();
		pdc.fullName = pathname;
		StringTokenizer u = new StringTokenizer(units);
		pdc.xunits = word(u);
		pdc.yunits = word(u);
		StringTokenizer t = new StringTokenizer(type);
		pdc.xtype = word(t);
		pdc.ytype = word(t);
		pdc.xparameter = path.cPart();
		int n = data.size();
		// The first line fixes the curve count: "1.0 10.0 30.0" gives 2 curves; a later line with
		// fewer values throws and fails the record, while extra values on it are ignored.
		int curves = n == 0 ? 0 : new StringTokenizer(data.get(0)).countTokens() - 1;
		pdc.xOrdinates = new double[n];
		pdc.yOrdinates = new double[curves][n];
		for (int i=0; i<n; i++)
		{
			StringTokenizer st = new StringTokenizer(data.get(i));
			pdc.xOrdinates[i] = Double.parseDouble(st.nextToken());
			for (int j=0; j<curves; j++)
				pdc.yOrdinates[j][i] = Double.parseDouble(st.nextToken());
		}
		pdc.numberOrdinates = n;
		pdc.numberCurves = curves;
		return pdc;
	}
}
