/*
 * Maps plotted data series to line and marker styles defined in an OsiLineStyles.config file. The
 * first factory built by getFactory reads the defaults bundled as a class-path resource and then
 * the user's file. Both are read into a static table of OsiDataType entries, and a list of
 * parameter prefixes is derived from the table keys. The getLineProperties overloads reduce a
 * container, DSS record or plot object to a parameter, a location and a DSS type. They look up a
 * data type by location plus parameter, or else by parameter plus ALL, and cycle through that
 * type's line styles per parameter. writeFile saves the user-file types back, and addDataType
 * creates or extends types.
 */
package hec.rss.plugins.opsupport.model;

import hec.data.Parameter;
import hec.gfx2d.DataType;
import hec.gfx2d.DataTypeProperties;
import hec.gfx2d.G2dLine;
import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.G2dMarkerProperties;
import hec.gfx2d.G2dObject;
import hec.gfx2d.LineProperties;
import hec.gfx2d.LocationIndex;
import hec.gfx2d.PairedDataSet;
import hec.gfx2d.PropertiesSerializer;
import hec.gfx2d.SimpleDSSData;
import hec.gfx2d.SimpleDSSTimeSeries;
import hec.gfx2d.SimpleDSSTimeSeriesCollection;
import hec.gfx2d.TimeSeriesDataSet;
import hec.heclib.dss.DSSPathname;
import hec.io.DSSIdentifier;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;
import hec.lang.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import rma.util.RMAConst;
import rma.util.RMAIO;
import rma.util.RMASort;

/**
 * Subclasses can use the protected constructor and install themselves with setFactory; because
 * reading happens in the constructor, a subclass's getFileReader and getFileName overrides decide
 * which file is loaded.
 */
public class OsiDataTypeFactory
{
	/**
	 * Fallback returned when nothing matches and the config defines no type under UNDEFINED;
	 * isUndefinedDataType recognises it by identity.
	 */
	public final static OsiDataType UNDEFINED_DATA_TYPE = new OsiDataType( "UNDEFINED" );

	public static final String PLOT_LINES_FILE = "OsiLineStyles.config";

	/**
	 * Class-path folder prefix for the bundled defaults; readFile appends PLOT_LINES_FILE to it,
	 * so setDefaultPackage only matters before a factory is built.
	 */
	protected static String DEFAULT_PACKAGE = "hec/rss/plugins/opsupport/model/";

	static final String SEPARATOR = "-";
	static final String UNDEFINED_LINES = "UNDEFINED";
	static final String UNDEFINED_PARAMETER = "UNDEFINED";
	/**
	 * Tags of the config format: a type block runs from Type Begin to Type End, and inside it each
	 * line or marker style runs from its Begin tag up to its End tag, which readProperties reads
	 * up to.
	 */
	static final String BEGIN_DEF = "Type Begin";
	static final String END_DEF = "Type End";
	static final String BEGIN_LINE = "Line Begin";
	static final String END_LINE = "Line End";
	static final String BEGIN_MARKER = "Marker Begin";
	static final String END_MARKER = "Marker End";
	/**
	 * Keys of key=value lines inside a type block; readFile matches most of them
	 * case-insensitively, but type, Default Max and Default Min must match exactly.
	 */
	static final String PARAMETER = "parameter";
	static final String NAME = "name";
	static final String DRAWN = "drawn";
	static final String DSS_TYPE = "type";
	static final String YAXIS_REVERSED = "Y Axis Reversed";
	static final String USE_DEFAULT_MAX = "Default Max";
	static final String USE_DEFAULT_MIN = "Default Min";
	static final String USE_VIEWPORT_WEIGHT = "Viewport Weight";
	public static String INST_VAL = "INST-VAL";
	public static String INST_CUM = "INST-CUM";
	public static String PER_AVER = "PER-AVER";
	public static String PER_CUM = "PER-CUM";

	public final static String EDITABLE_TS = "Editable Time Series";

	public final static String REVISED_TS = "Revised Time Series";

	public final static String SELECTED_DATA_PT = "Selected Data Point";

	public final static String SELECTED_ROW = "Time Associated with Selected Table Row";

	public final static String START_OF_FORECAST = "Start of Forecast";

	public final static String VISIBLE_TABLE_RANGE = "Visible Table Range";

	/**
	 * Entry 0, All, upper-cased to ALL, is the wildcard suffix: lookups fall back to parameter +
	 * ALL when no exact key exists, and fixParam strips any of these suffixes from table keys.
	 */
	public final static String[] DSS_TYPES = new String[] { "All", INST_VAL, INST_CUM, PER_AVER, PER_CUM };

	/**
	 * Static, so every factory instance shares it; keys come from OsiDataType.getKey at Type End,
	 * and a later definition with the same key replaces the earlier one.
	 */
	private static Hashtable<String, OsiDataType> _dataTypeTable = new Hashtable<String, OsiDataType>();
	private static Hashtable<String, OsiDataType> _paramCntTable = new Hashtable<String, OsiDataType>();
	private static Hashtable<String, OsiDataType> _paramTable = new Hashtable<String, OsiDataType>();
	/**
	 * Upper-case parameter prefixes built from the table keys by fillParamList; getParameter
	 * returns the first one, in this list's order, that starts the given name.
	 */
	private List<String> _paramList = new ArrayList<String>();
	/**
	 * One entry per style handed out by the core getLineProperties; the number of entries for a
	 * parameter decides which of its styles comes next, until reset clears the list.
	 */
	private List<LocationIndex> _linesLocationList = new ArrayList<LocationIndex>();
	/**
	 * Same bookkeeping for getMarkerProperties; reset does not clear this list.
	 */
	private List<LocationIndex> _markerLocationList = new ArrayList<LocationIndex>();

	protected static boolean _debug = false;

	private static OsiDataTypeFactory m_factory = null;
	private static String _overrideFile;
	static
	{
		init();
	}

	/**
	 * Returns the live list, so a caller that changes it changes which style comes next.
	 */
	protected List<LocationIndex> getLinesLocationList()
	{
		return _linesLocationList;
	}

	protected List<LocationIndex> getMarkerLocationList()
	{
		return _linesLocationList;
	}

