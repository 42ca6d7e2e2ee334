package hec.rss.model;
import hec.heclib.util.doubleArrayContainer;
import hec.model.RunTimeStep;
import java.util.Hashtable;
import java.util.Vector;

public class OpController extends RssTSLocationObject implements OpControllable
{

	transient boolean considerRoc=false;
	transient boolean applied=false;
	transient boolean changed=false;
	transient double storedValue;
	transient Element releaseElement=null;
	Vector _controllableVec = new Vector();
	OpController _parentOpController;
	transient OpSet opSet;
	transient AdjustableParameter parameter;
	transient Hashtable cacheTable = null;
	transient double[]capacityOutageFactors;
	transient doubleArrayContainer flowHistory;
	transient doubleArrayContainer lookAheadContainer;
	transient int cachedIndex = -1;

	transient double highestMinLimit;
	transient double highestMaxLimit;
	transient double targetFlow;
	transient int minIndex;
	transient int maxIndex;
	transient OpValue currentOpValue;
	transient OpValue flowResult;
	transient OpValue lowerLimitValue;



	/**
	 * Estimated current limit. For limit type 0 the lower limit is returned, raised to the parent's estimate;
	 * otherwise the upper limit is returned, lowered to the parent's estimate.
	 */
	public double getEstimatedCurLimit(int limitType,RunTimeStep step)
	{
		double result = 0;
		if(limitType==0)
			result = flowResult.value;
		else
			result = lowerLimitValue.value;
		if(_parentOpController!=null)
		{
			// The parent's estimate walks up to the root. For a lower limit the larger value wins,
			// otherwise the smaller one, so the tightest bound along the chain is kept.
			double temp = _parentOpController.getEstimatedCurLimitForChild(this,limitType,step);
			if(limitType==0)
			{
				if(temp>result)
					result = temp;
			}
			else if (temp < result)
				result = temp;
		}
		return result;
	}

	/**
	 * Determine the estimated current limit for the given child, using the active release allocation
	 * when the op set has a user defined one.
	 * @param child OpController The child from which the method has been called.
	 * @param limitType int  The type of limit, 0 for the lower limit, otherwise the upper limit.
	 * @param step RunTimeStep The current step.
	 * @return double
	 */
	public double getEstimatedCurLimitForChild(OpController child, int limitType,RunTimeStep step)
	{
		double result = getEstimatedCurLimit(limitType,step);
		// Allocation type 0 is handled as a fixed release and type 2 as a percent. Any other type,
		// or no user defined allocation, falls to the default.
		if(opSet.hasUserDefinedReleaseAllocation()&& opSet.getReleaseAllocationObject()!=null)
		{
			ReleaseAllocationSet s = opSet.getReleaseAllocationObject().getActiveReleaseAllocationSet(step);
			ReleaseAllocation allocation = s.getReleaseAllocation(getIndex());
			if (allocation.getAllocationType()==0)
				return applyFixedRelease(child, limitType,allocation,result);
			if(allocation.getAllocationType()==2)
				return applyPercentRelease(child, limitType,allocation, result);
			return defaultAllocationLimit(child, limitType,allocation, result);
		}
		return defaultAllocationLimit(child, limitType,null, result);}

	/**
	 * Provides public access to the limits set by the controllables.  The limit value is not adjusted for the limitType
	 * @param limitType int 0 for the lower limit, otherwise the upper limit.
	 * @return double
	 */
	public double getCurLimitOpValue(int limitType) {
		if(limitType==0)
			return flowResult.value;
		return lowerLimitValue.value;
	}

	private double applyFixedRelease(OpController child, int limitType,ReleaseAllocation allocation,	double result) {
		return 0;
	}

	private double applyPercentRelease(OpController child, int limitType, ReleaseAllocation allocation,double result) {
		return 0;
	}

	private double defaultAllocationLimit(OpController child, int limitType,ReleaseAllocation allocation,double result) {
		int total = 0;
		double totalMax=0.0d;
		double totalMin=0.0d;

		int numChildren=_controllableVec.size();
		int controllableNum=0;
		// With fewer than two children there is nothing to share, so the parent's estimate passes
		// through unchanged.
		if(numChildren<2)
			return result;
		return 0.0d;
	}

