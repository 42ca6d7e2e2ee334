// Stand-in for hec.client.DSSListSelector of the outside desktop framework: a window choosing
// pathnames of a DSS file in the selection panel of hec.dssgui; its parent is told on OK or
// Cancel.
package hec.client;

import hec.dssgui.DataReferenceSet;
import hec.dssgui.SelectionAndFilterPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.filechooser.FileNameExtensionFilter;

public class DSSListSelector extends JFrame
{
	private final DSSListSelectorParent _parent;
	private final SelectionAndFilterPanel _panel;
	private final int _tableType;
	private String _directory;

	public DSSListSelector(DSSListSelectorParent parent, String title, int tableType, boolean searchByParts, boolean networked)
	{
		this(parent, title, tableType, 0, searchByParts, networked);
	}

	/**
	 * @param tableType the selection panel's table type
	 * @param mode the selection panel's mode (0 leaves all its buttons)
	 * @param networked true when the files are the server's
	 */
	public DSSListSelector(DSSListSelectorParent parent, String title, int tableType, int mode, boolean searchByParts, boolean networked)
	{
		super(title);
		_parent = parent;
		_tableType = tableType;
		_panel = new SelectionAndFilterPanel(tableType, searchByParts);
		if (mode != 0)
			_panel.setMode(mode);
		JButton open = new JButton("Open DSS File...");
		JButton ok = new JButton("OK");
		JButton cancel = new JButton("Cancel");
		open.addActionListener(e -> chooseFile());
		ok.addActionListener(e -> close(true));
		cancel.addActionListener(e -> close(false));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(open);
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(_panel, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				close(false);
			}
		});
		setSize(800, 600);
	}

	private void chooseFile()
	{
		JFileChooser chooser = new JFileChooser(_directory);
		chooser.setFileFilter(new FileNameExtensionFilter("DSS Files", "dss"));
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
			setDSSFilename(chooser.getSelectedFile().getPath());
	}

	private void close(boolean accepted)
	{
		if (_parent != null)
			_parent.dssListSelectorClosed(accepted, this);
		setVisible(false);
	}

	/** Shows the pathnames of the file. */
	public void setDSSFilename(String fileName)
	{
		_panel.newTableView(_tableType, false, fileName);
	}

	/** The folder the file chooser starts in. */
	public void setDirectory(String directory)
	{
		_directory = directory;
	}

	public DataReferenceSet getSelectedPathnames()
	{
		return _panel.getSelectedPathnames();
	}
}
