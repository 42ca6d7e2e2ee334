/*
 * Reads the metadata of a NetCDF grid that follows Climate Forecast conventions: projection WKT,
 * time steps, units, data type, x/y coordinate axes, and missing and fill values. readMetaData
 * first tries the convention-based parse and, if that fails, falls back to the legacy Netcdf
 * reader, whose result is kept apart in _legacyMetaData. The parse steps share state: _variable,
 * chosen first, is read by the unit, type, axis and attribute steps, and createWkt sets the
 * projection flag and the storage-to-lat/lon converter that the axis step needs. After a read,
 * getRows/getColumns map the current XY range back to index ranges on the axes, and
 * setImageDatesForIndex selects a time step.
 */
package hec.metvue.ioprovider.multidataformat;

import hec.heclib.dss.DssDataType;
import hec.metvue.base.tin.io.TRNMetaDataBase;
import hec.metvue.base.tin.io.external.nws.HRAPBase;
import hec.metvue.base.tin.io.external.nws.Netcdf;
import hec.metvue.ioprovider.multidataformat.ClimateForecastNamingConventions.CELL_COORDINATE_DEFINITION;
import hec.metvue.util.conversion.Geographic;
import hec.metvue.util.conversion.v2.GeotoolsCoordinateConverter;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITRNMetaData;
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.MinMaxBoxLL;
import hec.metvue.util.primitives.XYPoint;
import hec.metvue.util.util.DateRange;
import hec.metvue.util.util.ErrorMessage;

import java.awt.Point;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import ucar.nc2.Attribute;
import ucar.nc2.NetcdfFile;
import ucar.nc2.Variable;
import ucar.nc2.dataset.NetcdfDataset;

public class MultiDataFormatMetaDataBase extends TRNMetaDataBase implements ITRNMetaData
{
	/**
	 * Projection text built by createWkt; any non-null value also sets the storage-to-lat/lon
	 * converter.
	 */
	private String							_wkt;
	/**
	 * One DateRange per time step, replaced by parseTimeInformation; entry 0 sets the initial
	 * image times.
	 */
	private List<DateRange>					_imageDates	= new ArrayList<DateRange>();
	/**
	 * Column coordinates, which may run in either direction; cellLocationCorrection changes them
	 * in place.
	 */
	private double[]						_xValues	= null;
	/**
	 * Row coordinates, which may run in either direction; cellLocationCorrection changes them in
	 * place.
	 */
	private double[]						_yValues	= null;
	private double[][][]					_data;
	/**
	 * Set only by the latitude_longitude branch of createWkt; parseXYInformation reads it to fold
	 * longitudes above 180.
	 */
	private boolean							_isGeographicProjection;
	private String							_gridMappingName;
	/**
	 * NaN when a missing value was found but no fill value.
	 */
	private Double							_fillDataValue;

	/**
	 * Filled only by tryAndReadMetadataWithBaseUtilities, and only when the reader returns
	 * metadata.
	 */
	private ITRNMetaData					_legacyMetaData	= null;

	private DataFormatDefinition			_dataFormatDefinition;
	/**
	 * Data variable picked by DataFormatFactory; it may be null, and then unit and attribute
	 * parsing behave differently.
	 */
	private Variable						_variable;

	/**
	 * Factor applied when reading kg m-2.s-1 values as m/s, e.g. 2 × 1/1000 = 0.002 m/s.
	 */
	private double							_readConversionFactor	= 1;
	private boolean							_doesThisRequireReadConversion	= false;

	/**
	 * True only when readMetaData ends with either the convention parse or the legacy read
	 * succeeding.
	 */
	private boolean							_isInitializedProperly = false;
	
	/**
	 * Default constructor.
	 */
	public MultiDataFormatMetaDataBase()
	{
	}

	/**
	 * Copy Constructor. Uses the TRNMetaDataBase copy constructor.
	 * 
	 * @param trnMetaDataBase
	 */
	public MultiDataFormatMetaDataBase(MultiDataFormatMetaDataBase trnMetaDataBase)
	{
		// Only base-class fields are copied here; clone copies the fields of this class
		// afterwards.
		super(trnMetaDataBase);
	}

