/*
 * Checks the plug-in client against a MetVue server running in the same JVM. connect makes a
 * project with session S and map panel M, starts the server over RMI on a port each test gives and
 * connects a client; the server is kept in a one-element array so the after-each step can stop it.
 * Tests write TINs through the operator pipeline or the TIN reader and writer, show them in map
 * panel M with a file filter, then drive client commands, host windows and dialogs and check the
 * TINs, files or answers that result. Calls that open the temporal transformation dialog run on
 * their own thread, so the test thread can find the dialog, fill it and click Run.
 */
package hec.metvue.client.rtsplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rma.client.MapSchematic;
import com.rma.model.Project;

import hec.heclib.dss.DssDataType;
import hec.map.LegendItem;
import hec.map.LocalRect;
import hec.map.MapScale;
import hec.map.WorldRect;
import hec.metvue.client.interfaces.IMetVueConstants;
import hec.metvue.client.rtsplugin.dialogs.TinDisplayPropertiesPanel;
import hec.metvue.client.rtsplugin.dialogs.TinFileSelectionPanel;
import hec.metvue.client.rtsplugin.mvalt.CaviAlternativeManager;
import hec.metvue.client.rtsplugin.mvalt.TinFileData;
import hec.metvue.client.rtsplugin.mvalt.VisualizationTabData;
import hec.metvue.client.util.TinGraphicElement;
import hec.metvue.commandline.OperatorPipeline;
import hec.metvue.gui.prefs.b.CoordinateSystemDefinition;
import hec.metvue.gui.prefs.workspace.MapPanelFactory;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.nb.clientsupport.MetVueServer;
import hec.metvue.nb.clientsupport.MetVueServerRmi;
import hec.metvue.nb.helpers.SessionAndMapPanelHelpers;
import hec.metvue.nb.topcomponents.ViewRainSessionTopComponent;
import hec.metvue.util.interfaces.prefs.IWorkSession;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec2.plugin.model.ModelAlternative;
import hec2.rts.client.RTS;
import hec2.rts.ui.RtsTabType;

import hec.metvue.base.tin.io.TinIo;
import hec.metvue.gui.dialogs.qpf.TemporalTINTransformationDialog;
import hec.metvue.util.ioprovider.TinFileObject;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import javax.swing.SwingUtilities;

import org.jdom2.Document;
import org.jdom2.Element;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import rma.swing.RmaJButton;
import rma.swing.RmaJDecimalField;

class MetVuePluginClientTest {

    /** The server that a test's connect started. */
    private final MetVueServerRmi[] rmi = new MetVueServerRmi[1];

    @AfterEach
    void stopServer() {
        // Tests that never connect leave the slot null.
        if (rmi[0] != null) {
            rmi[0].stopServer();
        }
    }

    /** A project with session S and map panel M open in the server at the port, and a client connected to it. */
    private static MetVuePluginClient connect(Path dir, int port, MetVueServerRmi[] rmi) throws Exception {
        System.setProperty("netbeans.productversion", "1.0");
        // The project file p.metvue in the given folder becomes the workstation manager's project.
        WorkstationManager.resetWorkStationManager(dir.resolve("p.metvue").toFile());
        IWorkSession session = MapPanelFactory.createWorkSession(WorkstationManager.getWorkstationManager(), "S", new ArrayList());
        WorkstationManager.getWorkstationManager().addWorkSession(session);
        session.addMapPanel(MapPanelFactory.createMapPanel(session, "M", new ArrayList()));
        // The session's top component is built on the event thread.
        SwingUtilities.invokeAndWait(() -> new ViewRainSessionTopComponent(session));
        MetVueServer server = new MetVueServer();
        // Each test passes a port of its own.
        rmi[0] = new MetVueServerRmi(null, port, server, false);
        assertTrue(rmi[0].startServer());
        // Marked ready for commands before the client connects.
        server.setAppReadyForCommands();
        MetVuePluginClient client = new MetVuePluginClient();
        client.setRmiPort(port);
        // The connection must succeed; both flags are false here.
        assertTrue(client.connectToServer(false, false));
        return client;
    }

    @Test
    void importsTheSessionsOfAProjectWithoutCoordinateSystems(@TempDir Path dir) throws Exception {
        MetVuePluginClient client = connect(dir, 34011, rmi);
        // The new project defines no coordinate systems.
        assertTrue(client.getAvailableProjections().isEmpty());
        CaviAlternativeManager alternatives = new CaviAlternativeManager();
        // Loads the project's sessions as alternatives into dir, where S.mvalt must then exist.
        alternatives.loadCaviAlternatives(client.getAppInfo(), dir.toString(), client.getAvailableWriteProviders(false), true, null);
        // The map panel's input data then names no projection, the empty string.
        assertEquals("", alternatives.getAlternative("S").getMapPanel("M").getInputDataSource().getTinFileData().getPrjName());
        assertTrue(Files.exists(dir.resolve("S.mvalt")));
    }

