/*
 * Keeps named palettes and a preferred one, which is read as a definition but set by name.
 * createInterpolatedPaletteForScale builds a palette with a set number of levels from an existing
 * one under a scale's exceedance rule. updatePrefs moves every palette to or from the preferences.
 */
package hec.metvue.util.interfaces.palette;

import hec.metvue.util.interfaces.scale.IScaleDefinition;

/**
 * Holds the named palettes of the workspace.
 */
public interface IPaletteManager {

    public IPaletteDefinition getPreferredPalette();

    public void setPreferredPalette(String paletteName);

    /**
     * @return the palette of that name, or null
     */
    public IPaletteDefinition getPalette(String paletteName);

    /**
     * @param sorted true to sort the names
     */
    public String[] getPaletteNames(boolean sorted);

    /**
     * @return a palette of levelCount levels interpolated from the palette's levels
     */
    public IPaletteDefinition createInterpolatedPaletteForScale(IPaletteDefinition palette,
            IScaleDefinition.PaletteLevelExceedanceRule rule, int levelCount);

    /**
     * Writes the palettes to the preferences, or reads them when fromPrefs is true.
     */
    public void updatePrefs(boolean fromPrefs);
}
