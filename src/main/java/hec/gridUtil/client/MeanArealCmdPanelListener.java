/*
 * Handles the mean areal dialog's command buttons; Cancel hides the dialog without computing
 * anything.
 */
package hec.gridUtil.client;

import rma.swing.CmdPanelEvent;
import rma.swing.CmdPanelListener;

/**
 * OK computes the mean areal values and closes the dialog when they are done; Cancel closes it.
 */
class MeanArealCmdPanelListener implements CmdPanelListener
{
	private final MeanArealValueDialog _dialog;

	MeanArealCmdPanelListener(MeanArealValueDialog dialog)
	{
		_dialog = dialog;
	}

	public void buttonPressed(CmdPanelEvent evt)
	{
		if (evt.getID() == CmdPanelEvent.OK)
		{
			// Because of the short-circuit, the computation runs only on a valid form, and the
			// dialog stays open if either step returns false so the user can correct it.
			if (_dialog.isValidForm() && _dialog.computeMeanArealValue())
			{
				_dialog.setVisible(false);
			}
		}
		else if (evt.getID() == CmdPanelEvent.CANCEL)
		{
			_dialog.setVisible(false);
		}
	}
}
