// Stand-in for hec.client.FileLockInfoJDialog of the outside desktop framework: shows who holds
// locks on a file, refreshed from the server's file manager.
package hec.client;

import hec.csinterface.RmiFileManager;
import hec.io.Identifier;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A modal dialog listing who holds locks on one file. fillForm stores the Identifier and refills
 * the list, marking each entry that contains the user id with " (you)". Refresh fetches the list
 * again through the file manager and prints any failure to standard output.
 */
public class FileLockInfoJDialog extends JDialog
{
	private final JLabel _fileLabel = new JLabel(" ");
	private final DefaultListModel<String> _lockers = new DefaultListModel<>();
	private RmiFileManager _fileManager;
	private String _userId;
	private Identifier _id;

	public FileLockInfoJDialog(Frame owner)
	{
		super(owner, "File Lock Information", true);
		JButton refresh = new JButton("Refresh");
		JButton close = new JButton("Close");
		refresh.addActionListener(e -> refresh());
		close.addActionListener(e -> setVisible(false));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(refresh);
		buttons.add(close);
		getContentPane().add(_fileLabel, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(new JList<>(_lockers)), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setLocationRelativeTo(owner);
	}

	public void setFileManager(RmiFileManager fileManager)
	{
		_fileManager = fileManager;
	}

	/** This user's locks are marked in the list. */
	public void setUserId(String userId)
	{
		_userId = userId;
	}

	public void fillForm(Identifier id, Vector lockers)
	{
		_id = id;
		_fileLabel.setText("Locks on " + id.getPath());
		_lockers.clear();
		for (int i = 0; lockers != null && i < lockers.size(); i++)
		{
			String locker = String.valueOf(lockers.get(i));
			_lockers.addElement(_userId != null && locker.contains(_userId) ? locker + " (you)" : locker);
		}
	}

	private void refresh()
	{
		if (_fileManager == null || _id == null)
			return;
		try
		{
			fillForm(_id, _fileManager.getLockers(_id));
		}
		catch (Exception e)
		{
			System.out.println("FileLockInfoJDialog: can't get the locks of " + _id.getPath() + " " + e);
		}
	}
}
