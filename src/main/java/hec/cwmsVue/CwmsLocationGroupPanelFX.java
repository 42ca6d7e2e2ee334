/*
 * Shows location categories, their groups and the locations assigned to each group as a
 * three-level JavaFX tree table inside a Swing panel, with editable description, reference
 * location, alias and attribute columns. loadCatalogs reads assigned locations, the location group
 * catalog and the location catalog from the database, and buildTreeRoot turns them into category,
 * group and location tree items. refreshTree hands the current root and its expanded-node state to
 * a background worker. applyRoot installs the new root on the JavaFX thread, reapplies filters and
 * expansion, and clears the modified marks. setModified adds or removes an asterisk on the
 * enclosing tab title, and save walks the tree saving each wrapper before clearing modified state;
 * the table itself is built on the JavaFX thread the first time the panel becomes visible.
 */
package hec.cwmsVue;

import javafx.scene.control.skin.TableHeaderRow;
import javafx.scene.control.skin.TreeTableViewSkin;

import hec.cwmsVue.locationGroup.LocationCategoryWrapper;
import hec.cwmsVue.locationGroup.AssignedLocationWrapper;
import hec.cwmsVue.locationGroup.LocationGroupWrapper;
import hec.data.location.AssignedLocation;
import hec.data.location.LocationCategoryMap;
import hec.data.location.LocationGroup;
import hec.data.location.LocationCategory;
import hec.data.meta.Catalog;
import hec.db.CatalogDao;
import hec.db.DataAccessFactory;
import hec.db.DbConnectionException;
import hec.db.DbIoException;
import hec.db.LocationDao;
import hec.dssgui.CombinedDataManager;
import hec.dssgui.IPanelController;

import java.awt.Container;
import java.awt.Cursor;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.collections.ObservableList;
import javafx.scene.Node;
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
import javafx.scene.control.TreeTableView;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.paint.Color;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * JavaFX version of the CWMS Location Groups panel
 */
public class CwmsLocationGroupPanelFX extends CwmsTreeTablePanelFX implements IPanelController {
	/** Reference Location Column Index */
	public static int REF_LOC = 0;
	/** Description Column Index*/
	public static int DESCRIPTION = 1;
	/** Alias Column Index*/
	public static int ALIAS = 2;
	/** Attribute Column Index*/
	public static int ATTRIBUTE = 3;
	private Catalog _locGroupCatalog;
	private LocationCategoryMap _locCatMap;
	/**
	 * Assigned locations keyed first by category id, then by group id, which is the order
	 * buildTreeRoot looks them up in.
	 */
	private Map<String, Map<String, List<AssignedLocation>>> _assignedLocations;
	private Catalog _locationCatalog;
	private List _locationRows;
	/**
	 * Rows of the location catalog keyed by location_id; addLocationItems uses it to decide which
	 * assigned locations get a tree node.
	 */
	Map<String, List> _locationMap;
	private DataAccessFactory _dataAccessFactory;
	private CwmsCombinedDataManager _dataManager;
	/**
	 * Set by updateTitleModified and returned by isModified; save only updates the catalog while
	 * it is true.
	 */
	private boolean _isModified = false;
	/**
	 * Per-column modified flags indexed by the column ids set in createColumns (0 reference, 1
	 * description, 2 alias, 3 attribute), matching the index constants above.
	 */
	boolean[] _colModified = new boolean[4];
	/**
	 * The running catalog refresh, kept so refreshTree can cancel it before starting another.
	 */
	private SwingWorker <Object, Object>_worker;


	final ContextMenu locationMenu = new ContextMenu();
	final ContextMenu groupMenu = new ContextMenu();
	final ContextMenu catMenu = new ContextMenu();
	/**
	 * The name column, skipped by createColumnMenu so it never gets a visibility check box.
	 */
	private TreeTableColumn<Object, ?> _baseColumn;

	/**
	 * Create the panel
	 * @param dataManager Data manager to get catalog instances
	 */
	public CwmsLocationGroupPanelFX(CwmsCombinedDataManager dataManager) {
		super();
		_layoutName = "locationGroup";
		_dataManager = dataManager;
		_dataAccessFactory = dataManager._dataAccessFactory;
		// Until a refresh replaces it through applyRoot, the root holds a single empty item.
		_root = new TreeItem("Root");
		TreeItem ti = new TreeItem("");
		_root.getChildren().add(ti);
	}

