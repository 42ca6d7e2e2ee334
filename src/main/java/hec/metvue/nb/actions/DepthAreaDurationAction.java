/*
 * Runs a depth-area-duration analysis on the TIN held by the active map panel and tabulates the
 * curves. actionPerformed decides whether the data can be treated as grid-cell averages or only as
 * discrete points, aggregates the active read providers' images, and shows the options dialog. It
 * then builds depth, area and duration scale ordinals, lets getRevisedImageList swap in edited
 * temporary images, and runs a DepthAreaDurationTask under a modal progress dialog. Results are
 * then trimmed by filterResultsForDurationSelections and tabulated in depth-major or area-major
 * form. The private constructor stores the instance in a static field that getAction returns.
 */
package hec.metvue.nb.actions;

import hec.metvue.base.tin.spatialUtil.AggregateTask;
import hec.metvue.base.tin.spatialUtil.DepthAreaDurationResult;
import hec.metvue.base.tin.spatialUtil.DepthAreaDurationTask;
import hec.metvue.base.tin.spatialUtil.DisaggregateTask;
import hec.metvue.gui.dialogs.deptharea.DepthAreaDurationDialog;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.nb.ui.MapInternalFrame;
import hec.metvue.nb.ui.MapPanel;
import hec.metvue.nb.util.MetVueNbComputeLogging;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.conversion.ProjectionFactory;
import hec.metvue.util.edit.TinEditor;
import hec.metvue.util.edit.TinEditTxn;
import hec.metvue.util.interfaces.IDiscreteImageProvider;
import hec.metvue.util.interfaces.prefs.IDepthAreaDurationOptions;
import hec.metvue.util.interfaces.prefs.IDepthAreaDurationOptions.CurveCreationMethod;
import hec.metvue.util.interfaces.prefs.IDepthAreaDurationOptions.DepthAreaDurationOrder;
import hec.metvue.util.interfaces.scale.IScaleDefinition;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINProviderManager;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings;
import hec.metvue.util.interfaces.tin.ITRNGrid;
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.logging.MetVueLogger;
import hec.metvue.util.util.ErrorMessage;
import hec.metvue.util.util.ProgressDialog;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.openide.util.ImageUtilities;
import org.openide.windows.WindowManager;

public class DepthAreaDurationAction extends MetVueToolbarAction {

    /**
     * Static, so the warning about edited gridded datasets appears at most once while the class is
     * loaded, not once per invocation of the action.
     */
    private static boolean EditedImageWarningIssued = false;
    /**
     * Upper bound on the number of ordinals requested from every getScale call, shared by the
     * depth, area and duration scales here and in the duration filter.
     */
    private static final int MAXSCALEORDINALS = 1000;

