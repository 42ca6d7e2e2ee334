// Plain stand-in for the host program that loads hec2.rts plug-ins: hec2.rts.map.RtsMapSchematic.
package hec2.rts.map;

import com.rma.client.MapSchematic;

import hec2.rts.ui.RtsTabType;

/**
 * A map of a tab of the host.
 */
public class RtsMapSchematic extends MapSchematic {

    private final RtsTabType _mapType;

    public RtsMapSchematic(RtsTabType mapType) {
        _mapType = mapType;
    }

    public RtsTabType getMapType() {
        return _mapType;
    }
}
