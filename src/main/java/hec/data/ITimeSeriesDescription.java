package hec.data;

/**
 * Describes a time series of the database (its identifier and office).
 */
public interface ITimeSeriesDescription {
}