    /** A TIN of a 10 by 10 grid of values 1 to 7, a.tin in the folder. */
    private static void writeTin(Path dir) throws Exception {
        // A 10 by 10 ASCII grid from -96, 37 with cells of 0.1; value i is 1 + i % 7 and a line
        // ends after every tenth value, so the first row reads 1 2 3 4 5 6 7 1 2 3.
        StringBuilder asc = new StringBuilder("ncols 10\nnrows 10\nxllcorner -96\nyllcorner 37\ncellsize 0.1\nNODATA_value -9999\n");
        for (int i = 0; i < 100; i++) {
            asc.append(1 + i % 7).append(i % 10 == 9 ? "\n" : " ");
        }
        Files.writeString(dir.resolve("a.asc"), asc);
        // The pipeline reads the grid for 01Jan2020 0000 to 0100 and writes it as a.tin through
        // the native file provider.
        Files.writeString(dir.resolve("pipe.json"), "[{\"Operator\":\"GridReader\",\"AsciiGrid\":\"" + dir.resolve("a.asc")
                + "\",\"StartDate\":\"01Jan2020 0000\",\"EndDate\":\"01Jan2020 0100\"},"
                + "{\"Operator\":\"SpatialDataWriter\",\"provider\":\"NativeFile\",\"File\":\"" + dir.resolve("a.tin") + "\"}]");
        OperatorPipeline.main(new String[]{dir.resolve("pipe.json").toString()});
    }

    /** Shows a.tin in map panel M. */
    private static void showTin(MetVuePluginClient client, Path dir) throws Exception {
        // a.tin, aggregated over time with no start, end or duration, into session S and map panel
        // M; the call must report success.
        assertTrue(client.modifyTinObjectsUsingFilter(IMetVueConstants.CommandTarget.MapPanel, "S", "M", IMetVueConstants.TinMediaType.file,
                IMetVueConstants.AggregationType.temporal, dir.resolve("a.tin").toString(), null, false, IMetVueConstants.FilterInclusionType.Union,
                IMetVueConstants.TimeSpecificationType.none, null, 0, IMetVueConstants.TimeSpecificationType.none, null, 0,
                IMetVueConstants.DurationType.none, 0, true));
    }

    @Test
    void keepsTheUneditedTinWhenTheOpenProjectIsNamedAgainAndSavesItUnderItsEndTime(@TempDir Path dir) throws Exception {
        writeTin(dir);
        MetVuePluginClient client = connect(dir, 34012, rmi);
        showTin(client, dir);
        ModelAlternative alternative = new ModelAlternative();
        alternative.setName("S");
        // Nothing shown has been edited yet, so there is nothing to undo.
        assertFalse(client.canUndoTinEdit(alternative, "M"));
        // The project already open is opened again by its file.
        client.openProjectFile(dir.resolve("p.metvue").toString());
        Document save = client.getRequestSkeleton(IMetVueConstants.SAVE_TIN_DATA_COMMAND);
        client.addMapTarget(IMetVueConstants.CommandTarget.MapPanel, "S", "M", save);
        // The end-time token %e:yyyyMMdd% in the name must turn into b_20200101.tin for a TIN
        // ending on 01Jan2020.
        save.getRootElement().addContent(new Element(IMetVueConstants.FILENAME).setText(dir.resolve("b_%e:yyyyMMdd%.tin").toString()));
        // The server's answer carries its result in the status attribute.
        assertEquals("ok", client.sendCommand(save).getRootElement().getAttributeValue("status"));
        assertTrue(Files.exists(dir.resolve("b_20200101.tin")));
    }

    @Test
    void aConstantAddedToTheTinInItsUnitsIsAnEditOfItsZValues(@TempDir Path dir) throws Exception {
        writeTin(dir);
        MetVuePluginClient client = connect(dir, 34013, rmi);
        showTin(client, dir);
        // Freshly shown, the TIN is still input.
        assertEquals(IMetVueConstants.TinStatus.INPUT, client.getTinStatus("S", "M", -1, false, false));
        ITINGrid grid = SessionAndMapPanelHelpers.findAssociatedMapPanel("S", "M").getTinGrid();
        // a TIN of millimetres, which its ASCII grid does not name
        grid.setGridZUnits("mm");
        // Z of the first point, in mm, before the edit.
        double z = grid.getTinPointZForPoint(0);
        // One inch added to a TIN in mm must add 25.4 to each z.
        assertTrue(client.modifyTINScalarAdd("S", "M", 1.0, "in"));
        assertEquals(z + 25.4, grid.getTinPointZForPoint(0), 1e-6);
        // The edit must change the status from input to edited.
        assertEquals(IMetVueConstants.TinStatus.EDITTED, client.getTinStatus("S", "M", -1, false, false));
    }