	/**
	 * The debug flag is static, so building a factory sets it for the whole class. readFile must
	 * run before fillParamList because the prefix list is built from the table that the read
	 * fills.
	 */
	protected OsiDataTypeFactory()
	{
		_debug = Logger.canDebug( "dataTypeFactory" );

		readFile();

		fillParamList();
	}

	/**
	 * Set the DataTypeFactory to use for this applet/application.
	 * 
	 * @param factory
	 */
	public static void setFactory( OsiDataTypeFactory factory )
	{
		m_factory = factory;
	}

	/**
	 * Builds the default factory, and so reads the config files, only on the first call when
	 * setFactory has not supplied one.
	 */
	public static OsiDataTypeFactory getFactory()
	{
		if( m_factory == null )
		{
			m_factory = new OsiDataTypeFactory();
		}
		return m_factory;
	}

	private static boolean init()
	{
		return true;
	}

	/**
	 * Clearing the line list makes the next request for each parameter start again at its first
	 * style; the marker list and the data type table are left as they are.
	 */
	public void reset()
	{
		_linesLocationList.clear();
		_debug = Logger.canDebug( "dataTypeFactory" );
	}

	public Vector getLineProperties( List dataContainers )
	{
		return getLineProperties( dataContainers, null, true );
	}

	public Vector getLineProperties( List dataContainers, boolean useDataTypeStyles )
	{
		return getLineProperties( dataContainers, null, useDataTypeStyles );
	}

	public Vector getLineProperties( List dataContainers, String paramOverride )
	{
		return getLineProperties( dataContainers, paramOverride, true );
	}

	/**
	 * Returns one style per plotted curve in list order, or null for a null list; each lookup goes
	 * through a single-item overload and so advances that parameter's style cycle.
	 */
	public Vector getLineProperties( List dataContainers, String param, boolean useDataTypeStyles )
	{
		if( dataContainers == null )
		{
			return null;
		}
		if( _debug )
		{
			System.out.println( "getLineProperties: looking for " + dataContainers.size() + " lines paramOverride " + param );

		}
		Vector retVec = new Vector();
		Object obj;
		G2dLineProperties props = null;

		orderLines( dataContainers );
		for( int i = 0; i < dataContainers.size(); i++ )
		{
			obj = dataContainers.get( i );
			// A collection gets one style, built from its first curve, for all its curves; a plain
			// G2dObject gets one style per curve.
			if( obj instanceof G2dObject || obj instanceof SimpleDSSTimeSeriesCollection )
			{
				if( obj instanceof SimpleDSSTimeSeriesCollection )
				{
					SimpleDSSTimeSeriesCollection simpleList = (SimpleDSSTimeSeriesCollection) obj;
					int curveCount = simpleList.getCurveCount();
					if( curveCount > 0 )
					{
						Object obj1 = simpleList.getTimeSeriesContainer().get( 0 );
						if( obj1 instanceof TimeSeriesDataSet )
						{
							obj1 = ( (TimeSeriesDataSet) obj1 )._timeSeries;
						}
						if( obj1 instanceof PairedDataSet )
						{
							obj1 = ( (PairedDataSet) obj1 )._pairedData;
						}
						if( obj1 instanceof DataContainer )
						{
							DataContainer dc = (DataContainer) obj1;
							props = getLineProperties( dc, param, useDataTypeStyles );
						}
						else if( obj1 instanceof SimpleDSSData )
						{
							SimpleDSSData data = (SimpleDSSData) obj1;
							props = getLineProperties( data, param, useDataTypeStyles );
						}
						else if( obj1 instanceof G2dObject && useDataTypeStyles )
						{
							props = getLineProperties( (G2dObject) obj1, param, useDataTypeStyles );
						}
						else
						{
							Vector v = getUndefinedDataType().getG2dLinesList();
							int idx = i % v.size();
							props = ( (G2dLineProperties) v.get( idx ) ).clone();
						}
					}
					// Several curves share one style, so it is made partly transparent: 80 /
					// curveCount is taken from 90, so 2 curves give 50, 4 curves give 70, and
					// above 80 curves the integer quotient is 0, giving 90.
					if( curveCount > 1 )
					{
						int tMax = 90;
						int tMin = 10;
						int ii = (int) ( ( tMax - tMin ) / ( curveCount ) );
						int transperency = tMax - ii;
						props._lineTransparency = transperency;
					}

					retVec.add( props );
				}
				else
				{
					int curveCount = ( (G2dObject) obj ).getCurveCount();
					// obj is unwrapped on the first pass and reused after that; each pass calls a
					// single-item overload, so the curves of one object get successive styles.
					for( int j = 0; j < curveCount; j++ )
					{
						if( obj instanceof TimeSeriesDataSet )
						{
							obj = ( (TimeSeriesDataSet) obj )._timeSeries;
						}
						if( obj instanceof PairedDataSet )
						{
							obj = ( (PairedDataSet) obj )._pairedData;
						}
						if( obj instanceof DataContainer )
						{
							DataContainer dc = (DataContainer) obj;
							props = getLineProperties( dc, param, useDataTypeStyles );
							retVec.add( props );

						}
						else if( obj instanceof SimpleDSSData )
						{
							SimpleDSSData data = (SimpleDSSData) obj;
							props = getLineProperties( data, param, useDataTypeStyles );
							retVec.add( props );

						}
						else if( obj instanceof G2dObject && useDataTypeStyles )
						{
							props = getLineProperties( (G2dObject) obj, param, useDataTypeStyles );
							retVec.add( props );

						}
						else
						{
							Vector v = getUndefinedDataType().getG2dLinesList();
							int idx = i % v.size();
							retVec.add( v.get( idx ) );
						}
					}
				}
			}
			else
			{
				// An element that is neither a G2dObject nor a collection gets an undefined style,
				// and the method returns at once, so elements after it get no entry.
				Vector lines = getUndefinedDataType().getG2dLinesList();
				int idx = i % lines.size();
				retVec.add( lines.get( idx ) );
				return retVec;
			}
		}
		return retVec;
	}

	public G2dLineProperties getLineProperties( SimpleDSSData data )
	{
		return getLineProperties( data, true );
	}

