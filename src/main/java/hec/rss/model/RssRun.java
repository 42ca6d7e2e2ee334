/*
 * Carries one compute of an alternative through phases that run in a fixed order and share this
 * object's state. initCompute binds the system to this run and loads the input records.
 * pulseRoutingCompute orders the elements so that each follows those that feed it. cumLocCompute
 * and unRegCompute route two unregulated flow kinds into per-node arrays kept in _flows.
 * regCompute steps each controlled reservoir and writes its release into its downstream node's
 * record, and finalizeCompute writes the output. Each phase returns 0 or 1 and puts its elapsed
 * milliseconds in slot 0 of the array it is given.
 */
package hec.rss.model;

import hec.heclib.dss.DSSPathname;
import hec.model.Manager;
import hec.model.RunTimeStep;
import hec.model.RunTimeWindow;
import hec.model.TSDataSet;
import hec.model.TSRecord;
import hec.model.TSRecordImpl;
import hec.model.TSRecordProxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;
import rma.util.RMAConst;

/**
 * A simulation run of an alternative: its time window, compute type and options, overrides,
 * output file, and the progress and timing of its compute. Launchers submit it as a Callable;
 * call() runs the compute phases in order and returns the first non-zero status.
 */
public class RssRun extends Manager implements Callable<Object> {

	String					_altPath;
	String					_runId;
	String					_dssOutputFile;
	String					_forecastDir;
	String					_outputFPart;
	int						_computeType;
	int						_logLevel;
	boolean					_timeBlocking;
	boolean					_iterative;
	RunTimeWindow			_runTimeWindow;
	/**
	 * Each override set starts empty and non-null; updateReleaseOverrides points the first three
	 * back at this run, and the rest are only returned.
	 */
	ReleaseOverrides		_releaseOverrides			= new ReleaseOverrides();
	ReleaseOverrides		_elevationOverrides			= new ReleaseOverrides();
	ReleaseOverrides		_diversionOverrides			= new ReleaseOverrides();
	ReleaseOverrides		_gateOverrides				= new ReleaseOverrides();
	ReleaseOverrides		_capacityOverrides			= new ReleaseOverrides();
	ReleaseOverrides		_storageOverrides			= new ReleaseOverrides();
	ReleaseOverrides		_elevationStorageOverrides	= new ReleaseOverrides();
	hec.rss.client.reports.ReleaseDecisionReportOptions	_releaseDecisionReportOptions;

	/**
	 * Left out of serialization and set for a compute; initCompute returns 1 when the alternative,
	 * its system or the time window is absent, and that stops every later phase in call().
	 */
	transient RssAlt		_alternative;
	transient Object		_additionalComputeOptions;
	transient TSDataSet		_observedTSData;
	transient double		_runProgress;
	transient int			_taskNumber;
	transient int			_numberTasks;
	/**
	 * One-slot arrays, so a time can be written in place through the array a getter returns;
	 * call() passes its own local array to the phases, so these hold only what the setters store.
	 */
	transient long[]		_timeInit	= new long[1];
	transient long[]		_timePulse	= new long[1];
	transient long[]		_timeCLoc	= new long[1];
	transient long[]		_timeUReg	= new long[1];
	transient long[]		_timeReg2	= new long[1];
	transient long[]		_timeHOut	= new long[1];
	transient long[]		_timeCplt	= new long[1];
	/**
	 * Elements with upstream ones first, set by pulseRoutingCompute; it is null before that phase
	 * runs and after a loop is found, which makes getRoutingOrder build it again.
	 */
	transient List<Element>	_routingOrder;
	/**
	 * Indexed by CUMLOC and UNREG, each slot a map from node to numSteps+1 flow values made by
	 * routeAllSteps; the REG slot stays null because regulated flows are the nodes' own records
	 * (see getFlows).
	 */
	transient java.util.Map<RssNode, double[]>[]	_flows	= new java.util.Map[3];