    /**
     * Returns quietly when there is no frame or grid, when aggregation is cancelled or reports
     * errors, when the dialog is not confirmed, when the image list cannot be revised, or when the
     * task is cancelled. Exceptions after aggregation are logged at SEVERE rather than thrown to
     * the caller.
     */
    @Override
    public void actionPerformed(ActionEvent evt) {
        List<TinEditTxn> tinEditTxnsList;
        List<DepthAreaDurationResult> filteredDadResults;
        List<ITINIdentifier> selectedTinIdentifiers;
        ProgressDialog progressDlg;
        AggregateTask aggregateTask;
        ITINIdentifier[] tinIdArray;
        ReadConstraints readConstraints;
        DepthAreaDurationDialog dlg;
        WorkstationManager wsManager;
        IDepthAreaDurationOptions pOrderOptions;
        ICoordinateConversion optArealProjection;
        List<Double> depthSettingsList, areaSettingsList;
        List<Long> durationSettingsList;
        ITINProviderManager tinProviderManager;
        ITINProviderReadSettings tinProviderReadSettings;
        MapInternalFrame wsFrame;
        boolean dataForDepthAreaDurationIsRaw;//Raw data implies grid cell average images NOT from an edited TIN!
        List<DepthAreaDurationResult> depthAreaDurationResults;
        ITINGrid tinGrid;
        IDiscreteImageProvider discreteImageProvider;

        wsFrame = getMapFrame();
        if (wsFrame == null || wsFrame.getMapPanel().getTinGrid() == null) {
            return;
        }

        tinGrid = wsFrame.getMapPanel().getTinGrid();

        // Only an ITRNGrid starts out as raw data; every other grid type is handled as discrete
        // point values from the start.
        dataForDepthAreaDurationIsRaw = tinGrid instanceof ITRNGrid;

        // A raw grid that is not regular may have been derived by editing a regular one, so its
        // edit history decides whether it can still be used as cell averages.
        if (dataForDepthAreaDurationIsRaw && tinGrid.getTINMetaData().getGridType() != ITINGrid.GridType.RegularXYGrid) {

            tinEditTxnsList = wsFrame.getMapPanel().getTinEditor().getEditTxns(true, true);

            // The first transaction that settles the question ends the scan. An AddPoints or
            // ScaleTinOnXYPlane edit downgrades the data to discrete. An edit whose grid type
            // before the operation was RegularXYGrid stops the scan and leaves the data raw. For
            // example, [ScaleTinOnXYPlane, ...] gives discrete data, while [an edit made on a
            // RegularXYGrid, then AddPoints] stays raw because the scan stops at the first entry.
            for (TinEditTxn tinEdit : tinEditTxnsList) {
                if (tinEdit.getAction() == TinEditor.EditAction.AddPoints || tinEdit.getAction() == TinEditor.EditAction.ScaleTinOnXYPlane) {
                    dataForDepthAreaDurationIsRaw = false;
                    if (!EditedImageWarningIssued) {
                        EditedImageWarningIssued = true;
                        JOptionPane.showMessageDialog(wsFrame, "<html>Datasets that were originally gridded<br>and have since been edited by having points<br>added &/or been spatially scaled, are not <br>supported as grid cell average datasets.<br><br>The datasets can continue to be processed as<br>a set of discrete point values.</html>");

                    }
                    break;
                }
                if (tinEdit.getGridTypeBeforeEditOperation() == ITINGrid.GridType.RegularXYGrid) {
                    break;
                }
            }
        }

        tinProviderManager = wsFrame.getMapPanel().getMapPanelSettings().getTinProviderManager();
        selectedTinIdentifiers = tinProviderManager.getResultantDataObjectsForActiveReadProviders();
        try {
            // Aggregation uses the type from the first active read-settings provider. Any
            // exception in this block is caught and ignored, so processing continues with the
            // identifiers returned before aggregation.
            tinProviderReadSettings = (ITINProviderReadSettings) wsFrame.getMapPanel().getMapPanelSettings().getTinProviderManager().getActiveReadSettingsProviders().get(0);
            aggregateTask = new AggregateTask(tinProviderReadSettings.getAggregationType(), selectedTinIdentifiers, tinProviderManager.getReadConstraintForActiveReadSettingsProvider(), true, false, WindowManager.getDefault().getMainWindow());

            aggregateTask.doTask();
            // Only a finished run with an error count of zero replaces the identifier list. A
            // cancel or any counted error ends the action before the options dialog is shown.
            if (!aggregateTask.isTaskCancelled() && ErrorMessage.getErrorCount(aggregateTask.getErrors()) <= 0) {

                selectedTinIdentifiers = aggregateTask.getResultantDataObjectsToRead();
            } else {
                return;
            }

        } catch (Exception e) {

        }

        discreteImageProvider = null;

        if (tinGrid == null) {
            JOptionPane.showMessageDialog(wsFrame, "There is no TIN defined for this session");
            return;
        }

        // Clearing the list leaves tinIdArray with length zero further down, so the task receives
        // no identifiers and works only from discreteImageProvider.
        if (tinGrid instanceof IDiscreteImageProvider && selectedTinIdentifiers.size() == 1) {
            //When a single TIN is active/selected AND the TIN currently in memory
            //is a discrete image provider, then depth-area-duration is done from
            //the grid in memory itself! NO need to do anything from a read.
            selectedTinIdentifiers.clear();
            discreteImageProvider = (IDiscreteImageProvider) tinGrid;
        }

        try {

            wsManager = (WorkstationManager) WorkstationManager.getWorkstationManager();

            // The dialog is modal, so setVisible blocks until the user closes it. It is given the
            // workstation's options object, the raw/discrete decision, and the grid's data type
            // and Z units.
            dlg = new DepthAreaDurationDialog(WindowManager.getDefault().getMainWindow(), true, wsManager.getDepthAreaDurationOptions(), dataForDepthAreaDurationIsRaw, tinGrid.getTINMetaData().getDataType(), tinGrid.getTINMetaData().getZUnits());
            dlg.setLocationRelativeTo(WindowManager.getDefault().getMainWindow());
            dlg.setTitle("D-A-D for session: " + wsFrame.getMapPanel().getMapPanelSettings().getParent().getName() + "   Map Panel: " + wsFrame.getMapPanel().getMapPanelSettings().getName());
            dlg.setVisible(true);

            // Only the OK exit continues. Any other exit falls through to the end of the method
            // with nothing computed.
            if (dlg.getExitOption() == JOptionPane.OK_OPTION) {

                readConstraints = tinProviderManager.getReadConstraintForActiveReadSettingsProvider();

                // The equal-area projection is chosen from the grid's lat/long hull extent. The
                // same projection is used for the triangle areas below, is passed to the task, and
                // supplies the "SQ" unit labels, so all areas share one unit.
                optArealProjection = ProjectionFactory.getOptimalEqualAreaProjectionForArea(tinGrid.getHullExtentLL(), wsManager.getDepthAreaDurationOptions().getAreaScaleUnits());

                // The options are read again after the dialog closes, so they carry the user's
                // settings for scales, output order and logging.
                pOrderOptions = wsManager.getDepthAreaDurationOptions();

                depthSettingsList = new ArrayList<>();

                // Depth ordinals span the grid's Z range from its minimum to its maximum.
                double[] depthSettings = wsManager.getScaleManager().getScale(pOrderOptions.getDepthScaleName()).getScale(tinGrid.getZRange().getMin(), tinGrid.getZRange().getMax(), MAXSCALEORDINALS);
                for (double d : depthSettings) {
                    depthSettingsList.add(d);
                }

                areaSettingsList = null;
                IScaleDefinition scale = wsManager.getScaleManager().getScale(pOrderOptions.getAreaScaleName());

                // aMax is the total projected area of the grid: each triangle's area above
                // -Double.MAX_VALUE, which covers any finite Z. Triangles that yield NaN are
                // skipped. For example, triangle areas 2.0, NaN and 3.5 give an aMax of 5.5, so
                // the area scale runs from 0 to 5.5.
                double aMax = 0;
                for (int triangle = 0, triangleCount = tinGrid.getTriangles().size(); triangle < triangleCount; triangle++) {
                    double area = tinGrid.getTriangleAreaExceedingZ(triangle, -Double.MAX_VALUE, optArealProjection);
                    if (!Double.isNaN(area)) {
                        aMax += area;
                    }
                }

                double[] areaSettings = scale.getScale(0, aMax, MAXSCALEORDINALS);
                areaSettingsList = new ArrayList<>();
                for (double d : areaSettings) {
                    areaSettingsList.add(d);
                }

                durationSettingsList = null;
                // Duration ordinals are built only for the MaxVolume method with neither
                // constrained nor automatic durations. Otherwise durationSettingsList stays null
                // when it reaches the task.
                if (pOrderOptions.getCurveCreationMethod() != IDepthAreaDurationOptions.CurveCreationMethod.MaxVolume || pOrderOptions.isConstrainDurations() || pOrderOptions.isAutoDurationScale()) {
                    //no length settings needed
                } else {

                    durationSettingsList = new ArrayList<>();

                    // The image time span in milliseconds is divided by the unit's milliseconds to
                    // get the scale range in units, and each ordinal is converted back to
                    // milliseconds with rounding. For example, a 48-hour span with units of
                    // 3,600,000 ms gives a range of 0..48, and an ordinal of 6 becomes 21,600,000
                    // ms.
                    double[] durationSettings = wsManager.getScaleManager().getScale(pOrderOptions.getDurationScaleName()).getScale(0, (double) (tinGrid.getTINMetaData().getImageEndTime().getTime() - tinGrid.getTINMetaData().getImageBegTime().getTime()) / pOrderOptions.getDurationScaleUnits().getMilliseconds(), MAXSCALEORDINALS);

                    for (double d : durationSettings) {
                        durationSettingsList.add(Math.round(d * pOrderOptions.getDurationScaleUnits().getMilliseconds()));
                    }
                }

                DepthAreaDurationTask asyncTask = null;
                // Sized to match the selected identifiers; getRevisedImageList fills it index for
                // index, either with the originals or with edited temporary replacements.
                tinIdArray = new ITINIdentifier[selectedTinIdentifiers.size()];

                //test whether the images need to be replaced with edited versions of them to be used as temporary files in their place
                if (!getRevisedImageList(selectedTinIdentifiers, tinIdArray, wsFrame.getMapPanel(), readConstraints)) {
                    return;
                }

                try {

                    asyncTask = new DepthAreaDurationTask(WindowManager.getDefault().getMainWindow(), tinIdArray, discreteImageProvider, readConstraints, depthSettingsList, durationSettingsList, pOrderOptions.isAdjustDurationsToInterval(), pOrderOptions.isConstrainDurations(), pOrderOptions.getComputationMethod(), pOrderOptions.getCurveCreationMethod(), optArealProjection, true, pOrderOptions.isLogTofile(), pOrderOptions.getOutputfile(), pOrderOptions.getLogLevel(), pOrderOptions.isLogtoscreen(), wsFrame.getMapPanel().getMapPanelSettings().getTimeZoneForDisplay(), wsFrame.getMapPanel().getMapPanelSettings().getDssFileCreateVersion(), wsFrame.getMapPanel(), MetVueNbComputeLogging.getComputeLogging());

                    // Construction alone can leave the task in a cancelled state, in which case
                    // nothing is run and the finally block still closes its log files.
                    if (asyncTask.isTaskCancelled()) {
                        return;
                    }
                    progressDlg = new ProgressDialog(null, true);
                    progressDlg.setLocationRelativeTo(WindowManager.getDefault().getMainWindow());
                    progressDlg.setTitle("Processing Depth-Area-Duration data for " + selectedTinIdentifiers.size() + " images.");

                    progressDlg.setNewTask(asyncTask);
                    //THE FOLLOWING CALL TO SHOW THE MODAL PROGRESS DIALOG IS BLOCKING UNTIL THE TASK
                    //IS COMPLETED!
                    progressDlg.setVisible(true);

                    // After a completed run, a null result list ends the action. An empty list is
                    // not null, so it goes on to the filter.
                    if (!progressDlg.wasCancelled()) {
                        asyncTask.tabulateErrors(10);
                        depthAreaDurationResults = asyncTask.getResultsFromAsyncRun();
                        if (depthAreaDurationResults != null) {
                            //FILTER THE RESULTS FOR REMOVAL OF ITEMS THAT ARE NOT NICE MULTIPLES OF THE "INTERVAL"
                            filteredDadResults = filterResultsForDurationSelections(depthAreaDurationResults, pOrderOptions);
                        } else {
                            return;
                        }

                        // There are three outcomes. If some results were removed but some remain,
                        // the removal count is logged at INFO. If all were removed, a warning is
                        // shown and logged and the action ends. If none were removed, processing
                        // continues silently. For example, 12 results filtered to 8 log "4 …
                        // removed", while 12 filtered to 0 stop here.
                        if (depthAreaDurationResults.size() != filteredDadResults.size() && !filteredDadResults.isEmpty()) {

                            asyncTask.getPrivateLogger().log(Level.INFO, "The duration scale and related options resulted in " + (depthAreaDurationResults.size() - filteredDadResults.size()) + " computed duration results being removed from the results prior to final curve creation and results tabulation.");

                        } else {

                            if (filteredDadResults.isEmpty() && depthAreaDurationResults.size() != filteredDadResults.size()) {

                                JOptionPane.showMessageDialog(progressDlg, "The duration scale and related options resulted in all the " + depthAreaDurationResults.size() + " duration results being removed.", "Warning", JOptionPane.ERROR_MESSAGE);
                                MetVueLogger.log(DepthAreaDurationAction.class.getName(), wsFrame.getMapPanelSettings().getDescriptiveName(), Level.WARNING, "The duration scale and related options resulted in all the " + depthAreaDurationResults.size() + " duration results being removed.");
                                return;
                            }
                        }

                        // The label for the measurement type is the user's override, or else the
                        // grid's data type. A blank value becomes "Depth", while a null data type
                        // from the grid stays null.
                        String tinObjOverrideType = pOrderOptions.getTinMeasurementTypeOverride();
                        if (tinObjOverrideType == null || tinObjOverrideType.isEmpty()) {
                            tinObjOverrideType = tinGrid.getTINMetaData().getDataType();
                        }
                        if (tinObjOverrideType != null && tinObjOverrideType.trim().isEmpty()) {
                            tinObjOverrideType = (DepthAreaDurationOrder.Depth.name());
                        }

                        // Area output builds one unit label per column, in the user's chosen
                        // order, and groups the filtered results into curves along the depth
                        // ordinals.
                        if (pOrderOptions.getOutputParam() == DepthAreaDurationOrder.Area) {
                            //units & order of the output parameters displayed in the data table dialog for Area, Depth, & Duration
                            IDepthAreaDurationOptions.DepthAreaDurationOrder[] orderTabOptions = pOrderOptions.getAreaOutputOrder();
                            String[] units = new String[orderTabOptions.length];
                            for (int i = 0; i < orderTabOptions.length; i++) {
                                switch (orderTabOptions[i]) {
                                    case Depth:
                                        units[i] = tinGrid.getTINMetaData().getZUnits();
                                        continue;
                                    case Duration:
                                        units[i] = pOrderOptions.getDurationScaleUnits().name();
                                        continue;
                                    case Area:
                                        units[i] = "SQ " + optArealProjection.getUnits();
                                        continue;
                                }
                            }

                            List<List<DepthAreaDurationResult>> tabResults = asyncTask.getCurvesForScale(filteredDadResults, depthSettingsList);
                            // Lower Level values are more verbose, so FINE and every finer level
                            // (FINER, FINEST, ALL) also write the raw curve information before
                            // tabulation.
                            if (pOrderOptions.getLogLevel().intValue() <= Level.FINE.intValue()) {
                                asyncTask.outputRawCurveInfo(filteredDadResults, tabResults, orderTabOptions, units, pOrderOptions.getDurationScaleUnits(), tinObjOverrideType, pOrderOptions.getCurveCreationMethod() == CurveCreationMethod.Envelope);
                            }

                            // The DSS data object is passed only when saving to DSS is enabled;
                            // otherwise null is passed in its place.
                            asyncTask.tabulateResults(tabResults, true, orderTabOptions, units, pOrderOptions.getDurationScaleUnits(), true, true, pOrderOptions.isSaveToDss() ? pOrderOptions.getDssDataObject() : null, depthSettingsList, tinObjOverrideType, true);

                        } else {
                            if (pOrderOptions.getOutputParam() == DepthAreaDurationOrder.Depth) {
                                //this is effectively reversing the appropriate depth & area values to be listed in AREA major order
                                List<List<DepthAreaDurationResult>> aMajorResult;
                                IDepthAreaDurationOptions.DepthAreaDurationOrder orderTabOptions[] = pOrderOptions.getDepthOutputOrder();
                                String[] units = new String[orderTabOptions.length];
                                for (int i = 0; i < orderTabOptions.length; i++) {
                                    switch (orderTabOptions[i]) {

                                        case Area:
                                            units[i] = "SQ " + optArealProjection.getUnits();
                                            continue;
                                        case Depth:
                                            units[i] = tinGrid.getTINMetaData().getZUnits();
                                            continue;
                                        case Duration:
                                            units[i] = pOrderOptions.getDurationScaleUnits().name();
                                            continue;
                                    }
                                }

                                // Area-major conversion regroups the results along the area
                                // ordinals computed from aMax. An output parameter other than Area
                                // or Depth, such as Duration, reaches neither branch and tabulates
                                // nothing.
                                aMajorResult = asyncTask.convertResultsToAreaMajor(filteredDadResults, areaSettingsList);
                                if (pOrderOptions.getLogLevel().intValue() <= Level.FINE.intValue()) {
                                    asyncTask.outputRawCurveInfo(filteredDadResults, aMajorResult, orderTabOptions, units, pOrderOptions.getDurationScaleUnits(), tinObjOverrideType, pOrderOptions.getCurveCreationMethod() == CurveCreationMethod.Envelope);
                                }

                                asyncTask.tabulateResults(aMajorResult, false, orderTabOptions, units, pOrderOptions.getDurationScaleUnits(), false, true, pOrderOptions.isSaveToDss() ? pOrderOptions.getDssDataObject() : null, depthSettingsList, tinObjOverrideType, true);

                            }
                        }
                    }
                } catch (Exception e) {
                    // Failures during the run or tabulation are logged with the map panel's
                    // descriptive name. The finally block closes the task's log files on normal
                    // completion, on each early return inside this try, and on exceptions.
                    MetVueLogger.log(DepthAreaDurationAction.class.getName(), wsFrame.getMapPanelSettings().getDescriptiveName(), Level.SEVERE, e.getMessage(), e);
                } finally {
                    if (asyncTask != null) {
                        asyncTask.closeLogFiles();
                    }
                }
            }
        } catch (Exception e2) {
            // Catches failures from the dialog, the scale set-up and getRevisedImageList,
            // including the exception it throws when temporary images cannot be created.
            MetVueLogger.log(DepthAreaDurationAction.class.getName(), wsFrame.getMapPanelSettings().getDescriptiveName(), Level.SEVERE, e2.getMessage(), e2);
        }
    }

