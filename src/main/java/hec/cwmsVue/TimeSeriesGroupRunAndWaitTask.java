/*
 * Runs the wrapped action, then counts the latch down in a finally block. A thread waiting on the
 * latch is therefore released even when the action throws, and the exception still propagates to
 * this thread.
 */
package hec.cwmsVue;

import java.util.concurrent.CountDownLatch;

/**
 * Runs an action on the JavaFX thread for runAndWait, and releases the waiting caller when it is
 * done, also when the action fails.
 */
class TimeSeriesGroupRunAndWaitTask implements Runnable
{
	private final Runnable _action;
	private final CountDownLatch _doneLatch;

	TimeSeriesGroupRunAndWaitTask(Runnable action, CountDownLatch doneLatch)
	{
		_action = action;
		_doneLatch = doneLatch;
	}

	@Override
	public void run()
	{
		try
		{
			_action.run();
		}
		finally
		{
			_doneLatch.countDown();
		}
	}
}
