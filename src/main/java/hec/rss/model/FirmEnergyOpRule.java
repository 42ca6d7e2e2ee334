package hec.rss.model;

import hec.heclib.util.HecTime;
import hec.io.AsciiSerializable;
import hec.model.RunTimeStep;
import hec.model.SeasonalRecord;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Iterator;

import rma.util.RMAConst;

public class FirmEnergyOpRule extends ScheduledHydropowerOpRule implements AsciiSerializable, Serializable, Cloneable {

	/**
	 * A fixed value keeps previously serialized instances readable.
	 */
	static final long serialVersionUID = 4728512964309299241L;

	private boolean _usePlantFactor = false;           // Flag for using plant factors, default false
	private double[] _monthlyEnergyRequirements = new double[12];  // Fixed monthly values for energy requirements

	//  transient variables
	transient double dayWeightTotal = 0;              // Day of week weight total for the cached month
	transient int     weightMonth   = -1;             // Month for which dayWeightTotal was computed
	
	private transient double pendingEnergy = 0.;      // Pending gen energy that cannot be stored until the next period
	private transient double carriedEnergy = 0.;      // Energy carried over from previous step
	private transient int    resetStep = -1;          // Pending energy is only accumulated for steps after this one
	private transient boolean zeroPatternFlag = false; // Flag used when zero generation is in a pattern (power max = 0)
	transient boolean patternPending; 			// used to prevent multiple computes
	transient FirmEnergyPattern energyPattern;
	transient double[] periodPattern;                 // Array to hold the current power generation pattern
	transient double[] periodLowerLimits;             // Array for lower generation limits
	transient double[] periodUpperLimits;             // Array for upper generation limits
	transient Storage   reservoirStorage;             // Element storage function for the reservoir.


	public FirmEnergyOpRule() {
		super();
	}

	public FirmEnergyOpRule(String name) {
		super(name);
	}

	@Override
	public void updateByDemandScale(double scaleFactor) {
		// The factor is folded into the stored requirements: the monthly table when variation is
		// 0, otherwise the seasonal record. The demand scale is then reset to 1 so
		// getEnergyReguirement does not apply it a second time.
		if ( m_powerReqVariation == 0 ) {
			int len = 12;
			for ( int i=0; i<len; i++ ) {
				_monthlyEnergyRequirements[i] *= scaleFactor;
			}
		} else {
			_seasonalPowerRequirement.scaleValues(scaleFactor);
		}
		setDemandScale(1.0);
	}
	
	@Override
	/**
	 * calls super initialize compute
	 * sums plant capacities
	 * creates energy pattern
	 */
	public boolean initializeCompute(){
		if (!super.initializeCompute()) {
			return false;
		}

		// Per-run state is cleared so a repeated compute starts without energy or pattern flags
		// left from the previous run.
		carriedEnergy = 0.;
		resetStep     = -1;
		pendingEnergy = 0.;
		zeroPatternFlag = false;
		patternPending = true;
		
		if ( _plantList==null || _plantList.isEmpty() ) {
			getSystem().printErrorMessage("FirmEnergyOpRule.initializeCompute: no power plant");
			return false;
		}
		// The capacity of all plants is summed and handed to FirmEnergyPattern.
		double installedCap = 0.0;
		Iterator<PowerPlant> iter = _plantList.iterator();
		while (iter.hasNext()) {
			PowerPlant plant = iter.next();
			installedCap += plant.getInstalledCapacity();
		}

		energyPattern = new FirmEnergyPattern(m_powerReqVariation, m_powerReqSpecifiedAs, 
				_monthlyEnergyRequirements,  m_generationPeriod, m_startDayOfPeriod,
				m_startingDay, m_dayBelongsToTerm, _seasonalPowerRequirement, 
				installedCap, _system);
		reservoirStorage = this.getReservoirElement().getStorageFunction();	
		
		return true;
	}

