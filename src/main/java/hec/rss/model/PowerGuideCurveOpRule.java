package hec.rss.model;

import hec.heclib.util.HecTime;
import hec.io.AsciiSerializable;
import hec.model.PairedValues;
import hec.model.RunTimeStep;
import hec.model.SeasonalRecord;
import hec.rss.model.reports.ReportWriter;
import hec.util.XMLUtilities;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;

import org.jdom.Element;

import rma.util.RMAConst;

public class PowerGuideCurveOpRule extends ScheduledHydropowerOpRule implements AsciiSerializable, Serializable, Cloneable {

	static final long serialVersionUID = 8688241856968881419L;

	// This guide curve varies power storage (corresponding to the top and
	// bottom of the power pool) based on plant factor.  If the
	// plant factor goes to zero we assume the reservoir pool is going to
	// drop at the bottom limit. If the plant factor goes to its maximum capacity
	// we assume the pool limit goes to the top limit.
	// 
	// > variable name = _powerGuideCurve -- an x,y array
	// > variable dimension = X
	// > x dimension = percent plant capacity, where 0 <= X <= 100 percent
	// > y dimension = percent power storage level, where 0 <= Y <= 100 percent
	private PairedValues _powerGuideCurve = new PairedValues();
	
	// One of these definitions of power storage (specified as part of the
	// storage zone) is required.  For run of the river, set both to the
	// same zone.
	private int _topStorageZoneId = Integer.MIN_VALUE;
	private int _bottomStorageZoneId = Integer.MIN_VALUE;

	private SeasonalRecord _seasonalMultiplier;
	private boolean _useSeasonalMultiplier = false;


	private boolean _generatePowerBelowPowerPool = true;

	public PowerGuideCurveOpRule() {
		super();
	}

	public PowerGuideCurveOpRule(String name) {
		super(name);
	}

	@Override
	public boolean initializeCompute() {

		RssSystem system = _controller.getReservoirOp().getReservoirElement().getSystem();

		// Returns false without the zone check when the superclass setup fails.
		if(!super.initializeCompute()) {
			return false;
		}

		// Ensure power storage guide curve definition.
		if(_topStorageZoneId == Integer.MIN_VALUE || _bottomStorageZoneId == Integer.MIN_VALUE) {
			system.printErrorMessage("PowerGuideCurveOpRule.initializeCompute: Top and/or bottom power storage zones undefined.  Associated with " + this._controller.getName());
			return false;
		}

		return true;
	}

	/**
	 * Each read forces the curve to this rule's unit system and clears its parameter ids.
	 */
	public PairedValues getPowerGuideCurve() {
		_powerGuideCurve.setUnitSystem(this.getUnitSystem());
		_powerGuideCurve.setParamXId(-1);
		_powerGuideCurve.setParamYId(-1);
		return _powerGuideCurve;
	}

	/**
	 * Parameter ids are cleared on the curve being replaced; the new curve gets its unit system
	 * and ids only when it is read through getPowerGuideCurve.
	 */
	public void setPowerGuideCurve(PairedValues curve) {
		_powerGuideCurve.setParamXId(-1);
		_powerGuideCurve.setParamYId(-1);
		_powerGuideCurve = curve;
	}

	/**
	 * The setTopPowerPoolStorageZoneId method sets the power pool top storage
	 * zone id.
	 * @param top  The top power pool storage zone id.
	 */
	public void setTopPowerPoolStorageZoneId(int top){
		_topStorageZoneId = top;
	}

	public int getTopPowerPoolStorageZoneId() {
		return _topStorageZoneId;
	}

	/**
	 * The setBottomPowerPoolStorageZone method sets the power pool bottom storage
	 * zone id.
	 * @param bottom  The bottom power pool storage zone id.
	 */
	public void setBottomPowerPoolStorageZoneId(int bottom){
		_bottomStorageZoneId = bottom;
	}

	public int getBottomPowerPoolStorageZoneId() {
		return _bottomStorageZoneId;
	}

	public void setGeneratePowerBelowPowerPool(boolean gen) {
		 _generatePowerBelowPowerPool = gen;
	}
	public boolean generatePowerBelowPowerPool() {
		return _generatePowerBelowPowerPool;
	}


