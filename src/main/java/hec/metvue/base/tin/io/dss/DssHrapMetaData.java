/*
 * Builds DSS grid metadata for grids on the HRAP grid, measuring storage coordinates in whole HRAP
 * cells and converting them to latitude and longitude through an Lfm converter. The copy
 * constructor and clone go through the base class's copy, and getGridInfoCopy hands out a copy of
 * the base's grid info.
 */
package hec.metvue.base.tin.io.dss;

import hec.heclib.grid.GridInfo;
import hec.heclib.grid.HrapInfo;
import hec.metvue.util.conversion.Lfm;
import hec.metvue.util.ioprovider.DssDataObject;

import java.util.TimeZone;

/**
 * Metadata of a DSS grid on the HRAP grid: one storage unit is one HRAP cell.
 */
public class DssHrapMetaData extends TINDssMetaDataBase
{
    /**
     * HRAP cells in one LFM cell.
     */
    private static final double HRAP_FRACTION = 40.0;

    public DssHrapMetaData(DssDataObject dObj, HrapInfo hrapInfo, TimeZone tzEncoding)
    {
        super(dObj, hrapInfo, tzEncoding);
        setStorageToLLConverter(new Lfm(HRAP_FRACTION));
        // An increment of 1.0 in both directions makes one storage unit equal one cell, so cell
        // column n lies at storage X n.
        setXIncrement(1.0);
        setYIncrement(1.0);
    }

    public DssHrapMetaData(DssHrapMetaData source)
    {
        // Everything, including the converter and the increments, comes from the base copy
        // constructor; nothing is set again here.
        super(source);
    }

    @Override
    public DssHrapMetaData clone()
    {
        return new DssHrapMetaData(this);
    }

    @Override
    public GridInfo getGridInfoCopy()
    {
        return GridInfo.copy(_gridInfo);
    }
}
