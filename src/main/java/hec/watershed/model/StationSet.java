/*
 * Holds a named set of stations with an id; Jackson serializes it straight from its fields and
 * ignores the accessors, and it is also Java-serializable.
 */
package hec.watershed.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;

import java.util.ArrayList;
import java.util.List;

/**
 * A named set of stations, kept one a file as JSON (written by its fields); an id of -1 is none
 * yet.
 */
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE,
		isGetterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class StationSet implements java.io.Serializable
{
	/**
	 * -1 marks a set not yet given an id.
	 */
	private long _id = -1;
	private String _name;
	private String _description;
	private List<Station> _stations = new ArrayList<Station>();

	public long getId()
	{
		return _id;
	}

	public void setId(long id)
	{
		_id = id;
	}

	public String getName()
	{
		return _name;
	}

	public void setName(String name)
	{
		_name = name;
	}

	public String getDescription()
	{
		return _description;
	}

	public List<Station> getStations()
	{
		// This is the live list, not a copy: adding or removing here changes the set.
		return _stations;
	}
}