	/**
	 * Returns the neutral factor 1.0 when no day of week multiplier is set or it is switched off.
	 */
	private double getDayOfWeekFactor(RunTimeStep runTimeStep) {

		// From super class; may be null.
		DayOfWeekMultiplier mult = getMultiplier();

		if(mult == null || !useDayOfWeekMultiplier()) {
			return 1.0;
		}

		return mult.getMultiplier(runTimeStep);
	}


	// Time of day multiplier for the hours covered by the time step.
	private double getTimeOfDayFactor(RunTimeStep runTimeStep) {

		int hour = runTimeStep.getHecTime().hour();
		int minutes = runTimeStep.getHecTime().minute();
		double modelStepMinutes = runTimeStep.getTimeStepMinutes();
		double modelStepHours = modelStepMinutes/60.0;

		// making this next check against 0.001 to avoid problems with round off errors in the double conversion.
		int iModelStepHours = (int) (modelStepHours+0.001);

		if(_timeOfDayMultiplier == null || !useTimeOfDayMultiplier()) {
			return 1.0;
		}

		double mult;

		// Case 1. less than one hour model time step.  Use mult for the hour.
		if(modelStepMinutes <= 60.0) {
			int calendarHour = hour;
			if(minutes > 0) {
				++calendarHour;
			}

			calendarHour = calendarHour%24;
			if(calendarHour == 0) {
				calendarHour = 24;
			}

			mult = _timeOfDayMultiplier.getHourlyMultiplier(calendarHour);
		}

		// Case 2. greater than or equal to a day.  No scalar
		else if(modelStepMinutes >= 1440.0) {
			mult = 1.0;
		}

		// Case 3. Some number of hours.  Use average mult for all overlapped hours.
		else {

			double multSum = 0.0;
			int calendarHour = hour - iModelStepHours;
			for(int i = 0; i < iModelStepHours; i++) {
				++calendarHour;
				calendarHour = calendarHour%24;
				if(calendarHour == 0) {
					calendarHour = 24;
				}

				multSum += _timeOfDayMultiplier.getHourlyMultiplier(calendarHour);
			}

			mult = multSum/(double)iModelStepHours;
		}

		return mult;
	}

	private double getPatternFactor(RunTimeStep runTimeStep, double[] pattern) {

		int hour = runTimeStep.getHecTime().hour();
		int minutes = runTimeStep.getHecTime().minute();
		double modelStepMinutes = runTimeStep.getTimeStepMinutes();
		double modelStepHours = modelStepMinutes/60.0;
		// Adding 0.001 before truncating keeps a step such as 180 minutes at 3 hours when the
		// division gives 2.9999.
		int iModelStepHours = (int) (modelStepHours+0.001);

		double mult = 1.0;

		// Case 1. less than one hour model time step.  Use mult for the hour.
		if(modelStepMinutes <= 60.0) {
			int calendarHour = hour;
			if(minutes > 0) {
				++calendarHour;
			}

			calendarHour = calendarHour%24;
			if(calendarHour == 0) {
				calendarHour = 24;
			}

			mult = pattern[calendarHour-1];
		}

		// Case 2. greater than or equal to a day.  Average of the whole day.
		else if(modelStepMinutes >= 1440.0) {

			int nHours = 24;
			double sum = 0.0;
			for(int i = 0; i < nHours; ++i) {
				sum += pattern[i];
			}

			mult = sum/(double)nHours;
		}

		// Case 3. Some number of hours.  Use average mult for all overlapped hours.
		else {

			double multSum = 0.0;
			int calendarHour = hour - iModelStepHours;
			for(int i = 0; i < iModelStepHours; i++) {
				++calendarHour;
				calendarHour = (calendarHour+24)%24;
				if(calendarHour == 0) {
					calendarHour = 24;
				}

				multSum += pattern[calendarHour-1];
			}

			mult = multSum/(double)iModelStepHours;
		}

		return mult;
	}


	/**
	 * Created on first use, so this never returns null; every read forces the unit system,
	 * parameter id and interpolation type.
	 */
	public SeasonalRecord getSeasonalMultiplier() {
		if(_seasonalMultiplier == null) {
			_seasonalMultiplier = new SeasonalRecord();
		}

		// Want to ensure some things in the returned record.
		_seasonalMultiplier.setUnitSystem(this.getUnitSystem());
		_seasonalMultiplier.setParameterId(-1);
		_seasonalMultiplier.setInterpolationType(2);
		return _seasonalMultiplier;
	}

