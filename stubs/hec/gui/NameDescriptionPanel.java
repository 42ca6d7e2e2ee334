// Stand-in for hec.gui.NameDescriptionPanel of the outside desktop framework: a panel with a
// name field and a description field.
package hec.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class NameDescriptionPanel extends JPanel
{
	private final JTextField _nameTxt = new JTextField(20);
	private final JTextField _descriptionTxt = new JTextField(20);

	public NameDescriptionPanel()
	{
		this(0L);
	}

	/**
	 * @param options display options of the caller; both fields are always shown
	 */
	public NameDescriptionPanel(long options)
	{
		super(new GridBagLayout());
		add(0, "Name:", _nameTxt);
		add(1, "Description:", _descriptionTxt);
	}

	private void add(int row, String label, JTextField field)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = row;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(5, 5, 0, 0);
		add(new JLabel(label), gbc);
		gbc = new GridBagConstraints();
		gbc.gridy = row;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 5, 0, 5);
		add(field, gbc);
	}

	/** The name field's text. */
	public String getName()
	{
		return _nameTxt == null ? super.getName() : _nameTxt.getText();
	}

	public void setName(String name)
	{
		if (_nameTxt == null)
			super.setName(name);
		else
			_nameTxt.setText(name);
	}

	public void setNameEditable(boolean editable)
	{
		_nameTxt.setEditable(editable);
	}

	public String getDescription()
	{
		return _descriptionTxt.getText();
	}

	public void setDescription(String description)
	{
		_descriptionTxt.setText(description);
	}
}
