package hec.metvue.util.interfaces.prefs;

/**
 * How a map panel draws a TIN's triangles and points.
 */
public interface ITinGridDisplaySettings
{
}