	/**
	 * A null record is ignored and the previous multiplier stays.
	 */
	public void setSeasonalMultiplier(SeasonalRecord rec) {
		if(rec == null) {
			return;
		}

		_seasonalMultiplier = rec;

		// Want to ensure some things in the stored record.
		_seasonalMultiplier.setUnitSystem(this.getUnitSystem());
		_seasonalMultiplier.setParameterId(-1);
		_seasonalMultiplier.setInterpolationType(2);
	}

	public boolean useSeasonalMultiplier() {
		return _useSeasonalMultiplier;
	}
	public void setUseSeasonalMultiplier(boolean use) {
		_useSeasonalMultiplier = use;
	}

	/**
	 * Reports to standard output and returns false on the first missing piece: a zone, the guide
	 * curve, a plant or a plant's data.
	 */
	protected boolean canCompute() {

		// Active operating pool in the reservoir.
		OpSet opSet = _controller.getReservoirOp().getActiveOpSet();

		StorageZone topPowerZone = opSet.getZone(_topStorageZoneId);
		StorageZone bottomPowerZone = opSet.getZone(_bottomStorageZoneId);

		ReservoirElement rServoir = _controller.getReservoirOp().getReservoirElement();

		if(topPowerZone == null || bottomPowerZone == null) {
			System.out.println("PowerGuideCurveOpRule: top or bottom power storage zones undefined. Reservior " + rServoir.getName() + ", Rule " + getName());
			return false;
		}

		if(_powerGuideCurve == null || _powerGuideCurve.size() < 1) {
			System.out.println("PowerGuideCurveOpRule: power guide curve undefined. Reservior " + rServoir.getName() + ", Rule " + getName());
			return false;
		}

		List<PowerPlant> plantList = this.getPowerPlantList();
		if(plantList == null || plantList.isEmpty()) {
			System.out.println("PowerGuideCurveOpRule: no power plant assigned. Reservior " + rServoir.getName() + ", Rule " + getName());
			return false;
		}

		for(PowerPlant plant : plantList) {
			if(!plant.canCompute()) {
				System.out.println("PowerGuideCurveOpRule: Missing data for power plant. Reservior " + rServoir.getName() + ", Rule " + getName());
				return false;
			}
		}

		return true;
	}

	transient double currentSFWOElevation = 0.0;
	transient int currentIndex = -1;
	// Hourly generation pattern for the current day.
	transient double[] _hourlyPattern = new double[24];

