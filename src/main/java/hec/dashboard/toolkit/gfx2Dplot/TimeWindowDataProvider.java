/*
 * Contract for any source that hands out time-window plot data.
 */
package hec.dashboard.toolkit.gfx2Dplot;

import hec.gfx2d.TimeWindowPlotData;

public interface TimeWindowDataProvider {
    
    TimeWindowPlotData getTimeWindowData();
    
}