	/** The flows routing computes, and the reach and junction variables that record them. */
	private static final int CUMLOC = 0, UNREG = 1, REG = 2;
	private static final int[] VID_REACH = { RssModelVariableConstants.VID_REACH_FLOW_CUMLOC,
			RssModelVariableConstants.VID_REACH_FLOW_UNREG, RssModelVariableConstants.VID_REACH_FLOW_REG };
	private static final int[] VID_JUNC = { RssModelVariableConstants.VID_JUNC_FLOW_CUMLOC,
			RssModelVariableConstants.VID_JUNC_FLOW_UNREG, RssModelVariableConstants.VID_JUNC_FLOW_REG };

	public RssRun() {
	}

	/**
	 * Runs the compute phases in order; returns the first non-zero status, else 0.
	 */
	@Override
	public Object call() {
		// A phase runs only while every earlier one returned 0, and finalizeCompute runs either
		// way but writes output only on success. A failed phase's 1 is returned even if finalizing
		// succeeds; after a clean compute, a failed write makes the result 1. Each phase
		// overwrites the local array, so only the last time is kept.
		long[] timing = new long[1];
		int status = initCompute(timing);
		if (status == 0)
			status = pulseRoutingCompute(timing);
		if (status == 0)
			status = cumLocCompute(timing);
		if (status == 0)
			status = unRegCompute(timing);
		if (status == 0)
			status = regCompute(timing);
		if (status == 0)
			status = holdOutCompute(timing);
		int finalStatus = finalizeCompute(timing, status == 0, true);
		return Integer.valueOf(status != 0 ? status : finalStatus);
	}

	/**
	 * Readies the alternative's system and data sets for the time window; 1 when there is none.
	 */
	public int initCompute(long[] timing) {
		long start = System.currentTimeMillis();
		// The later phases use the alternative, its system and the time window without checks, so
		// the compute stops here when any of them is absent.
		if (_alternative == null || _alternative.getSystem() == null || _runTimeWindow == null) {
			printErrorMessage("Run " + getName() + " has no alternative, system or time window");
			return 1;
		}
		// The system is pointed at this run and alternative before its proxies are rebuilt and
		// initialized below.
		_alternative.getSystem().setRssRun(this);
		_alternative.getSystem().setAlternative(_alternative);
		_alternative.getSystem().updateTSProxyList();
		// the locations take the records of this run's alternative, not those an earlier compute bound
		for (Object proxy : _alternative.getSystem().getActiveTSProxies(null, 0))
			((TSRecordProxy) proxy).initialize();
		// Each hindcast row is matched to its object by key string; a row whose key resolves to
		// nothing, or to something other than a Continuity, is skipped.
		for (HindcastData data : _alternative.getHindcastData()) {
			Object function = _alternative.getSystem().getObjectForKeyString(data.getObjectKey());
			if (function instanceof Continuity)
				((Continuity) function).applyHindcastData(data);
		}
		TSDataSet in = _alternative.getInputTSDataSet();
		if (in != null) {
			in.initialize(_runTimeWindow);
			for (TSRecord rec : in.getTSRecords()) {
				// A record that fails to load only gives a warning; the compute continues.
				if (!rec.loadTSData())
					printWarningMessage("Run " + getName() + ": no input data for " + rec.getName() + " "
							+ rec.getDSSPathname());
			}
		}
		TSDataSet out = _alternative.getOutputTSDataSet();
		if (out != null)
			out.initialize(_runTimeWindow);
		// the output records, which an earlier run of the alternative may have made, take this run's F part
		// (an ensemble sets each member's after this)
		_outputFPart = null;
		for (int i = 0; out != null && i < out.getTSRecords().size(); i++) {
			setFPart(out.getTSRecords().get(i), getName());
		}
		// the flows of the nodes, which every compute writes, are in the output data set from the
		// start (an ensemble takes each member's F part from them)
		Vector nodes = _alternative.getSystem().getNodeVector();
		// The array each call returns is discarded; the calls are made so that every node's flow
		// record exists, as the note above requires, before any phase writes to it.
		for (int i = 0; i < nodes.size(); i++)
			((RssNode) nodes.elementAt(i)).getTSArray(0);
		_runProgress = 0;
		timing[0] = System.currentTimeMillis() - start;
		return 0;
	}

