/*
 * Reads and writes DSS grid records through HecDataManager, opening and closing one manager per
 * operation. A read turns the record's grid info into HRAP or SHG metadata, builds a grid from
 * that metadata and copies the record's values into it point by point. A write brings the TIN onto
 * the Standard Hydrologic Grid when needed, builds the grid info and value array, fills empty D
 * and E parts from the TIN's times and writes under that pathname. The command-line methods build
 * DssDataObject identifiers from a file option and a pathname mask, and the settings factories
 * hand out this package's read, write and projection settings.
 */
package hec.metvue.plugins.tinprovider.base.dss;

import hec.heclib.dss.HecDataManager;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.grid.HrapInfo;
import hec.heclib.grid.SpecifiedGridInfo;
import hec.metvue.base.tin.io.dss.DssHrapMetaData;
import hec.metvue.base.tin.io.dss.TINDssMetaDataBase;
import hec.metvue.base.tin.util.TinGridShgConverter;
import hec.metvue.util.conversion.StandardHydrologicGridConversion;
import hec.metvue.util.interfaces.tin.CommandLineEnabledTINProvider;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.interfaces.tin.ITINProviderProjectionSettings;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings;
import hec.metvue.util.interfaces.tin.ITINProviderWriteSettings;
import hec.metvue.util.interfaces.tin.ITRNGrid;
import hec.metvue.util.interfaces.tin.ITRNMetaData;
import hec.metvue.util.ioconstraints.ProviderWriteParameters;
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.ioconstraints.WriteConstraints;
import hec.metvue.util.ioprovider.DssDataObject;
import hec.metvue.util.ioprovider.TinProviderBase;
import hec.metvue.util.ioprovider.TinReadOptions;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.util.UnitNames;
import hec.metvue.util.util.ErrorMessage;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.prefs.Preferences;

/**
 * The default provider of TINs in DSS files: a TIN is kept as a grid record on the Standard
 * Hydrologic Grid (a TIN that is not such a grid is moved onto it when written); grid records on
 * the HRAP grid are read too. On the command line the option "DSS" names the file and the options
 * DSSA, DSSB, DSSC and DSSF the parts of the pathname; for a read an absent part matches any, and
 * the D parts pick the records of the time window.
 */
public class Z extends TinProviderBase implements CommandLineEnabledTINProvider
{
    /**
     * The file option is the provider's own name; subclasses can name another through
     * getFileOption.
     */
    private static final String FILE_OPTION = NativeDssProviderName;
    private static final String SHG_NAME = "SHG";

    @Override
    public String getProviderName()
    {
        return NativeDssProviderName;
    }

    @Override
    public String getProviderDescription()
    {
        return "Grid records in DSS files";
    }

    @Override
    public List<Class<? extends ITINMetaData>> getSupportedMetadataClasses()
    {
        return null;
    }

    /**
     * The grid records a map panel shows.
     */
    @Override
    public ITINProviderReadSettings getTinProviderReadSettings(Preferences prefs)
    {
        // getClass() rather than a fixed class, so a subclass gets records that name the subclass.
        return new DssReadSettings(prefs, getProviderName(), getClass());
    }

    /**
     * A TIN is saved to the DSS file and pathname of the write settings.
     */
    @Override
    public ITINProviderWriteSettings getTinProviderWriteSettings(Preferences prefs)
    {
        return new DssWriteSettings(prefs, getProviderName(), getClass());
    }

    /**
     * Any TIN can be saved as a grid record.
     */
    @Override
    public List<Map.Entry<Object, String>> canWriteWithDialog(ITINGrid tinGrid, ProviderWriteParameters providerParams, boolean skipDialog)
    {
        // The entry's key is the provider name, and the list always holds this single entry.
        return Collections.singletonList(new AbstractMap.SimpleEntry<Object, String>(getProviderName(), getProviderDescription()));
    }

    /**
     * A TIN is projected onto the Standard Hydrologic Grid, kept in the DSS file and pathname of
     * the projection settings.
     */
    @Override
    public ITINProviderProjectionSettings getTinProviderProjectionSettings(Preferences prefs)
    {
        return new DssProjectionSettings(prefs, getProviderName(), getClass());
    }

    /**
     * Any TIN can be projected onto the Standard Hydrologic Grid, to the record that the
     * projection options set in the DssProjectionInfo offered.
     */
    @Override
    public List<Map.Entry<Object, String>> canProjectWithDialog(ITINGrid tinGrid, boolean skipDialog)
    {
        // Each call offers a new object with an empty file and pathname, so earlier choices are
        // never carried over.
        return Collections.singletonList(new AbstractMap.SimpleEntry<Object, String>(new DssProjectionInfo("", ""), getProviderDescription()));
    }

