/*
 * Tests how a map panel's region and basin averages follow tree actions: zooming to a map,
 * changing or reloading the map projection, syncing maps, and a border map made a basin-average
 * map. No TIN of its own is built: the set-up points MapPanelTinTest's shared directory at this
 * class's own temporary directory and runs that class's writeTin. Each test then uses
 * MapPanelTinTest.newProject and writeSquareShapefile, so it gets a 10-by-10 TIN over x -96 to -94
 * and y 37 to 39 and a square over its south-western quarter.
 */
package hec.metvue.nb.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import hec.metvue.gui.dialogs.coordsystems.MapProjectionSelectionPanel;
import hec.metvue.gui.prefs.workspace.MapPanelFactory;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.nb.actions.ZoomToMap;
import hec.metvue.nb.actions.map.MapModifyAction;
import hec.metvue.nb.actions.map.SyncMaps;
import hec.metvue.nb.helpers.SessionAndMapPanelHelpers;
import hec.metvue.nb.topcomponents.ViewRainSessionTopComponent;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.conversion.AlbersEqualAreaConversion;
import hec.metvue.util.conversion.UtmConversion;
import hec.metvue.util.conversion.EarthEllipsoid;
import hec.metvue.util.geo.io.GeoDataIO;
import hec.metvue.util.interfaces.prefs.IMapPanelSettings;
import hec.metvue.util.interfaces.prefs.IWorkSession;
import hec.metvue.util.interfaces.shp.IVectorDataReader;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.MinMaxBoxLL;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * What a map panel shows as the tree's menus and properties change it: the region (zoom, map
 * projection, sync) and the basin averages of a border map. The projects come from
 * MapPanelTinTest's set-up.
 */
class MapPanelViewTest {

    @TempDir
    static Path dir;

    @BeforeAll
    static void writeTin() throws Exception {
        // Must come before writeTin, so a.tin and every later project and shapefile land in this
        // class's directory.
        MapPanelTinTest.dir = dir;
        MapPanelTinTest.writeTin();
    }

    @Test
    void zoomToThisMapShowsTheMapAlone() throws Exception {
        IMapPanelSettings settings = MapPanelTinTest.newProject("zoom.metvue");
        MapPanelTinTest.writeSquareShapefile(dir.resolve("zoomed"));
        IVectorDataReader map = GeoDataIO.getGeoDataProcessor(dir.resolve("zoomed.shp").toString());
        MapPanel panel = new MapInternalFrame(settings).getMapPanel();
        // A square panel, zoomed out to a near-world box, so the zoom to the map below has to
        // shrink the region a great deal.
        panel.setSize(400, 400);
        MinMaxBox world = new MinMaxBox();
        world.include(-170, -60);
        world.include(170, 80);
        panel.processZoomCommand(world, panel.getCoordinateConverter(), false, false);

        new ZoomToMap(settings, "Zoom To This Map", map).actionPerformed(null);
        // the square runs from -96 to -95 and from 37 to 38
        MinMaxBoxLL shown = panel.getCurrentLLBounds();
        // The midpoint of -96 and -95.
        assertEquals(-95.5, (shown.min().getLon() + shown.max().getLon()) / 2, 0.05);
        // The square is one degree high; the tolerance allows for the panel's fit.
        assertEquals(1.0, shown.max().getLat() - shown.min().getLat(), 0.1);
    }

    @Test
    void aNewMapProjectionKeepsTheRegionShown() throws Exception {
        IMapPanelSettings settings = MapPanelTinTest.newProject("projection.metvue");
        MapPanel panel = new MapInternalFrame(settings).getMapPanel();
        panel.setSize(400, 400);
        // Zooming to the TIN's hull gives a known region to compare against after the projection
        // changes.
        SwingUtilities.invokeAndWait(() -> panel.processZoomCommand(panel.getTinGrid().getHullExtentLL(), false, false));
        MinMaxBoxLL before = panel.getCurrentLLBounds();

        settings.setMapProjectionCoordinateConverter(new AlbersEqualAreaConversion(-96, 23, 29.5, 45.5, "m"));
        // Drains the work the projection change queued on the event thread before the bounds are
        // read.
        SwingUtilities.invokeAndWait(() -> { });
        MinMaxBoxLL after = panel.getCurrentLLBounds();
        // Only centres are compared, in degrees; the extents may change under the new projection.
        assertEquals((before.min().getLon() + before.max().getLon()) / 2, (after.min().getLon() + after.max().getLon()) / 2, 0.1);
        assertEquals((before.min().getLat() + before.max().getLat()) / 2, (after.min().getLat() + after.max().getLat()) / 2, 0.1);
    }

