/*
 * Holds one time series record. Its settings (name, variable, file, pathname, input position) are
 * written to the data set's text file or to RAS plan lines; its values are transient and loaded
 * from the store. initialize sizes the time and value arrays to the run window with NaN values.
 * loadTSData reads the stored series over a window and places it on the run steps.
 * setFromContainer then updates the arrays, the DSS array container and the start fields together.
 * The protected hooks near the end let subclasses decide which data loads, interpolates or is
 * written back.
 */
package hec.model;

import hec.csinterface.DSSManager;
import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;
import hec.heclib.util.intArrayContainer;
import hec.io.DSSArrayContainer;
import hec.io.DSSIdentifier;
import hec.io.TimeSeriesContainer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;

/**
 * A time series record of a data set: the values of a model variable at the steps of a run,
 * read from and written to its record in the store.
 */
public class TSRecordImpl implements TSRecord, Serializable, Cloneable {

  /**
   * The owning data set, which supplies the store manager and the error output. The no-arg
   * constructor leaves it null, and both loadTSData(start, end) and writeTSData use it for the
   * manager.
   */
  protected transient TSDataSet _tsDataSet;
  protected int _varId;
  protected int _index;
  protected String _name;
  protected String _paramName;
  protected String _dssFilename;
  protected String _dssPathname;
  protected int _inputDataPos;
  protected String _units;
  protected String _unitsType;
  /**
   * Set by initialize. loadTSData() fails without it, while loadRawTSData and
   * loadTSData(DSSManager) read its window without checking.
   */
  protected transient RunTimeWindow _rtw;
  protected transient DSSArrayContainer _dssArray;
  /**
   * initialize and setFromContainer keep values and times the same length; a NaN value marks a
   * step with no data.
   */
  protected transient doubleArrayContainer _dataArray = new doubleArrayContainer();
  protected transient intArrayContainer _timeArray = new intArrayContainer();
  protected transient HecTime _startTime;
  protected transient HecTime _endTime;
  /**
   * Julian day and minute of _startTime, refreshed each time the start time is set.
   */
  protected transient int _beginDate;
  protected transient int _beginTime;

  public TSRecordImpl() {
  }

  public TSRecordImpl(TSDataSet tsDataSet, int varId) {
    _tsDataSet = tsDataSet;
    _varId = varId;
  }

  public TSRecordImpl(TSRecordImpl tsRecord) {
    tsRecord.copyInto(this);
  }

  /** Copy this record's settings and values into another record. */
  public boolean copyInto(TSRecordImpl rec) {
    if (rec == null) {
      return false;
    }
    rec._tsDataSet = _tsDataSet;
    rec._varId = _varId;
    rec._index = _index;
    rec._name = _name;
    rec._paramName = _paramName;
    rec._dssFilename = _dssFilename;
    rec._dssPathname = _dssPathname;
    rec._inputDataPos = _inputDataPos;
    rec._units = _units;
    rec._unitsType = _unitsType;
    rec._rtw = _rtw;
    rec._dssArray = _dssArray;
    // Fresh containers with cloned arrays let the copy's values change apart from this record's.
    // The window, data set, start and end times and DSS container are shared, and that container
    // still refers to this record's arrays.
    rec._dataArray = new doubleArrayContainer();
    rec._timeArray = new intArrayContainer();
    if (_dataArray.array != null) {
      rec._dataArray.array = _dataArray.array.clone();
    }
    if (_timeArray.array != null) {
      rec._timeArray.array = _timeArray.array.clone();
    }
    rec._startTime = _startTime;
    rec._endTime = _endTime;
    rec._beginDate = _beginDate;
    rec._beginTime = _beginTime;
    return true;
  }

  @Override
  public String getName() {
    return _name;
  }

  public void setName(String name) {
    _name = name;
  }

  public int getIndex() {
    return _index;
  }

  public void setIndex(int index) {
    _index = index;
  }

  @Override
  public int getVariableId() {
    return _varId;
  }

  @Override
  public String getParamName() {
    return _paramName;
  }

  @Override
  public void setParamName(String paramName) {
    _paramName = paramName;
  }

  @Override
  public String getUnits() {
    return _units;
  }

  public void setUnits(String units) {
    _units = units;
  }

  public void setUnitsType(String unitsType) {
    _unitsType = unitsType;
  }

  @Override
  public String getDSSFilename() {
    return _dssFilename;
  }

  @Override
  public void setDSSFilename(String dssFilename) {
    _dssFilename = dssFilename;
  }

