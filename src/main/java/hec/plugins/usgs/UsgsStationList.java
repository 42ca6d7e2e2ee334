/*
 * List of web stations that can be filled from a text file; readFile appends to whatever the list
 * already holds, and every station it reads is both selected and marked for retrieval.
 */
package hec.plugins.usgs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * A list of stations. A station file has one station a line: its number, then optionally the
 * stream (A part), station name (B part) and version (F part), separated by commas or tabs;
 * blank lines and lines starting with '#' are skipped.
 */
public class UsgsStationList extends ArrayList<UsgsStation>
{
	public void addStation(UsgsStation station)
	{
		add(station);
	}

	/** Marks every station as not retrieved */
	public void clearDataRetrieved()
	{
		for (int i=0; i<size(); i++)
			get(i).setRetrieved(false);
	}

	/** Adds the stations of the file. @return false when it can't be read */
	public boolean readFile(File file)
	{
		try (BufferedReader in = new BufferedReader(new FileReader(file)))
		{
			String line;
			while ((line = in.readLine()) != null)
			{
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#"))
					continue;
				// Example: 01,Stream,,V gives id 01, stream Stream, an empty name field so the B
				// part becomes the id, and version V; split drops trailing empty fields, so 01,,
				// is just an id.
				String[] fields = line.split("[,\t]");
				UsgsStation station = new UsgsStation();
				station._stationId = fields[0].trim();
				if (fields.length > 1)
					station._streamName = fields[1].trim();
				station._stationName = fields.length > 2 && fields[2].trim().length() > 0 ? fields[2].trim() : station._stationId;
				if (fields.length > 3 && fields[3].trim().length() > 0)
					station._versionName = fields[3].trim();
				station._selected = true;
				station._doRetrieveData = true;
				addStation(station);
			}
			return true;
		}
		catch (IOException e)
		{
			// Stations read before the error stay in the list even though false is returned.
			return false;
		}
	}
}
