/*
 * Shows the rating catalog in a two-branch tree table: rating templates under one root node, and
 * rating specifications under the other, each with one child per effective date of its ratings.
 * loadData queues its work on a single-thread executor, which fills the shared maps that every row
 * wrapper reads; tree nodes and combo-box items are then posted to the FX thread. buildColumns
 * turns the descriptor arrays into grouped filter columns whose numeric ids select what each cell
 * shows and how each filter matches. actionPerformed keeps the maps and nodes in step with REGI
 * adds, edits and deletes. The row and header context menus are built on demand from XML sent to
 * the REGI project.
 */
package hec.cwmsVue;

import javafx.scene.control.skin.TableHeaderRow;
import javafx.scene.control.skin.TreeTableViewSkin;

import hec.cwmsVue.data.RatingTableDao;
import hec.cwmsVue.plugins.regi.ActionType;
import hec.cwmsVue.plugins.regi.CwmsVueRegiAction;
import hec.cwmsVue.plugins.regi.CwmsVueRegiProject;
import hec.cwmsVue.plugins.regi.ICwmsVueRegiActionListener;
import hec.cwmsVue.plugins.regi.RegiToolsException;
import hec.cwmsVue.rating.RatingCurveWrapper;
import hec.cwmsVue.rating.RatingRootWrapper;
import hec.cwmsVue.rating.RatingSpecWrapper;
import hec.cwmsVue.rating.RatingTemplateWrapper;
import hec.cwmsVue.timeSeriesGroup.AssignedTimeSeriesWrapper;
import hec.cwmsVue.timeSeriesGroup.TimeSeriesCellValueFactory;
import hec.cwmsVue.timeSeriesGroup.TsCategoryWrapper;
import hec.cwmsVue.timeSeriesGroup.TsGroupCellValueFactory;
import hec.cwmsVue.timeSeriesGroup.TsGroupWrapper;
import hec.data.DataSetException;
import hec.data.Parameter;
import hec.data.RatingException;
import hec.data.Version;
import hec.data.cwmsRating.AbstractRating;
import hec.data.cwmsRating.RatingConst;
import hec.data.cwmsRating.RatingSet;
import hec.data.cwmsRating.RatingSpec;
import hec.data.cwmsRating.RatingTemplate;
import hec.data.cwmsRating.io.AbstractRatingContainer;
import hec.data.cwmsRating.io.RatingSetContainer;
import hec.data.cwmsRating.io.RatingSpecContainer;
import hec.data.b.IRatingSpecification;
import hec.data.b.IRatingTemplate;
import hec.db.DbConnectionException;
import hec.dssgui.CombinedDataManager;
import hec.dssgui.IPanelController;

import java.io.IOException;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.NavigableSet;
import java.util.Optional;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.collections.transformation.SortedList;
import javafx.css.PseudoClass;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.geometry.Side;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Control;
import javafx.scene.control.CustomMenuItem;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.control.TableColumnBase;
import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableCell;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTablePosition;
import javafx.scene.control.TreeTableRow;
import javafx.scene.control.TreeTableView;
import javafx.scene.input.ContextMenuEvent;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Shows the rating templates, rating specifications and rating curves in a table
 */
