/*
 * Opens a New Location editor owned by the dialog, using the data-access factory of the current
 * publisher's data manager.
 */
package hec.cwmsVue;

import hec.cwmsVue.c.PublisherManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The rename dialog's "New" button: creates a location in the database of the main window. */
class NewLocationAction implements ActionListener
{
	private final CwmsNewPartsDialog _dialog;

	NewLocationAction(CwmsNewPartsDialog dialog)
	{
		_dialog = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		// The data manager must be a CwmsCombinedDataManager, or the cast throws
		// ClassCastException.
		new NewLocationEditor(_dialog, "New Location", true,
				((CwmsCombinedDataManager) PublisherManager.getInstance().getPublisher().getDataManager()).getDataAccessFactory()).setVisible(true);
	}
}
