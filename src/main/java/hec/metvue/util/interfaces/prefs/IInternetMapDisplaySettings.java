/*
 * Stores the name of the tile source drawn under a map panel and how transparent its tiles are.
 */
package hec.metvue.util.interfaces.prefs;

/**
 * The internet (tile) map drawn under a map panel.
 */
public interface IInternetMapDisplaySettings
{
    public String getTileSourceName();

    public void setTileSourceName(String tileSourceName);

    /**
     * @return the transparency of the tiles, 0 to 100 percent
     */
    public int getTransparency();

    public void setTransparency(int transparency);
}
