/*
 * Points at one step of a RunTimeWindow and turns its index into times, dates and step lengths
 * through the window's methods. Methods that read the window need rtw set, which the no-argument
 * constructor leaves null.
 */
package hec.model;

import hec.heclib.util.HecTime;

import java.io.Serializable;

/**
 * One step of a compute: its index in the run time window, its time and its length.
 */
public class RunTimeStep implements Serializable {

  public int step;
  public RunTimeWindow rtw;

  public RunTimeStep() {
  }

  public RunTimeStep(RunTimeWindow runTimeWindow) {
    rtw = runTimeWindow;
  }

  public RunTimeStep(RunTimeStep runTimeStep) {
    // The copy shares the window, so both steps follow later changes to it.
    step = runTimeStep.step;
    rtw = runTimeStep.rtw;
  }

  public void setStep(int stepIndex) {
    step = stepIndex;
  }

  public int getPrevStep() {
    return step - 1;
  }

  public int getTotalNumSteps() {
    return rtw.getNumSteps();
  }

  public RunTimeWindow getRunTimeWindow() {
    return rtw;
  }

  public boolean isPerAvgTimeStep() {
    return rtw.isPerAvgTimeStep();
  }

  public int getTimeStepMinutes() {
    return rtw.getTimeStepMinutes();
  }

  public int getTimeStepSeconds() {
    return rtw.getTimeStepMinutes() * 60;
  }

  /** @return the time of this step in minutes, as HecTime.value() */
  public int valueMinutes() {
    // Worked example: lookback at 1000 minutes, hourly steps and step 3 give 1000 + 3 * 60 = 1180.
    return rtw.getTimeAtStep(step);
  }

  public HecTime getHecTime() {
    return new HecTime(valueMinutes());
  }

  public int month() {
    return getHecTime().month();
  }

  public String dateTimeString() {
    return dateTimeString(step);
  }

  public String dateTimeString(int stepIndex) {
    return new HecTime(rtw.getTimeAtStep(stepIndex)).dateAndTime(4);
  }

  /** @return the day of the week, 1 for Sunday to 7 for Saturday (julian day 1 is a Monday) */
  public static int getDayOfWeek(HecTime time) {
    // Julian day 1 gives 1 % 7 + 1 = 2, Monday.
    return (time.julian() % 7) + 1;
  }
}
