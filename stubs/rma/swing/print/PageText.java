// Stand-in for rma.swing.print.PageText (outside widget library): a line of text printed on a page, with its alignment.
package rma.swing.print;

public class PageText
{
	private final String _text;

	/**
	 * @param alignment a SwingConstants alignment; titles print centred whatever it is
	 */
	public PageText(String text, int alignment)
	{
		_text = text == null ? "" : text;
	}

	public String getText()
	{
		return _text;
	}
}
