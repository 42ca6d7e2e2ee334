/*
 * Routes TIN reads and writes either to the native file code here or to a registered provider,
 * chosen by the identifier's provider class. readTINObject reads a grid and then triangulates it
 * and builds contigs when the options ask for them. On any failure it returns null and records the
 * messages for that identifier. readTINHeader and getPartiallyReadMetaData read only the metadata.
 * A native write lays out the header, the points and the triangles, then rewrites the header once
 * the triangle offset is known.
 */
package hec.metvue.base.tin.io;

import hec.metvue.base.tin.io.modified.ucar.unidata.io.RandomAccessFile;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.interfaces.tin.ITINProvider;
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.ioconstraints.WriteConstraints;
import hec.metvue.util.ioprovider.DssDataObject;
import hec.metvue.util.ioprovider.IoProviderRegistry;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.ioprovider.TinReadOptions;
import hec.metvue.util.logging.LogSourceIdentifier;
import hec.metvue.util.logging.MetVueLogger;
import hec.metvue.util.primitives.TINPoint;
import hec.metvue.util.primitives.Triangle;
import hec.metvue.util.util.ErrorMessage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;

/**
 * Reads and writes TINs: native TIN files (a TinFileObject of no provider or of the native file
 * provider) here, anything else through the registered provider of the identifier (a DSS record of none: the default DSS
 * provider). In a native file each point takes POINT_RECORD_LENGTH
 * bytes (TINPoint.writeToStream), each triangle six ints (vertexes, then neighbours).
 */
public class TinIo
{
    /**
     * Bytes per point record, 27 in all. readTinFile reads numpnt times this in one block, so 1000
     * points take 27000 bytes, and the sum has to match what a TINPoint writes and reads.
     */
    private static final int POINT_RECORD_LENGTH = 8 + 8 + 8 + 1 + 2;
    private static final String SOURCE_KEY = "Source";
    /**
     * Static, so one threshold applies to every caller in the JVM.
     */
    private static int _lazyGridPointThreshold = 2000000;

    /**
     * @return the point count from which grids are cloned with lazily read points
     */
    public static int getLazyGridPointThreshold()
    {
        return _lazyGridPointThreshold;
    }

    public static void setLazyGridPointThreshold(int threshold)
    {
        _lazyGridPointThreshold = threshold;
    }

    /**
     * Reads the metadata of the identifier, keyed by its name; empty when it could not be read.
     *
     * @param options the read options, or null for defaults; the constraints replace theirs
     */
    public static Map<String, ITINMetaData> getPartiallyReadMetaData(TinReadOptions options, ITINIdentifier identifier, ReadConstraints constraints)
    {
        // Null options get defaults with an empty log source. Options that are passed in are
        // changed in place, because their constraints are replaced.
        TinReadOptions readOptions = options != null ? options : getTinReadOptions(new LogSourceIdentifier(), null, false, false, null);
        readOptions.setReadConstraints(constraints);
        Map<String, ITINMetaData> result = new LinkedHashMap<>();
        try
        {
            // Messages from the header read go to a throwaway list and only a thrown exception is
            // logged. A null header leaves the map empty.
            ITINMetaData metaData = readTINHeader(readOptions, identifier, new ArrayList<>());
            if (metaData != null)
            {
                result.put(identifier.toString(), metaData);
            }
        }
        catch (Exception ex)
        {
            MetVueLogger.log(TinIo.class.getName(), readOptions.getSource(), Level.WARNING, "Unable to read the header of " + identifier, ex);
        }
        return result;
    }

    /**
     * @return the provider's report on the identifier's file, or null when no provider reports on it
     */
    public static String getTINReport(ITINIdentifier identifier)
    {
        ITINProvider provider = providerFor(identifier);
        // A native file whose identifier names no provider matches no registered provider, so it
        // gets null.
        return provider == null ? null : provider.createFileReport(identifier);
    }

    public static TinReadOptions getTinReadOptions(String descriptiveName, String zUnitsRequested, boolean makeContigs, boolean triangulate, ReadConstraints constraints)
    {
        LogSourceIdentifier source = new LogSourceIdentifier();
        source.put(SOURCE_KEY, descriptiveName);
        return getTinReadOptions(source, zUnitsRequested, makeContigs, triangulate, constraints);
    }

    /**
     * @param source where log records of the read say they come from
     */
    public static TinReadOptions getTinReadOptions(LogSourceIdentifier source, String zUnitsRequested, boolean makeContigs, boolean triangulate, ReadConstraints constraints)
    {
        TinReadOptions options = new TinReadOptions(source);
        options.setZUnitsRequested(zUnitsRequested);
        options.setIsMakeContigs(makeContigs);
        options.setIsTriangulate(triangulate);
        options.setReadConstraints(constraints);
        return options;
    }

