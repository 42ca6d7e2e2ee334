/*
 * A Runnable that warns when the network module has no open network. Otherwise it creates the
 * reservoir layout dialog, titled with the network's name, and hands it that network.
 */
package hec.rss.client;

import hec.rss.client.jfx.ReservoirLayoutPlotDialog;

import javax.swing.JOptionPane;

/**
 * Opens the reservoir layout plot of the open network.
 */
class JavaFxPlotTask implements Runnable
{
	private RSimNetworkMode _mode;

	JavaFxPlotTask(RSimNetworkMode mode)
	{
		_mode = mode;
	}

	public void run()
	{
		if (_mode.getNetwork() == null)
		{
			JOptionPane.showMessageDialog(_mode.getFrame(), "You must open a Network first");
			return;
		}
		ReservoirLayoutPlotDialog dlg = new ReservoirLayoutPlotDialog(_mode.getFrame(), "Reservoir Layout - " + _mode.getNetwork().getName());
		dlg.setRssSystem(_mode.getNetwork(), null);
	}
}
