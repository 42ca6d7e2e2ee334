package hec.metvue.base.tin.primitives;

/**
 * A TIN grid that the map panel shows but does not offer for editing.
 */
public class NonEditableTinGrid extends DefaultTINGrid
{
}
