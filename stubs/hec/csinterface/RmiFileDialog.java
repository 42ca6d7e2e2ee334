// Stand-in for hec.csinterface.RmiFileDialog of the outside HEC client/server library (not served by any registry).
package hec.csinterface;

import hec.client.ClientApp;
import hec.io.Identifier;
import hec.server.RemoteWrapper;
import java.awt.BorderLayout;
import java.awt.Window;
import java.io.File;
import java.nio.file.FileSystems;
import java.nio.file.Paths;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.filechooser.FileFilter;

/**
 * Chooses files in a directory of the server's machine (through the file manager of a networked
 * client) or of this machine. The filters are glob masks such as "*.dss" or FileFilters; the
 * result is canceled unless closed with OK.
 */
public class RmiFileDialog extends JDialog
{
	private final JTextField _directoryField = new JTextField(30);
	private final JList<String> _fileList = new JList<>();
	private final JTextField _nameField = new JTextField(30);
	private List _filters = new ArrayList();
	private boolean _canceled = true;

	public RmiFileDialog(Window owner, boolean modal)
	{
		this(owner, modal, null, null);
	}

	public RmiFileDialog(Window owner, boolean modal, String directory, Vector filters)
	{
		super(owner, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
		setOpenTitle();
		if (filters != null)
		{
			_filters = filters;
		}
		_directoryField.setText(directory == null ? System.getProperty("user.dir") : directory);
		_directoryField.addActionListener(e -> refresh());
		_fileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_fileList.addListSelectionListener(e -> {
			if (_fileList.getSelectedValuesList().size() == 1)
			{
				_nameField.setText(_fileList.getSelectedValue());
			}
		});
		JButton ok = new JButton("OK");
		JButton cancel = new JButton("Cancel");
		ok.addActionListener(e -> {
			_canceled = false;
			setVisible(false);
		});
		cancel.addActionListener(e -> setVisible(false));
		JPanel south = new JPanel(new BorderLayout());
		south.add(_nameField, BorderLayout.CENTER);
		JPanel buttons = new JPanel();
		buttons.add(ok);
		buttons.add(cancel);
		south.add(buttons, BorderLayout.SOUTH);
		getContentPane().add(_directoryField, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(_fileList), BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);
		refresh();
		setSize(450, 400);
		setLocationRelativeTo(owner);
	}

	public void setOpenTitle()
	{
		setTitle("Open");
	}

	public void setSaveTitle()
	{
		setTitle("Save");
	}

	public void setDefaultFilename(String fileName)
	{
		_nameField.setText(fileName);
	}

	public void setFileMask(List filters)
	{
		_filters = filters;
		refresh();
	}

	public void setMultipleSelectionAllowed(boolean allowed)
	{
		_fileList.setSelectionMode(allowed ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION
				: ListSelectionModel.SINGLE_SELECTION);
	}

	public boolean isCanceled()
	{
		return _canceled;
	}

	/**
	 * The chosen file, or null when none is chosen.
	 */
	public Identifier getIdentifier()
	{
		Identifier[] ids = getIdentifierList();
		return ids.length == 0 ? null : ids[0];
	}

	/**
	 * The chosen files: those selected in the list, or else the typed name.
	 */
	public Identifier[] getIdentifierList()
	{
		List<String> names = new ArrayList<>(_fileList.getSelectedValuesList());
		if (names.size() <= 1 && !_nameField.getText().trim().isEmpty())
		{
			names.clear();
			names.add(_nameField.getText().trim());
		}
		Identifier[] ids = new Identifier[names.size()];
		for (int i = 0; i < ids.length; i++)
		{
			String name = names.get(i);
			ids[i] = new Identifier(new File(name).isAbsolute() ? name : _directoryField.getText() + "/" + name);
		}
		return ids;
	}

	private void refresh()
	{
		String[] names = list(_directoryField.getText());
		Vector<String> shown = new Vector<>();
		for (String name : names == null ? new String[0] : names)
		{
			if (accepts(name))
			{
				shown.add(name);
			}
		}
		_fileList.setListData(shown);
	}

	private boolean accepts(String name)
	{
		if (_filters == null || _filters.isEmpty())
		{
			return true;
		}
		for (Object filter : _filters)
		{
			if (filter instanceof FileFilter && ((FileFilter) filter).accept(new File(_directoryField.getText(), name)))
			{
				return true;
			}
			if (filter instanceof String
					&& FileSystems.getDefault().getPathMatcher("glob:" + filter).matches(Paths.get(name)))
			{
				return true;
			}
		}
		return false;
	}

	private static String[] list(String directory)
	{
		ClientApp app = ClientApp.app();
		if (app != null && app.networked)
		{
			RemoteWrapper wrapper = app.getFileManager();
			if (wrapper != null)
			{
				try
				{
					return ((RmiFileManager) wrapper.getRemote()).list(directory);
				}
				catch (RemoteException e)
				{
					System.out.println("RmiFileDialog: can't list " + directory + " " + e);
					return new String[0];
				}
			}
		}
		return new File(directory).list();
	}
}
