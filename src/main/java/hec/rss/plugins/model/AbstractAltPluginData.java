package hec.rss.plugins.model;

/**
 * Base of plug-in data kept in an alternative.
 */
public abstract class AbstractAltPluginData implements AltPluginData {
}
