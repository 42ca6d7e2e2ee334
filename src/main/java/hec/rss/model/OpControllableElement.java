/*
 * Drives one release element through an AdjustableParameter built around the element's function.
 * The element is found by id through the controller's system on first use and cached.
 * initializeCompute gives the parameter a value array for the run. The rate-of-change, limit and
 * value methods all forward to the parameter, and getAdjustableParameter creates it or re-joins it
 * to the live function whenever it is needed. The first step is handled on its own because it has
 * no earlier value to limit changes against.
 */
package hec.rss.model;

import hec.heclib.util.doubleArrayContainer;
import hec.model.RunTimeStep;
import hec.model.RunTimeWindow;
import java.util.Arrays;
import java.util.List;

/**
 * A release element an operation controller drives, through the adjustable parameter (the
 * release) of the element's function.
 */
public class OpControllableElement extends RssTSLocationObject implements OpControllable {

	/**
	 * Integer.MIN_VALUE means no release element.
	 */
	int							_releaseElemId		= Integer.MIN_VALUE;
	boolean						_uncontrolled;
	AdjustableParameter			_parameter;
	/**
	 * Transient references are null after reading and are restored through lookup and
	 * setController.
	 */
	transient Element			_releaseElement;
	transient OpController		_controller;
	/** The parameter's value at each step of the compute, read back by the rate limits. */
	transient doubleArrayContainer	_values;

	public OpControllableElement() {
	}

	public OpControllableElement(OpController controller, Element releaseElement) {
		_controller = controller;
		setReleaseElement(releaseElement);
	}

	@Override
	public AdjustableParameter getAdjustableParameter() {
		// The parameter is created on first need and tied to the current controller.
		if (_parameter == null && getReleaseElement() != null) {
			_parameter = new AdjustableParameter(getReleaseElement().getFunction());
			_parameter.setOpController(_controller);
		}
		// A read parameter holds a copy of the function, not joined to its element.
		else if (_parameter != null && getReleaseElement() != null && _parameter.getFunction() != getReleaseElement().getFunction())
			_parameter.setFunction(getReleaseElement().getFunction());
		return _parameter;
	}

	@Override
	public void setController(OpController opController) {
		_controller = opController;
		if (_parameter != null)
			_parameter.setOpController(opController);
	}

	@Override
	public RssSystem getSystem() {
		if (_releaseElement != null)
			return _releaseElement.getSystem();
		return _controller == null ? null : _controller.getSystem();
	}

	@Override
	public String getDisplayName() {
		return _releaseElement == null ? getName() : _releaseElement.getDisplayName();
	}

	/**
	 * Returns the release element, looked up by its id in the system on first use.
	 */
	public Element getReleaseElement() {
		// The lookup is cached; it stays null while the controller or its system is missing, and
		// an id that finds no element leaves the field null, so the lookup is tried again on the
		// next call.
		if (_releaseElement == null && _controller != null && _controller.getSystem() != null)
			_releaseElement = _controller.getSystem().getElement(_releaseElemId);
		return _releaseElement;
	}

	@Override
	public int getReleaseElementId() {
		return _releaseElemId;
	}

	@Override
	public void setReleaseElementId(int id) {
		_releaseElemId = id;
		// Clearing the cached element forces a fresh lookup under the new id.
		_releaseElement = null;
	}

	@Override
	public void setReleaseElement(Element element) {
		_releaseElement = element;
		_releaseElemId = element == null ? Integer.MIN_VALUE : element.getIndex();
	}

	public int getElementIndex() {
		return _releaseElemId;
	}

	public boolean isUncontrolled() {
		return _uncontrolled;
	}

	@Override
	public boolean initializeCompute(RunTimeWindow window) {
		AdjustableParameter p = getAdjustableParameter();
		if (p == null)
			return false;
		p.initialize();
		_values = new doubleArrayContainer();
		// One slot per step plus one. Negative infinity marks steps that have no value yet, and
		// the parameter writes into this same container.
		_values.setSize(window.getNumSteps() + 1);
		Arrays.fill(_values.array, Double.NEGATIVE_INFINITY);
		p.setValueTSContainer(_values);
		return true;
	}

	@Override
	public boolean initForPostProcessing() {
		return getAdjustableParameter() != null;
	}

	@Override
	public int initOperationStep(RunTimeStep step, int mode) {
		return getAdjustableParameter().initCurrentLimits(step, mode);
	}

	@Override
	public double getCurrentParameterValue() {
		return getAdjustableParameter().getCurrentValue();
	}

	@Override
	public double getPreviousParameterValue(RunTimeStep step) {
		// No value comes before the first step of a compute.
		if (step.step < 1)
			return 0.;
		return getAdjustableParameter().getPreviousValue(step);
	}

	@Override
	public double getIncrROCLimit(RunTimeStep timeStep, double[] flow, double[] otherValue, double blendWeight, List opControllables) {
		return getAdjustableParameter().getMaxByIROC(timeStep);
	}

	@Override
	public double getDecrROCLimit(RunTimeStep timeStep, double[] flow, double[] otherValue, double blendWeight, List opControllables) {
		return getAdjustableParameter().getMinByDROC(timeStep);
	}

	/**
	 * Returns the flow through the gate at the height, at the pool elevation of the step.
	 */
	@Override
	public double getFlowForPrevGateHeight(RunTimeStep timeStep, double decisionHeight) {
		Element e = getReleaseElement();
		// Without an adjustable flow function, the height is returned as the flow.
		if (e == null || !(e.getFunction() instanceof AdjustableFlow))
			return decisionHeight;
		return ((AdjustableFlow) e.getFunction()).getFlowForGateHeight(e.getEffectiveElev(timeStep), decisionHeight);
	}

	@Override
	public double getInstFlowCap(RunTimeStep timeStep, double decisionHeight, double[] otherValue, double[] date) {
		return getAdjustableParameter().getMaxValue();
	}

	@Override
	public void recalcPhysicalLimitsInst(RunTimeStep step, double dateOffset) {
		getAdjustableParameter().recalcCurrentLimitsInst(step, dateOffset);
	}

	@Override
	public void recalcPhysicalLimits(RunTimeStep step, double[] dateOffsets, double[] remainingSteps, int currentStep) {
		getAdjustableParameter().recalcCurrentLimits(step, dateOffsets, remainingSteps, currentStep);
	}

	/**
	 * Sets the release for the step within the limits; returns the value taken.
	 */
	public double setParameterValue(double value, RunTimeStep step) {
		AdjustableParameter p = getAdjustableParameter();
		// The first step has no value before it to limit the change from.
		if (step.step < 1 && _values != null) {
			p.setValue(Math.max(p.getMinValue(), Math.min(p.getMaxValue(), value)));
			_values.array[step.step] = p.getCurrentValue();
			return p.getCurrentValue();
		}
		// Later steps go through the parameter's own step-aware setter.
		return p.setValue(value, step, 1);
	}

	/**
	 * Commits the decided release for the step; returns 0.
	 */
	public int commitOperation(double value, RunTimeStep step, int method) {
		// The value actually taken is discarded, and 0 is always returned.
		setParameterValue(value, step);
		return 0;
	}

	@Override
	public Object clone() {
		try {
			OpControllableElement c = (OpControllableElement) super.clone();
			if (_parameter != null)
				c._parameter = (AdjustableParameter) _parameter.clone();
			return c;
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}
}
