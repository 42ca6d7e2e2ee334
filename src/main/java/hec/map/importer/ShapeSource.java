/*
 * Contract for shapes offered for import: the shape list, its attribute field descriptors, its
 * coordinate system, and highlighting on the map.
 */
package hec.map.importer;

import hec.map.crs.CoordinateReferenceSystem;

import java.util.List;

/**
 * Shapes offered for import or query: the shapes, their attribute columns and their
 * coordinate system.
 */
public interface ShapeSource
{
	List getShapes();

	List getFieldDescriptors();

	CoordinateReferenceSystem getCoordinateReferenceSystem();

	void highlightRecords(List shapes,int centerPointGraphic);

	void clearHighlights();
}
