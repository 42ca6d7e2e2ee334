/*
 * Calls the frame's local export with false; the default-name action differs only by passing true.
 */
package hec.cwmsVue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Exports the selected database records to a local file under names the user gives.
 */
public class ExportLocalRenameAction implements ActionListener
{
	private final CwmsListSelection _frame;

	public ExportLocalRenameAction(CwmsListSelection frame)
	{
		_frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		_frame.exportLocalDSS(false);
	}
}
