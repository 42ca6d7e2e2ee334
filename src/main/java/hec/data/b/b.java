package hec.data.b;

/**
 * A request to rate values by a rating specification.
 */
public class b
{
}
