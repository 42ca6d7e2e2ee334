package hec.map.aishape.stream;

import hec.map.importer.ShapeSource;

import java.awt.Component;

/**
 * Lets the user pick a shapefile to import from.
 */
public interface ShapeFileSelector
{
	/** the chosen source, or null when the user cancels */
	ShapeSource selectShapeSource(Component parent);
}
