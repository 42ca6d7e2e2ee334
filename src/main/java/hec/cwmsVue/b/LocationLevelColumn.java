package hec.cwmsVue.b;

/**
 * A column of the location-level tree table, showing values of type T.
 */
public class LocationLevelColumn<T>
{
}
