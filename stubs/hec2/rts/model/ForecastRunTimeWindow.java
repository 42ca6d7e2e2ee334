// Plain stand-in for the host program that loads hec2.rts plug-ins: hec2.rts.model.ForecastRunTimeWindow.
package hec2.rts.model;

import hec.model.RunTimeWindow;

/**
 * The time window of a forecast run.
 */
public class ForecastRunTimeWindow extends RunTimeWindow {
}