	public G2dLineProperties getLineProperties( SimpleDSSData data, boolean useDataTypeStyles )
	{
		return getLineProperties( data, null, useDataTypeStyles );
	}

	public G2dLineProperties getLineProperties( SimpleDSSData data, String paramOverride, boolean useDataTypeStyles )
	{
		G2dLineProperties lineProps = null;

		DSSIdentifier dssId = data.getDSSIdentifer();

		String param;
		if( _debug && paramOverride != null )
		{
			System.out.println( "getLineProperties: param override=" + paramOverride );
		}

		// Without a DSS identifier, the parameter comes from the override or from the Y parameter
		// id through Parameter.getParamString; with one, it comes from the override or from the
		// third parsed path part.
		if( dssId == null )
		{
			if( paramOverride != null && paramOverride.length() > 0 )
			{
				param = paramOverride.toUpperCase();
			}
			else
			{
				int parameterId = data.getYParameterId();
				param = Parameter.getParamString( parameterId );

			}
		}
		else
		{
			String dssPath = dssId.getDSSPath();
			Vector dssPaths = DSSPathname.parseDssPath( dssPath );
			if( paramOverride != null && paramOverride.length() > 0 )
			{
				param = paramOverride;
			}
			else
			{
				param = (String) dssPaths.get( 2 );
			}
		}
		param = param.toUpperCase();
		// The parameter is split into its matched prefix and the trailing rest: if _paramList
		// holds FLOW, FLOW-IN gives FLOW and -IN.
		String parameter = getParameter( param );
		String leftOverParameter = getExcessParameter( param );

		String dssPath = ( dssId != null ) ? dssId.getDSSPath() : null;
		String type = null;
		// Only SimpleDSSTimeSeries carries a type here; other data, or an empty ytype, counts as
		// INST-VAL.
		if( data instanceof SimpleDSSTimeSeries )
		{
			type = ( (SimpleDSSTimeSeries) data ).ytype;
		}
		if( type == null || type.length() == 0 )
		{
			type = INST_VAL;
		}
		type = type.toUpperCase();

		// The location is parsed path parts 1 and 5 joined by '-', followed by the rest: parts
		// LOC1 and OBS with rest -IN give LOC1-OBS-IN. Without a path, it is only the rest, or
		// empty.
		String location = ( leftOverParameter != null ) ? "-" + leftOverParameter : "";
		if( dssPath != null )
		{
			Vector dssPathParts = DSSPathname.parseDssPath( dssPath );
			location = dssPathParts.get( 1 ) + "-" + dssPathParts.get( 5 ) + location;
		}
		lineProps = getLineProperties( parameter, location, type, isInstanteous( type ), useDataTypeStyles );

		return lineProps;

	}

	public G2dLineProperties getLineProperties( G2dObject data, String paramOverride, boolean useDataTypeStyles )
	{
		G2dLineProperties lineProps = null;

		String lineStyleName = "";
		if( _debug && paramOverride != null )
		{
			System.out.println( "getLineProperties: param override=" + paramOverride );
		}

		// An override is used as given, upper-cased; otherwise the object's line style name is
		// reduced to its matched prefix, and an empty result falls back to the Y parameter's name.
		if( paramOverride != null && paramOverride.length() > 0 )
		{
			lineStyleName = paramOverride.toUpperCase();
		}
		else
		{
			lineStyleName = data.getLineStyleName();
			lineStyleName = getParameter( lineStyleName );
			if( lineStyleName == null || lineStyleName.length() < 1 )
			{
				int parameterId = data.getYParameterId();
				lineStyleName = Parameter.getParamString( parameterId );
			}
		}

		String param = lineStyleName.toUpperCase();
		String leftOverParameter = getExcessParameter( param );

		// The DSS type comes from the data type matched for the object rather than from the object
		// itself, and through isInstanteous it decides whether lines are stepped.
		DataType dt = getDataType( data );
		String type = dt.getDSSType();
		String location = data.getName();

		lineProps = getLineProperties( param, location, type, isInstanteous( type ), useDataTypeStyles );

		return lineProps;
	}

	private void orderLines( List dataContainers )
	{
	}

	public G2dLineProperties getLineProperties( DataContainer dc )
	{
		return getLineProperties( dc, true );
	}

	public G2dLineProperties getLineProperties( DataContainer dc, boolean useDataTypeStyles )
	{
		return getLineProperties( dc, null, useDataTypeStyles );
	}

	public G2dLineProperties getLineProperties( DataContainer dc, String paramOverride, boolean useDataTypeStyles )
	{
		G2dLineProperties lineProps = null;

		String param, type;
		String leftOverParameter = null;
		boolean isInstanteous;
		if( _debug && paramOverride != null )
		{
			System.out.println( "getLineProperties: param override=" + paramOverride );
		}
		if( dc instanceof TimeSeriesContainer )
		{
			TimeSeriesContainer tsc = (TimeSeriesContainer) dc;
			if( paramOverride != null && paramOverride.length() > 0 )
			{
				param = paramOverride.toUpperCase();
			}
			else
			{
				param = ( tsc.parameter ).toUpperCase();
			}
			// A time series counts as instantaneous when its type is null, empty or starts with
			// INST-; any other type, such as PER-AVER, gets stepped lines.
			type = ( tsc.type != null ) ? ( tsc.type ).toUpperCase() : null;
			if( type != null )
			{
				if( type.startsWith( "INST-" ) || type.length() == 0 )
				{
					isInstanteous = true;
				}
				else
				{
					isInstanteous = false;
				}
			}
			else
			{
				isInstanteous = true;
			}
		}
		else if( dc instanceof PairedDataContainer )
		{
			PairedDataContainer pdc = (PairedDataContainer) dc;
			if( paramOverride != null && paramOverride.length() > 0 )
			{
				param = paramOverride;
			}
			else
			{
				param = ( pdc.yparameter ).toUpperCase();
			}
			// Paired data is treated as instantaneous whatever its ytype, so its lines are never
			// stepped.
			type = pdc.ytype;
			isInstanteous = true;
		}
		else
		{
			// Other containers get null; getLine then falls back to a default G2dLine.
			return null;
		}
		String parameter = getParameter( param );
		leftOverParameter = getExcessParameter( param );

		// Location RIVER, version OBS and rest -IN give RIVER-OBS-IN; this string is both the
		// lookup prefix and the location recorded in the LocationIndex.
		String location = dc.location + SEPARATOR + dc.version + ( ( leftOverParameter != null ) ? SEPARATOR + leftOverParameter : "" );
		lineProps = getLineProperties( parameter, location, type, isInstanteous, useDataTypeStyles );

		return lineProps;
	}

