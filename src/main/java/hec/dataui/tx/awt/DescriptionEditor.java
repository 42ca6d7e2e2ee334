/*
 * A Swing frame for browsing time series descriptions in a catalog table and for creating,
 * renaming, updating and deleting them and their data. The constructor loads the offices from the
 * user's privilege groups and merges each office's time series group and location group catalogs
 * into the search filter menu. It then fills the table, and later changes to the filter menu
 * refill it through refreshCatalog. Selecting rows goes through valueChanged: it first offers to
 * save pending edits, then shows the first selected description and looks up its location for the
 * location and alternative panels. Each database action borrows a pooled connection and returns it
 * in a finally block. setTimeWindow and setWorkspaceTimeZone must be called before editTxData,
 * which dereferences both values.
 */
package hec.dataui.tx.awt;

import hec.data.location.Location;
import hec.data.location.LocationCategoryMap;
import hec.data.location.LocationGroup;
import hec.data.location.LocationTemplate;
import hec.data.meta.Catalog;
import hec.data.meta.Conditional;
import hec.data.meta.ConditionalLeaf;
import hec.data.meta.ConditionalNode;
import hec.data.meta.DescriptionTxCatalogQuery;
import hec.data.tx.DataSetTxTemplate;
import hec.data.tx.DescriptionTx;
import hec.data.tx.TsCategoryMap;
import hec.data.tx.TsGroup;
import hec.dataui.filter.SearchFilterMenu;
import hec.dataui.location.awt.AlternativeInformationPanel;
import hec.dataui.location.awt.LocationEditor;
import hec.dataui.location.awt.LocationInformationPanel;
import hec.dataui.tx.DataSetTxDataSource;
import hec.dataui.tx.DataSourceList;
import hec.dataui.tx.EditorDataSourceList;
import hec.db.CatalogDao;
import hec.db.DataAccessFactory;
import hec.db.DbConnectionException;
import hec.db.DbIoException;
import hec.db.LocationDao;
import hec.db.SecurityDao;
import hec.db.TimeSeriesDao;
import hec.heclib.util.HecTime;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.swing.RmaJFrame;
import rma.swing.event.ReflectMultiListener;
import rma.util.RMAIO;

/**
 * Frame pairing a description table with a detail panel below it; setModified keeps the New and
 * Save buttons in step with whether the edited description is valid and already in the table.
 */
@SuppressWarnings({
    "serial", "unchecked"
})
public class DescriptionEditor extends RmaJFrame implements ListSelectionListener
{
    private static final long serialVersionUID = 3434224045803839929L;

    // Shared 5-pixel padding applied to every button in the bottom row.
    static Insets INSETS5555 = new Insets(5, 5, 5, 5);

    DataAccessFactory _dataAccessFactory = null;

    // Descriptions selected in the table; null before any selection and after a delete. Element 0
    // feeds the detail panels, while the delete actions loop over every element.
    DescriptionTx[] _currentDescription = null;

    DescriptionDisplay _descPanel = null;

    LocationInformationPanel _locPanel = null;

    AlternativeInformationPanel _altPanel = null;

    DescriptionTablePanel _descTablePanel = null;

    int _exitId;

    // True only while checkSave is running a save prompt, so createDescription and
    // updateDescription skip clearing and reselecting the table while a selection change is
    // already in progress.
    boolean _checkingSave = false;

    JPanel jPanelBody;

    JPanel jPanelDescription;

    JPanel jPanelDescriptionTable;

    JPanel jPanelLocation;

    JPanel jPanelAlternative;

    JPanel jPanelBottom;

    JButton _insertDesc;

    JButton _updateDesc;

    JButton _deleteDescription;

    JButton _deleteData;

    JButton _deleteAll;

    JMenuItem _editTxDataMenuItem;

    // Dispatches menu and popup actions to methods of this frame by name, such as "closeDialog"
    // and "editTxData".
    ReflectMultiListener _listener = new ReflectMultiListener();

    // Offices taken from the user's privilege groups; refreshCatalog queries all of them when the
    // filter menu has nothing selected.
    private String[] _officeIdList;

    // Time series group catalog merged across every office in _officeIdList; it stays null when
    // that list is empty.
    private Catalog _tsGroupCatalog;

    private Catalog _locGroupCatalog;

    // Its current selections decide which of the four queries refreshCatalog runs.
    private SearchFilterMenu _searchFilterMenu;

    // Workspace zone, used by editTxData to convert the time window to milliseconds and passed on
    // to LocationEditor.
    private TimeZone _timeZone;

    private String _user;

    private String _titleName;

    private HecTime _startTime;

    private HecTime _endTime;

    // Delegates with a null location, so the table panel is built without a starting location.
    public DescriptionEditor(DataAccessFactory dataAccessFactory) throws DbConnectionException, DbIoException
    {
        this(dataAccessFactory, null);
    }

