package hec.data.b;

/**
 * The values a rating request carries in and the rated values it carries back.
 */
public class k
{
}
