/*
 * Gives a read-only view of a palette: its name, its ordered levels, and flags for shading,
 * outlining, whether contouring uses every level and whether outlines ignore transparency.
 */
package hec.metvue.util.interfaces.palette;

import java.util.List;

/**
 * A named palette: the levels that color a TIN's Z values, and how contours are drawn.
 */
public interface IPaletteDefinition {

    public String getPaletteName();

    public List<IPaletteLevel> getPaletteLevels();

    public boolean areContoursShaded();

    public boolean areContoursOutlined();

    /**
     * @return false to leave out the first and last level when contouring
     */
    public boolean getUseFullPaletteForContouring();

    public boolean isTransparencyForOutlineIgnored();
}
