/*
 * Tool bar listener that asks the main window to open the database, making the same openCwms call
 * as the File menu item.
 */
package hec.cwmsVue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The tool bar button that opens the database.
 */
public class OpenCwmsToolAction implements ActionListener
{
	private final CwmsListSelection _frame;

	public OpenCwmsToolAction(CwmsListSelection frame)
	{
		_frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		_frame.openCwms();
	}
}
