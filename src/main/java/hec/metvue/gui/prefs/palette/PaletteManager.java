/*
 * Keeps named palettes in a case-insensitive map that is loaded from the child nodes of a
 * preferences node when the manager is built, and written back by updatePrefs(false). With
 * write-through on, choosing a preferred palette also triggers that write. Only colours and the
 * four palette flags survive storage, so a palette read back gets fill pattern 0, no line type,
 * width 1 and no background line on every level. If the node holds no palettes, two built-in
 * palettes are added in memory. createInterpolatedPaletteForScale resamples an existing palette's
 * colours to any level count.
 */
package hec.metvue.gui.prefs.palette;

import hec.metvue.util.interfaces.palette.IPaletteDefinition;
import hec.metvue.util.interfaces.palette.IPaletteLevel;
import hec.metvue.util.interfaces.palette.IPaletteManager;
import hec.metvue.util.interfaces.scale.IScaleDefinition;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Keeps the named palettes in a preferences node, one child node a palette holding its colours
 * as "r,g,b,a" lists, plus the name of the preferred palette. With an empty node the built-in
 * palettes are used.
 */
public class PaletteManager implements IPaletteManager {

    private static final String PREFERRED = "preferredPalette";
    private static final String PRIMARY = "primaryColors";
    private static final String SECONDARY = "secondaryColors";
    private static final String SHADED = "shaded";
    private static final String OUTLINED = "outlined";
    private static final String FULL = "useFullPalette";
    private static final String IGNORE_TRANSPARENCY = "ignoreOutlineTransparency";

    private final Preferences _node;
    /** write every change to the node at once, not only on updatePrefs(false) */
    private final boolean _writeThrough;
    /**
     * Keys compare without case, so "rainbow" finds "Rainbow". A put under a name that differs
     * only in case replaces the value but keeps the first spelling of the key.
     */
    private final Map<String, IPaletteDefinition> _palettes = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    /**
     * May name a palette that is absent from the map; getPreferredPalette falls back in that case.
     */
    private String _preferredPalette;

    public PaletteManager(Preferences node, boolean writeThrough) {
        _node = node;
        _writeThrough = writeThrough;
        // Loads at once, so the map is filled (with the built-ins if the node is empty) before any
        // getter runs. updatePrefs is final, so no subclass override runs during construction.
        updatePrefs(true);
    }

    @Override
    public IPaletteDefinition getPreferredPalette() {
        IPaletteDefinition palette = _preferredPalette == null ? null : _palettes.get(_preferredPalette);
        // A null or unknown preferred name falls back to the first palette in name order, e.g.
        // "Grayscale" before "Rainbow" for the built-ins. The result is null only when there are
        // no palettes at all.
        return palette != null || _palettes.isEmpty() ? palette : _palettes.values().iterator().next();
    }

    @Override
    public void setPreferredPalette(String paletteName) {
        // The name is not checked against the map; an unknown name is kept and stored, and the
        // getter then falls back.
        _preferredPalette = paletteName;
        if (_writeThrough) {
            updatePrefs(false);
        }
    }

    @Override
    public IPaletteDefinition getPalette(String paletteName) {
        return paletteName == null ? null : _palettes.get(paletteName);
    }

    /**
     * @param sorted false gives them in the same, case-insensitive, order
     */
    @Override
    public String[] getPaletteNames(boolean sorted) {
        return _palettes.keySet().toArray(new String[0]);
    }

    /**
     * Makes a palette of levelCount levels whose colours follow the given palette from its first
     * level to its last, interpolated in between. The level styles are those of the nearest level.
     *
     * @param rule how the levels bind to the scale values; the colours run the same way for both
     */
    @Override
    public IPaletteDefinition createInterpolatedPaletteForScale(IPaletteDefinition palette, IScaleDefinition.PaletteLevelExceedanceRule rule, int levelCount) {
        List<IPaletteLevel> from = palette.getPaletteLevels();
        List<IPaletteLevel> levels = new ArrayList<>();
        for (int i = 0; i < levelCount && !from.isEmpty(); i++) {
            // One level takes position 0. Otherwise the first new level lands on the source's
            // first level and the last on its last, e.g. 3 source levels spread to 5 give
            // positions 0, 0.5, 1, 1.5, 2.
            double position = levelCount == 1 ? 0.0 : (double) i * (from.size() - 1) / (levelCount - 1);
            int lo = (int) Math.floor(position);
            // Clamped so that the final whole-number position reads lo == hi with t 0 instead of
            // indexing past the end.
            int hi = Math.min(lo + 1, from.size() - 1);
            double t = position - lo;
            // At exactly halfway (t 0.5) the styles come from the upper level; e.g. position 0.5
            // takes level 1's fill and line.
            IPaletteLevel nearest = from.get(t < 0.5 ? lo : hi);
            levels.add(new PaletteLevel(mix(from.get(lo).getPrimaryColor(), from.get(hi).getPrimaryColor(), t),
                    mix(from.get(lo).getSecondaryColor(), from.get(hi).getSecondaryColor(), t),
                    nearest.getFillPattern(), nearest.getLineType(), nearest.getLineWidth(), nearest.isBackgroundUsedForLine()));
        }
        // The new palette keeps the source's name and its four flags, so it is not a distinct
        // named palette.
        return new PaletteDefinition(palette.getPaletteName(), levels, palette.areContoursShaded(), palette.areContoursOutlined(),
                palette.getUseFullPaletteForContouring(), palette.isTransparencyForOutlineIgnored());
    }

