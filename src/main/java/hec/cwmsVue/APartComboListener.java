/*
 * Hands the combo box that fired the event to the rename dialog, which reads the chosen location
 * from it as the A part.
 */
package hec.cwmsVue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Takes the location chosen in the rename dialog's location combo as the A part. */
class APartComboListener implements ActionListener
{
	private final CwmsNewPartsDialog _dialog;

	APartComboListener(CwmsNewPartsDialog dialog)
	{
		_dialog = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		_dialog.partTextField_ActionPerformed(e.getSource());
	}
}
