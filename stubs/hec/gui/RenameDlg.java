// Stand-in for hec.gui.RenameDlg of the outside desktop framework: the rename dialog (name,
// description, file name) with OK, Cancel and Help.
package hec.gui;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class RenameDlg extends NameDialog
{
	protected JTextField _fileTxt;
	protected JButton _helpButton;
	protected boolean _showConfirmMsg;
	private String _originalName;

	public RenameDlg(Window owner, boolean modal)
	{
		this(owner, "Rename", modal);
	}

	public RenameDlg(Window owner, String title, boolean modal)
	{
		super(owner, title, modal, NAME_AND_DESCRIPTION);
		_showConfirmMsg = true;
	}

	protected void createControls(int viewMode)
	{
		super.createControls(viewMode);
		_fileTxt = new JTextField(25);
		_fileTxt.setEditable(false);
		addRow(3, "File:", _fileTxt);
		_helpButton = new JButton("Help");
		_helpButton.addActionListener(e -> JOptionPane.showMessageDialog(this,
				"Enter the new name and description and press OK.", getTitle(), JOptionPane.INFORMATION_MESSAGE));
		buttonPanel.add(_helpButton);
	}

	public void setName(String name)
	{
		super.setName(name);
		_originalName = name;
		if (_fileTxt != null && name != null)
			_fileTxt.setText(name.replace(' ', '_'));
	}

	/** Asks before renaming when the name changed and confirmation is on. */
	protected void cmdOk_Action(ActionEvent ae)
	{
		String name = _labelTxt.getText().trim();
		if (_showConfirmMsg && _originalName != null && !name.isEmpty() && !name.equals(_originalName)
				&& JOptionPane.showConfirmDialog(this, "Rename " + _originalName + " to " + name + "?", getTitle(),
						JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
			return;
		if (name.equals(_originalName))
			_existingNames = null;
		super.cmdOk_Action(ae);
	}

	public boolean getCanceled()
	{
		return isCanceled();
	}

	public void setNameEditable(boolean editable)
	{
		_labelTxt.setEditable(editable);
	}

	public void setFileNameVisible(boolean visible)
	{
		_fileTxt.setVisible(visible);
		for (java.awt.Component c : getContentPane().getComponents())
		{
			if (c instanceof JLabel && "File:".equals(((JLabel) c).getText()))
				c.setVisible(visible);
		}
		pack();
	}

	public void removeFileComponents()
	{
		setFileNameVisible(false);
	}

	public void removeDescriptionComponents()
	{
		_descriptionTxt.setVisible(false);
		for (java.awt.Component c : getContentPane().getComponents())
		{
			if (c instanceof JLabel && "Description:".equals(((JLabel) c).getText()))
				c.setVisible(false);
		}
		pack();
	}

	public void setShowConfirmMsg(boolean show)
	{
		_showConfirmMsg = show;
	}

	public void setHelpCommandVisible(boolean visible)
	{
		_helpButton.setVisible(visible);
	}
}
