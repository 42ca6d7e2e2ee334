/*
 * Holds a palette's name, its ordered levels and four contour drawing flags, all fixed at
 * construction; getPaletteLevels returns the one list the palette keeps.
 */
package hec.metvue.gui.prefs.palette;

import hec.metvue.util.interfaces.palette.IPaletteDefinition;
import hec.metvue.util.interfaces.palette.IPaletteLevel;

import java.util.ArrayList;
import java.util.List;

/**
 * A named list of palette levels, from the lowest values to the highest, and how contours drawn
 * with it look.
 */
public class PaletteDefinition implements IPaletteDefinition {

    private final String _paletteName;
    private final List<IPaletteLevel> _paletteLevels;
    private final boolean _contoursShaded;
    private final boolean _contoursOutlined;
    private final boolean _useFullPaletteForContouring;
    private final boolean _transparencyForOutlineIgnored;

    public PaletteDefinition(String paletteName, List<IPaletteLevel> paletteLevels, boolean contoursShaded, boolean contoursOutlined,
            boolean useFullPaletteForContouring, boolean transparencyForOutlineIgnored) {
        _paletteName = paletteName;
        // Copying the list means later changes to the caller's list do not reach the palette,
        // though the level objects themselves are shared.
        _paletteLevels = new ArrayList<>(paletteLevels);
        _contoursShaded = contoursShaded;
        _contoursOutlined = contoursOutlined;
        _useFullPaletteForContouring = useFullPaletteForContouring;
        _transparencyForOutlineIgnored = transparencyForOutlineIgnored;
    }

    @Override
    public String getPaletteName() {
        return _paletteName;
    }

    @Override
    public List<IPaletteLevel> getPaletteLevels() {
        // The internal list is returned as is, so a caller that adds, removes or reorders levels
        // changes this palette.
        return _paletteLevels;
    }

    @Override
    public boolean areContoursShaded() {
        return _contoursShaded;
    }

    @Override
    public boolean areContoursOutlined() {
        return _contoursOutlined;
    }

    /**
     * @return false when the first and last levels only colour the values beyond the scale and
     * are left out of legends
     */
    @Override
    public boolean getUseFullPaletteForContouring() {
        return _useFullPaletteForContouring;
    }

    @Override
    public boolean isTransparencyForOutlineIgnored() {
        return _transparencyForOutlineIgnored;
    }
}
