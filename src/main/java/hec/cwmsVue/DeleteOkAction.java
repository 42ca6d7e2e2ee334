/*
 * Finds the JOptionPane that holds the button and makes the button the pane's value; the dialog
 * closes on that change, and the caller compares the value with this button.
 */
package hec.cwmsVue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The button "Ok of the delete confirmation": closes the option dialog that shows it, with the button as the choice.
 */
public class DeleteOkAction implements ActionListener
{
	private final CwmsListSelection _frame;
	private final JButton _button;

	public DeleteOkAction(CwmsListSelection frame, JButton button)
	{
		_frame = frame;
		_button = button;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// A button that is not inside an option pane does nothing.
		JOptionPane pane = (JOptionPane) SwingUtilities.getAncestorOfClass(JOptionPane.class, _button);
		if (pane != null)
		{
			pane.setValue(_button);
		}
	}
}
