/*
 * Runs one basin-average computation for a map panel and publishes the results back to it. run()
 * shows a progress handle, picks grid-cell or TIN-surface averaging, asks BasinComps for the
 * polygon averages, applies the user's DSS A and F part overrides, writes a tabular summary to the
 * compute log and hands the list to the panel. Any polygon that reported errors, or every polygon
 * if an exception was thrown, is then named in a severe log entry and its vector reader is
 * deactivated. getTask exposes the running BasinComps to callers.
 */
package hec.metvue.nb.helpers;

import hec.metvue.base.tin.spatialUtil.BasinComps;
import hec.metvue.gui.maplayer.BasinAverageLayer;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.nb.ui.MapPanel;
import hec.metvue.nb.util.MetVueNbComputeLogging;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.geometry.PolygonGeometry;
import hec.metvue.util.interfaces.ITaskCancel;
import hec.metvue.util.interfaces.prefs.ITimeSeriesSaveOptions;
import hec.metvue.util.interfaces.shp.IVectorDataReader;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.logging.MetVueLogger;
import hec.metvue.util.util.FIFOCache;

import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import javax.swing.SwingUtilities;

import org.netbeans.api.progress.ProgressHandle;
import org.netbeans.api.progress.ProgressHandleFactory;

public class BasinAverageComputationTask implements Runnable {

    final MapPanel _MapPanel_sub;

    private final ITINGrid _tinGrid;
    private final List<IVectorDataReader> _readers;
    /**
     * Caller-owned list: new polygons are appended to it, so anything already in it also receives
     * the path overrides and the error scan.
     */
    private final List<PolygonGeometry> _results;
    private final ICoordinateConversion _coordinateConversion;

    /**
     * Set only while run is computing and reset to null in the finally block, so getTask returns
     * null before and after a run.
     */
    private BasinComps _basinComps = null;
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd HH:mm:ss");

    public BasinAverageComputationTask(MapPanel MapPanel, ITINGrid tingrid, List<IVectorDataReader> readers, List<PolygonGeometry> results, ICoordinateConversion coordinateConversion) {
        _tinGrid = tingrid;
        _readers = readers;
        _results = results;
        _MapPanel_sub = MapPanel;
        _coordinateConversion = coordinateConversion;
    }

