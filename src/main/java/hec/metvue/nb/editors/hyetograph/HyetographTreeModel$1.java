/*
 * Maps each RollupDuration constant's ordinal to a fixed case number, YEARS 1 through HOURS 4, so
 * a switch can branch on stable numbers; any constant not listed keeps 0.
 */
package hec.metvue.nb.editors.hyetograph;

/**
 * Ordinal lookup table for switches over RollupDuration.
 */
class HyetographTreeModel$1 {
    static final int[] rollupOrdinals;

    static {
        // Sized from the enum when the class loads, so every ordinal has a slot.
        rollupOrdinals = new int[HyetographTreeModel.RollupDuration.values().length];
        // Each assignment sits in its own try, so a constant absent at run time is skipped without
        // stopping the rest.
        try {
            HyetographTreeModel$1.rollupOrdinals[HyetographTreeModel.RollupDuration.YEARS.ordinal()] = 1;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            HyetographTreeModel$1.rollupOrdinals[HyetographTreeModel.RollupDuration.MONTHS.ordinal()] = 2;
        }
        catch (NoSuchFieldError noSuchFieldError2) {}
        try {
            HyetographTreeModel$1.rollupOrdinals[HyetographTreeModel.RollupDuration.DAYS.ordinal()] = 3;
        }
        catch (NoSuchFieldError noSuchFieldError3) {}
        try {
            HyetographTreeModel$1.rollupOrdinals[HyetographTreeModel.RollupDuration.HOURS.ordinal()] = 4;
        }
        catch (NoSuchFieldError noSuchFieldError4) {}
    }
}
