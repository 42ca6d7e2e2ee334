/*
 * Defines the location level table columns, each with a label, a default visibility, an integer
 * filter kind and whether it may be hidden. It builds a filter control from a LocationLevelModel
 * for the five columns with a nonzero kind. The constructors chain, with each shorter one leaving
 * the defaults: not visible, kind 0 and hideable. Location_Level alone cannot be hidden. Kinds 1
 * to 4 collect distinct strings from the model's level map into a sorted list led by an empty
 * entry, while kind 5 passes the model's office list as is.
 */
package hec.cwmsVue.data;

import com.rma.javafx.c.FilterControlFactory;
import com.rma.javafx.filtercontrols.a;

import hec.cwmsVue.b.LocationLevelModel;
import hec.data.level.IAttributeParameterTypedValue;
import hec.data.level.ILocationLevel;
import hec.data.level.ILocationLevelRef;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.collections.ObservableList;

/**
 * The enum of attributes for Location Levels
 */
public enum LocationLevelEnum implements IColumnProp
{
	Location_Level("Location Level",true,0,false),Description("Description",true),Times_Used("Times Used",true),
	Office_Id("Office Id",false,5),Specified_Level_Id("Specified Level Id"),Sort_Order("Sort Order"),
	Parameter("Parameter",false,1),Parameter_Type("Parameter Type",false,3),Duration("Duration",false,4),Expiration_Date("Expiration Date"),
	Att_Parameter("Parameter",false,2),Att_Parameter_Type("Parameter Type"),
	Att_Duration("Duration"),Att_Value("Value"),Att_Comment("Comment"),LV_Value_Type("Value Type"),LV_Value_Units("Units"),
	LV_Interpolate("Interpolate"),LV_Interval_Origin("Interval Origin"),LV_Calendar_Interval("Calendar Interval Month"),
	LV_Time_Interval("Time Interval Minute");

	private final String _label;
	private boolean _visible = false;
	/**
	 * Selects the filter: 0 none, 1 level parameter, 2 attribute parameter, 3 parameter type, 4
	 * duration, 5 office id.
	 */
	private int _filterType = 0;
	private boolean _canBeHidden = true;
	LocationLevelEnum(String label){this._label = label;}
	LocationLevelEnum(String label,boolean visible){this(label);this._visible = visible;}
	LocationLevelEnum(String label, boolean visible, int filterType){
		this(label, visible);
		this._filterType = filterType;
	}
	LocationLevelEnum(String label, boolean visible, int filterType, boolean canBeHidden){
		this(label, visible, filterType);
		this._canBeHidden = canBeHidden;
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
		// A missing level map means no filter for any column, even office ids, which do not come
		// from that map; the model itself must not be null here.
		if(null == model.getLocationLevels())
		{
			return null;
		}

		if(_filterType == 1)
		{
			// Parameters are read from each level in every value list, not from the map keys, so a
			// ref with an empty list contributes nothing.
			Set<String> params = model.getLocationLevels().values().stream()
					.flatMap(LocationLevelEnum::streamOf)
					.map(ILocationLevel::getParameter)
					.map(hec.data.Parameter::getParameter)
					.collect(Collectors.toSet());

			ObservableList<String> fxLoc = javafx.collections.FXCollections.observableArrayList("");
			fxLoc.addAll(javafx.collections.FXCollections.observableArrayList(params).sorted());


			return new a(fxLoc);
		}

		if(_filterType == 5)
		{
			ObservableList<String> offices = model.getOfficeIds();

			return new a(offices);
		}

		if(_filterType == 3)
		{
			// Example: refs whose parameter types are Ave, Inst, Ave give an empty entry followed
			// by Ave and Inst.
			Set<String> types = new HashSet<>();

			for(ILocationLevelRef ref : model.getLocationLevels().keySet())
			{
				types.add(ref.getParameterType().getParameterType());
			}

			ObservableList<String> fxLoc = javafx.collections.FXCollections.observableArrayList("");
			fxLoc.addAll(javafx.collections.FXCollections.observableArrayList(types).sorted());

			return new a(fxLoc);
		}

		if(_filterType == 4)
		{
			Set<String> durations = new HashSet<>();

			for(ILocationLevelRef ref : model.getLocationLevels().keySet())
			{
				durations.add(ref.getDuration().toString());
			}

			ObservableList<String> fxLoc = javafx.collections.FXCollections.observableArrayList("");
			fxLoc.addAll(javafx.collections.FXCollections.observableArrayList(durations).sorted());

			return new a(fxLoc);
		}

		if(_filterType == 2)
		{
			// Only this kind drops nulls at every step, so refs without an attribute, or whose
			// attribute has no parameter, are skipped rather than failing.
			Set<String> params = model.getLocationLevels().keySet().stream()
					.filter(Objects::nonNull)
					.map(ILocationLevelRef::getAttribute)
					.filter(Objects::nonNull)
					.map(IAttributeParameterTypedValue::getParameter)
					.filter(Objects::nonNull)
					.map(hec.data.Parameter::getParameter)
					.filter(Objects::nonNull)
					.collect(Collectors.toSet());

			ObservableList<String> fxLoc = javafx.collections.FXCollections.observableArrayList("");
			fxLoc.addAll(javafx.collections.FXCollections.observableArrayList(params).sorted());


			return new a(fxLoc);
		}

		// Kind 0 columns, such as Location_Level and Description, get no filter control.
		return null;
	}

	/**
	 * Target of the flatMap method reference, turning each map value list into a stream of its
	 * levels.
	 */
	private static Stream<ILocationLevel> streamOf(List<ILocationLevel> locationLevels)
	{
		return locationLevels.stream();
	}
}
