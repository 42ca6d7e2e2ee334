/*
 * Passes the event to importExportCwms with false; the default-name action differs only by passing
 * true.
 */
package hec.cwmsVue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Exports the selected records to the database under names the user gives.
 */
public class ExportServerRenameAction implements ActionListener
{
	private final CwmsListSelection _frame;

	public ExportServerRenameAction(CwmsListSelection frame)
	{
		_frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		_frame.importExportCwms(e, false);
	}
}
