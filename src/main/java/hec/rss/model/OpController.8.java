package hec.rss.model;

import hec.heclib.util.intContainer;
import hec.model.RunTimeStep;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import rma.util.RMAConst;

public class OpController extends RssTSLocationObject implements OpControllable
{
	//------------------------------------------------------------------
	// Persistent values
	//------------------------------------------------------------------

	Vector _controllableVec = new Vector();
	/**
	 * Keyed by an intContainer of each rule's index, and deleteRule builds its keys the same way.
	 */
	Hashtable _ruleTable = new Hashtable();
	
	/**
	 * When set, computeRateLimitedValue delegates to this controller.
	 */
	OpController _parentOpController;

	//------------------------------------------------------------------
	// Values used and calculated during execution (dynamic data)
	//------------------------------------------------------------------
	
	transient Storage storage;
	transient OpSet opSet;

	transient double[] capacityOutageFactors;
	
	//------------------------------------------------------------------
	// Heuristic rate-of-change controls and state flags
	//------------------------------------------------------------------
	
	transient boolean considerRoc;
	transient boolean applied;
	transient boolean changed;
	
	/**
	 * Read as a number of days by computeRateLimitedValue, like lastVolume.
	 */
	transient double lastFlow;
	transient double lastVolume;
	
	/**
	 * Upper bound on look-ahead passes.
	 */
	transient int lastStepIndex;
	/**
	 * Tolerance for the rate comparisons and for convergence of the look-ahead.
	 */
	transient double storedValue;
	/**
	 * Slack allowed when comparing look-ahead storage with the zone volume.
	 */
	transient double storageTolerance;

	transient ReservoirOp reservoirOp;
	
	public String[] getRuleNames()
	{
		// Order follows Hashtable enumeration and is not defined.
		String[] names = new String[_ruleTable.size()];
		int i = 0;

		Enumeration elements = _ruleTable.elements();
		while(elements.hasMoreElements())
		{
			OpRule opRule = (OpRule)elements.nextElement();
			names[i] = opRule.getName();
			++i;
		}
		
		return names;
	}

	public OpRule getRule(String name)
	{
		Enumeration elements = _ruleTable.elements();
		while(elements.hasMoreElements())
		{
			OpRule opRule = (OpRule)elements.nextElement();
			if (opRule.getName().equals(name))
			{
				// Returning a rule also binds it to this controller. If names repeat, the first
				// match in enumeration order wins, and null is returned if none match.
				opRule.setController(this);
				return opRule;
			}
		}

		return null;
	}

	public void deleteRule(String name)
	{
		// Null or empty names delete nothing.
		if (name == null || name.equals(""))
			return;
			
		Enumeration elements = _ruleTable.elements();
		while(elements.hasMoreElements())
		{
			OpRule opRule = (OpRule)elements.nextElement();
			if (opRule.getName().equals(name))
			{
				// Removal depends on the table key being an intContainer of getIndex() and on
				// intContainer equality. Only the first rule found with the name is removed.
				_ruleTable.remove(new intContainer(opRule.getIndex()));
				return;
			}
		}
	}

	public void deleteRule(int index)
	{
		_ruleTable.remove(new intContainer(index));
		return;
	}

	@Override
	public String toString()
	{
		String stringKeyString = reservoirOp.getReservoirElement().getSystem().getNameForKeyString(getName());
		return stringKeyString;
	}
	
	public void getChildControllers(Vector v)
	{
		getChildControllers(v, true);
	}
	
	public void getChildControllers(Vector v, boolean includeChildrensChildren)
	{
		// A null vector is ignored.
		if (v == null)
			return;
			
		int i;
		int size = _controllableVec.size();
		for (i=0; i<size; ++i)
		{
			Object controllable = _controllableVec.get(i);
			// Only controller children are collected, each before its descendants. The
			// one-argument overload always recurses fully.
			if (controllable instanceof OpController)
			{
				v.add(controllable);
				if (includeChildrensChildren)
					((OpController)controllable).getChildControllers(v);
			}
		}
	}
	
