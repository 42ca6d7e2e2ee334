/*
 * Keeps a reservoir's operation sets in a table keyed by index, the root of its controller tree,
 * and its conditional blocks keyed by id. The reservoir back reference is transient, so every
 * getter that hands out an operation set or the root controller first points it back at this
 * object. Controllers are found by a depth-first search from the root, either by index or by
 * release element. Packed rule ids are split into controller and rule index to look up names, and
 * deleting a rule or controller clears its references in every set.
 */
package hec.rss.model;

import hec.model.ConditionalBlock;
import hec.model.RunTimeStep;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The operation data of one reservoir: its operation sets (one active), the controller tree of
 * its releases, and the conditional blocks its zones use. A rule id of a decision packs the
 * controller index above bit 16 and the rule index below; negative ids name constraints.
 */
public class ReservoirOp extends AbstractReservoirOp {

	Hashtable						_opSetTable			= new Hashtable();
	/**
	 * Starts at Integer.MIN_VALUE, below any index addOperationSet hands out (0 and up), so it
	 * matches no set until it is changed.
	 */
	int								_activeOpSetId		= Integer.MIN_VALUE;
	OpController					_controller;
	Hashtable						_conditionalBlocks	= new Hashtable();
	int								_gmtOffset;
	int								_numDecisionSteps	= 1;
	/**
	 * newController raises it by one per call, so each controller made here gets a distinct index.
	 */
	int								_nextControllerIndex;
	/**
	 * Transient back reference; setReservoirElement must be called after loading, or getSystem and
	 * determinePhysicalLimits have no reservoir.
	 */
	transient ReservoirElement		_reservoirElement;

	public ReservoirOp() {
	}

	public ReservoirElement getReservoirElement() {
		return _reservoirElement;
	}

	public void setReservoirElement(ReservoirElement element) {
		_reservoirElement = element;
	}

	public RssSystem getSystem() {
		return _reservoirElement == null ? null : _reservoirElement.getSystem();
	}

	public int getUnitSystem() {
		RssSystem system = getSystem();
		return system == null ? 0 : system.getUnitSystem();
	}

	public int getGmtOffset() {
		return _gmtOffset;
	}

	public int getNumDecisionSteps() {
		return _numDecisionSteps;
	}

	public void printErrorMessage(String msg) {
		RssSystem system = getSystem();
		// Without a system the message goes to standard output.
		if (system != null)
			system.printErrorMessage(msg);
		else
			System.out.println("Error: " + msg);
	}

	/**
	 * Returns the operation sets in no particular order, joined to this reservoir again.
	 */
	public Vector getOperationSets() {
		// Hashtable order is unspecified. The Vector is a new copy, so adding to it or removing
		// from it leaves the table unchanged.
		for (Enumeration e = _opSetTable.elements(); e.hasMoreElements();)
			((OpSet) e.nextElement()).setReservoirOp(this);
		return new Vector(_opSetTable.values());
	}

	/**
	 * Returns the active operation set; the only one when none is marked active.
	 */
	public OpSet getActiveOpSet() {
		for (Enumeration e = _opSetTable.elements(); e.hasMoreElements();) {
			OpSet set = (OpSet) e.nextElement();
			// With exactly one set, that set is returned whatever its index. With several sets and
			// no index match, the result is null.
			if (set.getIndex() == _activeOpSetId || _opSetTable.size() == 1) {
				set.setReservoirOp(this);
				return set;
			}
		}
		return null;
	}

	/**
	 * Returns the top controller of the releases.
	 */
	public OpController getController() {
		if (_controller != null)
			_controller.setReservoirOp(this);
		return _controller;
	}

	/**
	 * Returns the controller of the index in the controller tree, or null.
	 */
	public OpController getController(int index) {
		return findController(getController(), index, null);
	}

	/**
	 * Returns the controller of the release element, or null.
	 */
	public OpController getController(Element element) {
		// A non-null element makes findController compare release elements, so the index is
		// ignored; a null element would instead look for index Integer.MIN_VALUE.
		return findController(getController(), Integer.MIN_VALUE, element);
	}

	private static OpController findController(OpController c, int index, Element element) {
		if (c == null)
			return null;
		// Release elements are compared by identity, and the first match in depth-first order
		// wins.
		if (element == null ? c.getIndex() == index : c.getReleaseElement() == element)
			return c;
		Vector children = new Vector();
		c.getChildControllers(children);
		for (int i = 0; i < children.size(); i++) {
			OpController found = findController((OpController) children.elementAt(i), index, element);
			if (found != null)
				return found;
		}
		return null;
	}

