/*
 * Feeds two gage hyetographs, written to a temporary DSS file, through the processor's retrieve,
 * incremental, adjust, correlate, ratio and cumulative steps in turn, each filling a map that the
 * next step reads. It then spreads a three-point storm TIN over the hours in proportion to each
 * point's gage and reads back each hour's TIN file. A second test checks how irregular increments
 * are summed into fixed intervals when the last interval is short.
 */
package hec.metvue.base.tin.spatialUtil;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hec.metvue.base.tin.io.TinIo;
import hec.metvue.base.tin.io.TinMetaDataImpl;
import hec.metvue.base.tin.primitives.DefaultTINGrid;
import hec.metvue.base.tin.util.SyntheticHyetograph;
import hec.metvue.base.tin.util.TinWriteObject;
import hec.metvue.plugins.tinprovider.genericfile.GenericFileWriteSettings;
import hec.metvue.util.conversion.Geographic;
import hec.metvue.util.edit.TinEditor;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.ioprovider.DssDataObject;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.primitives.TINPoint;
import hec.metvue.util.util.DateRange;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;
import java.util.prefs.Preferences;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HyetographProcessorTest {

    /**
     * Writes a PER-CUM series in MM at the given longitude and latitude under the pathname, then
     * returns the object the processor reads it through. The write must return 0, so a bad record
     * fails the test here rather than inside the processor.
     */
    private static DssDataObject hyetograph(String file, String path, double lon, double lat, double... values) {
        TimeSeriesContainer tsc = new TimeSeriesContainer();
        tsc.fullName = path;
        tsc.numberValues = values.length;
        tsc.times = new int[values.length];
        tsc.values = values;
        for (int k = 0; k < values.length; k++) {
            // Times step by 60 from the first hour, one step per ordinate, matching the 1HOUR
            // interval of the pathname.
            tsc.times[k] = new HecTime("01Jan2020", "0100").value() + 60 * k;
        }
        tsc.type = "PER-CUM";
        tsc.units = "MM";
        tsc.xOrdinate = lon;
        tsc.yOrdinate = lat;
        assertEquals(0, new HecTimeSeries(file).write(tsc));
        return new DssDataObject(file, path, TimeZone.getTimeZone("GMT"));
    }

    @Test
    void theStormTinIsSpreadOverTimeAsTheNearestHyetographsFell(@TempDir Path dir) throws Exception {
        String dss = dir.resolve("hyeto.dss").toString();
        // the west gage misses its second hour, which the east gage's lends it
        List<DssDataObject> dsses = List.of(hyetograph(dss, "/B/WEST/PRECIP//1HOUR/OBS/", -95, 38, 1, -3.402823466E38, 3),
                hyetograph(dss, "/B/EAST/PRECIP//1HOUR/OBS/", -94, 38, 3, 1, 0));
        // The window opens an hour before the first ordinate and closes at the third, so all three
        // hourly values fall inside it.
        DateRange span = new DateRange(new HecTime("01Jan2020", "0000").getJavaDate(0), new HecTime("01Jan2020", "0300").getJavaDate(0));
        Logger log = Logger.getLogger("test");
        Map<DssDataObject, TimeSeriesContainer> read = new HashMap<>();
        Map<DssDataObject, SyntheticHyetograph> incremental = new HashMap<>();
        Map<DssDataObject, SyntheticHyetograph> adjusted = new HashMap<>();
        AtomicBoolean cancel = new AtomicBoolean();
        // The maps pass from step to step in this order: read holds the raw series, incremental
        // the per-interval values, and adjusted the series that the later steps rework and that
        // the TIN step spreads.
        assertTrue(HyetographProcessor.retrieveHyetographs(dsses, span, 0, read, log, null, cancel, true));
        assertTrue(HyetographProcessor.convertToIncremental(span, 0.5, read, incremental, log, null));
        assertTrue(HyetographProcessor.adjustHyetographs(span, incremental, adjusted, null, log, null, cancel));
        assertTrue(HyetographProcessor.correlateHyetographs(incremental, adjusted, log, null));
        assertTrue(HyetographProcessor.ratioHyetographs(adjusted, log, null));
        assertTrue(HyetographProcessor.convertToCumulative(adjusted, 0, log, null));

        TinMetaDataImpl md = new TinMetaDataImpl();
        md.setImageBegTime(span.getStartDate());
        md.setImageEndTime(span.getEndDate());
        md.setZUnits("MM");
        DefaultTINGrid storm = new DefaultTINGrid(md);
        // The first two points sit on the west and east gages with storm totals 50 and 40; the
        // third lies between them and a degree north.
        List<ITINPoint> points = new ArrayList<>(List.of(new TINPoint(-95, 38, 50), new TINPoint(-94, 38, 40), new TINPoint(-94.5, 39, 10)));
        storm.setTinPoints(points, false, true);
        storm.triangulate(false, new Geographic(), cancel);
        TinEditor editor = new TinEditor();
        editor.resetTxn(storm);
        GenericFileWriteSettings settings = new GenericFileWriteSettings(Preferences.userRoot().node("hyetographProcessorTest"), "File");
        // Each interval's TIN is named by its end time, so the hour ending 01:00 is written to
        // inc_0100.tin, which the z helper opens.
        settings.setDiscreteTINFilePattern(dir.resolve("inc_%e:HHmm%.tin").toString());
        assertTrue(HyetographProcessor.createIncrementalTINSurfaces(span, editor, new TinWriteObject(null, settings, null, "test"), TimeZone.getTimeZone("GMT"),
                new Geographic(), adjusted, log, null, cancel, null, null, null, 0, 10));

        // west: 1, 1 (lent), 3 of 5; east: 3, 1, 0 of 4
        assertEquals(List.of(10.0, 10.0, 30.0), List.of(z(dir, "0100", 0), z(dir, "0200", 0), z(dir, "0300", 0)));
        // Each share is the gage's increment over its total, times the point's storm value: west
        // 1/5, 1/5, 3/5 of 50 gives 10, 10, 30; east 3/4, 1/4, 0 of 40 gives 30, 10, 0.
        assertEquals(List.of(30.0, 10.0, 0.0), List.of(z(dir, "0100", 1), z(dir, "0200", 1), z(dir, "0300", 1)));
    }

    /**
     * Reads that hour's TIN and rounds the point's z to six decimals, so a share such as
     * 10.0000001 compares equal to 10.0 in the list equality.
     */
    private static double z(Path dir, String hour, int point) {
        ITINGrid grid = TinIo.readTINObject(null, new TinFileObject(dir.resolve("inc_" + hour + ".tin").toFile()), null, new HashMap<>(), new AtomicBoolean());
        return Math.round(grid.getTinPoints().get(point).getZ() * 1e6) / 1e6;
    }

    @Test
    void theLastShortIntervalHoldsOnlyTheIncrementsAfterThePriorOne() {
        TreeMap<Date, Double> ordinates = new TreeMap<>();
        for (int k = 1; k <= 5; k++) {
            // Ordinates 1 to 5 at 30, 60, 90, 120 and 150 minutes after time zero.
            ordinates.put(new Date(k * 1800000L), (double) k);
        }
        SyntheticHyetograph hyetograph = new SyntheticHyetograph("G", -95, 38, ordinates);
        Map<DssDataObject, SyntheticHyetograph> all = new HashMap<>();
        all.put(new DssDataObject("g.dss", "/B/G/PRECIP//30MIN/OBS/", TimeZone.getTimeZone("GMT")), hyetograph);
        // two and a half hours in one-hour intervals: the last interval is the half hour after 2:00
        assertTrue(HyetographProcessor.convertIncrementalToRegularTimeSeries(new DateRange(new Date(0), new Date(9000000L)), 3600000L,
                all, Logger.getAnonymousLogger(), new ArrayList<>()));
        // The interval ending at 0 holds 0; the hour ending at 1:00 sums 1 + 2 = 3; the hour
        // ending at 2:00 sums 3 + 4 = 7; the half hour ending at 2:30 holds only 5. The result is
        // read back from the same hyetograph object.
        assertEquals(List.of(0.0, 3.0, 7.0, 5.0), new ArrayList<>(hyetograph.getOrdinates().values()));
    }
}
