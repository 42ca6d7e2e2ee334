/*
 * One level of a tile pyramid: a rows-by-cols grid of tiles covering a world rectangle read from a
 * Level XML element, with tile files found lazily under path in a FileSystem. readLevel must run
 * first, because the grid size, bounds and extents it sets drive every coordinate conversion.
 * createImage picks the tiles that overlap a requested rectangle, snaps the rectangle to tile
 * edges and paints those tiles into one ARGB mosaic. getValue groups sample points by tile so each
 * tile is queried once. Tiles are cached in tiles on first lookup, and close releases them
 * together with the file system.
 */
package hec.map.tms.datasource;

import hec.map.WorldRect;
import hec.map.tms.TmsGlyphDataRecord;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;

import rma.util.RMAIO;

public class TmsLevel implements ImageObserver {

    private String path;
    private FileSystem fileSystem;
    private int rows = 0;
    private int cols = 0;
    private double tileCellSize;
    private double maxX = 0;
    private double minX = 0;
    private double maxY = 0;
    private double minY = 0;
    /**
     * Cache of looked-up tiles keyed by grid cell; tileTimes records when each cell was first
     * looked up.
     */
    private Map<TileKey, Tile> tiles = new HashMap<TileKey, Tile>();
    private Map<TileKey, Long> tileTimes = new HashMap<TileKey, Long>();
    /**
     * A soft reference lets the garbage collector reclaim a held image; clearImage empties it.
     */
    private SoftReference<TmsImage> cachedImage;
    private TmsDataSource dataSource;
    private WorldRect extents;
    private static final Tile EMPTY_TILE = new EmptyTile();
    /**
     * Value reported for points without data, including tile-specific no-data values that getValue
     * translates.
     */
    public static final float NO_DATA_VALUE = -9999f;

    public TmsLevel(TmsDataSource dataSource, File in, String path) {
        this.dataSource = dataSource;
        this.cachedImage = new SoftReference<TmsImage>(null);
        // The file system comes from the default factory for the given source File.
        this.fileSystem = FileSystemFactory.getDefault().createFileSystem(in);
        this.path = path;
    }

    /**
     * Left edge of a column: col 0 gives minX and col cols gives maxX. Example: cols=2, minX=-180,
     * maxX=-90, so col 1 gives -135.
     */
    protected double colToX(int col) {
        return (double) col / getNumberColumns() * (maxX - minX) + minX;
    }

    /**
     * Top edge of a row, counting down from maxY. Example: rows=4, minY=0, maxY=90, so row 1 gives
     * 67.5 and row 2 gives 45.
     */
    protected double rowToY(int row) {
        return maxY - (double) row / getNumberRows() * (maxY - minY);
    }

    /**
     * Row holding y, with row 0 at the top; truncation makes a row's bottom edge belong to it.
     * Example: rows=4 over 0..90, so y=45 gives 3-2=1, while y=maxY gives -1, which callers clamp
     * or reject.
     */
    protected int yToRow(double y) {
        return (rows - 1) - (int) ((y - minY) / (maxY - minY) * rows);
    }

    /**
     * Column holding x, truncated toward zero. Example: cols=2 over -180..-90, so x=-135 gives 1
     * and x=maxX gives cols, one past the last column.
     */
    protected int xToCol(double x) {
        return (int) ((x - minX) / (maxX - minX) * cols);
    }

    public TmsImage getImage(WorldRect rect, final TmsGlyphDataRecord tmsGdr) {
        return createImage(rect,tmsGdr);
    }