	@Override
	public void recalcPhysicalLimitsInst(RunTimeStep step, double dateOffset)
	{
		flowResult.init(0, 0, Float.MIN_VALUE, -12, Integer.MIN_VALUE);
		lowerLimitValue.init(2, 0, Float.MIN_VALUE, -11, Integer.MIN_VALUE);
		highestMinLimit=Double.NEGATIVE_INFINITY;
		highestMaxLimit=Double.NEGATIVE_INFINITY;
		targetFlow=Double.NEGATIVE_INFINITY;
		minIndex=-1;
		maxIndex=-1;

		currentOpValue.init();
		parameter.setDefaultParameters();
		// Sum the children's constraints and their min and max values.
		int numChildren = _controllableVec.size();
		for(int j = 0; j < numChildren; ++j)
		{
			OpControllable controllable = (OpControllable)(_controllableVec.elementAt(j));
			// Each child is recalculated before its parameter is read, so the sums use this step's
			// values.
			controllable.recalcPhysicalLimitsInst( step,dateOffset);
			AdjustableParameter childParameter = controllable.getAdjustableParameter();
			// The first child sets the constraints and later children add to them. This is why the
			// order of calls matters here.
			if(j==0)
				parameter.setConstraints(childParameter);
			else
				parameter.sumConstraints(childParameter);
			// Negative infinity marks that no child has been summed yet, so the first child's min
			// replaces it rather than being added. For example, child mins 10 and 25 give 35.
			if(flowResult.value==Double.NEGATIVE_INFINITY)
				flowResult.value = childParameter.getMinValue();
			else
				flowResult.value += childParameter.getMinValue();

			if(lowerLimitValue.value==Double.NEGATIVE_INFINITY)
				lowerLimitValue.value = childParameter.getMaxValue();
			else
				lowerLimitValue.value += childParameter.getMaxValue();
		}

		// The summed max and min are stored per step and indexed by step.step. Both arrays must be
		// long enough for that index.
		lookAheadContainer.array[step.step]=lowerLimitValue.value;
		flowHistory.array[step.step]=flowResult.value;

	}

	@Override
	public void recalcPhysicalLimits(RunTimeStep step, double[] dateOffsets, double[] remainingSteps, int currentStep)
	{
		// Null out op values
		flowResult.init(0, 0, Float.MIN_VALUE, -12, Integer.MIN_VALUE);
		lowerLimitValue.init(2, 0, Float.MIN_VALUE, -11, Integer.MIN_VALUE);

		highestMinLimit=Double.NEGATIVE_INFINITY;
		highestMaxLimit=Double.NEGATIVE_INFINITY;
		targetFlow=Double.NEGATIVE_INFINITY;
		minIndex=-1;
		maxIndex=-1;

		currentOpValue.init();
		parameter.setDefaultParameters();
		// Sum the children's constraints and their min and max values.
		int numChildren = _controllableVec.size();
		for(int j = 0; j < numChildren; ++j)
		{
			OpControllable controllable = (OpControllable)(_controllableVec.elementAt(j));
			controllable.recalcPhysicalLimits( step, dateOffsets, remainingSteps, currentStep);
			AdjustableParameter childParameter = controllable.getAdjustableParameter();
			if(j==0)
				parameter.setConstraints(childParameter);
			else
				parameter.sumConstraints(childParameter);
			if(flowResult.value==Double.NEGATIVE_INFINITY)
			{
				flowResult.value = childParameter.getMinValue();
			}
			else
			{
				flowResult.value += childParameter.getMinValue();

			}

			if(lowerLimitValue.value==Double.NEGATIVE_INFINITY)
				lowerLimitValue.value = childParameter.getMaxValue();
			else
			{
				lowerLimitValue.value += childParameter.getMaxValue();				
			}
		}
		lookAheadContainer.array[step.step]=lowerLimitValue.value;
		flowHistory.array[step.step]=flowResult.value;

	}


