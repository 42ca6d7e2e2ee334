// Stand-in for rma.swing.ClosableDialog (outside widget library): a dialog that can be asked to close.
package rma.swing;

public interface ClosableDialog
{
	/**
	 * Closes the dialog; false when it stays open.
	 */
	boolean closeDialog();
}
