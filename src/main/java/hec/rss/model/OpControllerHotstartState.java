/*
 * Holds one step's decision value of an operation controller so that a run can go back to it.
 * saveState copies decisionValues[step] and the step into this object. restoreState writes the
 * value back into the same slot of the controller given to the constructor or to setController.
 * The controller reference is transient, so it must be set again after the state is read back.
 */
package hec.rss.model;

/**
 * Saved state of an operation controller: its decision value at the saved step.
 */
public class OpControllerHotstartState extends HotstartState {

	/**
	 * A value of -1 means nothing has been saved yet; restoreState then returns false and changes
	 * nothing.
	 */
	int							_step	= -1;
	double						_decisionValue;
	transient OpController		_controller;

	public OpControllerHotstartState(OpController controller) {
		super(controller.getName(), controller.getClass().getName());
		_controller = controller;
	}

	public void setController(OpController controller) {
		_controller = controller;
	}

	/**
	 * Saves the decision value of the step.
	 */
	public void saveState(int step) {
		if (_controller.decisionValues == null || step < 0 || step >= _controller.decisionValues.length)
			return;
		_step = step;
		_decisionValue = _controller.decisionValues[step];
	}

	/**
	 * Puts the saved decision value back; false when nothing was saved or the step is out of
	 * the controller's arrays.
	 */
	public boolean restoreState() {
		if (_step < 0 || _controller.decisionValues == null || _step >= _controller.decisionValues.length)
			return false;
		_controller.decisionValues[_step] = _decisionValue;
		return true;
	}
}
