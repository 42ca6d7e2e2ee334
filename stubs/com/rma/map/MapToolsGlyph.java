// Plain stand-in for the host program that loads hec2.rts plug-ins: com.rma.map.MapToolsGlyph.
package com.rma.map;

import com.rma.client.MapWindow;

/**
 * A glyph that handles the mouse on a map window.
 */
public interface MapToolsGlyph {

    public void addMapMouseHandlers(MapWindow schematic);

    public void removeMapMouseHandlers(MapWindow schematic);
}
