package hec.data.c;

/**
 * The id of a standard text.
 */
public class e
{
}
