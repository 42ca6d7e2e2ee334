/*
 * Models a controllable release whose upper limit comes from a capacity table of pool elevation
 * against flow. The table has one curve per gate setting, and the curve labels are the setting
 * values. getCapacity reads the last curve; getFlowForGateHeight interpolates between curves for a
 * partial opening; the getCurrentCapacity overloads choose which pool elevation to look up for a
 * step. The power plant, pump and tailwater elevation are optional parts that are null when
 * absent.
 */
package hec.rss.model;

import hec.model.PairedValuesExt;
import hec.model.RunTimeStep;
import java.util.ArrayList;
import java.util.List;

/**
 * A release whose flow the operation sets, within its capacity: a table of pool elevation to
 * maximum flow, one curve per gate setting (the curve labels), the last curve the fully open
 * gate. It may drive a power plant and have a tailwater elevation.
 */
public class AdjustableFlow extends ControlStructure implements TailElevContainer {

	PairedValuesExt			_capacity;
	int						_gateSettingsParamId;
	PowerPlant				_powerPlant;
	Pump					_pump;
	TailwaterElevation		_tailwaterElevation;

	public AdjustableFlow() {
	}

	public AdjustableFlow(Element element) {
		super(element);
	}

	public boolean hasPowerPlant() {
		return _powerPlant != null;
	}

	public PowerPlant getPowerPlant() {
		return _powerPlant;
	}

	/**
	 * Returns the pump of a reversible plant, or null.
	 */
	public Pump getPump() {
		return _pump;
	}

	@Override
	public boolean hasTailElev() {
		return _tailwaterElevation != null;
	}

	@Override
	public TailwaterElevation getTailwaterElevation() {
		return _tailwaterElevation;
	}

	/**
	 * Returns the capacity of the fully open gate at the pool elevation; 0 without a table.
	 */
	public double getCapacity(double elevation) {
		if (_capacity == null || _capacity.size() == 0)
			return 0;
		// The last curve has index getNumberCurves() - 1; with three curves, the curve at index 2
		// is read.
		return _capacity.getYValue(elevation, _capacity.getNumberCurves() - 1);
	}

	/**
	 * Returns the table of pool elevation to maximum flow, made empty on first use.
	 */
	public PairedValuesExt getCapacityValues() {
		// Creating the table here lets callers fill it in place, and getCapacity still returns 0
		// while it stays empty.
		if (_capacity == null)
			_capacity = new PairedValuesExt();
		return _capacity;
	}

	public void setCapacityValues(PairedValuesExt capacity) {
		_capacity = capacity;
	}

	public double getMaxCapacityForElevation(double elevation) {
		return getCapacity(elevation);
	}

	public boolean hasMultipleGateSettings() {
		// A single curve means there is only one setting, so more than one curve is needed to
		// count as multiple.
		return _capacity != null && _capacity.getNumberCurves() > 1;
	}

	public double[] getGateSettings() {
		// Returns an empty array rather than null when there is no table, so callers can simply
		// test the length.
		return _capacity == null ? new double[0] : _capacity.getCurveLabelValues();
	}

	public int getGateSettingsParamId() {
		return _gateSettingsParamId;
	}

	/**
	 * Returns the flow at the pool elevation for the gate setting, interpolated between the
	 * curves of the neighbouring settings.
	 */
	public double getFlowForGateHeight(double elevation, double gateSetting) {
		double[] settings = getGateSettings();
		// Without settings there are no curves to read, so the flow is 0.
		if (settings.length == 0)
			return 0;
		// Below the first setting, the flow scales linearly from 0. With settings {2, 4} and a
		// setting of 1, the result is half of the first curve's flow. A negative setting gives 0,
		// and a first setting of 0 returns the first curve unscaled.
		if (gateSetting <= settings[0])
			return _capacity.getYValue(elevation, 0) * (settings[0] == 0 ? 1 : Math.max(gateSetting, 0) / settings[0]);
		for (int i = 1; i < settings.length; i++) {
			if (gateSetting <= settings[i]) {
				// Linear interpolation between curves i-1 and i: with settings {2, 4}, a setting
				// of 3 gives f = 0.5 and so the midpoint of the two curves' flows at this
				// elevation.
				double f = (gateSetting - settings[i - 1]) / (settings[i] - settings[i - 1]);
				double q0 = _capacity.getYValue(elevation, i - 1);
				return q0 + f * (_capacity.getYValue(elevation, i) - q0);
			}
		}
		// A setting above the largest label is held at the last curve's flow.
		return _capacity.getYValue(elevation, settings.length - 1);
	}

	/**
	 * Returns the capacity at the pool elevation of the step.
	 */
	public double getCurrentCapacity(RunTimeStep step) {
		// Looks up the pool elevation at the start of the step as the element's reservoir reports
		// it. For an element that is not under a reservoir, that elevation is -Float.MAX_VALUE,
		// which is looked up like any other.
		return getCapacity(getElement().getEffectiveElev(step));
	}

	/**
	 * Returns the capacity at the mean of the pool elevations at the start and end of the step.
	 */
	public double getCurrentCapacity(RunTimeStep step, double startElevation, double endElevation) {
		// The step is not used. For example, a start of 100 and an end of 102 look up the capacity
		// at 101.
		return getCapacity(0.5 * (startElevation + endElevation));
	}

	/**
	 * Returns the capacity at the pool elevation of the step from the elevation array.
	 */
	public double getCurrentCapacity(RunTimeStep step, double[] release, double[] elevations, int simNum) {
		// Reads the array at step.step, so elevations must have an entry for that step; release
		// and simNum are not read.
		return getCapacity(elevations[step.step]);
	}

	/**
	 * Returns the names the output pathname parts of this release are made from.
	 */
	public List getOutputPathParts() {
		List parts = new ArrayList();
		// Without an element, only this release's own name is used; with one, the element's full
		// name, which includes its parents, is used.
		parts.add(getElement() == null ? getName() : getElement().getFullName());
		return parts;
	}
}
