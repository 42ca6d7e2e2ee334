/*
 * Shows the time series catalog as a JavaFX tree table with one row per time series, under column
 * groups for identification, time range, geography, location alias categories and time series
 * group categories, where every leaf column can be filtered. pathnameListUpdated collects the
 * current selection on the FX thread and runs loadCatalog on the single-thread _executor;
 * loadCatalog reads catalogs, aliases and locations through loadCatalogs and then builds a new
 * root with buildTree. onCatalogLoaded then runs back on the FX thread, rebuilds the whole table
 * with buildComponents, restores the saved column layout and installs the root with setNewRoot.
 * Filter edits go through filterChanged, which updates the shared _filterMap, filters again and
 * narrows each combo box to the values still shown. Row and header menus hand their work to helper
 * classes, which reach panel state through the static accessors at the end.
 */
package hec.cwmsVue;

import javafx.scene.control.skin.TableHeaderRow;
import javafx.scene.control.skin.TreeTableViewSkin;

import hec.cwmsVue.f.TextSortable;
import hec.cwmsVue.timeSeriesGroup.DurationSortable;
import hec.cwmsVue.timeSeriesGroup.IntervalSortable;
import hec.cwmsVue.timeSeriesGroup.TsGroupCellValueFactory;
import hec.cwmsVue.timeSeriesGroup.TimeSeriesPathWrapper;
import hec.data.DataSetIllegalArgumentException;
import hec.data.Duration;
import hec.data.Parameter;
import hec.data.ParameterType;
import hec.data.meta.Catalog;
import hec.data.tx.AssignedTimeSeries;
import hec.data.tx.DescriptionTx;
import hec.data.tx.TsCategoryMap1;
import hec.data.tx.TsGroup;
import hec.db.CatalogDao;
import hec.db.DbConnectionException;
import hec.db.DbIoException;
import hec.db.TimeSeriesDao;
import hec.dssgui.CombinedDataManager;
import hec.dssgui.DataReference;
import hec.dssgui.DataReferenceSet;
import hec.dssgui.IPanelController;
import hec.dssgui.IPathNamePanel;
import hec.dssgui.ObservableClass;
import hec.heclib.dss.CondensedReference;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.Set;
import java.util.SortedSet;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.collections.transformation.SortedList;
import javafx.css.PseudoClass;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.CustomMenuItem;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.control.Skin;
import javafx.scene.control.TableColumnBase;
import javafx.scene.control.Tooltip;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;

import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.table.DefaultTableModel;

/**
 * <p>
 * This class is used to display time series data in a table view. It is part of the CwmsVue
 * application and is used to display data in a table format.
 * </p>
 * <p>
 * The class extends the CwmsTreeTablePanelFX class, which is a custom implementation of a table
 * view for CWMS data. It implements the IPanelController and IPathNamePanel interfaces, which are
 * used to manage the panel and its interaction with the main application.
 * </p>
 **/
