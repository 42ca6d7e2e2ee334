/*
 * Property change listener that refreshes the projection panel's time shift message on every
 * event, whatever property changed.
 */
package hec.metvue.gui.dialogs.filesavers.provider;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Changes of the time shift date panel refresh the time shift message.
 */
class TimeShiftDateListener implements PropertyChangeListener
{
    final SaveTinProjectionPanel outer;

    TimeShiftDateListener(SaveTinProjectionPanel outer)
    {
        this.outer = outer;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        outer.updateTimeShiftMessage();
    }
}
