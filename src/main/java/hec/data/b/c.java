package hec.data.b;

/**
 * A request to rate values in reverse, from dependent to independent, by a simple rating.
 */
public class c
{
}
