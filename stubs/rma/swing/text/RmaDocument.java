// Stand-in for rma.swing.text.RmaDocument (outside widget library): a plain text document that refuses characters its subclasses reject, and text past a length.
package rma.swing.text;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.GapContent;
import javax.swing.text.PlainDocument;

public class RmaDocument extends PlainDocument
{
	protected Content _content;
	protected Toolkit _toolkit = Toolkit.getDefaultToolkit();
	/** The longest text accepted; 0 or less for no limit. */
	protected int _length;

	public RmaDocument()
	{
		this(new GapContent());
	}

	public RmaDocument(Content content)
	{
		super(content);
		_content = content;
	}

	/**
	 * Inserts the text unless it holds a character isValidChar refuses or would pass the length
	 * limit; a refused insert beeps.
	 */
	@Override
	public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException
	{
		if (text == null)
		{
			return;
		}
		if (_length > 0 && getLength() + text.length() > _length)
		{
			_toolkit.beep();
			return;
		}
		for (int i = 0; i < text.length(); i++)
		{
			if (!isValidChar(text.charAt(i), offset + i))
			{
				_toolkit.beep();
				return;
			}
		}
		super.insertString(offset, text, attributes);
	}

	/**
	 * Whether the character may stand at the position; every character may here.
	 */
	protected boolean isValidChar(char c, int position)
	{
		return true;
	}
}
