/*
 * Runs a hyetograph-driven temporal adjustment over one or more TIN images and builds incremental
 * TIN surfaces for each time period. It reads settings and the TIN provider manager from the map
 * panel, opens a private logger, and works out the date range of each TIN; when TINs are processed
 * as one aggregate, it uses the override range instead. For the hyetograph and gage-file modes it
 * retrieves DSS series and georeferences them from DSS metadata, gage points, a shapefile, or the
 * TIN's own point tags. For each period it builds incremental synthetic hyetographs, either from a
 * named pattern or from the retrieved series. It then runs them through HyetographProcessor in a
 * fixed order: optional regularization, convex hull check, adjustment, correlation, ratioing,
 * mass-curve conversion and surface creation. A shared AtomicBoolean and the status listeners
 * carry cancellation, and the outcome is a tri-state Boolean.
 */
package hec.metvue.nb.tasks.hyetadj;

import hec.data.Units;
import hec.io.TimeSeriesContainer;
import hec.metvue.base.tin.io.TinIo;
import hec.metvue.base.tin.spatialUtil.HyetographProcessor;
import hec.metvue.base.tin.spatialUtil.AggregateTask;
import hec.metvue.base.tin.util.SyntheticHyetograph;
import hec.metvue.base.tin.util.TinWriteObject;
import hec.metvue.client.interfaces.ICancellableEvent;
import hec.metvue.client.interfaces.IStatusChangeListener;
import hec.metvue.gui.dialogs.hyetograph.HyetographSurfaceOptionsDialog;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.nb.ui.MapPanel;
import hec.metvue.nb.util.MetVueNbComputeLogging;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.edit.TinEditor;
import hec.metvue.util.edit.TinEditTxn;
import hec.metvue.util.geo.io.VectorDataFactory.FILEOVERWRITEOPTION;
import hec.metvue.util.geo.io.GeoDataIO;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.ITaskCancel;
import hec.metvue.util.interfaces.pattern.IPatternDefinition;
import hec.metvue.util.interfaces.prefs.IHyetographSurfaceToolSettings;
import hec.metvue.util.interfaces.prefs.IHyetographSurfaceToolSettings.ImageExtents;
import hec.metvue.util.interfaces.prefs.IHyetographSurfaceToolSettings.TemporalAdjustmentType;
import hec.metvue.util.interfaces.shp.IVectorDataReader;
import hec.metvue.util.interfaces.shp.IVectorDataReader.SHAPETYPE;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.interfaces.tin.ITINProviderManager;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings;
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.ioprovider.DssDataObject;
import hec.metvue.util.ioprovider.TinReadOptions;
import hec.metvue.util.logging.MetVueLogger;
import hec.metvue.util.logging.PrivateLoggerConfig;
import hec.metvue.util.primitives.MinMaxBoxLL;
import hec.metvue.util.util.DateRange;
import hec.metvue.util.util.ProgressEvent;
import hec.metvue.util.util.MapObjectUtil;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Task object that is set up through gatherInput, executed through run, and queried afterwards
 * with getTaskSucceeded. Listeners receive progress events, and the cancel flag lets a caller stop
 * the work between steps. writeObject is assigned only in gatherInput, so run passes null for it
 * unless that dialog was accepted first.
 */
@SuppressWarnings("null")
public class HyetographAdjustmentTask implements ITaskCancel {

    /**
     * Null until run configures the private logger; checkCancel and the georeferencing helpers log
     * through it, so they are only reached after that configuration succeeds.
     */
    private Logger logger = null;

    /**
     * The coordinateSystem value the code treats as georeferenced: every georeferencing source
     * sets it when it assigns a lon/lat, and the final check in georeferenceHyetographs fails any
     * series that does not carry it.
     */
    private final static int ONE = 1;

    /**
     * Passed to pattern conversion, the convex hull check, hyetograph adjustment, surface creation
     * and TIN point tag lookup, so all of them use the same conversion.
     */
    private final ICoordinateConversion coordinateConversion;

    /**
     * Source of the hyetograph tool settings, the TIN provider manager, the active TinEditor and
     * its grid, and the session and panel names used for logging.
     */
    private final MapPanel mapPanel;

    /**
     * Tri-state result: null before run and after a cancel, true while running and on success, and
     * false after any fatal error.
     */
    private Boolean taskSucceeded = null;

    /**
     * Indicates that the task has been cancelled
     */
    private final AtomicBoolean cancelled = new AtomicBoolean(false);

     /**
     * List of evt listeners
     */
    private final ArrayList<IStatusChangeListener> statusListeners = new ArrayList<IStatusChangeListener>();

    /**
     * Does the user want to log details of the computation?
     */
    private final boolean computeLogging;

    /**
     * Output target chosen in the options dialog; createIncrementalTINSurfaces receives it for
     * every period.
     */
    private TinWriteObject writeObject = null;

    /**
     * Only stores its arguments; no settings are read and no logger is opened until run.
     */
    public HyetographAdjustmentTask(MapPanel mapPanel, boolean computeLogging, ICoordinateConversion coordinateConversion) {
        this.mapPanel = mapPanel;
        this.coordinateConversion = coordinateConversion;
        this.computeLogging = computeLogging;
    }