	@Override
	protected double getEnergyReguirement(RunTimeStep rt, double startElev) {
		// The pattern is built only on the first call after initializeCompute, which sets
		// patternPending back to true.
		if (this.patternPending){
		// fill the pattern time series and initialize the energy pattern
		this.m_patternContainer.fillPatternTS(rt.rtw, this.storageLimits.array);
		energyPattern.initEnergyPattern(rt.rtw, this.m_patternContainer, this.storageLimits.array, this.limitValues.array);
		patternPending = false; 						   // reset after data has been populated
		}

		// get the energy value for this time step
		double energyNow = this.limitValues.array[rt.step];  // gets entered energy
		// no energy is required for a zero entry
		if ( energyNow <= 0.0 ) {
			return 0.0;
		}
		if (this.useDemandScale())
			energyNow *= this.getDemandScale(); 			      // if the demand scale is not 1



		int numStepsInPeriod = energyPattern.getPeriodSteps(rt); 
		int stepNumberInPeriod = energyPattern.getStepInPeriod(rt);

		// check for simple global period with time step = period
		// simple method of getting value for the entry without often expensive calls to the control pattern, etc.
		if ( numStepsInPeriod == 1 ) {
			return energyNow;
		}

		int    currStep = rt.step;
		rt.getTimeStepSeconds();
		int    numSteps = rt.rtw.getNumSteps();



		// check to see if new periodPattern arrays need to be created
		if ( periodPattern == null || periodPattern.length != numStepsInPeriod ) {
			periodPattern      = new double[numStepsInPeriod];
			periodLowerLimits  = new double[numStepsInPeriod];
			periodUpperLimits  = new double[numStepsInPeriod];
		}

		// Below is a full compute of the power pattern

		// Find the uppermost ReservoirElement for this structure. 
		ReservoirElement re = (ReservoirElement)this.reservoirStorage.getElement().getTopParent();


		double sys_flow = 0;

		// Determine initial step in this period.
		int minLookbacksteps = currStep - stepNumberInPeriod;
		if ( minLookbacksteps < 0 ) {
			minLookbacksteps = 0;
		}

		int simEndStep = currStep;
		// Sum the plant values for each earlier step in this period, up to the current step.
		for ( int is=minLookbacksteps; is<simEndStep; is++ ) {

			int ilb = is;
			if ( ilb <= rt.rtw.getNumLookbackSteps() ) {
				// steps within the lookback window use the first step after it
				ilb = rt.rtw.getNumLookbackSteps() + 1;
			}
			for (int ip=0; ip < this._plantList.size(); ++ip) {
				if (RMAConst.isValidValue(this.plantFlows[ip].array[ilb] ) ) {
					sys_flow   += (this.plantFlows[ip].array[ilb] );					
				}
			} 
		}

		// Requested energy: compensate for the steps in the period that have already passed
		energyNow -= sys_flow;


		// the last step of the period gets the remaining energy
		if ( stepNumberInPeriod + 1 == numStepsInPeriod ) {
			return energyNow;
		}

		// determine generation limits over the period
		re.getSystemGenerationLimits2(rt, this, periodLowerLimits, periodUpperLimits,
					   stepNumberInPeriod,  numStepsInPeriod);
		
		// set period shape from the storageLimits, clipped to the start of data
		int ia = 0;
		int ib = 0;
		int ic = 0;
		// Clip the period window to the start of data. For example, at currStep 2 and
		// stepNumberInPeriod 5 in an 8-step period, ia is -3, so ib becomes 3, ic becomes 5 and ia
		// becomes 0. The copy then fills periodPattern from index 3.
		ia = currStep - stepNumberInPeriod;
		if ( ia >= 0 ) {
			ib = 0;
			ic = numStepsInPeriod;
		} else {
			ib = -ia;
			ic = numStepsInPeriod + ia;
			ia = 0;
		}

		// adjust back side for the end of data
		int excessIndex = 0;
		// Trim the copy when the period runs past numSteps. For example, with numSteps 10, ia 5
		// and ic 8, excessIndex is 10 - 13 + 1 = -2, so 6 values are copied.
		if ( (ia + ic) > numSteps ) {
			excessIndex = numSteps - (ia + ic) + 1;
			
		}
		int ic2 = ic;
		
		// set the period shape *pattern* to the storageLimits over the period
		System.arraycopy( this.storageLimits.array, ia, this.periodPattern, ib, ic2 +excessIndex);

		// create the pattern over the rest of the current period
		int icp = numStepsInPeriod -stepNumberInPeriod;
		
		// icp counts the steps left in the period, including the current one. It is cut by the
		// same overrun, so in the example above it loses 13 - 10 - 1 = 2 steps.
		if (ia + ic > numSteps){
			icp= icp - (ia+ic-numSteps-1);	
			}

		m_patternContainer.scalePattern(periodPattern, energyNow, stepNumberInPeriod, icp, periodLowerLimits, periodUpperLimits);

		
		// set time step energy = periodPattern at current step
		energyNow =periodPattern[stepNumberInPeriod];
		
		return energyNow;
	}



