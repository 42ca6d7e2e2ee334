// Plain stand-in for the host program that loads hec2.rts plug-ins: hec2.rts.ui.RtsTabType.
package hec2.rts.ui;

/**
 * The tabs of the host's main frame, in their order.
 */
public enum RtsTabType {
    FORECAST, DATA_VIS;

    public int getTabOrdinal() {
        return ordinal();
    }
}
