/*
 * Shows time series categories, their groups and each group's assigned time series in an editable
 * JavaFX tree table, embedded in a Swing panel, and writes edits back to the database. A refresh
 * runs off the UI thread in a worker: loadAssignedTimeSeries must fill the group catalog and the
 * assignment map before buildTree can turn them, plus any categories from loadCategories, into a
 * three-level tree, and scheduleTreeUpdate then installs that tree on the JavaFX thread. Work is
 * split between threads: tab titles, cursors and split panes are Swing, while the table is touched
 * through Platform.runLater or runAndWait. Saving walks the same tree and asks each wrapper to
 * save itself.
 */
package hec.cwmsVue;

import javafx.scene.control.skin.TableHeaderRow;
import javafx.scene.control.skin.TreeTableViewSkin;

import hec.cwmsVue.timeSeriesGroup.AssignedTimeSeriesWrapper;
import hec.cwmsVue.timeSeriesGroup.TsCategoryWrapper;
import hec.cwmsVue.timeSeriesGroup.TimeSeriesCellValueFactory;
import hec.cwmsVue.timeSeriesGroup.TsGroupWrapper;
import hec.data.meta.Catalog;
import hec.data.tx.AssignedTimeSeries;
import hec.data.tx.TimeSeriesCategory;
import hec.data.tx.TsCategoryMap1;
import hec.data.tx.TsGroup;
import hec.db.CatalogDao;
import hec.db.DataAccessFactory;
import hec.db.DbConnectionException;
import hec.db.DbIoException;
import hec.db.TimeSeriesDao;
import hec.db.TimeSeriesGroupDao;
import hec.dssgui.CombinedDataManager;
import hec.dssgui.DataReference;
import hec.dssgui.DataReferenceSet;
import hec.dssgui.IPanelController;
import hec.dssgui.IPathNamePanel;
import hec.dssgui.ObservableClass;
import hec.heclib.dss.CondensedReference;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.concurrent.CountDownLatch;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.collections.ObservableList;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.CustomMenuItem;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTablePosition;
import javafx.scene.control.TreeTableView;
import javafx.scene.control.TreeTableView.TreeTableViewSelectionModel;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.paint.Color;

import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

public class CwmsTimeSeriesGroupPanelFX extends CwmsTreeTablePanelFX implements IPanelController, IPathNamePanel{
    
    /**
     * Filled by loadAssignedTimeSeries and read by buildTree, which builds a fresh TsCategoryMap1
     * from it on every build.
     */
    private Catalog _tsGroupCatalog;
    private CwmsCombinedDataManager _dataManager;
    private DataAccessFactory _dataAccessFactory;
    /**
     * Keyed by category id, then by group id, giving that group's assigned series; buildTree
     * dereferences it without a null check, so it must be loaded before a build.
     */
    private Map<String, Map<String, List<AssignedTimeSeries>>> _assignedTimeSeries;
    /**
     * Replaced on each buildTree; addGroupToTree adds later categories and groups to it so it
     * stays in step with the tree.
     */
    private TsCategoryMap1 _tsCatMap1;
    /**
     * The name column; buildColumnMenu skips it so it never gets a visibility checkbox.
     */
    private TreeTableColumn<Object,Object> _baseColumn;
    /**
     * Indexed by column id 0 to 3 (reference, description, alias, attribute); the name column's id
     * of -1 has no slot.
     */
    boolean[] _colModified = new boolean[]{false, false, false, false};
    /**
     * Only slot 3 is read here, by createColumn(3), giving the attribute column its header.
     */
    private String[] _title = new String[]{ "","","","Attribute"};   
    private boolean _isModified = false;
    /**
     * The latest refresh worker; refreshTree cancels it if it has not finished before starting
     * another.
     */
    private SwingWorker<Object, Object> _worker;
    final ContextMenu groupMenu = new ContextMenu();
    final ContextMenu catMenu = new ContextMenu();
    final ContextMenu tsMenu = new ContextMenu();
    /**
     * Both split-pane fields stay null until setSplitPanes; setDividerLocation does nothing while
     * the split pane is null.
     */
    private JSplitPane _splitPane;
    private JScrollPane _scrollPane;
    protected ObservableClass _observer;
    


    /**
     * Builds no table here; the placeholder "Root" item is what the table is created on, and it is
     * shown once setVisible triggers the build.
     */
    public CwmsTimeSeriesGroupPanelFX( CwmsCombinedDataManager dataManager){
        super();
        _dataManager = dataManager;
        _observer = new ObservableClass();
        _layoutName= "timeseriesGroup";
        _dataAccessFactory = _dataManager.getDataAccessFactory();
        _root = new TreeItem("Root");
    }
    
    /**
     * Rebinds the manager and factory without refreshing, so the tree keeps its old data until the
     * next refresh.
     */
    public void init(CwmsCombinedDataManager dataManager){
        _dataManager = dataManager;
        _dataAccessFactory = _dataManager.getDataAccessFactory();
    }
    
