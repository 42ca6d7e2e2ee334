/*
 * Interface for a manager that holds a set of grids: it exposes the extent, coordinate system,
 * catalog times and current position, the current grid's info and values, and the record
 * describing how the grid is drawn, with a modified flag.
 */
package hec.model;

import hec.gridUtil.model.GridSet;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.util.HecTime;
import hec.map.GridGlyphDataRecord;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.transform.CoordinateInfo;

/**
 * A manager that holds grids: the current grid, its times and how it is drawn.
 */
public interface GridContainerManager {

  String getName();

  String getPathName();

  WorldRect getExtent();

  String getTimeStep();

  boolean isModified();

  void setModified(boolean modified);

  CoordinateInfo getCoordinateInfo();

  int[] getRowColAtPt(WorldPt pt);

  HecTime[] getCatalogTimes();

  GridInfo getGridInfo();

  GridData getGridData();

  float[] getData();

  GridSet getGridSet();

  int getCurrentPosition();

  GridGlyphDataRecord getDataRecord();

  void setDataRecord(GridGlyphDataRecord dataRecord);
}