  @Override
  public String getDSSPathname() {
    return _dssPathname;
  }

  @Override
  public void setDSSPathname(String dssPathname) {
    _dssPathname = dssPathname;
  }

  @Override
  public int getInputDataPos() {
    return _inputDataPos;
  }

  @Override
  public void setInputDataPos(int inputDataPos) {
    _inputDataPos = inputDataPos;
  }

  /** Size the record to the steps of the window, with undefined (NaN) values at the step times. */
  @Override
  public void initialize(RunTimeWindow rtw) {
    _rtw = rtw;
    // Both ends of the window are steps, so 24 steps give 25 values, at indices 0 to 24.
    int n = rtw.getNumSteps() + 1;
    _timeArray.setSize(n);
    _dataArray.setSize(n);
    for (int i = 0; i < n; i++) {
      _timeArray.array[i] = rtw.getTimeAtStep(i);
      // NaN marks a step not yet loaded; loadTSData leaves it in place wherever no stored value
      // fits.
      _dataArray.array[i] = Double.NaN;
    }
    _startTime = new HecTime(_timeArray.array[0]);
    _endTime = new HecTime(_timeArray.array[n - 1]);
    _beginDate = _startTime.julian();
    _beginTime = _startTime.minute();
  }

  /** Let go of the values. */
  public void unload() {
    // Empty containers rather than null keep getTSContainer and getTimeSeriesContainer working;
    // they then report no values.
    _dataArray = new doubleArrayContainer();
    _timeArray = new intArrayContainer();
    _dssArray = null;
  }

  @Override
  public doubleArrayContainer getTSContainer() {
    return _dataArray;
  }

  @Override
  public TimeSeriesContainer getTimeSeriesContainer() {
    TimeSeriesContainer tsc = new TimeSeriesContainer();
    tsc.fullName = _dssPathname;
    tsc.fileName = _dssFilename;
    tsc.parameter = _dssPathname == null ? null : new DSSPathname(_dssPathname).getCPart();
    tsc.units = _units;
    tsc.type = _unitsType;
    // The record's own arrays are handed over, not copied, so edits to the container's values
    // change the record.
    tsc.times = _timeArray.array;
    tsc.values = _dataArray.array;
    tsc.numberValues = _dataArray.array == null ? 0 : _dataArray.array.length;
    // Start and end times are set only when values exist.
    if (tsc.numberValues > 0) {
      tsc.startTime = _timeArray.array[0];
      tsc.endTime = _timeArray.array[tsc.numberValues - 1];
    }
    return tsc;
  }

  @Override
  public boolean loadTSData() {
    if (_rtw == null) {
      return false;
    }
    // Starts at the lookback time, not the run start, so values before the run are available.
    return loadTSData(_rtw.getLookbackTime(), _rtw.getEndTime());
  }

  @Override
  public boolean loadTSData(HecTime startTime, HecTime endTime) {
    return loadTSData(_tsDataSet.getDSSFileManager(), startTime, endTime);
  }

  public boolean loadTSData(DSSManager dssManager) {
    return loadTSData(dssManager, _rtw.getLookbackTime(), _rtw.getEndTime());
  }

  /** Read the record as it is stored, without putting it on the steps of the run. */
  public boolean loadRawTSData(DSSManager dssManager) {
    // Keeps the store's own times and values; _rtw must be set, since its window bounds the read.
    TimeSeriesContainer tsc = readTS(dssManager, _rtw.getLookbackTime(), _rtw.getEndTime());
    if (tsc == null) {
      return false;
    }
    setFromContainer(tsc, tsc.times, tsc.values);
    return true;
  }