	/**
	 * Assigns the data manager
	 * @param dataManager Data manager to get catalog instances
	 */
	public void init(CwmsCombinedDataManager dataManager) {
		// Rebinds the manager and factory like the constructor does, leaving the tree as it is.
		_dataManager = dataManager;
		_dataAccessFactory = dataManager._dataAccessFactory;
	}

	/**
	 * Sets the flag on every FilterColumn among the top-level columns and their direct children;
	 * columns nested deeper are not visited.
	 */
	private void setColumnsModified(boolean modified) {
		Iterator columns = _treeTableView.getColumns().iterator();

	      while(columns.hasNext()) {
	         Object obj = columns.next();
	         if (obj instanceof FilterColumn) {
	            ((FilterColumn)obj).setModified(modified);
	         } else if (obj instanceof TreeTableColumn) {
	            Iterator subColumns = ((TreeTableColumn)obj).getColumns().iterator();

	            while(subColumns.hasNext()) {
	               Object subobj = subColumns.next();
	               if (subobj instanceof FilterColumn) {
	                  ((FilterColumn)subobj).setModified(modified);
	               }
	            }
	         }
	      }

	}

	/**
	 * Queues applyRoot on the JavaFX thread so a background thread can hand over a finished tree,
	 * since the table may only be changed on that thread.
	 */
	void applyRootLater(final TreeItem newRoot, final Map<String,Map> expandedNodes) {
		Platform.runLater(() -> {
			applyRoot(newRoot, expandedNodes);
		});
	}

	/**
	 * Takes the factory fresh from the manager, and try-with-resources closes both DAOs on their
	 * pooled connections. Returns true only if every read succeeds; on a DbIoException or
	 * DbConnectionException it logs a warning and returns false, and fields already assigned
	 * before the failure keep their new values.
	 */
	boolean loadCatalogs() {
		boolean loadOK = false;
		_dataAccessFactory = _dataManager.getDataAccessFactory();
		try (CatalogDao dao = (CatalogDao) _dataAccessFactory.getDao(CatalogDao.class, _dataAccessFactory.getPooledConnection())) {
			try(LocationDao locationDao = (LocationDao) _dataAccessFactory.getDao(LocationDao.class, _dataAccessFactory.getPooledConnection())){
				//Get Assigned Locations
				_assignedLocations = locationDao.retrieveAssignedLocations();
				//Get Location Groups
				_locGroupCatalog =  dao.getLocationGroupCatalog();
				_locCatMap = new LocationCategoryMap(_locGroupCatalog);
				//Get a catalog of all locations, keyed by location id
				_locationMap = new HashMap<>();
				_locationCatalog = dao.getLocation2Catalog();
				_locationRows = _locationCatalog.getRows();
				int locId = _locationCatalog.getColumnIndex("location_id");
				for (Object obj : _locationRows) {
					if (obj instanceof List) {
						List row = (List) obj;
						String locationId = (String) row.get(locId);
						_locationMap.put(locationId, row);
					}
				}
				loadOK = true;
			}
		} catch (DbIoException ex) {
			Logger.getLogger(CwmsLocationGroupPanelFX.class.getName()).log(Level.WARNING, "Error getting location group from database", ex);
		} catch (DbConnectionException e) {
			Logger.getLogger(CwmsLocationGroupPanelFX.class.getName()).log(Level.WARNING, "Error getting location group from database", e);
		}
		return loadOK;
	}

	/**
	 * Builds a fresh tree from the data of the last successful loadCatalogs, one node per
	 * category, group and assigned location. A category with no entry in _assignedLocations, or a
	 * group with no list inside it, simply gets no location children.
	 */
	TreeItem buildTreeRoot() {
		TreeItem rootItem = new TreeItem("Root");
		for (LocationCategory locCat : _locCatMap.getLocationCategories()) {
			LocationCategoryWrapper catItem = new LocationCategoryWrapper(locCat);
			TreeItem catNode = new TreeItem(catItem);
			rootItem.getChildren().add(catNode);
			Collection<LocationGroup> locGrps = locCat.values();
			Map<String, List<AssignedLocation>> assocLocMap = _assignedLocations.get(locCat.getId());
			for (LocationGroup locGrp : locGrps) {
				LocationGroupWrapper grpItem = new LocationGroupWrapper(locGrp);
				TreeItem grpNode = new TreeItem(grpItem);
				catNode.getChildren().add(grpNode);
				if (assocLocMap != null) {
					List<AssignedLocation> assocLocations = assocLocMap.get(locGrp.getId());
					if (assocLocations != null) {
						addLocationItems(grpNode, assocLocations);
					}
				}
			}
		}
		return rootItem;
	}

