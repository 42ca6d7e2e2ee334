// Stand-in for hec.util.SimulationEntry of the outside HEC library (not served by any registry).
package hec.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A simulation of a test configuration file: its path and the alternatives to run.
 */
public class SimulationEntry
{
	private final String _path;
	private final List<AlternativeEntry> _alternatives = new ArrayList<>();

	SimulationEntry(String path)
	{
		_path = path;
	}

	public String getPath()
	{
		return _path;
	}

	public List<AlternativeEntry> getAlternatives()
	{
		return _alternatives;
	}
}
