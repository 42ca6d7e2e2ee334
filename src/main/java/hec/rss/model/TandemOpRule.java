/*
 * Supplies a downstream-driven release rule that ties an upstream reservoir's outflow to a second
 * reservoir chosen by element index. initializeCompute must succeed first: it resolves both
 * reservoirs' storage functions, builds the per-outlet fraction table and fetches the time-series
 * container. During a compute, evaluateRule is called without saving to register with the system's
 * TandemOp, and with saving to turn the balance release volume TandemOp returns into a flow.
 * setBalanceStor records a balance storage and a flow that getOpValue later returns for the same
 * step.
 */
package hec.rss.model;

import hec.heclib.util.doubleArrayContainer;
import hec.model.RunTimeStep;
import hec.model.TSRecordProxy;
import hec.rss.model.reports.ReportWriter;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import rma.util.RMAConst;

public class TandemOpRule extends OpRule implements DemandRuleInf
{
	static final long serialVersionUID = -887897258871317634L;
	
	/**
	 * Element index of the downstream reservoir; initializeCompute resolves it through
	 * findReservoir, while getTandemReservoir uses getElement.
	 */
	int _reservoirIndex;
	
	/**
	 * Per-step series that setBalanceStor fills with the balance storage; null until
	 * initializeCompute fetches it, and while null nothing is recorded.
	 */
	private transient doubleArrayContainer tsContainer;
		
	// Local working values related to compute
	transient RunTimeStep tandemStep;
	transient Storage reservoirStorage;
	transient Storage downstreamStorage;
	transient Vector operatingElements;
	transient boolean[] enabledFlags;
	transient double[] pendingValues;
	transient Vector pendingRules;

	transient WaterAccount waterAccount;
	
	/**
	 * If the topological upstream reservoir has 1 or 2 outlets, then no _childFractionTable is needed
	 * because the descendant fraction accounting is simple.
	 */
	private Hashtable _childFractionTable;
	
	public TandemOpRule() { 
	}
	
	public TandemOpRule(String aName) {
		super(aName);
	}

	/**
	 * Adds the downstream reservoir at most once, so repeated calls never duplicate it; a missing
	 * reservoir adds nothing.
	 */
	public void getElementDependencies(List elements) {
		ReservoirElement tandemReservoir = getTandemReservoir();
		if ((tandemReservoir != null) && (!elements.contains(tandemReservoir))) {
			elements.add(tandemReservoir);
		}
	}

	public Vector getActiveTSRecordProxies(Vector proxyVector, int ruleActivity) {
		proxyVector = super.getActiveTSRecordProxies(proxyVector, ruleActivity);
		// Only activity 0 adds this rule's own proxy, the same name and code that
		// updateTSProxyList makes sure exists.
		if (ruleActivity == 0) {
			TSRecordProxy proxy = getTSRecordProxy(getTSProxyName(), 89);
			if (proxy != null) {
				proxyVector.addElement(proxy);
			}
		}
		return proxyVector;
	}

	@Override
	public void updateTSProxyList() {	
		super.updateTSProxyList();
		if (getTSRecordProxy(getTSProxyName(), 89) == null) {
			addTSRecordProxy(getTSProxyName(), 89);
		}
	}

	public void evaluateLimits(RunTimeStep step, int deviceRank) {
		return;  // do nothing
	}
	
	/**
	 * Writes balanceStor into tsContainer at this step, converts destStor to a flow the same way
	 * evaluateRule converts its volume, and stores it in c_2 at this step, where getOpValue reads
	 * it back; if c_2 is null the flow is dropped.
	 */
	public void setBalanceStor(RunTimeStep step, double balanceStor, double destStor) {
		if ((tsContainer != null) && (tsContainer.array != null)) {
			tsContainer.array[step.step] = balanceStor;
		}
				
		double q = Double.NEGATIVE_INFINITY;

		if (step.isPerAvgTimeStep()) {
			// For per-average computations, convert the volume directly to a flow...
			q = destStor / step.getTimeStepSeconds() * Storage.DSDT_TO_Q;
		}
		else {
			// Get the previous timestep release...
			int nowStep = step.step - 1;
			// At the first step there is no previous release, so the outflow at step 0 is used
			// instead of indexing -1.
			if (nowStep < 0) {
				nowStep = 0;
			}
			double[] qArray = reservoirStorage.getOutflowArray();
			
			// Compute improved prediction the current reservoir outflow...
			double qReservoirNow = ((destStor / step.getTimeStepSeconds() * Storage.DSDT_TO_Q) * 2.0 - 0.8 * qArray[nowStep]) / 1.2;

			q = qReservoirNow;

		}
		
		if (c_2 != null)
			c_2.array[step.step] = q;
	}
	
	public OpValue getOpValue(RunTimeStep step) {
		OpValue opVal = null;
		// Returns null unless c_2 holds a valid value for this step, so a step with nothing
		// recorded yields no operation value; the fraction table is null unless the upstream
		// reservoir has more than two children.
		if (c_2 != null && c_2.array != null && RMAConst.isValidValue(c_2.array[step.step]))  {
			opVal = new OpValue();
			opVal.type = 1;
			opVal.value = c_2.array[step.step];
			opVal.childFractionTable = _childFractionTable;
		}
		return opVal;
	}
	
	public boolean isLocalRule()
	{
		return false;
	}
	
	public boolean isDnstrmRule()
	{
		return true;
	}

	public boolean isPerAvgRule()
	{
		return false;
	}

	public void setReservoirIndex(int anIndex)
	{
		_reservoirIndex = anIndex;
	}

