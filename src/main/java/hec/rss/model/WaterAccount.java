/*
 * Tracks a reservoir's water account volume per step in arrays sized from the run. Within a step,
 * calcInflow sets the volume from the previous step plus the inflow share, updateCurrentVolume
 * then subtracts the drawn flow, and checkStep floors it at zero; calling calcInflow after the
 * draw would overwrite it. Demand and rule demand are kept per step for other code to read.
 */
package hec.rss.model;

import hec.model.RunTimeStep;

/**
 * A water account of a reservoir: a volume that a share of the reservoir's inflow fills and
 * the demands of the rules charged to it draw down, step by step. Demands are flows.
 */
public class WaterAccount extends RssObject {

	double						_initialVolume;
	double						_inflowFraction		= 1.0;
	boolean						_yieldAnalysis;
	transient ReservoirElement	_reservoir;
	transient double[]			_volume;
	transient double[]			_demand;
	transient double[]			_ruleDemand;

	public WaterAccount() {
	}

	@Override
	public String getDisplayName() {
		return getName();
	}

	public boolean hasYieldAnalysis() {
		return _yieldAnalysis;
	}

	private void size(RunTimeStep step) {
		// One slot more than the step count, indexed by step.step.
		int n = step.getTotalNumSteps() + 1;
		// Reallocates only when missing or too short; a new allocation drops earlier values and
		// fills every volume with the initial volume, so a read before calcInflow gives the
		// initial volume.
		if (_volume == null || _volume.length < n) {
			_volume = new double[n];
			_demand = new double[n];
			_ruleDemand = new double[n];
			java.util.Arrays.fill(_volume, _initialVolume);
		}
	}

	public void setReservoir(ReservoirElement reservoir, RunTimeStep step) {
		_reservoir = reservoir;
		size(step);
	}

	public double getDemand(RunTimeStep step) {
		size(step);
		return _demand[step.step];
	}

	/**
	 * Records the demand of the step (with the rise over the forecast) charged by the rule.
	 */
	public void setDemand(double demand, double rise, RunTimeStep step, OpRule rule) {
		size(step);
		_demand[step.step] = demand;
	}

	public double getRuleDemand(RunTimeStep step) {
		size(step);
		return _ruleDemand[step.step];
	}

	public void setRuleDemand(RunTimeStep step, double demand) {
		size(step);
		_ruleDemand[step.step] = demand;
	}

	/**
	 * Credits the account's share of the reservoir's inflow volume of the step.
	 */
	public void calcInflow(RunTimeStep step) {
		size(step);
		// Step 0 starts from the initial volume because there is no earlier slot.
		double previous = step.step > 0 ? _volume[step.step - 1] : _initialVolume;
		double inflow = _reservoir == null ? 0 : _reservoir.getStorageFunction().getInflowVolume(step);
		_volume[step.step] = previous + _inflowFraction * inflow;
	}

	public double getAvailableVolume(RunTimeStep step) {
		size(step);
		return _volume[step.step];
	}

	/**
	 * Draws the demand of the step (at most the available flow) from the volume.
	 */
	public void updateCurrentVolume(double demandFlow, double availableFlow, RunTimeStep step) {
		size(step);
		// Draws no more than the available flow and nothing when that is negative: demand 10 with
		// 4 available draws 4, with -3 available draws 0.
		double flow = Math.min(demandFlow, Math.max(availableFlow, 0));
		// Flow times the step's seconds, divided by Storage.DSDT_TO_Q, turns the drawn flow into a
		// volume.
		_volume[step.step] -= flow * step.getTimeStepSeconds() / Storage.DSDT_TO_Q;
	}

	/**
	 * Keeps the volume of the step from going below zero.
	 */
	public void checkStep(RunTimeStep step) {
		size(step);
		if (_volume[step.step] < 0)
			_volume[step.step] = 0;
	}
}
