package hec.rss.plugins;

/**
 * An alternative editor tab a plug-in adds; it is enabled only while its plug-in is the
 * alternative's compute type.
 */
public interface ResSimPluginModelPanel
{
	void setEnabled(boolean enabled);
}
