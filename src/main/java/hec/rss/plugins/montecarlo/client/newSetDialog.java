/*
 * Modal dialog that edits a proposed correlation set name. After the dialog is hidden, the caller
 * reads the trimmed name, or null, from getCorrelationSetName.
 */
package hec.rss.plugins.montecarlo.client;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JTextField;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaJDialog;

/**
 * Asks the name of a new correlation set, starting from a proposed one; Cancel gives null.
 */
class newSetDialog extends RmaJDialog implements ButtonCmdPanelListener
{
	private JTextField _nameField;
	private String _name;

	newSetDialog(CorrelationMatrixDialog parent, String proposedName)
	{
		super(parent, "New Correlation Set", true);
		_nameField = new JTextField(proposedName, 20);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JLabel("Name:"), BorderLayout.WEST);
		getContentPane().add(_nameField, BorderLayout.CENTER);
		ButtonCmdPanel cmd = new ButtonCmdPanel(12);
		cmd.addCmdPanelListener(this);
		getContentPane().add(cmd, BorderLayout.SOUTH);
		setLocationRelativeTo(parent);
	}

	public String getCorrelationSetName()
	{
		return _name;
	}

	public void buttonCmdActionPerformed(ActionEvent e)
	{
		String text = _nameField.getText().trim();
		// Cancel, any other button, or a blank name leaves null, which callers read as no new set.
		// For example, "  Flows " with OK gives "Flows".
		_name = e.getID() == ButtonCmdPanel.OK && text.length() > 0 ? text : null;
		// Hiding the modal dialog returns control to the code that showed it, which then reads the
		// name.
		setVisible(false);
	}
}
