/*
 * Static helper that picks a fresh identifier for a list of integers already in use.
 */
package hec.metvue.commandline;

import java.util.List;

/**
 * Numbers the data sets the operators of a pipeline pass along.
 */
public final class IdentifierUtils {

    private IdentifierUtils() {
    }

    /**
     * @return a number not in the list: one more than its largest, or 0 for an empty list
     */
    public static Integer getUniqueIdentifier(List<Integer> identifiers) {
        // Starting at -1 makes an empty list give 0; null entries are skipped, so [0, 3, null, 1]
        // gives 4.
        int max = -1;
        for (Integer id : identifiers) {
            if (id != null && id > max) {
                max = id;
            }
        }
        return max + 1;
    }
}
