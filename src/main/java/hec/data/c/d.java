package hec.data.c;

/**
 * The catalog of standard texts.
 */
public class d
{
}