	/**
	 * Creates a controller of this reservoir with the next free index.
	 */
	public OpController newController() {
		OpController c = new OpController();
		// Post-increment: the first controller made gets index 0 and the next gets 1.
		c.setIndex(_nextControllerIndex++);
		c.setReservoirOp(this);
		// The first controller made becomes the root; later ones are not attached to any parent
		// here.
		if (_controller == null)
			_controller = c;
		return c;
	}

	/**
	 * Removes the rule references to the controller from every operation set.
	 */
	public void deleteControllerReferences(int controllerIndex) {
		for (Enumeration e = _opSetTable.elements(); e.hasMoreElements();)
			((OpSet) e.nextElement()).removeAllRuleRef(controllerIndex, -1);
	}

	/**
	 * Deletes the rule from its controller and the references to it.
	 */
	public void deleteOpRule(OpRule rule) {
		OpController c = rule.getController();
		if (c == null)
			return;
		// References are removed from every set before the controller drops the rule.
		for (Enumeration e = _opSetTable.elements(); e.hasMoreElements();)
			((OpSet) e.nextElement()).removeAllRuleRef(c.getIndex(), rule.getIndex());
		c.deleteRule(rule.getIndex());
	}

	public ConditionalBlock getConditionalBlock(int id) {
		// Keys are boxed Integer ids; an unknown id gives null.
		return (ConditionalBlock) _conditionalBlocks.get(Integer.valueOf(id));
	}

	/**
	 * Aggregates the physical limits of the controller from its children for the step, the
	 * outlets' capacities at the pool elevation the step starts from.
	 */
	public void determinePhysicalLimits(OpController controller, RunTimeStep step) {
		// Needs the reservoir element to be set, or this throws NullPointerException.
		controller.recalcPhysicalLimitsInst(step, getReservoirElement().getEffectiveElev(step));
	}

	/**
	 * Returns the name of the rule of the packed id, or of the objective for a negative id.
	 */
	public String getControllerRuleNameByID(int id) {
		// For id 0 or below, entry -id of OBJECTIVE_NAME is used when it exists; for example id -2
		// reads entry 2, and ids past the array's end come back as text.
		if (id <= 0)
			return -id < OpController.OBJECTIVE_NAME.length ? OpController.OBJECTIVE_NAME[-id] : String.valueOf(id);
		// Example: id 0x30005 (196613) splits into controller 3 and rule 5. An unknown controller
		// or rule gives the id back as text.
		OpController c = getController(id >> 16);
		OpRule rule = c == null ? null : c.getRule(id & 0xffff);
		return rule == null ? String.valueOf(id) : rule.getName();
	}

	public String getControllerConstraintNameByID(int id) {
		if (id <= 0)
			return -id < OpController.CNSTRNT_NAME.length ? OpController.CNSTRNT_NAME[-id] : String.valueOf(id);
		// Positive ids share the rule-name lookup; only non-positive ids use the constraint names.
		return getControllerRuleNameByID(id);
	}

	/**
	 * Returns the operation set of the name, or null.
	 */
	public OpSet getOperationSet(String name) {
		for (Enumeration e = _opSetTable.elements(); e.hasMoreElements();) {
			OpSet set = (OpSet) e.nextElement();
			if (set.getName().equals(name)) {
				set.setReservoirOp(this);
				return set;
			}
		}
		return null;
	}

	/**
	 * Adds an operation set to the reservoir under the next free index.
	 */
	public void addOperationSet(OpSet set) {
		// Takes the lowest free index by probing upward: with sets 0, 1 and 3 already present, the
		// new set gets 2.
		int index = 0;
		while (getOperationSet(index) != null)
			index++;
		set.setIndex(index);
		set.setReservoirOp(this);
		_opSetTable.put(Integer.valueOf(index), set);
	}

	/**
	 * Returns the operation set of the id, or null.
	 */
	public OpSet getOperationSet(int id) {
		for (Enumeration e = _opSetTable.elements(); e.hasMoreElements();) {
			OpSet set = (OpSet) e.nextElement();
			if (set.getIndex() == id) {
				set.setReservoirOp(this);
				return set;
			}
		}
		return null;
	}
}