    protected TmsImage createImage(WorldRect rect, TmsGlyphDataRecord tmsGdr) {
        /// This is the rectangle in world coordinates
        WorldRect extentsRect = rect.getIntersection(getExtents());
        // No overlap with the level's extents means there is nothing to draw.
        if (extentsRect == null) {
            return null;
        }

        // The color range is set from the data source before tiles are rendered with this record.
        if(tmsGdr != null) {
            tmsGdr.getColorContour().setMinValue(dataSource.getMinElevation());
            tmsGdr.getColorContour().setMaxValue(dataSource.getMaxElevation());

        }

        BufferedImage image = null;
        Graphics graphics = null;
        int numTilesX = 0;
        int numTilesY = 0;
        Image img = null;
        
        // min and max global row and col that will be used to get the image for the extentsRect
        //   +1 is needed to include the last row or col
        int minCol = xToCol(extentsRect.w);
        // The +1 makes maxCol exclusive. Example: cols=2 over -180..-90 with w=-170 and e=-100
        // gives minCol 0 and maxCol 1+1=2.
        int maxCol = xToCol(extentsRect.e) + 1;
        minCol = minCol < 0 ? 0 : minCol;
        maxCol = maxCol > getNumberColumns() ? getNumberColumns() : maxCol;
        int minRow = yToRow(extentsRect.n);
        int maxRow = yToRow(extentsRect.s);
        // yToRow flips the axis, so the north edge yields the smaller row; the pair is ordered,
        // clamped to 0, and the larger end is made exclusive and capped at rows.
        int rowMin = minRow < maxRow ? minRow : maxRow;
        rowMin = rowMin < 0 ? 0 : rowMin;
        int rowMax = maxRow > minRow ? maxRow : minRow;
        rowMax += 1;
        rowMax = rowMax > getNumberRows() ? getNumberRows() : rowMax;
        int tileGridNumCols = maxCol - minCol;        
        int tileGridNumRows = rowMax - rowMin;
        
        // recalculate extents rectangle world coordinates to adjust for the additional tiles (row, cols) added
        extentsRect.w = colToX(minCol);
        extentsRect.e = colToX(maxCol);
        extentsRect.n = Math.max(rowToY(rowMin),rowToY(rowMax));
        extentsRect.s = Math.min(rowToY(rowMin),rowToY(rowMax));
                
        double xScale = 0;
        double yScale = 0;
        for (int row = rowMin; row < rowMax; row++) {
            for (int col = minCol; col < maxCol; col++) {
                Tile tile = getTile(row, col);
                if (tile != null) 
                {
                    Image tileImg = tile.getImage(tmsGdr);
                                        
                    // The mosaic is sized from the first tile image found, times the grid size, so
                    // every tile is placed as if it had that size.
                    if (image == null && tileImg != null) 
                    {
                    	// BufferedImage width and height are scaled X and scaled Y respectively. This is because
                    	//   drawImage(image,x,y,width,height,ImageObserver) scales the image to the indicated dimension.
                        int imgW = tileImg.getWidth(this);
                        int imgH = tileImg.getHeight(this);
                        
                        image = new BufferedImage(tileGridNumCols * imgW, tileGridNumRows * imgH, BufferedImage.TYPE_INT_ARGB);
                        // Every pixel is set to 0, fully transparent, so cells without a tile
                        // image stay clear.
                        for(int x=0; x<(tileGridNumCols * imgW); x++) {
                            for (int y=0; y<(tileGridNumRows * imgH); y++) {
                                image.setRGB(x, y, 0);
                            }
                        }
                        graphics = image.getGraphics();
                        // Pixels per world unit. Example: two 256-pixel tiles over 90 units give
                        // 512/90, about 5.69, so a tile whose upper-left x lies 45 units east of w
                        // lands at pixel 256.
                        xScale = image.getWidth() / extentsRect.width();
                        yScale = image.getHeight() / extentsRect.height();
                        
                    }
                    if (tileImg != null) {						
                        graphics.drawImage(tileImg, (int) ((tile.getUpperLeftX() - extentsRect.w) * xScale), (int) ((extentsRect.n - tile.getUpperLeftY()) * yScale), tileImg.getWidth(this), tileImg.getHeight(this), this);
                    }
                }
            }
        }
        if (graphics != null) {
            graphics.dispose();
        }
        // If no tile produced an image, the LevelImage is built with a null image.
        TmsImage rv = new LevelImage(this, image, extentsRect);
        
        return rv;
    }

