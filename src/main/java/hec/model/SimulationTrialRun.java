/*
 * A kind of simulation run that adds no behaviour of its own; both constructors hand off to
 * SimulationRun.
 */
package hec.model;

/**
 * A trial run of a simulation: a run the user tries before keeping it.
 */
public class SimulationTrialRun extends SimulationRun {

  public SimulationTrialRun() {
  }

  public SimulationTrialRun(boolean remote) {
    super(remote);
  }
}