public class CwmsRatingPanelFX extends CwmsTreeTablePanelFX
  implements IPanelController, ICwmsVueRegiActionListener {

  /**
   * Supplies the REGI actions for every row context menu; init replaces it when another database
   * is opened.
   */
  private CwmsVueRegiProject _cwmsVueRegiProject;
  /**
   * The "Rating Curve" column, id -1; the column chooser skips it, and setTimeZone reapplies its
   * filter.
   */
  private FilterColumn<Object, Object> _baseColumn;

  private CwmsCombinedDataManager _dataManager;
  /**
   * Number of specifications per template, shown in the "Times Used" column; keys are ordered and
   * compared by toString, so two templates with the same string share one entry; for example, a
   * template used by 3 specs maps to 3.
   */
  NavigableMap<IRatingTemplate, Integer> _templateSet = new TreeMap<>(Comparator.comparing(IRatingTemplate::toString));
  AbstractRating _rating;

  /**
   * Fixed request sent when the "Rating specifications" root row is right-clicked; it holds an
   * empty rating-spec-category element so that the REGI project can offer category-level actions.
   */
  private final String RATING_SPEC_CATEGORY_ACTION_XML =
      "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
      "<ratings xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " +
      "xsi:noNamespaceSchemaLocation=\"http://www.hec.usace.army.mil/xmlSchema/cwms/Ratings.xsd\">\n" +
      "<rating-spec-category/>\n" +
      "</ratings>";

  /**
   * Same as the spec category request, but with an empty rating-template-category element, for the
   * "Template" root row.
   */
  private final String RATING_TEMPLATE_CATEGORY_ACTION_XML =
      "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
      "<ratings xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " +
      "xsi:noNamespaceSchemaLocation=\"http://www.hec.usace.army.mil/xmlSchema/cwms/Ratings.xsd\">\n" +
      "<rating-template-category/>\n" +
      "</ratings>";

  /**
   * Each factory returns a FilterColumn with a preset combo box; the descriptor arrays below refer
   * to these instances, so the arrays must be declared after these fields.
   */
  FilterColumnFactory _columnFactory = new FilterColumnFactory();
  FilterColumnFactory _locationColumnFactory = new LocationColumnFactory();
  FilterColumnFactory _indParamColumnFactory = new IndParamColumnFactory();
  FilterColumnFactory _depParamColumnFactory = new DepParamColumnFactory();
  FilterColumnFactory _booleanColumnFactory = new BooleanColumnFactory();
  FilterColumnFactory _interpolColumnFactory = new InterpolColumnFactory();
  FilterColumnFactory _versionColumnFactory = new VersionColumnFactory();
  FilterColumnFactory _agencyColumnFactory = new AgencyColumnFactory();

  /**
   * Each row is {title, column id, factory or null, visible by default}; the id goes to both
   * setColId and TimeSeriesCellValueFactory, so it selects the value a wrapper shows and the
   * filter branch used, and a null factory gives a plain text-filter column.
   */
  private Object[][] _sourceColumns = {
      { "Source Agency", 2, _agencyColumnFactory, true },
      { "Auto Update", 3, _booleanColumnFactory, false },
      { "Auto Activate", 4, _booleanColumnFactory, false },
      { "Auto Migrate", 5, _booleanColumnFactory, false }
  };

  /**
   * All three default to hidden, so the "Temporal Interpolation" header starts hidden.
   */
  private Object[][] _temporalInterpolColumns = {
      { "In Range", 6, _interpolColumnFactory, false },
      { "Out of Range Low", 14, _interpolColumnFactory, false },
      { "Out of Range High", 15, _interpolColumnFactory, false }
  };

  /**
   * These ids are offset per parameter group in buildColumns as group*100 + id, so "Rounding Spec"
   * of group 2 becomes 220.
   */
  private Object[][] _independentParamColumns = {
      { "Name", 16, null, false },
      { "In Range", 17, _interpolColumnFactory, false },
      { "Out of Range Low", 18, _interpolColumnFactory, false },
      { "Out of Range High", 19, _interpolColumnFactory, false },
      { "Rounding Spec", 20, null, false }
  };

  /**
   * Row order here is the display order under "Identification"; buildColumns keeps the column with
   * id 11 in _creationDateColumn.
   */
  private Object[][] _identColumns = {
      { "Times Used", 8, _columnFactory, true },
      { "Location", 7, _locationColumnFactory, true },
      { "Long Name", 22, null, false },
      { "Public Name", 21, null, false },
      { "Independent", 1, _indParamColumnFactory, true },
      { "Dependent", 0, _depParamColumnFactory, true },
      { "Version", 9, _versionColumnFactory, true },
      { "Description", 13, null, true },
      { "Active", 12, _booleanColumnFactory, false },
      { "Creation Date", 11, null, false }
  };

  /**
   * Every row defaults to hidden, so the whole "Geography" header starts hidden.
   */
  private Object[][] _geoColumns = {
      { "Time Zone", 23, null, false },
      { "Latitude", 24, null, false },
      { "Longitude", 25, null, false },
      { "Published Latitude", 26, null, false },
      { "Published Longitude", 27, null, false },
      { "Horizontal Datum", 28, null, false },
      { "Elevation", 29, null, false },
      { "Unit", 30, null, false },
      { "Vertical Datum", 31, null, false },
      { "Nation", 32, null, false },
      { "State", 33, null, false },
      { "County", 34, null, false },
      { "Nearest City", 35, null, false },
      { "Bounding Office", 36, null, false },
      { "Map Label", 37, null, false },
      { "Active", 38, _booleanColumnFactory, false }
  };

  /**
   * These sets are rebuilt by loadData and feed the filter combo boxes; they stay null until
   * loadData first runs, which the factories test before filling items.
   */
  private HashSet<String> _unitSet;
  private HashSet<String> _versionSetTemplate;
  /**
   * Created eagerly and cleared, not replaced, in loadData, unlike the other version sets.
   */
  private HashSet<String> _versionSetSpec = new HashSet<>();
  private HashSet<String> _versionSetCurve;
  private HashSet<String> _indUnitSet;

  private HashSet<String> _agencySet;

  private TreeTableColumn<Object, Object> _sourceColumn;
  private TreeTableColumn<Object, Object> _identColumn;
  private TreeTableColumn<Object, Object> _temporalInterpolColumn;
  private List<TreeTableColumn<Object, Object>> _independentParamColumnList;

  /**
   * Headers in the order the column chooser lists them; _headerMap gives each header its leaf
   * columns.
   */
  private List<TreeTableColumn<Object, Object>> _headerList = new ArrayList<>();
  private Map<TreeTableColumn<Object, Object>, List<TreeTableColumn<Object, Object>>> _headerMap = new HashMap<>();
  private NavigableSet<IRatingTemplate> _templates;
  /**
   * Spec id string to effective date to rating; the wrappers get this map itself, so entries added
   * or removed here show up in their cells.
   */
  private NavigableMap<String, NavigableMap<Date, AbstractRating>> _ratingMap =
      new TreeMap<String, NavigableMap<Date, AbstractRating>>();
  private NavigableMap<String, RatingSpec> _ratingSpecMap = new TreeMap<>();
  private NavigableMap<String, RatingTemplate> _ratingTemplateMap = new TreeMap<>();
  /**
   * Count of "Independent Parameter" groups; it stays 0 until loadData sets it, so if buildColumns
   * runs first no such groups are built.
   */
  private int _maxParam;
  private HashMap<String, CwmsLocationPanelFX.Location> _locationMap =
      new HashMap<String, CwmsLocationPanelFX.Location>();
  private TreeTableColumn<Object, Object> _geoColumn;
  /**
   * Alias category to alias name to location map, as filled by getLocationAlias; each category key
   * becomes an alias header in buildColumns.
   */
  private Map<String, Map> _catMap = new HashMap<String, Map>();
  private List<TreeTableColumn<Object, Object>> _aliasColumnList;
  /**
   * One list of location maps per alias category, handed to every spec wrapper.
   */
  private ArrayList<List<Map>> _aliasListList = new ArrayList<List<Map>>();
  /**
   * The factories replace these combo boxes each time they create a column; loadData resets the
   * items of whichever instance is current.
   */
  private FilterComboBox _dependentComboBox;
  private FilterComboBox _independeentComboBox;
  private FilterComboBox _agencyComboBox;

  private HashSet<String> _parameterSet;

  private HashSet<String> _indParameterSet;
  private FilterComboBox _versionComboBox;

  private ArrayList<TreeItem<Object>> _selItems;

  /**
   * Full catalog of template to spec to ratings, as returned by RatingTableDao.
   */
  NavigableMap<RatingTemplate, NavigableMap<RatingSpec,
      NavigableSet<AbstractRating>>> _dataMap;
  private static final Logger LOGGER = Logger.getLogger(CwmsRatingPanelFX.class.getName());
  /**
   * One worker thread, so the tasks that loadData queues run in order and each later task sees the
   * maps filled by the earlier ones.
   */
  ExecutorService executorService = Executors.newSingleThreadExecutor();
  private TimeZone _timeZone;
  private FilterColumn<Object, Object> _creationDateColumn;

  /**
   * Constructor
   * 
   * @param dataManager - the data manager
   */
  public CwmsRatingPanelFX(CwmsCombinedDataManager dataManager,
      CwmsVueRegiProject cwmsVueRegiProject) {
    // Keeps the JavaFX runtime running when its last window closes, since this panel can be hidden
    // and shown again.
    Platform.setImplicitExit(false);

    _layoutName = "rating";
    _cwmsVueRegiProject = cwmsVueRegiProject;
    _dataManager = dataManager;
  }

  /**
   * Takes the data manager and editor bridge of a newly opened database.
   */
  public void init(CwmsCombinedDataManager dataManager, CwmsVueRegiProject cwmsVueRegiProject) {
    // Only swaps references; the table keeps its current data until pathnameListUpdated reloads
    // it.
    _dataManager = dataManager;
    _cwmsVueRegiProject = cwmsVueRegiProject;
  }

  /**
   * Loads the table
   */
  private void loadData() {
    // Resets every derived set before the queued tasks refill them; _versionSetSpec is cleared
    // rather than replaced because the combo factories and the catalog task read the same
    // instance.
    _maxParam = 5;
    _aliasListList.clear();
    _locationMap.clear();
    _indParameterSet = new HashSet<>();
    _parameterSet = new HashSet<>();
    _versionSetTemplate = new HashSet<>();
    _versionSetSpec.clear();
    _versionSetCurve = new HashSet<>();
    _unitSet = new HashSet<>();
    _indUnitSet = new HashSet<>();
    _agencySet = new HashSet<>();

    // Lets the visible table drop cells from the previous load before the root is rebuilt.
    if (_treeTableView != null) {
      _treeTableView.refresh();
    }

    // A new root with exactly two children; getTemplateNode and getRatingNode find them by these
    // ids, and pathnameListUpdated installs this root into the table.
    _root = new TreeItem<>("Root");
    TreeItem<Object> templateNode = new TreeItem<>(new RatingRootWrapper("Template"));
    _root.getChildren().add(templateNode);
    TreeItem<Object> ratingNode = new TreeItem<>(new RatingRootWrapper("Rating specifications"));
    _root.getChildren().add(ratingNode);

    // First background task: builds _locationMap and links each location to its parent.
    executorService.execute(new Runnable() {
      public void run() {
        List locationRows = _dataManager.getLocationRows();
        Map<Integer, List> groupMap = new HashMap<>();
        int subGroups = CwmsLocationPanelFX.groupByDepth(groupMap, locationRows);
        // Depth groups are walked from 0 upward, so a parent is already in _locationMap when its
        // children look it up.
        for (int i = 0; i <= subGroups; i++) {
          List groupList = groupMap.get(i);
          if (groupList != null) {
            for (Object rowObj : groupList) {
              List rowList = (List) rowObj;
              CwmsLocationPanelFX.Location location =
                  new CwmsLocationPanelFX.Location(rowList);
              // Index 1 of a location row is the location id.
              String locid = (String) rowList.get(1);
              String parent = (String) rowList.get(2);
              String theId = locid;
              // The parent id is the id minus its last dash part: "A-B-C" splits into [A, B, C],
              // the loop joins A and B, giving "A-B"; an id without a dash gives an empty parent
              // id.
              String[] splitId = theId.split("-");
              _locationMap.put(locid, location);
              String parentId = "";
              CwmsLocationPanelFX.Location parentLocation = null;
              for (int j = 0; j < splitId.length - 1; j++) {
                parentId = parentId + splitId[j];
                if (j < splitId.length - 2) {
                  parentId = parentId + "-";
                }
              }

              parentLocation = _locationMap.get(parentId);
              if (parentLocation != null) {
                location.setParent(parentLocation);
              }
            }
          }
        }

        // Cells that showed location data before this task finished are redrawn on the FX thread.
        if (_treeTableView != null) {
          Platform.runLater(() -> _treeTableView.refresh());
        }

      }
    });

    // This call runs on the caller's thread, so the category keys are in _catMap as soon as
    // loadData returns; the background task below repeats the call with true.
    _catMap.clear();
    _dataManager.getLocationAlias(_catMap,
        "Agency Aliases", false);

    executorService.execute(new Runnable() {
      public void run() {
        _dataManager.getLocationAlias(_catMap,
            "Agency Aliases", true);
        // Builds one location-map list per category, in the iteration order of _catMap.
        for (String key : _catMap.keySet()) {
          List<Map> aliasList = new ArrayList<>();
          _aliasListList.add(aliasList);
          Map<String, Map> aliasMap = (Map) _catMap.get(key);
          for (String aliasKey : aliasMap.keySet()) {
            Map locMap = aliasMap.get(aliasKey);
            aliasList.add(locMap);
          }
        }
        if (_treeTableView != null) {
          Platform.runLater(() -> _treeTableView.refresh());
        }
      }
    });

    // Third task: loads the full rating catalog and builds every template and spec node.
    executorService.execute(new Runnable() {
      private List<RatingTemplate> _ratingTemplates;

      public void run() {
        RatingTableDao ratingTableDao = new RatingTableDao();
        java.sql.Connection c = null;
        try {
          // The pooled connection goes back through closeConnection in the finally block; when the
          // catalog cannot be read, the task logs and returns, and both root nodes stay empty.
          c = _dataManager._dataAccessFactory.getPooledConnection();
          _dataMap = ratingTableDao.buildFullRatingCatalog(c);
        } catch (SQLException | DbConnectionException e2) {
          Logger logger =
              Logger.getLogger(hec.cwmsVue.CwmsRatingPanelFX.class.getName());
          logger.log(java.util.logging.Level.SEVERE, "Error getting rating from database", e2);
          e2.printStackTrace();
          return;
        } finally {
          if (c != null) {
            _dataManager._dataAccessFactory.closeConnection(c, false);
          }
        }
        try {
          // Each template is first counted as 0 and then overwritten with its number of specs in
          // the catalog.
          _ratingTemplates = new ArrayList<>(_dataMap.keySet());
          for (RatingTemplate template : _ratingTemplates) {
            _ratingTemplateMap.put(template.getRatingTemplate().toString(),
                template);
            _templateSet.put(template.getRatingTemplate(), new Integer(0));
            NavigableMap<RatingSpec, NavigableSet<AbstractRating>>
                templateData =
                _dataMap.get(template);
            if (templateData != null) {
              _templateSet.put(template.getRatingTemplate(),
                  new Integer(templateData.keySet().size()));
            }
          }

          // Specs from all templates are flattened and sorted by spec id; runLater keeps posting
          // order, so spec nodes appear in id order.
          List<RatingSpec> ratingSpecs = _dataMap.values().stream().flatMap(map -> map.keySet().stream()).collect(Collectors.toList());
          ratingSpecs.sort(Comparator.comparing(RatingSpec::getRatingSpecId));
          for (RatingSpec ratingSpec : ratingSpecs) {
            String version = ratingSpec.getVersion();
            _versionSetSpec.add(version);
            // Finds the spec's template by a case-insensitive template id match; a spec whose
            // template is not found gets no node.
            Optional<RatingTemplate> templateOpt =
                _dataMap.keySet().stream().filter(template -> template.getTemplateId().equalsIgnoreCase(ratingSpec.getTemplateId())).findAny();

            if (templateOpt.isPresent()) {
              NavigableMap<RatingSpec, NavigableSet<AbstractRating>>
                  ratingSpecMap =
                  _dataMap.get(templateOpt.get());
              NavigableSet<AbstractRating> ratings =
                  ratingSpecMap.get(ratingSpec);
              IRatingSpecification iRetingSpec = ratingSpec.getRatingSpecification();
              if (ratingSpec == null) {
                continue;
              }
              String specStr = iRetingSpec.toString();
              // Ratings are filed by effective date in milliseconds; two ratings with the same
              // date keep only the later one.
              NavigableMap<Date, AbstractRating> ratingDataMap = _ratingMap.get(specStr);
              if (ratingDataMap == null) {
                ratingDataMap = new TreeMap<>();
                _ratingMap.put(specStr, ratingDataMap);
              }
              for (AbstractRating rating : ratings) {
                Date date = new Date();
                date.setTime(rating.getEffectiveDate());
                ratingDataMap.put(date, rating);
                // The last unit is the dependent unit, and the others joined by commas form the
                // independent unit string; ["ft", "ft", "cfs"] adds "cfs" and "ft,ft", while a
                // single unit is added to both sets.
                String[] dataUnits = rating.getDataUnits();
                if (dataUnits != null && dataUnits.length > 0) {
                  _unitSet.add(dataUnits[dataUnits.length - 1]);
                  String strUnit = dataUnits[0];
                  for (int i = 1; i < dataUnits.length - 1; i++) {
                    strUnit += "," + dataUnits[i];
                  }
                  _indUnitSet.add(strUnit);
                }

              }
              String agencyId = ratingSpec.getSourceAgencyId();
              if (agencyId != null) {
                _agencySet.add(ratingSpec.getSourceAgencyId());
              }
              _ratingSpecMap.put(ratingSpec.getRatingSpecification().toString(),
                  ratingSpec);
              // One spec node with a child per effective date, ascending because ratingDataMap is
              // a TreeMap.
              TreeItem<Object> ratingSpecNode =
                  new TreeItem<>(new RatingSpecWrapper(ratingSpec.getRatingSpecification(), _ratingSpecMap, _ratingMap,
                      _ratingTemplateMap, _locationMap, _aliasListList));
              for (Date date : ratingDataMap.keySet()) {
                TreeItem<Object> ratingDateNode =
                    new TreeItem<>(new RatingCurveWrapper(ratingSpec.getRatingSpecification(), _ratingMap, date));
                ratingSpecNode.getChildren().add(ratingDateNode);
              }
              // Tree items are live in the scene, so they are attached only on the FX thread.
              Platform.runLater(() -> ratingNode.getChildren().add(ratingSpecNode));
            }
          }

          // A blank first item clears the agency filter; the list is rebuilt from _agencySet on
          // each load.
          if (_agencyComboBox != null) {
            ObservableList<Object> oList =  FXCollections.observableArrayList();
            oList.add("");
            oList.addAll(FXCollections.observableArrayList(_agencySet).sorted());
            Platform.runLater(() -> _agencyComboBox.setItems(oList));
          }
          
          for (IRatingTemplate iRatingTemplate : _templateSet.keySet()) {
            Version version = iRatingTemplate.getTemplateVersion();
            if (version != null) {
              _versionSetTemplate.add(version.getVersion());
            }
            _parameterSet.add(iRatingTemplate.getDependentParameter().getParameter());
            List<Parameter> indParameterList = iRatingTemplate.getIndependentParameterList();
            // Each template needs at least one independent parameter; their names are joined by
            // commas, matching the format of _indUnitSet.
            String paraStr = indParameterList.get(0).getParameter();
            for (int i = 1; i < indParameterList.size(); i++) {
              paraStr += "," + indParameterList.get(i).getParameter();
            }
            _indParameterSet.add(paraStr);
            Integer count = _templateSet.get(iRatingTemplate);
            TreeItem<Object> ratingTemplateNode =
                new TreeItem<>(new RatingTemplateWrapper(iRatingTemplate, count.intValue(), _ratingTemplateMap));
            Platform.runLater(() -> templateNode.getChildren().add(ratingTemplateNode));
          }

          // Queued after every node post, so the current filters are reapplied once all rows from
          // this load exist.
          Platform.runLater(new Runnable() {
            @Override
            public void run() {
              if (_treeTableView != null) {
                doFilter(_filterMap);
              }
            }
          });

          // Version choices are the template, spec and curve sets, each sorted by itself and then
          // appended, so a version found in two sets appears twice.
          if (_versionComboBox != null) {
            ObservableList<Object> oList =  FXCollections.observableArrayList();
            oList.add("");
            if (_versionSetTemplate != null) {
              oList.addAll(FXCollections.observableArrayList(_versionSetTemplate).sorted());
            }
            if (_versionSetSpec != null) {
              oList.addAll(FXCollections.observableArrayList(_versionSetSpec).sorted());
            }
            if (_versionSetCurve != null) {
              oList.addAll(FXCollections.observableArrayList(_versionSetCurve).sorted());
            }
            Platform.runLater(() -> _versionComboBox.setItems(oList));
          }

          // Dependent choices list the parameters first and then the units, both sorted.
          if (_dependentComboBox != null) {
            ObservableList<Object> oList =  FXCollections.observableArrayList();
            oList.add("");
            SortedList list =
                FXCollections.observableArrayList(_parameterSet).sorted();
            SortedList list1 =
                FXCollections.observableArrayList(_unitSet).sorted();
            oList.addAll(list);
            oList.addAll(list1);
            Platform.runLater(() -> _dependentComboBox.setItems(oList));
          }
          if (_independeentComboBox != null) {
            ObservableList<Object> oList = FXCollections.observableArrayList();
            oList.add("");
            SortedList list =
                FXCollections.observableArrayList(_indParameterSet).sorted();
            SortedList list1 =
                FXCollections.observableArrayList(_indUnitSet).sorted();
            oList.addAll(list);
            oList.addAll(list1);
            Platform.runLater(() -> _independeentComboBox.setItems(oList));
          }

        } catch (
            DataSetException e2) {
          Logger logger =
              Logger.getLogger(hec.cwmsVue.CwmsRatingPanelFX.class.getName());
          logger.log(java.util.logging.Level.FINE, "Error getting rating from database", e2);
        }
      }
    });
    // Last task: since the executor has one thread, this expansion is posted after the catalog
    // task has posted all its nodes.
    executorService.execute(new Runnable() {
      public void run() {
        Platform.runLater(new Runnable() {
          @Override
          public void run() {
            ratingNode.setExpanded(true);
          }
        });
      }
    });
  }

  /**
   * Builds the columns
   */
  private void buildColumns() {
    // Base "Rating Curve" column, id -1, using the group cell factory rather than the id-based
    // one.
    FilterColumn<Object, Object> filterColumn =
        new FilterColumn<>("Rating Curve");
    filterColumn.setColId(-1);
    filterColumn.addFilterListener(new ChangeListener() {
      @Override
      public void changed(ObservableValue observable, Object oldValue,
          Object newValue) {
        // Only string values are filters; focus is noted and restored because filterChanged
        // rebuilds the header popup.
        if (newValue instanceof String) {
          String newString = (String) newValue;
          Node owner = _scene.getFocusOwner();
          filterChanged(newString, filterColumn);
          owner.requestFocus();
        }
      }
    });

    _baseColumn = filterColumn;
    filterColumn.setCellValueFactory(new TsGroupCellValueFactory(-1));

    _identColumn = new TreeTableColumn<>("Identification");
    _treeTableView.getColumns().add(_identColumn);
    _identColumn.getColumns().add(_baseColumn);
    List<TreeTableColumn<Object, Object>> identList = new ArrayList<>();
    identList.add(_baseColumn);
    // Each descriptor row becomes a FilterColumn; the factory entry picks the combo box and
    // otherwise a plain text filter is used.
    for (int i = 0; i < _identColumns.length; i++) {
      final FilterColumn<Object, Object> column;
      if (_identColumns[i][2] instanceof FilterColumnFactory) {
        FilterColumnFactory columnFactory =
            (FilterColumnFactory) _identColumns[i][2];
        column = columnFactory.createColumn((String) _identColumns[i][0]);

      } else if ((int) _identColumns[i][1] == 9) {
        _versionComboBox = new FilterComboBox<>();
          ObservableList<Object> oList = FXCollections.observableArrayList();
        oList.add("");
        if (_versionSetTemplate != null) {
          oList.addAll(FXCollections.observableArrayList(_versionSetTemplate).sorted());
        }
        if (_versionSetSpec != null) {
          oList.addAll(FXCollections.observableArrayList(_versionSetSpec).sorted());
        }
        if (_versionSetCurve != null) {
          oList.addAll(FXCollections.observableArrayList(_versionSetCurve).sorted());
        }
        _versionComboBox.setItems(oList);
        new AutoCompleteComboBoxListener<>(_versionComboBox);
        column = new FilterColumn<>((String) _identColumns[i][0],
            _versionComboBox);
      } else {
        column = new FilterColumn<>((String) _identColumns[i][0]);
        // Kept so that setTimeZone can reapply this column's filter.
        if ((int) _identColumns[i][1] == 11) {
          _creationDateColumn = column;
        }
      }

      column.addFilterListener(new ChangeListener() {
        @Override
        public void changed(ObservableValue observable, Object oldValue,
            Object newValue) {
          if (newValue instanceof String) {
            String newString = (String) newValue;
            Node owner = _scene.getFocusOwner();
            filterChanged(newString, column);
            owner.requestFocus();
          }
        }
      });
      // Column id and cell factory id must match, because addChildren and isMatch switch on the id
      // while the cell factory reads the value with it.
      column.setColId((Integer) _identColumns[i][1]);
      column.setCellValueFactory(new TimeSeriesCellValueFactory((Integer) _identColumns[i][1]));
      identList.add(column);
      _identColumn.getColumns().add(column);
      // setDefVis stores the visibility that "Show Default Columns" later restores.
      column.setVisible((boolean) _identColumns[i][3]);
      column.setDefVis((boolean) _identColumns[i][3]);

    }

    // A group header is shown only if at least one child is visible by default; here "Source
    // Agency" is, so "Source" starts visible.
    _sourceColumn = new TreeTableColumn<>("Source");
    _treeTableView.getColumns().add(_sourceColumn);
    List<TreeTableColumn<Object, Object>> sourceList = new ArrayList<>();
    boolean bVis = false;
    for (int i = 0; i < _sourceColumns.length; i++) {
      FilterColumn<Object, Object> column;
      if (_sourceColumns[i][2] instanceof FilterColumnFactory) {
        FilterColumnFactory columnFactory =
            (FilterColumnFactory) _sourceColumns[i][2];
        column = columnFactory.createColumn((String) _sourceColumns[i][0]);

      } else {
        column = new FilterColumn<>((String) _sourceColumns[i][0]);
      }
      final FilterColumn<Object, Object> theColumn = column;
      column.addFilterListener(new ChangeListener() {
        @Override
        public void changed(ObservableValue observable, Object oldValue,
            Object newValue) {
          if (newValue instanceof String) {
            String newString = (String) newValue;
            Node owner = _scene.getFocusOwner();
            filterChanged(newString, theColumn);
            owner.requestFocus();
          }
        }
      });
      column.setColId((Integer) _sourceColumns[i][1]);
      column.setCellValueFactory(new TimeSeriesCellValueFactory((Integer) _sourceColumns[i][1]));

      _sourceColumn.getColumns().add(column);
      sourceList.add(column);
      if ((boolean) _sourceColumns[i][3]) {
        bVis = true;
      }
      column.setVisible((boolean) _sourceColumns[i][3]);
      column.setDefVis((boolean) _sourceColumns[i][3]);
    }
    _sourceColumn.setVisible(bVis);

    _temporalInterpolColumn = new TreeTableColumn<>("Temporal Interpolation");
    _treeTableView.getColumns().add(_temporalInterpolColumn);
    List<TreeTableColumn<Object, Object>> temporalInterpolList = new ArrayList<>();
    bVis = false;
    for (int i = 0; i < _temporalInterpolColumns.length; i++) {
      FilterColumn<Object, Object> column;
      if (_temporalInterpolColumns[i][2] instanceof FilterColumnFactory) {
        FilterColumnFactory columnFactory =
            (FilterColumnFactory) _temporalInterpolColumns[i][2];
        column = columnFactory.createColumn((String) _temporalInterpolColumns[i][0]);

      } else {
        column = new FilterColumn<>((String) _temporalInterpolColumns[i][0]);
      }
      final FilterColumn<Object, Object> theColumn = column;
      column.addFilterListener(new ChangeListener() {
        @Override
        public void changed(ObservableValue observable, Object oldValue,
            Object newValue) {
          if (newValue instanceof String) {
            String newString = (String) newValue;
            Node owner = _scene.getFocusOwner();
            filterChanged(newString, theColumn);
            owner.requestFocus();
          }
        }
      });
      column.setColId((Integer) _temporalInterpolColumns[i][1]);
      column.setCellValueFactory(new TimeSeriesCellValueFactory((Integer) _temporalInterpolColumns[i][1]));

      _temporalInterpolColumn.getColumns().add(column);
      temporalInterpolList.add(column);
      if ((boolean) _temporalInterpolColumns[i][3]) {
        bVis = true;
      }
      column.setVisible((boolean) _temporalInterpolColumns[i][3]);
      column.setDefVis((boolean) _temporalInterpolColumns[i][3]);
    }
    _temporalInterpolColumn.setVisible(bVis);

    _independentParamColumnList = new ArrayList<>();
    List<List<TreeTableColumn<Object, Object>>> independentParamColumnListList = new ArrayList<>();
    // Groups are numbered from 1, and each child id is group*100 plus the descriptor id; for
    // example, "In Range" of group 3 gets 317.
    for (int ii = 1; ii <= _maxParam; ii++) {
      TreeTableColumn<Object, Object> independentParamColumn = new TreeTableColumn<>("Independent Parameter " + Integer.toString(ii));
      _independentParamColumnList.add(independentParamColumn);
      _treeTableView.getColumns().add(independentParamColumn);
      List<TreeTableColumn<Object, Object>> independentColumnList = new ArrayList<>();
      independentParamColumnListList.add(independentColumnList);
      bVis = false;
      for (int i = 0; i < _independentParamColumns.length; i++) {
        FilterColumn<Object, Object> column;
        if (_independentParamColumns[i][2] instanceof FilterColumnFactory) {
          FilterColumnFactory columnFactory =
              (FilterColumnFactory) _independentParamColumns[i][2];
          column = columnFactory.createColumn((String) _independentParamColumns[i][0]);

        } else {
          column = new FilterColumn<>((String) _independentParamColumns[i][0]);
        }
        final FilterColumn<Object, Object> theColumn = column;
        column.addFilterListener(new ChangeListener() {
          @Override
          public void changed(ObservableValue observable, Object oldValue,
              Object newValue) {
            if (newValue instanceof String) {
              String newString = (String) newValue;
              Node owner = _scene.getFocusOwner();
              filterChanged(newString, theColumn);
              owner.requestFocus();
            }
          }
        });
        column.setColId(ii * 100 + (int) _independentParamColumns[i][1]);
        column.setCellValueFactory(new TimeSeriesCellValueFactory(ii * 100 + (int) _independentParamColumns[i][1]));

        independentParamColumn.getColumns().add(column);
        independentColumnList.add(column);
        if ((boolean) _independentParamColumns[i][3]) {
          bVis = true;
        }
        column.setVisible((boolean) _independentParamColumns[i][3]);
        column.setDefVis((boolean) _independentParamColumns[i][3]);
      }
      independentParamColumn.setVisible(bVis);
    }

    _geoColumn = new TreeTableColumn<>("Geography");
    _treeTableView.getColumns().add(_geoColumn);
    List<TreeTableColumn<Object, Object>> geoList = new ArrayList<>();
    bVis = false;
    for (int i = 0; i < _geoColumns.length; i++) {
      FilterColumn<Object, Object> column;
      if (_geoColumns[i][2] instanceof FilterColumnFactory) {
        FilterColumnFactory columnFactory =
            (FilterColumnFactory) _geoColumns[i][2];
        column = columnFactory.createColumn((String) _geoColumns[i][0]);

      } else {
        column = new FilterColumn<>((String) _geoColumns[i][0]);
      }
      final FilterColumn<Object, Object> theColumn = column;
      column.addFilterListener(new ChangeListener() {
        @Override
        public void changed(ObservableValue observable, Object oldValue,
            Object newValue) {
          if (newValue instanceof String) {
            String newString = (String) newValue;
            Node owner = _scene.getFocusOwner();
            filterChanged(newString, theColumn);
            owner.requestFocus();
          }
        }
      });
      column.setColId((Integer) _geoColumns[i][1]);
      column.setCellValueFactory(new TimeSeriesCellValueFactory((Integer) _geoColumns[i][1]));

      _geoColumn.getColumns().add(column);
      if ((boolean) _geoColumns[i][3]) {
        bVis = true;
      }
      column.setVisible((boolean) _geoColumns[i][3]);
      column.setDefVis((boolean) _geoColumns[i][3]);
      geoList.add(column);
    }
    _geoColumn.setVisible(bVis);

    _aliasColumnList = new ArrayList<>();
    List<List<TreeTableColumn<Object, Object>>> aliasColumnListList = new ArrayList<>();
    // Alias columns get ids starting at 10000, 1000 apart per category
    int index = 10000;
    // Each alias category gets its own header, and its columns take consecutive ids from the
    // category base; the third alias of the second category gets 11002, and the ids depend on map
    // iteration order.
    for (String key : _catMap.keySet()) {
      List<String> aliasList = new ArrayList<>();
      Map<String, Map> aliasMap = _catMap.get(key);
      TreeTableColumn<Object, Object> aliasColumn = new TreeTableColumn<>(key);
      _aliasColumnList.add(aliasColumn);
      _treeTableView.getColumns().add(aliasColumn);
      List<TreeTableColumn<Object, Object>> aliasColumnList = new ArrayList<>();
      aliasColumnListList.add(aliasColumnList);
      int colIndex = index;
      for (String aliasKey : aliasMap.keySet()) {
        Map locMap = aliasMap.get(aliasKey);
        FilterColumn<Object, Object> column = new FilterColumn<>(aliasKey);
        final FilterColumn<Object, Object> theColumn = column;
        column.addFilterListener(new ChangeListener() {
          @Override
          public void changed(ObservableValue observable, Object oldValue,
              Object newValue) {
            if (newValue instanceof String) {
              String newString = (String) newValue;
              Node owner = _scene.getFocusOwner();
              filterChanged(newString, theColumn);
              owner.requestFocus();
            }
          }
        });
        column.setColId(colIndex);
        column.setCellValueFactory(new TimeSeriesCellValueFactory(colIndex));
        colIndex++;

        aliasColumn.getColumns().add(column);
        aliasColumnList.add(column);
        column.setVisible(false);
        column.setDefVis(false);
      }
      // Alias headers and columns all start hidden and can be shown only through the column
      // chooser.
      aliasColumn.setVisible(false);
      index += 1000;
    }

    // Registers every header with its leaves in display order, for the column chooser menu.
    _headerList.add(_identColumn);
    _headerMap.put(_identColumn, identList);
    _headerList.add(_sourceColumn);
    _headerMap.put(_sourceColumn, sourceList);
    _headerList.add(_temporalInterpolColumn);
    _headerMap.put(_temporalInterpolColumn, temporalInterpolList);
    for (int i = 0; i < _independentParamColumnList.size(); i++) {
      _headerList.add(_independentParamColumnList.get(i));
      _headerMap.put(_independentParamColumnList.get(i), independentParamColumnListList.get(i));
    }
    _headerList.add(_geoColumn);
    _headerMap.put(_geoColumn, geoList);
    for (int i = 0; i < _aliasColumnList.size(); i++) {
      _headerList.add(_aliasColumnList.get(i));
      _headerMap.put(_aliasColumnList.get(i), aliasColumnListList.get(i));
    }
  }

  /** 
   * Builds the graphical components
   */
  @Override
  protected void buildComponents() {
    // Builds the view only once; later calls return at once.
    if (_treeTableView != null) {
      return;
    }
    // A placeholder root is used when the view is built before any load; pathnameListUpdated later
    // swaps in the loaded root.
    if (_root == null) {
      _root = new TreeItem<>("Root");
    }

    _treeTableView = new TreeTableView<>(_root);
    // Columns must exist before the row factory and the header popup, which both use the column
    // lists.
    buildColumns();
    buildContextMenu();
    _treeTableView.setEditable(true);
    _treeTableView.setTableMenuButtonVisible(true);
    _treeTableView.setShowRoot(false);
    getScene();
    _root.setExpanded(true);

    _treeTableView.setEditable(true);

    // Typing a letter or digit while the table itself has focus starts editing the focused cell.
    _treeTableView.setOnKeyPressed(new EventHandler() {
      @Override
      public void handle(Event e) {
        if (e instanceof KeyEvent) {
          KeyEvent event = (KeyEvent) e;
          TreeTablePosition<Object, ?> pos = _treeTableView.getFocusModel().getFocusedCell();
          if (event.getTarget() == _treeTableView && pos != null &&
              (event.getCode().isLetterKey() || event.getCode().isDigitKey())) {
            _treeTableView.edit(pos.getRow(), pos.getTableColumn());
          }
        }
      }
    });

    // An event filter runs before the cells see the key: Tab moves the selection forward or back,
    // except while typing in a filter field, and Enter moves down one row; both are consumed.
    _treeTableView.addEventFilter(KeyEvent.KEY_PRESSED, new EventHandler<KeyEvent>() {
      @Override
      public void handle(KeyEvent e) {
        if (e.getCode() == KeyCode.TAB) {
          Node focusOwner = _scene.getFocusOwner();
          if (focusOwner instanceof FilterTextField) {
            return;
          }
          if (e.isShiftDown()) {
            _treeTableView.getSelectionModel().selectPrevious();
          } else {
            _treeTableView.getSelectionModel().selectNext();
          }
          _treeTableView.requestFocus();
          e.consume();
          return;
        } else if (e.getCode() == KeyCode.ENTER) {
          Node focusOwner = _scene.getFocusOwner();
          if (focusOwner instanceof FilterTextField) {
            _treeTableView.requestFocus();
          }
          _treeTableView.getSelectionModel().selectBelowCell();
          _treeTableView.requestFocus();
          e.consume();
          return;
        }
      }
    });
    Button buttonSave = new Button("Save");
    buttonSave.setOnAction(new EventHandler<ActionEvent>() {
      @Override public void handle(ActionEvent e) {
        save();
      }
    });
    AnchorPane anchorPane = new AnchorPane();
    anchorPane.getChildren().add(buttonSave);
    AnchorPane.setTopAnchor(buttonSave, 5.0);
    AnchorPane.setBottomAnchor(buttonSave, 0.0);
    AnchorPane.setRightAnchor(buttonSave, 0.0);

    BorderPane rootGroup = new BorderPane();
    rootGroup.setCenter(_treeTableView);
    rootGroup.setBottom(anchorPane);

    // The scene is held in _scene because the filter listeners read its focus owner.
    _scene = new Scene(rootGroup);
    setScene(_scene);
    getScene().getStylesheets().
        add(getClass().getResource("CwmsTreeTable.css").toExternalForm());
  }

  /**
   * No selection panel is shown
   *
   * @return false
   */
  public boolean showSelectionPanel() { return false; }

  /**
   * Performs nothing ... used for saving an editing.
   * @param bModified - unused argument.
   */
  public void setModified(boolean bModified) {
  }

  /**
   * Performs nothing ... used for saving an editing.
   * @return - always false.
   */
  public boolean isModified() {
    return false;
  }

  /**
   * Performs nothing ... used for saving an editing.
   */

  public void save() {
  }

  /**
   * Performs nothing.
   */

  public void commit() {
  }

  /**
   * Reloads the rating data and refreshes the table
   */
  @Override
  public void pathnameListUpdated() {
    // Runs on the FX thread: it clears the alias categories, reloads, installs the new root and
    // reapplies the filters; the background tasks keep filling the tree afterwards.
    Platform.runLater(new Runnable() {
      @Override
      public void run() {
        _catMap.clear();
        loadData();
        if (_treeTableView != null) {
          _treeTableView.setRoot(_root);
          doFilter(_filterMap);
          _treeTableView.refresh();
        }
      }
    });

  }

  /**
   * Linear search of the two root children; unlike getRatingNode, it needs _treeTableView to
   * exist, and it casts every child to RatingRootWrapper, which holds because loadData adds only
   * those.
   */
  private TreeItem<Object> getTemplateNode() {
    TreeItem<Object> rootNode = _treeTableView.getRoot();
    for (TreeItem<Object> node : rootNode.getChildren()) {
      Object valObj = node.getValue();
      RatingRootWrapper rootWrapper = (RatingRootWrapper) valObj;
      if (rootWrapper.getId().equals("Template")) {
        return node;
      }
    }
    return null;
  }

  private TreeItem<Object> getRatingNode() {
    if (_treeTableView != null) {
      TreeItem<Object> rootNode = _treeTableView.getRoot();
      for (TreeItem<Object> node : rootNode.getChildren()) {
        Object valObj = node.getValue();
        RatingRootWrapper rootWrapper = (RatingRootWrapper) valObj;
        if (rootWrapper.getId().equals("Rating specifications")) {
          return node;
        }
      }
    }
    return null;
  }

  /**
   * @param actionType - add, edit, delete
   * @param oldObject - used on delete or edit as the old object before changes
   * @param newObject - used on add or edit as the new object after the changes
   */

  @Override
  public void actionPerformed(ActionType actionType, Object oldObject,
      Object newObject) {
    // Keeps the maps and tree in step with a REGI change; the template tests exclude RatingSpec so
    // that specs are handled only by the spec branch.
    switch (actionType) {
      case NEW:
        if (newObject != null && newObject instanceof RatingTemplate && !(newObject instanceof RatingSpec)) {
          TreeItem<Object> selItem = null;
          // When a template is copied, the new node goes right after the selected row; if that row
          // is not under the template node, indexOf gives -1 and the node goes to position 0.
          if (oldObject != null && oldObject instanceof RatingTemplate) {
            selItem = _treeTableView.getSelectionModel().getSelectedItem();
          }
          RatingTemplate ratingTemplate = (RatingTemplate) newObject;
          IRatingTemplate iRatingTemplate;
          try {
            iRatingTemplate = ratingTemplate.getRatingTemplate();
          } catch (DataSetException e1) {
            return;
          }
          _ratingTemplateMap.put(ratingTemplate.getTemplateId(), ratingTemplate);
          // A new template starts with a count of 0; this also resets the count of any template
          // with the same string.
          _templateSet.put(iRatingTemplate, new Integer(0));
          Integer count = _templateSet.get(iRatingTemplate);
          TreeItem<Object> ratingTemplateNode =
              new TreeItem<>(new RatingTemplateWrapper(iRatingTemplate, count, _ratingTemplateMap));
          TreeItem<Object> templateNode = getTemplateNode();
          if (templateNode != null) {
            if (selItem != null) {
              int index = templateNode.getChildren().indexOf(selItem);
              templateNode.getChildren().add(index + 1, ratingTemplateNode);
            } else {
              templateNode.getChildren().add(0, ratingTemplateNode);
            }
          }
        } else if (newObject != null && newObject instanceof RatingSpec) {
          TreeItem<Object> selItem = null;
          if (oldObject != null && oldObject instanceof RatingSpec) {
            selItem = _treeTableView.getSelectionModel().getSelectedItem();
          }
          RatingSpec ratingSpec = (RatingSpec) newObject;
          try {
            IRatingSpecification ratingSpecification = ratingSpec.getRatingSpecification();

            _ratingSpecMap.put(ratingSpec.getRatingSpecId(), ratingSpec);
            TreeItem<Object> ratingSpecNode =
                new TreeItem<>(new RatingSpecWrapper(ratingSpecification, _ratingSpecMap, _ratingMap, _ratingTemplateMap,
                    _locationMap, _aliasListList));
            TreeItem<Object> ratingNode = getRatingNode();
            if (ratingNode != null) {
              if (selItem != null) {
                int index = ratingNode.getChildren().indexOf(selItem);
                ratingNode.getChildren().add(index + 1, ratingSpecNode);
              } else {
                ratingNode.getChildren().add(0, ratingSpecNode);
              }
            }
            // The template usage count goes up by one, and the "Times Used" property is set
            // directly so that the cell updates without a refresh.
            IRatingTemplate ratingTemplate = ratingSpec.getRatingTemplate();
            Integer iNum = _templateSet.get(ratingTemplate);
            if (iNum != null) {
              iNum++;
              _templateSet.put(ratingTemplate, iNum);
              TreeItem<Object> templateNode = getTemplateNode();
              if (templateNode != null) {
                for (TreeItem<Object> node : templateNode.getChildren()) {
                  Object value = node.getValue();
                  RatingTemplateWrapper templateWrapper = (RatingTemplateWrapper) value;
                  if (templateWrapper.getId().equals(ratingTemplate.toString())) {
                    // 8 is the "Times Used" column
                    SimpleObjectProperty<Object> usage =
                        (SimpleObjectProperty<Object>) templateWrapper.getDisplayText(8);
                    usage.set(iNum);
                    break;
                  }
                }
              }
            }
          } catch (DataSetException e) {
            Logger logger =
                Logger.getLogger(hec.cwmsVue.CwmsRatingPanelFX.class.getName());
            logger.log(java.util.logging.Level.FINE, "Error getting rating specification", e);
          }
        } else if (newObject != null && newObject instanceof AbstractRating) {
          // A new curve is added to its spec's date map, which is created if missing, and appended
          // as the last child rather than in date order.
          AbstractRating abstractRating = (AbstractRating) newObject;
          try {
            IRatingSpecification ratingSpecId = abstractRating.getRatingSpecification();
            TreeItem<Object> ratingNode = getRatingNode();
            if (ratingNode != null) {
              for (TreeItem<Object> node : ratingNode.getChildren()) {
                Object value = node.getValue();
                RatingSpecWrapper ratingSpecWrapper = (RatingSpecWrapper) value;
                IRatingSpecification wrapperId = ratingSpecWrapper.getRatingSpec();
                if (wrapperId.toString().equals(ratingSpecId.toString())) {
                  NavigableMap<Date, AbstractRating> ratingCurveMap = _ratingMap.get(wrapperId.toString());
                  if (ratingCurveMap == null) {
                    ratingCurveMap = new TreeMap<>();
                    _ratingMap.put(wrapperId.toString(), ratingCurveMap);
                  }
                  Date date = new Date();
                  date.setTime(abstractRating.getEffectiveDate());
                  ratingCurveMap.put(date, abstractRating);
                  TreeItem<Object> ratingDateNode =
                      new TreeItem<>(new RatingCurveWrapper(ratingSpecId, _ratingMap, date));
                  node.getChildren().add(ratingDateNode);
                  break;
                }
              }
            }
          } catch (DataSetException e) {
            Logger logger =
                Logger.getLogger(hec.cwmsVue.CwmsRatingPanelFX.class.getName());
            logger.log(java.util.logging.Level.FINE, "Error creating rating", e);
          }
        }
        break;
      case DELETE:
        // Removing inside the for-each is allowed only because the loop breaks right after, before
        // the iterator advances.
        if (oldObject != null && oldObject instanceof RatingTemplate && !(oldObject instanceof RatingSpec)) {
          RatingTemplate ratingTemplate = (RatingTemplate) oldObject;
          IRatingTemplate iRatingTemplate;
          try {
            iRatingTemplate = ratingTemplate.getRatingTemplate();
          } catch (DataSetException e1) {
            return;
          }
          TreeItem<Object> templateNode = getTemplateNode();
          if (templateNode != null) {
            for (TreeItem<Object> node : templateNode.getChildren()) {
              Object value = node.getValue();
              RatingTemplateWrapper templateWrapper = (RatingTemplateWrapper) value;
              if (templateWrapper.getId().equals(ratingTemplate.getTemplateId())) {
                templateNode.getChildren().remove(node);
                _ratingTemplateMap.remove(ratingTemplate.getTemplateId());
                _templateSet.remove(iRatingTemplate);
                break;
              }
            }
          }
        } else if (oldObject != null && oldObject instanceof RatingSpec) {
          RatingSpec ratingSpec = (RatingSpec) oldObject;
          try {
            // Called only so that a spec whose specification cannot be read stops the deletion
            // early.
            ratingSpec.getRatingSpecification();
          } catch (DataSetException e) {
            return;
          }
          TreeItem<Object> ratingNode = getRatingNode();
          if (ratingNode != null) {
            for (TreeItem<Object> node : ratingNode.getChildren()) {
              Object value = node.getValue();
              RatingSpecWrapper ratingSpecWrapper = (RatingSpecWrapper) value;
              String wrapperId = ratingSpecWrapper.getRatingSpec().toString();
              String specId = ratingSpec.getRatingSpecId();
              if (wrapperId.equals(specId)) {
                ratingNode.getChildren().remove(node);
                _ratingSpecMap.remove(ratingSpec.getRatingSpecId());
                break;
              }
            }
          }
          // Mirrors the add case: the usage count goes down by one and the "Times Used" property
          // is updated in place.
          try {
            IRatingTemplate ratingTemplate = ratingSpec.getRatingTemplate();
            Integer iNum = _templateSet.get(ratingTemplate);
            if (iNum != null) {
              iNum--;
              _templateSet.put(ratingTemplate, iNum);
              TreeItem<Object> templateNode = getTemplateNode();
              if (templateNode != null) {
                for (TreeItem<Object> node : templateNode.getChildren()) {
                  Object value = node.getValue();
                  RatingTemplateWrapper templateWrapper = (RatingTemplateWrapper) value;
                  if (templateWrapper.getId().equals(ratingTemplate.toString())) {
                    // 8 is the "Times Used" column
                    SimpleObjectProperty<Object> usage =
                        (SimpleObjectProperty<Object>) templateWrapper.getDisplayText(8);
                    usage.set(iNum);
                    break;
                  }
                }
              }
            }
          } catch (DataSetException e) {
            Logger logger =
                Logger.getLogger(hec.cwmsVue.CwmsRatingPanelFX.class.getName());
            logger.log(java.util.logging.Level.FINE, "Error getting rating template", e);
          }
        } else if (oldObject != null && oldObject instanceof AbstractRating) {
          // Removes both the date entry and the child node whose date has the same millisecond
          // value as the rating's effective date.
          AbstractRating abstractRating = (AbstractRating) oldObject;
          try {
            IRatingSpecification ratingSpecId = abstractRating.getRatingSpecification();
            TreeItem<Object> ratingNode = getRatingNode();
            if (ratingNode != null) {
              for (TreeItem<Object> node : ratingNode.getChildren()) {
                Object value = node.getValue();
                RatingSpecWrapper ratingSpecWrapper = (RatingSpecWrapper) value;
                IRatingSpecification wrapperId = ratingSpecWrapper.getRatingSpec();
                if (wrapperId.toString().equals(ratingSpecId.toString())) {
                  Map<Date, AbstractRating> ratingCurveMap = _ratingMap.get(wrapperId.toString());
                  Date date = new Date();
                  date.setTime(abstractRating.getEffectiveDate());
                  ratingCurveMap.remove(date);
                  for (TreeItem<Object> curveNode : node.getChildren()) {
                    Object curveValue = curveNode.getValue();
                    if (curveValue instanceof RatingCurveWrapper) {
                      Date curveDate = ((RatingCurveWrapper) curveValue).getDate();
                      if (curveDate.getTime() == abstractRating.getEffectiveDate()) {
                        node.getChildren().remove(curveNode);
                        break;
                      }
                    }
                  }
                  break;
                }
              }
            }
          } catch (DataSetException e) {
            Logger logger =
                Logger.getLogger(hec.cwmsVue.CwmsRatingPanelFX.class.getName());
            logger.log(java.util.logging.Level.FINE, "Error deleting rating", e);
          }
        }
        break;

      case EDIT:
        if (newObject != null && newObject instanceof RatingTemplate && !(newObject instanceof RatingSpec)) {
          // The old template id now points to the new template, and the refresh makes the wrappers
          // read it.
          RatingTemplate ratingTemplate = (RatingTemplate) oldObject;
          RatingTemplate newTemplate = (RatingTemplate) newObject;
          _ratingTemplateMap.put(ratingTemplate.getTemplateId(), newTemplate);
          _treeTableView.refresh();
        } else if (newObject != null && newObject instanceof RatingSpec) {
          RatingSpec ratingSpec = (RatingSpec) oldObject;
          RatingSpec newSpec = (RatingSpec) newObject;
          try {
            IRatingSpecification ratingSpecification = ratingSpec.getRatingSpecification();

            // The spec is re-keyed from its old id to its new one, so a renamed spec is found
            // under its new id.
            _ratingSpecMap.remove(ratingSpec.getRatingSpecId());
            _ratingSpecMap.put(newSpec.getRatingSpecId(), newSpec);
            _treeTableView.refresh();
          } catch (DataSetException e) {
            return;
          }
        } else if (newObject != null && newObject instanceof AbstractRating) {
          // Copies the new data into the rating already stored at that effective date, so every
          // wrapper that holds it sees the change; if no rating is stored at that date, nothing
          // changes.
          AbstractRating newRating = (AbstractRating) newObject;
          try {
            TreeItem<Object> ratingNode = getRatingNode();
            if (ratingNode != null) {
              for (TreeItem<Object> node : ratingNode.getChildren()) {
                Object value = node.getValue();
                RatingSpecWrapper ratingSpecWrapper = (RatingSpecWrapper) value;
                IRatingSpecification wrapperId = ratingSpecWrapper.getRatingSpec();
                if (wrapperId.toString().equals(newRating.getRatingSpecId().toString())) {
                  Map<Date, AbstractRating> ratingCurveMap = _ratingMap.get(wrapperId.toString());
                  Date date = new Date();
                  date.setTime(newRating.getEffectiveDate());
                  AbstractRating oldRating = ratingCurveMap.get(date);
                  if (oldRating != null) {
                    AbstractRatingContainer newData = newRating.getData();
                    oldRating.setData(newData);
                    _treeTableView.refresh();
                  }
                  break;
                }
              }
            }
          } catch (RatingException e) {
            Logger logger =
                Logger.getLogger(hec.cwmsVue.CwmsRatingPanelFX.class.getName());
            logger.log(java.util.logging.Level.FINE, "Error editing rating", e);
          }
        }
        break;

      default:
        break;
    }
  }

  /**
   * For filtering
   *
   * @param filtered - to determine matching
   * @return true only if the children of this node match
   */
  @Override
  protected boolean addChildren(IFilter filtered) {
    // Decides whether a node's children stay visible: a null filter gives false, empty filters are
    // skipped, the first non-empty "Rating Curve" or "Independent" filter decides, and other
    // filters do not affect the result.
    for (FilterColumn filterCol : _filterMap.keySet()) {
      String filter = _filterMap.get(filterCol).getString();
      if (filter == null) {
        return false;
      }
      if (filter.isEmpty()) {
        continue;
      }
      // -1 is the "Rating Curve" column
      if (filterCol.getColId() == -1) {
        return filtered.addChildren();
      }
      // 1 is the "Independent" column
      if (filterCol.getColId() == 1) {
        return false;
      }
    }
    return true;
  }

  /**
   * For filtering
   *
   * @param filtered - to determine matching
   * @return true only if this node matches every filter
   */
  @Override
  protected boolean isMatch(IFilter filtered) {
    // A node matches only if it matches every non-empty filter; each branch passes the original
    // filter object and the column id to filtered.isMatch, and a null filter string ends the scan
    // with true.
    for (FilterColumn filterCol : _filterMap.keySet()) {
      FilterObject filterObj = _filterMap.get(filterCol);
      String filter = filterObj.getString();
      if (filter == null) {
        return true;
      }
      filter = filter.toLowerCase();
      if (filter.isEmpty()) {
        continue;
      }
      // 1 "Independent", -1 "Rating Curve", 8 "Times Used", 11 "Creation Date"
      if (filterCol.getColId() == 1) {
        if (!filtered.isMatch(filterObj, filterCol.getColId())) {
          return false;
        }
      } else if (filterCol.getColId() == -1) {
        if (!filtered.isMatch(filterObj, filterCol.getColId())) {
          return false;
        }
      } else if (filterCol.getColId() == 8) {
        if (!filtered.isMatch(filterObj, filterCol.getColId())) {
          return false;
        }
      } else if (filterCol.getColId() == 11) {
        if (!filtered.isMatch(filterObj, filterCol.getColId())) {
          return false;
        }
      } else if (!filtered.isMatch(filterObj, filterCol.getColId())) {
        return false;
      }
    }
    return true;
  }

  private void buildContextMenu() {
    // Every row gets its own empty menu, filled each time it is requested, and the non_editable
    // pseudo-class for the stylesheet.
    _treeTableView.setRowFactory(tableView -> {
      final TreeTableRow<Object> row = new TreeTableRow<>();
      final ContextMenu contextMenu = new ContextMenu(); //Empty menu; it is filled when requested
      row.setContextMenu(contextMenu);
      row.onContextMenuRequestedProperty()
          .setValue((EventHandler<? super ContextMenuEvent>) event -> createContextMenu(event, row));
      PseudoClass non_editable = PseudoClass.getPseudoClass("non_editable"); //NON-NLS
      row.pseudoClassStateChanged(non_editable, true);
      return row;
    });
  }

  /**
   * Creates the CWMS-VUE REGI context Menu items
   */
  private ContextMenu createContextMenu(ContextMenuEvent evt, TreeTableRow<Object> row) {
    ContextMenu menu = row.getContextMenu();
    // Sets the FX thread's context class loader to the system loader before the action lookups; it
    // stays set after this method returns.
    Thread.currentThread().setContextClassLoader(ClassLoader.getSystemClassLoader());
    try {

      Object item = row.getItem();
      if (item != null) {

        // setAll replaces the items from the last time, so a reused row does not collect
        // duplicates; the item type picks which XML is sent for actions.
        if (item instanceof RatingRootWrapper) {
          String name = ((RatingRootWrapper) item).getId();
          if (name.equals("Template")) {
            menu.getItems().setAll(createTemplatesCatMenu());
          } else if (name.equals("Rating specifications")) {
            menu.getItems().setAll(createSpecCatMenu());
          }
        } else if (item instanceof RatingTemplateWrapper) {
          RatingTemplateWrapper templateWrapper = (RatingTemplateWrapper) item;
          menu.getItems().setAll(createTemplatesMenu(templateWrapper.getRatingTemplate()));
        } else if (item instanceof RatingSpecWrapper) {
          RatingSpecWrapper wrapper = (RatingSpecWrapper) item;
          RatingSpec ratingSpec = _ratingSpecMap.get(wrapper.getRatingSpec().toString());
          menu.getItems().setAll(createSpecMenu(ratingSpec));
        } else if (item instanceof RatingCurveWrapper) {
          RatingCurveWrapper wrapper = (RatingCurveWrapper) item;
          AbstractRating rating = wrapper.getRating();
          wrapper.getDate();
          wrapper.getRatingSpec();
          menu.getItems().setAll(createCurveMenu(rating));
        }

        //Add the collapse all button.
        MenuItem collapseAllItem = getCollapseAllMenuItem(2);
        menu.getItems().add(collapseAllItem);
      }

    } catch (RegiToolsException ex) {
      LOGGER.log(Level.SEVERE, "Error creating menu items", ex);
    } catch (Throwable ex) {
      LOGGER.log(Level.SEVERE, "Error creating menu items", ex);
    }
    // Shows the menu at the mouse position unless it is already showing.
    if (!menu.isShowing()) {
      menu.show(row, evt.getScreenX(), evt.getScreenY());
    }
    return menu;
  }

  private List<MenuItem> createTemplatesMenu(IRatingTemplate iRatingTemplate) {
    List<MenuItem> retval = new ArrayList<>();
    // Reloads the template from the database by office and id to get its full XML;
    // try-with-resources closes the connection, and on failure only the collapse item is shown.
    try (java.sql.Connection conn = _dataManager._dataAccessFactory.getPooledConnection()) {
      RatingTemplate ratingTemplate =
          RatingTemplate.fromDatabase(conn, iRatingTemplate.getOfficeId().getOfficeId(), iRatingTemplate.toString());
      String xml = ratingTemplate.toXmlString("\t", 0);
      List<CwmsVueRegiAction> actions = _cwmsVueRegiProject.getActions(xml, this);
      retval.addAll(translateActionsToContextMenu(actions));

    } catch (SQLException | DbConnectionException | RatingException e) {
      LOGGER.log(Level.SEVERE, "Unable to create Menu Items for: " + iRatingTemplate.toString(), e);
    }
    return retval;
  }

  private List<MenuItem> translateActionsToContextMenu(List<CwmsVueRegiAction> actions) {
    List<MenuItem> menuItems = new ArrayList<>();
    // An empty action list gives one disabled "Loading...." item; unavailable actions are left
    // out, and actions that are not enabled show as disabled.
    if (actions.isEmpty()) {
      menuItems.add(createPleaseWaitMenuItem());
    } else {
      for (CwmsVueRegiAction action : actions) {
        //Actions that are not available are left out of the menu.
        if (action.isActionAvailable()) {
          MenuItem menuItem = new MenuItem();
          try {
            menuItem.setText(action.getName());
            menuItem.disableProperty().setValue(!action.isActionEnabled());
            menuItem.onActionProperty().setValue(event -> action.performAction());
          } catch (RegiToolsException ex) {
            LOGGER.log(Level.SEVERE, "Unable to build menu item for: " + action.getClass().toString(), ex);
          }
          menuItems.add(menuItem);
        }
      }
    }
    return menuItems;
  }

  private MenuItem createPleaseWaitMenuItem() {
    MenuItem menuItem = new MenuItem("Loading....");
    menuItem.setDisable(true);
    return menuItem;
  }

  /**
   * Sends the XML of a rating set holding the clicked rating and the one before it; on failure the
   * list is empty.
   */
  private List<MenuItem> createCurveMenu(AbstractRating rating) {
    List<MenuItem> retval = new ArrayList<>();
    try {
      RatingSet ratingSet = buildMinimalRatingSet(rating);
      String xml = ratingSet.toXmlString("\t");
      List<CwmsVueRegiAction> actions = _cwmsVueRegiProject.getActions(xml, this);
      retval = translateActionsToContextMenu(actions);
    } catch (RatingException | DataSetException e) {
      Logger logger =
          Logger.getLogger(hec.cwmsVue.CwmsRatingPanelFX.class.getName());
      logger.log(java.util.logging.Level.FINE, "Error creating curve menu", e);
    }
    return retval;
  }

  /**
   * Requires the spec and its date map to be loaded; with ratings at 100, 200 and 300 ms, the
   * rating at 200 gives containers [200, 100], and the one at 100 gives only [100].
   */
  private RatingSet buildMinimalRatingSet(AbstractRating rating) throws DataSetException, RatingException {
    RatingSpec ratingSpec = _ratingSpecMap.get(rating.getRatingSpecId());
    RatingSpecContainer ratingSpecContainer = (RatingSpecContainer) ratingSpec.getData(true);
    //Get all ratings for this spec.
    NavigableMap<Date, AbstractRating> dateMap = _ratingMap.get(rating.getRatingSpecId());

    //The rating just before the passed in rating is included in the set as well.
    Date date = dateMap.lowerKey(new Date(rating.getEffectiveDate()));
    AbstractRating lowerRating = null;
    if (date != null) {
      //There is a lower rating than the rating that was passed in.
      lowerRating = dateMap.get(date);
    }

    //The rating set holds the spec and the one or two ratings.
    int ratingCount = (lowerRating != null) ? 2 : 1;
    AbstractRatingContainer[] abstractRatingContainers = new AbstractRatingContainer[ratingCount];
    abstractRatingContainers[0] = rating.getData();
    if (lowerRating != null) {
      abstractRatingContainers[1] = lowerRating.getData();
    }
    RatingSetContainer ratingSetContainer = new RatingSetContainer();
    ratingSetContainer.abstractRatingContainers = abstractRatingContainers;
    ratingSetContainer.ratingSpecContainer = ratingSpecContainer;
    RatingSet ratingSet = new RatingSet(ratingSetContainer);
    return ratingSet;

  }

  /**
   * A spec with no ratings gives a set with zero rating containers; the ratings are added in
   * ascending date order.
   */
  private RatingSet buildRatingSetForSpec(RatingSpec ratingSpec) throws DataSetException, RatingException {
    //The set holds the spec and every rating it has.
    RatingSetContainer ratingSetContainer = new RatingSetContainer();
    NavigableMap<Date, AbstractRating> dateMap = _ratingMap.get(ratingSpec.getRatingSpecId());
    if (dateMap == null) {
      dateMap = new TreeMap<>();
    }
    ratingSetContainer.ratingSpecContainer = (RatingSpecContainer) ratingSpec.getData(true);
    ratingSetContainer.abstractRatingContainers = new AbstractRatingContainer[dateMap.size()];
    List<AbstractRating> ratings = new ArrayList<>(dateMap.values());
    for (int i = 0; i < dateMap.size(); i++) {
      ratingSetContainer.abstractRatingContainers[i] = ratings.get(i).getData();
    }
    return new RatingSet(ratingSetContainer);
  }

  /**
   * If building the XML fails, actions stays empty and the menu shows the "Loading...."
   * placeholder.
   */
  private List<MenuItem> createSpecMenu(RatingSpec ratingSpecification) {
    List<CwmsVueRegiAction> actions = new ArrayList<>();
    try {
      //The rating set sent to the actions contains the spec and every rating of the spec.
      RatingSet ratingSet = buildRatingSetForSpec(ratingSpecification);
      String xml = ratingSet.toXmlString("\t");
      xml = fixRatingSetXmlForSpec(xml);
      actions = _cwmsVueRegiProject.getActions(xml, this);
    } catch (DataSetException | RatingException | ParserConfigurationException | IOException | SAXException e) {
      Logger logger =
          Logger.getLogger(hec.cwmsVue.CwmsRatingPanelFX.class.getName());
      logger.log(java.util.logging.Level.SEVERE, "Error creating spec menu: " + ratingSpecification.getRatingSpecId(), e);
    }
    return  translateActionsToContextMenu(actions);
  }

  /**
   * Needs a closing ratings tag in the text, since indexOf -1 would make substring throw; for
   * example, "<ratings>X</ratings>" becomes "<ratings>X<rating-spec/></ratings>".
   */
  private String fixRatingSetXmlForSpec(String toXmlString) throws ParserConfigurationException, IOException, SAXException {
    //Inserts an empty rating-spec element before the closing ratings tag.
    int indexOf = toXmlString.indexOf("</ratings>");
    String beginning = toXmlString.substring(0, indexOf);
    String ending = toXmlString.substring(indexOf, toXmlString.length());
    StringBuilder xml = new StringBuilder();
    xml.append(beginning);
    xml.append("<rating-spec/>");
    xml.append(ending);
    return xml.toString();
  }

  private List<MenuItem> createSpecCatMenu() {
    List<CwmsVueRegiAction> actions =
        _cwmsVueRegiProject.getActions(RATING_SPEC_CATEGORY_ACTION_XML, this);
    return translateActionsToContextMenu(actions);
  }

  private List<MenuItem> createTemplatesCatMenu() {
    List<CwmsVueRegiAction> actions =
        _cwmsVueRegiProject.getActions(RATING_TEMPLATE_CATEGORY_ACTION_XML, this);
    return translateActionsToContextMenu(actions);
  }

  private ContextMenu createContextMenu(final TreeTableView<Object> treeTableView) {
    // Builds the header popup. Its items keep the popup open when clicked, so several columns can
    // be toggled in one visit. "Clear All Filters" clears the filtered check boxes and then
    // empties the filter of every FilterColumn one level below the top headers.
    ContextMenu cm = new ContextMenu();
    Label clearAll = new Label("Clear All Filters");
    clearAll.addEventHandler(MouseEvent.MOUSE_CLICKED, new EventHandler() {
      @Override
      public void handle(Event event) {
        ObservableList<MenuItem> menuItems = cm.getItems();
        for (MenuItem menuItem : menuItems) {
          if (menuItem instanceof CustomMenuItem) {
            CustomMenuItem cmi = (CustomMenuItem) menuItem;
            Node content = cmi.getContent();
            if (content instanceof CheckBoxFiltered) {
              CheckBoxFiltered cbf = (CheckBoxFiltered) content;
              cbf.clearFilter();
            }
          }
        }
        Stream<TreeTableColumn<Object, ?>> stream = treeTableView.getColumns().stream();
        stream.forEach(new Consumer() {
          @Override
          public void accept(Object element) {
            if (element instanceof TreeTableColumn) {
              TreeTableColumn column = (TreeTableColumn) element;
              Stream stream = column.getColumns().stream();
              stream.forEach(new Consumer() {
                @Override
                public void accept(Object item) {
                  if (item instanceof FilterColumn) {
                    FilterColumn column = (FilterColumn) item;
                    column.setFilter("");
                  }
                }
              });
            }
          }
        });
      }
    });

    CustomMenuItem cmi = new CustomMenuItem(clearAll);
    cmi.setHideOnClick(false);
    cm.getItems().add(cmi);

    // Shows every top header and every direct child.
    Label showAll = new Label("Show All Columns");
    showAll.addEventHandler(MouseEvent.MOUSE_CLICKED, new EventHandler() {
      @Override
      public void handle(Event event) {
        Stream<TreeTableColumn<Object, ?>> stream = treeTableView.getColumns().stream();
        stream.forEach(new Consumer() {
          @Override
          public void accept(Object element) {
            if (element instanceof TreeTableColumn) {
              TreeTableColumn column = (TreeTableColumn) element;
              column.setVisible(true);
              Stream stream = column.getColumns().stream();
              stream.forEach(new Consumer() {
                @Override
                public void accept(Object item) {
                  if (item instanceof TreeTableColumn) {
                    TreeTableColumn column = (TreeTableColumn) item;
                    column.setVisible(true);
                  }
                }
              });
            }
          }
        });
      }
    });

    cmi = new CustomMenuItem(showAll);
    cmi.setHideOnClick(false);
    cm.getItems().add(cmi);

    // Shows every header, sets each FilterColumn to its stored default, and shows other child
    // columns; a header stays visible even if all its children are hidden by default.
    Label showDefault = new Label("Show Default Columns");
    showDefault.addEventHandler(MouseEvent.MOUSE_CLICKED, new EventHandler() {
      @Override
      public void handle(Event event) {
        Stream<TreeTableColumn<Object, ?>> stream = treeTableView.getColumns().stream();
        stream.forEach(new Consumer() {
          @Override
          public void accept(Object element) {
            if (element instanceof TreeTableColumn) {
              TreeTableColumn column = (TreeTableColumn) element;
              column.setVisible(true);
              Stream stream = column.getColumns().stream();
              stream.forEach(new Consumer() {
                @Override
                public void accept(Object item) {
                  if (item instanceof FilterColumn) {
                    FilterColumn column = (FilterColumn) item;
                    column.setVisible(column.getDefVis());

                  } else if (item instanceof TreeTableColumn) {
                    TreeTableColumn column = (TreeTableColumn) item;
                    column.setVisible(true);
                  }
                }
              });
            }
          }
        });
      }
    });

    cmi = new CustomMenuItem(showDefault);
    cmi.setHideOnClick(false);
    cm.getItems().add(cmi);

    Menu customLayoutMenu = new Menu("Custom Layout");
    setCustomLayoutMenu(customLayoutMenu);
    cm.getItems().add(customLayoutMenu);
    cm.getItems().add(new SeparatorMenuItem()); // add a horizontal line

    // One check box per header and per leaf, bound both ways to visibility; leaves are indented
    // with a tab, and leaves with a filter use CheckBoxFiltered so that "Clear All Filters" can
    // reach them.
    for (TreeTableColumn<Object, ?> column : _headerList) {
      final TreeTableColumn<Object, ?> theColumn = column;
      String replaceAll = column.getText().replaceAll("\n", "");
      if (column instanceof FilterColumn) {
        replaceAll = ((FilterColumn) column).getTitle();
      }
      CheckBox headCheckBox = new CheckBox(replaceAll);
      BooleanProperty visibleProperty = theColumn.visibleProperty();
      headCheckBox.selectedProperty().bindBidirectional(visibleProperty);
      cmi = new GroupCustomMenuItem(headCheckBox);
      cmi.setHideOnClick(false);
      cm.getItems().add(cmi);
      List<TreeTableColumn<Object, Object>> columnList = _headerMap.get(column);
      if (columnList == null) {
        continue;
      }
      for (TreeTableColumn<Object, ?> subColumn : columnList) {
        final TreeTableColumn<Object, ?> theSubColumn = subColumn;
        // The base "Rating Curve" column has no check box, so it cannot be hidden from this menu.
        if (theSubColumn == _baseColumn) {
          continue;
        }
        replaceAll = subColumn.getText().replaceAll("\n", "");
        boolean bFiltered = false;
        String strFilter = null;
        if (subColumn instanceof FilterColumn) {
          replaceAll = ((FilterColumn) subColumn).getTitle();
          strFilter = ((FilterColumn) subColumn).getFilter();
          if (strFilter != null && !strFilter.isEmpty()) {
            bFiltered = true;
          }
        }
        replaceAll = "\t" + replaceAll;
        if (bFiltered) {
          headCheckBox = new CheckBoxFiltered(replaceAll, strFilter);
        } else {
          headCheckBox = new CheckBox(replaceAll);
        }
        visibleProperty = theSubColumn.visibleProperty();
        headCheckBox.selectedProperty().bindBidirectional(visibleProperty);
        headCheckBox.selectedProperty().addListener(new ChangeListener<Boolean>() {
          @Override
          public void changed(ObservableValue<? extends Boolean> ov, Boolean old_val, Boolean new_val) {
            // Showing a leaf under a hidden header shows the header, then hides again the siblings
            // that were hidden before, so only the chosen leaf is added.
            if (new_val) {
              TableColumnBase<TreeItem<Object>, ?> parentCol = theSubColumn.getParentColumn();
              if (!parentCol.isVisible()) {
                List<TableColumnBase<TreeItem<Object>, ?>> colList = new ArrayList<>();
                ObservableList<? extends TableColumnBase<TreeItem<Object>, ?>> cols = parentCol.getColumns();
                for (TableColumnBase<TreeItem<Object>, ?> column : cols) {
                  if (!column.isVisible()) {
                    colList.add(column);
                  }
                }
                theSubColumn.getParentColumn().setVisible(true);
                for (TableColumnBase<TreeItem<Object>, ?> column : colList) {
                  column.setVisible(false);
                }
              }
            } else {
              // Hiding the last visible leaf also hides its header; for example, unchecking
              // "Source Agency" while the other Source columns are hidden hides "Source".
              TableColumnBase<TreeItem<Object>, ?> parentCol = theSubColumn.getParentColumn();
              if (parentCol.isVisible()) {
                List<TableColumnBase<TreeItem<Object>, ?>> colList = new ArrayList<>();
                ObservableList<? extends TableColumnBase<TreeItem<Object>, ?>> cols = parentCol.getColumns();
                for (TableColumnBase<TreeItem<Object>, ?> column : cols) {
                  if (column.isVisible()) {
                    colList.add(column);
                  }
                }
                if (colList.isEmpty()) {
                  parentCol.setVisible(false);
                }
              }
            }
          }
        });
        cmi = new CustomMenuItem(headCheckBox);
        cmi.setHideOnClick(false);
        cm.getItems().add(cmi);
      }
    }
    return cm;
  }

  /**
   * Creates a custom context menu for the columns
   */
  @Override
  protected void setCustomContextMenu(final TreeTableView<Object> treeTableView) {

    // Needs the skin, so it works only after the table has been shown; it keeps the header row at
    // its current height and replaces the press action of the show-hide button with this popup.
    final TreeTableViewSkin<Object> treeTableViewSkin =
        (TreeTableViewSkin) treeTableView.getSkin();
    ObservableList<Node> children = treeTableViewSkin.getChildren();
    for (int i = 0; i < children.size(); i++) {
      final Node node = children.get(i);
      if (node instanceof TableHeaderRow) {
        final TableHeaderRow tableHeaderRow = (TableHeaderRow) node;
        double defaultHeight = tableHeaderRow.getHeight();
        tableHeaderRow.setPrefHeight(defaultHeight);
        Stream<Node> stream = tableHeaderRow.getChildren().stream();
        Stream<Node> filteredStream = stream.filter(
            new Predicate() {
              @Override
              public boolean test(Object element) {
                if (element instanceof Node) {
                  Node child = (Node) element;
                  return child.getStyleClass().contains("show-hide-columns-button");
                } else {
                  return false;
                }
              }
            });

        filteredStream.forEach(new Consumer() {
          @Override
          public void accept(Object item) {
            if (item instanceof Node) {
              final Node child = (Node) item;
              // The popup is built once per call and holds the filter state of that moment, which
              // is why filterChanged calls this method again.
              final ContextMenu columnPopupMenu = createContextMenu(treeTableView);
              child.setOnMousePressed(new EventHandler() {
                @Override
                public void handle(Event event) {
                  columnPopupMenu.show(child, Side.BOTTOM, 0, 0);
                  // Consuming the press keeps the built-in column menu from opening.
                  event.consume();
                }
              });
            }
          }
        });
      }
    }
  }

  /**
   * Builds the components when first shown and restores the column layout;
   * saves the column layout when hidden
   * @param bVis
   * boolean to determine if the internal frame is being
   * displayed (if true) or hidden (if false)
   */
  @Override
  public void setVisible(final boolean bVis) {

    // On the first show, the view is built and the saved layout applied on the FX thread. The
    // layout is applied a second time through the executor, so it runs after any load tasks
    // already queued there. On hide, the layout is saved only if the view exists.
    if (bVis) {
      Platform.runLater(new Runnable() {
        @Override public void run() {
          if (_treeTableView == null) {
            buildComponents();
            setCustomContextMenu(_treeTableView);
            setColumnLayout("InitTableColumnLayout", "this");
          }
          executorService.execute(new Runnable() {
            public void run() {
              Platform.runLater(new Runnable() {
                @Override
                public void run() {
                  setColumnLayout("InitTableColumnLayout", "this");
                }
              });

            }
          });
        }
      });

    } else if (_treeTableView != null) {
      saveColumnLayout("InitTableColumnLayout", "this");
    }
    super.setVisible(bVis);
  }

  /**
  * Sets the time zone so the panel can update if the zone changes
  *
  * @param timeZone to set
  */
  public void setTimeZone(TimeZone timeZone) {
    // Stores the zone, then reapplies the base and creation-date filters on the FX thread by
    // setting them empty and back, so each listener fires and the rows are refiltered with the new
    // zone.
    _timeZone = timeZone;
    if (_treeTableView == null) {
      return;
    }
    Platform.runLater(new Runnable() {
      @Override public void run() {
        if (_treeTableView != null) {
          _treeTableView.refresh();
          String strFilter = _baseColumn.getFilter();
          _baseColumn.setFilter("");
          _baseColumn.setFilter(strFilter);
          strFilter = _creationDateColumn.getFilter();
          _creationDateColumn.setFilter("");
          _creationDateColumn.setFilter(strFilter);
        }
      }
    });

  }
  @Override
  protected void filterChanged(String filter, FilterColumn column) {
    // After the base class filters, the header popup is rebuilt so that its filtered check boxes
    // match.
    super.filterChanged(filter, column);
    this.setCustomContextMenu(_treeTableView);

  }

  public CombinedDataManager getDataManager() {
    return _dataManager;
  }

  /**
   * Created for a new FilterColumn for versions
   */
  private class VersionColumnFactory extends FilterColumnFactory {
    @Override
    public FilterColumn createColumn(String title) {
      // Replaces the panel-wide version combo box each time, so loadData updates the most recently
      // created one; the items are the three version sets appended one after another.
      _versionComboBox = new FilterComboBox<>();
      ObservableList<Object> oList = FXCollections.observableArrayList();
      oList.add("");
      if (_versionSetTemplate != null) {
        oList.addAll(FXCollections.observableArrayList(_versionSetTemplate).sorted());
      }
      if (_versionSetSpec != null) {
        oList.addAll(FXCollections.observableArrayList(_versionSetSpec).sorted());
      }
      if (_versionSetCurve != null) {
        oList.addAll(FXCollections.observableArrayList(_versionSetCurve).sorted());
      }
      _versionComboBox.setItems(oList);
      new AutoCompleteComboBoxListener<>(_versionComboBox);
      FilterColumn column = new FilterColumn<>(title, _versionComboBox);
      return column;
    }
  }

  /**
   * Created for a new FilterColumn for interpolation methods
   */
  private class InterpolColumnFactory extends FilterColumnFactory {
    @Override
    public FilterColumn createColumn(String title) {
      // The choices are a blank plus the name of each rating method constant.
      final FilterComboBox comboBox =
          new FilterComboBox<>();
      ObservableList<Object> oList = FXCollections.observableArrayList();
      oList.add("");
      for (RatingConst.RatingMethod method : RatingConst.RatingMethod.values()) {
        oList.add(method.name());
      }
      comboBox.setItems(oList);
      new AutoCompleteComboBoxListener<>(comboBox);
      FilterColumn column = new FilterColumn<>(title, comboBox);
      return column;
    }
  }

  /**
   * Created for a new FilterColumn for boolean column contents
   */
  private class BooleanColumnFactory extends FilterColumnFactory {
    @Override
    public FilterColumn createColumn(String title) {
      // Fixed choices of blank, true and false, with no autocomplete.
      final FilterComboBox comboBox =
          new FilterComboBox<>();
      ObservableList<Object> oList = FXCollections.observableArrayList();
      oList.add("");
      oList.add("true");
      oList.add("false");
      comboBox.setItems(oList);
      FilterColumn column = new FilterColumn<>(title, comboBox);
      return column;
    }
  }

  /**
   * Created for a new FilterColumn dependent parameter
   */
  private class DepParamColumnFactory extends FilterColumnFactory {
    @Override
    public FilterColumn createColumn(String title) {
      // The items are filled only when loadData has already built the sets; otherwise they come
      // from loadData later.
      _dependentComboBox= new FilterComboBox<>();
      if (_unitSet != null) {
        ObservableList<Object> oList = FXCollections.observableArrayList();
        oList.add("");
        SortedList list = FXCollections.observableArrayList(_parameterSet).sorted();
        SortedList list1 = FXCollections.observableArrayList(_unitSet).sorted();
        oList.addAll(list);
        oList.addAll(list1);
        _dependentComboBox.setItems(oList);
      }
      new AutoCompleteComboBoxListener<>(_dependentComboBox);
      FilterColumn column = new FilterColumn<>(title, _dependentComboBox);
      return column;
    }
  }

  /**
   * Created for a new FilterColumn independent parameter
   */
  private class IndParamColumnFactory extends FilterColumnFactory {
    @Override
    public FilterColumn createColumn(String title) {
      // As with the dependent column: parameter strings first, then unit strings, and only once
      // loadData has run.
      _independeentComboBox= new FilterComboBox<>();
      if (_indUnitSet != null) {
        ObservableList<Object> oList = FXCollections.observableArrayList();
        oList.add("");
        SortedList list = FXCollections.observableArrayList(_indParameterSet).sorted();
        SortedList list1 = FXCollections.observableArrayList(_indUnitSet).sorted();
        oList.addAll(list);
        oList.addAll(list1);
        _independeentComboBox.setItems(oList);
      }
      new AutoCompleteComboBoxListener<>(_independeentComboBox);
      FilterColumn column = new FilterColumn<>(title, _independeentComboBox);
      return column;
    }
  }

  /**
   * Created for a new FilterColumn for agencies
   */
  private class AgencyColumnFactory extends FilterColumnFactory {
    @Override
    public FilterColumn createColumn(String title) {
      // The agency choices are set here only after a load; loadData refreshes them later.
      _agencyComboBox= new FilterComboBox<>();
      if (_agencySet!= null) {
        ObservableList<Object> oList = FXCollections.observableArrayList();
        oList.add("");
        oList.addAll(FXCollections.observableArrayList(_agencySet).sorted());
        _agencyComboBox.setItems(oList);
      }
      new AutoCompleteComboBoxListener<>(_agencyComboBox);
      FilterColumn column = new FilterColumn<>(title, _agencyComboBox);
      return column;
    }
  }

  /**
   * Created for a new FilterColumn for location nodes
   */
  private class LocationColumnFactory extends FilterColumnFactory {
    @Override
    public FilterColumn createColumn(String title) {
      // The location choices are a snapshot of the _locationMap keys at the time the column is
      // created.
      final FilterComboBox comboBox =
          new FilterComboBox<>();
      SortedList list = FXCollections.observableArrayList(_locationMap.keySet()).sorted();
      ObservableList<Object> oList = FXCollections.observableArrayList();
      oList.add("");
      oList.addAll(list);
      comboBox.setItems(oList);
      new AutoCompleteComboBoxListener<>(comboBox);
      FilterColumn column = new FilterColumn<>(title, comboBox);
      return column;
    }
  }

  /**
   * Overrides TreeTableCell to provide an editor
   */
  class EditingCell extends TreeTableCell<Object, String> {

    private Control textField;
    private String originalValue;
    /**
     * Column type that startEdit checks; -1 means the cell never edits.
     */
    private int _type = -1;

    /**
     * Constructor
     *
     * @param type the column type of the cell
     */
    EditingCell(int type) {
      _type = type;
    }

    /**
     * Creates a cell that is not editable
     */
    EditingCell() {
      // Leaves _type at -1, so startEdit always refuses.
      this.setEditable(false);
    }

    @Override
    public void startEdit() {
      // The editor is made on first use, as a numeric field when _type is 3; it is made before the
      // row checks, so a refused edit still creates it.
      if (textField == null) {
        createTextField((_type == 3));
      }
      TreeTableRow<Object> ttr = getTreeTableRow();
      Object item = ttr.getItem();
      // Refuses editing for these type and row combinations: types 0, 2 and 3 on category rows,
      // type 3 on group rows, type 1 on assigned time series rows, and any negative type.
      if ((_type == 0 || _type == 2 || _type == 3)
          && item instanceof TsCategoryWrapper) {
        this.setEditable(false);
        return;
      } else if (_type == 3 && item instanceof TsGroupWrapper) {
        this.setEditable(false);
        return;
      } else if (_type == 1 && item instanceof AssignedTimeSeriesWrapper) {
        this.setEditable(false);
        return;
      } else if (_type < 0) {
        this.setEditable(false);
        return;
      }
      this.setEditable(true);
      ((TextField) textField).setEditable(true);
      setText(null);
      setGraphic(textField);
      // The value is kept so that Escape can put it back.
      originalValue = getItem();
      if (textField instanceof TextField) {
        ((TextField) textField).end();
      }
      textField.requestFocus();
    }

    @Override
    public void cancelEdit() {
      super.cancelEdit();
      String val = getItem();
      setText(val);
      setGraphic(null);
    }

    @Override
    public void commitEdit(String item) {
      // When editing has already ended, for example on focus loss, a commit event is fired on the
      // column by hand so its handler still gets the value, and then the table's edit is ended.
      if (isEditing()) {
        super.commitEdit(item);
      } else {
        TreeTableView<Object> table = getTreeTableView();
        TreeTableColumn.CellEditEvent<Object, String> editEvent = null;
        if (table != null) {
          TreeTablePosition<Object, String> position =
              new TreeTablePosition<>(getTreeTableView(), getTreeTableRow().getIndex(),
                  getTableColumn());
          editEvent = new TreeTableColumn.CellEditEvent<>(table, position,
              TreeTableColumn.editCommitEvent(), item);
          Event.fireEvent(getTableColumn(), editEvent);
        }
        updateItem(item, false);
        if (table != null) {
          table.edit(-1, null);
        }
      }
    }

    @Override
    public void updateItem(String item, boolean empty) {
      super.updateItem(item, empty);

      TreeTableRow<Object> ttr = getTreeTableRow();
      Object treeItem = ttr.getItem();
      if (empty) {
        setText(null);
        setGraphic(null);
      } else {
        // While editing, the editor is shown with the new value instead of text.
        if (isEditing()) {
          if (textField != null) {
            if (textField instanceof TextField) {
              ((TextField) textField).setText(item);
            }
          }
          setText(null);
          setGraphic(textField);
        } else {
          setText(item);
          setGraphic(null);
        }
      }
    }

    private void createTextField(boolean numeric) {
      if (numeric) {
        textField = new TextField(getString());
        UnaryOperator changeFilter =
            new UnaryOperator<TextFormatter.Change>() {
              @Override
              public TextFormatter.Change apply(
                  TextFormatter.Change c) {
                // An empty field is allowed; otherwise the whole text must parse, so "12.5"
                // passes, while "12a" stops parsing at index 2, which is below its length 3, and
                // is rejected.
                if (c.getControlNewText().isEmpty()) {
                  return c;
                }
                DecimalFormat format = new DecimalFormat("#.0");
                ParsePosition parsePosition = new ParsePosition(0);
                Object object =
                    format.parse(c.getControlNewText(), parsePosition);
                if (object == null || parsePosition.getIndex() < c.getControlNewText().length()) {
                  return null;
                }
                return c;
              }
            };
        TextFormatter textFormatter =
            new TextFormatter(changeFilter);
        ((TextField) textField).setTextFormatter(textFormatter);
      } else {
        textField = new TextField(getString());
      }
      textField.setMinWidth(this.getWidth() - this.getGraphicTextGap() * 2);
      textField.focusedProperty().addListener(new ChangeListener<Boolean>() {
        @Override
        public void changed(ObservableValue<? extends Boolean> observable,
            Boolean oldValue, Boolean newValue) {
          // Losing focus commits whatever the field holds.
          if (!newValue && textField instanceof TextField) {
            commitEdit(((TextField) textField).getText());
          }
        }
      });

      textField.setOnKeyPressed(new EventHandler() {
        @Override
        public void handle(Event e) {
          if (e instanceof KeyEvent) {
            KeyEvent keyEvent = (KeyEvent) e;
            // Escape restores the original text and moves focus to the table, and that focus loss
            // commits the restored value.
            if (keyEvent.getCode().equals(KeyCode.ESCAPE)) {
              if (textField instanceof TextField) {
                ((TextField) textField).setText(originalValue);
              }
              _treeTableView.requestFocus();
              return;
            }
          }
        }
      });
    }

    private String getString() {
      return getItem() == null ? "" : getItem().toString();
    }

    /**
     * Flattens the editable leaf columns and steps with wraparound: with 3 leaves, forward from
     * index 2 gives 0; a column that is not among them has index -1, so forward gives 0 and
     * backward gives the last leaf.
     */
    private TreeTableColumn<Object, ?> getNextColumn(boolean forward) {
      List<TreeTableColumn<Object, ?>> columns = new ArrayList<>();
      for (TreeTableColumn<Object, ?> column : getTreeTableView().getColumns()) {
        columns.addAll(getLeaves(column));
      }
      //There is no other column that supports editing.
      if (columns.size() < 2) {
        return null;
      }
      int currentIndex = columns.indexOf(getTableColumn());
      int nextIndex = currentIndex;
      if (forward) {
        nextIndex++;
        if (nextIndex > columns.size() - 1) {
          nextIndex = 0;
        }
      } else {
        nextIndex--;
        if (nextIndex < 0) {
          nextIndex = columns.size() - 1;
        }
      }
      return columns.get(nextIndex);
    }

    /**
     * Recursively collects leaf columns, keeping only those that are editable.
     */
    private List<TreeTableColumn<Object, ?>> getLeaves(TreeTableColumn<Object, ?> root) {
      List<TreeTableColumn<Object, ?>> columns = new ArrayList<>();
      if (root.getColumns().isEmpty()) {
        if (root.isEditable()) {
          columns.add(root);
        }
        return columns;
      } else {
        for (TreeTableColumn<Object, ?> column : root.getColumns()) {
          columns.addAll(getLeaves(column));
        }
        return columns;
      }
    }
  }
}