    @Override
    public void setVisible(boolean visible){
        // The null check runs on the calling thread while the table is created later on the FX
        // thread, so two quick calls can queue two init runnables; buildComponents returns early
        // when the table already exists.
        if(visible){
            if(_treeTableView == null){
                Platform.runLater(new TimeSeriesGroupInitTableRunnable(this));  
            }
        }else if(_treeTableView != null){
            // Hiding the panel stores the current column layout, but only after the table exists.
            saveLastColumnLayout();
        }
        super.setVisible(visible);
    }
    
    /**
     * Reaches only top-level columns and their direct sub-columns; FilterColumns nested deeper
     * keep their modified mark.
     */
    private void setColumnsModified(boolean isModified){
        for (Object column : _treeTableView.getColumns()) {
            if (column instanceof FilterColumn){
                ((FilterColumn) column).setModified(isModified);;
            } else if (column instanceof TreeTableColumn){
                for (Object subColumn : ((TreeTableColumn) column).getColumns()){
                    if (subColumn instanceof FilterColumn){
                        ((FilterColumn)subColumn).setModified(isModified);
                    }
                }
            }
        }
    }
    
    void scheduleTreeUpdate(TreeItem treeRoot, Map<String, Map> nodes){
        Platform.runLater(() -> {
            applyTreeRoot(treeRoot, nodes);
        });
    }      
    
    /**
     * Removing from missingCats inside the for-each is followed at once by break, which avoids a
     * ConcurrentModificationException. After the loop, the caller's collection holds only
     * categories absent from the group catalog. Example: catalog has A and B, missingCats has A
     * and C; A is removed, and C is then added below as an empty category. missingCats must not be
     * null, which loadCategories returns on a database error.
     */
    TreeItem<Object> buildTree(Collection<TimeSeriesCategory> missingCats) {
            TreeItem<Object> root = new TreeItem("Root");
            _tsCatMap1 = new TsCategoryMap1(_tsGroupCatalog);
            Collection<hec.data.tx.TsCategory> cats = _tsCatMap1.getTsCategories();
            for (hec.data.tx.TsCategory cat : cats) {
            for (TimeSeriesCategory tscat : missingCats) {
                if (tscat.getId().equals(cat.getId())) {
                    missingCats.remove(tscat);
                        break;
                    }
                }
                TreeItem catItem = new TreeItem(new TsCategoryWrapper(cat));       
                root.getChildren().add(catItem);
                Collection<TsGroup> groups = cat.values();
                Map<String, List<AssignedTimeSeries>> assignedTs = _assignedTimeSeries.get(cat.getId());
                for(TsGroup group: groups){
                    // Each group is stamped with its owning category id, the same id
                    // addGroupToTree later uses to find a group's category node.
                    group.setCategoryId(cat.getId());
                    TreeItem groupItem = new TreeItem(new TsGroupWrapper(group));
                    catItem.getChildren().add(groupItem);
                    // A group with no assignments gets null from the inner map, and
                    // addAssignedSeries treats that as no children.
                    if (assignedTs != null) addAssignedSeries(groupItem, assignedTs.get(group.getId()));
                }
            }
            // categories not present in the group catalog are added without groups
            for (TimeSeriesCategory tscat : missingCats) {
                // A category built only from id and office, so it carries no groups.
                hec.data.tx.TsCategory cat = new hec.data.tx.TsCategory(tscat.getId(), tscat.getOfficeId());
                _tsCatMap1.addCategory(cat);
                TreeItem catItem = new TreeItem(new TsCategoryWrapper(cat));       
                root.getChildren().add(catItem);
            }
            return root;
    }
    
    private void addAssignedSeries(TreeItem<Object>  groupItem, List<AssignedTimeSeries> assignedTs){
        if (assignedTs != null) { 
            for (AssignedTimeSeries ts : assignedTs){
                TreeItem tsItem = new TreeItem(new AssignedTimeSeriesWrapper(ts));
                groupItem.getChildren().add(tsItem);
            }
        }
    }    
    /**
     * The factory is fetched again from the manager so a changed connection is used. Both DAOs
     * take their own pooled connection and are closed by try-with-resources. On a database error
     * it logs at FINE and returns false; if only the second call fails, the catalog has already
     * been replaced while the map keeps its previous value.
     */
    boolean loadAssignedTimeSeries(){
        boolean isLoaded = false;
        _dataAccessFactory = _dataManager.getDataAccessFactory();
        try (CatalogDao catalogDao = (CatalogDao) _dataAccessFactory.getDao(
                CatalogDao.class, _dataAccessFactory.getPooledConnection());
            TimeSeriesDao tsDao = (TimeSeriesDao) _dataAccessFactory.getDao(
                TimeSeriesDao.class, _dataAccessFactory.getPooledConnection());){
            _tsGroupCatalog = catalogDao.getTsGroupCatalog();
            _assignedTimeSeries =tsDao.retrieveAssignedTimeSeries();
            isLoaded = true;
        }catch(DbIoException | DbConnectionException ex){
            Logger.getLogger(CwmsTimeSeriesGroupPanelFX.class.getName()).log(Level.FINE,
            "Error getting time series group from database", ex);
        }
        return isLoaded;
    }