public class CwmsTimeSeriesPanelFX extends CwmsTreeTablePanelFX
    implements IPanelController, IPathNamePanel {

  /**
   * Logs reload failures and cancellations in onLoadFailed; other methods build their own logger
   * under the same class name.
   */
  private static final Logger LOGGER = Logger.getLogger(CwmsTimeSeriesPanelFX.class.getName());
  /**
   * Title of the top-level identification column group, and the key under which every built-in
   * layout map stores the child titles to show in that group.
   */
  private static final String NAMING = "Identification";
  private CwmsCombinedDataManager _dataManager;
  /**
   * A single worker thread, so catalog loads, time range reads and the refresh queued after them
   * run one at a time in the order they were submitted.
   */
  ExecutorService _executor = Executors.newSingleThreadExecutor();
  /**
   * Top-level group columns in the order buildColumns added them; createHeaderContextMenu walks
   * this list to build its visibility checkboxes.
   */
  private final List<TreeTableColumn<Object, Object>> _headerList = new ArrayList<>();
  /**
   * Maps each group column in _headerList to its direct child columns; onCatalogLoaded clears it
   * and the list above before buildComponents fills them again.
   */
  private final Map<TreeTableColumn<Object, Object>, List<TreeTableColumn<Object, Object>>> _headerMap = new HashMap<>();
  /**
   * Each combo-backed identification column has a combo box and an auto-complete listener that are
   * given the same item list, first by buildColumns and then narrowed by reloadComboBox.
   */
  private FilterComboBox<String> _comboBoxLocation;
  private AutoCompleteComboBoxListener<String> _locationComplete;
  private FilterComboBox<IntervalSortable> _comboBoxInter;
  private AutoCompleteComboBoxListener<IntervalSortable> _interComplete;
  private FilterComboBox<TextSortable<Parameter>> _comboBoxPara;
  private AutoCompleteComboBoxListener<TextSortable<Parameter>> _paraComplete;
  private FilterComboBox<TextSortable<ParameterType>> _comboBoxType;
  private AutoCompleteComboBoxListener<TextSortable<ParameterType>> _typeComplete;
  private FilterComboBox<DurationSortable> _comboBoxDura;
  private AutoCompleteComboBoxListener<DurationSortable> _duraComplete;
  private FilterComboBox<TextSortable<String>> _comboBoxVers;
  private AutoCompleteComboBoxListener<TextSortable<String>> _versComplete;
  /**
   * Kept so that filterChanged can take a column's own filter out of _filterMap while it
   * recomputes that column's combo box values, and then put it back.
   */
  private FilterColumn<Object, Object> _locColumn;
  private FilterColumn<Object, Object> _paraColumn;
  private FilterColumn<Object, Object> _duraColumn;
  private FilterColumn<Object, Object> _versColumn;
  private FilterColumn<Object, Object> _interColumn;
  private FilterColumn<Object, Object> _typeColumn;
  int _startIndex = -1;
  /**
   * Reached only through the static getScrollThread and setScrollThread accessors.
   */
  private TimeSeriesSelectionNoticeThread scrollThread;
  /**
   * Remembered even while no table exists, so onCatalogLoaded can apply it again to each rebuilt
   * table.
   */
  private TimeZone _timeZone;
  /**
   * Row context menu; buildRowMenu sets its items in a fixed order with separators.
   */
  final ContextMenu tsMenu = new ContextMenu();
  private TsCategoryMap1 _tsCatMap = new TsCategoryMap1();
  /**
   * Number of catalog loads started but not yet finished; it changes only inside the synchronized
   * setWaiting, and the wait state stays on while it is above zero.
   */
  private int _waitCount = 0;
  /**
   * Each row holds the header title, the column id passed to both setColId and
   * TsGroupCellValueFactory, and the tooltip text; buildColumns picks the combo box for a column
   * by matching this id.
   */
  private Object[][] _columns =
      {{"Number", 33, FilterToolTips.forNumber()}, {"Time Series Id", 2, FilterToolTips.forText()},
          {"Office", 0, FilterToolTips.forText()}, {TimeSeriesPathWrapper.LOCATION_STR, TimeSeriesPathWrapper.LOCATION, FilterToolTips.forText()},
          {"Parameter", 7, FilterToolTips.forText()}, {"Type", 8, FilterToolTips.forText()},
          {"Interval", 9, FilterToolTips.forInterval()}, {"Duration", 10, FilterToolTips.forInterval()},
          {"Version", TimeSeriesPathWrapper.VERSION, FilterToolTips.forText()}, {"Long Name", TimeSeriesPathWrapper.LONG_NAME, FilterToolTips.forText()},
          {"Public Name", TimeSeriesPathWrapper.PUBLIC_NAME, FilterToolTips.forText()}};
  /**
   * Children of the "Time Range" group; these columns use the time range filter and modified
   * listeners.
   */
  private Object[][] _timeColumns = {{"First", 31, FilterToolTips.forDate()},
      {"Last", 32, FilterToolTips.forDate()}};
  /**
   * Children of the "Geography" group; buildColumns gives these columns a filter listener but no
   * modified listener.
   */
  private Object[][] _geoColumns = {{"Time Zone", TimeSeriesPathWrapper.TIME_ZONE, FilterToolTips.forText()},
      {"Latitude", 16, FilterToolTips.forNumber()}, {"Longitude", 17, FilterToolTips.forNumber()},
      {"Published Latitude", 18, FilterToolTips.forText()},
      {"Published Longitude", 19, FilterToolTips.forText()},
      {"Horizontal Datum", TimeSeriesPathWrapper.HORIZ_DATUM, FilterToolTips.forText()}, {"Elevation", 21, FilterToolTips.forText()},
      {"Unit", TimeSeriesPathWrapper.UNIT, FilterToolTips.forText()}, {"Vertical Datum", TimeSeriesPathWrapper.VERT_DATUM, FilterToolTips.forText()},
      {"Nation", TimeSeriesPathWrapper.NATION, FilterToolTips.forText()}, {"State", TimeSeriesPathWrapper.STATE, FilterToolTips.forText()},
      {"County", TimeSeriesPathWrapper.COUNTY, FilterToolTips.forText()}, {"Nearest City", TimeSeriesPathWrapper.NEAREST_CITY, FilterToolTips.forText()},
      {"Bounding Office", TimeSeriesPathWrapper.BOUND_OFFICE, FilterToolTips.forText()}, {"Map Label", TimeSeriesPathWrapper.MAP_LABEL, FilterToolTips.forText()},
      {"Active", TimeSeriesPathWrapper.ACTIVE, FilterToolTips.forText()}};
  /**
   * Layout for "Show Time Series ID Columns": only the Time Series Id column of the identification
   * group is listed.
   */
  private final Map<String, List<String>> _timeSeriesIdLayoutMap = new LinkedHashMap<>();
  /**
   * Layout for "Show Alias Columns"; buildColumns clears it and adds an empty child list for every
   * location alias group title.
   */
  private final Map<String, List<String>> _aliasLayoutMap = new LinkedHashMap<>();
  /**
   * Built once in the constructor and wrapped as unmodifiable, so the header menu handler receives
   * a map that cannot be changed.
   */
  private Map<String, List<String>> _publicNameLayoutMap;
  private Map<String, List<String>> _locationLayoutMap;
  private TreeTableColumn<Object, Object> _baseColumn;
  protected ObservableClass _observer;
  private JSplitPane _splitPane;
  private JScrollPane _scrollPane;
  /**
   * Time series id to its raw catalog row, keyed by element 2 of the row; buildTree passes the row
   * into each TimeSeriesPathWrapper.
   */
  private Map<String, List<Object>> _tsMap = new HashMap<>();
  /**
   * Location alias category to its aliases; getLocationAlias fills it at the end of loadCatalogs,
   * and its keys decide which alias column groups are built.
   */
  private Map<String, Map<String, Map<String, String>>> _aliasCatMap = new HashMap<>();
  /**
   * Office to category to time series id to alias id, built from _assignedTimeSeries in
   * loadCatalogs.
   */
  private Map<String, Map> _aliasTsMap = new HashMap<>();
  private Catalog _tsGroupCatalog;
  private Map<String, Map<String, List<AssignedTimeSeries>>> _assignedTimeSeries = new HashMap<>();
  /**
   * Selected rows captured when the panel was last hidden; onCatalogLoaded selects them again
   * after a rebuild.
   */
  private ArrayList<TreeItem<Object>> _selItems = null;
  private ArrayList<FilterColumn<Object, Object>> _aliasColumnList;
  /**
   * Sets of display values that fill the combo boxes; entries are added by addToColumnSets, and a
   * value that is already present is not added a second time.
   */
  private SortedSet<IntervalSortable> _intervalSet = new TreeSet<>();
  /**
   * Reverse order, so the Duration combo lists the largest value first when it is filled by
   * loadComboBox.
   */
  private SortedSet<DurationSortable> _durationSet = new TreeSet<>(Collections.reverseOrder());
  private SortedSet<TextSortable<Parameter>> _parameterSet = new TreeSet<>();
  private SortedSet<TextSortable<ParameterType>> _parameterTypeSet = new TreeSet<>();
  private SortedSet<TextSortable<String>> _versionSet = new TreeSet<>();
  private TreeTableColumn<Object, Object> _namingCol;
  private TreeTableColumn<Object, Object> _timeColumn;
  /**
   * Group columns for time series categories, kept by category id so updateCategoryColumns can
   * take them off the table.
   */
  private HashMap<String, TreeTableColumn> _tsCatColMap;
  /**
   * Group columns for location alias categories, kept by category name for the same removal.
   */
  private HashMap<String, TreeTableColumn> _locCatColMap;
  /**
   * Location name to its Location, with parent links set in loadCatalogs; buildTree keeps only
   * time series whose location id is found here.
   */
  private HashMap<String, CwmsLocationPanelFX.Location> _locationMap = new HashMap<>();
  boolean _ctrlDown = false;
  /**
   * The load that is currently pending; pathnameListUpdated cancels it before starting a new one.
   */
  private CompletableFuture<TreeItem> _timeSeriesLoader;
  List<Component> linkedTab = new ArrayList<>();
  private String _dssFileName;
  private int _listTableType;
  private TransferHandler _transferHandler;

  /**
   * Layout maps are filled first; _root starts with one blank child item, and the real rows arrive
   * only when pathnameListUpdated finishes.
   */
  public CwmsTimeSeriesPanelFX(CwmsCombinedDataManager dataManager) {
    super();
    initTimeSeriesIdLayout();
    initAliasLayout();
    initPublicNameLayout();
    initLocationLayout();
    _layoutName = "timeseries"; // for the different layout options
    // The FX runtime stays alive after its last window closes, so the panel can be shown again.
    Platform.setImplicitExit(false);
    _observer = new ObservableClass();
    _dataManager = dataManager;
    _root = new TreeItem("Root");
    TreeItem root = new TreeItem("");
    _root.getChildren().add(root);
  }

  /**
   * The identification group keeps only the Time Series Id column visible.
   */
  private void initTimeSeriesIdLayout() {
    List<String> names = new ArrayList<>();
    _timeSeriesIdLayoutMap.put(NAMING, names);
    names.add("Time Series Id");
  }

  /**
   * Starting alias layout; buildColumns replaces its contents once the alias categories are known.
   */
  private void initAliasLayout() {
    List<String> names = new ArrayList<>();
    _aliasLayoutMap.put(NAMING, names);
    names.add("Time Series Id");
    names.add("Parameter");
    names.add("Type");
    names.add("Interval");
    names.add("Duration");
    names.add("Version");
  }

  /**
   * Public name layout: the identification columns of the alias layout plus Public Name.
   */
  private void initPublicNameLayout() {
    Map<String, List<String>> layoutMap = new LinkedHashMap<>();
    List<String> names = new ArrayList<>();
    layoutMap.put(NAMING, names);
    names.add("Time Series Id");
    names.add("Parameter");
    names.add("Type");
    names.add("Interval");
    names.add("Duration");
    names.add("Version");
    names.add("Public Name");
    _publicNameLayoutMap = Collections.unmodifiableMap(layoutMap);
  }

  /**
   * Location layout: Time Series Id, the location column, and then parameter, type, interval,
   * duration and version.
   */
  private void initLocationLayout() {
    Map<String, List<String>> layoutMap = new LinkedHashMap<>();
    List<String> names = new ArrayList<>();
    layoutMap.put(NAMING, names);
    names.add("Time Series Id");
    names.add(TimeSeriesPathWrapper.LOCATION_STR);
    names.add("Parameter");
    names.add("Type");
    names.add("Interval");
    names.add("Duration");
    names.add("Version");
    _locationLayoutMap = Collections.unmodifiableMap(layoutMap);
  }

  /**
   * Replaces the data manager given to the constructor; loadCatalogs and the pathname getters use
   * whichever one was set last.
   */
  public void init(CwmsCombinedDataManager dataManager) {
    _dataManager = dataManager;
  }

  /**
   * This function is used to initialize the catalogs that are used in the panel.
   * It is called from the background catalog loader.
   */
  private void loadCatalogs() {
    // Emptied first because getLocationAlias refills it at the end of this method, after locations
    // are loaded.
    _aliasCatMap.clear();
    // Each lookup opens its own DAO on a pooled connection in try-with-resources, so the DAO is
    // closed even on error. A failure is only logged, and the fields it would have set keep their
    // previous values; for example _tsCatMap keeps the last category map.
    try (CatalogDao dao = _dataManager._dataAccessFactory.getDao(CatalogDao.class, _dataManager._dataAccessFactory.getPooledConnection())) {
      _tsGroupCatalog = dao.getTsGroupCatalog();
      _tsCatMap = new TsCategoryMap1(_tsGroupCatalog);
    } catch (DbIoException | DbConnectionException ex) {
      Logger.getLogger(CwmsTimeSeriesPanelFX.class.getName()).log(Level.WARNING,
          "Error getting time series group from database", ex);
    }
    try (TimeSeriesDao dao = _dataManager._dataAccessFactory.getDao(TimeSeriesDao.class, _dataManager._dataAccessFactory.getPooledConnection())) {
      _assignedTimeSeries = dao.retrieveAssignedTimeSeries();
    } catch (DbConnectionException | DbIoException ex) {
      Logger.getLogger(CwmsTimeSeriesPanelFX.class.getName()).log(Level.WARNING,
          "Error getting assigned time series from database", ex);
    }
    // A null result is replaced by an empty map, so the loop below simply does nothing.
    if (_assignedTimeSeries == null) {
      _assignedTimeSeries = new HashMap<>();
    }
    // Inverts the assignments into lookup maps: for office O, category C, and an entry with id X
    // and alias Y, the result is _aliasTsMap O→C→X→Y. An office from this load replaces its
    // earlier entry.
    for (String office : _assignedTimeSeries.keySet()) {
      Map<String, Map<String, String>> tsMap = new HashMap<>();
      Map<String, List<AssignedTimeSeries>> categoryMap = _assignedTimeSeries.get(office);
      Set<String> keySet = categoryMap.keySet();
      for (String category : keySet) {
        Map<String, String> aliasMap = new HashMap<>();
        tsMap.put(category, aliasMap);
        List<AssignedTimeSeries> timeSeriesList = categoryMap.get(category);
        for (AssignedTimeSeries timeSeries : timeSeriesList) {
          aliasMap.put(timeSeries.getId(), timeSeries.getAliasId());
        }
      }
      _aliasTsMap.put(office, tsMap);
    }
    // Stays empty when the catalog read fails, because rows defaults to an empty list.
    _tsMap.clear();
    List<?> rows = new ArrayList<>();
    try (CatalogDao dao = _dataManager._dataAccessFactory.getDao(CatalogDao.class, _dataManager._dataAccessFactory.getPooledConnection())) {
      Catalog tsCatalog = dao.getTimeSeriesCatalog();
      rows = tsCatalog.getRows();
    } catch (DbIoException | DbConnectionException ex) {
      Logger.getLogger(CwmsTimeSeriesPanelFX.class.getName()).log(Level.FINE,
          "Error getting time series from database", ex);
    }
    // Only rows that are lists with a String at element 2 are kept; a later row with the same id
    // replaces an earlier one.
    for (int i = 0; i < rows.size(); i++) {
      Object row = rows.get(i);
      if (row instanceof List) {
        List<?> cols = (List<?>) row;
        Object obj = cols.get(2);
        if (obj instanceof String) {
          String tsid = (String) obj;
          _tsMap.put(tsid, (List<Object>) cols);
        }
      }
    }
    // Locations are processed level by level from 0 up to the depth returned by groupByDepth. A
    // parent is linked only if it was put into _locationMap earlier in this loop; levels with no
    // rows yield an empty list.
    List<List<?>> locRows = _dataManager.getLocationRows();
    Map<Integer, List<List<?>>> locLevelMap = new HashMap<>();
    int maxLevel = CwmsLocationPanelFX.groupByDepth((Map) locLevelMap, locRows);
    _locationMap = new HashMap<>();
    for (int i = 0; i <= maxLevel; i++) {
      List<List<?>> locList = locLevelMap.getOrDefault(i, new ArrayList<>());
      for (List<?> locRow : locList) {
        CwmsLocationPanelFX.Location loc = new CwmsLocationPanelFX.Location(locRow);
        String locName = (String) locRow.get(1);
        String office = (String) locRow.get(2);
        // The parent id is every dash-separated part except the last, joined again with dashes;
        // for example "A-B-C" splits into A, B, C and gives "A-B".
        String[] ids = locName.split("-");
        String id = locName;

        _locationMap.put(id, loc);
        String id2 = "";
        CwmsLocationPanelFX.Location parentLoc = null;
        for (int j = 0; j < ids.length - 1; j++) {
          id2 += ids[j];
          if (j < ids.length - 2) {
            id2 += "-";
          }
        }
        parentLoc = _locationMap.get(id2);
        if (parentLoc != null) {
          loc.setParent(parentLoc);
        }
      }
    }
    _dataManager.getLocationAlias(_aliasCatMap, "Agency Aliases", true);
  }

  @Override
  public void setVisible(boolean visible) {
    if (!visible && _treeTableView != null) {
      ObservableList<TreeItem<Object>> slts = _treeTableView.getSelectionModel().getSelectedItems();
      _selItems = new ArrayList<>();
      for (TreeItem<Object> slt : slts) {
        if (slt != null) {
          _selItems.add(slt);
        }
      }
      saveLastColumnLayout();
    }
    super.setVisible(visible);
  }

  /**
   * Builds the columns for the time series tree table view based on the _columns, _timeColumns
   * and _geoColumns arrays and the location alias and time series category maps.
   */
  private void buildColumns() {
    // Groups are added to the table in this order: identification, time range, geography, then one
    // group per alias category and one per time series category. _headerList is filled in the same
    // order at the end.
    _namingCol = new TreeTableColumn(NAMING);
    _treeTableView.getColumns().add(_namingCol);
    List<TreeTableColumn<Object, Object>> headerList = new ArrayList<>();
    for (int i = 0; i < _columns.length; i++) {
      FilterColumn<Object, Object> col;
      // The column id picks the combo box. The location combo lists the _locationMap keys in
      // alphabetical order after a blank entry; the other combos are filled from their value sets
      // by loadComboBox, with a null-wrapped dummy first.
      if ((Integer) _columns[i][1] == TimeSeriesPathWrapper.LOCATION) {
        _comboBoxLocation = new FilterComboBox<>();

        // Sort alphabetically.
        SortedList<String> locations = FXCollections.observableArrayList(_locationMap.keySet()).sorted();

        ObservableList<String> newLoc = FXCollections.observableArrayList();
        newLoc.add(""); // Add blank at top.
        newLoc.addAll(locations);
        _comboBoxLocation.setItems(newLoc);

        _locationComplete =
            new AutoCompleteComboBoxListener<>(_comboBoxLocation);
        // Kept in a field so that filterChanged can find this column's filter in _filterMap.
        col = _locColumn = new FilterColumn<>(String.valueOf(_columns[i][0]),
            _comboBoxLocation);

      }
      else if ((Integer) _columns[i][1] == 9) {
        _comboBoxInter = new FilterComboBox<>();

        _interComplete =
            new AutoCompleteComboBoxListener<>(_comboBoxInter);
        loadComboBox(_intervalSet, _comboBoxInter, _interComplete,
            new IntervalSortable(null));
        col = _interColumn = new FilterColumn<>(String.valueOf(_columns[i][0]),
            _comboBoxInter);

      }
      else if ((Integer) _columns[i][1] == 10) {
        _comboBoxDura = new FilterComboBox<>();

        _duraComplete =
            new AutoCompleteComboBoxListener<>(_comboBoxDura);
        loadComboBox(_durationSet, _comboBoxDura, _duraComplete,
            new DurationSortable((Duration) null));
        col = _duraColumn = new FilterColumn<>(String.valueOf(_columns[i][0]),
            _comboBoxDura);

      }
      else if ((Integer) _columns[i][1] == 7) {
        _comboBoxPara = new FilterComboBox<>();

        _paraComplete =
            new AutoCompleteComboBoxListener<>(_comboBoxPara);
        loadComboBox(_parameterSet, _comboBoxPara, _paraComplete,
            new TextSortable<Parameter>(null));
        col = _paraColumn = new FilterColumn<>(String.valueOf(_columns[i][0]),
            _comboBoxPara);

      }
      else if ((Integer) _columns[i][1] == 8) {
        _comboBoxType = new FilterComboBox<>();

        _typeComplete =
            new AutoCompleteComboBoxListener<>(_comboBoxType);
        loadComboBox(_parameterTypeSet, _comboBoxType, _typeComplete,
            new TextSortable<ParameterType>(null));
        col = _typeColumn = new FilterColumn<>(String.valueOf(_columns[i][0]),
            _comboBoxType);

      }
      else if ((Integer) _columns[i][1] == TimeSeriesPathWrapper.VERSION) {
        _comboBoxVers = new FilterComboBox<>();

        _versComplete =
            new AutoCompleteComboBoxListener<>(_comboBoxVers);
        loadComboBox(_versionSet, _comboBoxVers, _versComplete,
            new TextSortable<String>(null));
        col = _versColumn = new FilterColumn<>(String.valueOf(_columns[i][0]),
            _comboBoxVers);

      }
      else {
        col = new FilterColumn<>(String.valueOf(_columns[i][0]));
      }
      // Every identification column gets its own filter and modified listeners, each holding this
      // panel and the column.
      col.addFilterListener(new TimeSeriesIdentificationFilterListener(this, col));

      // Guarded by row length, although every row shown has a third tooltip entry.
      if (_columns[i].length > 2) {
        final Tooltip tt = new Tooltip((String) _columns[i][2]);
        col.getLabel().setTooltip(tt);
      }
      col.addModifiedListener(new TimeSeriesIdentificationModifiedListener(this, col));
      // The id set here is what isMatch passes to the filter and what filterChanged compares, so
      // it must match the id given to the cell value factory.
      col.setColId((Integer) _columns[i][1]);
      col.setCellValueFactory(new TsGroupCellValueFactory((Integer) _columns[i][1]));
      _namingCol.getColumns().add(col);
      headerList.add(col);
    }

    _timeColumn = new TreeTableColumn("Time Range");
    List<TreeTableColumn<Object, Object>> timeHeaderList = new ArrayList<>();
    _treeTableView.getColumns().add(_timeColumn);
    // Time range columns have no combo box; the filter text is typed directly.
    for (int i = 0; i < _timeColumns.length; i++) {
      FilterColumn<Object, Object> col = new FilterColumn<>(
          (String) _timeColumns[i][0]);
      col.addFilterListener(new TimeSeriesTimeRangeFilterListener(this, col));
      col.addModifiedListener(new TimeSeriesTimeRangeModifiedListener(this, col));
      col.setColId((Integer) _timeColumns[i][1]);
      col.setCellValueFactory(new TsGroupCellValueFactory((Integer) _timeColumns[i][1]));
      _timeColumn.getColumns().add(col);
      timeHeaderList.add(col);
      if (_timeColumns[i].length > 2) {
        col.getLabel().setTooltip(new Tooltip((String) _timeColumns[i][2]));
      }
    }

    TreeTableColumn geoCol = new TreeTableColumn("Geography");
    _treeTableView.getColumns().add(geoCol);
    List<TreeTableColumn<Object, Object>> geoHeaderList = new ArrayList<>();
    // Geography columns get a filter listener but no modified listener.
    for (int i = 0; i < _geoColumns.length; i++) {
      String str = (String) _geoColumns[i][0];
      FilterColumn<Object, Object> col = new FilterColumn<>(str);
      col.setColId((Integer) _geoColumns[i][1]);
      col.addFilterListener(new TimeSeriesGeographyFilterListener(this, col));
      if (_geoColumns[i].length > 2) {
        col.getLabel().setTooltip(new Tooltip((String) _geoColumns[i][2]));
      }
      col.setCellValueFactory(new TsGroupCellValueFactory((Integer) _geoColumns[i][1]));
      geoCol.getColumns().add(col);
      geoHeaderList.add(col);
    }

    _aliasColumnList = new ArrayList<>();
    _locCatColMap = new HashMap<>();
    // Rebuilds the alias layout: the fixed identification titles, followed by an empty list for
    // each alias group title added in the loop below.
    _aliasLayoutMap.clear();
    List<String> aliasNames = new ArrayList<>();
    _aliasLayoutMap.put(NAMING, aliasNames);
    aliasNames.add("Time Series Id");
    aliasNames.add("Parameter");
    aliasNames.add("Type");
    aliasNames.add("Interval");
    aliasNames.add("Duration");
    aliasNames.add("Version");
    ArrayList<TreeTableColumn> aliasCols = new ArrayList<>();
    List<List<TreeTableColumn<Object, Object>>> aliasHeaderRowList = new ArrayList<>();
    // Group titles get the suffix "(Location)"; for example the category "Agency Aliases" becomes
    // the group "Agency Aliases(Location)".
    for (String locCategory : _aliasCatMap.keySet()) { // one header group per location alias category
      String layName = locCategory + "(Location)";
      List<String> layoutColumns = _aliasLayoutMap.get(layName);
      if (layoutColumns == null) {
        _aliasLayoutMap.put(layName, new ArrayList<>());
      }
      List<TreeTableColumn<Object, Object>> aliasHeaderList = new ArrayList<>();
      aliasHeaderRowList.add(aliasHeaderList);
      TreeTableColumn aliasLocationColumn = new TreeTableColumn(layName);
      aliasCols.add(aliasLocationColumn);
      _locCatColMap.put(locCategory, aliasLocationColumn);
      _treeTableView.getColumns().add(aliasLocationColumn);
      for (String locationAlias : _aliasCatMap.get(locCategory).keySet()) {
        FilterColumn<Object, Object> col = new FilterColumn<>(locationAlias);
        _aliasColumnList.add(col);
        col.addFilterListener(
            new TimeSeriesAliasFilterListener(this, col));
        String desc = FilterToolTips.forText();
        col.getLabel().setTooltip(new Tooltip(desc));
        // The id built from "Location", the category and the alias serves as both the filter id
        // and the cell id, so the filter and the shown value refer to the same data.
        int id = TimeSeriesPathWrapper.getId("Location", locCategory,
            locationAlias);
        col.setColId(id);
        col.setCellValueFactory(new TsGroupCellValueFactory(id));
        aliasLocationColumn.getColumns().add(col);
        aliasHeaderList.add(col);
      }
    }
    _tsCatColMap = new HashMap<>();
    // One group per time series category and one leaf column per group in that category, with ids
    // built from "TimeSeries", the category id and the group id.
    Collection<hec.data.tx.TsCategory> cats = _tsCatMap.getTsCategories();
    List<List<TreeTableColumn<Object, Object>>> aliasColList = new ArrayList<>();
    ArrayList<TreeTableColumn> tsCols = new ArrayList<>();
    for (hec.data.tx.TsCategory categ : cats) {
      List<TreeTableColumn<Object, Object>> categList = new ArrayList<>();
      aliasColList.add(categList);
      TreeTableColumn column = new TreeTableColumn(categ.getId());
      tsCols.add(column);
      _treeTableView.getColumns().add(column);
      _tsCatColMap.put(categ.getId(), column);
      for (TsGroup grp : (Collection<TsGroup>) (Collection) categ.values()) {
        FilterColumn<Object, Object> col = new FilterColumn<>(grp.getId());
        col.addFilterListener(new TimeSeriesCategoryFilterListener(this, col));
        int id = TimeSeriesPathWrapper.getId("TimeSeries", categ.getId(),
            grp.getId());
        col.setColId(id);
        col.setCellValueFactory(new TsGroupCellValueFactory(id));
        String desc = FilterToolTips.forText();
        col.getLabel().setTooltip(new Tooltip(desc));
        categList.add(col);
        column.getColumns().add(col);
      }
    }
    // aliasCols and aliasHeaderRowList are appended together in a single loop, as are tsCols and
    // aliasColList, so index i pairs each group with its own children.
    _headerList.add(_namingCol);
    _headerMap.put(_namingCol, headerList);
    _headerList.add(_timeColumn);
    _headerMap.put(_timeColumn, timeHeaderList);
    _headerList.add(geoCol);
    _headerMap.put(geoCol, geoHeaderList);
    for (int i = 0; i < aliasCols.size(); i++) {
      _headerList.add(aliasCols.get(i));
      _headerMap.put(aliasCols.get(i), aliasHeaderRowList.get(i));
    }
    for (int i = 0; i < tsCols.size(); i++) {
      _headerList.add(tsCols.get(i));
      _headerMap.put(tsCols.get(i), aliasColList.get(i));
    }
    // The superclass sets the starting visibility of the columns built here.
    setColumnVisibility();
  }

  /**
   * Rebuilds the location alias and time series category columns in the tree table view from
   * the _aliasCatMap and _tsCatMap maps.
   */
  private void updateCategoryColumns() {

    // Removes the old category groups before adding new ones. Unlike buildColumns, this leaves
    // _headerList, _headerMap and _aliasLayoutMap as they are, sets no tooltips, and uses the
    // "Updated" filter listeners.
    for (String name : _locCatColMap.keySet()) {
      _treeTableView.getColumns().remove(_locCatColMap.get(name));
    }
    for (String name : _tsCatColMap.keySet()) {
      _treeTableView.getColumns().remove(_tsCatColMap.get(name));
    }
    _aliasColumnList = new ArrayList<>();
    _locCatColMap = new HashMap<>();
    for (String locCategory : _aliasCatMap.keySet()) { // one header group per location alias category
      String layName = locCategory + "(Location)";
      TreeTableColumn aliasLocationColumn = new TreeTableColumn(layName);
      _locCatColMap.put(locCategory, aliasLocationColumn);
      _treeTableView.getColumns().add(aliasLocationColumn);
      for (String locationAlias : _aliasCatMap.get(locCategory).keySet()) {
        FilterColumn<Object, Object> col = new FilterColumn<>(locationAlias);
        _aliasColumnList.add(col);
        col.addFilterListener(new TimeSeriesUpdatedAliasFilterListener(this, col));
        int id = TimeSeriesPathWrapper.getId("Location", locCategory,
            locationAlias);
        col.setColId(id);
        col.setCellValueFactory(new TsGroupCellValueFactory(id));
        aliasLocationColumn.getColumns().add(col);
      }
    }
    _tsCatColMap = new HashMap<>();
    Collection<hec.data.tx.TsCategory> cats = _tsCatMap.getTsCategories();
    for (hec.data.tx.TsCategory categ : cats) {
      TreeTableColumn column = new TreeTableColumn(categ.getId());
      _treeTableView.getColumns().add(column);
      _tsCatColMap.put(categ.getId(), column);
      for (TsGroup grp : (Collection<TsGroup>) (Collection) categ.values()) {
        FilterColumn<Object, Object> col = new FilterColumn<>(grp.getId());
        col.addFilterListener(new TimeSeriesUpdatedCategoryFilterListener(this, col));
        int id = TimeSeriesPathWrapper.getId("TimeSeries", categ.getId(),
            grp.getId());
        col.setColId(id);
        col.setCellValueFactory(new TsGroupCellValueFactory(id));
        column.getColumns().add(col);
      }
    }

    // The header nodes change with the columns, so the header context menus are installed again.
    setCustomContextMenu(_treeTableView);
  }

  /**
   * This function sets the sort handler, the row factory and the action listeners for the
   * different menu items in the tsMenu context menu.
   */
  private void buildRowMenu() {

    // Sorting is handled by TimeSeriesSortHandler instead of the table's default sort.
    _treeTableView.setOnSort(new TimeSeriesSortHandler(this));

    // The following are passed to the context menu.
    EventHandler plotHandler = new TimeSeriesPlotAction(this);
    EventHandler tabHandler = new TimeSeriesTabulateAction(this);
    EventHandler editHandler = new TimeSeriesEditAction(this);
    EventHandler copySelectedHandler = new TimeSeriesCopyPathnamesAction(
        this);
    EventHandler renameHandler = new TimeSeriesRenameAction(this);
    EventHandler copyHandler = new TimeSeriesDuplicateAction(this);
    EventHandler loadHandler = new TimeSeriesCopyAction(this);
    EventHandler saveHandler = new TimeSeriesCopyRemoteAction(this);
    EventHandler timeHandler = new TimeSeriesGetTimeRangeAction(this);

    // Items for the context menu.
    MenuItem plotItem = new MenuItem("Plot...");
    plotItem.setOnAction(plotHandler);

    MenuItem tabItem = new MenuItem("Tabulate...");
    tabItem.setOnAction(tabHandler);

    MenuItem editItem = new MenuItem("Edit...");
    editItem.setOnAction(editHandler);

    MenuItem copySelectedItem = new MenuItem(
        "Copy Pathnames to Clipboard");
    copySelectedItem.setOnAction(copySelectedHandler);

    MenuItem renameItem = new MenuItem("Rename...");
    renameItem.setOnAction(renameHandler);

    MenuItem duplicateItem = new MenuItem("Duplicate...");
    duplicateItem.setOnAction(copyHandler);

    MenuItem loadItem = new MenuItem("Copy Local...");
    loadItem.setOnAction(loadHandler);

    MenuItem saveItem = new MenuItem("Copy Remote...");
    saveItem.setOnAction(saveHandler);

    MenuItem timeItem = new MenuItem("Get Time Range");
    timeItem.setOnAction(timeHandler);

    // Add menu items to context menu and set on group table.
    PseudoClass nonEditable = PseudoClass.getPseudoClass("non_editable");
    // setAll replaces any earlier items, so calling this again does not duplicate the menu.
    tsMenu.getItems().setAll(plotItem, tabItem, editItem,
        new SeparatorMenuItem(),
        copySelectedItem, new SeparatorMenuItem(), renameItem,
        duplicateItem, loadItem, saveItem,
        new SeparatorMenuItem(), timeItem);

    // The row factory receives the "non_editable" pseudo-class to apply to rows.
    _treeTableView.setRowFactory(new TimeSeriesRowFactory(this, nonEditable));
  }

  /**
   * This function builds the components of the panel.
   */
  @Override
  protected void buildComponents() {
    // Creates a new TreeTableView on each call; onCatalogLoaded calls this on every successful
    // load, so columns and handlers are always attached to a fresh table. Columns must exist
    // before buildRowMenu sets the sort handler.
    if (_root == null) {
      _root = new TreeItem("Root");
    }
    _treeTableView = new TreeTableView(_root);
    buildColumns();

    buildRowMenu();
    _treeTableView.setEditable(true);
    _treeTableView.setTableMenuButtonVisible(true);
    // The root item is hidden, so its direct children show as the top-level rows that the pathname
    // getters read.
    _treeTableView.setShowRoot(false);
    _root.setExpanded(true);

    _treeTableView.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
    _treeTableView.getSelectionModel().selectedItemProperty()
        .addListener(new TimeSeriesSelectionListener(this));
    _treeTableView.setEditable(true);

    _treeTableView.setOnMouseClicked(new TimeSeriesDoubleClickHandler(this));
    _treeTableView.setOnKeyPressed(new TimeSeriesKeyPressedHandler(this));
    // An event filter receives key presses before the key handler registered above.
    _treeTableView
        .addEventFilter(KeyEvent.KEY_PRESSED, new TabEnterKeyFilter());

    BorderPane pane = new BorderPane();
    pane.setCenter(_treeTableView);
    _scene = new Scene(pane);
    this.setScene(_scene);
    // The stylesheet is loaded from the same package as this class.
    final String css = this.getClass().getResource("CwmsTreeTable.css").toExternalForm();
    this.getScene().getStylesheets().add(css);
    // Key handlers for the scene.
    _scene.setOnKeyPressed(new TimeSeriesSceneKeyPressedHandler(this));
    _scene.setOnKeyReleased(new TimeSeriesSceneKeyReleasedHandler(this));
  }

  public boolean showSelectionPanel() {
    return true;
  }

  public void setModified(boolean isModified) {
  }

  public boolean isModified() {
    return false;
  }

  public void save() {
  }

  public void commit() {}

  public void setSplitPanes(JSplitPane splitPane, JScrollPane scrollPane) {
    _splitPane = splitPane;
    _scrollPane = scrollPane;
  }

  public void setDividerLocation(int loc) {
    // The scroll pane is put back as the bottom component before the divider is moved; nothing
    // happens without a split pane.
    if (_splitPane != null) {
      if (_scrollPane != null) {
        _splitPane.setBottomComponent(_scrollPane);
      }
      _splitPane.setDividerLocation(loc);
      _splitPane.revalidate();
    }
  }

  public int getDividerLocation() {
    return _splitPane.getDividerLocation();
  }

  /**
   * Sets a custom context menu for the TreeTableView.
   *
   * @param tableView The TreeTableView to which the context menu is to be set.
   */
  @Override
  protected void setCustomContextMenu(TreeTableView<Object> tableView) {

    // Requires the table to have a skin already; onCatalogLoaded waits for the skin property
    // before calling this. The header row's preferred height is fixed to its current height, and
    // each header child that passes TimeSeriesColumnHeaderFilter gets
    // TimeSeriesColumnHeaderAction.
    TreeTableViewSkin<?> skin
        = (TreeTableViewSkin<?>) tableView.getSkin();
    ObservableList<Node> children = skin.getChildren();

    for (int i = 0; i < children.size(); i++) {
      Node node = children.get(i);
      if (node instanceof TableHeaderRow) {
        TableHeaderRow hr = (TableHeaderRow) node;
        hr.setPrefHeight(hr.getHeight());
        hr.getChildren().stream()
            .filter(new TimeSeriesColumnHeaderFilter(this))
            .forEach(new TimeSeriesColumnHeaderAction(this, tableView));
      }
    }
  }

  /**
   * Creates the context menu that is called when the header row is right clicked.
   *
   * @param tableView on which the context menu is to be installed.
   * @return A ContextMenu object to be set as the context menu for the TreeTableView.
   */
  ContextMenu createHeaderContextMenu(TreeTableView<Object> tableView) {

    // setHideOnClick(false) is used on every item, so several columns can be toggled while the
    // menu stays open.
    ContextMenu contextMenu = new ContextMenu();

    Label clearFiltersLabel = new Label("Clear All Filters");
    clearFiltersLabel
        .addEventHandler(MouseEvent.MOUSE_CLICKED, new TimeSeriesClearFiltersHandler(this, contextMenu, tableView));
    CustomMenuItem clearFiltersItem = new CustomMenuItem(clearFiltersLabel);
    clearFiltersItem.setHideOnClick(false);
    contextMenu.getItems().add(clearFiltersItem);

    Label showAllLabel = new Label("Show All Columns");
    showAllLabel.addEventHandler(MouseEvent.MOUSE_CLICKED,
        (e) -> showAllColumns(tableView, e));
    CustomMenuItem showAllItem = new CustomMenuItem(showAllLabel);
    showAllItem.setHideOnClick(false);
    contextMenu.getItems().add(showAllItem);

    // Each layout item passes its own layout map to TimeSeriesLayoutHandler.
    Label showTsIdLabel = new Label("Show Time Series ID Columns");
    showTsIdLabel.addEventHandler(MouseEvent.MOUSE_CLICKED,
        new TimeSeriesLayoutHandler(this, _timeSeriesIdLayoutMap));
    CustomMenuItem showTsIdItem = new CustomMenuItem(showTsIdLabel);
    showTsIdItem.setHideOnClick(false);
    contextMenu.getItems().add(showTsIdItem);

    Label showPublicLabel = new Label("Show Public Name Columns");
    showPublicLabel.addEventHandler(MouseEvent.MOUSE_CLICKED,
        new TimeSeriesLayoutHandler(this, _publicNameLayoutMap));
    CustomMenuItem showPublicItem = new CustomMenuItem(showPublicLabel);
    showPublicItem.setHideOnClick(false);
    contextMenu.getItems().add(showPublicItem);

    Label showLocationLabel = new Label("Show Location Columns");
    showLocationLabel.addEventHandler(MouseEvent.MOUSE_CLICKED,
        new TimeSeriesLayoutHandler(this, _locationLayoutMap));
    CustomMenuItem showLocationItem = new CustomMenuItem(showLocationLabel);
    showLocationItem.setHideOnClick(false);
    contextMenu.getItems().add(showLocationItem);

    Label showLayoutLabel = new Label("Show Alias Columns");
    showLayoutLabel.addEventHandler(MouseEvent.MOUSE_CLICKED,
        new TimeSeriesLayoutHandler(this, _aliasLayoutMap));
    CustomMenuItem showLayoutItem = new CustomMenuItem(showLayoutLabel);
    showLayoutItem.setHideOnClick(false);
    contextMenu.getItems().add(showLayoutItem);

    Menu myMenu = new Menu("Custom Layout");
    setCustomLayoutMenu(myMenu);
    contextMenu.getItems().add(myMenu);

    contextMenu.getItems().add(new SeparatorMenuItem());

    // For each group there is a checkbox bound both ways to the group's visible property, followed
    // by tab-indented checkboxes for its children and then for their children. Ticking a box or
    // changing visibility elsewhere keeps the two in step.
    for (TreeTableColumn col : _headerList) {
      if (col == _baseColumn) {
        continue;
      }
      // Line breaks are removed from header text so each title fits on one menu line.
      String title = col.getText().replaceAll("\n", "");
      if (col instanceof FilterColumn) {
        title = ((FilterColumn) col).getTitle();
      }
      CheckBox cellCheckBox = new CheckBox(title);
      BooleanProperty select = col.visibleProperty();
      cellCheckBox.selectedProperty().bindBidirectional(select);
      CustomMenuItem mColumn = new GroupCustomMenuItem(cellCheckBox);
      mColumn.setHideOnClick(false);
      contextMenu.getItems().add(mColumn);

      List<TreeTableColumn<Object, Object>> columnList = _headerMap.get(col);
      if (columnList == null) {
        continue;
      }
      for (TreeTableColumn<Object, Object> subCol : columnList) {
        title = subCol.getText().replaceAll("\n", "");
        String filter = null;
        boolean isFilter = false;
        if (subCol instanceof FilterColumn) {
          title = ((FilterColumn) subCol).getTitle();
          filter = ((FilterColumn) subCol).getFilter();
          // A child column with non-empty filter text gets a CheckBoxFiltered carrying that text;
          // other children get a plain CheckBox.
          if (filter != null && !filter.isEmpty()) {
            isFilter = true;
          }
        }
        title = "\t" + title;
        CheckBox subCheckBox;
        if (isFilter) {
          subCheckBox = new CheckBoxFiltered(title, filter);
        }
        else {
          subCheckBox = new CheckBox(title);
        }
        BooleanProperty select1 = subCol.visibleProperty();

        subCheckBox.selectedProperty().bindBidirectional(select1);
        CustomMenuItem item = new CustomMenuItem(subCheckBox);
        // Keep the parent group's visibility in step with its child columns.
        subCheckBox.selectedProperty().addListener(
            (ob, b, b1) -> updateParentVisibility(subCol, ob, b, b1));
        item.setHideOnClick(false);
        contextMenu.getItems().add(item);
        // Third-level columns get bound checkboxes but no listener to update their parent.
        for (TreeTableColumn<Object, ?> col2 : subCol.getColumns()) {
          title = col2.getText().replaceAll("\n", "");
          if (col2 instanceof FilterColumn) {
            title = ((FilterColumn) col2).getTitle();
          }
          title = "\t" + title;
          CheckBox subCheckBox2 = new CheckBox(title);
          BooleanProperty select2 = col2.visibleProperty();
          subCheckBox2.selectedProperty().bindBidirectional(select2);
          CustomMenuItem item2 = new CustomMenuItem(subCheckBox2);

          item2.setHideOnClick(false);
          contextMenu.getItems().add(item2);
        }

      }

    }

    return contextMenu;

  }

  public void addObserver(Observer o) {
    if (_observer != null) {
      _observer.addObserver(o);
    }
  }

  /**
   * Returns 0 when the table or its selection model is not there yet.
   */
  public int getSelectedPathnamesSize() {
    int numSelected;
    if (_treeTableView != null) {
      TreeTableView.TreeTableViewSelectionModel<Object> sm
          = _treeTableView.getSelectionModel();
      if (sm == null) {
        return 0;
      }
      ObservableList<TreeItem<Object>> selected = sm.getSelectedItems();
      if (selected != null) {
        numSelected = selected.size();
      }
      else {
        numSelected = 0;
      }
    }
    else {
      numSelected = 0;
    }
    return numSelected;
  }

  /**
   * Gets all the pathnames displayed in the table.
   *
   * @return A DataReferenceSet containing DataReference objects. Each object includes a pathname as
   * a string and the name of the DSS file.
   */
  public DataReferenceSet getAllPathnames() {

    DataReferenceSet refs = new DataReferenceSet();

    // Reads only the top-level rows under the current root. Value 2 is the id paired with "Time
    // Series Id" in _columns, and every reference uses the same DSSFileName() from the data
    // manager.
    ObservableList<TreeItem<Object>> items = _treeTableView.getRoot().getChildren();
    if (!items.isEmpty()) {
      for (int i = 0; i < items.size(); i++) {
        TreeItem<Object> item = items.get(i);
        Object data = item.getValue();
        if (data instanceof TimeSeriesPathWrapper) {
          Object obj = ((TimeSeriesPathWrapper) data).getValue(2);
          if (obj instanceof String) {
            String tsName = (String) obj;
            String dssName = _dataManager.DSSFileName();
            refs.addElement(new DataReference(tsName, dssName));
          }
        }
      }
    }
    return refs;
  }

  /**
   * Gets the pathnames for all selected rows as a DataReferenceSet.
   *
   * @return A DataReferenceSet containing DataReference objects. Each object includes a pathname as
   * a string and the name of the DSS file.
   */
  public DataReferenceSet getSelectedPathnames() {

    DataReferenceSet refs = new DataReferenceSet();
    addSelectedPathnames(refs);
    return refs;
  }

  /**
   * Gets the pathnames for all selected rows.
   *
   * @param refs A DataReferenceSet to which the pathnames will be added.
   */
  private void addSelectedPathnames(DataReferenceSet refs) {

    ObservableList<TreeItem<Object>> selected = _treeTableView.getSelectionModel()
        .getSelectedItems();
    // Null entries in the selection and rows whose value is not a time series are skipped.
    if (!selected.isEmpty()) {
      for (int i = 0; i < selected.size(); i++) {
        TreeItem<Object> item = selected.get(i);
        if (item != null) {
          Object data = item.getValue();
          if (data instanceof TimeSeriesPathWrapper) {
            Object obj = ((TimeSeriesPathWrapper) data).getValue(2);
            if (obj instanceof String) {
              String tsName = (String) obj;
              String dssName = _dataManager.DSSFileName();
              refs.addElement(new DataReference(tsName, dssName));
            }
          }
        }
      }
    }
  }

  /**
   * Gets the pathname for the first selected row as a string.
   *
   * @return string containing the pathname
   */
  public String getFirstSelectedPathname() {

    // Returns an empty string when nothing is selected or the first selected row has no String id.
    ObservableList<TreeItem<Object>> selected = _treeTableView.getSelectionModel()
        .getSelectedItems();
    if (!selected.isEmpty()) {
      TreeItem<Object> item = selected.get(0);
      if (item != null) {
        Object data = item.getValue();
        if (data instanceof TimeSeriesPathWrapper) {
          Object obj = ((TimeSeriesPathWrapper) data).getValue(2);
          if (obj instanceof String) {
            String tsName = (String) obj;
            return tsName;
          }
        }
      }
    }
    return "";
  }

  /**
   * Installs the new root, restores the selection and reapplies the filters.
   *
   * @param root New root item.
   * @param selItems List of selected items.
   */
  private void setNewRoot(final TreeItem root, List<TreeItem<Object>> selItems) {

    // Must run on the FX thread. The selection is restored before doFilter applies the current
    // filters to the new root, and refresh then repaints the rows.
    assert Platform.isFxApplicationThread();

    _root = root;

    if (_treeTableView != null) {
      if (root != null) {
        _treeTableView.setRoot(root);
        new TimeSeriesReselectRunnable(this, selItems).run();
        doFilter(_filterMap);
        _treeTableView.refresh();
      }
    }
  }

  /**
   * Adds the display values of a time series to the sets used by the combo box filters.
   *
   * @param data time series data.
   */
  private void addToColumnSets(TimeSeriesPathWrapper data) {
    // The ids are the ones paired with Interval, Duration, Parameter, Type and Version in
    // _columns; values that are not of the expected wrapper type are ignored.
    Object interval = data.getDisplayText(9);
    if (interval instanceof IntervalSortable) {
      _intervalSet.add((IntervalSortable) interval);
    }
    Object duration = data.getDisplayText(10);
    if (duration instanceof DurationSortable) {
      _durationSet.add((DurationSortable) duration);
    }
    Object parameter = data.getDisplayText(7);
    if (parameter instanceof TextSortable) {
      _parameterSet.add((TextSortable) parameter);
    }
    Object type = data.getDisplayText(8);
    if (type instanceof TextSortable) {
      _parameterTypeSet.add((TextSortable) type);
    }
    Object version = data.getDisplayText(TimeSeriesPathWrapper.VERSION);
    if (version instanceof TextSortable) {
      _versionSet.add((TextSortable) version);
    }
  }

  /**
   * Adds a time series to the tree and to the combo box sets.
   *
   * @param catalogItem parent item to add the time series to.
   * @param data time series data.
   * @param id time series id.
   * @param selIds Map of previously selected ids.
   * @param selItems List that receives the new items of previously selected ids.
   */
  private void addTimeSeriesItem(final TreeItem catalogItem, TimeSeriesPathWrapper data,
      String id, Map<String, Boolean> selIds,
      List<TreeItem<Object>> selItems) {

    if (data != null) {
      addToColumnSets(data);
      TreeItem<Object> child = new TreeItem<>(data);
      // A new row is recorded for reselection when its id was selected before the reload.
      if (null != selIds.get(id)) {
        selItems.add(child);
      }
      catalogItem.getChildren().add(child);
    }
  }

  /**
   * Builds a new tree of time series items, reusing existing items where possible.
   *
   * @param tsids time series ids to add.
   * @param selIds Map of previously selected ids.
   * @param selItems List that receives the new items of previously selected ids.
   * @return TreeItem for time series data
   */
  private TreeItem buildTree(String[] tsids, Map<String, Boolean> selIds,
      List<TreeItem<Object>> selItems) {
    // _observer is set to null while the tree is built and restored in finally, even if an
    // exception escapes. Existing wrappers are reused by id and refreshed with set instead of
    // being created again.
    ObservableClass savedObserver = _observer;
    Map<String, TimeSeriesPathWrapper> tsItemMap = getExistingItems();
    try {
      _observer = null;
      final TreeItem root = new TreeItem("Root");
      // Numbers rise only for rows that are added; for example, with ids a, b, c where b's
      // location is not in _locationMap, a gets 1, b is dropped and c gets 2.
      int counter = 1;
      for (String id : tsids) {
        try {
          DescriptionTx descriptionTx = new DescriptionTx(id);
          CwmsLocationPanelFX.Location loc;
          loc = _locationMap.get(descriptionTx.getLocationID().toString());
          if (loc != null) {
            TimeSeriesPathWrapper tsItem = tsItemMap.get(id);
            if (tsItem == null) {
              List<?> cols = _tsMap.get(id);
              tsItem = new TimeSeriesPathWrapper(counter++, cols, descriptionTx, loc,
                  _aliasCatMap,
                  _aliasTsMap);
            }
            else {
              List<?> cols = _tsMap.get(id);
              tsItem.set(counter++, cols, descriptionTx, loc, _aliasCatMap, _aliasTsMap);
            }
            addTimeSeriesItem(root, tsItem, id, selIds, selItems);
          }
        }
        catch (DataSetIllegalArgumentException ex) {
          Logger logger = Logger.getLogger(CwmsTimeSeriesPanelFX.class.getName());
          logger.log(Level.WARNING, "Error getting time series {0} from database.", id);
          logger.log(Level.FINE, "Caused by: ", ex);
        }
      }
      return root;
    }
    finally {
      _observer = savedObserver;
    }
  }

  /**
   * Gets a map of all of the selected ids and clears the displayed items.
   *
   * @param selIds Map of id, boolean pairs for selected ids.
   * @return the TreeItem root
   */
  private TreeItem collectSelectedIds(Map<String, Boolean> selIds) {

    // Run synchronously on main thread before scheduling
    // background task.
    final TreeItem root = _treeTableView.getRoot();
    // Must run on the FX thread before the background load starts, so the selection is read before
    // the placeholder replaces the root. The old root is returned so onLoadFailed can put it back.
    ObservableList<TreeItem<Object>> selItems = _treeTableView.getSelectionModel()
        .getSelectedItems();
    for (TreeItem<Object> item : selItems) {
      if (item != null) {
        Object obj = item.getValue();
        if (obj instanceof TimeSeriesPathWrapper) {
          String id = ((TimeSeriesPathWrapper) obj)
              .getDisplayText(2).toString();
          selIds.put(id, true);
        }
      }
    }

    // Replace all graph items with empty item.
    Platform.runLater(this::showRefreshPlaceholder);
    return root;
  }

  /**
   * Counts pending loads and shows the wait state while any are running.
   *
   * @param waiting true when a load starts, false when it ends.
   */
  private synchronized void setWaiting(boolean waiting) {
    // Example: two overlapping loads raise the count to 2; the wait state ends only after both
    // callbacks have lowered it to 0.
    if (waiting) {
      _waitCount = _waitCount + 1;
    }
    else {
      _waitCount = _waitCount - 1;
    }
    setWait(this, _waitCount != 0);
  }

  /**
   * Reloads the catalog in the background and rebuilds the table when done.
   */
  @Override
  public void pathnameListUpdated() {

    // cancel(false) does not stop a task that is already running on _executor, but the future
    // completes with a CancellationException, so its callback runs onLoadFailed and lowers the
    // wait count.
    if (_timeSeriesLoader != null) {
      _timeSeriesLoader.cancel(false);
    }

    TreeItem newRoot;
    Map<String, Boolean> selIds = new HashMap<>();
    // selIds is filled here on the FX thread; selItems is filled on the worker thread by buildTree
    // and read by the callback only after the load completes.
    List<TreeItem<Object>> selItems = new ArrayList<>();
    if (_treeTableView != null) {
      newRoot = collectSelectedIds(selIds);
    }
    else {
      newRoot = _root;
    }

    // Show the wait state while loading.
    setWaiting(true);

    // Create asynchronous task to send request to server.
    _timeSeriesLoader = CompletableFuture.supplyAsync(() -> loadCatalog(selIds, selItems), _executor);

    // Switch callback to the main thread.
    _timeSeriesLoader.whenCompleteAsync((r, u) -> onCatalogLoaded(selItems,
        newRoot, r, u), Platform::runLater);

  }

  /**
   * Called when the time series could not be retrieved
   *
   * @param u Throwable
   * @param root New root of the tree
   */
  private void onLoadFailed(Throwable u, TreeItem root) {

    // Cancellation by a newer load is expected and logged at FINE; any other error is logged as
    // SEVERE.
    if (u instanceof CancellationException) {
      LOGGER.log(Level.FINE, "Database reload canceled.", u);
    }
    else {
      LOGGER.log(Level.SEVERE, "Error while reloading Timeseries Database: ", u);
    }

    // Update everything anyway just in case something changed.
    _root = root;
    if (_treeTableView != null) {
      _treeTableView.setRoot(root);
    }
  }

  /**
   * Creates a map of time series id, graphItem pairs for all time series belonging to root node.
   *
   * @return map of time series id to its item data
   */
  private Map getExistingItems() {
    // Keyed by the Time Series Id display text of each top-level row under _root; when two rows
    // share an id, the later one wins.
    Map<String, TimeSeriesPathWrapper> map = new HashMap<>();
    for (Object obj : _root.getChildren()) {
      if (obj instanceof TreeItem) {
        Object obj2 = ((TreeItem) obj).getValue();
        if (obj2 instanceof TimeSeriesPathWrapper) {
          TimeSeriesPathWrapper graphItem = (TimeSeriesPathWrapper) obj2;
          String id = graphItem.getDisplayText(2).toString();
          map.put(id, graphItem);
        }
      }
    }
    return map;
  }

  /**
   * Gets the data manager reference.
   *
   * @return CombinedDataManager reference
   */
  public CombinedDataManager getDataManager() {

    return _dataManager;
  }

  /**
   * Determines if a row matches the filter.
   *
   * @param filter Filter to use.
   * @return true if matches, otherwise false.
   */
  @Override
  protected boolean isMatch(IFilter filter) {
    // Each filter is checked against the column id of its key, and all of them must match. A null
    // filter string returns true at once without checking the remaining filters, and an empty one
    // is skipped. The lower-cased copy only decides emptiness; filter.isMatch receives the
    // original FilterObject.
    Iterator<? extends Map.Entry<?, FilterObject>> it = _filterMap
        .entrySet().iterator();
    while (it.hasNext()) {
      Map.Entry<?, FilterObject> entry = it.next();
      FilterObject value = entry.getValue();
      String lowcase = value.getString();
      if (lowcase == null) {
        return true;
      }
      lowcase = lowcase.toLowerCase();
      if (lowcase.isEmpty()) {
        continue;
      }
      if (!filter
          .isMatch(value, ((FilterColumn) entry.getKey()).getColId())) {
        return false;
      }
    }
    return true;
  }

  public void setBottom(Component c) {
  }

  public int getPathnamesDisplayedSize() {
    int numItems;
    // Counts the top-level rows under the table's current root, or returns 0 when there is no
    // table or no root.
    if (_treeTableView != null) {
      TreeItem root = _treeTableView.getRoot();
      if (root != null) {
        numItems = root.getChildren().size();
      }
      else {
        numItems = 0;
      }
    }
    else {
      numItems = 0;
    }
    return numItems;
  }

  public void setPartNamesForFilter(String[] pn) {
  }

  /**
   * Sets the time window text for the given items.
   *
   * @param items List of items to update.
   * @param timeWindow The new time window.
   */
  private void resetTimeWindow(ObservableList<TreeItem<Object>> items,
      String timeWindow) {

    // Rows whose Time Series Id is null are left alone; each other row gets the same text as both
    // start and end of its time window, after which refresh repaints it.
    for (Iterator<TreeItem<Object>> it = items.iterator();
        it.hasNext();) {
      TreeItem<Object> item = it.next();
      if (item == null) {
        continue;
      }
      if (item.getValue() instanceof TimeSeriesPathWrapper) {
        TimeSeriesPathWrapper data = (TimeSeriesPathWrapper) item.getValue();
        if (null != data.getValue(2)) {
          data.setTimeWindow(timeWindow, timeWindow);
          item.setValue(data);
        }
      }
    }
    _treeTableView.refresh();
  }

  /**
   * Retrieves the time range of the selected time series.
   */
  public void getTimeWindow() {

    // Deferred to the FX thread because retrieveTimeWindows reads the table's selection.
    Platform.runLater(this::retrieveTimeWindows);
  }

  /**
   * Sets the time zone for all time series in the table view.
   *
   * @param zone TimeZone.
   */
  public void setTimeZone(TimeZone zone) {
    _timeZone = zone;

    // With no table yet, the zone is only stored; onCatalogLoaded applies it once the table is
    // built.
    if (_treeTableView == null) {
      return;
    }
    Platform.runLater(new TimeSeriesTimeZoneRunnable(this, zone));
  }

  /**
   * Sets the unit system and refreshes the table.
   *
   * @param units unit system
   */
  public void setUnitSystem(int units) {
    // TimeSeriesPathWrapper._unitSystem is static, so the unit system is shared rather than kept per panel.
    TimeSeriesPathWrapper._unitSystem = units;
    if (_treeTableView != null) {
      _treeTableView.refresh();
    }
  }

  /**
   * Prints the catalog list
   */
  public void printCatalog(boolean sendToPrinter) {

    DefaultTableModel modelPrint = new DefaultTableModel();

    // Get the columns.
    ObservableList<TreeTableColumn<Object, ?>> columns
        = _treeTableView.getColumns();

    // Only visible second-level columns are printed, in table order. Each must be an FilterColumn, which
    // holds for the columns built by buildColumns. headers and each row array share this order.
    int colCount = 0;
    List<String> headers = new ArrayList<>();
    for (TreeTableColumn col : columns) {
      List columnList = col.getColumns();
      for (Iterator it1 = columnList.iterator(); it1.hasNext();) {
        TreeTableColumn col2 = (TreeTableColumn) it1.next();
        if (col2.isVisible()) {
          String name = ((FilterColumn) col2).getTitle();
          headers.add(name);
          modelPrint.addColumn(name);
          colCount++;
        }
      }
    }

    // Add the rows
    TreeItem treeRoot = _treeTableView.getRoot();
    // Only top-level rows are printed, and each cell is looked up by its header title through
    // getValue(String).
    List<TreeItem> children = (List<TreeItem>) treeRoot.getChildren();

    for (Iterator it2 = children.iterator(); it2.hasNext();) {
      TreeItem item = (TreeItem) it2.next();
      String[] data = new String[colCount];
      Object obj = item.getValue();
      if (obj instanceof TimeSeriesPathWrapper) {
        TimeSeriesPathWrapper metadata = (TimeSeriesPathWrapper) obj;
        for (int i = 0; i < headers.size(); i++) {
          data[i] = metadata.getValue(headers.get(i));
        }
        modelPrint.addRow(data);
      }
    }
    JTableBridge tableBridge = new JTableBridge(_treeTableView);
    tableBridge.setModel(modelPrint);

    String filename = _dataManager.DSSFileName();
    // invokeLater calls run() of the given Thread on the Swing event thread; it is not started as
    // a separate thread.
    SwingUtilities
        .invokeLater(new Thread(new TimeSeriesPrintRunnable(this, tableBridge, filename, sendToPrinter)));
    return;
  }

  public CondensedReference[] getCondensedCatalog() {
    return new CondensedReference[0];
  }

  public String[] getPathnameList() {
    // Returns the Time Series Id texts of the top-level rows under _root, in row order.
    if (_root == null) {
      return new String[0];
    }
    int size = _root.getChildren().size();
    List<String> items = new ArrayList<>();
    for (Object obj : _root.getChildren()) {
      if (!(obj instanceof TreeItem)) {
        continue;
      }
      obj = ((TreeItem) obj).getValue();
      if (!(obj instanceof TimeSeriesPathWrapper)) {
        continue;
      }
      items.add(((TimeSeriesPathWrapper) obj).getDisplayText(2)
          .toString());
    }
    return items.toArray(new String[0]);
  }

  public String getFilterSelection(int kpart) {
    return "";
  }

  public int getTableType() {
    return 1;
  }

  /**
   * Clears the selection in the table view.
   */
  public void clearSelection() {
    if (_treeTableView == null) {
      return;
    }
    // Deferred to the FX thread through TimeSeriesClearSelectionRunnable.
    Platform.runLater(new TimeSeriesClearSelectionRunnable(this));
  }

  /**
   * Schedules a catalog update on the FX thread.
   */
  public void catalogUpdated() {

    // TimeSeriesCatalogReloadRunnable runs on the FX thread.
    Platform.runLater(new TimeSeriesCatalogReloadRunnable(this));
  }

  public void setSearchMethod(boolean useDFMatching) {
  }

  public boolean getSearchMethod() {
    return true;
  }

  public void resetSearchString() {
    // Only empties _filterMap; the rows are not filtered again here.
    _filterMap.clear();
  }

  public void setColumnNamesForPartsTable(String[] pn) {

  }

  public void setColumnNameForListTable(String pn) {

  }

  public List getLinkedTabs() {
    return linkedTab;
  }

  public void addLinkedTab(Component c) {
    linkedTab.add(c);
  }

  public void newTableView(int tableType, String dssFileName) {
    _listTableType = tableType;
    _dssFileName = dssFileName;
  }

  /**
   * Returns true if there is no DSS file name and no time series, else false.
   *
   * @return boolean
   */
  public boolean isEmpty() {
    // Either a stored DSS file name or at least one child under _root makes the panel count as not
    // empty.
    if (_dssFileName != null && _dssFileName.length() != 0) {
      return false;
    }
    if (_root != null && _root.getChildren().size() != 0) {
      return false;
    }
    return true;
  }

  public void setPathnameList(String[] pn, CombinedDataManager dm) {
  }

  private <T> void loadComboBox(SortedSet<T> set, FilterComboBox<T> comboBox,
      AutoCompleteComboBoxListener<T> autoComplete, T dummyObj) {

    // The list copies the set in its sort order, with the dummy entry at index 0 so the first
    // choice is empty. The same list is given to the auto-complete listener and the combo box.
    ObservableList<T> items = FXCollections.observableArrayList(set);
    items.add(0, dummyObj);
    autoComplete.set(items);
    comboBox.setItems(items);
  }

  public void setCondensedCatalog(CondensedReference[] refs, CombinedDataManager dm) {
  }

  public void setPopup(JPopupMenu pop) {
  }

  public String getSearchText() {

    return "";
  }

  @Override
  public void setTransferHandler(TransferHandler th) {
    _transferHandler = th;
    super.setTransferHandler(th);
  }

  public void setFilter(String filtr) {
  }

  public void setSelectionMode(final int mode) {
  }

  /**
   * Reset column visibility and filters. Resort the columns and sort order.
   *
   * @param layout Map of column visibility, filters and sort order.
   */
  private void applyColumnLayout(Map<String, List<Object[]>> layout) {

    // Each layout entry maps a group title to Object arrays holding child title, width as a
    // Double, sort position as an int and sort type name; for example {"Parameter", 120.0, 0,
    // "ASCENDING"}. Groups named in the layout come first in layout key order, and the rest follow
    // in HashMap order.
    Map<String, TreeTableColumn> colMap = new HashMap<>();

    for (TreeTableColumn<?, ?> col : _treeTableView.getColumns()) {
      colMap.put(col.getText(), col);
    }

    // Remove columns to re-add in correct order.
    List columns = new ArrayList<>();
    for (String groupName : layout.keySet()) {
      TreeTableColumn<?, ?> col = colMap.get(groupName);
      if (col != null) {
        columns.add(col);
      }
      colMap.remove(groupName);
    }

    // Add the rest of the columns.
    for (String groupName : colMap.keySet()) {
      columns.add(colMap.get(groupName));
    }
    _treeTableView.getColumns().setAll(columns);

    Map<Integer, TreeTableColumn> groupSortMap = new HashMap<>();
    for (TreeTableColumn<?, ?> col : _treeTableView.getColumns()) {
      if (col instanceof TreeTableColumn) {
        TreeTableColumn groupCol = col;
        List<Object[]> layoutColumns = layout.get(groupCol.getText());

        // Groups that the layout does not name are hidden.
        if (layoutColumns == null) {
          groupCol.setVisible(false);
          continue;
        }

        Map<String, TreeTableColumn> nestedMap = new HashMap<>();
        for (Object tc : groupCol.getColumns()) {
          if (tc instanceof FilterColumn) {
            nestedMap.put(((FilterColumn) tc).getTitle(), (TreeTableColumn) tc);
          }
        }
        List<TreeTableColumn<?, ?>> orderedColumns = new ArrayList<>();
        for (Object[] data : layoutColumns) {
          String name = (String) data[0];
          TreeTableColumn<?, ?> orderedCol = nestedMap.get(name);
          if (orderedCol != null) {
            orderedColumns.add(orderedCol);
            orderedCol.setVisible(true);
            orderedCol.setPrefWidth((Double) data[1]);
            orderedCol.setSortType(TreeTableColumn.SortType.valueOf((String) data[3]));
            int sortOrder = (int) data[2];
            if (sortOrder > -1) {
              groupSortMap.put(sortOrder, orderedCol);
            }
          }
          // Children listed in the layout are shown in layout order with their width and sort
          // type; the children not listed are appended after them and hidden.
          nestedMap.remove(name);
        }
        for (String key : nestedMap.keySet()) {
          orderedColumns.add(nestedMap.get(key));
          TreeTableColumn<?, ?> col2 = nestedMap.get(key);
          col2.setVisible(false);
        }
        groupCol.getColumns().setAll(orderedColumns);
      }
    }

    // The array has one slot per column with a sort position of 0 or more, indexed by that
    // position, so positions must run 0 to n-1. For example, positions 0 and 1 make an array of
    // length 2 with the primary sort column first.
    TreeTableColumn[] sortColumns = new TreeTableColumn[groupSortMap.keySet().size()];
    for (Integer sortOrder : groupSortMap.keySet()) {
      sortColumns[sortOrder] = groupSortMap.get(sortOrder);
    }

    _treeTableView.getSortOrder().setAll(sortColumns);
  }

  /**
   * Runs the default selection on the Swing thread.
   */
  protected void runDefaultSelection() {
    // TimeSeriesDefaultSelectionRunnable runs on the Swing event thread.
    SwingUtilities.invokeLater(new TimeSeriesDefaultSelectionRunnable(this));
  }

  /**
   * Performs filter.
   *
   * @param filterName The key name.
   * @param col The column to apply the filter to.
   */
  @Override
  protected void filterChanged(String filterName, FilterColumn col) {
    // An empty filter removes the column from _filterMap; any other text replaces its previous
    // filter.
    if (filterName.isEmpty()) {
      _filterMap.remove(col);
    }
    else {
      _filterMap.put(col, new FilterObject(filterName));
    }
    // For each combo-backed column other than the one that changed, its own filter is removed, the
    // rows are filtered by the rest, the combo is reloaded from the rows under the root, and the
    // filter is put back. For example, after a Parameter filter is set, the Interval combo lists
    // only the intervals of rows that pass it.
    if (col.getColId() != TimeSeriesPathWrapper.LOCATION) {
      FilterObject filter = _filterMap.get(_locColumn);
      if (filter != null) {
        _filterMap.remove(_locColumn);
      }
      doFilter(_filterMap);
      reloadComboBox(_comboBoxLocation, _locationComplete, TimeSeriesPathWrapper.LOCATION, "");
      if (filter != null) {
        _filterMap.put(_locColumn, filter);
      }
    }
    if (col.getColId() != 7) {
      FilterObject filter = _filterMap.get(_paraColumn);
      if (filter != null) {
        _filterMap.remove(_paraColumn);
      }
      doFilter(_filterMap);
      reloadComboBox(_comboBoxPara, _paraComplete, 7,
          new TextSortable(null));
      if (filter != null) {
        _filterMap.put(_paraColumn, filter);
      }
    }
    if (col.getColId() != 8) {
      FilterObject filter = _filterMap.get(_typeColumn);
      if (filter != null) {
        _filterMap.remove(_typeColumn);
      }
      doFilter(_filterMap);
      reloadComboBox(_comboBoxType, _typeComplete, 8,
          new TextSortable(null));
      if (filter != null) {
        _filterMap.put(_typeColumn, filter);
      }
    }
    if (col.getColId() != 9) {
      FilterObject filter = _filterMap.get(_interColumn);
      if (filter != null) {
        _filterMap.remove(_interColumn);
      }
      doFilter(_filterMap);
      reloadComboBox(_comboBoxInter, _interComplete, 9,
          new IntervalSortable(null));
      if (filter != null) {
        _filterMap.put(_interColumn, filter);
      }
    }
    if (col.getColId() != 10) {
      FilterObject filter = _filterMap.get(_duraColumn);
      if (filter != null) {
        _filterMap.remove(_duraColumn);
      }
      doFilter(_filterMap);
      reloadComboBox(_comboBoxDura, _duraComplete, 10,
          new DurationSortable((Duration) null));
      if (filter != null) {
        _filterMap.put(_duraColumn, filter);
      }
    }
    if (col.getColId() != TimeSeriesPathWrapper.VERSION) {
      FilterObject filter = _filterMap.get(_versColumn);
      if (filter != null) {
        _filterMap.remove(_versColumn);
      }
      doFilter(_filterMap);
      reloadComboBox(_comboBoxVers, _versComplete, TimeSeriesPathWrapper.VERSION,
          new TextSortable(null));
      if (filter != null) {
        _filterMap.put(_versColumn, filter);
      }
    }
    // A last pass applies all filters together, and the header menus are installed again on the
    // current header nodes.
    doFilter(_filterMap);
    setCustomContextMenu(_treeTableView);
  }

  /**
   * Removes non matching entries from the sets and reloads the ComboBox.
   *
   * @param box ComboBox to update.
   * @param autoComplete auto complete helper of the ComboBox.
   * @param id column id whose values are collected.
   * @param empty Dummy empty value.
   */
  private <T> void reloadComboBox(FilterComboBox<T> box, AutoCompleteComboBoxListener<T> autoComplete,
      int id, T empty) {
    ObservableList<TreeItem<Object>> items = getTreeTableView().getRoot().getChildren();
    // Uses natural order, so durations reloaded here appear in the opposite order from
    // _durationSet, which is reversed.
    SortedSet<T> set = new TreeSet<>();
    for (Object item : items) {
      if (item instanceof TreeItem) {
        Object rowData = ((TreeItem) item).getValue();
        if (rowData instanceof TimeSeriesPathWrapper) {
          Object data = ((TimeSeriesPathWrapper) rowData).getDisplayText(id);
          // Only values of the same class as the empty entry are kept, which drops null and other
          // display values; the location combo passes "" and so keeps String values.
          if (empty.getClass().isInstance(data)) {
            set.add((T) data);
          }
        }
      }
    }

    ObservableList<T> tmpAutoComplete = FXCollections.observableArrayList(set);
    tmpAutoComplete.add(0, empty);
    box.getItems().setAll(tmpAutoComplete);
    autoComplete.set(tmpAutoComplete);
  }

  private void retrieveTimeWindows() {
    ObservableList<TreeItem<Object>> selItems = _treeTableView.getSelectionModel()
        .getSelectedItems();
    if (!selItems.isEmpty()) {
      // Selected rows are marked "retrieving" first, then one TimeSeriesTimeRangeReader task per row is queued on
      // _executor.
      resetTimeWindow(selItems, "retrieving");
      for (Iterator<TreeItem<Object>> it = selItems.iterator();
          it.hasNext();) {
        TreeItem<Object> item = it.next();
        if (item != null) {
          TimeSeriesTimeRangeReader timeThread = new TimeSeriesTimeRangeReader(this, item);
          _executor.submit(timeThread);
        }
      }
      // Queued last on the single-thread _executor, so the refresh runs after every TimeSeriesTimeRangeReader task
      // submitted above and after any catalog load already queued.
      _executor.submit((Runnable) this::refreshOnFxThread);
    }
  }

  private void refreshOnFxThread() {
    // Usually called from _executor, so the refresh is normally posted to the FX thread.
    if (Platform.isFxApplicationThread()) {
      _treeTableView.refresh();
    }
    else {
      Platform.runLater(this::refreshTable);
    }
  }

  private void refreshTable() {
    _treeTableView.refresh();
  }

  /**
   * When complete saves info, update components.
   *
   * @param selItems List of previously selected items in the new tree.
   * @param newRoot root to restore if loading failed.
   * @param r loaded root.
   * @param u error of the load, or null.
   */
  private void onCatalogLoaded(final List selItems, TreeItem newRoot, TreeItem r,
      Throwable u) {

    // Runs on the FX thread through Platform::runLater. On success, the layout of the old table is
    // saved and its filters and headers cleared before a new table is built, then the time zone,
    // the saved layout and the selections are applied again before the new root goes in.
    try {
      if (u == null) {
        saveLastColumnLayout();
        _filterMap.clear();
        _headerList.clear();
        _headerMap.clear();

        buildComponents();
        // The new table has no skin yet, so the header menu is installed once the skin exists and
        // the table has been laid out.
        final TreeTableView<Object> table = _treeTableView;
        table.skinProperty().addListener(new ChangeListener<Skin<?>>() {
          @Override
          public void changed(ObservableValue<? extends Skin<?>> obs, Skin<?> oldSkin,
              Skin<?> newSkin) {
            if (newSkin != null) {
              obs.removeListener(this);
              Platform.runLater(() -> setCustomContextMenu(table));
            }
          }
        });
        // setTimeZone only queues its update with runLater, so that update runs after this method
        // returns.
        setTimeZone(_timeZone);
        setLastColumnLayout();
        if (_selItems != null) {
          for (TreeItem item : _selItems) {
            _treeTableView.getSelectionModel().select(item);
          }
        }
        // Puts in the tree built on the worker thread and selects the rows that buildTree
        // collected in selItems.
        setNewRoot(r, selItems);
      }
      else {
        onLoadFailed(u, newRoot);
      }
    }
    finally {
      // Clear the wait state.
      setWaiting(false);
    }
  }

  private TreeItem loadCatalog(Map selIds, final List selItems) {
    // Runs on the _executor thread: catalogs and locations must be loaded before buildTree,
    // because buildTree reads _tsMap, _locationMap, _aliasCatMap and _aliasTsMap.
    loadCatalogs();
    String[] tsList = _dataManager.getCatalog(true, null);
    return buildTree(tsList, selIds, selItems);
  }

  /**
   * Called during a database reload to reset the list of time series.
   */
  private void showRefreshPlaceholder() {
    // An empty root makes the table show the "Refreshing Catalog" placeholder until setNewRoot or
    // onLoadFailed installs a real root.
    Label holder = new Label("Refreshing Catalog");
    _treeTableView.setPlaceholder(holder);
    TreeItem root = new TreeItem();
    _treeTableView.setRoot(root);
  }

  /**
   * Used to show/hide the parent of a child column.
   *
   * @param col Column that was shown/hidden.
   * @param value
   * @param oldSelect
   * @param newSelect true if the column is selected, false if not.
   */
  private static void updateParentVisibility(TreeTableColumn col,
      ObservableValue value, Boolean oldSelect,
      Boolean newSelect) {

    // The bidirectional binding is added before this listener, so col already has its new
    // visibility. When a child is shown under a hidden parent, the parent is shown and the
    // siblings that were hidden before are hidden again. When a child is hidden and none of its
    // siblings stay visible, the parent is hidden; for example, with children A and B where A is
    // hidden, unticking B hides the group.
    if (newSelect) {
      TableColumnBase rootCol = col.getParentColumn();
      if (!rootCol.isVisible()) {
        List<TableColumnBase<?, ?>> retain = new ArrayList<>();
        for (Iterator it2 = rootCol.getColumns().iterator();
            it2.hasNext();) {
          TableColumnBase<?, ?> baseCol = (TableColumnBase<?, ?>) it2.next();
          if (!baseCol.isVisible()) {
            retain.add(baseCol);
          }
        }
        col.getParentColumn().setVisible(true);
        for (TableColumnBase subCol : retain) {
          subCol.setVisible(false);
        }
      }
    }
    else {
      TableColumnBase rootCol = col.getParentColumn();
      if (rootCol.isVisible()) {
        List<TableColumnBase<?, ?>> retain = new ArrayList<>();
        for (Iterator it2 = rootCol.getColumns().iterator();
            it2.hasNext();) {
          TableColumnBase<?, ?> baseCol = (TableColumnBase<?, ?>) it2.next();
          if (baseCol.isVisible()) {
            retain.add(baseCol);
          }
        }
        if (retain.isEmpty()) {
          col.getParentColumn().setVisible(false);
        }
      }
    }
  }

  /**
   * Shows all columns.
   *
   * @param tableView Table to process.
   * @param event Click event, not checked.
   */
  private static void showAllColumns(TreeTableView<?> tableView,
      MouseEvent event) {
    // Makes each top-level group and its direct children visible; columns deeper down are left as
    // they are.
    tableView.getColumns().stream()
        .forEach(CwmsTimeSeriesPanelFX::showColumn);
  }

  /**
   * Called for each root column. Calls its children to set visible.
   *
   * @param col Column to make it and its children visible.
   */
  private static void showColumn(TreeTableColumn<?, ?> col) {

    col.setVisible(true);
    col.getColumns().stream()
        .forEach(CwmsTimeSeriesPanelFX::showChildColumn);
  }

  /**
   * Set this child column to visible.
   *
   * @param col Column to set visible.
   */
  private static void showChildColumn(TreeTableColumn<?, ?> col) {

    col.visibleProperty().set(true);
  }

  // Accessors used by the panel's helper classes.
  static ContextMenu createHeaderContextMenu(CwmsTimeSeriesPanelFX panel, TreeTableView view) {
    return panel.createHeaderContextMenu(view);
  }

  static TimeSeriesSelectionNoticeThread getScrollThread(CwmsTimeSeriesPanelFX panel) {
    return panel.scrollThread;
  }

  /**
   * Stores the thread and returns it, so callers can assign and use it in a single expression.
   */
  static TimeSeriesSelectionNoticeThread setScrollThread(CwmsTimeSeriesPanelFX panel, TimeSeriesSelectionNoticeThread scrollThread) {
    panel.scrollThread = scrollThread;
    return scrollThread;
  }

  static CwmsCombinedDataManager getCwmsDataManager(CwmsTimeSeriesPanelFX panel) {
    return panel._dataManager;
  }

  static TreeTableColumn getTimeColumn(CwmsTimeSeriesPanelFX panel) {
    return panel._timeColumn;
  }

  static HashMap getLocationMap(CwmsTimeSeriesPanelFX panel) {
    return panel._locationMap;
  }

  static FilterComboBox getLocationComboBox(CwmsTimeSeriesPanelFX panel) {
    return panel._comboBoxLocation;
  }

  static AutoCompleteComboBoxListener getLocationAutoComplete(CwmsTimeSeriesPanelFX panel) {
    return panel._locationComplete;
  }

  static SortedSet getIntervalSet(CwmsTimeSeriesPanelFX panel) {
    return panel._intervalSet;
  }

  static FilterComboBox getIntervalComboBox(CwmsTimeSeriesPanelFX panel) {
    return panel._comboBoxInter;
  }

  static AutoCompleteComboBoxListener getIntervalAutoComplete(CwmsTimeSeriesPanelFX panel) {
    return panel._interComplete;
  }

  /**
   * Raw-typed bridge, so helper classes can refill a combo box from a set without knowing its
   * element type.
   */
  static void loadComboBox(CwmsTimeSeriesPanelFX panel, SortedSet set, FilterComboBox comboBox, AutoCompleteComboBoxListener autoComplete,
      Object dummyObj) {
    panel.loadComboBox(set, comboBox, autoComplete, dummyObj);
  }

  static SortedSet getDurationSet(CwmsTimeSeriesPanelFX panel) {
    return panel._durationSet;
  }

  static FilterComboBox getDurationComboBox(CwmsTimeSeriesPanelFX panel) {
    return panel._comboBoxDura;
  }

  static AutoCompleteComboBoxListener getDurationAutoComplete(CwmsTimeSeriesPanelFX panel) {
    return panel._duraComplete;
  }

  static SortedSet getParameterSet(CwmsTimeSeriesPanelFX panel) {
    return panel._parameterSet;
  }

  static FilterComboBox getParameterComboBox(CwmsTimeSeriesPanelFX panel) {
    return panel._comboBoxPara;
  }

  static AutoCompleteComboBoxListener getParameterAutoComplete(CwmsTimeSeriesPanelFX panel) {
    return panel._paraComplete;
  }

  static SortedSet getParameterTypeSet(CwmsTimeSeriesPanelFX panel) {
    return panel._parameterTypeSet;
  }

  static FilterComboBox getParameterTypeComboBox(CwmsTimeSeriesPanelFX panel) {
    return panel._comboBoxType;
  }

  static AutoCompleteComboBoxListener getParameterTypeAutoComplete(CwmsTimeSeriesPanelFX panel) {
    return panel._typeComplete;
  }

  static SortedSet getVersionSet(CwmsTimeSeriesPanelFX panel) {
    return panel._versionSet;
  }

  static FilterComboBox getVersionComboBox(CwmsTimeSeriesPanelFX panel) {
    return panel._comboBoxVers;
  }

  static AutoCompleteComboBoxListener getVersionAutoComplete(CwmsTimeSeriesPanelFX panel) {
    return panel._versComplete;
  }
}