	/**
	 * Only assigned locations whose id is a key of _locationMap get a node; an assigned location
	 * missing from the location catalog is left out without notice.
	 */
	private void addLocationItems(TreeItem<Object> grpNode, List<AssignedLocation> assocLocations) {
		for (AssignedLocation assocLoc : assocLocations) {
			String locationName = assocLoc.getLocRef().getLocationId();
			List row = _locationMap.get(locationName);
			if (row != null) {
				AssignedLocationWrapper locationItem = new AssignedLocationWrapper(this, assocLoc);
				TreeItem locItem = new TreeItem(locationItem);
				grpNode.getChildren().add(locItem);
			}
		}
	}

	/**
	 * Cancels an unfinished worker without interrupting it, then records which nodes are expanded
	 * so the rebuilt tree can reopen them. Before the table exists there is nothing to record and
	 * the panel's own _root is passed instead.
	 */
	void refreshTree() {
		if (_worker != null && !_worker.isDone()) {
			_worker.cancel(false);
		}
		Map<String, Map> expandedNodes = new HashMap<>();
		setWait(this, true);
		TreeItem root;
		if (_treeTableView != null) {
			root = (TreeItem)_treeTableView.getRoot();
			expandedNodes.putAll(getExpandedNodes(root));
			// The placeholder is set through the JavaFX thread because JavaFX controls may only be
			// changed there.
			Platform.runLater(this::showRefreshPlaceholder);
		} else {
			root = _root;
		}
		_worker = new RefreshWorker(this, root, expandedNodes);
		_worker.execute();
	}


	/** Marks the panel (and its tab title) modified or saved */
	public void setModified(boolean modified) {
		updateTitleModified(modified);
	}

	/**
	 * Climbs the Swing parents to the nearest JTabbedPane and edits the title of the first tab
	 * that contains this panel. For example "Groups" becomes "Groups*" when modified and returns
	 * to "Groups" when saved; a title already ending in "*" is left alone, so repeated calls never
	 * stack asterisks. Outside a tabbed pane only the flag changes.
	 */
	void updateTitleModified(boolean isModified) {
		_isModified = isModified;
		//Check if we are in a tabbed pane, and if so, add or remove an asterisk to the pane name
		Container parent = this.getParent();
		while(parent != null && !(parent instanceof JTabbedPane)) {
			parent = parent.getParent();
		}
		if (parent != null) {
			JTabbedPane tabbedPane = (JTabbedPane) parent;
			for (int i = 0; i < tabbedPane.getTabCount(); i++) {
				if (SwingUtilities.isDescendingFrom(this, tabbedPane.getComponentAt(i))) {
					String tabTitle = tabbedPane.getTitleAt(i);
					boolean isChanged  = false;
					if (isModified && !tabTitle.endsWith("*")) {
						tabTitle += "*";
						isChanged = true;
					} else if (!isModified && tabTitle.endsWith("*")) {
						tabTitle = tabTitle.substring(0, tabTitle.length() - 1);
						isChanged = true;
					}
					if (isChanged) {
						tabbedPane.setTitleAt(i, tabTitle);
					}
					return;
				}
			}
		}
	}