	double zoneStorageAtStep(RunTimeStep currentStep, RunTimeStep step, int maxStep,
			StorageZone storageZone, double paramValue, Hashtable modifiedArgs, int stepOffset)
{
	double storage, elevation;

	if (storageZone == null)
	{
		// Without a zone, NEGATIVE_INFINITY stands for the minimum storage, and any other value is
		// taken as a storage directly.
		if (paramValue == Double.NEGATIVE_INFINITY)
			storage = this.storage.getMinStorage();
		else
			storage = paramValue;
	}
	else
	{
		// This writes into the caller's step object, so callers that reuse it must reset it
		// afterwards. Example: current step 10, offset 5 and maxStep 12 give 12, and an offset of
		// -15 gives 0.
		step.step = currentStep.step + stepOffset;
		if (step.step < 0)
			step.step = 0;
		else if (step.step > maxStep)
			step.step = maxStep;

		elevation = storageZone.getElevation(step, modifiedArgs);
		storage = this.storage.elevationToStorage(elevation);
	}

	return storage;
}

	/**
	 * hasRateLimit.
	 * 
	 * @param adjParam AdjustableParameter
	 * @param opruleList List
	 * @param type_1 1 for the increasing rate, otherwise the decreasing rate
	 * @return true if this operation has a constant or function-based rate limit for the given direction
	 */
	boolean hasRateLimit(AdjustableParameter adjParam, List opruleList, int type_1)
	{
		double rate;

		// A valid constant rate on the parameter is enough. Otherwise only a RateChangeLimitOpRule
		// whose getType_2 equals type_1 counts.
		if (type_1 == 1)
		{
			rate = adjParam.getMaxRateOfIncrease();
			if (RMAConst.isValidValue(rate))
				return true;
		}
		else
		{
			rate = adjParam.getMaxRateOfDecrease();
			if (RMAConst.isValidValue(rate))
				return true;
		}

		if (rate == Double.NEGATIVE_INFINITY)
			rate = Double.MAX_VALUE;

		if (opruleList != null)
			for (int i=0, size=opruleList.size(); i<size; ++i)
			{
				OpRule oprule = (OpRule)opruleList.get(i);
				if (!(oprule instanceof RateChangeLimitOpRule))
					continue;
	
				if (((RateChangeLimitOpRule)oprule).getType_2() == type_1)
					return true;
			}

		return false;
	}

	/**
	 * hasActiveRateLimit.
	 * 
	 * @param adjParam AdjustableParameter
	 * @param opruleList List
	 * @param type_1 1 for the increasing rate, otherwise the decreasing rate
	 * @return true if this operation has an active rate limit of the given type
	 */
	boolean hasActiveRateLimit(AdjustableParameter adjParam, List opruleList, int type_1)
	{
		if (opruleList != null)
			for (int i=0, size=opruleList.size(); i<size; ++i)
			{
				OpRule oprule = (OpRule)opruleList.get(i);
				if (!(oprule instanceof RateChangeLimitOpRule))
					continue;
	
				// Only rules with a nonzero function type count as active, and constant limits on
				// the parameter are ignored.
				if (((RateChangeLimitOpRule)oprule).getType_2() == type_1 &&
					((RateChangeLimitOpRule)oprule).getFunctionType() != 0)
					return true;
			}

		return false;
	}

