/*
 * Menu listener that asks the main window to open the database; OpenCwmsToolAction makes the same
 * openCwms call for the tool bar.
 */
package hec.cwmsVue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The File menu item that opens the database.
 */
public class OpenCwmsMenuAction implements ActionListener
{
	private final CwmsListSelection _frame;

	public OpenCwmsMenuAction(CwmsListSelection frame)
	{
		_frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		_frame.openCwms();
	}
}
