package hec.metvue.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.metvue.client.interfaces.IMetVueConstants;
import hec.metvue.client.interfaces.IMetVueServer;
import hec.metvue.nb.clientsupport.MetVueServer;
import hec.metvue.nb.clientsupport.MetVueServerRmi;
import hec.metvue.nb.topcomponents.ViewRainSessionTopComponent;
import hec.metvue.commandline.OperatorPipeline;
import hec.metvue.gui.prefs.workspace.MapPanelFactory;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.base.tin.io.TinIo;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.interfaces.prefs.IWorkSession;
import hec.metvue.util.interfaces.prefs.IWorkstationManager;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import org.jdom2.Document;
import org.jdom2.Element;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MetVueRemoteControlTest {

    private static Document request(String command) {
        return new Document(new Element(IMetVueConstants.METVUE).setAttribute(IMetVueConstants.COMMAND, command));
    }

    @Test
    void answersCommandsOverLoopbackRmi() throws Exception {
        MetVueServer server = new MetVueServer();
        MetVueServerRmi rmi = new MetVueServerRmi(null, 27011, server, false);
        assertTrue(rmi.startServer());
        try {
            BlockingQueue<RmiConnector> queue = new ArrayBlockingQueue<>(1);
            new Thread(new RmiConnector("127.0.0.1", 27011, queue)).start();
            IMetVueServer remote = queue.take().getServerConnection();
            assertNotNull(remote);

            Element reply = remote.executeCommand(request(IMetVueConstants.VERSION_COMMAND)).getRootElement();
            assertEquals("error", reply.getAttributeValue("status"));

            server.setAppReadyForCommands();
            reply = remote.executeCommand(request(IMetVueConstants.VERSION_COMMAND)).getRootElement();
            assertEquals("ok", reply.getAttributeValue("status"));
            assertNotNull(reply.getAttributeValue(IMetVueConstants.VALUE));

            Document panel = request(IMetVueConstants.GET_MAP_PANEL_INFO);
            panel.getRootElement().setAttribute(IMetVueConstants.SESSION, "none").setAttribute(IMetVueConstants.MAPPANEL, "map");
            reply = remote.executeCommand(panel).getRootElement();
            assertEquals("error", reply.getAttributeValue("status"));
            assertEquals("Map panel map of session none is not open", reply.getAttributeValue("message"));

            reply = remote.executeCommand(request(IMetVueConstants.GET_AVAILABLE_WRITE_PROVIDERS)).getRootElement();
            assertTrue(reply.getChildren().stream().anyMatch(p -> "NativeFile".equals(p.getAttributeValue(IMetVueConstants.NAME))));

            reply = remote.executeCommand(request("no_such_command")).getRootElement();
            assertEquals("Unsupported command no_such_command", reply.getAttributeValue("message"));
        } finally {
            rmi.stopServer();
        }
    }

    @Test
    void setsATinAndSendsItsImageBackOverLoopbackRmi(@TempDir Path dir) throws Exception {
        StringBuilder asc = new StringBuilder("ncols 20\nnrows 20\nxllcorner -96\nyllcorner 37\ncellsize 0.1\nNODATA_value -9999\n");
        for (int r = 0; r < 20; r++) {
            for (int c = 0; c < 20; c++) {
                asc.append(1 + Math.hypot(r - 10, c - 10) / 3).append(' ');
            }
            asc.append('\n');
        }
        Files.writeString(dir.resolve("a.asc"), asc);
        Files.writeString(dir.resolve("pipe.json"), "[{\"Operator\":\"GridReader\",\"AsciiGrid\":\"" + dir.resolve("a.asc")
                + "\",\"StartDate\":\"01Jan2020 0000\",\"EndDate\":\"01Jan2020 0100\"},"
                + "{\"Operator\":\"SpatialDataWriter\",\"provider\":\"NativeFile\",\"File\":\"" + dir.resolve("a.tin") + "\"}]");
        OperatorPipeline.main(new String[]{dir.resolve("pipe.json").toString()});

        System.setProperty("netbeans.productversion", "1.0");
        WorkstationManager.setProjectFile(dir.resolve("p.metvue").toFile());
        IWorkstationManager wsm = WorkstationManager.createWorkstationManager();
        List errors = new ArrayList();
        IWorkSession session = MapPanelFactory.createWorkSession(wsm, "S", errors);
        wsm.addWorkSession(session);
        session.addMapPanel(MapPanelFactory.createMapPanel(session, "M", errors));
        SwingUtilities.invokeAndWait(() -> new ViewRainSessionTopComponent(session));

        MetVueServer server = new MetVueServer();
        MetVueServerRmi rmi = new MetVueServerRmi(null, 35011, server, false);
        assertTrue(rmi.startServer());
        try {
            BlockingQueue<RmiConnector> queue = new ArrayBlockingQueue<>(1);
            new Thread(new RmiConnector("127.0.0.1", 35011, queue)).start();
            IMetVueServer remote = queue.take().getServerConnection();
            server.setAppReadyForCommands();
            Element info = remote.executeCommand(request(IMetVueConstants.GET_APPLICATION_INFO_COMMAND)).getRootElement();
            assertEquals("S", info.getChild(IMetVueConstants.SESSION).getAttributeValue(IMetVueConstants.NAME));
            assertEquals("M", info.getChild(IMetVueConstants.SESSION).getChild(IMetVueConstants.MAPPANELS).getChild(IMetVueConstants.MAPPANEL)
                    .getAttributeValue(IMetVueConstants.NAME));

            Document set = request(IMetVueConstants.SET_TIN_FILES_COMMAND);
            Element tins = new Element(IMetVueConstants.TINFILES).setAttribute(IMetVueConstants.DATALOCATIONTYPE,
                    IMetVueConstants.TinMediaType.file.name());
            tins.addContent(new Element(IMetVueConstants.FILENAME).setText(dir.resolve("a.tin").toString()));
            set.getRootElement().setAttribute(IMetVueConstants.SESSION, "none").setAttribute(IMetVueConstants.MAPPANEL, "M").addContent(tins);
            assertEquals("error", remote.executeCommand(set).getRootElement().getAttributeValue("status"));

            set.getRootElement().setAttribute(IMetVueConstants.SESSION, "S");
            assertEquals("ok", remote.executeCommand(set).getRootElement().getAttributeValue("status"));

            ImageIcon icon = remote.renderTinImage("M", "S");
            assertNotNull(icon);
            BufferedImage image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
            image.getGraphics().drawImage(icon.getImage(), 0, 0, null);
            int drawn = 0;
            for (int x = 0; x < image.getWidth(); x++) {
                for (int y = 0; y < image.getHeight(); y++) {
                    if (image.getRGB(x, y) >>> 24 != 0) {
                        drawn++;
                    }
                }
            }
            assertTrue(drawn > 20, "TIN pixels: " + drawn);
            assertEquals(null, remote.renderTinImage("M", "none"));

            Document save = request(IMetVueConstants.SAVE_TIN_DATA_COMMAND);
            save.getRootElement().setAttribute(IMetVueConstants.SESSION, "S").setAttribute(IMetVueConstants.MAPPANEL, "M")
                    .addContent(new Element(IMetVueConstants.PROVIDER).setText("none"))
                    .addContent(new Element(IMetVueConstants.FILENAME).setText(dir.resolve("b.tin").toString()));
            assertEquals("No TIN provider named none", remote.executeCommand(save).getRootElement().getAttributeValue("message"));
            save.getRootElement().removeChild(IMetVueConstants.PROVIDER);
            assertEquals("ok", remote.executeCommand(save).getRootElement().getAttributeValue("status"));
            ITINGrid saved = TinIo.readTINObject(null, new TinFileObject(dir.resolve("b.tin").toString()), null, new HashMap<>(), new AtomicBoolean());
            ITINGrid read = TinIo.readTINObject(null, new TinFileObject(dir.resolve("a.tin").toString()), null, new HashMap<>(), new AtomicBoolean());
            assertEquals(read.getTinPoints().size(), saved.getTinPoints().size());
            assertEquals(read.getTinPointZForPoint(5), saved.getTinPointZForPoint(5), 1e-6);
        } finally {
            rmi.stopServer();
        }
    }
}
