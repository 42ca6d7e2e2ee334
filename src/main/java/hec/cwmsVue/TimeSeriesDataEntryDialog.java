package hec.cwmsVue;

import hec.dssgui.CombinedDataManager;

import javax.swing.JFrame;

/**
 * Enters a new time series of the database: its id parts from the database's lists, then its
 * values.
 */
public class TimeSeriesDataEntryDialog extends CwmsTimeSeriesDataEntryPanel
{
	public TimeSeriesDataEntryDialog(JFrame frame, CombinedDataManager dataManager)
	{
		super(frame, dataManager);
	}
}
