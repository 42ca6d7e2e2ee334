// Stand-in for hec.util.SimTestConfigFile of the outside HEC library (not served by any registry).
package hec.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A file listing the watersheds, simulations and alternatives to run as a test, one "key=value"
 * a line, each entry belonging to the one above it:
 * <pre>
 * Watershed=path of the watershed
 * BaseDirectory=directory of the watershed (optional)
 * Simulation=path of a simulation
 * Alternative=name of an alternative
 * </pre>
 * Blank lines and lines starting with "#" are skipped.
 */
public class SimTestConfigFile
{
	private final String _fileName;
	private final List<WatershedEntry> _watersheds = new ArrayList<>();

	public SimTestConfigFile(String fileName)
	{
		_fileName = fileName;
	}

	/**
	 * Reads the file; returns false when it cannot be read or an entry has no entry above it.
	 */
	public boolean loadFile()
	{
		_watersheds.clear();
		WatershedEntry watershed = null;
		SimulationEntry simulation = null;
		try (BufferedReader reader = new BufferedReader(new FileReader(_fileName)))
		{
			String line;
			while ((line = reader.readLine()) != null)
			{
				line = line.trim();
				int equals = line.indexOf('=');
				if (line.isEmpty() || line.startsWith("#") || equals < 0)
				{
					continue;
				}
				String key = line.substring(0, equals).trim();
				String value = line.substring(equals + 1).trim();
				if (key.equalsIgnoreCase("Watershed"))
				{
					watershed = new WatershedEntry(value);
					_watersheds.add(watershed);
					simulation = null;
				}
				else if (key.equalsIgnoreCase("BaseDirectory") && watershed != null)
				{
					watershed._baseDirectory = value;
				}
				else if (key.equalsIgnoreCase("Simulation") && watershed != null)
				{
					simulation = new SimulationEntry(value);
					watershed.getSimulations().add(simulation);
				}
				else if (key.equalsIgnoreCase("Alternative") && simulation != null)
				{
					simulation.getAlternatives().add(new AlternativeEntry(value));
				}
				else
				{
					return false;
				}
			}
			return true;
		}
		catch (IOException e)
		{
			Logger.getLogger(SimTestConfigFile.class.getName()).log(Level.WARNING, "Cannot read " + _fileName, e);
			return false;
		}
	}

	public List<WatershedEntry> getWatersheds()
	{
		return _watersheds;
	}
}
