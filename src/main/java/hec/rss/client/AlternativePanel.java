/*
 * The contract the editor drives for each tab: setSystem, then fillPanel, then savePanel(RssAlt),
 * which returns false to refuse the edits. isModified feeds the editor's save prompt.
 */
package hec.rss.client;

import hec.lang.NamedType;
import hec.rss.model.RssAlt;
import hec.rss.model.RssSystem;

/**
 * A tab of the alternative editor: filled from an alternative of a network and saved into it.
 */
public interface AlternativePanel
{
	String getTabname();

	void setSystem(RssSystem system);

	void fillPanel(NamedType alternative);

	boolean savePanel(RssAlt alternative);

	boolean savePanel(NamedType alternative);

	void clearPanel();

	boolean isModified();

	void setModified(boolean modified);

	void setEnabled(boolean enabled);
}