  /**
   * Read the record for a time window. Period cumulative data passes only where isEvapData
   * allows it. With a run window, the values are put on its steps: interpolated in time where
   * doInterpolations allows (for period cumulative data only where shouldInterpEvapData does),
   * otherwise taken at the matching times.
   */
  public boolean loadTSData(DSSManager dssManager, HecTime startTime, HecTime endTime) {
    TimeSeriesContainer tsc = readTS(dssManager, startTime, endTime);
    if (tsc == null) {
      return false;
    }
    // Units are taken before the period cumulative check, so a rejected read still updates them.
    _units = tsc.units;
    _unitsType = tsc.type;
    boolean perCum = "PER-CUM".equalsIgnoreCase(tsc.type);
    if (perCum && !isEvapData()) {
      return false;
    }
    // Without a run window the stored series is kept as read.
    if (_rtw == null) {
      setFromContainer(tsc, tsc.times, tsc.values);
      return true;
    }
    int n = _rtw.getNumSteps() + 1;
    int[] times = new int[n];
    double[] values = new double[n];
    // Stored times are copied to doubles for the Interpolate routines.
    double[] tscTimes = new double[tsc.numberValues];
    for (int i = 0; i < tscTimes.length; i++) {
      tscTimes[i] = tsc.times[i];
    }
    // With the default hooks, period cumulative data loads but is not interpolated, so it fills
    // only the steps whose times it matches.
    boolean interpolate = doInterpolations() && (!perCum || shouldInterpEvapData());
    for (int i = 0; i < n; i++) {
      times[i] = _rtw.getTimeAtStep(i);
      values[i] = Double.NaN;
      int j = Interpolate.bisearch(tscTimes, times[i], tscTimes.length);
      // Example: stored times 0, 60, 120 and steps 0, 30, 60. Steps 0 and 60 take stored values
      // directly; step 30 is interpolated only when allowed and otherwise stays NaN. A step whose
      // search index is negative or the last one is never interpolated.
      if (j >= 0 && tsc.times[j] == times[i]) {
        values[i] = tsc.values[j];
      } else if (interpolate && j >= 0 && j < tscTimes.length - 1) {
        values[i] = Interpolate.linearInterpolate(tscTimes, tsc.values, times[i], tscTimes.length);
      }
    }
    // The step times, not the stored times, become the record's times.
    setFromContainer(tsc, times, values);
    return true;
  }

  private TimeSeriesContainer readTS(DSSManager dssManager, HecTime startTime, HecTime endTime) {
    // a file named relative to the workspace, as the time-series tab keeps it, lies in it
    String file = hec.client.ClientApp.Workspace() == null ? _dssFilename
        : hec.client.ClientApp.Workspace().makeAbsolutePath(_dssFilename);
    DSSIdentifier id = new DSSIdentifier(file, _dssPathname);
    id.setStartTime(startTime);
    id.setEndTime(endTime);
    TimeSeriesContainer tsc = null;
    try {
      tsc = dssManager.readTS(id, true);
    } catch (Exception e) {
      printErrorMessage("Error in TSRecord.loadTSData. Failed to read " + _dssPathname + " " + e);
      return null;
    }
    // An empty result counts as failure, so callers never receive a series with no values;
    // setFromContainer relies on having at least one time.
    if (tsc == null || tsc.numberValues < 1) {
      printErrorMessage("Error in TSRecord.loadTSData. No data for " + _dssPathname + " in " + _dssFilename);
      return null;
    }
    return tsc;
  }

  private void setFromContainer(TimeSeriesContainer tsc, int[] times, double[] values) {
    _units = tsc.units;
    _unitsType = tsc.type;
    _timeArray.array = times;
    _dataArray.array = values;
    // A fresh container is made on each load and shares the arrays just adopted. numberRead is the
    // count stored and numberValues the count kept; they differ once values are put on run steps.
    _dssArray = new DSSArrayContainer();
    _dssArray.timeArray = times;
    _dssArray.dataArray = values;
    _dssArray.numberValues = values.length;
    _dssArray.numberRead = tsc.numberValues;
    _dssArray.setUnits(_units);
    _dssArray.setType(_unitsType);
    _dssArray.setDSSPath(_dssPathname);
    _dssArray.setFileName(_dssFilename);
    // times is never empty here, because readTS rejects empty series and the step arrays hold
    // getNumSteps()+1 entries.
    _startTime = new HecTime(times[0]);
    _endTime = new HecTime(times[times.length - 1]);
    _beginDate = _startTime.julian();
    _beginTime = _startTime.minute();
  }

  /**
   * Write the values to the record. Input data is written only where
   * writeInterpolatedInputData allows.
   */
  @Override
  public boolean writeTSData() {
    // Skipped input data counts as success, so callers see no failure.
    if (isInputData() && !writeInterpolatedInputData()) {
      return true;
    }
    // There is nothing to write before initialize or a load, or after unload.
    if (_dataArray.array == null) {
      return false;
    }
    try {
      // A negative result from the manager counts as failure.
      return _tsDataSet.getDSSFileManager().write(getTimeSeriesContainer()) >= 0;
    } catch (Exception e) {
      printErrorMessage("Error writing " + _dssPathname + " " + e);
      return false;
    }
  }