	@Override
	protected double getEnergyReguirement(RunTimeStep runTimeStep, double freeWaterElevation) {

		// canCompute also guarantees that both zones exist, so the getElevation calls below see no
		// null zone.
		if(!canCompute()) {
			return 0.0;
		}

		// used to fetch multipliers, if any
		HecTime hecTime = runTimeStep.getHecTime();
		int monthIndex = hecTime.month() - 1;

		// No day of week multiplier here.

		// Active operating pool in the reservoir.
		OpSet opSet = _controller.getReservoirOp().getActiveOpSet();

		StorageZone topPowerZone = opSet.getZone(_topStorageZoneId);
		StorageZone bottomPowerZone = opSet.getZone(_bottomStorageZoneId);

		double topOfPowerPoolElev = topPowerZone.getElevation(runTimeStep);
		double bottomOfPowerPoolElev = bottomPowerZone.getElevation(runTimeStep);

		// Elevation picks the branch, but inside the pool the percent full comes from the previous
		// storage. Outside the pool the first or last curve value is used without interpolation.
		double powerStoragePercent = 0.0;
		if(freeWaterElevation > topOfPowerPoolElev) {
			// stay at top of current power zone
			powerStoragePercent = _powerGuideCurve.getYValue(_powerGuideCurve.size()-1);
		}
		else if(freeWaterElevation < bottomOfPowerPoolElev) {

			// OK to generate
			if(_generatePowerBelowPowerPool) {
				powerStoragePercent = _powerGuideCurve.getYValue(0);
			}

			// Not OK to generate
			else {
				powerStoragePercent = 0.0;
			}
		}
		else {

			Storage storage = _controller.getReservoirOp().getReservoirElement().getStorageFunction();

			// get length of the power pool
			double topOfPowerStorage = storage.elevationToStorage(topOfPowerPoolElev);
			double bottomOfPowerStorage = storage.elevationToStorage(bottomOfPowerPoolElev);

			// get previous power storage
			double previousStorage = storage.getPreviousStorage(runTimeStep);
			// Bottom storage 1000, top 3000 and previous storage 2500 give 0.75, read on the curve
			// at 75 percent.
			double powerStoragePercentFull = (previousStorage - bottomOfPowerStorage)/(topOfPowerStorage - bottomOfPowerStorage);
			powerStoragePercent = interpolatePowerGuide(100.0*powerStoragePercentFull);
		}

		double maxPlantHourlyCapacity = 0.0;
		for(PowerPlant plant : _plantList) {
			maxPlantHourlyCapacity += plant.getMaxCapacity(runTimeStep, freeWaterElevation);
		}

		// An invalid capacity total makes the energy requirement zero instead of carrying the
		// invalid value forward.
		if(!RMAConst.isValidValue(maxPlantHourlyCapacity)) {
			maxPlantHourlyCapacity = 0.0;
		}

		// compute average
		double avgHourlyEnergy = 24.0*maxPlantHourlyCapacity*powerStoragePercent/100.0;
		double hourlyEnergyRequirement = maxPlantHourlyCapacity*powerStoragePercent/100.0;

		// Fills the reused 24-value buffer with the pattern for this step's day before the factor
		// is read from it.
		m_patternContainer.getPatternForDay(hecTime, _hourlyPattern);
		double patternFactor = getPatternFactor(runTimeStep, _hourlyPattern);

		double seasonalMultiplier = 0;

		// Capacity 100 at 40 percent gives 40 per hour; with a pattern factor of 1.2 and a 6-hour
		// step the requirement is 288.
		double tempEnergyReguirement = hourlyEnergyRequirement*patternFactor*(runTimeStep.getTimeStepSeconds()/3600.0);
		return tempEnergyReguirement;
	}



	protected double getEnergyReguirement2(RunTimeStep runTimeStep, double freeWaterElevation) {

		if(!canCompute()) {
			return 0.0;
		}

		// used to fetch multipliers, if any
		HecTime hecTime = runTimeStep.getHecTime();
		int monthIndex = hecTime.month() - 1;

		// No day of week multiplier here.

		// Active operating pool in the reservoir.
		OpSet opSet = _controller.getReservoirOp().getActiveOpSet();

		StorageZone topPowerZone = opSet.getZone(_topStorageZoneId);
		StorageZone bottomPowerZone = opSet.getZone(_bottomStorageZoneId);

		double topOfPowerPoolElev = topPowerZone.getElevation(runTimeStep);
		double bottomOfPowerPoolElev = bottomPowerZone.getElevation(runTimeStep);

		double powerStoragePercent = 0.0;
		if(freeWaterElevation > topOfPowerPoolElev) {
			// stay at top of current power zone
			powerStoragePercent = _powerGuideCurve.getYValue(_powerGuideCurve.size()-1);
		}
		else if(freeWaterElevation < bottomOfPowerPoolElev) {

			// OK to generate
			if(_generatePowerBelowPowerPool) {
				powerStoragePercent = _powerGuideCurve.getYValue(0);
			}

			// Not OK to generate
			else {
				powerStoragePercent = 0.0;
			}
		}
		else {

			Storage storage = _controller.getReservoirOp().getReservoirElement().getStorageFunction();

			// get length of the power pool
			double topOfPowerStorage = storage.elevationToStorage(topOfPowerPoolElev);
			double bottomOfPowerStorage = storage.elevationToStorage(bottomOfPowerPoolElev);

			// get previous power storage
			double previousStorage = storage.getPreviousStorage(runTimeStep);
			double powerStoragePercentFull = (previousStorage - bottomOfPowerStorage)/(topOfPowerStorage - bottomOfPowerStorage);
			powerStoragePercent = interpolatePowerGuide(100.0*powerStoragePercentFull);
		}

		double maxPlantHourlyCapacity = 0.0;
		for(PowerPlant plant : _plantList) {
			maxPlantHourlyCapacity += plant.getMaxCapacity(runTimeStep, freeWaterElevation);
		}

		if(!RMAConst.isValidValue(maxPlantHourlyCapacity)) {
			maxPlantHourlyCapacity = 0.0;
		}

		// compute average
		double avgHourlyEnergy = 24.0*maxPlantHourlyCapacity*powerStoragePercent/100.0;

		int index = 0;
		int expertMode = 11;
		int isLastEntry  = 0;
		double deviationFromV375 = 0.;
		double deviationFromV378 = 0.;
		double deltaT = runTimeStep.getTimeStepSeconds();
		double[][] patternSetNo = m_patternContainer.computePowerGenPattern(runTimeStep, avgHourlyEnergy, expertMode, index, isLastEntry, maxPlantHourlyCapacity, deviationFromV375, deviationFromV378, 1, 0);
		
		// seconds since midnight at the start of the time step
		double thisSeconds = hecTime.minutesSinceMidnight()*60 - deltaT;

		if(thisSeconds < 0.0) {
			thisSeconds += 86400.0;
		}

		int hour = (int) Math.floor(thisSeconds/3600.0);

		// A step longer than a day can leave thisSeconds outside one day even after the wrap; no
		// energy is then returned.
		if(hour < 0 || hour >= 24) {
			return 0.0;
		}

		double energy = 0.;
		double timeLeft = runTimeStep.getTimeStepSeconds();
		// The first hour is weighted only by the part of it left after the step starts; later
		// hours count in full, and the last part counts by the time left.
		double percentOfHour = ((hour+1)*3600.0 - thisSeconds)/3600.0;

		int i = hour;
		while(timeLeft > 0.0) {
			energy += percentOfHour*patternSetNo[0][i];
			timeLeft -= 3600.0;
			++i;

			// take next hour, partial (incremental hours)
			percentOfHour = timeLeft < 3600.0 ? timeLeft/3600.0 : 1.0;

			// The pattern holds one day, so the hour index wraps from 23 back to 0.
			if(i >= 24) {
				i = 0;
			}
		}

		return energy;
	}

