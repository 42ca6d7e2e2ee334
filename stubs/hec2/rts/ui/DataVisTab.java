// Plain stand-in for the host program that loads hec2.rts plug-ins: hec2.rts.ui.DataVisTab.
package hec2.rts.ui;

import hec2.rts.plugin.VisualizationPlugin;

import java.util.ArrayList;
import java.util.List;

/**
 * The data visualization tab.
 */
public class DataVisTab extends TimeWindowTab {

    private static final List<Class<?>> ANIMATION_GLYPH_CLASSES = new ArrayList<>();

    private final List<VisualizationPlugin> _plugins = new ArrayList<>();

    public DataVisTab() {
        super(RtsTabType.DATA_VIS);
    }

    /**
     * Registers a kind of glyph the tab's animation steps through.
     */
    public static synchronized void addAnimationGlyphClass(Class<?> glyphClass) {
        ANIMATION_GLYPH_CLASSES.add(glyphClass);
    }

    /**
     * Adds a plug-in whose actions the tab offers.
     */
    public void addPluginActions(VisualizationPlugin plugin) {
        _plugins.add(plugin);
    }

    /**
     * Removes the actions plug-ins added to the tab.
     */
    public void removePluginActions() {
        _plugins.clear();
    }
}
