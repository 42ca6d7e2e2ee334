/*
 * Implements a Swing frame for browsing database locations in a table, editing the selected one in
 * a location panel and an alternatives panel, and creating, saving or deleting locations through
 * LocationDao. Construction collects the offices covered by the user's privilege groups, merges
 * their location-group catalogs, builds the layout, panels and menus, and then queries the table.
 * Selecting exactly one row loads the full location into both panels, and setModified then enables
 * create and save controls depending on whether the edited location is already in the table.
 * Selection changes, refreshes and window closing first run checkSave, which offers to store
 * pending edits; _checkingSave keeps nested calls from requerying or reselecting the table during
 * that prompted save. Deletes run in a SwingWorker that takes over the pooled connection and
 * reports percent progress to a ProgressMonitor, while applyPermissions must be called to read
 * write access, since without it _canConfigure stays false.
 */
package hec.dataui.location.awt;

import hec.data.DbOfficeId;
import hec.data.location.Location;
import hec.data.location.LocationCategoryMap;
import hec.data.location.LocationGroup;
import hec.data.location.LocationTemplate;
import hec.data.meta.Catalog;
import hec.data.meta.Conditional;
import hec.data.meta.ConditionalLeaf;
import hec.data.meta.ConditionalNode;
import hec.data.meta.LocationCatalogQuery;
import hec.dataui.filter.SearchFilterMenu;
import hec.dataui.tx.awt.DescriptionEditor;
import hec.db.CatalogDao;
import hec.db.DataAccessFactory;
import hec.db.DbConnectionException;
import hec.db.DbIoException;
import hec.db.LocationDao;
import hec.db.SecurityDao;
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
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.ProgressMonitor;
import javax.swing.SwingWorker;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.swing.RmaJFrame;
import rma.swing.event.ReflectMultiListener;
import rma.util.RMAIO;

/**
 * Frame for browsing, creating, editing and deleting locations.
 */
public class LocationEditor extends RmaJFrame implements ListSelectionListener{
    private static final long serialVersionUID = -6538106508715018666L;
    
    /**
     * One shared Insets instance used by most grid bag cells, so changing its fields would change
     * the spacing of all of them.
     */
    static final Insets INSETS5555 = new Insets(5, 5, 5, 5);


    /**
     * Supplies pooled connections and DAOs; every method here that opens a connection returns it
     * to the factory in a finally block.
     */
    DataAccessFactory
        _dataAccessFactory;

    LocationTablePanel
        _locationTablePanel;

    LocationInformationPanel 
        _locPanel;

    AlternativeInformationPanel
        _altPanel;

    JPanel
        jPanelLocationTable;

    JPanel
        jPanelLocationInformation;

    /**
     * Location as last loaded from the database for the single selected row, or null when no
     * single row is loaded; checkSave and updateLocation compare the panel's edited location
     * against it to choose between save, rename and new.
     */
    Location
        _currentLocation = null;

    JButton
        createButton;
    JButton
        saveButton;
    JButton
        deleteButton;
    JButton
        cascadeDeleteButton;

    JPanel
        _buttonPanel;

    /**
     * Dispatches menu and popup actions by reflection to the method named in each add call, so
     * those strings must match the public method names here exactly, spelling included.
     */
    ReflectMultiListener
        _listener = new ReflectMultiListener();

    /**
     * True only while checkSave is running a prompted save; refreshCatalog, createLocation,
     * updateLocation and setCurrentLocation skip requerying or reselecting the table while it is
     * set.
     */
    boolean
        _checkingSave=false;

    /**
     * Set only by applyPermissions from SecurityDao.canWrite; it defaults to false, in which case
     * the save prompts return true without asking.
     */
    private boolean
        _canConfigure;

    private JMenuItem
        createMenuItem,
        saveMenuItem,
        deleteMenuItem,
        cascadeDeleteMenuItem;

    /**
     * File-menu separators collected so applyPermissions can hide them together with the editing
     * items they separate.
     */
    private ArrayList<JSeparator>
        separatorList = new ArrayList<JSeparator>();

    /**
     * Offices the user's privilege groups cover; used for the catalog merge, the filter menu
     * choices and as the default table query scope.
     */
    private String[]
        _officeIdList;
    private SearchFilterMenu
        _searchFilterMenu;
    private TimeZone
        _timeZone;
    private String
        _user;

    /**
     * Title, time window, time zone and user are only stored here and handed on to each
     * DescriptionEditor this frame opens.
     */
    private String
        _titleName;
    private HecTime
        _startTime;
    private HecTime
        _endTime;

    private JMenuItem _editForLocMenuItem;

    private JMenuItem _editAllMenuItem;

