// Plain stand-in for the host program that loads hec2.rts plug-ins: hec2.plugin.NonInteractiveImportablePlugin.
package hec2.plugin;

/**
 * A plug-in that can import the data of a watershed without asking the user.
 */
public interface NonInteractiveImportablePlugin {
}