	/**
	 * Returns the seasonal power requirements
	 */
	public SeasonalRecord getSeasonalPowerRequirement() {
		_seasonalPowerRequirement.setUnitSystem(getUnitSystem());
		return _seasonalPowerRequirement;
	}
	/**
	 * Sets the seasonal power requirement
	 */
	public void setSeasonalPowerRequirement(SeasonalRecord src) {
		if ( src == null ) return;
		_seasonalPowerRequirement = src;
	}

	/**
	 * @param usePF
	 * Sets the usePlantFactor flag
	 */
	public void setUsePlantFactor(boolean usePF) {
		_usePlantFactor = usePF;
	}
	/**
	 * @return
	 * Flag to determine if usePlantFactor flag is chosen
	 */
	public boolean usePlantFactor() {
		return _usePlantFactor;
	}

	public boolean setMonthlyEnergyRequirements(double[] monthlyReq) {
		if ( monthlyReq == null || monthlyReq.length != 12 ) {
			return false;
		}
		// The array is kept by reference, so later changes by the caller reach this rule, while
		// the getter hands back a copy. An array that is not exactly 12 long is rejected and the
		// current table is kept.
		_monthlyEnergyRequirements = monthlyReq;
		return true;
	}
	public double[] getMonthlyEnergyRequirements() {
		return ((double[])(_monthlyEnergyRequirements.clone()));
	}


	/**
	 * Computes a weighted day of week factor for this timestep
	 *
	 * @param rt
	 * @return the day of week weight
	 */
	private double getDayOfWeekWeight(RunTimeStep rt) {
		// The weight is this day's multiplier divided by the sum over all days of the month. With
		// no multipliers in a 30-day month, that gives 1/30. The month total is cached in
		// dayWeightTotal and weightMonth, and a zero total yields 0 rather than a division by
		// zero.
		double weightNow = 0.;

		DayOfWeekMultiplier dowm = getMultiplier();
		HecTime thisTime = new HecTime(rt.getHecTime());

		int wdt = rt.getDayOfWeek(thisTime);
		// Get back to beginning of month
		thisTime.setJulian(thisTime.julian() - (thisTime.day() - 1), 60);
		if (weightMonth != thisTime.month()) {
			int c = thisTime.month();
			double dwt = 0.;
			while (thisTime.month() == c) {
				int dow = rt.getDayOfWeek(thisTime);
				if ( dowm != null && useDayOfWeekMultiplier()) {
					dwt += dowm.getMultiplier(dow);
				} else {
					dwt += 1.0;
				}
				thisTime.increment(1, 1440);
			}
			dayWeightTotal = dwt;
			weightMonth = c;
		}
		if ( dayWeightTotal == 0.0 ) return weightNow;

		weightNow = 1.;
		if ( dowm != null && useDayOfWeekMultiplier()) {
			weightNow = dowm.getMultiplier(wdt);
		}
		weightNow = weightNow / dayWeightTotal;
		return weightNow;
	}