    /**
     * Fills the grid size, cell size and bounds from a Level element like the sample below, and
     * throws an IOException for any value that parses to the -1 fallback.
     */
    void readLevel(final Element levelElement) throws IOException {

        //<Level>
        //	<Rows>1</Rows>
        //	<Cols>2</Cols>
        //	<TileCellSize>45.0</TileCellSize>
        //	<MaxX>-90.0</MaxX>
        //	<MinX>-180.0</MinX>
        //	<MaxY>90.0</MaxY>
        //	<MinY>0.0</MinY>
        //</Level>
        //
        final Element rowsElement = levelElement.getChild("Rows");
        try {
            // -1 is both the parse fallback and the error marker, so a stored value of exactly -1
            // is rejected too.
            rows = RMAIO.parseInt(rowsElement.getValue(), -1);
            if (rows == - 1) {
                throw new IOException("Invalid Row Element in Level - " + path);
            }
        } catch (IOException exc) {
            // ioError returns the same exception, so the caller receives it unchanged.
            throw ioError(exc);
        }

        final Element colsElement = levelElement.getChild("Cols");
        try {
            cols = RMAIO.parseInt(colsElement.getValue(), -1);
            if (cols == - 1) {
                throw new IOException("Invalid Col Element in Level - " + path);
            }
        } catch (IOException exc) {
            throw ioError(exc);
        }

        final Element tileCellSizeElement = levelElement.getChild("TileCellSize");
        try {
            tileCellSize = RMAIO.parseDouble(tileCellSizeElement.getValue(), -1.0);
            if (tileCellSize == - 1) {
                throw new IOException("Invalid tileCellSize Element in Level - " + path);
            }
        } catch (IOException exc) {
            throw ioError(exc);
        }

        final Element maxXElement = levelElement.getChild("MaxX");
        try {
            maxX = RMAIO.parseDouble(maxXElement.getValue(), -1.0);
            if (maxX == - 1) {
                throw new IOException("Invalid MaxX Element in Level - " + path);
            }
        } catch (IOException exc) {
            throw ioError(exc);
        }

        final Element minXElement = levelElement.getChild("MinX");
        try {
            minX = RMAIO.parseDouble(minXElement.getValue(), -1.0);
            if (minX == - 1) {
                throw new IOException("Invalid MinX Element in Level - " + path);
            }
        } catch (IOException exc) {
            throw ioError(exc);
        }

        final Element maxYElement = levelElement.getChild("MaxY");
        try {
            maxY = RMAIO.parseDouble(maxYElement.getValue(), -1.0);
            if (maxY == - 1) {
                throw new IOException("Invalid MaxY Element in Level - " + path);
            }
        } catch (IOException exc) {
            throw ioError(exc);
        }

        final Element minYElement = levelElement.getChild("MinY");
        try {
            minY = RMAIO.parseDouble(minYElement.getValue(), -1.0);
            if (minY == - 1) {
                throw new IOException("Invalid MinY Element in Level - " + path);
            }
        } catch (IOException exc) {
            throw ioError(exc);
        }
        // Extents are set only here, so getExtents returns null until a level has been read.
        extents = new WorldRect(minX, maxY, maxX, minY);
    }

    public WorldRect getExtents() {
        return extents;
    }

    public int getNumberRows() {
        return rows;
    }

    public int getNumberColumns() {
        return cols;
    }

    public double getMinX() {
        return minX;
    }

    public double getMaxX() {
        return maxX;
    }

    public double getMinY() {
        return minY;
    }

    public double getMaxY() {
        return maxY;
    }

    public float getNoDataValue() {
        return NO_DATA_VALUE;
    }

    public Tile getTile(int row, int col) {
        Tile tile = null;
        // Cells outside the grid return null without touching the cache.
        if (col < 0 || col >= getNumberColumns()) {
            return tile;
        }
        if (row < 0 || row >= getNumberRows()) {
            return tile;
        }

        TileKey key = new TileKey(this, row, col);
        tile = tiles.get(key);
        // Only the shared EMPTY_TILE marker maps to null; other cached tiles, including the
        // EmptyTile instances stored below, are returned as they are.
        if (tile == EMPTY_TILE) {
            return null;
        }
        if (tile == null) {
            String[] exts = TmsTileFactory.getDefault().getTileExtensions();
            // Each extension is tried at path/col/row plus the extension; the loop does not stop
            // at a match, so the last existing file wins.
            for (int i = 0; i < exts.length; i++) {
                final String tilePath = path + '/' + col + '/' + row + exts[i];
                if (fileSystem.exists(tilePath)) {
                    tile = TmsTileFactory.getDefault().createTile(tilePath, fileSystem);
                }
            }
            if (tile == null) {
                // A cell with no file is cached as an EmptyTile, so the file system is not
                // searched for it again.
                tile = new EmptyTile();
            }
            tiles.put(key, tile);
            tileTimes.put(key, System.currentTimeMillis());
        }
        return tile;
    }

