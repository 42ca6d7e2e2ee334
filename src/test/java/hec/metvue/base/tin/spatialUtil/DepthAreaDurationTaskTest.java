package hec.metvue.base.tin.spatialUtil;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.metvue.ioprovider.asciigrid.AsciiGridProvider;
import hec.metvue.ioprovider.asciigrid.ProviderInstall;
import hec.metvue.util.conversion.Geographic;
import hec.metvue.util.interfaces.prefs.IDepthAreaDurationOptions.ComputationMethod;
import hec.metvue.util.interfaces.prefs.IDepthAreaDurationOptions.CurveCreationMethod;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Level;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DepthAreaDurationTaskTest {

    private static ITINIdentifier image(Path dir, String name, int value, long hour) throws Exception {
        return image(dir, name, value, hour, hour + 1);
    }

    private static ITINIdentifier image(Path dir, String name, int value, long hour, long endHour) throws Exception {
        Files.write(dir.resolve(name), List.of("ncols 3", "nrows 2", "xllcorner -95.0", "yllcorner 38.0", "cellsize 0.1", "NODATA_value -9999",
                value + " " + value + " " + value, value + " " + value + " " + value));
        return new AsciiGridProvider().getReadObjectFromCommandLineOptions(Map.of("AsciiGrid", dir.resolve(name).toString()),
                new Date(hour * 3600000L), new Date(endHour * 3600000L)).get(0);
    }

    @Test
    void twoImageStormGivesAnAreaForEachDurationAndDepth(@TempDir Path dir) throws Exception {
        new ProviderInstall().restored();
        ITINIdentifier[] storm = {image(dir, "a.asc", 4, 0), image(dir, "b.asc", 6, 1)};
        DepthAreaDurationTask task = new DepthAreaDurationTask(null, storm, null, null, List.of(5.0, 8.0), null, true, true,
                ComputationMethod.TinPolygonIntersection, CurveCreationMethod.Envelope, new Geographic(), false, false, null, Level.INFO, false,
                TimeZone.getTimeZone("UTC"), null, null, null);
        task.run();
        List<String> curve = new ArrayList<>();
        for (DepthAreaDurationResult r : task.getResultsFromAsyncRun()) {
            curve.add(r.getDurationMs() / 3600000 + "h " + r.getDepth() + " " + Math.round(r.getArea() * 1000) / 1000.0 + " " + r.getAverageDepth());
        }
        // the durations of the images, as the tool passes none: one hour: only the second image
        // reaches 5, none reaches 8; two hours: 10 everywhere
        assertEquals(List.of("1h 5.0 0.02 6.0", "2h 5.0 0.02 10.0", "2h 8.0 0.02 10.0"), curve);
        assertTrue(task.getErrors().isEmpty());
    }

    @Test
    void oneImageOfNoTimeSpanGivesItsAreas(@TempDir Path dir) throws Exception {
        new ProviderInstall().restored();
        DepthAreaDurationTask task = new DepthAreaDurationTask(null, new ITINIdentifier[]{image(dir, "a.asc", 4, 0, 0)}, null, null, List.of(3.0, 5.0), null,
                true, true, ComputationMethod.TinPolygonIntersection, CurveCreationMethod.Envelope, new Geographic(), false, false, null, Level.INFO, false,
                TimeZone.getTimeZone("UTC"), null, null, null);
        task.run();
        assertEquals(1, task.getResultsFromAsyncRun().size(), "the image reaches 3, not 5");
        assertEquals(4.0, task.getResultsFromAsyncRun().get(0).getAverageDepth(), 1e-9);
    }
}
