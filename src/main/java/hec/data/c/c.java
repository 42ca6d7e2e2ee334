package hec.data.c;

/**
 * A text value of a time series at one time.
 */
public class c
{
}