    /**
     * Refreshes the tree in the background while the table shows a waiting state.
     */
    void refreshTree(){
        if(_worker != null && !_worker.isDone()){
            // cancel(false) does not interrupt a worker that is already running; it only marks it
            // cancelled.
            _worker.cancel(false);
        }
        Map<String, Map> nodes = new HashMap();
        // The wait state set here is cleared in applyTreeRoot's finally block once the new root is
        // installed.
        setWait(this, true);
        TreeItem treeRoot;
        if (_treeTableView != null){
            treeRoot = _treeTableView.getRoot();
            // Expansion is captured from the live root now, before the queued placeholder swaps in
            // an empty root, so it can be restored on the new tree.
            nodes.putAll(getExpandedNodes(treeRoot));
            Platform.runLater(this::showRefreshingPlaceholder);
        }else {
            // Before the table exists, the worker gets the initial placeholder root instead.
            treeRoot = _root;
        }
        _worker = new TimeSeriesGroupRefreshWorker(this, treeRoot, nodes);
        _worker.execute();

    }

    /**
     * Climbs the Swing parent chain to the nearest JTabbedPane, then finds the tab holding this
     * panel and adds or strips a trailing star. Example: "Groups" becomes "Groups*" on true;
     * another true leaves it unchanged, and false restores "Groups". Outside any tab pane, only
     * the flag changes.
     */
    public void setModified(boolean m){
        _isModified = m;
        Container c = this.getParent();
        while (c != null && ! (c instanceof JTabbedPane)){
            c = c.getParent();
        }
        if (c != null){
            JTabbedPane pane = (JTabbedPane)c;
            for (int i = 0; i < pane.getTabCount(); ++i){
                if (SwingUtilities.isDescendingFrom(this, pane.getComponentAt(i))){
                    String title = pane.getTitleAt(i);
                    boolean update = false;
                    if (m && ! title.endsWith("*")){
                        title += "*";
                        update = true;
                    }
                    else if (!m && title.endsWith("*")){
                        title = title.substring(0, title.length() - 1);
                        update = true;
                    }
                    if (update){
                        pane.setTitleAt(i, title);
                    }
                    break;
                }
            }
        }
    }
    
    @Override
    protected TreeTableView getTreeTableView() {
        return _treeTableView;
    }
    
    /**
     * Each column's id is also the index passed to TimeSeriesCellValueFactory: -1 name, 1
     * description, 0 reference, 2 alias, 3 attribute. They are added in that order, so on screen
     * Description comes before Reference. Every column except the name column gets an edit-commit
     * handler here.
     */
    private void createColumns(){
        FilterColumn<Object,Object> nameCol = new FilterColumn("Category/Group/Time Series");
        nameCol.addFilterListener(new TimeSeriesGroupNameFilterListener(this, nameCol));
        nameCol.addModifiedListener(new TimeSeriesGroupNameModifiedListener(this, nameCol));
        _baseColumn = nameCol;
        nameCol.setCellValueFactory(new TimeSeriesCellValueFactory(-1));
        nameCol.setColId(-1);
        nameCol.setCellFactory(new TimeSeriesGroupNameCellFactory(this));
        _treeTableView.getColumns().add(nameCol);
        FilterColumn<Object,Object> id = new FilterColumn("Description");
         id.addFilterListener(new TimeSeriesGroupDescriptionFilterListener(this,  id));
        id.setCellValueFactory(new TimeSeriesCellValueFactory(1));
        id.setColId(1);
        id.addModifiedListener(new TimeSeriesGroupDescriptionModifiedListener(this,  id));
        _treeTableView.getColumns().add(id);
        FilterColumn<Object,Object> tsRefCol = new FilterColumn("Reference Time Series");
        id.setCellFactory(new TimeSeriesGroupDescriptionCellFactory(this));
        id.setOnEditCommit(new TimeSeriesGroupDescriptionEditCommit(this, id));
        // Initial modified marks come from _colModified by column id, so slot 1 belongs to
        // Description even though it is the second column added.
        id.setModified(_colModified[1]);
        tsRefCol.addFilterListener(new TimeSeriesGroupReferenceFilterListener(this, tsRefCol));
        tsRefCol.addModifiedListener(new TimeSeriesGroupReferenceModifiedListener(this, tsRefCol));
        tsRefCol.setCellValueFactory(new TimeSeriesCellValueFactory(0));
        tsRefCol.setModified(_colModified[0]);
        tsRefCol.setColId(0);
        _treeTableView.getColumns().add(tsRefCol);
        tsRefCol.setCellFactory(new TimeSeriesGroupReferenceCellFactory(this));
        tsRefCol.setOnEditCommit(new TimeSeriesGroupReferenceEditCommit(this, tsRefCol));
        FilterColumn<Object,Object> nickNameCol = new FilterColumn<>("Alias");
        nickNameCol.addFilterListener(new TimeSeriesGroupAliasFilterListener(this, nickNameCol));
        nickNameCol.addModifiedListener(new TimeSeriesGroupAliasModifiedListener(this, nickNameCol));
        nickNameCol.setCellValueFactory(new TimeSeriesCellValueFactory(2));
        nickNameCol.setColId(2);
        nickNameCol.setModified(_colModified[2]);
        nickNameCol.setCellFactory(new TimeSeriesGroupAliasCellFactory(this));
        nickNameCol.setOnEditCommit(new TimeSeriesGroupAliasEditCommit(this, nickNameCol));
        _treeTableView.getColumns().add(nickNameCol);
            
        // createColumn supplies the title "Attribute" and the shared modified listener for id 3.
        FilterColumn attributeCol = createColumn(3);
        attributeCol.addFilterListener(new TimeSeriesGroupAttributeFilterListener(this, attributeCol));
        attributeCol.setCellValueFactory(new TimeSeriesCellValueFactory(3));
        attributeCol.setColId(3);
        attributeCol.setCellFactory(new TimeSeriesGroupAttributeCellFactory(this));
        attributeCol.setOnEditCommit(new TimeSeriesGroupAttributeEditCommit(this, attributeCol));
        _treeTableView.getColumns().add(attributeCol);
        setColumnVisibility();
    }
    
