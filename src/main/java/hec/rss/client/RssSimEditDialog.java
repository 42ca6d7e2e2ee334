/*
 * A dialog that is built once, then loaded by fillForm with an alternative and an optional run,
 * and closed through its button panel. Only the description can be edited. OK with a changed
 * description marks the alternative modified and saves it to the workspace under "rss".
 */
package hec.rss.client;

import hec.client.ClientApp;
import hec.rss.model.RssAlt;
import hec.rss.model.RssRun;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaJDialog;

/**
 * Shows an alternative (with the run made from it, when one is given): its network, time step
 * and description, the description being editable. OK saves the alternative.
 */
public class RssSimEditDialog extends RmaJDialog implements ButtonCmdPanelListener
{
	private RssAlt _alt;
	private JLabel _nameLabel = new JLabel();
	private JLabel _networkLabel = new JLabel();
	private JLabel _timeStepLabel = new JLabel();
	private JLabel _runLabel = new JLabel();
	private JTextField _descriptionField = new JTextField(30);

	public RssSimEditDialog(JFrame owner, boolean modal)
	{
		super(owner, "Alternative", modal);
		// Two-column grid with a label and its value on each row.
		JPanel form = new JPanel(new GridLayout(0, 2, 5, 5));
		form.add(new JLabel("Alternative:"));
		form.add(_nameLabel);
		form.add(new JLabel("Network:"));
		form.add(_networkLabel);
		form.add(new JLabel("Time Step (minutes):"));
		form.add(_timeStepLabel);
		form.add(new JLabel("Run Time Window:"));
		form.add(_runLabel);
		form.add(new JLabel("Description:"));
		form.add(_descriptionField);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(form, BorderLayout.CENTER);
		ButtonCmdPanel cmd = new ButtonCmdPanel(12);
		cmd.addCmdPanelListener(this);
		getContentPane().add(cmd, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(owner);
	}

	public void fillForm(RssAlt alt, RssRun run)
	{
		_alt = alt;
		_nameLabel.setText(alt.getName());
		_networkLabel.setText(alt.getSystem() == null ? "" : alt.getSystem().getName());
		_timeStepLabel.setText(String.valueOf(alt.getTimestep()));
		// Empty without a run or a run time window; otherwise shows the window's start and end.
		_runLabel.setText(run == null || run.getRunTimeWindow() == null ? "" : run.getRunTimeWindow().getStartTime().dateAndTime(4)
				+ " - " + run.getRunTimeWindow().getEndTime().dateAndTime(4));
		_descriptionField.setText(alt.getDescription());
		// Packed again because the label widths change with the new text.
		pack();
	}

	public void buttonCmdActionPerformed(ActionEvent e)
	{
		// Any button other than OK, or OK before fillForm was called, only hides the dialog.
		if (e.getID() == ButtonCmdPanel.OK && _alt != null)
		{
			String description = _descriptionField.getText().trim();
			// The typed text is trimmed, and a null stored description counts as empty, so blank
			// input over a missing description saves nothing.
			if (!description.equals(_alt.getDescription() == null ? "" : _alt.getDescription()))
			{
				_alt.setDescription(description);
				_alt.setModified(true);
				ClientApp.Workspace().saveManager("rss", _alt);
			}
		}
		// The dialog is hidden rather than disposed, so it can be filled and shown again.
		setVisible(false);
	}
}
