/*
 * Caches values behind soft references, so the garbage collector may reclaim them under memory
 * pressure and the entry then reads as missing. Each public operation first drains the reference
 * queue and removes entries whose values were reclaimed. All operations run under the map's own
 * monitor only when the constructor asked for synchronized access.
 */
package hec.metvue.util.util;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A map whose values the garbage collector may drop when memory runs short; a dropped value reads
 * as absent.
 *
 * @param <K> key type
 * @param <V> value type
 */
public class SoftHashMap<K, V> extends AbstractMap<K, V> {

    /**
     * Holds wrappers rather than the values, so the map itself never keeps a value strongly
     * reachable.
     */
    private final Map<K, SoftValue<K, V>> _map = new HashMap<>();
    /**
     * The collector enqueues a wrapper here once it clears that wrapper's value, and expunge reads
     * it back.
     */
    private final ReferenceQueue<V> _queue = new ReferenceQueue<>();
    private final boolean _synchronized;

    /**
     * @param synchronizedAccess true when several threads use the map
     */
    public SoftHashMap(boolean synchronizedAccess) {
        _synchronized = synchronizedAccess;
    }

    /**
     * Carries its key so that a cleared wrapper taken from the queue can find the entry to remove.
     */
    private static class SoftValue<K, V> extends SoftReference<V> {
        final K _key;

        SoftValue(V value, K key, ReferenceQueue<V> queue) {
            super(value, queue);
            _key = key;
        }
    }

    @SuppressWarnings("unchecked")
    private void expunge() {
        SoftValue<K, V> sv;
        while ((sv = (SoftValue<K, V>) _queue.poll()) != null) {
            // The two-argument remove deletes the entry only if it still maps to this wrapper, so
            // a value put under the same key after the old one was cleared is kept.
            _map.remove(sv._key, sv);
        }
    }

    @Override
    public V get(Object key) {
        // The lock is the map object itself, so callers can also hold it to group several calls.
        if (_synchronized) {
            synchronized (this) {
                return doGet(key);
            }
        }
        return doGet(key);
    }

    private V doGet(Object key) {
        expunge();
        SoftValue<K, V> sv = _map.get(key);
        // A wrapper can be cleared before it reaches the queue, so get() may still return null
        // here, and the key then reads as absent.
        return sv == null ? null : sv.get();
    }

    @Override
    public V put(K key, V value) {
        if (_synchronized) {
            synchronized (this) {
                return doPut(key, value);
            }
        }
        return doPut(key, value);
    }

    private V doPut(K key, V value) {
        expunge();
        SoftValue<K, V> old = _map.put(key, new SoftValue<>(value, key, _queue));
        // The previous value is returned only if the collector has not yet cleared it.
        return old == null ? null : old.get();
    }

    @Override
    public V remove(Object key) {
        if (_synchronized) {
            synchronized (this) {
                return doRemove(key);
            }
        }
        return doRemove(key);
    }

    private V doRemove(Object key) {
        expunge();
        SoftValue<K, V> old = _map.remove(key);
        return old == null ? null : old.get();
    }

    @Override
    public void clear() {
        if (_synchronized) {
            synchronized (this) {
                // The queue is not drained; wrappers from before the clear that arrive later match
                // no entry and are ignored by expunge.
                _map.clear();
            }
        } else {
            _map.clear();
        }
    }

    /**
     * A copy of the entries whose values are still held.
     */
    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        // The copy holds the values strongly and keeps them while the caller uses it; changing the
        // returned set leaves this map untouched.
        Map<K, V> copy = new LinkedHashMap<>();
        if (_synchronized) {
            synchronized (this) {
                fill(copy);
            }
        } else {
            fill(copy);
        }
        return copy.entrySet();
    }

    private void fill(Map<K, V> copy) {
        expunge();
        for (Map.Entry<K, SoftValue<K, V>> entry : _map.entrySet()) {
            V value = entry.getValue().get();
            if (value != null) {
                copy.put(entry.getKey(), value);
            }
        }
    }
}