	/**
	 * Orders the network's elements for routing, each after the elements whose outflow it takes;
	 * 1 when the network flows in a loop or the compute was canceled.
	 */
	public int pulseRoutingCompute(long[] timing) {
		long start = System.currentTimeMillis();
		Vector elements = _alternative.getSystem().getElementVector();
		_routingOrder = new ArrayList<Element>();
		// Each pass appends every unordered element whose inflow nodes are all open or fed by
		// elements already ordered, and the loop ends after a pass that adds nothing. For example,
		// take a vector holding junction J, then reaches A and B, which flow into J from open
		// nodes. Pass one adds A and B, pass two adds J, and pass three adds nothing.
		for (boolean added = true; added;) {
			added = false;
			for (int i = 0; i < elements.size(); i++) {
				Element e = (Element) elements.elementAt(i);
				boolean ready = !_routingOrder.contains(e);
				for (int n = 0; ready && n < e.getNodeCount(); n++)
					ready = e.getNodeDir(n) == 0 || e.getNode(n).getUpstreamElement() == null
							|| _routingOrder.contains(e.getNode(n).getUpstreamElement());
				if (ready) {
					_routingOrder.add(e);
					added = true;
				}
			}
		}
		// The elements left out lie on a loop or below one. The order is dropped, so the next
		// getRoutingOrder call builds it again and reports the loop again.
		if (_routingOrder.size() < elements.size()) {
			printErrorMessage("Run " + getName() + ": the network flows in a loop");
			_routingOrder = null;
			return 1;
		}
		// A cancel seen here makes the phase return 1 even though the order was built.
		return timedPhase(timing, start);
	}

	/**
	 * The cumulative local flows: the local and headwater flows routed down the reaches,
	 * junctions and diversions, which reservoirs hold back.
	 */
	public int cumLocCompute(long[] timing) {
		// each pass (each member of an ensemble) starts from output records without values
		if (getOutputTSData() != null)
			getOutputTSData().initialize(_runTimeWindow);
		return routeAllSteps(CUMLOC, timing);
	}

	/**
	 * The unregulated flows: all inflows routed down the network as if the reservoirs passed
	 * their inflows on.
	 */
	public int unRegCompute(long[] timing) {
		return routeAllSteps(UNREG, timing);
	}

	/**
	 * Routes one unregulated kind over steps 0 through numSteps inclusive, with the steps as the
	 * outer loop. Within each step, every element therefore sees the flows its upstream elements
	 * wrote for that same step. The new map drops the arrays of any earlier pass of this kind.
	 */
	private int routeAllSteps(int kind, long[] timing) {
		long start = System.currentTimeMillis();
		_flows[kind] = new java.util.HashMap<RssNode, double[]>();
		for (int s = 0; s <= _runTimeWindow.getNumSteps(); s++)
			for (Element e : getRoutingOrder())
				routeStep(e, s, kind);
		return timedPhase(timing, start);
	}

