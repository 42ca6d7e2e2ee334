/*
 * Abstract factory that makes Tile objects from paths in a FileSystem and lists the file
 * extensions tiles may have; getDefault lazily installs an ImageTileFactory.
 */
package hec.map.tms.datasource;

public abstract class TmsTileFactory
{

  /**
   * Package-visible, so code in this package can replace the default that getDefault returns.
   */
  static TmsTileFactory defaultFactory = null;

  public abstract Tile createTile(String path, FileSystem fileSystem);

  public abstract String[] getTileExtensions();

  public abstract boolean accept(String file);

  public static TmsTileFactory getDefault()
  {
    if (defaultFactory == null) {
      defaultFactory = new ImageTileFactory();
    }
    return defaultFactory;
  }
}
