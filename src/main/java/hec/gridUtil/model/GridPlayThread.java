/*
 * Steps the grid data manager through its frames on a thread of its own. Starting from the
 * manager's current position, it sets each frame in turn, asks the grid mode to update its color
 * ramp, and sleeps the manager's delay between frames. stopPlay, setPaused and isProcessing are
 * called from other threads, which is why the flags are volatile.
 */
package hec.gridUtil.model;

import hec.client.ClientApp;
import hec.client.ClientMode;

/**
 * Plays a grid set frame by frame: moves the manager's position every delay and repaints the
 * map, until the last frame or stopPlay.
 */
class GridPlayThread extends Thread
{
	private final GridDataManager _manager;
	private volatile boolean _stop;
	private volatile boolean _paused;
	private volatile boolean _processing;

	GridPlayThread(GridDataManager manager)
	{
		super("GridPlay");
		_manager = manager;
	}

	public void run()
	{
		int position = _manager.getCurrentPosition();
		while (!_stop && position < _manager.getListSize())
		{
			// While paused the loop keeps sleeping without advancing, so play resumes at the same
			// frame.
			if (!_paused)
			{
				_processing = true;
				_manager.setMapPosition(position);
				repaint();
				_processing = false;
				position++;
			}
			try
			{
				Thread.sleep(_manager.getDelay());
			}
			catch (InterruptedException e)
			{
				break;
			}
		}
		// Cleared again on the way out, so isProcessing reads false whenever run has ended.
		_processing = false;
	}

	/**
	 * Repaints the map of the grid tool's mode with the current frame.
	 */
	private void repaint()
	{
		// Without a main frame, or in another mode, the frame is set but nothing is redrawn.
		if (ClientApp.frame() == null)
		{
			return;
		}
		ClientMode mode = ClientApp.frame().getCurrentMode();
		if (mode instanceof hec.gridUtil.client.GriddedDataMode)
		{
			((hec.gridUtil.client.GriddedDataMode) mode).updateColorRamp();
		}
	}

	void stopPlay()
	{
		_stop = true;
	}

	boolean isProcessing()
	{
		return _processing;
	}

	void setPaused(boolean paused)
	{
		_paused = paused;
	}
}
