/*
 * Checks that a pattern edited through a clone of the default pattern manager leaves the original
 * manager's pattern as it was.
 */
package hec.metvue.util.interfaces.pattern;

import static org.junit.jupiter.api.Assertions.assertEquals;

import hec.metvue.gui.prefs.pattern.PatternDefinition;
import java.util.List;
import org.junit.jupiter.api.Test;

class DefaultDisaggregationPatternManagerTest {

    @Test
    void aPatternEditedInACloneLeavesTheOriginalsPatternAsItWas() throws Exception {
        IDisaggregationPatternManager original = IDisaggregationPatternManager.getDefaultPatternManager();
        original.addPattern(new PatternDefinition("front", List.of(0.7, 0.3)));
        // The assertion below passes only if clone() gives the clone its own PatternDefinition
        // objects rather than sharing the original's.
        original.clone().getPattern("front").setPattern(List.of(0.5, 0.5));
        assertEquals(List.of(0.7, 0.3), original.getPattern("front").getPattern());
    }
}