    /**
     * Fills tinIdArray in step with selectedTinIdentifiers. With no edit transactions the
     * originals are copied across. With edits, temporary versions are requested from the provider
     * manager, and null entries mark identifiers that could not be created. Returns false when
     * disaggregation is cancelled or reports errors, and throws when temporary objects are
     * missing.
     */
    private boolean getRevisedImageList(List<ITINIdentifier> selectedTinIdentifiers, ITINIdentifier[] tinIdArray, MapPanel mapPanel, ReadConstraints readConstraints) throws Exception {

        boolean ok = true;

        if (mapPanel.getTinEditor().getEditTxns(false, true).isEmpty()) {
            //intact TIN of multiple images currently loaded into memory...
            for (int i = 0; i < selectedTinIdentifiers.size(); i++) {
                tinIdArray[i] = selectedTinIdentifiers.get(i);
            }
        } else {
            //assemble the most current version of each TIN identifier....

            if (!mapPanel.getMapPanelSettings().getTinProviderManager().getResultantDataObjectsForActiveReadProvidersTemporary(selectedTinIdentifiers, tinIdArray)) {
                int nImagesToReport, nNAObjects;
                StringBuilder naImages;
                nImagesToReport = 10;

                naImages = new StringBuilder();

                naImages.append("The TIN was edited and temporary objects could not be created for the folloing original TIN images:\r\n");

                nNAObjects = 0;
                for (int i = 0; i < selectedTinIdentifiers.size(); i++) {
                    if (tinIdArray[i] == null) {
                        nNAObjects++;
                        if (nNAObjects < nImagesToReport) {
                            naImages.append(selectedTinIdentifiers.get(i).toString()).append("\r\n");
                        }
                    }
                }

                if (nNAObjects >= nImagesToReport) {
                    naImages.append("...plus ").append(nNAObjects - nImagesToReport).append("more");
                }

                throw new Exception(naImages.toString());
            } else {

                // The edited composite is disaggregated into the temporary objects under a modal
                // progress dialog, which blocks until the task ends or is cancelled.
                DisaggregateTask disaggTask = new DisaggregateTask(mapPanel.getMapPanelSettings().getDescriptiveName(), mapPanel.getTinEditor(), true, selectedTinIdentifiers.toArray(new ITINIdentifier[0]), tinIdArray, mapPanel.getTinEditor().getTinGrid().getGridZUnits(), readConstraints, true, null, mapPanel.getMapPanelSettings().getAggregationOptions());

                ProgressDialog dlg = new ProgressDialog(WindowManager.getDefault().getMainWindow(), true, disaggTask);
                dlg.setLocationRelativeTo(WindowManager.getDefault().getMainWindow());
                dlg.setTitle("Disaggregate composite image for depth-area computations...");
                dlg.setVisible(true);

                ok = !dlg.wasCancelled();
                // Errors from a completed disaggregation are logged at SEVERE and shown to the
                // user, then turned into a false return so the caller stops.
                if (ok && disaggTask.getErrorMessages() != null && disaggTask.getErrorMessages().size() > 0) {
                    String errs = ErrorMessage.errorsToString(disaggTask.getErrorMessages(), 5);
                    MetVueLogger.log(DepthAreaDurationAction.class.getName(), mapPanel.getMapPanelSettings().getDescriptiveName(), Level.SEVERE, errs);

                    JOptionPane.showMessageDialog(null, "The following error(s) occurred:\r\n" + errs, "Save Error", JOptionPane.ERROR_MESSAGE);
                    ok = false;
                }
            }
        }
        return ok;
    }

