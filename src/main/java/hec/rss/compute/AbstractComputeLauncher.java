/*
 * Holds the state a compute launcher shares between setup and compute. initialize stores the
 * workspace, the run and the compute information, and the getters, shouldCompute and the message
 * methods all read the run stored there. Messages go to the run's alternative when there is one,
 * and to standard output otherwise. setUpRun hands the run to the subclass through
 * setUserInteface. The canceled-callback object is created once per launcher and kept for its
 * whole life.
 */
package hec.rss.compute;

import hec.rmi.csinterface.RmiWorkspace;
import hec.rss.model.RssAlt;
import hec.rss.model.RssRun;

/**
 * Base of the compute launchers: the run to compute, the workspace it belongs to and what the
 * compute framework tells about the compute.
 */
public abstract class AbstractComputeLauncher implements ResSimComputeLauncher {

	private RmiWorkspace _workspace;
	private RssRun _run;
	private ComputeInfo _computeInfo;
	/**
	 * Created together with the launcher, so getRMIComputeCanceledCallbackImpl returns the same
	 * object before and after initialize.
	 */
	private RMIComputeCanceledCallbackImpl _canceledCallback = new RMIComputeCanceledCallbackImpl();

	/**
	 * Sets the workspace, the run and the compute information before compute().
	 */
	public void initialize(RmiWorkspace workspace, RssRun run, ComputeInfo computeInfo) {
		_workspace = workspace;
		_run = run;
		_computeInfo = computeInfo;
	}

	/**
	 * Gives the run the user interface of this launcher.
	 */
	protected abstract void setUserInteface(RssRun run);

	public RmiWorkspace getWorkspace() {
		return _workspace;
	}

	public RssRun getRun() {
		return _run;
	}

	public RssAlt getAlternative() {
		// Null when initialize has not run yet or was given a null run, which also makes
		// shouldCompute false.
		return _run == null ? null : _run.getAlternative();
	}

	public ComputeInfo getComputeInfo() {
		return _computeInfo;
	}

	public RMIComputeCanceledCallbackImpl getRMIComputeCanceledCallbackImpl() {
		return _canceledCallback;
	}

	/**
	 * Tells whether there is a run with an alternative to compute.
	 */
	protected boolean shouldCompute() {
		return getAlternative() != null;
	}

	protected void setUpRun(RssRun run) {
		setUserInteface(run);
	}

	/**
	 * Reports a failed compute and passes its return value on.
	 */
	protected int handleComputeReturn(int returnValue) {
		// Zero means success; any other value is reported and still returned unchanged, so the
		// caller decides what to do next.
		if (returnValue != 0)
			printErrorMessage("Compute failed with return value " + returnValue);
		return returnValue;
	}

	protected void handleException(Exception e) {
		printErrorMessage("Error during compute " + e);
	}

	public void printMessage(String msg) {
		if (getAlternative() != null)
			getAlternative().printMessage(msg);
		else
			System.out.println(msg);
	}

	public void printErrorMessage(String msg) {
		if (getAlternative() != null)
			getAlternative().printErrorMessage(msg);
		else
			System.out.println("Error: " + msg);
	}

	/**
	 * Log messages have no channel of their own and take the same route as ordinary messages.
	 */
	public void printLogMessage(String msg) {
		printMessage(msg);
	}
}