    @Override
    protected void buildComponents(){
        // Guard against a second init runnable rebuilding the table and scene.
        if (_treeTableView != null) return;
        _treeTableView = new TreeTableView(_root);

        
        createColumns();
        configureRowFactory();

        _treeTableView.setEditable(true);

        _treeTableView.setTableMenuButtonVisible(true);

        _treeTableView.setShowRoot(false);

        this.getScene();
        _root.setExpanded(true);
        
        // With cell selection on, selectedItemProperty still reports the row's TreeItem, which is
        // what the selection listener and the pathname methods read.
        _treeTableView.getSelectionModel().setCellSelectionEnabled(true);
        _treeTableView.getSelectionModel().selectedItemProperty().addListener(new TimeSeriesGroupSelectionListener(this));
        
        _treeTableView.setEditable(true);

        _treeTableView.setOnKeyPressed(new TimeSeriesGroupKeyPressedHandler(this));
        // Registered as an event filter, so it sees KEY_PRESSED during the capture phase, before
        // the onKeyPressed handler set above.
        _treeTableView.addEventFilter(KeyEvent.KEY_PRESSED, new TabEnterKeyFilter());
        _treeTableView.setOnMouseClicked(new TimeSeriesGroupDoubleClickHandler(this));

        final Button btn = new Button("Save");
        btn.setOnAction(new TimeSeriesGroupSaveAction(this));
        AnchorPane anchorPane = new AnchorPane();
        anchorPane.getChildren().add(btn);
        AnchorPane.setTopAnchor(btn, 5.0);
        AnchorPane.setBottomAnchor(btn,0.0);
        AnchorPane.setRightAnchor(btn, 0.0);
        BorderPane mainPanel = new BorderPane();
        mainPanel.setCenter(_treeTableView);
        mainPanel.setBottom(anchorPane);

        _scene = new Scene(mainPanel);
        setScene(_scene);

        // getResource returns null when the stylesheet is not beside this class, and
        // toExternalForm would then throw, so the file must ship with the class.
        getScene().getStylesheets().add(getClass().
        getResource("CwmsTreeTable.css").toExternalForm());

    }

    
    private void configureRowFactory(){
        _treeTableView.setRowFactory(new TimeSeriesGroupRowFactory(this));
    }
     
    
    /**
     * Matches by identity, not equals, searching depth-first. Returning right after the removal
     * avoids modifying the child list while it is being iterated further. A return inside a
     * recursive call ends only that level, so the parent's loop goes on with its remaining
     * children.
     */
    private void removeItemByValue(TreeItem parent, Object item){
        for (Object child : parent.getChildren()) {
            if (child instanceof TreeItem) {
                TreeItem treeItem = (TreeItem) child;
                Object childValue = treeItem.getValue();
                if (childValue == item) {
                    parent.getChildren().remove(child);
                    return;
                }
                removeItemByValue(treeItem, item);
            }
        }
        
    }
    
