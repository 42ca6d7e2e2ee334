// Plain stand-in for the host program that loads hec2.rts plug-ins: hec2.rts.ui.TimeWindowContainer.
package hec2.rts.ui;

import hec2.rts.model.DataTimeWindow;

/**
 * Holds a time window that listeners follow.
 */
public interface TimeWindowContainer {

    public DataTimeWindow getDataTimeWindow();
}