	/**
	 * getMaxRateOfChange.
	 * 
	 * @param adjParam AdjustableParameter
	 * @param opruleList List
	 * @param type_1 1 for the increasing rate, otherwise the decreasing rate
	 * @return the maximum allowable rate, including rate functions, in units per second
	 */
	double getMaxRateOfChange(AdjustableParameter adjParam, List opruleList, int type_1, double level_1, double flow_1, double elevation_1)
	{
		double rateOfChange;

		if (type_1 == 1)
			rateOfChange = adjParam.getMaxRateOfIncrease();
		else
			rateOfChange = adjParam.getMaxRateOfDecrease();

		// NEGATIVE_INFINITY means no constant limit, so only rate rules can lower it.
		if (rateOfChange == Double.NEGATIVE_INFINITY)
			rateOfChange = Double.MAX_VALUE;

		if (opruleList != null)
			for (int i=0, size=opruleList.size(); i<size; ++i)
			{
				OpRule oprule = (OpRule)opruleList.get(i);
				if (!(oprule instanceof RateChangeLimitOpRule))
					continue;
	
				if (((RateChangeLimitOpRule)oprule).getType_2() != type_1)
					continue;
					
				double tempRate = ((RateChangeLimitOpRule)oprule).getRateOfChangeLimit(level_1, flow_1, elevation_1);
				// A rule giving NEGATIVE_INFINITY imposes no limit at this level.
				if (tempRate == Double.NEGATIVE_INFINITY)
					continue;
					
				if (tempRate < rateOfChange)
					rateOfChange = tempRate;  // take the smaller of the constant or function-based rate limits
			}

		// Rates are per hour and are converted here to per second. Example: 360 per hour gives
		// 0.1. With no limit at all the result is Double.MAX_VALUE / 3600.
		return rateOfChange / 3600.0;
	}

