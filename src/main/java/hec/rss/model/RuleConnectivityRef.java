/*
 * Pairs a controller's rule or storage zone with the location it depends on, plus a numeric
 * location type. The overloaded setters limit what the two Object fields can hold, but the type
 * code is set separately and nothing here checks it against the stored location.
 */
package hec.rss.model;

/**
 * A rule (or zone) of a controller and the location it depends on: a node (type 0), an
 * independent variable (2), a reservoir (4) or another type.
 */
public class RuleConnectivityRef {

	/**
	 * Holds whichever of an OpRule or a StorageZone was set last.
	 */
	private Object _rule;
	private Object _location;
	private int _locationType;

	public RuleConnectivityRef() {
	}

	public void setRule(OpRule rule) {
		_rule = rule;
	}

	public void setRule(StorageZone zone) {
		_rule = zone;
	}

	public void setLocation(RssNode node) {
		_location = node;
	}

	public void setLocation(IndependentVariable variable) {
		_location = variable;
	}

	public void setLocation(ReservoirElement reservoir) {
		_location = reservoir;
	}

	public void setLocationType(int type) {
		_locationType = type;
	}

}