    @Override
    public ITINMetaData readTinMetadata(ITINIdentifier tinObject, ReadConstraints constraints, List<ErrorMessage> errorMessages) throws Exception
    {
        // Identifiers of other kinds give null instead of an exception.
        if (!(tinObject instanceof DssDataObject))
        {
            return null;
        }
        // The whole record, values included, is read just to reach its grid info.
        return metaDataOf((DssDataObject) tinObject, readRecord((DssDataObject) tinObject).getGridInfo());
    }

    private static GridData readRecord(DssDataObject dss) throws Exception
    {
        HecDataManager dataManager = new HecDataManager(dss.getDssFileName());
        try
        {
            // A missing file is treated like a missing record, and both throw the same exception.
            // The finally block closes the manager on every path.
            GridData data = new File(dss.getDssFileName()).isFile() ? dataManager.readGrid(dss.getDssPath()) : null;
            if (data == null)
            {
                throw new Exception("No grid record " + dss.getDssPath() + " in " + dss.getDssFileName());
            }
            return data;
        }
        finally
        {
            dataManager.close();
        }
    }

    private TINDssMetaDataBase metaDataOf(DssDataObject dss, GridInfo info) throws Exception
    {
        TINDssMetaDataBase md;
        // HRAP info is tested first and gets the default DSS image zone. Other specified-grid info
        // is taken as the Standard Hydrologic Grid, and any other grid info throws.
        if (info instanceof HrapInfo)
        {
            md = new DssHrapMetaData(dss, (HrapInfo) info, DssDataObject.DefaultDSSImageTimezone);
        }
        else if (info instanceof SpecifiedGridInfo)
        {
            md = new DssShgMetaData(dss, (SpecifiedGridInfo) info);
        }
        else
        {
            throw new Exception(dss.getDssPath() + " in " + dss.getDssFileName() + " is not a grid of a known coordinate system");
        }
        // the extents follow the increments the subclass set
        md.setXYRange(null);
        // The available range is a separate box built from the computed range, and the title is
        // the pathname.
        md.setXYRangeAvailable(new MinMaxBox(md.getXYRange()));
        md.setTitle(dss.getDssPath());
        md.setTINProviderClass(getClass());
        return md;
    }

    @Override
    public ITINGrid readTinGrid(ITINIdentifier tinObject, TinReadOptions readOpts, List<ErrorMessage> errorMessages, AtomicBoolean cancelFlag, ITINGrid tinGrid) throws Exception
    {
        if (!(tinObject instanceof DssDataObject))
        {
            return null;
        }
        GridData data = readRecord((DssDataObject) tinObject);
        TINDssMetaDataBase md = metaDataOf((DssDataObject) tinObject, data.getGridInfo());
        // When no grid can be built from the metadata, null is returned without a message.
        ITRNGrid grid = md.createTINGridFromMetaData(false, false, tinGrid, -1, cancelFlag);
        if (grid == null)
        {
            return null;
        }
        float[] values = data.getData();
        // Values and points are paired by index, and the loop stops at the shorter of the two.
        // Points past the end of the record keep whatever the new grid gave them.
        for (int idx = 0; idx < values.length && idx < grid.getTinPoints().size(); idx++)
        {
            ITINPoint pt = grid.getTinPoints().get(idx);
            // The grid's no-data value and NaN both become a missing point with NaN height; every
            // other value makes the point active.
            if (values[idx] == GridInfo.getGridNodataValue() || Float.isNaN(values[idx]))
            {
                pt.setZ(Double.NaN);
                pt.setPointStatus(ITINPoint.POINTSTATUS.Missing);
            }
            else
            {
                pt.setZ(values[idx]);
                pt.setPointStatus(ITINPoint.POINTSTATUS.Active);
            }
        }
        // The metadata is attached first and then updated from the finished grid.
        grid.setTINMetaData(md);
        md.updateMetaDataFromGrid(grid);
        return grid;
    }

