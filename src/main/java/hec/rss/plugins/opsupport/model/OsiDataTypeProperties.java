/*
 * Extends data type properties with a drawn flag, off by default, which OsiDataType reads and
 * sets.
 */
package hec.rss.plugins.opsupport.model;

import hec.gfx2d.DataTypeProperties;

public class OsiDataTypeProperties extends DataTypeProperties {
    private boolean _drawn = false;

    public OsiDataTypeProperties() {
        super();
    }

    public void setDrawn(boolean drawn) {
        _drawn = drawn;
    }

    public boolean isDrawn() {
        return _drawn;
    }
    
}