    @Override
    public void run() {
        ProgressHandle progressHandle = null;
        Set<Object> deactivatedLabels = new HashSet<>();

        StringBuilder badPolygonMessage = new StringBuilder();
        Exception exception = null;
        try {

            progressHandle = ProgressHandleFactory.createHandle(_MapPanel_sub.getMapPanelSettings().getName() + " Basin Avg ");
            progressHandle.start(100);
            progressHandle.progress("Copying work grid");
            // The panel holds the handle only while the compute runs; the finally block finishes
            // it and clears it again.
            _MapPanel_sub.setBasinAverageProgressHandle(progressHandle);
            _basinComps = new BasinComps();
            _basinComps.addStatusEventListener(_MapPanel_sub);
            ITINGrid.GridType gridType = _tinGrid.getTINMetaData().getGridType();
            //check if grid cell average computations can be done.
            //those are available for only regular and irregular grids
            BasinComps.COMPUTATIONMETHOD methodTouse = BasinComps.COMPUTATIONMETHOD.TINSurface;
            // Grid-cell averaging needs both this preference and a regular, regular XY or
            // irregular grid; any other grid type stays on TIN surface even if the preference is
            // on.
            if (_MapPanel_sub.getMapPanelSettings().getGriddedDataPolygonAvgCompMethodUsingGridCellAvg()) {
                if (gridType == ITINGrid.GridType.RegularXYGrid || gridType == ITINGrid.GridType.RegularGrid
                        || gridType == ITINGrid.GridType.IrregularGrid) {
                    methodTouse = BasinComps.COMPUTATIONMETHOD.GridCellAvg;
                }
            }
            // The cache is built only when a coordinate conversion is given. Its capacity is
            // max(100000, floor(sqrt(points)) * 4): for example, 1,000,000 TIN points give 4000,
            // so the 100000 floor wins until the grid exceeds 625,000,000 points. The boolean
            // passed is the inverse of the line-types display setting.
            List<PolygonGeometry> polygons = _basinComps.getPolygonGeometry(_readers,
                    _tinGrid,
                    methodTouse,
                    _coordinateConversion,
                    !_MapPanel_sub.getMapPanelSettings().getLayerControl().getPolygonAvgZValuesDisplaySettings().isUseLineTypesForPolygons(),
                    _coordinateConversion == null ? null : new FIFOCache<>(Math.max(100000, (int) Math.sqrt(_tinGrid.getTinPoints().size()) * 4)),
                    _MapPanel_sub.getMapPanelSettings().getDescriptiveName());
            // On cancellation nothing is added to the results; the finally block still ends the
            // progress handle, but the reporting, deactivation and repaint below are skipped.
            if (_basinComps.isTaskCancelled()) {
                return;
            }
            _results.addAll(polygons);

            //apply the user's overrides of the A and F path parts
            ITimeSeriesSaveOptions timeSeriesSaveOptions = _MapPanel_sub.getMapPanelSettings().getTimeSeriesSaveOptions();
            // An override is written only when its flag is set and its value is non-null.
            for (PolygonGeometry polygonGeometry : _results) {
                if (timeSeriesSaveOptions.isOverrideAPartTimeSeries()) {
                    if (timeSeriesSaveOptions.getAPartTimeSeriesOverride() != null) {
                        polygonGeometry.setDssPathPart(IVectorDataReader.DSSPATHPART.DSSA, timeSeriesSaveOptions.getAPartTimeSeriesOverride());
                    }
                }
                if (timeSeriesSaveOptions.isOverrideFPartTimeSeries()) {
                    if (timeSeriesSaveOptions.getFPartTimeSeriesOverride() != null) {
                        polygonGeometry.setDssPathPart(IVectorDataReader.DSSPATHPART.DSSF, timeSeriesSaveOptions.getFPartTimeSeriesOverride());
                    }
                }

            }

            // The summary goes in tabular form to the compute-log writer named "Basin Averages"
            // for this session and panel, using the workstation's unit system and the panel's
            // display time zone.
            _basinComps.summarizeData(
                    _MapPanel_sub.getSessionName(),
                    _MapPanel_sub.getMapPanelName(),
                    MetVueNbComputeLogging.getComputeLogging().getOutputWriter(_MapPanel_sub.getSessionName(), _MapPanel_sub.getMapPanelName(), "Basin Averages", false),
                    WorkstationManager.getWorkstationManager().getUnitSystem(),
                    ITimeSeriesSaveOptions.OUTPUTFORMAT.tabular,
                    _results,
                    _MapPanel_sub.getMapPanelSettings().getTimeSeriesSaveOptions().getCPartTimeSeriesPathName(),
                    true, true,
                    _MapPanel_sub.getMapPanelSettings().getTimeZoneForDisplay(),
                    _MapPanel_sub.getMapPanelSettings().getGriddedDataPolygonAvgCompMethodUsingGridCellAvg());

            _MapPanel_sub.setBasinAvg(_results);

        } catch (InterruptedException ex) {
            //task cancelled
            return;
        } catch (Exception ex) {
            // Any other failure is kept for the report: its message starts the text, and later
            // every polygon in the results is treated as failed.
            exception = ex;
            badPolygonMessage.append(ex.getMessage()).append("\r\n");
        } finally {
            if (progressHandle != null) {
                progressHandle.finish();
                progressHandle = null;
                _MapPanel_sub.setBasinAverageProgressHandle(null);

            }
            _basinComps = null;

        }

        //check to see if any information should be reported
        if (_results != null) {
            for (PolygonGeometry polygonGeometry : _results) {
                if (polygonGeometry.isErrorsEncountered() || exception != null) {
                    // The set limits each map identifier to one report line and one deactivation,
                    // even when several polygons share it.
                    if (!deactivatedLabels.contains(polygonGeometry.getMapIdentifier())) {
                        deactivatedLabels.add(polygonGeometry.getMapIdentifier());
                        badPolygonMessage.append(polygonGeometry.getMapIdentifier().toString()).append(polygonGeometry.getMessage() == null ? "" : " : " + polygonGeometry.getMessage()).append("\r\n");
                    }
                }
            }
        }
        if (badPolygonMessage.length() > 0) {
            // The header is added only when at least one message was collected, so an error-free
            // run leaves the text empty and nothing is logged.
            badPolygonMessage.insert(0, "Error computing basin averages for " + _MapPanel_sub.getMapPanelSettings().getName() + "\r\n" + "The shape file(s) causing the problems were deactivated.\r\n");
            if (exception != null) {
                badPolygonMessage.append("Error was ").append(exception.getMessage());
            }
        }

        // Active readers are first matched by map identifier; only if none matched is the
        // identifier compared with each active reader's map name.
        for (Object identifier : deactivatedLabels) {
            boolean found = false;
            for (IVectorDataReader reader : _MapPanel_sub.getMapPanelSettings().getBasinAverageBordersAndLayers()) {
                if (reader.isActive() && reader.getMapIdentifier().equals(identifier)) {
                    reader.setActive(false);
                    found = true;
                }
            }
            if (!found) {
                for (IVectorDataReader reader : _MapPanel_sub.getMapPanelSettings().getBasinAverageBordersAndLayers()) {
                    reader.getMapName();

                    if (reader.isActive() && reader.getMapName().equals(identifier)) {
                        reader.setActive(false);
                    }
                }
            }

        }
        if (badPolygonMessage.length() > 0) {
            Exception exception2;
            if (exception != null) {
                exception2 = new Exception(badPolygonMessage.toString(), exception);
            } else {
                exception2 = new Exception(badPolygonMessage.toString());
            }
            MetVueLogger.log(BasinAverageComputationTask.class.getName(), _MapPanel_sub.getMapPanelSettings().getDescriptiveName(), Level.SEVERE, badPolygonMessage.toString(), exception2);
            // The settings change event is fired on the Swing event thread, directly when already
            // there and otherwise queued with invokeLater.
            if (SwingUtilities.isEventDispatchThread()) {
                _MapPanel_sub.getMapPanelSettings().fireBasinAverageBordersAndLayersPropertyChangedEvent();
            } else {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        _MapPanel_sub.getMapPanelSettings().fireBasinAverageBordersAndLayersPropertyChangedEvent();
                    }
                });
            }

        }
        // Reached after both success and reported failure, so the basin-average layer is redrawn
        // from the new results.
        _MapPanel_sub.stopBackgroundPaint();
        _MapPanel_sub.getBackgroundPainter().setLayerInvalid(BasinAverageLayer.class);
        _MapPanel_sub.repaint();

    }

    /**
     * Returns the BasinComps of the compute in progress, or null when no run is in progress.
     */
    public ITaskCancel getTask() {
        return _basinComps;
    }
}