	/**
	 * computeRateLimitedValue
	 * 
	 * @param adjParam AdjustableParameter
	 * @param step RunTimeStep
	 * @param opruleList List
	 * @return the parameter value limited by its rates of change and bounds, NEGATIVE_INFINITY if there is no storage
 	*/
	double computeRateLimitedValue(StorageZone storageZone, AdjustableParameter adjParam, RunTimeStep step, List opruleList, Hashtable modifiedArgs, double paramValue)
	{
		// The topmost controller in the chain always does the computation.
		if (_parentOpController != null)
			return _parentOpController.computeRateLimitedValue(storageZone, adjParam, step, opruleList, modifiedArgs, paramValue);

		// NEGATIVE_INFINITY signals that no storage is attached.
		if (storage == null)
			return Double.NEGATIVE_INFINITY;

		boolean optimizeToLinear = this.considerRoc;
		boolean isPerAvgStep = step.isPerAvgTimeStep();

		double dTargetValue = Double.NEGATIVE_INFINITY;

		double dTimeStepSeconds = step.getTimeStepSeconds();
		
		// number of calculation steps spanned by the given numbers of days
		int loopCount = (int)(lastFlow * 86400.0 / dTimeStepSeconds);
		
		int targetLoopCount = (int)(lastVolume * 86400.0 / dTimeStepSeconds);

		RunTimeStep runTimeStep = new RunTimeStep(step);

		int totalNumSteps = step.getTotalNumSteps();

		int daysBeforePathAdjustment = step.getPrevStep();
		runTimeStep.step = daysBeforePathAdjustment + 1;

		// number of decision steps in the first interval
		int numStepsFirst = opSet.getNumDecisionSteps(runTimeStep);
		int numStepsForPeriodLeft = numStepsFirst;	
		
		double minelev = adjParam.getMinValue();
		double maxelev = adjParam.getMaxValue();
		
		boolean hasIncreaseRateLimit = hasRateLimit(adjParam, opruleList, 1);
		boolean hasDecreaseRateLimit = hasRateLimit(adjParam, opruleList, 0);
		boolean hasActiveDecreaseRateLimit = false;
		if (hasDecreaseRateLimit)
			hasActiveDecreaseRateLimit = hasActiveRateLimit(adjParam, opruleList, 0);
		
		// Get previous values from result set
 		double prevStorage = storage.getPreviousStorage(step);
 		double prevElevation = storage.getPreviousElevation(step);		
 		double previousPoolControlledValue = getPreviousParameterValue(step);
		double prevFlow = storage.getPreviousNetInflow(step);
		
		// Maximum rates of change, accounting for the reservoir level (for rate of change equations)
		double maxIncreaseRate = getMaxRateOfChange(adjParam, opruleList, 1, previousPoolControlledValue, prevFlow, prevElevation);
		double maxDecreaseRate = getMaxRateOfChange(adjParam, opruleList, 0, previousPoolControlledValue, prevFlow, prevElevation);
		
		// Rate limiting is skipped when both rates are below storedValue or no limit exists in
		// either direction.
		if ((Math.abs(maxIncreaseRate) < storedValue && Math.abs(maxDecreaseRate) < storedValue) ||
			(!hasDecreaseRateLimit && !hasIncreaseRateLimit))
			optimizeToLinear = false;

		double maxIncreaseRateStep = maxIncreaseRate * dTimeStepSeconds;
		double maxDecreaseRateStep = maxDecreaseRate * dTimeStepSeconds;

		// Net inflow volume over the first decision interval
		double flow = prevFlow;
		double flowSecond = prevFlow;
		double storageNextCalcStep = 0.0;
		double prevFlowCalcStep = prevFlow;
		double flowCalcStepSum = 0.0;

		for (int periodIndex=1; periodIndex<=numStepsFirst; ++periodIndex)
		{
			runTimeStep.step = daysBeforePathAdjustment + periodIndex;
			// Steps past the end of the run are clamped, so the last step's inflow is reused.
			if (runTimeStep.step > totalNumSteps)
				runTimeStep.step = totalNumSteps;
				
			// get next flow value from result set
			flow = storage.getNetInflow(runTimeStep);
			flowCalcStepSum += flow;

			if (isPerAvgStep)
			{
				// Period-average flows hold for the whole step. Otherwise the trapezoid of
				// previous and current flow is used. Dividing by DSDT_TO_Q turns flow times
				// seconds into storage.
				storageNextCalcStep += (flow * dTimeStepSeconds / Storage.DSDT_TO_Q);
			}
			else
			{
				storageNextCalcStep += 0.5 * (flow + prevFlowCalcStep) * dTimeStepSeconds / Storage.DSDT_TO_Q;
			}
			prevFlowCalcStep = flow;
		}

		double startVolume = zoneStorageAtStep(step, runTimeStep, totalNumSteps, storageZone, paramValue, modifiedArgs, numStepsForPeriodLeft-1);

		int daysBeforePathAdjustmentSecond = daysBeforePathAdjustment + numStepsFirst;
		// zoneStorageAtStep overwrites runTimeStep.step when a zone is given, so the step must be
		// reset here, after the start volume is read.
		runTimeStep.step = daysBeforePathAdjustmentSecond + 1;

		int numStepsForPeriod = opSet.getNumDecisionSteps(runTimeStep);

		// For the second decision interval, do the same thing, and also keep the
		// transfer volume after its first step
		double EstTransferCalcStep = 0.0;
		double flowSecondCalcStep = 0.0;
		double EstTransferCalcStepAtEndOfTF = 0.0;
		double prevFlowSecondCalcStep = flow;

		for (int periodIndex=1; periodIndex<=numStepsForPeriod; ++periodIndex)
		{
			runTimeStep.step = daysBeforePathAdjustmentSecond + periodIndex;
			if (runTimeStep.step > totalNumSteps)
				runTimeStep.step = totalNumSteps;
			
			// get next flow value from result set
			flowSecond = storage.getNetInflow(runTimeStep);
			flowSecondCalcStep += flowSecond;

			if (isPerAvgStep)
			{
				EstTransferCalcStep += (flowSecond * dTimeStepSeconds / Storage.DSDT_TO_Q);
			}
			else
			{
				EstTransferCalcStep += 0.5 * (flowSecond + prevFlowSecondCalcStep) * dTimeStepSeconds / Storage.DSDT_TO_Q;
			}
			prevFlowSecondCalcStep = flowSecond;
			
			if (periodIndex == 1)
				EstTransferCalcStepAtEndOfTF = EstTransferCalcStep;
		}

		// Calculate average flow for this period
		flowSecondCalcStep /= numStepsForPeriod;

		// get volume for end of 2nd decision interval and for start of its first step
		double midVolume = zoneStorageAtStep(step, runTimeStep, totalNumSteps, storageZone, paramValue, modifiedArgs, numStepsForPeriodLeft-1+numStepsForPeriod);
		double baseVolume = zoneStorageAtStep(step, runTimeStep, totalNumSteps, storageZone, paramValue, modifiedArgs, numStepsForPeriodLeft);

		if (isPerAvgStep)
		{
			double volumeDiffCalcStep = (prevStorage + storageNextCalcStep - startVolume);
			// Release that brings storage to the zone volume by the end of the first interval,
			// spread evenly over its steps.
			dTargetValue =  volumeDiffCalcStep * Storage.DSDT_TO_Q / (dTimeStepSeconds * numStepsFirst);
		}
		else
		{
			double correctedVolumeCalcStep = (prevStorage + storageNextCalcStep + EstTransferCalcStepAtEndOfTF - baseVolume);
			correctedVolumeCalcStep *= Storage.DSDT_TO_Q;
			correctedVolumeCalcStep /= dTimeStepSeconds;

			// For instantaneous values, half of the previous release and half of the second
			// interval's mean inflow come off before dividing by the first interval's step count.
			dTargetValue = (correctedVolumeCalcStep - .5*(previousPoolControlledValue + flowSecondCalcStep));
			dTargetValue /= numStepsFirst;
		}

		boolean decreaseLimited = false;
		boolean minLimited = false;
	
		if (optimizeToLinear)
		{
			if (dTargetValue > previousPoolControlledValue + maxIncreaseRateStep)
				dTargetValue = previousPoolControlledValue + maxIncreaseRateStep;
			
			else if (dTargetValue < previousPoolControlledValue - maxDecreaseRateStep)
			{
				dTargetValue = previousPoolControlledValue - maxDecreaseRateStep;
				decreaseLimited = true;
			}
		}
		
		// Bounds are applied after the rate limits, so they take precedence.
		if (dTargetValue > maxelev)
			dTargetValue = maxelev;
		else if (dTargetValue < minelev)
		{
			dTargetValue = minelev;
			minLimited = true;
		}

		// First estimate of the value, limited by the rates and bounds
		double VOH = dTargetValue;

		if (!optimizeToLinear)
			return VOH;

		// A value already held at the decrease limit or the minimum cannot go lower, so no
		// look-ahead is done.
		if (!hasDecreaseRateLimit || decreaseLimited || minLimited)
			return VOH;

		// Look ahead over the following decision intervals to see whether the decrease
		// rate limit requires a lower value now
		boolean checkBound = true;
				
		// Runs once unless an active decrease-rate function is present and changed is set. Then it
		// repeats, at most lastStepIndex times, until VOH moves by less than storedValue.
		for (int loopCt=0; checkBound && loopCt<lastStepIndex; ++loopCt)
		{
			double dRateAdjparam = VOH;
			double lastFlowInPeriod = flow;
			double prevVolume = startVolume;

			int numStepsToEnd = numStepsFirst;

			// storage at the end of the first decision interval with the current value
			double curStorage;
			if (isPerAvgStep)
			{
				curStorage = prevStorage + storageNextCalcStep - dRateAdjparam * (dTimeStepSeconds * numStepsFirst) / Storage.DSDT_TO_Q;					
			}
			else
			{
				curStorage = prevStorage + storageNextCalcStep - (dRateAdjparam*(numStepsFirst-.5) + previousPoolControlledValue*.5) * dTimeStepSeconds / Storage.DSDT_TO_Q;
			}

			int daysBeforePathAdjustmentNext = step.getPrevStep() + numStepsFirst;
			runTimeStep.step = daysBeforePathAdjustmentNext + 1;

			int nextPeriodNumSteps = opSet.getNumDecisionSteps(runTimeStep);

			double nextTransfer = EstTransferCalcStep;
			double nextFlow = flowSecond;
			double curVolume = midVolume;

			// rate implied by the zone storage change over the next interval
			double dTempRate = (curVolume - prevVolume) / (dTimeStepSeconds * nextPeriodNumSteps) * Storage.DSDT_TO_Q;

			double dTargetDecision = VOH;
			boolean found = false;

			for (int loop=0; loop<targetLoopCount; ++loop)
			{
				int periodSteps = nextPeriodNumSteps;
				numStepsToEnd += periodSteps;
				daysBeforePathAdjustmentNext += periodSteps;
				runTimeStep.step = daysBeforePathAdjustmentNext + 1;
				nextPeriodNumSteps = opSet.getNumDecisionSteps(runTimeStep);

				double lastPeriodFlow = lastFlowInPeriod;
				lastFlowInPeriod = nextFlow;
				double periodStartStorage = curStorage;
				double periodStartElevation = storage.storageToElevation(periodStartStorage);
				double lastRate = dRateAdjparam;
				prevVolume = curVolume;
				double prevTempRate = dTempRate;
				double periodTransfer = nextTransfer;

				// Re-evaluated at each interval's starting release, flow and elevation, since rate
				// functions depend on them.
				double decreaseRate = getMaxRateOfChange(adjParam, opruleList, 0, lastRate, lastPeriodFlow, periodStartElevation);
				double decreaseRateStep = decreaseRate * dTimeStepSeconds;

				// net inflow volume over the next interval
				nextTransfer = 0.0;
				double prevNextFlow = lastFlowInPeriod;
				for (int index=1; index<=nextPeriodNumSteps; ++index)
				{
					runTimeStep.step = daysBeforePathAdjustmentNext + index;
					if (runTimeStep.step > totalNumSteps)
						runTimeStep.step = totalNumSteps;
						
					// get next flow value from result set
					nextFlow = storage.getNetInflow(runTimeStep);

					if (isPerAvgStep)
						nextTransfer += nextFlow * dTimeStepSeconds / Storage.DSDT_TO_Q;
					else
						nextTransfer += 0.5 * (nextFlow + prevNextFlow) * dTimeStepSeconds / Storage.DSDT_TO_Q;
					prevNextFlow = nextFlow;
				}

				curVolume = zoneStorageAtStep(step, runTimeStep, totalNumSteps, storageZone, paramValue, modifiedArgs, numStepsToEnd-1+nextPeriodNumSteps);

				// decrease as fast as allowed
				dRateAdjparam = lastRate - decreaseRateStep;
				if (dRateAdjparam < minelev)
					dRateAdjparam = minelev;

				// The look-ahead stops once the release falls below inflow minus the zone's own
				// rate, but only after at least loopCount intervals.
				if (dRateAdjparam < lastFlowInPeriod - prevTempRate && loop >= loopCount)
					break;

				if (isPerAvgStep)
					curStorage = periodStartStorage + periodTransfer - dRateAdjparam * (dTimeStepSeconds * periodSteps) / Storage.DSDT_TO_Q;
				else
					curStorage = periodStartStorage + periodTransfer - (dRateAdjparam*(periodSteps-0.5) + lastRate*0.5) * dTimeStepSeconds / Storage.DSDT_TO_Q;

				dTempRate = (curVolume - prevVolume) / (dTimeStepSeconds * nextPeriodNumSteps) * Storage.DSDT_TO_Q;

				if (curStorage <= prevVolume + storageTolerance)
				{
					// correction that spreads the storage shortfall over all steps so far
					double rateCorrection = (curStorage - prevVolume) / (dTimeStepSeconds * numStepsToEnd) * Storage.DSDT_TO_Q;
					if (dRateAdjparam + rateCorrection - decreaseRateStep <= nextFlow - dTempRate)
					{
						// dTargetDecision only ever moves below VOH. found keeps the first
						// correction of a run of short intervals, and an interval that is not
						// short clears it so a later run can lower the value further.
						if (dTargetDecision > VOH + rateCorrection && !found)
						{
							dTargetDecision = VOH + rateCorrection;
							found = true;
						}

						if (found && loop >= loopCount)
							break;
					}
					else
						found = false;
				}
				else
					found = false;
			}

			if (hasActiveDecreaseRateLimit && changed)
			{
				if (Math.abs(VOH - dTargetDecision) < storedValue)
					checkBound = false;
			}
			else
				checkBound = false;

			VOH = dTargetDecision;
		
			if (VOH > maxelev)
				VOH = maxelev;
			else if (VOH < minelev)
				VOH = minelev;
		}
				
		return VOH;
	}		
}
