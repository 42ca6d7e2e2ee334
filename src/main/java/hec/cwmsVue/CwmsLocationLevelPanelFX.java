/*
 * Builds a three-level tree table of location levels. init reads the catalog map from the data
 * manager on the calling thread, then hands it to the JavaFX thread. There, buildTable makes one
 * item for each location, one under it for each level key, and one under that for each level. The
 * view, its two columns and the scene are made on the first build only; later builds replace only
 * the root. The unit system, time zone and modified flag are simply stored and returned.
 */
package hec.cwmsVue;

import hec.cwmsVue.plugins.regi.CwmsVueRegiProject;
import hec.cwmsVue.rating.LevelKeyWrapper;
import hec.cwmsVue.rating.LocationLevelWrapper;
import hec.cwmsVue.rating.LocationTemplateWrapper;
import hec.cwmsVue.timeSeriesGroup.IWrapper;
import hec.data.level.ILocationLevel;
import hec.data.location.LocationTemplate;

import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javafx.application.Platform;
import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.scene.Scene;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;
import javafx.scene.layout.BorderPane;

/**
 * The Location Levels tab: a tree of locations, their level keys and the dated levels of each
 * key, read from the database through the data manager.
 */
public class CwmsLocationLevelPanelFX extends CwmsTreeTablePanelFX
{
	private CwmsCombinedDataManager _dataManager;
	private CwmsVueRegiProject _regiProject;
	private TimeZone _timeZone;
	private int _unitSystem;
	private boolean _modified;

	public CwmsLocationLevelPanelFX(CwmsCombinedDataManager dataManager, CwmsVueRegiProject regiProject)
	{
		// The constructor reads the catalog at once and queues the first build.
		init(dataManager, regiProject);
	}

	/** Reads the level catalog again and rebuilds the tree on the JavaFX thread. */
	public void init(CwmsCombinedDataManager dataManager, CwmsVueRegiProject regiProject)
	{
		_dataManager = dataManager;
		_regiProject = regiProject;
		// The catalog is read before the hand-off, on the caller's thread, and the queued build
		// works from that fixed map.
		final Map<LocationTemplate, Map<String, List<ILocationLevel>>> levels = _dataManager.getLevelCatalog();
		// The tree appears only after the JavaFX thread runs the build, so _treeTableView and
		// _scene stay null until then.
		Platform.runLater(() -> buildTable(levels));
	}

	private void buildTable(Map<LocationTemplate, Map<String, List<ILocationLevel>>> levels)
	{
		// A new root on each build drops the old tree; items follow the map's iteration order. The
		// root's "Root" text is never shown, because the root is hidden.
		_root = new TreeItem<Object>("Root");
		for (Map.Entry<LocationTemplate, Map<String, List<ILocationLevel>>> location : levels.entrySet())
		{
			TreeItem<Object> locationItem = new TreeItem<>(new LocationTemplateWrapper(location.getKey()));
			for (Map.Entry<String, List<ILocationLevel>> key : location.getValue().entrySet())
			{
				TreeItem<Object> keyItem = new TreeItem<>(new LevelKeyWrapper(key.getKey()));
				for (ILocationLevel level : key.getValue())
				{
					keyItem.getChildren().add(new TreeItem<>(new LocationLevelWrapper(level)));
				}
				locationItem.getChildren().add(keyItem);
			}
			_root.getChildren().add(locationItem);
		}
		// Only the first build makes the view and the scene; a rebuild reuses them and swaps in
		// the new root.
		if (_treeTableView == null)
		{
			_treeTableView = new TreeTableView<>();
			TreeTableColumn<Object, Object> idColumn = new TreeTableColumn<>("Location/Level");
			idColumn.setCellValueFactory(cell -> new ReadOnlyObjectWrapper<>(text(cell.getValue().getValue(), -1)));
			TreeTableColumn<Object, Object> dateColumn = new TreeTableColumn<>("Effective Date");
			dateColumn.setCellValueFactory(cell -> new ReadOnlyObjectWrapper<>(text(cell.getValue().getValue(), 1)));
			_treeTableView.getColumns().add(idColumn);
			_treeTableView.getColumns().add(dateColumn);
			_treeTableView.setShowRoot(false);
			BorderPane pane = new BorderPane();
			pane.setCenter(_treeTableView);
			_scene = new Scene(pane);
			setScene(_scene);
		}
		_treeTableView.setRoot(_root);
	}

	/**
	 * A type below zero asks for the Location/Level column: it gives the ids of location and key
	 * rows and leaves level rows blank. Any other type shows text only on level rows, from
	 * getDisplayText(type); the Effective Date column passes 1. Values that are not IWrapper give
	 * an empty string.
	 */
	private static Object text(Object value, int type)
	{
		if (!(value instanceof IWrapper))
		{
			return "";
		}
		IWrapper wrapper = (IWrapper) value;
		if (type < 0)
		{
			return value instanceof LocationLevelWrapper ? "" : wrapper.getId();
		}
		return value instanceof LocationLevelWrapper ? wrapper.getDisplayText(type) : "";
	}

	public void setUnitSystem(int unitSystem)
	{
		_unitSystem = unitSystem;
	}

	public void setTimeZone(TimeZone timeZone)
	{
		_timeZone = timeZone;
	}

	public boolean isModified()
	{
		return _modified;
	}

	public void setModified(boolean modified)
	{
		_modified = modified;
	}

	/** Levels are changed in the level editor, which stores them itself; nothing is kept here. */
	public void save()
	{
		// Only the flag is cleared, so isModified is false afterwards.
		_modified = false;
	}
}
