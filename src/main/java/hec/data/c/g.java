package hec.data.c;

/**
 * A standard-text value of a time series at one time.
 */
public class g
{
}