	@Override
	public TRNMetaDataBase clone()
	{
		// The clone is given the same array and list objects, so in-place changes to the axes or
		// dates show in both copies.
		MultiDataFormatMetaDataBase trnMetaDataBase = new MultiDataFormatMetaDataBase(this);
		trnMetaDataBase.setTitle(getTitle());
		trnMetaDataBase._wkt = _wkt;
		trnMetaDataBase._imageDates = _imageDates;
		trnMetaDataBase._xValues = _xValues;
		trnMetaDataBase._yValues = _yValues;
		trnMetaDataBase._data = _data;
		trnMetaDataBase._isGeographicProjection = _isGeographicProjection;
		trnMetaDataBase._gridMappingName = _gridMappingName;
		trnMetaDataBase._fillDataValue = _fillDataValue;
		return trnMetaDataBase;
	}

	/**
	 * Package-level entry point. It returns false when both strategies fail or an IOException is
	 * thrown; the exception's message is added to errorMessages.
	 */
	boolean readMetaData(String filePath, NetcdfFile ncfile, DataFormatDefinition dfd, ReadConstraints options, List<ErrorMessage> errorMessages) throws IOException
	{
		boolean successfulRead = true;
		_dataFormatDefinition = dfd;

		// Origin and title are set before parsing, so they hold even when parsing fails.
		this.setDataOrigin("CF_DATA");
		this.setTitle("CF_GRID");

		try
		{
			if (!tryAndParseInfoFromThisVariable(ncfile, options))
			{
				if (!tryAndReadMetadataWithBaseUtilities(filePath, options))
				{
					// A DSS type is inferred only when parseDataType left none set.
					if (getDssDataType() == null)
					{
						setDssDataType(ITINMetaData.inferDssDataTypeFromMetaData(this));
					}
					successfulRead = false;
				}
			}
			// A successful legacy read also counts as initialized, even though the convention
			// fields may be only partly set.
			_isInitializedProperly = successfulRead;
		}
		catch (IOException e)
		{
			errorMessages.add(new ErrorMessage(Level.SEVERE, e.getMessage()));
			successfulRead = false;
		}
		return successfulRead;
	}

	public boolean isMetadataFullyInitialized()
	{
		return _isInitializedProperly;
	}
	
	/**
	 * Returns [first, last] row indices nearest the y range; needs _yValues with at least two
	 * entries and an XY range set.
	 */
	int[] getRows()
	{
		return getIndex(_yValues, this.getXYRange().min().getY(), this.getXYRange().max().getY());
	}

	/**
	 * Column counterpart of getRows, using _xValues and the x range.
	 */
	int[] getColumns()
	{
		return getIndex(_xValues, this.getXYRange().min().getX(), this.getXYRange().max().getX());
	}

	/**
	 * The match is by name-and-dimensions text, so a variable stored from an earlier open of the
	 * file can be found in another NetcdfFile; it is null when _variable is null or nothing
	 * matches.
	 */
	Variable getVariableFromFile(NetcdfFile ncFile)
	{
		Variable v = null;
		if (_variable != null)
		{
			for (Variable var : ncFile.getVariables())
			{
				if (var.getNameAndDimensions().equals(_variable.getNameAndDimensions()))
				{
					v = var;
					break;
				}
			}
		}
		return v;
	}

	/**
	 * Example with descending {30,20,10}, min 12, max 18: the sorted copy {10,20,30} gives nearest
	 * indices 0 and 1, and mirroring gives lower 3-1-1 = 1 and upper 3-1-0 = 2, which are 20 and
	 * 10 in the original order.
	 */
	private int[] getIndex(double[] values, double min, double max)
	{
		int[] index = new int[2];
		double[] arrayToSearch = values;
		boolean needToUnCopy = false;
		// Direction is judged from the first two values only, so the axis must be monotonic and
		// have at least two entries.
		if (values[1] - values[0] < 0)
		{
			// binarySearch needs ascending order, so a descending axis is searched in a sorted
			// copy and the indices are mirrored back.
			arrayToSearch = Arrays.copyOf(values, values.length);
			Arrays.sort(arrayToSearch);
			needToUnCopy = true;
		}
		int lowerIndex = findClosestIndex(arrayToSearch, min);
		int upperIndex = findClosestIndex(arrayToSearch, max);
		if (needToUnCopy)
		{
			int tempInd = values.length - 1 - lowerIndex;
			lowerIndex = values.length - 1 - upperIndex;
			upperIndex = tempInd;
		}
		index[0] = lowerIndex;
		index[1] = upperIndex;
		// Clamping keeps both indices inside 0..length-1.
		for (int i = 0; i < index.length; i++)
		{
			if (index[i] < 0)
				index[i] = 0;
			else if (index[i] > values.length - 1)
				index[i] = values.length - 1;
		}
		return index;
	}

