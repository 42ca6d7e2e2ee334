/*
 * Wraps the frame's exitProgram in a Runnable, so the exit can be handed on to run after the
 * log-off.
 */
package hec.cwmsVue;

/**
 * The exit of the main window, run once its log-off from the server suite is done; with no
 * session left, exitProgram goes straight to the base exit.
 */
public class ExitRunnable implements Runnable
{
	private final CwmsListSelection _frame;

	public ExitRunnable(CwmsListSelection frame)
	{
		_frame = frame;
	}

	@Override
	public void run()
	{
		_frame.exitProgram();
	}
}
