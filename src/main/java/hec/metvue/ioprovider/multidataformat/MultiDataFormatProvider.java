/*
 * Reads gridded NetCDF or GRIB files into TIN grids, writes HRAP NetCDF files, and builds file
 * identifiers from command line options. The public readTinGrid rereads metadata through
 * readTinMetadata, which opens the file, picks a data format definition, and fills a
 * MultiDataFormatMetaDataBase. When that yields the multi-format metadata, the grid geometry is
 * built from it and the file is opened again to copy the clipped, unit-converted values into the
 * grid. Any other result, a legacy header or null, goes to the base Netcdf reader instead. Writing
 * accepts only the HRAP phase, a regular ITRNGrid on the 1/40 LFM projection, and a TinFileObject
 * target, and hands the work to Netcdf.writeFile.
 */
package hec.metvue.ioprovider.multidataformat;

import hec.metvue.base.tin.io.TINDataFileHeaderV3;
import hec.metvue.base.tin.io.external.nws.HRAPBase;
import hec.metvue.base.tin.io.external.nws.Netcdf;
import hec.metvue.plugins.tinprovider.genericfile.GenericFileProvider;
import hec.metvue.util.conversion.Lfm;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.interfaces.tin.ITINProviderWriteSettings;
import hec.metvue.util.interfaces.tin.ITRNGrid;
import hec.metvue.util.interfaces.tin.ITRNMetaData;
import hec.metvue.util.ioconstraints.ProviderWriteParameters;
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.ioconstraints.WriteConstraints;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.ioprovider.TinProviderBase;
import hec.metvue.util.ioprovider.TinReadOptions;
import hec.metvue.util.logging.MetVueLogger;
import hec.metvue.util.util.DateRange;
import hec.metvue.util.util.ErrorMessage;

import java.io.File;
import java.io.IOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

import hec.metvue.base.tin.io.checkers.FileSelectedFilesCommon;
import hec.metvue.util.interfaces.tin.CommandLineEnabledTINProvider;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings;

import ucar.ma2.InvalidRangeException;
import ucar.nc2.NetcdfFile;

/**
 * The MultiDataFormatProvider has the ability to handle multiple types of grid representations and data formats.
 *
 */
public class MultiDataFormatProvider extends TinProviderBase implements CommandLineEnabledTINProvider {

    /** The command line option naming the files, which may hold the wildcards * and ? */
    private static final String FILE_OPTION = "MultiDataFormat";


    @Override
    public String getProviderName() {
        return "Multi-Data Format";
    }

    @Override
    public String getProviderDescription() {
        return "Reads data in NetCDF and GRIB formats from several different sources.";
    }

    @Override
    public List<Class<? extends ITINMetaData>> getSupportedMetadataClasses() {
        return null;
    }

    /**
     * Reuses existingMetaData only when it is already a MultiDataFormatMetaDataBase; otherwise,
     * including when it is null, the metadata is read fresh from the file. The image dates are
     * then selected for mapNumber.
     */
    public ITINMetaData readTinMetadata(int mapNumber, ITINMetaData existingMetaData, ITINIdentifier tinObject, ReadConstraints constraints, List<ErrorMessage> errorMsgList) throws Exception {
        ITINMetaData metaData = existingMetaData;
        if (metaData == null || !(metaData instanceof MultiDataFormatMetaDataBase)) {
            metaData = readTinMetadata(tinObject, constraints, errorMsgList);
        }
        // Checked again because the fresh read can return a legacy header or null, and neither has
        // image dates to select.
        if (metaData instanceof MultiDataFormatMetaDataBase) {
            ((MultiDataFormatMetaDataBase) metaData).setImageDatesForIndex(mapNumber);
        }
        return metaData;
    }

    /**
     * Returns null when the identifier is not a TinFileObject or its file does not exist. For a
     * name ending in .gz, in any letter case, the path returned by HRAPBase.readAsGZip is used
     * instead, so every caller opens that path rather than the compressed file.
     */
    private String getFilenameFromIdentifier(ITINIdentifier tinObject) {
        String file = null;
        if (tinObject instanceof TinFileObject) {
            TinFileObject fileObject = (TinFileObject) tinObject;
            File thisFile = fileObject.getFile();
            if (thisFile.exists()) {
                file = thisFile.getAbsolutePath();
                if (file.toLowerCase().endsWith(".gz")) {
                    file = HRAPBase.readAsGZip(file);
                }
            }
        }

        return file;
    }

