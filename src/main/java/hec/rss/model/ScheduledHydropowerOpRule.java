/*
 * Turns an energy requirement for each time step into a power value and a reservoir release, then
 * totals plant flows over each generation period to find shortfalls. initializeCompute must run
 * first: it binds the series arrays from the storage function, the controller, this rule and each
 * power plant, and fails if there is no plant or if a plant has no tailwater. evaluateRule calls
 * evaluateLimits, which writes requirement, power and flow for the current step and the decision
 * steps after it; getOpValue then reads back the flow. evaulatePerformance makes one pass over the
 * whole window, reading per-plant flows and the stored requirements. Setters check the settings,
 * and outputReport writes them out.
 */
package hec.rss.model;

import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;
import hec.io.AsciiSerializable;
import hec.model.RunTimeStep;
import hec.model.RunTimeWindow;
import hec.model.SeasonalRecord;
import hec.model.TSRecordProxy;
import hec.rss.model.reports.ReportWriter;
import hec.util.XMLUtilities;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Vector;

import org.jdom.Element;

import rma.util.RMAConst;

public class ScheduledHydropowerOpRule extends OpRule 
										   implements AsciiSerializable,
										   Serializable,Cloneable,PowerGenerationOptions,DemandRuleInf
{
	/**
	 * Fixes the serialized form. Every field marked transient below is left out of serialization
	 * and is bound again by initializeCompute.
	 */
	static final long serialVersionUID = 3102838807242423859L;
	public static final int UNDEFINED = -1;

	/**
	 * Series arrays indexed by time step; initializeCompute nulls them and then fetches each one
	 * by its integer code.
	 */
	transient doubleArrayContainer releaseFlows;
	transient doubleArrayContainer storageDemand;
	transient  doubleArrayContainer storageValues;
	transient doubleArrayContainer powerValues;
	transient doubleArrayContainer energyRequirements;
	transient doubleArrayContainer limitValues;
	transient doubleArrayContainer cumulativeFlows;
	transient doubleArrayContainer storageLimits;
	transient doubleArrayContainer energyDeficits;
	transient doubleArrayContainer totalFlows;
	transient Element reportElement;
	
	transient double cachedValue = 0.0;
	transient int cachedIndex = UNDEFINED;
	
	transient TailwaterElevation tailwater;
	/**
	 * Parallel to _plantList: entry j belongs to the j-th plant in that list's order, as in
	 * evaluateLimits and evaulatePerformance.
	 */
	transient doubleArrayContainer[] tailwaterFlows;
	transient doubleArrayContainer[] plantFlows;
	transient WaterAccount waterAccount;
	
	protected boolean m_independantPowerReq = false;
	protected boolean m_usePlantFactor = true;
	protected boolean m_systemPwrGenSeasonal = false;
	protected PowerGenerationPatternContainer m_patternContainer = new PowerGenerationPatternContainer();
	protected SeasonalRecord _seasonalPowerRequirement = new SeasonalRecord();
	/**
	 * Only 0 or 1 are accepted by setRequirementVariation.
	 */
	protected int m_powerReqVariation = 0;
	/**
	 * Defaults to 13; setPowerReqSpecification accepts only 10 through 14.
	 */
	protected int m_powerReqSpecifiedAs = 13;
	protected int m_startingDay = 0;
	protected int m_dayBelongsToTerm = 0;
	/**
	 * Day the weekly period starts on; evaulatePerformance uses it when the generation period is
	 * 2.
	 */
	protected int m_startDayOfPeriod = 0;
	/**
	 * 0 makes each step its own period, 1 a day and 2 a week, as evaulatePerformance applies them.
	 */
	protected int m_generationPeriod = 0;
	protected transient List<PowerPlant> _plantList = null;
	/**
	 * Month lengths in a non-leap year, with January at index 0; getLastDayOfMonth adds the
	 * leap-year case.
	 */
	private static int[] _mdays = {31,28,31,30,31,30,31,31,30,31,30,31};
	
	
	
	
	public ScheduledHydropowerOpRule()
	{
		super();
	}

	public ScheduledHydropowerOpRule(String name)
	{
		super(name);
	}

	public TSRecordProxy getTargetTSRecordProxy()
	{
		// Uses the same code, 53, that initializeCompute uses to fetch totalFlows.
		return this.getTSRecordProxy(53);
	}
	
	public void evaluateLimits(RunTimeStep timeStep, int limitType) {
		final double acFt_TO_t = 0.028344671201814057;
		double af_to_cfs = 1.0;
		if(this.getUnitSystem() == 2)
		{
			af_to_cfs = acFt_TO_t;
		}
		double cfs_to_af = 1.0 * af_to_cfs;
		
		// Uses the previous step, clamped to 0 on the first step, only to seed surfaceElevation
		// from storageValues.
		int step = timeStep.step-1;
		if(step < 0)
		{
			step = 0;
		}
		
		Storage storage = _controller.getReservoirOp().getReservoirElement().getStorageFunction();
		
		double pwrCapacity = 0.0;
		double surfaceElevation = storageValues.array[step];
		double twFlows = 0.0;
		int j = 0;
		
		double hours = timeStep.getTimeStepSeconds()/3600.0;
		// Each plant overwrites surfaceElevation with its pool elevation, so the requirement below
		// gets the last plant's value.
		for(PowerPlant pp:_plantList)
		{
			double tw = pp.getTailwaterElevation(timeStep);
			surfaceElevation = pp.getPoolElevation(timeStep);
			pwrCapacity += pp.calculateAvailablePowerCapacity(surfaceElevation,tw);
			if(RMAConst.isValidValue(tailwaterFlows[j].array[step]))
			{
				twFlows += tailwaterFlows[j].array[step];
			}
			j++;
		}
		
		double vol = 0.0;
		double flow = 0.0;
		double power = 0.0;
		// In this class the requirement is always 0.0, so every step takes the zero branch unless
		// a subclass overrides getEnergyReguirement.
		double energy = this.getEnergyReguirement(timeStep,surfaceElevation);
		if(energy < 0.0)
		{
			energy=0.0;
		}
		
		// Stored before the validity check, so the requirement series keeps the value even when
		// the step is marked undefined.
		energyRequirements.array[timeStep.step] = energy;
		if(!RMAConst.isValidValue(energy))
		{
			// The step gets the marker for an undefined value in both series, and getOpValue then
			// returns null for it.
			this.powerValues.array[timeStep.step] = -3.4028234663852886E38;
			opValues.array[timeStep.step] = -3.4028234663852886E38;	
			return;
		}
		
		// Divide by timestep to get power
		if(energy != 0.0)
		{
			// Dividing by the step length in hours gives a rate: 600 over a 360-minute step gives
			// 600 / 360 * 60 = 100.
			flow = (energy / timeStep.getTimeStepMinutes() ) * 60.0;
			
			power = flow;
			
			this.powerValues.array[timeStep.step] = power;
			
			// The controller converts the power into a release flow; an invalid result leaves the
			// power stored but marks the flow undefined.
			flow = _controller.getFlowForPower(timeStep,flow);
			
		
			// set the op value....
			opValues.array[timeStep.step] = flow;
			if(!RMAConst.isValidValue(flow))
			{
				opValues.array[timeStep.step] = -3.4028234663852886E38;
				return;
			}	
		}
		else
		{
			this.powerValues.array[timeStep.step] = 0.0;
			opValues.array[timeStep.step] = 0.0;	
		}
		
		// The same power and flow go into the current step and the following decision steps; i = 0
		// rewrites the current step, and the length check stops writes at the end of the window.
		int numDecisionSteps = getController().getReservoirOp().getNumDecisionSteps();
		for(int i = 0; i < numDecisionSteps;i++)
		{
			if(timeStep.step+i < this.powerValues.array.length)
			{
				this.powerValues.array[timeStep.step+i] = power;
				opValues.array[timeStep.step+i] = flow;
			}
		}
	
	}

	public OpValue getOpValue(RunTimeStep timeStep) {

		// Returns null rather than an OpValue when the stored flow is invalid, so no value is
		// offered for that step.
		if(!RMAConst.isValidValue(opValues.array[timeStep.step]))
		{
			return null;
		}
		OpValue ret = new OpValue();
		ret.value = opValues.array[timeStep.step];
		ret.type = 0;
		return ret;

	}

	public OpValue getPowerOpValue(RunTimeStep timeStep)
	{
		if(!RMAConst.isValidValue(powerValues.array[timeStep.step]))
		{
			return null;
		}
		OpValue ret = new OpValue();
		ret.value = powerValues.array[timeStep.step];
		ret.type = 0;
		return ret;
	}

	
	
	

	/**
	 * Should run after the compute fills the plant flow series and energyRequirements for every
	 * step of the window.
	 */
	public void evaulatePerformance(RunTimeWindow rtw)
	{
		RssSystem system = getSystem();
		
		
		// The step object starts at the lookback time; the loop below overwrites its step field.
		RunTimeStep rtStep = rtw.getRunTimeStepAtTime(rtw.getLookbackTime());
		final int seconds = rtStep.getTimeStepSeconds();
		final int numSteps = rtw.getNumSteps();
		
		HecTime hec = rtStep.getHecTime();
		
		int secondsAfterMN = hec.secondsSinceMidnight();
		
		// secondsAfterMN is 0 at 2400.
		if(secondsAfterMN == 0)
		{
			secondsAfterMN = 86400;
		}
		
		int steps;
		int from;
		
		if(m_generationPeriod == 0)
		{
			steps = 1;
			from = 0;
		}
		else if(m_generationPeriod == 1)
		{
			// With hourly steps and a lookback at 0600, secondsAfterMN is 21600, so steps = 24 and
			// from = 6 - 1 = 5. At 2400 from is 23, the last step of the day.
			steps = 86400 / seconds;
			from = (secondsAfterMN/seconds) - 1;
		}
		else
		{
			int days = 7;
			// Weekly case: with hourly steps, steps = 168. If the lookback day is two days after
			// the period's start day at 0600, from = 5 + 48 = 53.
			steps = (86400*days)/seconds;
				
			int dayOfWeek = RunTimeStep.getDayOfWeek(hec);
			int distance = dayOfWeek - m_startDayOfPeriod;
			// Wraps the day difference into 0 to 6, so a start day later in the week still counts
			// as the current period.
			if(distance < 0)
			{
				distance += days;
			}
			int plusDays = (86400*distance);
			
			from = ((secondsAfterMN/seconds)- 1) + (plusDays/seconds);
		}
		
		double last = 0.0;
		
		double lastFlow = 0.0;
		
		// Runs numSteps + 1 times, covering index numSteps as well.
		for(int i = 0;i <= numSteps; i++)
		{
			rtStep.step = i;
			// When from returns to 0 a new period begins, so the running total is cleared before
			// this step is added.
			if(from == 0)
			{
				last = 0.0;
			}
			
			double total = 0.0;
		
			for(int j = 0; j < _plantList.size(); j++)
			{
				// last keeps summing across the steps of a period, while total holds only this
				// step's sum over all plants.
				last += plantFlows[j].array[i];
				total += plantFlows[j].array[i]; 
			}

			cumulativeFlows.array[i] = last;
			totalFlows.array[i] = total;
			// A deficit is written only on the period's last step and is capped at zero:
			// cumulative 90 against a requirement of 100 gives -10, and 120 gives 0. Other steps
			// get the undefined marker.
			if(from == (steps-1) )
			{
				energyDeficits.array[i] = cumulativeFlows.array[i] - energyRequirements.array[i];
				if(energyDeficits.array[i] > 0.0)
				{
					energyDeficits.array[i] = 0.0;
				}
			}
			else
			{
				energyDeficits.array[i] = -3.4028234663852886E38;
			}
			from++;
			if(from == steps)
			{
				from = 0;
			}
		}
	}

	public PowerGenerationPatternContainer getPowerPatternContainer() {

		return m_patternContainer;
	}
	
	public void setRequirementVariation(int variation)
	{
		// Only 0 and 1 are accepted; any other value throws and leaves the field unchanged.
		if(variation != 0 
		   && variation != 1)
		{
			throw new IllegalArgumentException("Invalid HydroPower Variation Requirement");
		}
		
		m_powerReqVariation = variation;
	}

	
	public int getRequirementVariation()
	{
		return m_powerReqVariation;
	}
	
	public void setStartingDay(int day)
	{
		if(!Weekday.isValid(day))
		{
			throw new IllegalArgumentException("Invalid Day being set in SystemHydropowerOpRule.setStartingDay()");
		}
		
		m_startingDay = day;
	}
	
	public int getStartingDay()
	{
		return m_startingDay;
	}
	
	public int getDayBelongsToTerm()
	{
		
		return m_dayBelongsToTerm;
	}
	
	public void setDayBelongsToTerm(int day)
	{
		if(!Weekday.isValid(day))
		{
			throw new IllegalArgumentException("Invalid Day being set in SystemHydropowerOpRule.setDayBelongsToTerm()");
		}
		
		m_dayBelongsToTerm = day;
	}
	public int getStartDayOfPeriod()
	{
		return m_startDayOfPeriod;
	}
	
	public void setStartDayOfPeriod(int day)
	{
		if(!Weekday.isValid(day))
		{
			throw new IllegalArgumentException("Invalid Day being set in SystemHydropowerOpRule.setStartDayOfPeriod()");
		}
		m_startDayOfPeriod = day;
	}
	
	public void setGenerationPeriod(int period)
	{
		// Accepts only 0, 1 or 2, the three cases evaulatePerformance handles.
		if(period == 1 || 
			period == 0 || 
			period == 2)
		{
			m_generationPeriod = period;
		}
		else
		{
			throw new IllegalArgumentException("Invalid geration period in SystemHydropowerOprRule.setGenerationPeriod()");
		}
	}
	
	public void setPowerReqSpecification(int spec)
	{
		if(spec == 10 || 
		   spec == 11 ||
	   	   spec == 12 ||
		   spec == 13 ||
		   spec == 14)
		{
			m_powerReqSpecifiedAs = spec;
		}
		else
		{
			throw new IllegalArgumentException("Invalid Power Requirement Specification in SystemHydropowerOpRule.setPowerReqSpecifaction()");
		}
		
	}
	public int getPowerReqSpecification()
	{
		return m_powerReqSpecifiedAs;
	}
	
	public int getGenerationPeriod()
	{
		return m_generationPeriod;
	}
	
	public boolean initializeCompute()
	{
		
		RssSystem system = _controller.getReservoirOp().getReservoirElement().getSystem();
		// Clears the series references first, so a failure in super.initializeCompute or in the
		// plant checks leaves no arrays bound from an earlier run.
		energyRequirements = storageValues = storageDemand = releaseFlows = powerValues = limitValues = null;
		cumulativeFlows = storageLimits = energyDeficits = totalFlows = null;
		if(!super.initializeCompute())
		{
			return false;
		}
		Storage storage = _controller.getReservoirOp().getReservoirElement().getStorageFunction();
		
		storageValues = storage.getTSContainer(10);
		storageDemand = storage.getTSContainer(13);
		releaseFlows = _controller.getReleaseTSContainer();
		
		// The plant list is kept and used by evaluateLimits and evaulatePerformance, which index
		// the per-plant arrays in the same order.
		_plantList = _controller.getPowerPlantList(false);
		
		powerValues = this.getTSContainer(58);
		energyRequirements = this.getTSContainer(59);
		limitValues = this.getTSContainer(157);
		cumulativeFlows = this.getTSContainer(156);
		storageLimits = this.getTSContainer(155);
		energyDeficits = 	this.getTSContainer(159);
		totalFlows = this.getTSContainer(53);
		
		// A null or empty plant list fails the compute; every plant also needs a tailwater, and
		// the first plant without one stops the loop with false.
		if(_plantList == null || _plantList.isEmpty())
		{
			system.printErrorMessage("ScheduledHydropowerOpRule.initializeCompute: There is no Power Plant associated with " + 
										system.getNameForKeyString(_controller.getName()));
			return false;
		}
		else
		{
			tailwaterFlows = new doubleArrayContainer[_plantList.size()];
			plantFlows = new doubleArrayContainer[_plantList.size()];
			int i = 0;
			for(PowerPlant pp:_plantList)
			{
				if(pp.getAssociatedTailwater() == null)
				{
					system.printErrorMessage("ScheduledHydropowerOpRule.initializeCompute: There is no Tailwater associated "
							+ "with the Power Plant for " + 
											system.getNameForKeyString(_controller.getName()));
					return false;
					
				}
				
				// Codes 54 and 53 on each plant's adjustable flow supply the tailwater and plant
				// flow series.
				tailwaterFlows[i] = pp.getAdjustableFlow().getTSContainer(54);
				plantFlows[i] = pp.getAdjustableFlow().getTSContainer(53);
				i++;
			}
		}
		return true;
	}	
	public OpValue evaluateRule(RunTimeStep timeStep, double value) {

		// The limit type passed is 0, the same value getRuleLimitType returns.
		evaluateLimits(timeStep,0);
	  	
	  	return getOpValue(timeStep);
	}

	protected double getEnergyReguirement(RunTimeStep timeStep, double surfaceElevation) {

		return 0.0;
	}
	
	protected List<PowerPlant> getPowerPlantList() 
	{
		// Returns null when no controller is attached, rather than asking it for plants.
		if(_controller == null)
		{
			return null;
		}
		return _controller.getPowerPlantList(false);
	}

	protected AdjustableFlow getAdjustableFlow()
	{
		
		// Returns the release element's function only when it is an AdjustableFlow, otherwise
		// null.
		Function fn = _controller.getReleaseElement().getFunction();
		
		if(fn instanceof AdjustableFlow)
		{
			return (AdjustableFlow)fn;
		}
		
		return null;
	}
	
	public double getMonthlyEnergyCapacity(int month)
	{
		double ec = Double.NEGATIVE_INFINITY;
		// Month is 0-based; outside 0 to 11, and also when no plant has a valid capacity, the
		// result is negative infinity.
		if(month < 0 || month > 11)
		{
			return ec;
		}
		// February always counts as 28 days here.
		int days = _mdays[month];
		List<PowerPlant> lpp = getPowerPlantList();
		
		double pc = 0.0;
		for(PowerPlant pp:lpp)
		{
			// Null plants and plants whose capacity RMAConst reports invalid are left out of the
			// sum.
			if(pp == null || !RMAConst.isValidValue(pp.getCapacity()))
			{
				
			}
			else
			{
				pc += pp.getCapacity();
			}
		}
		
		if(pc == 0.0)
		{
			return ec;
		}
		
		// Days times 24 hours times total capacity: month 0 (31 days) with plants totalling 100
		// gives 31 * 24 * 100 = 74400.
		return (days*24.0)*pc;
	}
	
	public Object clone()
	{
		return (ScheduledHydropowerOpRule) super.clone();
	}
	
	protected static int getLastDayOfMonth(HecTime time)
	{
		// HecTime months are 1-based, so 1 here means February, matching the _mdays index.
		int month = time.month()-1;
		int year = time.year();
		if(month == 1)
		{
			// Leap years follow the Gregorian rule: divisible by 4, except that a year divisible
			// by 100 needs to be divisible by 400 too; otherwise February gets 28 from _mdays.
			if(year%4 == 0)
			{
				if(year%100 == 0)
				{
					if(year%400 == 0)
					{
						return 29; // feb;
					}
				}
				else
				{
					return 29;
				}
			}
		}
		return _mdays[month]; 
	}
	
	public int getRuleLimitType()
	{
		return 0;
	}
	
	public Vector getActiveTSRecordProxies(Vector tsrprs, int limitTypeFilter) {

		tsrprs = super.getActiveTSRecordProxies(tsrprs,limitTypeFilter);
		
		
		// Only filter 0 adds this rule's seven series, the same codes that updateTSProxyList
		// creates and initializeCompute reads.
		if(limitTypeFilter == 0)
		{
			TSRecordProxy proxy = this.getTSRecordProxy(58);
			if(proxy != null)
			{
				tsrprs.addElement(proxy);
			}
			
			proxy = this.getTSRecordProxy(59);
			if(proxy != null)
			{
				tsrprs.addElement(proxy);
			}
			
			proxy = this.getTSRecordProxy(155);
			if(proxy != null)
			{
				tsrprs.addElement(proxy);
			}
			
			proxy = this.getTSRecordProxy(156);
			if(proxy != null)
			{
				tsrprs.addElement(proxy);
			}
			
			proxy = this.getTSRecordProxy(157);
			if(proxy != null)
			{
				tsrprs.addElement(proxy);
			}
			
			proxy = this.getTSRecordProxy(159);
			if(proxy != null)
			{
				tsrprs.addElement(proxy);
			}
			
			proxy = this.getTSRecordProxy(53);
			if(proxy != null)
			{
				tsrprs.addElement(proxy);
			}
		}
		return tsrprs;
	}

	public void updateTSProxyList()
	{
		super.updateTSProxyList();
		String nameForData = this.getTSProxyName();
		// Creates each of the seven proxies under this rule's proxy name only if it is missing, so
		// repeated calls add no duplicates.
		if(getTSRecordProxy(nameForData,58) == null)
		{
			addTSRecordProxy(nameForData, 58);
		}
		if(getTSRecordProxy(nameForData,155) == null)
		{
			addTSRecordProxy(nameForData, 155);
		}
		if(getTSRecordProxy(nameForData,156) == null)
		{
			addTSRecordProxy(nameForData, 156);
		}
		if(getTSRecordProxy(nameForData,157) == null)
		{
			addTSRecordProxy(nameForData, 157);
		}
		if(getTSRecordProxy(nameForData,59) == null)
		{
			addTSRecordProxy(nameForData, 59);
		}
		if(getTSRecordProxy(nameForData,159) == null)
		{
			addTSRecordProxy(nameForData, 159);
		}
		if(getTSRecordProxy(nameForData,53) == null)
		{
			addTSRecordProxy(nameForData, 53);
		}
	}

	public Object getFieldObject(Field field)
	{
		
		try
		{
			// Reads the field reflectively on this object and falls back to the superclass when
			// access is refused.
			return field.get(this);
		}
		catch(IllegalAccessException e)
		{
			return super.getFieldObject(field);
		}
	}
	
	public boolean setFieldObject(Field field, Object obj)
	{
			
		try
		{
			// Both refused access and a value of the wrong type fall back to the superclass
			// setter, which decides the result.
			field.set(this,obj);
			return true;
		}
		catch(IllegalAccessException e)
		{
			return super.setFieldObject(field,obj);
		}
		catch(IllegalArgumentException e)
		{
			return super.setFieldObject(field,obj);
		}
		
	}

	public void outputReport(ReportWriter reportWriter, Element parent) {

		super.outputReport(reportWriter,parent);
		parent.setAttribute("Rule", "HydropowerScheduledHydropower");
		parent.setAttribute("PowerVaries", Integer.toString(m_powerReqVariation));
		parent.setAttribute("SpecifiedAs", Integer.toString(m_powerReqSpecifiedAs));
		parent.setAttribute("StartingDay", Integer.toString(m_startingDay));
		parent.setAttribute("DayBelongsToTerm", Integer.toString(m_dayBelongsToTerm));
		// The attribute named DayofPeriod carries the generation period, not a day.
		parent.setAttribute("DayofPeriod", Integer.toString(m_generationPeriod));
		parent.setAttribute("StartDayofPeriod", Integer.toString(m_startDayOfPeriod));
		
		Element st = new Element("Seasonal_Times");
		parent.addContent(st);
		// Seasonal times and data go into separate sibling elements; a reader has to pair them by
		// index.
		XMLUtilities.createArrayElements(st,_seasonalPowerRequirement.getTimeArray());
		   
		Element sd = new Element("Seasonal_Data");
		parent.addContent(sd);
		XMLUtilities.createArrayElements(sd,_seasonalPowerRequirement.getDataArray());	   
		
		
		Element ppp = new Element("PowerGenerationPattern");
		parent.addContent(ppp);
		PowerGenerationPatternContainer pgp = this.getPowerPatternContainer();
		pgp.outputReport(reportWriter,ppp);
		
	}

	
	public WaterAccount getWaterAccount() {

		return waterAccount;
	}

	public void setWaterAccount(WaterAccount account) {

		waterAccount = account;
	}

	@Override
	boolean isActive() {
		return true;
	}
}
