package hec.rss.model;

import hec.data.DataSetIllegalArgumentException;
import hec.data.ParamDouble;
import hec.data.Parameter;
import hec.data.VerticalDatumException;
import hec.heclib.dss.DSSPathname;
import hec.heclib.util.doubleArrayContainer;
import hec.io.DSSIdentifier;
import hec.model.Interpolate;
import hec.model.PairedValues;
import hec.model.PairedValuesExt;
import hec.model.RunTimeStep;
import hec.model.TSRecordProxy;
import hec.rss.model.reports.AltInputReportInfc;
import hec.rss.model.reports.ReportWriter;
import hec.util.XMLUtilities;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import rma.util.DSSPathPartGenerator;
import rma.util.RMAConst;

/**
 * Written to model a junction or storage element of the subbasin.
 *
 */
public class Storage
	extends Continuity
	implements AltInputReportInfc
{
	// The constants below are used to determine how to perform the
	// hindcast computations. They will control whether elevations
	// or storage serve as the known timeseries for hindcasting.
	// They determine which TS to look for and this will include
	// normal known elevation or storage TS but also
	// elevation/avgFlow and storage/avgFlow TS for subreaches.
	//

	/**
	 * Indicates that initial storage is constant.
	 */
	public final static int KNOWN_STORAGE_CONST = 0;

	/**
	 * Indicates that storage is known by a previously see timeseries.
	 */
	public final static int KNOWN_STORAGE_TS = 1;

	/**
	 * Indicates that elevation is known by a constant.
	 */
	public final static int KNOWN_ELEVATION_CONST = 2;

	/**
	 * Indicates that elevation is known by a timeseries.
	 */
	public final static int KNOWN_ELEVATION_TS = 3;

	/**
	 * Indicates that elevation is to be the timeseries representing the Guide Curve.
	 */
	public final static int KNOWN_GUIDECURVE = 4;

	/**
	 * Indicates that elevation is known by a constant.
	 */
	public final static int KNOWN_ELEV_FREL_CON = 5;

	/**
	 * Indicates that elevation is known by a timeseries.
	 */
	public final static int KNOWN_ELEV_FREL_TS = 6;

	/**
	 * Indicates that storage is known by a constant.
	 */
	public final static int KNOWN_STOR_FREL_CON = 7;

	/**
	 * Indicates that storage is known by a timeseries.
	 */
	public final static int KNOWN_STOR_FREL_TS = 8;

	/**
	 * Indicates that elevation is to be the timeseries representing the Guide Curve.
	 */
	public final static int KNOWN_FREL_GC = 9;

	/**
	 * Indicates first hindcast condition value.
	 */
	public final static int FIRST_HINDCAST_COND = 0;

	/**
	 * Indicates last hindcast condition value.
	 */
	public final static int LAST_HINDCAST_COND = 9;


	// The constants below are used to determine how to compute
	// seepage losses.
	//

	/**
	 * Indicates that seepage losses are not to be computed by flow release
	 */
	public final static int SEEPAGE_NONE = -1;

	/**
	 * Indicates that seepage losses are to be estimated by constant
	 */
	public final static int SEEPAGE_CONST = 0;

	/**
	 * Indicates that seepage losses are to be estimated by function of pool elevation
	 */
	public final static int SEEPAGE_FUNC = 1;


	// The constants below are used to determine how to compute
	// evaporative losses.
	//

	/**
	 * Indicates that evaporation losses are not to be computed by flow release
	 */
	public final static int EVAP_NONE = -1;

	/**
	 * Indicates that evaporation losses are to be estimated by monthly evaps
	 */
	public final static int EVAP_MONTHLY = 0;

	/**
	 * Indicates that evaporation losses are to be computed from a TS.
	 */
	public final static int EVAP_TS = 1;

	/**
	 * Days per months
	 */
	public final static int[] DAYS_PER_MONTH = {31,28,31,30,31,30,31,31,30,31,30,31};

	private PairedValuesExt _capacityValues = null;
	Vector _capacityVector = new Vector();
	transient PairedValues elevationStorageValues = null;
	transient PairedValues elevationAreaValues = null;
	int _hindcastCondition = KNOWN_ELEVATION_TS;
	double _initialStorage = 0.;
	double _initialElevation = 0.;
	int _seepageType = SEEPAGE_CONST;
	/**
	 * NEGATIVE_INFINITY marks unset; hasSeepage treats unset as no seepage.
	 */
	double _constSeepage = Double.NEGATIVE_INFINITY;
	PairedValues _seepageValues = new PairedValues();
	int _evapType = EVAP_MONTHLY;
	/**
	 * All twelve start unset; hasEvap needs every month set.
	 */
	double [] _monthlyEvap = {Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY,
		Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY,
		Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY,
		Double.NEGATIVE_INFINITY};
	boolean _usesEvap = false;
	boolean _usesSeepage = false;
	PairedValues _conicElevationArea = new PairedValues();
	boolean _useConicInterpolation = false;
	double _initialConicDepth = Double.NEGATIVE_INFINITY;
	double _firstStorageValue = 0.;
	transient boolean instantaneousInput = true;
	transient doubleArrayContainer[] inflowArrays;
	transient doubleArrayContainer[] outflowArrays;
	transient double [] inflowFactors;
	transient doubleArrayContainer storageArray;
	transient doubleArrayContainer storageFlowArray;
	transient doubleArrayContainer elevationArray;
	transient doubleArrayContainer inflowArray;
	transient doubleArrayContainer netInflowArray;
	transient doubleArrayContainer outflowArray;
	transient doubleArrayContainer lookbackStorageArray;
	transient doubleArrayContainer lookbackElevationArray;
	transient doubleArrayContainer evapArray;
	transient doubleArrayContainer evapRateArray;
	transient doubleArrayContainer seepageArray;
	transient doubleArrayContainer spillArray;
	transient doubleArrayContainer[] powerPlantFlowArrays;
	transient doubleArrayContainer pumpVolumeArray;
	transient doubleArrayContainer pumpVolumeCapArray;
	transient doubleArrayContainer areaArray;
	public static final double DSDT_TO_Q_ENGLISH = 43560.0;
	public static final double DSDT_TO_Q_SI = 1;
	/**
	 * Static and mutable: initialize overwrites it with the English or SI value, and every Storage
	 * shares the result.
	 */
	public static double DSDT_TO_Q = DSDT_TO_Q_ENGLISH;
	public static double AREA_CONV_ENGLISH = 43560.0;  // acre to foot^2
	public static double AREA_CONV_SI = 1.e4;  // ha to m^2
	public static double AREA_CONV = AREA_CONV_ENGLISH;
	public static double EVAPLEN_CONV_ENGLISH = 12.0;  // inch to foot
	public static double EVAPLEN_CONV_SI = 1.e3;  // mm to m
	public static double EVAPLEN_CONV = EVAPLEN_CONV_ENGLISH;

	/**
	 * No args constructor for deserialization.
	 */
	public Storage()
	{
	}
	/**
	 * Constructor.
	 *@param element Element to associate this object with.
	 */
	public Storage(Element element)
	{
		super(element);
	}

	/**
	 * Get the flow for computing evaporative and seepage losses at a given timestep.
	 * This method will compute all necessary losses and fill in the arrays
	 * before returning the loss volume
	 *@param step RunTimeStep to use.
	 *@return Volume of evaporation and seepage loss.
	 */
	public double getEvapSeepVol (RunTimeStep step) {
		// Estimate the area of the reservoir
		if (areaArray == null || areaArray.array == null) return 0.;
		double storage = areaArray.array[step.step];
		// An undefined area for the step means no loss volume is returned.
		if (storage == Double.NEGATIVE_INFINITY) return 0.;

		// Estimate volume removed from reservoir by evaporation and seepage.
		double flow = calcEvapFlow (step) + calcSeepageFlow (step);
		// The same flow is passed for the start and end of the step.
		return getFlowVolume (step, flow, flow);
	}

	/**
	 * Get the elevation for routing  given timestep.
	 * If the elevation TS is missing, this method will scan back
	 * to a previous step that is defined.
	 *@param step RunTimeStep to use.
	 *@return Estimated pool elevation.
	 */
	public double getElevationEst (RunTimeStep step) {
		// Return the elevation
		int cur_step = step.step;
		// Steps past the end read the last entry. If nothing at or before the step is valid, the
		// scan stops at index 0 and returns that entry as it is.
		if (cur_step > elevationArray.array.length-1) cur_step = elevationArray.array.length-1;
		while (!RMAConst.isValidValue(elevationArray.array[cur_step]) && cur_step > 0)  cur_step--;
		return elevationArray.array[cur_step];
	}

	/**
	 * Set the appropriate array value in the Storage object.
	 *@param step RunTimeStep object containing the timestep in the model.
	 *@param value The volume to set the flow array with.
	 *@param capacity The pump volume capacity.
	 */
	public void setPumpVol (RunTimeStep step, double value, double capacity) {
		if (pumpVolumeArray != null) pumpVolumeArray.array[step.step] = value;
		if (pumpVolumeCapArray != null) pumpVolumeCapArray.array[step.step] = capacity;
	}

	/**
	 * Increments the pump volume current timestep array values by
	 * the given input. The resulting storage is kept from going below zero.
	 * This method is generally used to correct a storage elevation solution in a timestep
	 * (e.g. PH solution). Returns the pump volume (+ or -). Handles possible
	 * inconsistencies with the storage and elevation arrays.
	 *@param step RunTimeStep object containing the timestep in the model.
	 *@param pumpVol The volume to increment by (could be + or -).
	 */
	public double incrementPumpVolume (RunTimeStep step, double pumpVol) {
		double newStorage = storageArray.array[step.step] + pumpVol;
		// Storage is clamped at zero, so the applied change can be smaller than asked. Example:
		// storage 5 with pumpVol -8 gives new storage 0 and deltaStorage -5. That is what the pump
		// array is incremented by and what is returned.
		if (newStorage < 0) newStorage = 0;
		double deltaStorage = newStorage - storageArray.array[step.step];
		storageArray.array[step.step] = newStorage;
		// Elevation is recomputed from the clamped storage so both arrays agree for the step.
		elevationArray.array[step.step] = storageToElevation (newStorage);
		if (pumpVolumeArray != null) pumpVolumeArray.array[step.step] += deltaStorage;
		return deltaStorage;
	}

	/**
	 * Increments the pump volume capacity current timestep array values by
	 * the given input. This method is generally used to adjust the
	 * maximum capacity of a pump, which is needed when only a section of
	 * a timestep is enabled in a solution (e.g. PH solution).
	 *@param step RunTimeStep object containing the timestep in the model.
	 *@param capacity The volume to increment by (could be + or -).
	 */
	public void incrementPumpVolumeCap (RunTimeStep step, double capacity) {
		if (pumpVolumeCapArray != null) pumpVolumeCapArray.array[step.step] += capacity;
	}

	/**
	 * Determines if a timestep should be computed for a node.
	 * Always returns false.
	 *@param step Step of interest.
	 *@param node RssNode of interest.
	 *@param inflowIndex Integer index of inflow of interest.
	 *@return Whether the flow in the node is calculated (false).
	 */
	@Override
	public boolean isNodeComputed (int step, RssNode node, Integer inflowIndex)
	{
		return false;
	}

	/**
	 * Clean up after deserialization
	 */
	@Override
	public void cleanupFromDeSerialization () {
		// Rebuilds _capacityVector from the serialized _capacityValues; the transient curves
		// follow on first use.
		if (_capacityValues == null) return;
		loadCapacityVector (_capacityValues);
	}

	/**
	 * Set up for serialization.
	 * Sets up the DSSIdentifiers for the seepage and conic values if _seepageValues != null.
	 * Sets up _capacityValues from _capacityVector.
	 */
	@Override
	public void setupForSerialization ()
	{
		// Call super.
		super.setupForSerialization ();

		// The parent name.
		DSSPathname pathname = new DSSPathname ();
		DSSPathPartGenerator gen = new PathnamePartGenerator ();
		String parentName = getElement().getTopParent().getName();
		List parts = new ArrayList();
		parts.add(parentName);
		// The A part comes from the top parent's name.
		pathname.setAPart(gen.generatePathnamePart(parts, ""));

		// Seepage values.
		if (_seepageValues != null) {
			parts.clear();
			parts.add("Pool-Seepage");
			RssSystem sys = getSystem();
			String bpart;
			if (sys != null) {
				// With a system the B part is made unique within it; otherwise it is generated
				// from the parts alone.
				bpart = sys.generateUniquePathPart (parts, "-");
			}
			else {
				bpart = gen.generatePathnamePart(parts, "-");
			}
			pathname.setBPart(bpart);
			pathname.setCPart (Parameter.getParamString(Parameter.PARAMID_ELEV) + "-" + Parameter.getParamString(Parameter.PARAMID_FLOW));
			String filename = getElement().getSystem().getDssPairedDataFilePath();
			String pString = pathname.getPathname();
			_seepageValues.setDssIdentifer (new DSSIdentifier (filename, pString));
			_seepageValues.setParamXId (Parameter.PARAMID_ELEV);
			_seepageValues.setParamYId (Parameter.PARAMID_FLOW);
			_seepageValues.setUnitSystem (getUnitSystem());

			// Conic elevation-area values.
			parts.clear();
			// Conic identifiers are set only inside this block, that is, only when _seepageValues
			// is non-null.
			parts.add("Pool-Area Capacity-Conic");
			if (sys != null) {
				bpart = sys.generateUniquePathPart (parts, "-");
			}
			else {
				bpart = gen.generatePathnamePart(parts, "-");
			}
			pathname.setBPart(bpart);
			_conicElevationArea.setDssIdentifer (new DSSIdentifier (filename, pathname.getPathname()));
			_conicElevationArea.setUnitSystem (getUnitSystem());
			_conicElevationArea.setParamXId (Parameter.PARAMID_ELEV);
			_conicElevationArea.setParamYId (Parameter.PARAMID_AREARESERVOIR);
		}

		if (_capacityVector != null)
		{
			// A fresh PairedValuesExt is built from _capacityVector on every call.
			_capacityValues = new PairedValuesExt();
			saveCapacityVector (_capacityValues);

			// Dss identifiers.
			parts.clear();
			parts.add("Pool-Area Capacity");
			RssSystem sys = getSystem();
			String bpart;
			if (sys != null) {
				bpart = sys.generateUniquePathPart (parts, "-");
			}
			else {
				bpart = gen.generatePathnamePart(parts, "-");
			}
			pathname.setBPart(bpart);
			pathname.setCPart((Parameter.getParamString(Parameter.PARAMID_ELEV) + "-" + Parameter.getParamString(Parameter.PARAMID_STOR) + "-" +
					Parameter.getParamString(Parameter.PARAMID_AREARESERVOIR)));

			String filename = getElement().getSystem().getDssPairedDataFilePath();
			String pString = pathname.getPathname();
			_capacityValues.setDssIdentifier (new DSSIdentifier (filename, pString));
			_capacityValues.setParamXId (Parameter.PARAMID_ELEV);
			// The Y side holds two columns, storage then area, as saveCapacityVector writes them.
			_capacityValues.setParamYId (-1);
			_capacityValues.setUnitSystem (getUnitSystem());
		}
	}

	/**
	 * Gets the hindcast data rows supported by this element.
	 *@param dataList Vector of HindcastData rows.
	 */
	@Override
	public void getHindcastDataList(Vector dataList)
	{
		if (dataList == null)
		{
			return;
		}

		String id = element.getSystem().getKeyStringForObject(this);
		// Variable 14 is the elevation, variable 15 the storage.
		dataList.add(new HindcastData(id, 14, 1));
		dataList.add(new HindcastData(id, 15, 2));
	}

	/**
	 * Get value indicating whether evaporation losses are to computed.
	 * @return Whether to compute evaporation losses.
	 */
 	public boolean computesEvaporation() {
 		return _usesEvap;
 	}

	/**
	 * Set value indicating whether evaporation losses are to computed.
	 * @param value Whether to compute evaporation losses.
	 */
 	public void setComputesEvaporation(boolean value) {
 		_usesEvap = value;
 	}

	/**
	 * Get value indicating whether seepage loss is to be estimated.
	 * @return Whether to compute seepage loss.
	 */
 	public boolean computesSeepage() {
 		return _usesSeepage;
 	}

	/**
	 * Set value indicating whether seepage loss is to be estimated.
	 * @param value Whether to compute seepage loss.
	 */
 	public void setComputesSeepage(boolean value) {
 		_usesSeepage = value;
 	}

 	/**
 	 * Get whether use conic interpolation.
 	 * @return Whether to use conic interpolation.
 	 */
 	public boolean useConicInterpolation () {
 		return _useConicInterpolation;
 	}

 	/**
 	 * Set whether use conic interpolation.
 	 * @param use Whether to use conic interpolation.
 	 */
 	public void setUseConicInterpolation (boolean use) {
 		_useConicInterpolation = use;
 	}

 	/**
 	 * Set the initial depth.
 	 * @param conicDepth ParamDouble of the initial conic depth.
 	 */
 	public void setInitialConicDepth (ParamDouble conicDepth) {
 		setInitialConicDepth (conicDepth.getValue());
 	}

 	/**
 	 * Set the initial conic depth.
 	 * @param value The initial conic depth.
 	 */
 	public void setInitialConicDepth (double value) {
 		_initialConicDepth = value;
 	}

 	/**
 	 * Get the initial conic depth.
 	 * @see ParamDouble
 	 */
 	public void getInitialConicDepth (ParamDouble conicDepth) {
 		double value = getInitialConicDepth();
 		conicDepth.setValue(value);
 		conicDepth.setUnitSystem (getUnitSystem());
 		conicDepth.setParameterId (Parameter.PARAMID_ELEV);
 	}

 	/**
 	 * Returns the initial conic depth.
 	 * @return The initial conic depth.
 	 */
 	public double getInitialConicDepth () {
 		return _initialConicDepth;
 	}

 	/**
 	 * Set the initial condition of the first storage value in the area-capacity table.
 	 * @param conicDepth The initial storage value.
 	 */
 	public void setFirstStorageValue (ParamDouble conicDepth) {
 		setFirstStorageValue (conicDepth.getValue());
 	}

 	/**
 	 * Set the initial condition of the first storage value in the area-capacity table.
 	 * @param value The initial storage value.
 	 */
 	public void setFirstStorageValue (double value) {
 		_firstStorageValue = value;
 	}

 	/**
 	 * Get the initial condition of the first storage value in the area-capacity table.
 	 * @see ParamDouble
 	 */
 	public void getFirstStorageValue (ParamDouble conicDepth) {
 		double value = getFirstStorageValue();
 		conicDepth.setValue(value);
 		conicDepth.setUnitSystem (getUnitSystem());
 		conicDepth.setParameterId (Parameter.PARAMID_STOR);
 	}

 	/**
 	 * Get the initial condition of the first storage value in the area-capacity table.
 	 * @return The initial condition of the first storage value in the area-capacity table.
 	 */
 	public double getFirstStorageValue () {
 		return _firstStorageValue;
 	}

	/**
	 * Clone method for Storage.
	 * @return Cloned copy of this object.
	 */
	@Override
	public synchronized Object clone ()
	{
		Storage clonedStorage = (Storage) super.clone ();
		// Capacity records are cloned one by one, dropping null entries, and the monthly array is
		// copied, so the clone shares none of these with the original.
		clonedStorage._capacityVector = new Vector();
		for (int vectI = 0; vectI < _capacityVector.size (); vectI++) {
			CapacityRecord crClone = (CapacityRecord) _capacityVector.elementAt(vectI);
			if (crClone == null) continue;
			crClone = (CapacityRecord) crClone.clone ();
			clonedStorage._capacityVector.addElement (crClone);
		}
		if (elevationStorageValues != null) {
			clonedStorage.elevationStorageValues = (PairedValues) elevationStorageValues.clone ();
		}
		if (elevationAreaValues != null) {
			clonedStorage.elevationAreaValues = (PairedValues) elevationAreaValues.clone ();
		}
		if (_seepageValues != null) clonedStorage._seepageValues = (PairedValues) _seepageValues.clone();
		if (_conicElevationArea != null) clonedStorage._conicElevationArea = (PairedValues)_conicElevationArea.clone();
		if (_monthlyEvap != null) {
			clonedStorage._monthlyEvap = new double[_monthlyEvap.length];
			System.arraycopy(_monthlyEvap, 0, clonedStorage._monthlyEvap, 0, _monthlyEvap.length);
		}
		return clonedStorage;
	}

	/**
	 * Is this storage node instantaneous or cumulative.  False when the run uses period-average flow.
	 */
	public boolean isInstantaneousInput() {return instantaneousInput;}

	/**
	 * Get any additional proxies. Always returns null in Storage object.
	 *@return Vector of RecordProxy's.
	 */
	@Override
	Vector getAdditionalProxies()
	{
		return (null);
	}

	/**
	 * Ensure that the capacity curves are made
	 */
	private void ensureCurves()
	{
		// When enabled, conic interpolation replaces the capacity table.
		if (_useConicInterpolation) {
			if (_conicElevationArea == null) return;
			buildConicCurves();
		}
		else if (_capacityVector != null) buildCapacityCurves();
	}

	/**
	 * Build the capacity curve
	 */
	private void buildCapacityCurves()
	{
		CapacityRecord c_rec;
		int nrows = _capacityVector.size();
		double lastelev = Double.NEGATIVE_INFINITY;

		// Set up PairedValues objects to store the capacity relationships
		elevationStorageValues = new PairedValues();
		elevationAreaValues = new PairedValues();
		elevationAreaValues.setParamXId(Parameter.PARAMID_ELEV);
		elevationAreaValues.setParamYId(Parameter.PARAMID_AREARESERVOIR);
		elevationAreaValues.setUnitSystem(getUnitSystem());
		elevationStorageValues.setParamXId(Parameter.PARAMID_ELEV);
		elevationStorageValues.setParamYId(Parameter.PARAMID_STOR);
		elevationStorageValues.setUnitSystem(getUnitSystem());

		// Place all the elevation-storage-area triplets into
		// PairedValues objects for easy use.
		for (int i = 0; i < nrows; i++) {
			c_rec = (CapacityRecord) _capacityVector.elementAt(i);
			// Null records are skipped and rows go in vector order. The max and min lookups take
			// the last and first rows.
			if (c_rec == null) continue;

			 elevationStorageValues.addPair(c_rec.elev, c_rec.stor);
			 elevationAreaValues.addPair(c_rec.elev, c_rec.area);
		}

	}

	/**
	 * Build the capacity curves from the conic elevation-area table.
	 */
	private void buildConicCurves() {
		if (_conicElevationArea == null) return;
		elevationAreaValues = (PairedValues)_conicElevationArea.clone();
		elevationAreaValues.setParamXId (Parameter.PARAMID_ELEV);
		elevationAreaValues.setParamYId (Parameter.PARAMID_AREARESERVOIR);
		elevationAreaValues.setUnitSystem(getUnitSystem());
		double[] elevations = elevationAreaValues.getXArray();
		double[] storageArray = getConicStorageArray (elevationAreaValues, _firstStorageValue, _initialConicDepth);
		// When conic storages cannot be computed, elevationAreaValues is still replaced but
		// elevationStorageValues keeps its previous value, possibly null.
		if (storageArray == null || storageArray.length != elevations.length) return;
		elevationStorageValues = new PairedValues();
		elevationStorageValues.setParamXId (Parameter.PARAMID_ELEV);
		elevationStorageValues.setParamYId (Parameter.PARAMID_STOR);
		elevationStorageValues.setUnitSystem (getUnitSystem());
		for(int i = 0; i < storageArray.length; i++) {
			elevationStorageValues.addPair (elevations[i], storageArray[i]);
		}
	}

	/**
	 * Method to apply hindcast data.
	 *@param hindcastData HindcastData value to apply.
	 */
	@Override
	public void applyHindcastData(HindcastData hindcastData)
	{
		if (hindcastData == null)
		{
			return;
		}

		// Variable 14 is the elevation.
		if (hindcastData.getVariableId() == 14)
		{
			// Type 1 maps to the constant condition and stores the value, 0 to TS, 3 to guide
			// curve, 5 and 6 to release constant and TS, and 7 to release guide curve. Other types
			// leave the condition unchanged.
			if (hindcastData.getType() == 1)
			{
				_hindcastCondition = KNOWN_ELEVATION_CONST;
				_initialElevation = hindcastData.getValue();
			}
			else if (hindcastData.getType() == 0)
			{
				_hindcastCondition = KNOWN_ELEVATION_TS;
			}
			else if (hindcastData.getType() == 3)
			{
				_hindcastCondition = KNOWN_GUIDECURVE;
			}
			else if (hindcastData.getType() == 5)
			{
				_hindcastCondition = KNOWN_ELEV_FREL_CON;
			}
			else if (hindcastData.getType() == 6)
			{
				_hindcastCondition = KNOWN_ELEV_FREL_TS;
			}
			else if (hindcastData.getType() == 7)
			{
				_hindcastCondition = KNOWN_FREL_GC;
			}
		}
		// Variable 15 is the storage.
		else if (hindcastData.getVariableId() == 15)
		{
			if (hindcastData.getType() == 1)
			{
				_hindcastCondition = KNOWN_STORAGE_CONST;
				_initialStorage = hindcastData.getValue();
			}
			else if (hindcastData.getType() == 0)
			{
				_hindcastCondition = KNOWN_STORAGE_TS;
			}
			else if (hindcastData.getType() == 3)
			{
				_hindcastCondition = KNOWN_GUIDECURVE;
			}
			else if (hindcastData.getType() == 5)
			{
				_hindcastCondition = KNOWN_STOR_FREL_CON;
			}
			else if (hindcastData.getType() == 6)
			{
				_hindcastCondition = KNOWN_STOR_FREL_TS;
			}
			else if (hindcastData.getType() == 7)
			{
				_hindcastCondition = KNOWN_FREL_GC;
			}
		}
	}

	/**
	 * Gets the active timeseries proxies supported by this element.
	 *@param proxyVec Vector to add additional proxies to (can be null).
	 *@param type Rss run type.
	 *@return Vector of TSRecordProxy elements.
	 */
	@Override
	public Vector getActiveTSProxies(Vector proxyVec, int type)
	{
		if (proxyVec == null)
		{
			proxyVec = new Vector();
		}

		// Type 1 adds only the known elevation or storage TS for TS conditions, plus the evap rate
		// TS. Any other type adds the full set, with 154 only when the reservoir has power plants.
		if (type == 1)
		{
			if ((_hindcastCondition == KNOWN_ELEVATION_TS) ||
				(_hindcastCondition == KNOWN_ELEV_FREL_TS))
			{
				proxyVec.add(getTSRecordProxy(14));
			}
			else if ((_hindcastCondition == KNOWN_STORAGE_TS) ||
				(_hindcastCondition == KNOWN_STOR_FREL_TS))
			{
				proxyVec.add(getTSRecordProxy(15));
			}
			if (_usesEvap && _evapType == EVAP_TS)
			{
				proxyVec.add(getTSRecordProxy(18));
			}
		}
		else
		{
			proxyVec.add(getTSRecordProxy(10));
			proxyVec.add(getTSRecordProxy(11));
			proxyVec.add(getTSRecordProxy(20));
			proxyVec.add(getTSRecordProxy(12));
			proxyVec.add(getTSRecordProxy(13));
			proxyVec.add(getTSRecordProxy(21));
			proxyVec.add(getTSRecordProxy(16));
			if (_usesEvap)
			{
				proxyVec.add(getTSRecordProxy(17));
			}
			if (_usesSeepage)
			{
				proxyVec.add(getTSRecordProxy(19));
			}

			// Add in additional proxies if this has power plants
			PowerPlant[] powerPlants = ((ReservoirElement)element.getTopParent()).getPowerPlants();
			if ((powerPlants != null) && (powerPlants.length > 0))
			{
				proxyVec.add(getTSRecordProxy(154));
			}
			proxyVec.add(getTSRecordProxy(170));
			proxyVec.add(getTSRecordProxy(175));
		}

		return (proxyVec);
	}

	/**
	 * Updates the timeseries proxy list for this element.
	 */
	@Override
	public void updateTSProxyList()
	{
		TSRecordProxy tsRecProxy = null;

		// Create the proxies for this element.
		if (getTSRecordProxy(10) == null)
		{
			addTSRecordProxy(10);
		}
		if (getTSRecordProxy(11) == null)
		{
			addTSRecordProxy(11);
		}
		if (getTSRecordProxy(12) == null)
		{
			addTSRecordProxy(12);
		}
		if (getTSRecordProxy(13) == null)
		{
			addTSRecordProxy(13);
		}
		if (getTSRecordProxy(14) == null)
		{
			addTSRecordProxy(14);
		}
		if (getTSRecordProxy(15) == null)
		{
			addTSRecordProxy(15);
		}
		if (getTSRecordProxy(16) == null)
		{
			addTSRecordProxy(16);
		}
		if (getTSRecordProxy(17) == null)
		{
			addTSRecordProxy(17);
		}
		if (getTSRecordProxy(18) == null)
		{
			addTSRecordProxy(18);
		}
		if (getTSRecordProxy(19) == null)
		{
			addTSRecordProxy(19);
		}
		if (getTSRecordProxy(20) == null)
		{
			addTSRecordProxy(20);
		}
		if (getTSRecordProxy(21) == null)
		{
			addTSRecordProxy(21);
		}

		// Add in additional proxies if this has power plants
		ReservoirElement reservoirElement = (ReservoirElement)element.getTopParent();
		PowerPlant[] powerPlants = reservoirElement.getPowerPlants();

		// Check the vertical datum information on the Type 10 TS (elevation).
		VerticalDatumSettings vdSettings =
			reservoirElement.getVerticalDatumSettings();
		// Units are set to this unit system's elevation units; a failure is logged and the method
		// continues.
		VerticalDatumSettings vdTSSettings = new VerticalDatumSettings(vdSettings);
		try
		{
			vdTSSettings.setUnits(Parameter.
				getParameter(Parameter.PARAMID_ELEV).
					getUnitsStringForSystem(getUnitSystem()));
		}
		catch (DataSetIllegalArgumentException ex)
		{
			Logger.getLogger(ReservoirElement.class.getName()).
				log(Level.SEVERE, null, ex);
		}

		// Set the vertical datum information on the pool elevation TSProxy.
		tsRecProxy = getTSRecordProxy(10);
		try
		{
			tsRecProxy.setVerticalDatumInfo(vdTSSettings.toVerticalDatumXml());
		}
		catch (VerticalDatumException ex)
		{
			String msg = "Error setting the following vertical datum information on Pool Elevation\n" +
				"Time Series Proxy in Reservoir Element: " + reservoirElement.getName() + "\n" +
				vdSettings.toVerticalDatumXml();
			Logger.getLogger(Storage.class.getName()).log(Level.WARNING,msg, ex);
		}

		if ((powerPlants != null) && (powerPlants.length > 0))
		{
			if (getTSRecordProxy(154) == null)
			{
				tsRecProxy = addTSRecordProxy(154);
			}
		}
		if (getTSRecordProxy(170) == null)
		{
			tsRecProxy = addTSRecordProxy(170);
		}
		if (getTSRecordProxy(175) == null)
		{
			tsRecProxy = addTSRecordProxy(175);
		}

		// Mark this element as modified.
		if (tsRecProxy != null)
		{
			setModified(true);
		}

		return;
	}

	/**
	 * Gets the timeseries proxies supported by this element with their input on/off setting.
	 *@return Vector of TSRecordProxy elements.
	 */
	@Override
	public Vector getTSRecordProxies()
	{
		Vector proxyVec = new Vector();
		TSRecordProxy tsRecProxy;
		for (int tsi = 0; tsi < tsRecordProxyVector.size(); tsi++)
		{
			tsRecProxy = (TSRecordProxy)tsRecordProxyVector.elementAt(tsi);
			if (tsRecProxy == null)
			{
				continue;
			}

			if (tsRecProxy.isInput())
			{
				// Among input proxies, elevation is kept only when elevation is known by TS, and
				// storage is kept only when storage is known by TS. Non-input proxies are always
				// kept.
				if (tsRecProxy.getParamName().equals(ReservoirElement.ELEVATION))
				{
					if ((_hindcastCondition != KNOWN_ELEVATION_TS) &&
						(_hindcastCondition != KNOWN_ELEV_FREL_TS))
					{
						continue;
					}
				}
				if (tsRecProxy.getParamName().equals(ReservoirElement.STORAGE))
				{
					if ((_hindcastCondition != KNOWN_STORAGE_TS) &&
						(_hindcastCondition != KNOWN_STOR_FREL_TS))
					{
						continue;
					}
				}
			}
			proxyVec.addElement(tsRecProxy);
		}

		return (proxyVec);
	}

	/**
	 * Gets the timeseries proxies computed by this element.
	 *@return vector Vector of TSRecordProxy elements.
	 */
	@Override
	public Vector getComputedTSRecordProxies(Vector proxyVec)
	{
		if (proxyVec == null)
		{
			proxyVec = new Vector();
		}

		TSRecordProxy tsRecProxy = null;
		tsRecProxy = getTSRecordProxy(10);
		if (tsRecProxy != null)
		{
			proxyVec.add(tsRecProxy);
		}
		tsRecProxy = getTSRecordProxy(11);
		if (tsRecProxy != null)
		{
			proxyVec.add(tsRecProxy);
		}
		tsRecProxy = getTSRecordProxy(12);
		if (tsRecProxy != null)
		{
			proxyVec.add(tsRecProxy);
		}
		tsRecProxy = getTSRecordProxy(13);
		if (tsRecProxy != null)
		{
			proxyVec.add(tsRecProxy);
		}
		tsRecProxy = getTSRecordProxy(17);
		if (tsRecProxy != null)
		{
			proxyVec.add(tsRecProxy);
		}
		tsRecProxy = getTSRecordProxy(19);
		if (tsRecProxy != null)
		{
			proxyVec.add(tsRecProxy);
		}
		tsRecProxy = getTSRecordProxy(20);
		if (tsRecProxy != null)
		{
			proxyVec.add(tsRecProxy);
		}
		tsRecProxy = getTSRecordProxy(21);
		if (tsRecProxy != null)
		{
			proxyVec.add(tsRecProxy);
		}

		return (proxyVec);
	}

	/**
	 * Returns the elevation time array.
	 * @return double[] of elevations at each timestep.
	 */
     public double[] getElevationArray () {
     	if (elevationArray == null) {
     		elevationArray = getTSContainer (10);
     	}
     	return elevationArray.array;
     }

	/**
	 * Returns the elevation value for a given timestep.
	 * @param step RunTimeStep to find elevation for.
	 * @return double elevation of timestep.
	 */
     public double getElevation (RunTimeStep step) {
     	if (elevationArray == null) {
     		elevationArray = getTSContainer (10);
     	}
     	if (elevationArray == null) return Double.NEGATIVE_INFINITY;

		// Out-of-range steps return NEGATIVE_INFINITY instead of throwing.
		if (step.step < 0 || step.step >= elevationArray.array.length) return Double.NEGATIVE_INFINITY;
		else return elevationArray.array[step.step];
	}

	/**
	 * Returns the storage value for a given timestep.
	 * @param step RunTimeStep to find storage for.
	 * @return double storage of timestep.
	 */
     public double getStorage (RunTimeStep step) {
     	if (storageArray == null) {
     		storageArray = getTSContainer (11);
     	}
     	if (storageArray == null) return Double.NEGATIVE_INFINITY;

		if (step.step < 0 || step.step >= storageArray.array.length) return Double.NEGATIVE_INFINITY;
		else return storageArray.array[step.step];
	}

	   /**
     * Get the maximum storage value in the elevation-storage curve
     *
     */
    public double getMaxStorage() {
    	double maxstorage = Double.NEGATIVE_INFINITY;
    	int pcount;

		if (elevationStorageValues == null || elevationAreaValues == null) ensureCurves();

		if (elevationStorageValues != null && elevationStorageValues.size() >= 1) {
			pcount = elevationStorageValues.size();

			// The last row is taken as the maximum. NEGATIVE_INFINITY is returned when no curve
			// exists.
			maxstorage = elevationStorageValues.getYValue(pcount - 1);
		}

    	return maxstorage;
    }

	/**
     * Get the minimum storage value in the elevation-storage curve
     *
     */
    public double getMinStorage() {
    	double minstorage = Double.NEGATIVE_INFINITY;

		if (elevationStorageValues == null || elevationAreaValues == null) ensureCurves();

		if (elevationStorageValues != null && elevationStorageValues.size() >= 1) {

			minstorage = elevationStorageValues.getYValue(0);
		}

    	return minstorage;
    }


	/**
	 * Calculate the flow removed from the reservoir by evaporation.
	 * @param step RunTimeStep to use.
	 * @return Evaporation flow.
	 */
	public double calcEvapFlow (RunTimeStep step) {
		if (!_usesEvap || !hasEvap()) return 0.;

		double a, evap = 0., area;

		// Find the surface area of the reservoir at the beginning and end of the timestep
		a = elevationToArea (getPreviousElevation (step));
		area = elevationToArea (getElevation (step));
		// Areas at the previous and current elevation; if either is undefined no evaporation is
		// taken.
		if (a == Double.NEGATIVE_INFINITY || area == Double.NEGATIVE_INFINITY) return 0.;
		// Mean area in square length units. The monthly rate is spread over the month's days and
		// 86400 s and converted by EVAPLEN_CONV, with February always 28 days. Example (English):
		// mean area 1000 becomes 43,560,000, and a rate of 6 in June gives
		// 43,560,000*6/30/86400/12 = 8.4.
		a = 0.5*(a + area) * AREA_CONV; // get in square ft

		// Estimate evaporation
		if (_evapType == EVAP_MONTHLY)
			evap = a * _monthlyEvap[step.month()-1] / DAYS_PER_MONTH[step.month()-1] / 86400 / EVAPLEN_CONV;
		else if (evapRateArray != null) {
			// The TS rate times the mean area, spread over the step's seconds.
			evap = a * evapRateArray.array[step.step] / step.getTimeStepSeconds();
		}

		// Return the estimated evaporation
		if (evapArray != null) evapArray.array[step.step] = evap;
		return evap;
	}

	/**
	 * Will be true if any evap values are > 0.
	 * @return whether evap values exist.
	 */
	public boolean hasEvap() {
		if  (!_usesEvap) return false;
		if (_evapType == EVAP_MONTHLY) {
			// Monthly evaporation counts only when all 12 rates are set and at least one is
			// nonzero; an all-zero table means none. The TS type always counts.
			if (_monthlyEvap == null || _monthlyEvap.length != 12) return false;
			for (int i = 0; i < 12; i++)
			if (_monthlyEvap[i] == Double.NEGATIVE_INFINITY) return false;
			for (int i = 0; i < 12; i++)
				if (_monthlyEvap[i] != 0.0) return true;
			return false;
		}
		else if (_evapType == EVAP_TS) return true;
		return false;
	 }

	/**
	 * Gets the 12 monthly evap rates.
	 * @return Array of 12 evaporation rates.
	 */
	public double [] getMonthlyEvap() {return _monthlyEvap;}

	/**
	 * Sets the 12 monthly evaporation rates.
	 * @param evaps Array of 12 rates.
	 * @return Whether the update was successful.
	 */
	public boolean  setMonthlyEvap (double [] evaps) {
		if (evaps == null || evaps.length != 12) return false;
		// The caller's array is kept, not copied, so later changes to it change the rates here.
		// Only length-12 arrays are accepted.
		_monthlyEvap = evaps;
		return true;
	}

	/**
	 * Gets the type of evaporation calculation.
	 * @return EVAP_MONTHLY or EVAP_TS.
	 */
	public int getEvapType()		{return _evapType;}

	/**
	 * Sets the type of evaporation calculation.
	 * @param evaptype EVAP_NONE, EVAP_MONTHLY or EVAP_TS.
	 * @return Whether the update was successful.
	 */
	public boolean setEvapType(int evaptype)		{
		if (evaptype < EVAP_NONE || evaptype > EVAP_TS) return false;
		_evapType = evaptype;
		return true;
	}

	/**
	 * Returns the array of flows indicating the rate of water removed from
	 * the reservoir due to evaporation for each timestep.
	 */
	public double [] getEvapArray() {
		if (evapArray != null) return evapArray.array;
		// Fetched only when the element has evaporation values; otherwise null is returned.
		if (hasEvap()) evapArray = getTSContainer(17);
		if (evapArray == null) return null;
		return evapArray.array;
	 }

	/**
	 * Returns the array of flows indicating the rate of water removed from
	 * the reservoir due to seepage for each timestep.
	 */
	public double [] getSeepArray() {
		if (seepageArray != null) return seepageArray.array;
		if (hasSeepage()) seepageArray = getTSContainer(19);
		if (seepageArray == null) return null;
		return seepageArray.array;
	 }

	/**
	 * Returns the array of flows indicating the rate of water removed from
	 * the reservoir due to spill for each timestep.
	 */
	public double [] getSpillArray() {
		if (spillArray != null) return spillArray.array;
		spillArray = getTSContainer(154);
		if (spillArray == null) return null;
		return spillArray.array;
	 }

	/**
	 * Calculate the seepage flow lost from the reservoir for the timestep.
	 * @param step RunTimeStep to use.
	 * @return Seepage flow.
	 */
	public double calcSeepageFlow (RunTimeStep step) {
		if (!_usesSeepage || !hasSeepage()) return 0.;

		double seepage = 0;

		if (_seepageType == SEEPAGE_CONST)
			seepage = _constSeepage;
		else if (_seepageType == SEEPAGE_FUNC) {
			// Function seepage is looked up at the previous step's elevation.
			double evalue = getPreviousElevation (step);
			seepage = _seepageValues.interpolateValue(evalue);
			evalue = getElevation (step);
			if (RMAConst.isValidValue(evalue)) seepage = .5 * (seepage + _seepageValues.interpolateValue(evalue));
		}

		// Return the estimated seepage
		if (seepageArray != null) seepageArray.array[step.step] = seepage;
		return seepage;
	}

	/**
	 * Return whether any seepage values exist.
	 */
	public boolean hasSeepage () {
		// A constant seepage that is unset or 0 counts as none, and a function needs at least one
		// pair. SEEPAGE_NONE and any other type mean none.
		if (_seepageType == SEEPAGE_CONST)
			if (_constSeepage == Double.NEGATIVE_INFINITY || _constSeepage == 0.) return false;
			else return true;
		else if (_seepageType == SEEPAGE_FUNC) {
			if (_seepageValues == null || _seepageValues.size() < 1) return false;
		}
		else return false;
		return true;
	}

	/**
	 * Get the constant seepage value.
	 * @see ParamDouble
	 */
	public void getConstSeepage (ParamDouble constSeepage) {
		double seepage = getConstSeepage();
		constSeepage.setValue (seepage);
		constSeepage.setUnitSystem (getUnitSystem());
		constSeepage.setParameterId (Parameter.PARAMID_FLOW);
	}

	/**
	 * Set the constant seepage value.
	 * @see ParamDouble
	 */
	public void setConstSeepage (ParamDouble constSeepage) {
		_constSeepage = constSeepage.getValue();
	}

	/**
	 * Get the constant seepage value.
	 */
	public double getConstSeepage () {
		return _constSeepage;
	}

	/**
	 * Set the constant seepage value.
	 */
	public void setConstSeepage (double constSeepage) {
		_constSeepage = constSeepage;
	}

	/**
	 * Gets the seepage values; do not use from interactive component.
	 * @return PairedValues object of seepage values.
	 */
	public PairedValues getSeepageValues() {
		// Returns the internal object, not a copy.
		_seepageValues.setUnitSystem (getUnitSystem());
		_seepageValues.setParamXId (Parameter.PARAMID_ELEV);
		_seepageValues.setParamYId (Parameter.PARAMID_FLOW);
		return _seepageValues;
	}

	/**
	 * Sets the seepage values; do not use from interactive component.
	 *@param seepageValues PairedValues object of seepage values.
	 */
	public void setSeepageValues(PairedValues seepageValues) {_seepageValues = seepageValues;}

	/**
	 * Computes the storage flow residual for the timestep from the change in storage
	 * plus the evaporation and seepage losses, and stores it in the storage flow array.
	 * @param step RunTimeStep to use.
	 * @return The storage flow residual.
	 */
	private double computeStorageFlowResidual(RunTimeStep step) {
		if (step.step == 0) {
			storageFlowArray.array[step.step] = 0.;
			return 0;
		}
		double sPrev = getPreviousStorage (step);
		double sCur = getStorage (step);
		if (!RMAConst.isValidValue(sPrev) || !RMAConst.isValidValue(sCur)) {
			storageFlowArray.array[step.step] = 0.;
			return 0;
		}
		double residual = (sCur - sPrev)/step.getTimeStepSeconds()*DSDT_TO_Q;
		if (evapArray != null && RMAConst.isValidValue(evapArray.array[step.step])) residual += evapArray.array[step.step];
		 if (seepageArray != null && RMAConst.isValidValue(seepageArray.array[step.step])) residual += seepageArray.array[step.step];
		if (storageFlowArray != null) storageFlowArray.array[step.step] = residual;
		return residual;
	}

	/**
	 * Get elevation-storage and elevation-area capacity curves if they are valid.
	 *@see PairedValues
	 */
	public void getCapacityValues(PairedValues elevationStorage, PairedValues elevationArea) {
		if (elevationStorageValues == null || elevationAreaValues == null) ensureCurves();
		copyPairs (elevationStorageValues, elevationStorage);
		copyPairs (elevationAreaValues, elevationArea);
	}

	/**
	 * Copies the pairs and unit system of one curve into another.
	 */
	private static void copyPairs(PairedValues from, PairedValues to) {
		if (from == null || to == null) return;
		to.clearValues();
		for (int i = 0; i < from.size(); i++) to.addPair(from.getXValue(i), from.getYValue(i));
		to.setUnitSystem(from.getUnitSystem());
	}

	/**
	 * Gets the elevation-storage capacity values for the element.
	 * @return PairedValues object of elevation-storage values.
	 */
	public PairedValues getElevationStorageValues()
	{
		if (elevationStorageValues == null || elevationAreaValues == null) ensureCurves();
		return elevationStorageValues;
	}

	/**
	 * Gets the elevation-area capacity values for the element.
	 *@see PairedValues
	 */
	public PairedValues getElevationAreaValues()
	{
		if (elevationStorageValues == null || elevationAreaValues == null) ensureCurves();
		elevationAreaValues.setParamXId (Parameter.PARAMID_ELEV);
		elevationAreaValues.setParamYId (Parameter.PARAMID_AREARESERVOIR);
		elevationAreaValues.setUnitSystem(getUnitSystem());
		return elevationAreaValues;
	}

	/**
	 * Set elevation-storage and elevation-area capacity curves if they are valid.
	 *@see PairedValues
	 */
	public void setCapacityValues(PairedValues elevationStorage, PairedValues elevationArea) {
		elevationStorageValues = elevationStorage;
		elevationAreaValues = elevationArea;
		// The capacity table is saved from its records, so they follow the curves.
		_capacityVector = new Vector();
		for (int i = 0; i < elevationStorage.size(); i++) {
			CapacityRecord rec = new CapacityRecord();
			rec.elev = elevationStorage.getXValue(i);
			rec.stor = elevationStorage.getYValue(i);
			rec.area = elevationArea != null && i < elevationArea.size() ? elevationArea.getYValue(i) : 0;
			_capacityVector.addElement(rec);
		}
		// A pool curve without its areas (the editor takes elevation and storage only) gets the
		// curves from the records, with an area of 0 where none is given.
		if (elevationArea == null || elevationArea.size() != elevationStorage.size())
			buildCapacityCurves();
	}

	/**
	 * Get the method of calculating seepage losses.
	 * @return type of seepage estimation.
	 */
	public int  getSeepageType() {
		return _seepageType;
	}

	/**
	 * Set the method of calculating seepage losses.
	 * @param  seepageType The type of seepage estimation (SEEPAGE_NONE, SEEPAGE_CONST or SEEPAGE_FUNC).
	 */
	public boolean  setSeepageType(int seepageType) {
		if (seepageType < SEEPAGE_NONE || seepageType > SEEPAGE_FUNC) return false;
		_seepageType = seepageType;
		return true;
	}

	/**
	 * Get the initial condition storage value.
	 */
	public double  getInitialStorage(){
		return _initialStorage;
	}

	/**
	 * Set the initial condition storage value.
	 * @param storage The initial storage value.
	 */
	public void  setInitialStorage(double storage){
		_initialStorage = storage;
	}

	/**
	 * Get the initial condition elevation value.
	 * @return Initial elevation.
	 */
	public double  getInitialElevation() {
		return _initialElevation;
	}

	 /**
	 * Set the initial condition elevation value.
	 * @param elevation The initial elevation value.
	 */
	public void  setInitialElevation(double elevation) {
		_initialElevation = elevation;
	 }

	 /**
	 * Get the hindcast condition.
	 *@return One of the KNOWN_* hindcast conditions.
	 */
	public int getHindcastCondition ()
	{
		return _hindcastCondition;
	}

	/**
	 * Set the hindcast condition.
	 * @param condition One of the KNOWN_* hindcast conditions.
	 * @return Whether set was successful.
	 */
	public boolean setHindcastCondition(int condition)	{
		// Accepts only FIRST_HINDCAST_COND through LAST_HINDCAST_COND.
		if (condition < FIRST_HINDCAST_COND || condition > LAST_HINDCAST_COND) return false;
		_hindcastCondition = condition;
		return true;
	}

	/**
	 * Gets the simulated storage for the timestep preceding the given step, scanning back to the last valid value.
	 * @param step RunTimeStep of interest.
	 * @return Simulated storage for the preceding step.
	 */
	public double getPreviousStorage (RunTimeStep step) {
		// At step 0 this returns step 0's own storage, because getLastValidValue clamps -1 to 0.
		return getLastValidValue (step.step-1, storageArray);
	}

	/**
	 * Gets the simulated elevation for the timestep preceding the given step, scanning back to the last valid value.
	 * @param step RunTimeStep of interest.
	 * @return Simulated elevation for the preceding step.
	 */
	public double getPreviousElevation (RunTimeStep step) {
		return getLastValidValue (step.step-1, elevationArray);
	}

	/**
	 * Get the inflow volume for a given timestep.
	 *@param step the RunTimeStep of interest.
	 *@return volumetric inflow for the Storage object during the given timestep.
	 */
	public double getInflowVolume(RunTimeStep step)
	{
		if (inflowArray == null)
		{
			return (0.);
		}
		else
		{
			return (getFlowVolume (step, inflowArray.array));
		}
	}

	/**
	 * Get the net inflow volume for a given timestep.
	 *@param step the RunTimeStep of interest.
	 *@return volumetric net inflow for the Storage object during the given timestep.
	 */
	public double getNetInflowVolume(RunTimeStep step)
	{
		if (netInflowArray == null)
		{
			return (0.);
		}
		else
		{
			return (getFlowVolume (step, netInflowArray.array));
		}
	}

	/**
	 * Get the outflow volume for a given timestep.
	 *@param step the RunTimeStep of interest.
	 *@return volumetric outflow for the Storage object during the given timestep.
	 */
	public double getOutflowVolume(RunTimeStep step)
	{
		if (outflowArray == null)
		{
			return (0.);
		}
		else
		{
			return (getFlowVolume (step, outflowArray.array));
		}
	}

	/**
	 * Get the last valid value from a TS starting with this time step
	 * and working backwards.
	 *@param startStep Step of interest.
	 *@param container doubleArrayContainer of values
	 *@return Last valid value in TS.
	 */
	private double getLastValidValue (int startStep, doubleArrayContainer container)
	{

		if ((container == null) || (container.array.length == 0))
		{
			return (Double.NEGATIVE_INFINITY);
		}

		// Clamp the start step to the range of the TS record.
		int step = startStep;
		if (step < 0) { step = 0;
		} else if (step >= container.array.length)
		{
			step = container.array.length-1;
		}

		while(true)
		{
			if (step < 0)
			{
				return (Double.NEGATIVE_INFINITY);
			}

			if (RMAConst.isValidValue(container.array[step]))
			{
				break;
			}

			step--;
		}

		return (container.array[step]);
	}

	/**
	 * Get the last valid value from the inflow timeseries starting with the
	 * given step and working backwards.
	 *@param step RunTimeStep of interest.
	 *@return Last valid value.
	 */
	public double getInflow (RunTimeStep step)
	{
		return (getLastValidValue (step.step, inflowArray));
	}

	/**
	 * Get the last valid value from the net inflow timeseries starting with the
	 * given step and working backwards.
	 *@param step RunTimeStep of interest.
	 *@return Last valid value.
	 */
	public double getNetInflow (RunTimeStep step)
	{
		return (getLastValidValue (step.step, netInflowArray));
	}

	/**
	 * Get the previous valid value (one step earlier) from the net inflow timeseries.
	 *@param step RunTimeStep of interest.
	 *@return Last valid value.
	 */
	public double getPreviousNetInflow (RunTimeStep step)
	{
		return (getLastValidValue (step.step-1, netInflowArray));
	}

	/**
	 * Get the previous valid value (one step earlier) from the outflow timeseries.
	 *@param step RunTimeStep of interest.
	 *@return Last valid value.
	 */
	public double getPreviousOutflow (RunTimeStep step)
	{
		return (getLastValidValue (step.step-1, outflowArray));
	}

	/**
	 * Get the last valid value from the outflow timeseries starting with the
	 * given step and working backwards.
	 *@param step RunTimeStep of interest.
	 *@return Last valid value.
	 */
	public double getOutflow (RunTimeStep step)
	{
		return (getLastValidValue (step.step, outflowArray));
	}

	/**
	 * Return a double[] of net inflow values
	 * @return double[] of net inflow values.
	 */
     public double[] getNetInflowArray () {
        if (netInflowArray == null) {
        	netInflowArray = getTSContainer(13);
        }
        if (netInflowArray == null) return null;
     	return netInflowArray.array;
     }

	/**
	 * Return a double[] of outflow values
	 * @return double[] of outflow values
	 */
     public double[] getOutflowArray () {
        if (outflowArray == null) {
        	outflowArray = getTSContainer(21);
        }
        if (outflowArray == null) return null;
     	return outflowArray.array;
     }

     /**
      *@return a duplicate capacity vector
      */
     public Vector getCapacityVector() {
    	 // Vector.clone is shallow, so the records themselves are shared with this object.
    	 return (Vector) _capacityVector.clone();
     }
     
	/**
	 * Add a single capacity record to the capacityvector. This will clear the
	 * area-elevation and storage-elevation tables.
	 *@param nextCapacity The capacity record to add.
	 */
	public void addCapacityRecord(CapacityRecord nextCapacity) {
		if (nextCapacity != null) _capacityVector.addElement(nextCapacity);
	   	if (elevationStorageValues != null) elevationStorageValues = null;
    	if (elevationAreaValues != null) elevationAreaValues = null;
	}
	
	public void emptyCapacityVector() {
		_capacityVector.removeAllElements();
	   	if (elevationStorageValues != null) elevationStorageValues = null;
    	if (elevationAreaValues != null) elevationAreaValues = null;
	}

	/**
	 * Set the elevation area values in preparation for Conic Interpolation
	 *@see PairedValues
	 */
	public void setConicElevationAreaValues (PairedValues paredValues) {
		// A clone is stored; null keeps the current table.
		if (paredValues != null) _conicElevationArea = (PairedValues)paredValues.clone();
	}

	/**
	 * Clear the elevation area values, use this carefully to avoid losing work.
	 *@see PairedValues
	 */
	public void clearConicElevationAreaValues () {
		_conicElevationArea.clearValues();
	}

    /**
     * Only returns a copy of the internal object to prevent modification without
     * having setParameter, setXId and setYId methods.
     * @return PairedValues containing the conic elevation area.
     * @see PairedValues
     */
    public PairedValues getConicElevationAreaValues () {
		_conicElevationArea.setUnitSystem (getUnitSystem());
    	_conicElevationArea.setParamXId (Parameter.PARAMID_ELEV);
    	_conicElevationArea.setParamYId (Parameter.PARAMID_AREARESERVOIR);
    	// Ids and unit system are set on the internal table, and a clone is returned.
    	return (PairedValues)_conicElevationArea.clone();
    }

	/**
	 * Computes elevation from the given storage, using the
	 * elevation-storage PairedValues.
	 * @param storage Storage for which to find elevation.
	 * @return elevation for the given storage
	 */
	public double storageToElevation (double storage) {
		// Curves are built lazily. addCapacityRecord and emptyCapacityVector clear them, which
		// forces a rebuild on the next lookup.
		if (elevationStorageValues == null || elevationAreaValues == null) ensureCurves();
		if (_useConicInterpolation) return conicStorageToElevation (storage);
		if (elevationStorageValues != null && elevationStorageValues.size() >= 1) {
			int pcount = elevationStorageValues.size();

			// At or below the first storage, or with a single row, the first elevation is
			// returned. Above the last storage the last two rows are extrapolated. Example: rows
			// (100, 0) and (110, 50) give 100 + 60*10/50 = 112 for storage 60.
			if (storage <= elevationStorageValues.getYValue(0) || pcount == 1)
				return elevationStorageValues.getXValue(0);
			else if (storage > elevationStorageValues.getYValue(pcount - 1)) {
				return (elevationStorageValues.getXValue(pcount - 2) + (storage - elevationStorageValues.getYValue(pcount - 2)) *
					(elevationStorageValues.getXValue(pcount - 1) - elevationStorageValues.getXValue(pcount - 2)) / (elevationStorageValues.getYValue(pcount - 1) - elevationStorageValues.getYValue(pcount - 2)));
			}
			else
				return elevationStorageValues.getXValue (storage);
		}
		return Double.NEGATIVE_INFINITY;
	}

	/**
	 * Computes storage from the given elevation, using the
	 * elevation-storage PairedValues.
	 * @param elevation Elevation for which to find storage.
	 * @return storage for the given elevation
	 */
	public double elevationToStorage (double elevation) {
		if (elevationStorageValues == null || elevationAreaValues == null) ensureCurves();
		if (_useConicInterpolation) return conicElevationToStorage (elevation);
		if (elevationStorageValues != null && elevationStorageValues.size() >= 1) {
			int pcount = elevationStorageValues.size();

			// Same rule for elevation. With rows (100, 0) and (110, 50), elevation 112 gives 0 +
			// 12*50/10 = 60.
			if (elevation <= elevationStorageValues.getXValue(0) || pcount == 1)
				return elevationStorageValues.getYValue(0);
			else if (elevation > elevationStorageValues.getXValue(pcount - 1)) {
				return ( elevationStorageValues.getYValue(pcount - 2) + (elevation - elevationStorageValues.getXValue(pcount - 2)) *
						(elevationStorageValues.getYValue(pcount - 1) - elevationStorageValues.getYValue(pcount - 2)) /
						(elevationStorageValues.getXValue(pcount - 1) - elevationStorageValues.getXValue(pcount - 2)));
			}
			else
				return elevationStorageValues.getYValue(elevation);
		}
		return Double.NEGATIVE_INFINITY;
	}

	 /**
     * Get the surface area of the reservoir at the given elevation
     *@param elevation Elevation of the water surface.
     *@return Surface area of the reservoir.
     */
    public double elevationToArea (double elevation) {
		if (elevationStorageValues == null || elevationAreaValues == null) ensureCurves();
		if (elevationStorageValues != null && elevationStorageValues.size() >= 1) {
			int pcount = elevationAreaValues.size();

			// Same clamping below the table and extrapolation above it, on the elevation-area
			// rows.
			if (elevation <= elevationAreaValues.getXValue(0) || pcount == 1)
				return elevationAreaValues.getYValue(0);
			else if (elevation > elevationAreaValues.getXValue(pcount - 1)) {
				return ( elevationAreaValues.getYValue(pcount - 2) + (elevation - elevationAreaValues.getXValue(pcount - 2)) *
					(elevationAreaValues.getYValue(pcount - 1) - elevationAreaValues.getYValue(pcount - 2)) /
					(elevationAreaValues.getXValue(pcount - 1) - elevationAreaValues.getXValue(pcount - 2)));
			}
			else
				return elevationAreaValues.getYValue (elevation);
		}
    	return Double.NEGATIVE_INFINITY;
    }

	/**
     * Get the flow into or out of the reservoir to change the surface elevation by a
     * given amount during a given timestep.
     *@param  change Change in elevation of the water surface per hour.
     *@param  elevation Elevation of the water surface.
     *@param  deltaT Length of timestep, in seconds.
     *@return Inflow/outflow associated with surface elevation change.
     */
    public double getFlowForRateOfRise (double change, double elevation,
				double deltaT) {
    	double stor1, stor2;
    	boolean negative;

		if  (change == Double.NEGATIVE_INFINITY || elevation == Double.NEGATIVE_INFINITY || deltaT == Double.NEGATIVE_INFINITY) {
		    return Double.NEGATIVE_INFINITY;
		}

		// Estimate storage at this elevation
		stor1 = elevationToStorage (elevation);

		// Estimate change in storage
		if (true) negative = true; else negative = false;
		// The change is per hour and is scaled to the step: 0.5 per hour over 7200 s is 1.0.
		change = change * deltaT / 3600;
		if (negative == true) change = -change;
		stor2 = elevationToStorage (elevation+change);

		// This also resets the shared static DSDT_TO_Q from this element's unit system.
		DSDT_TO_Q = getUnitSystem() == 1 ? DSDT_TO_Q_ENGLISH : DSDT_TO_Q_SI;

		// Return the flow equivalent of the storage change
		double dsdt = (stor2 - stor1)*DSDT_TO_Q/deltaT;
		if (negative == true) return -dsdt;
		return dsdt;
    }

	/**
	 * Initializes the operation (finds indices where timeseries are loaded, sizes arrays
	 * and initializes computation-dependent parameters).  The object should be initialized
	 * before calling "operate."
	 *
	 */
	@Override
	public boolean initialize()
	{
		// These factors are static, so every Storage shares whatever the latest initialize or
		// getFlowForRateOfRise set. Unit system 1 gets the English values; anything else gets SI.
		DSDT_TO_Q = getUnitSystem() == 1 ? DSDT_TO_Q_ENGLISH : DSDT_TO_Q_SI;
		AREA_CONV = getUnitSystem() == 1 ? AREA_CONV_ENGLISH : AREA_CONV_SI;
		EVAPLEN_CONV = getUnitSystem() == 1 ? EVAPLEN_CONV_ENGLISH : EVAPLEN_CONV_SI;

		// All run arrays are cleared first, so a failed initialize leaves none from an earlier
		// run.
		inflowArrays = null;
		outflowArrays = null;
		inflowFactors = null;
		storageArray = null;
		storageFlowArray = null;
		elevationArray = null;
		inflowArray = null;
		netInflowArray = null;
		outflowArray = null;
		evapArray = null;
		evapRateArray = null;
		seepageArray = null;
		areaArray = null;
		spillArray = null;
		powerPlantFlowArrays = null;
		pumpVolumeArray = null;
		pumpVolumeCapArray = null;

		if (!super.initialize() ) return false;

		// Period-average alternatives switch computeForecastStep from the trapezoid to a
		// single-value storage update.
		if (!element.getSystem().getRssRun().getAlternative().isPerAvgFlow()) instantaneousInput = true;
		else instantaneousInput = false;

		int inflowCount = 0;
		int outflowCount = 0;
		RssNode node;
		int n = element.getNodeCount();
		// The first pass only counts. The second pass skips the same null and inactive nodes, so
		// the counts match the array sizes.
		for(int i = 0; i < n; i++) {
			node = element.getNode(i);
			if (node == null || !node.isActive()) continue;
			// Node direction 0 is an outflow.
			if (element.getNodeDir(i) == 0) outflowCount++;
			else inflowCount++;
		}

		// We need at least one inflow.  It can be zero,
		// but it should be there.

		if (inflowCount < 1) {
			// At least one active inflow node and one active outflow node are required.
			printErrorMessage("initialize", "No inflow to this junction");
			return false;
		}

		if (outflowCount < 1) {
			printErrorMessage("initialize", "No outflow from this junction");
			return false;
		}


		inflowArrays = new doubleArrayContainer[inflowCount];
		outflowArrays = new doubleArrayContainer[outflowCount];
		inflowFactors = new double[inflowCount];
		int inIndex = 0;
		int outIndex = 0;

		// Add elements.
		for (int i = 0; i < n; i++) {
			node = element.getNode(i);
			if (node == null) continue;
			if (!node.isActive()) continue;
			if (element.getNodeDir(i) == 0) {

				// Add outflow node containers.
				outflowArrays[outIndex] = node.getTSContainer (0);
				if (outflowArrays[outIndex] == null) {
					printErrorMessage("initialize", "Failed to get outflow TS array from node " + element.getSystem ().getNameForKeyString(node.getName()) + " (" + node.getName() + ")" );
					return false;
				}
				outIndex++;
			}
			else {

				// Add inflow node containers, preferring the tagged inflow container.
				inflowFactors[inIndex] = 1.0;
				// Container 4 is preferred, and its factor is kept. Otherwise container 0 is used
				// with a factor of 1.0.
				inflowArrays[inIndex] = node.getTSContainer(4);
				if (inflowArrays[inIndex] != null) {
					inflowFactors[inIndex] = node.getTSFactor (4);
				}
				else inflowArrays[inIndex] = node.getTSContainer(0);
				if (inflowArrays[inIndex] == null) {
					printErrorMessage("initialize", "Failed to get inflow TS array from node " + node.getName() );
					return false;
				}
				inIndex++;
			}
		}

		// Get arrays for calculation.
		if (_hindcastCondition == KNOWN_STORAGE_TS || _hindcastCondition == KNOWN_STOR_FREL_TS) {
			lookbackStorageArray = getTSContainer(15);
			if (lookbackStorageArray == null) {
				printErrorMessage("initialize", "Failed to get lookback storage TS array");
				return false;
			}
		}

		if (_hindcastCondition == KNOWN_ELEVATION_TS || _hindcastCondition == KNOWN_ELEV_FREL_TS) {
			lookbackElevationArray = getTSContainer(14);
			if (lookbackElevationArray == null) {
				printErrorMessage("initialize", "Failed to get lookback elevation TS array");
				return false;
			}
		}

		// Get container for storage.
		storageArray = getTSContainer (11);
		elevationArray = getTSContainer (10);
		storageFlowArray = getTSContainer (16);
		inflowArray = getTSContainer (12);
		netInflowArray = getTSContainer (13);
		outflowArray = getTSContainer (21);
		areaArray = getTSContainer (20);
		// Only these six are required; a missing one fails initialize without a message.
		if (elevationArray == null || storageArray == null || storageFlowArray == null || inflowArray == null || netInflowArray == null || outflowArray == null) return false;
		// Get storage evap ts.
		if (hasEvap()) {
			evapArray = getTSContainer (17);
			if (_evapType == EVAP_TS) evapRateArray = getTSContainer (18);
		}
			// Get storage seepage ts.
		if (hasSeepage()) seepageArray = getTSContainer (19);

		// Spill TS.
		PowerPlant[] powerPlants = ((ReservoirElement)element.getTopParent()).getPowerPlants();
		if (powerPlants != null && powerPlants.length > 0) {
			spillArray = getTSContainer (154);

			// Array of power plant flows.
			powerPlantFlowArrays = new doubleArrayContainer[powerPlants.length];
			for (int i = 0; i < powerPlants.length; i++) {
				// Each plant's flow is read from node 0, container 0, of its adjustable-flow
				// element, for computeSpill.
				powerPlantFlowArrays[i] = powerPlants[i].getAdjustableFlow().element.getNode(0).getTSContainer(0);
			}
		}

		// Pumped volume arrays.
		pumpVolumeArray = getTSContainer (170);
		pumpVolumeCapArray = getTSContainer (175);

		return (true);
	}

   /**
     * Start a forecast.
     * @param  indexAdjusted Forecast time index.
     * @return True if successful.
     */
    public boolean initForecast (int indexAdjusted) {
    	storageArray = getTSContainer (11);
    	elevationArray = getTSContainer (10);
    	storageFlowArray = getTSContainer (16);
    	inflowArray = getTSContainer (12);
    	netInflowArray = getTSContainer (13);
    	outflowArray = getTSContainer (21);
    	return true;
    }

	/**
	 * Compute the known storage/elevation for the timestep preceding the actual known timeseries.
	 *
	 *@param step RunTimeStep to compute.
	 *@return non-zero value if there is an error.
	 */
	@Override
	public int computeHindcastStep (RunTimeStep step) {
		int hindcastCondition = getHindcastCondition();

		// For the release-based conditions after the first step, the hindcast step is the same as a forecast step
		if (step.step > 0 && (hindcastCondition == KNOWN_ELEV_FREL_CON || hindcastCondition == KNOWN_ELEV_FREL_TS
		 ||  hindcastCondition == KNOWN_STOR_FREL_CON ||  hindcastCondition == KNOWN_STOR_FREL_TS
		 ||  hindcastCondition == KNOWN_FREL_GC))
			return computeForecastStep (step);

		// Initialize variables.
		double inflow = 0.0;
		double outflow = 0.0;

		// Only node 0's existence is checked; flows come from the arrays gathered in initialize.
		RssNode node = element.getNode(0);

		if (node == null) {
			return (1);
		}

		int relink, size;

		// Sum up the inflows.
		size = inflowArrays.length;
		for(relink = 0; relink < size; relink++) {
			double[] array = (double [])inflowArrays[relink].array;

			if (array == null) continue;
			inflow += array[step.step];
		}

		// Sum up the outflows.
		size = outflowArrays.length;
		for(relink = 0; relink < size; relink++) {
			double[] array = (double [])outflowArrays[relink].array;

			if (array == null) continue;
			outflow += array[step.step];
		}

		// If storage or elevation is fixed, use the stored initial value.
		// Otherwise, get it from the appropriate timeseries.

		if (hindcastCondition == KNOWN_STORAGE_TS || hindcastCondition == KNOWN_STOR_FREL_TS)
		{
			// A known TS must hold a valid value at this step, or the step fails with code 1.
			if (lookbackStorageArray == null || !RMAConst.isValidValue(lookbackStorageArray.array[step.step])) {
				printErrorMessage("getHindcastEquation", "known storage TS empty or invalid");
				element.getSystem().printErrorMessage(
					"Date and Time: " + step.dateTimeString());
				return 1;
			}

			// The known value is imposed and its counterpart derived from the capacity curve; no
			// mass balance is done on this path.
			storageArray.array[step.step] = lookbackStorageArray.array[step.step];
			elevationArray.array[step.step] = storageToElevation(storageArray.array[step.step]);
		}
		else if (hindcastCondition == KNOWN_ELEVATION_TS || hindcastCondition == KNOWN_ELEV_FREL_TS)
		{
			if (lookbackElevationArray == null || !RMAConst.isValidValue(lookbackElevationArray.array[step.step])) {
				printErrorMessage("getHindcastEquation", "known elevation TS empty or invalid");
				element.getSystem().printMessage("Date and Time: " + step.dateTimeString());
				return 1;
			}

			elevationArray.array[step.step] = lookbackElevationArray.array[step.step];
			storageArray.array[step.step] = elevationToStorage (lookbackElevationArray.array[step.step]);
		} else if ((hindcastCondition == KNOWN_ELEVATION_CONST) ||
			(hindcastCondition == KNOWN_ELEV_FREL_CON))
		{
			elevationArray.array[step.step] = getInitialElevation();
			storageArray.array[step.step] = elevationToStorage (elevationArray.array[step.step]);
		} else if ((hindcastCondition == KNOWN_STORAGE_CONST) ||
			(hindcastCondition == KNOWN_STOR_FREL_CON)) {
			storageArray.array[step.step] = getInitialStorage();
			elevationArray.array[step.step] = storageToElevation (storageArray.array[step.step]);
		} else if ((hindcastCondition == KNOWN_GUIDECURVE) || hindcastCondition == KNOWN_FREL_GC) {
			// Guide-curve conditions take the active operation set's guide curve elevation for
			// this step.
			double elevation = ((ReservoirElement)element.getTopParent()).getReservoirOp().getActiveOpSet().getGuideCurveZone().getElevation(step);
			elevationArray.array[step.step] = elevation;
			storageArray.array[step.step] = elevationToStorage (elevationArray.array[step.step]);
		} else {
			element.getSystem().printMessage("Storage.getHindcastEquation: unknown " +
				"hindcastEquation " + hindcastCondition);
			element.getSystem().printMessage(
				"Date and Time: " + step.dateTimeString());
			return (1);
		}

		// seepage and evaporation
		double evap = calcEvapFlow(step);
		double seepage = calcSeepageFlow(step);
		// Net inflow here is inflow less losses only; pump volume is not added, unlike
		// computeInflow and computeForecastStep.
		inflowArray.array[step.step] = inflow;
		netInflowArray.array[step.step] = inflow  - evap - seepage;
		outflowArray.array[step.step] = outflow;
		if (storageFlowArray != null) computeStorageFlowResidual (step);
		return (0);
	}

    /**
     * Compute the inflow and net inflow for the given timestep.
     *@param step RunTimeStep to compute.
     *@return Whether the method was successful.
     */
    public boolean computeInflow(RunTimeStep step) {

    	double inflow = 0;
    	int relink, lastTime, size;

		if (step.step > 0) {
			lastTime = step.step - 1;
		} else {
			lastTime = 0;
		}

		// Sum up the inflows.
		size = inflowArrays.length;
		for(relink = 0; relink < size; relink++) {
			double[] array = (double [])inflowArrays[relink].array;

			if (array == null) continue;
			inflow += array[step.step];
		}

		// Subtract evaporation and seepage from inflow
		double evap = calcEvapFlow (step);
		double seepage = calcSeepageFlow (step);
		double netInflow = inflow - evap - seepage;
		int divisor = step.getTimeStepSeconds();

		// If pump volume, add to net inflow
		if (pumpVolumeArray != null && RMAConst.isValidValue(pumpVolumeArray.array[step.step])) netInflow += pumpVolumeArray.array[step.step]/divisor*DSDT_TO_Q;

		// Update the inflow and net inflow arrays
		inflowArray.array[step.step] = inflow;
		netInflowArray.array[step.step] = netInflow;
		return true;
	}

	/**
     * Compute the forecasted storage and routed outflow for the timestep.
     *@param step RunTimeStep to compute.
     *@return non-zero value if there is an error.
     */
    @Override
    public int computeForecastStep(RunTimeStep step) {
		double inflow = 0;
		double outflow = 0;

		// This will almost always be 1 less than step.step, the exception being
		// on the first computation of a forecast period
		int lastTime, relink, size;

		// At step 0 lastTime is 0, so the "previous" values are this step's own array entries.
		if (step.step > 0) {
			lastTime = step.step - 1;
		} else {
			lastTime = 0;
		}

		// Sum up the inflows.
		size = inflowArrays.length;
		for(relink = 0; relink < size; relink++) {
			double[] array = (double [])inflowArrays[relink].array;

			if (array == null) continue;
			inflow += array[step.step];
		}

		// Sum up outflow
		size = outflowArrays.length;
		for(relink = 0; relink < size; relink++) {
			double[] array = (double [])outflowArrays[relink].array;

			if (array == null) continue;
			outflow += array[step.step];
		}

		// Return if storage or elevation arrays are not created
		if (storageArray == null) return 1;
		if (storageFlowArray == null) return 1;
		if (elevationArray == null) return 1;

		// Dt for converting flows to storage must be in seconds
		double timeStepSeconds = step.getTimeStepSeconds();

		// seepage and evaporation losses
		double evap = calcEvapFlow (step);
		double seepage = calcSeepageFlow (step);

		// Update storageArray
	    if (instantaneousInput) {
	    	// inflowArray holds gross inflow, so the previous step's seepage and evaporation are
	    	// subtracted here to get its net inflow.
	    	double inflowPrev = inflowArray.array[lastTime];
	    	if (seepageArray != null && RMAConst.isValidValue(seepageArray.array[lastTime])) inflowPrev -= seepageArray.array[lastTime];
	    	if (evapArray != null && RMAConst.isValidValue(evapArray.array[lastTime])) inflowPrev -= evapArray.array[lastTime];
	    	// Instantaneous input uses a trapezoid of the net flow at the start and end of the
	    	// step. The previous step's evap and seepage are taken from their arrays when valid.
	    	// Dividing by DSDT_TO_Q turns flow times seconds into storage units. Example
	    	// (English): current net 40, previous net 20, 3600 s: 30*3600/43560 = 2.48 is added to
	    	// the previous storage.
	    	storageArray.array[step.step] = storageArray.array[lastTime] +
	    	 ((inflow - outflow - evap - seepage) +
		 (inflowPrev -outflowArray.array[lastTime]))/2. * timeStepSeconds / DSDT_TO_Q;
	    }
	    else storageArray.array[step.step] = storageArray.array[lastTime] + (inflow - outflow - evap - seepage) * timeStepSeconds / DSDT_TO_Q;
		// The period-average branch above uses only this step's net flow. Either way storage never
		// goes below zero, and elevation and area are derived from the clamped value.
		if (storageArray.array[step.step] < 0) storageArray.array[step.step] = 0;
		elevationArray.array[step.step] = storageToElevation(storageArray.array[step.step]);
		areaArray.array[step.step] = elevationToArea (elevationArray.array[step.step]);

		// If pump volume, add to net inflow
		double netInflow = inflow - evap - seepage;
		// Pump volume is a volume for the step. It is divided by the step's seconds and scaled by
		// DSDT_TO_Q to become a flow, and it changes netInflow only, not the storage computed
		// above. Example (English): 1 over 3600 s is 12.1.
		if (pumpVolumeArray != null && RMAConst.isValidValue(pumpVolumeArray.array[step.step])) {
			netInflow += pumpVolumeArray.array[step.step]/timeStepSeconds*DSDT_TO_Q;
		}

		// Update TS arrays
		inflowArray.array[step.step] = inflow;
		netInflowArray.array[step.step] = netInflow;
		outflowArray.array[step.step] = outflow;
		if (storageFlowArray != null) computeStorageFlowResidual (step);

		// Computes water spilled from reservoir if ReservoirElement has power plants.
		if (spillArray != null) computeSpill(step);

		return (0);
    }

    /**
     * Compute the spill for the timestep as the total outflow less the flow
     * through all power plants, never going below zero.
     */
    private void computeSpill(RunTimeStep step) {
    	// Place outflow as maximum spill.
    	if (spillArray == null || powerPlantFlowArrays == null) return;
    	// Spill starts as the total outflow, and each valid plant flow is subtracted with a clamp
    	// at zero after each one. Example: outflow 500 with plants at 300 and 250 gives 200, then
    	// -50 clamped to 0.
    	spillArray.array[step.step] = outflowArray.array[step.step];
    	if (!RMAConst.isValidValue(spillArray.array[step.step])) return;

    	// Subtract outflow from all powerplants.
    	for (int i = 0; i < powerPlantFlowArrays.length; i++) {
    		if (!RMAConst.isValidValue(powerPlantFlowArrays[i].array[step.step])) continue;
    		spillArray.array[step.step] -= powerPlantFlowArrays[i].array[step.step];
    		if (spillArray.array[step.step] < 0.) spillArray.array[step.step] = 0.;
    	}
    }

    /**
     * Get the maximum elevation in the known elevation-storage curve
     *
     */
    public double getMaxElevation() {
    	double maxelev = 0.;
    	int pcount;

		if (elevationStorageValues == null || elevationAreaValues == null) ensureCurves();

		if (elevationStorageValues != null && elevationStorageValues.size() >= 1) {
			pcount = elevationStorageValues.size();

			maxelev = elevationStorageValues.getXValue(pcount - 1);
			// 0 is returned when no curve exists or the last elevation is unset; getMinElevation
			// uses -1 for the same cases.
			if (maxelev == Double.NEGATIVE_INFINITY) maxelev = 0.;
		}

    	return maxelev;
    }

	/**
     * Get the minimum elevation in the elevation-storage curve.
     */
    public double getMinElevation() {
    	double minelev = -1.0;

		if (elevationStorageValues == null || elevationAreaValues == null) ensureCurves();

		if (elevationStorageValues != null && elevationStorageValues.size() >= 1) {

			minelev = elevationStorageValues.getXValue(0);
			if (minelev == Double.NEGATIVE_INFINITY) minelev = -1.0;
		}

    	return minelev;
    }

    /**
     * Get the storage corresponding to a given elevation, using conic
     * interpolation of the elevation-area table.
     * @param elevation Elevation for which to find storage.
     * @return Interpolated storage.
     */
    private double conicElevationToStorage(double elevation)
    {
      	int     nstep;
      	double  s, q, elev, depth;
      	double[] qValues, eValues;

		if (elevationAreaValues == null || elevationAreaValues.size() < 1) return Double.NEGATIVE_INFINITY;

		// Make sure the storage at each table row is computed.
		// The row storages are computed on each call from the current table, first storage value
		// and initial depth.
		double[] conicStorageArray = getConicStorageArray (elevationAreaValues, _firstStorageValue, _initialConicDepth);
		if (conicStorageArray == null) return Double.NEGATIVE_INFINITY;

		// Extract the elevation and area values into their respective arrays

        qValues = elevationAreaValues.getXArray();
        eValues = elevationAreaValues.getYArray();
        // Needs at least two rows. At or below the lowest elevation the first row's storage is
        // returned, with no downward extrapolation.
        if (qValues == null || qValues.length < 2 || eValues == null || eValues.length < 2) return Double.NEGATIVE_INFINITY;

		// Verify that we are on the curve.

        if (elevation <= qValues[0]) return conicStorageArray[0];

		// The first depth is undefined, but we can approximate it from the first
		// two rows in the elevation-area table and some curve-fitting.   Either
		// that or we can set the depth to zero.

        depth = _initialConicDepth;
		if (depth == Double.NEGATIVE_INFINITY) depth = 0.;
		// Same apex-depth estimate as getConicStorageArray.
		if (depth == 0. && eValues[0] > 0.)
			depth = (qValues[1] - qValues[0])/(Math.sqrt(eValues[1]/eValues[0]) - 1.);

		// The interval is clamped to the last segment so nstep+1 stays in range; elevations above
		// the table extrapolate along the top cone.
		nstep = elevationAreaValues.findInterval(elevation);
		if (nstep >= qValues.length-1) nstep = qValues.length-2;

		q = qValues[nstep+1]-qValues[nstep];
		if (nstep == 0) elev = depth;
       	else elev = (qValues[nstep+1]-qValues[nstep])/(Math.sqrt(eValues[nstep+1]/eValues[nstep]) - 1.);

		double areaConv = 1.;
		if (getUnitSystem() == 2) areaConv = 1.e4;

		// Partial cone up to the requested elevation. x = elevation - qValues[nstep] + elev is the
		// height above the apex, and the area there is A[nstep+1]*(x/(q+elev))^2. The volume is
		// x*area/3, less the small cone below the row, plus the row's cumulative storage. Example
		// with rows 100/110, areas 100/400, depth 10 and first storage 0: elevation 105 gives x =
		// 15, area 225 and 15*225/3 - 333.3 = 791.7.
		s=(elevation-qValues[nstep]+elev)*(eValues[nstep+1]*areaConv*((elevation-qValues[nstep]+elev)/(q+elev))*((elevation-qValues[nstep]+elev)/(q+elev)))/3.-
			((elev*eValues[nstep]*areaConv)/3.0)+conicStorageArray[nstep];
		return s;
    }

    /**
     * Get the elevation corresponding to a given storage, using conic
     * interpolation of the elevation-area table.
     * @param storage Storage for which to find elevation.
     * @return Interpolated elevation.
     */
    private double conicStorageToElevation(double storage)
    {
  		if (elevationAreaValues == null || elevationAreaValues.size() < 2) return Double.NEGATIVE_INFINITY;

  		// Find out if we can actually interpolate.

  		if (_firstStorageValue == Double.NEGATIVE_INFINITY) return Double.NEGATIVE_INFINITY;
  		if (! elevationAreaValues.canInterpX() || ! elevationAreaValues.canInterpY()) return Double.NEGATIVE_INFINITY;

         // Extract the elevation and area values into their respective arrays.

         double[] qValues = elevationAreaValues.getXArray();
         double[] eValues = elevationAreaValues.getYArray();
         if (qValues == null || qValues.length < 2 || eValues == null || eValues.length < 2) return Double.NEGATIVE_INFINITY;

  		// Make sure the storage at each table row is computed, then verify that we are on the curve.

  		double[] conicStorageArray = getConicStorageArray (elevationAreaValues, _firstStorageValue, _initialConicDepth);
  		if (conicStorageArray == null) return Double.NEGATIVE_INFINITY;
  		if (storage <= conicStorageArray[0]) return qValues[0];

  		// The first depth is undefined, but we can approximate it from the first
  		// two rows in the elevation-area table and some curve-fitting.   Either
  		// that or we can set the depth to zero.
      	double depth = _initialConicDepth;
  		if (depth == Double.NEGATIVE_INFINITY) depth = 0;
  		if (depth == 0 && eValues[0] > 0)
  			depth = (qValues[1] - qValues[0])/(Math.sqrt(eValues[1]/eValues[0]) - 1);

  		// Find the table interval containing the storage.

  		int mid = Interpolate.bisearch(conicStorageArray, storage, conicStorageArray.length);

  		// Clamped so mid+1 stays in range; storages above the last row extrapolate along the top
  		// segment.
  		if (mid >= conicStorageArray.length-1) mid = conicStorageArray.length-2;

  		double deltaQ = qValues[mid+1]-qValues[mid];
  		double m;
  		if (mid == 0) m = depth;
         	else m = (qValues[mid+1]-qValues[mid])/(Math.sqrt(eValues[mid+1]/eValues[mid]) - 1);

		// Inverts the partial-cone volume. S' = storage - S[mid] + m*A[mid]/3 =
		// x^3*A[mid+1]/(3*(deltaQ+m)^2), so x is the cube root of 3*S'*(deltaQ+m)^2/A[mid+1], and
		// elevation = qValues[mid] + x - m. The 0.6666666667 power inside the square root produces
		// that cube root. Example with rows at 100 and 110, areas 100 and 400, depth 10 and first
		// storage 0: storage 791.7 gives S' = 1125, x = 15 and elevation 105.
		double areaConv = 1.;
		if (getUnitSystem() == 2) {
			areaConv = 1.e4;
		}

		// Invert the conic storage formula for the elevation.
		return Math.sqrt(Math.pow(3.0 * Math.sqrt(eValues[mid + 1] * areaConv)
				* (storage - conicStorageArray[mid] + m * eValues[mid] * areaConv / 3.0) / (deltaQ + m),
				0.6666666667) / (eValues[mid + 1] * areaConv)) * (deltaQ + m) + qValues[mid] - m;
    }


	/**
	 * Calculate the storage using the second order funtion (quadratic)
	 * @param elevation
	 * @param pv PairedValues elevation-area
	 * @param cs the array of the calculated storages
	 * @param firstStorageValue the initial storage value
	 * @param initialConicDepth the initial conic depth
	 *
	 * @return Storage with out rounding.
	 */
	public static double getConicStorageForElevation(double elevation, PairedValues pv, double[] cs, double firstStorageValue, double initialConicDepth) {

		if (pv == null || pv.size() < 2 || firstStorageValue == Double.NEGATIVE_INFINITY) return Double.NEGATIVE_INFINITY;

		// Find out if we can actually interpolate.
		if (!pv.canInterpX() || !pv.canInterpY()) return Double.NEGATIVE_INFINITY;

		// Extract the elevation and area values into their respective arrays

		double[] qValues = pv.getXArray();
	    double[] eValues = pv.getYArray();

		// The first depth is undefined, but we can approximate it from the first
		// two rows in the elevation-area table and some curve-fitting.   Either
		// that or we can set the depth to zero.

	    double depth = initialConicDepth;

		if (depth == Double.NEGATIVE_INFINITY) depth = 0;
		// Same apex-depth estimate as getConicStorageArray.
		if (depth == 0 && eValues[0] > 0)  depth = (qValues[1] - qValues[0])/(Math.sqrt(eValues[1]/eValues[0]) - 1);

		// Use the stored storage array
		if (cs == null) {
			return (Double.NEGATIVE_INFINITY);
		}

		int nstep = pv.findInterval(elevation);
		if (nstep >= qValues.length-1) nstep = qValues.length-2;
		double q = qValues[nstep+1]-qValues[nstep];
		double elev;
		if (nstep == 0) elev = depth;
		   	else elev = (qValues[nstep+1]-qValues[nstep])/(Math.sqrt(eValues[nstep+1]/eValues[nstep]) - 1);
		double areaConv = 1.;
		if (pv.getUnitSystem() == 2) {
			areaConv = 1.e4;
		}
		// Same partial-cone volume as conicElevationToStorage, built on the supplied row storages
		// cs.
		return ((elevation-qValues[nstep]+elev)*((elevation-qValues[nstep]+elev)/(q+elev))*((elevation-qValues[nstep]+elev)/(q+elev))*(eValues[nstep+1]*areaConv))/3.-((elev*eValues[nstep]*areaConv)/3.0)+cs[nstep];
	}

	public static double getConicStorageForElevation(double elevation, PairedValues pv, double firstStorageValue, double initialConicDepth) {
		// This overload recomputes the row storages on every call; passing cs to the other
		// overload avoids that.
		double[] cs = getConicStorageArray (pv, firstStorageValue, initialConicDepth);
		return getConicStorageForElevation(elevation, pv, cs, firstStorageValue, initialConicDepth);
	}

	/**
	 * Calculate the storage using the second order funtion (quadratic)
	 * @param pairedValues PairedValues elevation-area
	 * @param firstStorageValue the initial storage value
	 * @param initialConicDepth the initial conic depth
	 *
	 * @return Array containing the storage values of the given elevation-area table (in the same order as given in the pairedValues)
	 */
	public static double[] getConicStorageArray(PairedValues pairedValues, double firstStorageValue, double initialConicDepth) {

		// Null means no conic curve. It is returned for fewer than two rows, an unset first
		// storage, or a table that cannot be interpolated.
		if (pairedValues == null || pairedValues.size() < 2 || firstStorageValue == Double.NEGATIVE_INFINITY) return null;
		// Find out if we can actually interpolate.
		if (!pairedValues.canInterpX() || !pairedValues.canInterpY()) return null;

		double[] qValues = pairedValues.getXArray();
	    double[] eValues = pairedValues.getYArray();

		double depth = initialConicDepth;
	    double storageB;
	    double q;
	    double elev;

	    if (depth == Double.NEGATIVE_INFINITY) depth = 0;

		// With no initial depth given, the apex depth comes from the first two rows, assuming area
		// grows with the square of height above the apex: sqrt(A1/A0) = (q+d)/d. Example: rows 100
		// and 110 with areas 100 and 400 give 10/(2-1) = 10. When the first area is not above zero
		// the depth stays 0.
		if (depth == 0 && eValues[0] > 0)
			depth = (qValues[1] - qValues[0])/(Math.sqrt(eValues[1]/eValues[0]) - 1);

		double stor[] = new double[qValues.length];
		stor[0] = firstStorageValue;
		// Areas are scaled by 1e4 only when the table is in unit system 2; otherwise they are used
		// as given.
		double areaConv = 1.;
		if (pairedValues.getUnitSystem() == 2) {
			areaConv = 1.e4;
		}
		// Storages accumulate row by row from firstStorageValue, so stor[i] is the volume up to
		// qValues[i] in table order. Only the first segment uses the given depth; later segments
		// derive their own from their area ratio.
		for (int i=1; i<qValues.length; i++) {
			q = qValues[i]-qValues[i-1];
			if (i == 1) elev = depth;
			   	else elev = (qValues[i]-qValues[i-1])/(Math.sqrt(eValues[i]/eValues[i-1]) - 1);
			// Volume of the segment between rows i-1 and i. It is the cone of height q+elev, whose
			// area scales with height squared, minus the small cone of height elev below row i-1.
			// Example: elevations 100 and 110, areas 100 and 400, depth 10 give 20*400/3 -
			// 10*100/3 = 2333.3. That equals the frustum 10/3*(100+400+200).
			storageB = (q+elev)*(eValues[i]*areaConv)/3.- (elev*eValues[i-1]*areaConv)/3.0+stor[i-1];
			stor[i] = storageB;
		}
		return stor;
	}


	/**
	 * Loads the CapacityVector from the PairedValuesExt
	 * @param pvex To load from
	 *
	 * @see CapacityRecord
	 */
	private void loadCapacityVector(PairedValuesExt pvex) {
		if (_capacityVector == null) _capacityVector = new Vector();
		else _capacityVector.clear();
		if (pvex == null) return;
		int capCt = pvex.size();
		double[] elev = pvex.getXArray();
		double[][] stor = pvex.getYData();
		for (int i=0; i<capCt; i++) {
			CapacityRecord cRec = new CapacityRecord();
			cRec.elev = elev[i];
			// Y row 0 is storage and row 1 is area, matching saveCapacityVector.
			cRec.stor = stor[0][i];
			cRec.area = stor[1][i];
			_capacityVector.add(cRec);
		}
	}

	/**
	 * Saves the CapacityVector to a PairedValuesExt
	 * @param pvex To save to
	 *
	 * @see CapacityRecord
	 */
	private void saveCapacityVector(PairedValuesExt pvex) {
		pvex.clearValues();
		for (int i=0; i<_capacityVector.size(); i++) {
			CapacityRecord cRec = (CapacityRecord) _capacityVector.get(i);
			double[] vals = {cRec.stor, cRec.area};
			pvex.addPair(cRec.elev, vals);
		}
	}

	/**
	* Extends the implementation to grab something from "this."
	*/
	@Override
	public Object getFieldObject (Field field) {
		try {
			return field.get(this);
		} catch (IllegalAccessException iae) {
			// Falls back to the superclass when the field cannot be read here.
			return super.getFieldObject (field);
		}
	}

	/**
	* Extends the implementation to put something into "this."
	*/
	@Override
	public boolean setFieldObject(Field field, Object obj) {
		try {
			field.set (this, obj);
			return true;
		} catch (IllegalAccessException iae) {
			 return super.setFieldObject (field, obj);
		} catch (IllegalArgumentException iae) {
			return super.setFieldObject (field, obj);
		}
	}

	@Override
	public void outputReport (ReportWriter rw, org.jdom.Element rptElem) {
		org.jdom.Element conElev = new org.jdom.Element("Pool_Elevation");
		rptElem.addContent(conElev);
		double[] elev = getElevationStorageValues().getXArray();
		XMLUtilities.createArrayElements(conElev, elev);
		rptElem.setAttribute("Use_Conic_Interpolation", Boolean.toString(_useConicInterpolation));

		if (_useConicInterpolation) {
			rptElem.setAttribute("Initial_Conic_Depth", Double.toString(getInitialConicDepth()));
			org.jdom.Element conArea = new org.jdom.Element("Conic_Area");
			rptElem.addContent(conArea);
			double[] area = getConicElevationAreaValues().getYArray();
			XMLUtilities.createArrayElements(conArea, area);
		}
		else {
			org.jdom.Element storage = new org.jdom.Element("Storage");
			rptElem.addContent(storage);
			double[] stor = getElevationStorageValues().getYArray();
			XMLUtilities.createArrayElements(storage, stor);
			// Scans backward over invalid values. If nothing at or before the start is valid,
			// NEGATIVE_INFINITY is returned.
			org.jdom.Element area = new org.jdom.Element("Area");
			rptElem.addContent(area);
			double[] areas = getElevationAreaValues().getYArray();
			XMLUtilities.createArrayElements(area, areas);
		}
		rptElem.setAttribute("Has_Seepage", Boolean.toString(_usesSeepage));
		if (_usesSeepage) {
			org.jdom.Element seepage = new org.jdom.Element("Seepage");
			rptElem.addContent(seepage);
			seepage.setAttribute("Seepage_Type", Integer.toString(_seepageType));
			if (_seepageType == SEEPAGE_CONST)
				seepage.setAttribute("Contant_Seepage", Double.toString(_constSeepage));
			else {
				org.jdom.Element seepElev = new org.jdom.Element("Seepage_Elev");
				seepage.addContent(seepElev);
				double[] seepElevs = _seepageValues.getXArray();
				XMLUtilities.createArrayElements(seepElev, seepElevs);
				org.jdom.Element seepSeep = new org.jdom.Element("Seepage_Seepage");
				seepage.addContent(seepSeep);
				double[] seeps = _seepageValues.getYArray();
				XMLUtilities.createArrayElements(seepSeep, seeps);
			}
		}
		rptElem.setAttribute("Has_Evap", Boolean.toString(_usesEvap));
		if (_usesEvap) {
			rptElem.setAttribute("Evap_Type", "Monthly");
			org.jdom.Element evap = new org.jdom.Element("Evaperation");
			rptElem.addContent(evap);
			evap.setAttribute("Seepage_Type", Integer.toString(_evapType));
			if (_evapType == EVAP_MONTHLY) {
				org.jdom.Element evapRates = new org.jdom.Element("Monthly_Evaps");
				evap.addContent(evapRates);
				XMLUtilities.createArrayElements(evapRates, _monthlyEvap);
			}
		}
		else rptElem.setAttribute("Evap_Type", "Time Series");
	}
}
