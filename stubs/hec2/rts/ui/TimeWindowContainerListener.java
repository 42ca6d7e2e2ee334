// Plain stand-in for the host program that loads hec2.rts plug-ins: hec2.rts.ui.TimeWindowContainerListener.
package hec2.rts.ui;

/**
 * Follows the time window of a container.
 */
public interface TimeWindowContainerListener {

    public void timeWindowChanged(TimeWindowContainer container);
}
