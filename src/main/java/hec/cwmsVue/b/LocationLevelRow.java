package hec.cwmsVue.b;

/**
 * A row of the location-level tree table.
 */
public class LocationLevelRow
{
}