    /**
     * Writes the grid with the given provider, or, without one, to the storage object given or
     * else named by the grid's metadata.
     *
     * @return whether the grid was written
     */
    public static boolean writeTINObject(ITINProvider provider, Object target, ITINGrid grid, ITINIdentifier storageObject, WriteConstraints constraints, List<ErrorMessage> messages) throws Exception
    {
        // A null message list is replaced by a throwaway one, so errors are still collected but
        // not returned.
        List<ErrorMessage> errors = messages == null ? new ArrayList<>() : messages;
        ITINIdentifier storage = storageObject != null ? storageObject : grid.getTINMetaData().getStorageObject();
        // An explicit provider always wins, even for a native file. The native path either returns
        // true or throws; it never returns false.
        if (provider == null && isNativeFile(storage))
        {
            writeTinFile(((TinFileObject) storage).getFile(), grid);
            return true;
        }
        ITINProvider writer = provider != null ? provider : providerFor(storage);
        if (writer == null)
        {
            errors.add(new ErrorMessage(Level.SEVERE, "No provider can write " + storage));
            return false;
        }
        // The target defaults to the storage identifier, and the provider decides the result.
        return writer.writeTinGrid(target != null ? target : storage, grid, 0, storage, constraints, errors);
    }

    public static ITINMetaData readTINHeader(TinReadOptions options, ITINIdentifier identifier, List<ErrorMessage> messages) throws Exception
    {
        ReadConstraints constraints = options == null ? null : options.getReadConstraints();
        if (isNativeFile(identifier))
        {
            // The file is closed on return. The identifier is set as the storage object, so the
            // metadata records where it was read from.
            try (RandomAccessFile raf = new RandomAccessFile(((TinFileObject) identifier).getFile().getPath(), "r"))
            {
                TinMetaDataImpl header = new TinMetaDataImpl();
                header.readMetaData(raf, constraints);
                header.setStorageObject(identifier);
                return header;
            }
        }
        ITINProvider reader = providerFor(identifier);
        if (reader == null)
        {
            if (messages != null)
            {
                messages.add(new ErrorMessage(Level.SEVERE, "No provider can read " + identifier));
            }
            return null;
        }
        // Messages from the provider go into the caller's list, or into a throwaway one when none
        // is given.
        return reader.readTinMetadata(identifier, constraints, messages == null ? new ArrayList<>() : messages);
    }

    /**
     * @param errors receives the messages of an identifier that could not be read
     * @return the grid, or null when it could not be read
     */
    public static ITINGrid readTINObject(TinReadOptions options, ITINIdentifier identifier, ITINGrid finalGrid, Map<ITINIdentifier, List<ErrorMessage>> errors, AtomicBoolean cancel)
    {
        List<ErrorMessage> messages = new ArrayList<>();
        try
        {
            ITINGrid grid;
            if (isNativeFile(identifier))
            {
                // The native read uses only the read constraints from the options; triangulation
                // and contigs are handled below for both paths.
                grid = readTinFile((TinFileObject) identifier, options);
            }
            else
            {
                ITINProvider reader = providerFor(identifier);
                if (reader == null)
                {
                    throw new IllegalArgumentException("No provider can read " + identifier);
                }
                grid = reader.readTinGrid(identifier, options, messages, cancel, finalGrid);
            }
            // Triangles and contigs are made only when asked for and not already present, and both
            // passes are given the cancel flag.
            if (grid != null && options != null)
            {
                if (options.isTriangulate() && !grid.areTrianglesMade())
                {
                    grid.triangulate(false, null, cancel);
                }
                if (options.isMakeContigs() && !grid.areContigsMade())
                {
                    grid.makeContigs(null, cancel);
                }
            }
            // A grid is returned only when the messages hold no errors. Otherwise, or when the
            // reader returned null, control falls through to record the messages and return null.
            if (grid != null && ErrorMessage.getErrorCount(messages) == 0)
            {
                return grid;
            }
        }
        catch (Exception ex)
        {
            // Any exception, including the missing-provider case above, becomes an error message
            // and a log entry; nothing is thrown to the caller.
            messages.add(new ErrorMessage(Level.SEVERE, "Unable to read " + identifier + ": " + ex.getMessage(), ex));
            MetVueLogger.log(TinIo.class.getName(), options == null ? null : options.getSource(), Level.SEVERE, "Unable to read " + identifier, ex);
        }
        if (errors != null)
        {
            // Messages are recorded only for a failed read. They are keyed by identifier and
            // replace any earlier entry for it.
            errors.put(identifier, messages);
        }
        return null;
    }

    private static boolean isNativeFile(ITINIdentifier identifier)
    {
        // Native means a TinFileObject whose provider class is unset or is the file default
        // provider, matched by class name.
        return identifier instanceof TinFileObject
               && (identifier.getTinProviderClass() == null || identifier.getTinProviderClass().getName().equals(ITINProvider.FileDefaultProvider));
    }

