// Stand-in for rma.swing.text.DssPathnamePartDocument (outside widget library): a document for one DSS pathname part, which may not hold a slash.
package rma.swing.text;

public class DssPathnamePartDocument extends RmaDocument
{
	@Override
	protected boolean isValidChar(char c, int position)
	{
		return c != '/' && !Character.isISOControl(c);
	}
}
