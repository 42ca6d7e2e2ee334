package hec.data.tx;

/**
 * A data source whose series is shown next to others for comparison while data are validated.
 */
public interface ComparisonDataSource
{
}