    /**
     * Executes the whole adjustment. Each fatal step logs to both the private and the class
     * logger, sets taskSucceeded false and returns. Each cancel point returns through checkCancel,
     * which leaves the result null. The finally block always releases the private logger once the
     * main try is entered.
     */
    @Override
    public void run() {
        taskSucceeded = null;
        StringBuilder sb = new StringBuilder();
        // The result starts as true and is lowered only by failures or a cancel, so a run that
        // reaches the end untouched reports success.
        taskSucceeded = true;
        IHyetographSurfaceToolSettings hyetSurfaceToolSettings = mapPanel.getMapPanelSettings().getHyetographSurfaceToolSettings();
        ITINProviderManager tinProviderManager = mapPanel.getMapPanelSettings().getTinProviderManager();
        try {
            // The compute-logging hook is fetched only when requested; otherwise null is handed to
            // the logger configuration.
            MetVueNbComputeLogging computeLogging_ = null;
            if (this.computeLogging) {
                computeLogging_ = MetVueNbComputeLogging.getComputeLogging();
            }
            // Every later step needs this logger. If configuration throws, the task fails before
            // the main try, so there is nothing to deconfigure.
            logger = PrivateLoggerConfig.configurePrivateLogger(hyetSurfaceToolSettings.isUseLogFile(), hyetSurfaceToolSettings.getLogFile(),
                    hyetSurfaceToolSettings.getLogLevel(), true, mapPanel.getSessionName(), mapPanel.getMapPanelName(), "Hyetograph Adjustment",
                    computeLogging_, false);
        } catch (Exception ex) {
            // The private logger could not be created, so the error goes to the shared application
            // logger instead.
            MetVueLogger.log(HyetographAdjustmentTask.class.getName(), mapPanel.getMapPanelSettings().getDescriptiveName(), Level.SEVERE,
                    "Cannot open log file " + hyetSurfaceToolSettings.getLogFile(), ex);
            taskSucceeded = false;
            return;
        }

        // The TIN identifiers from the active read providers; tinCount sizes the progress bar
        // below.
        List<ITINIdentifier> tinsToProcess = tinProviderManager.getResultantDataObjectsForActiveReadProviders();
        int tinCount = tinsToProcess.size();
        // For discrete TINs, an AggregateTask maps the provider results to the objects that are
        // actually read. If it throws, including when there is no active read settings provider
        // for get(0), the original list and count are kept.
        if (!hyetSurfaceToolSettings.isProcessAsAggregateTIN()) {
            try {
                ITINProviderReadSettings readSettings = tinProviderManager.getActiveReadSettingsProviders().get(0);
                AggregateTask at = new AggregateTask(readSettings.getAggregationType(), tinsToProcess,
                        tinProviderManager.getReadConstraintForActiveReadSettingsProvider(), false, true, null);
                at.doTask();
                tinsToProcess = at.getResultantDataObjectsToRead();
                tinCount = tinsToProcess.size();
            } catch (Exception ex) {
            }
        }

        // Initialize Event for Progress Bar
        ProgressEvent PE = new ProgressEvent(this);
        // Each TIN reserves 19 progress slots, plus two for retrieving and georeferencing
        // hyetographs. Three TINs give 19*3+2 = 59.
        PE.setMaxIndex(19 * tinCount + 2);
        // Stays 0 for the whole run, and that is the value retrieveHyetographs and
        // convertToCumulative receive.
        long milsInFc;
        try {
            // check for cancel
            if (checkCancel()) {
                return;
            }

            // Periods are processed in this map's key order. A second TIN with an equal DateRange
            // replaces the earlier entry, so it is processed only once.
            TreeMap<DateRange, ITINIdentifier> tinsDateDetermined = new TreeMap<DateRange, ITINIdentifier>();
            // The override times are filled from the TIN metadata in gatherInput when they were
            // null, so this range normally matches the displayed TIN.
            DateRange wantedDateRange = new DateRange(hyetSurfaceToolSettings.getImageStartTimeOverride_volatile(), hyetSurfaceToolSettings.getImageEndTimeOverride_volatile());
            milsInFc = 0;
            // Units of the displayed TIN. They are compared against the hyetograph units and
            // passed when reading each discrete TIN, so every image is read into the same units.
            String tinZUnits = mapPanel.getTinEditor().getTinGrid().getTINMetaData().getZUnits();
            
            ReadConstraints readConstraints = tinProviderManager.getReadConstraintForActiveReadSettingsProvider();

            // Preprocessing - determine the date range of each TIN to process.
            if (!hyetSurfaceToolSettings.isProcessAsAggregateTIN()) {
                // Headers are read with the same provider class as the displayed TIN.
                Class requestedClass = mapPanel.getTinGrid().getTINMetaData().getTINProviderClass();
                ArrayList cantOpen = new ArrayList();
                ITINMetaData tinMD;
                for (ITINIdentifier tinToProcess : tinsToProcess) {
                    // Fresh read options are built for each TIN; only the requested class is
                    // changed on them.
                    TinReadOptions rsto = TinIo.getTinReadOptions(mapPanel.getMapPanelSettings().getDescriptiveName(), null, false, false, readConstraints);
                    rsto.setRequestedClass(requestedClass);
                    tinMD = TinIo.readTINHeader(rsto, tinToProcess, cantOpen);
                    // A TIN whose header cannot be read aborts the whole task rather than being
                    // skipped.
                    if (tinMD == null) {
                        sb.setLength(0);
                        sb.append("Fatal error trying to read TIN ").append(tinToProcess.toString());
                        logger.log(Level.SEVERE, sb.toString());
                        Logger.getLogger(this.getClass().getName()).log(Level.INFO, sb.toString());
                        taskSucceeded = false;
                        return;
                    }
                    try {
                        DateRange dr = new DateRange(tinMD.getImageBegTime(), tinMD.getImageEndTime());
                        // With a single TIN the value is null, which later means "use the panel's
                        // TIN". With several TINs the identifier is kept, so each period reads its
                        // own TIN.
                        tinsDateDetermined.put(dr, tinsToProcess.size() == 1 ? null : tinToProcess);
                    } catch (Exception ex) {
                        // Rethrown to the outer handler, which logs the error and marks the task
                        // failed.
                        throw ex;
                    }
                }
            } else {
                // Aggregate mode has exactly one period, the override range, with a null value, so
                // the loop runs once on the panel's TIN.
                tinsDateDetermined.put(new DateRange(hyetSurfaceToolSettings.getImageStartTimeOverride_volatile(), hyetSurfaceToolSettings.getImageEndTimeOverride_volatile()), null);
            }

            // Filled only in the two DSS-based modes; in pattern mode it stays empty and is not
            // read.
            Map<DssDataObject, TimeSeriesContainer> hyetographs = new HashMap<DssDataObject, TimeSeriesContainer>();
            if (hyetSurfaceToolSettings.getTemporalAdjustmentType() == TemporalAdjustmentType.UseHyetographs
                    || hyetSurfaceToolSettings.getTemporalAdjustmentType() == TemporalAdjustmentType.UseGageInterpFile) {

                // Level.OFF is the highest java.util.logging level, so these section markers are
                // published unless the logger itself is set to OFF.
                logger.log(Level.OFF, "******************************");
                String sWhat = "Retrieving Hyetographs";
                logger.log(Level.OFF, sWhat);
                PE.setEventName(sWhat);

                PE.setProgressMessageToDisplay(PE.getEventName() + "\r\n");
                PE.setCurrentIndex(1);
                // A listener that cancels the event is turned into a task cancel, and checkCancel
                // then stops the run with a null result.
                if (sendStatusEvent(PE)) {
                    cancelled.set(true);
                    // check for cancel
                    if (checkCancel()) {
                        return;
                    }
                }

                // In hyetograph mode the configured identifiers are cast to DssDataObject; in
                // gage-file mode the DSS keys come from the gage/location pairs.
                java.util.List<DssDataObject> dsses = new ArrayList<DssDataObject>();
                if (hyetSurfaceToolSettings.getTemporalAdjustmentType() == TemporalAdjustmentType.UseHyetographs) {
                    for (ITINIdentifier itin : hyetSurfaceToolSettings.getDssDataObjects()) {
                        dsses.add((DssDataObject) itin);
                    }
                } else {
                    for (Entry<DssDataObject, ILatLonPoint> ent : hyetSurfaceToolSettings.getGageInterpDssPaths_volatile()) {
                        dsses.add(ent.getKey());
                    }
                }
                // Fills the map for the wanted range; a false return is fatal.
                if (!HyetographProcessor.retrieveHyetographs(dsses, wantedDateRange, milsInFc, hyetographs, logger, null, cancelled, true)) {
                    sb.setLength(0);
                    sb.append("Fatal error retrieving and processing hyetographs from DSS in ").
                            append("routine");
                    logger.log(Level.SEVERE, sb.toString());
                    Logger.getLogger(this.getClass().getName()).log(Level.INFO, sb.toString());
                    taskSucceeded = false;
                    return;
                }
                // check for cancel
                if (checkCancel()) {
                    return;
                }
                // Only one series, the first in HashMap iteration order, is checked for units. If
                // the map is empty, next() throws and the outer handler fails the task.
                TimeSeriesContainer tsc = hyetographs.values().iterator().next();
                // Unit names that differ but are convertible pass silently. Non-convertible units
                // only produce a warning, because the values are used as ratios.
                if (!tsc.units.equalsIgnoreCase(tinZUnits)) {
                    if (!Units.canConvertBetweenUnits(tinZUnits, tsc.units)) {
                        sb.setLength(0);
                        sb.append("The DSS data ").append(" has units of ").
                                append(tsc.units).append(" and the TIN image has units of ").append(tinZUnits).append("\r\n ").
                                append("        Since the application only uses the hyetograph for ratios the hyetograph will be used even though the units are not consistent");
                        logger.log(Level.WARNING, sb.toString());
                    }

                }
                logger.log(Level.OFF, "Retrieving Hyetographs succeeded");
                // check for cancel
                if (checkCancel()) {
                    return;
                }
                logger.log(Level.OFF, "******************************");
                sWhat = "Georeferencing Hyetographs";
                logger.log(Level.OFF, sWhat);
                PE.setEventName(sWhat);
                PE.setProgressMessageToDisplay(PE.getEventName() + "\r\n");
                PE.setCurrentIndex(2);
                if (sendStatusEvent(PE)) {
                    cancelled.set(true);
                    // check for cancel
                    if (checkCancel()) {
                        return;
                    }
                }

                // Every hyetograph must end up georeferenced; see georeferenceHyetographs for the
                // sources and the final check.
                if (!georeferenceHyetographs(hyetSurfaceToolSettings, hyetographs)) {
                    sb.setLength(0);
                    sb.append("Fatal error trying to georeference hyetographs. ").append(
                            "If they are defined, then they must be georeferenced.");
                    logger.log(Level.SEVERE, sb.toString());
                    Logger.getLogger(this.getClass().getName()).log(Level.INFO, sb.toString());
                    taskSucceeded = false;
                    return;
                }
                logger.log(Level.OFF, "Retrieving Hyetographs succeeded");
            }
            // END OF GETHYETOGRAPHS

            //START CREATING SURFACES
            Map<DssDataObject, SyntheticHyetograph> syntheticHyetograph = new HashMap<DssDataObject, SyntheticHyetograph>();

            // Starts as a standalone editor, which is reset onto each discrete TIN that is read.
            // Otherwise it is replaced by the panel's editor.
            TinEditor tinEditor = new TinEditor();
            ITINGrid tin = null;
            
            // Starts at -1 so the first increment yields period index 0.
            int tinAdy = -1;
            
            for (Entry<DateRange, ITINIdentifier> ent : tinsDateDetermined.entrySet()) {
                tinAdy++;
                
                String timeSpan = ent.getKey().toString();
                logger.log(Level.OFF, "*********************************************************************************************");
                logger.log(Level.OFF, "Processing time period " + timeSpan);
                String sWhat = "Processing time period";
                PE.setEventName(sWhat + "\r\n" + timeSpan);
                PE.setProgressMessageToDisplay(PE.getEventName());
                // Base progress slot for the period: 7 per period plus 3. The third period (index
                // 2) starts at 2*7+3 = 17.
                PE.setCurrentIndex(tinAdy * 7 + 3);
                // Here a listener cancel only sets the flag, and the check below stops the run.
                if (sendStatusEvent(PE)) {
                    cancelled.set(true);
                }
                if (checkCancel()) {
                    return;
                }
                
                syntheticHyetograph.clear();
                
                // The pattern mode needs exactly one period backed by the panel's TIN. Either
                // several periods or a discrete identifier is rejected.
                if (hyetSurfaceToolSettings.getTemporalAdjustmentType() == TemporalAdjustmentType.UsePatterns) {
                    // Check that the pattern map to the TIN is reasonable.
                    if (tinsDateDetermined.size() != 1 || ent.getValue() != null) {
                        sb.setLength(0);
                        sb.append("Error cannot use the temporal pattern disaggregation ").
                                append("method using mutiple discrete TINS. The single ").
                                append("aggregate TIN must be used");
                        logger.log(Level.SEVERE, sb.toString());
                        Logger.getLogger(this.getClass().getName()).log(Level.INFO, sb.toString());
                        taskSucceeded = false;
                        return;
                    }
                    
                    // The pattern is laid over the panel's current TIN and editor.
                    tinEditor = mapPanel.getTinEditor();
                    tin = tinEditor.getTinGrid();
                        
                    // Builds one synthetic hyetograph, placed at the centre of the TIN hull, from
                    // the named pattern and its ordinate count.
                    if (!convertToIncrementalUsingPattern(ent.getKey(), hyetSurfaceToolSettings.getPatternName(),
                            hyetSurfaceToolSettings.getPatternOrdinalCount_volatile(),
                            syntheticHyetograph, tin, coordinateConversion, logger)) {
                        sb.setLength(0);
                        sb.append("Fatal error converting pattern to incremental hyetograph");
                        logger.log(Level.SEVERE, sb.toString());
                        Logger.getLogger(this.getClass().getName()).log(Level.INFO, sb.toString());
                        taskSucceeded = false;
                        return;
                    }
                } else if (hyetSurfaceToolSettings.getTemporalAdjustmentType() == TemporalAdjustmentType.UseHyetographs
                        || hyetSurfaceToolSettings.getTemporalAdjustmentType() == TemporalAdjustmentType.UseGageInterpFile) {
                    logger.log(Level.OFF, "******************************");
                    logger.log(Level.OFF, "Converting Hyetographs");
                    // Turns the retrieved series into incremental hyetographs for this period,
                    // using the configured maximum ratio of missing ordinates.
                    if (!HyetographProcessor.convertToIncremental(ent.getKey(), 
                            hyetSurfaceToolSettings.getHyetographOrdinateMaxMissingRatio(), hyetographs, 
                            syntheticHyetograph, logger, null)) {
                        sb.setLength(0);
                        sb.append("Fatal error converting hyetographs to incremental");
                        logger.log(Level.SEVERE, sb.toString());
                        Logger.getLogger(this.getClass().getName()).log(Level.INFO, sb.toString());
                        
                        taskSucceeded = false;
                        return;
                    }
                    logger.log(Level.OFF, "Converting Hyetographs succeeded");
                    // check for cancel
                    if (checkCancel()) {
                        return;
                    }
                    // A non-null value means discrete TINs. The period's TIN is read in tinZUnits,
                    // the previous grid is handed to the reader, and the editor is reset onto the
                    // new grid.
                    if (ent.getValue() != null) {
                        tin = TinIo.readTINObject(TinIo.getTinReadOptions(mapPanel.getMapPanelSettings().getDescriptiveName(), tinZUnits, true, true, readConstraints), ent.getValue(),
                                tin, null, cancelled);
                        tinEditor.resetTxn(tin);
                    } else {
                        tinEditor = mapPanel.getTinEditor();
                        tin = tinEditor.getTinGrid();
                    }
                } else {
                    sb.setLength(0);
                    sb.append("Fatal error. Unrecognized TemporalAdjustmentType: ");
                    sb.append(hyetSurfaceToolSettings.getTemporalAdjustmentType() == null ? "" : hyetSurfaceToolSettings.getTemporalAdjustmentType().toString());
                    logger.log(Level.SEVERE, sb.toString());
                    Logger.getLogger(this.getClass().getName()).log(Level.INFO, sb.toString());
                    taskSucceeded = false;
                    return;
                }

                // Smoothing first converts the incremental series to a regular time series with
                // the configured surface duration.
                if (hyetSurfaceToolSettings.isSmoothPattern()) {
                    // convert the incremental to regular for smoothing
                    logger.log(Level.OFF, "******************************");
                    logger.log(Level.OFF, "Converting hyetographs to regular time series");
                    if (!HyetographProcessor.convertIncrementalToRegularTimeSeries(ent.getKey(),
                            hyetSurfaceToolSettings.getIncrementalSurfaceTinDurationInMs(), syntheticHyetograph, logger, null)) {
                        sb.setLength(0);
                        sb.append("Fatal error converting hyetographs to regular time series");
                        logger.log(Level.SEVERE, sb.toString());
                        Logger.getLogger(this.getClass().getName()).log(Level.INFO, sb.toString());
                        taskSucceeded = false;
                        return;
                    }
                }
                logger.log(Level.OFF, "******************************");
                sWhat = "Checking convex hull";
                logger.log(Level.OFF, sWhat);
                PE.setEventName(sWhat + " for the timespan\r\n" + timeSpan);
                PE.setProgressMessageToDisplay(PE.getEventName());
                // Each of the next six steps moves the slot on by one. From base 3, the steps run
                // through 4..8, and surface creation starts at 9.
                PE.setCurrentIndex(PE.getCurrentIndex() + 1);
                if (sendStatusEvent(PE)) {
                    cancelled.set(true);
                }
                if (checkCancel()) {
                    return;
                }
                // Pattern mode, or extents defined by the aggregate TIN, makes the hull check use
                // the image extents.
                boolean useImageExtents = hyetSurfaceToolSettings.getTemporalAdjustmentType() == TemporalAdjustmentType.UsePatterns
                        || hyetSurfaceToolSettings.getResultantImageExtents() == ImageExtents.DefinedByAggregateTIN;
                if (!HyetographProcessor.checkConvexHull(syntheticHyetograph, tin, coordinateConversion, useImageExtents, logger, null, cancelled)) {
                    sb.setLength(0);
                    sb.append("Fatal error while checking convex hull");
                    logger.log(Level.SEVERE, sb.toString());
                    Logger.getLogger(this.getClass().getName()).log(Level.INFO, sb.toString());
                    taskSucceeded = false;
                    return;
                }

                logger.log(Level.OFF, "Convex Hull check succeeeded");
                // check for cancel
                if (checkCancel()) {
                    return;
                }
                logger.log(Level.OFF, "******************************");
                sWhat = "Adjusting Hyetographs to define missing ordinates";
                logger.log(Level.OFF, sWhat);
                PE.setEventName(sWhat + " for the timespan\r\n" + timeSpan);
                PE.setProgressMessageToDisplay(PE.getEventName());
                PE.setCurrentIndex(PE.getCurrentIndex() + 1);
                if (sendStatusEvent(PE)) {
                    cancelled.set(true);
                }
                if (checkCancel()) {
                    return;
                }
                // A new map per period. It is filled by adjustHyetographs and then consumed in
                // order by correlate, ratio, cumulative and surface creation.
                Map<DssDataObject, SyntheticHyetograph> adjustedHyetographs = new HashMap<DssDataObject, SyntheticHyetograph>();
                // Fills adjustedHyetographs from the incremental series for this period; a false
                // return is fatal.
                if (!HyetographProcessor.adjustHyetographs(ent.getKey(), syntheticHyetograph, adjustedHyetographs, coordinateConversion, logger, null, cancelled)) {
                    sb.setLength(0);
                    sb.append("Fatal error adjusting hyetographs to each other");
                    logger.log(Level.SEVERE, sb.toString());
                    Logger.getLogger(this.getClass().getName()).log(Level.INFO, sb.toString());
                    taskSucceeded = false;
                    return;
                }
                logger.log(Level.OFF, "Adjusting Hyetographs succeeded");
                // check for cancel
                if (checkCancel()) {
                    return;
                }
                logger.log(Level.OFF, "******************************");
                sWhat = "Correlating Hyetographs to define missing ordinates";
                logger.log(Level.OFF, sWhat);
                PE.setEventName(sWhat + " for the timespan\r\n" + timeSpan);
                PE.setProgressMessageToDisplay(PE.getEventName());
                PE.setCurrentIndex(PE.getCurrentIndex() + 1);
                if (sendStatusEvent(PE)) {
                    cancelled.set(true);
                }
                if (checkCancel()) {
                    return;
                }
                // Matches the adjusted set back to the unadjusted incremental series; both maps
                // are passed.
                if (!HyetographProcessor.correlateHyetographs(syntheticHyetograph, adjustedHyetographs, logger, null)) {
                    sb.setLength(0);
                    sb.append("Fatal error correlating the adjusted hyetographs to the ").
                            append("orginal ones.");
                    logger.log(Level.SEVERE, sb.toString());
                    Logger.getLogger(this.getClass().getName()).log(Level.INFO, sb.toString());
                    taskSucceeded = false;
                    return;
                }
                logger.log(Level.OFF, "Correlating Hyetographs succeeded");
                // check for cancel
                if (checkCancel()) {
                    return;
                }
                logger.log(Level.OFF, "******************************");
                sWhat = "Ratioing Hyetographs for creation of subsurfaces";
                logger.log(Level.OFF, sWhat);
                PE.setEventName(sWhat + " for the timespan\r\n" + timeSpan);
                PE.setProgressMessageToDisplay(PE.getEventName());
                PE.setCurrentIndex(PE.getCurrentIndex() + 1);
                if (sendStatusEvent(PE)) {
                    cancelled.set(true);
                }
                if (checkCancel()) {
                    return;
                }
                // Works on the adjusted set only; the original incremental series are not passed.
                if (!HyetographProcessor.ratioHyetographs(adjustedHyetographs, logger, null)) {
                    sb.setLength(0);
                    sb.append("Fatal error ratioing hyetographs.");
                    logger.log(Level.SEVERE, sb.toString());
                    Logger.getLogger(this.getClass().getName()).log(Level.INFO, sb.toString());
                    taskSucceeded = false;
                    return;
                }
                logger.log(Level.OFF, "Ratioing Hyetographs succeeded");
                // check for cancel
                if (checkCancel()) {
                    return;
                }
                logger.log(Level.OFF, "******************************");
                sWhat = "Converting Hyetographs to mass curve";
                logger.log(Level.OFF, sWhat);
                PE.setEventName(sWhat + " for the timespan\r\n" + timeSpan);
                PE.setProgressMessageToDisplay(PE.getEventName());
                PE.setCurrentIndex(PE.getCurrentIndex() + 1);
                if (sendStatusEvent(PE)) {
                    cancelled.set(true);
                }
                if (checkCancel()) {
                    return;
                }
                // Receives milsInFc, which is 0 here, together with the ratioed set.
                if (!HyetographProcessor.convertToCumulative(adjustedHyetographs, milsInFc, logger, null)) {
                    sb.setLength(0);
                    sb.append("Fatal error creating mass curves.");
                    logger.log(Level.SEVERE, sb.toString());
                    Logger.getLogger(this.getClass().getName()).log(Level.INFO, sb.toString());
                    taskSucceeded = false;
                    return;
                }
                logger.log(Level.OFF, "Convertiong Hyetographs to mass curve succeeded");
                // check for cancel
                if (checkCancel()) {
                    return;
                }
                logger.log(Level.OFF, "******************************");
                sWhat = "TIN incremental surface creation";
                logger.log(Level.OFF, sWhat);
                PE.setEventName(sWhat + " for the timespan\r\n" + timeSpan);
                PE.setProgressMessageToDisplay(PE.getEventName());
                PE.setCurrentIndex(PE.getCurrentIndex() + 1);
                if (sendStatusEvent(PE)) {
                    cancelled.set(true);
                }
                if (checkCancel()) {
                    return;
                }
                // A time zone is passed only when the write constraints mark it as overridden;
                // otherwise null.
                TimeZone tz = hyetSurfaceToolSettings.getTINProviderManager().getWriteConstraints().isTzOverridden() ?
                    hyetSurfaceToolSettings.getTINProviderManager().getWriteConstraints().getTzOverrideForWrite() : null;
                // Surface creation gets this task for cancel checks and the progress event, with a
                // slot range of ten. From slot 9 it may report up to 19.
                if (!HyetographProcessor.createIncrementalTINSurfaces(ent.getKey(), tinEditor,
                        writeObject, tz, coordinateConversion, adjustedHyetographs, logger, null,
                        cancelled, hyetSurfaceToolSettings.getTINProviderManager().getParent().getDescriptiveName(),
                        this, PE, PE.getCurrentIndex(), PE.getCurrentIndex() + 10)) {
                    sb.setLength(0);
                    sb.append("Fatal error creating incremental TIN surfaces.");
                    logger.log(Level.SEVERE, sb.toString());
                    Logger.getLogger(this.getClass().getName()).log(Level.INFO, sb.toString());
                    taskSucceeded = false;
                    return;
                }
                logger.log(Level.OFF, "TIN incremental surface creation succeeded for timespan " + timeSpan);
                // A cancel after the last step leaves the loop; nothing else follows, so the
                // effect is the same as returning.
                if (checkCancel()) {
                    break;
                }
            }

        } catch (Exception e) {
            sb.setLength(0);
            sb.append("An unexpected error occurred");
            logger.log(Level.SEVERE, sb.toString(), e);
            taskSucceeded = false;
        } finally {
            // Runs on every exit from the main try, including fatal returns and cancels.
            PrivateLoggerConfig.deconfigurePrivateLogger(logger);
        }

    }