    /**
     * Writes the TIN as a grid record under the pathname of the DssDataObject; empty D and E parts
     * take the TIN's times.
     */
    @Override
    public boolean writeTinGrid(Object writeTo, ITINGrid tinToWrite, int numPntsOverride, ITINIdentifier tinObject, WriteConstraints providerParams, List<ErrorMessage> errorMessages)
    {
        DssDataObject dss = writeTarget(tinObject, errorMessages);
        if (dss == null)
        {
            return false;
        }
        try
        {
            ITINMetaData source = tinToWrite.getTINMetaData();
            ITRNGrid grid;
            // A TIN is written as it stands only when it is already a regular grid on the Standard
            // Hydrologic Grid with equal x and y increments. Anything else is converted with no
            // extents, which keeps its whole hull.
            if (tinToWrite instanceof ITRNGrid && source instanceof ITRNMetaData && source.getStorageToLLConverter() instanceof StandardHydrologicGridConversion
                && ((ITRNMetaData) source).getXIncrement() == ((ITRNMetaData) source).getYIncrement())
            {
                grid = (ITRNGrid) tinToWrite;
            }
            else
            {
                grid = TinGridShgConverter.convertTINGridToSHG(tinToWrite, null, 0, source.getTimezoneOfDataEncoding(),
                                                               ITINMetaData.inferDssDataTypeFromMetaData(source).value(), null, null);
            }
            ITRNMetaData md = (ITRNMetaData) grid.getTINMetaData();
            // The x increment serves as the record's single cell size.
            double cellSize = md.getXIncrement();
            MinMaxBox range = md.getXYRange();
            SpecifiedGridInfo info = new SpecifiedGridInfo();
            // The lower-left cell index is the minimum coordinate in cells, less one half, then
            // rounded. For example, a minimum x of 5000 m with 2000 m cells gives 5000 / 2000 −
            // 0.5 = 2.
            info.setCellInfo((int) Math.round(range.getMinX() / cellSize - 0.5), (int) Math.round(range.getMinY() / cellSize - 0.5),
                             grid.getNumberOfColumns(), grid.getNumberOfRows(), (float) cellSize);
            info.setSpatialReference(SHG_NAME, md.getStorageToLLConverter().getWKT(), 0f, 0f);
            // The grid's own Z units are preferred, and the metadata's are used when the grid has
            // none.
            info.setDataUnits(grid.getGridZUnits() != null ? grid.getGridZUnits() : md.getZUnits());
            info.setDataType(ITINMetaData.inferDssDataTypeFromMetaData(md).value());
            info.setGridTimes(md.getImageBegTime(), md.getImageEndTime());
            float[] values = new float[grid.getNumberOfColumns() * grid.getNumberOfRows()];
            for (int idx = 0; idx < values.length; idx++)
            {
                double z = grid.getTinPointZForPoint(idx);
                // Deleted points and NaN heights are written as the no-data value, the reverse of
                // what the read does.
                values[idx] = grid.isPointDeleted(idx) || Double.isNaN(z) ? GridInfo.getGridNodataValue() : (float) z;
            }
            GridData data = new GridData(values, info);
            // Statistics are computed from the filled array before the write.
            data.updateStatistics();
            String path = pathWithTimes(dss, md);
            HecDataManager dataManager = new HecDataManager(dss.getDssFileName());
            try
            {
                // Any non-zero status from writeGrid counts as a failed write, and the manager is
                // closed in finally either way.
                if (dataManager.writeGrid(path, data) != 0)
                {
                    errorMessages.add(new ErrorMessage(Level.SEVERE, "Unable to write " + path + " to " + dss.getDssFileName()));
                    return false;
                }
            }
            finally
            {
                dataManager.close();
            }
            // The identifier is updated to the pathname actually written, so with empty D and E
            // the caller sees the times that were filled in.
            dss.setDssPath(path);
            return true;
        }
        catch (Exception ex)
        {
            // Every exception becomes a message and false, so callers only need to check the
            // result and the list.
            errorMessages.add(new ErrorMessage(Level.SEVERE, "Unable to write " + dss + ": " + ex.getMessage(), ex));
            return false;
        }
    }

    /**
     * @return the DssDataObject to write to, or null (with a message) when it names no record
     */
    protected static DssDataObject writeTarget(ITINIdentifier tinObject, List<ErrorMessage> errorMessages)
    {
        // Only the pathname is checked here, so an empty file name passes. A null identifier also
        // gets the message.
        if (!(tinObject instanceof DssDataObject) || DssDataObject.splitPath(((DssDataObject) tinObject).getDssPath()) == null)
        {
            errorMessages.add(new ErrorMessage(Level.SEVERE, "A DSS file and a pathname /A/B/C/D/E/F/ are needed to write " + tinObject));
            return null;
        }
        return (DssDataObject) tinObject;
    }

    /**
     * @return the pathname of the record, its empty D and E parts set to the TIN's times
     */
    protected static String pathWithTimes(DssDataObject dss, ITINMetaData md)
    {
        String path = dss.getDssPath();
        String[] parts = DssDataObject.splitPath(path);
        // Parts 3 and 4 are D and E. They are filled only when both are empty, so a pathname with
        // just one of them set is kept as written.
        if (parts[3].isEmpty() && parts[4].isEmpty())
        {
            path = DssDataObject.createDssPathForDates(path, md.getImageBegTime(), md.getImageEndTime(), dss.getTimezoneForPath());
        }
        return path;
    }