	public int getReservoirIndex()
	{
		return _reservoirIndex;
	}

	public ReservoirElement getTandemReservoir() {
		ReservoirElement reservoir = (ReservoirElement)getSystem().getElement(_reservoirIndex);
		return reservoir;
	}

	public int getRuleLimitType() {
		return 1;
	}

	/**
	 * tsContainer is cleared first so a failed initialization never leaves a container from an
	 * earlier compute in place.
	 */
	public boolean initializeCompute() {
		tsContainer = null;
		boolean aSuccess = super.initializeCompute();
		if (!aSuccess) {
			return false;
		}
		ReservoirElement upstreamReservoir = _controller.getReservoirOp().getReservoirElement();
		if (upstreamReservoir == null) {
			getSystem().printErrorMessage("Error: TandemOpRule.initializeCompute failed to find reservoir");
			return false;
		}
		reservoirStorage = upstreamReservoir.getStorageFunction();
		
		ReservoirElement aDnstrmReservoir = getSystem().findReservoir(_reservoirIndex);
		if (aDnstrmReservoir == null) {
			getSystem().printErrorMessage("Error: TandemOpRule.initializeCompute failed to find downstream reservoir");

			return false;
		}

		// If tandem-op is located on a multi-outlet reservoir, then populate a Hashtable of
		// descendant link quotas so that reservoir solver can conserve the mass balance at
		// those descendant water paths.
		int childElementDepth = upstreamReservoir.getChildElementCount();
		// Only reservoirs with more than two children get a table; its keys are the child indices
		// of outlets whose downstream elements include the downstream reservoir.
		if (childElementDepth > 2) {
			_childFractionTable = new Hashtable(childElementDepth);
			RssSystem system = _controller.getSystem();
			int countMatchedChildren = 0;
			for (int i=0; i< childElementDepth; i++) {
				Element aChild = upstreamReservoir.getChildElementAt(i);
				if (aChild instanceof ReservoirOutletElement) {
					if (system.getDownstreamElements(aChild).contains(aDnstrmReservoir)) {
						_childFractionTable.put(i, new Float((float) 1.0));
						countMatchedChildren++;
					}
				}
			}
			// Assign a quota of the outflow
			for (int i = 0; i < childElementDepth; i++) {
				// Each matched outlet gets an equal share: with two of four children reaching the
				// downstream reservoir, both get 0.5. With no match the table stays empty and no
				// division happens.
				Integer anInteger = new Integer(i);
				Float aFloat = (Float) _childFractionTable.get(anInteger);
				if (aFloat != null) {
					_childFractionTable.put(i, 1.f/countMatchedChildren);
				}
			}
		} else {
			_childFractionTable = null;
		}
		downstreamStorage = aDnstrmReservoir.getStorageFunction();
		tandemStep = new RunTimeStep();
		pendingRules = new Vector();
		operatingElements = new Vector();
		// Upstream is slot 0 and downstream slot 1, matching the two entries of enabledFlags and
		// pendingValues.
		operatingElements.add(upstreamReservoir);
		operatingElements.add(aDnstrmReservoir);
		enabledFlags = new boolean[]{true, true};
		pendingValues = new double[2];
		tsContainer = getTSContainer(getTSProxyName(), 89);

		return true;
	}

	public OpValue evaluateRule(RunTimeStep step, double trialValue, int deviceRank, boolean saveResults) {
		// A negative device rank yields no value.
		if (deviceRank < 0) {
			return null;
		}

		TandemOp tandemOp = getSystem().getTandemOp();
		
		// Without saving, the call only registers this rule with TandemOp and returns null; the
		// flow is produced on the saving pass.
		if (!saveResults) {
			tandemOp.addActiveRule(this);
			return null;
		}
		
		// Note: tandemStor is the rule's balance release equivalent of an RVT's trialValue
		double tandemStor = tandemOp.getBalanceReleaseVol(this, step);		
		
		double q = Double.NEGATIVE_INFINITY;

		// Per-average steps convert the volume to a flow directly; otherwise the same correction
		// as setBalanceStor uses the previous outflow.
		if (step.isPerAvgTimeStep()) {
			// For per-average computations, convert the balance release volume directly to a flow...
			q = tandemStor / step.getTimeStepSeconds() * Storage.DSDT_TO_Q;
		}
		else {
			// Get the previous timestep release...
			int nowStep = step.step - 1;
			if (nowStep < 0) {
				nowStep = 0;
			}
			double[] qArray = reservoirStorage.getOutflowArray();
			
			// Compute improved prediction the current reservoir outflow...
			double qReservoirNow = ((tandemStor / step.getTimeStepSeconds() * Storage.DSDT_TO_Q) * 2.0 - 0.8 * qArray[nowStep]) / 1.2;

			q = qReservoirNow;

		}
		OpValue opVal = new OpValue();
		opVal.type = 1;
		opVal.value = q;
		
		return opVal;
	}

	public void outputReport(ReportWriter writer, org.jdom.Element element)
	{
		// The report element gets the base attributes plus the rule kind and the downstream
		// reservoir's element index.
		super.outputReport(writer, element);
		element.setAttribute("Rule", "Tandem");
		element.setAttribute("DownstreamReservoirID", Integer.toString(getReservoirIndex()));
	}

	@Override
	public WaterAccount getWaterAccount() {
		return waterAccount;
	}

	@Override
	public void setWaterAccount(WaterAccount aWaterAccount) {
		waterAccount = aWaterAccount;
		
	}
}
