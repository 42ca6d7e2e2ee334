/*
 * Callback for receiving TimeWindowChangedEvent with the new start and end dates.
 */
package hec.webedit.client;

import java.util.EventListener;

/**
 * Told when the user picks a new time window.
 */
public interface TimeWindowListener extends EventListener
{
    public void timeWindowChanged(TimeWindowChangedEvent e);
}
