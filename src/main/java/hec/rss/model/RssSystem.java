/*
 * Owns a reservoir network's elements and nodes, and everything that is resolved against them.
 * Elements and nodes refer to each other both ways. Each element lists its nodes in parallel
 * vectors with a direction (0 outflow, 1 inflow), and each node names its upstream and downstream
 * element. The editing methods keep both sides in step, and readFile rebuilds them after loading.
 * Elements and nodes are identified by index, not position, and a new one takes one more than the
 * largest index in use. Runs bind the system to themselves before computing and poll its cancel
 * flag.
 */
package hec.rss.model;

import hec.event.ModifiableListener;
import hec.lang.NamedType;
import hec.map.WorldPt;
import hec.model.Manager;
import hec.model.TSDataSet;
import hec.rss.model.globalvariable.GlobalVariable;
import hec.rss.model.globalvariable.GlobalVariableType;
import hec.rss.model.globalvariable.ScalarGlobalVariable;
import hec.rss.model.globalvariable.StringGlobalVariable;
import hec.rss.model.globalvariable.TableGlobalVariable;
import hec.rss.model.globalvariable.TimeSeriesGlobalVariable;
import hec.rss.server.RssComputeOptions;
import hec.watershed.model.Condition;
import hec.watershed.model.Study;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import rma.lang.Modifiable;

/**
 * A reservoir network: its elements (reservoirs, junctions, reaches, diversions), the nodes
 * that join them, state variables, global variables, reservoir system operations, and the run
 * and alternative it computes for.
 *
 * Objects are found by key strings: "Element:i" for the element of index i, "Node:i" for a
 * node, and the element key followed by ":Function" for the function of an element.
 */
public class RssSystem extends Manager implements Modifiable {

	/**
	 * getObjectForKeyString parses these back, so any keys made with other values no longer
	 * resolve.
	 */
	static final String ELEMENT_KEY = "Element:";
	static final String NODE_KEY = "Node:";
	static final String FUNCTION_KEY = ":Function";

	int								_unitSystem;
	/**
	 * getNextResSysOpId hands this out and then increments it.
	 */
	int								_nextResSysOpId;
	String							_dssPairedDataFilePath;
	Vector							_elementVec				= new Vector();
	Vector							_nodeVec				= new Vector();
	Vector							_stateVariableVec		= new Vector();
	Vector							_reservoirSysOpVec		= new Vector();
	Vector<OpRule>					_systemRuleVec			= new Vector<OpRule>();
	Vector<HindcastData>			_hindcastDataVec		= new Vector<HindcastData>();
	List<GlobalVariable>			_globalVariableList		= new ArrayList<GlobalVariable>();
	Vector							_waterAccountSetList	= new Vector();
	RssComputeOptions				_computeOptions;
	String							_configurationName;

	/**
	 * Transient fields are left out of Java serialization; an instance rebuilt that way has them
	 * null or zero, not initialized as written here.
	 */
	transient RssAlt				_alternative;
	transient RssRun				_rssRun;
	transient GVDataSet				_inputGvDataSet;
	transient GVDataSet				_outputGVDataSet;
	transient TandemOp				_tandemOp;
	transient Hashtable				_downstreamOpTable		= new Hashtable();
	/**
	 * Volatile, so a cancel set on one thread is seen by a compute loop polling isComputeCanceled
	 * on another.
	 */
	transient volatile boolean		_computeCanceled;
	/**
	 * Holds the parts handed out by generateUniquePathPart; nothing here removes them, so they
	 * stay taken for the object's life.
	 */
	transient List<String>			_usedPathParts			= new ArrayList<String>();
	transient List<ModifiableListener>	_listeners			= new ArrayList<ModifiableListener>();
	transient Condition				_configuration;
	transient boolean				_conversionOccurred;

	public RssSystem() {
	}

	public int getUnitSystem() {
		return _unitSystem;
	}

	/**
	 * Sets the units (1 English, 2 SI) the network's values are in.
	 */
	public void setUnitSystem(int unitSystem) {
		_unitSystem = unitSystem;
	}

	public RssRun getRssRun() {
		return _rssRun;
	}

	public void setRssRun(RssRun run) {
		_rssRun = run;
	}

	public RssAlt getAlternative() {
		return _alternative;
	}

	public void setAlternative(RssAlt alt) {
		_alternative = alt;
	}

	/**
	 * Returns the network's compute options, the defaults until they are edited.
	 */
	public RssComputeOptions getComputeOptions() {
		// Made on first use, so the result is never null and later edits change the stored object.
		if (_computeOptions == null)
			_computeOptions = new RssComputeOptions();
		return _computeOptions;
	}

	public void setComputeCanceled(boolean canceled) {
		_computeCanceled = canceled;
	}

