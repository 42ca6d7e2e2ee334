/*
 * Checks that an edit to a storm-total TIN is shared back onto the storm's images in proportion to
 * their values. Two one-hour images of a 2 x 1 grid are summed by AddTin into a total, and the
 * editor changes one point of that total. DisaggregateTask then writes adjusted copies of the
 * images to new TIN files, which are read back point by point.
 */
package hec.metvue.base.tin.spatialUtil;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.metvue.base.tin.io.TinIo;
import hec.metvue.ioprovider.asciigrid.AsciiGridProvider;
import hec.metvue.ioprovider.asciigrid.ProviderInstall;
import hec.metvue.util.edit.TinEditor;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.ioprovider.TinFileObject;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.AbstractMap;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DisaggregateTaskTest {

    private static ITINIdentifier image(Path dir, String name, int value, long hour) throws Exception {
        // Both cells hold the value, so before the edit the total is 4 + 6 = 10 at each point.
        Files.write(dir.resolve(name), List.of("ncols 2", "nrows 1", "xllcorner -95.0", "yllcorner 38.0", "cellsize 0.1", "NODATA_value -9999",
                value + " " + value));
        return new AsciiGridProvider().getReadObjectFromCommandLineOptions(Map.of("AsciiGrid", dir.resolve(name).toString()),
                new Date(hour * 3600000L), new Date((hour + 1) * 3600000L)).get(0);
    }

    private static double[] values(ITINIdentifier id) {
        // Reads a written TIN and returns the z values of its first two points, in the order they
        // were read.
        ITINGrid grid = TinIo.readTINObject(null, id, null, new HashMap<>(), new AtomicBoolean());
        return new double[] {grid.getTinPoints().get(0).getZ(), grid.getTinPoints().get(1).getZ()};
    }

    @Test
    void anEditOfTheStormTotalIsSharedByItsImagesInProportion(@TempDir Path dir) throws Exception {
        new ProviderInstall().restored();
        ITINIdentifier[] storm = {image(dir, "a.asc", 4, 0), image(dir, "b.asc", 6, 1)};
        AddTin addTin = new AddTin(null);
        // The images are keyed by their start times, hours 0 and 1 in milliseconds.
        ITINGrid total = addTin.adjustTinImageAggregation(null, new TreeMap<>(), List.of(
                new AbstractMap.SimpleEntry<>(new Date(0), new TinEntry(storm[0], null)),
                new AbstractMap.SimpleEntry<>(new Date(3600000L), new TinEntry(storm[1], null))), null, null, null);
        TinEditor editor = new TinEditor();
        editor.resetTxn(total);
        // Sets point 0 of the total to 20 and leaves point 1 at 10, so the first points become 8
        // and 12 while the second points stay at 4 and 6.
        editor.setPointsZValues(20.0, List.of(0), null);
        ITINIdentifier[] targets = {new TinFileObject(dir.resolve("a.tin").toFile()), new TinFileObject(dir.resolve("b.tin").toFile())};
        DisaggregateTask task = new DisaggregateTask(null, editor, false, storm, targets, null, null, false, null, null);
        task.run();
        assertTrue(task.getErrorMessages().isEmpty(), task.getErrorMessages().toString());
        // the total went from 10 to 20 at the first point: each image doubles there
        assertEquals(List.of(8.0, 4.0), List.of(values(targets[0])[0], values(targets[0])[1]));
        assertEquals(List.of(12.0, 6.0), List.of(values(targets[1])[0], values(targets[1])[1]));
    }
}
