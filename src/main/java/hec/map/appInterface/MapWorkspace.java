/*
 * Gives map code the coordinate system shared by a workspace's maps.
 */
package hec.map.appInterface;

import hec.map.transform.CoordinateInfo;

/**
 * A workspace that holds maps in one coordinate system.
 */
public interface MapWorkspace
{
	CoordinateInfo getCoordSys();
}
