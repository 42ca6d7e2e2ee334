package hec.gridUtil.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Enter presses the default button.
 */
class av implements ActionListener
{
	private final GridSetDialog _dialog;

	av(GridSetDialog dialog)
	{
		_dialog = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		_dialog.enterPressed();
	}
}
