/*
 * Builds a complete depth table and spoils one entry, then checks that the storm analysis panel's
 * validation names both broken rules. It also checks that a valid table passes, and that
 * updateStormOptions writes the panel's values back over later changes to the storm.
 */
package hec.metvue.stormprovider.hmr52.dialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.metvue.stormprovider.hmr52.StormOptions;
import hec.metvue.util.util.ErrorMessage;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import org.junit.jupiter.api.Test;

class StormAnalysisPanelTest {

    private static StormOptions storm(double sixHourAt1000) {
        StormOptions storm = new StormOptions();
        for (long duration : StormOptions.DURATIONS) {
            for (long area : StormOptions.AREAS) {
                // Depth is duration × 1000 / (area + 1000); for example, 6 hours over 1000 square
                // miles gives 3.0. It falls with area and rises with duration.
                storm.setDepth(duration, area, duration * 1000.0 / (area + 1000));
            }
        }
        storm.setDepth(6, 1000, sixHourAt1000);
        storm.setCenter(-95, 38);
        storm.setStartTime(new Date(3600000L));
        return storm;
    }

    @Test
    void aDepthAboveItsSmallerAreaAndLongerDurationIsRefusedAndAValidTableIsTaken() {
        List<ErrorMessage> errors = new ArrayList<>();
        // A depth of 20 at 6 hours over 1000 exceeds every smaller area's 6000 / (area + 1000),
        // which is at most 6. It also exceeds the 12-hour value of 6.0, so exactly two errors come
        // back.
        assertFalse(new StormAnalysisPanel(storm(20), null, null, true, TimeZone.getTimeZone("UTC")).validateOptions(errors));
        assertEquals(2, errors.size(), errors.toString());
        assertTrue(errors.get(0).toString().contains("6 hours over 1000 square miles is more than that of the smaller area"), errors.toString());
        assertTrue(errors.get(1).toString().contains("12 hours over 1000 square miles is less than that of the shorter duration"), errors.toString());

        StormOptions storm = storm(3);
        StormAnalysisPanel panel = new StormAnalysisPanel(storm, null, null, true, TimeZone.getTimeZone("UTC"));
        // A depth of 3 equals the formula's own value, so the table is consistent; errors still
        // holds the two earlier messages.
        assertTrue(panel.validateOptions(errors));
        // This change, made after the panel was built, is undone by updateStormOptions, which
        // writes the panel's centre, start time and depths back.
        storm.setCenter(0, 0);
        panel.updateStormOptions();
        assertEquals(-95.0, storm.getCenterLon());
        assertEquals(new Date(3600000L), storm.getStartTime());
        assertEquals(3.0, storm.getDepth(6, 1000));
    }
}
