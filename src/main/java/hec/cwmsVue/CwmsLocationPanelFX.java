/*
 * Shows the location catalog as an editable JavaFX tree table inside a Swing tab, where each row
 * holds a Location whose 25 values follow the catalog column order. refreshTree cancels any
 * running refresh, captures which nodes are expanded, shows a placeholder and starts a
 * LocationRefreshWorker. A finished tree reaches the view through updateTreeAsync, which makes
 * applyTree swap the root, re-run the filters and restore expansion on the FX thread. buildTree
 * nests rows by the hyphen depth of their ids through _nodeMap, which addLocation and
 * deleteLocation keep in step. Column filters rebuild a filtered copy of the tree, and saveData
 * writes modified rows back through a LocationDao.
 */
package hec.cwmsVue;

import javafx.scene.control.skin.TableHeaderRow;
import javafx.scene.control.skin.TreeTableViewSkin;

import hec.data.location.Location;
import hec.data.location.LocationTemplate;
import hec.db.CatalogDao;
import hec.db.DbConnectionException;
import hec.db.DbIoException;
import hec.db.LocationDao;
import hec.dssgui.CombinedDataManager;
import hec.dssgui.IPanelController;

import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.collections.ObservableList;
import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.CustomMenuItem;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.control.Tooltip;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;
import javafx.scene.control.cell.TreeItemPropertyValueFactory;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * Tree-table panel for locations; _bCheck switches it to a check mode with an Assigned column,
 * read-only cells, no row factory or key handler and no Save button.
 */
@SuppressWarnings("unchecked")
public class CwmsLocationPanelFX extends CwmsTreeTablePanelFX implements IPanelController
{

	private Event _lastEvent;
    /**
     * Top-level group columns (Naming, Geography, one per alias category) in the order they were
     * added; buildContextMenu lists them in this order.
     */
    private List<TreeTableColumn<Object, Object>> _headerList = new ArrayList<>();
    /**
     * Each group column mapped to its sub-columns, so the context menu can list the sub-columns
     * under their group.
     */
    private Map<TreeTableColumn<Object, Object>, List<TreeTableColumn<Object, Object>>> _headerMap = new HashMap<>();
	
    /**
     * Each location FilterColumn mapped to its data index in _locationData; filled in
     * buildComponents.
     */
    Map<FilterColumn, Integer> columnIndexMap = new HashMap<>();
    /**
     * Starting visibility per data index, read when each column is made in buildComponents.
     */
    List<Boolean> columnVis = new ArrayList<>();

    
  //"Office", "Location", "Base Location", "Sub Location", "Public Name", "Long Name","Description","Kind", "Type", "Time Zone", "Latitude",
    // "Longitude", "Published Latitude", "Published Longitude", "Horizontal Datum", "Elevation", "Unit", "Vertical Datum",
    // "Nation", "State", "County", "Nearest City","Bounding Office", "Map Label", "Active"
    LocationColumnDescriptor[] _locationData = 
	{
		new LocationColumnDescriptor( this, "db_office_id","Office", false, false, FilterToolTips.forText()),
		new LocationColumnDescriptor( this, "location_id","Location", false, true, FilterToolTips.forText()),
		new LocationColumnDescriptor( this, "base_location_id","Base Location", false, false, FilterToolTips.forText()),
		new LocationColumnDescriptor( this, "sub_location_id","Sub Location", false, false, FilterToolTips.forText()),
		new LocationColumnDescriptor( this, "public_name","Public Name", true, true, FilterToolTips.forText() ),
		new LocationColumnDescriptor( this, "long_name","Long Name", true, true, FilterToolTips.forText() ),
		new LocationColumnDescriptor( this, "description","Description", true, true, FilterToolTips.forText() ),
		new LocationColumnDescriptor( this, "location_kind_id","Kind", false, true, FilterToolTips.forText()),
		new LocationColumnDescriptor( this, "location_type","Type", true, true , FilterToolTips.forText()),
		new LocationColumnDescriptor( this, "time_zone_name","Time Zone", true, true, FilterToolTips.forText() ),
		new LocationColumnDescriptor( this, "latitude","Latitude", true, true, FilterToolTips.forNumber()),
		new LocationColumnDescriptor( this, "longitude","Longitude", true, true, FilterToolTips.forNumber()),
		new LocationColumnDescriptor( this, "PUBLISHED_LATITUDE","Published Latitude", true, true, FilterToolTips.forNumber()),
		new LocationColumnDescriptor( this, "PUBLISHED_LONGITUDE","Published Longitude", true, true, FilterToolTips.forNumber()),
		new LocationColumnDescriptor( this, "horizontal_datum","Horizontal Datum", true, true, FilterToolTips.forText()),
		new LocationColumnDescriptor( this, "elevation","Elevation", true, true, FilterToolTips.forNumber()),
		new LocationColumnDescriptor( this, "elev_unit_id","Unit",  false, true, FilterToolTips.forText()),
		new LocationColumnDescriptor( this, "vertical_datum","Vertical Datum", true,  true, FilterToolTips.forText() ),
		new LocationColumnDescriptor( this, "nation_id", "Nation", true, true,   FilterToolTips.forText()),
		new LocationColumnDescriptor( this, "state_initial","State", true, true,   FilterToolTips.forText() ),
		new LocationColumnDescriptor( this, "county_name","County", true, true, FilterToolTips.forText() ),
		new LocationColumnDescriptor( this, "nearest_city","Nearest City", true, true, FilterToolTips.forText() ),
		new LocationColumnDescriptor( this, "bounding_office_id","Bounding Office", true, true,  FilterToolTips.forText()),
		new LocationColumnDescriptor( this, "map_label","Map Label", true, true,  FilterToolTips.forText()),
		new LocationColumnDescriptor( this, "active_flag","Active", true, true, FilterToolTips.forText())
	};

    
    /**
     * Catalog column names from the last buildTree call.
     */
    String[] _cols;
    
    /**
     * Alias values as category, then group, then location id, then alias; loadCatalogs fills it,
     * buildComponents makes one column per group from it, and columnValue reads it for alias
     * columns.
     */
    Map<String,  Map<String,  Map<String,  String>>>  _catMap = new HashMap<>();
	
	private CwmsCombinedDataManager _dataManager;
    /**
     * Location id to its tree node, used to find parents; buildTree replaces it, and addLocation
     * and deleteLocation keep it in step with the tree.
     */
    private HashMap<String,  TreeItem> _nodeMap;
    private HashMap<String,  Location> _locationMap;
    private ArrayList<String>  _stateList;
    private ObservableList<String>  _observableStateList;
    private ArrayList<String>  _countyList;
    private ObservableList<String>  _observableCountyList;
    /**
     * State to its counties from the county catalog; after loadCatalogs every state in the state
     * catalog has at least one entry.
     */
    private Map<String, List<String>> _countyMap = new HashMap<>();
    private ArrayList<String>  _timeZoneList;
    private ArrayList<String>  _nationList;
	/**
	 * True for check mode, where rows are ticked rather than edited.
	 */
	private boolean _bCheck;
    /**
     * The refresh in progress; refreshTree cancels it if it has not finished before starting
     * another.
     */
    private SwingWorker<TreeItem, TreeItem> _worker;
    
