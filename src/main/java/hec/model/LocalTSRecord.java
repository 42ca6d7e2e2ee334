package hec.model;

/**
 * A time series record held in memory only.
 */
public interface LocalTSRecord extends TSRecord {
}
