/*
 * Holds one release allocation rule: an allocation type (Sequential, Balanced or Stepped), a
 * release unit index and a list of release entries whose element class depends on the type. Set
 * the type before adding entries, because addReleaseElement keeps only entries that match the
 * current type and changing the type empties the list. clone rebuilds each entry so the copy and
 * the original do not share the list, and outputReport writes the type and one child XML element
 * per entry.
 */
package hec.rss.model;

import hec.heclib.util.intContainer;
import hec.io.AsciiSerializable;
import hec.model.IntToDoubleArrayContainer;
import hec.model.IntToDoubleContainer;
import hec.rss.model.reports.AltInputReportInfc;
import hec.rss.model.reports.ReportWriter;
import hec.util.XMLUtilities;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

public class ReleaseAllocation implements AsciiSerializable, Cloneable, AltInputReportInfc {

	static final long serialVersionUID = -6900432264321966336L;

	public static final int SEQUENTIAL_RELEASE = 0;
	public static final int BALANCED_RELEASE = 1;
	public static final int STEPPED_RELEASE = 2;

	public static final String SEQUENTIAL_RELEASE_NAME = "Sequential";
	public static final String BALANCED_RELEASE_NAME = "Balanced";
	public static final String STEPPED_RELEASE_NAME = "Stepped";

	public static final int FLOW_CAPACITY = 0;
	public static final int PERCENT_GATE_OPENING = 1;
	public static final int GATE_OPENING_HEIGHT = 2;

	public static final String[] RELEASE_NAMES = { SEQUENTIAL_RELEASE_NAME, BALANCED_RELEASE_NAME,
			STEPPED_RELEASE_NAME };

	public static final String RELEASE_UNIT_CAPACITY = "% Release Capacity";
	public static final String RELEASE_UNIT_PERC_GATE_OPENING = "% Gate Opening";

	/**
	 * Position in this array is the unit code, so setReleaseUnits(String) maps "% Release
	 * Capacity" to 0 and "% Gate Opening" to 1.
	 */
	public static final String[] RELEASE_UNITS = { RELEASE_UNIT_CAPACITY, RELEASE_UNIT_PERC_GATE_OPENING };

	private String _name;
	private String _description;
	/**
	 * Defaults to Balanced, so a no-arg instance accepts IntToDoubleContainer entries until the
	 * type is changed.
	 */
	private int _allocationType = BALANCED_RELEASE;
	private int _releaseUnits;
	/**
	 * Raw list whose element class must match _allocationType: intContainer for Sequential,
	 * IntToDoubleContainer for Balanced and IntToDoubleArrayContainer for Stepped.
	 */
	private List _releaseList;

	public ReleaseAllocation() {
		_releaseList = new ArrayList();
	}

	public ReleaseAllocation(int allocationType) {
		this();
		this.setAllocationType(allocationType);
	}

	public String getName() {
		return _name;
	}

	public void setName(String name) {
		if (name == null || name.isEmpty())
			throw new IllegalArgumentException("Invalid Release Allocation name.  Name cannot be NULL or Empty");
		_name = name;
	}

	public void setDescription(String desc) {
		// A null description is stored as an empty string, so after this call the description is
		// never null.
		_description = (desc != null) ? desc : "";
	}

	@SuppressWarnings("unchecked")
	public synchronized Object clone() throws CloneNotSupportedException {
		// super.clone leaves the copy pointing at the same list, so a new list is built below and
		// edits to one object do not reach the other.
		ReleaseAllocation obj = (ReleaseAllocation) super.clone();
		if (_releaseList != null) {
			int size = this._releaseList.size();
			obj._releaseList = new ArrayList(size);
			for (int i = 0; i < size; i++) {
				Object o = _releaseList.get(i);
				// Each entry is rebuilt from its values, and stepped entries are copied through
				// their own clone; an entry of any other class is not carried into the copy.
				if (o instanceof IntToDoubleContainer) {
					IntToDoubleContainer in = (IntToDoubleContainer) o;
					obj._releaseList.add(new IntToDoubleContainer(in.intValue, in.doubleValue));
				} else if (o instanceof intContainer) {
					obj._releaseList.add(new intContainer(((intContainer) o).value));
				} else if (o instanceof IntToDoubleArrayContainer) {
					IntToDoubleArrayContainer in = (IntToDoubleArrayContainer) o;
					obj._releaseList.add(in.clone());
				}
			}
		}
		return obj;
	}

	public int getAllocationType() {
		return _allocationType;
	}

	public String getAllocationTypeString() {
		// Returns null when the stored code is outside 0..2.
		if (_allocationType >= 0 && _allocationType < RELEASE_NAMES.length)
			return RELEASE_NAMES[_allocationType];
		else
			return null;
	}

