/*
 * Save-as dialog for a time series, which passes the main window, the data manager and the
 * container unchanged to CwmsSaveAs.
 */
package hec.cwmsVue;

import hec.dssgui.CombinedDataManager;
import hec.io.TimeSeriesContainer;

/**
 * Saves a time series to the database under a time-series id, in the Save As dialog of the
 * database viewer.
 */
public class SaveTimeSeriesDialog extends CwmsSaveAs
{
	public SaveTimeSeriesDialog(CwmsListSelection cwmsListSelection, CombinedDataManager dataManager,
			TimeSeriesContainer timeSeriesContainer)
	{
		// All behaviour comes from CwmsSaveAs.
		super(cwmsListSelection, dataManager, timeSeriesContainer);
	}
}
