/*
 * Forwards the button's click to editInflowMultipliersAction of the time series panel it was built
 * with.
 */
package hec.rss.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * "Edit Inflow Multipliers" button of a time series tab.
 */
class InflowMultipliersButtonListener implements ActionListener
{
	private AltTimeSeriesPanel _panel;

	InflowMultipliersButtonListener(AltTimeSeriesPanel panel)
	{
		_panel = panel;
	}

	public void actionPerformed(ActionEvent e)
	{
		_panel.editInflowMultipliersAction();
	}
}