	/**
	 * With no curve the guide gives 0 percent, which means no generation.
	 */
	private double interpolatePowerGuide(double powerStoragePercent) {
		if(_powerGuideCurve == null) {
			return 0.0;
		}

		return _powerGuideCurve.interpolateValue(powerStoragePercent);
	}
	
	/**
	 * 
	 * Clone
	 */
	@Override
	public Object clone() {
		return (PowerGuideCurveOpRule) super.clone();
	}
	/**
	 * Fields this class cannot read are handed to the superclass.
	 */
	@Override
	public Object getFieldObject(Field field){

		Object obj = null;
		try {
			obj = (Object)field.get(this);
		} catch (IllegalAccessException e) {
			obj = super.getFieldObject(field);
		}

		return obj;
	}

	/**
	 * A field that cannot be set here, or a value of the wrong type, is handed to the superclass.
	 */
	@Override
	public boolean setFieldObject(Field field, Object obj){

		try {
			field.set(this, obj);
		} catch (IllegalAccessException e) {
			return super.setFieldObject(field, obj);
		} catch (IllegalArgumentException e) {
			return super.setFieldObject(field, obj);
		}

		return true;
	}

	@Override
	public void outputReport(ReportWriter reportWriter, Element element) {
		super.outputReport(reportWriter, element);

		element.setAttribute("Rule", "HydropowerPowerGuideCurve");
		element.setAttribute("ZoneAtTopOfPowerPoolID", Integer.toString(getTopPowerPoolStorageZoneId()));
		element.setAttribute("ZoneAtBottomOfPowerPoolID", Integer.toString(getBottomPowerPoolStorageZoneId()));

		Element pwStor = new Element("PowerStorage");
		element.addContent(pwStor);

		// The curve's y values are written as power storage and its x values as plant factor.
		XMLUtilities.createArrayElements(pwStor, _powerGuideCurve.getYArray());

		Element plantFactor = new Element("PlantFactor");
		element.addContent(plantFactor);

		XMLUtilities.createArrayElements(plantFactor, _powerGuideCurve.getXArray());

		Element powerGen = new Element("PowerGenerationPattern");
		element.addContent(powerGen);

		getPowerPatternContainer().outputReport(reportWriter, powerGen);
	}
}
