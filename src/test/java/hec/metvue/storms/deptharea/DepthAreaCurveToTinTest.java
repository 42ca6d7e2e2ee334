/*
 * Runs the depth-area command with four areas and four depths centred at 95 W, 38 N, then checks
 * its log and the TIN it writes. The log must report one ellipse per requested area, each within
 * 1% of the request. The -btime and -dtime options must set the stored begin time and duration,
 * which are read back from the written TIN.
 */
package hec.metvue.storms.deptharea;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import hec.metvue.base.tin.io.TinIo;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.ioprovider.TinFileObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DepthAreaCurveToTinTest {

    @Test
    void theReadmeStormHasEllipsesOfTheRequestedAreas(@TempDir Path dir) throws Exception {
        DepthAreaCurveToTin.main(new String[] {"-o", dir.resolve("storm.tin").toString(), "-m", "10", "-a", "10 100 1000 5000", "-p", "9 7 5 3",
                "-x", "-95 38 0.5", "-l", dir.resolve("storm.log").toString()});
        assertTrue(Files.size(dir.resolve("storm.tin")) > 0);
        // Each log line gives a requested area and the actual one; an area of 5000 passes if the
        // actual lies between 4950 and 5050.
        Matcher m = Pattern.compile("requested vs actual: (\\S+) vs (\\S+)").matcher(Files.readString(dir.resolve("storm.log")));
        int ellipses = 0;
        while (m.find()) {
            ellipses++;
            double requested = Double.parseDouble(m.group(1));
            assertEquals(requested, Double.parseDouble(m.group(2)), requested * 0.01, m.group());
        }
        // There is one line for each area in -a: 10, 100, 1000 and 5000.
        assertEquals(4, ellipses);
    }

    /** Runs the README storm with the given time options and reads the stored TIN's times back. */
    private static ITINMetaData stormTimes(Path dir, String... timeOptions) throws Exception {
        String[] args = {"-o", dir.resolve("storm.tin").toString(), "-m", "10", "-a", "10 100 1000 5000", "-p", "9 7 5 3",
                "-x", "-95 38 0.5", "-l", dir.resolve("storm.log").toString()};
        // copyOf pads the fixed arguments with nulls, which arraycopy then overwrites with the
        // time options, so those options come last.
        String[] all = java.util.Arrays.copyOf(args, args.length + timeOptions.length);
        System.arraycopy(timeOptions, 0, all, args.length, timeOptions.length);
        DepthAreaCurveToTin.main(all);
        return TinIo.readTINObject(null, new TinFileObject(dir.resolve("storm.tin").toFile()), null, new HashMap<>(), new AtomicBoolean()).getTINMetaData();
    }

    @Test
    void aCompactBeginTimeAtNoonStartsTheStormAtNoon(@TempDir Path dir) throws Exception {
        ITINMetaData meta = stormTimes(dir, "-btime", "20200101120000", "-dtime", "6h");
        // The hour is read in the default time zone that Calendar.getInstance uses.
        Calendar begin = Calendar.getInstance();
        begin.setTime(meta.getImageBegTime());
        assertEquals(12, begin.get(Calendar.HOUR_OF_DAY));
    }

    @Test
    void aDurationOfDaysAndHoursCountsEveryUnit(@TempDir Path dir) throws Exception {
        ITINMetaData meta = stormTimes(dir, "-btime", "01Jan2020,000000", "-dtime", "1d6h");
        // One day and six hours is 30 hours, or 108,000,000 ms between begin and end.
        assertEquals(30 * 3600000L, meta.getImageEndTime().getTime() - meta.getImageBegTime().getTime());
    }
}