    /**
     * Alias column index (from _locationData.length upward) to its category id; columnValue uses
     * it with _grpIndexMap to find the alias.
     */
    Map<Integer, String> _catIndexMap = new HashMap<>();
    /**
     * Alias column index to its group id within the category.
     */
    Map<Integer, String> _grpIndexMap = new HashMap<>();
	/**
	 * Created only in check mode.
	 */
	private TreeTableColumn<Object,Boolean> _checkColumn = null;
	/**
	 * Panel-wide modified flag, set by setModified and returned by isModified.
	 */
	private boolean _isModified = false;

    public CwmsLocationPanelFX(CwmsCombinedDataManager dataManager)
    {
    	// Builds a panel in edit mode, not check mode.
    	this(dataManager, false, new ArrayList<>());
    }

	/**
	 * Replaces only the data manager; the tree and columns are left as they are until the next
	 * refresh.
	 */
	public void init(CwmsCombinedDataManager dataManager)
    {
    	_dataManager = dataManager;
    }
        
	
    /**
     * Sets up state only; no JavaFX nodes are made here, buildComponents creates the table later,
     * so any alias columns depend on _catMap at that time.
     */
    public CwmsLocationPanelFX(CwmsCombinedDataManager dataManager, boolean bCheck, List<String> badLocs)
    {
        super(); 
        _bCheck = bCheck;
        _dataManager = dataManager;
		_layoutName = "location";
        _stateList = new ArrayList<>();
        _countyList = new ArrayList<>();
        _timeZoneList = new ArrayList<>();
        _nationList = new ArrayList<>();
        
		for (LocationColumnDescriptor d : _locationData)
		{
			// columnVis is indexed by data index and starts from the _visible flag of each entry.
			columnVis.add(d._visible);
		}    
        
        // Placeholder root until a built tree is applied; buildTree gives its roots the same
        // label.
        _root = new TreeItem("Filter");

    }

   /**
    * Stores the flag and marks the enclosing tab title with a trailing "*" while modified. The
    * walk climbs Swing parents to the nearest JTabbedPane and, if there is none, only the flag is
    * stored. For example "Locations" becomes "Locations*" when b is true and back to "Locations"
    * when false; a title already in the wanted state is left alone.
    */
   public void setModified(boolean b)
   {
	   _isModified = b;
		Container c = getParent();
		while(true)
		{
			// The walk stops at the first tabbed pane or at the top of the hierarchy, where the
			// parent is null.
			if (c instanceof JTabbedPane || c == null)
			{
				break;
			}
			c = c.getParent();
		}
		if( c != null)
		{
			JTabbedPane tabbedPane = (JTabbedPane) c;
			for(int i=0; i<tabbedPane.getTabCount(); i++)
			{
				// The panel may sit deep inside the tab's component, so descent is tested instead
				// of identity.
				if(SwingUtilities.isDescendingFrom(CwmsLocationPanelFX.this, tabbedPane.getComponentAt(i)))
				{
							
					String title = tabbedPane.getTitleAt(i);
					boolean changeTitle=false;
					if (b && !title.endsWith("*"))
					{
						title = title + "*";
						changeTitle = true;
					}
					else if(!b && title.endsWith("*"))
					{
						title = title.substring(0,title.length()-1);
						changeTitle = true;
					}
					if (changeTitle)
					{
						tabbedPane.setTitleAt(i, title);
					}
					// Only the first tab containing this panel is updated.
					break;
				}
			}	
		}
   }
   
   @Override
   public void setVisible(boolean b)
   {
	   // Showing queues the column layout restore on the FX thread; hiding saves the layout first,
	   // and only when the table exists, so nothing is saved before the table is built.
	   if( b )
	   {
		   Platform.runLater(new LocationColumnLayoutRunnable(this));
	   }
	   else
	   {
		   if(_treeTableView != null )
		   {
			   saveLastColumnLayout();
		   }
	   }
	   super.setVisible(b);
   }

	public static void initFX(CwmsLocationPanelFX aPanel)
	{
		// buildComponents returns at once when the table exists, so repeated calls build nothing
		// new.
		aPanel.buildComponents();
	}
 
    /**
     * Builds a filtered copy of the tree rather than hiding rows. A node is kept if it matches or
     * any descendant was kept, so a base location stays visible above a matching sublocation.
     * Children whose value is not a Location are dropped together with their subtree.
     */
    @Override
    protected void filter(TreeItem tItem, TreeItem filterTreeItem)
    {
        for (Object obj : tItem.getChildren())
        {
            if (obj instanceof TreeItem)
            {
            	// Each kept node is a new TreeItem holding the same Location object, so edits made
            	// in the filtered view change the rows of the full tree too.
            	TreeItem tableNode = new TreeItem();
            	TreeItem userTv = (TreeItem) obj;
            	Object val = userTv.getValue();
            	if( val instanceof Location  )
                {
            	Location stn = (Location) val;
                tableNode.setValue(stn);
                tableNode.setExpanded(true); //must set to true.

//              display node if its value matches node fields value
//              or if any of descendants matches fields value.
                filter(userTv, tableNode);           
                if(!tableNode.getChildren().isEmpty() || matchesFilters(stn))
                {
                    filterTreeItem.getChildren().add(tableNode);
                }
                }
            }
        }
    }

    /**
     * Maps a data index to the row value used for filtering: 0 to 24 are the fixed location
     * columns, higher indexes are alias columns. For an alias column mapped to category C and
     * group G, the value is the alias stored under C, G and this location's id, or null when the
     * location has none.
     */
    private Object columnValue(Location stn, int col)
	{
		
		switch( col)
		{
			case 0: return stn.get0();
			case 1: return stn.getId();
			case 2: return stn.get2();
			case 3: return stn.get3();
			case 4: return stn.get4();
			case 5: return stn.get5();
			case 6: return stn.get6(); // Description
			case 7: return stn.get7(); // Kind
			case 8: return stn.get8(); // Type
			case 9: return stn.get9(); // Time zone
			case 10: return stn.get10(); // Latitude
			case 11: return stn.get11(); // Longitude
			case 12: return stn.get12(); // Published latitude
			case 13: return stn.get13(); // Published longitude
			case 14: return stn.get14(); // Horizontal datum
			// This is the elevation converted by get15 into the chosen unit system, so numeric
			// filters compare against the converted number, not the stored one.
			case 15: return stn.get15(); // Elevation
			case 16: return stn.get16(); // Unit
			case 17: return stn.get17(); // Vertical datum
			case 18: return stn.get18(); // Nation
			case 19: return stn.get19(); // State
			case 20: return stn.get20(); // County
			case 21: return stn.get21(); // Nearest city
			case 22: return stn.get22(); // Bounding office
			case 23: return stn.get23(); // Map label
			case 24: return stn.get24(); // Active
			default:
				// Alias columns are looked up by category and group
				String id = stn.getId();
				String catLabel = _catIndexMap.get(col);
				String grpLabel = _grpIndexMap.get(col);
				String value = _catMap.get(catLabel).get(grpLabel).get(id);
				return value;
		}
	}

