package hec.rss.client;

/**
 * Told when a row of a report table (an element list) is double clicked.
 */
public interface RssReportsTableListener
{
	/**
	 * Callback taking the double-clicked row's index and its item name.
	 */
	void reportDoubleClicked(int selectedIndex, String itemName);
}