    /**
     * Keeps only the results whose duration lies on the duration scale, measured in multiples of
     * the shortest result duration. Automatic duration scales skip filtering. Any exception yields
     * an empty list, which the caller reports as every result having been removed.
     */
    private List<DepthAreaDurationResult> filterResultsForDurationSelections(List<DepthAreaDurationResult> unfilteredResults, IDepthAreaDurationOptions pOrderOptions) {

        List<DepthAreaDurationResult> filteredResults;
        List<Long> scaleDurationInMs;
        Set<Long> allowedDurations;
        long minDurationInterval = Long.MAX_VALUE;
        long maxDuration = 0;
        long divisor;
        long roundedFactor;

        filteredResults = new ArrayList<>(unfilteredResults);

        if (pOrderOptions.isAutoDurationScale()) {
            return filteredResults;
        }

        //1st setp is to find the shortest interval size of the results list
        try {

            // A single pass finds the shortest and longest durations. An empty input leaves the
            // minimum at Long.MAX_VALUE and the maximum at 0, so the scale covers 0..0 and the
            // function returns an empty list.
            for (DepthAreaDurationResult result : filteredResults) {
                if (result.getDurationMs() < minDurationInterval) {
                    minDurationInterval = result.getDurationMs();
                }
                if (result.getDurationMs() > maxDuration) {
                    maxDuration = result.getDurationMs();
                }
            }
            //Create the list if durations that the scale being checking against already
            scaleDurationInMs = new ArrayList<>();
            // Scale ordinals run from zero to the longest result duration in scale units and are
            // converted back to milliseconds with rounding, just as the durations passed to the
            // task were built.
            double[] scaleDurationsInUnits = WorkstationManager.getWorkstationManager().getScaleManager().getScale(pOrderOptions.getDurationScaleName()).getScale(0, (double) maxDuration / pOrderOptions.getDurationScaleUnits().getMilliseconds(), MAXSCALEORDINALS);

            for (double unitsDurationVal : scaleDurationsInUnits) {
                scaleDurationInMs.add(Math.round(unitsDurationVal * pOrderOptions.getDurationScaleUnits().getMilliseconds()));
            }

            // The shortest result duration acts as the base interval. A zero-length result makes
            // the modulo below throw ArithmeticException, which lands in the catch and empties the
            // list.
            divisor = minDurationInterval;
            allowedDurations = new HashSet<>();

            // Scale values that are exact multiples of the base are always allowed. Other values
            // are allowed only when adjustment is on, and then as the nearest multiple of the
            // base. For example, with a 6 h base, a 24 h ordinal is kept, a 3 h ordinal rounds to
            // factor 1 and becomes 6 h, and a 1 h ordinal rounds to 0 and adds 0.
            for (int now = 0; now < scaleDurationInMs.size(); now += 1) {
                roundedFactor = Math.round((double) scaleDurationInMs.get(now) / divisor);
                if (scaleDurationInMs.get(now) % divisor == 0) {
                    allowedDurations.add(scaleDurationInMs.get(now));
                } else {
                    if (pOrderOptions.isAdjustDurationsToInterval()) {
                        allowedDurations.add(divisor * roundedFactor);
                    }
                }
            }

            // Removing by index shifts the later elements down, so the index is stepped back to
            // re-examine the element that moved into the freed slot.
            for (int now = 0; now < filteredResults.size(); now += 1) {
                if (!allowedDurations.contains(filteredResults.get(now).getDurationMs())) {
                    filteredResults.remove(now);
                    now = now - 1;
                }
            }
            return filteredResults;
        } catch (Exception ex) {
            filteredResults.clear();
            return filteredResults;
        }
    }

    /**
     * Set by the private constructor, so it holds whichever instance was constructed last.
     */
    private static DepthAreaDurationAction _instance = null;

    /**
     * Sets the action's name, tooltip and toolbar icon; the icon is loaded from a classpath
     * resource.
     */
    private DepthAreaDurationAction() {
        super("Depth-Area-Duration Tool");
        putValue(SHORT_DESCRIPTION, "Select this to generate depth-area-duration data from current TIN datasets.");
        putValue(SMALL_ICON, new ImageIcon(ImageUtilities.loadImage("hec/metvue/nb/resources/icons/depthAreaDuration.png")));
        _instance = this;
    }

    /**
     * Returns null until an instance has been constructed.
     */
    public static DepthAreaDurationAction getAction() {
        return _instance;
    }

}
