package hec.rss.plugins.model;

/**
 * Data a plug-in keeps in an alternative.
 */
public interface AltPluginData {
}