	/**
	 * Routes the step through the element, after the elements up stream: it takes the flows of
	 * its inflow nodes with the local flows of its nodes, each with its factor, and passes them
	 * on in the step (reaches hold no routing function, so they translate the flow); a diversion
	 * out of it takes what the diversion's control passes (nothing without one) and its other
	 * outflow the rest. A reservoir passes on no local flow, and its inflow unregulated; its
	 * regulated release is the controller's. The reach and junction record the flow of the kind.
	 */
	private void routeStep(Element e, int s, int kind) {
		double inflow = 0;
		for (int n = 0; n < e.getNodeCount(); n++) {
			RssNode node = e.getNode(n);
			if (e.getNodeDir(n) == 0)
				continue;
			// An open inflow node supplies its own flow record. A node fed by an element supplies
			// what that element routed of this kind, which the routing order makes sure was
			// written earlier in the step. A null record adds nothing.
			double[] flows = node.getUpstreamElement() == null ? node.getTSArray(0) : getFlows(node, kind);
			if (flows != null)
				inflow += flows[s];
			double[] local = node.getTSArray(4);
			// At a junction the local flow is scaled by the junction's factor for the proxy's
			// name, elsewhere by the node's own factor; for example, a local flow of 50 with
			// factor 0.4 adds 20.
			if (local != null) {
				TSRecordProxy proxy = node.getTSRecordProxy(4);
				inflow += local[s] * (e.getFunction() instanceof Junction
						? ((Junction) e.getFunction()).getTotalLocalFlowFactor(proxy.getName()) : node.getTSFactor(4));
			}
		}
		// For REG nothing is written, neither the downstream nodes nor the record, so the release
		// is left to regCompute. For CUMLOC the zeroing comes after the sum, so the local flows at
		// the reservoir's own inflow nodes are dropped as well.
		if (e instanceof ReservoirElement) {
			if (kind == REG)
				return;
			if (kind == CUMLOC)
				inflow = 0;
		}
		// Diversions take their shares in downstream-node order, each capped at what is left. With
		// inflow 100 and controls at 70 and 50, the first takes 70, the second 30, and the main
		// outflow gets 0. A missing control, a missing record or an invalid value diverts 0.
		double diverted = 0;
		RssNode main = null;
		List nodes = e.getDownstreamNodes(null);
		for (int n = 0; n < nodes.size(); n++) {
			RssNode node = (RssNode) nodes.get(n);
			if (node.getDownstreamElement() instanceof DiversionElement) {
				Function control = ((DiversionElement) node.getDownstreamElement()).getControlElement();
				double[] flow = control == null ? null : control.getTSArray(0);
				double d = flow == null || !RMAConst.isValidValue(flow[s]) ? 0 : Math.min(flow[s], inflow - diverted);
				getFlows(node, kind)[s] = d;
				diverted += d;
			} else if (main == null) {
				main = node;
			}
		}
		if (main != null)
			getFlows(main, kind)[s] = inflow - diverted;
		// Only reaches and junctions record the kind, and -1 covers everything else; the value
		// recorded is the full inflow, before diversions.
		int varId = e instanceof ReachElement ? VID_REACH[kind] : e instanceof JunctionElement ? VID_JUNC[kind] : -1;
		double[] record = varId < 0 ? null : e.getTSArray(varId);
		if (record != null)
			record[s] = inflow;
	}

	/**
	 * Returns the flows of the kind through the node: the regulated ones are the node's flow
	 * record, the others kept for the compute.
	 */
	private double[] getFlows(RssNode node, int kind) {
		if (kind == REG)
			return node.getTSArray(0);
		// Arrays are made on first use, sized numSteps+1 and filled with 0, so a node read before
		// any element wrote it yields 0. The map for the kind must already exist, which
		// routeAllSteps ensures; REG needs no map.
		return _flows[kind].computeIfAbsent(node, n -> new double[_runTimeWindow.getNumSteps() + 1]);
	}

	/**
	 * Builds the order when no earlier phase has. If the network loops, it returns an empty list,
	 * so routing then does nothing for the phase.
	 */
	private List<Element> getRoutingOrder() {
		if (_routingOrder == null && pulseRoutingCompute(new long[1]) != 0)
			return new ArrayList<Element>();
		return _routingOrder;
	}

