/*
 * Forwards a cancel to the callback last registered with setCallback; when none is registered, the
 * cancel is dropped.
 */
package hec.rss.compute;

import hec.model.ComputeCanceledCallback;

/**
 * Receives a cancel over RMI and passes it to the launcher that registered itself.
 */
public class RMIComputeCanceledCallbackImpl implements ComputeCanceledCallback {

	private ComputeCanceledCallback _callback;

	public void setCallback(ComputeCanceledCallback callback) {
		_callback = callback;
	}

	@Override
	public void setComputeCanceled(boolean canceled) {
		if (_callback != null)
			_callback.setComputeCanceled(canceled);
	}
}
