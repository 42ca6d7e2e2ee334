package hec.metvue.util.interfaces.prefs;

/**
 * How a map panel shows the Z values of a TIN's points.
 */
public interface ITinZValuesDisplaySettings
{
}