	/**
	 * A row passes only if it satisfies every non-empty filter, compared in lower case. Filters
	 * with * or ? go to matchesPattern. The filter "" written as two double quotes matches a null
	 * or empty value; on a non-empty value it falls through and needs the value to contain the two
	 * quote characters. On latitude, longitude, published latitude, published longitude and
	 * elevation a leading < or > compares numbers: ">40" passes 41.5 and rejects 39, while "41" is
	 * not a comparison and matches 41.5 as a substring.
	 */
	private boolean matchesFilters(Location stn)
    {
		for (FilterColumn col : _filterMap.keySet())
		{
			String filter = _filterMap.get(col).getString().toLowerCase();
			if (filter.isEmpty()) continue;
			int colId = col.getColId();
			
			if( filter.contains("*") || filter.contains("?"))
			{
				if(!matchesPattern(stn, filter, colId))
				{
					return false;
				}
			}
			else
			{
				// Try to match empty fields
				Object object = columnValue(stn, colId);
				
				if( filter.equals("\"\""))
				{
					if( object  == null || object.toString().isEmpty() )
					{
						continue;
					}
				}
				
				// With any other non-empty filter a missing value rejects the row.
				if (object == null) return false;
				if( colId == 10 || colId == 11 || colId == 12 || colId == 13 || colId == 15 )
				{
					try
					{
						double d = Double.parseDouble(object.toString());
						// compareNumeric gives 1 for a passed comparison, 0 for a failed one and
						// -1 when the filter is not a comparison, in which case the substring test
						// below decides.
						int comp = compareNumeric(filter, d);
						if( comp ==1)
						{
							continue; // This check has succeeded for '>' or '<' so go onto next filter
						}
						else if( comp ==0)
						{
							return false; // This check has failed for '>' or '<' so don't match this node.
						}
					} catch (RuntimeException e)
					{
						
					}
				
				}
				if(!object.toString().toLowerCase().contains(filter))
				{
					return false;
				}
			}
		}
		
		return true;
    }

	/**
	 * Returns 1 if the trimmed filter starts with < or >, the rest parses as a number and the
	 * comparison holds, 0 if it parses but fails, and -1 otherwise. For example "< 100" on 50
	 * gives 1, "<100" on 100 gives 0 because the test is strict, and "<abc" gives -1.
	 */
	private int compareNumeric(String filter, Double d)
	{

		String filter2 = filter.trim();
		if( filter2.startsWith("<"))
		{
			String sub = filter2.substring(1).trim();
			try
			{
				double comp = Double.parseDouble(sub);
				if( d < comp )
				{
					return 1;
				}
				else
				{
					return 0;
				}				
			}
			catch (Exception e)
			{
				return -1;
			}
		}
		else if( filter2.startsWith(">"))
		{
			String sub = filter2.substring(1).trim();
			try
			{
				double comp = Double.parseDouble(sub);
				if( d > comp )
				{
					return 1;
				}
				else
				{
					return 0;
				}				
			}
			catch (Exception e)
			{
				return -1;
			}
		}
		else
		{
			return -1;
		}
	}

	 /**
	  * Matches the whole lower-cased value against the filter with * as any run of characters and
	  * ? as one character, so "ab*" matches "abc-1" but "b*" does not match "abc". A null value
	  * never matches.
	  */
	 private boolean matchesPattern(Location stn, String aFilter, int colId)
	 {
		Object object = columnValue(stn, colId);
		if( object == null )return false;
		// Dots are escaped before the star is replaced so the dots that ".*" adds are not escaped
		// in turn; other regex characters are kept as regex syntax.
		String regex = aFilter.replace(".", "\\.").replace("*", ".*").replace("?", ".");
		return object.toString().toLowerCase().matches(regex);
	 }

