/*
 * Tests map panels built on a TIN made once from a 10-by-10 ASCII grid whose rows each run 1 to
 * 10, covering x -96 to -94 and y 37 to 39 in cells of 0.2. The tests create, save, reopen, edit,
 * average over basins and print those panels. writeTin runs before all tests and leaves a.tin in
 * the shared temporary directory. newProject resets the workstation singleton to a fresh project
 * whose only session "S" and map panel "M" read that TIN, so each test calls it, or resets the
 * manager itself, before using WorkstationManager. writeSquareShapefile builds by hand a
 * one-square polygon over the south-western quarter, x -96 to -95 and y 37 to 38, which is why
 * basin tests expect the mean of the values 1 to 5. answering and ok act as a user who clicks OK
 * on a dialog from another thread.
 */
package hec.metvue.nb.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.metvue.base.tin.io.TinIo;
import hec.metvue.base.tin.primitives.TinCloneOptions;
import hec.metvue.commandline.OperatorPipeline;
import hec.metvue.gui.dialogs.helpers.AddTinPointDialog;
import hec.metvue.gui.prefs.workspace.MapPanelFactory;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.client.interfaces.IMetVueConstants;
import hec.metvue.nb.actions.DefinePolygonAction;
import hec.metvue.nb.actions.SaveTinAction;
import hec.metvue.nb.actions.map.AddPointsAction;
import hec.metvue.nb.actions.map.MapModifyAction;
import hec.metvue.nb.clientsupport.MetVueServer;
import hec.metvue.nb.topcomponents.ViewRainSessionTopComponent;
import hec.metvue.nb.actions.map.RefreshTinAction;
import hec.metvue.commandline.ProviderRegistry;
import hec.metvue.plugins.tinprovider.base.dss.Z;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.ioprovider.DssDataObject;
import hec.metvue.plugins.tinprovider.genericfile.GenericFileWriteSettings;
import hec.metvue.util.geo.io.GeoDataIO;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings.ImageRotationCenterpointChoice;
import hec.metvue.util.interfaces.prefs.IMapPanelSettings;
import hec.metvue.util.interfaces.prefs.IWorkSession;
import hec.metvue.util.interfaces.prefs.IWorkstationManager;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.interfaces.tin.ITINProviderWriteSettings;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.primitives.TINPoint;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.jdom2.Document;
import org.jdom2.Element;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openide.windows.TopComponent;

/**
 * A map panel of a project with a TIN file and a shapefile: the project reopens with both, a
 * point added through the map's action is saved with the TIN, and a TIN without dates loads.
 */
public class MapPanelTinTest {

    /**
     * Shared by every test and public, so MapPanelViewTest can point it at its own directory
     * before it calls writeTin.
     */
    @TempDir
    public static Path dir;

    @BeforeAll
    public static void writeTin() throws Exception {
        // a 10 by 10 grid of values 1 to 10 across, for the first hour of 2020
        Files.writeString(dir.resolve("a.asc"), "ncols 10\nnrows 10\nxllcorner -96\nyllcorner 37\ncellsize 0.2\nNODATA_value -9999\n"
                + "1 2 3 4 5 6 7 8 9 10\n".repeat(10));
        // A two-step pipeline: GridReader reads a.asc over a one-hour window, then
        // SpatialDataWriter writes the result through the NativeFile provider to a.tin; the two %s
        // take the absolute paths.
        Files.writeString(dir.resolve("pipe.json"), String.format("[{\"Operator\":\"GridReader\",\"AsciiGrid\":\"%s\",\"StartDate\":\"01Jan2020 0000\","
                + "\"EndDate\":\"01Jan2020 0100\"},{\"Operator\":\"SpatialDataWriter\",\"provider\":\"NativeFile\",\"File\":\"%s\"}]",
                dir.resolve("a.asc"), dir.resolve("a.tin")));
        // Runs the pipeline in-process, so a.tin exists before any test's newProject points a map
        // panel at it.
        OperatorPipeline.main(new String[]{dir.resolve("pipe.json").toString()});
        System.setProperty("netbeans.productversion", "1.0");
    }

