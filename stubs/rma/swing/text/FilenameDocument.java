// Stand-in for rma.swing.text.FilenameDocument (outside widget library): a document that refuses the characters a file name may not hold.
package rma.swing.text;

public class FilenameDocument extends RmaDocument
{
	private static final String INVALID = "\\/:*?\"<>|";

	@Override
	protected boolean isValidChar(char c, int position)
	{
		return INVALID.indexOf(c) < 0 && !Character.isISOControl(c);
	}
}
