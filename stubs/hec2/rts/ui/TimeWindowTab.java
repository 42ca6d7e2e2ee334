// Plain stand-in for the host program that loads hec2.rts plug-ins: hec2.rts.ui.TimeWindowTab.
package hec2.rts.ui;

import hec2.rts.model.DataTimeWindow;

/**
 * A tab that shows data over a time window.
 */
public abstract class TimeWindowTab extends AbstractRtsTab implements TimeWindowContainer {

    private final DataTimeWindow _timeWindow = new DataTimeWindow();

    protected TimeWindowTab(RtsTabType type) {
        super(type);
    }

    public DataTimeWindow getTimeWindow() {
        return _timeWindow;
    }

    @Override
    public DataTimeWindow getDataTimeWindow() {
        return _timeWindow;
    }
}