    /**
     * Blends channel by channel, alpha included, with rounding; t 0 gives a and t 1 gives b. For
     * example, red 0 and 255 at t 0.5 give 127.5, which rounds to 128. If one colour is null the
     * other is returned; if both are null, the result is null.
     */
    private static Color mix(Color a, Color b, double t) {
        if (a == null || b == null) {
            return a == null ? b : a;
        }
        return new Color((int) Math.round(a.getRed() + (b.getRed() - a.getRed()) * t),
                (int) Math.round(a.getGreen() + (b.getGreen() - a.getGreen()) * t),
                (int) Math.round(a.getBlue() + (b.getBlue() - a.getBlue()) * t),
                (int) Math.round(a.getAlpha() + (b.getAlpha() - a.getAlpha()) * t));
    }

    /**
     * @param fromPrefs true to read the palettes from the node, false to write them to it
     */
    @Override
    public final void updatePrefs(boolean fromPrefs) {
        // Backing-store failures and runtime ones, such as a malformed stored colour, are only
        // logged. A read that fails part way leaves the palettes read before the failure.
        try {
            if (fromPrefs) {
                // Clearing first makes a reload replace the palettes rather than merge with them.
                _palettes.clear();
                for (String name : _node.childrenNames()) {
                    _palettes.put(name, read(name, _node.node(name)));
                }
                _preferredPalette = _node.get(PREFERRED, null);
                // The built-ins exist only in memory until the next write stores them.
                if (_palettes.isEmpty()) {
                    addBuiltInPalettes();
                }
            } else {
                // Each palette goes into a child named by the palette's own name, which may differ
                // in case from its key.
                for (IPaletteDefinition palette : _palettes.values()) {
                    write(palette, _node.node(palette.getPaletteName()));
                }
                // A null preferred name leaves any stored one untouched.
                if (_preferredPalette != null) {
                    _node.put(PREFERRED, _preferredPalette);
                }
                // Pushes the changes to the backing store now rather than whenever the Preferences
                // implementation chooses.
                _node.flush();
            }
        } catch (BackingStoreException | RuntimeException ex) {
            Logger.getLogger(PaletteManager.class.getName()).log(Level.WARNING, "Unable to update the palette preferences.", ex);
        }
    }

    private void addBuiltInPalettes() {
        // The first rainbow colour is white with alpha 0, that is, fully transparent.
        Color[] rainbow = {new Color(255, 255, 255, 0), Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW, Color.ORANGE, Color.RED, Color.MAGENTA};
        Color[] gray = {Color.WHITE, Color.LIGHT_GRAY, Color.GRAY, Color.DARK_GRAY, Color.BLACK};
        _palettes.put("Rainbow", builtIn("Rainbow", rainbow));
        _palettes.put("Grayscale", builtIn("Grayscale", gray));
    }

    private static IPaletteDefinition builtIn(String name, Color[] colors) {
        List<IPaletteLevel> levels = new ArrayList<>();
        for (Color color : colors) {
            // The secondary colour is the primary darkened by Color.darker().
            levels.add(new PaletteLevel(color, color.darker(), 0, null, 1.0f, false));
        }
        // Shaded on, the other three flags off, matching the defaults that read() uses.
        return new PaletteDefinition(name, levels, true, false, false, false);
    }

    /**
     * Each level adds one "r,g,b,a" entry to each list, joined by ';', e.g. opaque red then blue
     * as "255,0,0,255;0,0,255,255". Every level needs non-null colours.
     */
    private static void write(IPaletteDefinition palette, Preferences node) {
        StringBuilder primary = new StringBuilder();
        StringBuilder secondary = new StringBuilder();
        for (IPaletteLevel level : palette.getPaletteLevels()) {
            primary.append(primary.length() == 0 ? "" : ";").append(toText(level.getPrimaryColor()));
            secondary.append(secondary.length() == 0 ? "" : ";").append(toText(level.getSecondaryColor()));
        }
        node.put(PRIMARY, primary.toString());
        node.put(SECONDARY, secondary.toString());
        node.putBoolean(SHADED, palette.areContoursShaded());
        node.putBoolean(OUTLINED, palette.areContoursOutlined());
        node.putBoolean(FULL, palette.getUseFullPaletteForContouring());
        node.putBoolean(IGNORE_TRANSPARENCY, palette.isTransparencyForOutlineIgnored());
    }

    private static IPaletteDefinition read(String name, Preferences node) {
        // An absent list reads as "", which splits to one empty entry and is skipped below, so the
        // palette has no levels.
        String[] primary = node.get(PRIMARY, "").split(";");
        String[] secondary = node.get(SECONDARY, "").split(";");
        List<IPaletteLevel> levels = new ArrayList<>();
        for (int i = 0; i < primary.length; i++) {
            if (!primary[i].isEmpty()) {
                Color fill = fromText(primary[i]);
                // A missing or empty secondary entry falls back to the primary colour.
                levels.add(new PaletteLevel(fill, i < secondary.length && !secondary[i].isEmpty() ? fromText(secondary[i]) : fill, 0, null, 1.0f, false));
            }
        }
        return new PaletteDefinition(name, levels, node.getBoolean(SHADED, true), node.getBoolean(OUTLINED, false),
                node.getBoolean(FULL, false), node.getBoolean(IGNORE_TRANSPARENCY, false));
    }

    private static String toText(Color color) {
        return color.getRed() + "," + color.getGreen() + "," + color.getBlue() + "," + color.getAlpha();
    }

    private static Color fromText(String text) {
        String[] parts = text.split(",");
        // Alpha is optional and defaults to opaque 255. Fewer than three parts or a non-number
        // throws, and Color rejects channels outside 0 to 255.
        return new Color(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()),
                parts.length > 3 ? Integer.parseInt(parts[3].trim()) : 255);
    }
}