    /**
     * Prepares a run. It warns if the TIN was moved, fills missing override times from the TIN
     * metadata, and shows the options dialog. It returns true only when the dialog is accepted,
     * storing the chosen settings and write object.
     */
    public boolean gatherInput() {
        IHyetographSurfaceToolSettings hst = mapPanel.getMapPanelSettings().getHyetographSurfaceToolSettings();

        TinEditor te = this.mapPanel.getTinEditor();

        java.util.List<TinEditTxn> editTxns = te.getEditTxns(true, false);
        boolean got = false;
        // Looks for any rotate, scale or translate edit on the XY plane; one is enough to trigger
        // the warning.
        for (int im = 0; im < editTxns.size(); im++) {
            if (editTxns.get(im).getAction() == TinEditor.EditAction.RotateTinOnXYPlane
                    || editTxns.get(im).getAction() == TinEditor.EditAction.ScaleTinOnXYPlane
                    || editTxns.get(im).getAction() == TinEditor.EditAction.TranslateTinOnXYPlane) {
                got = true;
                break;
            }
        }

        if (got) {
            // JOptionPane.NO_OPTION is 1, so only "No" aborts. Closing the dialog returns
            // CLOSED_OPTION (-1) and continues.
            if (1 == javax.swing.JOptionPane.showConfirmDialog(org.openide.windows.WindowManager.getDefault().getMainWindow(), "The TIN image has been moved and no longer corresponds to it's original geographic position\r\n"
                    + "If the hyeotgraphs do not rely on the TIN for their geo positioning the results of this operation will be questionable.\r\n\r\n"
                    + "Do you wish to continue?", "Warning", javax.swing.JOptionPane.YES_NO_OPTION)) {
                return false;
            }
        }
        // Only null overrides are filled, so times already chosen by the user are kept.
        if (hst.getImageStartTimeOverride_volatile() == null) {
            hst.setImageStartTimeOverride_volatile(this.mapPanel.getTinEditor().getTinGrid().getTINMetaData().getImageBegTime());
        }
        if (hst.getImageEndTimeOverride_volatile() == null) {
            hst.setImageEndTimeOverride_volatile(this.mapPanel.getTinEditor().getTinGrid().getTINMetaData().getImageEndTime());
        }
        HyetographSurfaceOptionsDialog hsod = new HyetographSurfaceOptionsDialog(org.openide.windows.WindowManager.getDefault().getMainWindow(),
                true, this.mapPanel.getTinEditor(), this.mapPanel.getMapPanelSettings());
        hsod.setLocationRelativeTo(org.openide.windows.WindowManager.getDefault().getMainWindow());
        rma.swing.WindowUtilities.toFront(hsod);
        hsod.setVisible(true);

        // Exit option 0 is treated as acceptance. The tool settings are replaced wholesale and the
        // write object is captured for run.
        if (hsod.getExitOption() == 0) {
            this.mapPanel.getMapPanelSettings().setHyetographSurfaceToolSettings(hsod.getHyetographSurfaceToolSettings());
            this.writeObject = hsod.getWriteObject();
            return true;
        }
        return false;
    }

