package hec.cwmsVue;

import hec.cwmsVue.c.b;

/**
 * Creates a location in the database from the time-series entry panel, through the database of
 * the main window.
 */
public class NewLocationDialog extends NewLocationEditor
{
	public NewLocationDialog(CwmsTimeSeriesDataEntryPanel panel)
	{
		super(panel, "New Location", true,
				((CwmsCombinedDataManager) b.getInstance().getPublisher().getDataManager()).getDataAccessFactory());
	}
}
