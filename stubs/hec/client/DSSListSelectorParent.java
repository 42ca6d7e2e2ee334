// Stand-in for hec.client.DSSListSelectorParent of the outside desktop framework: told when a
// DSSListSelector closes.
package hec.client;

public interface DSSListSelectorParent
{
	void dssListSelectorClosed(boolean accepted, DSSListSelector selector);
}