    /**
     * Either argument may be null. A new category is added to the map and appended to the root,
     * and a group passed with it goes under that new node. Otherwise the group's category is
     * looked up by id among the root's children, and the last match wins. If no category node
     * matches, the group is added to the map but gets no tree node. The final refresh requires the
     * table to exist.
     */
    void addGroupToTree(hec.data.tx.TsCategory newCat, TsGroup newGroup){
        TreeItem treeCat = null;
        String catId;
        
        if (newCat !=null){
            _tsCatMap1.addCategory(newCat);
            treeCat = new TreeItem(new TsCategoryWrapper(newCat));
            _root.getChildren().add(treeCat);
        }

        // search for existing category
        if (newGroup != null){
            if (treeCat == null){
                catId = newGroup.getCategoryId();
              
                
            for (Object child : _root.getChildren()) {
                    if (child instanceof TreeItem) {
                        TreeItem childItem = (TreeItem) child;
                        Object childValue = childItem.getValue();
                        if (childValue instanceof TsCategoryWrapper){
                            if (((TsCategoryWrapper)childValue).hasId(catId)){
                                treeCat = childItem;
                            }
                        }
                    }
                }
            }
            _tsCatMap1.addGroup(newGroup);
            if (treeCat != null){
               TreeItem treeGroup = new TreeItem(new TsGroupWrapper(newGroup));
               treeCat.getChildren().add(treeGroup);
            }
        }
        _treeTableView.refresh();
    }
    
    private FilterColumn<Object,Object> createColumn(int columnId){
        // The title and initial modified mark both come from arrays indexed by columnId, so
        // columnId must be 0 to 3.
        FilterColumn<Object,Object> column = new FilterColumn<>(_title[columnId]);
        column.addModifiedListener(new TimeSeriesGroupColumnModifiedListener(this, column, columnId));
        column.setModified(_colModified[columnId]);
        return column;
    }
    
    @Override
    protected void setCustomContextMenu(TreeTableView<Object> treeTableView){
        // The skin exists only once the table has been shown; before that getSkin returns null and
        // getChildren would throw.
        TreeTableViewSkin ttvs = (TreeTableViewSkin)treeTableView.getSkin();
        ObservableList nodes = ttvs.getChildren();
        for (int i = 0; i < nodes.size(); i++) {
            javafx.scene.Node node = (javafx.scene.Node) nodes.get(i);
                if (node instanceof TableHeaderRow) {
                    TableHeaderRow tableHeaderRow = (TableHeaderRow) node;
                    // Pins the header row's preferred height to its current height before handlers
                    // are attached to the matching header nodes.
                    tableHeaderRow.setPrefHeight(tableHeaderRow.getHeight());
                    tableHeaderRow.getChildren().stream().
                    filter(new TimeSeriesGroupColumnHeaderFilter(this)).forEach(new TimeSeriesGroupColumnHeaderAction(this, treeTableView));;
                }
            }
    }
    
    /**
     * Fixed entries come first: clear filters, show all, the custom layout submenu and a
     * separator. Then there is one checkbox per column, bound two ways to its visible property, so
     * clicking hides or shows the column and outside changes update the box. setHideOnClick(false)
     * keeps the menu open for several toggles. Nesting is walked to three levels.
     */
    ContextMenu buildColumnMenu(TreeTableView<Object> treeTableView){
        ContextMenu tableColumnsMenu = new ContextMenu();
        Label mark = new Label("Clear All Filters");
        mark.addEventHandler(MouseEvent.MOUSE_CLICKED, new TimeSeriesGroupClearFiltersHandler(this, tableColumnsMenu, treeTableView));
        CustomMenuItem clear = new  CustomMenuItem(mark);
        clear.setHideOnClick(false);
        tableColumnsMenu.getItems().add(clear);
        Label markAll = new Label("Show All Columns");
        markAll.addEventHandler(MouseEvent.MOUSE_CLICKED, new TimeSeriesGroupShowAllColumnsHandler(this, treeTableView));
        CustomMenuItem showAll = new  CustomMenuItem(markAll);
        showAll.setHideOnClick(false);
        tableColumnsMenu.getItems().add(showAll);
        Menu customLayoutMenu = new Menu("Custom Layout");
        setCustomLayoutMenu(customLayoutMenu);
        tableColumnsMenu.getItems().add(customLayoutMenu);
        tableColumnsMenu.getItems().add(new SeparatorMenuItem());
        for (Object mcolumn :  treeTableView.getColumns()){
            TreeTableColumn col =  (TreeTableColumn)mcolumn;
            if (col == _baseColumn) continue;
            String name = ((TreeTableColumn) mcolumn).getText().replaceAll("\n", "");
            boolean isFiltered = false;
            String filter = null;
            if (col instanceof FilterColumn){
                name = ((FilterColumn)col).getTitle();
                filter = ((FilterColumn)col).getFilter();
                isFiltered = (filter != null && !filter.isEmpty());
            }
            CheckBox cb;
            if (isFiltered){
                // A filtered top-level column uses CheckBoxFiltered with its filter text; nested
                // columns instead show the filter in brackets and turn red.
                cb = new CheckBoxFiltered(name, filter);
            } else {
                cb = new CheckBox(name);
            }
            javafx.beans.property.BooleanProperty bp = col.visibleProperty();
            cb.selectedProperty().bindBidirectional(bp);
            CustomMenuItem cmi = new CustomMenuItem(cb);
            cmi.setHideOnClick(false);
            tableColumnsMenu.getItems().add(cmi);
            for (Object mcolumn2 :  col.getColumns()){
                if (mcolumn2 instanceof TreeTableColumn) {
                    TreeTableColumn col2 =  (TreeTableColumn)mcolumn2;
                    name = ((TreeTableColumn) mcolumn2).getText().replaceAll("\n", "");
                    isFiltered = false;
                    if (col2 instanceof FilterColumn){
                        name = ((FilterColumn)col2).getTitle();
                        filter = ((FilterColumn)col2).getFilter();
                        if (filter != null && !filter.isEmpty()){
                            name += "(" + filter + ")";
                            isFiltered = true;
                        }
                    }
                    String indentedName = "\t" + name;
                    cb = new CheckBox(indentedName);
                    if (isFiltered)cb.setTextFill(Color.web("#ff0000"));
                    bp = col2.visibleProperty();
                    cb.selectedProperty().bindBidirectional(bp);
                    cmi = new CustomMenuItem(cb);
                    cmi.setHideOnClick(false);
                    tableColumnsMenu.getItems().add(cmi);

                    // Third-level columns show only their title; their filters are not shown.
                    for (Object mcolumn3 :  col2.getColumns()){
                        if (mcolumn3 instanceof TreeTableColumn) {
                            TreeTableColumn col3 =  (TreeTableColumn)mcolumn3;
                            name = ((TreeTableColumn) mcolumn3).getText().replaceAll("\n", "");
                            if (col3 instanceof FilterColumn){
                                name = ((FilterColumn) col3).getTitle();
                            }
                            indentedName = "\t" + name;
                           cb = new CheckBox(indentedName);
                           bp = col3.visibleProperty();
                           cb.selectedProperty().bindBidirectional(bp);
                           cmi = new CustomMenuItem(cb);
                           cmi.setHideOnClick(false);
                           tableColumnsMenu.getItems().add(cmi);
                       }
                    }
                }
            }
        }
        return tableColumnsMenu;
    }
    

