// Plain stand-in for the host program that loads hec2.rts plug-ins: hec2.rts.plugin.VisualizationPlugin.
package hec2.rts.plugin;

/**
 * A plug-in that shows data in the data visualization tab.
 */
public interface VisualizationPlugin {
}
