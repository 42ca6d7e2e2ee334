package hec.dssgui;

import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * The main window of the record viewer: the catalog of the open record file, the records
 * selected in it, and the menus that plug-ins extend (Import, Export, Display and custom menus).
 * Plug-ins read the selection and save their results through it.
 */
public class ListSelection extends JFrame implements Observer
{
	public static boolean debug = false;
	protected static String _programName = "HEC-DSSVue";
	public static String _versionNumber = "3.0.00";

	/** The folder the file dialogs start in */
	public String _appDirectory = System.getProperty("user.dir");

	protected String _titleName;
	/** How the catalog is shown (a SelectionAndFilterPanel table type) */
	protected int _viewState;
	protected boolean _useTabbedPane;
	/** True when files reached through the remote data cache may be opened */
	protected boolean _allowRemote;
	protected boolean _showErrorOnEmptyFile;
	/** True when the viewer runs on its own rather than inside another program */
	protected boolean _standAlone = true;
	protected Preferences _preferences = Preferences.userNodeForPackage(ListSelection.class);
	/** The time zone and unit system data is shown in */
	protected java.util.TimeZone _timeZone = java.util.TimeZone.getDefault();
	protected int _unitSystem;

	protected CombinedDataManager _dataManager;
	protected JList _catalogList = new JList();
	protected JLabel _statusLabel = new JLabel(" ");
	protected JMenuBar _menuBar = new JMenuBar();
	protected JMenu _fileMenu = new JMenu("File");
	protected JMenu _importMenu = new JMenu("Import");
	protected JMenu _exportMenu = new JMenu("Export");
	protected JMenu _displayMenu = new JMenu("Display");
	protected JMenu _customMenu;
	protected boolean _primaryDb;
	protected static String _iconURL;
	protected static String _aboutURL;
	/** The time window records are read within; undefined for all times */
	protected HecTime _startTime = new HecTime();
	protected HecTime _endTime = new HecTime();

	public ListSelection(String titleName, int viewState, boolean useTabbedPane, boolean allowRemote)
	{
		this(titleName, viewState, useTabbedPane, allowRemote, true);
	}

