/*
 * Constructing a factory makes it the shared one, and getFactory creates one lazily if none
 * exists. getLineProperties reads the style files once, on first use. It then keeps a
 * per-parameter counter to cycle through that parameter's styles, falling back to a shared counter
 * over the viewport's default styles.
 */
package hec.gfx2d;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gives each plotted curve a line style by its parameter (the C part up to the first '-', such
 * as FLOW or ELEV): the styles of the parameter are handed out in turn, so a second flow curve
 * gets the second flow style. The styles are read from defaultLineStyles.config files of
 * "LineStyle:PARAMETER" blocks of G2dLineProperties lines, each ending with "LineStyleEnd:".
 * The factory made last is the one getFactory returns.
 */
public class DataTypeFactory
{
	private static DataTypeFactory _factory;

	/**
	 * Set -DDataTypeFactory.debug=true to print each style block as it is read; the property is
	 * read once, when the factory is built.
	 */
	protected boolean _debug = Boolean.getBoolean("DataTypeFactory.debug");
	protected Map<String,List<G2dLineProperties>> _styles = new HashMap<>();
	protected Map<String,Integer> _used = new HashMap<>();
	protected Map<String,Integer> _locations = new HashMap<>();
	private boolean _read = false;

	public DataTypeFactory()
	{
		_factory = this;
	}

	public static synchronized DataTypeFactory getFactory()
	{
		if (_factory == null)
			new DataTypeFactory();
		return _factory;
	}

	/** starts handing out each parameter's styles from the first again */
	public void reset()
	{
		_used.clear();
	}

	/** the parameter part of a C part: "FLOW-IN" gives "FLOW" */
	public String getParameter(String cPart)
	{
		if (cPart == null)
			return "";
		int dash = cPart.indexOf('-');
		// A dash at index 0 is not treated as a separator, so the whole text is kept; "flow-in "
		// gives "FLOW".
		return (dash > 0 ? cPart.substring(0,dash) : cPart).trim().toUpperCase();
	}

	public String getFileName()
	{
		return "defaultLineStyles.config";
	}

	/** reads the style files; this base reads none */
	protected boolean readFile()
	{
		return false;
	}

	/**
	 * reads style blocks; blocks read later replace those of the same parameter. A read error is
	 * reported and ends the reading, keeping the blocks read before it.
	 */
	protected void readFile(BufferedReader reader,int location)
	{
		String line;
		try
		{
			while ((line = reader.readLine()) != null)
			{
				line = line.trim();
				if (!line.startsWith("LineStyle:"))
					continue;
				String param = getParameter(line.substring("LineStyle:".length()));
				G2dLineProperties props = new G2dLineProperties();
				props.readProperties(reader,"LineStyleEnd:");
				// put returns the location that last supplied this parameter. When it differs or
				// is null, the list starts afresh, so location 2's FLOW blocks replace location
				// 1's, while several FLOW blocks from one location accumulate.
				if (!Integer.valueOf(location).equals(_locations.put(param,location)))
					_styles.put(param,new ArrayList<>());
				_styles.get(param).add(props);
				if (_debug)
					System.out.println("readFile:" + location + " style for " + param);
			}
		}
		catch (IOException e)
		{
			System.out.println("readFile:" + location + " error reading line styles " + e);
		}
	}

	/**
	 * The next style of the data's parameter (or the override), a copy the caller may change.
	 * Without styles for it, or when data type styles are not wanted, colours are taken in turn
	 * from a fixed list.
	 */
	public G2dLineProperties getLineProperties(G2dObject data,String paramOverride,boolean useDataTypeStyles)
	{
		if (!_read)
		{
			_read = true;
			readFile();
		}
		String param = paramOverride != null && !paramOverride.isEmpty() ? getParameter(paramOverride)
			: getParameter(data.getName());
		// This is the counter's value before this call: with two FLOW styles, successive FLOW
		// curves get styles 0, 1, 0, 1.
		int n = _used.merge(param,1,Integer::sum) - 1;
		List<G2dLineProperties> list = _styles.get(param);
		if (useDataTypeStyles && list != null && !list.isEmpty())
			return list.get(n % list.size()).clone();
		// The parameter's counter advances even on this path; the shared "" counter numbers the
		// fallback colours across all parameters until reset.
		int all = _used.merge("",1,Integer::sum) - 1;
		return Viewport.defaultLineProperties(all);
	}
}
