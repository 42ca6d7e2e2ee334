package hec.map;

/**
 * A glyph that draws its map objects as icons.
 */
public interface IconGlyph
{
}
