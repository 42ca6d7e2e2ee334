/*
 * Counts and indexes the steps of a compute between a lookback time and an end time, all as
 * HecTime minute values. computeSteps must run after any change to the times or the step; the
 * setters and the three-time constructor call it. getTimeAtStep and getStepAtTime convert between
 * step indices and times, and RunTimeStep builds on them.
 */
package hec.model;

import hec.heclib.util.HecTime;

import java.io.Serializable;

/**
 * The time window of a compute: lookback, start and end times and the time step.
 * Step 0 is at the lookback time; the steps up to the start are the lookback steps.
 */
public class RunTimeWindow implements Serializable, Cloneable {

  // minutes of one time step unit, by the unit code of setTimeStep (1 minutes, 2 hours, 3 days)
  private static final int[] UNIT_MINUTES = {0, 1, 60, 1440};

  protected HecTime _startTime;
  protected HecTime _endTime;
  protected HecTime _lookbackTime;
  protected int _timeStep = 1;
  /**
   * The defaults give a one-hour step.
   */
  protected int _timeStepUnits = 2;
  protected boolean _perAvgTimeStep = false;
  protected int _numSteps;
  protected int _numLookbackSteps;

  public RunTimeWindow() {
  }

  /** The lookback may be null and set later with setLookbackTime. */
  public RunTimeWindow(HecTime startTime, HecTime endTime, HecTime lookbackTime) {
    _startTime = startTime;
    _endTime = endTime;
    _lookbackTime = lookbackTime;
    computeSteps();
  }

  public HecTime getStartTime() {
    return _startTime;
  }

  public HecTime getEndTime() {
    return _endTime;
  }

  public HecTime getLookbackTime() {
    return _lookbackTime;
  }

  public void setLookbackTime(HecTime lookbackTime) {
    _lookbackTime = lookbackTime;
    computeSteps();
  }

  /**
   * Set the time step.
   * @param timeStep number of units in a step
   * @param units 1 minutes, 2 hours, 3 days
   */
  public void setTimeStep(int timeStep, int units) {
    _timeStep = timeStep;
    _timeStepUnits = units;
    computeSteps();
  }

  public int getTimeStep() {
    return _timeStep;
  }

  public int getTimeStepMinutes() {
    // An unknown unit code treats the step as minutes, e.g. setTimeStep(15, 9) gives 15.
    if (_timeStepUnits < 1 || _timeStepUnits >= UNIT_MINUTES.length) {
      return _timeStep;
    }
    return _timeStep * UNIT_MINUTES[_timeStepUnits];
  }

  public boolean isPerAvgTimeStep() {
    return _perAvgTimeStep;
  }

  /** Count the steps from the times and the time step. */
  public void computeSteps() {
    int minutes = getTimeStepMinutes();
    // A missing time or a non-positive step leaves zero steps rather than failing.
    if (_lookbackTime == null || _startTime == null || _endTime == null || minutes <= 0) {
      _numSteps = 0;
      _numLookbackSteps = 0;
      return;
    }
    // Integer division truncates: lookback 0, start 1440, end 2880 and hourly steps give 24
    // lookback steps and 48 as the last index, so 49 steps in all; a 90-minute span of hourly
    // steps counts 1.
    _numLookbackSteps = (_startTime.value() - _lookbackTime.value()) / minutes;
    _numSteps = (_endTime.value() - _lookbackTime.value()) / minutes;
  }

  /** @return the index of the last step (steps run from 0 to this, inclusive) */
  public int getNumSteps() {
    return _numSteps;
  }

  public int getNumLookbackSteps() {
    return _numLookbackSteps;
  }

  /** @return the time of a step in minutes, as HecTime.value() */
  public int getTimeAtStep(int step) {
    // Needs a lookback time, and the step is not checked against getNumSteps.
    return _lookbackTime.value() + step * getTimeStepMinutes();
  }

  public int getStepAtTime(HecTime time) {
    // Truncates toward zero, so a time between steps maps to the earlier one, e.g. 150 minutes
    // after lookback with hourly steps is step 2.
    return (time.value() - _lookbackTime.value()) / getTimeStepMinutes();
  }

  public RunTimeStep getRunTimeStepAtTime(HecTime time) {
    RunTimeStep runTimeStep = new RunTimeStep(this);
    runTimeStep.setStep(getStepAtTime(time));
    return runTimeStep;
  }

  @Override
  public RunTimeWindow clone() {
    try {
      // Shallow: the copy shares the HecTime objects.
      return (RunTimeWindow) super.clone();
    } catch (CloneNotSupportedException e) {
      return null;
    }
  }
}
