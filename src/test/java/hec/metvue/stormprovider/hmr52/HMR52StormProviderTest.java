/*
 * Checks the storm provider in two ways. The first test fills the depth table as an area factor
 * times a duration factor and reads the whole storm and each 6-hour period. The periods must sum
 * to the total, with the largest in the seventh, and removing one depth must make the read fail
 * with a message. The second test writes a one-polygon shapefile by hand, a rotated rectangle
 * around the Albers origin. It then asks placement for the storm's centre and orientation on that
 * basin.
 */
package hec.metvue.stormprovider.hmr52;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.metvue.base.tin.io.TinIo;
import hec.metvue.util.conversion.AlbersEqualAreaConversion;
import hec.metvue.util.geo.io.ShapefileReader;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.ioprovider.IoProviderRegistry;
import hec.metvue.util.util.ErrorMessage;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HMR52StormProviderTest {

    /**
     * All reads share the caller's error map, which is keyed by the identifier that failed.
     */
    private static ITINGrid read(ITINIdentifier storm, Map<ITINIdentifier, List<ErrorMessage>> errors) {
        return TinIo.readTINObject(null, storm, null, errors, new AtomicBoolean());
    }

    @Test
    void aStormIsLaidOutPeriodByPeriodWithItsLargestPeriodInTheMiddle() {
        IoProviderRegistry.Initialize();
        new ProviderInstall().restored();
        StormOptions storm = new StormOptions();
        double[] byArea = {10, 8, 6, 4, 3.5, 3};
        double[] byDuration = {0.4, 0.55, 0.7, 0.85, 1.0};
        for (int d = 0; d < byDuration.length; d++) {
            for (int a = 0; a < byArea.length; a++) {
                // For example, the first area at the last duration gets 10 × 1.0 = 10, and the
                // last area at the first duration gets 3 × 0.4 = 1.2.
                storm.setDepth(StormOptions.DURATIONS[d], StormOptions.AREAS[a], byArea[a] * byDuration[d]);
            }
        }
        storm.setCenter(-95, 38);
        storm.setStartTime(new Date(0));
        storm.setTinProviderClass(HMR52StormProvider.class);
        Map<ITINIdentifier, List<ErrorMessage>> errors = new HashMap<>();
        ITINGrid total = read(storm, errors);
        assertTrue(HMR52StormProvider.getInstance().canSupport(total));
        // Twelve 6-hour periods from time zero end at hour 72.
        assertEquals(new Date(72 * 3600000L), total.getTINMetaData().getImageEndTime());

        double sum = 0, largest = 0;
        int largestAt = -1;
        for (int p = 0; p < 12; p++) {
            // Period p runs from hour 6p to hour 6p + 6; it is read on its own, and its maximum is
            // summed and compared.
            double centre = read(storm.getTinStorageObject(new Date(p * 21600000L), new Date((p + 1) * 21600000L), 0, null), errors).getZRange().getMax();
            sum += centre;
            if (centre > largest) {
                largest = centre;
                largestAt = p;
            }
        }
        assertEquals(total.getZRange().getMax(), sum, 1e-9);
        // Index 6 is the seventh of twelve periods, hours 36 to 42, the first period past the
        // middle of the storm.
        assertEquals(6, largestAt);

        // Clearing one depth leaves the table incomplete, so the read returns null and files an
        // error under the storm itself.
        storm.setDepth(24, 1000, null);
        assertNull(read(storm, errors));
        assertTrue(errors.get(storm).get(0).toString().contains("24 hours over 1000"), errors.toString());
    }

    @Test
    void aStormOnABasinIsCentredOnItAndAlongItsLongAxis(@TempDir Path dir) throws Exception {
        // a 120 by 30 mile basin whose long axis points 60 degrees east of north
        AlbersEqualAreaConversion albers = new AlbersEqualAreaConversion(-95, 38, 33, 43, "mi");
        // Turning the rectangle 30 degrees counter-clockwise from east puts its long axis 30
        // degrees north of east, which is 60 degrees east of north.
        double t = Math.toRadians(30);
        double[][] corners = {{-60, -15}, {-60, 15}, {60, 15}, {60, -15}, {-60, -15}};
        // The buffer holds 100 header bytes, an 8-byte record header, 48 bytes of polygon fields
        // and 16 bytes for each of the five points.
        ByteBuffer shp = ByteBuffer.allocate(100 + 8 + 48 + 16 * 5);
        // The big-endian fields are the file code, the file length, the record number and the
        // content length; lengths count 16-bit words, hence the halving.
        shp.order(ByteOrder.BIG_ENDIAN).putInt(0, 9994).putInt(24, shp.capacity() / 2).putInt(100, 1).putInt(104, (48 + 16 * 5) / 2);
        // The little-endian fields are the version, the shape type, the record's shape type, one
        // part and five points, while the part start stays zero from allocation.
        shp.order(ByteOrder.LITTLE_ENDIAN).putInt(28, 1000).putInt(32, 5).putInt(108, 5).putInt(144, 1).putInt(148, 5);
        for (int i = 0; i < 5; i++) {
            // Corner (60, 15) turns to about (44.46, 42.99) miles before conversion to longitude
            // and latitude.
            var ll = albers.XYToLL(corners[i][0] * Math.cos(t) - corners[i][1] * Math.sin(t), corners[i][0] * Math.sin(t) + corners[i][1] * Math.cos(t));
            // Points start at byte 156, after the single part index, longitude before latitude.
            shp.putDouble(156 + 16 * i, ll.getLon()).putDouble(164 + 16 * i, ll.getLat());
        }
        Files.write(dir.resolve("b.shp"), shp.array());
        StormOptions storm = new StormOptions();
        storm.setBasin(new ShapefileReader(dir.resolve("b.shp").toFile()));
        storm.setPlaceOnBasin(true);
        // placement yields longitude, latitude and axis angle, and because the rectangle is
        // centred on the projection origin, the centre is 95 W, 38 N.
        double[] placement = HMR52StormProvider.placement(storm);
        assertEquals(-95, placement[0], 1e-4);
        assertEquals(38, placement[1], 1e-4);
        assertEquals(60, placement[2], 0.1);
    }
}