    @Override
    public boolean showSelectionPanel(){
        return true;
    }

    /**
     * Moving focus to the table ends an in-progress cell edit so its commit handler can run.
     */
    @Override
    public boolean isModified(){     
       if (_treeTableView != null){
            TreeTablePosition<Object, ?> tableEdit = _treeTableView.getEditingCell();
            if (tableEdit != null){
                // commit any pending entries
                _treeTableView.requestFocus();
            }
        }
        return _isModified;
    }

    public void save(){
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            // Order: the modified state is read first, columns are unmarked, the data is written,
            // then the modified flag and catalog are updated only if something was edited.
            // isModified also moves focus to commit a cell still being edited.
            boolean modified = isModified();
            setColumnsModified(false);
            // Runs whether or not anything was marked modified, so every wrapper's save is called
            // on each Save.
            saveData();
            if (modified){
                setModified(false);
                updateCatalog();
            }
            _treeTableView.refresh();
        } finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * Expects exactly three levels: each root child must hold a TsCategoryWrapper, and each child
     * of a group must hold an AssignedTimeSeriesWrapper, or the casts throw. Only children holding
     * a TsGroupWrapper have their series visited.
     */
    public void saveData(){
        for (Object catChild : _root.getChildren()){
            TreeItem catItem = (TreeItem) catChild;
            ((TsCategoryWrapper) catItem.getValue()).save(_dataAccessFactory);
            for (Object groupChild : catItem.getChildren()){
                TreeItem groupItem = (TreeItem) groupChild;
                Object groupValue = groupItem.getValue();
                if (groupValue instanceof TsGroupWrapper){
                    ((TsGroupWrapper) groupValue).save(_dataAccessFactory);
                    ((TsGroupWrapper) groupItem.getValue()).getGroup();
                    for (Object tsChild : groupItem.getChildren()){
                        TreeItem tsItem = (TreeItem) tsChild;
                        ((AssignedTimeSeriesWrapper) tsItem.getValue()).save(_dataAccessFactory);
                    }
                }
            }
        }
    }

    /**
     * Blocks the calling thread until the commit runnable has finished on the JavaFX thread.
     */
    @Override
    public void commit(){
        runAndWait(new TimeSeriesGroupCommitRunnable(this));
    }
    
        
    public static void runAndWait(final Runnable action) {
        if (action == null)
            throw new NullPointerException("action");

        // run synchronously on JavaFX thread
        if (Platform.isFxApplicationThread()) {
            action.run();
            return;
        }

        // queue on JavaFX thread and wait for completion
        final CountDownLatch doneLatch = new CountDownLatch(1);
        Platform.runLater(new TimeSeriesGroupRunAndWaitTask(action, doneLatch));
            try {
                // An interrupt ends the wait early and returns without the action having run;
                // await clears the interrupt status when it throws.
                doneLatch.await();
            } catch (InterruptedException e) {
                // ignore exception
            }
        
    }
    
    /**
     * An empty root makes the table show the placeholder text while the worker builds the new
     * tree.
     */
    private void showRefreshingPlaceholder(){
        _treeTableView.setPlaceholder(new Label("Refreshing Catalog"));
        _treeTableView.setRoot(new TreeItem());
    }
    
