/*
 * Keeps a time window's start, stop and lookback as plain strings behind bean-style accessors;
 * nothing is parsed or checked, so any text, null included, is stored and returned exactly as
 * given.
 */
package hec.model;

import java.io.Serializable;

/**
 * A time window as text: its start, stop and lookback.
 */
public class TimeWindow implements Serializable {
  protected String _start;
  protected String _stop;
  protected String _lookback;

  public String getStart() {
    return _start;
  }

  public void setStart(String start) {
    _start = start;
  }

  public String getStop() {
    return _stop;
  }

  public void setStop(String stop) {
    _stop = stop;
  }

  public String getLookback() {
    return _lookback;
  }

  public void setLookback(String lookback) {
    _lookback = lookback;
  }
}