    private static ITINProvider providerFor(ITINIdentifier identifier)
    {
        if (identifier == null)
        {
            return null;
        }
        for (ITINProvider provider : IoProviderRegistry.getIOProviders())
        {
            // This is an exact class match, so a subclass of a registered provider does not match;
            // the first registered match wins.
            if (provider.getClass() == identifier.getTinProviderClass())
            {
                return provider;
            }
        }
        // a DSS record of no provider is the default DSS provider's
        if (identifier instanceof DssDataObject && identifier.getTinProviderClass() == null)
        {
            return IoProviderRegistry.getIOProvider(ITINProvider.DSSDefaultProvider);
        }
        return null;
    }

    private static void writeTinFile(File file, ITINGrid grid) throws Exception
    {
        // The file stores triangles, so they are made first. The fresh cancel flag is never set,
        // so this triangulation cannot be cancelled.
        if (!grid.areTrianglesMade())
        {
            grid.triangulate(false, null, new AtomicBoolean());
        }
        TinMetaDataImpl header = new TinMetaDataImpl();
        header.copyMetaData(grid.getTINMetaData());
        // Counts and ranges are taken from the grid itself, so stale numbers in its metadata are
        // not written.
        header.updateMetaDataFromGrid(grid);
        // No contour or gage type section is written, so both offsets are -1 whatever the source
        // metadata held.
        header.setContourOffset(-1);
        header.setGageTypeOffset(-1);
        if (file.getParentFile() != null)
        {
            file.getParentFile().mkdirs();
        }
        // Deleting first leaves no bytes of a longer old file past the new end.
        file.delete();
        try (RandomAccessFile raf = new RandomAccessFile(file.getPath(), "rw"))
        {
            // The first header write reserves the fixed-size header and leaves the file at the
            // first point. The triangle offset written here is not yet the real one.
            header.writeMetaData(raf, null);
            // Points are serialized into memory, in a buffer sized from the record length, and
            // then written in one call.
            ByteArrayOutputStream points = new ByteArrayOutputStream(grid.getTinPoints().size() * POINT_RECORD_LENGTH);
            for (ITINPoint pt : grid.getTinPoints())
            {
                pt.writeToStream(points);
            }
            raf.write(points.toByteArray());
            // The triangles start right after the points. With 1000 points, 326 header bytes plus
            // 27000 point bytes put them at offset 27326.
            header.setTriangleOffset((int) raf.getFilePointer());
            for (Triangle tri : grid.getTriangles())
            {
                // Each triangle takes 24 bytes, three vertex indexes and then three neighbour
                // indexes, which is the order readTinFile expects.
                for (int i = 0; i < 3; i++)
                {
                    raf.writeInt(tri.getVertexIndex(i));
                }
                for (int i = 0; i < 3; i++)
                {
                    raf.writeInt(tri.getNeighborIndex(i));
                }
            }
            // Rewrites the header in place with the real triangle offset. Its length is fixed, so
            // the points after it are untouched.
            header.writeMetaData(raf, null);
        }
        // The grid is marked unmodified only after the file was written and closed without an
        // exception.
        grid.setModified(false);
    }

    private static ITINGrid readTinFile(TinFileObject identifier, TinReadOptions options) throws Exception
    {
        try (RandomAccessFile raf = new RandomAccessFile(identifier.getFile().getPath(), "r"))
        {
            TinMetaDataImpl header = new TinMetaDataImpl();
            header.readMetaData(raf, options == null ? null : options.getReadConstraints());
            header.setStorageObject(identifier);
            // The header read leaves the file at the first point, so all the point records are
            // read from there in one block.
            ByteArrayInputStream pointBytes = new ByteArrayInputStream(raf.readBytes(header.getNumpnt() * POINT_RECORD_LENGTH));
            List<ITINPoint> points = new ArrayList<>(header.getNumpnt());
            for (int i = 0; i < header.getNumpnt(); i++)
            {
                TINPoint pt = new TINPoint();
                pt.readFromStream(pointBytes);
                points.add(pt);
            }
            List<Triangle> triangles = new ArrayList<>(header.getNumtri());
            // An offset of 0 or less means there is no triangle section, so no triangles are read
            // or set, whatever numtri says.
            if (header.getTriangleOffset() > 0)
            {
                raf.seek(header.getTriangleOffset());
                int[] values = new int[6];
                for (int t = 0; t < header.getNumtri(); t++)
                {
                    raf.readInt(values, 0, 6);
                    triangles.add(new Triangle(values[0], values[1], values[2], values[3], values[4], values[5]));
                }
            }
            ITINGrid grid = header.createTINGrid();
            grid.setTinPoints(points, false, true);
            if (header.getTriangleOffset() > 0)
            {
                grid.setTriangles(triangles);
            }
            // A freshly loaded grid starts unmodified.
            grid.setModified(false);
            return grid;
        }
    }
}
