/*
 * Declares what data sets and proxies need from a time series record: its name and variable, where
 * it is stored, and loading and writing its values for a run window. TSRecordImpl implements it.
 */
package hec.model;

import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;
import hec.io.TimeSeriesContainer;

/**
 * A time series of a model variable, kept in a record store (file and pathname).
 */
public interface TSRecord {

  String getName();

  int getVariableId();

  String getParamName();

  void setParamName(String paramName);

  String getUnits();

  String getDSSFilename();

  void setDSSFilename(String dssFilename);

  String getDSSPathname();

  void setDSSPathname(String dssPathname);

  int getInputDataPos();

  void setInputDataPos(int inputDataPos);

  /** Size the record to the steps of a run window. */
  void initialize(RunTimeWindow rtw);

  boolean loadTSData();

  /**
   * Loads for an explicit window instead of the run window; true on success.
   */
  boolean loadTSData(HecTime startTime, HecTime endTime);

  boolean writeTSData();

  /** @return the values, one per step */
  doubleArrayContainer getTSContainer();

  TimeSeriesContainer getTimeSeriesContainer();
}
