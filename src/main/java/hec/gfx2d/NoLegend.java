package hec.gfx2d;

/**
 * Marks a glyph that has no legend entry.
 */
public interface NoLegend
{
}