    /**
     * Reads the metadata in from the file and returns it to the caller.
     */
    @Override
    public ITINMetaData readTinMetadata(ITINIdentifier identifier, ReadConstraints readConstraints, List<ErrorMessage> errorMsgList) throws Exception {
        ITRNMetaData metaData;
        String file = getFilenameFromIdentifier(identifier);
        // The file is closed once the metadata has been read. An IOException from opening or
        // reading is reported as SEVERE and makes the method return null.
        try (NetcdfFile ncfile = NetcdfFile.open(file)) {
            metaData = new MultiDataFormatMetaDataBase();

            DataFormatDefinition definition = null;

            // An identifier of this type carries the variable definition chosen for it. A plain
            // file identifier falls back to the first definition ClimateForecastNamingConventions
            // finds in the file.
            if (identifier instanceof MultiDataFormatIdentifier) {
                MultiDataFormatIdentifier multiDataFormatIdentifier = (MultiDataFormatIdentifier)identifier;
                definition = multiDataFormatIdentifier.getVariableDefinition();
            }
            else {                
                definition = ClimateForecastNamingConventions.getFirstAvailableDefinition(ncfile);
            }
            
            // If no definition is found or readMetaData fails, the empty
            // MultiDataFormatMetaDataBase is still returned, and it has no storage object set.
            if (definition != null) {                
                if (((MultiDataFormatMetaDataBase)metaData).readMetaData(file, ncfile, definition, readConstraints, errorMsgList)) {
                    // A legacy header replaces the result. This is what makes the public
                    // readTinGrid route the file to the base-utility reader.
                    if (((MultiDataFormatMetaDataBase)metaData).getLegacyMetaData() != null) {
                        metaData = ((MultiDataFormatMetaDataBase)metaData).getLegacyMetaData();
                    }

                    // Stores the identifier so that later steps, such as
                    // tryReadingFromBaseUtility, can resolve the file again from the metadata
                    // alone.
                    metaData.setStorageObject(identifier);

                    if (readConstraints != null) {
                        // The rectangle constraint is expressed through this metadata's
                        // storage-to-lat/long converter before the extent is trimmed. The union
                        // flag is passed through unchanged.
                        metaData.adjustMetadataForRectangleConstraint(readConstraints.getRectConstraint(metaData.getStorageToLLConverter()), readConstraints.isRectIsUnion());
                    }
                }
            }
        }
        catch (IOException ex) {
            errorMsgList.add(new ErrorMessage(Level.SEVERE, file + "is not a valid file for this reader", ex));
            metaData = null;
        }
        return metaData;
    }

    /**
     * Returns null when the file cannot be resolved, when no metadata results, or when reading the
     * values fails. Otherwise it returns the grid, tagged with this provider class.
     */
    ITINGrid readTinGrid(int imageIndex, int layerNumber, ITINMetaData existingHeader, ITINIdentifier identifier, TinReadOptions tinReadOptions, ITINGrid grid, List<ErrorMessage> errors, AtomicBoolean interrupt) throws Exception {      
        ITINGrid outputGrid = null;
        String file = getFilenameFromIdentifier(identifier);
        if (file != null) {
            MultiDataFormatMetaDataBase metaData;
            if (!(existingHeader instanceof MultiDataFormatMetaDataBase)) {
                metaData = (MultiDataFormatMetaDataBase) readTinMetadata(imageIndex, existingHeader, identifier, tinReadOptions.getReadConstraints(), errors);
            }
            else {
                metaData = (MultiDataFormatMetaDataBase) existingHeader;
                // With several image dates, the begin and end times are taken from the DateRange
                // at imageIndex. With a single date, the times already in the header are kept.
                if (metaData.getImageDates().size() > 1) {
                    metaData.setImageBegTime(((DateRange) metaData.getImageDates().get(imageIndex)).getStartDate());
                    metaData.setImageEndTime(((DateRange) metaData.getImageDates().get(imageIndex)).getEndDate());
                }
            }

            if (metaData != null) {
                // The point layout comes from the metadata and the read options: contiguous
                // regions, triangulation, and the lazy-point threshold. The grid passed in is
                // handed to createTINGridFromMetaData, and whatever grid it returns is the one
                // filled.
                grid = metaData.createTINGridFromMetaData(tinReadOptions.isMakeContigs(), tinReadOptions.isTriangulate(), grid, tinReadOptions.getLazyGridPointThreshold(), interrupt);
                outputGrid = readTinGrid(file, imageIndex, layerNumber, metaData, grid, errors, interrupt);
                if (outputGrid != null) {
                    outputGrid.getTINMetaData().setTINProviderClass(this.getClass());
                }
            }
        }
        return outputGrid;
    }

