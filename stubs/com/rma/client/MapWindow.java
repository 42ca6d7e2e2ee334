// Plain stand-in for the host program that loads hec2.rts plug-ins: com.rma.client.MapWindow.
package com.rma.client;

import hec.map.MapPanel;

import javax.swing.JInternalFrame;

/**
 * A window of the host's desktop holding one map panel.
 */
public class MapWindow extends JInternalFrame {

    private final MapPanel _mapPanel = new MapPanel();

    public MapWindow() {
        super("", true, true, true, true);
        getContentPane().add(_mapPanel);
    }

    public MapPanel getMapPanel() {
        return _mapPanel;
    }
}
