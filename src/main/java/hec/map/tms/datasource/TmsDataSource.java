/*
 * Reads the XML description of a tiled set once, at construction, and holds its levels and
 * elevation range. Each Level element becomes a TmsLevel, which reads its own settings from the
 * element and finds its tiles relative to the file. close closes every level.
 */
package hec.map.tms.datasource;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * A tiled set described by an XML file: optional MinElevation and MaxElevation, then one Level
 * element per zoom level, coarsest first. The tiles of level i are in folder i beside the file.
 */
public class TmsDataSource
{
	private final List<TmsLevel> _levels = new ArrayList<>();
	private double _minElevation = 0;
	/**
	 * Used when the XML leaves out the elements, giving a range of 0 to 1.
	 */
	private double _maxElevation = 1;

	public TmsDataSource(File file) throws IOException
	{
		Document doc;
		try
		{
			SAXBuilder builder = new SAXBuilder();
			// Refuses documents that have a DOCTYPE, so no DTD or external entity is loaded during
			// parsing.
			builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl",true);
			doc = builder.build(file);
		}
		catch (JDOMException e)
		{
			// Parse errors are rethrown as IOException; a malformed elevation number throws
			// NumberFormatException instead.
			throw new IOException("cannot read " + file + ": " + e.getMessage(),e);
		}
		Element root = doc.getRootElement();
		String min = root.getChildText("MinElevation");
		String max = root.getChildText("MaxElevation");
		if (min != null)
			_minElevation = Double.parseDouble(min.trim());
		if (max != null)
			_maxElevation = Double.parseDouble(max.trim());
		List children = root.getChildren("Level");
		for (int i = 0; i < children.size(); i++)
		{
			// A level's folder is named by its position: the third Level element reads folder 2.
			TmsLevel level = new TmsLevel(this,file,String.valueOf(i));
			level.readLevel((Element)children.get(i));
			_levels.add(level);
		}
	}

	public List<TmsLevel> getLevels()
	{
		// Returns the list itself, not a copy.
		return _levels;
	}

	public double getMinElevation()
	{
		return _minElevation;
	}

	public double getMaxElevation()
	{
		return _maxElevation;
	}

	public void close()
	{
		for (TmsLevel level : _levels)
			level.close();
	}
}