    /**
     * Opens the file a second time to read the values. Any exception is recorded at FINER and
     * makes the result null.
     */
    private ITINGrid readTinGrid(String filename, int imageIndex, int layerNumber, MultiDataFormatMetaDataBase metaData, ITINGrid grid, List<ErrorMessage> errors, AtomicBoolean interrupt) {
        ITINGrid outputGrid = null;
        try (NetcdfFile ncfile = NetcdfFile.open(filename)) {
            float[][] data = getClippedData(imageIndex, layerNumber, ncfile, metaData);
            // setMinAndMaxOfData returns false only when interrupted, so an interrupted fill
            // yields null.
            if (setMinAndMaxOfData(metaData, grid, data, interrupt)) {
                outputGrid = grid;
            }
        }
        catch (Exception ex) {
            errors.add(new ErrorMessage(Level.FINER, "Unable to process TIN with CF conventions", ex));
        }
        return outputGrid;
    }
    
    /**
     * Copies each data cell into the grid point it maps to and sets the z range. Grid row rows-1-y
     * is filled on pass y. With 3 ascending rows, pass 0 reads data row 2 into grid row 2; with
     * descending rows, it reads data row 0 into grid row 2. Columns are mirrored only when they
     * are not ascending.
     */
    private boolean setMinAndMaxOfData(MultiDataFormatMetaDataBase metaData, ITINGrid grid, float[][] data, AtomicBoolean interrupt) {
        double zMin = Double.MAX_VALUE;
        // Starts from the most negative double, not Double.MIN_VALUE, because Double.MIN_VALUE is
        // the smallest positive value.
        double zMax = -Double.MAX_VALUE;
        boolean quit = false;
        boolean anyPointsSet = false;
        for (int y = 0; !quit && y < metaData.getNumberOfRows(); y++) {
            // Checked once per row. An interrupt leaves the grid partly filled and the z range
            // unchanged.
            if ((interrupt != null) && (interrupt.get())) {
                return false;
            }
            for (int x = 0; x < metaData.getNumberOfColumns(); x++) {
                int dataIndex1 = metaData.rowsAscendingOrder() ? metaData.getNumberOfRows() - 1 - y : y;
                int dataIndex2 = metaData.columnsAscendingOrder() ? x : metaData.getNumberOfColumns() - 1 - x;
                int pointIndex = ((ITRNGrid) grid).colRowToIdx(x, metaData.getNumberOfRows() - y - 1);
                // A data array smaller than the metadata dimensions leaves the extra points
                // Missing. The dataIndex1 test runs before data[0] is touched, so an empty array
                // never indexes a missing row.
                if ((dataIndex1 >= 0) && (dataIndex2 >= 0) && (dataIndex1 < data.length) && (dataIndex2 < data[0].length)) {
                    double zValue = data[dataIndex1][dataIndex2];
                    // Values equal to the missing value, or to the fill value when one is set,
                    // become NaN with Missing status. The comparison is exact on the widened
                    // float.
                    if (zValue != metaData.getMissingValue() && (metaData.getFillDataValue() == null || zValue != metaData.getFillDataValue().doubleValue())) {
                        grid.setTinPointZForPoint(pointIndex, zValue);
                        grid.setTinPointStatusForPoint(pointIndex, ITINPoint.POINTSTATUS.Active);
                        zMin = zMin > zValue ? zValue : zMin;
                        zMax = zMax < zValue ? zValue : zMax;
                        anyPointsSet = true;
                    }
                    else {
                        grid.setTinPointZForPoint(pointIndex, Double.NaN);
                        grid.setTinPointStatusForPoint(pointIndex, ITINPoint.POINTSTATUS.Missing);
                    }
                }
                else {
                    grid.setTinPointZForPoint(pointIndex, Double.NaN);
                    grid.setTinPointStatusForPoint(pointIndex, ITINPoint.POINTSTATUS.Missing);
                }
            }
        }
        // With no valid point, the range becomes 0 to 0 instead of the starting extremes.
        if (!anyPointsSet) {
            zMin = 0;
            zMax = 0;
        }
        metaData.getZRange().setMin(zMin);
        metaData.getZRange().setMax(zMax);
        grid.setZRange(zMin, zMax);
        // Returns true even when every point is Missing.
        return true;
    }

