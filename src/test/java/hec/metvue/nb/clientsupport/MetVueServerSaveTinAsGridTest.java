/*
 * Sets up project p.metvue with session S and map panel M, then loads the TIN files into M with a
 * set-TIN-files command. It then sends save-TIN-as-grid commands to a MetVueServer as a remote
 * client would, and checks the reply status and what lands on disk. A reply's status attribute is
 * "ok" on success, and its message is shown when an assertion fails. The first save goes to a grid
 * record file and is read back with the Z provider; the second, with no pathname, writes a TIN
 * file.
 */
package hec.metvue.nb.clientsupport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.metvue.base.tin.io.TinIo;
import hec.metvue.client.interfaces.IMetVueConstants;
import hec.metvue.client.rtsplugin.mvalt.TinDssData;
import hec.metvue.gui.prefs.workspace.MapPanelFactory;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.nb.helpers.SessionAndMapPanelHelpers;
import hec.metvue.nb.topcomponents.ViewRainSessionTopComponent;
import hec.metvue.nb.ui.MapPanelTinTest;
import hec.metvue.plugins.tinprovider.base.dss.Z;
import hec.metvue.plugins.tinprovider.base.file.k;
import hec.metvue.util.interfaces.prefs.IWorkSession;
import hec.metvue.util.interfaces.prefs.IWorkstationManager;
import hec.metvue.util.interfaces.tin.ISaveSettings;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.interfaces.tin.ITRNGrid;
import hec.metvue.util.ioprovider.DssDataObject;
import hec.metvue.util.ioprovider.TinFileObject;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingUtilities;

import org.jdom2.Document;
import org.jdom2.Element;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The remote-control command that saves a map panel's TIN as a grid: the TIN is projected by the
 * record-file provider's projection settings and written as a grid record, or by the native TIN
 * file provider's to a file.
 */
class MetVueServerSaveTinAsGridTest {

    /**
     * Every command targets session S and map panel M, the names the test creates.
     */
    private static Element command(String name, Element... content) {
        Element root = new Element(IMetVueConstants.METVUE).setAttribute(IMetVueConstants.COMMAND, name)
                .setAttribute(IMetVueConstants.SESSION, "S").setAttribute(IMetVueConstants.MAPPANEL, "M");
        for (Element e : content) {
            root.addContent(e);
        }
        return root;
    }

    @Test
    void aTinSavedAsAGridIsReadBackAsAGridRecord(@TempDir Path dir) throws Exception {
        // values 1 to 10 across, west to east
        MapPanelTinTest.dir = dir;
        MapPanelTinTest.writeTin();
        // Resets the singleton manager onto a project file in the temporary directory before the
        // session is added.
        WorkstationManager.resetWorkStationManager(dir.resolve("p.metvue").toFile());
        IWorkstationManager wsm = WorkstationManager.getWorkstationManager();
        List errors = new ArrayList();
        IWorkSession session = MapPanelFactory.createWorkSession(wsm, "S", errors);
        wsm.addWorkSession(session);
        session.addMapPanel(MapPanelFactory.createMapPanel(session, "M", errors));
        // The session's top component is built on the event thread, and the map panel is later
        // found by the names S and M.
        SwingUtilities.invokeAndWait(() -> new ViewRainSessionTopComponent(session));
        MetVueServer server = new MetVueServer();
        // The server is marked ready before any command is executed.
        server.setAppReadyForCommands();
        // The TIN source is a file, a.tin in the same directory, written by writeTin.
        Element tins = new Element(IMetVueConstants.TINFILES).setAttribute(IMetVueConstants.DATALOCATIONTYPE, IMetVueConstants.TinMediaType.file.name())
                .addContent(new Element(IMetVueConstants.FILENAME).setText(dir.resolve("a.tin").toString()));
        assertEquals("ok", server.executeCommand(new Document(command(IMetVueConstants.SET_TIN_FILES_COMMAND, tins))).getRootElement().getAttributeValue("status"));

        String dss = dir.resolve("g.dss").toString();
        // the plug-in client's pathname holds a template date, the record the TIN's times
        Element reply = server.executeCommand(new Document(command(IMetVueConstants.SAVE_TIN_AS_GRID_COMMAND, new Element(IMetVueConstants.FILENAME).setText(dss),
                new Element(IMetVueConstants.PATHNAME).setText(new TinDssData("/SHG/A/PRECIP/15DEC2026:0000/15DEC2026:0100/G/").getPathname())))).getRootElement();
        assertEquals("ok", reply.getAttributeValue("status"), reply.getAttributeValue("message"));

        // Exactly one record comes back from the grid record file.
        List<ITINIdentifier> records = new Z().getReadObjectFromCommandLineOptions(Map.of("DSS", dss), null, null);
        assertEquals(1, records.size());
        ITINGrid tin = SessionAndMapPanelHelpers.findAssociatedMapPanel("S", "M").getTinGrid();
        // The expected path takes the template's parts with blank date parts and fills them from
        // the TIN's own begin and end times and time zone, so the template's dates are replaced.
        assertEquals(DssDataObject.createDssPathForDates("/SHG/A/PRECIP///G/", tin.getTINMetaData().getImageBegTime(), tin.getTINMetaData().getImageEndTime(),
                tin.getTINMetaData().getTimezoneOfDataEncoding()), ((DssDataObject) records.get(0)).getDssPath());
        ITINGrid grid = TinIo.readTINObject(null, records.get(0), null, new HashMap<>(), new AtomicBoolean());
        // The saved record reads back as an ITRNGrid.
        assertTrue(grid instanceof ITRNGrid);
        // 2 km cells over the TIN's two degrees: far more than its 100 points, and its values kept
        assertTrue(grid.getTinPoints().size() > 1000, "cells: " + grid.getTinPoints().size());
        double min = Double.MAX_VALUE;
        // The maximum starts at -Double.MAX_VALUE, not Double.MIN_VALUE, because Double.MIN_VALUE
        // is the smallest positive double.
        double max = -Double.MAX_VALUE;
        for (ITINPoint pt : grid.getTinPoints()) {
            // Only Active cells enter the minimum and maximum.
            if (pt.getPointStatus() == ITINPoint.POINTSTATUS.Active) {
                min = Math.min(min, pt.getZ());
                max = Math.max(max, pt.getZ());
            }
        }
        // The cell values span exactly the TIN's range of 1 to 10.
        assertEquals(1.0, min, 1e-6);
        assertEquals(10.0, max, 1e-6);

        // without a pathname the native TIN file provider projects: its options panel, then the file
        assertTrue(new k().getTinProviderProjectionSettings(null).getProjectionOptionsComponent(null, grid, null, null, null) instanceof ISaveSettings);
        reply = server.executeCommand(new Document(command(IMetVueConstants.SAVE_TIN_AS_GRID_COMMAND,
                new Element(IMetVueConstants.FILENAME).setText(dir.resolve("g.tin").toString())))).getRootElement();
        assertEquals("ok", reply.getAttributeValue("status"), reply.getAttributeValue("message"));
        // The TIN file written holds 100 points, as many as the map panel's TIN.
        assertEquals(100, TinIo.readTINObject(null, new TinFileObject(dir.resolve("g.tin").toFile()), null, new HashMap<>(), new AtomicBoolean()).getTinPoints().size());
    }
}