    /**
     * Basic Constructor...
     * @param dataAccessFactory - Connection supplier. Cannot be null.
     * @throws DbIoException 
     * @throws DbConnectionException 
     *
     */
    public LocationEditor(DataAccessFactory dataAccessFactory) throws DbConnectionException, DbIoException{
        super();
        _dataAccessFactory = dataAccessFactory;
        // The factory's own office is used as the default office of the location panel.
        String defaultOfficeId = _dataAccessFactory.getOfficeId();
        Connection conn = null;
        LocationCategoryMap locGroups;
        try{
            // One pooled connection serves the catalog DAO and the office lookup during
            // construction and is closed in the finally block even if a step throws.
            conn = _dataAccessFactory.getPooledConnection();
            CatalogDao catalogDao = (CatalogDao) _dataAccessFactory.getDao(CatalogDao.class, conn);
            // Must run before the catalog loop because it fills _officeIdList.
            refreshOfficeIdList();
            Catalog catalog = null;
            // The first office's catalog becomes the base and each later office's catalog is
            // merged into it; with an empty office list the catalog stays null and is passed on as
            // null.
            if(_officeIdList != null){
                for(String officeId : _officeIdList){
                    if(catalog == null){
                        catalog = catalogDao.getLocationGroupCatalog(officeId);
                    } else {
                        catalog.merge(catalogDao.getLocationGroupCatalog(officeId));
                    }
                }
            }
            
            locGroups = new LocationCategoryMap(catalog);
            
            // Must precede the panel additions below, because it creates jPanelLocationTable and
            // jPanelLocationInformation.
            buildComponents(catalog);

            _locationTablePanel = new LocationTablePanel(catalogDao);
            _locationTablePanel.addListSelectionListener(this);
            // Routes the table's popup menu to editDesriptionForCurrentLocation through the
            // reflective listener.
            _locationTablePanel.createPopupMenu(_listener, this, "editDesriptionForCurrentLocation");
            jPanelLocationTable.add(_locationTablePanel);

            boolean editor = true;
            _locPanel = new LocationInformationPanel(catalogDao, defaultOfficeId, editor);
            List<DbOfficeId> officeList = DbOfficeId.getOffices(conn);
            _locPanel.setOfficeList(officeList);
        } finally {
            dataAccessFactory.closeConnection(conn, false);
        }
        // Added outside the try because _locPanel is only assigned inside it; if the try throws,
        // construction aborts before this point.
        jPanelLocationInformation.add(_locPanel);

        // Must come before refreshCatalog, which reads the filter menu built here, and after
        // buildComponents, whose buttons setModified touches.
        buildMenu(locGroups);
        
        setLocation();
        
        // Fills the table from the current filter; nothing is modified yet, so the checkSave
        // inside it does not prompt.
        refreshCatalog();
        
        // Closing the window offers to save pending edits before it goes away.
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                checkSave();
            }
        });

    }

    private void refreshOfficeIdList() throws DbIoException, DbConnectionException 
    {
        // The user name comes from the database connection, not from the _user field.
        String userId = _dataAccessFactory.getDbConnection().getUserName();
        Set<String> oset;
        Connection conn = null;
        
        try
        {
            conn = _dataAccessFactory.getPooledConnection();
            SecurityDao sd = (SecurityDao) _dataAccessFactory.getDao(SecurityDao.class, conn);
            // Returns the office ids for the privilege groups assigned to this user.
            oset = sd.getOfficeIdSetForAssignedUserPrivilegeGroups(userId, null);
        }
        finally
        {
            _dataAccessFactory.closeConnection(conn, false);
        }
                
        // Copies the set into an array whose order is the set's iteration order.
        _officeIdList = new String[oset.size()];
        oset.toArray(_officeIdList);
    }

    /**
     * Builds the File, Edit and search-filter menus; the four editing items start disabled and are
     * enabled later by setModified and refreshCurrentLocation.
     */
    private void buildMenu(LocationCategoryMap locGroups) throws DbIoException
    {  
        JMenuItem
            menuItem;

        JSeparator
            sep;
        
        JMenuBar
            menuBar = new JMenuBar();
        
        setJMenuBar(menuBar);

        JMenu
            menuFile = new JMenu("File");
        menuFile.setMnemonic('f');
        menuBar.add(menuFile);

        menuItem = createMenuItem = new JMenuItem("Create Location");
        menuItem.setEnabled(false);
        menuItem.setMnemonic('C');
        // Each item is bound by method name through _listener, so the menu and the button with the
        // same label call the same method.
        menuItem.addActionListener(_listener.add(this, menuItem , "createLocation"));
        menuFile.add(menuItem);

        sep = new JSeparator();
        menuFile.add(sep);
        // Recorded so applyPermissions can hide it along with the editing items.
        separatorList.add(sep);

        menuItem = saveMenuItem = new JMenuItem("Save Location");
        menuItem.setEnabled(false);
        menuItem.setMnemonic('S');
        menuItem.addActionListener(_listener.add(this, menuItem , "updateLocation"));
        menuFile.add(menuItem);

        sep = new JSeparator();
        menuFile.add(sep);
        separatorList.add(sep);

        menuItem = deleteMenuItem = new JMenuItem("Delete Location");
        menuItem.setEnabled(false);
        menuItem.setMnemonic('D');
        menuItem.addActionListener(_listener.add(this, menuItem , "deleteLocation"));
        menuFile.add(menuItem);

        menuItem = cascadeDeleteMenuItem = new JMenuItem("Delete Location and Referring Data");
        menuItem.setEnabled(false);
        menuItem.addActionListener(_listener.add(this, menuItem , "cascadeDeleteLocation"));
        menuFile.add(menuItem);

        sep = new JSeparator();
        menuFile.add(sep);
        separatorList.add(sep);

        menuItem = new JMenuItem("Exit");
        menuItem.setMnemonic('x');
        menuItem.addActionListener(_listener.add(this, menuItem , "closeDialog"));
        menuFile.add(menuItem);

        JMenu
            menuEdit = new JMenu("Edit");
        menuEdit.setMnemonic('e');
        menuBar.add(menuEdit);

        menuItem = new JMenuItem("Refresh Locations");
        menuItem.setMnemonic('R');
        menuItem.addActionListener(_listener.add(this, menuItem , "refreshCatalog"));
        menuEdit.add(menuItem);

        // Not added to separatorList, so it stays visible whatever the permissions.
        menuEdit.add(new JSeparator());        
        
        menuItem = _editForLocMenuItem = new JMenuItem("Edit Selected Location's Time Series Descriptions");
        menuItem.setMnemonic('S');
        menuItem.addActionListener(_listener.add(this, menuItem , "editDesriptionForCurrentLocation"));
        menuEdit.add(menuItem);
        
        menuItem = _editAllMenuItem = new JMenuItem("Edit All Time Series Descriptions");
        menuItem.setMnemonic('A');
        menuItem.addActionListener(_listener.add(this, menuItem , "editAll"));
        menuEdit.add(menuItem);
        
        // Any change in the filter menu requeries the table through refreshCatalog, which first
        // offers to save pending edits.
        _searchFilterMenu = new SearchFilterMenu(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                refreshCatalog();
            }});
        // Registered as a window listener so the filter menu can react to this frame's window
        // events.
        addWindowListener(_searchFilterMenu);
        menuBar.add(_searchFilterMenu);
        // Seeds the filter choices with the allowed offices and the merged catalog's location
        // groups.
        _searchFilterMenu.setOfficeData(_officeIdList);
        _searchFilterMenu.setLocGroupData(locGroups.getLocationGroups());
    }

    /**
     * Lays out the table in column 0 taking all spare space, a right-hand column with location
     * details above alternatives, and a button row spanning both columns beneath them.
     */
    private void buildComponents(Catalog catalog){

        setTitle("Location Editor");

        GridBagLayout gridBagLayout = new GridBagLayout();        
        getContentPane().setLayout(gridBagLayout);

        setSize(640, 480);

        // table panel
        jPanelLocationTable = new JPanel(new BorderLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = INSETS5555;
        getContentPane().add(jPanelLocationTable, gridBagConstraints);

        // base panel
        JPanel jpanel = new JPanel(new GridBagLayout());
        // No weights here, so this column keeps its preferred width and the table absorbs any
        // resizing.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        getContentPane().add(jpanel, gridBagConstraints);


        // location information panel
        jPanelLocationInformation = new JPanel(new BorderLayout());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = INSETS5555;
        jpanel.add(jPanelLocationInformation, gridBagConstraints);


        // alternative information panel
        _altPanel = new AlternativeInformationPanel(new LocationCategoryMap(catalog));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = INSETS5555;
        jpanel.add(_altPanel, gridBagConstraints);


        // button panel
        _buttonPanel = new JPanel(new GridBagLayout());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        // Spans both columns so the buttons sit under the table and the detail column.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = INSETS5555;
        getContentPane().add(_buttonPanel, gridBagConstraints);


        // All four buttons start disabled; setModified enables create and save,
        // refreshCurrentLocation enables the delete pair.
        createButton = new JButton("New Location");
        createButton.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = INSETS5555;
        _buttonPanel .add(createButton, gridBagConstraints);
        createButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent ae){
                createLocation();
            }
        });

        saveButton = new JButton("Save Location");
        saveButton.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = INSETS5555;
        _buttonPanel .add(saveButton, gridBagConstraints);
        saveButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent ae){
                updateLocation();
            }
        });

        deleteButton = new JButton("Delete Location");
        deleteButton.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = INSETS5555;
        _buttonPanel .add(deleteButton, gridBagConstraints);
        deleteButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent ae){
                deleteLocation();
            }
        });

        // Calls the cascade delete, which removes the location together with data that refers to
        // it.
        cascadeDeleteButton = new JButton("Delete Location, Time Series, and Data");
        cascadeDeleteButton.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = INSETS5555;
        _buttonPanel .add(cascadeDeleteButton, gridBagConstraints);
        cascadeDeleteButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent ae){
                cascadeDeleteLocation();
            }
        });


    }

    /**
     * Offers to save, then only hides the frame rather than disposing it, and always returns true.
     */
    public boolean closeDialog(){
        checkSave();
        setVisible(false);
        return true;
    }

    /**
     * Check if the location has been modified and prompt to save changes.
     * @return true if a change was saved, or if the user has no permission to save.
     */
    protected boolean checkSave(){
        // Prompts only when the frame is both modified and visible, and only if the panel's
        // contents pass savePanel(false).
        if(isModified() && isVisible()){
            try{
                if(_locPanel.savePanel(false)){
                    // Set before any prompt so that the save it may trigger does not requery or
                    // reselect the table; the finally block clears it on every exit.
                    _checkingSave = true;
                    // No loaded location means the edits can only become a new location; an
                    // unchanged identity means save; a changed one, such as an edited id, offers
                    // new or save.
                    if(_currentLocation == null){
                        return queryNewLocation();
                    } else {
                        Location loc = _locPanel.getCurrentLocation(); 
                        if( loc.equals(_currentLocation)){
                            return querySaveLocation();
                        } else {
                            return queryNewOrSaveLocation();
                        }
                    }
                }
            } finally {
                _checkingSave = false;
            }
        }
        // False means nothing was saved: not modified, not visible, invalid panel contents or the
        // user chose to ignore.
        return false;

    }

    private boolean queryNewOrSaveLocation()
    {
        Object[] options=null;
        // With permission three choices are offered; without it the method returns true without
        // prompting.
        if(hasPermission()){
            options = new Object[]{"New Location", "Save Location", "Ignore Changes"};
        } else {
            if(hasPermission()){
                options = new Object[]{"New Location", "Ignore Changes"};
            } else {
                return true;
            }
        }
        int opt = JOptionPane.showOptionDialog(this,
                        "Data has changed. Do you want Save Changes?",
                        "Confirm Changes",
                        JOptionPane.DEFAULT_OPTION,
                        JOptionPane.QUESTION_MESSAGE,
                        null,
                        options,
                        "Ignore Changes");
        // showOptionDialog returns the chosen index, so 0 creates, 1 saves, and "Ignore Changes"
        // (2) or closing the dialog (-1) returns false.
        if(opt == 0){
            return createLocation();
        } else if(opt == 1){
            return updateLocation();
        } else {
            return false;
        }
    }

    private boolean querySaveLocation()
    {
        // Without permission this reports true without asking, so checkSave treats the edits as
        // handled.
        if(!hasPermission()) return true;
        Object[] options = {"Save Location", "Ignore Changes"};
        int opt = JOptionPane.showOptionDialog(this,
                        "Data has changed. Do you want Save Changes?",
                        "Confirm Changes",
                        JOptionPane.DEFAULT_OPTION,
                        JOptionPane.QUESTION_MESSAGE,
                        null,
                        options,
                        "Ignore Changes");
        // Index 0 saves; "Ignore Changes" or closing the dialog (-1) keeps nothing.
        if(opt == 0){
            return updateLocation();
        } else {
            return false;
        }
    }

    private boolean queryNewLocation()
    {
        // Same permission shortcut as querySaveLocation: true without asking.
        if(!hasPermission()) return true;
        Object[] options = {"New Location", "Ignore Changes"};
        int opt = JOptionPane.showOptionDialog(this,
                        "Data has changed. Do you want Save Changes?",
                        "Confirm Changes",
                        JOptionPane.DEFAULT_OPTION,
                        JOptionPane.QUESTION_MESSAGE,
                        null,
                        options,
                        "Ignore Changes");
        // Index 0 stores the edits as a new location; anything else discards them.
        if(opt == 0){
            return createLocation();
        } else {
            return false;
        }
    }

    /**
     * Affects only the two delete buttons, not the matching menu items; DeleteLocations turns them
     * off while it runs and back on when done.
     */
    public void setEnableDeleteButtons(boolean b)
    {
        deleteButton.setEnabled(b);
        cascadeDeleteButton.setEnabled(b);
    }

    public void setVisible(boolean b)
    {
        // Each time the frame is shown it is moved to screen position 50,50 before becoming
        // visible.
        if(b) setLocation(50,50);
        super.setVisible(b);
    }

    public void editAll() 
    {
        DescriptionEditor editor;
        // Modified-event handling is switched off while the editor is set up and switched back on
        // in every exit path, both error returns and the normal one.
        setIgnoreModifiedEvents(true);
        try{
            editor = new DescriptionEditor(_dataAccessFactory);
            editor.applyPermissions();
            // Hands on the values given to the setters; any that were never set are passed as
            // null.
            editor.setTimeWindow(_startTime, _endTime);
            editor.setWorkspaceTimeZone(_timeZone);
            editor.setTitleName(_titleName);
            editor.setUser(_user);
        } catch (DbConnectionException e) {
            setIgnoreModifiedEvents(false);
            RMAIO.postError(this, e.getMessage());
            return;
        } catch (DbIoException e) {
            setIgnoreModifiedEvents(false);
            RMAIO.postError(this, e.getMessage());
            return;
        }
        setIgnoreModifiedEvents(false);
        editor.pack();
        editor.setVisible(true);
    }
    
    /**
     * Selecting the matching row fires valueChanged, which loads it through
     * refreshCurrentLocation; skipped during a prompted save.
     */
    public void setCurrentLocation(Location loc){
        if(!_checkingSave){
            _locationTablePanel.clearSelection();
            _locationTablePanel.selectLocationTemplate(loc);
        }
    }

    public void editDesriptionForCurrentLocation() 
    {
        // Needs a loaded location; with none, or several rows selected, only an error is shown.
        if(_currentLocation == null){
            RMAIO.postError(this, "Please select a Location");
            return;
        } else {
            DescriptionEditor editor;
            setIgnoreModifiedEvents(true);
            try{
                // Same setup as editAll, but the editor is limited to the current location.
                editor = new DescriptionEditor(_dataAccessFactory, _currentLocation);
                editor.applyPermissions();
                editor.setTimeWindow(_startTime, _endTime);
                editor.setWorkspaceTimeZone(_timeZone);
                editor.setTitleName(_titleName);
                editor.setUser(_user);
            } catch (DbConnectionException e) {
                setIgnoreModifiedEvents(false);
                RMAIO.postError(this, e.getMessage());
                return;
            } catch (DbIoException e) {
                setIgnoreModifiedEvents(false);
                RMAIO.postError(this, e.getMessage());
                return;
            }
            setIgnoreModifiedEvents(false);
            editor.pack();
            editor.setVisible(true);
        }
    }

    public void valueChanged(ListSelectionEvent e)
    {
        // Ignores intermediate events while the selection is still being dragged, so a location
        // loads once per finished change.
        if (e.getValueIsAdjusting())
        {
            return;
        }

        refreshCurrentLocation();
    }
    public void refreshCurrentLocation(){
        // Runs first so edits to the previously shown location are offered for saving before the
        // panels are overwritten.
        checkSave();
        LocationTemplate[] loctempls = _locationTablePanel.getSelectedLocationTemplates();
        // True only for exactly one selected row; with none or several, _currentLocation becomes
        // null while the panels keep their previous contents.
        if(loctempls!=null && loctempls.length<=1 && loctempls.length!=0){

            Connection conn = null;
            try{
                conn = _dataAccessFactory.getPooledConnection();
                LocationDao locationDao = (LocationDao) _dataAccessFactory.getDao(LocationDao.class, conn);
                // Loads the full location, with its alternatives, for the selected table row.
                _currentLocation = locationDao.retrieveLocation(loctempls[0]);
            } catch (DbConnectionException e1) {
                RMAIO.postError(this, e1.getMessage());
                // A connection failure returns here, leaving _currentLocation, the panels and the
                // delete controls as they were.
                return;
            } catch (DbIoException e1) {
                RMAIO.postError(this, e1.getMessage());
                // A read failure clears _currentLocation and still falls through, so the panels
                // are given null and the delete controls are enabled.
                _currentLocation = null;
            } finally {
                _dataAccessFactory.closeConnection(conn, false);
            }
            deleteMenuItem.setEnabled(true);
            cascadeDeleteMenuItem.setEnabled(true);
            deleteButton.setEnabled(true);
            cascadeDeleteButton.setEnabled(true);
            
            _locPanel.setCurrentLocation(_currentLocation);
            _altPanel.setCurrentLocation(_currentLocation);
            // The freshly loaded values count as unmodified, which disables create and save until
            // the user edits something.
            setModified(false);
        } else {
            _currentLocation = null;
        }
    }

    public void refreshCatalog() {
        // Offers to save first; a save there sets _checkingSave and makes this call skip the
        // requery below.
        checkSave();
        try
        {
            // Captured before the requery so the edited location can be reselected in the new
            // table contents.
            Location curLoc = _locPanel.getCurrentLocation();
            
            // Clears the modified flag even when the user chose to ignore changes, so those edits
            // are dropped from tracking.
            setModified(false);
            if(!_checkingSave){
                _locationTablePanel.clearSelection();
                String[] selectedOfficeIdList = _searchFilterMenu.getSelectedOfficeList();
                LocationGroup[] locationGroupList = _searchFilterMenu.getSelectedLocGroups();
                // Filter precedence: selected offices first, then selected location groups,
                // otherwise every office the user may access.
                if(selectedOfficeIdList != null) {
                    _locationTablePanel.queryCatalog(selectedOfficeIdList);
                } else if(locationGroupList != null) {
                    _locationTablePanel.queryCatalog(locationGroupList);
                } else {
                    _locationTablePanel.queryCatalog(_officeIdList);
                }
    
                if(curLoc!=null){
                    _locationTablePanel.selectLocationTemplate(curLoc);
                }
            }
        } catch (DbIoException e)
        {
            RMAIO.postError(this, e.getMessage());
        }
    }

    /**
     * Records the packed preferred size as the frame's default size.
     */
    public void pack() 
    {
        super.pack();
        Dimension d = getPreferredSize();
        setDefaultSize(d.width, d.height);
    }

    /**
     * Drives the create and save controls: clearing the flag disables both, setting it enables
     * them according to the edited location.
     */
    public void setModified(boolean tf) 
    {
        super.setModified(tf);
        if(!tf){
            saveButton.setEnabled(false);
            createButton.setEnabled(false);
            createMenuItem.setEnabled(false);
            saveMenuItem.setEnabled(false);
            return;
        } else {
            
            // Save is possible only when a location was loaded to save over or rename.
            if(_currentLocation!=null){
                saveButton.setEnabled(true);
                saveMenuItem.setEnabled(true);
            } else {
                saveButton.setEnabled(false);
                saveMenuItem.setEnabled(false);
            }

            // Create and save stay available only while the panel's contents pass
            // savePanel(false); otherwise all four are disabled.
            if(_locPanel.savePanel(false)){
                Location editedLoc = _locPanel.getCurrentLocation();
                // Converts the edited location into the row form the table panel uses for its
                // lookup.
                List list = LocationCatalogQuery.convertToList(editedLoc);
                if(editedLoc==null){
                    // A null edited location leaves save as set above and the create controls as
                    // they were.
                    return;
                } else {
                    // Example: load location A and type an id already in the table, and create is
                    // disabled while save stays on; type an id not in the table, and create is
                    // enabled beside save, allowing either a new location or a rename.
                    if(_locationTablePanel.contains(list, false)){
                        createButton.setEnabled(false);
                        createMenuItem.setEnabled(false);
                        saveButton.setEnabled(true);
                        saveMenuItem.setEnabled(true);
                    } else {
                        createButton.setEnabled(true);
                        createMenuItem.setEnabled(true);
                    }
                }
            } else {
                saveButton.setEnabled(false);
                saveMenuItem.setEnabled(false);
                createButton.setEnabled(false);
                createMenuItem.setEnabled(false);
                return;
            }
        }        
    }

    public boolean createLocation() {
        // Unlike the prompt checks, this uses savePanel with no argument before reading the edited
        // location.
        if(_locPanel.savePanel()){
            Location loc = _locPanel.getCurrentLocation();
            
            Catalog cat = _locationTablePanel.getCatalog();
            Conditional cond = cat.getConditional();
            // Builds a base_location_id = new id condition for the table's catalog.
            ConditionalLeaf locCond = new ConditionalLeaf("base_location_id", "=", loc.getLocationId());
            // With no conditional, or one that already contains this leaf, the leaf replaces it;
            // otherwise the existing condition is ORed with it.
            if(cond == null || cond.contains(locCond)){
                cat.setConditional(locCond);
            } else {
                ConditionalNode node = new ConditionalNode(cond, "OR", locCond);
                cat.setConditional(node);
            }
            // Copies the alternatives panel into the location; failure stops before any database
            // call, but after the catalog conditional was changed.
            if(!_altPanel.saveAlternativesInto(loc)){
                RMAIO.postError(this, "Alternatives must be defined by a System and an Id, New Location falied.");
                return false;
            }
            
            Connection conn = null;
            try
            {
                conn = _dataAccessFactory.getPooledConnection();
                LocationDao locationDao = (LocationDao) _dataAccessFactory.getDao(LocationDao.class, conn);
                // Alternatives are flagged to be stored together with the location.
                loc.setStoreAlternatives(true);
                locationDao.storeLocation(loc);
                // Cleared before refreshCatalog so the checkSave inside that refresh finds nothing
                // to prompt about.
                setModified(false);
                refreshCatalog();
                // Outside a prompted save, the new row is selected, which reloads it through
                // valueChanged.
                if(!_checkingSave){
                    _locationTablePanel.clearSelection();
                    _locationTablePanel.selectLocationTemplate(loc);
                }
                // True tells checkSave that the change was saved.
                return true;
            } catch (DbConnectionException e)
            {
                RMAIO.postError(this, e.getMessage());
                return false;
            } catch (DbIoException e)
            {
                RMAIO.postError(this, e.getMessage());
                return false;
            } finally {
                _dataAccessFactory.closeConnection(conn, false);
            }
        } else {
            return false;
        }
    }

    public boolean updateLocation(){
        // An update needs a loaded location to compare against; new entries go through
        // createLocation instead.
        if(_currentLocation == null){
            RMAIO.postError(this, "Select a location");
            return false;
        }
        if(_locPanel.savePanel()){
            Location newLoc = _locPanel.getCurrentLocation();
            if(!_altPanel.saveAlternativesInto(newLoc)){
                RMAIO.postError(this, "Alternatives must be defined by a System and an Id, Save Location failed.");
                return false;
            }
            Connection conn = null;
            try
            {
                conn = _dataAccessFactory.getPooledConnection();
                LocationDao locationDao = (LocationDao) _dataAccessFactory.getDao(LocationDao.class, conn);
                newLoc.setStoreAlternatives(true);
                // If Location.equals finds the edit equal to the loaded location it is stored in
                // place; otherwise, for example after the id was changed, the DAO renames the old
                // location and applies the edit.
                if(_currentLocation.equals(newLoc)){
                    locationDao.storeLocation(newLoc);
                } else {
                    locationDao.renameAndUpdateLocation(_currentLocation, newLoc);
                }

                // Cleared first so the nested checkSave in refreshCatalog does not prompt again.
                setModified(false);
                if(!_checkingSave){
                    // Requeries and then selects the saved location, which fires valueChanged and
                    // reloads it from the database.
                    _locationTablePanel.clearSelection();
                    refreshCatalog();
                    _locationTablePanel.selectLocationTemplate(newLoc);
                }
                return true;
            } catch (DbConnectionException e)
            {
                RMAIO.postError(this, e.getMessage());
                return false;
            } catch (DbIoException e)
            {
                // A rename refused by the DAO is detected by two phrases in its message, each
                // found after the first character, and replaced by a hint to use the New Location
                // button.
                if(e.getMessage().indexOf("Unable to rename") > 0 && e.getMessage().indexOf("renamed to a non-Base") > 0){
                    RMAIO.postError(this, "Base Location already exitsts and can't be renamed. Use 'New Location' Button");
                    return false;
                }
                
                RMAIO.postError(this, e.getMessage());
                return false;
            } finally {
                _dataAccessFactory.closeConnection(conn, false);
            }
        } else {
            return false;
        }
    }

    /**
     * One delete step for a single template; deleteLocation and cascadeDeleteLocation each supply
     * their own version.
     */
    private interface DeleteLocationInf{
        void delete(LocationTemplate loctempl) throws DbIoException;
    }
    /**
     * Deletes the given templates one by one off the event thread, collecting failures instead of
     * stopping, and restores the table and panels in done.
     */
    private class DeleteLocations
        extends SwingWorker<Void, Integer>
    {
        /**
         * Null while no delete has failed; each failure appends a line, and a non-null value makes
         * done clear the selection instead of reselecting.
         */
        String
            deleteErrorMessages = null;

        DeleteLocationInf
            _deleteLocation;
        
        LocationTemplate[]
            _loctempls;
        
        /**
         * Row to reselect after a fully successful delete, captured from the table before
         * deleting.
         */
        List
            _prow = null;

        /**
         * Connection handed over by the creating method; the worker owns it and closes it in done.
         */
        Connection
            _conn;

        DeleteLocations(DeleteLocationInf deleteLocation, LocationTemplate[] loctempls){
            _deleteLocation = deleteLocation;
            _loctempls = loctempls;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected Void doInBackground()
            throws Exception
        {
            setEnableDeleteButtons(false);
            _prow = _locationTablePanel.getPreviousRow();
            for(int index=0; index < _loctempls.length; index++){
                // Checked before each template, so a cancel stops after the current delete
                // finishes.
                if(isCancelled()) break;
                try
                {
                    _deleteLocation.delete(_loctempls[index]);
                }
                catch (DbIoException e)
                {
                    if(deleteErrorMessages==null){
                        deleteErrorMessages = new String();
                    }
                    // A SQLException cause with vendor code 20031 gets the message pointing to the
                    // cascade delete button; every other failure gets the exception text.
                    if(e.getCause() instanceof SQLException){
                        SQLException sqlError = (SQLException)e.getCause();
                        if(sqlError.getErrorCode()==20031){
                            deleteErrorMessages+="\n The location "+ _loctempls[index].toString() + " has associated time series data. Use Delete Location, Time Series, and Data Button";
                        } else {
                            deleteErrorMessages+="\n Error Deleting Location "+e.getMessage();
                        }
                    } else {
                        deleteErrorMessages+="\n Error Deleting Location "+e.getMessage();
                    }
                }
                finally
                {
                    // In finally so progress advances on failures too; with three templates it
                    // reports 33, 66 and 100.
                    setProgress(100*(index+1)/_loctempls.length);
                }
            }
            return null;
        }
        /**
         * {@inheritDoc}
         */
        @Override
        public void done() 
        {
            // Runs on the event thread after the background loop ends, closing the connection the
            // worker was given.
            _dataAccessFactory.closeConnection(_conn, false);
            setEnableDeleteButtons(true);
            if(deleteErrorMessages!=null){ RMAIO.postError(LocationEditor.this, deleteErrorMessages);}
            // Requeries the table so deleted rows disappear before any reselection.
            refreshCatalog();
            // Only a run with no errors returns to the earlier row; any error clears the
            // selection, both panels and the delete controls.
            if(_prow!=null && deleteErrorMessages==null){
                _locationTablePanel.selectRow(_prow);
            } else {
                _locationTablePanel.clearSelection();
                _currentLocation = null;
                _locPanel.clear();
                _altPanel.clear();
                deleteButton.setEnabled(false);
                deleteMenuItem.setEnabled(false);
                cascadeDeleteButton.setEnabled(false);
                cascadeDeleteMenuItem.setEnabled(false);
            }
            // Leaves the frame unmodified so create and save start disabled.
            setModified(false);
        }
        
    }
    
    public boolean deleteLocation(){
        LocationTemplate[] loctempls = _locationTablePanel.getSelectedLocationTemplates();
        if(loctempls!=null && loctempls.length!=0){
            if(loctempls.length > 1){
                // Deleting more than one location asks for confirmation first; answering no
                // deletes nothing.
                int opt = RMAIO.postYesNoWarning(this, "You have selected " + loctempls.length + " Locations. Are you sure you want delete all of them?");
                if(opt==JOptionPane.NO_OPTION){
                    return false;
                }
            }
            Connection conn = null;
            try
            {
                conn = _dataAccessFactory.getPooledConnection();
                LocationDao locationDao = (LocationDao) _dataAccessFactory.getDao(LocationDao.class, conn);
                // Range 0 to 100 matches the percent values the worker reports.
                ProgressMonitor pm = new ProgressMonitor(this, "Deleting Locations", "", 0 , 100);
                pm.setProgress(0);
                DeleteLocations dl = new DeleteLocations(new DeleteLocationInf() {
                    public void delete(LocationTemplate loctempl) throws DbIoException {
                        // Each template is loaded as a full location before it is deleted.
                        Location loc = locationDao.retrieveLocation(loctempl);
                        locationDao.deleteLocation(loc);
                    }
                }, loctempls);
                // Ownership of the connection moves to the worker; nulling the local keeps the
                // finally block from closing it while the worker still uses it.
                dl._conn = conn;
                conn = null;
                // Forwards the worker's "progress" property changes to the monitor.
                dl.addPropertyChangeListener(new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent evt) {
                        if ("progress".equals(evt.getPropertyName())) {
                            pm.setProgress((Integer) evt.getNewValue());
                        }
                    }
                });
                // Returns at once; the deletion finishes in the background, so this method returns
                // false whatever its outcome.
                dl.execute();
            } catch (DbConnectionException e){
                RMAIO.postError(this, e.getMessage());
                return false;
            } finally {
                _dataAccessFactory.closeConnection(conn, false);
            }
            return false;
        } else {
            RMAIO.postError(this, "Please select a Location");
            return false;
        }    
    }
    /**
     * Same flow as deleteLocation, but each location is removed with deleteLocationCascade, which
     * also removes data referring to it.
     */
    public boolean cascadeDeleteLocation(){
        final LocationTemplate[] loctempls = _locationTablePanel.getSelectedLocationTemplates();
        if(loctempls!=null && loctempls.length!=0){
            if(loctempls.length > 1){
                int opt = RMAIO.postYesNoWarning(this, "You have selected " + loctempls.length + " Locations. Are you sure you want delete all of them?");
                if(opt==JOptionPane.NO_OPTION){
                    return false;
                }
            }
            Connection conn = null;
            try
            {
                conn = _dataAccessFactory.getPooledConnection();
                LocationDao locationDao = (LocationDao) _dataAccessFactory.getDao(LocationDao.class, conn);
                ProgressMonitor pm = new ProgressMonitor(this, "Deleting Locations, Time Series and Data", "", 0 , 100);
                pm.setProgress(0);
                DeleteLocations dl = new DeleteLocations(new DeleteLocationInf() {
                    public void delete(LocationTemplate loctempl) throws DbIoException {
                    Location loc = locationDao.retrieveLocation(loctempl);
                    locationDao.deleteLocationCascade(loc);
                }}, loctempls);
                // Hands the connection to the worker and nulls the local so the finally block
                // leaves it open.
                dl._conn = conn;
                conn = null;
                dl.addPropertyChangeListener(new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent evt) {
                        if ("progress".equals(evt.getPropertyName())) {
                            pm.setProgress((Integer) evt.getNewValue());
                        }
                    }
                });
                dl.execute();
            } catch (DbConnectionException e){
                RMAIO.postError(this, e.getMessage());
                return false;
            } finally {
                _dataAccessFactory.closeConnection(conn, false);
            }
            // Like deleteLocation, returns false while the worker is still running.
            return false;
        } else {
            RMAIO.postError(this, "Please select a Location");
            return false;
        }    
    }

    private boolean hasPermission()
    {
        return _canConfigure;
    }

    /**
     * @throws DbIoException 
     * @throws DbConnectionException 
     * 
     */
    public void applyPermissions() throws DbConnectionException, DbIoException 
    {
        
        // Reset first so that if the security lookup throws, the flag stays false; the exception
        // then leaves the control visibility untouched.
        _canConfigure = false;
        Connection conn = null;
        try
        {
            conn = _dataAccessFactory.getPooledConnection();
            SecurityDao secuirtyDao = (SecurityDao) _dataAccessFactory.getDao(SecurityDao.class, conn);
            _canConfigure = secuirtyDao.canWrite();
        }
        finally
        {
           _dataAccessFactory.closeConnection(conn, false);
        }
        // Without write access every editing button, File menu item and its separators are hidden,
        // and the location id is made non-editable.
        createButton.setVisible(_canConfigure);
        saveButton.setVisible(_canConfigure);
        cascadeDeleteButton.setVisible(_canConfigure);
        deleteButton.setVisible(_canConfigure);
        _locPanel.setLocationIdEditable(_canConfigure);
        createMenuItem.setVisible(_canConfigure);
        saveMenuItem.setVisible(_canConfigure);
        deleteMenuItem.setVisible(_canConfigure);
        cascadeDeleteMenuItem.setVisible(_canConfigure);
        for(JSeparator sep:separatorList){
            sep.setVisible(_canConfigure);
        }
        // With write access the location panel works as an editor and the alternatives panel, both
        // description menu items and the table are enabled; otherwise all of them are switched off
        // or set to display.
        if (_canConfigure){
            _locPanel.setAsEditor();
            _altPanel.setEnabled(true);
            _editForLocMenuItem.setEnabled(true);
            _editAllMenuItem.setEnabled(true);
            _locationTablePanel.setEnabled(true);
        } else {
            _locPanel.setAsDisplay();
            _altPanel.setEnabled(false);
            _editForLocMenuItem.setEnabled(false);
            _editAllMenuItem.setEnabled(false);
            _locationTablePanel.setEnabled(false);
        }
    }
    /**
     * Stored only for the DescriptionEditor windows opened from this frame.
     */
    public void setTitleName(String fileName) {
        _titleName = fileName;
    }
    public void setWorkspaceTimeZone(TimeZone tz) {
        _timeZone = tz;        
    }
    public void setUser(String user) {
        this._user = user;
    }
    /**
     * Both ends are stored as given and passed to each DescriptionEditor; no check is made that
     * start precedes end.
     */
    public void setTimeWindow(HecTime startTime, HecTime endTime) {
        this._startTime = startTime;
        this._endTime = endTime;
    }
}
