/*
 * Contract for turning one output variable into a single named value, with the run time window
 * supplied first whenever needsTimeWindow asks for it.
 */
package hec.model;

import java.util.Map;

/**
 * Makes one scalar (a named value) out of an output variable.
 */
public interface ScalarOutputter {

  /** @return whether the outputter needs the run time window before getScalar */
  boolean needsTimeWindow();

  void setRunTimeWindow(RunTimeWindow rtw);

  /** @return the name and value of the scalar */
  Map.Entry<String, Double> getScalar(OutputVariable variable);
}
