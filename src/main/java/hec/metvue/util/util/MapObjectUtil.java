/*
 * Finds a map object's name in its attribute map by column, trying an exact key first and, when
 * asked, a case-insensitive scan.
 */
package hec.metvue.util.util;

import java.util.Map;

/**
 * Reads the name of a map object (a shape of a vector file) from its attributes.
 */
public final class MapObjectUtil {

    private MapObjectUtil() {
    }

    /**
     * @param metadata the object's attributes by column name
     * @param columnName the column holding the name
     * @param ignoreCase true to match the column name in any case
     * @return the value of the column, or null when there is no such column
     */
    public static Object getMapObjectLocationName(Map<String, Object> metadata, String columnName, boolean ignoreCase) {
        // Null metadata or a null column gives null.
        if (metadata == null || columnName == null) {
            return null;
        }
        Object value = metadata.get(columnName);
        // The scan also runs when the exact column exists but holds null.
        if (value == null && ignoreCase) {
            for (Map.Entry<String, Object> entry : metadata.entrySet()) {
                // Returns the first case-insensitive match in the map's iteration order. With
                // ignoreCase false, a column with different case is not found.
                if (columnName.equalsIgnoreCase(entry.getKey())) {
                    return entry.getValue();
                }
            }
        }
        return value;
    }
}
