/*
 * Listener for a custom Cancel button placed inside a JOptionPane: it finds the enclosing pane and
 * sets the button itself as the pane's value, which closes the dialog with Cancel as the answer.
 */
package hec.cwmsVue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The button "Cancel of the Save Changes question": closes the option dialog that shows it, with the button as the choice.
 */
public class SaveCancelAction implements ActionListener
{
	private final CwmsListSelection _frame;
	private final JButton _button;

	public SaveCancelAction(CwmsListSelection frame, JButton button)
	{
		_frame = frame;
		_button = button;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// The button's ancestors are searched, so this works wherever in the pane the button sits.
		JOptionPane pane = (JOptionPane) SwingUtilities.getAncestorOfClass(JOptionPane.class, _button);
		// Outside a JOptionPane the click does nothing.
		if (pane != null)
		{
			// Setting the value closes a pane shown by JOptionPane, and showOptionDialog returns
			// the index of the option equal to this button.
			pane.setValue(_button);
		}
	}
}