	/**
	 * Returns a fraction of the day for this timestep, or a weighted fraction
	 */
	private double getTimeOfDayWeight(RunTimeStep rt) {
		int hour = rt.getHecTime().hour();
		int minute = rt.getHecTime().minute();
		double minuteInterval = rt.getTimeStepMinutes();
		int hourInterval = (int) (minuteInterval / 60. + .001); // add .001 to fix tiny rounding errors
		int last;
		double value = 1. / 24.; // 1/24th value as default
		// For steps up to one hour, the hour ending is used: a nonzero minute rounds up and hour 0
		// maps to 24, giving 1..24. For longer steps under a day, the hours ending in the step are
		// averaged; for example, a 6-hour step at 12:00 averages hours 7..12. Steps of a day or
		// more keep 1/24.
		if (_timeOfDayMultiplier != null && useTimeOfDayMultiplier()) {
			if (minuteInterval <= 60.) {
				if (minute > 0) {
					last = hour + 1;
				} else {
					last = hour;
				}
				last %= 24;
				if (last == 0) {
					last = 24;
				}
				value = _timeOfDayMultiplier.getHourlyWeightedMultiplier(last);
			} else {
				if (minuteInterval >= 1440.) {
					value = 1. / 24.;
				} else {
					value = 0.;
					last = hour - hourInterval;
					for (int i = 0; i < hourInterval; ++i) {
						last++;
						last %= 24;
						if (last == 0) {
							last = 24;
						}
						value += _timeOfDayMultiplier.getHourlyWeightedMultiplier(last);
					}
					value /= hourInterval;
				}
			}
		}
		return value;
	}


	/**
	 * Returns the monthly energy requirement for this time step
	 */
	protected double computeMonthlyEnergyReq(RunTimeStep rt) {
		HecTime thisTime = rt.getHecTime();
		int currentMonth = thisTime.month() - 1;

		if ( m_powerReqSpecifiedAs==11 ||
				m_powerReqSpecifiedAs==13 ) {
			return _monthlyEnergyRequirements[currentMonth];
		}


		if ( m_powerReqSpecifiedAs == 12 ) {
			// Make sure we are at start day of week
			// Time is set to midnight on start of week
			HecTime timeZ = new HecTime(thisTime);
			timeZ.setTimeIncrement(3);  // day increment
			// Step back to the start of the week, wrapping a negative difference by 7. Then scan
			// the seven days for m_dayBelongsToTerm and use that day's month. If none matches, the
			// current month is used.
			int dayIndex = rt.getDayOfWeek(thisTime) - m_startingDay;
			if ( dayIndex < 0 ) dayIndex = 7 + dayIndex;
			timeZ.subtract(dayIndex);

			// confirm that there is a week term
			for (int ii = 0; ii < 7; ++ii) {
				int dow = rt.getDayOfWeek(timeZ);
				if (dow == m_dayBelongsToTerm) {
					int m = timeZ.month() - 1;
					return _monthlyEnergyRequirements[m];
				}
				timeZ.add(1);
			}
			return _monthlyEnergyRequirements[currentMonth];
		}

		// Other codes read the table value as a percent of monthly capacity.
		return computeEnergyFromCapacityPercent(rt, _monthlyEnergyRequirements[currentMonth]);
	}


