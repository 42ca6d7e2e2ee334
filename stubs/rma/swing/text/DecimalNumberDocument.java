// Stand-in for rma.swing.text.DecimalNumberDocument (outside widget library): a document whose text stays a (partly typed) decimal number.
package rma.swing.text;

import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public class DecimalNumberDocument extends RmaDocument
{
	private static final Pattern PARTIAL = Pattern.compile("[-+]?\\d*\\.?\\d*([eE][-+]?\\d*)?");

	public DecimalNumberDocument()
	{
		super();
	}

	public DecimalNumberDocument(Content content)
	{
		super(content);
	}

	@Override
	protected boolean isValidChar(char c, int position)
	{
		return Character.isDigit(c) || ".-+eE".indexOf(c) >= 0;
	}

	/**
	 * Refuses an insert after which the text could no longer become a number.
	 */
	@Override
	public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException
	{
		if (text == null)
		{
			return;
		}
		String current = getText(0, getLength());
		String next = current.substring(0, offset) + text + current.substring(offset);
		if (!PARTIAL.matcher(next).matches())
		{
			_toolkit.beep();
			return;
		}
		super.insertString(offset, text, attributes);
	}
}
