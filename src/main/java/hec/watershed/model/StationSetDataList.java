/*
 * Exposes the first station set of the list as map point features. getPointCount and getPointAt
 * give the stations' locations, and getFieldDescriptors and getFields give their attribute
 * columns. Every access goes through getStationSet, which runs init so the list is loaded first.
 * The three descriptor fields are shared between the two field methods, so each Field refers to
 * the descriptor built last.
 */
package hec.watershed.model;

import hec.map.WorldPointHolder;
import hec.map.WorldPt;
import hec.map.aishape.AiShapeFieldDescriptor;
import hec.map.aishape.Field;
import hec.model.DataListContainer;
import hec.model.DefaultDataList;
import hec.rmi.csinterface.RmiDataList;

import java.util.ArrayList;
import java.util.List;

import com.vividsolutions.jts.geom.Point;

/**
 * The data list of the workspace's station sets. The stations of the first set are offered as
 * numbered point records with stream, stream station and elevation fields.
 */
public class StationSetDataList extends DefaultDataList implements WorldPointHolder
{
	private AiShapeFieldDescriptor _streamDescriptor;
	private AiShapeFieldDescriptor _stationDescriptor;
	private AiShapeFieldDescriptor _elevDescriptor;

	public StationSetDataList(RmiDataList rdl, DataListContainer parent, String objClass)
	{
		super(rdl, parent, objClass);
	}

	/**
	 * The station set of the workspace (the first), or null when the list has none.
	 */
	public StationSet getStationSet()
	{
		init();
		// Only the first object is used; further station sets in the list are not read.
		return _objects.isEmpty() ? null : ((StationSetDataObject) _objects.get(0)).getStationSet();
	}

	/**
	 * The stations are edited in place on the map, so the list is always written back.
	 */
	public boolean isModified()
	{
		return _initd;
	}

	private List<Station> getStations()
	{
		StationSet set = getStationSet();
		// With no set an empty list is returned, so the point count is 0 and no index is valid.
		return set == null ? new ArrayList<Station>() : set.getStations();
	}

	public int getPointCount()
	{
		return getStations().size();
	}

	public WorldPt getPointAt(int index)
	{
		Point p = getStations().get(index).getGeometry();
		// Converts the JTS point to a WorldPt with the same x and y.
		return new WorldPt(p.getX(), p.getY());
	}

	public List<AiShapeFieldDescriptor> getFieldDescriptors()
	{
		// Builds new descriptors on every call and stores them, so Fields made afterwards point at
		// these.
		List<AiShapeFieldDescriptor> fieldDesc = new ArrayList<AiShapeFieldDescriptor>();
		_streamDescriptor = new AiShapeFieldDescriptor("STREAM", 'C', 32, 0);
		_stationDescriptor = new AiShapeFieldDescriptor("STATION", 'C', 16, 0);
		_elevDescriptor = new AiShapeFieldDescriptor("ELEV", 'C', 16, 0);
		fieldDesc.add(_streamDescriptor);
		fieldDesc.add(_stationDescriptor);
		fieldDesc.add(_elevDescriptor);
		return fieldDesc;
	}

	public List<Field> getFields(int index)
	{
		// Builds the descriptors on first use so that every Field has one.
		if (_streamDescriptor == null)
		{
			getFieldDescriptors();
		}
		Station s = getStations().get(index);
		List<Field> fields = new ArrayList<Field>();
		// Record numbers start at 1: station index 0 is record 1.
		fields.add(new Field(s.getStreamName(), _streamDescriptor, index + 1));
		// Numbers are written as text; for example, a stream station of 12.5 becomes "12.5".
		fields.add(new Field(String.valueOf(s.getStreamStation()), _stationDescriptor, index + 1));
		fields.add(new Field(String.valueOf(s.getElevation()), _elevDescriptor, index + 1));
		return fields;
	}
}
