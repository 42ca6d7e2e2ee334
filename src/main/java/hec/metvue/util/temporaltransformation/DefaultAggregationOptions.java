/*
 * Picks the default way to merge TIN values that fall on the same point at the same time. It
 * decides first by the kind of data named in the string, then by its DSS record type, and uses
 * Average when neither decides.
 */
package hec.metvue.util.temporaltransformation;

import hec.heclib.dss.DssDataType;
import hec.metvue.util.interfaces.prefs.IAggregationOptions;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.util.DataType;

/**
 * How TINs at the same place and time are combined by default, by the kind of data.
 */
public final class DefaultAggregationOptions {

    private DefaultAggregationOptions() {
    }

    /**
     * @param dataType the data type or DSS parameter of the TINs, or null
     * @return the default action for that kind of data; when the kind is unknown, Aggregate for a
     *         record type of period totals (PER-CUM, which gage TINs give as their data type), else
     *         Average
     */
    public static ITINGrid.COINCIDENTPOINTACTION getCoincidentPointAction(String dataType) {
        DataType type = DataType.getDataTypeFromNameIfContains(dataType);
        // A null type skips the map. A known kind with no map entry also leaves action null and
        // falls through to the record-type test.
        ITINGrid.COINCIDENTPOINTACTION action = type == null ? null : IAggregationOptions.getBaseActionMap().get(type);
        if (action == null && DssDataType.fromString(dataType) == DssDataType.PER_CUM) {
            action = ITINGrid.COINCIDENTPOINTACTION.Aggregate;
        }
        // Average is the last resort, so the method never returns null.
        return action == null ? ITINGrid.COINCIDENTPOINTACTION.Average : action;
    }
}