    /**
     * Assigns lon/lat to each retrieved series. Gage mode copies them from the gage pairs.
     * Hyetograph mode applies DSS metadata (or clears every series), then a shapefile, then TIN
     * point tags, in that order. Any other mode fails. A final pass then checks each series
     * against the TIN hull box.
     */
    private boolean georeferenceHyetographs(IHyetographSurfaceToolSettings hst, Map<DssDataObject, TimeSeriesContainer> hyetographs) {
        StringBuilder sb = new StringBuilder();
        boolean leoh = true;
        switch (hst.getTemporalAdjustmentType()) {
            case UseGageInterpFile:
                for (Entry<DssDataObject, ILatLonPoint> ent : hst.getGageInterpDssPaths_volatile()) {
                    TimeSeriesContainer tsc = hyetographs.get(ent.getKey());
                    // Gage entries whose series was not retrieved are skipped; the final pass
                    // catches any series left without coordinates.
                    if (tsc != null) {
                        tsc.coordinateSystem = ONE;
                        tsc.xOrdinate = ent.getValue().getLon();
                        tsc.yOrdinate = ent.getValue().getLat();
                    }
                }
                break;
            case UseHyetographs: {
                if (hst.isUseDssPathMetadataForLocationInformation()) {
                    leoh = georeferenceHyetographsUsingDssMetadata(hyetographs);
                    if (!leoh) {
                        return leoh;
                    }
                } else {
                    // Without DSS metadata every series starts unreferenced, so only the later
                    // sources can set a location.
                    Iterator<TimeSeriesContainer> iter = hyetographs.values().iterator();
                    while (iter.hasNext()) {
                        TimeSeriesContainer tsc = iter.next();
                        tsc.coordinateSystem = -1;
                        tsc.yOrdinate = Double.NaN;
                        tsc.xOrdinate = Double.NaN;
                    }
                }
                // Each later source skips series already marked ONE, so earlier sources take
                // precedence.
                if (hst.isUseShapefileForLocationInformation()) {
                    leoh = georeferenceHyetographsUsingShapefiles(hyetographs);
                    if (!leoh) {
                        return leoh;
                    }
                }

                if (hst.isUseAggregateImageForLocationInformation()) {
                    leoh = georeferenceHyetographsUsingTimeImage(hyetographs);
                    if (!leoh) {
                        return leoh;
                    }
                }
            }
            break;
            default:
                leoh = false;
                break;
        }

        // The hull and georeference check runs only if the sources themselves succeeded.
        boolean checkForHullOverlap = leoh;
        // final check
        if (checkForHullOverlap) {
            MinMaxBoxLL bbll = mapPanel.getTinEditor().getTinGrid().getHullExtentLL();
            Iterator<TimeSeriesContainer> iter = hyetographs.values().iterator();
            while (iter.hasNext()) {
                TimeSeriesContainer tsc = iter.next();
                // A point is examined only when it is outside the box on both axes. With a box of
                // lon -100..-90 and lat 30..40, (-95, 50) passes, but (80, 50) is examined. NaN
                // coordinates compare false and are never flagged here.
                if ((tsc.xOrdinate < bbll.min().getLon() || tsc.xOrdinate > bbll.max().getLon())
                        && (tsc.yOrdinate < bbll.min().getLat() || tsc.yOrdinate > bbll.max().getLat())) {
                    // A sign mismatch with the box minimum clears the location. For (80, 50), x >
                    // 0 while min lon -100 < 0, so it is cleared and then fails the check below.
                    if (tsc.xOrdinate < 0 && bbll.min().getLon() > 0
                            || tsc.xOrdinate > 0 && bbll.min().getLon() < 0
                            || tsc.yOrdinate < 0 && bbll.min().getLat() > 0
                            || tsc.yOrdinate > 0 && bbll.min().getLat() < 0) {
                        //geo positioning for it is in a different part of earth than the TIN image
                        logger.log(Level.WARNING, "The dss metadata for {0} contains coordinate "
                                + "system info for a different hemisphere than the TIN image perimeter is in "
                                + "and will not be used.", tsc.fullName);
                        tsc.coordinateSystem = -1;
                        tsc.xOrdinate = Double.NaN;
                        tsc.yOrdinate = Double.NaN;
                    } else { // it is just this gage point being outside the image
                        logger.log(Level.FINE, "The location for {0} is outside of the perimeter "
                                + "of the TIN image. This is normal for a typical dataset "
                                + "as long as not all fall outside the boundary", tsc.fullName);
                    }
                }

                // Every series must be georeferenced. One failure fails the whole method, but the
                // loop continues so each failing record is logged.
                if (tsc.coordinateSystem != ONE) {
                    logger.log(Level.SEVERE, "The dss record {0} was not able to be georeferenced.", tsc.fullName);
                    leoh = false;
                }
            }
        }
        return leoh;
    }