    /**
     * The order is: install the root, unmark the columns, reapply the saved filters, clear the
     * modified flag, restore expansion captured before the refresh, then redraw. The finally block
     * clears the wait state even if a step throws, pairing with setWait(this, true) in
     * refreshTree.
     */
    private void applyTreeRoot(TreeItem treeRoot, Map nodes){
        try {
            _root = treeRoot;
            if (_treeTableView != null){
                _treeTableView.setRoot(_root);
                setColumnsModified(false);
                doFilter(_filterMap);
                setModified(false);
                setExpandedNodes(_treeTableView.getRoot(), nodes);
                _treeTableView.refresh();
            }
        } finally {
            setWait(this, false);
        }

    }
    
    @Override
    protected TreeItem getRoot(){
        return _root;
    }

    @Override
    public void pathnameListUpdated() {
        // Any change to the pathname list triggers a full reload from the database.
        refreshTree();
    }
    
    @Override
    protected void filterChanged(String filter, FilterColumn col){
        super.filterChanged(filter, col);
        // Header menus are reinstalled so they reflect the new filter state.
        setCustomContextMenu(_treeTableView);
    }
    
    @Override
    public CombinedDataManager getDataManager() {
        return _dataManager;
    }
    
    @Override
    public DataReferenceSet getSelectedPathnames() {
        DataReferenceSet dataRefSet = new DataReferenceSet();
        collectSelected(dataRefSet);
        return dataRefSet;
    }
    
    /**
     * A selected series adds one reference with its id and the manager's DSS file name. A selected
     * group adds its direct series children, and categories add nothing. A series selected both
     * directly and through its group is added once for each.
     */
    private void collectSelected(DataReferenceSet dataRefSet){
        ObservableList<TreeItem<Object>> selectedItems = _treeTableView.getSelectionModel().getSelectedItems();
        if(selectedItems.size()>0){
            for(int i = 0; i<selectedItems.size(); i++){
                TreeItem<Object> treeItem = selectedItems.get(i);
                if(treeItem != null){
                    Object value = treeItem.getValue();
                    if(value != null && value instanceof AssignedTimeSeriesWrapper){
                        String tsId = ((AssignedTimeSeriesWrapper)value).getAssignedTs().getId(); 
                        String filename = _dataManager.DSSFileName();
                        DataReference dataRef = new DataReference(tsId, filename);
                        dataRefSet.addElement(dataRef);
                    }else if( value != null && value instanceof TsGroupWrapper){
                        for(TreeItem<Object> child: treeItem.getChildren()){ 
                            Object childValue = child.getValue();
                            if(childValue != null && childValue instanceof AssignedTimeSeriesWrapper){
                                String tsId = ((AssignedTimeSeriesWrapper)childValue).getAssignedTs().getId(); 
                                String filename = _dataManager.DSSFileName();
                                DataReference dataRef = new DataReference(tsId, filename);
                                dataRefSet.addElement(dataRef);
                            }                            
                        }
                        
                    }
                }
            }
        }        
    }