    @Test
    void aSessionsAlternativeOffersItsEditActions() {
        MetVuePluginClient client = new MetVuePluginClient();
        // No server is needed to list the alternative's edit actions; three are expected.
        assertEquals(3, client.getEditActions(client.getModelAlternative("S")).size());
    }

    /** Hourly TINs a_20200101_0100.tin to a_20200101_0300.tin. */
    private static void writeHourlyTins(Path dir) throws Exception {
        writeTin(dir);
        ITINGrid grid = TinIo.readTINObject(null, new TinFileObject(dir.resolve("a.tin").toFile()), null, new HashMap<>(), new AtomicBoolean());
        for (int hour = 0; hour < 3; hour++) {
            // Hour h runs from the base time plus h * 3600000 ms to one hour later, and its file
            // is named by the end, so h = 0 is written as a_20200101_0100.tin.
            grid.getTINMetaData().setImageBegTime(new Date(1577836800000L + hour * 3600000L));
            grid.getTINMetaData().setImageEndTime(new Date(1577836800000L + (hour + 1) * 3600000L));
            TinIo.writeTINObject(null, null, grid, new TinFileObject(dir.resolve("a_20200101_0" + (hour + 1) + "00.tin").toFile()), null, new ArrayList<>());
        }
    }

    /** A client connected to the project with the hourly TINs shown in map panel M by their mask, from 00:00 to 02:00. */
    private static MetVuePluginClient connectShowingHourlyTins(Path dir, int port, MetVueServerRmi[] rmi) throws Exception {
        writeHourlyTins(dir);
        MetVuePluginClient client = connect(dir, port, rmi);
        // The mask names files by end time; the window runs from the base time to 7200000 ms, two
        // hours, later, with an explicit step of 3600000 ms.
        assertTrue(client.modifyTinObjectsUsingFilter(IMetVueConstants.CommandTarget.MapPanel, "S", "M", IMetVueConstants.TinMediaType.file,
                IMetVueConstants.AggregationType.temporal, dir.resolve("a_%e:yyyyMMdd_HHmm%.tin").toString(), null, false,
                IMetVueConstants.FilterInclusionType.Union, IMetVueConstants.TimeSpecificationType.absolute, new Date(1577836800000L), 0,
                IMetVueConstants.TimeSpecificationType.absolute, new Date(1577844000000L), 0, IMetVueConstants.DurationType.explicit, 3600000L, true));
        return client;
    }

    @Test
    void aRefreshByFileMaskLoadsTheTinsOfTheTimeWindow(@TempDir Path dir) throws Exception {
        MetVuePluginClient client = connectShowingHourlyTins(dir, 34015, rmi);
        assertEquals(IMetVueConstants.TinStatus.INPUT, client.getTinStatus("S", "M", -1, false, false));
        // Two of the three hourly files fall within that window.
        assertEquals(2, SessionAndMapPanelHelpers.findAssociatedMapPanel("S", "M").getMapPanelSettings().getTinProviderManager()
                .getResultantDataObjectsForActiveReadProviders().size());
        // A mask that matches no file makes the refresh fail.
        assertFalse(client.modifyTinObjectsUsingFilter(IMetVueConstants.CommandTarget.MapPanel, "S", "M", IMetVueConstants.TinMediaType.file,
                IMetVueConstants.AggregationType.temporal, dir.resolve("b_*.tin").toString(), null, false, IMetVueConstants.FilterInclusionType.Union,
                IMetVueConstants.TimeSpecificationType.none, null, 0, IMetVueConstants.TimeSpecificationType.none, null, 0,
                IMetVueConstants.DurationType.none, 0, true));
    }