	/**
	 * Returns the seasonal energy requirement for this time step
	 */
	protected double computeSeasonalEnergyReq(RunTimeStep rt) {
		HecTime thisTime = rt.getHecTime();
		int currentMonth = thisTime.month() - 1;
		int[] timeArray = _seasonalPowerRequirement.getTimeArray();
		if ( timeArray == null || timeArray.length == 0 ) return 0.;
		// Take the last season whose start, in minutes from dayOfYear*1440 plus minutes since
		// midnight, is not after now. If none qualifies, the index stays at the last season, which
		// wraps from the previous year.
		int seasonIndex = timeArray.length - 1;
		int currTime = thisTime.dayOfYear() * 1440 + thisTime.minutesSinceMidnight();
		for (int ii = seasonIndex; ii >= 0; --ii) {
			if (currTime >= timeArray[ii]) {
				seasonIndex = ii;
				break;
			}
		}

		if ( m_powerReqSpecifiedAs==11 ||
				m_powerReqSpecifiedAs==13 ) {
			return _seasonalPowerRequirement.getDataArray()[seasonIndex];
		}

		if ( m_powerReqSpecifiedAs == 12 ) {
			// Make sure we are at start day of week
			// Time is set to midnight on start of week
			HecTime timeZ = new HecTime(thisTime);
			timeZ.setTimeIncrement(3);  // day increment
			int dayIndex = rt.getDayOfWeek(thisTime) - m_startingDay;
			if ( dayIndex < 0 ) dayIndex = 7 + dayIndex;
			timeZ.subtract(dayIndex);

			// use the season of the week term day
			for (int ii = 0; ii < 7; ++ii) {
				int dow = rt.getDayOfWeek(timeZ);
				if (dow == m_dayBelongsToTerm) {
					int currTime2 = timeZ.dayOfYear() * 1440 + timeZ.minutesSinceMidnight();

					// If the week's term day falls before the chosen season's start, move back one
					// season, wrapping to the last.
					if (currTime2 < timeArray[seasonIndex]) {
						--seasonIndex;
						if (seasonIndex < 0) {
							seasonIndex = timeArray.length - 1;
						}
					}
				}
				timeZ.add(1);
			}
			return _seasonalPowerRequirement.getDataArray()[seasonIndex];
		}
		return computeEnergyFromCapacityPercent(rt, _seasonalPowerRequirement.getDataArray()[seasonIndex]);
	}

	private double computeEnergyFromCapacityPercent(RunTimeStep rt, double percent) {
		if ( _plantList==null ) {
			String errMess =
					"No Power Plant for ScheduledHydropower: " + _controller.getName();
			System.out.println(errMess);
			return 0.;
		}
		if ( _monthlyEnergyRequirements==null ||
				_monthlyEnergyRequirements.length < 12 ) {
			String errMess =
					"No Monthly Energy Requirements set for ScheduledHydropower: " + _controller.getName();
			System.out.println(errMess);
			return 0.;
		}
		double cap = getMonthlyEnergyCapacity(rt.getHecTime().month() - 1);
		if ( RMAConst.isValidValue(cap) == false ) return 0.;
		// For example, a capacity of 5000 at 40 percent gives 2000. Missing plants, a short table
		// or an invalid capacity all give 0.
		return cap * (percent / 100.);
	}

