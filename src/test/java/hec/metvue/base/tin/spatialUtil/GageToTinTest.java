/*
 * Checks the task that turns gage hyetographs into TINs, one TIN per time step. Tests write hourly
 * series to a record file, describe the gages in a control file, call prep and then run, and read
 * back each TIN the task reports as created to compare its point values in order. The custom TIN
 * test feeds the gages through a settings mapping instead, then writes a control file and has a
 * second task rebuild the same TIN from it. A malformed gage line is checked through the control
 * file parse alone, which must fail and name the line.
 */
package hec.metvue.base.tin.spatialUtil;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hec.metvue.base.tin.io.TinIo;
import hec.metvue.base.tin.primitives.DefaultTINGrid;
import hec.metvue.gui.prefs.workspace.CustomTinSettingsEditor;
import hec.metvue.util.interfaces.tin.IGageInterp;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.primitives.TINPoint;
import hec.metvue.util.util.ErrorMessage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GageToTinTest {

    /**
     * Writes one series of hourly values from 01Jan2020 0100; times step by 60, matching the 60
     * minute interval, and the write must return status 0.
     */
    private static void hyetograph(String file, String path, double... values) {
        TimeSeriesContainer tsc = new TimeSeriesContainer();
        tsc.fullName = path;
        tsc.numberValues = values.length;
        tsc.times = new int[values.length];
        tsc.values = values;
        for (int i = 0; i < values.length; i++) {
            tsc.times[i] = new HecTime("01Jan2020", "0100").value() + 60 * i;
        }
        tsc.units = "MM";
        tsc.interval = 60;
        assertEquals(0, new HecTimeSeries(file).write(tsc));
    }

    @Test
    void eachTimeOfTheHyetographsBecomesATinOfTheGagesWithAValue(@TempDir Path dir) throws Exception {
        String dss = dir.resolve("gages.dss").toString();
        hyetograph(dss, "/B/G1/PRECIP//1HOUR/OBS/", 1, 2);
        hyetograph(dss, "/B/G2/PRECIP//1HOUR/OBS/", 3, 4);
        hyetograph(dss, "/B/G3/PRECIP//1HOUR/OBS/", 5, 6);
        // The second value of G4 is the missing-value number, so only three gages have a value at
        // the second hour.
        hyetograph(dss, "/B/G4/PRECIP//1HOUR/OBS/", 7, -3.402823466E38);
        Path control = dir.resolve("storm.ctl");
        // Each gage line gives a name, longitude, latitude, a number and the pathname of its
        // hyetograph; the bias of 2 applies to every value.
        Files.write(control, List.of("title: test storm", "dssin: gages.dss", "outdir: tins", "adjustment: bias", "bias: 2",
                "gage: G1 -95.0 38.0 100 /B/G1/PRECIP//1HOUR/OBS/", "gage: G2 -94.0 38.0 200 /B/G2/PRECIP//1HOUR/OBS/",
                "gage: G3 -94.0 39.0 300 /B/G3/PRECIP//1HOUR/OBS/", "gage: G4 -95.0 39.0 400 /B/G4/PRECIP//1HOUR/OBS/"));
        GageToTin task = new GageToTin();
        // Only the control file and RecomputeAll are given; the other settings are left null or
        // false.
        task.prep(control.toString(), null, IGageInterp.RecomputeOptimizingType.RecomputeAll, null, null, null, false, null, false, null);
        task.run();
        assertFalse(task.isErrorsEncountered(), ErrorMessage.errorsToString(task.getErrors()));
        // Two hours of values give two TINs.
        assertEquals(2, task.getCreatedTinObjects().size());
        // doubled by the bias; the fourth gage has no value at the second hour
        assertEquals(List.of(2.0, 6.0, 10.0, 14.0), values(task, 0));
        // At the first hour 1, 3, 5, 7 become 2, 6, 10, 14; at the second, G1 to G3's 2, 4, 6
        // become 4, 8, 12.
        assertEquals(List.of(4.0, 8.0, 12.0), values(task, 1));
        // Four points make at least two triangles.
        assertTrue(read(task, 0).getTriangles().size() >= 2);
        // All four gages are listed, the one missing at the second hour included.
        assertEquals(4, task.getGageList(true).size());
    }

    /**
     * Reads the TIN at that index of the task's created list.
     */
    private static ITINGrid read(GageToTin task, int index) {
        return TinIo.readTINObject(null, task.getCreatedTinObjects().get(index), null, new HashMap<>(), new AtomicBoolean());
    }

    /** The values of the points of the TIN the task made at the index, in their order. */
    private static List<Double> values(GageToTin task, int index) {
        List<Double> values = new ArrayList<>();
        for (ITINPoint p : read(task, index).getTinPoints()) {
            values.add(p.getZ());
        }
        return values;
    }

    @Test
    void aGageLineWithoutItsPathnameIsAnErrorOfTheControlFile(@TempDir Path dir) throws Exception {
        Path control = dir.resolve("bad.ctl");
        // The gage line lacks the number before the pathname, one field short of a full line.
        Files.write(control, List.of("dssin: gages.dss", "gage: G1 -95.0 38.0 /B/G1/PRECIP//1HOUR/OBS/"));
        GageToTin task = new GageToTin(true, 10);
        task.prep(control.toString(), null, null, null, null, null, false, null, false, null);
        // Only the control file is parsed, without running the task; false means the parse failed.
        assertFalse(task.processMetInterpControlFile());
        assertTrue(ErrorMessage.errorsToString(task.getErrors()).contains("Line 2"), ErrorMessage.errorsToString(task.getErrors()));
    }

    @Test
    void aPathnameWithASpaceInAPartFindsItsHyetograph(@TempDir Path dir) throws Exception {
        String dss = dir.resolve("gages.dss").toString();
        // Spaces in the B part must not split the pathname from the rest of its gage line.
        hyetograph(dss, "/B/GAGE ONE/PRECIP//1HOUR/OBS/", 1);
        hyetograph(dss, "/B/GAGE TWO/PRECIP//1HOUR/OBS/", 3);
        hyetograph(dss, "/B/GAGE THREE/PRECIP//1HOUR/OBS/", 5);
        Path control = dir.resolve("spaces.ctl");
        Files.write(control, List.of("title: spaces", "dssin: gages.dss", "outdir: tins",
                "gage: G1 -95.0 38.0 100 /B/GAGE ONE/PRECIP//1HOUR/OBS/", "gage: G2 -94.0 38.0 200 /B/GAGE TWO/PRECIP//1HOUR/OBS/",
                "gage: G3 -94.0 39.0 300 /B/GAGE THREE/PRECIP//1HOUR/OBS/"));
        GageToTin task = new GageToTin();
        task.prep(control.toString(), null, IGageInterp.RecomputeOptimizingType.RecomputeAll, null, null, null, false, null, false, null);
        task.run();
        assertFalse(task.isErrorsEncountered(), ErrorMessage.errorsToString(task.getErrors()));
        // A single hour of values gives one TIN.
        assertEquals(1, task.getCreatedTinObjects().size());
        assertEquals(List.of(1.0, 3.0, 5.0), values(task, 0));
    }

    @Test
    void customTinPointsReadEachHyetographFromItsOwnRecordFile(@TempDir Path dir) throws Exception {
        String a = dir.resolve("a.dss").toString(), b = dir.resolve("b.dss").toString();
        hyetograph(a, "/B/G1/PRECIP//1HOUR/OBS/", 1);
        hyetograph(b, "/B/G2/PRECIP//1HOUR/OBS/", 3);
        hyetograph(a, "/B/G3/PRECIP//1HOUR/OBS/", 5);
        // Three points with zero values; each takes its value from the series mapped to it.
        List<ITINPoint> points = List.of(new TINPoint(-95, 38, 0), new TINPoint(-94, 38, 0), new TINPoint(-94, 39, 0));
        CustomTinSettingsEditor settings = new CustomTinSettingsEditor(null, null);
        // Each point maps to a file and a pathname, so G2 is read from b.dss while G1 and G3 come
        // from a.dss.
        settings.setTimeSeriesMapping(Map.of(points.get(0), new String[]{a, "/B/G1/PRECIP//1HOUR/OBS/"},
                points.get(1), new String[]{b, "/B/G2/PRECIP//1HOUR/OBS/"}, points.get(2), new String[]{a, "/B/G3/PRECIP//1HOUR/OBS/"}));
        DefaultTINGrid grid = new DefaultTINGrid();
        grid.setTinPoints(points, false, true);
        String tins = dir.resolve("tins").toString();
        GageToTin task = new GageToTin();
        // No control file; only the folder for the TINs is given, and the custom TIN supplies the
        // gages.
        task.prep(null, null, null, null, null, tins, false, null, false, null);
        task.parseFromCustomTIN(settings, grid, dir.resolve("out.dss").toString(), "/B/GAGES/PRECIP///TIN/", null);
        task.run();
        assertEquals(List.of(1.0, 3.0, 5.0), values(task, 0), ErrorMessage.errorsToString(task.getErrors()));
        // and again from the control file it writes
        task.writeMetInterpFile(dir.resolve("custom.ctl").toString());
        // A new task reads the written control file with the same TIN folder and must give the
        // same values.
        GageToTin again = new GageToTin();
        again.prep(dir.resolve("custom.ctl").toString(), null, null, null, null, tins, false, null, false, null);
        again.run();
        assertEquals(List.of(1.0, 3.0, 5.0), values(again, 0), ErrorMessage.errorsToString(again.getErrors()));
    }
}