	/**
	 * Runs only once, while no table exists. Columns are an optional Assigned column, then Naming
	 * for data indexes 0 to 8, Geography for 9 to 24, then one group per alias category with a
	 * sub-column per group. Alias sub-columns are numbered from _locationData.length in the
	 * iteration order of _catMap, and categories loaded after this build get no columns.
	 */
	@Override
    protected void buildComponents()
    {
    	if( _treeTableView != null) return;
    	
        //-----------------------------------
        // Create TreeTable columns objects.
        //-----------------------------------
        // Defines the table columns

    	_treeTableView = new TreeTableView<Object>(_root);
    	// The Assigned column exists only in check mode.
    	if( _bCheck )
    	{
    		_checkColumn = new TreeTableColumn<>("Assigned");
    		LocationAssignedValueFactory cellValueFactory = new LocationAssignedValueFactory( this);
    		_checkColumn.setCellValueFactory(cellValueFactory);
    		_checkColumn.setCellFactory(new LocationAssignedCellFactory(this));
    		_treeTableView.getColumns().add(_checkColumn);
    	}
		List<TreeTableColumn<Object, Object>> naming = new ArrayList<>();
		List<TreeTableColumn<Object, Object>> geography = new ArrayList<>();
		TreeTableColumn<Object, Object> namingColumn = new TreeTableColumn<Object, Object>(
				"Naming");
		_treeTableView.getColumns().add(namingColumn);
        _headerList.add(namingColumn);
        _headerMap.put(namingColumn, naming);
		TreeTableColumn<Object, Object> geographyColumn = new TreeTableColumn<>(
				"Geography");
		_treeTableView.getColumns().add(geographyColumn);
        _headerList.add(geographyColumn);
        _headerMap.put(geographyColumn,geography);
    	
        int locationDataIndex = 0;
		// Office and Location swap places below, so Location is the first column while both keep
		// their own data index.
		for (int i = 0; i < _locationData.length; i++)
		{
			// Swap Office and Location so Location is the first column.
			if (i == 0)
				locationDataIndex = 1;
			else if (i == 1)
				locationDataIndex = 0;
			else
				locationDataIndex = i;
			FilterColumn<Object, Object> column;
			column = new FilterColumn<Object, Object>(_locationData[locationDataIndex]._title);
			if (_locationData[locationDataIndex]._tooltip != null)
			{
				Tooltip tooltip = new Tooltip();
				tooltip.setText(_locationData[locationDataIndex]._tooltip);
				column.getLabel().setTooltip(tooltip);
			}
			// Filters and columnValue work with the data index, not the display position, so the
			// swap does not change what a filter tests.
			column.setColId(locationDataIndex);
			column.addFilterListener(new LocationFilterChangeListener(this, column));
			column.addModifiedListener(new LocationColumnModifiedListener(this, column, locationDataIndex));
			column.visibleProperty().addListener(new LocationColumnVisibleListener(this, column));
			column.setModified(_locationData[locationDataIndex].isModified());
			column.setVisible(columnVis.get(locationDataIndex));
			columnIndexMap.put(column, locationDataIndex);
			// Indexes 0 to 8 are the naming fields up to Type; the rest are grouped under
			// Geography.
			if (locationDataIndex >= 0 && locationDataIndex < 9)
			{
				naming.add(column);
				namingColumn.getColumns().add(column);
			} else
			{
				geography.add(column);
				geographyColumn.getColumns().add(column);
			}
			// The cell value property name is the data index as text, for example "5" for Long
			// Name.
			column.setCellValueFactory(new TreeItemPropertyValueFactory<Object, Object>(Integer.toString(locationDataIndex)));
			// Columns get the editable cell factory and commit handler only when _editable is set and the
			// panel is not in check mode.
			if (_locationData[locationDataIndex]._editable && !_bCheck)
			{
				column.setCellFactory( new LocationEditCellFactory(this, locationDataIndex) );
				
				column.setOnEditCommit(new LocationEditCommit(this, locationDataIndex, column));
			}
			else
			{
				column.setCellFactory( new LocationReadOnlyCellFactory(this));
			}
		}
		
		// Alias column indexes continue after the 25 location columns, so they never collide with
		// a fixed column in columnValue.
		int index = _locationData.length;
		for (String catId : _catMap.keySet())
		{
			TreeTableColumn<Object, Object> column = new TreeTableColumn<Object, Object>(catId);
			_treeTableView.getColumns().add(column);
			Map<String, Map<String, String>> grpAliasMap = _catMap.get(catId);
			List<TreeTableColumn<Object, Object>> catColumns = new ArrayList<>();
	        _headerList.add(column);
	        _headerMap.put(column, catColumns);
			// One tooltip is shared by all sub-columns of the category.
			Tooltip tooltip = new Tooltip();
			tooltip.setText(FilterToolTips.forText());
			for( String grpId : grpAliasMap.keySet())
			{
				int tempIndex = index++;
				FilterColumn<Object, Object> subColumn = new FilterColumn<Object, Object>(grpId);
				subColumn.setColId( tempIndex );
				subColumn.getLabel().setTooltip(tooltip);
				catColumns.add(subColumn);
				column.getColumns().add(subColumn);
				subColumn.setCellFactory(new LocationAliasCellFactory(this));
				subColumn.addFilterListener(new LocationAliasFilterListener(this, subColumn));
				// Both maps are keyed by the same index so columnValue can find the category and
				// group together.
				_catIndexMap.put(tempIndex, catId);
				_grpIndexMap.put(tempIndex, grpId);
				subColumn.setEditable(true);
				subColumn.setCellValueFactory( new LocationAliasValueFactory(this, catId, grpId) );
			}
		}

        _treeTableView.setTableMenuButtonVisible(true);
        _treeTableView.setShowRoot(false);
        _root.setExpanded(true);
		_treeTableView.getSelectionModel().setCellSelectionEnabled(true);
		// Expands only what _root holds now; later trees get their expansion from applyTree.
		expandAll(_root);
		
		_treeTableView.setEditable(true);
		// The row factory and key handler are only needed for editing, while the key filter is
		// added in both modes.
		if( !_bCheck )
		{
			_treeTableView.setRowFactory(new LocationRowFactory(this));
			_treeTableView.setOnKeyPressed(new LocationKeyPressedHandler(this));
		}
		
		_treeTableView.addEventFilter(KeyEvent.KEY_PRESSED, new LocationKeyPressedFilter(this));
	
		// The Save button is placed at the bottom only outside check mode.
		Button applyFilterButton = new Button("Save");
		applyFilterButton.setOnAction(new LocationSaveAction(this));

		AnchorPane anchorPane = new AnchorPane();
		anchorPane.getChildren().add(applyFilterButton);
		
		AnchorPane.setTopAnchor(applyFilterButton, 5.0);
		AnchorPane.setBottomAnchor(applyFilterButton, 0.0);
		AnchorPane.setRightAnchor(applyFilterButton, 0.0);

		BorderPane root = new BorderPane();
		root.setCenter(_treeTableView);
		if( !_bCheck )
		{
			root.setBottom(anchorPane);
		}
		
		_scene = new Scene(root);
		setScene(_scene);

	    // The stylesheet is loaded from the class's own package.
	    getScene().getStylesheets().add(getClass().getResource("CwmsTreeTable.css").toExternalForm());

	}

	/**
	 * Inserts a location at the top of the tree and re-sorts, so it keeps the top position only
	 * when no sort order applies. A sub-location goes under its base node; if the base is not in
	 * the tree it is read from the database, added at the top of the root and registered in
	 * _nodeMap. If that read fails the error is logged and no node is added. A plain location goes
	 * at the top of the root and is registered under its id; sub-location nodes are not
	 * registered.
	 */
	protected void addLocation(hec.data.location.Location aLocation)
	{
		try( LocationDao locDao = _dataManager.getDataAccessFactory().getDao(LocationDao.class, _dataManager.getDataAccessFactory().getPooledConnection())) 
		{

			if (aLocation.getSubLocationId() != null && !aLocation.getSubLocationId().isEmpty())
			{
				String baseId = aLocation.getBaseLocationId();
				TreeItem baseNode = _nodeMap.get(baseId);
				if (baseNode != null)
				{
					Location newLoc = new Location(locDao, aLocation);
					TreeItem newNode = new TreeItem(newLoc);
					baseNode.getChildren().add(0, newNode);
					baseNode.setExpanded(true);
					_treeTableView.refresh();
					_treeTableView.sort();
					return;
				} else
				{
					LocationTemplate template = aLocation.getBaseLocationTemplate();
					try
					{
						hec.data.location.Location baseLoc = locDao.retrieveLocation(template);
						Location baseLocStn = new Location(locDao, baseLoc);
						TreeItem newBaseNode = new TreeItem(baseLocStn);
						// Registering the base lets later sub-locations of the same base find this
						// node.
						_nodeMap.put(baseLoc.getLocationId(), newBaseNode);
						_root.getChildren().add(0,newBaseNode);
						Location newLoc = new Location(locDao, aLocation);
						TreeItem newNode = new TreeItem(newLoc);
						newBaseNode.getChildren().add(0, newNode);
						newBaseNode.setExpanded(true);
						_treeTableView.refresh();
						_treeTableView.sort();
						return;
					} catch (DbIoException e)
					{
						Logger.getLogger(CwmsLocationPanelFX.class.getName())
								.log(Level.FINE, "Error adding locations to database", e);
						return;
					}
				}
			}
			Location newLoc = new Location(locDao, aLocation);
			TreeItem newNode = new TreeItem(newLoc);
			_root.getChildren().add(0,newNode);
			_nodeMap.put(aLocation.getLocationId(), newNode);
			_treeTableView.refresh();
			_treeTableView.sort();
		} catch (DbConnectionException ex)
		{
			Logger.getLogger(CwmsLocationPanelFX.class.getName())
					.log(Level.SEVERE, "Failed to connect to database", ex);

		}
	}

