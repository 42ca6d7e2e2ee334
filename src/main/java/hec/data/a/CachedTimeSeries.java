package hec.data.a;

/**
 * Marker interface for an already cached CwmsTimeSeries object.
 */
public interface CachedTimeSeries {
}