    @Test
    void aMapProjectionComesBackWithItsTypeInTheReopenedProject() throws Exception {
        WorkstationManager.resetWorkStationManager(dir.resolve("kept.metvue").toFile());
        // Set on the workstation, saved, then read back by the reset below.
        WorkstationManager.getWorkstationManager().setMapProjectionCoordinateConverter(new UtmConversion(EarthEllipsoid.NAD27, 15, true, "m"));
        WorkstationManager.getWorkstationManager().saveSettings();

        WorkstationManager.resetWorkStationManager(dir.resolve("kept.metvue").toFile());
        ICoordinateConversion kept = WorkstationManager.getWorkstationManager().getMapProjectionCoordinateConverter();
        // The selection panel must recognise the reloaded converter as UTM.
        assertEquals(ICoordinateConversion.PROJECTION.Utm, new MapProjectionSelectionPanel(kept, false).getProjection());
        // The reloaded converter's string gives its values in the same order as the constructor
        // call above.
        assertEquals("Utm,NAD27,15,true,m", kept.toString());
    }

    @Test
    void syncOtherMapsGivesThemTheRegionShownHere() throws Exception {
        IMapPanelSettings first = MapPanelTinTest.newProject("sync.metvue");
        // A map panel's parent is its session, which gets a second panel, "N".
        IWorkSession session = (IWorkSession) first.getParent();
        IMapPanelSettings second = MapPanelFactory.createMapPanel(session, "N", new ArrayList());
        session.addMapPanel(second);
        // The session view creates a map frame for each panel, which findAssociatedMapFrame then
        // looks up.
        SwingUtilities.invokeAndWait(() -> new ViewRainSessionTopComponent(session));
        MapPanel shown = SessionAndMapPanelHelpers.findAssociatedMapFrame(session, first).getMapPanel();
        MapPanel other = SessionAndMapPanelHelpers.findAssociatedMapFrame(session, second).getMapPanel();
        SwingUtilities.invokeAndWait(() -> shown.processZoomCommand(shown.getTinGrid().getHullExtentLL(), false, false));

        // Centres are compared after the sync; the other panel's size may differ, so its extent
        // may too.
        new SyncMaps(first).actionPerformed(null);
        MinMaxBoxLL here = shown.getCurrentLLBounds();
        MinMaxBoxLL there = other.getCurrentLLBounds();
        assertEquals((here.min().getLon() + here.max().getLon()) / 2, (there.min().getLon() + there.max().getLon()) / 2, 0.05);
        assertEquals((here.min().getLat() + here.max().getLat()) / 2, (there.min().getLat() + there.max().getLat()) / 2, 0.05);
    }

    @Test
    void aBorderMadeBasinAverageIsAveragedAfterReopening() throws Exception {
        IMapPanelSettings settings = MapPanelTinTest.newProject("border.metvue");
        MapPanelTinTest.writeSquareShapefile(dir.resolve("border"));
        settings.setBordersAndLayers(new ArrayList<>(Collections.singletonList(GeoDataIO.getGeoDataProcessor(dir.resolve("border.shp").toString()))));
        new MapModifyAction(MapModifyAction.ActionType.makeAvg, MapModifyAction.MapLayerType.Border, settings,
                settings.getBordersAndLayers().get(0)).actionPerformed(null);
        WorkstationManager.getWorkstationManager().getWorkSessions().get(0).saveSettings();
        WorkstationManager.getWorkstationManager().saveSettings();

        WorkstationManager.resetWorkStationManager(dir.resolve("border.metvue").toFile());
        // No event-queue drain here, unlike the basin tests in MapPanelTinTest; the average is
        // computed right after postCreate.
        MapPanel panel = new MapPanel(WorkstationManager.getWorkstationManager().getWorkSessions().get(0).getMapPanels().get(0));
        panel.postCreate();
        panel.doBasinAverageComps(true, true);
        // the square covers the TIN's first five columns, of values 1 to 5
        assertEquals(1, panel.getBasinAvg().size());
        // The mean of 1 to 5 is 3, within 0.3.
        assertEquals(3.0, panel.getBasinAvg().get(0).getTinPolyUnionGeometryData().getAvgZ(), 0.3);
    }
}
