/*
 * Contract for a stream network's reaches: lookup by id or name, the full list, creating and
 * deleting reaches, joining their ends, and setting the coordinate system.
 */
package hec.map.streamAlignment;

import hec.map.crs.CoordinateReferenceSystem;
import hec.model.StreamElement;
import hec.model.StreamPolyLine;

import java.util.List;

/**
 * The reaches of a watershed's stream network.
 */
public interface StreamAlignmentIfc
{
	StreamElement findReach(int id);

	StreamElement findReach(String name);

	List<StreamElement> getReaches();

	StreamElement createElement(String name,StreamPolyLine line,int id,boolean reversed);

	void deleteAll();

	/** joins reach ends that lie within the tolerance of each other */
	void connectAlignment(double gapTolerance);

	void setCoordinateReferenceSystem(CoordinateReferenceSystem crs);
}
