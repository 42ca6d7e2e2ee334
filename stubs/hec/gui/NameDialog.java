// Stand-in for hec.gui.NameDialog of the outside desktop framework: a dialog asking for a name
// (and a description) with OK and Cancel; it refuses names already in use.
package hec.gui;

import hec.lang.NamedType;

import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.Document;

public class NameDialog extends JDialog
{
	/** view mode with the name field only */
	public static final int NAME_ONLY = 0;
	/** view mode with the name and description fields */
	public static final int NAME_AND_DESCRIPTION = 1;

	protected JTextField _labelTxt;
	protected JTextField _descriptionTxt;
	protected JPanel buttonPanel;
	protected JButton _okButton;
	protected JButton _cancelButton;
	protected boolean _isCanceled = true;
	protected String _label;
	protected String _description;
	protected List _existingNames;
	protected boolean _showWarningForEmptyName;

	public NameDialog(Window owner, boolean modal)
	{
		this(owner, "Name", modal, NAME_AND_DESCRIPTION);
	}

	public NameDialog(Window owner, String title, boolean modal)
	{
		this(owner, title, modal, NAME_AND_DESCRIPTION);
	}

	public NameDialog(Window owner, String title, boolean modal, int viewMode)
	{
		super(owner, title, modal ? Dialog.ModalityType.APPLICATION_MODAL : Dialog.ModalityType.MODELESS);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				_isCanceled = true;
			}
		});
		createControls(viewMode);
		pack();
		setLocationRelativeTo(owner);
	}

	/** Lays out the name row, the description row (unless NAME_ONLY) and the buttons. */
	protected void createControls(int viewMode)
	{
		getContentPane().setLayout(new GridBagLayout());
		_labelTxt = new JTextField(25);
		addRow(0, "Name:", _labelTxt);
		if (viewMode != NAME_ONLY)
		{
			_descriptionTxt = new JTextField(25);
			addRow(1, "Description:", _descriptionTxt);
		}
		_okButton = new JButton("OK");
		_cancelButton = new JButton("Cancel");
		_okButton.addActionListener(this::cmdOk_Action);
		_cancelButton.addActionListener(e ->
		{
			_isCanceled = true;
			setVisible(false);
			dispose();
		});
		getRootPane().setDefaultButton(_okButton);
		buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(_okButton);
		buttonPanel.add(_cancelButton);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 10;
		gbc.gridwidth = 2;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add(buttonPanel, gbc);
	}

	protected void addRow(int row, String label, java.awt.Component field)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = row;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(5, 12, 0, 0);
		getContentPane().add(new JLabel(label), gbc);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = row;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(5, 5, 0, 5);
		getContentPane().add(field, gbc);
	}

	/** Takes the name and description when the name is given and not in use. */
	protected void cmdOk_Action(ActionEvent ae)
	{
		String name = _labelTxt.getText().trim();
		if (name.isEmpty())
		{
			if (_showWarningForEmptyName)
				JOptionPane.showMessageDialog(this, "Please enter a name.", "Name", JOptionPane.WARNING_MESSAGE);
			return;
		}
		if (isExistingName(name))
		{
			JOptionPane.showMessageDialog(this, "The name " + name + " is already in use.", "Name", JOptionPane.WARNING_MESSAGE);
			return;
		}
		_isCanceled = false;
		_label = _labelTxt.getText();
		_description = _descriptionTxt == null ? _description : _descriptionTxt.getText();
		setVisible(false);
		dispose();
	}

	protected boolean isExistingName(String name)
	{
		if (_existingNames == null)
			return false;
		for (Object obj : _existingNames)
		{
			String used = obj instanceof NamedType ? ((NamedType) obj).getName() : String.valueOf(obj);
			if (name.equalsIgnoreCase(used))
				return true;
		}
		return false;
	}

	/** The names the new name must differ from: strings or named objects. */
	public void setExistingNames(List names)
	{
		_existingNames = names;
	}

	public void setShowWarningForEmptyName(boolean show)
	{
		_showWarningForEmptyName = show;
	}

	public void setNameFieldDocument(Document doc)
	{
		String text = _labelTxt.getText();
		_labelTxt.setDocument(doc);
		_labelTxt.setText(text);
	}

	public void setName(String name)
	{
		if (_labelTxt == null)
		{
			super.setName(name);
			return;
		}
		_labelTxt.setText(name);
		_label = name;
	}

	/** The name entered (the one set, until OK is pressed). */
	public String getName()
	{
		return _labelTxt == null ? super.getName() : _label;
	}

	public void setDescription(String description)
	{
		_description = description;
		if (_descriptionTxt != null)
			_descriptionTxt.setText(description);
	}

	public String getDescription()
	{
		return _description;
	}

	public boolean isCanceled()
	{
		return _isCanceled;
	}
}