    /**
     * Keeps locations from series already marked ONE and clears the rest to -1/NaN for the later
     * sources. It always returns true.
     */
    private boolean georeferenceHyetographsUsingDssMetadata(Map<DssDataObject, TimeSeriesContainer> hyetographs) {
        logger.log(Level.INFO, "");
        logger.log(Level.INFO, "***Started georeferencing hyetographs using DSS metadata");
        boolean leoh = true;
        StringBuilder sb = new StringBuilder();
        // Counts all series, including those already referenced, as the initial figure.
        int initialNonGeoRef = hyetographs.values().size();
        int cntStillNoGeoPos = 0;
        for (TimeSeriesContainer tsc : hyetographs.values()) {
            if (tsc.coordinateSystem != ONE) {
                if (tsc.coordinateSystem > 0) {
                    logger.log(Level.FINE, "The dss metadata for {0} was not used to georeference "
                            + "the coordinates because that coordinate system is not currently "
                            + "supported for this task.", tsc.fullName);
                }
                tsc.coordinateSystem = -1;
                tsc.xOrdinate = Double.NaN;
                tsc.yOrdinate = Double.NaN;
                cntStillNoGeoPos++;
            } else {
                sb.setLength(0);
                sb.append("DSS metadata contained coordinates for ").append(tsc.fullName).
                        append(" setting coordinates. lon:").append(tsc.xOrdinate).
                        append("  lat: ").append(tsc.yOrdinate);
                logger.log(Level.FINER, sb.toString());
            }
        }
        sb.setLength(0);
        sb.append("Finished processing DSS metadata. un-georeferenced hyetograph count initial: ").
                append(initialNonGeoRef).append(" final: ").append(cntStillNoGeoPos);
        logger.log(Level.FINEST, sb.toString());
        logger.log(Level.INFO, "***Finished georeferencing hyetographs using DSS metadata");
        return leoh;
    }