	/**
	 * Removes the first node whose value is this very Location object, compared by identity. A
	 * sub-location, with a non-empty sub-location id, is searched only among the direct children
	 * of its base node, and nothing happens if the base is not in _nodeMap. Any other location is
	 * searched among the root's children and also dropped from _nodeMap.
	 */
	protected void deleteLocation(Location l)
	{
		if( l.get3() != null && !l.get3().isEmpty() )
		{
			String base = l.get2();
			TreeItem parent = _nodeMap.get(base);
			if (parent != null)
			{
				for (Object obj : parent.getChildren())
				{
					if (!(obj instanceof TreeItem))
					{
						continue;
					}
					Object val = ((TreeItem)obj).getValue();
					if( val == l )
					{
						parent.getChildren().remove(obj);
						break;
					}
				}
				_treeTableView.refresh();
				_treeTableView.sort();
			}
		}
		else
		{
			for (Object obj : _root.getChildren())
			{
				if (!(obj instanceof TreeItem))
				{
					continue;
				}
				Object val = ((TreeItem)obj).getValue();
				if( val == l )
				{
					_root.getChildren().remove(obj);
					break;
				}
			}
			// The map entry is removed even when no root child held this object.
			_nodeMap.remove(l.getId());
			_treeTableView.refresh();
			_treeTableView.sort();

		}

	}

    /**
     * Expands every non-leaf node below node, depth first; leaves are left as they are.
     */
    private void expandAll(TreeItem node)
    {
        for (Object obj : node.getChildren())
        {
            if (obj instanceof TreeItem)
            {
                TreeItem childNode = (TreeItem) obj;
                if (!childNode.isLeaf())
                {
                    childNode.setExpanded(true);
                    expandAll(childNode);
                }
            }
        }
    } // end expandAll

    /**
     * Looks up the header row in the table's skin, pins its preferred height to its current height
     * and hands each header child that passes LocationColumnHeaderFilter to
     * LocationColumnHeaderAction. The table must already have its skin, which JavaFX creates when
     * it is shown.
     */
    @Override
	protected void setCustomContextMenu(TreeTableView<Object> treeTableView)
	{
		TableHeaderRow headerRow = null;
		ObservableList<Node> childList = ((TreeTableViewSkin<Object>)treeTableView.getSkin()).getChildren();
		for (int i = 0; i < childList.size(); i++)
		{
			Node node = childList.get(i);
			if (node instanceof TableHeaderRow)
			{
				headerRow = (TableHeaderRow) node;
				headerRow.setPrefHeight( headerRow.getHeight());
				headerRow.getChildren().
					stream()
					.filter(new LocationColumnHeaderFilter(this))
					.forEach(new LocationColumnHeaderAction(this,treeTableView));
			}	
		}
	}
	
	/**
	 * Builds the header context menu: three actions, a custom layout submenu, a separator, then a
	 * checkbox for each group column followed by indented checkboxes for its sub-columns and their
	 * own sub-columns. Each checkbox is bound both ways to a column's visibility, so toggling it
	 * shows or hides the column and hiding the column elsewhere clears the box. No item closes the
	 * menu on click, so several columns can be toggled in one visit.
	 */
	ContextMenu buildContextMenu(TreeTableView<Object> treeTableView)
	{
		ContextMenu contextMenu = new ContextMenu();
		Label clear = new Label("Clear All Filters");
		clear.addEventHandler(MouseEvent.MOUSE_CLICKED, new LocationClearFiltersHandler(this, contextMenu, treeTableView));
		final CustomMenuItem menuClear = new CustomMenuItem(clear);
		menuClear.setHideOnClick(false);
		contextMenu.getItems().add(menuClear);
		
		Label show = new Label("Show All Columns");
		show.addEventHandler(MouseEvent.MOUSE_CLICKED, new LocationShowAllColumnsHandler(this,treeTableView));
		CustomMenuItem showAll = new CustomMenuItem(show);
		showAll.setHideOnClick(false);
		contextMenu.getItems().add(showAll);
		
		Label d = new Label("Show Default Columns"); 
		d.addEventHandler(MouseEvent.MOUSE_CLICKED, new LocationShowDefaultColumnsHandler(this, treeTableView));
		CustomMenuItem def = new CustomMenuItem(d);
		def.setHideOnClick(false);
		contextMenu.getItems().add(def);
		
		Menu cusotmLayout = new Menu("Custom Layout");
		setCustomLayoutMenu(cusotmLayout);
		contextMenu.getItems().add(cusotmLayout);
		contextMenu.getItems().add(new SeparatorMenuItem());
		
		for( TreeTableColumn<Object, Object> col : _headerList)
		{
			String s = col.getText().replaceAll("\n", "");
			if( col instanceof FilterColumn)
				s = ((FilterColumn) col).getTitle();
			CheckBox check = new CheckBox(s); 
			BooleanProperty selected = col.visibleProperty();
			check.selectedProperty().bindBidirectional(selected);
			final CustomMenuItem menuGroupItem = new GroupCustomMenuItem(check);
			menuGroupItem.setHideOnClick(false);
			contextMenu.getItems().add(menuGroupItem);
			List<TreeTableColumn<Object, Object>> subColumns = _headerMap.get(col);
			if( subColumns  == null) continue;
			for( TreeTableColumn<Object, Object> subCol : subColumns )
			{
				s = subCol.getText().replaceAll("\n", "");
				boolean hasFilter = false;
				String subFilter = null;
				if( subCol instanceof FilterColumn)
				{
					s = ((FilterColumn) subCol).getTitle();
					subFilter = ((FilterColumn) subCol).getFilter();
					// A sub-column with a non-empty filter gets a CheckBoxFiltered carrying that
					// filter, so the menu marks which columns are filtering.
					if( subFilter != null && !subFilter.isEmpty() )
					{
						hasFilter = true;
					}
				}
				// The leading tab indents sub-columns under their group.
				String title = "\t" + s;
				CheckBox subCheck;
				if( hasFilter)
				{
					subCheck = new CheckBoxFiltered(title, subFilter); 
				}
				else
				{
					subCheck = new CheckBox(title);
				}
				BooleanProperty subSelected = subCol.visibleProperty();
				subCheck.selectedProperty().bindBidirectional(subSelected);
				final CustomMenuItem subItem = new CustomMenuItem(subCheck);
				subCheck.selectedProperty().addListener(new LocationColumnGroupVisibleListener(this,subCol));
				subItem.setHideOnClick(false);
				contextMenu.getItems().add(subItem);
				for( TreeTableColumn<Object, ?> subSubCol : subCol.getColumns() )
				{
					s = subSubCol.getText().replaceAll("\n", "");
					if( subSubCol instanceof FilterColumn)
						s = ((FilterColumn)subSubCol).getTitle();
					title = "\t" + s;
					CheckBox subSubCheck = new CheckBox(title);
					BooleanProperty subSubSelected = subSubCol.visibleProperty();
					subSubCheck.selectedProperty().bindBidirectional(subSubSelected);
					final CustomMenuItem subSubItem = new CustomMenuItem(subSubCheck);
					subSubItem.setHideOnClick(false);
					contextMenu.getItems().add(subSubItem);
				}
			}
			
		}
		return contextMenu;
	}
    
