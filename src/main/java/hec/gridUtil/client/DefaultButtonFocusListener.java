/*
 * One focus listener is shared by the dialog's buttons. A JButton that gains focus becomes the
 * root pane's default, so Enter presses it. Any loss of focus restores okButton as the default.
 */
package hec.gridUtil.client;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JButton;

/**
 * A button of the dialog that takes the focus becomes the default button; OK is the default
 * again when it loses it.
 */
class DefaultButtonFocusListener implements FocusListener
{
	private final GridSetDialog _dialog;

	DefaultButtonFocusListener(GridSetDialog dialog)
	{
		_dialog = dialog;
	}

	public void focusGained(FocusEvent e)
	{
		if (e.getSource() instanceof JButton)
		{
			_dialog.getRootPane().setDefaultButton((JButton) e.getSource());
		}
	}

	/**
	 * This runs on every focus loss, before the next component's focusGained. Moving from one
	 * button to another therefore ends with the new button as the default.
	 */
	public void focusLost(FocusEvent e)
	{
		_dialog.getRootPane().setDefaultButton(_dialog.okButton);
	}
}