	/**
	 * Marker counterpart of getLineProperties(String, String): empty type, not instantaneous, data
	 * type styles enabled.
	 */
	public G2dMarkerProperties getMarkerProperties( String parameter, String location )
	{
		return getMarkerProperties( parameter, location, "", false, true );
	}

	private G2dMarkerProperties getMarkerProperties( String parameter, String location, String type, boolean isInstanteous,
			boolean useDataTypeStyles )
	{
		G2dMarkerProperties lineProps = null;

		if( type == null || type.length() == 0 )
		{
			type = INST_VAL;
		}
		else
		{
			type = type.toUpperCase();
		}

		if( _debug )
		{
			System.out.println( "getMarkerProperties: param=" + parameter + " type=" + type + " loc=" + location );
		}

		int index = -1;
		int maxIndex = -1;

		OsiDataType dt;
		// The key is location + parameter, upper-cased. It falls back to parameter + ALL and then
		// to the undefined type, in the same order as getDataType.
		String key = location + parameter;
		key = key.toUpperCase();
		if( !useDataTypeStyles )
		{
			if( _debug )
			{
				System.out.println( "getMarkerProperties: not using line styles for " + parameter );
			}
			dt = getUndefinedDataType();
			parameter = UNDEFINED_PARAMETER;
		}
		else
		{
			if( _debug )
			{
				System.out.println( "getMarkerProperties: checking " + key );
			}
			dt = _dataTypeTable.get( key );
			if( dt == null )
			{
				String allKey = parameter + DSS_TYPES[0].toUpperCase();
				if( _debug )
				{
					System.out.println( "getMarkerProperties: checking all " + allKey );
				}
				dt = _dataTypeTable.get( allKey );
				if( dt == null )
				{
					if( _debug )
					{
						System.out.println( "getMarkerProperties: no datatype found for " + key + " using defaults" );
					}
					dt = getUndefinedDataType();
					parameter = UNDEFINED_PARAMETER;
				}
				key = allKey;
			}
		}

		if( _debug )
		{
			System.out.println( "getMarkerProperties: matched (param=" + parameter + " type=" + type + " loc=" + location + ") to key="
					+ key );
		}

		// maxIndex ends as the count of earlier marker entries for this parameter, so the next
		// marker style in the type's list is chosen.
		for( int i = 0; i < _markerLocationList.size(); i++ )
		{
			LocationIndex li = (LocationIndex) _markerLocationList.get( i );
			if( li.parameter.equals( parameter ) )
			{
				maxIndex++;
				index = li.index;
			}
		}
		maxIndex++;
		List v = dt.getMarkerLinesList();
		// The size is at least 1, so the modulo cannot divide by zero; a type with no marker
		// styles then fails the value < v.size() test, and null is returned.
		int size = Math.max( v.size(), 1 );
		index = maxIndex % size;
		if( _debug )
		{
			System.out.println( "index=" + index );
		}
		_markerLocationList.add( new LocationIndex( location, parameter, index ) );

		int value = index % size;
		if( _debug )
		{
			System.out.println( "value=" + value );
		}

		if( value < v.size() )
		{
			Object props = v.get( value );
			if( props instanceof G2dMarkerProperties )
			{
				lineProps = ( (G2dMarkerProperties) props ).clone();
			}
		}

		return lineProps;
	}

	public G2dLineProperties getLineProperties( String parameter, String location )
	{
		return getLineProperties( parameter, location, "", false, true );
	}

	public G2dLineProperties getLineProperties( String parameter, String location, String type, boolean isInstanteous,
			boolean useDataTypeStyles )
	{
		G2dLineProperties lineProps = null;

		if( type == null || type.length() == 0 )
		{
			type = INST_VAL;
		}
		else
		{
			type = type.toUpperCase();
		}

		if( _debug )
		{
			System.out.println( "getLineProperties: param=" + parameter + " type=" + type + " loc=" + location );
		}

		int index = -1;
		int maxIndex = -1;

		OsiDataType dt;
		String key = location.toUpperCase() + parameter.toUpperCase();

		// The lookup order lives in getDataType; an undefined result switches the parameter to
		// UNDEFINED, so every unmatched series shares one cycle through the undefined styles.
		dt = getDataType( parameter, location, type, isInstanteous, useDataTypeStyles );
		if( isUndefinedDataType( dt ) )
		{
			parameter = UNDEFINED_PARAMETER;
		}

		// maxIndex ends as the number of earlier entries for this parameter: four earlier FLOW
		// entries and a type with 3 lines give maxIndex 4 and index 4 % 3 = 1, the second style.
		for( int i = 0; i < _linesLocationList.size(); i++ )
		{
			LocationIndex li = (LocationIndex) _linesLocationList.get( i );
			if( li.parameter.equals( parameter ) )
			{
				maxIndex++;
				index = li.index;
			}
		}
		maxIndex++;
		Vector v = dt.getG2dLinesList();
		// The type must hold at least one line style, because the list size is used as a modulus
		// here.
		index = maxIndex % v.size();
		if( _debug )
		{
			System.out.println( "index=" + index );
		}
		_linesLocationList.add( new LocationIndex( location, parameter, index ) );

		int value = index % v.size();
		if( _debug )
		{
			System.out.println( "value=" + value );
		}
		Object props = v.get( value );
		if( props instanceof G2dLineProperties )
		{
			lineProps = ( (G2dLineProperties) props ).clone();
			// Non-instantaneous (period) data is drawn with step style 1.
			if( !isInstanteous )
			{
				lineProps.setLineStepStyle( 1 );
			}
		}

		return lineProps;
	}