	protected double getEnergyReguirementOld(RunTimeStep rt, double startElev) {
		double gen = 0.;

		HecTime thisTime = rt.getHecTime();
		int currentMonth = thisTime.month() - 1;
		double monthlyReq = 0.;

		if ( m_powerReqVariation == 0 ) {
			monthlyReq = computeMonthlyEnergyReq(rt);
		} else {
			monthlyReq = computeSeasonalEnergyReq(rt);
		}

		int reqSpecifiedAs = m_powerReqSpecifiedAs;
		// Code 10 is computed with the pattern rules of code 13.
		if ( m_powerReqSpecifiedAs == 10 ) {
			reqSpecifiedAs = 13;
		}
		int firstTimeStep = 0;
		int decision = rt.getTimeStepMinutes();
		int multiplier = decision / 60;
		if ( m_generationPeriod == 1 ) {
			// firstTimeStep is the offset from the period start in steps. For example, hourly
			// steps in a daily period at 05:00 give 5/1 - 1 = 4.
			firstTimeStep = (int) Math.floor(thisTime.minutesSinceMidnight() / 60) / multiplier - 1;

		} else if ( m_generationPeriod == 2 ) {
			int ia = rt.getDayOfWeek(thisTime) - m_startingDay;
			if ( ia < 0 ) ia = 6 + ia + 1;
			firstTimeStep = (ia * 24 + (int) Math.floor(thisTime.minutesSinceMidnight() / 60)) / multiplier - 1;
		}

		// The offset is shortened so the backward sums do not reach before the first step after
		// the lookback window.
		if ( rt.step - rt.rtw.getNumLookbackSteps() < firstTimeStep ) {
			firstTimeStep = rt.step - rt.rtw.getNumLookbackSteps();   // firstTimeStep can be negative
		}

		if ( firstTimeStep < 1 ) {
			firstTimeStep = 0;  // start at current time step
		}

		double cumlativeRetainedFlow   = 0.;
		double cumulativeTailwaterFlow = 0.;

		HecTime currentTime = new HecTime(thisTime);
		currentTime.setTimeIncrement(1);  // minute increment
		currentTime.subtract(decision);

		// First, get all the flow up to this time step
 		for ( int n=1; n<=firstTimeStep; ++n) {
 			if (rt.step-n >=0){
				cumlativeRetainedFlow += this.storageLimits.array[rt.step-n];
				for (int jj=0; jj < _plantList.size(); ++jj) {
					cumulativeTailwaterFlow += this.tailwaterFlows[jj].array[rt.step-n];
				}
			}
		}
		double retainedFlow = cumlativeRetainedFlow - cumulativeTailwaterFlow;

		// Then add the flows of the steps before the previous one once more
 		for ( int n=2; n<=firstTimeStep; ++n) {
 			if (rt.step-n >=0){
				cumlativeRetainedFlow += this.storageLimits.array[rt.step-n];
				for (int jj=0; jj < _plantList.size(); ++jj) {
					cumulativeTailwaterFlow += this.tailwaterFlows[jj].array[rt.step-n];
				}
			}
		}
		double compensationEnergy = retainedFlow - (cumlativeRetainedFlow - cumulativeTailwaterFlow);

		double totalInstalledCapacity = 0.;

		for (PowerPlant plant : _plantList) {
			totalInstalledCapacity += plant.calculateAvailablePowerCapacity(startElev,
					plant.getTailwaterElevation(rt));
		}

		// Distribute this flow into remainder of period as a function of the predefined period pattern
		double flows2distribute = retainedFlow - carriedEnergy;
		double[][] patternArray = m_patternContainer.computePowerGenPattern(rt, monthlyReq, reqSpecifiedAs,
				m_startingDay, m_dayBelongsToTerm,
				totalInstalledCapacity, flows2distribute, cumlativeRetainedFlow,
				m_generationPeriod, m_startDayOfPeriod);

		// Compensation accumulates only for steps after resetStep. It is held as pendingEnergy
		// while the pattern is zero and moved into carriedEnergy at the next positive pattern
		// value.
		if ( rt.step > resetStep ) {
			pendingEnergy += compensationEnergy;
		}

		int hour = (int) Math.floor(thisTime.minutesSinceMidnight() / 60);
		if ( hour < 0 || hour > 24 ) {
			return 0.;
		}
		// Midnight can read as hour 24, so it is folded to index 0 of the 24-hour pattern.
		if ( hour == 24 ) hour = 0;

		// Store the pattern value for this step
		this.storageLimits.array[rt.step] = patternArray[1][hour];
		if ( patternArray[1][hour] > 0. && zeroPatternFlag == true ) {
			carriedEnergy += pendingEnergy;
			pendingEnergy       = 0;
			zeroPatternFlag     = false;
		}
		if ( patternArray[1][hour] == 0. ) {
			zeroPatternFlag = true;
		}

		gen = patternArray[0][hour];

		return gen;
	}
	
	/**
	 * Uses object.clone() to copy this object.
	 *
	 * @return A clone of this FirmEnergyOpRule.
	 */
	@Override
	public Object clone() {
		FirmEnergyOpRule newObj = (FirmEnergyOpRule) super.clone();
		newObj._monthlyEnergyRequirements = (double[]) _monthlyEnergyRequirements.clone();
		try {
			newObj._seasonalPowerRequirement = _seasonalPowerRequirement.clone();
		} catch (CloneNotSupportedException e) {
		}
		return newObj;
	}

	@Override
	public Object getFieldObject(Field field) {
		try {
			return field.get(this);
		} catch (IllegalAccessException e) {
			return super.getFieldObject(field);
		}
	}

	@Override
	public boolean setFieldObject(Field field, Object object) {
		try {
			field.set(this, object);
			return true;
		} catch (IllegalAccessException e) {
			// Fields this class cannot reach, or that reject the value's type, fall back to the
			// superclass handling.
			return super.setFieldObject(field, object);
		} catch (IllegalArgumentException e) {
			return super.setFieldObject(field, object);
		}
	}

}