	/**
	 * Example with {10,20,30} and target 24: binarySearch returns -3, so upper = 2 and lower = 1,
	 * and |20-24| < |30-24| picks 1. Ties pick the lower index, and an exact match returns its own
	 * index.
	 */
	private int findClosestIndex(double[] values, double target)
	{
		int i = Arrays.binarySearch(values, target);
		if (i < 0)
		{
			int upper = -1 * (i + 1);
			int lower = upper - 1;
			// A target beyond the last value gives upper = length, so the last index is used.
			if (upper < 0 || upper >= values.length)
			{
				i = lower;
			}
			else if (lower < 0 || lower >= values.length)
			{
				i = upper;
			}
			else if (Math.abs(values[upper] - target) < Math.abs(values[lower] - target))
			{
				i = upper;
			}
			else
			{
				i = lower;
			}
		}
		return i;
	}

	private boolean tryAndParseInfoFromThisVariable(NetcdfFile ncfile, ReadConstraints options) throws IOException
	{
		// The variables come from a NetcdfDataset wrapper, while the global attributes are read
		// from the raw file.
		List<Variable> variables = new NetcdfDataset(ncfile).getVariables();

		List<Attribute> globalAttributeList = ncfile.getGlobalAttributes();

		if (_dataFormatDefinition != null)
		{
			// An unsupported format definition stops the parse, so readMetaData goes on to the
			// legacy reader.
			if (!_dataFormatDefinition.isSupported())
			{
				return false;
			}
		}

		_variable = DataFormatFactory.getRecognizedVariable(variables, _dataFormatDefinition);

		TimeZone tzData;
		// Zone order: the read options' alternate zone when enabled, then the format definition's
		// override, otherwise UTC.
		if (options != null && options.getTzData() != null && options.isUseAlternateTimeZoneForRead())
		{
			tzData = options.getTzData();
		}
		else if (_dataFormatDefinition != null && _dataFormatDefinition.overrideTimeZone())
		{
			tzData = _dataFormatDefinition.getTimeZone();
		}
		else
		{
			tzData = TimeZone.getTimeZone("UTC");
		}

		// Every part is parsed, even when an earlier one fails.
		boolean projectionParsed = parseProjectionInformation(variables, globalAttributeList);
		boolean timeParsed = parseTimeInformation(variables, tzData);
		boolean unitsParsed = parseDataUnits(globalAttributeList);
		boolean dataTypeParsed = parseDataType(_variable);
		boolean xyParsed = parseXYInformation(variables, globalAttributeList);
		boolean attributesParsed = parseDataAttributes(globalAttributeList);
		// All six results were computed above, so the && here cannot skip any parse.
		return projectionParsed
				&& timeParsed
				&& unitsParsed
				&& dataTypeParsed
				&& xyParsed
				&& attributesParsed;
	}

	/**
	 * Returns true once a WKT is built from variable attributes, then global attributes, then bare
	 * lat/lon variables, in that order.
	 */
	private boolean parseProjectionInformation(List<Variable> variables, List<Attribute> globalAttributeList)
	{
		boolean result = false;

		// A grid mapping can be given in a variable's own attributes or in the global attributes.
		// The variables are checked first, then the global attributes.
		for (Variable var : variables)
		{
			// When var's grid-mapping attribute names another variable, the projection parameters
			// are read from that variable's attributes instead.
			Variable variable = swapOutProjectVariableIfNecessary(variables, ClimateForecastNamingConventions.getGridMappingName(var.getAttributes()), var);
			result = createWkt(ClimateForecastNamingConventions.getGridMappingName(variable.getAttributes()),
					ClimateForecastNamingConventions.getEarthRadius(variable.getAttributes()),
					ClimateForecastNamingConventions.getInverseFlattening(variable.getAttributes()),
					ClimateForecastNamingConventions.getOriginLat(variable.getAttributes()),
					ClimateForecastNamingConventions.getCentralMeridian(variable.getAttributes()),
					ClimateForecastNamingConventions.getStandardParallel(variable.getAttributes()),
					ClimateForecastNamingConventions.getScale(variable.getAttributes()));
			if (result)
			{
				break;
			}
		}

		if (!result)
		{
			result = createWkt(ClimateForecastNamingConventions.getGridMappingName(globalAttributeList),
					ClimateForecastNamingConventions.getEarthRadius(globalAttributeList),
					ClimateForecastNamingConventions.getInverseFlattening(globalAttributeList),
					ClimateForecastNamingConventions.getOriginLat(globalAttributeList),
					ClimateForecastNamingConventions.getCentralMeridian(globalAttributeList),
					ClimateForecastNamingConventions.getStandardParallel(globalAttributeList),
					ClimateForecastNamingConventions.getScale(globalAttributeList));
		}

		if (!result)
		{
			// Only reached when no grid mapping gave a WKT.
			if (ClimateForecastNamingConventions.doesLatVariableExist(variables) && ClimateForecastNamingConventions.doesLonVariableExist(variables))
			{
				// Must be a list of lat/long
				result = createWkt("latitude_longitude", null, null, null, null, null, null);
			}
		}

		return result;
	}

