// Plain stand-in for the host program that loads hec2.rts plug-ins: hec2.rts.ui.RtsTab.
package hec2.rts.ui;

/**
 * A tab of the host's main frame.
 */
public interface RtsTab {

    public RtsTabType getMapType();

    public String getTabTitle();
}
