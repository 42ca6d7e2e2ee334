// Plain stand-in for the host program that loads hec2.rts plug-ins: com.rma.client.MapSchematic.
package com.rma.client;

import java.beans.PropertyVetoException;

/**
 * A map window of the host's schematic.
 */
public class MapSchematic extends MapWindow {

    /**
     * Makes this the selected window.
     */
    public void activate() {
        try {
            setSelected(true);
        } catch (PropertyVetoException e) {
            // the desktop keeps its selection
        }
    }

    public void paintMap() {
        getMapPanel().repaint();
    }
}
