// Plain stand-in for the host program that loads hec2.rts plug-ins: hec2.rts.ui.DataVisTab.
package hec2.rts.ui;

import com.rma.animation.AnimationPanel;

import hec2.rts.plugin.VisualizationPlugin;

import java.util.ArrayList;
import java.util.List;

/**
 * The data visualization tab.
 */
public class DataVisTab extends TimeWindowTab {

    private static final List<Class<?>> ANIMATION_GLYPH_CLASSES = new ArrayList<>();

    private final List<VisualizationPlugin> _plugins = new ArrayList<>();
    private final AnimationPanel _animationPanel = new AnimationPanel();

    public DataVisTab() {
        super(RtsTabType.DATA_VIS);
    }

    /**
     * Registers a kind of glyph the tab's animation steps through.
     */
    public static synchronized void addAnimationGlyphClass(Class<?> glyphClass) {
        ANIMATION_GLYPH_CLASSES.add(glyphClass);
    }

    public AnimationPanel getAnimationPanel() {
        return _animationPanel;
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
