// Stand-in for hec.client.SavePreferencesDialog of the outside desktop framework: chooses (or
// names) a saved preferences file, e.g. a plot template, in a folder of the workspace.
package hec.client;

import hec.csinterface.RmiFileManager;
import hec.io.Identifier;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.FileSystems;
import java.nio.file.PathMatcher;
import java.nio.file.Paths;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class SavePreferencesDialog extends JDialog
{
	private final DefaultListModel<String> _files = new DefaultListModel<>();
	private final JList<String> _list = new JList<>(_files);
	private final JTextField _nameTxt = new JTextField(25);
	private RmiFileManager _fileManager;
	private String _subDirectory = "";
	private Vector _fileFilters = new Vector();
	private boolean _canceled = true;

	public SavePreferencesDialog(Frame owner, boolean modal)
	{
		this((Window) owner, modal);
	}

	public SavePreferencesDialog(Dialog owner, boolean modal)
	{
		this((Window) owner, modal);
	}

	private SavePreferencesDialog(Window owner, boolean modal)
	{
		super(owner, modal ? Dialog.ModalityType.APPLICATION_MODAL : Dialog.ModalityType.MODELESS);
		_list.addListSelectionListener(e ->
		{
			if (_list.getSelectedValue() != null)
				_nameTxt.setText(_list.getSelectedValue());
		});
		JPanel name = new JPanel(new FlowLayout(FlowLayout.LEFT));
		name.add(new JLabel("Name:"));
		name.add(_nameTxt);
		JButton ok = new JButton("OK");
		JButton cancel = new JButton("Cancel");
		ok.addActionListener(e ->
		{
			if (_nameTxt.getText().trim().isEmpty())
				return;
			_canceled = false;
			setVisible(false);
		});
		cancel.addActionListener(e -> setVisible(false));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		JPanel south = new JPanel(new BorderLayout());
		south.add(name, BorderLayout.NORTH);
		south.add(buttons, BorderLayout.SOUTH);
		getContentPane().add(new JScrollPane(_list), BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);
		setSize(400, 350);
		setLocationRelativeTo(owner);
	}

	/** The server's file manager, which lists the folder in networked use. */
	public void setFileManager(RmiFileManager fileManager)
	{
		_fileManager = fileManager;
	}

	/** The folder, relative to the workspace. */
	public void setSubDirectory(String subDirectory)
	{
		_subDirectory = subDirectory;
	}

	/** File name patterns such as *.template. */
	public void setFileFilters(Vector filters)
	{
		_fileFilters = filters;
	}

	/** Lists the folder's files that match the filters. */
	public void updateList()
	{
		_files.clear();
		String dir = ClientApp.Workspace() == null ? _subDirectory : ClientApp.Workspace().makeAbsolutePath(_subDirectory);
		for (Object filter : _fileFilters)
		{
			String[] names = null;
			if (_fileManager != null)
			{
				try
				{
					names = _fileManager.list(dir, filter.toString());
				}
				catch (Exception e)
				{
					System.out.println("SavePreferencesDialog: can't list " + dir + " " + e);
				}
			}
			else
			{
				PathMatcher m = FileSystems.getDefault().getPathMatcher("glob:" + filter);
				names = new File(dir).list((d, n) -> m.matches(Paths.get(n)));
			}
			for (int i = 0; names != null && i < names.length; i++)
				_files.addElement(new File(names[i]).getName());
		}
	}

	public boolean isCanceled()
	{
		return _canceled;
	}

	/** The chosen file, its path relative to the workspace. */
	public Identifier getIdentifier()
	{
		String name = _nameTxt.getText().trim();
		if (name.isEmpty())
			return null;
		Identifier id = new Identifier(_subDirectory + "/" + name);
		id.setName(name);
		return id;
	}
}