    /**
     * Only root children and their direct children are checked. Each node's value must be a Location.
     */
    public void saveData()
    {
    	// One connection serves every store and is closed on return. Each modified row is stored
    	// with all its values, and its modified flag is cleared only when the store succeeds; a
    	// failed store is logged and the loop moves on to the next row. The panel-wide flag from
    	// setModified is not changed here.
    	try( LocationDao locDao = _dataManager.getDataAccessFactory().getDao(LocationDao.class, _dataManager.getDataAccessFactory().getPooledConnection())) 
		{
			for( Object obj : _root.getChildren())
			{
				TreeItem item1 = (TreeItem) obj;
				Location stn = (Location) item1.getValue();
				if( stn.isModified() )
				{
					hec.data.location.Location loc = stn.toDatabaseLocation(locDao, true);
					try
					{
						locDao.storeLocation(loc);
						stn.setModified(false);
						
					} catch (DbIoException e1)
					{
						Logger.getLogger(CwmsLocationPanelFX.class.getName())
								.log(Level.WARNING, "Error saving locations to database", e1);
					}
				
				}
				// Rows below the second level are not checked here.
				for( Object obj2 : item1.getChildren())
				{
					TreeItem item2 = (TreeItem) obj2;
					stn = (Location) item2.getValue();
					if( stn.isModified() )
					{
						hec.data.location.Location loc = stn.toDatabaseLocation(locDao, true);
						try
						{
							locDao.storeLocation(loc);
							stn.setModified(false);
							
						} catch (DbIoException e1)
						{
							Logger.getLogger(CwmsLocationPanelFX.class.getName())
									.log(Level.WARNING, "Error saving locations to database", e1);
						}
					
					}
				}
			}
		} catch (DbConnectionException ex)
		{
			Logger.getLogger(CwmsLocationPanelFX.class.getName())
					.log(Level.SEVERE, "Failed to connect to database", ex);
		}
    }
    public void save()
    {
    	
    	// Queues the save on the FX thread and returns at once without waiting for it.
    	Platform.runLater(new LocationSaveRunnable(this));
    }


	/**
	 * Lists every item below node in depth-first order, without node itself; a root with A
	 * (holding A-1) and B gives A, A-1, B.
	 */
	private static List<TreeItem> descendants(TreeItem node)
	{
		List<TreeItem> list = new ArrayList<>();
		for( Object obj : node.getChildren())
		{
			list.add((TreeItem) obj);
			list.addAll(descendants((TreeItem) obj));
		}
		return list;
	}

	public boolean showSelectionPanel()
	{
		return false;
	}

	/**
	 * Walks every level below the root. Each location at any depth is added if
	 * selected.
	 */
	public List<String> getSelectedLocation()
	{

		List<String> selectedLocs = new ArrayList<>();
		for( TreeItem item : descendants(_root))
		{
			// The value must be a Location; the check flag used below is the row's own property,
			// not the table selection.
			Location stn = (Location)item.getValue();
			if (stn.selectedProperty().get())
			{
				// Location ids are returned, not office-qualified names.
				selectedLocs.add(stn.get1());
			}
		}
		return selectedLocs;
	}



	public boolean isModified()
	{
		// While a cell is being edited the table is asked for focus, and the flag is then returned
		// at once without waiting for the edit to end.
		if( _treeTableView != null 
				&& _treeTableView.getEditingCell() != null )
		{
			_treeTableView.requestFocus();
		}
		return _isModified;
	}



	public void commit()
	{
		// Runs the commit on the FX thread and blocks the caller until it has finished.
		runAndWait(new LocationCommitRunnable(this));
	}


    /**
     * On the FX thread the action runs directly. Waiting on the latch there would block the very
     * thread that must run the queued action. Elsewhere the call blocks until the latch handed to
     * LocationRunAndWaitTask with the action is counted down.
     */
    public static void runAndWait(Runnable action) 
	{
	    // A null action is refused before anything is queued.
	    if( action == null )
	    {
		throw new NullPointerException("action");
	    }
    
	    if( Platform.isFxApplicationThread() )
	    {
		action.run();
		return;
	    }

	    CountDownLatch doneLatch = new CountDownLatch(1);
	    Platform.runLater(new LocationRunAndWaitTask(action, doneLatch));

	    try 
	    { 
		// An interrupt ends the wait early while the action stays queued to run later.
		doneLatch.await(); 
	    } 
	    catch( InterruptedException e ) 
	    {
	    }
    }

	public void setUnitSystem(int u)
	{
		// unitSystem is static, so the change applies to the rows of every panel, while only this
		// panel's table is redrawn.
		Location.unitSystem = u;
		if( _treeTableView != null)
		{
			_treeTableView.refresh();
		}
		
	}


	@Override
	public void pathnameListUpdated() {
		refreshTree();
	}
	
	/**
	 * Cancels a running refresh without interrupting it, shows the wait state and starts a new
	 * worker. The expanded nodes are captured from the current view root before the placeholder is
	 * queued, because the placeholder replaces that root with an empty item. The wait state is
	 * cleared in applyTree once a new tree is applied.
	 */
	private void refreshTree()
	{
		if( _worker != null && !_worker.isDone())
		{
			_worker.cancel(false);
		}
		
        Map expandedNodes = new HashMap<>();
		setWait(this, true);
		TreeItem oRoot;

		TreeTableView treeTableView = getTreeTableView();
		if( treeTableView != null )
		{
			oRoot = treeTableView.getRoot();
			expandedNodes.putAll(getExpandedNodes(oRoot));
			Platform.runLater(()-> refreshPlaceholder(treeTableView));
		}
		else
		{
			oRoot = _root;
		}
		_worker = new LocationRefreshWorker(this, oRoot, expandedNodes);
		_worker.execute();
	}

    
    /**
     * Groups catalog rows by depth, the number of hyphens in the location id at row index 1, and
     * returns the greatest depth. "A-B-C" has depth 2; an empty list gives 0. Rows are appended to
     * lists already in the map.
     */
    static int groupByDepth(Map<Integer, List> aLocationDepthMap, List locations)
    {
    	for (List loc : (List<List>) locations)
		{
			int level = ((String) loc.get(1)).split("-").length - 1;
			List<List> currentNodes = aLocationDepthMap.get(level);
			if (currentNodes == null)
			{
				currentNodes = new ArrayList<>();
				aLocationDepthMap.put(level, currentNodes);
			}
			currentNodes.add(loc);
		}
		
        int maxDepth = 0;
        for( Integer depth : aLocationDepthMap.keySet())
        {
            if( depth > maxDepth )
            {
                maxDepth = depth;
            }
        }
        return maxDepth;
    }

	@Override
	protected void filterChanged(String aValue, FilterColumn aCol)
	{
		super.filterChanged(aValue, aCol);
		// The header menus are rebuilt so the filter markers match the new filter.
		setCustomContextMenu(_treeTableView);		
	}
	
	public CombinedDataManager getDataManager()
	{
		return _dataManager;
	}
	
	private static void refreshPlaceholder(TreeTableView treeTableView)
	{
		treeTableView.setPlaceholder(new Label("Refreshing Catalog"));
		// The empty root makes the table show the placeholder while the worker runs.
		treeTableView.setRoot(new TreeItem(""));
	}
	