    /**
     * Matches unreferenced series to point shapes by the B part, read from the configured
     * shapefile column. A match sets ONE and the shape's first coordinate. Duplicate locations, a
     * missing or invalid source, or an exception make it return false; a cancel returns true.
     */
    private boolean georeferenceHyetographsUsingShapefiles(Map<DssDataObject, TimeSeriesContainer> hyetographs) {
        logger.log(Level.INFO, "");
        logger.log(Level.INFO, "***Started georeferencing hyetographs using shapefile");
        boolean leoh = true;
        IHyetographSurfaceToolSettings hyetSurfaceToolSettings = mapPanel.getMapPanelSettings().getHyetographSurfaceToolSettings();
        StringBuilder sb = new StringBuilder();
        try {
            // hyetographs still needing a location, keyed by upper-case B part
            Map<String, TimeSeriesContainer> timeSeriesMppedByApartNeedingGeoLocationUptr = new HashMap<String, TimeSeriesContainer>();
            for (Entry<DssDataObject, TimeSeriesContainer> ent : hyetographs.entrySet()) {
                if (checkCancel()) {
                    // A cancel returns true so it is not reported as a georeferencing error; run's
                    // own cancel checks stop the work.
                    return true;
                }
                if (ent.getValue().coordinateSystem == ONE) {
                    continue;
                }
                // A duplicate is logged and remembered, but the scan goes on so every duplicate is
                // reported before the method fails.
                if (timeSeriesMppedByApartNeedingGeoLocationUptr.containsKey(ent.getValue().location)) {
                    sb.setLength(0);
                    sb.append("The DSS path ").append(ent.getKey()).append(" has the same location (B Part) as ").
                            append(timeSeriesMppedByApartNeedingGeoLocationUptr.get(ent.getValue().location)).append(" and can therefore ").
                            append("not be georeferenced correctly using shapefiles. Each hyetograph must be located at a different geographic coordinate.");
                    logger.log(Level.SEVERE, sb.toString());
                    leoh = false;
                }
                timeSeriesMppedByApartNeedingGeoLocationUptr.put(ent.getValue().location.toUpperCase(), ent.getValue());
            }
            if (!leoh) {
                return leoh;
            }

            int initialNonGeoRef = timeSeriesMppedByApartNeedingGeoLocationUptr.size();
            int mayCnt;
            if (1 == 1) {//this is intentional so not scope leak variable
                sb.setLength(0);
                sb.append("Processing shapefile/shapefile container ").append(hyetSurfaceToolSettings.getShapefileForLocationInformation());

                logger.log(Level.OFF, sb.toString());
                java.util.List<IVectorDataReader> hyetwata = new java.util.ArrayList<IVectorDataReader>();
                try {
                    // First passes the configured path as the second argument. If that throws or
                    // yields nothing, it retries with the path as the first argument.
                    hyetwata = GeoDataIO.getGeoDataProcessors(null, hyetSurfaceToolSettings.getShapefileForLocationInformation(),
                            WorkstationManager.getWorkstationManager().getTempfilesLocation(),
                            FILEOVERWRITEOPTION.ifpartialgroupexists, true);
                } catch (Exception ex) {

                }
                if (hyetwata.isEmpty()) {
                    hyetwata = GeoDataIO.getGeoDataProcessors(hyetSurfaceToolSettings.getShapefileForLocationInformation(), null,
                            WorkstationManager.getWorkstationManager().getTempfilesLocation(),
                            FILEOVERWRITEOPTION.ifpartialgroupexists, true);
                }
                // No readers means failure; the loop below then has nothing to process.
                if (hyetwata.isEmpty()) {
                    logger.log(Level.SEVERE, "The shapefile/shapefile container specified is invalid.");
                    leoh = false;
                }
                for (IVectorDataReader vector : hyetwata) {
                    if (checkCancel()) {
                        return true;
                    }

                    sb.setLength(0);
                    sb.append("Processing shapefile ").append(vector.getMapName());
                    logger.log(Level.OFF, sb.toString());

                    // Only the first layer of each reader is searched.
                    java.util.List<? extends Object> shapes = vector.getShapesForLayer(0);
                    java.util.List<Point2D> coords = null;
                    for (Object shape : shapes) {
                        try {
                            // The first non-point shape abandons the rest of this reader's shapes.
                            if (vector.getShapeType(shape) != SHAPETYPE.point) {
                                sb.setLength(0);
                                sb.append("Skipping shapefile ").append(vector.getMapContainerDisplayName()).
                                        append(" because shape type is ").append(vector.getShapeType(shape).toString());
                                logger.log(Level.FINEST, sb.toString());
                                break;
                            }
                        } catch (Exception ex) {
                            throw ex;
                        }
                        Map<String, Object> data = vector.getShapeMetadataAsMap(shape);
                        Object ob = MapObjectUtil.getMapObjectLocationName(data, mapPanel.getMapPanelSettings().getHyetographSurfaceToolSettings().getShapefileColumnNameForBPart(), true);
                        if (ob != null) {
                            TimeSeriesContainer tsc = timeSeriesMppedByApartNeedingGeoLocationUptr.get(ob.toString().toUpperCase());
                            if (tsc != null) {
                                // The coordinate list is reused between shapes; only the first
                                // vertex gives the lon/lat.
                                coords = vector.getShapeSegmentCoordsAsLL(shape, 0, coords, false);
                                tsc.coordinateSystem = ONE;
                                tsc.xOrdinate = coords.get(0).getX();
                                tsc.yOrdinate = coords.get(0).getY();
                                sb.setLength(0);
                                sb.append("Found match for ").append(ob).append(" setting coordinates. lon:").
                                        append(coords.get(0).getX()).append("  lat: ").append(coords.get(0).getY());
                                logger.log(Level.FINER, sb.toString());
                                // Removal by the series location shrinks the map, whose size is
                                // logged as the final unmatched count.
                                timeSeriesMppedByApartNeedingGeoLocationUptr.remove(tsc.location);
                                sb.setLength(0);
                                sb.append("Removing ").append(ob).append(" from unreferenced map container");
                                logger.log(Level.FINEST, sb.toString());
                            }
                        }
                    }
                }
            }
            mayCnt = timeSeriesMppedByApartNeedingGeoLocationUptr.size();
            sb.setLength(0);
            sb.append("Finished processing shapefiles. un-georeferenced hyetograph count initial: ").
                    append(initialNonGeoRef).append(" final: ").append(mayCnt);
            logger.log(Level.FINEST, sb.toString());

        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Error processing shapefile container", ex);
            leoh = false;
        } finally {
            logger.log(Level.INFO, "***Finished georeferencing hyetographs using shapefile");
        }
        return leoh;
    }

