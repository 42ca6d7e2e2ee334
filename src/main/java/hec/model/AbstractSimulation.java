/*
 * Base class for a simulation held as a manager, keeping its runs in a Vector and finding one by
 * name.
 */
package hec.model;

import java.util.Vector;

/**
 * A simulation: its runs, one per alternative, kept as a manager.
 */
public abstract class AbstractSimulation extends Manager {

  protected Vector<SimulationRun> _simulationRuns = new Vector<SimulationRun>();

  public Vector<SimulationRun> getSimulationRuns() {
    return _simulationRuns;
  }

  /** @return the run of the name, or null */
  public SimulationRun getSimulationRun(String name) {
    for (SimulationRun run : _simulationRuns) {
      // The first run whose name equals the argument wins; a null name throws
      // NullPointerException.
      if (name.equals(run.getName())) {
        return run;
      }
    }
    return null;
  }
}
