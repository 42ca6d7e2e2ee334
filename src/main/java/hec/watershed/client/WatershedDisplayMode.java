package hec.watershed.client;

/**
 * A mode that shows the watershed study on the map.
 */
public interface WatershedDisplayMode
{
}
