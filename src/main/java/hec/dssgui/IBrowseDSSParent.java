package hec.dssgui;

import java.util.Vector;

/**
 * The owner of a record browser: it receives the records chosen in the browser, as a Vector of
 * DataReference.
 */
public interface IBrowseDSSParent
{
	/** Adds the chosen records to the owner's own */
	public void addPathnames(Vector selectionList);

	/** Replaces the owner's records with the chosen ones */
	public void replacePathnames(Vector selectionList);
}
