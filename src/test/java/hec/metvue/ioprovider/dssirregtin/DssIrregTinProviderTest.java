/*
 * Writes a four-point TIN through the DSS irregular TIN provider found by name and reads it back
 * through TinIo. One of the four points is marked missing. The test checks points, statuses,
 * triangulation and metadata, and a second write with too few points must fail. The record file
 * lives in a per-test temporary directory.
 */
package hec.metvue.ioprovider.dssirregtin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.metvue.base.tin.io.TinIo;
import hec.metvue.base.tin.io.TinMetaDataImpl;
import hec.metvue.commandline.ProviderRegistry;
import hec.metvue.util.conversion.Geographic;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.primitives.TINPoint;
import hec.metvue.util.util.ErrorMessage;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DssIrregTinProviderTest {

    @Test
    void aTinIsKeptPointByPointAndTriangulatedWhenRead(@TempDir Path dir) throws Exception {
        // Runs before the registry lookup so that the provider can be found by its name.
        new ProviderInstall().restored();
        DssIrregTinProvider provider = (DssIrregTinProvider) ProviderRegistry.getProvider("DSS Irregular TIN");
        TinMetaDataImpl md = new TinMetaDataImpl();
        md.setStorageToLLConverter(new Geographic());
        md.setImageBegTime(new Date(0));
        // The end time is one hour after the begin time, in milliseconds, and must come back
        // unchanged.
        md.setImageEndTime(new Date(3600000L));
        md.setZUnits("MM");
        ITINGrid tin = md.createTINGrid();
        // The first three points can form one triangle; the fourth has no value.
        List<ITINPoint> points = new ArrayList<>(List.of(new TINPoint(-95, 38, 1), new TINPoint(-94, 38, 2), new TINPoint(-94.5, 39, 3),
                new TINPoint(-94.5, 38.4, Double.NaN)));
        points.get(3).setPointStatus(ITINPoint.POINTSTATUS.Missing);
        tin.setTinPoints(points, false, true);
        // The same options serve both the write and the read.
        Map<String, String> options = Map.of("DssIrregTin", dir.resolve("t.dss").toString(), "DSSA", "a", "DSSC", "PRECIP");
        List<ErrorMessage> errors = new ArrayList<>();
        assertTrue(provider.writeTinGrid(null, tin, 0, provider.getWriteObjectFromCommandLineOptions(options), null, errors), errors.toString());

        // the grid provider does not take the record for one of its grids
        assertTrue(ProviderRegistry.getProvider("DSS").getReadObjectFromCommandLineOptions(Map.of("DSS", dir.resolve("t.dss").toString()), null, null).isEmpty());
        // The read is given a start date of 0, the begin time that was written.
        List<ITINIdentifier> found = provider.getReadObjectFromCommandLineOptions(options, new Date(0), null);
        assertEquals(1, found.size());
        ITINGrid back = TinIo.readTINObject(null, found.get(0), null, new HashMap<>(), new AtomicBoolean());
        assertEquals(4, back.getTinPoints().size());
        assertEquals(3.0, back.getTinPoints().get(2).getZ());
        assertEquals(ITINPoint.POINTSTATUS.Missing, back.getTinPoints().get(3).getPointStatus());
        // The missing point stays in the point list, but only the one triangle of the three valued
        // points comes back.
        assertEquals(1, back.getTriangles().size());
        assertEquals(new Date(3600000L), back.getTINMetaData().getImageEndTime());
        assertEquals("MM", back.getTINMetaData().getZUnits());

        // Two points cannot form a triangle, and writeTinGrid is expected to return false for
        // them.
        tin.setTinPoints(new ArrayList<>(points.subList(0, 2)), false, true);
        assertFalse(provider.writeTinGrid(null, tin, 0, provider.getWriteObjectFromCommandLineOptions(options), null, errors));
    }
}