	/**
	 * Returns the variable whose full name equals gridMappingName, or the given variable when none
	 * does.
	 */
	private Variable swapOutProjectVariableIfNecessary(List<Variable> variables, String gridMappingName, Variable variable)
	{
		for (Variable var : variables)
		{
			if (var.getFullName().equals(gridMappingName))
			{
				variable = var;
				break;
			}
		}
		return variable;
	}

	/**
	 * Fails only when no date range is found; the encoding zone is recorded as UTC whichever zone
	 * the dates were parsed with.
	 */
	private boolean parseTimeInformation(List<Variable> variables, TimeZone tzData)
	{
		boolean result = false;
		_imageDates = ClimateForecastNamingConventions.getDateBounds(variables, _variable, _dataFormatDefinition, tzData);

		if (_imageDates.size() >= 1)
		{
			result = true;

			this.setTimezoneOfDataEncoding(TimeZone.getTimeZone("UTC"));

			this.setImageBegTime(_imageDates.get(0).getStartDate());
			if (_dataFormatDefinition != null && _dataFormatDefinition.overrideDuration())
			{
				// Duration is added to the start in milliseconds, e.g. a 3600000 override gives an
				// end one hour after the start.
				this.setImageEndTime(new Date(_imageDates.get(0).getStartDate().getTime() + _dataFormatDefinition.getDuration()));
			}
			else
			{
				this.setImageEndTime(_imageDates.get(0).getEndDate());
			}
		}
		return result;
	}

	public boolean doesThisRequireReadConversion()
	{
		return _doesThisRequireReadConversion;
	}

	public double getConversionFactor()
	{
		return _readConversionFactor;
	}
	