    /**
     * Matches unreferenced series to TIN point tags by upper-cased B part and copies the point's
     * lon/lat. Only ungridded TINs carry such points; for any other grid type it returns true
     * without changes.
     */
    private boolean georeferenceHyetographsUsingTimeImage(Map<DssDataObject, TimeSeriesContainer> hyetographs) {
        logger.log(Level.INFO, "");
        logger.log(Level.INFO, "***Started georeferencing hyetographs using TIN image");
        boolean leoh = true;
        StringBuilder sb = new StringBuilder();
        IHyetographSurfaceToolSettings hyetSurfaceToolSettings = mapPanel.getMapPanelSettings().getHyetographSurfaceToolSettings();
        ITINGrid tin = mapPanel.getTinEditor().getTinGrid();
        try {
            if (tin.getTINMetaData().getGridType() != ITINGrid.GridType.UnGridded) {
                // Level.ALL is the lowest level, so this note is published only when the logger is
                // set to ALL.
                logger.log(Level.ALL, "The TIN image does not contain any information which can "
                        + "be correlated to hyetograph locations. No georeferencing will be attempted.");
                return true;
            }
        } catch (Exception ex) {
            throw ex;
        }

        try {
            // hyetographs still needing a location, keyed by upper-case B part
            Map<String, TimeSeriesContainer> timeSeriesMppedByApartNeedingGeoLocationUptr = new HashMap<String, TimeSeriesContainer>();
            for (Entry<DssDataObject, TimeSeriesContainer> ent : hyetographs.entrySet()) {
                if (checkCancel()) {
                    return true;
                }
                if (ent.getValue().coordinateSystem == ONE) {
                    continue;
                }
                if (timeSeriesMppedByApartNeedingGeoLocationUptr.containsKey(ent.getValue().location)) {
                    sb.setLength(0);
                    sb.append("The DSS path ").append(ent.getKey()).append(" has the same location (B Part) as ").
                            append(timeSeriesMppedByApartNeedingGeoLocationUptr.get(ent.getValue().location)).append(" and can therefore ").
                            append("not be georeferenced correctly using the TIM image. Each hyetograph must be located at a different geographic coordinate.");
                    logger.log(Level.SEVERE, sb.toString());
                    leoh = false;
                }
                // Upper-cased keys let tags match regardless of case.
                timeSeriesMppedByApartNeedingGeoLocationUptr.put(ent.getValue().location.toUpperCase(), ent.getValue());
            }
            if (!leoh) {
                return leoh;
            }

            int initialNonGeoRef = timeSeriesMppedByApartNeedingGeoLocationUptr.size();
            int mayCnt;
            // Every TIN point is scanned; points without a tag are ignored, and unmatched tags
            // change nothing.
            for (ITINPoint tp : tin.getTinPoints()) {
                String tag = (String) tp.getTag(false, coordinateConversion);
                if (tag != null) {
                    tag = tag.toUpperCase();
                    TimeSeriesContainer tsc = timeSeriesMppedByApartNeedingGeoLocationUptr.get(tag);
                    try {
                        if (tsc != null) {
                            tsc.coordinateSystem = ONE;
                            tsc.xOrdinate = tp.getLon();
                            tsc.yOrdinate = tp.getLat();
                            sb.setLength(0);
                            sb.append("Found match for ").append(tag).append(" setting coordinates. lon:").
                                    append(tp.getLon()).append("  lat: ").append(tp.getLat());
                            logger.log(Level.FINER, sb.toString());
                            timeSeriesMppedByApartNeedingGeoLocationUptr.remove(tsc.location);
                            sb.setLength(0);
                            sb.append("Removing ").append(tag).append(" from unreferenced map container");
                            logger.log(Level.FINEST, sb.toString());
                        }
                    } catch (Exception ex) {
                        throw ex;
                    }
                }
            }
            mayCnt = timeSeriesMppedByApartNeedingGeoLocationUptr.size();
            sb.setLength(0);
            sb.append("Finished processing TIN image for georeferencing. un-georeferenced hyetograph count initial: ").
                    append(initialNonGeoRef).append(" final: ").append(mayCnt);
            logger.log(Level.FINEST, sb.toString());

        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Error processing TIM image for georeferencing purpose.", ex);
            leoh = false;
        } finally {
            logger.log(Level.INFO, "***Finished georeferencing hyetographs using TIN image");
        }
        return leoh;
    }

