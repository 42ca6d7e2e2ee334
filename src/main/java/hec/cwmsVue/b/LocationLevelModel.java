/*
 * Holds the data behind the location-level table: a sorted map from each level reference to its
 * levels, and six observable lists of choices for the office, kind, type, nation, state and county
 * columns. The map is given at construction, and the lists start empty and are filled by callers
 * through their getters. Controls bound to the lists see every change made to them.
 */
package hec.cwmsVue.b;

import hec.data.level.ILocationLevel;
import hec.data.level.ILocationLevelRef;

import java.util.List;
import java.util.NavigableMap;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

/**
 * What the location-level table shows and filters by: the levels per level reference and the
 * choices of the geography columns.
 */
public class LocationLevelModel
{
	/**
	 * The map is kept exactly as passed in, not copied. Changes the caller makes to it later show
	 * through getLocationLevels, and iteration follows the map's key order.
	 */
	private final NavigableMap<ILocationLevelRef, List<ILocationLevel>> _locationLevels;
	/**
	 * Each choice list is final and created once, so controls bound to it stay bound while its
	 * contents are replaced.
	 */
	private final ObservableList<String> _officeIds = FXCollections.observableArrayList();
	private final ObservableList<String> _locationKinds = FXCollections.observableArrayList();
	private final ObservableList<String> _locationTypes = FXCollections.observableArrayList();
	private final ObservableList<String> _nations = FXCollections.observableArrayList();
	private final ObservableList<String> _states = FXCollections.observableArrayList();
	private final ObservableList<String> _counties = FXCollections.observableArrayList();

	/**
	 * A null map is stored as is, and getLocationLevels then returns null.
	 */
	public LocationLevelModel(NavigableMap<ILocationLevelRef, List<ILocationLevel>> locationLevels)
	{
		_locationLevels = locationLevels;
	}

	/**
	 * Returns the stored map itself, so edits made through it change the model.
	 */
	public NavigableMap<ILocationLevelRef, List<ILocationLevel>> getLocationLevels()
	{
		return _locationLevels;
	}

	public ObservableList<String> getOfficeIds()
	{
		return _officeIds;
	}

	public ObservableList<String> getLocationKinds()
	{
		return _locationKinds;
	}

	public ObservableList<String> getLocationTypes()
	{
		return _locationTypes;
	}

	public ObservableList<String> getNations()
	{
		return _nations;
	}

	public ObservableList<String> getStates()
	{
		return _states;
	}

	public ObservableList<String> getCounties()
	{
		return _counties;
	}
}