	/**
	 * Snapshot of the table values in Hashtable enumeration order, which is not sorted; it
	 * includes a config-defined UNDEFINED entry if there is one.
	 */
	public List<OsiDataType> getDataTypes()
	{
		List<OsiDataType> v = new ArrayList<OsiDataType>( _dataTypeTable.size() );
		for( Enumeration<OsiDataType> e = _dataTypeTable.elements(); e.hasMoreElements(); )
		{
			v.add( e.nextElement() );
		}
		return v;
	}

	/**
	 * Only elements that are DataContainer instances are mapped, each through
	 * getDataType(DataContainer); others are dropped, so the result can be shorter. A null list
	 * gives null.
	 */
	public List<OsiDataType> getDataTypes( List<OsiDataType> dcList )
	{
		if( dcList == null )
		{
			return null;
		}
		List<OsiDataType> v = new ArrayList<OsiDataType>( dcList.size() );
		for( int i = 0; i < dcList.size(); i++ )
		{
			Object obj = dcList.get( i );
			if( obj instanceof DataContainer )
			{
				v.add( getDataType( (DataContainer) obj ) );
			}
		}
		return v;
	}

	public OsiDataType getDataType( String parameter, String location )
	{
		return getDataType( parameter, location, "", false, true );
	}

	public OsiDataType getDataType( String parameter, String location, String type, boolean isInstanteous, boolean useDataTypeStyles )
	{
		OsiDataType dt = null;

		if( type == null || type.length() == 0 )
		{
			type = INST_VAL;
		}
		else
		{
			type = type.toUpperCase();
		}

		if( _debug )
		{
			System.out.println( "getLineProperties: param=" + parameter + " type=" + type + " loc=" + location );
		}

		// Lookup tries location + parameter upper-cased, e.g. RIVER-OBSFLOW, then parameter + ALL,
		// then the undefined type; with useDataTypeStyles false, it goes straight to the undefined
		// type.
		String key = location.toUpperCase() + parameter.toUpperCase();
		if( !useDataTypeStyles )
		{
			if( _debug )
			{
				System.out.println( "getLineProperties: not using line styles for " + parameter );
			}
			dt = getUndefinedDataType();
			parameter = UNDEFINED_PARAMETER;
		}
		else
		{
			if( _debug )
			{
				System.out.println( "getLineProperties: checking " + key );
			}
			dt = _dataTypeTable.get( key );
			if( dt == null )
			{
				String allKey = parameter + DSS_TYPES[0].toUpperCase();
				if( _debug )
				{
					System.out.println( "getLineProperties: checking all " + allKey );
				}
				dt = _dataTypeTable.get( allKey );
				if( dt == null )
				{
					if( _debug )
					{
						System.out.println( "getLineProperties: no datatype found for " + key + " using defaults" );
					}
					dt = getUndefinedDataType();
					parameter = UNDEFINED_PARAMETER;
				}
				key = allKey;
			}
		}

		if( _debug )
		{
			System.out.println( "getLineProperties: matched (param=" + parameter + " type=" + type + " loc=" + location + ") to key="
					+ key );
		}

		return dt;
	}

	public DataType getDataType( G2dObject obj )
	{
		// Only time series data sets and SimpleDSSData are resolved; any other object gets the
		// undefined type.
		if( obj instanceof TimeSeriesDataSet )
		{
			return getDataType( ( (TimeSeriesDataSet) obj )._timeSeries );
		}

		else if( obj instanceof SimpleDSSData )
		{
			SimpleDSSData data = (SimpleDSSData) obj;
			return getDataType( data );
		}
		return getUndefinedDataType();
	}

	public DataType getDataType( SimpleDSSData data )
	{
		String parameter;
		String type;
		DSSIdentifier dssId = data.getDSSIdentifer();

		if( dssId == null )
		{
			int parameterId = data.getYParameterId();
			parameter = Parameter.getParamString( parameterId );
			type = INST_VAL;
		}
		else
		{
			String dssPath = dssId.getDSSPath();
			Vector dssPaths = DSSPathname.parseDssPath( dssPath );
			parameter = (String) dssPaths.get( 2 );
			type = dssId.getType();
			if( type == null )
			{
				type = INST_VAL;
			}
		}

		// Unlike the line lookup, this one keys on parameter + DSS type, e.g. FLOW + PER-AVER,
		// then parameter + ALL; the type comes from the identifier and is INST-VAL when missing.
		parameter = parameter.toUpperCase();
		parameter = getParameter( parameter );
		String key = parameter + getType( type );
		DataType dt = _dataTypeTable.get( key );
		if( dt == null )
		{
			key = parameter + DSS_TYPES[0].toUpperCase();
			dt = _dataTypeTable.get( key );
			if( dt == null )
			{
				if( _debug )
				{
					System.out.println( "getDataType: no DataType found for " + key + " using defaults" );
				}
				return getUndefinedDataType();
			}
		}

		return dt;
	}

	public OsiDataType getDataType( DataContainer dc )
	{
		String parameter, type;
		if( dc instanceof TimeSeriesContainer )
		{
			TimeSeriesContainer tsc = (TimeSeriesContainer) dc;
			parameter = ( tsc.parameter ).toUpperCase();
			type = getType( tsc.type );

		}
		else if( dc instanceof PairedDataContainer )
		{
			PairedDataContainer pdc = (PairedDataContainer) dc;
			parameter = ( pdc.yparameter ).toUpperCase();
			type = getType( pdc.ytype );
		}
		else
		{
			return getUndefinedDataType();
		}
		// An empty matched parameter gives null rather than the undefined type, so callers must
		// handle both results.
		parameter = getParameter( parameter );
		if( parameter == null || parameter.length() < 1 )
		{
			return null;
		}
		String key = parameter + type;
		OsiDataType dt = _dataTypeTable.get( key );
		if( dt == null )
		{
			key = parameter + DSS_TYPES[0].toUpperCase();
			dt = _dataTypeTable.get( key );
			if( dt == null )
			{
				if( _debug )
				{
					System.out.println( "getDataType: no DataType found for " + key + " using defaults" );
				}
				return getUndefinedDataType();
			}
		}
		return dt;
	}