	public void setAllocationType(int relType) {
		if (relType < SEQUENTIAL_RELEASE || relType > STEPPED_RELEASE) {
			throw new IllegalArgumentException("Invalid Release Allocation Type " + relType);
		}
		// Entries of the old type would be the wrong class for the new one, so switching from
		// Balanced (1) to Stepped (2) discards every IntToDoubleContainer entry. Setting the same
		// type again keeps the list.
		if (_allocationType != relType) {
			// clear out release list
			_releaseList.clear();
		}
		_allocationType = relType;
	}

	public void setAllocationType(String relType) {
		// Matching ignores case, so "balanced" finds index 1 and calls setAllocationType(1); a
		// name that matches nothing throws.
		for (int i = 0; i < RELEASE_NAMES.length; i++) {
			if (RELEASE_NAMES[i].equalsIgnoreCase(relType)) {
				setAllocationType(i);
				return;
			}
		}
		throw new IllegalArgumentException("Invalid Release Allocation Name " + relType);
	}

	public void addReleaseElement(Object releaseElement) {
		// Null is ignored, and an element of the wrong class for the current type is dropped
		// without error, for example an intContainer added while the type is Balanced.
		if (releaseElement == null) {
			return;
		}
		switch (_allocationType) {
		case SEQUENTIAL_RELEASE:
			if (releaseElement instanceof intContainer) {
				_releaseList.add(releaseElement);
			}
			break;
		case BALANCED_RELEASE:
			if (releaseElement instanceof IntToDoubleContainer) {
				_releaseList.add(releaseElement);
			}
			break;
		case STEPPED_RELEASE:
			if (releaseElement instanceof IntToDoubleArrayContainer) {
				_releaseList.add(releaseElement);
			}
			break;
		default:
		}
	}

	public void setReleaseUnits(int releaseUnits) {
		// No range check here; an out-of-range code later makes getReleaseUnitsString return null.
		_releaseUnits = releaseUnits;
	}

	public void setReleaseUnits(String releaseUnits) {
		// An unmatched name leaves the current units unchanged, unlike setAllocationType(String),
		// which throws.
		for (int i = 0; i < RELEASE_UNITS.length; i++) {
			if (RELEASE_UNITS[i].equalsIgnoreCase(releaseUnits)) {
				setReleaseUnits(i);
				return;
			}
		}
	}

	public List getAllocationList() {
		// Returns the live list, so additions made through it skip the type check in
		// addReleaseElement.
		return _releaseList;
	}

	public int getReleaseUnits() {
		return _releaseUnits;
	}

	public String getReleaseUnitsString() {
		if (_releaseUnits >= 0 && _releaseUnits < RELEASE_UNITS.length)
			return RELEASE_UNITS[_releaseUnits];
		else
			return null;
	}

	public String paramString() {
		StringBuffer buf = new StringBuffer();
		// Indexes RELEASE_NAMES directly, which works because setAllocationType keeps the type
		// within 0..2; units are appended only for Stepped.
		buf.append("Allocation Type:" + RELEASE_NAMES[_allocationType]);
		buf.append(" ReleaseList:");
		buf.append(_releaseList);
		if (_allocationType == STEPPED_RELEASE)
			buf.append(" Release Units:" + _releaseUnits);
		return buf.toString();
	}

	public Object getFieldObject(Field field) {
		try {
			// Reflective read that returns null when the field cannot be accessed.
			return field.get(this);
		} catch (IllegalAccessException e) {
			return null;
		}
	}

	public boolean setFieldObject(Field field, Object data) {
		try {
			// Returns false when the field is inaccessible or the value has the wrong type.
			field.set(this, data);
		} catch (IllegalAccessException e) {
			return false;
		} catch (IllegalArgumentException e) {
			return false;
		}
		return true;
	}

	@Override
	public void outputReport(ReportWriter rw, Element element) {
		// Written as the numeric code, for example "1" for Balanced.
		element.setAttribute("AllocationType", Integer.toString(_allocationType));
		if (_releaseList != null) {
			int size = this._releaseList.size();
			for (int i = 0; i < size; i++) {
				Object o = _releaseList.get(i);
				Element relElem = new Element("Release");
				element.addContent(relElem);
				if (o instanceof IntToDoubleContainer) {
					IntToDoubleContainer in = (IntToDoubleContainer) o;
					relElem.setAttribute("ElementID", Integer.toString(in.intValue));
					relElem.setAttribute("Weight", Double.toString(in.doubleValue));
				} else if (o instanceof intContainer) {

					// Double.toString turns the stored int into a decimal text, so a value of 3 is
					// written as "3.0".
					relElem.setAttribute("Sequential", Double.toString(((intContainer) o).value));
				} else if (o instanceof IntToDoubleArrayContainer) {
					IntToDoubleArrayContainer in = (IntToDoubleArrayContainer) o;
					relElem.setAttribute("ElementID", Integer.toString(in.intValue));
					// Stepped will have capacities
					Element capElem = new Element("Capacity");
					relElem.addContent(capElem);
					// Stepped entries write their capacity values as array children under a
					// Capacity element.
					XMLUtilities.createArrayElements(capElem, in.doubleVector.toArray());
				}
			}
		}
	}
}