    /**
     * @return the option naming the file on the command line
     */
    protected String getFileOption()
    {
        return FILE_OPTION;
    }

    /**
     * @return whether the record of the path is one this provider reads
     */
    protected boolean holdsRecord(String file, String path)
    {
        HecDataManager dataManager = new HecDataManager(file);
        try
        {
            // True only when readGrid returns a grid; the manager is closed on every path.
            return dataManager.readGrid(path) != null;
        }
        finally
        {
            dataManager.close();
        }
    }

    /**
     * @return the records of the file whose parts match the options, within the time window,
     *         in catalog order; empty without the "DSS" option
     */
    @Override
    public List<ITINIdentifier> getReadObjectFromCommandLineOptions(Map<String, String> options, Date startDate, Date endDate)
    {
        List<ITINIdentifier> found = new ArrayList<>();
        String file = option(options, getFileOption());
        // No file option, or a name that is not an existing file, gives an empty list without a
        // message.
        if (file == null || !new File(file).isFile())
        {
            return found;
        }
        HecDataManager dataManager = new HecDataManager(file);
        String[] paths = dataManager.getCatalog(true, maskOf(options, "*"));
        // The manager is closed before the loop, and each holdsRecord call opens its own.
        dataManager.close();
        for (String path : paths == null ? new String[0] : paths)
        {
            DssDataObject dss = new DssDataObject(file, path, null);
            Date start = dss.getTinTimespan().getStartDate();
            Date end = dss.getTinTimespan().getEndDate();
            // outside the requested window, or another kind of record
            if (start == null || (startDate != null && end != null && end.before(startDate)) || (endDate != null && start.after(endDate))
                || !holdsRecord(file, path))
            {
                continue;
            }
            dss.setTinProviderClass(getClass());
            found.add(dss);
        }
        return found;
    }

    @Override
    public ITINIdentifier getWriteObjectFromCommandLineOptions(Map<String, String> options)
    {
        String file = option(options, getFileOption());
        // Only the file option is required, and the file need not exist yet.
        if (file == null)
        {
            return null;
        }
        // Absent parts and D and E are empty here. For example, DSSA "basin" and DSSC "precip"
        // give /BASIN//PRECIP////, whose empty D and E later take the TIN's times.
        DssDataObject dss = new DssDataObject(file, maskOf(options, ""), null);
        dss.setTinProviderClass(getClass());
        return dss;
    }

    /**
     * The pathname of the A, B, C and F options, absent parts given as absent; the D and E parts
     * empty for a write, matching any for a read.
     */
    private static String maskOf(Map<String, String> options, String absent)
    {
        StringBuilder path = new StringBuilder("/");
        // The two null entries hold the D and E places, which no option fills. Every value that is
        // given is upper-cased.
        for (ITINProviderConstants part : new ITINProviderConstants[]{ITINProviderConstants.DSSA, ITINProviderConstants.DSSB,
                                                                       ITINProviderConstants.DSSC, null, null, ITINProviderConstants.DSSF})
        {
            String value = part == null ? null : option(options, part.name());
            path.append(value == null ? absent : value.toUpperCase()).append('/');
        }
        return path.toString();
    }

    private static String option(Map<String, String> options, String name)
    {
        for (Map.Entry<String, String> entry : options.entrySet())
        {
            // Keys are matched regardless of case, and the first match wins. Its value is trimmed
            // and every double quote is removed, so ' "a b" ' becomes 'a b'.
            if (name.equalsIgnoreCase(entry.getKey()))
            {
                return entry.getValue().trim().replaceAll("\"", "");
            }
        }
        return null;
    }

    /**
     * The metadata of a grid record on the Standard Hydrologic Grid.
     */
    static class DssShgMetaData extends TINDssMetaDataBase
    {
        DssShgMetaData(DssDataObject dss, SpecifiedGridInfo info)
        {
            super(dss, info, DssDataObject.DefaultDSSImageTimezone);
            // The conversion takes its last argument from the record's cell size, unlike the fixed
            // value in DssProjectionSettings.getCoordinateConverter.
            setStorageToLLConverter(new StandardHydrologicGridConversion(-96.0, 23.0, 29.5, 45.5, 0.0, 0.0, UnitNames.METER_NAME, info.getCellSize()));
            setXYUnits(UnitNames.METER_NAME);
        }

        DssShgMetaData(DssShgMetaData source)
        {
            super(source);
        }

        @Override
        public DssShgMetaData clone()
        {
            // Cloning goes through the copy constructor, so a clone is also a DssShgMetaData.
            return new DssShgMetaData(this);
        }

        @Override
        public GridInfo getGridInfoCopy()
        {
            return GridInfo.copy(_gridInfo);
        }
    }
}
