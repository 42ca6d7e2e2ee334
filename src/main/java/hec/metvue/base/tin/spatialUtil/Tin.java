/*
 * A DefaultTINGrid built from the given metadata that adds nothing to it. Only its type marks a
 * TIN whose points are gages.
 */
package hec.metvue.base.tin.spatialUtil;

import hec.metvue.base.tin.primitives.DefaultTINGrid;
import hec.metvue.util.interfaces.tin.ITINMetaData;

/**
 * The TIN of the gages of a gage interpolation: one point a gage, tagged with the gage's name,
 * at the gage's location and with its value.
 */
public class Tin extends DefaultTINGrid
{
    public Tin(ITINMetaData metaData)
    {
        super(metaData);
    }
}