    @Test
    void theTemporalTransformationRunFromItsDialogWritesATinOfEachInterval(@TempDir Path dir) throws Exception {
        MetVuePluginClient client = connectShowingHourlyTins(dir, 34016, rmi);
        hec.metvue.nb.ui.MapPanel panel = SessionAndMapPanelHelpers.findAssociatedMapPanel("S", "M");
        // An output step of 1800000 ms, half of each one-hour input.
        panel.getMapPanelSettings().getTemporalTINTransformationSettings().setOutputTimeInterval(1800000L);
        // Opened on its own thread so the test can find and drive the dialog while the call is
        // open.
        Thread dialog = new Thread(() -> client.temporalTranformationDialog(client.getModelAlternative("S"), "M"));
        dialog.start();
        Window window = temporalTransformationDialog();
        SwingUtilities.invokeAndWait(() -> {
            // the native file provider's pattern of the TIN of each interval
            find(window, JTextField.class, f -> f.isShowing() && f.isEditable() && f.isEnabled()).setText(dir.resolve("t_%s:HHmm%_%e:HHmm%.tin").toString());
            find(window, JButton.class, b -> "Run".equals(b.getText())).doClick();
        });
        // Waits up to 30 seconds for the call to finish.
        dialog.join(30000);
        // each hour's TIN spread evenly over its two half hours
        ITINGrid half = null;
        for (Path tin : Files.newDirectoryStream(dir, "t_*.tin")) {
            ITINGrid grid = TinIo.readTINObject(null, new TinFileObject(tin.toFile()), null, new HashMap<>(), new AtomicBoolean());
            // Any output spanning exactly 1800000 ms qualifies; the last one listed is kept.
            if (grid.getTINMetaData().getImageEndTime().getTime() - grid.getTINMetaData().getImageBegTime().getTime() == 1800000L) {
                half = grid;
            }
        }
        assertNotNull(half);
        ITINGrid hour = TinIo.readTINObject(null, new TinFileObject(dir.resolve("a.tin").toFile()), null, new HashMap<>(), new AtomicBoolean());
        // Compared at point 0 with a.tin, the source of every hourly TIN.
        assertEquals(hour.getTinPointZForPoint(0) / 2, half.getTinPointZForPoint(0), 1e-6);
    }

    @Test
    void aTinDrawnOnTheHostsMapHasItsLegendAndMovesWhenShiftedFromTheClient(@TempDir Path dir) throws Exception {
        writeTin(dir);
        Files.createDirectories(dir.resolve("metvue"));
        // the client keeps its project, p.metvue, in the watershed's metvue folder
        MetVuePluginClient client = connect(dir.resolve("metvue"), 34017, rmi);
        showTin(client, dir);
        // The host opens watershed p in dir, above the metvue folder that holds the server's
        // project.
        client.openProject(new Project("p", dir.toString()));
        // the Data Visualization tab shown, with a map window of it
        SwingUtilities.invokeAndWait(() -> ((JTabbedPane) RTS.getBrowserFrame().getDataVisTab().getParent())
                .setSelectedComponent(RTS.getBrowserFrame().getDataVisTab()));
        // A map window of the Data Visualization tab, whose map the TIN is drawn on.
        MapSchematic window = RTS.getBrowserFrame().createMapSchematic(RtsTabType.DATA_VIS.name());
        SwingUtilities.invokeAndWait(() -> {
            RTS.getBrowserFrame().setSize(1000, 700);
            RTS.getBrowserFrame().setVisible(true);
            window.setBounds(0, 0, 420, 340);
            window.setVisible(true);
            window.activate();
        });
        hec.map.MapPanel map = window.getMapPanel();
        // the host's maps are drawn on the Standard Hydrologic Grid, in metres
        map.scale().setRegionExtents(new WorldRect(-100000, 1900000, 300000, 1500000));
        // A view of 400 by 300 pixels.
        map.scale().setViewRect(new LocalRect(0, 0, 400, 300));
        // Polls up to about 5 seconds for the map's drawing buffer to exist.
        for (int i = 0; i < 50 && map.viewport().getBufferedGraphics() == null; i++) {
            Thread.sleep(100);
        }
        ModelAlternative alternative = client.getModelAlternative("S");
        // An image set glyph for map panel M on the host map shows the TIN was drawn there.
        assertNotNull(client.getGraphicElement(alternative, "M", RtsTabType.DATA_VIS).getImageSetGlyph(map));
        // the legend drawn with the image shows its palette
        BufferedImage legend = client.getMetVueTinImage(alternative, "S", "M", new MapScale[] {new MapScale(map.scale())}, null, true, new Date(),
                new Date(), false, System.currentTimeMillis(), null, new AtomicBoolean()).get("legend");
        // Counts pixels whose alpha byte is not 0, that is, every pixel the legend painted.
        int drawn = 0;
        for (int px = 0; px < legend.getWidth(); px++) {
            for (int py = 0; py < legend.getHeight(); py++) {
                drawn += legend.getRGB(px, py) >>> 24 == 0 ? 0 : 1;
            }
        }
        assertTrue(drawn > 100, "legend pixels: " + drawn);

        ITINGrid grid = SessionAndMapPanelHelpers.findAssociatedMapPanel("S", "M").getTinGrid();
        // Longitude of the first point before the shift.
        double x = grid.getTinPoints().get(0).getLon();
        // Shifts 10 km east and none north; the edit must then be undoable.
        assertTrue(client.modifyTINTranslation(alternative, "M", 10, 0, "km", 0, false));
        assertTrue(client.canUndoTinEdit(alternative, "M"));
        // 10 km east at 37 degrees north: about a ninth of a degree, as near as a pixel of the map allows
        assertEquals(x + 0.113, grid.getTinPoints().get(0).getLon(), 0.02);
    }

