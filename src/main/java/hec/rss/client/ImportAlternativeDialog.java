/*
 * Lets the user pick a file outside the workspace and a new name, then reads the file into a fresh
 * manager of the configured class and saves it into the workspace's rss area under that name. The
 * class name, type label and file extension are fixed for each instance, so subclasses reuse the
 * same form and flow for other kinds of file. Browse fills in the path and, when the name is still
 * empty, a default name. OK runs the import and keeps the dialog open on any failure.
 */
package hec.rss.client;

import hec.client.ClientApp;
import hec.io.Identifier;
import hec.model.Manager;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaJDialog;

/**
 * Copies an alternative file of another workspace into this one under a new name.
 */
public class ImportAlternativeDialog extends RmaJDialog implements ButtonCmdPanelListener
{
	/**
	 * Manager class given to the workspace both when creating the manager and when building the
	 * identifier of the saved copy.
	 */
	private String _className;
	private String _typeName;
	/**
	 * Extension given to getManagerIdentifier for the saved copy.
	 */
	private String _extension;
	private JTextField _fileField = new JTextField(30);
	private JTextField _nameField = new JTextField(20);

	public ImportAlternativeDialog(Frame parent, boolean modal)
	{
		// Uses the alternative class, label and extension.
		this(parent, modal, "hec.rss.model.RssAlt", "Alternative", "alt");
	}

	protected ImportAlternativeDialog(Frame parent, boolean modal, String className, String typeName, String extension)
	{
		super(parent, "Import " + typeName, modal);
		_className = className;
		_typeName = typeName;
		_extension = extension;
		JButton browse = new JButton("Browse...");
		browse.addActionListener(e -> chooseFile());
		JPanel form = new JPanel(new GridLayout(0, 2, 5, 5));
		form.add(new JLabel(typeName + " File:"));
		JPanel file = new JPanel(new BorderLayout());
		file.add(_fileField, BorderLayout.CENTER);
		file.add(browse, BorderLayout.EAST);
		form.add(file);
		form.add(new JLabel("New Name:"));
		form.add(_nameField);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(form, BorderLayout.CENTER);
		ButtonCmdPanel cmd = new ButtonCmdPanel(12);
		cmd.addCmdPanelListener(this);
		getContentPane().add(cmd, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(parent);
	}

	private void chooseFile()
	{
		JFileChooser chooser = new JFileChooser();
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
		{
			File f = chooser.getSelectedFile();
			_fileField.setText(f.getPath());
			// A name already typed is kept. Only an empty field takes the file name without its
			// last extension, e.g. "base.v2.alt" becomes "base.v2", and a name with no dot is used
			// whole.
			if (_nameField.getText().trim().length() == 0)
			{
				String name = f.getName();
				_nameField.setText(name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
			}
		}
	}

	/**
	 * Reads the file and saves it in the workspace under the new name; false with a message
	 * when it cannot.
	 */
	private boolean importFile()
	{
		String path = _fileField.getText().trim();
		String name = _nameField.getText().trim();
		// The path must name an existing regular file, so a directory or a missing file is caught
		// before any manager is made.
		if (path.length() == 0 || name.length() == 0 || !new File(path).isFile())
		{
			JOptionPane.showMessageDialog(this, "Please choose a " + _typeName + " file and a new name.", "Import",
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
		// A null manager and a failed read both end with the same read error.
		Manager m = ClientApp.Workspace().newManager("rss", _className);
		if (m == null || !m.readFile(new Identifier(path)))
		{
			JOptionPane.showMessageDialog(this, "Cannot read " + path, "Import", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// The target identifier is built from the new name, and the manager is renamed to match
		// before saving, so the saved copy carries the new name rather than the one read from the
		// file.
		Identifier id = ClientApp.Workspace().getManagerIdentifier("rss", _className, name, _extension);
		m.setName(name);
		if (!ClientApp.Workspace().saveManagerAs("rss", m, id))
		{
			JOptionPane.showMessageDialog(this, "Cannot save " + name, "Import", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}

	public void buttonCmdActionPerformed(ActionEvent e)
	{
		// Only a failed OK keeps the dialog up; a successful import or any other button hides it.
		if (e.getID() == ButtonCmdPanel.OK && !importFile())
		{
			return;
		}
		setVisible(false);
	}
}
