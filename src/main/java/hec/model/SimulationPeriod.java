/*
 * Ties a simulation to a workspace and base directory, and looks up how long each alternative took
 * to compute by model and alternative key.
 */
package hec.model;

import hec.server.RemoteWrapper;

import java.util.Hashtable;

/**
 * A simulation over a period of time, with the time each alternative took to compute.
 */
public class SimulationPeriod extends AbstractSimulation {

  /**
   * Keys are built as in getAltComputeTime; a Hashtable, so each access is synchronized.
   */
  protected Hashtable<String, Long> _altComputeTimes = new Hashtable<String, Long>();
  protected String _baseDirectory;

  /** Tie the simulation to the workspace in a base directory. */
  public void loadWorkspace(RemoteWrapper workspace, String baseDirectory) {
    setWorkspace(workspace);
    _baseDirectory = baseDirectory;
  }

  /**
   * @param altKey the alternative's name followed by its index
   * @param model the model of the alternative
   * @return the compute time of the alternative, or 0 if it has not been computed
   */
  public long getAltComputeTime(String altKey, String model) {
    // The key is model, a colon, then altKey: model m and key a1 look up "m:a1".
    Long time = _altComputeTimes.get(model + ":" + altKey);
    return time == null ? 0 : time;
  }
}