    // Builds the panels and menus and runs the first catalog query; database exceptions from the
    // office lookup or the catalog DAO reach the caller.
    public DescriptionEditor(DataAccessFactory dataAccessFactory, Location loc)
            throws DbConnectionException, DbIoException
    {

        // The layout-only constructor must run first, because it creates the container panels that
        // the components below are added to.
        this();
        _dataAccessFactory = dataAccessFactory;

        // intialize member variables and widget
        Connection pooledConnection = null;
        try
        {
            pooledConnection = _dataAccessFactory.getPooledConnection();
            CatalogDao catalogDao = (CatalogDao) _dataAccessFactory.getDao(CatalogDao.class, pooledConnection);
            String defaultOfficeId = _dataAccessFactory.getOfficeId();
            // Uses its own pooled connection, separate from the one held here, and must run before
            // the per-office catalog loop reads _officeIdList.
            refreshOfficeIdList();
            if (_officeIdList != null)
            {
                // With offices A and B, the first pass assigns A's catalogs and the second merges
                // B's into them, so both catalogs end up holding every office's groups.
                for (String officeId : _officeIdList)
                {
                    if (_tsGroupCatalog == null)
                    {
                        _tsGroupCatalog = catalogDao.getTsGroupCatalog(officeId);
                    }
                    else
                    {
                        _tsGroupCatalog.merge(catalogDao.getTsGroupCatalog(officeId));
                    }

                    if (_locGroupCatalog == null)
                    {
                        _locGroupCatalog = catalogDao.getLocationGroupCatalog(officeId);
                    }
                    else
                    {
                        _locGroupCatalog.merge(catalogDao.getLocationGroupCatalog(officeId));
                    }
                }
            }
            if (loc != null)
            {
                _descTablePanel = new DescriptionTablePanel(catalogDao, loc);
            }
            else
            {
                _descTablePanel = new DescriptionTablePanel(catalogDao);
            }
            // Registering here makes every table selection change run valueChanged.
            _descTablePanel.addListSelectionListener(this);
            // The popup items are bound by method name to editSelectedLocation and editTxData on
            // this frame.
            _descTablePanel.createPopupMenu(_listener, this, "editSelectedLocation", this, "editTxData");
            jPanelDescriptionTable.add(_descTablePanel);

            _descPanel = new DescriptionDisplay(catalogDao, 1);
            jPanelDescription.add(_descPanel);

            // The location panel is created with its editor flag off; locations are edited in
            // separate LocationEditor windows opened from the Edit menu.
            boolean editor = false;
            _locPanel = new LocationInformationPanel(catalogDao, defaultOfficeId, editor);
            jPanelLocation.add(_locPanel);

            // The alternative panel uses the catalog fetched without an office argument, unlike
            // the per-office catalogs merged above.
            Catalog locGroupCatalog = catalogDao.getLocationGroupCatalog();
            LocationCategoryMap map = new LocationCategoryMap(locGroupCatalog);
            _altPanel = new AlternativeInformationPanel(0, map);
            jPanelAlternative.add(_altPanel);
        }
        finally
        {
            // The connection is released even when a panel constructor or catalog query throws.
            _dataAccessFactory.closeConnection(pooledConnection, false);
        }

        // initialize menu bar
        JMenuBar menuBar = new JMenuBar();
        setJMenuBar(menuBar);

        JMenu fileMenu = new JMenu("File");
        fileMenu.setMnemonic('f');
        menuBar.add(fileMenu);

        JMenuItem exitMenuItem = new JMenuItem("Exit");
        exitMenuItem.setMnemonic('x');
        // Exit goes through closeDialog, so pending edits get the save prompt before the frame is
        // hidden.
        exitMenuItem.addActionListener(_listener.add(this, exitMenuItem, "closeDialog"));
        fileMenu.add(exitMenuItem);

        JMenu editMenu = new JMenu("Edit");
        editMenu.setMnemonic('e');
        menuBar.add(editMenu);

        JMenuItem editAllLocMenuItem = new JMenuItem("Edit All Locations");
        editAllLocMenuItem.setMnemonic('A');

        JMenuItem editLocMenuItem = new JMenuItem("Edit Selected Location");
        editLocMenuItem.setMnemonic('S');

        _editTxDataMenuItem = new JMenuItem("Edit Data for Current Time Series");
        _editTxDataMenuItem.setMnemonic('C');

        editAllLocMenuItem.addActionListener(_listener.add(this, editAllLocMenuItem, "editAllLocations"));
        editLocMenuItem.addActionListener(_listener.add(this, editLocMenuItem, "editSelectedLocation"));
        _editTxDataMenuItem.addActionListener(_listener.add(this, _editTxDataMenuItem, "editTxData"));

        editMenu.add(editAllLocMenuItem);
        editMenu.add(editLocMenuItem);
        editMenu.add(_editTxDataMenuItem);
        setLocation();

        // Closing the window also triggers the save prompt.
        addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent e)
            {
                checkSave();
            }
        });

        // Every filter change re-runs refreshCatalog, so the table always reflects the menu's
        // current selection.
        _searchFilterMenu = new SearchFilterMenu(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                refreshCatalog();
            }
        });
        // The menu is also registered as a window listener on this frame.
        addWindowListener(_searchFilterMenu);
        menuBar.add(_searchFilterMenu);
        // The menu's choices come from the office list and from the groups in the merged catalogs
        // built above.
        _searchFilterMenu.setOfficeData(_officeIdList);
        TsCategoryMap tsMap = new TsCategoryMap(_tsGroupCatalog);
        LocationCategoryMap locMap = new LocationCategoryMap(_locGroupCatalog);
        _searchFilterMenu.setLocGroupData(locMap.getLocationGroups());
        _searchFilterMenu.setTsGroupData(tsMap.getTsGroupList());

        // Initial table fill, using the filter menu's current selections.
        refreshCatalog();
    }

    // Runs exactly one query, chosen by priority: selected offices first, then selected time
    // series groups, then selected location groups, otherwise every office in _officeIdList. For
    // example, with an office and a time series group both selected, only the office query runs. A
    // DbIoException is shown in an error dialog and is not rethrown, so callers never see it.
    private void refreshCatalog()
    {
        String[] selectedOfficeIdList = _searchFilterMenu.getSelectedOfficeList();
        TsGroup[] tsGroupList = _searchFilterMenu.getSelectedTsGroups();
        LocationGroup[] locGroupList = _searchFilterMenu.getSelectedLocGroups();
        try
        {
            if (selectedOfficeIdList != null)
            {
                _descTablePanel.queryCatalog(selectedOfficeIdList);
            }
            else if (tsGroupList != null)
            {
                _descTablePanel.queryCatalog(tsGroupList);
            }
            else if (locGroupList != null)
            {
                _descTablePanel.queryCatalog(locGroupList);
            }
            else
            {
                _descTablePanel.queryCatalog(_officeIdList);
            }
        }
        catch (DbIoException e)
        {
            RMAIO.postError(this, e.getMessage());
        }
    }

    // Replaces _officeIdList with the office ids of the privilege groups SecurityDao returns. The
    // array order follows the set's iteration order. Connection and I/O exceptions propagate
    // before the array is touched, because the assignment below is skipped when the try block
    // throws.
    private void refreshOfficeIdList()
            throws DbIoException, DbConnectionException
    {
        String userId = null;
        Connection pooledConnection = null;
        Set<String> officeIdSet;
        try
        {
            pooledConnection = _dataAccessFactory.getPooledConnection();
            officeIdSet = ((SecurityDao) _dataAccessFactory.getDao(SecurityDao.class, pooledConnection))
                    .getAssignedUserPrivilegeGroups(userId, null).getGroupOfficeIdSet();
        }
        finally
        {
            _dataAccessFactory.closeConnection(pooledConnection, false);
        }
        _officeIdList = new String[officeIdSet.size()];
        officeIdSet.toArray(_officeIdList);
    }

    // Runs the save prompt, then hides the frame without disposing of it; it returns true whatever
    // the prompt's outcome.
    public boolean closeDialog()
    {
        checkSave();
        setVisible(false);
        return true;
    }

    // Returns true only when the prompt leads to a create or update that succeeds. A hidden frame
    // returns false without prompting, and the prompt is offered only when the panel passes
    // savePanel(false). With no selection only New is offered; otherwise the choice depends on the
    // comparison below. The finally block resets _checkingSave even if a dialog or save throws.
    protected boolean checkSave()
    {
        // first check if the panel is modified, and if it is save the value
        // back to the desc object

        if (isModified())
        {
            if (!isVisible())
            {
                return false;
            }
            if (_descPanel.savePanel(false))
            {
                try
                {
                    _checkingSave = true;
                    if (_currentDescription == null)
                    {
                        return queryNewDescription();
                    }
                    DescriptionTx desc = _descPanel.getCurrentDescription();
                    if (desc.equals(_currentDescription))
                    {
                        return querySaveDescription();
                    }
                    return queryNewOrSaveDescription();
                }
                finally
                {
                    _checkingSave = false;
                }
            }
        }
        return false;
    }

    // Option 0 creates and option 1 updates. Any other result, including closing the dialog, which
    // returns -1, discards nothing and returns false. Ignore is the default button.
    private boolean queryNewOrSaveDescription()
    {
        Object[] options = new Object[]
        {
            "New Description", "Save Description", "Ignore Changes"
        };
        int opt = JOptionPane.showOptionDialog(this, "Data has changed. Do you want Save Changes?", "Confirm Changes",
                JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[2]);
        if (opt == 0)
        {
            return createDescription();
        }
        if (opt == 1)
        {
            return updateDescription();
        }
        return false;
    }

    // Option 0 updates. Closing the dialog or picking Ignore returns false.
    private boolean querySaveDescription()
    {
        Object[] options = new Object[]
        {
            "Save Description", "Ignore Changes"
        };
        int opt = JOptionPane.showOptionDialog(this, "Data has changed. Do you want Save Changes?", "Confirm Changes",
                JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
        if (opt == 0)
        {
            return updateDescription();
        }
        return false;
    }

    // Offered when nothing is selected, so only creating a new description makes sense; option 0
    // creates.
    private boolean queryNewDescription()
    {
        Object[] options = new Object[]
        {
            "New Description", "Ignore Changes"
        };
        int opt = JOptionPane.showOptionDialog(this, "Data has changed. Do you want Save Changes?", "Confirm Changes",
                JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
        if (opt == 0)
        {
            return createDescription();
        }
        return false;
    }

    // Layout-only constructor with no database access. It builds a body panel holding four stacked
    // containers above a row of five buttons, all disabled until a selection or an edit enables
    // them.
    DescriptionEditor()
    {
        setTitle("Time Series Definition Editor");
        GridBagLayout gridBagLayout = new GridBagLayout();
        getContentPane().setLayout(gridBagLayout);
        setSize(600, 800);

        // The body gets weighty 1, so it takes all extra height and the button row keeps its
        // preferred height.
        jPanelBody = new JPanel();
        gridBagLayout = new GridBagLayout();
        jPanelBody.setLayout(gridBagLayout);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.;
        gbc.weighty = 1.;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(0, 0, 0, 0);
        ((GridBagLayout) getContentPane().getLayout()).setConstraints(jPanelBody, gbc);
        getContentPane().add(jPanelBody);

        // The table container is the only child of the body with weighty 1, so it absorbs vertical
        // growth; the description, location and alternative containers keep their preferred
        // heights.
        jPanelDescriptionTable = new JPanel();
        jPanelDescriptionTable.setLayout( new BorderLayout(0,0) );

        gbc = new GridBagConstraints();
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.;
        gbc.weighty = 1.;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(0, 0, 0, 0);
        ((GridBagLayout) jPanelBody.getLayout()).setConstraints(jPanelDescriptionTable, gbc);
        jPanelBody.add(jPanelDescriptionTable);

        jPanelDescription = new JPanel();
        gridBagLayout = new GridBagLayout();
        jPanelDescription.setLayout( new BorderLayout(0,0) );

        gbc = new GridBagConstraints();
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(0, 0, 0, 0);
        ((GridBagLayout) jPanelBody.getLayout()).setConstraints(jPanelDescription, gbc);
        jPanelBody.add(jPanelDescription);

        jPanelLocation = new JPanel();
        jPanelLocation.setLayout( new BorderLayout(0,0) );

        gbc = new GridBagConstraints();
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(0, 0, 0, 0);
        ((GridBagLayout) jPanelBody.getLayout()).setConstraints(jPanelLocation, gbc);
        jPanelBody.add(jPanelLocation);

        jPanelAlternative = new JPanel();
        jPanelAlternative.setLayout( new BorderLayout(0,0) );

        gbc = new GridBagConstraints();
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(0, 0, 0, 0);
        ((GridBagLayout) jPanelBody.getLayout()).setConstraints(jPanelAlternative, gbc);
        jPanelBody.add(jPanelAlternative);

        // Enabled by setModified once a valid new description is entered, and disabled again on
        // every reset.
        _insertDesc = new JButton("New Description");
        _insertDesc.setEnabled(false);
        _insertDesc.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent ae)
            {
                createDescription();
            }
        });

        // gridx 0 to 4 place the five buttons left to right; weightx 1 gives each an equal share
        // of the width, with the button left-anchored in its share.
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.weightx = 1.;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = INSETS5555;
        getContentPane().add(_insertDesc, gbc);

        _updateDesc = new JButton("Save Description");
        _updateDesc.setEnabled(false);
        _updateDesc.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent ae)
            {
                updateDescription();
            }
        });

        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.weightx = 1.;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = INSETS5555;
        getContentPane().add(_updateDesc, gbc);

        _deleteDescription = new JButton("Delete Description");
        _deleteDescription.setEnabled(false);
        _deleteDescription.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent ae)
            {
                deleteDescription();
            }
        });
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.weightx = 1.;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = INSETS5555;
        getContentPane().add(_deleteDescription, gbc);

        _deleteData = new JButton("Delete Data");
        _deleteData.setEnabled(false);
        _deleteData.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent ae)
            {
                deleteData();
            }
        });
        gbc = new GridBagConstraints();
        gbc.gridx = 3;
        gbc.weightx = 1.;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = INSETS5555;
        getContentPane().add(_deleteData, gbc);

        _deleteAll = new JButton("Delete All");
        _deleteAll.setEnabled(false);
        _deleteAll.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent ae)
            {
                cascadeDeleteDescription();
            }
        });
        gbc = new GridBagConstraints();
        gbc.gridx = 4;
        gbc.weightx = 1.;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = INSETS5555;
        getContentPane().add(_deleteAll, gbc);
    }

    // Records the packed preferred size as the frame's default size.
    @Override
    public void pack()
    {
        super.pack();
        Dimension d = getPreferredSize();
        setDefaultSize(d.width, d.height);
    }

    // Button rules: false disables New and Save. True enables Save only when a selection exists.
    // If the panel's contents are valid, they are turned into a table row: when the table already
    // has that row, New is disabled and Save enabled, otherwise New is enabled. Invalid contents
    // disable both. For example, editing only attributes of the selected series leaves its row in
    // the table, so only Save is available, while changing its identifier to an unused one enables
    // New.
    @Override
    public void setModified(boolean tf)
    {
        super.setModified(tf);
        if (!tf)
        {
            _updateDesc.setEnabled(false);
            _insertDesc.setEnabled(false);
            return;
        }
        if (_currentDescription != null)
        {
            _updateDesc.setEnabled(true);
        }
        else
        {
            _updateDesc.setEnabled(false);
        }
        if (_descPanel.savePanel(false))
        {
            DescriptionTx editedDesc = _descPanel.getCurrentDescription();
            List list = DescriptionTxCatalogQuery.convertToList(editedDesc);
            if (editedDesc == null)
            {
                return;
            }
            if (_descTablePanel.contains(list, false))
            {
                _insertDesc.setEnabled(false);
                _updateDesc.setEnabled(true);
            }
            else
            {
                _insertDesc.setEnabled(true);
            }
        }
        else
        {
            _updateDesc.setEnabled(false);
            _insertDesc.setEnabled(false);
        }
    }

    // Each time the frame is shown it moves to screen position 50,50.
    @Override
    public void setVisible(boolean b)
    {
        if (b)
        {
            setLocation(50, 50);
        }
        super.setVisible(b);
    }

    // Takes the location from the location panel, which valueChanged loads from the selection.
    // Modified events are suppressed while the LocationEditor is built and are re-enabled on each
    // exit path, including both failure catches.
    public void editSelectedLocation()
    {
        Location loc = _locPanel.getCurrentLocation();
        if (loc == null)
        {
            RMAIO.postError(this, "Please select a time series description");
            return;
        }
        this.setIgnoreModifiedEvents(true);
        LocationEditor editor;
        try
        {
            editor = new LocationEditor(_dataAccessFactory);
            editor.applyPermissions();
            // The editor receives the same time window, zone, title and user that this frame was
            // given through its setters.
            editor.setTimeWindow(_startTime, _endTime);
            editor.setWorkspaceTimeZone(_timeZone);
            editor.setTitleName(_titleName);
            editor.setUser(_user);
        }
        catch (DbConnectionException e)
        {
            this.setIgnoreModifiedEvents(false);
            RMAIO.postError(this, e.getMessage());
            return;
        }
        catch (DbIoException e)
        {
            this.setIgnoreModifiedEvents(false);
            RMAIO.postError(this, e.getMessage());
            return;
        }
        // The location is set while modified events are still ignored; they are re-enabled only
        // afterwards.
        editor.setCurrentLocation(loc);

        this.setIgnoreModifiedEvents(false);
        editor.pack();
        editor.setVisible(true);
    }

    // Same setup as editSelectedLocation, but the editor opens with no location preselected.
    public void editAllLocations()
    {
        this.setIgnoreModifiedEvents(true);
        LocationEditor editor;
        try
        {
            editor = new LocationEditor(_dataAccessFactory);
            editor.applyPermissions();
            editor.setTimeWindow(_startTime, _endTime);
            editor.setWorkspaceTimeZone(_timeZone);
            editor.setTitleName(_titleName);
            editor.setUser(_user);
        }
        catch (DbConnectionException e)
        {
            this.setIgnoreModifiedEvents(false);
            RMAIO.postError(this, e.getMessage());
            return;
        }
        catch (DbIoException e)
        {
            this.setIgnoreModifiedEvents(false);
            RMAIO.postError(this, e.getMessage());
            return;
        }
        this.setIgnoreModifiedEvents(false);
        editor.pack();
        editor.setVisible(true);
    }

    // Needs exactly one selected description whose user privilege allows writing. The null and
    // empty checks give the same message, while a multiple selection gets its own message.
    public void editTxData()
    {
        if (_currentDescription == null)
        {
            RMAIO.postError(this, "Please select a time series description");
            return;
        }

        if (_currentDescription.length == 0)
        {
            RMAIO.postError(this, "Please select a time series description");
            return;
        }

        if (_currentDescription.length > 1)
        {
            RMAIO
                    .postError(this,
                            "Please select a single (instead of multiple) time series description");
            return;
        }

        int userPrivilege = _currentDescription[0].getUserPrivilege();
        boolean canWrite = DescriptionTxCatalogQuery.canWrite(userPrivilege);
        if (canWrite == false)
        {
            RMAIO.postWarning(this, "You do not have permissions to perform this operation");
            return;
        }

        // set up time zone
        TimeZone tz = _timeZone;

        // set up transaction class
        StringBuffer sbTransactionName = new StringBuffer("cavi");
        // The transaction name has the form "cavi-Time Series Editor-<title>-<user>"; for example,
        // title "Study" and user "user1" give "cavi-Time Series Editor-Study-user1".
        sbTransactionName.append("-Time Series Editor-");
        sbTransactionName.append(_titleName);
        sbTransactionName.append("-");
        sbTransactionName.append(_user);
        String transactionName = sbTransactionName.toString();
        DataSourceList dsl = new EditorDataSourceList(_startTime, _endTime, tz, transactionName);

        // set up data time window
        long millisStartTime = _startTime.getTimeInMillis(tz.getRawOffset() / 60000);
        long millisEndTime = _endTime.getTimeInMillis(tz.getRawOffset() / 60000);

        try
        {
            DataSetTxTemplate template = new DataSetTxTemplate(
                    _currentDescription[0], millisStartTime, millisEndTime);
            DataSetTxDataSource ds = new DataSetTxDataSource(template, _dataAccessFactory);

            dsl.add(ds);
            // Modified events are ignored only while VerifyDataDlg is being constructed.
            this.setIgnoreModifiedEvents(true);

            VerifyDataDlg editor = new VerifyDataDlg(dsl);
            this.setIgnoreModifiedEvents(false);
            editor.setVisible(true);
        }
        catch (Exception e)
        {
            this.setIgnoreModifiedEvents(false);
            RMAIO.postError(this, e.getMessage());
        }
    }

    // checkSave runs before _currentDescription is replaced, so pending edits are saved against
    // the old selection. A null selection leaves all state unchanged. A connection failure during
    // the location lookup returns before the location panels and the modified flag are reset. An
    // I/O failure instead clears both location panels by passing them null.
    @Override
    public void valueChanged(ListSelectionEvent e)
    {
        if (e.getValueIsAdjusting())
        {
            return; // return if still adjusting selection, wait for stable event involving selection.
        }
        checkSave();
        DescriptionTx[] descriptions = _descTablePanel.getSelectedDescriptions();
        if (descriptions == null)
        {
            return;
        }
        // Only the first description is shown, but the three delete buttons act on the whole
        // selection.
        _currentDescription = descriptions;
        _deleteDescription.setEnabled(true);
        _deleteData.setEnabled(true);
        _deleteAll.setEnabled(true);
        _descPanel.setDescription(descriptions[0]);
        _descPanel.refresh();
        // The location is looked up by the first description's office id and location id.
        String locationId = _currentDescription[0].getLocationID().getLocation();
        String officeId = _currentDescription[0].getOfficeId();
        Location location;
        Connection pooledConnection = null;
        try
        {
            pooledConnection = _dataAccessFactory.getPooledConnection();
            LocationDao locationDao = (LocationDao) _dataAccessFactory.getDao(LocationDao.class, pooledConnection);
            location = locationDao.retrieveLocation(new LocationTemplate(officeId, locationId));
        }
        catch (DbConnectionException e1)
        {
            RMAIO.postError(this, e1.getMessage());
            return;
        }
        catch (DbIoException e1)
        {
            RMAIO.postError(this, e1.getMessage());
            location = null;
        }
        finally
        {
            _dataAccessFactory.closeConnection(pooledConnection, false);
        }
        _locPanel.setCurrentLocation(location);
        _altPanel.setCurrentLocation(location);
        // The panels were just reloaded, so the frame is marked unmodified, which also disables
        // New and Save.
        setModified(false);
    }

    // Hides the frame without the save prompt, unlike closeDialog.
    void closePressed()
    {
        setVisible(false);
    }

    /**
     * Update the timeseries data base.
     */
    boolean updateDescription()
    {

        // Dereferences _currentDescription, so a selection must exist; a multiple selection is
        // refused because only one identifier can be renamed.
        if (_currentDescription.length > 1)
        {
            RMAIO.postError(this, "Select only one description");
            return false;
        }

        if (_descPanel.savePanel())
        {
            DescriptionTx newDesc = _descPanel.getCurrentDescription();
            Connection pooledConnection = null;
            try
            {
                try
                {
                    pooledConnection = _dataAccessFactory.getPooledConnection();
                    TimeSeriesDao timeSeriesDao = (TimeSeriesDao) _dataAccessFactory.getDao(TimeSeriesDao.class,
                            pooledConnection);

                    // Renames the old identifier to the new one before updating the new
                    // identifier's attributes, then commits both on the same connection.
                    timeSeriesDao.renameTimeSeriesIdentifier(_currentDescription[0], newDesc);
                    timeSeriesDao.updateTimeSeriesIdentifier(newDesc);
                    timeSeriesDao.commitConnection();
                    // After the commit: clear the modified flag, re-query the table and refresh
                    // the panel's dynamic catalogs. Reselection is skipped during checkSave.
                    setModified(false);
                    refreshCatalog();
                    _descPanel.queryDynamicCatalogs();
                    if (!_checkingSave)
                    {
                        _descTablePanel.clearSelection();
                        _descTablePanel.selectDescription(newDesc);
                    }
                    return true;
                }
                catch (DbConnectionException e1)
                {
                    RMAIO.postError(this, e1.getMessage());
                    return false;
                }
                catch (DbIoException e1)
                {
                    // An I/O error whose message contains "is already in use" is reported as the
                    // series already existing; any other message is shown as is.
                    if (e1.getMessage().indexOf("is already in use") > 0)
                    {
                        RMAIO.postError(this, "Time Series Already exists");
                        return false;
                    }
                    RMAIO.postError(this, e1.getMessage());
                    return false;
                }
            }
            finally
            {
                _dataAccessFactory.closeConnection(pooledConnection, false);
            }
        }
        return false;
    }

    // Before storing, it widens the table catalog's conditional so the new series' base location
    // is included. For example, a conditional C without a clause for base location L1 becomes C OR
    // base_location_id = L1, so the refreshed table can show the new row.
    boolean createDescription()
    {
        if (_descPanel.savePanel())
        {
            DescriptionTx desc = _descPanel.getCurrentDescription();
            Catalog cat = _descTablePanel.getCatalog();
            Conditional cond = cat.getConditional();

            ConditionalLeaf locCond = new ConditionalLeaf("base_location_id", "=", desc
                    .getLocationID().getBaseLocation());

            if (cond != null && !cond.contains(locCond))
            {
                ConditionalNode node = new ConditionalNode(cond, "OR", locCond);
                cat.setConditional(node);
            }
            else
            {
                cat.setConditional(locCond);
            }

            Connection pooledConnection = null;
            try
            {
                try
                {
                    pooledConnection = _dataAccessFactory.getPooledConnection();
                    TimeSeriesDao timeSeriesDao = (TimeSeriesDao) _dataAccessFactory.getDao(TimeSeriesDao.class,
                            pooledConnection);
                    // The store and commit run on one connection; the UI is refreshed and
                    // reselected only after the commit succeeds.
                    timeSeriesDao.storeTimeSeriesIdentifier(desc);
                    timeSeriesDao.commitConnection();
                    setModified(false);
                    refreshCatalog();
                    _descPanel.queryDynamicCatalogs();
                    if (!_checkingSave)
                    {
                        _descTablePanel.clearSelection();
                        _descTablePanel.selectDescription(desc);
                    }
                    return true;
                }
                catch (DbConnectionException e1)
                {
                    RMAIO.postError(this, e1.getMessage());
                    return false;
                }
                catch (DbIoException e1)
                {
                    if (e1.getMessage().indexOf("is already in use") > 0)
                    {
                        RMAIO.postError(this, "Time Series Already exists");
                        return false;
                    }
                    RMAIO.postError(this, e1.getMessage());
                    return false;
                }
            }
            finally
            {
                _dataAccessFactory.closeConnection(pooledConnection, false);
            }
        }
        return false;
    }

    // Deletes every selected description after a confirmation when more than one is selected. Each
    // deletion commits on its own, and a failing one shows an error without stopping the rest. The
    // table is then refreshed and the previous row reselected; if there is none, the panels are
    // cleared and the delete buttons disabled.
    void deleteDescription()
    {
        if (_currentDescription != null && _currentDescription.length > 0)
        {
            if (_currentDescription.length > 1)
            {
                int n = RMAIO.postYesNoWarning(this,
                        "You have selected " + _currentDescription.length + " time series descriptions. "
                                + "Are you sure you want delete all of them?");
                if (n == JOptionPane.NO_OPTION)
                {
                    return;
                }
            }

            // Captured before any delete, because the refresh afterwards changes the table's rows.
            List prow = _descTablePanel.getPreviousRow();

            Connection pooledConnection = null;
            try
            {
                pooledConnection = _dataAccessFactory.getPooledConnection();
                TimeSeriesDao timeSeriesDao = (TimeSeriesDao) _dataAccessFactory.getDao(TimeSeriesDao.class,
                        pooledConnection);

                for (int index = 0; index < _currentDescription.length; index++)
                {
                    try
                    {
                        timeSeriesDao.deleteTimeSeriesIdentifier(_currentDescription[index]);
                        timeSeriesDao.commitConnection();
                    }
                    catch (DbIoException e1)
                    {
                        RMAIO.postError(this, e1.getMessage());
                    }
                }
            }
            catch (DbConnectionException e1)
            {
                RMAIO.postError(this, e1.getMessage());
                return;
            }
            finally
            {
                _dataAccessFactory.closeConnection(pooledConnection, false);
            }
            // refreshCatalog handles its own DbIoException, so this catch covers the other calls
            // in the block.
            try
            {
                setModified(false);
                refreshCatalog();
                _descPanel.queryDynamicCatalogs();
                _currentDescription = null;
                if (prow != null)
                {
                    _descTablePanel.selectRow(prow);
                }
                else
                {
                    _descPanel.clear();
                    _locPanel.clear();
                    _altPanel.clear();
                    _deleteDescription.setEnabled(false);
                    _deleteData.setEnabled(false);
                    _deleteAll.setEnabled(false);
                }
                setModified(false);
            }
            catch (DbIoException e1)
            {
                RMAIO.postError(this, e1.getMessage());
            }
        }
        else
        {
            RMAIO.postError(this, "Please select a time series(s) description");
        }
    }

    // Deletes only the stored data; the descriptions and the table stay as they are. Write
    // permission is checked through SecurityDao before each delete. The first denial or failed
    // check ends the loop, while deletions already committed stay done.
    void deleteData()
    {
        if (_currentDescription != null && _currentDescription.length > 0)
        {
            if (_currentDescription.length > 1)
            {
                int n = RMAIO.postYesNoWarning(this,
                        "You have selected " + _currentDescription.length + " time series descriptions. "
                                + "Are you sure you want delete all data associated with them?");
                if (n == JOptionPane.NO_OPTION)
                {
                    return;
                }
            }

            Connection pooledConnection = null;
            try
            {
                pooledConnection = _dataAccessFactory.getPooledConnection();
                SecurityDao secuirtyDao = (SecurityDao) _dataAccessFactory.getDao(SecurityDao.class, pooledConnection);
                TimeSeriesDao timeSeriesDao = (TimeSeriesDao) _dataAccessFactory.getDao(TimeSeriesDao.class,
                        pooledConnection);

                for (int index = 0; index < _currentDescription.length; index++)
                {
                    boolean check;
                    try
                    {
                        check = secuirtyDao.canWriteTimeSeries(_currentDescription[index]);
                        if (!check)
                        {
                            // The message lists the whole selection, not just the description that
                            // was denied.
                            RMAIO.postError(this, "User not permitted to delete data for, "
                                    + Arrays.toString(_currentDescription) + ".");
                            return;
                        }
                    }
                    catch (DbIoException e1)
                    {
                        RMAIO.postError(this, e1.getMessage());
                        return;
                    }

                    try
                    {
                        timeSeriesDao.deleteTimeSeriesData(_currentDescription[index]);
                        timeSeriesDao.commitConnection();
                        setModified(false);
                    }
                    catch (DbIoException e1)
                    {
                        RMAIO.postError(this, e1.getMessage());
                    }
                }
            }
            catch (DbConnectionException e1)
            {
                RMAIO.postError(this, e1.getMessage());
                return;
            }
            finally
            {
                _dataAccessFactory.closeConnection(pooledConnection, false);
            }
        }
        else
        {
            RMAIO.postError(this, "Please select a time series(s) description");
        }
    }

    // Deletes both the data and the descriptions. Each description is deleted and committed on its
    // own, so earlier ones stay deleted whatever happens to later ones. Afterwards the refresh and
    // reselection follow the same steps as in deleteDescription.
    void cascadeDeleteDescription()
    {
        if (_currentDescription != null && _currentDescription.length > 0)
        {
            if (_currentDescription.length > 1)
            {
                int n = RMAIO.postYesNoWarning(this,
                        "You have selected " + _currentDescription.length + " time series descriptions. "
                                + "Are you sure you want delete all data and the descriptions?");
                if (n == JOptionPane.NO_OPTION)
                {
                    return;
                }
            }
            Connection pooledConnection = null;
            List prow;
            try
            {
                pooledConnection = _dataAccessFactory.getPooledConnection();
                TimeSeriesDao timeSeriesDao = (TimeSeriesDao) _dataAccessFactory.getDao(TimeSeriesDao.class,
                        pooledConnection);
                // The previous row is read inside the try block; a connection failure returns
                // before it is used.
                prow = _descTablePanel.getPreviousRow();
                for (int index = 0; index < _currentDescription.length; index++)
                {
                    try
                    {
                        System.out.println("Deleting " + _currentDescription[index].toString());
                        timeSeriesDao.deleteTimeSeriesCascade(_currentDescription[index]);
                        timeSeriesDao.commitConnection();
                    }
                    catch (DbIoException e1)
                    {}
                }
            }
            catch (DbConnectionException e1)
            {
                RMAIO.postError(this, e1.getMessage());
                return;
            }
            finally
            {
                _dataAccessFactory.closeConnection(pooledConnection, false);
            }
            // Here the modified flag is cleared before the refresh, whereas deleteDescription
            // clears it inside the try block.
            setModified(false);
            try
            {
                refreshCatalog();
                _descPanel.queryDynamicCatalogs();
                _currentDescription = null;
                if (prow != null)
                {
                    _descTablePanel.selectRow(prow);
                }
                else
                {
                    _descPanel.clear();
                    _locPanel.clear();
                    _altPanel.clear();
                    _deleteDescription.setEnabled(false);
                    _deleteData.setEnabled(false);
                    _deleteAll.setEnabled(false);
                }
                setModified(false);
            }
            catch (DbIoException e1)
            {
                RMAIO.postError(this, e1.getMessage());
            }
        }
        else
        {
            RMAIO.postError(this, "Please select a time series(s) description");
        }
    }

    // Does nothing without a selection. For each selected description, write rights come from its
    // user privilege, and configure rights from SecurityDao.canWrite(), which also grants write.
    // The button visibility is overwritten on each pass, so the last description in the selection
    // decides the final state.
    public void applyPermissions()
            throws DbConnectionException, DbIoException
    {
        if (_currentDescription == null)
        {
            return;
        }

        Connection pooledConnection = null;
        try
        {
            pooledConnection = _dataAccessFactory.getPooledConnection();
            SecurityDao secuirtyDao = (SecurityDao) _dataAccessFactory.getDao(SecurityDao.class, pooledConnection);
            for (int index = 0; index < _currentDescription.length; index++)
            {
                boolean canWrite = false;
                if (_currentDescription[index] != null)
                {
                    int userPrivilege = _currentDescription[index].getUserPrivilege();
                    canWrite = DescriptionTxCatalogQuery.canWrite(userPrivilege);
                }
                boolean canConfigure = false;
                canConfigure = secuirtyDao.canWrite();
                // Delete Data visibility changes only when the series is writable; otherwise it
                // keeps its earlier state.
                if (secuirtyDao.canWriteTimeSeries(_currentDescription[index]))
                {
                    _deleteData.setVisible(canConfigure);
                }
                if (canConfigure)
                {
                    canWrite = true;
                }

                _insertDesc.setVisible(canWrite);
                _updateDesc.setVisible(canConfigure);
                _deleteDescription.setVisible(canConfigure);
                _deleteAll.setVisible(canConfigure);
                // The description panel is switched to mode 1 with configure rights and mode 0
                // without.
                _descPanel.setMode(canConfigure ? 1 : 0);
                _editTxDataMenuItem.setVisible(canWrite);
            }
        }
        finally
        {
            _dataAccessFactory.closeConnection(pooledConnection, false);
        }
    }

    // Becomes part of the editTxData transaction name and is passed to each LocationEditor.
    public void setTitleName(String title)
    {
       _titleName = title;
    }
    
    public void setWorkspaceTimeZone(TimeZone tz)
    {
        _timeZone = tz;
    }
    
    // Also part of the editTxData transaction name and passed to each LocationEditor.
    public void setUser(String usr)
    {
        _user = usr;
    }
    
    // Both times are stored as given and read by editTxData, which calls getTimeInMillis on them,
    // and by the LocationEditor setup.
    public void setTimeWindow(HecTime startTime, HecTime endTime)
    {
        _startTime = startTime;
        _endTime = endTime;
    }
}
