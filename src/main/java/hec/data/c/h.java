package hec.data.c;

/**
 * A standard text: its id and text.
 */
public class h
{
}
