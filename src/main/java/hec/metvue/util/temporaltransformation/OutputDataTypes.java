/*
 * Lists the DSS record types an input record type can be turned into for a chosen output interval.
 * It compares the output interval with the span of the first TIN to decide whether values are
 * being gathered into longer periods. Period maximum and minimum are offered only in that case.
 */
package hec.metvue.util.temporaltransformation;

import hec.heclib.dss.DssDataType;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.util.DateRange;

import java.util.ArrayList;
import java.util.List;

/**
 * The data types TINs can be transformed into for an output time interval.
 */
public final class OutputDataTypes {

    private OutputDataTypes() {
    }

    /**
     * Period data can become the largest or smallest value only of a longer period; a period
     * longer than the output interval (taken from the first identifier) can only be split as a
     * cumulative value or kept as an average.
     *
     * @param outputIntervalMillis the output time interval; none is offered for an interval of 0 or less
     * @return the output types, the input type first
     */
    public static List<DssDataType> getPossibleDataTypes(List<? extends ITINIdentifier> identifiers, DssDataType inputType, long outputIntervalMillis) {
        List<DssDataType> types = new ArrayList<>();
        // Null, INVAL and a non-positive interval all give an empty list rather than null.
        if (inputType == null || inputType == DssDataType.INVAL || outputIntervalMillis <= 0) {
            return types;
        }
        // Only the first identifier is measured. An empty list, or a span with a missing date,
        // counts as 0 ms, which makes any positive output interval aggregating.
        DateRange span = identifiers.isEmpty() ? null : identifiers.get(0).getTinTimespan();
        long inputMillis = span == null || span.getStartDate() == null || span.getEndDate() == null ? 0
                : span.getEndDate().getTime() - span.getStartDate().getTime();
        // Equal lengths count as aggregating. For example, 1-hour TINs (3,600,000 ms) into a
        // 6-hour interval give true, while 24-hour TINs into 1-hour output give false, so PER_CUM
        // then yields only PER_CUM and PER_AVER.
        boolean aggregating = outputIntervalMillis >= inputMillis;
        switch (inputType) {
            case PER_CUM:
                types.add(DssDataType.PER_CUM);
                types.add(DssDataType.PER_AVER);
                break;
            case PER_AVER:
                types.add(DssDataType.PER_AVER);
                break;
            case INST_VAL:
                types.add(DssDataType.INST_VAL);
                types.add(DssDataType.PER_AVER);
                break;
            case INST_CUM:
                types.add(DssDataType.INST_CUM);
                types.add(DssDataType.PER_CUM);
                // Returns at once, so INST_CUM never gets PER_MAX or PER_MIN.
                return types;
            default:
                // Any other type is kept only as itself, and only when aggregating; otherwise the
                // list stays empty.
                if (aggregating) {
                    types.add(inputType);
                }
                return types;
        }
        if (aggregating) {
            types.add(DssDataType.PER_MAX);
            types.add(DssDataType.PER_MIN);
        }
        return types;
    }
}
