/*
 * Checks a TIN's round trip through a record file. A 3 by 2 ASCII grid is read as a TIN for the
 * first hour of 1970 and written through TinIo to a pathname whose D and E parts are empty. The
 * record is then found again by file and C part through the provider registered as DSS, and read
 * back. The read-back grid must keep the hour's end time and the valid cell values.
 */
package hec.metvue.plugins.tinprovider.base.dss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.metvue.base.tin.io.TinIo;
import hec.metvue.commandline.ProviderRegistry;
import hec.metvue.ioprovider.asciigrid.AsciiGridProvider;
import hec.metvue.ioprovider.asciigrid.ProviderInstall;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.ioprovider.DssDataObject;
import hec.metvue.util.util.ErrorMessage;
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

class ZTest {

    @Test
    void aTinWrittenToARecordFileIsReadBackOnTheStandardGrid(@TempDir Path dir) throws Exception {
        // The install hook runs before the registry is asked for the DSS provider.
        new ProviderInstall().restored();
        Z z = (Z) ProviderRegistry.getProvider("DSS");
        // One cell is NODATA, so only 1, 2, 3, 4 and 6 are real values.
        Files.write(dir.resolve("a.asc"), List.of("ncols 3", "nrows 2", "xllcorner -95.0", "yllcorner 38.0", "cellsize 0.05",
                "NODATA_value -9999", "1 2 3", "4 -9999 6"));
        ITINGrid source = TinIo.readTINObject(null, new AsciiGridProvider().getReadObjectFromCommandLineOptions(
                Map.of("AsciiGrid", dir.resolve("a.asc").toString()), new Date(0), new Date(3600000L)).get(0), null, new HashMap<>(), new AtomicBoolean());
        String dss = dir.resolve("t.dss").toString();
        // a record of no provider goes to the default DSS provider, its times into the D and E parts
        List<ErrorMessage> errors = new ArrayList<>();
        assertTrue(TinIo.writeTINObject(null, null, source, new DssDataObject(dss, "/SHG/TEST/PRECIP///MINE/", null), null, errors), errors.toString());
        // A string that is not a pathname makes the write fail; the same errors list is reused and
        // only gathers messages.
        assertFalse(TinIo.writeTINObject(null, null, source, new DssDataObject(dss, "no path", null), null, errors));

        // The lower-case C part still finds the record written with PRECIP.
        List<ITINIdentifier> found = z.getReadObjectFromCommandLineOptions(Map.of("DSS", dss, "DSSC", "precip"), new Date(0), new Date(3600000L));
        assertEquals(1, found.size());
        assertEquals("/SHG/TEST/PRECIP/01JAN1970:0000/01JAN1970:0100/MINE/", ((DssDataObject) found.get(0)).getDssPath());
        // Asking from hour two on with no end finds nothing, since the only record ends at 0100.
        assertTrue(z.getReadObjectFromCommandLineOptions(Map.of("DSS", dss), new Date(7200000L), null).isEmpty());

        ITINGrid grid = TinIo.readTINObject(null, found.get(0), null, new HashMap<>(), new AtomicBoolean());
        assertEquals(new Date(3600000L), grid.getTINMetaData().getImageEndTime());
        // Only points with Active status are gathered. Among them, 1, 3, 4 and 6 must appear and
        // nothing may lie below 1 or above 6, so the -9999 cell never shows as a value.
        List<Double> active = new ArrayList<>();
        for (ITINPoint pt : grid.getTinPoints()) {
            if (pt.getPointStatus() == ITINPoint.POINTSTATUS.Active) {
                active.add(pt.getZ());
            }
        }
        assertTrue(active.containsAll(List.of(1.0, 3.0, 4.0, 6.0)), active.toString());
        assertTrue(active.stream().allMatch(v -> v >= 1 && v <= 6), active.toString());
    }
}
