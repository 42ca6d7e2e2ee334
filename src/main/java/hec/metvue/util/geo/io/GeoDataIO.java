/*
 * Keeps one vector reader per absolute file path, so repeated requests for a map reuse the reader
 * already opened. getGeoDataProcessor fills the cache through VectorDataFactory.
 * removeMapFromCache and clearMapCache take readers out and call releaseReferences on them. Every
 * method that touches the cache is synchronized on the class.
 */
package hec.metvue.util.geo.io;

import hec.metvue.util.interfaces.shp.IVectorDataReader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The maps read so far, kept by path so each file is read once for every panel that shows it.
 */
public final class GeoDataIO {

    /**
     * Insertion order is kept, so getCachedMaps lists maps in the order they were first read.
     */
    private static final Map<String, IVectorDataReader> _cache = new LinkedHashMap<>();

    private GeoDataIO() {
    }

    /**
     * @return the reader of the shapefile, from the cache when it was read before; null when the
     *         path is not a shapefile
     */
    public static synchronized IVectorDataReader getGeoDataProcessor(String path) throws IOException {
        // A relative path and its absolute form share one entry; the key also matches
        // ShapefileReader.getMapIdentifier, which removeMapFromCache relies on.
        String key = new File(path).getAbsolutePath();
        IVectorDataReader reader = _cache.get(key);
        if (reader == null) {
            List<IVectorDataReader> readers = VectorDataFactory.getGeoDataProcessors(null, path, null, VectorDataFactory.FILEOVERWRITEOPTION.never, false);
            // A failed lookup is not cached, so the next call asks the factory again.
            if (readers.isEmpty()) {
                return null;
            }
            reader = readers.get(0);
            _cache.put(key, reader);
        }
        return reader;
    }

    /**
     * See {@link VectorDataFactory#getGeoDataProcessors}.
     */
    public static List<IVectorDataReader> getGeoDataProcessors(String container, String shapefile, String tempFolder,
            VectorDataFactory.FILEOVERWRITEOPTION overwrite, boolean load) throws IOException {
        return VectorDataFactory.getGeoDataProcessors(container, shapefile, tempFolder, overwrite, load);
    }

    /**
     * Forgets the map, given as its reader or its file, and lets its reader free its shapes.
     */
    public static synchronized void removeMapFromCache(Object map) {
        // A File or a ShapefileReader yields its absolute path; any other object is looked up by
        // its string form, which finds nothing unless it equals the stored absolute path.
        String key = map instanceof IVectorDataReader ? String.valueOf(((IVectorDataReader) map).getMapIdentifier())
                : map instanceof File ? ((File) map).getAbsolutePath() : String.valueOf(map);
        IVectorDataReader reader = _cache.remove(key);
        if (reader != null) {
            reader.releaseReferences();
        }
    }

    public static synchronized void clearMapCache() {
        for (IVectorDataReader reader : _cache.values()) {
            reader.releaseReferences();
        }
        _cache.clear();
    }

    /**
     * @return the readers in the cache
     */
    public static synchronized List<IVectorDataReader> getCachedMaps() {
        // A copy, so callers can iterate it while other threads add or remove maps.
        return new ArrayList<>(_cache.values());
    }
}
