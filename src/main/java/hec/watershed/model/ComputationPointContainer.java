/*
 * Finds the computation point at a map point, within a tolerance.
 */
package hec.watershed.model;

import hec.map.WorldPt;

/**
 * Holds the computation points and finds them on the map.
 */
public interface ComputationPointContainer
{
	public ComputationPoint getComputationPointAt(WorldPt wpt, double tol);
}
