/*
 * Runs the snapshot command in a second, headless JVM against a project and TIN built on disk,
 * then checks the image it writes. tinAndProject turns a small ASCII grid into a native TIN
 * through the operator pipeline and makes the project's session and map panel. The test saves
 * these because the child process reads them from p.metvue, not from this JVM's memory. The PNG is
 * then scanned pixel by pixel, and the world file and projection file written beside it are read.
 */
package hec.metvue.nb.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.metvue.commandline.OperatorPipeline;
import hec.metvue.gui.prefs.workspace.MapPanelFactory;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.util.interfaces.prefs.IWorkSession;
import hec.metvue.util.interfaces.prefs.IWorkstationManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * ImageSnapshot's command on a project and a native TIN file written here: the PNG shows the TIN
 * inside the requested extents, and the world file and .prj lie beside it.
 */
public class ImageSnapshotTest {

    @Test
    void snapshotDrawsTheTinOfANativeFileWithWorldFileAndPrj(@TempDir Path dir) throws Exception {
        IWorkSession session = tinAndProject(dir);
        session.saveSettings();
        // Both the session and the manager are saved before the child starts, since anything held
        // only in memory would be missing from the project it opens.
        WorkstationManager.getWorkstationManager().saveSettings();

        // The child uses this JVM's java executable and class path, so it loads the same classes,
        // and headless mode lets it render without a display. The requested extents are 3 degrees
        // each way on 400 by 400 pixels.
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-Djava.awt.headless=true",
                "-cp", System.getProperty("java.class.path"), ImageSnapshot.class.getName(),
                "-projectfile", dir.resolve("p.metvue").toString(), "-session", "S", "-mappanel", "M",
                "-tinfile", dir.resolve("a.tin").toString(), "-zoomextents", "-96.5,-93.5,36.5,39.5",
                "-outputfile", dir.resolve("map.png").toString(), "-format", "PNG", "-resolution", "400,400", "-nolegend")
                .inheritIO().start();
        // waitFor returns false, failing the test, if the child is still running after 120
        // seconds.
        assertTrue(p.waitFor(120, TimeUnit.SECONDS));

        BufferedImage image = ImageIO.read(dir.resolve("map.png").toFile());
        int tinPixels = 0;
        int outside = 0;
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 400; y++) {
                // Alpha is masked off, so any pixel that is not pure white counts as drawn and the
                // background is expected to be white.
                boolean drawn = (image.getRGB(x, y) & 0xffffff) != 0xffffff;
                // the TIN lies between 96 and 94 W, 39 and 37 N: pixels 67 to 333 down
                if (drawn && (y < 60 || y > 340)) {
                    // Rows 60 and 340 leave about seven rows of slack around the TIN's 67 to 333,
                    // so a pixel or two of rounding at its edges does not count as outside.
                    outside++;
                } else if (drawn) {
                    tinPixels++;
                }
            }
        }
        // The TIN covers about 266 by 266 pixels, some 70,000, so the floor of 1000 only proves
        // that something was drawn inside the band.
        assertTrue(tinPixels > 1000, "TIN pixels: " + tinPixels);
        assertEquals(0, outside);
        List<String> world = Files.readAllLines(dir.resolve("map.pnw"));
        // World file lines one and four hold the pixel size in x and y: 3 degrees over 400 pixels
        // is 0.0075, negative in y because rows run north to south.
        assertEquals(0.0075, Double.parseDouble(world.get(0)), 1e-9);
        assertEquals(-0.0075, Double.parseDouble(world.get(3)), 1e-9);
        // Lines five and six place the upper-left pixel, and the 0.01 tolerance also admits a
        // half-pixel shift of 0.00375 if the file gives pixel centres.
        assertEquals(-96.5, Double.parseDouble(world.get(4)), 0.01);
        assertEquals(39.5, Double.parseDouble(world.get(5)), 0.01);
        assertTrue(Files.readString(dir.resolve("map.prj")).contains("NAD83"));

        // without extents the whole TIN is fitted to the image, centred
        p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-Djava.awt.headless=true",
                "-cp", System.getProperty("java.class.path"), ImageSnapshot.class.getName(),
                "-projectfile", dir.resolve("p.metvue").toString(), "-session", "S", "-mappanel", "M", "-tinfile", dir.resolve("a.tin").toString(),
                "-outputfile", dir.resolve("fit.png").toString(), "-format", "PNG", "-resolution", "400,400", "-nolegend").inheritIO().start();
        assertTrue(p.waitFor(120, TimeUnit.SECONDS));
        image = ImageIO.read(dir.resolve("fit.png").toFile());
        // top starts past the last row and bottom before the first, so the first drawn pixel
        // replaces both.
        int top = 400;
        int bottom = -1;
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 400; y++) {
                if ((image.getRGB(x, y) & 0xffffff) != 0xffffff) {
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        // A top row above zero means a margin above the TIN, and the margins above and below must
        // match within 10 rows; for example, rows 20 to 379 give margins of 20 and 20.
        assertTrue(top > 0 && Math.abs(top - (399 - bottom)) <= 10, "drawn from row " + top + " to " + bottom);
    }

    /**
     * Writes a TIN a.tin into the folder and makes the project p.metvue with session S and map panel M.
     */
    public static IWorkSession tinAndProject(Path dir) throws Exception {
        // A 20 by 20 grid of 0.1-degree cells from 96 W, 37 N covers 96 to 94 W and 37 to 39 N,
        // the area the snapshot checks expect.
        StringBuilder asc = new StringBuilder("ncols 20\nnrows 20\nxllcorner -96\nyllcorner 37\ncellsize 0.1\nNODATA_value -9999\n");
        for (int r = 0; r < 20; r++) {
            for (int c = 0; c < 20; c++) {
                // Values rise with distance from cell (10, 10): 1 at the centre and about 5.71 at
                // corner (0, 0), where the distance is 14.14.
                asc.append(1 + Math.hypot(r - 10, c - 10) / 3).append(' ');
            }
            asc.append('\n');
        }
        Files.writeString(dir.resolve("a.asc"), asc);
        // The pipeline reads the ASCII grid over the first hour of 2020 and writes it through the
        // NativeFile provider as a.tin.
        Files.writeString(dir.resolve("pipe.json"), "[{\"Operator\":\"GridReader\",\"AsciiGrid\":\"" + dir.resolve("a.asc")
                + "\",\"StartDate\":\"01Jan2020 0000\",\"EndDate\":\"01Jan2020 0100\"},"
                + "{\"Operator\":\"SpatialDataWriter\",\"provider\":\"NativeFile\",\"File\":\"" + dir.resolve("a.tin") + "\"}]");
        // The pipeline runs in this JVM, so a.tin is on disk before this method returns.
        OperatorPipeline.main(new String[]{dir.resolve("pipe.json").toString()});

        System.setProperty("netbeans.productversion", "1.0");
        // The project file is set first, so the manager created next is bound to p.metvue.
        WorkstationManager.setProjectFile(dir.resolve("p.metvue").toFile());
        IWorkstationManager wsm = WorkstationManager.createWorkstationManager();
        // Problems met while building the session and the panel collect in this raw list, which is
        // not read afterwards.
        List errors = new ArrayList();
        IWorkSession session = MapPanelFactory.createWorkSession(wsm, "S", errors);
        // The session is registered with the manager and given panel M, but nothing is saved here,
        // so callers save the session and the manager themselves.
        wsm.addWorkSession(session);
        session.addMapPanel(MapPanelFactory.createMapPanel(session, "M", errors));
        return session;
    }
}
