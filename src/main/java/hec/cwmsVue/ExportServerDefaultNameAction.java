/*
 * Passes the event to importExportCwms with true; the rename action differs only by passing false.
 */
package hec.cwmsVue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Exports the selected records to the database under their own names.
 */
public class ExportServerDefaultNameAction implements ActionListener
{
	private final CwmsListSelection _frame;

	public ExportServerDefaultNameAction(CwmsListSelection frame)
	{
		_frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		_frame.importExportCwms(e, true);
	}
}
