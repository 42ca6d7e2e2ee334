/*
 * Stores an irregular TIN in DSS as a paired data record with two curves, and rebuilds the TIN
 * from such a record. readRecord is the only place that opens the DSS file for reading;
 * holdsRecord, readTinMetadata and readTinGrid all use it, and record turns its null into an
 * exception. Reading makes one point per ordinate, sets the points on a fresh grid and
 * triangulates them. Writing drops out-of-bounds points and writes the rest in the column order
 * the reader expects.
 */
package hec.metvue.ioprovider.dssirregtin;

import hec.heclib.dss.DssDataType;
import hec.heclib.dss.HecPairedData;
import hec.io.PairedDataContainer;
import hec.metvue.base.tin.io.TinMetaDataImpl;
import hec.metvue.plugins.tinprovider.base.dss.Z;
import hec.metvue.util.conversion.Geographic;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.ioconstraints.WriteConstraints;
import hec.metvue.util.ioprovider.DssDataObject;
import hec.metvue.util.ioprovider.TinReadOptions;
import hec.metvue.util.primitives.TINPoint;
import hec.metvue.util.util.ErrorMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;

/**
 * Keeps a TIN as it is, not moved onto a grid, in a DSS file: its points as a paired data record
 * whose x ordinates are the longitudes and whose two curves are the latitudes and the values
 * (NaN where a point has none); the triangles are made again when it is read. The record's units
 * are the TIN's, its y type the DSS data type. On the command line the option "DssIrregTin"
 * names the file; the parts of the pathname are chosen as for the DSS grid provider.
 */
public class DssIrregTinProvider extends Z
{
    /**
     * Option key returned by getFileOption.
     */
    private static final String FILE_OPTION = "DssIrregTin";

    @Override
    public String getProviderName()
    {
        return "DSS Irregular TIN";
    }

    @Override
    public String getProviderDescription()
    {
        return "TINs kept point by point in DSS files";
    }

    @Override
    protected String getFileOption()
    {
        return FILE_OPTION;
    }

    @Override
    protected boolean holdsRecord(String file, String path)
    {
        return readRecord(new DssDataObject(file, path, null)) != null;
    }

    /**
     * Returns the record only when the read reports status 0 and the record has exactly two
     * curves; any other record is treated as absent. The data manager is closed whether or not the
     * read succeeds.
     */
    private static PairedDataContainer readRecord(DssDataObject dss)
    {
        PairedDataContainer pdc = new PairedDataContainer();
        pdc.fullName = dss.getDssPath();
        HecPairedData dataManager = new HecPairedData(dss.getDssFileName());
        try
        {
            return dataManager.read(pdc) == 0 && pdc.numberCurves == 2 ? pdc : null;
        }
        finally
        {
            dataManager.close();
        }
    }

    @Override
    public ITINMetaData readTinMetadata(ITINIdentifier tinObject, ReadConstraints constraints, List<ErrorMessage> errorMessages) throws Exception
    {
        if (!(tinObject instanceof DssDataObject))
        {
            return null;
        }
        return metaDataOf((DssDataObject) tinObject, record((DssDataObject) tinObject));
    }

    private static PairedDataContainer record(DssDataObject dss) throws Exception
    {
        PairedDataContainer pdc = readRecord(dss);
        if (pdc == null)
        {
            throw new Exception("No TIN record " + dss.getDssPath() + " in " + dss.getDssFileName());
        }
        return pdc;
    }

    /**
     * Fills metadata from the record header alone, so readTinMetadata never touches the ordinates.
     * The data type is the third part that splitPath returns, and the point count is the number of
     * ordinates.
     */
    private TinMetaDataImpl metaDataOf(DssDataObject dss, PairedDataContainer pdc)
    {
        TinMetaDataImpl md = new TinMetaDataImpl();
        md.setGridType(ITINGrid.GridType.tin);
        md.setStorageToLLConverter(new Geographic());
        md.setStorageObject(dss);
        md.setTINProviderClass(getClass());
        md.setTitle(dss.getDssPath());
        md.setDataType(DssDataObject.splitPath(dss.getDssPath())[2]);
        md.setZUnits(pdc.yunits);
        md.setZUnitsOriginal(pdc.yunits);
        // writeTinGrid stores a DssDataType name as the y type, and fromString turns that name
        // back into the type.
        md.setDssDataType(DssDataType.fromString(pdc.ytype));
        md.setTimezoneOfDataEncoding(dss.getTimezoneForPath());
        md.setImageBegTime(dss.getTinTimespan().getStartDate());
        md.setImageEndTime(dss.getTinTimespan().getEndDate());
        md.setNumpnt(pdc.numberOrdinates);
        return md;
    }

