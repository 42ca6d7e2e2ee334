/*
 * Runs the CWMS-Vue main window over one of two data sources, a DSS file or a CWMS database, and
 * keeps its menus, status labels, tabs and list view in step with whichever is primary. Opening a
 * database runs openCwms, then connectDataManager, then loginWith (a direct DBI or Oracle
 * connection, or a ServerSuite login), and then starts a LoadCatalogWorker in the background; a
 * failed login falls back to the DSS layout through setPrimaryDb(false). The fields _dataManager,
 * _secondDataManager, _cwmsDataManager and _dataAccessFactory are shared across the class. Most
 * overrides first test whether _dataManager is a CwmsCombinedDataManager with an open database,
 * then either do the CWMS work or defer to the inherited DSS behavior. _dssViewState and
 * _cwmsViewState each hold the list view for one source, so switching sources restores it, and the
 * CWMS one is written to preferences on exit.
 */
package hec.cwmsVue;

import hec.appInterface.FileOpener;
import hec.client.ClientApp;
import hec.cwmsVue.c.ExitManager;
import hec.cwmsVue.plugins.regi.CwmsVueRegiProject;
import hec.cwmsVue.plugins.regi.RegiPlatformException;
import hec.data.TimeWindowMap;
import hec.data.location.LocationGroup;
import hec.data.meta.Catalog;
import hec.data.tx.TsGroup;
import hec.dataTable.SavableDataFrame;
import hec.dataui.cwmsRating.RatingContainerDataSourceList;
import hec.dataui.filter.SearchFilterMenu;
import hec.dataui.tx.TsContainerDataSourceList;
import hec.dataui.tx.ValidationDataSourceList;
import hec.dataui.tx.awt.VerifyDataDlg;
import hec.db.CatalogDao;
import hec.db.ConnectionFactory;
import hec.db.DataAccessFactory;
import hec.db.DbConnection;
import hec.db.DbConnectionException;
import hec.db.DbException;
import hec.db.DbIoException;
import hec.db.InvalidDbConnectionException;
import hec.db.SecurityDao;
import hec.dssgui.CombinedDataManager;
import hec.dssgui.DataReference;
import hec.dssgui.DataReferenceSet;
import hec.dssgui.ListSelection;
import hec.dssgui.ScriptButtonFrame;
import hec.heclib.util.HecTime;
import hec.heclib.util.Heclib;
import hec.heclib.util.stringContainer;
import hec.io.TimeSeriesContainer;
import hec.lang.ClientAppCheck;
import hec.lang.UserId;
import hec.properties.LoginProperties;
import hec.security.LoginState;
import hec.serversuite.ServerSuite;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import rma.swing.FlatPanelButton;
import rma.swing.RmaImage;
import rma.swing.RmaJTextField;
import rma.util.RMAIO;

import cwmsdb.ConnectionLoginInfo;

import wcds.dbi.IDatabaseClient;
import wcds.dbi.OracleDataAccessFactory;

/**
 * Main CWMS-Vue window. It runs either a DSS file or a CWMS database as the primary data source
 * and swaps menus, labels and view state between the two. A CWMS source is "primary" when
 * _dataManager is a CwmsCombinedDataManager whose isCwmsDb() is true.
 */
public class CwmsListSelection extends ListSelection implements SavableDataFrame {

    /**
     * Classpath image paths that setup hands to ListSelection before super.setup builds the
     * window, so the frame and About box pick up these images and not the defaults.
     */
    private static final String ABOUT_IMAGE_URL = "Images/hec/cwmsVue/32-bit/grid_transparent/CWMSVue_grid_transparent_256x256_32.png";
    private static final String ICON_IMAGE_URL_16X16 = "Images/hec/cwmsVue/32-bit/transparent/CWMSVue_transparent_16x16.png";
    private static final String ICON_IMAGE_URL_256x256 = "Images/hec/cwmsVue/32-bit/transparent/CWMSVue_transparent_256x256.png";
    /**
     * Used as the window title when no usable title is given, as the name passed to
     * ServerSuite.login and logoff, and as the title of most dialogs.
     */
    private static final String PROGRAM_NAME = "CWMS-Vue";
    private static final String VERSION_NUMBER = "3.2.0";

    /**
     * Tab panels that getPanelForTab creates on first use and re-initializes with the current
     * manager after that; each stays null until its tab is first built, so every method that
     * touches them tests for null first.
     */
    CwmsLocationPanelFX _locationPanel = null;
    private CwmsLocationGroupPanelFX _locationGroupPanel;
    private CwmsTimeSeriesGroupPanelFX _tsGroupPanel;
    private CwmsTimeSeriesPanelFX _timeSeriesPanel;
    private CwmsLocationLevelPanelFX _locationLevelPanel;

    // CWMS view options
    public static final int TIMESERIES = 6;
    /**
     * Tab indices read by addTableViews, getPanelForTab and getTabTitle. With the tabbed pane the
     * loop runs from 0 to 6, so CWMS_TIMESERIES (0) is the first tab and TIMESERIES (6), the
     * legacy pathname list, is the last.
     */
    public static final int RATINGS = 1;
    public static final int LOCATION_LEVELS = 2;
    public static final int LOCATION_GROUPS = 3;
    public static final int TIMESERIES_GROUPS = 4;
    public static final int LOCATIONS = 5;

    /**
     * Index 0 is also the one tab built by addDefaultTableView when getTabNum returns 1.
     */
    public static final int CWMS_TIMESERIES = 0;
    /**
     * Titles returned by getTabTitle, and only while a database is open; with a DSS file every tab
     * is titled with the file name.
     */
    private static final String TIME_SERIES = "CWMS Time Series (Legacy)";
    private static final String CWMS_RATINGS = "CWMS Ratings";
    private static final String CWMS_LOCATION_LEVELS = "CWMS Location Levels";
    private static final String CWMS_LOCATION_GROUPS = "CWMS Location Groups";
    private static final String CWMS_TIME_SERIES_GROUPS = "CWMS Time Series Groups";
    private static final String CWMS_LOCATIONS = "CWMS Locations";
    private static final String CWMS_TIME_SERIES = "CWMS Time Series";
    
    /**
     * Gate flags for the tabs: getPanelForTab returns null and addTableViews skips the index when
     * a flag is false. The five-argument constructor clears all of them except _bTimeSeries when
     * there is no tabbed pane, and connectDataManager clears the ratings and levels flags when the
     * REGI project cannot start.
     */
    private boolean _bTimeSeries = true;
    private boolean _bRatings = true;
    private boolean _bLocationLevels = true;
    private boolean _bLocationGroups = true;
    private boolean _bTimeSeriesGroups = true;
    private boolean _bLocations = true;
    private boolean _bCwmsTimeSeries = true;


    private static final Logger LOGGER = Logger.getLogger(CwmsListSelection.class.getName());

    /** MenuItem for opening a CWMS database */
    protected JMenuItem miOpenCwms = null;
    /** Console output menu item */
    protected JMenuItem miCwmsConsole;

    /**
     * Export menus that setPrimaryDb relabels: with CWMS primary it reads "Export to Server DSS",
     * with DSS primary "Export to CWMS". updateSelectionIcons enables it only while something is
     * selected.
     */
    protected JMenu miImportExportDss;
    protected JMenu miExportLocalDss;
    /**
     * After init these fields hold the items of the "Export to Local DSS" menu, because init
     * builds a second pair of items for that menu and stores them here.
     */
    protected JMenuItem miExportDefaultName;
    protected JMenuItem miExportRename;
    /**
     * The manager created in init for database access; _dataManager points at it or at a second
     * manager that already holds an open database, and exitProgram reads its isCwmsDb state.
     */
    protected CwmsCombinedDataManager _cwmsDataManager;
    /**
     * List view state kept separately for each source. The CWMS value starts from the
     * "CwmsViewState" preference, is limited to 0, 1 or 4 in init and is written back to
     * preferences in exitProgram.
     */
    protected int _dssViewState;
    protected int _cwmsViewState;
    protected FlatPanelButton OpenCwmsTool;
    /**
     * Offices in which the logged-in user holds privilege groups, filled by loadSecurityOffices
     * and used to set up the search filter menu and to load the per-office catalogs.
     */
    private String[] _officeIdList;
    /**
     * Time series group catalog merged across offices; once it is non-null, later runs of
     * loadOfficeCatalogs merge into it instead of replacing it.
     */
    private Catalog _tsGroupCatalog;
    private SearchFilterMenu _searchFilterMenu;
    /**
     * Bridge for the rating and level editors. It is created after a successful login when null,
     * handed to the ratings and level panels, and closed and set back to null when a catalog load
     * fails or the user logs off.
     */
    private CwmsVueRegiProject _cwmsVueRegiProject;

    /**
     * Column headers for the parts table of the CWMS time series list; they are set by
     * addDefaultTableView and addTableViews.
     */
    protected String columnNames[] = {
            "Location", "Parameter", "Type", "Interval", "Duration", "Version"
    };
    /**
     * Part names for the search filter while CWMS is primary; setPrimaryDb sets null when DSS is
     * primary.
     */
    protected String partNames[] = {
            "Location", "Parameter", "Type", "Interval", "Duration", "Version"
    };
    /**
     * Factory for the current database connection, set by loginWith and read by the catalog,
     * security office and REGI set-up code.
     */
    private DataAccessFactory _dataAccessFactory;
    /**
     * Set in init when a networked ClientApp exists; when true and no login is forced, loginWith
     * reuses an existing ConnectionFactory instance and does not build a new connection.
     */
    private boolean _hasPreExistingConnection;
    /**
     * Set by openCwms(boolean); it decides the path openCwms() takes and is passed as forceLogin
     * when importExportCwms logs in.
     */
    private boolean _bUseServerSuite = true;
    private CwmsRatingPanelFX _ratingsPanel;
    /**
     * View check box items that buildMenu creates, each with its own ViewCheckBoxListener.
     */
    private JCheckBoxMenuItem _ratingCheckBox;
    private JCheckBoxMenuItem _timeSeriesCheckBox;
    private JCheckBoxMenuItem _locationLevelCheckBox;
    private JCheckBoxMenuItem _locationGroupCheckBox;
    private JCheckBoxMenuItem _timeSeriesGroupCheckBox;
    private JCheckBoxMenuItem _locationsCheckBox;
    /**
     * Login status row built by buildFilenamePanel and filled by setLoginInfo; updateFileMenu
     * hides it when the window is not stand-alone.
     */
    private JPanel jPanelLoginInfo;
    private JLabel jLabelUser;
    private JLabel jLabelServer;
    private JLabel jLabelDatabase;
    private JLabel jLabelLastLogin;
    /**
     * Catalog refresh worker; refreshCatalog starts no new one while this one is still running.
     */
    private SwingWorker<Object, Object> _worker;

    /**
     * Scans the script button frames and returns the first whose class name is exactly
     * hec.cwmsVue.CwmsListSelection, so a frame of a subclass does not match; returns null when
     * none is found.
     */
    public static ListSelection getMainWindow() {
        ListSelection selection = null;
        Frame[] frames = ScriptButtonFrame.getFrames();
        // look for the CWMS-Vue main window
        for (int i = 0; i < frames.length; ++i) {
            if (frames[i].getClass().getName().equals("hec.cwmsVue.CwmsListSelection")) {
                selection = (ListSelection) frames[i];
                break;
            }
        }
        return selection;
    }

    public static String getProgramName() {
        return PROGRAM_NAME;
    }

    public static String getVersionNumber() {
        return VERSION_NUMBER;
    }

    /**
     * Returns whatever the selection panel reports after trying to select the tab for this file
     * name.
     */
    public boolean selectFileName(String fileName) {
        return _selectionAndFilterPanel.setSelectedTabUsingFileName(fileName);
    }

    /**
     * Builds the window with view state 2, remote access allowed, no error on an empty file and no
     * tabbed pane, so the constructor turns off every tab except the legacy time series list.
     */
    public static ListSelection createMainWindow() {
        return new CwmsListSelection("", 2, true, false, false);
    }

    /**
     * Passes false as useTabbedPane to the superclass but leaves _useTabbedPane and the tab flags
     * as they are, so all tab flags keep their true defaults.
     */
    public CwmsListSelection(String titleName, int viewState, boolean allowRemote,
            boolean showErrorOnEmptyFile) {
        super(titleName, viewState, false, allowRemote, showErrorOnEmptyFile);

        // The title is replaced only when it has more than one character; otherwise the value held
        // in _titleName stays, and init then falls back to the program name if it is empty.
        if (titleName != null && titleName.length() > 1)
            _titleName = titleName;

        init(showErrorOnEmptyFile);
    }


    public CwmsListSelection(String titleName, int viewState, boolean allowRemote,
            boolean showErrorOnEmptyFile, boolean useTabbedPane) {
        super(titleName, viewState, useTabbedPane, allowRemote, showErrorOnEmptyFile);
        // Stored so getTabNum and the three-argument openDSSFile can tell whether tabs are in use.
        _useTabbedPane = useTabbedPane;

        // Without a tabbed pane there is nowhere to show the CWMS panel tabs, so only the legacy
        // time series list stays enabled.
        if(!useTabbedPane)
        {
            _bRatings = false;
            _bLocationLevels = false;
            _bLocationGroups = false;
            _bTimeSeriesGroups = false;
            _bLocations = false;
            _bCwmsTimeSeries = false;
        }

        if (titleName != null && titleName.length() > 1)
            _titleName = titleName;

        init(showErrorOnEmptyFile);
    }

    /**
     * Relies on the superclass's no-argument constructor and then runs init with
     * error-on-empty-file turned on.
     */
    public CwmsListSelection() {
        init(true);
    }

    public void setHasPreExistingConnection(boolean hasConnection) {
        _hasPreExistingConnection = hasConnection;
    }

    public boolean getHasPreExistingConnection() {
        return _hasPreExistingConnection;
    }

