/*
 * Plain holder with public fields and no behavior; each field is null until a caller sets it.
 */
package hec.model;

import java.io.Serializable;

/**
 * A run of a simulation as listed in reports: the run, its name, and the name of the
 * simulation run (alternative) it belongs to.
 */
public class RunInfo implements Serializable {
  public Object run;
  public String runName;
  public String simRunName;
}
