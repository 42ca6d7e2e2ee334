package hec.metvue.stormprovider.hmr52;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.metvue.base.tin.io.TinIo;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.ioprovider.IoProviderRegistry;
import hec.metvue.util.util.ErrorMessage;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.jupiter.api.Test;

class HMR52StormProviderTest {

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
                storm.setDepth(StormOptions.DURATIONS[d], StormOptions.AREAS[a], byArea[a] * byDuration[d]);
            }
        }
        storm.setCenter(-95, 38);
        storm.setStartTime(new Date(0));
        storm.setTinProviderClass(HMR52StormProvider.class);
        Map<ITINIdentifier, List<ErrorMessage>> errors = new HashMap<>();
        ITINGrid total = read(storm, errors);
        assertTrue(HMR52StormProvider.getInstance().canSupport(total));
        assertEquals(new Date(72 * 3600000L), total.getTINMetaData().getImageEndTime());

        double sum = 0, largest = 0;
        int largestAt = -1;
        for (int p = 0; p < 12; p++) {
            double centre = read(storm.getTinStorageObject(new Date(p * 21600000L), new Date((p + 1) * 21600000L), 0, null), errors).getZRange().getMax();
            sum += centre;
            if (centre > largest) {
                largest = centre;
                largestAt = p;
            }
        }
        assertEquals(total.getZRange().getMax(), sum, 1e-9);
        assertEquals(6, largestAt);

        storm.setDepth(24, 1000, null);
        assertNull(read(storm, errors));
        assertTrue(errors.get(storm).get(0).toString().contains("24 hours over 1000"), errors.toString());
    }
}
