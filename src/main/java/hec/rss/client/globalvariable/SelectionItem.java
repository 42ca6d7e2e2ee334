/*
 * Wraps one text entry of a selection list; toString gives the shown text.
 */
package hec.rss.client.globalvariable;

/**
 * An entry of a scalar's selection list; entries sort numerically when both are numbers, else
 * by text.
 */
class SelectionItem implements Comparable<SelectionItem>
{
	private String _text;

	SelectionItem(String text)
	{
		_text = text;
	}

	public int compareTo(SelectionItem other)
	{
		try
		{
			// When either text is not a number parseDouble throws and both compare as text
			// ignoring case: "10" sorts after "9", while "10" against "a" compares as text.
			return Double.compare(Double.parseDouble(_text), Double.parseDouble(other._text));
		}
		catch (NumberFormatException e)
		{
			return _text.compareToIgnoreCase(other._text);
		}
	}

	public String toString()
	{
		return _text;
	}
}
