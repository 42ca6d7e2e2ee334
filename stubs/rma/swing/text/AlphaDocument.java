// Stand-in for rma.swing.text.AlphaDocument (outside widget library): a document that accepts letters and spaces only.
package rma.swing.text;

public class AlphaDocument extends RmaDocument
{
	@Override
	protected boolean isValidChar(char c, int position)
	{
		return Character.isLetter(c) || c == ' ';
	}
}