	private static List newList(Integer aS)
	{
		// The depth argument is ignored; it only fits the computeIfAbsent signature.
		return new ArrayList();
	}
	
	/**
	 * Must run on the FX thread, which updateTreeAsync ensures. _root is replaced even when no
	 * table exists yet. With a table the new root is shown, column and panel modified marks are
	 * cleared, the filters are applied again and expansion is restored on whatever root the
	 * filtering left in the view. The finally clause ends the wait state even if one of these
	 * steps throws.
	 */
	private void applyTree(TreeItem tree, Map expandedItems)
	{
		try
		{
			_root = tree;
			if (_treeTableView != null)
			{
				_treeTableView.setRoot(tree);
				setAllColumnsModified(false);
				doFilter(_filterMap);
				setModified(false);
				setExpandedNodes(_treeTableView.getRoot(), expandedItems);
				_treeTableView.refresh();
			}
		}
		finally
		{
			setWait(this, false);
		}
	}

	/**
	 * Clears or sets the modified mark on FilterColumns at the top level and one level inside
	 * group columns, which covers every column buildComponents creates.
	 */
	private void setAllColumnsModified( boolean val)
	{
		for( Object col : _treeTableView.getColumns() )
		{
			if( col instanceof FilterColumn)
			{
				((FilterColumn) col).setModified(val);
			}
			else if( col instanceof TreeTableColumn )
			{
				for(Object subCol : ((TreeTableColumn) col).getColumns())
				{
					if(subCol instanceof FilterColumn)
					{
						((FilterColumn) subCol).setModified(val);
					}
				}
			}
		}		
	}

	@Override
	protected TreeTableView getTreeTableView()
	{
		return _treeTableView;
	}
	
	void updateTreeAsync(TreeItem tree, Map expandedItems)
	{
		// Safe to call from any thread; the tree is applied later on the FX thread.
		Platform.runLater(()->applyTree(tree, expandedItems));
	}

	// Loads the alias, time zone, state, county and nation lists used by the table.
	boolean loadCatalogs()
	{
		// Each call replaces the lists with new ones, so lists handed out earlier keep their old
		// contents. The alias map is loaded before and outside the try, so it is refreshed even
		// when the catalog queries fail. Returns true only if all catalog queries complete.
		boolean loaded = false;
		_catMap.clear();
		_dataManager.getLocationAlias(_catMap, "Agency Aliases", true);
		_stateList = new ArrayList<>();
		_countyList = new ArrayList<>();
		_timeZoneList = new ArrayList<>();
		_nationList = new ArrayList<>();
		_countyMap = new HashMap<>();
		try( CatalogDao catDao = _dataManager.getDataAccessFactory().getDao(CatalogDao.class, _dataManager._dataAccessFactory.getPooledConnection()))
		{
			// The nation list is fixed to these three entries rather than read from the database.
			_nationList.add("UNITED STATES");
			_nationList.add("MEXICO");
			_nationList.add("CANADA");
			for( Object row : catDao.getTimeZoneCatalog().getRows())
			{
				_timeZoneList.add((String) ((List) row).get(0));
			}
			for( Object row : catDao.getStateCatalog().getRows())
			{
				_stateList.add((String) ((List) row).get(0));
			}
			for( Object row : catDao.getCountyCatalog().getRows())
			{
				// County catalog rows carry the county in column 1 and its state in column 2.
				String state = (String) ((List) row).get(2);
				List<String> counties = _countyMap.get(state);
				if( counties == null )
				{
					counties = new ArrayList<>();
					_countyMap.put(state, counties);
				}
				counties.add((String) ((List) row).get(1));
			}
			for( String state : _stateList)
			{
				// A state with no county rows gets a single placeholder county, so no state maps
				// to null.
				if( _countyMap.get(state) == null )
				{
					List<String> counties = new ArrayList<>();
					counties.add("Unknown County or County N/A");
					_countyMap.put(state, counties);
				}
			}
			loaded = true;
		} catch (DbIoException | DbConnectionException ex)
		{
			Logger.getLogger(CwmsLocationPanelFX.class.getName())
					.log(Level.FINE, "Error getting locations from database", ex);
		}
		return loaded;
	}
	
	/**
	 * Builds a new tree from the data manager's catalog rows and returns it; the view and _root
	 * are not touched, applyTree installs the result. _nodeMap is replaced here, so it refers to
	 * the new tree as soon as the build starts.
	 */
	TreeItem buildTree()
	{
		String[] catalogCols = _dataManager.getLocationCatalog(false);
		List locationRows = _dataManager.getLocationRows();
		Map<Integer, List> rowMap = new HashMap<>();
		for( List row : (List<List>)locationRows )
		{
			// Same depth rule as groupByDepth: one level per hyphen in the location id.
			int level = ((String)row.get(1)).split("-").length-1;
			rowMap.computeIfAbsent(level, x -> newList(x)).add(row);
		}
		_cols = catalogCols;

		TreeItem root = new TreeItem("Filter");
		_nodeMap = new HashMap<String,TreeItem>();
        addTreeItems(root, rowMap);
        return root;
	}

	/**
	 * Drops the last hyphen-separated part of an id: "A-B-C" gives "A-B" and "A" gives "".
	 */
	private String parentId(String base)
	{
		StringBuilder b = new StringBuilder("");
		String[] bsa = base.split("-");
		
		for(int i=0; i<bsa.length-1;i++)
		{
			b.append(bsa[i]);
			if( i < bsa.length-2)
			{
				b.append("-");
			}
		}
		return b.toString();
	}

	/**
	 * Depths are handled from 0 upward so a parent one level up is already in _nodeMap when its
	 * children come. The parent is the id minus its last part, else the row's base location unless
	 * the row is its own base, else the root. For example "Dam-Spillway-Gate1" goes under
	 * "Dam-Spillway" if present, otherwise under "Dam", otherwise the root. A later row with a
	 * duplicate id replaces the earlier one in _nodeMap.
	 */
	private void addTreeItems(TreeItem root, Map<Integer, List> locDepthMap)
	{
		int maxLevel = maxDepth(locDepthMap);
		for(int i=0; i<=maxLevel; i++)
		{
			// A depth with no rows is simply skipped.
			List<List> loc = locDepthMap.getOrDefault(i, new ArrayList<>());
				
			for (List stRow : loc)
			{
				Location stn = new Location(stRow);
				String id = (String) stRow.get(1);
				String base = (String) stRow.get(2);

				TreeItem item = new TreeItem(stn);
				_nodeMap.put(id, item);
				TreeItem parent = null;
				String parentId = parentId(id);
				
				parent = _nodeMap.get(parentId);
				if(parent == null)
				{
					if( !base.equals(id))
						parent = _nodeMap.get(base);
					if( parent == null )
					{
						parent = root;
					}
				}
				parent.getChildren().add(item);
			}
		}
	}
	