	/**
	 * A config type stored under UNDEFINED takes precedence over the built-in placeholder, so the
	 * file can style unmatched series.
	 */
	private OsiDataType getUndefinedDataType()
	{
		OsiDataType dt = _dataTypeTable.get( UNDEFINED_LINES );
		if( dt == null )
		{
			return UNDEFINED_DATA_TYPE;
		}
		return dt;
	}

	private boolean isUndefinedDataType( OsiDataType dt )
	{
		// Checks identity against both possible undefined types, since either can be returned by
		// getUndefinedDataType.
		if( dt == null || dt == UNDEFINED_DATA_TYPE || dt == _dataTypeTable.get( UNDEFINED_LINES ) )
		{
			return true;
		}
		return false;
	}

	public G2dLine getLine( DataContainer dc )
	{

		G2dLineProperties lineProps = getLineProperties( dc );
		if( lineProps != null )
		{
			return new G2dLine( lineProps );
		}
		return new G2dLine();
	}

	/**
	 * Returns the first _paramList entry that starts the upper-cased name, or the upper-cased name
	 * itself when none does; with FLOW listed, FLOW-IN gives FLOW. Because only the first match
	 * counts, the list's order settles overlapping prefixes.
	 */
	public String getParameter( String parameter )
	{
		if( parameter == null )
		{
			return null;
		}
		parameter = parameter.toUpperCase();
		for( int i = 0; i < _paramList.size(); i++ )
		{
			String param = (String) _paramList.get( i );
			if( parameter.startsWith( param ) )
			{
				if( _debug )
				{
					System.out.println( "getParameter:matched " + parameter + " with " + param );
				}
				return param;
			}
		}
		if( _debug )
		{
			System.out.println( "getParameter:no match for " + parameter );
		}
		return parameter;
	}

	protected String getType( String type )
	{
		if( type == null || type.length() == 0 )
		{
			type = INST_VAL;
		}
		else
		{
			type = type.toUpperCase();
		}
		return type;
	}

	/**
	 * Returns the text after the matched prefix, or null when the whole name matched or nothing
	 * matched; the rest is cut from the argument as passed, not from its upper-cased form.
	 */
	public String getExcessParameter( String parameter )
	{
		if( parameter == null )
		{
			return null;
		}
		String param = getParameter( parameter );
		if( param.length() != parameter.length() )
		{
			return parameter.substring( param.length() );
		}
		return null;
	}

	/**
	 * Gives null when the file is missing; readFile then reports false.
	 */
	protected BufferedReader getFileReader()
	{

		String plotLinesFile = getFileName();

		BufferedReader reader = null;
		if( _debug )
		{
			System.out.println( "readFile:plotLinesFile is " + plotLinesFile );
		}

		try
		{
			reader = new BufferedReader( new FileReader( plotLinesFile ) );
		}

		catch( FileNotFoundException nfe )
		{
			if( _debug )
			{
				System.out.println( "readFile: File Not Found:" + plotLinesFile );
			}
			reader = null;
		}

		return reader;
	}

	/**
	 * FileWriter creates or truncates the file when it is opened, so a failure during writeFile
	 * leaves it partly written.
	 */
	protected BufferedWriter getFileWriter()
	{

		String plotLinesFile = getFileName();

		BufferedWriter writer = null;
		System.out.println( "writeFile:plotLinesFile is " + plotLinesFile );

		try
		{
			writer = new BufferedWriter( new FileWriter( plotLinesFile ) );
			return writer;
		}
		catch( IOException ioe )
		{
			System.out.println( "writeLine: File Not Found:" + plotLinesFile );
			return null;
		}
	}

	/**
	 * Writes one Type Begin to Type End block per qualifying type and clears its modified flag;
	 * types from the bundled resource are left out. An IOException stops the loop and makes the
	 * result false, and the writer is flushed and closed in either case.
	 */
	public boolean writeFile()
	{
		BufferedWriter writer = getFileWriter();
		if( writer == null )
		{
			return false;
		}
		String header;
		boolean error = false;
		for( Enumeration<OsiDataType> e = _dataTypeTable.elements(); e.hasMoreElements(); )
		{
			try
			{
				OsiDataType dataType = e.nextElement();
				if( dataType != null )
				{
					// only types loaded from or added to the user file are written
					if( dataType.getFileLocation() == 1 )
					{
						System.out.println( "writeFile:writing " + dataType.getName() );
						header = "Type Begin";
						writer.write( header );
						writer.newLine();

						// The indent comes from PropertiesSerializer's recursion level; the drawn
						// line is written one level in, ahead of the type's own properties.
						PropertiesSerializer.incrementRecursion();
						final String indent = PropertiesSerializer.getIndent();
						DataTypeProperties dataTypeProps = dataType.getProperties();

						writer.write( indent + DRAWN + "=" + dataType.isDrawn() );
						writer.newLine();
						PropertiesSerializer.decrementRecursion();
						dataTypeProps.writeProperties( writer );

						Vector lineProps = dataType.getG2dLinesList();
						for( int i = 0; i < lineProps.size(); ++i )
						{
							LineProperties props = (LineProperties) lineProps.get( i );
							// Each style is opened with its Begin tag here, and its
							// writeProperties call writes the matching End tag that readFile stops
							// at.
							if( props instanceof G2dMarkerProperties )
							{
								writer.write( indent + BEGIN_MARKER );
								writer.newLine();
								props.writeProperties( writer, END_MARKER );
							}
							else if( props instanceof G2dLineProperties )
							{
								writer.write( indent + BEGIN_LINE );
								writer.newLine();
								props.writeProperties( writer, END_LINE );
							}
						}
						PropertiesSerializer.decrementRecursion();
						writer.write( END_DEF );
						writer.newLine();

						dataType.setModified( false );
					}
				}
			}
			catch( IOException ioe )
			{
				System.out.println( "writeFile:Error Writing " + getFileName() + " " + ioe );
				error = true;
				break;
			}
		}
		try
		{
			if( writer != null )
			{
				writer.flush();
				writer.close();
			}
		}
		catch( IOException ioe )
		{
			System.out.println( "writeFile:Error Closing " + getFileName() + " " + ioe );
		}
		return !error;
	}