    @Override
    public ITINGrid readTinGrid(ITINIdentifier tinObject, TinReadOptions readOpts, List<ErrorMessage> errorMessages, AtomicBoolean cancelFlag, ITINGrid tinGrid) throws Exception
    {
        if (!(tinObject instanceof DssDataObject))
        {
            return null;
        }
        PairedDataContainer pdc = record((DssDataObject) tinObject);
        TinMetaDataImpl md = metaDataOf((DssDataObject) tinObject, pdc);
        List<ITINPoint> points = new ArrayList<>(pdc.numberOrdinates);
        for (int i = 0; i < pdc.numberOrdinates; i++)
        {
            // The x ordinate, first curve and second curve give longitude, latitude and value; a
            // NaN value marks the point Missing.
            TINPoint pt = new TINPoint(pdc.xOrdinates[i], pdc.yOrdinates[0][i], pdc.yOrdinates[1][i]);
            pt.setPointStatus(Double.isNaN(pt.getZ()) ? ITINPoint.POINTSTATUS.Missing : ITINPoint.POINTSTATUS.Active);
            points.add(pt);
        }
        ITINGrid grid = md.createTINGrid();
        // Points must be set before triangulating; triangulate builds the triangles anew from them
        // and takes the cancel flag.
        grid.setTinPoints(points, false, true);
        grid.triangulate(false, null, cancelFlag);
        grid.setGridZUnits(md.getZUnits());
        // Metadata is refreshed from the grid last, after the points, triangles and units are in
        // place.
        md.updateMetaDataFromGrid(grid);
        return grid;
    }

    /**
     * Writes the TIN's points under the pathname of the DssDataObject; empty D and E parts take
     * the TIN's times.
     */
    @Override
    public boolean writeTinGrid(Object writeTo, ITINGrid tinToWrite, int numPntsOverride, ITINIdentifier tinObject, WriteConstraints providerParams, List<ErrorMessage> errorMessages)
    {
        // A null target ends the write with false.
        DssDataObject dss = writeTarget(tinObject, errorMessages);
        if (dss == null)
        {
            return false;
        }
        ITINMetaData md = tinToWrite.getTINMetaData();
        List<ITINPoint> kept = new ArrayList<>();
        for (ITINPoint pt : tinToWrite.getTinPoints())
        {
            // Out-of-bounds points are left out; Missing points are kept and written with a NaN
            // value.
            if (pt.getPointStatus() != ITINPoint.POINTSTATUS.OutOfBounds)
            {
                kept.add(pt);
            }
        }
        // Fewer than three kept points cannot form a triangle, so the write is refused. For
        // example, five points with three out of bounds leave two, and the write fails.
        if (kept.size() < 3)
        {
            errorMessages.add(new ErrorMessage(Level.SEVERE, "A TIN needs three points to be written; " + md.getTitle() + " has " + kept.size()));
            return false;
        }
        double[] lon = new double[kept.size()];
        double[][] curves = new double[2][kept.size()];
        for (int i = 0; i < kept.size(); i++)
        {
            ITINPoint pt = kept.get(i);
            lon[i] = pt.getLon();
            curves[0][i] = pt.getLat();
            curves[1][i] = pt.getPointStatus() == ITINPoint.POINTSTATUS.Missing ? Double.NaN : pt.getZ();
        }
        PairedDataContainer pdc = new PairedDataContainer();
        pdc.fullName = pathWithTimes(dss, md);
        pdc.setXOrdinates(lon);
        pdc.setYOrdinates(curves);
        pdc.xparameter = "LONGITUDE";
        pdc.yparameter = DssDataObject.splitPath(pdc.fullName)[2];
        pdc.xunits = "DEG";
        // Prefers the grid's own z units and falls back to the metadata's.
        pdc.yunits = tinToWrite.getGridZUnits() != null ? tinToWrite.getGridZUnits() : md.getZUnits();
        pdc.ytype = ITINMetaData.inferDssDataTypeFromMetaData(md).name();
        pdc.labels = new String[]{"LATITUDE", pdc.yparameter};
        pdc.labelsUsed = true;
        HecPairedData dataManager = new HecPairedData(dss.getDssFileName());
        try
        {
            // A nonzero status from write is a failure; the data manager is closed in either case.
            if (dataManager.write(pdc) != 0)
            {
                errorMessages.add(new ErrorMessage(Level.SEVERE, "Unable to write " + pdc.fullName + " to " + dss.getDssFileName()));
                return false;
            }
        }
        finally
        {
            dataManager.close();
        }
        // On success the identifier takes the full pathname actually written, including any times
        // placed in the D and E parts.
        dss.setDssPath(pdc.fullName);
        return true;
    }
}
