/*
 * Defines the location columns of a table, each with a display label, a default visibility and a
 * filter kind, and builds a column's filter control from a LocationLevelModel. Location is the
 * only constant that starts visible. Constants given no filter kind use Text, for which
 * getFilterFactory returns null. No constructor sets _canBeHidden, so every column reports that it
 * can be hidden.
 */
package hec.cwmsVue.data;

import com.rma.javafx.c.FilterControlFactory;
import com.rma.javafx.filtercontrols.a;

import hec.cwmsVue.b.LocationLevelModel;
import hec.data.level.ILocationLevel;
import hec.data.level.ILocationLevelRef;

import java.util.HashSet;
import java.util.List;
import java.util.NavigableMap;
import java.util.Set;

import javafx.collections.ObservableList;

/**
 * The enum of different locations columns
 */
public enum GeographyEnum implements IColumnProp
{
	Location("Location",true,FilterType.Location_Combo),
	PUBLIC_NAME("Public Name", false), Long_Name("Long Name", false), Kind("Location Kind", false,FilterType.Kind_Combo),
	Type("Location Type", false,FilterType.Type_Combo), TIME_ZONE("Time Zone"),
	LATITUDE("Latitude"), LONGITUDE("Longitude"),
	PUB_LATITUDE("Published Latitude"), PUB_LONGITUDE("Published Longitude"),
	HORIZ_DATUM("Horizontal Datum"),
	ELEVATION("Elevation"), UNIT("Unit"), VERT_DATUM("Vertical Datum"),
	NATION("Nation", false,FilterType.Nation_Combo), STATE("State", false,FilterType.State_Combo), COUNTY("County", false,FilterType.County_Combo),
	NEAREST_CITY("Nearest City"), BOUND_OFFICE("Bounding Office"), MAP_LABEL("Map Label"),
	ACTIVE("Active")
	;
	private final String _label;
	private boolean _visible = false;
	private FilterType _filterType = FilterType.Text;
	private boolean _canBeHidden = true;
	GeographyEnum(String label){this._label = label;}
	GeographyEnum(String label,boolean visible){this._label = label;this._visible = visible;}
	GeographyEnum(String label, boolean visible, FilterType filterType){
		this._label = label;
		this._visible = visible;
		this._filterType = filterType;
	}
	public String toString() {return _label;}
	public boolean canBeHidden()
	{
		return _canBeHidden;
	}
	public boolean isVisible()
	{
		return _visible;
	}

	@Override
	public FilterControlFactory getFilterFactory(LocationLevelModel model)
	{

		// Returns null for a null model, for a missing level map and for Text columns, so callers
		// must handle a column with no filter control.
		if(model==null)
		{
			return null;
		}
		switch(_filterType)
		{
		case Location_Combo:
		{
			// Example: refs for locations X, Y, X give the choices X and Y after a leading empty
			// entry, because the set removes repeats and the list is sorted before it is appended.
			Set<String> locations = new HashSet<>();

			NavigableMap<ILocationLevelRef,List<ILocationLevel>> locationLevels = model.getLocationLevels();

			if(locationLevels == null)
			{
				return null;
			}

			for(ILocationLevelRef ref : locationLevels.keySet())
			{
				locations.add(ref.getLocationRef().getLocationId());
			}

			ObservableList<String> fxLoc = javafx.collections.FXCollections.observableArrayList("");
			fxLoc.addAll(javafx.collections.FXCollections.observableArrayList(locations).sorted());


			return new a(fxLoc);
		}
		case Type_Combo:
		{
			// Unlike Location_Combo, the remaining combo kinds pass the model's list unchanged,
			// with no empty entry added and no sorting here.
			ObservableList<String> tps = model.getLocationTypes();

			return new a(tps);
		}
		case Kind_Combo:
		{
			ObservableList<String> kind = model.getLocationKinds();

			return new a(kind);
		}
		case Nation_Combo:
		{

			ObservableList<String> nat = model.getNations();

			return new a(nat);
		}
		case State_Combo:
		{
			ObservableList<String> state = model.getStates();

			return new a(state);
		}
		case County_Combo:
		{
			ObservableList<String> county = model.getCounties();

			return new a(county);
		}

		default:
			{
			return null;
			}
		}
	}

}
