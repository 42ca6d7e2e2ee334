/*
 * Watches the document of a part text field in the rename dialog. On an insert or a remove, it
 * finds the field that owns the document among the dialog's components and, later on the event
 * thread, tells the dialog that this field changed. Document events that happen while the dialog
 * handles the change are ignored.
 */
package hec.cwmsVue;

import java.awt.Component;
import java.awt.Container;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * Takes a part typed in the rename dialog as it changes (B part; CPartDocumentListener to
 * FPartDocumentListener do the other parts).
 * The dialog shows the parts anew afterwards, which is not taken as typing.
 */
class BPartDocumentListener implements DocumentListener
{
	/**
	 * The flag is static, so it is shared by the B to F listeners; while the dialog handles any
	 * part, every one of them ignores its events.
	 */
	private static boolean _updating;
	private final CwmsNewPartsDialog _dialog;

	BPartDocumentListener(CwmsNewPartsDialog dialog)
	{
		_dialog = dialog;
	}

	public void insertUpdate(DocumentEvent e)
	{
		partChanged(e.getDocument());
	}

	public void removeUpdate(DocumentEvent e)
	{
		partChanged(e.getDocument());
	}

	/**
	 * Attribute changes carry no new text, so they are ignored.
	 */
	public void changedUpdate(DocumentEvent e)
	{
	}

	private void partChanged(Document document)
	{
		if (_updating)
			return;
		final Component field = findField(_dialog.getContentPane(), document);
		// A document that belongs to no field in the dialog is ignored.
		if (field == null)
			return;
		// the document may not change while it notifies, so the dialog updates afterwards
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				_updating = true;
				try
				{
					_dialog.partTextField_ActionPerformed(field);
				}
				finally
				{
					// The flag is cleared in finally, so a failure in the dialog does not leave
					// the listeners silenced.
					_updating = false;
				}
			}
		});
	}

	/**
	 * Searches depth first, matching by document identity; returns the first match, or null when
	 * no text component in the tree uses the document.
	 */
	private static Component findField(Container container, Document document)
	{
		for (Component comp : container.getComponents())
		{
			if (comp instanceof JTextComponent && ((JTextComponent)comp).getDocument() == document)
				return comp;
			if (comp instanceof Container)
			{
				Component found = findField((Container)comp, document);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
