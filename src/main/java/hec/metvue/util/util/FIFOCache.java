/*
 * Keeps at most a fixed number of entries and drops the oldest-inserted one on overflow. It does
 * this by letting LinkedHashMap ask removeEldestEntry after each insertion.
 */
package hec.metvue.util.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map of bounded size that forgets the entry added first when a new one would exceed the size.
 *
 * @param <K> key type
 * @param <V> value type
 */
public class FIFOCache<K, V> extends LinkedHashMap<K, V> {

    private final int _maxSize;

    public FIFOCache(int maxSize) {
        // false selects insertion order. Reading an entry does not keep it alive, and putting an
        // existing key again does not move it to the back.
        super(16, 0.75f, false);
        _maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        // Called after each put. For example, with maxSize 2, a third new key removes the first
        // one inserted.
        return size() > _maxSize;
    }
}
