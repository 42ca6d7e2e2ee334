/*
 * Wraps time series data already held in memory as a TSRecordImpl with no DSS source. The data
 * comes either from a TimeSeriesContainer, whose arrays and metadata are copied into the record's
 * fields, or from a fixed-size array filled with one value. The load, read and write methods then
 * do nothing and report success.
 */
package hec.model;

import hec.csinterface.DSSManager;
import hec.data.IVerticalDatum;
import hec.data.VerticalDatumException;
import hec.heclib.util.HecTime;
import hec.io.DSSArrayContainer;
import hec.io.TimeSeriesContainer;
import hec.server.RemoteWrapper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.util.Arrays;

/** For use when we have a TimeSeriesContainer that we don't need to go fetch from DSS. */
public class LocalTSRecordImpl extends TSRecordImpl implements LocalTSRecord {

  public LocalTSRecordImpl() {
    super();
  }

  public LocalTSRecordImpl(int size, double initialValue) {
    super(null, 0); // null DSS
    _timeArray.setSize(size);
    _dataArray.setSize(size);
    // Every data slot gets initialValue; the time array is sized but not filled here.
    Arrays.fill(_dataArray.array, initialValue);
  }

  public LocalTSRecordImpl(TimeSeriesContainer tsContainer) {
    super(null, 0);
    load(tsContainer);
  }

  private void load(TimeSeriesContainer tsContainer) {
    if (tsContainer == null) return;
    // A null or empty container leaves the record in the state the superclass constructor gave it.
    if (tsContainer.numberValues < 1) {
      System.out.println("load:no data in TimeSeriesContainer");
      return;
    }
    _dataArray.setSize(tsContainer.numberValues);
    // The container's values and times arrays are assigned by reference, and _dssArray below
    // points at the same arrays. Changes made through any of them are therefore seen by the
    // container too.
    _dataArray.array = tsContainer.values;
    _timeArray.array = tsContainer.times;
    _dssPathname = tsContainer.fullName;
    _dssFilename = tsContainer.fileName;
    _units = tsContainer.units;
    _unitsType = tsContainer.type;
    _dssArray = new DSSArrayContainer();
    _dssArray.dataArray = _dataArray.array;
    _dssArray.timeArray = _timeArray.array;
    _dssArray.numberValues = tsContainer.numberValues;
    _dssArray.setUnits(_units);
    _dssArray.setType(_unitsType);
    _dssArray.numberRead = tsContainer.numberValues;
    _dssArray.setDSSPath(_dssPathname);
    _dssArray.setFileName(_dssFilename);

    // Vertical datum info is copied only from containers that carry it. A failure is printed and
    // loading continues without it.
    if (tsContainer instanceof IVerticalDatum) {
      try {
        _dssArray.setVerticalDatumInfo(((IVerticalDatum) tsContainer).getVerticalDatumInfo());
      } catch (VerticalDatumException e) {
        e.printStackTrace();
      }
    }

    // Start and end come from the first and last entries of the times array, and _beginDate and
    // _beginTime split the start into its julian day and minute.
    _startTime = new HecTime(_timeArray.array[0]);
    _endTime = new HecTime(_timeArray.array[_timeArray.array.length - 1]);
    _beginDate = _startTime.julian();
    _beginTime = _startTime.minute();
  }

  /**
   * Nothing needs fetching or parsing, so every load, read and write method below returns true
   * without touching the data.
   */
  @Override
  public boolean loadRawTSData(DSSManager dssManager) {
    return true;
  }

  public boolean loadRawTSData(RemoteWrapper dssManagerWrapper) {
    return true;
  }

  @Override
  public boolean loadTSData(DSSManager dssManager, HecTime startTime, HecTime endTime) {
    return true;
  }

  @Override
  public boolean loadTSData(DSSManager dssManager) {
    return true;
  }

  public boolean loadTSData(RemoteWrapper dssManagerWrapper, HecTime startTime, HecTime endTime) {
    return true;
  }

  public boolean loadTSData(RemoteWrapper dssManagerWrapper) {
    return true;
  }

  @Override
  public boolean readData(BufferedReader input) {
    return true;
  }

  @Override
  public boolean readDataFromRas(BufferedReader input) {
    return true;
  }

  @Override
  public boolean writeData(BufferedWriter out) {
    return true;
  }

  @Override
  public boolean writeDataToRas(BufferedWriter out) {
    return true;
  }
}