	/**
	 * Determine how much flow can pass through each element. 
	 * 
	 */
	public void distributePhysicalLimits(RunTimeStep step)
	{
		flowResult.init(0, 0, Float.MIN_VALUE, -12, Integer.MIN_VALUE);
		lowerLimitValue.init(2, 0, Float.MIN_VALUE, -11, Integer.MIN_VALUE);
		// Uncontrolled controllers tag both limits with rule id -10 before any child values are
		// applied.
		if(isUncontrolled())
		{
			lowerLimitValue.ruleid=-10;
			flowResult.ruleid=-10;
		}
		int numChildren = _controllableVec.size();
		/*
		 * If the only child is a controllable element nothing can be delegated to children,
		 * this controller stands for a physical element (an outlet).
		 */

		if(numChildren==1&&_controllableVec.elementAt(0) instanceof OpControllableElement)
		{
			AdjustableParameter childParameter = ((OpControllable)(_controllableVec.elementAt(0))).getAdjustableParameter();


			flowResult.value = childParameter.getMinValue();

			lowerLimitValue.value = childParameter.getMaxValue();			
			// The capacity outage or override call may return a different OpValue, so the min is
			// clamped only after it.
			lowerLimitValue = 	opSet.getCapacityOutageOrOverride(releaseElement, step.step, lowerLimitValue);
			// The min is never allowed above the max.
			if (flowResult.value>lowerLimitValue.value)
				flowResult.value=lowerLimitValue.value;
			// Now check the droc since this min will be applied to this element.
			double minDroc=childParameter.getMinByDROC(step);

			// Negative infinity from getMinByDROC means no rate limit applies, so the min is left
			// as it is.
			if(minDroc!=Double.NEGATIVE_INFINITY&&flowResult.value<minDroc)
			{
				flowResult.value=minDroc;
				flowResult.ruleid=-16;
			}

			// Now check the iroc since this max will be applied to this element.
			double maxIroc=childParameter.getMaxByIROC(step);


			if(maxIroc!=Double.NEGATIVE_INFINITY&&lowerLimitValue.value>maxIroc)
			{
				lowerLimitValue.value=maxIroc;
				lowerLimitValue.ruleid=-15;
			}
		}
		else
		{
			OpController object;
			for(int j = 0; j < numChildren; ++j)
			{
				OpControllable controllable = (OpControllable)(_controllableVec.elementAt(j));
				if(controllable instanceof OpController)
				{
					object=(OpController)controllable;					
					((OpController)controllable).distributePhysicalLimits(step);
					// Only child controllers are summed in this branch; element children add
					// nothing. For example, sub-controllers with limits 10..40 and 5..20 give
					// 15..60.
					flowResult.value += object.flowResult.value;
					flowResult.ruleid=-14;
					lowerLimitValue.value += object.lowerLimitValue.value;
					lowerLimitValue.ruleid=-13;
				}
			}
		}		
		lookAheadContainer.array[step.step]=lowerLimitValue.value;
		flowHistory.array[step.step]=flowResult.value;
	}

	public void applyPhysicalLimits(RunTimeStep step,boolean integerValues)
	{
		// integerValues is true only when the parent has more controlled outlets than this branch.
		if(integerValues)
			getReservoirOp().determinePhysicalLimits(this,step);

		int childrenAtCurrentLevel=_controllableVec.size();
		int controlledOutlets=getNumControlledOutlets();

		// if there is one or less controlled	leaf element under me I am done.
		if(controlledOutlets<=1)
			return;
		for(int j = 0; j < childrenAtCurrentLevel; ++j)
		{
			OpControllable controllable = (OpControllable)(_controllableVec.elementAt(j));
			if(controllable instanceof OpController)
			{
				OpController opc= (OpController)controllable;
				// dont bother if this branch has no controlled outlet
				int physicalElements=opc.getNumControlledOutlets();
				if(physicalElements<1)
					continue;
				/*
				 * Only aggregate and or round if the current node
				 * has more physical leaf nodes than we are looking at.
				*/
				opc.applyPhysicalLimits(step,physicalElements<controlledOutlets);
			}
		}

	}
	
	public int getNumControlledOutlets()
	{
		// Once set, the count is reused on every later call, and nothing in this class resets
		// cachedIndex. A value of -1 means not yet counted.
		if(cachedIndex>=0)
			return cachedIndex;
		int total=0;
		int numChildren = _controllableVec.size();
		for(int j = 0; j < numChildren; ++j)
		{
			OpControllable controllable = (OpControllable)(_controllableVec.elementAt(j));
			// Controllers add their own outlet count, and uncontrolled elements are skipped.
			// Children that are neither controllers nor elements add nothing. For example, two
			// controlled elements plus a sub-controller with 3 outlets give 5.
			if(controllable instanceof OpController)
				total+=((OpController)controllable).getNumControlledOutlets();
			else
				if(controllable instanceof OpControllableElement)
				{
					if(((OpControllableElement)controllable).isUncontrolled())
						continue;
				total++;

			}
		}
		cachedIndex=total;
		return total;

	}




