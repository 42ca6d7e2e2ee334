// Stand-in for hec.util.WatershedEntry of the outside HEC library (not served by any registry).
package hec.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A watershed of a test configuration file: its path, its base directory and its simulations.
 */
public class WatershedEntry
{
	private final String _path;
	String _baseDirectory;
	private final List<SimulationEntry> _simulations = new ArrayList<>();

	WatershedEntry(String path)
	{
		_path = path;
	}

	public String getPath()
	{
		return _path;
	}

	public String getBaseDirectory()
	{
		return _baseDirectory;
	}

	public List<SimulationEntry> getSimulations()
	{
		return _simulations;
	}
}
