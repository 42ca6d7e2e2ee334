// Stand-in for hec.lang.DSSPathString of the outside HEC library (not served by any registry).
package hec.lang;

/**
 * A record pathname "/A/B/C/D/E/F/" whose parts can be changed.
 */
public class DSSPathString
{
	private final String[] _parts = {"", "", "", "", "", ""};

	public DSSPathString(String pathname)
	{
		String path = pathname == null ? "" : pathname.trim();
		if (path.startsWith("/"))
		{
			path = path.substring(1);
		}
		String[] parts = path.split("/", -1);
		for (int i = 0; i < _parts.length && i < parts.length; i++)
		{
			_parts[i] = parts[i];
		}
	}

	public void setCPart(String cPart)
	{
		_parts[2] = cPart == null ? "" : cPart;
	}

	public String getPathname()
	{
		StringBuilder sb = new StringBuilder("/");
		for (String part : _parts)
		{
			sb.append(part).append('/');
		}
		return sb.toString();
	}
}
