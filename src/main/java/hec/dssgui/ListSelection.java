/*
 * Runs the viewer's main window around one CombinedDataManager at a time. setDSSFilename replaces
 * that manager. updateCatalog and refreshCatalog then push its pathname list into the
 * SelectionAndFilterPanel, which reports selection, time-window and tab changes back through
 * update as an Observer. Menu items reach vueAction through vueActionListener and call the record
 * commands, which read the selection from the panel, act through the data manager and then reread
 * the catalog. The time window, time zone and unit system are kept here and applied to every new
 * data manager.
 */
package hec.dssgui;

import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;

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
	public boolean _standAlone = true;
	/**
	 * One preferences node per package; the constructor hands the same node to the catalog panel.
	 */
	protected Preferences _preferences = Preferences.userNodeForPackage(ListSelection.class);
	/** The time zone and unit system data is shown in */
	protected java.util.TimeZone _timeZone = java.util.TimeZone.getDefault();
	/**
	 * Stays 0 until setUnitSystem stores 1 for English or 2 for SI; setDSSFilename gives the value
	 * to each new data manager.
	 */
	protected int _unitSystem;

	/**
	 * The manager of the file shown. It is replaced by setDSSFilename and by the panel's
	 * "dssFileChanged" event, so a reference taken earlier may no longer be the current one.
	 */
	protected CombinedDataManager _dataManager;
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

	/** The catalog views of the data managers, shown as tabs when the window is tabbed */
	protected SelectionAndFilterPanel _selectionAndFilterPanel;
	/** A second data manager records are exported to, or null */
	protected CombinedDataManager _secondDataManager;
	protected String _secondDataManagerName = "";
	/** What the records are called in the labels */
	protected String _pathnames = "Pathnames";
	protected boolean _remote;
	protected boolean _exitOnClose = true;
	protected int _timeZoneEnum;
	/**
	 * Read from _timeZone, which must stay declared above because field initializers run in
	 * declaration order; setTimeZone keeps the two in step.
	 */
	protected String _timeZoneId = _timeZone.getID();
	protected static boolean HECLIB_VERS_7 = false;
	/**
	 * Most recent first, each name once; openDSSFile maintains it and getPastFiles hands out a
	 * copy.
	 */
	protected Vector _pastFilesAccessed = new Vector();
	protected Insets _insets0000 = new Insets(0, 0, 0, 0);

	/**
	 * Another name for the same File menu object; it depends on _fileMenu being initialized first,
	 * which the declaration order ensures.
	 */
	protected JMenu fileMenu = _fileMenu;
	protected JMenu viewMenu = new JMenu("View");
	protected JMenu dataEntryMenu = new JMenu("Data Entry");
	protected JMenu toolsMenu = new JMenu("Tools");
	protected JMenu advancedMenu = new JMenu("Advanced");
	protected JMenu menuTimeZone = new JMenu("Time Zone");
	protected JMenuItem miNew = new JMenuItem("New...");
	protected JMenuItem miNew7 = new JMenuItem("New Version 7...");
	protected JMenuItem miNewRemote = new JMenuItem("New Remote...");
	protected JMenuItem miNewRemote7 = new JMenuItem("New Remote Version 7...");
	protected JMenuItem miOpenLocal = new JMenuItem("Open...");
	protected JMenuItem miOpenRemote = new JMenuItem("Open Remote...");
	protected JMenuItem miSaveAsLocal = new JMenuItem("Save As...");
	protected JMenuItem miSaveAsRemote = new JMenuItem("Save As Remote...");
	protected JMenuItem miClose = new JMenuItem("Close");
	protected JMenuItem miLogOff;
	protected JMenuItem miPrintPreview = new JMenuItem("Print Preview...");
	protected JMenuItem miPrint = new JMenuItem("Print...");
	protected JMenuItem[] miPastFile = new JMenuItem[0];
	protected JMenuItem miExit = new JMenuItem("Exit");
	protected JMenuItem miExport = new JMenuItem("Export...");
	protected JMenuItem miDelete = new JMenuItem("Delete...");
	protected JMenuItem miUndelete = new JMenuItem("Undelete...");
	protected JMenuItem miCopyRecords = new JMenuItem("Copy...");
	protected JMenuItem miCopyRecordsTo = new JMenuItem("Copy To...");
	protected JMenuItem miMergeFiles = new JMenuItem("Merge Files...");
	protected JMenuItem miSqueezeFile = new JMenuItem("Squeeze...");
	protected JMenuItem miCheckIntegrity = new JMenuItem("Check File Integrity");
	protected JMenuItem miCompare = new JMenuItem("Compare...");
	protected JMenuItem miDebug = new JMenuItem("Debug...");
	protected JMenuItem miSupplementalInfo = new JMenuItem("Supplemental Information...");
	protected JMenuItem miRun = new JMenuItem("Run Script...");
	protected JMenuItem miTextEntry = new JMenuItem("Text...");
	protected JMenuItem miTimeSeriesEntry = new JMenuItem("Time Series...");
	protected JMenuItem miPDDataEntry = new JMenuItem("Paired Data...");
	protected JMenuItem miTabulate = new JMenuItem("Tabulate");
	protected JMenuItem miPlot = new JMenuItem("Plot");
	protected JMenuItem miRenameRecords = new JMenuItem("Rename...");
	protected JMenuItem miDuplicateRecords = new JMenuItem("Duplicate...");
	protected JMenuItem miTimeZoneComputer = new JMenuItem("Computer");
	protected JMenuItem miTimeZoneUTC = new JMenuItem("UTC");
	protected JMenuItem miUnitsEnglish = new JMenuItem("English");
	protected JMenuItem miUnitsSI = new JMenuItem("SI");
	protected JMenuItem miImportFiles = new JMenuItem("Files...");
	protected JMenuItem miImportImages = new JMenuItem("Images...");
	protected JMenuItem miImportText = new JMenuItem("Text...");
	protected JMenuItem miImportShef = new JMenuItem("SHEF...");
	protected JMenuItem pathnameStringSearch = new JMenuItem("Search by string");
	protected JMenuItem pathnamePartsSearch = new JMenuItem("Search by parts");
	protected JMenuItem watershedTimeZoneItem = new JMenuItem("Watershed");
	protected JCheckBox condensedCatalogCheckBox = new JCheckBox("Condensed Catalog");
	protected JCheckBox condensedCatalogCollectionsCheckBox = new JCheckBox("Condensed Collections");
	protected JCheckBox pathnameListCheckBox = new JCheckBox("Pathname List");
	protected JCheckBox pathnamePartsCheckBox = new JCheckBox("Pathname Parts");
	protected JCheckBox noPathnamesCheckBox = new JCheckBox("No Pathnames");
	protected JCheckBox unsortedListCheckBox = new JCheckBox("Unsorted List");
	protected JToolBar jToolBar1 = new JToolBar();
	protected rma.swing.FlatPanelButton OpenOldTool = new rma.swing.FlatPanelButton();
	protected JPanel jPanelFileName;
	protected rma.swing.RmaJTextField fileName;
	protected JLabel jLabelPathsShown = new JLabel();
	protected JLabel jLabelPathsSelected = new JLabel();
	protected JLabel jLabelPathsFile = new JLabel();
	protected JLabel jLabelFileSize = new JLabel();
	protected JLabel jLabelFileReadOnly = new JLabel();
	protected JLabel jLabelFileVersion = new JLabel();
	protected JLabel jLabelLibraryVersion = new JLabel();
	protected JLabel jLabelLibraryDate = new JLabel();
	/** Runs the menu items and tools by their action command */
	protected ActionListener vueActionListener = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			vueAction(e);
		}
	};

	public ListSelection()
	{
		this("", 0, false, false, true);
	}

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
		// A data manager with no file yet, so the first setDSSFilename has a manager to ask
		// isCwmsDb.
		_dataManager = new CombinedDataManager(false);
		_selectionAndFilterPanel = new SelectionAndFilterPanel(viewState, false, useTabbedPane, "", _preferences);
		// From here on the panel's events arrive in update.
		_selectionAndFilterPanel.addObserver(this);
		getContentPane().setLayout(new GridBagLayout());
		OpenOldTool.setIcon(rma.swing.RmaImage.getImageIcon("Images/Open.gif"));
		// The toolbar button clicks miOpenLocal, so both take vueAction's local open path,
		// including its error dialog.
		OpenOldTool.addActionListener(e -> miOpenLocal.doClick());
		jToolBar1.add(OpenOldTool);
		buildFilenamePanel();
		// below the rows of the file name panel
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = GridBagConstraints.RELATIVE;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.fill = GridBagConstraints.BOTH;
		getContentPane().add(_selectionAndFilterPanel, c);
		// Only the catalog takes extra height; the status line below it keeps its preferred height
		// and only stretches across.
		c.weighty = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add(_statusLabel, c);
		buildMenu();
		setJMenuBar(_menuBar);
		// Uses the icon resource set by the static setters before this window was made; a resource
		// that is not found leaves the default icon.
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
		// This Open item has its own listener that calls setDSSFilename directly, without
		// openDSSFile's existence check or the past-file list.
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
				// Exit here only disposes the window; exitProgram, reached through miExit, can
				// also end the program.
				dispose();
			}
		});
		_fileMenu.add(openItem);
		_fileMenu.add(miOpenRemote);
		_fileMenu.addSeparator();
		_importMenu.add(miImportShef);
		// The SHEF item calls importShef directly and is not routed through vueAction.
		miImportShef.addActionListener(e -> importShef());
		_fileMenu.add(_exportMenu);
		_fileMenu.addSeparator();
		_fileMenu.add(exitItem);
		_menuBar.add(_fileMenu);
		_displayMenu.add(miTabulate);
		_displayMenu.add(miPlot);
		_menuBar.add(_displayMenu);
		JCheckBox[] tableTypes = {pathnameListCheckBox, pathnamePartsCheckBox, condensedCatalogCheckBox,
			condensedCatalogCollectionsCheckBox, noPathnamesCheckBox, unsortedListCheckBox};
		javax.swing.ButtonGroup tableTypeGroup = new javax.swing.ButtonGroup();
		// The box for the starting table type is picked by position, with _viewState clamped to
		// 0..5: 9 picks unsortedListCheckBox and -1 picks pathnameListCheckBox. It is selected
		// before the listeners are added, so no table rebuild happens here.
		tableTypes[Math.max(0, Math.min(_viewState, tableTypes.length - 1))].setSelected(true);
		for (int i=0; i<tableTypes.length; i++)
		{
			tableTypeGroup.add(tableTypes[i]);
			viewMenu.add(tableTypes[i]);
			tableTypes[i].addItemListener(e -> tableTypeSelected(e));
		}
		viewMenu.addSeparator();
		viewMenu.add(pathnameStringSearch);
		viewMenu.add(pathnamePartsSearch);
		menuTimeZone.add(miTimeZoneComputer);
		menuTimeZone.add(miTimeZoneUTC);
		viewMenu.add(menuTimeZone);
		dataEntryMenu.add(miTimeSeriesEntry);
		dataEntryMenu.add(miTextEntry);
		dataEntryMenu.add(miPDDataEntry);
		// on Data Entry, which the database viewer keeps when it makes its own File menu
		dataEntryMenu.add(_importMenu);
		toolsMenu.add(miCopyRecords);
		toolsMenu.add(miRenameRecords);
		toolsMenu.add(miDuplicateRecords);
		toolsMenu.add(miDelete);
		toolsMenu.addSeparator();
		advancedMenu.add(miUnitsEnglish);
		advancedMenu.add(miUnitsSI);
		toolsMenu.add(advancedMenu);
		_menuBar.add(viewMenu);
		_menuBar.add(dataEntryMenu);
		_menuBar.add(toolsMenu);
		// The commands carry the unit system to menuUnitsSelected; they are the same words as the
		// labels.
		miUnitsEnglish.setActionCommand("English");
		miUnitsSI.setActionCommand("SI");
		// Every item listed here goes to vueAction, which tells them apart by event source.
		JMenuItem[] items = {miOpenLocal, miOpenRemote, miClose, miExit, miDelete, miTextEntry, miTimeSeriesEntry, miCopyRecords, miPrint, miTabulate,
			miPlot, miRenameRecords, miDuplicateRecords, miPDDataEntry, pathnameStringSearch, pathnamePartsSearch,
			miTimeZoneComputer, miTimeZoneUTC, watershedTimeZoneItem, miUnitsEnglish, miUnitsSI};
		for (int i=0; i<items.length; i++)
			items[i].addActionListener(vueActionListener);
	}

	/** A table type check box of the View menu */
	protected void tableTypeSelected(ItemEvent e)
	{
		Object src = e.getSource();
		// Each box leads to setTableType with its own table-type constant; both selection and
		// deselection events arrive here.
		if (src == pathnameListCheckBox)
			pathnameListCheckBox_ItemStateChanged(e);
		else if (src == pathnamePartsCheckBox)
			pathnamePartsCheckBox_ItemStateChanged(e);
		else if (src == condensedCatalogCheckBox)
			condensedCatalogCheckBox_ItemStateChanged(e);
		else if (src == condensedCatalogCollectionsCheckBox)
			condensedCatalogCollectionsCheckBox_ItemStateChanged(e);
		else if (src == noPathnamesCheckBox)
			noPathnamesCheckBox_ItemStateChanged(e);
		else if (src == unsortedListCheckBox)
			unsortedListCheckBox_ItemStateChanged(e);
	}

	/** The file name and the counts of records above the catalog */
	protected void buildFilenamePanel()
	{
		jPanelFileName = new JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
		fileName = new rma.swing.RmaJTextField();
		fileName.setColumns(40);
		// Pressing Enter in the field sends its action to vueAction, which opens the typed name,
		// trimmed.
		fileName.addActionListener(vueActionListener);
		jPanelFileName.add(jToolBar1);
		jPanelFileName.add(new JLabel("File:"));
		jPanelFileName.add(fileName);
		jPanelFileName.add(jLabelPathsShown);
		jPanelFileName.add(jLabelPathsSelected);
		jPanelFileName.add(jLabelPathsFile);
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add(jPanelFileName, c);
	}

	/** The menu items: open, close, exit, the record commands, data entry, views, time zone, units and print */
	protected void vueAction(ActionEvent e)
	{
		// Closing sends an empty name to setDSSFilename, which leaves the title and start folder
		// as they were. The watershed item passes 2 to setTimeZone, which keeps the zone already
		// set.
		Object src = e.getSource();
		// Sources are compared by identity, so only components registered in buildMenu and
		// buildFilenamePanel reach a branch; any other source does nothing. Tabulate and Plot read
		// only the selected records, and Print asks the panel for a preview.
		if (src == miOpenRemote)
			openRemoteFile();
		else if (src == miOpenLocal)
		{
			// openDSSFile returns false for a name that does not exist, and the error then names
			// the chosen path.
			JFileChooser chooser = new JFileChooser(_appDirectory);
			if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION
				&& !openDSSFile(chooser.getSelectedFile().getAbsolutePath(), true, false, false, 0))
				showErrorDialog("Cannot open " + chooser.getSelectedFile().getAbsolutePath());
		}
		else if (src == fileName)
			setDSSFilename(fileName.getText().trim());
		else if (src == miClose)
			setDSSFilename("");
		else if (src == miExit)
			exitProgram();
		else if (src == miDelete)
			delete(true);
		else if (src == miTextEntry)
			new TextDataEntry(this, _dataManager).setVisible(true);
		else if (src == miTimeSeriesEntry)
			timeSeriesDataEntry();
		else if (src == miCopyRecords)
			copyRecords(true);
		else if (src == miRenameRecords)
			renameRecords(true);
		else if (src == miDuplicateRecords)
			duplicateRecords();
		else if (src == miTabulate)
			tabulate(false, false);
		else if (src == miPlot)
			plot(readData(true, false, true));
		else if (src == miPDDataEntry)
			new PairedDataEntry(this, _dataManager).setVisible(true);
		else if (src == pathnameStringSearch || src == pathnamePartsSearch)
			_selectionAndFilterPanel.setSearchByPartsMethod(src == pathnamePartsSearch);
		else if (src == miTimeZoneComputer)
			setTimeZone(0);
		else if (src == miTimeZoneUTC)
			setTimeZone(1);
		else if (src == watershedTimeZoneItem)
			setTimeZone(2);
		else if (src == miUnitsEnglish || src == miUnitsSI)
			menuUnitsSelected(e);
		else if (src == miPrint)
			_selectionAndFilterPanel.printCatalog(true);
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
		// Writes the same field as setIconURL, so whichever of the two is called later wins.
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
		// A null directory keeps the current one.
		if (directory != null)
			_appDirectory = directory;
	}

	/** A data manager for a record file */
	protected CombinedDataManager createDataManager(boolean remoteOK)
	{
		// Overridable to supply another manager; setDSSFilename always asks with remoteOK false.
		return new CombinedDataManager(remoteOK);
	}

	/**
	 * Opens the record file in a data manager of its own and shows its catalog; a database shown
	 * in tabs keeps them, the file gets a new tab.
	 */
	public void setDSSFilename(String dssFilename)
	{
		// Checked on the manager about to be replaced, so it must run before the reassignment
		// below. A new tab is made only when a tabbed window currently shows a database.
		boolean newTab = _useTabbedPane && _dataManager.isCwmsDb();
		_dataManager = createDataManager(false);
		// The new manager takes the window's time zone and unit system before its file is set.
		_dataManager.setTimeZone(_timeZone);
		_dataManager.setDisplayUnitSystem(_unitSystem);
		_dataManager.setDSSFileName(dssFilename);
		fileName.setText(_dataManager.DSSFileName());
		// Without tabs the single view is rebuilt for every file. With tabs it is rebuilt only
		// when leaving a database; otherwise the existing tabs stay.
		if (!_useTabbedPane || newTab)
			_selectionAndFilterPanel.newTableView(_viewState, newTab, _dataManager.DSSFileName());
		// A null or empty name leaves the start folder and title unchanged. Otherwise the file's
		// folder becomes the start folder of later file dialogs, and the title shows the name as
		// given.
		if (dssFilename != null && dssFilename.length() > 0)
		{
			File parent = new File(dssFilename).getAbsoluteFile().getParentFile();
			if (parent != null)
				_appDirectory = parent.getPath();
			setTitle(_programName + " - " + dssFilename);
		}
		// The catalog is read before the new tab is picked out by its file name.
		updateCatalog();
		if (newTab)
			_selectionAndFilterPanel.setSelectedTabUsingFileName(_dataManager.DSSFileName());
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
		// Passes true to getPathnameList. refreshCatalog then shows the list again, fetched with
		// false, and updates the counts and status line.
		_selectionAndFilterPanel.setPathnameList(_dataManager.getPathnameList(true), _dataManager);
		refreshCatalog();
	}

	/**
	 * Sets the time window that selected records are read within (both undefined for all times).
	 * @param askForConfirmation unused
	 */
	public void setTimeWindow(HecTime startTime, HecTime endTime, boolean askForConfirmation)
	{
		// The fields hold new objects built from the arguments rather than the caller's objects;
		// getStartTime and getEndTime hand out these fields.
		_startTime = new HecTime(startTime);
		_endTime = new HecTime(endTime);
	}

	/** Copies the time window into the two times. @return false when none is set */
	public boolean getTimeWindow(HecTime startTime, HecTime endTime)
	{
		// Both ends must be defined; if either is missing, the arguments are left as they were and
		// false is returned.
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
		// Shows the list without asking the manager to reread it; updateCatalog is the path that
		// does.
		String[] paths = _dataManager.getPathnameList(false);
		_selectionAndFilterPanel.setPathnameList(paths, _dataManager);
		updateFileStats(_dataManager);
		updateSelectionIcons();
		// The status line shows the list length, so 12 pathnames give "12 records"; this replaces
		// any time-window message.
		_statusLabel.setText(paths.length + " records");
	}

	public void updateMenuItems(boolean enable)
	{
		// Export is enabled only when enable is true and a file name is open; a null file name
		// would throw here.
		boolean open = getDSSFilename().length() > 0;
		_exportMenu.setEnabled(enable && open);
	}

	/** The pathnames of the selection list, else those highlighted in the catalog */
	public Vector getSelectedPaths()
	{
		return _selectionAndFilterPanel.getSelectedPathnames(false).getPathnameSet();
	}

	public DataReferenceSet getSelectedPathnames()
	{
		DataReferenceSet set = _selectionAndFilterPanel.getSelectedPathnames(false);
		HecTime start = new HecTime();
		HecTime end = new HecTime();
		// The window is attached only when both ends are defined; otherwise the set keeps whatever
		// window the panel gave it.
		if (getTimeWindow(start, end))
			set.setTimeWindow(start, end);
		return set;
	}

	/**
	 * Reads the selected records, time series within the time window.
	 * @return the vectors of readData(DataReferenceSet, boolean)
	 */
	public Vector[] readData()
	{
		return readData(getSelectedPathnames(), false);
	}

	/**
	 * Reads the records of the references, time series within their time windows.
	 * @param suppressDialogs unused: reading shows no dialogs
	 * @return five vectors: 0 the time series, 1 the paired data, 2 text, 3 grids and 4 ratings,
	 * the last two not read here
	 */
	public Vector[] readData(DataReferenceSet set, boolean suppressDialogs)
	{
		// All five vectors are made even though only the first three can fill, so callers can
		// index them by kind.
		Vector[] data = new Vector[] {new Vector(), new Vector(), new Vector(), new Vector(), new Vector()};
		for (int i=0; i<set.size(); i++)
		{
			DataReference ref = set.get(i);
			TimeSeriesContainer tsc = new TimeSeriesContainer();
			// Each record is tried as a time series first, then as paired data, then as text; a
			// status of 0 means it was read. A record none of the three can read is left out
			// without notice. Only the time-series read uses the reference with its time window;
			// the others are read by pathname.
			if (_dataManager.readData(ref, tsc, false) == 0)
			{
				data[0].add(tsc);
				continue;
			}
			PairedDataContainer pdc = new PairedDataContainer();
			if (_dataManager.readData(ref.getPathname(), pdc) == 0)
				data[1].add(pdc);
			else
			{
				hec.io.TextContainer tc = new hec.io.TextContainer();
				if (_dataManager.readData(ref.getPathname(), tc) == 0)
					data[2].add(tc);
			}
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
		// An empty selection returns null before anything is read.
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
			// The status starts at -1, so an object that is neither a time series nor paired data
			// counts as a failure. A failure does not stop the loop, and the catalog is reread
			// once after all writes.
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
		// Only newPaths are looked up, in a catalog freshly read from the given manager. Each new
		// pathname is counted once, however many catalog entries match it.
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
		// Two existing records out of five give "2 records exist."; a single one names its
		// pathname. Closing the dialog returns CLOSED_OPTION, which the callers here treat like
		// any answer that is not yes.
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
		// Plug-in items land under Data Entry > Import, after the SHEF item that buildMenu added
		// first.
		_importMenu.add(menuItem);
	}

	/**
	 * Export items go in the File menu's Export submenu; updateMenuItems enables or disables that
	 * submenu as a whole.
	 */
	public void registerExportPlugin(JMenuItem menuItem)
	{
		_exportMenu.add(menuItem);
	}

	/** Adds a custom menu of the name to the menu bar; getCustomMenu returns it */
	public void setCustomMenu(String name)
	{
		// Each call adds another menu, and getCustomMenu returns only the newest one. revalidate
		// lays out the bar again so the added menu appears while the window is shown.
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

	/**
	 * Events of the catalog panel, by their command: the selection or the records shown changed,
	 * another tab's file became current, an import finished ("importComplete"), and the time
	 * window was set in its dialog ("timesUpdated").
	 */
	public void update(Observable o, Object arg)
	{
		// Only ActionEvent arguments are handled, by their command string; other arguments and
		// unknown commands are ignored.
		if (!(arg instanceof ActionEvent))
			return;
		String command = ((ActionEvent)arg).getActionCommand();
		if ("importComplete".equals(command))
			updateCatalog();
		else if ("defaultDisplay".equals(command))
			plot(readData(true, true, true));
		else if ("selectionUpdated".equals(command) || "pathnameSelected".equals(command))
			updateSelectionIcons();
		else if ("timesUpdated".equals(command))
		{
			// The panel's dialog holds the chosen times; they are copied into this window's time
			// window and shown in the status line.
			HecTime start = new HecTime();
			HecTime end = new HecTime();
			_selectionAndFilterPanel.getTimeWindow(start, end);
			setTimeWindow(start, end, false);
			updateMessageField();
		}
		else if ("pathnamesShownUpdated".equals(command))
			jLabelPathsShown.setText("       " + _pathnames + " Shown:  " + _selectionAndFilterPanel.getPathnamesDisplayedSize());
		else if ("dssFileChanged".equals(command) && _selectionAndFilterPanel.getDataManager() != null)
		{
			// The panel now names the current file, so the window follows its data manager. Only
			// the file figures are refreshed; the catalog is not reread here.
			_dataManager = _selectionAndFilterPanel.getDataManager();
			fileName.setText(_dataManager.DSSFileName());
			updateFileStats(_dataManager);
		}
	}
	/** The file manager of the login server; null when not logged in to one */
	protected hec.appInterface.FileOpener getFileOpener()
	{
		// With no file manager the result is null, which openRemoteFile reports as not logged in.
		hec.csinterface.RmiFileManager fileManager = hec.serversuite.ServerSuite.getFileManager();
		return fileManager == null ? null : new FileManagerOpener(fileManager, "");
	}

	/** Opens a record file of the login server's file manager, after logging in when not logged in */
	protected void openRemoteFile()
	{
		// Login is tried only when not connected; if no file manager is available afterwards, the
		// error below is shown.
		if (!hec.serversuite.ServerSuite.isConnected())
			hec.serversuite.ServerSuite.login(_programName, this);
		hec.appInterface.FileOpener fileOpener = getFileOpener();
		if (fileOpener == null)
		{
			showErrorDialog("Not logged in to a server with a file manager.");
			return;
		}
		// The start folder is offered as the default answer; cancel or a blank entry returns
		// without a message.
		String name = JOptionPane.showInputDialog(this, "File on the server:", _appDirectory);
		if (name == null || name.trim().length() == 0)
			return;
		// The path of the identifier the server returns becomes the file opened, not the name
		// typed.
		hec.io.Identifier id = fileOpener.openFile(new hec.io.Identifier(name.trim()), false);
		if (id == null)
			showErrorDialog("The server can not open " + name.trim());
		else
			setDSSFilename(id.getPath());
	}

	/**
	 * Opens the first of the files named (separated by ";") when activateFile.
	 * @param isProductionFile unused
	 * @param algorithmFiles unused
	 * @param priority unused
	 * @return false when the file does not exist
	 */
	public boolean openDSSFile(String dssFilenames, boolean activateFile, boolean isProductionFile,
		boolean algorithmFiles, int priority)
	{
		// Only the text before the first ";" is used, trimmed, so "a.dss; b.dss" opens a.dss.
		String name = dssFilenames.split(";")[0].trim();
		// The existence check is made on the local file system; with activateFile false, an
		// existing file returns true without being opened.
		if (!new File(name).exists())
			return false;
		if (activateFile)
		{
			setDSSFilename(name);
			// Removing and then inserting at 0 keeps each name once: with [b, a], opening a gives
			// [a, b].
			_pastFilesAccessed.remove(name);
			_pastFilesAccessed.add(0, name);
		}
		return true;
	}

	/** True when the window is shown to a user */
	public boolean isInteractive()
	{
		return !java.awt.GraphicsEnvironment.isHeadless();
	}

	public void enableSaveAs(boolean enable)
	{
		miSaveAsLocal.setEnabled(enable);
		miSaveAsRemote.setEnabled(enable);
	}

	/** Shows how many records are selected */
	public void updateSelectionIcons()
	{
		jLabelPathsSelected.setText("       " + _pathnames + " Selected:  " + _selectionAndFilterPanel.getSelectedPathnamesSize());
	}

	/** Shows the number of records, size and read-only state of the data manager's file */
	public void updateFileStats(CombinedDataManager dataManager)
	{
		// The name is taken as a local path; a file that does not exist shows blank size and
		// read-only labels.
		File file = new File(dataManager.DSSFileName());
		jLabelPathsFile.setText("       " + _pathnames + " in File:  " + dataManager.numberRecords());
		// Integer division rounds down: 1500 bytes show as 1 KB, 500 bytes as 0 KB.
		jLabelFileSize.setText(file.exists() ? "File Size:  " + file.length() / 1024 + " KB" : " ");
		// "Read Only" appears only when the file exists and cannot be written.
		jLabelFileReadOnly.setText(file.exists() && !file.canWrite() ? "Read Only" : " ");
	}

	/** Closes the window, and ends the program when it runs on its own */
	public void exitProgram()
	{
		dispose();
		// Both flags must be true to end the JVM; otherwise the window only closes.
		if (_standAlone && _exitOnClose)
			System.exit(0);
	}

	public void duplicateRecords()
	{
		duplicateRecords(true);
	}

	/** Copies the selected records under new pathnames asked for */
	public void duplicateRecords(boolean selectionOnly)
	{
		// selectionOnly limits the command to the selected records; the no-argument form passes
		// true.
		Vector paths = _selectionAndFilterPanel.getSelectedPathnames(selectionOnly).getPathnameSet();
		Vector newPaths = askNewPathnames("Duplicate Records", paths);
		// Nothing is written on an empty selection, a cancelled dialog or any answer but yes to
		// the overwrite question.
		if (newPaths == null || checkOverwriteRecords(_dataManager, paths, newPaths) != JOptionPane.YES_OPTION)
			return;
		_dataManager.duplicateRecords(paths, newPaths);
		updateCatalog();
	}

	/** Gives the selected records new pathnames asked for */
	public void renameRecords(boolean selectionOnly)
	{
		Vector paths = _selectionAndFilterPanel.getSelectedPathnames(selectionOnly).getPathnameSet();
		Vector newPaths = askNewPathnames("Rename Records", paths);
		// The same guards as duplicateRecords apply before the records are renamed and the catalog
		// reread.
		if (newPaths == null || checkOverwriteRecords(_dataManager, paths, newPaths) != JOptionPane.YES_OPTION)
			return;
		_dataManager.renameRecords(paths, newPaths);
		updateCatalog();
	}

	private Vector askNewPathnames(String title, Vector paths)
	{
		// An empty selection opens no dialog and returns null, which the callers take as cancel.
		if (paths.size() == 0)
			return null;
		NewPartsDialog dialog = new NewPartsDialog(this, title, paths);
		// Modal, so getNewPathnames is read only after the user closes the dialog.
		dialog.setModal(true);
		dialog.setVisible(true);
		return dialog.getNewPathnames();
	}

	public void copyRecords(boolean execute)
	{
		// The menu path copies only the selected records.
		copyRecords(execute, true, false);
	}

	/**
	 * Copies the selected records to another file: the second data manager's, else one chosen.
	 * @param execute false does nothing
	 * @param selectionOnly only the records selected, not those shown
	 * @param unused no further option is offered
	 */
	public void copyRecords(boolean execute, boolean selectionOnly, boolean unused)
	{
		if (!execute)
			return;
		Vector paths = _selectionAndFilterPanel.getSelectedPathnames(selectionOnly).getPathnameSet();
		CombinedDataManager toManager = _secondDataManager;
		// The second manager is the destination only when it names a file. Otherwise a save dialog
		// picks one, and a new manager is made for it and used for this copy only.
		String toFile = toManager != null ? toManager.DSSFileName() : null;
		if (toFile == null || toFile.length() == 0)
		{
			JFileChooser chooser = new JFileChooser(_appDirectory);
			if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
				return;
			toFile = chooser.getSelectedFile().getAbsolutePath();
			toManager = new CombinedDataManager(false);
			toManager.setDSSFileName(toFile);
		}
		// Only the destination name is kept, in _secondDataManagerName.
		_secondDataManagerName = toFile;
		// A negative status is taken as failure; any other status shows nothing.
		if (_dataManager.copyRecordsFrom(toManager, toFile, paths) < 0)
			showErrorDialog("Could not copy the records to " + toFile);
	}

	public void showErrorDialog(String text)
	{
		JOptionPane.showMessageDialog(this, text, _programName, JOptionPane.ERROR_MESSAGE);
	}

	/** Shows times in a zone: 0 the computer's, 1 UTC; other values keep the zone set */
	protected void setTimeZone(int timeZoneType)
	{
		_timeZoneEnum = timeZoneType;
		if (timeZoneType == 0)
			_timeZone = java.util.TimeZone.getDefault();
		else if (timeZoneType == 1)
			_timeZone = java.util.TimeZone.getTimeZone("UTC");
		// The id and the data manager follow the zone in every case, so type 2 sends the current
		// zone again.
		_timeZoneId = _timeZone.getID();
		_dataManager.setTimeZone(_timeZone);
	}

	/** Shows values in a unit system: 1 English, 2 SI */
	public void setUnitSystem(int unitSystem)
	{
		_unitSystem = unitSystem;
		// Only the current manager changes now; setDSSFilename passes _unitSystem to managers made
		// later.
		_dataManager.setDisplayUnitSystem(unitSystem);
	}

	/** A units menu item: its command names the unit system, "SI" or "English" */
	protected void menuUnitsSelected(ActionEvent event)
	{
		// Any command except "SI", compared ignoring case, means English.
		setUnitSystem("SI".equalsIgnoreCase(event.getActionCommand()) ? 2 : 1);
	}

	/** Shows the time window in the status line */
	protected void updateMessageField()
	{
		// The status line is blank unless both ends are defined.
		_statusLabel.setText(_startTime.isDefined() && _endTime.isDefined()
			? "Time Window:  " + _startTime.dateAndTime(4) + " - " + _endTime.dateAndTime(4) : " ");
	}

	/** The files opened before, the last first */
	public Vector getPastFiles()
	{
		// Callers get a new Vector, so changing it leaves the window's list alone.
		return new Vector(_pastFilesAccessed);
	}

	/** Tells the user and returns false when the open file can't be reached */
	public boolean isDssFileAccessible()
	{
		if (_dataManager.fileAccessible())
			return true;
		showErrorDialog("Cannot access " + _dataManager.DSSFileName());
		return false;
	}

	/**
	 * The log of the last SHEF import; each importShef call replaces it and displayShefLog shows
	 * it.
	 */
	private String _shefLog = "";

	/** Data Entry > Import > SHEF...: imports the SHEF files chosen and tells the result, with its log on request */
	protected void importShef()
	{
		boolean database = _dataManager.isCwmsDb();
		// A database needs no write check; a file must accept writes before the chooser opens.
		if (!database && !_dataManager.writeAccess())
		{
			showErrorDialog("Open a record file that can be written first.");
			return;
		}
		JFileChooser chooser = new JFileChooser(_appDirectory);
		chooser.setMultiSelectionEnabled(true);
		if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
			return;
		hec.heclib.util.stringContainer log = new hec.heclib.util.stringContainer();
		int count = importShef(chooser.getSelectedFiles(), database, log);
		// The catalog is reread even when nothing was written.
		updateCatalog();
		// the database viewer's import into the database tells its result itself
		if (database)
			return;
		// count is -1 when any series failed and 0 when none was written; both show the message in
		// a warning. After a partial failure that message is the summary, not the full log.
		if (count <= 0)
		{
			JOptionPane.showMessageDialog(this, log.string, "Error importing SHEF data", JOptionPane.WARNING_MESSAGE);
			return;
		}
		Object[] option = {"OK", "View Log"};
		// Choosing "View Log", option 1, opens the full log.
		if (JOptionPane.showOptionDialog(this, log.string, _programName, JOptionPane.DEFAULT_OPTION,
			JOptionPane.INFORMATION_MESSAGE, null, option, option[0]) == 1)
			displayShefLog();
	}

	/**
	 * Decodes the SHEF .A text of the files into the data manager's record file, a series per
	 * station and parameter.
	 * @param isCWMSData unused: the series go to the data manager's file
	 * @return the number of series written; 0 when none was decoded, -1 when one could not be written
	 */
	protected int importShef(File[] files, boolean isCWMSData, hec.heclib.util.stringContainer logMessages)
	{
		hec.heclib.dss.ShefDecoder decoder = new hec.heclib.dss.ShefDecoder();
		// values is the decoder's count of decoded values. The series are written one by one, and
		// a status of 0 counts as written.
		int values = decoder.decode(files);
		Vector<TimeSeriesContainer> series = decoder.getTimeSeries();
		int written = 0;
		for (int i=0; i<series.size(); i++)
			if (_dataManager.writeData(series.get(i)) == 0)
				written++;
		// The decoder's log gets a closing line such as "2 of 3 series written to" followed by the
		// file name.
		_shefLog = decoder.getLog() + written + " of " + series.size() + " series written to " + _dataManager.DSSFileName() + "\n";
		// With nothing written the message is the whole log. Otherwise it is a summary that adds
		// the count of undecoded lines when there are any.
		logMessages.string = written == 0 ? _shefLog : values + " values of " + series.size() + " series imported"
			+ (decoder.getErrorCount() > 0 ? "; " + decoder.getErrorCount() + " lines not decoded (see the log)." : ".");
		// Three series with two written return -1, three of three return 3, and no series at all
		// return 0.
		return written < series.size() ? -1 : written;
	}

	/** Shows the log of the last SHEF import */
	public void displayShefLog()
	{
		// Read-only text in a scroll pane, 15 rows by 60 columns.
		javax.swing.JTextArea text = new javax.swing.JTextArea(_shefLog, 15, 60);
		text.setEditable(false);
		JOptionPane.showMessageDialog(this, new javax.swing.JScrollPane(text), "SHEF Import Log", JOptionPane.INFORMATION_MESSAGE);
	}

	/** Warns when many windows are open */
	protected void checkNumberOpenWindows()
	{
		int open = 0;
		for (java.awt.Frame frame : java.awt.Frame.getFrames())
			if (frame.isVisible())
				open++;
		// Counts the application's visible frames; 21 or more give a warning, 20 does not.
		if (open > 20)
			JOptionPane.showMessageDialog(this, open + " windows are open.", _programName, JOptionPane.WARNING_MESSAGE);
	}

	/** Tabulates the selected records */
	public JFrame tabulate(boolean openInPlace, boolean suppressDialogs)
	{
		// Reads the selected records, or all shown ones, and passes them to tabulate(Vector[],
		// boolean).
		return tabulate(readData(true, suppressDialogs, true), openInPlace);
	}

	/**
	 * Shows the records read in a table window, a text record in a text window of its own.
	 * @param openInPlace unused: a new window opens
	 */
	public JFrame tabulate(Vector[] data, boolean openInPlace)
	{
		List<hec.io.DataContainer> containers = new java.util.ArrayList<hec.io.DataContainer>();
		// Every vector is scanned, so a text record in any position opens a text window instead of
		// joining the table; null vectors are skipped.
		for (int i=0; i<data.length; i++)
			for (int j=0; data[i] != null && j<data[i].size(); j++)
				if (data[i].get(j) instanceof hec.io.TextContainer)
				{
					// Each text record gets its own non-modal dialog with no owner, 500 by 300.
					hec.util.TextDialog text = new hec.util.TextDialog((java.awt.Dialog)null, false);
					text.initialize((hec.io.TextContainer)data[i].get(j), false);
					text.setSize(500, 300);
					text.setVisible(true);
				}
				else
					containers.add((hec.io.DataContainer)data[i].get(j));
		// only text: no table window
		if (containers.size() == 0 && data.length > 2 && data[2] != null && data[2].size() > 0)
			return null;
		// When nothing at all was read, the check above does not return, and an empty table window
		// opens and is returned.
		JFrame frame = new hec.dataTable.HecDataTableFrame(containers);
		frame.setVisible(true);
		return frame;
	}

	/**
	 * Reads the selected records (selectionOnly), or all those shown.
	 * @param unused no further option is offered
	 */
	public Vector[] readData(boolean selectionOnly, boolean suppressDialogs, boolean unused)
	{
		// With selectionOnly false, the panel supplies all the records it shows.
		return readData(_selectionAndFilterPanel.getSelectedPathnames(selectionOnly), suppressDialogs);
	}

	/** Deletes the selected records, after asking when bConfirm */
	public void delete(boolean bConfirm)
	{
		// Works on getSelectedPaths; with nothing selected it returns before any dialog.
		Vector paths = getSelectedPaths();
		if (paths.size() == 0)
			return;
		if (bConfirm && JOptionPane.showConfirmDialog(this, "Delete " + paths.size() + " records?", "Delete",
			JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
			return;
		// A negative status shows an error, and the catalog is reread in either case.
		if (_dataManager.delete(paths) < 0)
			showErrorDialog("The records could not be deleted.");
		updateCatalog();
	}

	/** @return -1: a record file keeps no way to remove values */
	public int deleteValues(Map<TimeSeriesContainer, hec.data.TimeWindowMap> timeWindowMapMap)
	{
		return -1;
	}

	/** Shows the catalog anew, its label when showPathnameLabel, in the tabs linked to it too */
	public void newTableView(boolean showPathnameLabel, boolean unused1, boolean unused2)
	{
		// The table is rebuilt first and the linked tabs are told afterwards, so they see the new
		// view.
		newPathTable(showPathnameLabel);
		_selectionAndFilterPanel.pathnameListUpdated();
	}

	protected void newPathTable(boolean showPathnameLabel)
	{
		// Rebuilds the current view, not a new tab, as _viewState for the open file.
		_selectionAndFilterPanel.newTableView(_viewState, false, _dataManager.DSSFileName());
	}

	/** Opens a window to enter a new time series record of the open file */
	public void timeSeriesDataEntry()
	{
		final TimeSeriesDataEntryPanel panel = new TimeSeriesDataEntryPanel(this, _dataManager);
		final JFrame frame = new JFrame("Time Series Data Entry");
		javax.swing.JButton save = new javax.swing.JButton("Save");
		// Save calls the panel each time it is pressed; nothing here closes the frame after
		// saving.
		save.addActionListener(e -> panel.saveData());
		frame.getContentPane().add(panel, BorderLayout.CENTER);
		frame.getContentPane().add(save, BorderLayout.SOUTH);
		frame.setSize(800, 600);
		frame.setVisible(true);
	}

	/**
	 * Plots the records read in one plot window: the time series (data[0]) in one viewport, the
	 * paired data (data[1]) in another.
	 * @return null when there is nothing to plot
	 */
	public JDialog plot(Vector[] data)
	{
		hec.gfx2d.PlotLayout layout = new hec.gfx2d.PlotLayout();
		layout.setHasLegend(true);
		// time series and paired data; text is not plotted
		for (int i=0; i<data.length && i<2; i++)
		{
			// Empty kinds get no viewport, so two time series and no paired data give one viewport
			// with two curves.
			if (data[i] == null || data[i].size() == 0)
				continue;
			hec.gfx2d.ViewportLayout viewport = layout.addViewport();
			for (int j=0; j<data[i].size(); j++)
			{
				Object dc = data[i].get(j);
				// Every curve goes on the Y1 axis with default line properties. The cast relies on
				// data[1] holding only paired data.
				viewport.addCurve("Y1", dc instanceof TimeSeriesContainer ? new hec.gfx2d.TimeSeriesDataSet((TimeSeriesContainer)dc)
					: new hec.gfx2d.PairedDataSet((PairedDataContainer)dc), (hec.gfx2d.G2dLineProperties)null);
			}
		}
		if (layout.getViewportLayouts().size() == 0)
			return null;
		// Non-modal and owned by this window, so the viewer stays usable while the plot is open.
		hec.gfx2d.G2dDialog dialog = new hec.gfx2d.G2dDialog(this, _programName + " - Plot", false);
		dialog.getPlotpanel().buildComponents(layout);
		dialog.setVisible(true);
		return dialog;
	}

	/** Shows the records to edit in a table window */
	public void graphicalEdit(Vector[] outputVectors)
	{
		tabulate(outputVectors, false);
	}

	/** True when a time series of the list has quality flags */
	public boolean hasQuality(Vector containers)
	{
		for (int i=0; i<containers.size(); i++)
			if (containers.get(i) instanceof TimeSeriesContainer && ((TimeSeriesContainer)containers.get(i)).quality != null)
				return true;
		return false;
	}

	private void setTableType(ItemEvent e, int tableType)
	{
		// A ButtonGroup change fires DESELECTED on the old box and SELECTED on the new one; acting
		// only on SELECTED rebuilds the view once.
		if (e.getStateChange() != ItemEvent.SELECTED)
			return;
		_viewState = tableType;
		// The type is stored before the rebuild because newPathTable reads _viewState.
		newPathTable(true);
	}

	protected void pathnameListCheckBox_ItemStateChanged(ItemEvent e)
	{
		setTableType(e, SelectionAndFilterPanel.PATHNAME_LIST);
	}

	protected void pathnamePartsCheckBox_ItemStateChanged(ItemEvent e)
	{
		setTableType(e, SelectionAndFilterPanel.PATHNAME_PARTS);
	}

	protected void condensedCatalogCheckBox_ItemStateChanged(ItemEvent e)
	{
		setTableType(e, SelectionAndFilterPanel.CONDENSED_CATALOG);
	}

	protected void condensedCatalogCollectionsCheckBox_ItemStateChanged(ItemEvent e)
	{
		setTableType(e, SelectionAndFilterPanel.CONDENSED_GROUP_COLLECTIONS);
	}

	protected void noPathnamesCheckBox_ItemStateChanged(ItemEvent e)
	{
		setTableType(e, SelectionAndFilterPanel.NO_PATHNAMES);
	}

	protected void unsortedListCheckBox_ItemStateChanged(ItemEvent e)
	{
		setTableType(e, SelectionAndFilterPanel.UNSORTED_LIST);
	}

	/**
	 * Sets the window icon and shows the catalog.
	 * @param allowOpenSpatial unused: no map opens from this window
	 */
	public void setup(boolean allowOpenSpatial)
	{
		// The same icon lookup as the constructor, so an icon URL set after the window was made
		// takes effect here.
		if (_iconURL != null)
		{
			java.net.URL url = getClass().getClassLoader().getResource(_iconURL);
			if (url != null)
				setIconImage(new javax.swing.ImageIcon(url).getImage());
		}
		updateCatalog();
	}

	/** Shows the wait cursor and the message in the status line */
	public void setCursorWait(String message)
	{
		setCursorWait();
		// The message stays until the next refresh or time-window update rewrites the status line.
		_statusLabel.setText(message);
	}

	/**
	 * Asks before records are replaced, then renames the records of the references to the new
	 * pathnames (action "Rename") or duplicates them under the new pathnames, and shows the
	 * catalog anew.
	 * @return the answer: JOptionPane.YES_OPTION when the records were written
	 */
	public int checkOverwriteRecords(String action, CombinedDataManager dataManager, DataReferenceSet refs, Vector newPaths)
	{
		Vector paths = refs.getPathnameSet();
		// The overwrite question comes first; a no or cancel returns without writing.
		int answer = checkOverwriteRecords(dataManager, paths, newPaths);
		if (answer != JOptionPane.YES_OPTION)
			return answer;
		// Any action other than "Rename" duplicates the records.
		int status = "Rename".equals(action) ? dataManager.renameRecords(paths, newPaths)
			: dataManager.duplicateRecords(paths, newPaths);
		// A failed write still returns the yes answer, and the catalog is reread either way.
		if (status < 0)
			showErrorDialog(action + " failed.");
		updateCatalog();
		return answer;
	}
	public void setPathSelectionMode(int mode)
	{
		_selectionAndFilterPanel.setPathSelectionMode(mode);
	}

	/** The records in the selection list, with its time window */
	public DataReferenceSet getSelectionList()
	{
		return _selectionAndFilterPanel.getSelectedPathnames(false);
	}

	/** Puts the pathnames, of the open file, in the selection list in place of those there */
	public void setSelectedPathnames(Vector pathnames)
	{
		// The list is emptied first, so the given pathnames replace it. Each element's toString is
		// taken as a pathname and paired with the open file's name.
		_selectionAndFilterPanel._selectionList.clear();
		for (int i=0; i<pathnames.size(); i++)
			_selectionAndFilterPanel._selectionList.add(new DataReference(pathnames.get(i).toString(), getDSSFilename()));
		// selectionUpdated lets the panel show the new list and report it.
		_selectionAndFilterPanel.selectionUpdated();
	}
}