	/**
	 * An override from the format definition wins. Otherwise the variable's units are used,
	 * falling back to global units; with no variable the result is false and global units are not
	 * consulted.
	 */
	private boolean parseDataUnits(List<Attribute> globalAttributeList)
	{
		if (_dataFormatDefinition != null)
		{
			if (_dataFormatDefinition.overrideUnits())
			{
				this.setZUnits(_dataFormatDefinition.getUnits());
				this.setZUnitsOriginal(_dataFormatDefinition.getUnits());
				return true;
			}
		}
		boolean result = false;
		if (_variable != null)
		{
			String units = ClimateForecastNamingConventions.getDataUnits(_variable.getAttributes());
			if (units != null)
			{
				// Example: "kg m-2" or "kg/m^2" becomes "mm" with no factor.
				if (units.toLowerCase().startsWith("kg") && (units.toLowerCase().endsWith("m-2") || units.toLowerCase().endsWith("m^-2")))
				{
					// kg/m^2 of water is a depth in mm.
					units = "mm";
				}
				else if (units.toLowerCase().startsWith("kg") && units.toLowerCase().endsWith("m-2.s-1"))
				{
					// kg/m^2/s of water is read as m/s, which needs a factor of 1/1000.
					units = "m/s";
					_doesThisRequireReadConversion = true;
					_readConversionFactor = 1./1000;
				}
				else if (units.toLowerCase().startsWith("degree") && units.toLowerCase().endsWith("true"))
				{
					units = "deg";
				}
				this.setZUnitsOriginal(units);
				this.setZUnits(units);
				result = true;
			}
			else
			{
				// Fall back to the global units.
				units = ClimateForecastNamingConventions.getDataUnits(globalAttributeList);
				if (units != null)
				{
					this.setZUnitsOriginal(units);
					this.setZUnits(units);
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * Always returns true. Without a format definition the data type is the variable's full name,
	 * so a variable is then needed.
	 */
	private boolean parseDataType(Variable variable)
	{
		if (_dataFormatDefinition != null)
		{
			if (_dataFormatDefinition.getDataType() != null)
			{
				setDataType(_dataFormatDefinition.getDataType().name());
			}

			DssDataType dssDataType = _dataFormatDefinition.getDssDataType();
			// An INVAL DSS type from the definition is not applied, leaving the type for
			// readMetaData to infer.
			if (dssDataType != null && !DssDataType.INVAL.equals(dssDataType))
			{
				this.setDssDataType(_dataFormatDefinition.getDssDataType());
			}
		}
		else
		{
			setDataType(variable.getFullName());
		}
		return true;
	}

	/**
	 * Builds the WKT string for the given grid mapping and sets the storage to lat/lon converter.
	 * 
	 * @param gridMappingName
	 * @param earthRadius
	 * @param inverseFlattening
	 * @param originLat
	 * @param lon0
	 * @param latitudeOfProjection
	 * @param scale
	 * @return true if a WKT string was created for the grid mapping
	 */
	private boolean createWkt(String gridMappingName, Double earthRadius[], Double inverseFlattening[], Double originLat[], Double lon0[], Double latitudeOfProjection[], Double scale[])
	{
		final String STANDARD_1_PARALLEL = "_1SP";
		String standardParallelString = "";

		boolean successfullyCreatedWktString = false;
		// Scale defaults to 1.0 when absent or NaN.
		if (scale == null || Double.isNaN(scale[0]))
		{
			scale = new Double[1];
			scale[0] = 1.0;
		}

		// Without an earth radius a sphere of 6371200 m with zero flattening is used, replacing
		// any given flattening.
		if (earthRadius == null)
		{
			earthRadius = new Double[1];
			earthRadius[0] = 6371200.0;
			inverseFlattening = new Double[1];
			inverseFlattening[0] = 0.;
		}

		if (inverseFlattening == null)
		{
			inverseFlattening = new Double[1];
			inverseFlattening[0] = 0.;
		}

		// The name is kept even when no WKT is built for it.
		_gridMappingName = gridMappingName;
		if (ClimateForecastNamingConventions.isStereographic(gridMappingName))
		{
			// Stereographic needs a central meridian; the standard parallel defaults to 90.
			if (lon0 == null)
			{
				successfullyCreatedWktString = false;
			}
			else
			{
				if (latitudeOfProjection == null)
				{
					latitudeOfProjection = new Double[1];
					latitudeOfProjection[0] = 90.0;
				}

				_wkt = new StringBuilder("PROJCS[\"NEXRAD_POLAR_STEREOGRAPHIC\",")
						.append("GEOGCS[\"UNKNOWN\",DATUM[\"SPHERE\",SPHEROID[\"SPHERE\",").append(earthRadius[0].floatValue()).append(",").append((float) 0.0).append("]],")
						.append("PRIMEM[\"Greenwich\",0.0],UNIT[\"Degree\",0.0174532925199433]],PROJECTION[\"Stereographic_North_Pole\"],")
						.append("PARAMETER[\"Central_Meridian\",").append(lon0[0].floatValue()).append("],PARAMETER[\"Standard_Parallel_1\",").append(latitudeOfProjection[0].floatValue()).append("],")
						.append("PARAMETER[\"Scale_Factor\",").append(scale[0].floatValue()).append("],UNIT[\"meters\",1]]").toString();
				successfullyCreatedWktString = true;
			}
		}
		else if (ClimateForecastNamingConventions.isLambert(gridMappingName))
		{
			if (latitudeOfProjection == null || lon0 == null || originLat == null)
			{
				successfullyCreatedWktString = false;
			}
			else
			{
				// One parallel that differs from the origin latitude selects the one-parallel
				// variant, e.g. parallel 25 with origin 40 gives Lambert_Conformal_Conic_1SP.
				if (Double.compare(latitudeOfProjection[0], originLat[0]) != 0 && latitudeOfProjection.length == 1)
				{
					standardParallelString = STANDARD_1_PARALLEL;
				}
				String parallels = "PARAMETER[\"standard_parallel_1\"," + latitudeOfProjection[0] + "],";
				// A second parallel is written only when exactly two are given.
				if (latitudeOfProjection.length == 2)
				{
					parallels += "PARAMETER[\"standard_parallel_2\"," + latitudeOfProjection[1] + "],";
				}
				_wkt = "PROJCS[\"LAMBERT WKT\",GEOGCS[\"GCS_WGS_1984\",DATUM[\"D_WGS_1984\",SPHEROID[\"WGS_1984\"," + earthRadius[0] + "," + inverseFlattening[0] + "]]," + "PRIMEM[\"Greenwich\",0]," + "UNIT[\"Degree\",0.017453292519943295]],"
						+ "PROJECTION[\"Lambert_Conformal_Conic" + standardParallelString + "\"]" + "," + parallels + "PARAMETER[\"latitude_of_origin\"," + originLat[0] + "]," + "PARAMETER[\"central_meridian\"," + lon0[0] + "]," + "PARAMETER[\"false_easting\",0]," + "PARAMETER[\"false_northing\",0]," + "PARAMETER[\"Scale_Factor\","
						+ scale[0].floatValue() + "]," + "UNIT[\"m\",1]]";
				successfullyCreatedWktString = true;
			}
		}
		else if (ClimateForecastNamingConventions.isLatLon(gridMappingName))
		{
			_isGeographicProjection = true;
			_wkt = new Geographic().getWKT();
			successfullyCreatedWktString = true;
		}
		// The converter is rebuilt whenever _wkt is non-null, which includes a WKT left by an
		// earlier call when this call built none.
		if (_wkt != null)
		{
			this.setStorageToLLConverter(GeotoolsCoordinateConverter.getCoordinateConverter(_wkt));
		}
		return successfullyCreatedWktString;
	}

	/**
	 * Returns true whenever both axes are non-null, and then recomputes the grid bounds from them.
	 */
	private boolean parseXYInformation(List<Variable> variables, List<Attribute> globalAttributeList) throws IOException
	{
		_xValues = ClimateForecastNamingConventions.getXValues(variables, _variable);
		for (int i = 0; i < _xValues.length; i++)
		{
			// In geographic grids longitudes above 180 are folded, e.g. 270 becomes -90.
			if (_xValues[i] > 180.0 && _isGeographicProjection)
			{
				_xValues[i] = _xValues[i] - 360;
			}
		}
		_yValues = ClimateForecastNamingConventions.getYValues(variables, _variable);

		// When an axis is empty or starts with NaN, evenly spaced values are made from lat/lon
		// bounds converted into storage coordinates.
		if (_xValues.length <= 0 || Double.isNaN(_xValues[0]) || _yValues.length <= 0 || Double.isNaN(_yValues[0]))
		{
			MinMaxBoxLL llBox = ClimateForecastNamingConventions.getLatLonBounds(variables, globalAttributeList);
			if (llBox != null && _xValues.length > 0 && _yValues.length > 0)
			{
				MinMaxBox innerBox = llBox.getMinMaxBoxInGivenCoordSystem(true, false, this.getStorageToLLConverter(), null, null);
				// Step is extent divided by count, e.g. x from 0 to 100 over 4 columns gives 0,
				// 25, 50, 75.
				double dx = (innerBox.max().getX() - innerBox.min().getX()) / _xValues.length;
				double dy = (innerBox.max().getY() - innerBox.min().getY()) / _yValues.length;
				_xValues[0] = innerBox.min().getX();
				for (int i = 1; i < _xValues.length; i++)
				{
					_xValues[i] = _xValues[i - 1] + dx;
				}
				_yValues[0] = innerBox.min().getY();
				for (int i = 1; i < _yValues.length; i++)
				{
					_yValues[i] = _yValues[i - 1] + dy;
				}
			}
		}
		boolean result = _xValues != null && _yValues != null;

		if (result)
		{
			resetXYBounds();
		}
		return result;
	}

	/**
	 * Cell correction runs first so that the ranges and increments reflect the corrected
	 * positions.
	 */
	private void resetXYBounds()
	{
		cellLocationCorrection(_variable, _xValues, _yValues);
		
		this.setNumberOfRows(_yValues.length);
		this.setNumberOfColumns(_xValues.length);

		// Min and max are scanned rather than taken from the ends, because axes may run in either
		// direction.
		double maxX = -Double.MAX_VALUE;
		double minX = Double.MAX_VALUE;
		for (double x : _xValues)
		{
			if (x < minX)
			{
				minX = x;
			}

			if (x > maxX)
			{
				maxX = x;
			}
		}

		double maxY = -Double.MAX_VALUE;
		double minY = Double.MAX_VALUE;
		for (double y : _yValues)
		{
			if (y < minY)
			{
				minY = y;
			}

			if (y > maxY)
			{
				maxY = y;
			}
		}

		this.setXYRange(new MinMaxBox(new XYPoint(minX, minY), new XYPoint(maxX, maxY)));
		this.setXYRangeAvailable(new MinMaxBox(new XYPoint(minX, minY), new XYPoint(maxX, maxY)));

		// Increment is extent over count minus one, e.g. {0,10,20} gives 10.
		this.setXIncrement((maxX - minX) / (_xValues.length - 1));
		this.setYIncrement((maxY - minY) / (_yValues.length - 1));

		if (this.getStorageToLLConverter() != null)
		{
			this.setXYUnits(this.getStorageToLLConverter().getUnits());
		}
		this.setSubgridIndexLowerLeft(new Point(0, _yValues.length));
	}

	public double[] getXValues()
	{
		return _xValues;
	}

	public double[] getYValues()
	{
		return _yValues;
	}

	/**
	 * Variable attributes are tried before global ones, and a missing value absent everywhere
	 * takes the fill value, e.g. only a fill of -9999 sets both values to -9999.
	 */
	private boolean parseDataAttributes(List<Attribute> globalAttributeList)
	{
		boolean successful = false;

		Double missingValue[] = null;
		Double fillValue[] = null;

		// Could have them on the variable or in the global attributes.
		if (_variable != null)
		{
			missingValue = ClimateForecastNamingConventions.getMissingDataValue(_variable.getAttributes());
			fillValue = ClimateForecastNamingConventions.getFillDataValue(_variable.getAttributes());
		}

		if (missingValue == null)
		{
			missingValue = ClimateForecastNamingConventions.getMissingDataValue(globalAttributeList);
		}

		if (fillValue == null)
		{
			fillValue = ClimateForecastNamingConventions.getFillDataValue(globalAttributeList);
		}

		if (missingValue == null && fillValue != null)
		{
			missingValue = fillValue;
		}

		if (missingValue != null)
		{
			this.setMissingValue(missingValue[0]);
			if (fillValue != null)
			{
				this.setFillValue(fillValue[0]);
			}
			else
			{
				// No fill value was given.
				this.setFillValue(Double.NaN);
			}
			successful = true;
		}
		else if (_variable != null)
		{
			// No missing or fill value was given.
			this.setMissingValue(Double.NaN);
			this.setFillValue(Double.NaN);
			successful = true;
		}
		return successful;
	}

	/**
	 * An index outside the date list is ignored, leaving the previous image times.
	 */
	public void setImageDatesForIndex(int timeIndex)
	{
		if (timeIndex >= 0 && timeIndex < _imageDates.size())
		{
			Date date = _imageDates.get(timeIndex).getStartDate();
			this.setImageBegTime(date);

			if (_dataFormatDefinition != null && _dataFormatDefinition.overrideDuration())
			{
				this.setImageEndTime(new Date(date.getTime() + _dataFormatDefinition.getDuration()));
			}
			else
			{
				this.setImageEndTime(_imageDates.get(timeIndex).getEndDate());
			}
		}
	}

	protected List<DateRange> getImageDates()
	{
		return _imageDates;
	}

	protected String getGridMappingName()
	{
		return _gridMappingName;
	}

	private void setFillValue(Double fillValue)
	{
		_fillDataValue = fillValue;
	}

	protected Double getFillDataValue()
	{
		return _fillDataValue;
	}

	public void updateMetaDataFromGrid(ITINGrid grid)
	{
		// The hull extent is computed first so that the grid's Z range is current before it is
		// copied.
		grid.computeHullExtent(true, false);
		this.getZRange().setMin(grid.getZRange().getMin());
		this.getZRange().setMax(grid.getZRange().getMax());
		updateColumnAndRowCounts();
	}

	/**
	 * Judged from the first two y values; needs at least two rows.
	 */
	boolean rowsAscendingOrder()
	{
		return _yValues[1] - _yValues[0] > 0;
	}

	/**
	 * Judged from the first two x values; needs at least two columns.
	 */
	boolean columnsAscendingOrder()
	{
		return _xValues[1] - _xValues[0] > 0;
	}

	/**
	 * Only tried when the path exists on disk. Reader exceptions are logged at FINEST and
	 * swallowed, so the result is just whether legacy metadata was obtained.
	 */
	private boolean tryAndReadMetadataWithBaseUtilities(String filePath, ReadConstraints readOptions)
	{
		boolean returnValue = false;
		File file = new File(filePath);
		if (file.exists())
		{
			try
			{
				// Cleared first so a result from an earlier call cannot survive a failed read.
				_legacyMetaData = null;
				HRAPBase tinRead = new Netcdf();
				tinRead.readFile(filePath, false, readOptions, null);
				TinFileObject tinFileObject = new TinFileObject(filePath);
				_legacyMetaData = (ITRNMetaData) tinRead.getMetaData(tinFileObject);
			}
			catch (Exception ex)
			{
				Logger.getLogger(MultiDataFormatMetaDataBase.class.getName()).log(Level.FINEST, "Unable to parse legacy data for netcdf file.", ex);
			}

			if (_legacyMetaData != null)
			{
				returnValue = true;
			}
		}
		return returnValue;
	}

	ITRNMetaData getLegacyMetaData()
	{
		return _legacyMetaData;
	}

	
	/**
	 * Shifts the cell coordinates according to the cell coordinate definition of the data format.
	 * 
	 * @param variable
	 * @param xValues
	 * @param yValues
	 */
	private void cellLocationCorrection(Variable variable, double[] xValues, double[] yValues)
	{
		// Without a format definition the coordinates stay as read.
		if (_dataFormatDefinition == null)
		{
			return;
		}

		// Left corners move x forward and right corners move it back; lower corners move y forward
		// and upper corners move it back. Any other definition leaves both axes as they are.
		CELL_COORDINATE_DEFINITION cellDefinition = _dataFormatDefinition.getCellCoordinateDefinition(variable);
		if (cellDefinition == CELL_COORDINATE_DEFINITION.LowerLeft || cellDefinition == CELL_COORDINATE_DEFINITION.UpperLeft)
		{
			shiftHalfSpacingTowardNext(xValues);
		}
		else if (cellDefinition == CELL_COORDINATE_DEFINITION.LowerRight || cellDefinition == CELL_COORDINATE_DEFINITION.UpperRight)
		{
			shiftHalfSpacingTowardPrevious(xValues);
		}

		if (cellDefinition == CELL_COORDINATE_DEFINITION.LowerLeft || cellDefinition == CELL_COORDINATE_DEFINITION.LowerRight)
		{
			shiftHalfSpacingTowardNext(yValues);
		}
		else if (cellDefinition == CELL_COORDINATE_DEFINITION.UpperLeft || cellDefinition == CELL_COORDINATE_DEFINITION.UpperRight)
		{
			shiftHalfSpacingTowardPrevious(yValues);
		}
	}

	/**
	 * Moves each coordinate half a spacing toward the next one. The last uses the already-shifted
	 * neighbour, so {0,10,20} becomes {5,15,25}. Needs at least two values.
	 */
	private static void shiftHalfSpacingTowardNext(double[] values)
	{
		for (int i = 0; i < values.length - 1; i++)
		{
			values[i] += (values[i + 1] - values[i]) / 2.0;
		}

		// Last one.
		values[values.length - 1] += values[values.length - 1] - values[values.length - 2];
	}

	/**
	 * Corner coordinates move half a spacing back toward the previous cell, to its centre. The
	 * first cell reuses the next spacing. Example: {0,10,20} becomes {-5,5,15}.
	 */
	private static void shiftHalfSpacingTowardPrevious(double[] values)
	{
		// Saved before the loop, since the loop changes values[1]; the loop runs backwards so each
		// step uses an unshifted previous value.
		double firstSpacing = values[1] - values[0];
		for (int i = values.length - 1; i > 0; i--)
		{
			values[i] -= (values[i] - values[i - 1]) / 2.0;
		}
		values[0] -= firstSpacing / 2.0;
	}
	
	/**
	 * Turns the definition's 1-based layer number into a 0-based index, or 0 when there is no
	 * definition.
	 */
	public int getLayerNumber()
	{
		if (_dataFormatDefinition!=null)
		{
			return _dataFormatDefinition.getLayerNumber()-1;
			
		}
		else
		{
			return 0;
		}
		
	}
}