    /**
     * Loads the user's offices first because the loop reads _officeIdList; setOfficeData runs even
     * when that list is null. Needs a connected _dataAccessFactory and the filter menu that init
     * creates.
     */
    private void loadOfficeCatalogs() throws DbIoException, DbConnectionException {
        loadSecurityOffices();
        Catalog locationCatalog = null;
        _searchFilterMenu.setOfficeData(_officeIdList);
        if (_officeIdList != null) {
            // The DAO is closed when the loop finishes or throws, so a failing office ends the
            // whole load with the exception.
            try (CatalogDao dao = _dataAccessFactory.getDao(CatalogDao.class,
                    _dataAccessFactory.getPooledConnection())) {
                for (String officeId : _officeIdList) {
                    // The first office seeds each catalog and later ones merge into it; with
                    // offices A and B, the result is A's catalog merged with B's.
                    if (_tsGroupCatalog == null) {
                        _tsGroupCatalog = dao.getTsGroupCatalog(officeId);
                    } else {
                        _tsGroupCatalog.merge(dao.getTsGroupCatalog(officeId));
                    }
                    if (locationCatalog == null) {
                        locationCatalog = dao.getLocationGroupCatalog(officeId);
                    } else {
                        locationCatalog.merge(dao.getLocationGroupCatalog(officeId));
                    }
                }
            }
        }
        // Only posted when at least one office returned a location group catalog; an empty office
        // list leaves it null and posts nothing.
        if (locationCatalog != null) {
            // make sure we're on the Swing event thread
            SwingUtilities.invokeLater(new LocationCatalogRunnable(this, locationCatalog));

        }

    }

    /**
     * The filter menu is registered as a window listener on this frame and gets a listener that
     * calls back into this window. It is created in init before any catalog load reads
     * _searchFilterMenu.
     */
    private void addFilterMenu() {
        _searchFilterMenu = new SearchFilterMenu(new SearchFilterListener(this));
        addWindowListener(_searchFilterMenu);
        viewMenu.addSeparator();
        viewMenu.add(_searchFilterMenu);
          
    }

    /**
     * A null accelerator removes the Delete key binding. setPrimaryDb calls this with
     * !cwmsPrimary, so the Delete key and the popup delete action are offered only while a DSS
     * file is primary.
     */
    private void setDeleteEnabled(boolean enabled) {

        KeyStroke deleteKey = null;
        if (enabled) {
            deleteKey = KeyStroke.getKeyStroke("DELETE");
        }
        miDelete.setAccelerator(deleteKey);
        _selectionAndFilterPanel.setPopupDeleteActionVisible(enabled);

    }

    /**
     * The data manager must exist before the time zone and unit system are pushed to it, and the
     * menus must be built before updateFileMenu rebuilds the File menu at the end.
     */
    protected void init(boolean showErrorOnEmptyFile) {

        // A pre-existing connection counts only when a ClientApp is present and it also reports
        // being networked.
        _hasPreExistingConnection = ClientAppCheck.haveClientApp();
        if (_hasPreExistingConnection) {
            _hasPreExistingConnection = ClientAppCheck.isNetworked();
        }

        _programName = getProgramName();
        _versionNumber = getVersionNumber();

        if (_titleName.length() > 0)
            setTitle(_titleName);
        else
            setTitle(_programName);

        // restore DSS view state
        _dssViewState = _viewState;
        // restore CWMS view state
        _cwmsViewState = _preferences.getInt("CwmsViewState", 1);

        // make sure the correct viewstate is used:
        switch (_cwmsViewState) {
            // Only states 0, 1 and 4 are kept; any other stored value, such as 2, falls back to 1.
            case 0:
            case 1:
            case 4:
                break;
            default:
                _cwmsViewState = 1;
        }

        // create the data manager
        _cwmsDataManager = new CwmsCombinedDataManager(showErrorOnEmptyFile);
        _cwmsDataManager.setParentFrame(this);
        HecTime startTime = new HecTime();
        HecTime endTime = new HecTime();
        // getTimeWindow fills both times and returns whether a window is set; the manager gets a
        // default window only in that case.
        boolean setTimeWindow = getTimeWindow(startTime, endTime);
        if (setTimeWindow) {
            _cwmsDataManager.setDefaultTimeWindow(startTime, endTime);
        }

        // _dataManager points at the CWMS manager even before any database opens, which is why the
        // code tests isCwmsDb() and not just the manager's type to tell the two sources apart.
        _dataManager = _cwmsDataManager;

        // plugin data entry disabled for CWMS
        miPDDataEntry.setEnabled(false);

        pathnameStringSearch.setText("Search by string");
        pathnamePartsSearch.setText("Search by parts");

        // The watershed time zone item is added only when a workspace exists and reports an
        // offset; Integer.MIN_VALUE means no offset. An offset of -6 gives the label "Watershed
        // (GMT -6:00)".
        if (ClientApp.Workspace() != null) {
            int gmtOffset = ClientApp.Workspace().getGmtOffset();
            if (gmtOffset != Integer.MIN_VALUE) {
                watershedTimeZoneItem.setText("Watershed (GMT " + gmtOffset + ":00)");
                menuTimeZone.add(watershedTimeZoneItem);
            }
        }

        // set the initial time zone and unit system
        _cwmsDataManager.setTimeZone(_timeZone);
        // setPanelsTimeZone and setPanelsUnitSystem skip panels not yet built, so they only change
        // panels that already exist.
        setPanelsTimeZone(_timeZone);
        _cwmsDataManager.setDisplayUnitSystem(_unitSystem);
        setPanelsUnitSystem(_unitSystem);

        // Add Export to Server DSS menu options
        miImportExportDss = new JMenu("Export to Server DSS");
        // Starts disabled; updateSelectionIcons enables it whenever the selection is not empty.
        miImportExportDss.setEnabled(false);
        miExportDefaultName = new JMenuItem("Default Names");
        miImportExportDss.add(miExportDefaultName);
        miExportRename = new JMenuItem("Rename");
        miImportExportDss.add(miExportRename);
        dataEntryMenu.add(miImportExportDss);

        // These listeners go on the server export items; the field values are overwritten just
        // below with the local export items.
        miExportDefaultName.addActionListener(new ExportServerDefaultNameAction(this));
        miExportRename.addActionListener(new ExportServerRenameAction(this));
        // Add Export to Local DSS menu options
        miExportLocalDss = new JMenu("Export to Local DSS");
        // Hidden or shown by setPrimaryDb and enabled by updateSelectionIcons only while a
        // database is primary and something is selected.
        miExportLocalDss.setEnabled(false);
        miExportDefaultName = new JMenuItem("Default Names");
        miExportLocalDss.add(miExportDefaultName);
        miExportRename = new JMenuItem("Rename");
        miExportLocalDss.add(miExportRename);
        dataEntryMenu.add(miExportLocalDss);

        miExportDefaultName.addActionListener(new ExportLocalDefaultNameAction(this));
        miExportRename.addActionListener(new ExportLocalRenameAction(this));

        // Java open file tool tip:
        OpenOldTool.setToolTipText("Open HEC-DSS file");

        // Add "Open CWMS database" tool
        OpenCwmsTool = new FlatPanelButton();
        OpenCwmsTool.setMargin(new Insets(3, 4, 3, 4));
        OpenCwmsTool.setVerticalAlignment(SwingConstants.TOP);
        OpenCwmsTool.setActionCommand("OpenCwms");
        OpenCwmsTool.setToolTipText("Open CWMS database");
        // Inserted at toolbar index 1, right after the first tool.
        jToolBar1.add(OpenCwmsTool, 1);
        javax.swing.Icon imageIcon = RmaImage.getImageIcon("Images/cavi.gif");
        OpenCwmsTool.setIcon(imageIcon);
        OpenCwmsTool.addActionListener(new OpenCwmsToolAction(this));

        // The console item is created for any stand-alone window but only added to the Advanced
        // menu, with its listener, when there is no ClientApp.
        if (_standAlone) {
            // add "Console Output" tool
            miCwmsConsole = new JMenuItem("Console Output");
            if(!ClientAppCheck.haveClientApp()) {
                advancedMenu.add(miCwmsConsole);
                miCwmsConsole.addActionListener(new ConsoleOutputAction(this));
            }

        }
        // Remove the first tools menu component that is not a menu item (e.g. a separator)
        for (int i = 0; i < toolsMenu.getMenuComponentCount(); ++i) {
            Component menuItem = toolsMenu.getMenuComponent(i);

            // Only the first non-item component, such as a separator, is removed; the break leaves
            // any later separators in place.
            if (!(menuItem instanceof JMenuItem) && !(menuItem instanceof JMenu)) {
                toolsMenu.remove(i);
                break;
            }
        }
        // The filter menu is added to the View menu before updateFileMenu rebuilds the File menu
        // with the manager set above.
        addFilterMenu();
        updateFileMenu();
    }

    /**
     * Retrieves the permission token for the RUNAPP field using reflection.
     * This avoids a compile/class reference to the wcds.cavi.a.CAVIPermissions class.
     * @return RUNAPP string value or null if string cannot be retrieved using reflection
     */
    protected String getRunAppPermission() {
        Class cas_perm_class = null;
        try {
                cas_perm_class = Class.forName("wcds.cavi.a.CAVIPermissions");
                
        } catch (ClassNotFoundException ex) {
                System.out.println(ex);
                return null;
        }

        Field runapp_field = null;
        
        try {
                runapp_field = cas_perm_class.getDeclaredField("RUNAPP");
        } catch (NoSuchFieldException ex) {
                System.out.println(ex);
                return null;
        }

        String RUNAPP = null;

        try {
                // Field.get ignores its argument when the field is static; a non-static or
                // inaccessible field ends in one of the catch blocks, and the method then returns
                // null.
                RUNAPP = runapp_field.get("").toString();
        } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
        } catch (IllegalAccessException ex) {
                ex.printStackTrace();
        }

