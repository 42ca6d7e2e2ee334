// Stand-in for rma.swing.FindListener (outside widget library): searched by a FindDialog.
package rma.swing;

public interface FindListener
{
	/**
	 * Selects the next match after the current one; true when one was found.
	 */
	boolean selectFirstRecord(String matchText, boolean searchWrapAround, boolean wholeWord, boolean caseSensitive);

	/**
	 * Selects the match before the current one; true when one was found.
	 */
	boolean selectLastRecord(String matchText, boolean wholeWord, boolean caseSensitive);
}