    /**
     * Spreads the pattern's smoothed ordinates evenly over the period, with a 0.0 ordinate at the
     * start. A 24-hour span with 4 values gives a spacing of 21,600,000 ms, so ordinates fall at
     * +6h, +12h, +18h and +24h. Rounding keeps fractional spacing near the end: a 10 ms span with
     * 3 values gives offsets 3, 7 and 10.
     */
    private static boolean convertToIncrementalUsingPattern(DateRange tspan, String patternName, int pattOrdCnt,
            Map<DssDataObject, SyntheticHyetograph> outputIncremmentalHyetographs,
            ITINGrid tinGrid, ICoordinateConversion coordinateConversion, Logger logger) {
        IPatternDefinition pattern = WorkstationManager.getWorkstationManager().getPatternManager().getPattern(patternName);
        if (pattern == null) {
            logger.log(Level.SEVERE, "The pattern '" + patternName + "' specified does not exist.");
            return false;
        }

        java.util.List<Double> pat = pattern.getSmoothedPattern(pattOrdCnt);
        double millisSpacing = (double) (tspan.getEndDate().getTime() - tspan.getStartDate().getTime()) / pat.size();
        TreeMap<Date, Double> hyetographOrdinates = new TreeMap<Date, Double>();
        hyetographOrdinates.put(new java.util.Date(tspan.getStartDate().getTime()), 0.0d);
        for (int i = 0; i < pat.size(); i++) {
            long offset = tspan.getStartDate().getTime() + Math.round(millisSpacing * (i + 1));
            hyetographOrdinates.put(new java.util.Date(offset), pat.get(i));
        }

        MinMaxBoxLL tinbbll = tinGrid.getHullExtentLL();
        // The synthetic gage sits at the centre of the hull box; lon -100..-90 and lat 30..40 give
        // (-95, 35).
        SyntheticHyetograph shyeto
                = new SyntheticHyetograph(patternName + " pattern", (tinbbll.max().getLon() + tinbbll.min().getLon()) / 2,
                        (tinbbll.max().getLat() + tinbbll.min().getLat()) / 2, hyetographOrdinates);
        // A fixed key in GMT labels the pattern series in the output map.
        DssDataObject ddo = new DssDataObject("~Pattern-hyetograph~", "/CONVEXHULL/" + patternName + "////SYNTHETIC/", TimeZone.getTimeZone("GMT"));
      
        outputIncremmentalHyetographs.put(ddo, shyeto);

        // The result of the analysis becomes the method's success flag.
        boolean got = HyetographProcessor.analyze(tspan, outputIncremmentalHyetographs, 0, logger, null);
        logger.log(Level.OFF, "Analyzing Hyetograph pattern {0}", got ? "succeeded" : "failed");

        return got;
    }

    /**
     * Sets the shared flag either way, so passing false clears an earlier cancel.
     */
    @Override
    public void cancelTask(boolean canceled) {
        this.cancelled.set(canceled);
    }

    public boolean isTaskCancelled() {
        return this.cancelled.get();
    }

    /**
     * Removing first ensures a listener registered twice is notified only once.
     */
    @Override
    public void addStatusEventListener(IStatusChangeListener listener) {
        this.removeStatusEventListener(listener);
        statusListeners.add(listener);
    }

    @Override
    public void removeStatusEventListener(IStatusChangeListener listener) {
        statusListeners.remove(listener);
    }

    /**
     * Notifies listeners in registration order and stops at the first one that leaves the event
     * cancelled; later listeners are not called. Returns true on such a cancel.
     */
    public boolean sendStatusEvent(ICancellableEvent evt) {
        boolean got = false;
        for (IStatusChangeListener listener : this.statusListeners) {
            listener.StatusChanged(evt);
            if (evt.isCancelled()) {
                got = true;
                break;
            }
        }
        return got;
    }

    /**
     * returns true if cancel occurred
     *
     * @return
     */
    private boolean checkCancel() {
        // A cancel resets the result to null, so callers can tell it apart from success and
        // failure.
        if (cancelled.get()) {
            taskSucceeded = null;
            logger.log(Level.OFF, "Task Cancelled");
            return true;
        }
        return false;
    }

    /**
     * @return the taskSucceeded
     */
    public Boolean getTaskSucceeded() {
        // Null means the task was cancelled or has not run.
        return this.taskSucceeded;
    }

}
