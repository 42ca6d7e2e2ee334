// Stand-in for rma.swing.text.AlphaNumericDocument (outside widget library): a document that accepts letters, digits and spaces only.
package rma.swing.text;

public class AlphaNumericDocument extends RmaDocument
{
	@Override
	protected boolean isValidChar(char c, int position)
	{
		return Character.isLetterOrDigit(c) || c == ' ';
	}
}