    /**
     * Each call starts a new project file under dir, so tests do not share saved settings;
     * afterwards the workstation singleton returns this project until the next reset.
     */
    public static IMapPanelSettings newProject(String name) throws Exception {
        // Resetting to a file that does not exist yet starts an empty project; resetting to one
        // that was saved reloads it, which is how the reopen tests below get fresh settings
        // objects.
        WorkstationManager.resetWorkStationManager(dir.resolve(name).toFile());
        IWorkstationManager wsm = WorkstationManager.getWorkstationManager();
        List errors = new ArrayList();
        // The session name "S" and the panel name "M" are what the remote-client test sends in its
        // request.
        IWorkSession session = MapPanelFactory.createWorkSession(wsm, "S", errors);
        wsm.addWorkSession(session);
        IMapPanelSettings settings = MapPanelFactory.createMapPanel(session, "M", errors);
        session.addMapPanel(settings);
        // The panel's only TIN source is the shared a.tin; tests that need other sources replace
        // this list.
        settings.getTinProviderManager().setTinFileObjects(Collections.singletonList(new TinFileObject(dir.resolve("a.tin").toFile())));
        return settings;
    }

    @Test
    void theProjectReopensWithItsTinAndItsShapefile() throws Exception {
        IMapPanelSettings settings = newProject("p.metvue");
        writeSquareShapefile(dir.resolve("square"));
        // The shapefile is added as a border layer read through GeoDataIO, one layer in a list of
        // one.
        settings.setBordersAndLayers(Collections.singletonList(GeoDataIO.getGeoDataProcessor(dir.resolve("square.shp").toString())));
        IWorkstationManager wsm = WorkstationManager.getWorkstationManager();
        // Both the session's settings and the workstation's settings are written, so the reset
        // below reads the map panel and its layers back from disk.
        wsm.getWorkSessions().get(0).saveSettings();
        wsm.saveSettings();

        // Reloads the same project file, so reopened is a new object rather than settings, and the
        // assertions test what was saved.
        WorkstationManager.resetWorkStationManager(dir.resolve("p.metvue").toFile());
        IMapPanelSettings reopened = WorkstationManager.getWorkstationManager().getWorkSessions().get(0).getMapPanels().get(0);
        assertEquals(1, reopened.getBordersAndLayers().size());
        assertTrue(reopened.getBordersAndLayers().get(0).isActive());
        MapPanel panel = new MapPanel(reopened);
        panel.postCreate();
        // 100 points, one per cell of the 10-by-10 grid.
        assertEquals(100, panel.getTinGrid().getTinPoints().size(), "the TIN is read when the panel first asks for it");
        assertEquals(panel.getTinGrid(), panel.getTinEditor().getTinGrid());
        panel.setSize(200, 150);
        // Painting is done on the event thread into an off-screen image of the panel's size; the
        // image editor's size is checked only after this paint.
        SwingUtilities.invokeAndWait(() -> panel.paint(new BufferedImage(200, 150, BufferedImage.TYPE_INT_ARGB).getGraphics()));
        assertEquals(new Dimension(200, 150), panel.getImageEditor().getImageSize(), "the edit tools get the TIN as drawn");
    }

    @Test
    void theBasinAverageOfAReopenedProjectIsComputedOverItsOwnMap() throws Exception {
        IMapPanelSettings settings = newProject("basin.metvue");
        writeSquareShapefile(dir.resolve("basin"));
        String shp = dir.resolve("basin.shp").toString();
        settings.setBordersAndLayers(new ArrayList<>(Collections.singletonList(GeoDataIO.getGeoDataProcessor(shp))));
        // The same shapefile is also given as a separate reader for the basin-average list, so the
        // border layer and the basin layer can be switched independently.
        settings.setBasinAverageBordersAndLayers(new ArrayList<>(Collections.singletonList(GeoDataIO.getGeoDataProcessor(shp))));
        WorkstationManager.getWorkstationManager().getWorkSessions().get(0).saveSettings();
        WorkstationManager.getWorkstationManager().saveSettings();

        WorkstationManager.resetWorkStationManager(dir.resolve("basin.metvue").toFile());
        IMapPanelSettings reopened = WorkstationManager.getWorkstationManager().getWorkSessions().get(0).getMapPanels().get(0);
        // Only the border copy is deactivated; the next line checks that the basin copy keeps its
        // own flag.
        reopened.getBordersAndLayers().get(0).setActive(false);
        assertTrue(reopened.getBasinAverageBordersAndLayers().get(0).isActive(), "the border is switched off, not the basin");
        MapPanel panel = new MapPanel(reopened);
        panel.postCreate();
        // the recompute that reading the TIN queues on the event thread would cancel this one
        javax.swing.SwingUtilities.invokeAndWait(() -> { });
        panel.doBasinAverageComps(true, true);
        // the square covers the TIN's first five columns, of values 1 to 5
        assertEquals(1, panel.getBasinAvg().size());
        // The mean of 1 to 5 is 3; the tolerance of 0.3 allows for how the square's edge meets the
        // TIN.
        assertEquals(3.0, panel.getBasinAvg().get(0).getTinPolyUnionGeometryData().getAvgZ(), 0.3);
    }