    public float[] getValue(double[] x, double[] y) {
        // The point count comes from y; x must hold at least as many entries.
        int length = y != null ? y.length : 0;
        int squareLimit = getNumberColumns() * getNumberRows();
        float[] retArray = new float[length];
        // Results are prefilled with no-data, so points in cells without a tile keep that value.
        Arrays.fill(retArray, getNoDataValue());
        // An empty grid, as before readLevel, returns all no-data.
        if (squareLimit == 0) {
            return retArray;
        }
        Map<TileKey, TileSamplePoints> map = new HashMap<TileKey, TileSamplePoints>();
        // One probe key is mutated for lookups, and a fresh key is stored on insert, so keys held
        // by the map are not mutated afterwards.
        TileKey key = new TileKey(this, 0, 0);
        for (int i = 0; i < length; i++) {
            int col = xToCol(x[i]);
            int row = yToRow(y[i]);
            key.row = row;
            key.col = col;
            TileSamplePoints arrays = map.get(key);
            if (arrays == null) {
                arrays = new TileSamplePoints(this, null);
                arrays.tile = getTile(row, col);
                map.put(new TileKey(this, row, col), arrays);
            }
            // Per-tile buffers double when full; the index array keeps each point's original index for
            // placing results.
            while (arrays.count >= arrays.x.length) {
                int newSize = arrays.x.length * 2;
                double[] xold = arrays.x;
                double[] yold = arrays.y;
                int[] valold = arrays.index;
                arrays.x = new double[newSize];
                arrays.y = new double[newSize];
                arrays.index = new int[newSize];
                System.arraycopy(xold, 0, arrays.x, 0, xold.length);
                System.arraycopy(yold, 0, arrays.y, 0, yold.length);
                System.arraycopy(valold, 0, arrays.index, 0, valold.length);
            }
            arrays.x[arrays.count] = x[i];
            arrays.y[arrays.count] = y[i];
            // Example: if points 0 and 2 fall in one tile and point 1 in another, that tile's
            // index array is [0,2], so its results go back to slots 0 and 2.
            arrays.index[arrays.count] = i;
            arrays.count++;
        }
        Set<TileKey> keys = map.keySet();
        {
            for (TileKey k : keys) {
                TileSamplePoints arrays = map.get(k);
                if (arrays.tile != null) {
                    // Each tile is queried once, with the count of points gathered for it.
                    float[] vals = arrays.tile.getValues(arrays.x, arrays.y, arrays.count);
                    for (int i = 0; i < vals.length; i++) {
                        float val = vals[i];
                        // A tile's own no-data value is rewritten to this level's -9999.
                        if (val == arrays.tile.getNoDataValue()) {
                            val = getNoDataValue();
                        }
                        retArray[arrays.index[i]] = val;
                    }
                } else {
                    // Cells outside the grid have a null tile, and their points keep the prefilled
                    // value.
                    float[] vals = new float[arrays.count];
                    Arrays.fill(vals, getNoDataValue());
                }
            }
        }
        return retArray;
    }

    public void close() {
        // An IOException from any tile is logged and ends the loop, so the remaining tiles,
        // clearing the cache and closing the file system are skipped.
        try {
            for (Tile tile : tiles.values()) {
                tile.close();
            }
            tiles.clear();
            fileSystem.close();
        } catch (IOException ex) {
            Logger.getLogger(TmsLevel.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public boolean imageUpdate(Image image, int i, int i1, int i2, int i3, int i4) {
        // Returning false tells AWT that no further image updates are wanted.
        return false;
    }

    public void clearImage() {
        // Drops the soft-held image by swapping in an empty reference.
        cachedImage = new SoftReference<TmsImage>(null);
    }

    private static IOException ioError(IOException exc) {
        return exc;
    }
}
