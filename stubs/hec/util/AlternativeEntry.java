// Stand-in for hec.util.AlternativeEntry of the outside HEC library (not served by any registry).
package hec.util;

/**
 * An alternative of a simulation in a test configuration file.
 */
public class AlternativeEntry
{
	private final String _name;

	AlternativeEntry(String name)
	{
		_name = name;
	}

	public String getName()
	{
		return _name;
	}
}
