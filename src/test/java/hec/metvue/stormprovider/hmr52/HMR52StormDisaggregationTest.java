/*
 * Fills a storm's depth table, reads the storm through TinIo, and checks that the result is a
 * composite of twelve 6-hour images, each readable on its own. The maxima of the single images
 * must add up to the maximum of the whole. A shorter span gives only the periods it touches, cut
 * at its ends, and a span of one whole period gives a plain grid.
 */
package hec.metvue.stormprovider.hmr52;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.metvue.base.tin.io.TinIo;
import hec.metvue.util.interfaces.IDiscreteImageProvider;
import hec.metvue.util.interfaces.IDiscreteMetaDataProvider;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.ioprovider.IoProviderRegistry;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.jupiter.api.Test;

/**
 * A storm shown in a map panel is a composite of its 6-hour periods, which the disaggregation
 * takes apart one image at a time.
 */
class HMR52StormDisaggregationTest {

    /**
     * Each call reads with a fresh error map and a cancel flag that is never set.
     */
    private static ITINGrid read(ITINIdentifier storm) {
        return TinIo.readTINObject(null, storm, null, new HashMap<>(), new AtomicBoolean());
    }

    @Test
    void eachPeriodOfAStormIsAnImageOfItsOwn() throws Exception {
        // The registry and the storm provider's install hook both run before any storm is read.
        IoProviderRegistry.Initialize();
        new ProviderInstall().restored();
        StormOptions storm = new StormOptions();
        for (long duration : StormOptions.DURATIONS) {
            for (int a = 0; a < StormOptions.AREAS.length; a++) {
                // Depth falls with area and grows with duration d: the first area gets 6 × (1 +
                // d/24), for example 7.5 when d is 6.
                storm.setDepth(duration, StormOptions.AREAS[a], (6 - a) * (1 + duration / 24.0));
            }
        }
        storm.setCenter(-95, 38);
        storm.setStartTime(new Date(0));
        storm.setTinProviderClass(HMR52StormProvider.class);

        ITINGrid total = read(storm);
        assertTrue(total instanceof IDiscreteImageProvider);
        IDiscreteMetaDataProvider images = (IDiscreteMetaDataProvider) total.getTINMetaData();
        // Twelve images of 21,600,000 ms, six hours each, span the storm's 72 hours.
        assertEquals(12, images.getDiscreteImageCount());
        double sum = 0;
        for (int p = 0; p < 12; p++) {
            ITINGrid image = ((IDiscreteImageProvider) total).getDiscreteImage(p, null);
            assertEquals(new Date(p * 21600000L), image.getTINMetaData().getImageBegTime());
            assertEquals(new Date((p + 1) * 21600000L), images.getEndTimeOfImage(p));
            // The image maxima sum to the total's maximum only if every period peaks at the same
            // point.
            sum += image.getZRange().getMax();
        }
        assertEquals(total.getZRange().getMax(), sum, 1e-9);

        // a span from the middle of a period holds its part of that period first
        ITINGrid part = read(storm.getTinStorageObject(new Date(3 * 3600000L), new Date(15 * 3600000L), 0, null));
        assertEquals(3, ((IDiscreteMetaDataProvider) part.getTINMetaData()).getDiscreteImageCount());
        assertEquals(new Date(6 * 3600000L), ((IDiscreteMetaDataProvider) part.getTINMetaData()).getEndTimeOfImage(0));
        // A span of exactly one period is read as a plain grid, not a composite.
        assertFalse(read(storm.getTinStorageObject(new Date(0), new Date(21600000L), 0, null)) instanceof IDiscreteImageProvider);
    }
}