	/**
	 * The name column gets id -1 and the others get ids equal to the index constants, which is how
	 * each column picks its entry of _colModified. Columns are added in the order name,
	 * description, reference, alias, attribute, and visibility is applied only once all of them
	 * exist.
	 */
	private void createColumns() {
		FilterColumn<Object, Object> base = createColumn("Category/Group/Location");
		base.setColId(-1);
		base.addModifiedListener(new NameModifiedListener(this,base));
		_baseColumn = base;
		base.setCellFactory(new NameCellFactory(this));
		base.setCellValueFactory(new NameValueFactory(this));
		_treeTableView.getColumns().add(base);
		FilterColumn descCol = createColumn("Description");
		descCol.setColId(1);
		descCol.addModifiedListener(new DescriptionModifiedListener(this,descCol));
		descCol.setCellValueFactory(new DescriptionValueFactory(this));
		descCol.setCellFactory(new DescriptionCellFactory(this));
		descCol.setOnEditCommit(new DescriptionEditCommit(this, descCol));
		descCol.setModified(_colModified[1]);
		_treeTableView.getColumns().add(descCol);
		FilterColumn refCol = createColumn("Reference Location");
		refCol.setColId(0);
		refCol.addModifiedListener(new ReferenceModifiedListener(this,refCol));
		refCol.setCellValueFactory(new ReferenceValueFactory(this));
		_treeTableView.getColumns().add(refCol);
		refCol.setCellFactory(new ReferenceCellFactory(this));
		refCol.setOnEditCommit(new ReferenceEditCommit(this, refCol));
		refCol.setModified(_colModified[0]);
		FilterColumn aliasCol = createColumn("Alias");
		aliasCol.setColId(2);
		aliasCol.addModifiedListener(new AliasModifiedListener(this,aliasCol));
		aliasCol.setCellValueFactory(new AliasValueFactory(this));
		aliasCol.setCellFactory(new AliasCellFactory(this));
		aliasCol.setOnEditCommit(new AliasEditCommit(this,aliasCol));
		_treeTableView.getColumns().add(aliasCol);
		aliasCol.setModified(_colModified[2]);
		FilterColumn attCol = createColumn("Attribute");
		attCol.setColId(3);
		attCol.addModifiedListener(new AttributeModifiedListener(this,attCol));
		attCol.setCellValueFactory(new AttributeValueFactory(this));
		attCol.setCellFactory(new AttributeCellFactory(this));
		attCol.setOnEditCommit(new AttributeEditCommit(this,attCol));
		_treeTableView.getColumns().add(attCol);
		attCol.setModified(_colModified[3]);
		setColumnVisibility();
	}

	/**
	 * Rebuilds the visible tree by cloning each child whose value is an IFilter, filtering its
	 * children into the clone, and keeping the clone if it has any surviving child or matches
	 * itself. For example a group that does not match but holds one matching location is kept with
	 * only that location. Children whose values are not IFilter are dropped with their whole
	 * subtree, and clones are expanded so matches show.
	 */
	@Override
	protected void filter(TreeItem parent, TreeItem filterParentItem) {
		for (Object chObj : parent.getChildren()) {
			if (chObj instanceof TreeItem) {
				TreeItem clone = new TreeItem();
				TreeItem origChild = (TreeItem) chObj;
				Object childObj = origChild.getValue();
				if (childObj instanceof IFilter) {
					IFilter filteredChild = (IFilter) childObj;
					clone.setValue(filteredChild);
					clone.setExpanded(true);
					filter(origChild, clone);
					if (!clone.getChildren().isEmpty() || (clone.getChildren().isEmpty() && isMatch(filteredChild))) {
						filterParentItem.getChildren().add(clone);
					}
				}
			}
		}
	}

	/**
	 * Every column made here reports filter changes to the panel through FilterChangeListener.
	 */
	private FilterColumn<Object, Object> createColumn(String string) {
		FilterColumn<Object, Object> col = new FilterColumn<>(string);
		col.addFilterListener(new FilterChangeListener(this, col));
		return col;
	}

	/**
	 * Adds a new category to the map and as a top-level node. The new group goes under that
	 * category if one was given, whatever the group's own category id; otherwise it goes under the
	 * existing category node whose id equals the group's category id, the last such node winning.
	 * If no node matches, the group is added to the map only.
	 */
	void addCategoryGroup(LocationCategory newCat, LocationGroup newGrp) {
		TreeItem catNode = null;
		if (newCat != null) {
			_locCatMap.addCategory(newCat);
			LocationCategoryWrapper catItem = new LocationCategoryWrapper(newCat);
			catNode = new TreeItem(catItem);
			_root.getChildren().add(catNode);

		}
		if (newGrp != null) {
			if (catNode == null) {
				String catId = newGrp.getCategoryId();
				for (Object w : _root.getChildren()) {
					if (w instanceof TreeItem) {
						TreeItem compWnd = (TreeItem) w;
						Object uData = compWnd.getValue();
						if (uData instanceof LocationCategoryWrapper) {
							LocationCategoryWrapper catItem = (LocationCategoryWrapper) uData;
							if (catItem.getId().equals(catId)) {
								catNode = compWnd;
							}
						}
					}
				}
			}
			_locCatMap.addGroup(newGrp);
			if (catNode != null) {
				LocationGroupWrapper grpItem = new LocationGroupWrapper(newGrp);
				TreeItem grpNode = new TreeItem(grpItem);
				catNode.getChildren().add(grpNode);
			}
		}
		_treeTableView.refresh();
	}

