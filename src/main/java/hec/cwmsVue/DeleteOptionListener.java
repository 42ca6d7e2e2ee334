/*
 * On each action of a delete-option control, enables Ok exactly when the panel reports a choice
 * other than None.
 */
package hec.cwmsVue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Enables Ok of the delete confirmation only while the shown card has a delete chosen.
 */
class DeleteOptionListener implements ActionListener
{
	private final ConfirmDeletePanel _panel;

	DeleteOptionListener(ConfirmDeletePanel panel)
	{
		_panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		_panel._okay.setEnabled(_panel.getSelectedDeleteOption() != ConfirmDeletePanel.SelectedDeleteOption.None);
	}
}
