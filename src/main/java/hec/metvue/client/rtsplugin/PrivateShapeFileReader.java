/*
 * Filters file lists down to shapefiles whose header declares a point, polyline or polygon type.
 * getMatchingFileList selects the directory entries whose lowercased names match a lowercased
 * regex mask and passes their absolute paths to getShapeFileList. getShapeFileList classifies each
 * path with getShapeFileType and keeps it according to two flags. A file that cannot be opened or
 * whose header checks fail is classified as Null and dropped.
 */
package hec.metvue.client.rtsplugin;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

// Minimal shapefile reader that only determines the shape type from the file header.
public class PrivateShapeFileReader
{

    /**
     * Each constant's number equals the shape-type code read from the header; getShapeType
     * searches linearly and maps an unknown code to Null.
     */
    public enum ShapeFileType
    {

        Null(0), Point(1), PolyLine(3), Polygon(5), MultiPoint(8), PointZ(11), PolyLineZ(13), PolygonZ(15), MultiPointZ(18), PointM(21), PolyLineM(23), PolygonM(25), MultiPointM(28), MultiPatch(31);
        int _intValue;

        private ShapeFileType(final int intValue)
        {
            _intValue = intValue;
        }

        public int getIntValue()
        {
            return _intValue;
        }

        public static ShapeFileType getShapeType(int value)
        {
            for (ShapeFileType s : ShapeFileType.values())
            {
                if (s._intValue == value)
                {
                    return s;
                }
            }
            return Null;
        }
    }

    public static ShapeFileType getShapeFileType(File file)
    {
        try (RandomAccessFile raf = new RandomAccessFile(file, "r");)
        {
            // Check MagicNumber
            if (raf.readInt() != 9994)
            {
                return ShapeFileType.Null;
            }
            // Skips the header fields that are not checked, and reading the version leaves the
            // pointer at byte 32, where the shape type begins.
            raf.seek(28);
            // version 1000, stored little endian
            if (raf.readInt() != -402456576)
            {
                return ShapeFileType.Null;
            }
            // the shape type is stored little endian; RandomAccessFile reads big endian
            int ch1 = raf.read();
            int ch2 = raf.read();
            int ch3 = raf.read();
            int ch4 = raf.read();
            // Rebuilds the little-endian int by hand; for example, bytes 05 00 00 00 give 5, which
            // maps to Polygon.
            int chk = (ch4 << 24) + (ch3 << 16) + (ch2 << 8) + ch1;
            return ShapeFileType.getShapeType(chk);

        }
        catch (Exception e)
        {
            return ShapeFileType.Null;
        }
    }

    public static List<String> getMatchingFileList(File dir, String fileMask, boolean includeNonPolygonTypes, boolean includePolygonTypes)
    {
        String[] files = dir.list();
        if (files == null)
        {
            return new ArrayList<>();
        }
        List<String> filesTest = new ArrayList<>();
        // Lowercasing both the mask and the names makes the match case-insensitive. String.matches
        // must cover the whole name, so a mask like ".*\\.shp" is needed, and a null or empty mask
        // selects nothing.
        if (fileMask != null && !fileMask.isEmpty())
        {
            fileMask = fileMask.toLowerCase();
        }
        for (String file : files)
        {
            if (fileMask != null && !fileMask.isEmpty() && file.toLowerCase().matches(fileMask))
            {
                File f = new File(dir, file);
                filesTest.add(f.getAbsolutePath());
            }
        }
        return PrivateShapeFileReader.getShapeFileList(filesTest, includeNonPolygonTypes, includePolygonTypes);
    }

    public static List<String> getShapeFileList(List<String> files, boolean includeNonPolygonTypes, boolean includePolygonTypes)
    {
        List<String> filesRet = new ArrayList<>();
        for (String file : files)
        {
            File f = new File(file);
            ShapeFileType sft = PrivateShapeFileReader.getShapeFileType(f);
            // Only Point, PolyLine and Polygon are kept; Z, M, multipoint, multipatch and Null
            // files are dropped whatever the flags.
            switch (sft)
            {
                case Point:
                case PolyLine:
                    if (includeNonPolygonTypes)
                    {
                        filesRet.add(f.getAbsolutePath());
                    }
                    break;
                case Polygon:
                    if (includePolygonTypes)
                    {
                        filesRet.add(f.getAbsolutePath());
                    }
                    break;
                default:
                    break;
            }
        }
        return filesRet;
    }
}
