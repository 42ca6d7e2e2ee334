/*
 * Lets the user pick a file, then writes each time series and paired data container from every
 * vector of the data as a text block: the pathname, a Units line, a Type line, one line per value
 * or ordinate, and DssutlImport's end marker. The chosen folder is kept in user preferences for
 * the next export, and observers are notified only after a write that threw nothing.
 */
package hec.plugins.dssvue.dssutlWD;

import hec.heclib.util.HecTime;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Observable;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Writes the records read (entry 0 time series, entry 1 paired data) to a write-data file chosen
 * by the user, in the form DssutlImport reads. Observers are told "exportComplete".
 */
public class DssutlExport extends Observable
{
	protected Vector[] _data;

	public DssutlExport(Vector[] data)
	{
		_data = data;
	}

	public void begin()
	{
		Preferences preferences = Preferences.userNodeForPackage(getClass());
		JFileChooser chooser = new JFileChooser(preferences.get("exportdirectory", null));
		// Cancelling the dialog returns here, so preferences stay unchanged and observers are not
		// notified.
		if (chooser.showSaveDialog(null) != JFileChooser.APPROVE_OPTION)
			return;
		preferences.put("exportdirectory", chooser.getCurrentDirectory().getAbsolutePath());
		File file = chooser.getSelectedFile();
		try
		{
			write(file);
		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(null, "Unable to write " + file.getAbsolutePath() + "\n" + e,
				"Export DSSUTL data", JOptionPane.WARNING_MESSAGE);
			return;
		}
		setChanged();
		notifyObservers(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "exportComplete"));
	}

	protected void write(File file) throws Exception
	{
		try (PrintWriter out = new PrintWriter(new FileWriter(file)))
		{
			for (int k=0; _data != null && k<_data.length; k++)
			{
				// Null vectors are skipped, and entries of any other type are left out of the
				// file.
				for (int i=0; _data[k] != null && i<_data[k].size(); i++)
				{
					Object obj = _data[k].get(i);
					if (obj instanceof TimeSeriesContainer)
						write(out, (TimeSeriesContainer)obj);
					else if (obj instanceof PairedDataContainer)
						write(out, (PairedDataContainer)obj);
				}
			}
		}
	}

	protected void write(PrintWriter out, TimeSeriesContainer tsc)
	{
		out.println(tsc.fullName);
		out.println("Units: " + (tsc.units == null ? "" : tsc.units));
		out.println("Type: " + (tsc.type == null ? "" : tsc.type));
		// The count is capped by the times array, and a null times array writes only the header
		// and end marker.
		int n = Math.min(tsc.numberValues, tsc.times == null ? 0 : tsc.times.length);
		for (int i=0; i<n; i++)
		{
			HecTime time = new HecTime(tsc.times[i]);
			double value = tsc.values[i];
			// NaN and values at or below the missing marker are written as "M", which DssutlImport
			// reads back as the missing value.
			boolean missing = Double.isNaN(value) || value <= DssutlImport.MISSING;
			out.println(time.date(4) + " " + time.getTime(false) + " " + (missing ? "M" : Double.toString(value)));
		}
		out.println(DssutlImport.END);
	}

	protected void write(PrintWriter out, PairedDataContainer pdc)
	{
		out.println(pdc.fullName);
		out.println("Units: " + word(pdc.xunits) + " " + word(pdc.yunits));
		out.println("Type: " + word(pdc.xtype) + " " + word(pdc.ytype));
		for (int i=0; pdc.xOrdinates != null && i<pdc.xOrdinates.length; i++)
		{
			StringBuilder line = new StringBuilder(Double.toString(pdc.xOrdinates[i]));
			// yOrdinates is indexed [curve][row]: x {1, 2} with curves {{10, 20}, {30, 40}} writes
			// "1.0 10.0 30.0" and "2.0 20.0 40.0".
			for (int j=0; pdc.yOrdinates != null && j<pdc.yOrdinates.length; j++)
				line.append(' ').append(pdc.yOrdinates[j][i]);
			out.println(line);
		}
		out.println(DssutlImport.END);
	}

	/** A units or type name as one word (blank as "-") */
	protected static String word(String text)
	{
		if (text == null || text.trim().length() == 0)
			return "-";
		// Keeps each units and type name a single token, because the importer splits these lines
		// on whitespace: " cubic feet " becomes "cubic_feet", and null or blank becomes "-".
		return text.trim().replace(' ', '_');
	}
}