    @Test
    void aBorderMapMadeABasinAverageMapIsOneOfTheRemoteClientsBasinMaps() throws Exception {
        IMapPanelSettings settings = newProject("border.metvue");
        writeSquareShapefile(dir.resolve("border"));
        settings.setBordersAndLayers(new ArrayList<>(Collections.singletonList(GeoDataIO.getGeoDataProcessor(dir.resolve("border.shp").toString()))));
        // the map node's menu item
        new MapModifyAction(MapModifyAction.ActionType.makeAvg, MapModifyAction.MapLayerType.Border, settings, settings.getBordersAndLayers().get(0))
                .actionPerformed(null);
        IWorkSession session = WorkstationManager.getWorkstationManager().getWorkSessions().get(0);
        // The session's view is created on the event thread, as Swing components must be, before
        // the server is asked about the session.
        javax.swing.SwingUtilities.invokeAndWait(() -> new ViewRainSessionTopComponent(session));
        MetVueServer server = new MetVueServer();
        // Without this call the server is not marked ready; the commands below are executed
        // directly with executeCommand.
        server.setAppReadyForCommands();
        Document request = new Document(new Element(IMetVueConstants.METVUE).setAttribute(IMetVueConstants.COMMAND, IMetVueConstants.GET_BASIN_AVG_MAPS_COMMAND)
                .setAttribute(IMetVueConstants.SESSION, "S").setAttribute(IMetVueConstants.MAPPANEL, "M"));
        // The basin-average maps command must answer with the border's shapefile path as its MAP
        // child.
        assertEquals(dir.resolve("border.shp").toString(), server.executeCommand(request).getRootElement().getChildText(IMetVueConstants.MAP));
        // The same request is reused: its command is switched and removeContent clears any
        // children, leaving the session and panel attributes in place.
        request.getRootElement().setAttribute(IMetVueConstants.COMMAND, IMetVueConstants.GET_POLYGON_FILE_PATHNAMES).removeContent();
        // One "polygon" child for the single square in the shapefile.
        assertEquals(1, server.executeCommand(request).getRootElement().getChild(IMetVueConstants.MAPS).getChild(IMetVueConstants.MAP)
                .getChildren("polygon").size());
    }

