// Stand-in for rma.swing.RmaJDateTimeField (outside widget library): a text field holding a date and 24-hour time, "ddMMMyyyy HHmm".
package rma.swing;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class RmaJDateTimeField extends RmaJTextField
{
	private final SimpleDateFormat _format = new SimpleDateFormat("ddMMMyyyy HHmm", Locale.US);

	public RmaJDateTimeField()
	{
		super(14);
		_format.setLenient(false);
	}

	/**
	 * Empty, or a date and time such as "01Jan2020 1330"; 2400 ends the day.
	 */
	@Override
	boolean isEntryValid()
	{
		String text = getText().trim();
		if (text.isEmpty())
		{
			return true;
		}
		try
		{
			_format.parse(text.endsWith(" 2400") ? text.substring(0, text.length() - 4) + "2359" : text);
			return true;
		}
		catch (ParseException e)
		{
			return false;
		}
	}
}
