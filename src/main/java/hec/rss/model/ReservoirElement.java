/*
 * Holds a reservoir's pool data and walks the element tree below it. Power plants are gathered
 * depth-first from every element whose function is an adjustable flow with a plant. Their summed
 * capacity at the step's pool and tailwater elevations bounds generation. Element lists and time
 * series proxies are collected recursively through nested reservoirs. The operation data is
 * created lazily and points back to this element, and rule lookups and proxy updates go through
 * that data's operation sets and controllers.
 */
package hec.rss.model;

import hec.model.ModelVariable;
import hec.model.PairedValuesExt;
import hec.model.RunTimeStep;
import hec.model.TSRecordProxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * A reservoir: its pool (storage function), the release elements of its dam, its operation
 * data and the reservoir system it is operated in.
 */
public class ReservoirElement extends ReservoirDamElement {

	/** Parameter names of the pool elevation and storage variables. */
	public static final String ELEVATION = "ELEV";
	public static final String STORAGE = "STOR";

	long						_reservoirProjectId		= Long.MIN_VALUE;
	ReservoirOp					_reservoirOp;
	VerticalDatumSettings		_verticalDatumSettings	= new VerticalDatumSettings();
	PairedValuesExt				_compositeRelease		= new PairedValuesExt();
	int							_labelPosition;
	/**
	 * Transient, so Java serialization does not keep it; it holds only what setReservoirSysOp last
	 * gave.
	 */
	transient ReservoirSysOp	_reservoirSysOp;

	public ReservoirElement() {
	}

	@Override
	public String getElementType() {
		return "Reservoir";
	}

	@Override
	public Storage getStorageFunction() {
		// The cast means a reservoir's function must be a Storage; any other function type throws
		// ClassCastException here.
		return (Storage) getFunction();
	}

	public ReservoirOp getReservoirOp() {
		return getReservoirOp(true);
	}

	/**
	 * Returns the operation data, made on first use when create is true.
	 */
	public ReservoirOp getReservoirOp(boolean create) {
		// The back reference is set only when the object is made, and later calls return that same
		// object. With create false, null comes back until some call has created it.
		if (_reservoirOp == null && create) {
			_reservoirOp = new ReservoirOp();
			_reservoirOp.setReservoirElement(this);
		}
		return _reservoirOp;
	}

	public ReservoirSysOp getReservoirSysOp() {
		return _reservoirSysOp;
	}

	public void setReservoirSysOp(ReservoirSysOp sysOp) {
		_reservoirSysOp = sysOp;
	}

	public long getReservoirProjectId() {
		return _reservoirProjectId;
	}

	public VerticalDatumSettings getVerticalDatumSettings() {
		return _verticalDatumSettings;
	}

	public void setVerticalDatumSettings(VerticalDatumSettings settings) {
		_verticalDatumSettings = settings;
		setModified(true);
	}

	/**
	 * Returns the power plants of the release elements under this reservoir.
	 */
	public PowerPlant[] getPowerPlants() {
		List<PowerPlant> plants = new ArrayList<PowerPlant>();
		addPowerPlants(this, plants);
		return plants.toArray(new PowerPlant[0]);
	}

	/**
	 * Fills the generation limits of the remaining steps of the rule's period: no lower limit,
	 * and the energy the plants of this reservoir can make in a step at the pool elevation of
	 * the step as the upper limit.
	 */
	public void getSystemGenerationLimits2(RunTimeStep step, FirmEnergyOpRule rule, double[] lower, double[] upper,
			int stepInPeriod, int numSteps) {
		// Example: two plants with capacities 50 and 30 sum to 80; on a 360-minute step hours is
		// 6, so each upper limit is 480.
		double capacity = 0;
		for (PowerPlant plant : getPowerPlants())
			capacity += plant.calculateAvailablePowerCapacity(plant.getPoolElevation(step), plant.getTailwaterElevation(step));
		double hours = step.getTimeStepMinutes() / 60.0;
		// Stops at numSteps or the end of upper, whichever comes first, and entries before
		// stepInPeriod keep their values. lower must be at least as long as the steps written, or
		// an ArrayIndexOutOfBoundsException follows.
		for (int i = stepInPeriod; i < numSteps && i < upper.length; i++) {
			lower[i] = 0;
			upper[i] = capacity * hours;
		}
	}

