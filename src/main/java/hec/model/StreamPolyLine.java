/*
 * Holds the ordered points of one reach line; StreamElement reads the list directly and treats the
 * last point as the downstream end.
 */
package hec.model;

import hec.map.WorldPt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The line of a stream reach, from its upstream end to its downstream end.
 */
public class StreamPolyLine implements Serializable {

  /**
   * Order is the contract: index 0 is upstream and the last index is downstream.
   */
  protected List<WorldPt> _points = new ArrayList<WorldPt>();

  /** Turn the line around, for a line drawn from its downstream end. */
  public void reverseDirection() {
    Collections.reverse(_points);
  }
}
