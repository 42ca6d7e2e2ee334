/*
 * Builds a TIN from a 3 by 3 ASCII grid of values 1 to 9 and writes it in the native format. It
 * then runs the command-line projection onto a grid with default, nearest-neighbour and scaled
 * options, reading each output back, and checks the exit code for bad arguments.
 */
package hec.metvue.base.tin.spatialUtil;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.metvue.base.tin.io.TinIo;
import hec.metvue.ioprovider.asciigrid.AsciiGridProvider;
import hec.metvue.ioprovider.asciigrid.ProviderInstall;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.ioprovider.TinFileObject;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProjectTinToGridTest {

    /**
     * Collects z only from Active points, so points of any other status in the output stay out of
     * the range checks.
     */
    private static List<Double> values(Path file) {
        ITINGrid grid = TinIo.readTINObject(null, new TinFileObject(file.toFile()), null, new HashMap<>(), new AtomicBoolean());
        List<Double> ret = new ArrayList<>();
        for (ITINPoint pt : grid.getTinPoints()) {
            if (pt.getPointStatus() == ITINPoint.POINTSTATUS.Active) {
                ret.add(pt.getZ());
            }
        }
        return ret;
    }

    @Test
    void projectsATinOntoTheStandardGridAndRejectsWhatItCantDo(@TempDir Path dir) throws Exception {
        new ProviderInstall().restored();
        // Cells of 0.1 degree over 3 columns and 3 rows cover 0.3 degree from the lower-left
        // corner at -95, 38.
        Files.write(dir.resolve("a.asc"), List.of("ncols 3", "nrows 3", "xllcorner -95.0", "yllcorner 38.0", "cellsize 0.1",
                "NODATA_value -9999", "1 2 3", "4 5 6", "7 8 9"));
        ITINGrid source = TinIo.readTINObject(null, new AsciiGridProvider().getReadObjectFromCommandLineOptions(
                Map.of("AsciiGrid", dir.resolve("a.asc").toString()), new Date(0), new Date(3600000L)).get(0), null, new HashMap<>(), new AtomicBoolean());
        TinIo.writeTINObject(null, null, source, new TinFileObject(dir.resolve("a.tin").toFile()), null, new ArrayList<>());

        assertEquals(0, ProjectTinToGrid.run(new String[] {"-i", dir.resolve("a.tin").toString(), "-o", dir.resolve("g.tin").toString()}));
        List<Double> surface = values(dir.resolve("g.tin"));
        assertTrue(surface.size() > 9, "2 km cells over a 20 km TIN");
        // Interpolated values must stay within the source range of 1 to 9.
        assertTrue(surface.stream().allMatch(z -> z >= 1 && z <= 9), surface.toString());

        assertEquals(0, ProjectTinToGrid.run(new String[] {"-i", dir.resolve("a.tin").toString(), "-o", dir.resolve("n.tin").toString(), "-nn", "-zmultiply", "2"}));
        // With -nn each output point takes one source value, doubled by -zmultiply 2, so every z
        // is even and lies between 2 and 18.
        assertTrue(values(dir.resolve("n.tin")).stream().allMatch(z -> z % 2 == 0 && z >= 2 && z <= 18));

        // A missing -o and an unrecognised option both give exit code 2.
        assertEquals(2, ProjectTinToGrid.run(new String[] {"-i", dir.resolve("a.tin").toString()}));
        assertEquals(2, ProjectTinToGrid.run(new String[] {"-bogus"}));
    }
}
