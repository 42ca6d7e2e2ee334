/*
 * Starts the MetVue RMI server on loopback and connects to it through RmiConnector on a separate
 * thread. It then sends XML command documents built by request and checks the status and message
 * attributes of each reply. The first test covers readiness, unknown sessions and commands, and
 * the list of write providers. The second builds session S with map panel M and sets, renders and
 * saves a TIN. It then attaches a square polygon shapefile written byte by byte and saves a basin
 * hyetograph to DSS, reading the record back.
 */
package hec.metvue.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.metvue.client.interfaces.IMetVueConstants;
import hec.metvue.client.interfaces.IMetVueServer;
import hec.metvue.nb.clientsupport.MetVueServer;
import hec.metvue.nb.clientsupport.MetVueServerRmi;
import hec.metvue.nb.topcomponents.ViewRainSessionTopComponent;
import hec.metvue.nb.util.ImageSnapshotTest;
import hec.metvue.base.tin.io.TinIo;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.interfaces.prefs.IWorkSession;

import hec.heclib.dss.HecTimeSeries;
import hec.io.TimeSeriesContainer;

import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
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

    /**
     * Every command document is a METVUE root whose command attribute names the request; callers
     * add session, map panel and child elements to it afterwards.
     */
    private static Document request(String command) {
        return new Document(new Element(IMetVueConstants.METVUE).setAttribute(IMetVueConstants.COMMAND, command));
    }

    /** A shapefile (shp, shx, dbf) of one square polygon. */
    private static void writeSquareShapefile(Path base, double w, double s, double e, double n) throws Exception {
        // A closed ring of five corners, with the first corner repeated last, giving the ten
        // coordinates written below.
        double[] xy = {w, s, w, n, e, n, e, s, w, s};
        // Collects the record content: the bounding box and the record's header integers, then the
        // ten xy coordinates at 8 bytes each, little-endian.
        ByteBuffer shape = ByteBuffer.allocate(44 + 4 + 4 + 80).order(ByteOrder.LITTLE_ENDIAN);
        shape.putInt(5).putDouble(w).putDouble(s).putDouble(e).putDouble(n).putInt(1).putInt(5).putInt(0);
        for (double v : xy) {
            shape.putDouble(v);
        }
        // The shp and shx files share one header; only shp appends the record content after its
        // record header, and both write lengths as half the byte count.
        for (String ext : new String[] {"shp", "shx"}) {
            boolean shp = ext.equals("shp");
            ByteBuffer file = ByteBuffer.allocate(100 + 8 + (shp ? shape.capacity() : 0));
            file.putInt(9994).position(24);
            file.putInt(file.capacity() / 2).order(ByteOrder.LITTLE_ENDIAN).putInt(1000).putInt(5).putDouble(w).putDouble(s).putDouble(e).putDouble(n);
            // The byte order switches within the header: big-endian up to and including the length
            // at byte 24, little-endian after it, then big-endian again for the record header at
            // byte 100.
            file.position(100).order(ByteOrder.BIG_ENDIAN);
            file.putInt(shp ? 1 : 50).putInt(shape.capacity() / 2);
            if (shp) {
                file.put(shape.array());
            }
            Files.write(base.resolveSibling(base.getFileName() + "." + ext), file.array());
        }
        // The allocation sums one dbf header, one character field descriptor named NAME, and one
        // record holding the text Basin, which becomes the polygon's name.
        ByteBuffer dbf = ByteBuffer.allocate(32 + 32 + 1 + 6 + 1).order(ByteOrder.LITTLE_ENDIAN);
        dbf.put((byte) 3).put(new byte[] {126, 1, 1}).putInt(1).putShort((short) 65).putShort((short) 6).position(32);
        dbf.put("NAME".getBytes()).position(32 + 11);
        dbf.put((byte) 'C').position(32 + 16);
        dbf.put((byte) 5).position(64);
        dbf.put((byte) 13).put(" Basin".getBytes()).put((byte) 26);
        Files.write(base.resolveSibling(base.getFileName() + ".dbf"), dbf.array());
    }

    @Test
    void answersCommandsOverLoopbackRmi() throws Exception {
        MetVueServer server = new MetVueServer();
        MetVueServerRmi rmi = new MetVueServerRmi(null, 27011, server, false);
        assertTrue(rmi.startServer());
        try {
            BlockingQueue<RmiConnector> queue = new ArrayBlockingQueue<>(1);
            // RmiConnector runs on its own thread and hands itself to the queue; take blocks until
            // it arrives, and its connection then carries every command.
            new Thread(new RmiConnector("127.0.0.1", 27011, queue)).start();
            IMetVueServer remote = queue.take().getServerConnection();
            assertNotNull(remote);

            Element reply = remote.executeCommand(request(IMetVueConstants.VERSION_COMMAND)).getRootElement();
            // Before setAppReadyForCommands, the server answers even a version request with status
            // error.
            assertEquals("error", reply.getAttributeValue("status"));

            server.setAppReadyForCommands();
            reply = remote.executeCommand(request(IMetVueConstants.VERSION_COMMAND)).getRootElement();
            assertEquals("ok", reply.getAttributeValue("status"));
            assertNotNull(reply.getAttributeValue(IMetVueConstants.VALUE));

            Document panel = request(IMetVueConstants.GET_MAP_PANEL_INFO);
            // Session none has no open map panel, so the reply is an error whose message names
            // both the panel and the session.
            panel.getRootElement().setAttribute(IMetVueConstants.SESSION, "none").setAttribute(IMetVueConstants.MAPPANEL, "map");
            reply = remote.executeCommand(panel).getRootElement();
            assertEquals("error", reply.getAttributeValue("status"));
            assertEquals("Map panel map of session none is not open", reply.getAttributeValue("message"));

            reply = remote.executeCommand(request(IMetVueConstants.GET_AVAILABLE_WRITE_PROVIDERS)).getRootElement();
            // Write providers come back as child elements named by their NAME attribute, and
            // NativeFile must be among them.
            assertTrue(reply.getChildren().stream().anyMatch(p -> "NativeFile".equals(p.getAttributeValue(IMetVueConstants.NAME))));

            reply = remote.executeCommand(request("no_such_command")).getRootElement();
            // An unknown command still gets a reply, and its message names the command.
            assertEquals("Unsupported command no_such_command", reply.getAttributeValue("message"));
        } finally {
            rmi.stopServer();
        }
    }

    @Test
    void setsATinAndSendsItsImageBackOverLoopbackRmi(@TempDir Path dir) throws Exception {
        // tinAndProject prepares session S with map panel M and a.tin in the folder, as the later
        // assertions read them; the top component is built on the event thread before the server
        // starts.
        IWorkSession session = ImageSnapshotTest.tinAndProject(dir);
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
            // Session none fails, while the same document with session S succeeds, so only the
            // session attribute decides the outcome.
            assertEquals("error", remote.executeCommand(set).getRootElement().getAttributeValue("status"));

            set.getRootElement().setAttribute(IMetVueConstants.SESSION, "S");
            assertEquals("ok", remote.executeCommand(set).getRootElement().getAttributeValue("status"));

            ImageIcon icon = remote.renderTinImage("M", "S");
            assertNotNull(icon);
            // The icon is drawn onto a transparent ARGB image, and pixels whose top 8 bits (alpha)
            // are non-zero count as drawn TIN.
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
            // An unknown session gives no image rather than an exception.
            assertEquals(null, remote.renderTinImage("M", "none"));

            Document save = request(IMetVueConstants.SAVE_TIN_DATA_COMMAND);
            save.getRootElement().setAttribute(IMetVueConstants.SESSION, "S").setAttribute(IMetVueConstants.MAPPANEL, "M")
                    .addContent(new Element(IMetVueConstants.PROVIDER).setText("none"))
                    .addContent(new Element(IMetVueConstants.FILENAME).setText(dir.resolve("b.tin").toString()));
            // A provider name that matches none is reported by name; with the PROVIDER element
            // removed, the same request saves b.tin.
            assertEquals("No TIN provider named none", remote.executeCommand(save).getRootElement().getAttributeValue("message"));
            save.getRootElement().removeChild(IMetVueConstants.PROVIDER);
            assertEquals("ok", remote.executeCommand(save).getRootElement().getAttributeValue("status"));
            ITINGrid saved = TinIo.readTINObject(null, new TinFileObject(dir.resolve("b.tin").toString()), null, new HashMap<>(), new AtomicBoolean());
            ITINGrid read = TinIo.readTINObject(null, new TinFileObject(dir.resolve("a.tin").toString()), null, new HashMap<>(), new AtomicBoolean());
            // b.tin must hold as many points as a.tin and the same z at point 5, within 1e-6.
            assertEquals(read.getTinPoints().size(), saved.getTinPoints().size());
            assertEquals(read.getTinPointZForPoint(5), saved.getTinPointZForPoint(5), 1e-6);

            // A one-degree square from -95.5 to -94.5 in longitude and 37.5 to 38.5 in latitude.
            writeSquareShapefile(dir.resolve("basin"), -95.5, 37.5, -94.5, 38.5);
            Document maps = request(IMetVueConstants.SET_POLYGON_FILES_COMMAND);
            maps.getRootElement().setAttribute(IMetVueConstants.SESSION, "S").setAttribute(IMetVueConstants.MAPPANEL, "M")
                    .addContent(new Element(IMetVueConstants.MAP).setAttribute(IMetVueConstants.FILENAME, dir.resolve("basin.shp").toString()));
            assertEquals("ok", remote.executeCommand(maps).getRootElement().getAttributeValue("status"));
            // The same document is reused for the query: its command is switched and its children
            // are cleared, which leaves the session and map panel attributes in place.
            maps.getRootElement().setAttribute(IMetVueConstants.COMMAND, IMetVueConstants.GET_POLYGON_FILE_PATHNAMES).removeContent();
            assertEquals("Basin", remote.executeCommand(maps).getRootElement().getChild(IMetVueConstants.MAPS).getChild(IMetVueConstants.MAP)
                    .getChild("polygon").getAttributeValue(IMetVueConstants.NAME));
            Document hyet = request(IMetVueConstants.SAVE_HYETOGRAPHS_COMMAND);
            hyet.getRootElement().setAttribute(IMetVueConstants.SESSION, "S").setAttribute(IMetVueConstants.MAPPANEL, "M");
            // Times are in milliseconds. The end lies three hours after the start, and the
            // carry-forward starts two hours after the start and runs to the end. Output is every
            // 3600000 ms (one hour), so counting both ends there are four ordinates.
            String[][] parts = {{"fileName", dir.resolve("h.dss").toString()}, {"pathName", "RUN"}, {"location", "L"}, {"output_time_interval", "3600000"},
                {"tin_start_time", "1577833200000"}, {"tin_end_time", "1577844000000"}, {"tin_carry_forward_start_time", "1577840400000"},
                {"tin_carry_forward_time", "1577844000000"}, {"tin_carry_forward_value", "0"}};
            for (String[] part : parts) {
                hyet.getRootElement().addContent(new Element(part[0]).setText(part[1]));
            }
            assertEquals("ok", remote.executeCommand(hyet).getRootElement().getAttributeValue("status"));
            TimeSeriesContainer tsc = new TimeSeriesContainer();
            // The record is looked up with L as its A part, BASIN as its B part and RUN as its F
            // part.
            tsc.fullName = "/L/BASIN/PRECIP-INC//1HOUR/RUN/";
            assertEquals(0, new HecTimeSeries(dir.resolve("h.dss").toString()).read(tsc, false));
            // hourly from 23:00: the TIN ends at 00:00; 02:00 is carried forward, after the carry-forward start at 01:00;
            // missing values read back as the record file's -Float.MAX_VALUE
            assertEquals(4, tsc.numberValues);
            assertEquals(-Float.MAX_VALUE, tsc.values[0]);
            assertTrue(tsc.values[1] > 1 && tsc.values[1] < 3, "average " + tsc.values[1]);
            assertEquals(-Float.MAX_VALUE, tsc.values[2]);
            assertEquals(0, tsc.values[3]);
            // Swapping the two times puts the end before the start, and the server answers with
            // status error.
            hyet.getRootElement().getChild("tin_end_time").setText("1577833200000");
            hyet.getRootElement().getChild("tin_start_time").setText("1577844000000");
            assertEquals("error", remote.executeCommand(hyet).getRootElement().getAttributeValue("status"));
        } finally {
            rmi.stopServer();
        }
    }
}