	private void setRowFactory() {
		_treeTableView.setRowFactory(new RowFactory(this));
	}

	/**
	 * Builds the scene only once, around the current _root. The Save button sits at the bottom
	 * right below the table, and the stylesheet is loaded from a resource beside this class.
	 */
	@Override
	protected void buildComponents() {
		if (_treeTableView == null) {
			_treeTableView = new TreeTableView<Object>(_root);
			Button btnSave  = new Button("Save");
			btnSave.setOnAction(new SaveAction(this));
			createColumns();
			setRowFactory();
			_treeTableView.setEditable(true);
			_treeTableView.setTableMenuButtonVisible(true);
			AnchorPane ap = new AnchorPane();
			ap.getChildren().add(btnSave);
			AnchorPane.setTopAnchor(btnSave, 5.0);
			AnchorPane.setBottomAnchor(btnSave, 0.0);
			AnchorPane.setRightAnchor(btnSave, 0.0);
			BorderPane bp = new BorderPane();
			bp.setCenter(_treeTableView);
			bp.setBottom(ap);
			_scene = new Scene(bp);
			_treeTableView.setShowRoot(false);
			_root.setExpanded(true);
			_treeTableView.getSelectionModel().setCellSelectionEnabled(true);
			_treeTableView.setEditable(true);
			_treeTableView.setOnKeyPressed(new KeyPressedHandler(this));
			_treeTableView.addEventFilter(KeyEvent.KEY_PRESSED, new KeyPressedFilter(this));
			setScene(_scene);
			getScene().getStylesheets().add(this.getClass().getResource("CwmsTreeTable.css").toExternalForm());
		}

	}

	/**
	 * Save location, group, and category changes to the database
	 */
	public void saveData() {
		// Saves each category, then its groups, then their locations, passing each location the
		// ids of its category and group. Every top-level node must hold a LocationCategoryWrapper
		// and every child of a group an AssignedLocationWrapper, or the cast throws; children of a
		// category that are not groups are skipped.
		Iterator iterator = _root.getChildren().iterator();
		while(iterator.hasNext()) {
			TreeItem categoryNode = (TreeItem) iterator.next();
			LocationCategoryWrapper cat = (LocationCategoryWrapper) categoryNode.getValue();
			cat.save(_dataAccessFactory);
			Iterator<TreeItem> groups = categoryNode.getChildren().iterator();
			while(groups.hasNext()) {
				TreeItem groupNode = groups.next();
				Object userData = groupNode.getValue();
				if(userData instanceof LocationGroupWrapper) {
					LocationGroupWrapper group = (LocationGroupWrapper) userData;
					group.save(_dataAccessFactory);
					LocationGroup lg = ((LocationGroupWrapper) groupNode.getValue()).getLocationGroup();
					Iterator<TreeItem> locations = groupNode.getChildren().iterator();
					while(locations.hasNext()) {
						TreeItem locNode = locations.next();
						AssignedLocationWrapper item = (AssignedLocationWrapper) locNode.getValue();
						item.save(cat.getId(), lg.getId());
					}
				}
			}
		}
	}