	public boolean isComputeCanceled() {
		return _computeCanceled;
	}

	public String getDssPairedDataFilePath() {
		return _dssPairedDataFilePath;
	}

	public TSDataSet getInputTSDataSet() {
		return _alternative == null ? null : _alternative.getInputTSDataSet();
	}

	public TSDataSet getOutputTSDataSet() {
		return _alternative == null ? null : _alternative.getOutputTSDataSet();
	}

	public GVDataSet getInputGvDataSet() {
		return _inputGvDataSet;
	}

	public GVDataSet getOutputGVDataSet() {
		return _outputGVDataSet;
	}

	public void addModifiableListener(ModifiableListener listener) {
		// A listener already present is not added again, so it is told once per change.
		if (!_listeners.contains(listener))
			_listeners.add(listener);
	}

	public void removeModifiableListener(ModifiableListener listener) {
		_listeners.remove(listener);
	}

	@Override
	public void setModified(boolean modified) {
		super.setModified(modified);
		if (_listeners == null)
			return;
		// Iterates over a copy, so a listener may add or remove listeners while being told.
		for (ModifiableListener l : new ArrayList<ModifiableListener>(_listeners))
			l.modifiedStateChanged(this, modified);
	}

	public void printLogMessage(String msg) {
		printMessage(msg);
	}

	// ---- elements and nodes

	public Vector getElementVector() {
		return _elementVec;
	}

	public Vector getNodeVector() {
		return _nodeVec;
	}

	/**
	 * Returns the element of the index, or null.
	 */
	public Element getElement(int index) {
		return findElement(_elementVec, index);
	}

	/**
	 * Returns the element of the index among the elements and the elements under them.
	 */
	private static Element findElement(Vector elements, int index) {
		for (int i = 0; i < elements.size(); i++) {
			Element e = (Element) elements.elementAt(i);
			// Depth-first through each element's children in _elemVector, so a part under a
			// reservoir is found by its index too; null entries are skipped, and the first match
			// in vector order wins.
			Element found = e == null ? null : e.getIndex() == index ? e : findElement(e._elemVector, index);
			if (found != null)
				return found;
		}
		return null;
	}

	public Element findElement(int index) {
		return getElement(index);
	}

	/**
	 * Returns the node of the index, or null.
	 */
	public RssNode getNode(int index) {
		// A linear scan by index, not by position, over the network's node list only.
		for (int i = 0; i < _nodeVec.size(); i++) {
			RssNode n = (RssNode) _nodeVec.elementAt(i);
			if (n != null && n.getIndex() == index)
				return n;
		}
		return null;
	}

	public void deleteNode(RssNode node) {
		_nodeVec.removeElement(node);
		setModified(true);
	}

	/**
	 * Returns the elements of the class (or a subclass of it).
	 */
	public Vector getElementVectorByClass(Class c) {
		// Only top-level elements are scanned; parts under a parent element are not included.
		Vector v = new Vector();
		for (int i = 0; i < _elementVec.size(); i++) {
			Object e = _elementVec.elementAt(i);
			if (c.isInstance(e))
				v.addElement(e);
		}
		return v;
	}

	/**
	 * Returns the elements of the named class; an empty vector for an unknown class.
	 */
	public Vector getElementVectorByClass(String className) {
		try {
			return getElementVectorByClass(Class.forName(className));
		} catch (ClassNotFoundException e) {
			return new Vector();
		}
	}

	private Element findByName(Class c, String name) {
		Vector v = getElementVectorByClass(c);
		for (int i = 0; i < v.size(); i++) {
			// A null name matches nothing; with duplicate names, the first in vector order is
			// returned.
			Element e = (Element) v.elementAt(i);
			if (name != null && name.equals(e.getName()))
				return e;
		}
		return null;
	}

	public ReservoirElement findReservoir(String name) {
		return (ReservoirElement) findByName(ReservoirElement.class, name);
	}

	public ReservoirElement findReservoir(int index) {
		// Searches parts too, through getElement, but returns null unless the match is a
		// ReservoirElement.
		Element e = getElement(index);
		return e instanceof ReservoirElement ? (ReservoirElement) e : null;
	}

	public JunctionElement findJunction(String name) {
		return (JunctionElement) findByName(JunctionElement.class, name);
	}

	public ReachElement findReach(String name) {
		return (ReachElement) findByName(ReachElement.class, name);
	}

	public DiversionElement findDiversion(String name) {
		return (DiversionElement) findByName(DiversionElement.class, name);
	}

	public DivertedOutletElement findDivertedOutlet(String name) {
		return (DivertedOutletElement) findByName(DivertedOutletElement.class, name);
	}

