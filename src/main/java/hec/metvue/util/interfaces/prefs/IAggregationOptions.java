/*
 * Declares lookups and a setter for the COINCIDENTPOINTACTION that applies to a DataType or a data
 * string, and supplies a default table that maps each listed DataType to Average or Aggregate.
 */
package hec.metvue.util.interfaces.prefs;

import hec.metvue.util.interfaces.tin.ITINGrid.COINCIDENTPOINTACTION;
import hec.metvue.util.util.DataType;

import java.util.HashMap;
import java.util.Map;

public interface IAggregationOptions
{

    COINCIDENTPOINTACTION getAggregationOptionForDataType(DataType dataTypeToQuery);
    COINCIDENTPOINTACTION getAggregationOptionForData(String dataOrBpart);
    void setAggregationOptionForDataType(DataType dataTypeToQuery, COINCIDENTPOINTACTION option);
    /**
     * Interface fields are implicitly public static final, so this one HashMap is shared by every
     * caller; only the reference is fixed, and its entries can still be changed.
     */
    Map<DataType, COINCIDENTPOINTACTION> _actionMap = new HashMap<>();

    /**
     * Returns the shared map itself, so a caller's edits are seen by all later callers; when the
     * map is empty it is refilled first, so clearing it restores the defaults.
     */
    static Map<DataType, COINCIDENTPOINTACTION> getBaseActionMap() {
        // The check only tests for emptiness: if one entry has been removed, the map is not empty
        // and that entry is not put back.
        if (_actionMap.isEmpty()) {
            // Of the 27 entries, evapotranspiration, precipitation and snow_melt map to Aggregate
            // and the other 24 map to Average; a DataType missing from this list has no entry, so
            // HashMap.get returns null for it.
            _actionMap.put(DataType.air_pressure , COINCIDENTPOINTACTION.Average);
            _actionMap.put(DataType.albedo , COINCIDENTPOINTACTION.Average);
            _actionMap.put(DataType.cold_content , COINCIDENTPOINTACTION.Average);
            _actionMap.put(DataType.cold_content_ATI , COINCIDENTPOINTACTION.Average);
            _actionMap.put(DataType.crop_coefficient , COINCIDENTPOINTACTION.Average);
            _actionMap.put(DataType.dew_point , COINCIDENTPOINTACTION.Average);
            _actionMap.put(DataType.energy , COINCIDENTPOINTACTION.Average);
            _actionMap.put(DataType.evapotranspiration , COINCIDENTPOINTACTION.Aggregate);
            _actionMap.put(DataType.humidity , COINCIDENTPOINTACTION.Average);
            _actionMap.put(DataType.impervious_area , COINCIDENTPOINTACTION.Average);
            _actionMap.put(DataType.liquid_water_content , COINCIDENTPOINTACTION.Average);
            _actionMap.put(DataType.meltrate_ATI , COINCIDENTPOINTACTION.Average);
            _actionMap.put(DataType.moisture_deficit , COINCIDENTPOINTACTION.Average);
            _actionMap.put(DataType.percolation_rate , COINCIDENTPOINTACTION.Average);
            _actionMap.put(DataType.precipitation , COINCIDENTPOINTACTION.Aggregate);
            _actionMap.put(DataType.sky_cover , COINCIDENTPOINTACTION.Average);
            _actionMap.put(DataType.snow_depth , COINCIDENTPOINTACTION.Average);
            _actionMap.put(DataType.snow_melt , COINCIDENTPOINTACTION.Aggregate);
            _actionMap.put(DataType.snow_water_equivalent , COINCIDENTPOINTACTION.Average);
            _actionMap.put(DataType.solar_radiation , COINCIDENTPOINTACTION.Average);
            _actionMap.put(DataType.storage_capacity , COINCIDENTPOINTACTION.Average);
            _actionMap.put(DataType.sunshine , COINCIDENTPOINTACTION.Average);
            _actionMap.put(DataType.temperature , COINCIDENTPOINTACTION.Average);
            _actionMap.put(DataType.water_content , COINCIDENTPOINTACTION.Average);
            _actionMap.put(DataType.water_potential , COINCIDENTPOINTACTION.Average);
            _actionMap.put(DataType.wind_direction , COINCIDENTPOINTACTION.Average);
            _actionMap.put(DataType.wind_speed , COINCIDENTPOINTACTION.Average);
        }
        return _actionMap;
    }




}
