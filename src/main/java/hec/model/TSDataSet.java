/*
 * Holds a set of time series records as a manager stored in a small text file: Name= and
 * Description= lines, then one block per record. readFile and writeFile write each block's begin
 * line, then hand the same reader or writer to the record, which handles its own lines through the
 * end marker. initialize passes the run window to every record, and records created later receive
 * it too. Loading values therefore needs initialize to run first.
 */
package hec.model;

import hec.io.HecFile;
import hec.io.Identifier;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Vector;

/**
 * The time series records of an alternative or a run, kept as a manager. Its file holds a
 * "TSRecord Begin" block per record.
 */
public class TSDataSet extends Manager {

  protected Vector<TSRecord> _tsRecords = new Vector<TSRecord>();
  /**
   * Null until initialize runs; records created before then stay unsized until it does.
   */
  protected transient RunTimeWindow _rtw;

  public TSDataSet() {
  }

  /** Size every record to the steps of the run window. */
  public void initialize(RunTimeWindow rtw) {
    _rtw = rtw;
    for (TSRecord rec : _tsRecords) {
      rec.initialize(rtw);
    }
  }

  public Vector<TSRecord> getTSRecords() {
    return _tsRecords;
  }

  public void clearTSRecordList() {
    _tsRecords.clear();
    setModified(true);
  }

  /** @return the record of a location name and model variable, or null */
  public TSRecord getTSRecord(String name, int varId) {
    for (TSRecord rec : _tsRecords) {
      // name must not be null. createTSRecord does not check for duplicates, so when two records
      // share a name and variable this finds the earlier one.
      if (rec.getVariableId() == varId && name.equals(rec.getName())) {
        return rec;
      }
    }
    return null;
  }

  public TSRecord createTSRecord(String name, int varId, String paramName) {
    TSRecordImpl rec = new TSRecordImpl(this, varId);
    rec.setName(name);
    rec.setParamName(paramName);
    if (_rtw != null) {
      rec.initialize(_rtw);
    }
    _tsRecords.add(rec);
    setModified(true);
    return rec;
  }

  /**
   * Load the data of a record for the run window given to initialize.
   * @param timeWindow the run's time window, for messages
   * @return the record, or null when it is missing or fails to load
   */
  public TSRecord loadTSRecord(String name, int varId, String timeWindow) {
    TSRecord rec = getTSRecord(name, varId);
    if (rec == null) {
      printErrorMessage("loadTSRecord: no record " + name + " variable " + varId);
      return null;
    }
    // Loading uses the run window the record got from initialize; without one the load fails and
    // the second message is printed.
    if (!rec.loadTSData()) {
      printErrorMessage("loadTSRecord: failed to load " + name + " " + timeWindow);
      return null;
    }
    return rec;
  }

  @Override
  public boolean readFile(Identifier identifier) {
    _identifier = identifier;
    HecFile file = identifier.getFile();
    BufferedReader reader = file == null ? null : file.getBufferedReader();
    if (reader == null) {
      printErrorMessage("Failed to open file " + identifier.getPath());
      return false;
    }
    // The list is cleared only after the file opens, so a file that can't be opened leaves the old
    // list. A failed read keeps the records read so far.
    _tsRecords.clear();
    try {
      String line;
      while ((line = reader.readLine()) != null) {
        line = line.trim();
        if (line.startsWith("Name=")) {
          setName(line.substring(5));
        } else if (line.startsWith("Description=")) {
          setDescription(line.substring(12));
        } else if (line.equals("TSRecord Begin")) {
          // Variable 0 is a placeholder until readData reads the VariableId line. readData also
          // consumes the block through its end line, so this loop resumes after it.
          TSRecordImpl rec = new TSRecordImpl(this, 0);
          if (!rec.readData(reader)) {
            return false;
          }
          _tsRecords.add(rec);
        }
      }
    } catch (IOException e) {
      printErrorMessage("Failed to read file " + identifier.getPath() + " " + e);
      return false;
    } finally {
      // Runs on every return once the reader exists, including the early return from a failed
      // record.
      file.close();
    }
    setModified(false);
    return true;
  }

  @Override
  public boolean writeFile(Identifier identifier) {
    _lastModifiedTime = System.currentTimeMillis();
    HecFile file = identifier.getFile();
    BufferedWriter writer = file == null ? null : file.getBufferedWriter();
    if (writer == null) {
      printErrorMessage("Failed to open file " + identifier.getPath());
      return false;
    }
    try {
      writer.write("Name=" + getName());
      writer.newLine();
      writer.write("Description=" + (getDescription() == null ? "" : getDescription()));
      writer.newLine();
      for (TSRecord rec : _tsRecords) {
        writer.write("TSRecord Begin");
        writer.newLine();
        // Every record must be a TSRecordImpl, as those made by createTSRecord and readFile are. A
        // failed record ends the write before the flush and save.
        if (!((TSRecordImpl) rec).writeData(writer)) {
          return false;
        }
      }
      writer.flush();
      file.save();
    } catch (IOException e) {
      printErrorMessage("Failed to write file " + identifier.getPath() + " " + e);
      return false;
    }
    setModified(false);
    return true;
  }
}
