package hec.data.c;

/**
 * A collection of text rows of a time series, of type T.
 */
public class k<T>
{
}