	/**
	 * Save location, group and category changes
	 */
	public void save() {
		// The wait cursor is restored in the finally block even if saving throws.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			saveData();
			if (_isModified) {
				updateTitleModified(false);
				updateCatalog();
			}
			//Reset all column filters to modified false
			for (Object col : _treeTableView.getColumns()) {
				if (col instanceof FilterColumn<?, ?>) {
					((FilterColumn<?, ?>) col).setModified(false);
				} else if (col instanceof TreeTableColumn<?, ?>) {
					for (Object subCol : ((TreeTableColumn<?, ?>) col).getColumns()) {
						if (subCol instanceof FilterColumn<?, ?>) {
							((FilterColumn<?, ?>) subCol).setModified(false);
						}
					}
				}
			}
			_treeTableView.refresh();
		} finally {
			setCursor(Cursor.getDefaultCursor());
		}
	}

	@Override
	public boolean showSelectionPanel() {
		// This panel never shows a selection panel.
		return false;
	}

	@Override
	protected void setCustomContextMenu(TreeTableView<Object> tableView) {
		// Needs the table's skin to exist, so it can only run once the table has been laid out.
		// The header row's preferred height is pinned to its current height before its column
		// headers get their menus.
		ObservableList<Node> children = ((TreeTableViewSkin<?>) tableView.getSkin()).getChildren();
		for (int i = 0; i < children.size(); i++) {
			Node node = children.get(i);
			if (node instanceof TableHeaderRow) {
				TableHeaderRow hb = (TableHeaderRow) node;
				hb.setPrefHeight(hb.getHeight());
				hb.getChildren().stream()
				.filter(new ColumnHeaderFilter(this))
				.forEach(new ColumnHeaderAction(this, tableView));
			}
		}
	}

	/**
	 * Builds the header menu: clear filters, show all columns, the custom layout submenu, then one
	 * check box per column, sub-column and third-level column. Each check box is bound both ways
	 * to the column's visible property, so ticking it shows the column and hiding the column
	 * elsewhere unticks it. Items stay open on click so several columns can be toggled at once.
	 */
	ContextMenu createColumnMenu(TreeTableView<Object> tableView)  {
		ContextMenu menu = new ContextMenu();
		Label clearFilters = new Label("Clear All Filters");
		clearFilters.addEventHandler(MouseEvent.MOUSE_CLICKED, new ClearFiltersHandler(this, menu, tableView));
		CustomMenuItem mi = new CustomMenuItem(clearFilters);
		mi.setHideOnClick(false);
		menu.getItems().add(mi);
		Label showAllCol = new Label("Show All Columns");
		showAllCol.addEventHandler(MouseEvent.MOUSE_CLICKED, new ShowAllColumnsHandler(this, tableView));
		mi = new CustomMenuItem(showAllCol);
		mi.setHideOnClick(false);
		menu.getItems().add(mi);
		Menu customLayout = new Menu("Custom Layout");
		setCustomLayoutMenu(customLayout);
		menu.getItems().add(customLayout);
		menu.getItems().add(new SeparatorMenuItem());
		for (TreeTableColumn<Object, ?> column : tableView.getColumns()) {
			if (column == _baseColumn) {
				continue;
			}
			// Line breaks in header text are removed so each menu entry stays on one line.
			String colTitle = column.getText().replaceAll("\n", "");
			boolean hasFilter = false;
			String columnFilter = null;
			if (column instanceof FilterColumn<?,?>) {
				colTitle = ((FilterColumn<?,?>)column).getTitle();
				columnFilter = ((FilterColumn<?,?>)column).getFilter();
				if (columnFilter != null && !columnFilter.isEmpty()) {
					hasFilter = true;
				}
			}
			CheckBox columnCheckBox;
			if (hasFilter) {
				// A top-level column with a non-empty filter gets a CheckBoxFiltered carrying that
				// filter text.
				columnCheckBox = new CheckBoxFiltered(colTitle,columnFilter);
			} else {
				columnCheckBox = new CheckBox(colTitle);
			}
			BooleanProperty visProperty = column.visibleProperty();
			columnCheckBox.selectedProperty().bindBidirectional(visProperty);
			mi = new CustomMenuItem(columnCheckBox);
			mi.setHideOnClick(false);
			menu.getItems().add(mi);
			for (TreeTableColumn<Object, ?> subCol : column.getColumns()) {
				String subColTitle = subCol.getText().replaceAll("\n", "");
				hasFilter = false;
				if (subCol instanceof FilterColumn<?,?>) {
					subColTitle = ((FilterColumn<?,?>)subCol).getTitle();
					columnFilter = ((FilterColumn<?,?>)subCol).getFilter();
					if (columnFilter != null && !columnFilter.isEmpty()) {
						// A filtered sub-column shows its filter after the title and turns red;
						// for example title "Alias" with filter "ABC" becomes a red, tab-indented
						// "Alias(ABC)".
						subColTitle += "(" + columnFilter + ")";
						hasFilter = true;
					}
				}
				subColTitle = "\t" + subColTitle;
				CheckBox subColumnCheckBox = new CheckBox(subColTitle);
				if (hasFilter) {
					subColumnCheckBox.setTextFill(Color.web("#ff0000"));
				}
				BooleanProperty subVisProperty = subCol.visibleProperty();
				subColumnCheckBox.selectedProperty().bindBidirectional(subVisProperty);
				mi = new CustomMenuItem(subColumnCheckBox);
				mi.setHideOnClick(false);
				menu.getItems().add(mi);
				// Third-level columns get the same single-tab indent as sub-columns and no filter
				// marking.
				for (TreeTableColumn<Object, ?> segment : subCol.getColumns()) {
					String segmentTitle = segment.getText().replaceAll("\n", "");
					if (segment instanceof FilterColumn<?,?>) {
						segmentTitle = ((FilterColumn<?,?>)segment).getTitle();
					}
					segmentTitle = "\t" + segmentTitle;
					CheckBox segmentCheckBox = new CheckBox(segmentTitle);

					BooleanProperty segVisProperty = segment.visibleProperty();
					segmentCheckBox.selectedProperty().bindBidirectional(segVisProperty);
					mi = new CustomMenuItem(segmentCheckBox);
					mi.setHideOnClick(false);
					menu.getItems().add(mi);
				}
			}
		}
		return menu;
	}

	@Override
	public void setVisible(boolean visible) {
		// The first time the panel is shown without a table, the table is built on the JavaFX
		// thread. Hiding the panel, or showing it again once the table exists, saves the current
		// column layout.
		if (visible && _treeTableView == null) {
			// Need to set on FX application thread because this might be the first time
			Platform.runLater(new InitTableRunnable(this));
		} else {
			if (_treeTableView != null) {
				saveLastColumnLayout();
			}
		}
		super.setVisible(visible);
	}

	/**
	 * @return true if this panel has been modified
	 */
	public boolean isModified() {
		if (_treeTableView != null) {
			if (_treeTableView.getEditingCell() != null) {
				//Take focus off an edit field so that the cell will commit
				_treeTableView.requestFocus();
			}
		}
		return _isModified;
	}

	public void commit() {
		// Runs CommitRunnable on the JavaFX thread and blocks the caller until it has finished.
		CwmsLocationGroupPanelFX.runAndWait(new CommitRunnable(this));
	}
	
	/**
	 * Allow Runnable to use the JavaFX application thread.
	 * <p>Use this method when an action on the JavaFX thread
	 * needs to be invoked and wait for the result.
	 * 
	 * @param action Action to run on JavaFX application thread.
	 */
	public static void runAndWait(Runnable action) {
		if (action == null)
			throw new NullPointerException("action");

		// run synchronously on JavaFX thread
		if (Platform.isFxApplicationThread()) {
			// Called on the JavaFX thread, the action runs directly, because waiting there for a
			// queued task would block the very thread that has to run it.
			action.run();
			return;
		}

		// queue on JavaFX thread and wait for completion
		final CountDownLatch doneLatch = new CountDownLatch(1);
		Platform.runLater(new RunAndWaitTask(action, doneLatch));
		try {
			// An interrupt ends the wait early, possibly before the action has run.
			doneLatch.await();
		} catch (InterruptedException e) {}
	}


	@Override
	public void pathnameListUpdated() {
		// A changed catalog triggers a full reload of the tree.
		refreshTree();
	}

	@Override
	protected void filterChanged(String colName, FilterColumn col) {
		// After a filter change, the header context menus are rebuilt so their filter markings
		// follow the new state.
		super.filterChanged(colName, col);
		setCustomContextMenu(_treeTableView);
	}

	/**
	 * @return The data manager for this panel for use in sub tasks.
	 */
	public CombinedDataManager getDataManager() {
		return _dataManager;
	}
	
	private void showRefreshPlaceholder() {
		// While loading, the table shows an empty root and the "Refreshing Catalog" label.
		_treeTableView.setPlaceholder(new Label("Refreshing Catalog"));
		_treeTableView.setRoot(new TreeItem());
	}

	private void applyRoot(TreeItem newRoot, Map<String,Map> expandedNodes) {
		// Must run on the JavaFX thread. It installs the new root, clears column modified marks,
		// reapplies the stored filters, removes the tab asterisk, and then restores expansion on
		// the table's root as it stands after filtering. The wait state is cleared in the finally
		// block even if any step throws.
		try {
			_root = newRoot;
			if (_treeTableView != null) {
				_treeTableView.setRoot(_root);
				setColumnsModified(false);
				doFilter(_filterMap);
				updateTitleModified(false);
				//Restore original expanded nodes
				setExpandedNodes((TreeItem)_treeTableView.getRoot(), expandedNodes);
				_treeTableView.refresh();
			}
		} finally {
			setWait(this, false);
		}
	}
}
