// Stand-in for rma.swing.RmaJTextField (outside widget library): a JTextField with a modified flag, length limit and upper-case option.
package rma.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;

import javax.swing.InputMap;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;

public class RmaJTextField extends JTextField
{
	private boolean _modified;
	private boolean _modifiable = true;
	private int _maxLength = -1;
	private boolean _uppercaseOnly;

	private final DocumentListener _editListener = new DocumentListener()
	{
		@Override
		public void insertUpdate(DocumentEvent e)
		{
			edited();
		}

		@Override
		public void removeUpdate(DocumentEvent e)
		{
			edited();
		}

		@Override
		public void changedUpdate(DocumentEvent e)
		{
		}
	};

	public RmaJTextField()
	{
		this(null, "", 0);
	}

	public RmaJTextField(String text)
	{
		this(null, text, 0);
	}

	public RmaJTextField(int columns)
	{
		this(null, "", columns);
	}

	public RmaJTextField(Document doc, String text, int columns)
	{
		super(doc, text, columns);
		getDocument().addDocumentListener(_editListener);
		addPropertyChangeListener("document", e -> {
			if (e.getOldValue() instanceof Document)
			{
				((Document) e.getOldValue()).removeDocumentListener(_editListener);
			}
			if (e.getNewValue() instanceof Document)
			{
				((Document) e.getNewValue()).addDocumentListener(_editListener);
				installFilter();
			}
		});
	}

	/**
	 * Lets Enter in every text field reach the window's default button, as in AWT.
	 */
	public static void removeAWTEnterKeyCompatibility()
	{
		Object map = UIManager.get("TextField.focusInputMap");
		if (map instanceof InputMap)
		{
			((InputMap) map).remove(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
		}
	}

	private void edited()
	{
		if (_modifiable)
		{
			setModified(true);
		}
	}

	public boolean isModified()
	{
		return _modified;
	}

	public void setModified(boolean modified)
	{
		_modified = modified;
		if (modified)
		{
			RmaJPanel.forwardModified(this);
		}
	}

	/**
	 * Whether edits of this field count as modifications.
	 */
	public void setModifiable(boolean modifiable)
	{
		_modifiable = modifiable;
	}

	/**
	 * Empties the field.
	 */
	public void clearPerformed()
	{
		setText("");
	}

	/**
	 * Typing past this many characters is refused; a negative length lifts the limit.
	 */
	public void setMaxLength(int length)
	{
		_maxLength = length;
		installFilter();
	}

	public void setUppercaseOnly(boolean uppercase)
	{
		_uppercaseOnly = uppercase;
		installFilter();
	}

	/**
	 * Whether the text is an entry the field accepts.
	 */
	boolean isEntryValid()
	{
		return true;
	}

	/**
	 * Whether the text may be typed; checked on each insert or replace.
	 */
	boolean acceptsText(String text)
	{
		return true;
	}

	void installFilter()
	{
		if (!(getDocument() instanceof AbstractDocument))
		{
			return;
		}
		((AbstractDocument) getDocument()).setDocumentFilter(new DocumentFilter()
		{
			@Override
			public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr)
					throws BadLocationException
			{
				replace(fb, offset, 0, text, attr);
			}

			@Override
			public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attr)
					throws BadLocationException
			{
				if (text == null)
				{
					text = "";
				}
				if (_uppercaseOnly)
				{
					text = text.toUpperCase();
				}
				Document doc = fb.getDocument();
				String current = doc.getText(0, doc.getLength());
				String next = current.substring(0, offset) + text + current.substring(offset + length);
				if ((_maxLength >= 0 && next.length() > _maxLength) || !acceptsText(next))
				{
					UIManager.getLookAndFeel().provideErrorFeedback(RmaJTextField.this);
					return;
				}
				fb.replace(offset, length, text, attr);
			}
		});
	}

	/**
	 * Calls clearPerformed on the text and description fields inside the container.
	 */
	static void clearFields(Container container)
	{
		for (Component comp : container.getComponents())
		{
			if (comp instanceof RmaJTextField)
			{
				((RmaJTextField) comp).clearPerformed();
			}
			else if (comp instanceof RmaJDescriptionField)
			{
				((RmaJDescriptionField) comp).clearPerformed();
			}
			else if (comp instanceof Container)
			{
				clearFields((Container) comp);
			}
		}
	}

	/** The look and feel's border of a text field. */
	public javax.swing.border.Border getDefaultBorder()
	{
		return UIManager.getBorder("TextField.border");
	}
}
