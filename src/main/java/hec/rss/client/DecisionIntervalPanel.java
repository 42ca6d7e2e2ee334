/*
 * Two-column grid panel with labelled name and description fields, built lazily by createControls.
 * fillForm fills the fields and keeps the decision schedule passed with them. createControls must
 * run before fillForm, since the fields are null until then.
 */
package hec.rss.client;

import hec.rss.model.DecisionSch;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JTextField;

import rma.swing.DefaultJPanel;

/**
 * Name and description of a reservoir's decision interval, with its decision schedule.
 */
public class DecisionIntervalPanel extends DefaultJPanel
{
	private JTextField _nameField;
	private JTextField _descriptionField;
	private DecisionSch _decisionSch;

	public DecisionIntervalPanel()
	{
		// Zero rows lets GridLayout add a row for each label and field pair.
		super(new GridLayout(0, 2, 5, 5));
	}

	public void createControls()
	{
		// A non-null name field marks the controls as built, so repeat calls don't add a second
		// set of fields.
		if (_nameField != null)
			return;
		_nameField = new JTextField(20);
		_descriptionField = new JTextField(30);
		add(new JLabel("Name:"));
		add(_nameField);
		add(new JLabel("Description:"));
		add(_descriptionField);
	}

	public void fillForm(String name, String description, DecisionSch decisionSch)
	{
		_nameField.setText(name);
		_descriptionField.setText(description);
		_decisionSch = decisionSch;
	}
}
