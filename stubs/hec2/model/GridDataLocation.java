// Plain stand-in for the host program that loads hec2.rts plug-ins: hec2.model.GridDataLocation.
package hec2.model;

import hec2.plugin.model.ModelAlternative;

/**
 * A data location that holds gridded data.
 */
public class GridDataLocation extends DataLocation {

    public GridDataLocation(ModelAlternative modelAlternative, String name, String parameter) {
        super(modelAlternative, name, parameter);
    }
}