    /**
     * Reads only the single selected item, unlike collectSelected, which reads all selected items.
     * Example: a group with 3 series gives 3, a series gives 1, and a category or no selection
     * gives 0.
     */
    @Override
    public int getSelectedPathnamesSize() {
         if(_treeTableView != null){
            TreeTableViewSelectionModel selectionModel = _treeTableView.getSelectionModel();
            if(selectionModel != null){
                TreeItem treeItem = (TreeItem)selectionModel.getSelectedItem();
                if(treeItem != null){ 
                    Object value = treeItem.getValue();
                    if(value != null && value instanceof AssignedTimeSeriesWrapper){
                        return 1;
                    }else if(value != null && value instanceof TsGroupWrapper){
                        int size = treeItem.getChildren().size();
                        return size;
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public String getFirstSelectedPathname() {
       // Returns the empty string when nothing resolves, including for a category or a group
       // without children.
       if(_treeTableView != null){
            TreeTableViewSelectionModel selectionModel = _treeTableView.getSelectionModel();
            if(selectionModel != null){
                TreeItem treeItem = (TreeItem)selectionModel.getSelectedItem();
                if(treeItem != null){ 
                    Object value = treeItem.getValue();
                    if(value != null && value instanceof AssignedTimeSeriesWrapper){
                        return ((AssignedTimeSeriesWrapper)value).getAssignedTs().getId(); 
                    }else if(value != null && value instanceof TsGroupWrapper && !treeItem.getChildren().isEmpty()){
                        Object childValue = ((TreeItem<Object>)treeItem.getChildren().get(0)).getValue(); 
                        if(childValue != null && childValue instanceof AssignedTimeSeriesWrapper){
                            return ((AssignedTimeSeriesWrapper)childValue).getAssignedTs().getId(); 
                        }
                    } 
                }
            }
        }
        return "";  
    }

    @Override
    public int getPathnamesDisplayedSize() {
        // Fixed at 0.
        return 0;
    }

    @Override
    public void setDividerLocation(int arg0) {
        if(_splitPane == null)return;
        // Reattaches the scroll pane as the bottom component before setting the divider.
        if(_scrollPane != null)_splitPane.setBottomComponent(_scrollPane);
        _splitPane.setDividerLocation(arg0);
        _splitPane.revalidate();
    }

    @Override
    public int getDividerLocation() {
        // setSplitPanes must have been called first; otherwise _splitPane is null and this throws.
        return _splitPane.getDividerLocation();      
    }

    
    public void addObserver(Observer o){
        // Observers attach to _observer, which the constructor always sets.
        if(_observer != null)_observer.addObserver(o);
    }
    
    public void setSplitPanes(JSplitPane splitPane, JScrollPane scrollPane){
        _splitPane= splitPane;
        _scrollPane = scrollPane;
    }

    
    /**
     * From here the interface members are empty or return fixed null, false or 0, except
     * runDefaultSelection and isMatch below; selection and data come from the tree methods above.
     */
    @Override
    public void setBottom(Component c) {
    }

    @Override
    public void setPartNamesForFilter(String[] partsArray) {
    }

    @Override
    public void getTimeWindow() {
    }

    @Override
    public DataReferenceSet getAllPathnames() {
        return null;
    }

    @Override
    public void printCatalog(boolean ignoreSelection) {
    }

    @Override
    public String[] getPathnameList() {
        return null;
    }

    @Override
    public String getFilterSelection(int vueTableId) {
        return null;
    }

    @Override
    public int getTableType() {
        return 0;
    }

    @Override
    public void clearSelection() {
    }

    @Override
    public void catalogUpdated() {
    }

    @Override
    public void setSearchMethod(boolean arg0) {
    }

    @Override
    public boolean getSearchMethod() {
        return false;
    }

    @Override
    public void resetSearchString() {
    }

    @Override
    public void setColumnNamesForPartsTable(String[] columnNameArray) {
    }

    @Override
    public void setColumnNameForListTable(String column) {
    }

    @Override
    public List getLinkedTabs() {
        return null;
    }

    @Override
    public void addLinkedTab(Component linkedTab) {
    }

    @Override
    public void newTableView(int tableType, String exclusionString) {
    }

    @Override
    public boolean isEmpty() {
        // Always reports a non-empty panel, whatever the tree holds.
        return false;
    }



    @Override
    public void setPathnameList(String[] pathnames, CombinedDataManager dataManager) {
    }

    @Override
    public void setCondensedCatalog(CondensedReference[] condensedCatalog,
            CombinedDataManager dataManager) {        
    }

    @Override
    public void setPopup(JPopupMenu menu) {
    }

    @Override
    public CondensedReference[] getCondensedCatalog() {
        return null;
    }

    @Override
    public String getSearchText() {
        return null;
    }

    @Override
    public void setFilter(String document) {
    }

    @Override
    public void setSelectionMode(int selectionMode) {
    }
    
    protected void runDefaultSelection() {
        // Queued on the Swing event thread, not the JavaFX thread.
        SwingUtilities.invokeLater(new TimeSeriesGroupDefaultSelectionRunnable(this));
        
    }

    @Override
    protected boolean isMatch(IFilter filter){
       // Checks the filters column by column. An empty filter string skips that column, and a null
       // string ends the check with a match, so columns after it in map order are not consulted.
       // Otherwise every non-empty filter must match, tested with the column's id. Example:
       // {Alias: "", Description: "flow"} skips Alias and lets Description decide. The lowercased
       // copy is used only for the empty test.
       for(FilterColumn column: _filterMap.keySet()){
          FilterObject filterValue = _filterMap.get(column);
          String test= filterValue.getString();
           if (test == null) return true;
          test = test.toLowerCase();
          if (test.isEmpty()) continue;
           
         if(!filter.isMatch(filterValue, column.getColId())){
             return false; 
         }
           }
       return true;
    }
    
    /**
     * Uses the factory as it stands, without fetching it again from the manager. Category
     * references are read for the factory's office and then resolved to full categories. On a
     * database error it logs at FINE and returns null, which buildTree cannot accept.
     */
    Collection<TimeSeriesCategory> loadCategories(){
        Collection<TimeSeriesCategory> missingCats = null;
        try  (TimeSeriesGroupDao dao = (TimeSeriesGroupDao)_dataAccessFactory.getDao(
                TimeSeriesGroupDao.class, _dataAccessFactory.getPooledConnection())){
            missingCats = dao.retrieveCategories(dao.retrieveCategoryRefs(_dataAccessFactory.getOfficeId()));
         }catch(DbIoException | DbConnectionException ex){
            Logger.getLogger(CwmsTimeSeriesGroupPanelFX.class.getName()).log(Level.FINE,
                    "Error getting time series categories from database", ex);
         }
        return missingCats;
    }
}