        return RUNAPP;
    }

    @Override
    protected FileOpener getFileOpener() {
        FileOpener fileOpener = super.getFileOpener();
        if (fileOpener == null) {
            ServerSuite.login(_programName, null);
            fileOpener = super.getFileOpener();
        }
        return fileOpener;
    }

    @Override
    public boolean openDSSFile(String dssFilenames, boolean activateFile, boolean isProductionFile,
            boolean algorithmFiles, int priority) {
        // After the base class opens the file, activating it makes DSS the primary source.
        // Error-on-empty-file is turned off for that switch and restored in finally, even if
        // setPrimaryDb throws.
        boolean isControlFileOpen = super.openDSSFile(dssFilenames, activateFile, isProductionFile, algorithmFiles,
                priority);

        if (isControlFileOpen) {
            if (activateFile) {
                boolean saveShowErrorOnEmptyFile = _showErrorOnEmptyFile;

                try {
                    _showErrorOnEmptyFile = false;
                    setPrimaryDb(false);
                } finally {
                    _showErrorOnEmptyFile = saveShowErrorOnEmptyFile;
                }
            }

        }

        return isControlFileOpen;
    }

    /**
     * With true, remote file items are removed from the File menu and the database is opened with
     * a direct login, not through the ServerSuite. With false, the flag is set and openCwms() then
     * takes the ServerSuite path, so the two methods do not call each other in a loop.
     */
    public LoginState openCwms(boolean loginWithoutServerSuite) {
        _bUseServerSuite = !loginWithoutServerSuite;
        if (loginWithoutServerSuite) {
            _allowRemote = false;
            updateFileMenu();
            LoginState loginState = connectDataManager(false);
            // The error text adds the database URL when the factory and connection can supply one,
            // for example "Unable to access CWMS database at" followed by the URL. It always goes
            // to standard output, and a dialog appears only in interactive mode.
            if(LoginState.ERROR.equals(loginState))
            {
                String message = "Unable to access CWMS database";
                DataAccessFactory dataAccessFactory = ((CwmsCombinedDataManager) _dataManager).getDataAccessFactory();
                if(dataAccessFactory != null)
                {
                    DbConnection dbConnection = dataAccessFactory.getDbConnection();
                    if(dbConnection != null)
                    {
                        String url = dbConnection.getDatabaseUrl();
                        if(url != null)
                        {
                            message = message + " at " + url;
                        }
                    }
                }
                System.out.println(message);
                if(isInteractive())
                {
                    JOptionPane.showMessageDialog(this, message, "Unable to access CWMS", JOptionPane.ERROR_MESSAGE);
                }
            }
            return loginState;
        }
        return openCwms();
    }
    /**
     * Follows the path chosen by the last openCwms(boolean) call. With the ServerSuite a failed
     * login is only logged as a warning, with no dialog; without it the call goes to
     * openCwms(true), which shows its own message.
     */
    public LoginState openCwms() {
        LoginState loginState;
        if(_bUseServerSuite)
        {
            loginState = connectDataManager(true);
            if(LoginState.ERROR.equals(loginState))
            {
                String message = "Unable to access CWMS database";
                DataAccessFactory dataAccessFactory = null;
                if(_dataManager instanceof CwmsCombinedDataManager)
                {
                    dataAccessFactory = ((CwmsCombinedDataManager)_dataManager).getDataAccessFactory();
                    if(dataAccessFactory != null)
                    {
                        DbConnection dbConnection = dataAccessFactory.getDbConnection();
                        if(dbConnection != null)
                        {
                            String url = dbConnection.getDatabaseUrl();
                            if(url != null)
                            {
                                message = message + " at " + url;
                            }
                        }
                    }
                }
                LOGGER.log(Level.WARNING, message);
            }
        }
        else
        {
            loginState = openCwms(true);
        }
        return loginState;
    }
    /**
     * Opens the database on the manager that should hold it, logs in, and on success starts the
     * catalog load in the background. SUCCESS is returned as soon as the worker is queued, before
     * the catalog has loaded.
     */
    private LoginState connectDataManager(boolean forceLogin) {
        // A second manager that already has an open database is moved into the primary slot and
        // detached; otherwise the manager built in init is used.
        if(_secondDataManager instanceof CwmsCombinedDataManager && _secondDataManager.isCwmsDb())
        {
            _dataManager = _secondDataManager;
            _secondDataManager = null;
        }
        else
        {
            _dataManager = _cwmsDataManager;
        }
        LoginState loginState = loginWith((CwmsCombinedDataManager)_dataManager, forceLogin);

        // On a failed login the factory is cleared, the catalog path runs with a cancelable load,
        // the primary slot takes the manager of the current tab and the layout switches to DSS,
        // and the failed state is returned to the caller.
        if (!LoginState.SUCCESS.equals(loginState)) {
            try
            {
                ((CwmsCombinedDataManager)_dataManager).setDataAccessFactory(null);
            }
            catch (DbConnectionException ex)
            {
                LOGGER.log(Level.WARNING, "Unable to clear data access factory", ex);
            }
            setDataManagerForCwms(true, (CwmsCombinedDataManager) _dataManager);
            _dataManager = _selectionAndFilterPanel.getDataManager();

            setPrimaryDb(false);
            return loginState;
        }


        // set up the rating and level editor bridge
        if (_cwmsVueRegiProject == null) {
            try {

                _cwmsVueRegiProject = initializeCwmsVueRegiProject();
            } catch (RegiPlatformException ex) {
                LOGGER.log(Level.FINE, "Unable to initialize Rating Editor or Level Editor within CWMSVue", ex);
                _bLocationLevels = false;
                _bRatings = false;
            }
        }
        
        // SwingWorker.execute runs the catalog load off the event thread.
        new LoadCatalogWorker(this, _dataManager).execute();
        return LoginState.SUCCESS;
    }

    /**
     * Builds the bridge only for an OracleDataAccessFactory and returns null for any other
     * factory, so connectDataManager tries again at the next login. If the login info cannot be
     * read, the error is logged and null is returned; a RegiPlatformException goes to the caller.
     */
    protected CwmsVueRegiProject initializeCwmsVueRegiProject() throws RegiPlatformException {
        CwmsVueRegiProject cwmsVueRegiProject = null;
        if (_dataAccessFactory instanceof OracleDataAccessFactory) {
            IDatabaseClient dbClient = ((OracleDataAccessFactory) _dataAccessFactory).getDatabaseClient();
            ConnectionLoginInfo loginInfo;
            try {
                loginInfo = dbClient.getConnectionLoginInfo();
                // Uses the window's current time zone and falls back to UTC when none is set.
                TimeZone watershedTimeZone = null;
                if (_timeZone != null) {
                    watershedTimeZone = _timeZone;
                } else {
                    watershedTimeZone = TimeZone.getTimeZone("UTC");
                }
                cwmsVueRegiProject = new CwmsVueRegiProject(loginInfo, watershedTimeZone);
                cwmsVueRegiProject.startNetbeansPlatform();

                // Add shutdown hook to close the Netbeans bridge
                Runtime.getRuntime().addShutdownHook(new Thread(cwmsVueRegiProject::close));
            } catch (DbConnectionException ex) {
                LOGGER.log(Level.SEVERE, "Cannot get login info to create REGI Bridge", ex);
                ex.printStackTrace();
            }
        }
        return cwmsVueRegiProject;
    }

    /**
     * Makes any manager the base class creates a CWMS-capable one whose parent frame is this
     * window.
     */
    protected CombinedDataManager createDataManager(boolean remoteOK) {
        CwmsCombinedDataManager cwmsDataManager = new CwmsCombinedDataManager(remoteOK);
        cwmsDataManager.setParentFrame(this);
        return cwmsDataManager;
    }

    /**
     * Sets _dataAccessFactory in one of three ways and connects it. An existing connection, when
     * one is present and no login is forced, is taken from ConnectionFactory. With neither, a
     * DbConnection is built from preferences and system properties. When a login is forced, the
     * factory comes from the ServerSuite. After a successful connection the user name, URL, login
     * row and default time window are recorded.
     */
    private LoginState loginWith(CwmsCombinedDataManager cwmsDataManager, boolean forceLogin) {
        LoginProperties props = new LoginProperties();
        if (_hasPreExistingConnection && !forceLogin) {
            forceLogin = false;
            Collection<DataAccessFactory> instances = ConnectionFactory.getInstances();
            // With no factory instance at all the DBI is marked unavailable and the login fails;
            // with several, the first one the collection's iterator returns is used.
            if (instances.size() == 0) {
                cwmsDataManager.setDbiUnavailable();
                return LoginState.ERROR;
            } else if (instances.size() == 1) {
                _dataAccessFactory = instances.iterator().next();
            } else if (instances.size() > 1) {
                // search for a factory
                _dataAccessFactory = instances.iterator().next();
            }
        }
        // URL order: the saved "dbiUrlCwmsVue" preference overrides the cwms.dbi.server system
        // property. With the CwmsVueOracle property set, the "oracleUrlCwmsVue" preference
        // replaces both further down, even when it is null.
        if (!forceLogin && !_hasPreExistingConnection) {
            String url = System.getProperty("cwms.dbi.server");
            String lastUrl = _preferences.get("dbiUrlCwmsVue", null);
            if (lastUrl != null) {
                url = lastUrl;
            }
            String oracleUrl = null;
            if (Boolean.getBoolean("CwmsVueOracle")) {
                oracleUrl = _preferences.get("oracleUrlCwmsVue", null);
            }
            // Prefers the last user recorded in the login properties and falls back to the user ID
            // that UserId builds.
            String userName = props.getProp("client.LastLoginUser");
            UserId.buildUserId(true);
            if (userName == null) {
                userName = UserId.getUserId();
            }
            // The stored "db.plugin" preference wins in both modes; only its default changes,
            // "db-dbi" normally and "db-oracle" when CwmsVueOracle is set.
            String prefsPlugin = _preferences.get("db.plugin", "db-dbi");
            if (Boolean.getBoolean("CwmsVueOracle")) {
                prefsPlugin = _preferences.get("db.plugin", "db-oracle");
            }
            // The security class name is set to the DBI one first and replaced when CwmsVueOracle
            // is set; the same holds for the database URL below.
            DbConnection dbConnection = new DbConnection(prefsPlugin);
            dbConnection.setSecurityClassName("wcds.dbi.client.c");
            dbConnection.setAssignDefaultUserKey(_exitOnClose);
            if (Boolean.getBoolean("CwmsVueOracle")) {
                dbConnection.setSecurityClassName("wcds.dbi.oracle.ui.OracleClientSecurityImpl");
            }
            dbConnection.setDatabaseUrl(url);
            if (Boolean.getBoolean("CwmsVueOracle")) {
                dbConnection.setDatabaseUrl(oracleUrl);
            }
            dbConnection.setUserName(userName);
            dbConnection.setShowSecurityLogin(true);
            // forces login when opening the db
            dbConnection.setAlwaysShowSecurityLogin(true);
            // Any cached factory for this connection is closed and removed before newInstance, so
            // the connection gets a fresh factory. A failure here is logged only at FINER level.
            try           {
                DataAccessFactory oldCachedFactory = ConnectionFactory.getInstance(dbConnection);
                if (oldCachedFactory != null) {
                    oldCachedFactory.close();
                    ConnectionFactory.removeInstance(dbConnection);
                }
            } catch (InvalidDbConnectionException ex) {
                Logger logger = Logger.getLogger(this.getClass().getName());
                if (logger.isLoggable(Level.FINER)) {
                    logger.log(Level.FINER, "Unable to clean up old connection", ex);
                }
            }
            // If newInstance fails, the error is posted to the user and the DBI is marked
            // unavailable before returning ERROR.
            try {
            _dataAccessFactory = ConnectionFactory.newInstance(dbConnection);
            }
            catch (DbException ex){
            RMAIO.postError(this, ex.getMessage());
            cwmsDataManager.setDbiUnavailable();
            return LoginState.ERROR;
             
            }
                
        }

        else if (!forceLogin) {
            // Reached when a pre-existing connection is present and no login is forced; the
            // factory is picked the same way as in the first branch above.
            Collection<DataAccessFactory> instances = ConnectionFactory.getInstances();
            if (instances.size() == 0) {
                cwmsDataManager.setDbiUnavailable();
                return LoginState.ERROR;
            } else if (instances.size() == 1) {
                _dataAccessFactory = instances.iterator().next();
            } else if (instances.size() > 1) {
                // search for a factory
                _dataAccessFactory = instances.iterator().next();
            }

        }

        try {
            // A stand-alone window performs its own ServerSuite login; otherwise the login must
            // already exist, and without a ServerSuite connection the result is ERROR.
            if (forceLogin) {
                if (_standAlone) {
                    ServerSuite.login(_programName, null);
                }
                if (!ServerSuite.isConnected()) {
                    return LoginState.ERROR;
                }
                _dataAccessFactory = ServerSuite.getDataAccessFactory();

            } else {
                _dataAccessFactory.connect();
            }
            // Covers the ServerSuite case, where getDataAccessFactory can return null or a factory
            // that is not connected.
            if (_dataAccessFactory == null || !_dataAccessFactory.isConnected()) {
                return LoginState.ERROR;
            }
            // Rebuilt here so the past-file entries reflect the ServerSuite state reached by this
            // login.
            updateFileMenu();
            cwmsDataManager.setDataAccessFactory(_dataAccessFactory);

            DbConnection dbConnection = _dataAccessFactory.getDbConnection();
            
            dbConnection.getSessionOfficeId();
            String userName = dbConnection.getUserName();
            // The last user is saved only when the connection reports a name; the next direct
            // login reads it back as its default.
            if (userName != null) {
                props.setProp("client.LastLoginUser", userName);
                props.saveProperties();
            
            }
            
            // The URL is saved under the key that matches the mode, so the next direct login in
            // the same mode starts from it.
            if (Boolean.getBoolean("CwmsVueOracle")) {
                String url = dbConnection.getDatabaseUrl();
                if (url != null) {
                    _preferences.put("oracleUrlCwmsVue", url);
                }
            } else {
                String url = dbConnection.getDatabaseUrl();
                if (url != null) {
                    _preferences.put("dbiUrlCwmsVue", url);
                } 
            }
            // the login row: the user, the login server logged in to (none for a direct login),
            // the database and the time of this login
            hec.login.data.ServerInfo loginServer = hec.login.LoginSession.getServer();
            // The time pattern gives a two-digit day, three-letter month, four-digit year and
            // 24-hour hours and minutes.
            setLoginInfo(userName, loginServer == null ? "(none)" : loginServer.getUrl(), dbConnection.getDatabaseUrl(),
                    new java.text.SimpleDateFormat("ddMMMyyyy HH:mm").format(new java.util.Date()));
    
        } catch (DbConnectionException ex) {
            Logger logger = Logger.getLogger(CwmsListSelection.class.getName());
            logger.log(Level.FINE, "Error connecting to database", ex);

            // A canceled login posts no message, but the DBI is still marked unavailable and
            // CANCELED is returned to the caller.
            if (!LoginState.CANCELED.equals(ex.getLoginState())) {
                if(ex.getCause() != null) 
                     RMAIO.postError(this, ex.getCause().getMessage());
                else
                     RMAIO.postError(this, ex.getMessage());
            }
            cwmsDataManager.setDbiUnavailable();
            return ex.getLoginState();
        }

        // The default time window goes to _dataManager, the primary manager, and only when a
        // window is set.
        HecTime startTime = new HecTime();
        HecTime endTime = new HecTime();
        boolean setTimeWindow = getTimeWindow(startTime, endTime);
        if (setTimeWindow) {
            ((CwmsCombinedDataManager) _dataManager).setDefaultTimeWindow(startTime, endTime);
        }

        return LoginState.SUCCESS;

    }

    /**
     * Copies the office, location group and time series group choices from the filter menu into
     * the primary manager. setDataManagerForCwms calls it before each catalog load so the filters
     * apply to that load.
     */
    private void applySearchFilters(){
    
        String[] selectedOffices = _searchFilterMenu.getSelectedOfficeList();
        LocationGroup[] selectedLocGroups = _searchFilterMenu.getSelectedLocGroups();
        TsGroup[] selectedTimseseriesGroups = _searchFilterMenu.getSelectedTsGroups();
        ((CwmsCombinedDataManager)_dataManager).setSearchFilters(selectedOffices, selectedLocGroups, selectedTimseseriesGroups);
   
    }

    /**
     * 0 means the catalog loaded. Any other code marks the DBI unavailable and closes the REGI
     * bridge so the panels stop using it, and the code is returned unchanged.
     */
    private int loadCatalog(CwmsCombinedDataManager cwmsDataManager, boolean cancelable) {
        int ret = cwmsDataManager.getCwmsCatalog(cancelable);
        if (ret == 0) {
            // catalog loaded
            return ret;
        }
        cwmsDataManager.setDbiUnavailable();
        // Also need regi to close when error occurs
        if (_cwmsVueRegiProject != null) {
            _cwmsVueRegiProject.close();
            _cwmsVueRegiProject = null;
        }
        return ret;
    }

    /**
     * Applies the filters, loads the catalog and, on success, posts CatalogLoadedRunnable to the
     * event thread with the database URL read here. A non-zero load code is returned to the caller
     * unchanged.
     */
    private int setDataManagerForCwms(boolean cancelable, CwmsCombinedDataManager cwmsDataManager) {

        // set search filters
        applySearchFilters();
        
        int ret = loadCatalog(cwmsDataManager, cancelable);
        if (ret != 0) {
            return ret;
        }
        final String url = cwmsDataManager.getDataAccessFactory().getDbConnection().getDatabaseUrl();
        SwingUtilities.invokeLater(new CatalogLoadedRunnable(this, cwmsDataManager, url));
        // return 0 for OK!
        return 0;
    }

    /**
     * Reloads the catalog of the primary manager without letting the user cancel; the cast
     * requires a CwmsCombinedDataManager as primary.
     */
    public int getCwmsCatalog() {
        return setDataManagerForCwms(false, (CwmsCombinedDataManager) _dataManager);
    }

    @Override
    protected void buildMenu() {
        // The check box items are created after the inherited menus are built, each with a
        // ViewCheckBoxListener whose second argument is null.
        super.buildMenu();

        _ratingCheckBox = new JCheckBoxMenuItem("Ratings");
        _timeSeriesCheckBox = new JCheckBoxMenuItem("Time Series");
        _locationLevelCheckBox = new JCheckBoxMenuItem("Location Levels");
        _locationGroupCheckBox = new JCheckBoxMenuItem("Location Groups");
        _timeSeriesGroupCheckBox = new JCheckBoxMenuItem("Time Series Groups");
        _locationsCheckBox = new JCheckBoxMenuItem("Locations");

        _ratingCheckBox.addItemListener(new ViewCheckBoxListener(this, null));
        _timeSeriesCheckBox.addItemListener(new ViewCheckBoxListener(this,null));
        _locationLevelCheckBox.addItemListener(new ViewCheckBoxListener(this, null));
        _locationGroupCheckBox.addItemListener(new ViewCheckBoxListener(this, null));
        _timeSeriesGroupCheckBox.addItemListener(new ViewCheckBoxListener(this, null));
        _locationsCheckBox.addItemListener(new ViewCheckBoxListener(this, null));

    }

    /**
     * Depth-first search of the component tree that stops at the first match; the container itself
     * also counts as a match.
     */
    private boolean containsComponent(Container container, Component seekComponent) {
        if (container == seekComponent) {
            return true;
        }
        for(Component child : container.getComponents()) {
            if (child == seekComponent) {
                return true;
            }
            if (child instanceof Container) {
                if (containsComponent((Container)child, seekComponent)) {
                    return true;
                }
            }
        }
        return false;

    }


    /**
     * Clears and rebuilds the whole File menu. The two throwaway managers are only used to test
     * whether past files still exist; the server one is created only while a ServerSuite is
     * connected. "Open CWMS Database" is inserted at the top last.
     */
    protected void updateFileMenu() {
        CombinedDataManager dssDataManager = new CombinedDataManager(false);
        CombinedDataManager serverDssDataManager = null;
        if (ServerSuite.isConnected()) {
            serverDssDataManager = new CombinedDataManager(true);
        }
        fileMenu.removeAll();
        // First finish creating the File menu items
        fileMenu.add(miNew);
        // The version 7 item depends on HECLIB_VERS_7, which buildFilenamePanel sets from the
        // library version query.
        if (HECLIB_VERS_7)
            fileMenu.add(miNew7);
        if (_allowRemote) {
            fileMenu.add(miNewRemote);
            fileMenu.add(miNewRemote7);
        }
        fileMenu.add(miOpenLocal);
        if (_allowRemote)
            fileMenu.add(miOpenRemote);
        fileMenu.add(miSaveAsLocal);
        if (_allowRemote)
            fileMenu.add(miSaveAsRemote);

        // Close and Save As are enabled when either the primary or the second manager has a file
        // open.
        boolean bFileOpened = false;
        if (_dataManager != null && _dataManager.fileOpened())
            bFileOpened = true;
        if (_secondDataManager != null && _secondDataManager.fileOpened())
            bFileOpened = true;
        miClose.setEnabled(bFileOpened);
        enableSaveAs(bFileOpened);
        fileMenu.add(miClose);

        // A stand-alone window gets a Logout item, created once and reused across rebuilds;
        // otherwise the login row is hidden if it has been built.
        if (_standAlone)
        {
            if (miLogOff == null) {
                miLogOff = createLogoutItem();
            }
            fileMenu.add(miLogOff);
        }
        else
        {
            if(jPanelLoginInfo != null)
                jPanelLoginInfo.setVisible(false);
        }
        fileMenu.addSeparator();
        fileMenu.add(miPrintPreview);
        fileMenu.add(miPrint);

        // The array is sized to the number of past files accessed, and the loop stops at the
        // smaller of that size and the number of names getPastFiles returns.
        miPastFile = new JMenuItem[_pastFilesAccessed.size()];
        if (_pastFilesAccessed.size() > 0)
            fileMenu.addSeparator();
        Vector fileNames = getPastFiles();
        int iNumberFiles = Math.min(fileNames.size(), miPastFile.length);
        for (int i = 0; i < iNumberFiles; ++i) {
            String filename = (String) fileNames.elementAt(i);
            int iItem = i + 1;
            miPastFile[i] = new JMenuItem(filename);
            miPastFile[i].setActionCommand(filename);

            // The mnemonic is the first digit of the 1-based position, so items 1 to 9 get '1' to
            // '9' and item 10 gets '1' again.
            char pastFileNumber = Integer.toString(iItem).charAt(0);
            miPastFile[i].setMnemonic(pastFileNumber);
            miPastFile[i].setEnabled(false);

            // A local name is enabled when the file exists locally; a remote name needs a
            // connected ServerSuite and a file that exists on the server; otherwise the item stays
            // disabled.
            if (dssDataManager != null && !dssDataManager.isRemoteFileName(filename)
                    && dssDataManager.doesDSSFileExist(filename)) {
                miPastFile[i].setEnabled(true);
            } else if (serverDssDataManager != null && serverDssDataManager.isRemoteFileName(filename)
                    && serverDssDataManager.doesDSSFileExist(filename)) {
                miPastFile[i].setEnabled(true);
            }
            fileMenu.add(miPastFile[i]);
            // The following statement adds a listener to each menu item.  This
            // is why the updateFileMenu in listSelection should not be called
            // constantly.
            miPastFile[i].addActionListener(vueActionListener);
        }
        fileMenu.addSeparator();
        fileMenu.add(miExit);

        // Created once, so repeated rebuilds do not add extra listeners to this item.
        if (miOpenCwms == null) {
            miOpenCwms = new JMenuItem("Open CWMS Database");
            miOpenCwms.addActionListener(new OpenCwmsMenuAction(this));
        }
        fileMenu.add(miOpenCwms, 0);
    }

    /**
     * The item starts disabled and is registered with the ServerSuite as a listener; a click runs
     * logoffAndRefresh.
     */
    private JMenuItem createLogoutItem() {
        ServerListenerMenuItem logoutItem = new ServerListenerMenuItem(this, "Logout");
        logoutItem.setEnabled(false);
        logoutItem.addActionListener(this::onLogout);
        ServerSuite.addListener(logoutItem);
        return logoutItem;
    }

    /**
     * Logs off the ServerSuite; if the primary manager is a CWMS one, marks its DBI unavailable
     * and closes the REGI bridge. Then refreshes the catalog and rebuilds the File menu to match
     * the logged-off state.
     */
    private void logoffAndRefresh() {
        ServerSuite.logoff(_programName);
        if(_dataManager instanceof CwmsCombinedDataManager) {
            ((CwmsCombinedDataManager)_dataManager).setDbiUnavailable();
            if (_cwmsVueRegiProject != null)
            {
                _cwmsVueRegiProject.close();
                _cwmsVueRegiProject = null;
            }
        }
        refreshCatalog();
        updateFileMenu();

    }

    @Override
    public void updateSelectionIcons() {
        super.updateSelectionIcons();
        int selectedPathnameSubsets = _selectionAndFilterPanel.getSelectedPathnamesSize();
        boolean selection = selectedPathnameSubsets > 0;
        // With no manager both items are disabled. With a database open, plugin entry is off and
        // the local export follows the selection. With a DSS file, plugin entry is enabled when a
        // file is open (this branch does not disable it) and the local export is off.
        if (_dataManager == null) {
            miPDDataEntry.setEnabled(false);
            miExportLocalDss.setEnabled(false);
        } else if (_dataManager instanceof CwmsCombinedDataManager && ((CwmsCombinedDataManager) _dataManager).isCwmsDb()) {
            miPDDataEntry.setEnabled(false);
            miExportLocalDss.setEnabled(selection);
        } else {
            if (_dataManager.fileOpened()) {
                miPDDataEntry.setEnabled(true);
            }
            if (miExportLocalDss != null) {
                miExportLocalDss.setEnabled(false);
            }
        }
        // The server export and the generic export follow the selection whatever the source.
        if (miImportExportDss != null)
            miImportExportDss.setEnabled(selection);
        miExport.setEnabled(selection);
    }

    @Override
    public void updateFileStats(CombinedDataManager dataManager) {
        if (!(_dataManager instanceof CwmsCombinedDataManager) || !((CwmsCombinedDataManager) _dataManager).isCwmsDb()) {
            super.updateFileStats(dataManager);
            return;
        }
        final int iNumberRecords = _dataManager.numberRecords();

        jLabelPathsFile.setText("       Number of data sets:  " + iNumberRecords);
        jLabelFileSize.setText(" ");
        jLabelFileReadOnly.setText(" ");

        // refresh the selected and shown counts
        update(null, new ActionEvent(this, ActionEvent.ACTION_FIRST, "selectionUpdated"));
        update(null, new ActionEvent(this, ActionEvent.ACTION_FIRST, "pathnamesShownUpdated"));

        jLabelFileVersion.setText("");
        jLabelLibraryVersion.setText("");
        jLabelLibraryDate.setText("");

        enableSaveAs(false);

        return;
    }

    @Override
    public void exitProgram() {
        if (_cwmsDataManager.isCwmsDb()) {
            _viewState = _dssViewState;
        }
        if (_locationPanel != null && _locationPanel.isVisible()) {
            _locationPanel.setVisible(false);
        }
        if (_locationGroupPanel != null && _locationGroupPanel.isVisible()) {
            _locationGroupPanel.setVisible(false);
        }
        if (_tsGroupPanel != null && _tsGroupPanel.isVisible()) {
            _tsGroupPanel.setVisible(false);
        }
        if (_timeSeriesPanel != null && _timeSeriesPanel.isVisible()) {
            _timeSeriesPanel.setVisible(false);
        }
        if (_locationLevelPanel != null && _locationLevelPanel.isVisible()) {
            _locationLevelPanel.setVisible(false);
        }
        // save the cwms view state on exit
        _preferences.putInt("CwmsViewState", _cwmsViewState);
        
        // A stand-alone window connected to the ServerSuite switches its close operation to 0 (do
        // nothing on close), registers an ExitRunnable and logs off; super.exitProgram is not
        // called on this path.
        if (_standAlone && ServerSuite.isConnected()) {
            setDefaultCloseOperation(0);
            ExitManager.getInstance().setExit(new ExitRunnable(this));
            ServerSuite.logoff(_programName);        
        } else {
            super.exitProgram();
        }          
    }
    
    /**
     * Gives code in this class a way to run the inherited exit without the override above.
     */
    private void superExitProgram(){
        super.exitProgram();
    }

    @Override
    public void duplicateRecords() {
        // Stops the duplicate when a database is open and no time window can be found; a DSS
        // source passes straight through.
        if (!checkTimeWindow(null)) {
            return;
        }
        super.duplicateRecords();
    }

    @Override
    public void copyRecords(boolean execute) {
        if (!checkTimeWindow(null)) {
            return;
        }
        super.copyRecords(execute);

        // While a database is primary, the copy-to item is relabeled as an export to the second
        // manager's name.
        if ((_dataManager instanceof CwmsCombinedDataManager) && ((CwmsCombinedDataManager) _dataManager).isCwmsDb()) {
            miCopyRecordsTo.setText("Export to " + _secondDataManagerName);
        }
    }

    @Override
    public void setTimeWindow(HecTime startTime, HecTime endTime, boolean askForConfirmation) {
        super.setTimeWindow(startTime, endTime, askForConfirmation);
        // Also sets the primary CWMS manager's default window, so later database reads use the new
        // window.
        if (_dataManager instanceof CwmsCombinedDataManager) {
            ((CwmsCombinedDataManager) _dataManager).setDefaultTimeWindow(startTime, endTime);
        }
    }

    /**
     * Without a tabbed pane, a database-primary window in view state 1 moves to state 2 before a
     * DSS file is activated.
     */
    public boolean openDSSFile(String dssFilenames, boolean activateFile, boolean algorithmFiles) {

        if (!_useTabbedPane && activateFile && (_dataManager instanceof CwmsCombinedDataManager)
                && ((CwmsCombinedDataManager) _dataManager).isCwmsDb() && _viewState == 1) {
            _viewState = 2;
        }

        boolean isRemote = false;
        // A name with one leading slash, such as "/data/a.dss", is treated as remote;
        // "//host/a.dss" and drive paths are not. The flag is passed in the isProductionFile
        // position of the five-argument overload.
        if (dssFilenames.startsWith("/") && !dssFilenames.startsWith("//")) {
            isRemote = true;
        }

        return openDSSFile(dssFilenames, activateFile, isRemote, algorithmFiles, 0);
    }

    public boolean isCwmsDb() {
        return (_dataManager instanceof CwmsCombinedDataManager) && ((CwmsCombinedDataManager) _dataManager).isCwmsDb();
    }

    /**
     * Switches the window layout to the given source. The outgoing source's view state is saved,
     * labels and menu items are swapped, the Delete key is set, and the time zone and unit system
     * are pushed to the new primary manager.
     */
    protected void setPrimaryDb(boolean cwmsPrimary) {
        setDeleteEnabled(!cwmsPrimary);
        if (cwmsPrimary) {
            // A CWMS database is the primary database; save the DSS view state for later
            if ((_dataManager instanceof CwmsCombinedDataManager) && !((CwmsCombinedDataManager) _dataManager).isCwmsDb()) {
                _dssViewState = _viewState;
            }

            _viewState = _cwmsViewState;
            condensedCatalogCheckBox.setVisible(false);
            pathnameListCheckBox.setText("ID list");
            pathnamePartsCheckBox.setText("ID Parts");
            noPathnamesCheckBox.setText("No List");
            unsortedListCheckBox.setVisible(false);
            _pathnames = "Data sets";
            _selectionAndFilterPanel.setPartNamesForFilter(partNames);
            miImportExportDss.setText("Export to Server DSS");
            miExportLocalDss.setText("Export to Local DSS");
            miExportLocalDss.setVisible(true);
            miCopyRecordsTo.setText("Export to...");
            miCopyRecordsTo.setVisible(false);
            miPDDataEntry.setVisible(false);
            miTextEntry.setVisible(false);
            miUndelete.setVisible(false);
            miCopyRecords.setVisible(false);
            miMergeFiles.setVisible(false);
            miSqueezeFile.setVisible(false);
            miDebug.setVisible(false);
            miSupplementalInfo.setVisible(false);
            miRun.setVisible(false);
            miImportFiles.setVisible(false);
            miImportImages.setVisible(false);
            miImportText.setVisible(false);
            miImportShef.setVisible(false);
            miCompare.setVisible(false);
            miCheckIntegrity.setVisible(false);
        }
        else
        {
            // A DSS file is the primary database; save the CWMS view state for later
            if ((_dataManager instanceof CwmsCombinedDataManager) && ((CwmsCombinedDataManager) _dataManager).isCwmsDb()) {
                _cwmsViewState = _viewState;
            }

            // The DSS view state is taken from the panel's current table type.
            int tableType = _selectionAndFilterPanel.getTableType();

            _viewState = _dssViewState;
            _viewState = tableType;

            condensedCatalogCheckBox.setVisible(true);
            pathnameListCheckBox.setText("Pathname List");
            pathnamePartsCheckBox.setText("Pathname Parts");
            noPathnamesCheckBox.setText("No Pathnames");

            unsortedListCheckBox.setVisible(true);
            _selectionAndFilterPanel.setColumnNamesForPartsTable(null);
            _selectionAndFilterPanel.setColumnNameForListTable(null);
            _pathnames = "Pathnames";
            _selectionAndFilterPanel.setPartNamesForFilter(null);
            miImportExportDss.setText("Export to CWMS");
            miExportLocalDss.setVisible(false);
            miPDDataEntry.setVisible(true);
            miPDDataEntry.setEnabled(true);
            miTextEntry.setVisible(true);
            miTextEntry.setEnabled(true);
            miUndelete.setVisible(true);
            miCopyRecords.setVisible(true);
            miMergeFiles.setVisible(true);
            miSqueezeFile.setVisible(true);
            miDebug.setVisible(true);
            miSupplementalInfo.setVisible(true);
            miRun.setVisible(true);
            miImportFiles.setVisible(true);
            miImportImages.setVisible(true);
            miImportText.setVisible(true);
            miImportShef.setVisible(true);
            miCompare.setVisible(true);
            miCheckIntegrity.setVisible(true);
            advancedMenu.setVisible(true);
        }

        // set dataManagers time zone and unit system
        if (_dataManager != null) {
            _dataManager.setTimeZone(_timeZone);
            _dataManager.setDisplayUnitSystem(_unitSystem);
            SwingUtilities.invokeLater(new PrimaryDbViewRunnable(this));
        }
    }

    /**
     * With CWMS primary, selected records are copied out. With DSS primary, the CWMS manager
     * becomes the second source (closing any open DSS second source) and is logged in to the way
     * the database was opened (through the ServerSuite, or directly) before the export. Does
     * nothing unless the primary manager is a CwmsCombinedDataManager.
     */
    protected void importExportCwms(ActionEvent e, boolean useDefaultName) {
        if (!(_dataManager instanceof CwmsCombinedDataManager)) {
            return;
        }
        ((CwmsCombinedDataManager) _dataManager).setUseDefaultName(useDefaultName);
        if (((CwmsCombinedDataManager) _dataManager).isCwmsDb()) {
            copyRecords(true, false, true);
        } else {
            // A second manager that is already a CWMS one is kept; any other is closed if it has a
            // file open and replaced by the manager built in init.
            if (!(_secondDataManager instanceof CwmsCombinedDataManager)) {
                if (_secondDataManager != null && _secondDataManager.fileOpened()) {
                    _secondDataManager.close();
                }
                _secondDataManager = _cwmsDataManager;
            }
            // Logs in the same way the database was opened: through the ServerSuite when
            // _bUseServerSuite is true, directly otherwise. Any result other than SUCCESS ends the
            // export quietly.
            LoginState loginState = loginWith(_cwmsDataManager, _bUseServerSuite);
            
            if (!LoginState.SUCCESS.equals(loginState)) {
                return;
            }

            exportToCwms();

        }

    }

    /**
     * Does nothing unless a database is primary. _remote is set to false for the copy and restored
     * after it returns.
     */
    protected void exportLocalDSS(boolean useDefaultName) {
        if (!(_dataManager instanceof CwmsCombinedDataManager)) {
            return;
        }

        ((CwmsCombinedDataManager) _dataManager).setUseDefaultName(useDefaultName);
        if (((CwmsCombinedDataManager) _dataManager).isCwmsDb()) { //Export to Local DSS
            boolean savePostToParentWindow = _remote;
            _remote = false;
            copyRecords(true);
            _remote = savePostToParentWindow;
        }

    }

    /**
     * A DSS source passes. For a database the global window is tried first, then the reference
     * set's own window, then the first reference's window; if none is set a warning is shown and
     * false is returned.
     */
    protected boolean checkTimeWindow(DataReferenceSet dataReferenceSet) {
        if ((_dataManager instanceof CwmsCombinedDataManager) && ((CwmsCombinedDataManager) _dataManager).isCwmsDb()) {
            HecTime startTime = new HecTime();
            HecTime endTime = new HecTime();
            boolean hasTimeWindow = getTimeWindow(startTime, endTime);
            if (!hasTimeWindow && dataReferenceSet != null) {
                // see if one of the data reference sets has time window
                hasTimeWindow = dataReferenceSet.getTimeWindow() != null;
                if (!hasTimeWindow) {
                    Object obj = dataReferenceSet.get(0);
                    if (obj instanceof DataReference) {
                        hasTimeWindow = ((DataReference) obj).hasTimeWindow();
                    }
                }
            }
            if (!hasTimeWindow) {
                JOptionPane.showMessageDialog(this, "No time window set (required for CWMS data)", _programName,
                        JOptionPane.WARNING_MESSAGE);
                return false;
            }
        }
        return true;
    }

    @Override
    protected void setTimeZone(int timeZoneType) {
        _timeZoneEnum = timeZoneType;
        // 2 is the watershed time zone
        if (_timeZoneEnum == 2) {
            _preferences.put("TimeZone", "Watershed");
            if (ClientApp.Workspace() != null) {
                _timeZone = ClientApp.Workspace().getWatershedTimeZone();
                _timeZoneId = _timeZone.getID();
            }
        }

        super.setTimeZone(timeZoneType);

        if (_cwmsDataManager != null) {
            _cwmsDataManager.setTimeZone(_timeZone);       
        }

        setPanelsTimeZone(_timeZone);

        if (_cwmsVueRegiProject != null) {
            _cwmsVueRegiProject.setTimeZone(_timeZone);
        }
    }

    /**
     * The time series, ratings and location level panels take the time zone; the location and
     * group panels do not.
     */
    private void setPanelsTimeZone(TimeZone timeZone) {
        if (_timeSeriesPanel != null) {
            _timeSeriesPanel.setTimeZone(timeZone);
        }
        if (_ratingsPanel != null) {
            _ratingsPanel.setTimeZone(timeZone);
        }
        if (_locationLevelPanel != null) {
            _locationLevelPanel.setTimeZone(timeZone);
        }
        
    }

    /**
     * The location, time series and location level panels take the unit system; the ratings and
     * group panels do not.
     */
    private void setPanelsUnitSystem(int unitSystem) {
        
        if (_locationPanel != null) {
            _locationPanel.setUnitSystem(unitSystem);
        }
        if (_timeSeriesPanel != null) {
            _timeSeriesPanel.setUnitSystem(unitSystem);
        }
        if (_locationLevelPanel != null) {
            _locationLevelPanel.setUnitSystem(unitSystem);
        }
    }
    
    @Override
    public void setUnitSystem(int unitSystem) {
        super.setUnitSystem(unitSystem);

        if (_cwmsDataManager != null) {
            _cwmsDataManager.setDisplayUnitSystem(_unitSystem);
        }

        setPanelsUnitSystem(_unitSystem);
    }

    @Override
    protected void menuUnitsSelected(java.awt.event.ActionEvent event) {
        super.menuUnitsSelected(event);

        if (_cwmsDataManager != null) {
            _cwmsDataManager.setDisplayUnitSystem(_unitSystem);
        }

        setPanelsUnitSystem(_unitSystem);
    }

    /**
     * Shown with the warning icon and the program name as the dialog title.
     */
    public void showErrorDialog(String text) {
        JOptionPane.showMessageDialog(this, text, _programName, JOptionPane.WARNING_MESSAGE);
    }

    @Override
    public Vector[] readData(DataReferenceSet dataReferenceSet, boolean suppressDialogs) {
        // Without a time window the result is an array of five null vectors, which tabulate treats
        // as no data. Slots 0 to 4 hold time series, paired, text, gridded and rating data, as
        // graphicalEdit reads them.
        if (!checkTimeWindow(dataReferenceSet)) {
            return new Vector[5];
        }

        return super.readData(dataReferenceSet, suppressDialogs);
    }

    @Override
    protected void updateMessageField() {
        // After the base class updates the message field, the database manager's default window is
        // synced with the current one, only while a database is primary.
        super.updateMessageField();

        if (!(_dataManager instanceof CwmsCombinedDataManager) || !((CwmsCombinedDataManager) _dataManager).isCwmsDb()) {
            return;
        }

        HecTime startTime = new HecTime();
        HecTime endTime = new HecTime();
        boolean hasTimeWindow = getTimeWindow(startTime, endTime);
        if (hasTimeWindow) {
            ((CwmsCombinedDataManager) _dataManager).setDefaultTimeWindow(startTime, endTime);
        }
   }

    @Override
    public Vector getPastFiles() {
        // While a database is primary, its name from DSSFileName is inserted at index 0 of the
        // past-file list.
        Vector pastFiles = super.getPastFiles();
        if (_dataManager instanceof CwmsCombinedDataManager && ((CwmsCombinedDataManager) _dataManager).isCwmsDb())
            pastFiles.add(0, _dataManager.DSSFileName());

        return pastFiles;
    }

    protected void exportToCwms() {
        // An empty selection ends the export with no message.
        if (_selectionAndFilterPanel.getSelectedPathnamesSize() == 0) {
            return;
        }
        Vector<String> pathnames = _selectionAndFilterPanel.getSelectedPathnames().getPathnameSet(false);

        exportToCwms(pathnames);
    }

    /**
     * Copies the given pathnames from the primary manager to the second manager, which must be a
     * CwmsCombinedDataManager. The database is opened first if needed. A result of -10 means the
     * user canceled and ends quietly; any other negative result shows a failure dialog.
     */
    protected void exportToCwms(Vector pathnames) {
        if (!isDssFileAccessible()) {
            return;
        }

        CwmsCombinedDataManager cwmsDataManager = (CwmsCombinedDataManager) _secondDataManager;
        if (!cwmsDataManager.isCwmsDb()) {
            boolean connected = cwmsDataManager.forceCwmsDbOpened();
            if (!connected) {
                JOptionPane.showMessageDialog(this, "Unable to access DBI.", _programName, JOptionPane.WARNING_MESSAGE);
                return;
            }
        }
        int ivalue = _dataManager.copyRecordsFrom(_secondDataManager, _secondDataManagerName, pathnames);

        if (ivalue < 0) {
            if (ivalue == -10) {
                return; // CANCEL CAPTURED
            }
            JOptionPane.showMessageDialog(this, "Record copy failed.", _programName, JOptionPane.WARNING_MESSAGE);
            return;
        }

        // The second manager's name is read again after the copy, so the message and later
        // relabeling use its current name.
        _secondDataManagerName = _secondDataManager.DSSFileName();

        String message;

        // Three pathnames give "3  records copied to" followed by the name, and one gives "1
        // record copied to".
        if (pathnames.size() == 1) {
            message = pathnames.size() + "  record copied to " + _secondDataManagerName;
        } else {
            message = pathnames.size() + "  records copied to " + _secondDataManagerName;
        }

        JOptionPane.showMessageDialog(this, message, _programName, JOptionPane.INFORMATION_MESSAGE);
    }

    @Override
    protected int importShef(File[] files, boolean isCWMSData, stringContainer logMessages) {
        if ((_dataManager instanceof CwmsCombinedDataManager) && ((CwmsCombinedDataManager) _dataManager).isCwmsDb()) {

            final CwmsCombinedDataManager secondDataManager = (CwmsCombinedDataManager) _dataManager;
            File tempFile = null;
            try {
                tempFile = File.createTempFile("importShefTemp", "dss");
                // The primary slot briefly holds the second manager only so an open second file
                // can be closed; _secondDataManager still refers to that closed manager
                // afterwards.
                _dataManager = _secondDataManager;

                if (_dataManager != null && _dataManager.fileOpened()) {
                    _dataManager.close();
                }

                _dataManager = new CwmsCombinedDataManager(false);
                ((CwmsCombinedDataManager) _dataManager).setParentFrame(this);
                _dataManager.setDSSFileName(tempFile.getAbsolutePath());

                // The import runs with isCWMSData false, since its target here is the temporary
                // DSS file; a result of zero or less shows the log and cleans up.
                int ivalue = super.importShef(files, false, logMessages);
                if (ivalue <= 0) {
                    JOptionPane.showMessageDialog(this, logMessages.string, "Error importing SHEF data",
                            JOptionPane.WARNING_MESSAGE);
                    endShefTempImport(secondDataManager, tempFile);
                    return ivalue;
                }

                // jump to original dataManager and copy records
                Vector<String> pathnames = new Vector<String>();
                _dataManager.searchDSSPaths("", pathnames);

                String url = secondDataManager.getDataAccessFactory().getDbConnection().getDatabaseUrl();
                // The records collected from the temporary file are copied to the database
                // manager, with its URL as the target name; cleanup runs before the result is
                // checked.
                int copyValue = _dataManager.copyRecordsFrom(secondDataManager, url, pathnames);
                endShefTempImport(secondDataManager, tempFile);

                if (copyValue < 0) {
                    JOptionPane.showMessageDialog(this, "Error store data in Oracle", "Error importing SHEF data",
                            JOptionPane.WARNING_MESSAGE);
                    return ivalue;
                }

                // show the import result with the option to view the log
                Object option[] = {"OK", "View Log"};
                int result = JOptionPane.showOptionDialog(this, logMessages.string, _programName,
                        JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, option, option[1]);
                // check if the button is View Log
                if (result == 1)
                    displayShefLog();
                return ivalue;
            }
            catch(Exception e) {
                LOGGER.log(Level.WARNING, "Error importing SHEF data", e);
                endShefTempImport(secondDataManager, tempFile);
                return -1;  
            }
        }

        return super.importShef(files, isCWMSData, logMessages);
    }

    /**
     * Ends the temporary DSS step of importShef on every path: closes the temporary manager once it
     * holds the primary slot, deletes the temporary file if made and puts the database manager back.
     */
    private void endShefTempImport(CwmsCombinedDataManager dbManager, File tempFile) {
        // Closes the temporary manager only, not the database manager or the second manager, then
        // puts the database manager back as primary.
        if (_dataManager != null && _dataManager != dbManager && _dataManager != _secondDataManager) {
            _dataManager.close();
        }
        if (tempFile != null) {
            tempFile.delete();
        }
        _dataManager = dbManager;
    }

    
    @Override
    public JFrame tabulate(boolean openInPlace, boolean suppressDialogs) {
        checkNumberOpenWindows();
        Vector[] out_vec = readData(false,suppressDialogs, true);
        boolean bData = false;
        for (int i = 0; i < out_vec.length; ++i) {
            if (out_vec[i] != null) {
                bData = true;
            }
        }
        if (!bData) {
            return new JFrame();
        }
        return tabulate(out_vec, openInPlace);
    }

    @Override
    public void delete(boolean bConfirm) {

        if (!(_dataManager instanceof CwmsCombinedDataManager)
                || !((CwmsCombinedDataManager) _dataManager).isCwmsDb()) {
            super.delete(bConfirm);
            return;
        }
        if (_selectionAndFilterPanel.getSelectedPathnamesSize() <= 0) {
            return;
        }

        Vector pathnameSet = _selectionAndFilterPanel.getSelectedPathnames(false).getPathnameSet();
        HecTime startTime = new HecTime();
        HecTime endTime = new HecTime();
        boolean hasTimeWindow = getTimeWindow(startTime, endTime);

        JButton deleteButton = new JButton("Ok");
        deleteButton.addActionListener(new DeleteOkAction(this, deleteButton));
        // The Ok button starts disabled and is handed to the confirm panel; the panel opens on the
        // time-window option when a window is set, otherwise on delete-all.
        deleteButton.setEnabled(false);
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new DeleteCancelAction(this, cancelButton));
        ConfirmDeletePanel.DeleteOption deleteOption = ConfirmDeletePanel.DeleteOption.DeleteAll;
        if (hasTimeWindow) {
            deleteOption = ConfirmDeletePanel.DeleteOption.DeleteWithTimeWindow;
        }
        ConfirmDeletePanel confirmPanel = new ConfirmDeletePanel(pathnameSet.size(), deleteOption, deleteButton);
        // With a custom option array the dialog returns the index of the chosen option, so
        // OK_OPTION (0) matches deleteButton, the first entry.
        int ivalue = JOptionPane.showOptionDialog(this, confirmPanel, "Get", JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, new Object[] {deleteButton, cancelButton}, deleteButton);

        ConfirmDeletePanel.SelectedDeleteOption selectedOption = confirmPanel.getSelectedDeleteOption();
        if (ivalue != JOptionPane.OK_OPTION || selectedOption == ConfirmDeletePanel.SelectedDeleteOption.None) {
            return;
        }

        if (selectedOption.equals(ConfirmDeletePanel.SelectedDeleteOption.DeleteAll)) {
            startTime = null;
            endTime = null;
        }

        ivalue = ((CwmsCombinedDataManager) _dataManager).delete(pathnameSet, startTime, endTime);
        if (ivalue < 0) {

            String errorText = ((CwmsCombinedDataManager) _dataManager).getLastError();
            String errorLines[] = null;
            // Only the first line of the manager's last error is appended to the failure message.
            if (errorText != null) {
                errorLines = errorText.split("\n");
            }

            String msg;
            if (selectedOption.equals(ConfirmDeletePanel.SelectedDeleteOption.DeleteAll)) {
                msg = "Time Series ID(s) delete failed!.";
                if (errorLines != null) {
                    msg += "\n" + errorLines[0];
                }
            } else {
                msg = "Time Series data delete failed!";
                if (errorLines != null) {
                    msg += "\n" + errorLines[0];
                }
            }

            JOptionPane.showMessageDialog(this, msg);
            return;
        }

        // Changes the cursor during the catalog update and view rebuild; on the failure return
        // above the cursor is not touched.
        setCursor(new Cursor(Cursor.WAIT_CURSOR));

        // update CWMS database catalog
        ((CwmsCombinedDataManager) _dataManager).updateCatalogInDatabase();

        // now update the GUI
        newTableView(true, false, false);

        // remove the selections
        _selectionAndFilterPanel.clearSelection();
        _selectionAndFilterPanel.catalogUpdated();

        // update the catalog entry count
        updateFileStats(_dataManager);

        String txt;
        if (selectedOption.equals(ConfirmDeletePanel.SelectedDeleteOption.DeleteAll)) {
            txt = "Time Series ID(s) deleted";
        } else {
            txt = "Time Series data deleted";
        }

        // One record names its pathname; more give a count, such as "3 records deleted."; a result
        // of 0 keeps the generic text.
        if (ivalue > 0) {
            if (ivalue == 1) {
                if (selectedOption.equals(ConfirmDeletePanel.SelectedDeleteOption.DeleteAll)) {
                    txt = "'" + pathnameSet.elementAt(0).toString() + "' deleted.";
                } else {
                    txt = "Data deleted for '" + pathnameSet.elementAt(0).toString() + "'.";
                }
            } else {
                if (selectedOption.equals(ConfirmDeletePanel.SelectedDeleteOption.DeleteAll)) {
                    txt = ivalue + " records deleted.";
                } else {
                    txt = "Data deleted for " + ivalue + " records.";
                }
            }
        }

        Logger.getLogger(CwmsListSelection.class.getName()).log(Level.INFO, txt);

        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

    }

    @Override
    public void refreshCatalog() {
        // a tab that holds no catalog yet keeps the window's data manager
        if (_selectionAndFilterPanel.getCurrentPathnamePanel().getDataManager() != null) {
            _dataManager = _selectionAndFilterPanel.getCurrentPathnamePanel().getDataManager();
        }
        
        if (_dataManager != null && ((CwmsCombinedDataManager)_dataManager).isCwmsDb()) {
            // offer to save changes before refreshing
            int result = promptSaveChanges();
            if (JOptionPane.CANCEL_OPTION == result) {
                return;
            }
            if (_worker != null && !_worker.isDone()) {
                return;
            }
            _worker = new RefreshCatalogWorker(this);
            _worker.execute();
        } else {
            super.refreshCatalog();
        }
    }

    @Override
    public void updateCatalog(boolean recordHeaderUpdateOnly) {
        if (!(_dataManager instanceof CwmsCombinedDataManager) || !((CwmsCombinedDataManager) _dataManager).isCwmsDb()) {
            super.updateCatalog(recordHeaderUpdateOnly);
            return;
        }

        if (_dataManager.numberRecords() > 5000) {
            int optionChosen = JOptionPane.showConfirmDialog(this,
                    "Catalog has changed.  Update?\n(May take some time.)", "Refresh Catalog", JOptionPane.YES_NO_OPTION);

            if (optionChosen == JOptionPane.NO_OPTION) {
                updateFileStats(_dataManager);
                return;
            }
        }

        ((CwmsCombinedDataManager) _dataManager).updateCatalogInDatabase();
        refreshCatalog();
    }

    @Override
    public void timeSeriesDataEntry() {
        if ((_dataManager instanceof CwmsCombinedDataManager) && ((CwmsCombinedDataManager) _dataManager).isCwmsDb()) {
            new TimeSeriesDataEntryDialog(this, _dataManager).setVisible(true);
            return;
        }
        super.timeSeriesDataEntry();
    }

    @Override
    public void graphicalEdit(Vector[] outputVectors) {

        if (!(_dataManager instanceof CwmsCombinedDataManager) || !((CwmsCombinedDataManager) _dataManager).isCwmsDb()) {

            super.graphicalEdit(outputVectors);
            return;
        }

        if (outputVectors[0] != null && outputVectors[0].size() > 0) {
            HecTime startTime = getStartTime();
            HecTime endTime = getEndTime();
            if (hasQuality(outputVectors[0])) {
                ValidationDataSourceList list = new ValidationDataSourceList(startTime, endTime, outputVectors[0]);
                list.addDataEditorListener(this);
                VerifyDataDlg dlg = new VerifyDataDlg(list, _unitSystem);
                dlg.setVisible(true);
            } else {

                TsContainerDataSourceList list = new TsContainerDataSourceList(startTime, endTime, outputVectors[0]);
                list.addDataEditorListener(this);

                VerifyDataDlg dlg = new VerifyDataDlg(list, _unitSystem);
                dlg.setVisible(true);
            }
        }

        if (outputVectors[4] != null && outputVectors[4].size() > 0) {
            HecTime startTime = getStartTime();
            HecTime endTime = getEndTime();
            RatingContainerDataSourceList list = new RatingContainerDataSourceList(startTime, endTime,
                    outputVectors[4]);
            list.addDataEditorListener(new RatingEditorListener(this));
            ratingEdit(list);
        }

        if (outputVectors[1] != null && outputVectors[1].size() > 0) {
            JOptionPane.showMessageDialog(this, "Paired Data cannot be graphically edited.",
                    "Unable to Graphically Edit", JOptionPane.WARNING_MESSAGE);
        }

        if (outputVectors[2] != null && outputVectors[2].size() > 0) {
            JOptionPane.showMessageDialog(this, "Text Data cannot be graphically edited.",
                    "Unable to Graphically Edit", JOptionPane.WARNING_MESSAGE);
        }

        if (outputVectors[3] != null && outputVectors[3].size() > 0) {
            JOptionPane.showMessageDialog(this,
                    "Gridded Data cannot be graphically edited.\nUse program GridUtil.",
                    "Unable to Graphically Edit", JOptionPane.WARNING_MESSAGE);
        }

    }

    /**
     * Reads the connection's user name and collects the office IDs of that user's privilege
     * groups. An empty set gives a zero-length array rather than null, so loadOfficeCatalogs then
     * loads nothing.
     */
    private void loadSecurityOffices() throws DbIoException, DbConnectionException {
        String userName = _dataAccessFactory.getDbConnection().getUserName();
        try (SecurityDao securityDao = _dataAccessFactory.getDao(SecurityDao.class,
                _dataAccessFactory.getPooledConnection())) {
            Set<String> userOfficeSet = securityDao.getAssignedUserPrivilegeGroups(userName, null).getGroupOfficeIdSet();
            _officeIdList = new String[userOfficeSet.size()];
            userOfficeSet.toArray(_officeIdList);
        }

    }

    @Override
    public int deleteValues(Map<TimeSeriesContainer, TimeWindowMap> timeWindowMapMap) {
        try {
            if (timeWindowMapMap != null && !timeWindowMapMap.isEmpty()) {

                DeleteValuesWorker worker = new DeleteValuesWorker(this, _dataManager, timeWindowMapMap);
                return worker.deleteTimeSeriesData();
            } else {
                return super.deleteValues(timeWindowMapMap);
            }
        }
        catch (Throwable ex) {
            Logger.getLogger(CwmsListSelection.class.getName()).log(Level.SEVERE, "Error deleting values", ex);
            return -1;
        }
    }


    @Override
    public boolean save(TimeSeriesContainer tsc) {
        SaveTimeSeriesDialog dlg = new SaveTimeSeriesDialog(this, _dataManager, tsc);
        dlg.setCheckOverwrite(false);
        dlg.saveData();
        return !dlg.canceled();
    }

    @Override
    public boolean saveAs(TimeSeriesContainer tsc) {
            SaveTimeSeriesDialog dlg = new SaveTimeSeriesDialog(this, _dataManager, tsc);
            dlg.setVisible(true);
            if (dlg.canceled()) {
                    return false;
            }
            updateCatalog();
            return true;
    }

    @Deprecated
    public void ratingEdit(RatingContainerDataSourceList ratingContainerDataSourceList) {
        // Legacy rating editor hook; intentionally does nothing.
    }

    /**
     * Returns the manager built in init, whichever manager is primary at the time.
     */
    protected CombinedDataManager getCWMSDataManager() {
        return _cwmsDataManager;
    }

    /**
     * Walks up the parent chain until it reaches a JOptionPane and returns it.
     */
    private JOptionPane findOptionPane(JComponent component) {
        JOptionPane jOptionPanel = null;
        if(!(component instanceof JOptionPane))
        {
            jOptionPanel = findOptionPane((JComponent)component.getParent());
        }
        else
        {
            jOptionPanel = (JOptionPane)component;
        }
        return jOptionPanel;
    }

    /**
     * Returns 0 with no dialog when no panel is modified, and refreshCatalog treats that as go
     * ahead. Otherwise the dialog offers check boxes only for modified panels. Yes (0) and No (1)
     * both clear every panel's modified flag, but only Yes saves the checked panels. Cancel or
     * closing the dialog leaves the flags set.
     */
    private int promptSaveChanges() {
        int result = 0;

            if ((_locationPanel != null && _locationPanel.isModified())
                || (_ratingsPanel != null && _ratingsPanel.isModified())
                || (_locationLevelPanel != null && _locationLevelPanel.isModified())
                || (_locationGroupPanel != null && _locationGroupPanel.isModified())
                || (_timeSeriesPanel != null && _timeSeriesPanel.isModified())
                    || (_tsGroupPanel != null && _tsGroupPanel.isModified())) {

            // if any changes have been made, ask user if they want to save changes
            // prompt to choose what changes to save or refresh without saving
            JLabel msg = new JLabel("Please select the tab(s) you want to save before refreshing the catalog.");
            JCheckBox locationCheckbox = new JCheckBox("CWMS Locations");
            JCheckBox rateChckbox = new JCheckBox("CWMS Ratings");
            JCheckBox levelChkBox = new JCheckBox("CWMS Location Levels");
            JCheckBox locGroupChkBox = new JCheckBox("CWMS Location Groups");
            JCheckBox timeseriesChkBox = new JCheckBox("New CWMS Time Series");
            JCheckBox tsGroupChkBox = new JCheckBox("CWMS Time Series Groups");

            // The Yes button starts disabled and is handed to SaveTabSelectionAction along with
            // all six check boxes.
            JButton yesBtn = new JButton("Yes");
            JPanel panel = new JPanel();
            panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
            SaveTabSelectionAction action = new SaveTabSelectionAction(this, locationCheckbox, rateChckbox, levelChkBox,
                    locGroupChkBox, timeseriesChkBox, tsGroupChkBox, yesBtn);
            locationCheckbox.addActionListener(action);
            rateChckbox.addActionListener(action);
            levelChkBox.addActionListener(action);
            locGroupChkBox.addActionListener(action);
            timeseriesChkBox.addActionListener(action);
            tsGroupChkBox.addActionListener(action);
            
            panel.add(msg);

            if (_locationPanel != null && _locationPanel.isModified()) {
                panel.add(locationCheckbox);
            }
            if (_ratingsPanel != null && _ratingsPanel.isModified()) {
                panel.add(rateChckbox);
            }
            if (_locationLevelPanel != null && _locationLevelPanel.isModified()) {
                panel.add(levelChkBox);
            }
            if (_locationGroupPanel != null && _locationGroupPanel.isModified()) {
                panel.add(locGroupChkBox);
            }
            if (_timeSeriesPanel != null && _timeSeriesPanel.isModified()) {
                panel.add(timeseriesChkBox);
            }
            if(_tsGroupPanel != null && _tsGroupPanel.isModified()){
                panel.add(tsGroupChkBox);            
            }
            yesBtn.addActionListener(new SaveYesAction(this, yesBtn));
            yesBtn.setEnabled(false);
            JButton noButton = new JButton("No");
            noButton.addActionListener(new SaveNoAction(this, noButton));
            JButton cancelButton = new JButton("Cancel");
            cancelButton.addActionListener(new SaveCancelAction(this, cancelButton));

            // A null parent centers the dialog on the screen, not over this window.
            result = JOptionPane.showOptionDialog(null, panel, "Save Changes",
                    JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, new Object[] {yesBtn, noButton,
                        cancelButton}, yesBtn);

            if (result == JOptionPane.YES_OPTION || result == 1) {
                    if( _locationPanel != null){
                        _locationPanel.setModified(false);
                    }
                    if (_ratingsPanel != null) {
                        _ratingsPanel.setModified(false);
                    }
                    if (_locationLevelPanel != null) {
                        _locationLevelPanel.setModified(false);
                    }
                    if (_timeSeriesPanel != null) {
                        _timeSeriesPanel.setModified(false);
                    }
                    if(_tsGroupPanel != null){
                        _tsGroupPanel.setModified(false);                    
                    }
                    if(_locationGroupPanel != null){
                        _locationGroupPanel.setModified(false);                    
                    }
                }

                if (result == 0) {

                    if (_locationPanel != null && locationCheckbox.isSelected()) {
                        _locationPanel.saveData();
                    }
                    if (_ratingsPanel != null && rateChckbox.isSelected()) {
                        _ratingsPanel.save();
                    }
                    if (_locationLevelPanel != null && levelChkBox.isSelected()) {
                        _locationLevelPanel.save();
                    }
                    if (_timeSeriesPanel != null && timeseriesChkBox.isSelected()) {
                        _timeSeriesPanel.save();
                    }
                    if(_tsGroupPanel != null && tsGroupChkBox.isSelected()){
                         _tsGroupPanel.saveData();
                    }
                    if(_locationGroupPanel != null && locGroupChkBox.isSelected()){
                         _locationGroupPanel.saveData();               
                    }
                }
        }
        return result;
    }

    /**
     * Maps a tab index to its panel. A tab whose flag is false gives null. Otherwise the panel is
     * built on first use or re-initialized with the current manager and the REGI bridge, and gets
     * the current time zone or unit system. Index 6 and unknown indices also give null, since
     * addTableViews builds the legacy list itself.
     */
    private Component getPanelForTab(int selectedTabIndex) {
        switch (selectedTabIndex) {
            case RATINGS:
                if(!_bRatings)
                    return null;
                if (_ratingsPanel == null) {
                    _ratingsPanel = new CwmsRatingPanelFX((CwmsCombinedDataManager) _dataManager, _cwmsVueRegiProject);
                } else {
                    _ratingsPanel.init((CwmsCombinedDataManager) _dataManager, _cwmsVueRegiProject);
                }
                _ratingsPanel.setTimeZone(_timeZone);
                return _ratingsPanel;
            case LOCATION_LEVELS:
                if(!_bLocationLevels)
                    return null;
                if (_locationLevelPanel == null ) {
                    _locationLevelPanel = new CwmsLocationLevelPanelFX((CwmsCombinedDataManager) _dataManager, _cwmsVueRegiProject);
                } else {
                    _locationLevelPanel.init((CwmsCombinedDataManager) _dataManager, _cwmsVueRegiProject);
                }
                _locationLevelPanel.setUnitSystem(((CwmsCombinedDataManager) _dataManager).getUnitSystem());
                return _locationLevelPanel;
            case LOCATION_GROUPS:
                if(!_bLocationGroups)
                    return null;
                if (_locationGroupPanel == null) {
                    _locationGroupPanel = new CwmsLocationGroupPanelFX((CwmsCombinedDataManager) _dataManager);
                } else {
                    _locationGroupPanel.init((CwmsCombinedDataManager) _dataManager);
                }
                return _locationGroupPanel;
            case TIMESERIES_GROUPS:
                if(!_bTimeSeriesGroups)
                    return null;
                if (_tsGroupPanel == null) {
                    _tsGroupPanel = new CwmsTimeSeriesGroupPanelFX((CwmsCombinedDataManager) _dataManager);
                } else {
                    _tsGroupPanel.init((CwmsCombinedDataManager) _dataManager);
                    // Re-initializing the time series group and new time series panels also clears
                    // their linked tabs.
                    if (_tsGroupPanel.getLinkedTabs() != null){
                        _tsGroupPanel.getLinkedTabs().clear();
                    }
                }               
                return _tsGroupPanel;
            case LOCATIONS:
                if(!_bLocations)
                    return null;
                if (_locationPanel == null) {
                    _locationPanel = new CwmsLocationPanelFX((CwmsCombinedDataManager) _dataManager);
                } else {
                    _locationPanel.init((CwmsCombinedDataManager) _dataManager);
                }
                _locationPanel.setUnitSystem(((CwmsCombinedDataManager) _dataManager).getUnitSystem());
                return _locationPanel;
            case CWMS_TIMESERIES:
                if(!_bCwmsTimeSeries)
                    return null;
                if (_timeSeriesPanel == null) {
                    _timeSeriesPanel = new CwmsTimeSeriesPanelFX((CwmsCombinedDataManager) _dataManager);
                   
                } else {
                    _timeSeriesPanel.init((CwmsCombinedDataManager) _dataManager);
                    if (_timeSeriesPanel.getLinkedTabs() != null) {
                        _timeSeriesPanel.getLinkedTabs().clear();
                    }
                }
                _timeSeriesPanel.setTimeZone(_timeZone);
                _timeSeriesPanel.setUnitSystem(((CwmsCombinedDataManager) _dataManager).getUnitSystem());
                return _timeSeriesPanel;
                
            default:
                return null;
        }
    }

    /**
     * With a database open the title comes from the index, and an index not in the switch gives an
     * empty title. With a DSS file the file name is used for any index.
     */
    public String getTabTitle(int index) {

        String title = "";
        if (isCwmsDb()) {
            switch (index) {
                case CWMS_TIMESERIES:
                    return CWMS_TIME_SERIES;
                case RATINGS:
                    return CWMS_RATINGS;
                case LOCATION_LEVELS:
                    return CWMS_LOCATION_LEVELS;
                case LOCATION_GROUPS:
                    return CWMS_LOCATION_GROUPS;
                case TIMESERIES_GROUPS:
                    return CWMS_TIME_SERIES_GROUPS;
                case LOCATIONS:
                    return CWMS_LOCATIONS;
                case TIMESERIES:
                    return TIME_SERIES;
            }
        } else {
            title = _dataManager.DSSFileName();
        }
        return title;
    }

    /**
     * Seven tabs (indices 0 to 6) only with a database open and the tabbed pane in use; one tab
     * otherwise.
     */
    public int getTabNum() {
        int numberTabs = 1;
        if ((isCwmsDb()) && (_useTabbedPane)) {
            // Don't forget to increase this number for any new tabs
            numberTabs = 7;
        }
        return numberTabs;
    }

    /**
     * Builds the single tab for index 0 from the manager's pathname list, with the CWMS parts
     * columns, a close button for one tab and this window as observer.
     */
    private void addDefaultTableView() {
        String panelTitle = getTabTitle(CWMS_TIMESERIES);
        _selectionAndFilterPanel.newTableView(_viewState, true, _dataManager.DSSFileName(CWMS_TIMESERIES),
                _dataManager.getColor(CWMS_TIMESERIES), panelTitle, false);
        _selectionAndFilterPanel.setPathnameList(_dataManager.getPathnameList(false), _dataManager);
        _selectionAndFilterPanel.setColumnNamesForPartsTable(columnNames);
        _selectionAndFilterPanel.setCloseBtn(1, _dataManager.DSSFileName(CWMS_TIMESERIES),
                _dataManager.getColor(CWMS_TIMESERIES));

        _selectionAndFilterPanel.addObserver(this);
        _selectionAndFilterPanel.resetSearchString();

    }

    /**
     * Adds a tab for each enabled index below tabNumber: index 6 gets the legacy pathname list and
     * the others get their panels. Returns whether at least one tab was added. When the REGI
     * bridge fails, indices 1 and 2 are skipped and the tabs are 0, 3, 4, 5 and 6.
     */
    private boolean addTableViews(  int tabNumber) {
        boolean tablePanePresent = false;
        for (int i = 0; i < tabNumber; i++) {
            if (i == TIMESERIES) {
                if(!_bTimeSeries)
                {
                    continue;
                }
                tablePanePresent = true;
                String panelTitle = getTabTitle(i);
                _selectionAndFilterPanel.newTableView(_viewState, true, _dataManager.DSSFileName(i),
                        _dataManager.getColor(i), panelTitle, true);
                _selectionAndFilterPanel.setPathnameList(_dataManager.getPathnameList(false), _dataManager);
                _selectionAndFilterPanel.setColumnNamesForPartsTable(columnNames);
            } else{
                Component comp = getPanelForTab(i);
            if (comp != null) {
                tablePanePresent = true;
                String panelTitle = getTabTitle(i);
                _selectionAndFilterPanel.newTableView(_viewState, true, comp, panelTitle);
            }
        }
        }
        return tablePanePresent;
    }

    /**
     * Removes the empty tab panel (TablePane) and creates new ones, unless the database's tabs are shown
     */
    protected void newPathTable(boolean showPathnameLabel) {

        if (showPathnameLabel) {
            int numberTabs = getTabNum();
            boolean tablePanePresent = false;
            // the database's tabs already shown are brought up to date, not added again
            if (numberTabs > 1 && _selectionAndFilterPanel.setSelectedTabUsingFileName(_dataManager.DSSFileName())) {
                _selectionAndFilterPanel.setPathnameList(_dataManager.getPathnameList(false), _dataManager);
                return;
            }
            // The empty placeholder tab is removed before any new tab is added.
            _selectionAndFilterPanel.removeEmptyTab();

            if (numberTabs == 1) {
                addDefaultTableView();
                tablePanePresent = true;
            } else {
                tablePanePresent = addTableViews( numberTabs);
            }
            // The close button, observer and search reset are set only when at least one tab was
            // added.
            if (tablePanePresent) {
                _selectionAndFilterPanel.setCloseBtn(numberTabs, _dataManager.DSSFileName(0), _dataManager.getColor(0));
                _selectionAndFilterPanel.addObserver(this);
                _selectionAndFilterPanel.resetSearchString();
            }
        } else {
            // With no pathname label a single plain view is built from the primary manager's name.
            _selectionAndFilterPanel.newTableView(_viewState, false, _dataManager.DSSFileName());
        }
    }

    @Override
    public void duplicateRecords(boolean selectionOnly) {
        if (!(_dataManager instanceof CwmsCombinedDataManager) || !((CwmsCombinedDataManager) _dataManager).isCwmsDb()) {

            super.duplicateRecords(selectionOnly);
            return;
        }
        int selectedSubsetSize = _selectionAndFilterPanel.getSelectedPathnamesSize(selectionOnly);
        if (selectedSubsetSize <= 0) {
            return;
        }

        if (!isDssFileAccessible()) {
            return;
        }
        setCursorWait("Duplicate Records...");

        DataReferenceSet dataRefSet = _selectionAndFilterPanel.getSelectedPathnames(selectionOnly).expand(false);

        // get new pathname(s)
        String message = "New pathname parts for duplicate records:";

        Vector selectedPathnamesVec = dataRefSet.getPathnameSet(false);
        CwmsNewPartsDialog newPartsDlg = new CwmsNewPartsDialog(this, message, selectedPathnamesVec, _dataManager);

        newPartsDlg.setLocationRelativeTo(this);
        newPartsDlg.setVisible(true);
        Vector newPathVec = newPartsDlg.getNewPathnames();
        // The cursor is restored before the null check, so canceling the dialog also clears the
        // wait cursor.
        setCursorDefault();
        if (newPathVec == null) {
            return;
        }

        // Copy
        checkOverwriteRecords("Duplicate", _dataManager, dataRefSet, newPathVec);
    }

    @Override
    public void renameRecords(boolean selectionOnly) {
        if (!(_dataManager instanceof CwmsCombinedDataManager) || !((CwmsCombinedDataManager) _dataManager).isCwmsDb()) {

            super.renameRecords(selectionOnly);
            return;
        }
        int selectedSubsetSize = _selectionAndFilterPanel.getSelectedPathnamesSize(selectionOnly);
        if (selectedSubsetSize <= 0) {
            return;
        }

        if (!isDssFileAccessible()) {
            return;
        }

        DataReferenceSet dataRefSet = _selectionAndFilterPanel.getSelectedPathnames(selectionOnly).expand();

        Vector selectedPathnamesVec = dataRefSet.getPathnameSet();

        // get new pathname(s)
        String message = "Rename Records to:";

        CwmsNewPartsDialog newPartsDlg = new CwmsNewPartsDialog(_dataManager, message, selectedPathnamesVec);
        newPartsDlg.setDataManager(_dataManager);
        newPartsDlg.setLocationRelativeTo(this);
        newPartsDlg.setVisible(true);
        Vector newPathVec = newPartsDlg.getNewPathnames();

        if (newPathVec == null) {
            return;
        }

        checkOverwriteRecords("Rename", _dataManager, dataRefSet, newPathVec);

    }

    /**
     * Each view toggle stores the new view state for the source that is primary, so switching
     * sources restores it. Only a CwmsCombinedDataManager without an open database counts as DSS here; any
     * other manager type updates the CWMS state.
     */
    @Override
    protected void pathnamePartsCheckBox_ItemStateChanged(final java.awt.event.ItemEvent e) {
        // The inherited handler updates _viewState first; the value is then stored for the source
        // that is primary.
        super.pathnamePartsCheckBox_ItemStateChanged(e);

        if ((_dataManager instanceof CwmsCombinedDataManager) && !((CwmsCombinedDataManager) _dataManager).isCwmsDb()) {
            _dssViewState = _viewState;
        } else {
            _cwmsViewState = _viewState;
        }
    }

    @Override
    protected void pathnameListCheckBox_ItemStateChanged(final java.awt.event.ItemEvent e) {
        super.pathnameListCheckBox_ItemStateChanged(e);

        if ((_dataManager instanceof CwmsCombinedDataManager) && !((CwmsCombinedDataManager) _dataManager).isCwmsDb()) {
            _dssViewState = _viewState;
        } else {
            _cwmsViewState = _viewState;
        }
    }

    @Override
    protected void condensedCatalogCheckBox_ItemStateChanged(final java.awt.event.ItemEvent e) {
        // A deselect event is ignored: neither the base handler nor the saved state changes.
        if (e.getStateChange() == ItemEvent.DESELECTED) {
            return;
        }
        super.condensedCatalogCheckBox_ItemStateChanged(e);

        if ((_dataManager instanceof CwmsCombinedDataManager) && !((CwmsCombinedDataManager) _dataManager).isCwmsDb()) {
            _dssViewState = _viewState;
        } else {
            _cwmsViewState = _viewState;
        }
    }

    @Override
    protected void condensedCatalogCollectionsCheckBox_ItemStateChanged(final java.awt.event.ItemEvent e) {
        super.condensedCatalogCollectionsCheckBox_ItemStateChanged(e);

        if ((_dataManager instanceof CwmsCombinedDataManager) && !((CwmsCombinedDataManager) _dataManager).isCwmsDb()) {
            _dssViewState = _viewState;
        } else {
            _cwmsViewState = _viewState;
        }
    }

    @Override
    protected void noPathnamesCheckBox_ItemStateChanged(final java.awt.event.ItemEvent e) {
        super.noPathnamesCheckBox_ItemStateChanged(e);

        if ((_dataManager instanceof CwmsCombinedDataManager) && !((CwmsCombinedDataManager) _dataManager).isCwmsDb()) {
            _dssViewState = _viewState;
        } else {
            _cwmsViewState = _viewState;
        }
    }

    @Override
    protected void unsortedListCheckBox_ItemStateChanged(final java.awt.event.ItemEvent e) {
        super.unsortedListCheckBox_ItemStateChanged(e);

        if ((_dataManager instanceof CwmsCombinedDataManager) && !((CwmsCombinedDataManager) _dataManager).isCwmsDb()) {
            _dssViewState = _viewState;
        } else {
            _cwmsViewState = _viewState;
        }
    }

    /**
     * Builds two rows at the top of the content pane: the file name row, which holds the toolbar,
     * name field and statistics labels, and the login row. Both use REMAINDER, so they stack
     * vertically. The library version query also sets HECLIB_VERS_7, which updateFileMenu reads.
     */
    protected void buildFilenamePanel() {
        jPanelFileName = new javax.swing.JPanel();
        GridBagLayout gridBag = new GridBagLayout();
        jPanelFileName.setLayout(gridBag);
        jPanelFileName.setBounds(0, 16, 734, 43);
        jPanelFileName.setForeground(new java.awt.Color(0, 0, 0));
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.weightx = 1.0;
        constraints.anchor = GridBagConstraints.NORTH;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(8, 4, 2, 0);
        getContentPane().add(jPanelFileName, constraints);

        jPanelLoginInfo = new javax.swing.JPanel();
        jPanelLoginInfo.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 2));
        jPanelLoginInfo.setBounds(0, 16, 734, 43);
        jPanelLoginInfo.setForeground(new java.awt.Color(0, 0, 0));
        GridBagConstraints constraints2 = new GridBagConstraints();
        constraints2.gridwidth = GridBagConstraints.REMAINDER;
        constraints2.weightx = 1.0;
        constraints2.anchor = GridBagConstraints.NORTH;
        constraints2.fill = GridBagConstraints.HORIZONTAL;
        constraints2.insets = new Insets(0, 4, 0, 0);
        getContentPane().add(jPanelLoginInfo, constraints2);

        // the open tools
        constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.WEST;
        jPanelFileName.add(jToolBar1, constraints);

        //Add File Name panel
        JLabel jLabelFileName = new JLabel("File Name:");
        Font font = jLabelFileName.getFont();
        Font boldFont = new Font(font.getName(), Font.BOLD, font.getSize());
        jLabelFileName.setDisplayedMnemonic('N');
        jLabelFileName.setHorizontalTextPosition(SwingConstants.LEFT);
        jLabelFileName.setFont(boldFont);
        jLabelFileName.setForeground(new java.awt.Color(0, 0, 0));
        constraints = new GridBagConstraints();
        constraints.gridwidth = GridBagConstraints.RELATIVE;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = new Insets(0, 5, 0, 0);
        jPanelFileName.add(jLabelFileName, constraints);

        fileName = new RmaJTextField();
        jLabelFileName.setLabelFor(fileName);

        fileName.setMargin(new Insets(0, 2, 0, 0));
        fileName.setToolTipText("HEC-DSS filename");
        fileName.setDragEnabled(true);
        constraints = new GridBagConstraints();
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.gridheight = GridBagConstraints.RELATIVE;
        constraints.weightx = 1.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(0, 10, 0, 20);
        jPanelFileName.add(fileName, constraints);
        fileName.addActionListener(vueActionListener);

        // Create a second panel to add the remaining lables.  This will make
        // them appear in a second row instead of side by side with the file
        // name
        JPanel jPanel2 = new javax.swing.JPanel();
        jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 2));
        jPanel2.setForeground(new java.awt.Color(0, 0, 0));
        constraints = new GridBagConstraints();
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.weightx = 1.0;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = _insets0000;
        jPanelFileName.add(jPanel2, constraints);

        // pathnames shown
        jLabelPathsShown = new JLabel(_pathnames + " Shown:  0");
        jLabelPathsShown.setToolTipText("Number of pathnames shown in the catalog list");
        font = jLabelPathsShown.getFont();
        Font smallFont = new Font(font.getName(), Font.PLAIN, font.getSize()-1);
        jLabelPathsShown.setFont(smallFont);
        jLabelPathsShown.setForeground(new java.awt.Color(0, 0, 0));
        jPanel2.add(jLabelPathsShown);

        // pathnames selected
        jLabelPathsSelected = new JLabel("       " + _pathnames + " Selected:  0");
        jLabelPathsSelected.setAlignmentX(1.0F);
        jLabelPathsSelected.setToolTipText("Number of pathnames in Selection List");
        jLabelPathsSelected.setHorizontalTextPosition(SwingConstants.LEFT);
        jLabelPathsSelected.setBounds(304, 5, 131, 14);
        jLabelPathsSelected.setFont(smallFont);
        jLabelPathsSelected.setForeground(new java.awt.Color(0, 0, 0));
        jPanel2.add(jLabelPathsSelected);

        // pathnames in file
        jLabelPathsFile = new JLabel("       " + _pathnames + " in File:  0");
        jLabelPathsFile.setAlignmentX(1.0F);
        jLabelPathsFile.setToolTipText("Total number of pathnames in the DSS file");
        jLabelPathsFile.setHorizontalTextPosition(SwingConstants.LEFT);
        jLabelPathsFile.setFont(smallFont);
        jLabelPathsFile.setForeground(new java.awt.Color(0, 0, 0));
        jPanel2.add(jLabelPathsFile);

        // size of file
        jLabelFileSize = new JLabel("       File Size:  0.0  KB");
        jLabelFileSize.setHorizontalTextPosition(SwingConstants.LEFT);
        jLabelFileSize.setFont(smallFont);
        jLabelFileSize.setForeground(new java.awt.Color(0, 0, 0));
        jPanel2.add(jLabelFileSize);

        // is the file read-only? version
        jLabelFileReadOnly = new JLabel(" ");
        jLabelFileReadOnly.setHorizontalTextPosition(SwingConstants.LEFT);
        jLabelFileReadOnly.setFont(smallFont);
        jLabelFileReadOnly.setForeground(new java.awt.Color(0, 0, 0));
        jPanel2.add(jLabelFileReadOnly);

        jLabelFileVersion = new JLabel(" ");
        jLabelFileVersion.setHorizontalTextPosition(SwingConstants.LEFT);
        jLabelFileVersion.setFont(smallFont);
        jLabelFileVersion.setForeground(new java.awt.Color(0, 0, 0));
        jPanel2.add(jLabelFileVersion);

        stringContainer sc = new stringContainer();
        int[] ia = new int[1];
        Heclib.zquery("VERS", sc, ia);
        jLabelLibraryVersion = new JLabel("  Library Version: " + sc.string);
        jLabelLibraryVersion.setHorizontalTextPosition(SwingConstants.LEFT);
        jLabelLibraryVersion.setFont(smallFont);
        jLabelLibraryVersion.setForeground(new java.awt.Color(0, 0, 0));
        jPanel2.add(jLabelLibraryVersion);

        // When the library reports version 7, it is also asked for its date; the date label is
        // added only when the trimmed text is longer than five characters.
        if (ia[0] == 7) {
            HECLIB_VERS_7 = true;

            Heclib.zquery("date", sc, ia);
            if (sc.string.trim().length() > 5) {
                jLabelLibraryDate = new JLabel("    Library Date: " + sc.string.trim());
                jLabelLibraryDate.setHorizontalTextPosition(SwingConstants.LEFT);
                jLabelLibraryDate.setFont(smallFont);
                jLabelLibraryDate.setForeground(new java.awt.Color(0, 0, 0));
                jPanel2.add(jLabelLibraryDate);
            }
        }
        // The x64 label appears when "64" occurs after the first character of os.arch, as in
        // "amd64" or "x86_64".
        if (System.getProperty("os.arch").indexOf("64") > 0) {
            JLabel x64 = new JLabel("  x64");
            x64.setHorizontalTextPosition(SwingConstants.LEFT);
            x64.setFont(smallFont);
            x64.setForeground(new java.awt.Color(0, 0, 0));
            jPanel2.add(x64);
        }
        
        // Login row labels start with captions only; setLoginInfo fills them after a successful
        // login.
        jLabelUser = new JLabel("User:");
        font = jLabelUser.getFont();
        Font smallPlainFont = new Font(font.getName(), Font.PLAIN, font.getSize()-1);
        jLabelUser.setFont(smallPlainFont);
        jLabelUser.setForeground(new java.awt.Color(0, 0, 0));
        jPanelLoginInfo.add(jLabelUser);

        jLabelServer = new JLabel("    Server:");
        jLabelServer.setFont(smallPlainFont);
        jLabelServer.setForeground(new java.awt.Color(0, 0, 0));
        jPanelLoginInfo.add(jLabelServer);

        jLabelDatabase = new JLabel("    Database:");
        jLabelDatabase.setFont(smallPlainFont);
        jLabelDatabase.setForeground(new java.awt.Color(0, 0, 0));
        jPanelLoginInfo.add(jLabelDatabase);

        jLabelLastLogin = new JLabel("    Last Login:");
        jLabelLastLogin.setFont(smallPlainFont);
        jLabelLastLogin.setForeground(new java.awt.Color(0, 0, 0));
        jPanelLoginInfo.add(jLabelLastLogin);
    }

    /**
     * loginWith passes the login server URL, or "(none)", as dbmsType and the database URL as
     * dbmsName. buildFilenamePanel must have run first, since it creates these labels.
     */
    public void setLoginInfo(String userName, String dbmsType, String dbmsName, String lastLogin) {
        jLabelUser.setText("User: "+ userName);
        jLabelServer.setText("    Server: " + dbmsType);
        jLabelDatabase.setText("    Database: " + dbmsName);
        jLabelLastLogin.setText("    Last Login: " + lastLogin);
        
    }

    @Override
    public void setup(boolean allowOpenSpatial) {
        // set the CWMS-Vue icons and about image before the main window is set up
        ListSelection.setIconURL(ICON_IMAGE_URL_16X16);
        ListSelection.setHighResIconImageURL(ICON_IMAGE_URL_256x256);
        ListSelection.setAboutURL(ABOUT_IMAGE_URL);

        super.setup(allowOpenSpatial);
    }

    /**
     * Target of the Logout item's method reference.
     */
    private void onLogout(ActionEvent e) {
        logoffAndRefresh();
    }


    
}
