/*
 * Gives points by index, one list of field descriptors for all points, and a list of field values
 * for each point.
 */
package hec.map;

import hec.map.aishape.AiShapeFieldDescriptor;
import hec.map.aishape.Field;

import java.util.List;

/**
 * Holds world points, as exported to a point shapefile with their attribute fields.
 */
public interface WorldPointHolder
{
	int getPointCount();

	WorldPt getPointAt(int index);

	/**
	 * The column definitions that each point's getFields list follows.
	 */
	List<AiShapeFieldDescriptor> getFieldDescriptors();

	/**
	 * The attribute values of the point at the index, in the order of the descriptors.
	 */
	List<Field> getFields(int index);
}
