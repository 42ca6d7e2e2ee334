/*
 * Describes a plotted data type: its name, its parameter and record type (which form its key),
 * axis defaults with flags saying whether each is set, and an ordered list of line and marker
 * styles. Display properties are made on first request through createProperties, a hook that
 * subclasses can replace.
 */
package hec.gfx2d;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * A kind of plotted data (a parameter, perhaps of one record type) and the line and marker
 * styles used for it, in turn, with its axis defaults.
 */
public class DataType
{
	protected String _name = "";
	protected String _parameter = "";
	protected String _dssType = "";
	protected int _fileLocation = 0;
	protected boolean _modified = false;
	/**
	 * Each default axis value counts only when its matching flag is set; the flags start false.
	 */
	protected boolean _hasDefaultMinAxisValue = false;
	protected boolean _hasDefaultMaxAxisValue = false;
	protected double _defaultMinAxisValue = 0;
	protected double _defaultMaxAxisValue = 0;
	protected boolean _hasViewportWeight = false;
	protected double _viewportWeight = 1;
	protected boolean _yAxisReversed = false;
	protected List<PlotProperties> _plotProperties = new ArrayList<>();
	private DataTypeProperties _properties;

	public DataType()
	{
	}

	public DataType(String name)
	{
		_name = name;
	}

	public String getName()
	{
		return _name;
	}

	public void setName(String name)
	{
		_name = name;
	}

	/** parameter and record type, the key of the type in a factory (for example "FLOWINST-VAL") */
	public String getKey()
	{
		// Null parts count as empty, and only the parameter is upper-cased: parameter "flow" with
		// type "INST-VAL" gives "FLOWINST-VAL".
		return (_parameter == null ? "" : _parameter.toUpperCase()) + (_dssType == null ? "" : _dssType);
	}

	public void setParameter(String parameter)
	{
		_parameter = parameter;
	}

	public String getDSSType()
	{
		return _dssType;
	}

	public void setDSSType(String type)
	{
		_dssType = type;
	}

	/** which preferences location the type was read from */
	public int getFileLocation()
	{
		return _fileLocation;
	}

	public void setFileLocation(int location)
	{
		_fileLocation = location;
	}

	public void setModified(boolean modified)
	{
		_modified = modified;
	}

	public void setHasDefaultMinAxisValue(boolean has)
	{
		_hasDefaultMinAxisValue = has;
	}

	public void setHasDefaultMaxAxisValue(boolean has)
	{
		_hasDefaultMaxAxisValue = has;
	}

	public void setDefaultMinAxisValue(double value)
	{
		_defaultMinAxisValue = value;
	}

	public void setDefaultMaxAxisValue(double value)
	{
		_defaultMaxAxisValue = value;
	}

	public void setHasViewportWeight(boolean has)
	{
		_hasViewportWeight = has;
	}

	public void setViewportWeight(double weight)
	{
		_viewportWeight = weight;
	}

	public void setYAxisReversed(boolean reversed)
	{
		_yAxisReversed = reversed;
	}

	public DataTypeProperties getProperties()
	{
		// Built once on the first call and reused after that.
		if (_properties == null)
			_properties = createProperties();
		return _properties;
	}

	protected DataTypeProperties createProperties()
	{
		return new DataTypeProperties();
	}

	public List<PlotProperties> getPlotProperties()
	{
		// Returns the list itself, so callers can see and change the stored styles.
		return _plotProperties;
	}

	protected void addPlotProperties(PlotProperties props)
	{
		_plotProperties.add(props);
	}

	public void addG2dLineProperties(G2dLineProperties props)
	{
		// Null is ignored, so this path never adds null to the style list.
		if (props != null)
			addPlotProperties(props);
	}

	/** the line styles (not markers), in order */
	public Vector<G2dLineProperties> getG2dLinesList()
	{
		Vector<G2dLineProperties> list = new Vector<>();
		for (PlotProperties p : _plotProperties)
		{
			// Marker properties are left out even when they also pass the line-properties test;
			// the result is a new Vector on each call.
			if (p instanceof G2dLineProperties && !(p instanceof G2dMarkerProperties))
				list.add((G2dLineProperties)p);
		}
		return list;
	}

	public String toString()
	{
		// Returns the name, so lists and combo boxes show it.
		return _name;
	}
}
