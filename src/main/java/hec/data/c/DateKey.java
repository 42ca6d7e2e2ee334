package hec.data.c;

/**
 * The dates that key a text row of a time series.
 */
public class DateKey
{
}