  private void printErrorMessage(String message) {
    // Messages go to the data set when there is one, otherwise to standard output.
    if (_tsDataSet != null) {
      _tsDataSet.printErrorMessage(message);
    } else {
      System.out.println(message);
    }
  }

  /** @return whether period cumulative data may be loaded for this variable */
  protected boolean isEvapData() {
    return true;
  }

  /** @return whether period cumulative data of this variable is interpolated */
  protected boolean shouldInterpEvapData() {
    return false;
  }

  /** @return whether this record is input to the model */
  protected boolean isInputData() {
    return false;
  }

  /** @return whether input data put on the run steps is written back */
  protected boolean writeInterpolatedInputData() {
    return true;
  }

  /** @return whether values are interpolated onto the run steps */
  protected boolean doInterpolations() {
    return true;
  }

  /** Read the settings of the record, up to a line "TSRecord End". */
  public boolean readData(BufferedReader input) {
    try {
      String line;
      while ((line = input.readLine()) != null) {
        line = line.trim();
        // Stops at the end line so the caller's reader resumes after this record's block.
        if (line.equals("TSRecord End")) {
          return true;
        }
        int eq = line.indexOf('=');
        // Lines without '=' are skipped, and so are unknown keys.
        if (eq < 0) {
          continue;
        }
        String key = line.substring(0, eq).trim();
        String value = line.substring(eq + 1).trim();
        if (key.equals("Name")) {
          _name = value;
        } else if (key.equals("VariableId")) {
          // A bad number ends the read with false; fields read before it keep their new values.
          _varId = Integer.parseInt(value);
        } else if (key.equals("ParamName")) {
          _paramName = value;
        } else if (key.equals("DssFilename")) {
          _dssFilename = value;
        } else if (key.equals("DssPathname")) {
          _dssPathname = value;
        } else if (key.equals("InputPos")) {
          _inputDataPos = Integer.parseInt(value);
        }
      }
    } catch (IOException | NumberFormatException e) {
      printErrorMessage("Error reading TSRecord " + _name + " " + e);
    }
    // Reached on an error, or at end of input with no end line.
    return false;
  }

  /** Write the settings of the record, ending with a line "TSRecord End". */
  public boolean writeData(BufferedWriter out) {
    try {
      out.write("Name=" + _name);
      out.newLine();
      out.write("VariableId=" + _varId);
      out.newLine();
      // Null strings are written as empty, so they read back as empty strings rather than null.
      out.write("ParamName=" + (_paramName == null ? "" : _paramName));
      out.newLine();
      out.write("DssFilename=" + (_dssFilename == null ? "" : _dssFilename));
      out.newLine();
      out.write("DssPathname=" + (_dssPathname == null ? "" : _dssPathname));
      out.newLine();
      out.write("InputPos=" + _inputDataPos);
      out.newLine();
      out.write("TSRecord End");
      out.newLine();
      return true;
    } catch (IOException e) {
      printErrorMessage("Error writing TSRecord " + _name + " " + e);
      return false;
    }
  }

  /** Read the record's file and pathname from the two lines of a RAS plan. */
  public boolean readDataFromRas(BufferedReader input) {
    try {
      String file = input.readLine();
      String path = input.readLine();
      if (file == null || path == null) {
        return false;
      }
      // Takes the text after the first '='. With no '=', indexOf gives -1 and the whole line is
      // kept. 'DSS File=a.dss' gives 'a.dss'.
      _dssFilename = file.substring(file.indexOf('=') + 1).trim();
      _dssPathname = path.substring(path.indexOf('=') + 1).trim();
      return true;
    } catch (IOException e) {
      return false;
    }
  }

  /** Write the record's file and pathname as the two lines of a RAS plan. */
  public boolean writeDataToRas(BufferedWriter out) {
    try {
      out.write("DSS File=" + _dssFilename);
      out.newLine();
      out.write("DSS Path=" + _dssPathname);
      out.newLine();
      return true;
    } catch (IOException e) {
      return false;
    }
  }

  @Override
  public TSRecordImpl clone() {
    try {
      TSRecordImpl rec = (TSRecordImpl) super.clone();
      // copyInto replaces the shallow copy's containers with ones holding cloned arrays, so the
      // clone's values are its own.
      copyInto(rec);
      return rec;
    } catch (CloneNotSupportedException e) {
      // Required by Object.clone's signature; since the class is Cloneable, it is not reached.
      return null;
    }
  }
}
