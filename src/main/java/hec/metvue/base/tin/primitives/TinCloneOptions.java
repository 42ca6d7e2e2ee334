/*
 * Adds nothing to DefaultTINGrid beyond a public no-argument constructor that defers to the base
 * class.
 */
package hec.metvue.base.tin.primitives;

/**
 * An empty grid that carries only metadata: handed to clone() it asks for a copy of the grid
 * cloned, and on its own it is the start of a new TIN built from settings.
 */
public class TinCloneOptions extends DefaultTINGrid
{
    public TinCloneOptions()
    {
        super();
    }
}