	/**
	 * Applies the children's release overrides, then the override value for this step.
	 *
	 * @param step RunTimeStep
	 * @return true if the limits were changed
	 */
	public boolean applyReleaseOverrides(RunTimeStep step)
	{
		int numChildren = _controllableVec.size();
		boolean overridden=false;
		boolean adjusted=false;
		for(int j = 0; j < numChildren; ++j)
		{
			OpControllable controllable=(OpControllable)(_controllableVec.elementAt(j));
			if(controllable instanceof OpController)
			{

				if(((OpController)controllable).applyReleaseOverrides(step))
					adjusted=true;
			}
		}

		// Limits are rebuilt from the children only when at least one child changed its own
		// limits.
		if (adjusted)
			overridden=constrainFromChildren();

		double tempValue=getValueForStep(step);
		if(tempValue!=Double.NEGATIVE_INFINITY)
		{
			// An override inside the current range pins both limits to it. An override above the
			// max lifts the min to the max. One below the min lifts the max to the min. For
			// example, with min 100 and max 500, an override of 300 gives 300..300, 600 gives
			// 500..500, and 50 gives 100..100.
			if(tempValue<=lowerLimitValue.value&&tempValue>=flowResult.value)
			{
				lowerLimitValue.value=tempValue;
				lowerLimitValue.ruleid=-2;
				lowerLimitValue.constraintid=Integer.MIN_VALUE;
				lowerLimitValue.type=1;
				flowResult.init(lowerLimitValue);
				overridden=true;
			}
			else
				if (lowerLimitValue.value<tempValue)
				{
					// The first override keeps the earlier rule id in constraintid, so the limit
					// that actually binds stays traceable after ruleid becomes -2.
					if (lowerLimitValue.constraintid==Integer.MIN_VALUE)
					{
						lowerLimitValue.constraintid=lowerLimitValue.ruleid;
						lowerLimitValue.ruleid=-2;
					}
					lowerLimitValue.type=1;
					if (flowResult.value<lowerLimitValue.value)
					{
						flowResult.value=lowerLimitValue.value;
						flowResult.constraintid=lowerLimitValue.constraintid;
						flowResult.ruleid=-2;
						flowResult.type=1;
						overridden=true;
					}
				}
				else
				{
					if (flowResult.constraintid==Integer.MIN_VALUE)
					{
						flowResult.constraintid=flowResult.ruleid;
						flowResult.ruleid=-2;
					}
					flowResult.type=1;
					if (lowerLimitValue.value<flowResult.value)
					{
						lowerLimitValue.value=flowResult.value;
						lowerLimitValue.constraintid=flowResult.constraintid;
						lowerLimitValue.ruleid=-2;
						lowerLimitValue.type=1;
						overridden=true;
					}
				}
		}

		// The history is written even when no override applied, so each step records its final
		// limits.
		lookAheadContainer.array[step.step]=lowerLimitValue.value;
		flowHistory.array[step.step]=flowResult.value;
		return overridden;
	}


	public int applyElevationOverrides(RunTimeStep step,  Hashtable cacheTable_)
	{
		if (cacheTable_==null)
			return 0;
		// A missing entry or negative infinity for this step's minutes means there is no elevation
		// target, and nothing changes.
		Double targetWSE=(Double)cacheTable.get(new Integer(step.valueMinutes()));
		if (targetWSE==null||targetWSE.doubleValue()==Double.NEGATIVE_INFINITY)
			return 0;
		double reqReleaseToTarget;
			
			StorageZone zone;
			// Use the guide curve zone, or the inactive zone when there is none.
			zone = opSet.getGuideCurveZone() ;
			if (zone==null)
				zone=opSet.getInactiveZone();

			reqReleaseToTarget = computeRateLimitedValue(zone, parameter, step, null, cacheTable_, Double.NEGATIVE_INFINITY);
			if (reqReleaseToTarget!=Double.NEGATIVE_INFINITY)
			{

				// This uses the same three-way scheme as release overrides, tagged with rule id
				// -3. The method returns 0 on every path.
				if (reqReleaseToTarget<=lowerLimitValue.value&&reqReleaseToTarget>=flowResult.value)
				{
					lowerLimitValue.value=reqReleaseToTarget;
					lowerLimitValue.ruleid=-3;
					lowerLimitValue.constraintid=Integer.MIN_VALUE;
					lowerLimitValue.type=1;
					flowResult.init(lowerLimitValue);
				}
				else
					if (lowerLimitValue.value<reqReleaseToTarget)
					{
						if (lowerLimitValue.constraintid==Integer.MIN_VALUE)
						{
							lowerLimitValue.constraintid=lowerLimitValue.ruleid;
							lowerLimitValue.ruleid=-3;
						}
						lowerLimitValue.type=1;
						if (flowResult.value<lowerLimitValue.value)
						{
							flowResult.value=lowerLimitValue.value;
							flowResult.constraintid=lowerLimitValue.constraintid;
							flowResult.ruleid=-3;
							flowResult.type=1;
						}
					}
					else
					{
						if (flowResult.constraintid==Integer.MIN_VALUE)
						{
							flowResult.constraintid=flowResult.ruleid;
							flowResult.ruleid=-3;
						}
						flowResult.type=1;
						if (lowerLimitValue.value<flowResult.value)
						{
							lowerLimitValue.value=flowResult.value;
							lowerLimitValue.constraintid=flowResult.constraintid;
							lowerLimitValue.ruleid=-3;
							lowerLimitValue.type=1;
						}
					}

			}
			

		lookAheadContainer.array[step.step]=lowerLimitValue.value;
		flowHistory.array[step.step]=flowResult.value;
		return 0;
	}


}
