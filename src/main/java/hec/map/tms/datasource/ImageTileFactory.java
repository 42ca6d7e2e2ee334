/*
 * Default tile factory: createTile reads the tile's world file, if there is one, to find the
 * upper-left world corner, and returns a tile that loads its image lazily through the file system.
 * accept and getTileExtensions tell a level which files are tiles. The extension lists are
 * index-matched, so a tile's extension chooses its world file extension.
 */
package hec.map.tms.datasource;

import hec.map.tms.TmsGlyphDataRecord;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;

import javax.imageio.ImageIO;

/**
 * The default tile factory: image tiles (PNG, JPEG, GIF) placed by a world file of the same
 * name (.pgw, .jgw, .gfw; six lines: x pixel size, two rotation terms, y pixel size and the
 * centre of the upper-left pixel). Image tiles carry no values.
 */
class ImageTileFactory extends TmsTileFactory
{
	static final String[] EXTENSIONS = {".png",".jpg",".gif"};
	static final String[] WORLD_EXTENSIONS = {".pgw",".jgw",".gfw"};

	public Tile createTile(String path,FileSystem fileSystem)
	{
		int dot = path.lastIndexOf('.');
		// Gives -1 when the extension is not in EXTENSIONS; the comparison ignores case.
		int index = Arrays.asList(EXTENSIONS).indexOf(path.substring(dot).toLowerCase());
		// Defaults used when there is no world file: 1 unit per pixel, no rotation, y decreasing
		// downward, and the upper-left pixel centre at 0,0. A file that fails partway keeps the
		// lines read before the failure.
		double[] world = {1,0,0,-1,0,0};
		// Unknown extensions fall back to .pgw through max(index, 0); for example, tile.jpg looks
		// for tile.jgw.
		String worldPath = path.substring(0,dot) + WORLD_EXTENSIONS[Math.max(index,0)];
		if (fileSystem.exists(worldPath))
		{
			try (BufferedReader in = new BufferedReader(new InputStreamReader(fileSystem.open(worldPath))))
			{
				// Reads the six lines in order: a missing line gives null and a bad number throws,
				// and both end up in the catch below.
				for (int i = 0; i < 6; i++)
					world[i] = Double.parseDouble(in.readLine().trim());
			}
			catch (IOException | RuntimeException e)
			{
				System.out.println("createTile:bad world file " + worldPath + " Error:" + e);
			}
		}
		// The world file gives the pixel centre, so half a pixel is taken back to reach the
		// corner: with x size 10, y size -10 and centre (500, 800), the corner is (495, 805).
		return new ImageTile(path,fileSystem,world[4] - world[0]/2,world[5] - world[3]/2);
	}

	public String[] getTileExtensions()
	{
		// Returns a copy, so callers cannot change the shared list.
		return EXTENSIONS.clone();
	}

	public boolean accept(String file)
	{
		String name = file.toLowerCase();
		for (String ext : EXTENSIONS)
		{
			if (name.endsWith(ext))
				return true;
		}
		return false;
	}

	static class ImageTile extends EmptyTile
	{
		final String _path;
		final FileSystem _fileSystem;
		final double _upperLeftX;
		final double _upperLeftY;
		BufferedImage _image;

		ImageTile(String path,FileSystem fileSystem,double upperLeftX,double upperLeftY)
		{
			_path = path;
			_fileSystem = fileSystem;
			_upperLeftX = upperLeftX;
			_upperLeftY = upperLeftY;
		}

		public Image getImage(TmsGlyphDataRecord record)
		{
			// Loads on first use and caches the result; after a read failure it stays null, so the
			// read is tried again on the next call.
			if (_image == null)
			{
				try (InputStream in = _fileSystem.open(_path))
				{
					_image = ImageIO.read(in);
				}
				catch (IOException e)
				{
					System.out.println("getImage:cannot read tile " + _path + " Error:" + e);
				}
			}
			return _image;
		}

		public double getUpperLeftX()
		{
			return _upperLeftX;
		}

		public double getUpperLeftY()
		{
			return _upperLeftY;
		}

		public void close()
		{
			// Dropping the image makes the next getImage read the file again.
			_image = null;
		}
	}
}