	/**
	 * Depth-first and parent before children, so plants come out in tree order; an element without
	 * an adjustable-flow function still has its children searched.
	 */
	private static void addPowerPlants(Element e, List<PowerPlant> plants) {
		if (e.getFunction() instanceof AdjustableFlow && ((AdjustableFlow) e.getFunction()).hasPowerPlant())
			plants.add(((AdjustableFlow) e.getFunction()).getPowerPlant());
		for (int i = 0; i < e.getChildElementCount(); i++)
			addPowerPlants(e.getChildElementAt(i), plants);
	}

	/**
	 * Adds the elements under this reservoir of the class to the list (a new one for null).
	 */
	public Vector getElementsByClass(Class c, List list) {
		// A passed list is filled in place. When it is not a Vector, the result is a new Vector
		// copied from it, so later changes to the result do not reach the caller's list.
		if (list == null)
			list = new Vector();
		Vector v = getElementVector();
		for (int i = 0; i < v.size(); i++) {
			Element e = (Element) v.elementAt(i);
			if (c.isInstance(e))
				list.add(e);
			// Only nested reservoirs are searched further, through their own getElementsByClass;
			// other elements contribute only themselves.
			if (e instanceof ReservoirElement)
				((ReservoirElement) e).getElementsByClass(c, list);
		}
		return list instanceof Vector ? (Vector) list : new Vector(list);
	}

	/**
	 * Adds to the vector the time series proxies of this reservoir, the elements under it and
	 * their functions that hold the model variable; runs holds the runs the records are read from.
	 */
	public void getTSRecords(ModelVariable mv, Vector proxies, Vector runs) {
		Vector all = getActiveTSProxies(null, 0);
		if (getFunction() != null)
			getFunction().getActiveTSProxies(all, 0);
		Vector elements = getElementsByClass(Element.class, null);
		for (int i = 0; i < elements.size(); i++) {
			Element e = (Element) elements.elementAt(i);
			e.getActiveTSProxies(all, 0);
			if (e.getFunction() != null)
				e.getFunction().getActiveTSProxies(all, 0);
		}
		for (int i = 0; i < all.size(); i++) {
			TSRecordProxy proxy = (TSRecordProxy) all.elementAt(i);
			// Matching compares the proxy's variable id with the model variable's type, and a
			// proxy already in proxies is not added twice.
			if (proxy.getVariableId() == mv.getType() && !proxies.contains(proxy))
				proxies.addElement(proxy);
		}
	}

	public PairedValuesExt getCompositeRelease() {
		return _compositeRelease;
	}

	public int getLabelPosition() {
		return _labelPosition;
	}

	public void setLabelPosition(int position) {
		_labelPosition = position;
		setModified(true);
	}

	/**
	 * Adds the rules of the operation set of the id to the list.
	 */
	public void getRules(int opSetId, List rules) {
		// getReservoirOp() creates the operation data when it is absent; an unknown set id adds
		// nothing to the list.
		OpSet set = getReservoirOp().getOperationSet(opSetId);
		if (set != null)
			set.getRules(rules);
	}

	/**
	 * Returns the rules, in all operation sets, of the controller of the release element.
	 */
	public List findRulesFor(Element element) {
		List found = new ArrayList();
		OpController c = getReservoirOp().getController(element);
		if (c == null)
			return found;
		Vector sets = getReservoirOp().getOperationSets();
		for (int i = 0; i < sets.size(); i++) {
			Vector rules = new Vector();
			((OpSet) sets.elementAt(i)).getControllerRules(c.getIndex(), rules);
			// Several sets can reference the same rule, so the contains check keeps each rule
			// once.
			for (Object r : rules) {
				if (!found.contains(r))
					found.add(r);
			}
		}
		return found;
	}

	/**
	 * Adds the proxies of the element, of the controller of its releases and of the rules its
	 * zones use.
	 */
	@Override
	public void updateTSProxyList() {
		// The element's own update runs first. getReservoirOp() then creates the operation data if
		// needed, and the top controller and every rule reached through every operation set update
		// in turn. A rule listed by more than one set updates once per listing.
		super.updateTSProxyList();
		if (getReservoirOp().getController() != null)
			getReservoirOp().getController().updateTSProxyList();
		List rules = new ArrayList();
		Vector sets = getReservoirOp().getOperationSets();
		for (int i = 0; i < sets.size(); i++)
			((OpSet) sets.elementAt(i)).getRules(rules);
		for (int i = 0; i < rules.size(); i++)
			((OpRule) rules.get(i)).updateTSProxyList();
	}
}
