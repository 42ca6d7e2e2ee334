/*
 * Models an outlet whose flow is fixed by the pool elevation through a rating curve. Every flow
 * estimate is derived from getRelease, and the rate-of-change estimates return Double.MAX_VALUE
 * because the operation cannot steer this flow.
 */
package hec.rss.model;

import hec.model.PairedValues;
import hec.model.RunTimeStep;

/**
 * An uncontrolled structure (e.g. a spillway): its flow follows the pool elevation through a
 * rating, and the operation cannot change it.
 */
public class ControlStructure extends Function {

	PairedValues _rating;

	public ControlStructure() {
	}

	public ControlStructure(Element element) {
		super(element);
	}

	/**
	 * Returns the flow at the pool elevation; 0 without a rating.
	 */
	public double getRelease(double elevation) {
		// A missing or empty rating gives no flow rather than an error.
		if (_rating == null || _rating.size() == 0)
			return 0;
		return _rating.interpolateValue(elevation);
	}

	/**
	 * Returns the flow at the pool elevation of the previous step.
	 */
	public double getEstimatedFlow(RunTimeStep step, int simNum) {
		// The step is copied and the copy moved back one step, so the caller's step object is left
		// unchanged.
		RunTimeStep prev = new RunTimeStep(step);
		prev.setStep(step.getPrevStep());
		return getRelease(getElement().getEffectiveElev(prev));
	}

	/**
	 * The flow follows the pool, so its rate of decrease is not limited.
	 */
	public double getEstimatedROD(RunTimeStep step, int simNum) {
		return Double.MAX_VALUE;
	}

	public double getEstimatedROI(RunTimeStep step, int simNum) {
		return Double.MAX_VALUE;
	}

	/**
	 * Returns the mean of the flows at the pool elevations at the start and end of the step.
	 */
	public double periodAverageFlow(double[] release, double[] elevations, int simNum) {
		// With a single elevation, the flow at it is returned; otherwise only the first two
		// elevations are averaged, so ratings of 10 and 14 give 12. The release array and simNum
		// are not read.
		if (elevations.length < 2)
			return getRelease(elevations[0]);
		return 0.5 * (getRelease(elevations[0]) + getRelease(elevations[1]));
	}
}
