/*
 * Gives the location editor titled "New Location" to a time-series entry panel, with the
 * data-access factory taken from the publisher's data manager.
 */
package hec.cwmsVue;

import hec.cwmsVue.c.PublisherManager;

/**
 * Creates a location in the database from the time-series entry panel, through the database of
 * the main window.
 */
public class NewLocationDialog extends NewLocationEditor
{
	public NewLocationDialog(CwmsTimeSeriesDataEntryPanel panel)
	{
		// The cast throws ClassCastException unless the publisher's data manager is a
		// CwmsCombinedDataManager.
		super(panel, "New Location", true,
				((CwmsCombinedDataManager) PublisherManager.getInstance().getPublisher().getDataManager()).getDataAccessFactory());
	}
}