    /**
     * rows and columns hold first and last indices, both inclusive. For example, rows {10, 19}
     * reads 10 rows starting at row 10.
     */
    private float[][] getClippedData(int imageIndex, int layerNumber, NetcdfFile ncfile, MultiDataFormatMetaDataBase metaData) throws IOException, InvalidRangeException {
        int[] rows = metaData.getRows();
        int[] columns = metaData.getColumns();
        float[][] toReturn = ClimateForecastNamingConventions.getDoubleData(metaData.getVariableFromFile(ncfile), imageIndex, layerNumber, rows[0], columns[0], rows[1] - rows[0] + 1, columns[1] - columns[0] + 1);
        // When conversion is required, every value read is multiplied in place by the conversion
        // factor.
        if (metaData.doesThisRequireReadConversion()) {
            for (int y = 0; y < toReturn.length; y++) {
                for (int x = 0; x < toReturn[y].length; x++) {
                    toReturn[y][x] *= metaData.getConversionFactor();
                }
            }
        }
        return toReturn;
    }

    /**
     * Reads the file with the base Netcdf reader and converts it using the GMT time zone, unless
     * the constraints supply an alternate zone and ask for it. Any exception, including the one
     * thrown when existingHeader is null, is swallowed and yields null.
     */
    private ITINGrid tryReadingFromBaseUtility(TINDataFileHeaderV3 existingHeader, ReadConstraints readConstraints, ITINGrid grid, int lowThreshold, AtomicBoolean interrupt) {
        try {
            String fileName = getFilenameFromIdentifier(existingHeader.getStorageObject());
            Netcdf netcdfReader = new Netcdf();
            netcdfReader.readFile(fileName, false, readConstraints, interrupt);
            TimeZone tz = TimeZone.getTimeZone("GMT");
            if (readConstraints != null && readConstraints.getTzData() != null && readConstraints.isUseAlternateTimeZoneForRead()) {
                tz = readConstraints.getTzData();
            }
            // The identifier given to the conversion is the file name with .rad appended.
            grid = netcdfReader.convertToTINGrid(new TinFileObject(fileName + ".rad"), false, grid, lowThreshold, tz, null, interrupt);
            // The given header replaces whatever metadata the conversion produced.
            grid.setTINMetaData(existingHeader);
            // The interrupt is checked only after the whole read and conversion.
            if ((interrupt != null) && (interrupt.get())) {
                return null;
            }
            grid.getTINMetaData().setTINProviderClass(this.getClass());
            return grid;
        }catch (Exception ex) {
            //Silently fail
        }
        return null;
    }

    @Override
    public ITINGrid readTinGrid(ITINIdentifier tinObject, TinReadOptions tinReadOptions, List<ErrorMessage> errorMsgList, AtomicBoolean interrupt, ITINGrid grid) throws Exception {
        // Metadata is always reread here rather than taken from the caller.
        ITINMetaData metaData = readTinMetadata(tinObject, tinReadOptions.getReadConstraints(), errorMsgList);
        if (!(metaData instanceof MultiDataFormatMetaDataBase)) {
            //fall back to the NetCDF reader of the hec.metvue.base utility
            return tryReadingFromBaseUtility((TINDataFileHeaderV3) metaData, tinReadOptions.getReadConstraints(), grid, tinReadOptions.getLazyGridPointThreshold(), interrupt);
        }        
        MultiDataFormatMetaDataBase mutMetaData = (MultiDataFormatMetaDataBase) metaData;
        // Only a warning is logged; just the first image is read.
        if (mutMetaData.getImageDates().size() > 1) {
            MetVueLogger.log(MultiDataFormatProvider.class.getName(), tinReadOptions.getSource(), Level.WARNING, "Tin contains multiple images. Use the tin file splitter to separate that data.");
        }
        return readTinGrid(0, mutMetaData.getLayerNumber(), (ITINMetaData) mutMetaData, tinObject, tinReadOptions, grid, errorMsgList, interrupt);
    }

    /**
     * Picks the first settings whose name is "File", in any letter case. Returns null when there
     * is none.
     */
    @Override
    public ITINProviderWriteSettings attachToExistingWriteSettingsProvider(List<ITINProviderWriteSettings> itinpws) {
        for (ITINProviderWriteSettings writeSettings : itinpws) {
            if (writeSettings.getProviderWriteSettingsName().equalsIgnoreCase("File")) {
                return writeSettings;
            }
        }
        return null;
    }