	public ListSelection(String titleName, int viewState, boolean useTabbedPane, boolean allowRemote,
		boolean showErrorOnEmptyFile)
	{
		super(titleName);
		_titleName = titleName;
		_viewState = viewState;
		_useTabbedPane = useTabbedPane;
		_allowRemote = allowRemote;
		_showErrorOnEmptyFile = showErrorOnEmptyFile;
		_dataManager = new CombinedDataManager(false);
		_catalogList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(_catalogList), BorderLayout.CENTER);
		getContentPane().add(_statusLabel, BorderLayout.SOUTH);
		buildMenu();
		setJMenuBar(_menuBar);
		if (_iconURL != null)
		{
			java.net.URL url = getClass().getClassLoader().getResource(_iconURL);
			if (url != null)
				setIconImage(new javax.swing.ImageIcon(url).getImage());
		}
		setSize(700, 500);
	}

	protected void buildMenu()
	{
		JMenuItem openItem = new JMenuItem("Open...");
		openItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				JFileChooser chooser = new JFileChooser(_appDirectory);
				if (chooser.showOpenDialog(ListSelection.this) == JFileChooser.APPROVE_OPTION)
					setDSSFilename(chooser.getSelectedFile().getAbsolutePath());
			}
		});
		JMenuItem exitItem = new JMenuItem("Exit");
		exitItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		});
		_fileMenu.add(openItem);
		_fileMenu.addSeparator();
		_fileMenu.add(_importMenu);
		_fileMenu.add(_exportMenu);
		_fileMenu.addSeparator();
		_fileMenu.add(exitItem);
		_menuBar.add(_fileMenu);
		_menuBar.add(_displayMenu);
	}

	public static void setProgramName(String programName)
	{
		_programName = programName;
	}

	public static void setVersionNumber(String versionNumber)
	{
		_versionNumber = versionNumber;
	}

	/** Sets the resource of the window icon of the windows made after */
	public static void setIconURL(String iconURL)
	{
		_iconURL = iconURL;
	}

	public static void setHighResIconImageURL(String iconURL)
	{
		_iconURL = iconURL;
	}

	public static void setAboutURL(String aboutURL)
	{
		_aboutURL = aboutURL;
	}

	public Preferences getPreferences()
	{
		return _preferences;
	}

	public void setDirectory(String directory)
	{
		if (directory != null)
			_appDirectory = directory;
	}

	/** Opens the record file and shows its catalog */
	public void setDSSFilename(String dssFilename)
	{
		_dataManager.setDSSFileName(dssFilename);
		if (dssFilename != null && dssFilename.length() > 0)
		{
			File parent = new File(dssFilename).getAbsoluteFile().getParentFile();
			if (parent != null)
				_appDirectory = parent.getPath();
			setTitle(_programName + " - " + dssFilename);
		}
		updateCatalog();
	}

	public String getDSSFilename()
	{
		return _dataManager.DSSFileName();
	}

	public String getDssFilename()
	{
		return getDSSFilename();
	}

	public CombinedDataManager getDataManager()
	{
		return _dataManager;
	}

	protected void setPrimaryDb(boolean primaryDb)
	{
		_primaryDb = primaryDb;
	}

	/** Reads the catalog anew and shows it, keeping the selection where it can */
	public void updateCatalog()
	{
		updateCatalog(false);
	}

	/** @param recordHeaderUpdateOnly unused: the catalog is always read anew */
	public void updateCatalog(boolean recordHeaderUpdateOnly)
	{
		_dataManager.getPathnameList(true);
		refreshCatalog();
	}

	/**
	 * Sets the time window that selected records are read within (both undefined for all times).
	 * @param askForConfirmation unused
	 */
	public void setTimeWindow(HecTime startTime, HecTime endTime, boolean askForConfirmation)
	{
		_startTime = new HecTime(startTime);
		_endTime = new HecTime(endTime);
	}

	/** Copies the time window into the two times. @return false when none is set */
	public boolean getTimeWindow(HecTime startTime, HecTime endTime)
	{
		if (!_startTime.isDefined() || !_endTime.isDefined())
			return false;
		startTime.set(_startTime);
		endTime.set(_endTime);
		return true;
	}

	public HecTime getStartTime()
	{
		return _startTime;
	}

	public HecTime getEndTime()
	{
		return _endTime;
	}

	/** Shows the catalog last read, keeping the selection where it can */
	public void refreshCatalog()
	{
		Vector selected = getSelectedPaths();
		String[] paths = _dataManager.getPathnameList(false);
		_catalogList.setListData(paths);
		for (int i=0; i<paths.length; i++)
			if (selected.contains(paths[i]))
				_catalogList.addSelectionInterval(i, i);
		_statusLabel.setText(paths.length + " records");
	}

	public void updateMenuItems(boolean enable)
	{
		boolean open = getDSSFilename().length() > 0;
		_exportMenu.setEnabled(enable && open);
	}

	/** The pathnames selected in the catalog */
	public Vector getSelectedPaths()
	{
		return new Vector(_catalogList.getSelectedValuesList());
	}

	public DataReferenceSet getSelectedPathnames()
	{
		DataReferenceSet set = new DataReferenceSet();
		Vector paths = getSelectedPaths();
		for (int i=0; i<paths.size(); i++)
			set.add(new DataReference((String)paths.get(i), getDSSFilename()));
		HecTime start = new HecTime();
		HecTime end = new HecTime();
		if (getTimeWindow(start, end))
			set.setTimeWindow(start, end);
		return set;
	}

	/**
	 * Reads the selected records, time series within the time window.
	 * @return two vectors: 0 the time series, 1 the paired data
	 */
	public Vector[] readData()
	{
		return readData(getSelectedPathnames(), false);
	}

	/**
	 * Reads the records of the references, time series within their time windows.
	 * @param suppressDialogs unused: reading shows no dialogs
	 * @return two vectors: 0 the time series, 1 the paired data
	 */
	public Vector[] readData(DataReferenceSet set, boolean suppressDialogs)
	{
		Vector[] data = new Vector[] {new Vector(), new Vector()};
		for (int i=0; i<set.size(); i++)
		{
			DataReference ref = set.get(i);
			TimeSeriesContainer tsc = new TimeSeriesContainer();
			if (_dataManager.readData(ref, tsc, false) == 0)
			{
				data[0].add(tsc);
				continue;
			}
			PairedDataContainer pdc = new PairedDataContainer();
			if (_dataManager.readData(ref.getPathname(), pdc) == 0)
				data[1].add(pdc);
		}
		return data;
	}

	/**
	 * The selected records read: 0 the time series, 1 the paired data; an entry is null when
	 * no record of its kind is selected.
	 * @return null when nothing is selected
	 */
	public List[] getSelectedDataContainers()
	{
		if (getSelectedPaths().size() == 0)
			return null;
		Vector[] data = readData();
		List[] lists = new List[data.length];
		for (int i=0; i<data.length; i++)
			lists[i] = data[i].size() > 0 ? data[i] : null;
		return lists;
	}

	/** Writes each container to the open file and updates the catalog. @return false when one fails */
	public boolean saveData(Vector containers)
	{
		boolean ok = true;
		for (int i=0; i<containers.size(); i++)
		{
			Object obj = containers.get(i);
			int status = -1;
			if (obj instanceof TimeSeriesContainer)
				status = _dataManager.writeData((TimeSeriesContainer)obj);
			else if (obj instanceof PairedDataContainer)
				status = _dataManager.writeData((PairedDataContainer)obj);
			if (status < 0)
				ok = false;
		}
		updateCatalog();
		return ok;
	}

	/**
	 * Asks before records of the second list that are already in the data manager's file are
	 * replaced.
	 * @return JOptionPane.YES_OPTION when none is there or the user agrees; NO_OPTION or CANCEL_OPTION
	 */
	public int checkOverwriteRecords(CombinedDataManager dataManager, Vector paths, Vector newPaths)
	{
		String[] catalog = dataManager.getPathnameList(true);
		Vector existing = new Vector();
		for (int i=0; i<newPaths.size(); i++)
		{
			String path = (String)newPaths.get(i);
			for (int j=0; j<catalog.length; j++)
				if (DSSPathname.areSamePathnames(catalog[j], path, false))
				{
					existing.add(path);
					break;
				}
		}
		if (existing.size() == 0)
			return JOptionPane.YES_OPTION;
		String message = existing.size() == 1 ? "Record " + existing.get(0) + " exists." : existing.size() + " records exist.";
		return JOptionPane.showConfirmDialog(this, message + "\nOverwrite?", "Record Exists",
			JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Adds a plug-in's item to the Import menu.
	 * @param toolbarIcon unused, for a toolbar button
	 * @param tooltip unused, for a toolbar button
	 */
	public void registerImportPlugin(String toolbarIcon, JMenuItem menuItem, String tooltip)
	{
		_importMenu.add(menuItem);
	}

	public void registerExportPlugin(JMenuItem menuItem)
	{
		_exportMenu.add(menuItem);
	}

	/** Adds a custom menu of the name to the menu bar; getCustomMenu returns it */
	public void setCustomMenu(String name)
	{
		_customMenu = new JMenu(name);
		_menuBar.add(_customMenu);
		_menuBar.revalidate();
	}

	public JMenu getCustomMenu()
	{
		return _customMenu;
	}

	public JMenu getDisplayMenu()
	{
		return _displayMenu;
	}

	public void setCursorWait()
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	public void setCursorDefault()
	{
		setCursor(Cursor.getDefaultCursor());
	}

	/** An import that finishes ("importComplete") updates the catalog */
	public void update(Observable o, Object arg)
	{
		if (arg instanceof ActionEvent && "importComplete".equals(((ActionEvent)arg).getActionCommand()))
			updateCatalog();
	}
}