	/**
	 * The regulated compute. Each reservoir with an active operation set readies its storage and
	 * the controller tree of its releases; then, step by step and from upstream down, the reaches,
	 * junctions and diversions route the flows they take, and every controller takes the zone the
	 * pool lies in, applies the limits of the zone's rules and the physical limits, sets its
	 * release toward the guide curve and commits it to its outlets, and the storage follows from
	 * the reservoir's inflows and its outflow, the release (known storage or elevation in the
	 * lookback steps, set before the release is decided there).
	 * Returns 0, or 1 on a failed step or a canceled compute.
	 */
	public int regCompute(long[] timing) {
		long start = System.currentTimeMillis();
		RssSystem system = _alternative.getSystem();
		Vector reservoirs = system.getElementVectorByClass(ReservoirElement.class);
		List<OpController> controllers = new ArrayList<OpController>();
		List<Storage> storages = new ArrayList<Storage>();
		List<OpSet> opSets = new ArrayList<OpSet>();
		List<ReservoirElement> computed = new ArrayList<ReservoirElement>();
		// Reservoirs without a controller, an active op set or a storage function are skipped here
		// and are routed like any other element below. Routing with REG writes nothing for a
		// reservoir, so their downstream node keeps whatever its record held.
		for (int i = 0; i < reservoirs.size(); i++) {
			ReservoirElement res = (ReservoirElement) reservoirs.elementAt(i);
			ReservoirOp op = res.getReservoirOp();
			OpController controller = op.getController();
			OpSet opSet = op.getActiveOpSet();
			Storage storage = res.getStorageFunction();
			if (controller == null || opSet == null || storage == null)
				continue;
			controller.setActiveOperations(opSet);
			if (!storage.initialize() || !controller.initializeCompute(_runTimeWindow)) {
				printErrorMessage("Run " + getName() + ": failed to initialize reservoir " + res.getName());
				return 1;
			}
			// The four lists stay aligned by position: entry i of each belongs to the reservoir
			// computed.get(i).
			controllers.add(controller);
			storages.add(storage);
			opSets.add(opSet);
			computed.add(res);
		}
		RunTimeStep step = new RunTimeStep(_runTimeWindow);
		int lastStep = _runTimeWindow.getNumSteps();
		int lookbackSteps = _runTimeWindow.getNumLookbackSteps();
		// Cancel is checked only at the start of each step, so a step already under way runs to
		// its end.
		for (int s = 0; s <= lastStep; s++) {
			if (system.isComputeCanceled())
				return 1;
			step.setStep(s);
			for (Element e : getRoutingOrder()) {
				int i = computed.indexOf(e);
				if (i < 0) {
					routeStep(e, s, REG);
					continue;
				}
				OpController controller = controllers.get(i);
				// Lookback steps are 0 through numLookbackSteps inclusive: with 3 of them, steps 0
				// to 3 take the hindcast branch and step 4 is the first forecast step.
				boolean hindcast = s <= lookbackSteps;
				// In the lookback, the storage step is computed before the release decision, to
				// set the known storage or elevation, and again after it.
				int status = hindcast ? storages.get(i).computeHindcastStep(step) : 0;
				if (status == 0)
					status = controller.initOperationStep(step, 0);
				// The zone comes from the elevation the storage reports through
				// getPreviousElevation. findZone gives null only for an op set with no zones, and
				// then no rules apply.
				StorageZone zone = findZone(opSets.get(i), step, storages.get(i).getPreviousElevation(step));
				controller.setZone(step, zone);
				List rules = new ArrayList();
				if (zone != null)
					zone.getRules(rules);
				// Rule limits are skipped once status is non-zero, but the physical limits are
				// applied whatever the status.
				for (int r = 0; status == 0 && r < rules.size(); r++)
					controller.applyRuleLimits2(step, (OpRule) rules.get(r), 0);
				controller.applyPhysicalLimits(step, false);
				if (status == 0)
					status = controller.computeGCOperationStep(step, rules);
				if (status == 0 && controller.commitOperation(step, 0) == 1)
					status = 1;
				RssNode outflow = computed.get(i).getDownstreamNode();
				// The release goes straight into slot s of the downstream node's record. routeStep
				// reads that record as the regulated flow for the elements below, later in this
				// same step.
				if (status == 0 && outflow != null && outflow.getTSContainer(0) != null)
					outflow.getTSContainer(0).array[s] = controller.getCurrentOpValue(step).value;
				if (status == 0)
					status = hindcast ? storages.get(i).computeHindcastStep(step) : storages.get(i).computeForecastStep(step);
				if (status != 0) {
					printErrorMessage("Run " + getName() + ": regulated compute failed at "
							+ step.dateTimeString() + " for " + controller.getName());
					return 1;
				}
			}
			// For example, with lastStep 23, progress after step 5 is 100 * 6 / 24 = 25.
			setRunProgress(100.0 * (s + 1) / (lastStep + 1));
		}
		timing[0] = System.currentTimeMillis() - start;
		return 0;
	}