    private static final String STORETYPENEXRADNC = "NetCDF data on an HRAP grid";
    private static final String STORETYPENEXRADNCSHORT = "NetCDF_HRAP";
    
    /**
     * A null grid is offered the HRAP option without checks. A grid is offered it only when it is
     * a regular XY ITRNGrid with ITRNMetaData on LFM 40, within 1e-6. Every other grid gets null,
     * not an empty list.
     */
    @Override
    public List<Map.Entry<Object, String>> canWriteWithDialog(ITINGrid itin, ProviderWriteParameters phase, boolean isVastAlternateFileFormat) {
        List<Map.Entry<Object, String>> writeTypesArray = new ArrayList<>();
        // The flag decides whether the short name or the long name identifies the option.
        Map.Entry<Object, String> writeHrapOption = new AbstractMap.SimpleEntry<Object, String>(isVastAlternateFileFormat ? STORETYPENEXRADNCSHORT : STORETYPENEXRADNC, "<html>This stores a <b>NetCDF file in HRAP format</b>.<br><html>");
        if(itin == null) {
            writeTypesArray.add(writeHrapOption);
            return writeTypesArray;
        } else {
            // NaN means the converter is not an LFM projection, as the test below treats it.
            double hrapToLfm = Lfm.isLfmProjection(itin.getTINMetaData().getStorageToLLConverter());
            if (itin.getTINMetaData().getGridType().equals(ITINGrid.GridType.RegularXYGrid)) {
                if (itin instanceof ITRNGrid && itin.getTINMetaData() instanceof ITRNMetaData) {
                    if (!Double.isNaN(hrapToLfm) && Math.abs(40- hrapToLfm) < 1.0e-6) {
                        writeTypesArray.add(writeHrapOption);
                        return writeTypesArray;
                    }
                }
            }
        }
        
        // if it doesn't fit any of the above restrictions return null
        return null;
    }

    /**
     * The phase is normalised before any grid checks. For example, "netcdf_hrap" matches the short
     * name case-insensitively and becomes the long name; anything matching neither name returns
     * false without an error message.
     */
    @Override
    public boolean writeTinGrid(Object phase, ITINGrid grid, int imageIndex, ITINIdentifier itorSet, WriteConstraints writeConstraints, List<ErrorMessage> errorMsgList) {
        // The command line names no phase; the one this provider writes is meant.
        if (phase == null) {
            phase = STORETYPENEXRADNC;
        }
        
        // if not on list of write phases this can write return false.
        if (phase.toString().toUpperCase().equals(STORETYPENEXRADNCSHORT.toUpperCase())) {
            phase = STORETYPENEXRADNC;
        }
        if (!phase.toString().toUpperCase().equals(STORETYPENEXRADNC.toUpperCase()))
            return false;
        
        if (grid == null) {
            errorMsgList.add(new ErrorMessage(Level.SEVERE, "Unable to write grid.  The grid object is null."));
            return false;
        }
        if (!grid.getTINMetaData().getGridType().equals(ITINGrid.GridType.RegularXYGrid)) {
            errorMsgList.add(new ErrorMessage(Level.SEVERE, "Unable to write grid of type " + grid.getTINMetaData().getGridType()));
            return false;
        }
            
        // Use Netcdf.writeFile method, just check to make sure it should work
        // Check to make sure that we have enough info
        if (!(grid instanceof ITRNGrid))
        {
            errorMsgList.add(new ErrorMessage(Level.SEVERE, "Currently MetVue cannot write NetCDF files on this GRID (Needs to be an instance of ITRNGrid)"));
            return false;
        }
        ITRNGrid rgrid = (ITRNGrid) grid;
        ITINMetaData md = ((ITRNGrid)rgrid).getTINMetaData();
        if (md == null || !(md instanceof ITRNMetaData)) {
            errorMsgList.add(new ErrorMessage(Level.SEVERE, "Unable to extract necessary information from TIN metadata to write file."));
            return false;
        }
        // With no target given, the grid's own storage object is used.
        if (itorSet == null) {
            itorSet = grid.getTINMetaData().getStorageObject();
        }
        if (!(itorSet instanceof TinFileObject)) {
            errorMsgList.add(new ErrorMessage(Level.SEVERE, "Storage object is not a TIN file object."));
            return false;
        }
        
        // If LFM grid, it needs to be HRAP (LFM 40)
        double lfm = Lfm.isLfmProjection(grid.getTINMetaData().getStorageToLLConverter());
        // Passes only when the LFM value is a number within 1e-6 of 40. For example, 40.0000005
        // passes and 39.99 fails.
        if (!Double.isNaN(lfm) && !(Math.abs(lfm - 40) > 1.0e-6)) {
            Netcdf fw = new Netcdf();
            try {
                TinFileObject tfo = (TinFileObject) itorSet;
                
                // Stays null, and is passed to writeFile as null, unless the write constraints
                // override the time zone.
                TimeZone tzStyle = null;
                if (writeConstraints != null && writeConstraints.isTzOverridden()) {
                    tzStyle = writeConstraints.getTzOverrideForWrite();
                }
                
                fw.writeFile(grid, tzStyle, tfo.getFile(), errorMsgList);
                return true;
            } catch (Exception e) {
                // The message names the target identifier, but the exception itself is not
                // attached.
                errorMsgList.add(new ErrorMessage(Level.SEVERE, "Failed to write the file " + itorSet.toString()));
                return false;
            }
        }
        else {
            errorMsgList.add(new ErrorMessage(Level.SEVERE, "Tin projection is not 1/40 LFM grid (HRAP). Cannot write this grid to HRAP NetCDF file."));
            return false;
        }
    }
    