	private String[] getNames(Class c) {
		Vector v = getElementVectorByClass(c);
		String[] names = new String[v.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = ((Element) v.elementAt(i)).getName();
		return names;
	}

	public String[] getReservoirNames() {
		return getNames(ReservoirElement.class);
	}

	public String[] getJunctionNames() {
		return getNames(JunctionElement.class);
	}

	public String[] getReachNames() {
		return getNames(ReachElement.class);
	}

	public String[] getDiversionNames() {
		return getNames(DiversionElement.class);
	}

	/**
	 * Returns the elements downstream of the element, following the outflow nodes.
	 */
	public Vector getDownstreamElements(Element element) {
		// A reservoir asks every top-level element whether it lies downstream of it. Any other
		// element walks its outflow nodes breadth-first, each new element adding its own outflow
		// nodes, and the contains check visits an element only once, even on a loop.
		Vector v = new Vector();
		for (int i = 0; i < _elementVec.size(); i++) {
			Element e = (Element) _elementVec.elementAt(i);
			if (e != element && element instanceof ReservoirElement && e.downStreamFrom((ReservoirElement) element))
				v.addElement(e);
		}
		if (!(element instanceof ReservoirElement)) {
			List nodes = element.getDownstreamNodes(null);
			while (!nodes.isEmpty()) {
				// nodes serves as the queue: remove(0) takes the front, and the queue is passed to
				// getDownstreamNodes for the new element's outflow nodes.
				Element down = ((RssNode) nodes.remove(0)).getDownstreamElement();
				if (down != null && !v.contains(down)) {
					v.addElement(down);
					down.getDownstreamNodes(nodes);
				}
			}
		}
		return v;
	}

	// ---- key strings

	/**
	 * Returns the key string of an element, node or function; the name of another named object.
	 */
	public String getKeyStringForObject(Object object) {
		// Elements and nodes are tested before NamedType, so they get keys rather than names; for
		// example, element 7's function gives "Element:7:Function". A function without an element
		// falls through to its name.
		if (object instanceof Element)
			return ELEMENT_KEY + ((Element) object).getIndex();
		if (object instanceof RssNode)
			return NODE_KEY + ((RssNode) object).getIndex();
		if (object instanceof Function && ((Function) object).getElement() != null)
			return getKeyStringForObject(((Function) object).getElement()) + FUNCTION_KEY;
		if (object instanceof NamedType)
			return ((NamedType) object).getName();
		return null;
	}

	/**
	 * Returns the object of the key string, or null.
	 */
	public NamedType getObjectForKeyString(String key) {
		if (key == null)
			return null;
		try {
			if (key.startsWith(ELEMENT_KEY)) {
				// For example, "Element:7:Function" has its suffix cut to leave "7" and returns
				// element 7's function, while "Element:7" returns the element. A non-numeric index
				// such as "Element:x" gives null through the caught exception.
				boolean function = key.endsWith(FUNCTION_KEY);
				String id = key.substring(ELEMENT_KEY.length(), function ? key.length() - FUNCTION_KEY.length() : key.length());
				Element e = getElement(Integer.parseInt(id));
				return function && e != null ? e.getFunction() : e;
			}
			// Plain names that getKeyStringForObject returns for other objects are not resolved
			// here and give null.
			if (key.startsWith(NODE_KEY))
				return getNode(Integer.parseInt(key.substring(NODE_KEY.length())));
		} catch (NumberFormatException e) {
			return null;
		}
		return null;
	}

	public boolean isKeyString(String key) {
		return getObjectForKeyString(key) != null;
	}

	/**
	 * Returns the display name of the object of the key string, or the string itself.
	 */
	public String getNameForKeyString(String key) {
		NamedType o = getObjectForKeyString(key);
		// A function's key gives its element's full name; an unresolved key is returned unchanged,
		// so a plain name passes through.
		if (o instanceof Function)
			return ((Function) o).getElement().getFullName();
		if (o instanceof RssObject)
			return ((RssObject) o).getDisplayName();
		return key;
	}

	/**
	 * Makes a DSS pathname part from the names joined by the separator, unique in this system:
	 * each call for the same names gets a numbered suffix after the first.
	 */
	public String generateUniquePathPart(List parts, String separator) {
		String part = new PathnamePartGenerator().generatePathnamePart(parts, separator);
		String unique = part;
		// For example, if the parts make "A-B" with separator "-", the first call returns "A-B",
		// the second "A-B-2" and the third "A-B-3".
		for (int n = 2; _usedPathParts.contains(unique); n++)
			unique = part + separator + n;
		_usedPathParts.add(unique);
		return unique;
	}

	// ---- time series

	/**
	 * Returns the proxy of the variable at the location of the name, among the proxies of all
	 * elements and their functions, or null.
	 */
	public hec.model.TSRecordProxy getTSRecordProxy(String name, int varId) {
		// The whole proxy vector is rebuilt on every call; the first proxy that matches both the
		// variable id and the name is returned.
		Vector v = getActiveTSProxies(null, 0);
		for (int i = 0; i < v.size(); i++) {
			hec.model.TSRecordProxy p = (hec.model.TSRecordProxy) v.elementAt(i);
			if (p.getVariableId() == varId && name != null && name.equals(p.getName()))
				return p;
		}
		return null;
	}

	/**
	 * Adds the proxies of the nodes, elements and their functions to the vector (a new one for
	 * null) and returns it.
	 */
	public Vector getActiveTSProxies(Vector v, int type) {
		if (v == null)
			v = new Vector();
		// Nodes come first, then each top-level element followed by its function.
		for (int i = 0; i < _nodeVec.size(); i++)
			((RssNode) _nodeVec.elementAt(i)).getActiveTSProxies(v, type);
		for (int i = 0; i < _elementVec.size(); i++) {
			Element e = (Element) _elementVec.elementAt(i);
			e.getActiveTSProxies(v, type);
			if (e.getFunction() != null)
				e.getFunction().getActiveTSProxies(v, type);
		}
		return v;
	}

	public void updateTSProxyList() {
		// Same order as getActiveTSProxies: nodes, then each top-level element and its function.
		for (int i = 0; i < _nodeVec.size(); i++)
			((RssNode) _nodeVec.elementAt(i)).updateTSProxyList();
		for (int i = 0; i < _elementVec.size(); i++) {
			Element e = (Element) _elementVec.elementAt(i);
			e.updateTSProxyList();
			if (e.getFunction() != null)
				e.getFunction().updateTSProxyList();
		}
	}

	// ---- operations

	/**
	 * Returns the downstream operation of the location, made on first use.
	 */
	public DownstreamOp getDownstreamOp(int locationId) {
		Integer key = Integer.valueOf(locationId);
		// One operation is kept per location id for the object's life, so repeated calls share its
		// state.
		DownstreamOp op = (DownstreamOp) _downstreamOpTable.get(key);
		if (op == null) {
			op = new DownstreamOp(this, locationId);
			_downstreamOpTable.put(key, op);
		}
		return op;
	}

	public TandemOp getTandemOp() {
		if (_tandemOp == null)
			_tandemOp = new TandemOp();
		return _tandemOp;
	}

	public ReservoirSysOp[] getReservoirSysOps() {
		return (ReservoirSysOp[]) _reservoirSysOpVec.toArray(new ReservoirSysOp[_reservoirSysOpVec.size()]);
	}

	public ReservoirSysOp getReservoirSysOp(String name) {
		for (int i = 0; i < _reservoirSysOpVec.size(); i++) {
			ReservoirSysOp op = (ReservoirSysOp) _reservoirSysOpVec.elementAt(i);
			// An exact match on the stored name; renameReservoirSysOp stores names with the
			// network prefix, so lookups after a rename need the prefixed form.
			if (op.getName().equals(name))
				return op;
		}
		return null;
	}

	public void addReservoirSysOp(ReservoirSysOp op) {
		_reservoirSysOpVec.addElement(op);
		setModified(true);
	}

	public void deleteReservoirSysOp(ReservoirSysOp op) {
		_reservoirSysOpVec.removeElement(op);
		setModified(true);
	}

	public List<OpRule> getSystemRules() {
		return _systemRuleVec;
	}

	public Vector getWaterAccountSetList() {
		return _waterAccountSetList;
	}

	// ---- state and global variables, hindcast data

	public StateVariable getStateVariable(int index) {
		for (int i = 0; i < _stateVariableVec.size(); i++) {
			StateVariable sv = (StateVariable) _stateVariableVec.elementAt(i);
			if (sv.getIndex() == index)
				return sv;
		}
		return null;
	}

	public StateVariable getStateVariable(String name) {
		for (int i = 0; i < _stateVariableVec.size(); i++) {
			StateVariable sv = (StateVariable) _stateVariableVec.elementAt(i);
			if (sv.getName().equals(name))
				return sv;
		}
		return null;
	}

	public List<GlobalVariable> getGlobalVariableList() {
		return _globalVariableList;
	}

	/**
	 * Returns the global variable of the index, or null.
	 */
	public GlobalVariable getGlobalVariable(int index) {
		for (GlobalVariable gv : _globalVariableList) {
			if (gv.getIndex() == index)
				return gv;
		}
		return null;
	}

	/**
	 * Creates a global variable of the type and name with the next free index and adds it.
	 */
	public GlobalVariable newGlobalVariable(String name, GlobalVariableType type) {
		GlobalVariable gv;
		// Any other type, null included, makes a scalar variable.
		if (type == GlobalVariableType.TIME_SERIES)
			gv = new TimeSeriesGlobalVariable(this);
		else if (type == GlobalVariableType.STRING)
			gv = new StringGlobalVariable(this);
		else if (type == GlobalVariableType.TABLE)
			gv = new TableGlobalVariable(this);
		else
			gv = new ScalarGlobalVariable(this);
		int index = 0;
		// The index is one past the largest in use, not the count: indices 0, 1 and 5 give 6, so
		// gaps left by deletions are not reused.
		for (GlobalVariable v : _globalVariableList)
			index = Math.max(index, v.getIndex() + 1);
		gv.setIndex(index);
		gv.setName(name);
		_globalVariableList.add(gv);
		setModified(true);
		return gv;
	}

	/**
	 * Removes the global variable of the variable's index: the network's own or a copy of it.
	 */
	public void deleteGlobalVariable(GlobalVariable variable) {
		// Looked up by index, so passing a copy removes the stored variable. With no match,
		// nothing is removed, but the network is still marked modified.
		_globalVariableList.remove(getGlobalVariable(variable.getIndex()));
		setModified(true);
	}

	public List<GlobalVariable> getInputGlobalVariables() {
		List<GlobalVariable> list = new ArrayList<GlobalVariable>();
		for (GlobalVariable gv : _globalVariableList) {
			if (gv.isInput())
				list.add(gv);
		}
		return list;
	}

	public List<GlobalVariable> getInputGlobalVariables(GlobalVariableType type) {
		List<GlobalVariable> list = new ArrayList<GlobalVariable>();
		for (GlobalVariable gv : getInputGlobalVariables()) {
			if (gv.getType() == type)
				list.add(gv);
		}
		return list;
	}

	/**
	 * Returns the lookback rows the network supports, those of its elements' functions.
	 */
	public Vector<HindcastData> getHindcastDataList() {
		// The same vector is cleared and refilled on each call, so a list returned earlier changes
		// too; only top-level elements with a Continuity function add rows.
		_hindcastDataVec.clear();
		for (int i = 0; i < _elementVec.size(); i++) {
			Function function = ((Element) _elementVec.elementAt(i)).getFunction();
			if (function instanceof Continuity)
				((Continuity) function).getHindcastDataList(_hindcastDataVec);
		}
		return _hindcastDataVec;
	}
	// ---- editing

	/**
	 * Removes the element of the name and class, with the nodes only it used.
	 */
	private void deleteElement(Element e) {
		if (e == null)
			return;
		_elementVec.removeElement(e);
		// A node shared with a remaining element stays, and it still names the removed element on
		// its other side.
		cleanVectors();
		setModified(true);
	}

	public void deleteReach(String name) {
		deleteElement(findReach(name));
	}

	public void deleteJunction(String name) {
		deleteElement(findJunction(name));
	}

	public void deleteReservoir(String name) {
		deleteElement(findReservoir(name));
	}

	public void deleteDiversion(String name) {
		deleteElement(findDiversion(name));
	}

	/**
	 * Drops null entries and the nodes no element uses any more.
	 */
	public void cleanVectors() {
		// removeElement returns true while a null remains, so the empty loop removes them all.
		while (_elementVec.removeElement(null))
			;
		// Walks backward so that removing at i does not shift the entries still to check. A node
		// stays while either end is a top-level element, so a node joining only parts under an
		// element is removed.
		for (int i = _nodeVec.size() - 1; i >= 0; i--) {
			RssNode n = (RssNode) _nodeVec.elementAt(i);
			if (n == null || (!_elementVec.contains(n.getUpstreamElement()) && !_elementVec.contains(n.getDownstreamElement())))
				_nodeVec.removeElementAt(i);
		}
	}

	/**
	 * Returns a name of the form "Junction 3" (by element group id) no element has yet.
	 */
	public String getNextDefaultName(int groupId) {
		String[] kinds = { "Junction", "Reach", "Diversion", "Reservoir" };
		// Group ids 0 to 3 pick the kind and others fall back to "Element". The first unused
		// number is taken: with "Reach 1" and "Reach 3" present, group 1 gives "Reach 2". Only
		// top-level names are checked.
		String kind = groupId >= 0 && groupId < kinds.length ? kinds[groupId] : "Element";
		for (int n = 1;; n++) {
			String name = kind + " " + n;
			boolean used = false;
			for (int i = 0; i < _elementVec.size() && !used; i++)
				used = name.equals(((Element) _elementVec.elementAt(i)).getName());
			if (!used)
				return name;
		}
	}

	/**
	 * Adds a new junction of the name with the next free element index.
	 */
	public JunctionElement newJunctionElement(String name) {
		JunctionElement jn = new JunctionElement();
		jn.setName(name);
		// The index is one past the largest among all elements and their parts.
		int index = nextElementIndex();
		jn.setIndex(index);
		jn.setSystem(this);
		_elementVec.addElement(jn);
		setModified(true);
		return jn;
	}

	/**
	 * Reads the network again from its file.
	 */
	public boolean reLoadFile() {
		// Goes through readFile below, so links are rebuilt and the modified flag is cleared on
		// success.
		return readFile(getIdentifier());
	}

	public void updateGlobalVariable(int index, GlobalVariable variable) {
		for (int i = 0; i < _globalVariableList.size(); i++) {
			// Replaces by index, so the new object takes the old one's slot; an unknown index
			// changes nothing and leaves the modified flag as it was.
			if (_globalVariableList.get(i).getIndex() == index) {
				_globalVariableList.set(i, variable);
				setModified(true);
				return;
			}
		}
	}

	/**
	 * Removes the system downstream rule of the location and index.
	 */
	public void deleteDownstreamOpRule(int locationId, int index) {
		// Walks backward so removals skip nothing. Every rule matching both the index and the
		// location is removed, and the network is marked modified even when none was.
		for (int i = _systemRuleVec.size() - 1; i >= 0; i--) {
			Object o = _systemRuleVec.elementAt(i);
			if (o instanceof DownstreamOpRule && ((DownstreamOpRule) o).getIndex() == index
					&& ((DownstreamOpRule) o).getDownstreamControlLocationID() == locationId)
				_systemRuleVec.removeElementAt(i);
		}
		setModified(true);
	}

	public void deleteSystemHydropowerRule(int index) {
		deleteSystemRule(SystemHydropowerOpRule.class, index);
	}

	public void deleteTandemOpParent(int index) {
		deleteSystemRule(TandemSysOpRule.class, index);
	}

	private void deleteSystemRule(Class c, int index) {
		for (int i = _systemRuleVec.size() - 1; i >= 0; i--) {
			Object o = _systemRuleVec.elementAt(i);
			// isInstance also matches subclasses of the given rule class.
			if (c.isInstance(o) && ((OpRule) o).getIndex() == index)
				_systemRuleVec.removeElementAt(i);
		}
		setModified(true);
	}

	/**
	 * Returns the name a reservoir system operation of the user's name is kept under.
	 */
	public String createReservoirSysOpName(String name) {
		// For example, network "Sys" and name "Flood" give "Sys-Flood".
		return getName() + "-" + name;
	}

	public int getNextResSysOpId() {
		// Returns the current value and then advances it, so a new network's first id is 0.
		return _nextResSysOpId++;
	}

	public void renameReservoirSysOp(String oldName, String newName) {
		ReservoirSysOp op = getReservoirSysOp(oldName);
		if (op != null) {
			op.setName(createReservoirSysOpName(newName));
			setModified(true);
		}
	}

	/**
	 * Loads the data of the reservoir system operations, again when reload is true.
	 */
	public void loadReservoirSysOps(boolean reload) {
		for (int i = 0; i < _reservoirSysOpVec.size(); i++) {
			ReservoirSysOp op = (ReservoirSysOp) _reservoirSysOpVec.elementAt(i);
			// Without reload, each op's out-of-date flag keeps its value when loadData runs.
			if (reload)
				op._outOfDateData = true;
			op.loadData();
		}
	}

	public Vector getStateVariableVector() {
		return _stateVariableVec;
	}

	/**
	 * Tells whether reading the file converted the network to the current format.
	 */
	public boolean didConversionOccur() {
		return _conversionOccurred;
	}

	/**
	 * Takes the configuration of the study that the network is drawn from.
	 */
	public void setConfiguration(Study study, Condition configuration) {
		// Only the name is kept in a saved field; the Condition itself is transient.
		_configuration = configuration;
		_configurationName = configuration == null ? null : configuration.getName();
		setModified(true);
	}

	public Condition getConfiguration() {
		return _configuration;
	}

	/**
	 * Takes the current name of the configuration.
	 */
	public void updateConfiguration() {
		if (_configuration == null)
			return;
		_configurationName = _configuration.getName();
		setModified(true);
	}

	/**
	 * Marks the network and its reservoir system operations changed, so the next save writes them
	 * all under the network's identifier.
	 */
	public void resetAndSaveOperations() {
		for (int i = 0; i < _reservoirSysOpVec.size(); i++)
			((ReservoirSysOp) _reservoirSysOpVec.elementAt(i)).setModified(true);
		setModified(true);
	}

	/**
	 * Returns the junction with a node within the distance of the point, or null.
	 */
	public JunctionElement findJunction(WorldPt pt, double tolerance) {
		Vector junctions = getElementVectorByClass(JunctionElement.class);
		for (int i = 0; i < junctions.size(); i++) {
			JunctionElement jn = (JunctionElement) junctions.elementAt(i);
			// The first junction in vector order with any node within the tolerance is returned,
			// not the nearest one.
			for (int n = 0; n < jn.getNodeCount(); n++) {
				WorldPt loc = jn.getNode(n).getLocation();
				if (loc != null && pt != null && loc.distToPoint(pt) <= tolerance)
					return jn;
			}
		}
		return null;
	}

	/**
	 * Splits the reach at the point: the reach now flows into the junction, and a new reach takes
	 * the junction's outflow to the reach's old downstream node.
	 */
	public void breakReach(ReachElement reach, WorldPt pt, JunctionElement jn) {
		// The old downstream node is read before the node vectors change. For a reach R ending at
		// node D, a new reach L is made. Node mid joins R (outflow) to J (inflow), node out joins
		// J (outflow) to L (inflow), and D moves from R to L with L as its upstream element.
		RssNode down = reach.getDownstreamNode();
		ReachElement lower = new ReachElement();
		lower.setName(getNextDefaultName(1));
		lower.setIndex(nextElementIndex());
		lower.setSystem(this);
		_elementVec.addElement(lower);
		RssNode mid = newNode(reach, jn, pt);
		RssNode out = newNode(jn, lower, pt);
		if (down != null) {
			// Removing the same position from both vectors keeps the nodes and their directions
			// aligned.
			int i = reach._nodeVec.indexOf(down);
			reach._nodeVec.removeElementAt(i);
			reach._nodeDirVec.removeElementAt(i);
			down._upstreamElement = lower;
			lower._nodeVec.addElement(down);
			lower._nodeDirVec.addElement(Integer.valueOf(0));
		}
		reach._nodeVec.addElement(mid);
		reach._nodeDirVec.addElement(Integer.valueOf(0));
		jn._nodeVec.addElement(mid);
		jn._nodeDirVec.addElement(Integer.valueOf(1));
		jn._nodeVec.addElement(out);
		jn._nodeDirVec.addElement(Integer.valueOf(0));
		lower._nodeVec.addElement(out);
		lower._nodeDirVec.addElement(Integer.valueOf(1));
		setModified(true);
	}

	private RssNode newNode(Element upstream, Element downstream, WorldPt pt) {
		RssNode node = new RssNode();
		// The index is one past the largest in use, so nodes 0, 2 and 7 give 8. The node joins the
		// network's list, but the callers add it to the elements' vectors.
		int index = 0;
		for (int i = 0; i < _nodeVec.size(); i++)
			index = Math.max(index, ((RssNode) _nodeVec.elementAt(i)).getIndex() + 1);
		node.setIndex(index);
		node._system = this;
		node._upstreamElement = upstream;
		node._downstreamElement = downstream;
		node._location = pt == null ? null : new WorldPt(pt);
		_nodeVec.addElement(node);
		return node;
	}

	/**
	 * Adds a new element of the class, named so, with the next free element index; null when the
	 * class can't be made.
	 */
	public Element newElement(Class c, String name) {
		Element e;
		try {
			// Needs a no-argument constructor. A class that can't be made, or isn't an Element, is
			// reported and gives null, with the network unchanged.
			e = (Element) c.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException | ClassCastException ex) {
			printErrorMessage("Can't make a " + c.getName() + " " + ex);
			return null;
		}
		e.setName(name);
		e.setIndex(nextElementIndex());
		e.setSystem(this);
		_elementVec.addElement(e);
		setModified(true);
		return e;
	}

	/**
	 * Adds a new element of the class, named so, under the parent element (a part of it, such as
	 * a reservoir's pool, dam or outlet), with the next free element index.
	 */
	public Element newElement(Class c, String name, Element parent) {
		Element e = newElement(c, name);
		if (e != null) {
			// newElement first adds the element at top level and marks the network modified; it is
			// then moved under the parent, which must not be null.
			_elementVec.removeElement(e);
			e._parent = parent;
			parent._elemVector.addElement(e);
		}
		return e;
	}

	/**
	 * Gives the element a new node at the point: an outflow of the element (dir 0) that flows
	 * into the other element, or an inflow (dir 1) from it; the node is open when other is null.
	 */
	public RssNode addNode(Element element, int dir, Element other, WorldPt pt) {
		// For example, with dir 0 and another element O, the node runs from the element to O: the
		// element lists it as outflow (0) and O as inflow (1). With other null, only the element's
		// side is filled and the node stays open for joinNode.
		RssNode node = dir == 0 ? newNode(element, other, pt) : newNode(other, element, pt);
		element._nodeVec.addElement(node);
		element._nodeDirVec.addElement(Integer.valueOf(dir));
		if (other != null) {
			other._nodeVec.addElement(node);
			other._nodeDirVec.addElement(Integer.valueOf(dir == 0 ? 1 : 0));
		}
		setModified(true);
		return node;
	}

	/**
	 * Joins an open node to the element: the element takes the node's free side, as the
	 * element the node flows into or the element it flows out of. False when the node has no
	 * free side.
	 */
	public boolean joinNode(RssNode node, Element element) {
		// The downstream side is tried first, so a node already flowing out of another element
		// becomes an inflow (1) of this one; otherwise a free upstream side makes it an outflow
		// (0). The != checks keep one element from taking both ends.
		if (node._downstreamElement == null && node._upstreamElement != element) {
			node._downstreamElement = element;
			element._nodeDirVec.addElement(Integer.valueOf(1));
		} else if (node._upstreamElement == null && node._downstreamElement != element) {
			node._upstreamElement = element;
			element._nodeDirVec.addElement(Integer.valueOf(0));
		} else {
			return false;
		}
		element._nodeVec.addElement(node);
		setModified(true);
		return true;
	}

	/**
	 * Returns the open node (one side free) nearest the point within the distance, or null;
	 * outflow picks nodes whose downstream side is free, else those whose upstream side is.
	 */
	public RssNode findOpenNode(WorldPt pt, double tolerance, boolean outflow) {
		RssNode found = null;
		double best = tolerance;
		// best shrinks to each closer match, so the nearest node within the tolerance wins;
		// because the test is <=, a later node at an equal distance replaces an earlier one.
		for (int i = 0; pt != null && i < _nodeVec.size(); i++) {
			RssNode n = (RssNode) _nodeVec.elementAt(i);
			boolean open = outflow ? n._downstreamElement == null : n._upstreamElement == null;
			if (open && n._location != null && n._location.distToPoint(pt) <= best) {
				best = n._location.distToPoint(pt);
				found = n;
			}
		}
		return found;
	}

	/**
	 * Reads the network and joins each element's nodes to the network's nodes of the same index
	 * again, which the file holds as copies.
	 */
	@Override
	public boolean readFile(hec.io.Identifier identifier) {
		if (!super.readFile(identifier))
			return false;
		for (int i = 0; i < _nodeVec.size(); i++)
			((RssNode) _nodeVec.elementAt(i))._system = this;
		for (int i = 0; i < _elementVec.size(); i++) {
			Element e = (Element) _elementVec.elementAt(i);
			e.setSystem(this);
			if (e.getFunction() != null)
				e.getFunction().setElement(e);
			linkParts(e);
			for (int n = 0; n < e._nodeVec.size(); n++) {
				// An entry whose index has no network node is left as the copy from the file, and
				// no node learns of this element through it.
				RssNode node = getNode(((RssNode) e._nodeVec.elementAt(n)).getIndex());
				if (node == null)
					continue;
				e._nodeVec.setElementAt(node, n);
				if (e.getNodeDir(n) == 0)
					node._upstreamElement = e;
				else
					node._downstreamElement = e;
			}
		}
		// Rebinding after a read is not an edit, so the modified flag is cleared, and listeners
		// are told.
		setModified(false);
		return true;
	}

	/**
	 * Joins a reservoir's operation data, and the parts under the element with their functions,
	 * to their elements and the network again.
	 */
	private static void linkParts(Element e) {
		if (e instanceof ReservoirElement && ((ReservoirElement) e).getReservoirOp(false) != null)
			((ReservoirElement) e).getReservoirOp(false).setReservoirElement((ReservoirElement) e);
		// Recurses through the whole tree of parts, giving each part its parent and the top
		// element's system.
		for (int i = 0; i < e.getChildElementCount(); i++) {
			Element child = e.getChildElementAt(i);
			child._parent = e;
			child.setSystem(e.getSystem());
			if (child.getFunction() != null)
				child.getFunction().setElement(child);
			linkParts(child);
		}
	}

	private int nextElementIndex() {
		return nextElementIndex(_elementVec);
	}

	private static int nextElementIndex(Vector elements) {
		int index = 0;
		for (int i = 0; i < elements.size(); i++) {
			Element e = (Element) elements.elementAt(i);
			// Parts share one index space with the top-level elements, as getElement searches
			// both. For example, top-level indices 0 and 3, with a part of index 5 under element
			// 0, give 6.
			index = Math.max(index, Math.max(e.getIndex() + 1, nextElementIndex(e._elemVector)));
		}
		return index;
	}

	/**
	 * Builds the graph of all the network's elements joined by their nodes; the arguments pick
	 * nothing more.
	 */
	public ElementGraph buildElementGraph(int startIndex, boolean downstream, boolean includeNodes) {
		return new ElementGraph(this);
	}
}