	/**
	 * Returns the zone the pool elevation lies in: the lowest zone (zones run top down) whose
	 * top at the step is not below the elevation, the top zone above them all.
	 */
	private static StorageZone findZone(OpSet opSet, RunTimeStep step, double elevation) {
		Vector zones = opSet.getZoneVector();
		StorageZone found = null;
		for (int i = 0; i < zones.size(); i++) {
			// Each zone is fetched again from the op set by its index, so the result is the op
			// set's own zone for that index.
			StorageZone zone = opSet.getZone(((StorageZone) zones.elementAt(i)).getIndex());
			// For example, take tops of 1000, 950 and 900, listed top down. At elevation 960 the
			// first zone is taken and 950 < 960 stops the loop, giving the top zone; at 920 the
			// result is the 950 zone. Below 900, every zone is taken and the lowest is returned.
			if (found != null && zone.getElevation(step) < elevation)
				break;
			found = zone;
		}
		return found;
	}

	/**
	 * Does no work of its own: it returns 1 only when the compute was canceled, with a time of
	 * about 0.
	 */
	public int holdOutCompute(long[] timing) {
		return timedPhase(timing);
	}

	/**
	 * Ends the compute: on success the output records are written to the run's DSS file, with
	 * the run's output F part when one is set, and the output data set is saved; on the last
	 * pass the progress is set to 100.
	 */
	public int finalizeCompute(long[] timing, boolean writeOutput, boolean lastPass) {
		long start = System.currentTimeMillis();
		int status = 0;
		TSDataSet out = _alternative == null ? null : _alternative.getOutputTSDataSet();
		// Each record's F part and DSS file are set before writing and stay set afterwards. A
		// failed write makes the status 1, but the loop goes on with the other records.
		for (int i = 0; writeOutput && out != null && i < out.getTSRecords().size(); i++) {
			TSRecord rec = out.getTSRecords().get(i);
			if (_outputFPart != null)
				setFPart(rec, _outputFPart);
			if (_dssOutputFile != null)
				rec.setDSSFilename(_dssOutputFile);
			if (!rec.writeTSData()) {
				printErrorMessage("Run " + getName() + ": failed to write " + rec.getDSSPathname());
				status = 1;
			}
		}
		// The data set file is written only when its identifier has a non-empty path.
		if (writeOutput && out != null && out.getIdentifier() != null && !out.getIdentifier().getPath().isEmpty()
				&& !out.writeFile(out.getIdentifier()))
			status = 1;
		// Progress is set to 100 on the last pass even when writing failed or was skipped.
		if (lastPass)
			setRunProgress(100.0);
		timing[0] = System.currentTimeMillis() - start;
		return status;
	}

	/**
	 * A phase whose computing the system does not hold: checks that the compute was not
	 * canceled and times it.
	 */
	private int timedPhase(long[] timing) {
		return timedPhase(timing, System.currentTimeMillis());
	}

	/**
	 * Reads the cancel flag from the alternative's system, so both must be set; the start argument
	 * lets a caller count work done before the call.
	 */
	private int timedPhase(long[] timing, long start) {
		int status = _alternative.getSystem().isComputeCanceled() ? 1 : 0;
		timing[0] = System.currentTimeMillis() - start;
		return status;
	}

	public void initProgress() {
		_runProgress = 0;
	}

	public void setRunProgress(double progress) {
		_runProgress = progress;
	}