    /** Gage TINs g_20200101_0100.tin to g_20200101_0300.tin of once, twice and three times a.tin, PER-CUM, shown in map panel M, whose output interval is 3 hours. */
    private static MetVuePluginClient connectShowingGageTins(Path dir, int port, MetVueServerRmi[] rmi) throws Exception {
        // Hour h's TIN is a.tin with every z times h + 1, typed PER-CUM and timed as in
        // writeHourlyTins, so g_20200101_0300.tin holds three times a.tin.
        writeTin(dir);
        for (int hour = 0; hour < 3; hour++) {
            ITINGrid grid = TinIo.readTINObject(null, new TinFileObject(dir.resolve("a.tin").toFile()), null, new HashMap<>(), new AtomicBoolean());
            for (int p = 0; p < grid.getTinPoints().size(); p++) {
                grid.setTinPointZForPoint(p, grid.getTinPointZForPoint(p) * (hour + 1));
            }
            grid.getTINMetaData().setDataType("PER-CUM");
            grid.getTINMetaData().setImageBegTime(new Date(1577836800000L + hour * 3600000L));
            grid.getTINMetaData().setImageEndTime(new Date(1577836800000L + (hour + 1) * 3600000L));
            TinIo.writeTINObject(null, null, grid, new TinFileObject(dir.resolve("g_20200101_0" + (hour + 1) + "00.tin").toFile()), null, new ArrayList<>());
        }
        MetVuePluginClient client = connect(dir, port, rmi);
        // The window runs three hours, to 10800000 ms after the base time, taking in all three
        // files.
        assertTrue(client.modifyTinObjectsUsingFilter(IMetVueConstants.CommandTarget.MapPanel, "S", "M", IMetVueConstants.TinMediaType.file,
                IMetVueConstants.AggregationType.temporal, dir.resolve("g_%e:yyyyMMdd_HHmm%.tin").toString(), null, false,
                IMetVueConstants.FilterInclusionType.Union, IMetVueConstants.TimeSpecificationType.absolute, new Date(1577836800000L), 0,
                IMetVueConstants.TimeSpecificationType.absolute, new Date(1577847600000L), 0, IMetVueConstants.DurationType.explicit, 3600000L, true));
        // One output interval of three hours spans all three inputs.
        SessionAndMapPanelHelpers.findAssociatedMapPanel("S", "M").getMapPanelSettings().getTemporalTINTransformationSettings().setOutputTimeInterval(3 * 3600000L);
        return client;
    }