	public String getFileName()
	{
		// An override file set through setOverrideFile is used for both reading and writing;
		// otherwise the file sits in the user.home directory.
		if( _overrideFile != null )
		{
			return _overrideFile;
		}
		// choose file name
		String dir = System.getProperty( "user.home" );
		return dir.concat( File.separator ).concat( PLOT_LINES_FILE );
	}

	protected boolean readFile()
	{
		// The bundled resource is read with location 3 and the user file with location 1;
		// writeFile uses these tags to pick what to save. Returns false when the user file is
		// absent, even if the bundled defaults loaded.
		BufferedReader reader = null;

		{
			String jarFile = DEFAULT_PACKAGE + PLOT_LINES_FILE;
			// Found through the system class loader under DEFAULT_PACKAGE.
			InputStream is = ClassLoader.getSystemResourceAsStream( jarFile );
			if( is != null )
			{
				try
				{
					reader = new BufferedReader( new InputStreamReader( is ) );
					// defaults shipped in the jar
					readFile( reader, 3 );
				}

				catch( Exception e )
				{
					System.out.println( "readFile: Error reading File in Jars:" + jarFile + " " + e );
				}
			}
			else
			{
				System.out.println( "readFile: File Not Found in Jars:" + jarFile );
			}
		}

		reader = getFileReader();
		if( reader == null )
		{
			return false;
		}
		// user file overrides the defaults
		return readFile( reader, 1 );

	}

	protected boolean readFile( BufferedReader reader, int loc )
	{
		// Line-based parser: Type Begin opens a new OsiDataType tagged with loc, key=value lines
		// fill it, nested line and marker blocks add styles, and Type End stores it. Lines outside
		// a block are skipped. The reader is closed after a full read, and an IOException returns
		// false.
		String line;
		try
		{
			if( reader == null )
			{
				return false;

			}

			String parameter = null;
			Object o = null;

			OsiDataType dataType = null;
			while( ( line = reader.readLine() ) != null )
			{
				line = line.trim();

				String type = RMAIO.getType( line, "=" );

				// Type Begin and Type End are compared with the whole trimmed line, while Line
				// Begin and Marker Begin are compared with the key RMAIO.getType takes before '=',
				// since their value may name a style.
				if( BEGIN_DEF.equalsIgnoreCase( line ) )
				{
					dataType = new OsiDataType();
					dataType.setFileLocation( loc );
				}
				else if( BEGIN_LINE.equalsIgnoreCase( type ) )
				{
					if( dataType != null )
					{
						// A named Line Begin, e.g. Line Begin=2, starts from a copy of this
						// block's style with that upper-cased name, so only the listed properties
						// change; the result is then added to the type.
						String param = RMAIO.getParam( line, "=" );
						if( param != null && param.length() > 0 )
						{
							param = param.toUpperCase();
							Vector v = dataType.getG2dLinesList();
							for( int i = 0; i < v.size(); i++ )
							{
								G2dLineProperties p = (G2dLineProperties) v.get( i );
								if( p.getName().equals( param ) )
								{
									o = p;
									break;
								}
							}
						}
						else
						{
							o = null;
						}
						o = readLineDef( reader, (G2dLineProperties) o );

						dataType.addG2dLineProperties( (G2dLineProperties) o );

					}
				}
				else if( BEGIN_MARKER.equalsIgnoreCase( type ) )
				{
					if( dataType != null )
					{

						// Marker blocks follow the same rule, matching names against the type's
						// marker list and reading up to Marker End.
						String param = RMAIO.getParam( line, "=" );
						if( param != null && param.length() > 0 )
						{
							param = param.toUpperCase();
							List<G2dMarkerProperties> v = dataType.getMarkerLinesList();
							for( int i = 0; i < v.size(); i++ )
							{
								G2dMarkerProperties p = (G2dMarkerProperties) v.get( i );
								if( p.getName().equals( param ) )
								{
									o = p;
									break;
								}
							}
						}
						else
						{
							o = null;
						}
						o = readMarkerDef( reader, (G2dMarkerProperties) o );

						dataType.addMarkerLineProperties( (G2dMarkerProperties) o );
					}

				}

				else if( END_DEF.equalsIgnoreCase( line ) )
				{
					if( dataType != null )
					{
						// An entry with the same key is removed before the new one is put, so the
						// last definition read wins.
						OsiDataType dt = _dataTypeTable.get( dataType.getKey() );
						if( _debug )
						{
							System.out.println( "readFile:" + loc + " adding " + dataType.getKey() );
						}
						if( dt != null )
						{
							if( _debug )
							{
								System.out.println( "readFile:" + loc + " found override for " + dataType.getKey() );
							}
							_dataTypeTable.remove( dataType.getKey() );
						}
						if( _debug )
						{
							System.out.println( "readFile: adding key=" + dataType.getKey() + " Value=" + dataType );

						}
						_dataTypeTable.put( dataType.getKey(), dataType );
					}
					dataType = null;
				}
				else
				{
					if( dataType == null )
					{
						continue;
					}
					String param = RMAIO.getParam( line, "=" );
					if( PARAMETER.equalsIgnoreCase( type ) )
					{
						dataType.setParameter( param );
					}
					else if( NAME.equalsIgnoreCase( type ) )
					{
						dataType.setName( param );
					}
					else if( DRAWN.equalsIgnoreCase( type ) )
					{
						dataType.setDrawn( Boolean.parseBoolean( param ) );
					}

					else if( YAXIS_REVERSED.equalsIgnoreCase( type ) )
					{
						dataType.setYAxisReversed( "true".equalsIgnoreCase( param ) );
					}

					else if( "type".equals( type ) )
					{
						dataType.setDSSType( param.toUpperCase() );
					}

					else if( USE_DEFAULT_MAX.equals( type ) )
					{
						// Axis limits are kept only when RMAIO.parseDouble does not return
						// negative infinity; the viewport weight must be positive and pass
						// RMAConst.isValidValue.
						double val = RMAIO.parseDouble( param );
						if( val != Double.NEGATIVE_INFINITY )
						{
							dataType.setHasDefaultMaxAxisValue( true );
							dataType.setDefaultMaxAxisValue( val );
						}
					}
					else if( USE_DEFAULT_MIN.equals( type ) )
					{
						double val = RMAIO.parseDouble( param );
						if( val != Double.NEGATIVE_INFINITY )
						{
							dataType.setHasDefaultMinAxisValue( true );
							dataType.setDefaultMinAxisValue( val );
						}
					}
					else if( USE_VIEWPORT_WEIGHT.equalsIgnoreCase( type ) )
					{
						double val = RMAIO.parseDouble( param );
						if( val > 0 && RMAConst.isValidValue( val ) )
						{
							dataType.setHasViewportWeight( true );
							dataType.setViewportWeight( val );
						}

					}
				}

			}
			reader.close();
			return true;
		}
		catch( IOException ioe )
		{
			System.out.println( "readLines; IOException " + ioe );
			return false;
		}

	}