	public RssAlt getAlternative() {
		return _alternative;
	}

	public void setAlternative(RssAlt alt) {
		_alternative = alt;
	}

	public String getAltPath() {
		return _altPath;
	}

	public void setAltPath(String path) {
		_altPath = path;
	}

	public RunTimeWindow getRunTimeWindow() {
		return _runTimeWindow;
	}

	public void setRunTimeWindow(RunTimeWindow rtw) {
		_runTimeWindow = rtw;
	}

	/**
	 * Returns the start and end of the time window, for messages.
	 */
	public String getTimeWindowString() {
		if (_runTimeWindow == null)
			return "";
		return _runTimeWindow.getStartTime() + " - " + _runTimeWindow.getEndTime();
	}

	public int getComputeType() {
		return _computeType;
	}

	public void setComputeType(int type) {
		_computeType = type;
	}

	public Object getAdditionalComputeOptions() {
		return _additionalComputeOptions;
	}

	public int getLogLevel() {
		return _logLevel;
	}

	public String getRunId() {
		return _runId;
	}

	public void setRunId(String id) {
		_runId = id;
	}

	public String getDSSOutputFile() {
		return _dssOutputFile;
	}

	public void setDSSOutputFile(String file) {
		_dssOutputFile = file;
	}

	public void setForecastDir(String dir) {
		_forecastDir = dir;
	}

	public String getOutputFPart() {
		return _outputFPart;
	}

	public void setOutputFPart(String fpart) {
		_outputFPart = fpart;
	}

	public long getRunModifiedTime() {
		return _lastModifiedTime;
	}

	public void setLastModifiedTime(long time) {
		_lastModifiedTime = time;
	}

	public void setTimeBlocking(boolean blocking) {
		_timeBlocking = blocking;
	}

	public void setIterative(boolean iterative) {
		_iterative = iterative;
	}

	public void setTaskNumber(int number) {
		_taskNumber = number;
	}

	public void setNumberTasks(int number) {
		_numberTasks = number;
	}

	public String getDisplayName() {
		return getName();
	}

	public ReleaseOverrides getReleaseOverrides() {
		return _releaseOverrides;
	}

	public ReleaseOverrides getElevationOverrides() {
		return _elevationOverrides;
	}

	public ReleaseOverrides getDiversionOverrides() {
		return _diversionOverrides;
	}

	public ReleaseOverrides getGateOverrides() {
		return _gateOverrides;
	}

	public ReleaseOverrides getCapacityOverrides() {
		return _capacityOverrides;
	}

	public ReleaseOverrides getStorageOverrides() {
		return _storageOverrides;
	}

	public ReleaseOverrides getElevationStorageOverrides() {
		return _elevationStorageOverrides;
	}

	/**
	 * Makes the release and elevation overrides refer to this run.
	 */
	public void updateReleaseOverrides() {
		_releaseOverrides.setRun(this);
		_elevationOverrides.setRun(this);
		_diversionOverrides.setRun(this);
	}

	public TSDataSet getInputTSData() {
		return _alternative == null ? null : _alternative.getInputTSDataSet();
	}

	public TSDataSet getOutputTSData() {
		return _alternative == null ? null : _alternative.getOutputTSDataSet();
	}

	/**
	 * This run's output records: copies of the alternative's, which carry the F part, file and
	 * time window of the run of the alternative computed last, with this run's.
	 */
	public TSDataSet getRegOutputTSData() {
		TSDataSet out = getOutputTSData();
		if (out == null)
			return null;
		TSDataSet own = new TSDataSet();
		for (TSRecord rec : out.getTSRecords()) {
			// The copy constructor needs each record to be a TSRecordImpl; the F part and file
			// change only on the copies, not on the alternative's own records.
			TSRecordImpl copy = new TSRecordImpl((TSRecordImpl) rec);
			// Makes the same F part choice as the compute: the run's output F part when set, else
			// the run name.
			setFPart(copy, _outputFPart != null ? _outputFPart : getName());
			if (_dssOutputFile != null)
				copy.setDSSFilename(_dssOutputFile);
			own.getTSRecords().add(copy);
		}
		if (_runTimeWindow != null)
			own.initialize(_runTimeWindow);
		return own;
	}