    @Test
    void aPolygonDrawnInPolygonModeIsTheMapPanelsPolygon() throws Exception {
        MapPanel panel = new MapInternalFrame(newProject("polygon.metvue")).getMapPanel();
        // The panel gets a size before the zoom, as the zoom fits the TIN's hull to the panel's
        // pixels and the clicks below are in those pixels.
        panel.setSize(400, 300);
        panel.processZoomCommand(panel.getTinGrid().getHullExtentLL(), false, false);
        // The shared instance puts the map into polygon-drawing mode before the mouse events
        // arrive.
        DefinePolygonAction.getInstance().actionPerformed(null);
        // three clicks and a double click around the middle of the TIN
        int[][] clicks = {{150, 100, 1}, {250, 100, 1}, {250, 200, 1}, {150, 200, 1}, {150, 200, 2}};
        for (int[] click : clicks) {
            // A press then a release for each click; the press carries the button-1 mask, and the
            // release has no modifiers because the button is already up.
            panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, click[0], click[1], click[2], false,
                    MouseEvent.BUTTON1));
            panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_RELEASED, 0, 0, click[0], click[1], click[2], false, MouseEvent.BUTTON1));
        }
        assertTrue(panel.getUserDefinedPolygon().isValid());
        int inside = panel.getTinGrid().getPointsInPolygon(Collections.singleton(panel.getUserDefinedPolygon()), false).size();
        // Strictly between none and all: the polygon is expected to cut through the TIN, not miss
        // it or swallow it.
        assertTrue(inside > 0 && inside < panel.getTinGrid().getTinPoints().size(), "points inside: " + inside);
        // the map's own tools for it
        JPopupMenu popup = MapPanelPopUpMenuFactory.buildPopupMenu(new Point(200, 150), panel, MapPanel.ContextMenuMode.normal, null, null, null);
        assertTrue(java.util.Arrays.stream(popup.getComponents()).anyMatch(c -> c instanceof JMenu && "Ad-Hoc Polygon Operations".equals(((JMenu) c).getText())));
    }

    @Test
    void theBasinAverageOverTwoGridRecordsIsComputed() throws Exception {
        IMapPanelSettings settings = newProject("records.metvue");
        // Reads a.tin through the provider manager; the same grid is then written twice.
        ITINGrid tin = settings.getTinProviderManager().getTinGrid(true, true, false, false);
        String dss = dir.resolve("grids.dss").toString();
        for (String b : new String[]{"A", "B"}) {
            // The two DSS pathnames differ only in the B part, "A" and "B", so the file ends up
            // with two records of identical values.
            assertTrue(TinIo.writeTINObject(null, null, tin, new DssDataObject(dss, "/SHG/" + b + "/PRECIP///MINE/", null), null, new ArrayList<>()));
        }
        // The provider registered under "DSS" is cast to Z and asked for every record in the file,
        // as the command-line options would.
        List<ITINIdentifier> records = ((Z) ProviderRegistry.getProvider("DSS")).getReadObjectFromCommandLineOptions(Map.of("DSS", dss), null, null);
        settings.getTinProviderManager().setTinFileObjects(records);
        writeSquareShapefile(dir.resolve("basin2"));
        settings.setBasinAverageBordersAndLayers(new ArrayList<>(Collections.singletonList(GeoDataIO.getGeoDataProcessor(dir.resolve("basin2.shp").toString()))));

        MapPanel panel = new MapPanel(settings);
        panel.postCreate();
        // Drains the event queue before the computation, for the same reason as in the
        // reopened-project basin test.
        javax.swing.SwingUtilities.invokeAndWait(() -> { });
        panel.doBasinAverageComps(true, true);
        // Checked after the computation: the DSS file holds exactly the two records written above.
        assertEquals(2, records.size());
        assertEquals(1, panel.getBasinAvg().size(), "the joined grids are averaged as a TIN");
    }

    @Test
    void theMapOfHourlyTinsIsTheirSumOverTheHours() throws Exception {
        IMapPanelSettings settings = newProject("hourly.metvue");
        ITINGrid tin = settings.getTinProviderManager().getTinGrid(true, true, false, false);
        // PRECIP is the data type for which the hours are expected to add up.
        tin.getTINMetaData().setDataType("PRECIP");
        long start = tin.getTINMetaData().getImageBegTime().getTime();
        List<ITINIdentifier> hours = new ArrayList<>();
        for (int h = 1; h <= 3; h++) {
            // Hour h runs from start + (h-1)*3,600,000 ms to start + h*3,600,000 ms, so the three
            // files tile three consecutive hours.
            tin.getTINMetaData().setImageBegTime(new java.util.Date(start + (h - 1) * 3600000L));
            tin.getTINMetaData().setImageEndTime(new java.util.Date(start + h * 3600000L));
            // The same grid object is written three times with only its times changed, so all
            // hours hold the same values.
            TinFileObject hour = new TinFileObject(dir.resolve("hour" + h + ".tin").toFile());
            assertTrue(TinIo.writeTINObject(null, null, tin, hour, null, new ArrayList<>()));
            hours.add(hour);
        }
        // the TIN node's files, combined by the read settings' default, Temporal
        settings.getTinProviderManager().setTinFileObjects(hours);
        writeSquareShapefile(dir.resolve("basin3"));
        settings.setBasinAverageBordersAndLayers(new ArrayList<>(Collections.singletonList(GeoDataIO.getGeoDataProcessor(dir.resolve("basin3.shp").toString()))));

        MapPanel panel = new MapPanel(settings);
        panel.postCreate();
        // Drains the event queue before the computation, as in the other basin tests.
        javax.swing.SwingUtilities.invokeAndWait(() -> { });
        panel.doBasinAverageComps(true, true);
        assertEquals(100, panel.getTinGrid().getTinPoints().size(), "the hours lie on one another, not side by side");
        // The merged TIN ends where the last hour ends: start plus three hours.
        assertEquals(start + 3 * 3600000L, panel.getTinGrid().getTINMetaData().getImageEndTime().getTime());
        // three hours of the values 1 to 5 under the square
        assertEquals(9.0, panel.getBasinAvg().get(0).getTinPolyUnionGeometryData().getAvgZ(), 0.9);
    }

    @Test
    void theMapOfHourlyTemperaturesIsTheirMeanOverTheHours() throws Exception {
        IMapPanelSettings settings = newProject("temperature.metvue");
        ITINGrid tin = settings.getTinProviderManager().getTinGrid(true, true, false, false);
        // TEMPERATURE is the data type for which the hours are expected to be averaged rather than
        // added.
        tin.getTINMetaData().setDataType("TEMPERATURE");
        long start = tin.getTINMetaData().getImageBegTime().getTime();
        List<ITINIdentifier> hours = new ArrayList<>();
        for (int h = 1; h <= 4; h++) {
            // hour h holds h times the values 1 to 10 across
            for (ITINPoint pt : tin.getTinPoints()) {
                // Scales in place from the previous hour's values: for a cell of 3, hour 1 gives
                // 3/1*1 = 3, hour 2 3/1*2 = 6, hour 3 6/2*3 = 9, hour 4 9/3*4 = 12. The max keeps
                // hour 1 from dividing by zero.
                pt.setZ(pt.getZ() / Math.max(1, h - 1) * h);
            }
            tin.getTINMetaData().setImageBegTime(new java.util.Date(start + (h - 1) * 3600000L));
            tin.getTINMetaData().setImageEndTime(new java.util.Date(start + h * 3600000L));
            TinFileObject hour = new TinFileObject(dir.resolve("temperature" + h + ".tin").toFile());
            assertTrue(TinIo.writeTINObject(null, null, tin, hour, null, new ArrayList<>()));
            hours.add(hour);
        }
        settings.getTinProviderManager().setTinFileObjects(hours);

        MapPanel panel = new MapPanel(settings);
        panel.postCreate();
        // the mean of 1, 2, 3 and 4 times each value, not the last hour averaged with the average of those before
        for (int i = 0; i < 100; i++) {
            // i % 10 + 1 is the cell's value in hour 1 when points run row by row, so index 13
            // gives 4 and expects (4+8+12+16)/4 = 10.
            assertEquals(2.5 * (i % 10 + 1), panel.getTinGrid().getTinPoints().get(i).getZ(), 1e-9);
        }
    }

    @Test
    void refreshingTheTinLoadsItAgain() throws Exception {
        IMapPanelSettings settings = newProject("refresh.metvue");
        // Loads the grid first, so the refresh acts on a TIN that is already read.
        assertNotNull(settings.getTinProviderManager().getTinGrid(true, true, false, false));
        // as Remove TIN and the map's Refresh TIN(s) item do
        new RefreshTinAction(settings).actionPerformed(null);
        // After the refresh the plain getter returns a grid read again from a.tin, still with 100
        // points.
        assertEquals(100, settings.getTinProviderManager().getTinGrid().getTinPoints().size());
    }

    @Test
    void aPrintAtAnotherSizeDrawsTheWholeTin() throws Exception {
        MapPanel panel = new MapInternalFrame(newProject("print.metvue")).getMapPanel();
        panel.setSize(400, 300);
        panel.processZoomCommand(panel.getTinGrid().getHullExtentLL(), false, false);
        // A paint at screen size first sets the region shown on screen that the print must then
        // fit to the page.
        SwingUtilities.invokeAndWait(() -> panel.paint(new BufferedImage(400, 300, BufferedImage.TYPE_INT_ARGB).getGraphics()));
        // as the print helper does on the event thread: the panel is set to the size on the page and printed at once
        BufferedImage page = new BufferedImage(100, 80, BufferedImage.TYPE_INT_RGB);
        // Resizing and printing happen in one event-thread task, so nothing else runs in between.
        javax.swing.SwingUtilities.invokeAndWait(() -> {
            panel.setBounds(0, 0, 100, 80);
            panel.print(page.getGraphics());
        });
        // off the page unless the region shown on screen is fitted to it
        int drawn = 0;
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 80; y++) {
                // Counts pixels that are not pure white, with the alpha byte masked off.
                drawn += (page.getRGB(x, y) & 0xffffff) != 0xffffff ? 1 : 0;
            }
        }
        assertTrue(drawn > 0, "the TIN's points are on the page");
    }

    @Test
    void aRangeNodeEndingAtTheLastTinShowsThatTin() throws Exception {
        IMapPanelSettings settings = newProject("range.metvue");
        // a.tin is the list's only TIN, so it is also its last.
        assertEquals(1, settings.getTinProviderManager().getResultantDataObjectsForActiveReadProviders().size());
        // a range of the tree's TIN node that holds the list's last TIN, built on the event thread as the tree is
        org.openide.nodes.Node[][] shown = new org.openide.nodes.Node[1][];
        // A one-element array holds the result because the lambda cannot assign a local;
        // getNodes(true) asks the node's children for their full result instead of a partial one.
        javax.swing.SwingUtilities.invokeAndWait(() -> shown[0] = new hec.metvue.nb.nodes.TinRangeNode(settings, 10, 10, 0, 0).getChildren().getNodes(true));
        assertEquals(1, shown[0].length);
        assertTrue(shown[0][0] instanceof hec.metvue.nb.nodes.TinFileNode);
    }

    @Test
    void anAddedPointIsSavedWithTheTin() throws Exception {
        IMapPanelSettings settings = newProject("edit.metvue");
        MapInternalFrame frame = new MapInternalFrame(settings);
        MapPanel panel = frame.getMapPanel();
        ArrayList<ITINPoint> points = new ArrayList<ITINPoint>();
        // Inside the TIN's extent (x -96 to -94, y 37 to 39), with a value no grid cell has, so it
        // can be found after the save.
        points.add(new TINPoint(-95.05, 37.95, 42.0));
        new AddPointsAction(panel, points).actionPerformed(null);
        // The add marks the settings as modified, which the save below must clear.
        assertTrue(settings.isTinDataModified());

        // Only write settings of the generic-file kind get the aggregate file pattern; it sends
        // the saved TIN to saved.tin.
        for (ITINProviderWriteSettings ws : settings.getTinProviderManager().getAllWriteSettingsProviders().values()) {
            if (ws instanceof GenericFileWriteSettings) {
                ((GenericFileWriteSettings) ws).setAggregateTINFilePattern(dir.resolve("saved.tin").toString());
            }
        }
        // Saves through the NativeFile provider; the boolean flags and the fresh AtomicBoolean are
        // passed as the map frame's save would pass them.
        SaveTinAction.saveTinFromMapPanel(frame, true, true, true, true, true, "NativeFile", new AtomicBoolean());
        assertFalse(settings.isTinDataModified());
        ITINGrid saved = TinIo.readTINObject(TinIo.getTinReadOptions("test", null, true, true, null),
                new TinFileObject(dir.resolve("saved.tin").toFile()), null, new HashMap<>(), new AtomicBoolean());
        // 100 grid points plus the added one, which the next line finds last, at index 100.
        assertEquals(101, saved.getTinPoints().size());
        assertEquals(42.0, saved.getTinPoints().get(100).getZ(), 1e-6);
    }

    @Test
    void aPointAddedInsideTheTinIsOfferedTheTinsValueThere() throws Exception {
        IMapPanelSettings settings = newProject("interp.metvue");
        MapPanel panel = new MapInternalFrame(settings).getMapPanel();
        int before = panel.getTinGrid().getTinPoints().size();
        // the window the dialog opens over, and a user who accepts the dialog as it is
        TopComponent active = new TopComponent();
        SwingUtilities.invokeAndWait(() -> {
            active.open();
            active.requestActive();
        });
        // The user thread starts before the action, because the call below does not return until
        // the action has run, and only that thread answers the dialog.
        Thread user = answering(AddTinPointDialog.class, MapPanelTinTest::ok);
        user.start();
        try {
            // halfway between the columns of 5 and 6
            SwingUtilities.invokeAndWait(() -> new AddPointsAction(panel, new TINPoint(-95.0, 37.95, 0.0), true).actionPerformed(null));
            // Waits until the dialog has been answered or the user thread has given up.
            user.join();
        } finally {
            // Runs even if the action fails, so the extra window does not stay open for later
            // tests.
            SwingUtilities.invokeAndWait(active::close);
        }
        List<ITINPoint> points = panel.getTinGrid().getTinPoints();
        assertEquals(before + 1, points.size());
        // The added point is the last one, and 5.5 is the midpoint of 5 and 6.
        assertEquals(5.5, points.get(before).getZ(), 1e-6);
    }

    /**
     * A user, not yet started, who waits up to ten seconds for a dialog of the type to show and
     * then answers it on the event thread.
     */
    static Thread answering(Class<? extends Window> type, Consumer<Window> answer) {
        // 100 tries with a 100 ms sleep give the ten seconds; the thread ends after the first
        // matching window, so the answer runs once.
        return new Thread(() -> {
            for (int tries = 0; tries < 100; tries++) {
                for (Window w : Window.getWindows()) {
                    if (type.isInstance(w) && w.isShowing()) {
                        // The answer is queued on the event thread, since it touches Swing
                        // components; the search thread returns without waiting for it.
                        SwingUtilities.invokeLater(() -> answer.accept(w));
                        return;
                    }
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    // An interrupt ends the wait without answering.
                    return;
                }
            }
        });
    }

    /**
     * A Window is a Container, so this fits the Consumer<Window> that answering takes; it walks
     * the whole component tree and clicks every button labelled OK.
     */
    private static void ok(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JButton && "OK".equals(((JButton) child).getText())) {
                ((JButton) child).doClick();
            } else if (child instanceof Container) {
                ok((Container) child);
            }
        }
    }

    @Test
    void theMapPanelCenterToRotateAboutIsTheMiddleOfThePanelOnScreen() throws Exception {
        MapPanel panel = new MapInternalFrame(newProject("rotate.metvue")).getMapPanel();
        panel.setSize(200, 150);
        SwingUtilities.invokeAndWait(() -> panel.paint(new BufferedImage(200, 150, BufferedImage.TYPE_INT_ARGB).getGraphics()));
        IXYPoint center = panel.computeRotationCenterPointScreenCoord(ImageRotationCenterpointChoice.MapPanelCenter);
        assertEquals(100, center.getX(), 1e-9);
        assertEquals(75, center.getY(), 1e-9);
    }

    @Test
    void aTinWithoutDatesLoadsIntoTheMapPanel() throws Exception {
        MapPanel panel = new MapPanel(newProject("nodates.metvue"));
        panel.postCreate();
        ITINGrid tin = panel.getTinGrid();
        tin.getTINMetaData().setImageBegTime(null);
        tin.getTINMetaData().setImageEndTime(null);
        panel.getTinEditor().resetTxn(tin);
        assertNotNull(panel.getMapPanelToolbar());
    }

    @Test
    void aNewCustomTinPaintsAndItsEndReachesTheToolbar() throws Exception {
        // as the custom TIN action starts from no TIN and ends: an empty grid, then the sources' event
        IMapPanelSettings settings = newProject("custom.metvue");
        settings.getTinProviderManager().setTinFileObjects(Collections.emptyList());
        settings.getTinProviderManager().setTinGrid(new TinCloneOptions());
        MapPanel panel = new MapInternalFrame(settings).getMapPanel();
        panel.validateGrid();
        panel.setSize(200, 150);
        SwingUtilities.invokeAndWait(() -> panel.paint(new BufferedImage(200, 150, BufferedImage.TYPE_INT_ARGB).getGraphics()));
        settings.fireTinProviderSettingsChangedEvent();
        assertEquals(0, panel.getTinGrid().getTinPoints().size());
    }

    @Test
    void aDbfWithAnOverflowedNumberOpensAndSavesItsNumbersReadably() throws Exception {
        // two records of NAME (C 10) and AREA (N 10.2); the second area overflowed to asterisks
        ByteBuffer dbf = ByteBuffer.allocate(32 + 64 + 1 + 2 * 21 + 1).order(ByteOrder.LITTLE_ENDIAN);
        // Record count 2, header length 97 (32 + 64 + 1) and record length 21 (a 1-byte deletion
        // flag plus two 10-byte fields), then on to the first descriptor at byte 32.
        dbf.put((byte) 3).put(new byte[]{120, 1, 1}).putInt(2).putShort((short) 97).putShort((short) 21).position(32);
        // In each descriptor the name starts at its byte 0, the type is at byte 11 and the length
        // at byte 16; the second descriptor starts at 64.
        dbf.put("NAME".getBytes()).position(43);
        dbf.put((byte) 'C').position(48);
        dbf.put((byte) 10).position(64);
        dbf.put("AREA".getBytes()).position(75);
        dbf.put((byte) 'N').position(80);
        // AREA is 10 wide with 2 decimals; byte 96 then gets the terminator that ends the
        // descriptors.
        dbf.put((byte) 10).put((byte) 2).position(96);
        // Each record starts with a blank deletion flag; the first AREA is right-aligned "2.50"
        // and the second is ten asterisks.
        dbf.put((byte) 0x0d).put(" square          2.50".getBytes()).put(" other     **********".getBytes()).put((byte) 0x1a);
        Path file = dir.resolve("areas.dbf");
        Files.write(file, dbf.array());

        hec.metvue.nb.editors.dbf.DBFFileEditor editor = new hec.metvue.nb.editors.dbf.DBFFileEditor(file.toString());
        // The editor's first child is a scroll pane whose view is the table; the test reads and
        // writes through its model.
        javax.swing.table.TableModel table = ((javax.swing.JTable) ((javax.swing.JScrollPane) editor.getComponent(0)).getViewport().getView()).getModel();
        assertEquals(2, table.getRowCount());
        assertEquals(2.5, table.getValueAt(0, 1));
        // The default locale is restored in finally so that later tests keep it.
        java.util.Locale before = java.util.Locale.getDefault();
        try {
            // saved where the decimal separator is a comma, and read back there
            java.util.Locale.setDefault(java.util.Locale.GERMANY);
            table.setValueAt(3.25, 0, 1);
            // An empty result from the save is what the test takes as success.
            assertTrue(editor.saveDBFFile().isEmpty());
            editor = new hec.metvue.nb.editors.dbf.DBFFileEditor(file.toString());
            table = ((javax.swing.JTable) ((javax.swing.JScrollPane) editor.getComponent(0)).getViewport().getView()).getModel();
            // Reopened while the German locale is still in force, the saved number must read back
            // as 3.25 and not be misread because of the comma separator.
            assertEquals(3.25, table.getValueAt(0, 1));
        } finally {
            java.util.Locale.setDefault(before);
        }
    }

    /** A polygon shapefile of one square, -96 to -95 and 37 to 38. */
    static void writeSquareShapefile(Path base) throws Exception {
        // A closed ring of five points, the first repeated last, in clockwise order as the
        // shapefile format wants for an outer ring.
        double[][] ring = {{-96, 37}, {-96, 38}, {-95, 38}, {-95, 37}, {-96, 37}};
        ByteBuffer rec = ByteBuffer.allocate(44 + 4 + 16 * ring.length).order(ByteOrder.LITTLE_ENDIAN);
        // Shape type 5 (polygon), the bounding box, one part, five points and a part start of 0:
        // 44 bytes, then 4 for the part index and 16 per point.
        rec.putInt(5).putDouble(-96).putDouble(37).putDouble(-95).putDouble(38).putInt(1).putInt(ring.length).putInt(0);
        for (double[] p : ring) {
            rec.putDouble(p[0]).putDouble(p[1]);
        }
        // Shapefile lengths count 16-bit words: 128 bytes make 64 words.
        int recWords = rec.capacity() / 2;
        // The file length is the 50-word header plus the 4-word record header plus 64 words, 118
        // in all; the record header is big-endian, as ByteBuffer.allocate is by default.
        Files.write(base.resolveSibling(base.getFileName() + ".shp"), concat(header(50 + 4 + recWords),
                ByteBuffer.allocate(8).putInt(1).putInt(recWords).array(), rec.array()));
        // The index is the 50-word header plus one 4-word entry; that entry's offset of 50 words
        // points just past the main header.
        Files.write(base.resolveSibling(base.getFileName() + ".shx"), concat(header(54), ByteBuffer.allocate(8).putInt(50).putInt(recWords).array()));
        // Header 32, one field descriptor 32, terminator 1, one 11-byte record and an end marker:
        // 77 bytes, hence a header length of 65 and a record length of 11.
        ByteBuffer dbf = ByteBuffer.allocate(32 + 32 + 1 + 11 + 1).order(ByteOrder.LITTLE_ENDIAN);
        dbf.put((byte) 3).put(new byte[]{120, 1, 1}).putInt(1).putShort((short) 65).putShort((short) 11).position(32);
        dbf.put("NAME".getBytes()).position(43);
        dbf.put((byte) 'C').position(48);
        dbf.put((byte) 10).position(64);
        dbf.put((byte) 0x0d).put(" square    ".getBytes()).put((byte) 0x1a);
        Files.write(base.resolveSibling(base.getFileName() + ".dbf"), dbf.array());
    }

    /**
     * Shared by the .shp and the .shx, which differ only in their length in words.
     */
    private static byte[] header(int words) {
        ByteBuffer h = ByteBuffer.allocate(100);
        // The file code and, after the unused bytes up to 24, the file length are big-endian.
        h.putInt(9994).position(24);
        // The byte order switches to little-endian for the version, the shape type and the
        // square's bounding box; the rest of the 100 bytes stays zero.
        h.putInt(words).order(ByteOrder.LITTLE_ENDIAN).putInt(1000).putInt(5).putDouble(-96).putDouble(37).putDouble(-95).putDouble(38);
        return h.array();
    }

    /**
     * Joins the parts in order into one array of their total length.
     */
    private static byte[] concat(byte[]... parts) {
        ByteBuffer all = ByteBuffer.allocate(java.util.Arrays.stream(parts).mapToInt(p -> p.length).sum());
        for (byte[] p : parts) {
            all.put(p);
        }
        return all.array();
    }
}