    /**
     * Same maximum as groupByDepth computes; an empty map gives 0.
     */
    private int maxDepth(Map<Integer, List> locationDepthMap)
    {
        int maxDepth = 0;
        for( Integer depth : locationDepthMap.keySet())
        {
            if( depth > maxDepth)
            {
                maxDepth = depth;
            }
            
        }
        return maxDepth;
    }



	/**
	 * The locations selected in the table, each as a database location with its office and id.
	 */
	public List<hec.data.location.Location> getAllSelectedLocation()
	{
		List<hec.data.location.Location> list = new ArrayList<>();
		// Before the table is built the list is empty.
		if (_treeTableView == null)
		{
			return list;
		}
		for (Object obj : _treeTableView.getSelectionModel().getSelectedItems())
		{
			if (obj instanceof TreeItem && ((TreeItem) obj).getValue() instanceof Location)
			{
				Location row = (Location) ((TreeItem) obj).getValue();
				// Only the office and id are set on each returned location.
				hec.data.location.Location loc = new hec.data.location.Location();
				loc.setOfficeId(row.get0());
				loc.setLocationId(row.getId());
				list.add(loc);
			}
		}
		return list;
	}

	/**
	 * A row of the Locations tab: the 25 values of a location catalog row, in the order of the
	 * panel's columns. The elevation is read from the text of the row and shown in the unit
	 * system chosen by setUnitSystem. A sub-location without a value of a geography column shows its parent's.
	 */
	public static class Location
	{
		/** The database column of each value, in row order. */
		static final String[] COLUMNS = {"db_office_id", "location_id", "base_location_id", "sub_location_id",
				"public_name", "long_name", "description", "location_kind_id", "location_type", "time_zone_name",
				"latitude", "longitude", "published_latitude", "published_longitude", "horizontal_datum",
				"elevation", "elev_unit_id", "vertical_datum", "nation_id", "state_initial", "county_name",
				"nearest_city", "bounding_office_id", "map_label", "active_flag"};
		/** The unit system elevations are shown in. */
		static int unitSystem;

		/**
		 * One slot per entry of COLUMNS, 25 in all, in the same order as the panel's data indexes.
		 */
		private final Object[] _values = new Object[COLUMNS.length];
		/**
		 * Source of inherited values for geography columns; set only through setParent.
		 */
		private Location _parent;
		/**
		 * Set by set and cleared by setModified once a store succeeds.
		 */
		private boolean _modified;
		private final BooleanProperty _selected = new javafx.beans.property.SimpleBooleanProperty(false);

		/**
		 * Copies up to 25 values from the catalog row; a shorter row leaves the rest null and
		 * extra values are ignored. A new row is not modified.
		 */
		public Location(List row)
		{
			for (int ii = 0; ii < _values.length && ii < row.size(); ii++)
			{
				_values[ii] = row.get(ii);
			}
		}

		public Location(LocationDao locationDao, hec.data.location.Location location)
		{
			// Every column is first read by name, then the four id fields are overwritten from the
			// typed getters.
			for (int ii = 0; ii < _values.length; ii++)
			{
				_values[ii] = location.getValue(COLUMNS[ii]);
			}
			_values[0] = location.getOfficeId();
			_values[1] = location.getLocationId();
			_values[2] = location.getBaseLocationId();
			_values[3] = location.getSubLocationId();
		}

		/** Returns the database location of this row, with every column set. */
		public hec.data.location.Location toDatabaseLocation(LocationDao locationDao, boolean withValues)
		{
			// Office and id are always set; with values, columns 2 to 24 are copied as text, nulls
			// staying null, and without them only office and id are set.
			hec.data.location.Location location = new hec.data.location.Location();
			location.setOfficeId(get0());
			location.setLocationId(getId());
			if (withValues)
			{
				for (int ii = 2; ii < _values.length; ii++)
				{
					location.setValue(COLUMNS[ii], _values[ii] == null ? null : _values[ii].toString());
				}
			}
			return location;
		}

		public void setParent(Location parent)
		{
			_parent = parent;
		}

		/** Sets the value of column index as edited; the row becomes modified. */
		public void set(int index, Object value)
		{
			// The index is a data index from 0 to 24; anything else throws
			// ArrayIndexOutOfBoundsException.
			_values[index] = value;
			_modified = true;
		}

		/** Whether the row is checked in the check mode of the panel. */
		public BooleanProperty selectedProperty()
		{
			return _selected;
		}

		public boolean isModified()
		{
			return _modified;
		}

		public void setModified(boolean modified)
		{
			_modified = modified;
		}

		/**
		 * Returns the value as text; from index 9 (Time Zone) onward a null or empty value is
		 * taken from the parent, which may in turn take it from its own parent. A sub-location
		 * with no state under a parent with "CA" therefore shows "CA".
		 */
		private String text(int index)
		{
			Object value = _values[index];
			if ((value == null || value.toString().isEmpty()) && index >= 9 && _parent != null)
			{
				return _parent.text(index);
			}
			return value == null ? null : value.toString();
		}

		/**
		 * Parses the text, inherited or not, as a number; empty or unparsable text gives null.
		 */
		private Double number(int index)
		{
			String text = text(index);
			try
			{
				return text == null || text.isEmpty() ? null : Double.valueOf(text);
			}
			catch (NumberFormatException ex)
			{
				return null;
			}
		}

		/**
		 * Same value as get1; filtering, toString and the node map all key on it.
		 */
		public String getId() { return text(1); }
		public String get0() { return text(0); }
		public String get1() { return text(1); }
		public String get2() { return text(2); }
		public String get3() { return text(3); }
		public String get4() { return text(4); }
		public String get5() { return text(5); }
		public String get6() { return text(6); }
		public String get7() { return text(7); }
		public String get8() { return text(8); }
		public String get9() { return text(9); }
		public String get10() { return text(10); }
		public String get11() { return text(11); }
		public String get12() { return text(12); }
		public String get13() { return text(13); }
		public String get14() { return text(14); }

		/** The elevation in the units of the chosen unit system. */
		public Double get15()
		{
			Double elevation = number(15);
			String units = text(16);
			String toUnits = get16();
			if (elevation == null || units == null || toUnits == null || units.equalsIgnoreCase(toUnits))
			{
				return elevation;
			}
			try
			{
				return hec.data.Units.convertUnits(elevation, units, toUnits);
			}
			catch (hec.data.UnitsConversionException ex)
			{
				return elevation;
			}
		}

		/** The elevation as stored, in the units of the row. */
		public Double getValue15() { return number(15); }

		/** The elevation unit of the chosen unit system, or the row's unit. */
		public String get16()
		{
			String units = hec.data.Parameter.getUnitsStringForSystem("Elev", unitSystem);
			return units == null || units.isEmpty() ? text(16) : units;
		}

		public String get17() { return text(17); }
		public String get18() { return text(18); }
		public String get19() { return text(19); }
		public String get20() { return text(20); }
		public String get21() { return text(21); }
		public String get22() { return text(22); }
		public String get23() { return text(23); }
		public String get24() { return text(24); }

		@Override
		public String toString()
		{
			// The location id, which may be null when the row has none.
			return getId();
		}
	}
}