    /** The temporal transformation dialog, once it shows. */
    private static Window temporalTransformationDialog() throws InterruptedException {
        // Polls every 100 ms, up to about 10 seconds, for a visible temporal transformation
        // dialog; the assertion fails if none shows.
        Window shown = null;
        for (int i = 0; i < 100 && shown == null; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                if (w instanceof TemporalTINTransformationDialog && w.isVisible()) {
                    shown = w;
                }
            }
        }
        assertNotNull(shown);
        return shown;
    }

    /** The server's answer to the temporal transformation dialog of map panel M, run after the edits. */
    private static Document runTemporalTransformation(MetVuePluginClient client, Consumer<Window> edits) throws Exception {
        // The request names session S and map panel M, whose dialog the server opens.
        Document request = client.getRequestSkeleton(IMetVueConstants.TEMPORAL_TRANSFORM_DIALOG);
        request.getRootElement().addContent(new Element("session").setText("S"));
        request.getRootElement().addContent(new Element("mappanel").setText("M"));
        // A one-element array lets the thread hand the answer back.
        Document[] answer = new Document[1];
        Thread dialog = new Thread(() -> {
            try {
                answer[0] = client.sendCommand(request);
            } catch (Exception e) {
                // Wrapped because the Runnable cannot throw the checked exception.
                throw new IllegalStateException(e);
            }
        });
        dialog.start();
        Window window = temporalTransformationDialog();
        SwingUtilities.invokeAndWait(() -> {
            // The edits and Run happen together on the event thread.
            edits.accept(window);
            find(window, JButton.class, b -> "Run".equals(b.getText())).doClick();
        });
        // Waits up to 30 seconds; an answer that has not arrived by then is returned as null.
        dialog.join(30000);
        return answer[0];
    }

    /** Chooses the Save To provider of that name and gives the native file provider's pattern of its TINs. */
    private static void saveTo(Window window, String provider, String pattern) {
        // The Save To list is taken to be the first combo box whose first item's text contains ":
        // ".
        JComboBox<?> saveTo = find(window, JComboBox.class, c -> c.getItemCount() > 0 && c.getItemAt(0).toString().contains(": "));
        // Every item whose text starts with the provider is selected in turn, so the last such
        // item wins.
        for (int i = 0; i < saveTo.getItemCount(); i++) {
            if (saveTo.getItemAt(i).toString().startsWith(provider)) {
                saveTo.setSelectedIndex(i);
            }
        }
        // Laid out again so the chosen provider's options are sized before the field is checked.
        window.validate();
        if (pattern != null) {
            // The pattern field is the first text field that is showing, editable and enabled.
            JTextField field = find(window, JTextField.class, f -> f.isShowing() && f.isEditable() && f.isEnabled());
            // the options are laid out in full beneath the choice
            assertTrue(field.getVisibleRect().height >= field.getPreferredSize().height, "pattern field shown " + field.getVisibleRect());
            field.setText(pattern);
        }
    }

    private static ITINGrid readTin(Path file) throws Exception {
        return TinIo.readTINObject(null, new TinFileObject(file.toFile()), null, new HashMap<>(), new AtomicBoolean());
    }

    @Test
    void theTemporalTransformationWritesThroughTheSaveToOptionsShownInItsDialog(@TempDir Path dir) throws Exception {
        MetVuePluginClient client = connectShowingGageTins(dir, 34421, rmi);
        Document answer = runTemporalTransformation(client, w -> saveTo(w, "NativeFile", dir.resolve("t_%s:HHmm%_%e:HHmm%.tin").toString()));
        assertEquals("ok", answer.getRootElement().getAttributeValue("status"));
        // the three hourly TINs summed into one TIN of three hours
        ITINGrid sum = readTin(Files.newDirectoryStream(dir, "t_*.tin").iterator().next());
        // The sum spans the whole 10800000 ms window.
        assertEquals(3 * 3600000L, sum.getTINMetaData().getImageEndTime().getTime() - sum.getTINMetaData().getImageBegTime().getTime());
        // Once, twice and three times a.tin sum to six times hour 1's value at point 5.
        assertEquals(6 * readTin(dir.resolve("g_20200101_0100.tin")).getTinPointZForPoint(5), sum.getTinPointZForPoint(5), 1e-6);
    }

    @Test
    void aTemporalTransformationRunWithoutARecordFileAnswersAnError(@TempDir Path dir) throws Exception {
        MetVuePluginClient client = connectShowingGageTins(dir, 34422, rmi);
        // DSS Irregular chosen with nothing filled in, so no record file is named.
        Document answer = runTemporalTransformation(client, w -> saveTo(w, "DSS Irregular", null));
        assertEquals("error", answer.getRootElement().getAttributeValue("status"));
        // The message points the user at Save To.
        assertTrue(answer.getRootElement().getAttributeValue("message").contains("Save To"));
    }

    @Test
    void gageTinsOfPeriodTotalsOfferTheirOutputDataTypesAndAnAverageIsWritten(@TempDir Path dir) throws Exception {
        MetVuePluginClient client = connectShowingGageTins(dir, 34423, rmi);
        List<Object> offered = new ArrayList<>();
        Document answer = runTemporalTransformation(client, w -> {
            // The output type list is the combo box whose first item is a DssDataType.
            JComboBox<?> types = find(w, JComboBox.class, c -> c.getItemCount() > 0 && c.getItemAt(0) instanceof DssDataType);
            for (int i = 0; i < types.getItemCount(); i++) {
                offered.add(types.getItemAt(i));
            }
            types.setSelectedItem(DssDataType.PER_AVER);
            saveTo(w, "NativeFile", dir.resolve("avg_%e:HHmm%.tin").toString());
        });
        // The four period types are offered in this order.
        assertEquals(List.of(DssDataType.PER_CUM, DssDataType.PER_AVER, DssDataType.PER_MAX, DssDataType.PER_MIN), offered);
        assertEquals("ok", answer.getRootElement().getAttributeValue("status"));
        ITINGrid average = readTin(Files.newDirectoryStream(dir, "avg_*.tin").iterator().next());
        // The average of once, twice and three times a.tin is twice hour 1's value.
        assertEquals(2 * readTin(dir.resolve("g_20200101_0100.tin")).getTinPointZForPoint(5), average.getTinPointZForPoint(5), 1e-6);
        assertEquals(DssDataType.PER_AVER, average.getTINMetaData().getDssDataType());
    }

    @Test
    void theMapPanelOfGageTinsOfPeriodTotalsHoldsTheirTotalOverTheHours(@TempDir Path dir) throws Exception {
        // No dialog is run; the map panel's own TIN is checked.
        connectShowingGageTins(dir, 34425, rmi);
        // once, twice and three times a.tin summed, not their mean
        assertEquals(6 * readTin(dir.resolve("g_20200101_0100.tin")).getTinPointZForPoint(5),
                SessionAndMapPanelHelpers.findAssociatedMapPanel("S", "M").getTinGrid().getTinPointZForPoint(5), 1e-6);
    }

    @Test
    void theHostsDataVisualizationMenuChoosesTheSessionAndMapPanelShown(@TempDir Path dir) throws Exception {
        writeTin(dir);
        Files.createDirectories(dir.resolve("metvue"));
        MetVuePluginClient client = connect(dir.resolve("metvue"), 34424, rmi);
        showTin(client, dir);
        // the project's sessions become the plug-in's alternatives, as on Import
        CaviAlternativeManager alternatives = new CaviAlternativeManager();
        // The alternatives are loaded from and saved in the metvue folder, where the server's
        // project lives.
        alternatives.loadCaviAlternatives(client.getAppInfo(), dir.resolve("metvue").toString(), client.getAvailableWriteProviders(false), true, null);
        alternatives.saveCaviAlternatives(dir.resolve("metvue").toString());
        JMenu menu = RTS.getBrowserFrame().getTopMenu("Data Visualization");
        // a map window of the host, not of the Data Visualization tab, so that nothing is drawn
        // for this client once later tests load TINs in this JVM
        MapSchematic window = RTS.getBrowserFrame().createMapSchematic(RtsTabType.FORECAST.name());
        SwingUtilities.invokeAndWait(() -> {
            RTS.getBrowserFrame().setVisible(true);
            window.setVisible(true);
            window.activate();
        });
        assertTrue(client.openProject(new Project("p", dir.toString())));
        // Lets events queued by opening the project run before the menu is read.
        SwingUtilities.invokeAndWait(() -> { });
        // The first item is the data submenu, with one entry per session and its map panels
        // beneath.
        JMenu data = (JMenu) menu.getItem(0);
        assertEquals(MetVueDataVisualizationPlugin.MENU_ITEM_LABEL, data.getText());
        JMenuItem mapPanel = ((JMenu) find(data.getPopupMenu(), JMenuItem.class, m -> "S".equals(m.getText()))).getItem(0);
        assertEquals("M", mapPanel.getText());
        // off the event thread, which the server in this JVM needs while the client waits on it
        mapPanel.doClick();
        // The plug-in's name joins the session and the map panel chosen.
        assertEquals("S-M", client.getDataVizPlugin().getName());
        find(data.getPopupMenu(), JMenuItem.class, m -> "None".equals(m.getText())).doClick();
        // None clears both, giving null-null.
        assertEquals("null-null", client.getDataVizPlugin().getName());
    }

    /** The first component of the type within the container that passes the test. */
    private static <T extends Component> T find(Container container, Class<T> type, Predicate<T> test) {
        // Depth first; a component is tested before its children, and null comes back when nothing
        // matches.
        for (Component c : container.getComponents()) {
            if (type.isInstance(c) && test.test(type.cast(c))) {
                return type.cast(c);
            }
            T inner = c instanceof Container ? find((Container) c, type, test) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    @Test
    void aMapScaleSentToTheServerKeepsItsView() {
        MapScale scale = new MapScale();
        // Extents in degrees, for a view of 400 by 300 pixels.
        scale.setRegionExtents(new WorldRect(-97, 39, -94, 36));
        scale.setViewRect(new LocalRect(0, 0, 400, 300));
        Element root = new Element(IMetVueConstants.METVUE);
        // Written into an XML element and read back from its document; the view rect must keep its
        // size.
        IMetVueConstants.addMapScaleToDoc(root, scale);
        MapScale read = IMetVueConstants.readMapScaleFromDoc(new Document(root));
        assertNotNull(read.getViewRect());
        assertEquals(400, read.getViewRect().width());
        assertEquals(300, read.getViewRect().height());
    }

    @Test
    void theRecordsPushedToAFileAreThoseOfItsTimeWindow() {
        VisualizationTabData data = new VisualizationTabData();
        // The file's time window is taken from this pathname's D and E parts.
        data.attachTimeWindowToFile("a.dss", "/SHG/BASIN/PRECIP/01JAN2020:0000/01JAN2020:0100/RUN/");
        String first = "/SHG/BASIN/PRECIP/01JAN2020:0000/01JAN2020:0100/RUN/";
        String later = "/SHG/BASIN/PRECIP/02JAN2020:0000/02JAN2020:0100/RUN/";
        // The later record, a day after, falls outside the window and is dropped.
        assertEquals(List.of(first), data.filterPathnamesForFile("a.dss", new String[] {first, later}));
    }

    @Test
    void theDisplayEditsOfATinAreStoredBeforeItsRedrawIsAsked() throws Exception {
        MetVuePluginClient client = new MetVuePluginClient();
        TinGraphicElement element = new TinGraphicElement(client, "M", client.getModelAlternative("S"), RtsTabType.DATA_VIS);
        List<String> seen = new ArrayList<>();
        // Each edit event records what the element holds at that moment, so an event raised before
        // a change was stored would show the old value.
        client.addTinEditListener((alt, mapPanel, stamp, rect) -> seen.add(element.getTransparency() + " " + element.getShowLegend() + " " + element.getLegendLocation()));
        SwingUtilities.invokeAndWait(() -> {
            TinDisplayPropertiesPanel panel = new TinDisplayPropertiesPanel(client, element);
            // The panel's first decimal field, button, check box and combo box each get one edit.
            find(panel, RmaJDecimalField.class, f -> true).setValue(0.25);
            find(panel, RmaJButton.class, b -> true).doClick();
            find(panel, JCheckBox.class, b -> true).doClick();
            find(panel, JComboBox.class, c -> true).setSelectedItem(LegendItem.LegendLocation.LowerRight);
        });
        // Four edits, four events, in this order.
        assertEquals(List.of("0.5 true UpperLeft", "0.25 true UpperLeft", "0.25 false UpperLeft", "0.25 false LowerRight"), seen);
    }

    /** A client connected to a project that defines one coordinate system, Albers. */
    private static void connectWithAProjection(Path dir, int port, MetVueServerRmi[] rmi) throws Exception {
        connect(dir, port, rmi);
        // Added after connect, so the project defines just this one system.
        WorkstationManager.getWorkstationManager().getCoordinateSystemManager().getCoordinateSystemDefinitions()
                .put("Albers", new CoordinateSystemDefinition("Albers", ""));
    }

    @Test
    void aFileSelectionPanelBuiltEmptyShowsTheFirstProjection(@TempDir Path dir) throws Exception {
        connectWithAProjection(dir, 34431, rmi);
        // The combo box is found by its tool tip.
        SwingUtilities.invokeAndWait(() -> assertEquals("Albers",
                find(new TinFileSelectionPanel(), JComboBox.class, c -> "Select the custom coordinate converter".equals(c.getToolTipText())).getSelectedItem()));
    }

    @Test
    void anOutputPanelBuiltFromItsDataHidesTheInputDurationAndSamplesTheTypedPattern(@TempDir Path dir) throws Exception {
        connectWithAProjection(dir, 34432, rmi);
        SwingUtilities.invokeAndWait(() -> {
            TinFileSelectionPanel panel = new TinFileSelectionPanel(new TinFileData(), true);
            // An output panel built from its data hides the interval combo box.
            assertFalse(find(panel, JComboBox.class, c -> c.getToolTipText().startsWith("Select the time interval")).isVisible());
            find(panel, JTextField.class, f -> f.isEditable()).setText("rain.tin");
            // The read-only field shows the typed pattern sampled; with no tokens, rain.tin
            // samples to itself.
            assertEquals("rain.tin", find(panel, JTextField.class, f -> !f.isEditable()).getText());
        });
    }

    @Test
    void aFileSelectionPanelWithoutAProjectionKeepsTheTypedPattern(@TempDir Path dir) throws Exception {
        connect(dir, 34433, rmi);
        SwingUtilities.invokeAndWait(() -> {
            TinFileSelectionPanel panel = new TinFileSelectionPanel(false);
            find(panel, JTextField.class, f -> f.isEditable()).setText("rain.tin");
            // The typed pattern is kept as the path of the panel's file data.
            assertEquals("rain.tin", panel.getTinFileData().getPath());
        });
    }
}