    /**
     * Returns a new empty metadata object whatever the arguments are.
     */
    @Override
    public ITINMetaData getMetadataInstance(Object writePhase, String identifier, ITINGrid itin, Double dataTimeZoneValue) {
        return new MultiDataFormatMetaDataBase ();
    }
    
    /**
     * Returns the text of the opened NetcdfFile's toString. It returns null when the identifier is
     * not a TinFileObject, has no file, or the file fails to open; the failure is logged at FINE.
     */
    @Override
    public String createFileReport(ITINIdentifier pof) {
        String report = null;
        if (pof instanceof TinFileObject) {
            if (((TinFileObject)pof).getFile() != null) {
                try (NetcdfFile ncfile = NetcdfFile.open(((TinFileObject) pof).getFile().getAbsolutePath())) {
                    report = ncfile.toString();
                } catch (IOException ex) {
                    Logger.getLogger(MultiDataFormatProvider.class.getName()).log(Level.FINE, "Unable to parse file", ex);
                }
            }
        }
        return report;
    }

    /**
     * Each file the option names is one TIN, read with the first variable of the file that a data
     * format definition knows.
     */
    @Override
    public List<ITINIdentifier> getReadObjectFromCommandLineOptions(Map<String, String> options, Date startDate, Date endDate) {
        // Returns an empty list when the option is absent. Otherwise FileSelectedFilesCommon
        // expands the path, and each identifier it yields is cast to TinFileObject and tagged with
        // this provider.
        List<ITINIdentifier> found = new ArrayList<>();
        String path = fileOption(options);
        if (path != null) {
            for (ITINIdentifier id : new FileSelectedFilesCommon(path, null, null, ITINProviderReadSettings.AggregationType.Temporal,
                    new HashMap<String, String>(), new HashMap<String, String>()).selectFiles()) {
                ((TinFileObject) id).setTinProviderClass(getClass());
                found.add(id);
            }
        }
        return found;
    }

    /**
     * Returns null when the option is absent. The path is used as given, without wildcard
     * expansion.
     */
    @Override
    public ITINIdentifier getWriteObjectFromCommandLineOptions(Map<String, String> options) {
        String path = fileOption(options);
        if (path == null) {
            return null;
        }
        TinFileObject tfo = new TinFileObject(path);
        tfo.setTinProviderClass(getClass());
        return tfo;
    }

    /**
     * The first entry whose key matches in any letter case wins, in the map's iteration order. Its
     * value is trimmed and every double quote is removed, so "\"rain*.nc\"" becomes rain*.nc.
     */
    private static String fileOption(Map<String, String> options) {
        for (Map.Entry<String, String> entry : options.entrySet()) {
            if (FILE_OPTION.equalsIgnoreCase(entry.getKey())) {
                return entry.getValue().trim().replaceAll("\"", "");
            }
        }
        return null;
    }

    /**
     * Builds the identifier through GenericFileProvider from the phases, base file name and times.
     */
    @Override
    public ITINIdentifier getWriteObjectFromCommandLineOptions(List<String> phases, String filenameNoExt, Date startTime, Date endTime) {
        return GenericFileProvider.getTinFileObject(filenameNoExt, phases, startTime, endTime);
    }    
}