	/**
	 * Starts from a copy of lp when one is given, otherwise from a fresh style, and reads
	 * properties up to the Line End tag.
	 */
	private G2dLineProperties readLineDef( BufferedReader reader, G2dLineProperties lp ) throws IOException
	{
		G2dLineProperties props;
		if( lp != null )
		{
			props = new G2dLineProperties( lp );
		}
		else
		{
			props = new G2dLineProperties();
		}
		props.readProperties( reader, END_LINE );
		return props;

	}

	private G2dMarkerProperties readMarkerDef( BufferedReader reader, G2dMarkerProperties lp ) throws IOException
	{
		G2dMarkerProperties props;
		if( lp != null )
		{
			props = new G2dMarkerProperties( lp );
		}
		else
		{
			props = new G2dMarkerProperties();
		}
		props.readProperties( reader, END_MARKER );
		return props;

	}

	/**
	 * Builds the prefix list from the table keys: each key is upper-cased, stripped of a DSS type
	 * suffix by fixParam, and ordered by RMASort.quickSort on the lengths, which reorders keys
	 * alongside lens. Keys FLOWALL and FLOWPER-AVER yield FLOW twice.
	 */
	private void fillParamList()
	{
		_paramList.clear();
		Enumeration e = _dataTypeTable.keys();
		String[] keys = new String[_dataTypeTable.size()];
		int[] lens = new int[_dataTypeTable.size()];
		int i = 0;
		while( e.hasMoreElements() )
		{
			String key = (String) e.nextElement();
			key = key.toUpperCase();

			keys[i] = fixParam( key );
			lens[i] = keys[i].length();
			i++;
		}
		RMASort.quickSort( lens, keys, false );
		for( i = 0; i < keys.length; i++ )
		{
			_paramList.add( keys[i] );
		}

		if( _debug )
		{
			System.out.println( "fillParamList:ParamList is now:" );
			for( i = 0; i < _paramList.size(); i++ )
			{
				System.out.println( _paramList.get( i ) );
			}
		}
	}

	/**
	 * Removes the first DSS_TYPES suffix found, checking ALL first; FLOWINST-VAL gives FLOW, and a
	 * key with no suffix comes back whole.
	 */
	private String fixParam( String param )
	{
		for( int i = 0; i < DSS_TYPES.length; i++ )
		{
			if( param.endsWith( DSS_TYPES[i].toUpperCase() ) )
			{
				return param.substring( 0, param.length() - DSS_TYPES[i].length() );
			}
		}
		return param;
	}

	public void addDataType( String parameter, String name, String dssType, boolean yAxisReversed, int numLines )
	{
		// A null parameter or name throws; a negative line count becomes 1, while zero stays zero.
		if( parameter == null )
		{
			throw new NullPointerException( "Parameter is null" );
		}
		if( name == null )
		{
			throw new NullPointerException( "Name is null" );
		}

		if( numLines < 0 )
		{
			numLines = 1;
		}
		parameter = parameter.toUpperCase();
		name = name.toUpperCase();
		String type = getType( dssType );
		// The key is the upper-cased name plus the normalised type, e.g. FLOW + PER-AVER; a match
		// extends the existing type instead of creating one.
		String key = name + type;
		OsiDataType dataType = _dataTypeTable.get( key );

		if( dataType == null )
		{
			int lineIdx = 1;
			dataType = new OsiDataType( name );
			// Location 1 marks the type for saving by writeFile.
			dataType.setFileLocation( 1 );
			dataType.setParameter( parameter );
			dataType.setDSSType( dssType );
			dataType.setYAxisReversed( yAxisReversed );

			for( int i = 0; i < numLines; i++ )
			{
				G2dLineProperties props = new G2dLineProperties();
				// New styles are named 1 to numLines.
				props.setName( String.valueOf( i + 1 ) );

				dataType.addG2dLineProperties( props );
			}

			if( _debug )
			{
				System.out.println( "addDataType: adding key=" + dataType.getKey() + " Value=" + dataType );

			}
			_dataTypeTable.put( dataType.getKey(), dataType );
			{
				// The prefix list is rebuilt only for a new entry, since extending an existing
				// type adds no key.
				fillParamList();
			}

			return;
		}
		else
		{
			Vector lineProps = dataType.getG2dLinesList();

			dataType.setFileLocation( 1 );

			for( int i = 0; i < numLines; i++ )
			{
				G2dLineProperties props = new G2dLineProperties();
				// Appended styles are named from the current list size plus one.
				props.setName( String.valueOf( lineProps.size() + 1 ) );

				dataType.addG2dLineProperties( props );
			}
		}

	}

	/**
	 * True when the upper-cased type starts with INST- or is empty, so inst-cum is true and
	 * PER-AVER false; a null type gives false here, while the DataContainer overload counts null
	 * as instantaneous.
	 */
	protected static boolean isInstanteous( String type )
	{
		boolean isInstanteous = false;
		if( type != null )
		{
			type = type.toUpperCase();
			if( type.startsWith( INST_VAL.substring( 0, 5 ) ) || type.length() == 0 )
			{
				return true;
			}
		}
		return isInstanteous;
	}

	/**
	 * @param newPackage
	 *            the DEFAULT_PACKAGE to set
	 */
	public static void setDefaultPackage( String newPackage )
	{
		DEFAULT_PACKAGE = newPackage;
	}

	/**
	 * getFileName uses this for later reads and for writeFile; to load from it, set it before the
	 * first getFactory.
	 */
	public static void setOverrideFile( String file )
	{
		_overrideFile = file;
	}

}