	/** Gives the record's pathname, where it has one, the F part. */
	private static void setFPart(TSRecord rec, String fPart) {
		// Records without a pathname are left alone; only the F part changes and the other parts
		// stay as they were.
		if (rec.getDSSPathname() != null) {
			DSSPathname path = new DSSPathname(rec.getDSSPathname());
			path.setFPart(fPart);
			rec.setDSSPathname(path.getPathname());
		}
	}

	public TSDataSet getObservedTSData() {
		return _observedTSData;
	}

	/**
	 * Lets go of the values of the input records; the records stay, to be loaded again.
	 */
	public void clearInputTSData() {
		clearValues(getInputTSData());
	}

	/**
	 * Lets go of the values of the output records; the records stay, to be loaded again.
	 */
	public void clearOutputTSData() {
		clearValues(getOutputTSData());
	}

	private static void clearValues(TSDataSet data) {
		if (data == null)
			return;
		for (TSRecord rec : data.getTSRecords()) {
			// Records of other types keep their values.
			if (rec instanceof hec.model.TSRecordImpl)
				((hec.model.TSRecordImpl) rec).unload();
		}
	}

	public long[] getTimeInit() {
		return _timeInit;
	}

	public void setTimeInit(long time) {
		_timeInit[0] = time;
	}

	public long[] getTimePulse() {
		return _timePulse;
	}

	public void setTimePulse(long time) {
		_timePulse[0] = time;
	}

	public long[] getTimeCLoc() {
		return _timeCLoc;
	}

	public void setTimeCLoc(long time) {
		_timeCLoc[0] = time;
	}

	public long[] getTimeUReg() {
		return _timeUReg;
	}

	public void setTimeUReg(long time) {
		_timeUReg[0] = time;
	}

	public long[] getTimeReg2() {
		return _timeReg2;
	}

	public void setTimeReg2(long time) {
		_timeReg2[0] = time;
	}

	public long[] getTimeHOut() {
		return _timeHOut;
	}

	public void setTimeHOut(long time) {
		_timeHOut[0] = time;
	}

	public long[] getTimeCplt() {
		return _timeCplt;
	}

	public void setTimeCplt(long time) {
		_timeCplt[0] = time;
	}

	public hec.rss.client.reports.ReleaseDecisionReportOptions getReleaseDecisionReportOptions() {
		return _releaseDecisionReportOptions;
	}

	public void setReleaseDecisionReportOptions(hec.rss.client.reports.ReleaseDecisionReportOptions options) {
		_releaseDecisionReportOptions = options;
	}

	/**
	 * Shows the reports the alternative's plug-in data write for this run in a window.
	 */
	public void displayOutputReport() {
		// The text is built in memory, so after a write error the window still opens with what was
		// written before the error.
		java.io.StringWriter text = new java.io.StringWriter();
		java.io.BufferedWriter writer = new java.io.BufferedWriter(text);
		try {
			writer.write("Run: " + getName() + "  " + getTimeWindowString());
			writer.newLine();
			if (_alternative != null)
				for (hec.rss.plugins.model.AltPluginData data : _alternative.getPluginDataList())
					data.writeReport(writer, this);
			writer.flush();
		} catch (java.io.IOException e) {
			printErrorMessage("Run " + getName() + ": failed to write the report " + e);
		}
		javax.swing.JTextArea area = new javax.swing.JTextArea(text.toString(), 25, 80);
		area.setEditable(false);
		// This is a modal dialog with no parent: the call blocks until the user closes it, and it
		// needs a display.
		javax.swing.JOptionPane.showMessageDialog(null, new javax.swing.JScrollPane(area), getName() + " Output Report",
				javax.swing.JOptionPane.PLAIN_MESSAGE);
	}
}
