/*
 * The function of a junction: it keeps an optional rating curve and a factor for each local flow,
 * looked up by name. Any flow without a stored factor is taken at 1.
 */
package hec.rss.model;

import hec.model.PairedValues;
import java.util.Hashtable;

/**
 * The function of a junction: sums its inflows and local flows (each local flow with a factor)
 * and may rate the stage at the junction.
 */
public class Junction extends Function {

	RssRatingObject				_ratingObject;
	PairedValues				_ratingCurve;
	Hashtable<String, Double>	_localFlowFactors	= new Hashtable<String, Double>();

	public Junction() {
	}

	public Junction(Element element) {
		super(element);
	}

	public RssRatingObject getRatingObject() {
		return _ratingObject;
	}

	public boolean hasRatingCurve() {
		// An empty curve counts as no curve.
		return _ratingCurve != null && _ratingCurve.size() > 0;
	}

	public PairedValues getRatingCurve() {
		return _ratingCurve;
	}

	public void setRatingCurve(PairedValues curve) {
		_ratingCurve = curve;
		setModified(true);
	}

	/**
	 * Returns the factor on the local flow of the name; 1 when none is set.
	 */
	public double getTotalLocalFlowFactor(String name) {
		Double f = _localFlowFactors.get(name);
		// An unset factor of 1 leaves the local flow unscaled.
		return f == null ? 1.0 : f.doubleValue();
	}
}
