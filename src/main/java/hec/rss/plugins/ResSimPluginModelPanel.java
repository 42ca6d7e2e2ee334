/*
 * Declares what the alternative editor calls on a plug-in panel: enabling it with its plug-in's
 * compute type, and keeping the plug-in's per-alternative data in step as alternatives are
 * created, deleted or listed.
 */
package hec.rss.plugins;

import hec.model.AltItem;
import hec.rss.model.RssAlt;

import java.util.Vector;

/**
 * An alternative editor tab a plug-in adds; it is enabled only while its plug-in is the
 * alternative's compute type, and it is told when alternatives are made or deleted.
 */
public interface ResSimPluginModelPanel
{
	void setEnabled(boolean enabled);

	/**
	 * Makes the plug-in's data of a new alternative; false when it cannot.
	 */
	boolean createPluginAlternative(RssAlt newAlt);

	/**
	 * Drops the plug-in's data of a deleted alternative.
	 */
	void deleteAltManager(RssAlt deletedAlternative);

	/**
	 * Adds the plug-in's files of the alternatives to the list; true when it added any.
	 */
	boolean updateAltItemList(Vector<AltItem> altItemList);
}
