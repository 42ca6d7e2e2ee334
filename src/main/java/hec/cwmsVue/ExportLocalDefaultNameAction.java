/*
 * Calls the frame's local export with true; the rename action passes false, which is the only
 * difference between the two.
 */
package hec.cwmsVue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Exports the selected database records to a local file under their own names.
 */
public class ExportLocalDefaultNameAction implements ActionListener
{
	private final CwmsListSelection _frame;

	public ExportLocalDefaultNameAction(CwmsListSelection frame)
	{
		_frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		_frame.exportLocalDSS(true);
	}
}
