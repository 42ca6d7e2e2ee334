// Stand-in for rma.swing.RmaJDateField (outside widget library): a text field that reads and writes a date in a given pattern.
package rma.swing;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.UIManager;

public class RmaJDateField extends RmaJTextField
{
	private final SimpleDateFormat _format;
	private String _lastGoodText;

	public RmaJDateField()
	{
		this("ddMMMyyyy", "");
	}

	/**
	 * @param pattern the date pattern, in SimpleDateFormat letters or upper case ("DDMMMYYYY")
	 * @param text the field's first text
	 */
	public RmaJDateField(String pattern, String text)
	{
		super(text);
		_format = new SimpleDateFormat(toJavaPattern(pattern), Locale.US);
		_format.setLenient(false);
		_lastGoodText = getText();
		setInputVerifier(new InputVerifier()
		{
			@Override
			public boolean verify(JComponent input)
			{
				return isEntryValid();
			}

			/**
			 * A refused entry is replaced by the last accepted one, with a beep.
			 */
			@Override
			public boolean shouldYieldFocus(JComponent source, JComponent target)
			{
				if (isEntryValid())
				{
					_lastGoodText = getText();
				}
				else
				{
					UIManager.getLookAndFeel().provideErrorFeedback(source);
					setText(_lastGoodText);
				}
				return true;
			}
		});
	}

	/**
	 * Day and year letters in upper case ("DDMMMYYYY") become SimpleDateFormat's ("ddMMMyyyy").
	 */
	static String toJavaPattern(String pattern)
	{
		return pattern == null || pattern.isEmpty() ? "ddMMMyyyy" : pattern.replace('D', 'd').replace('Y', 'y');
	}

	@Override
	boolean isEntryValid()
	{
		return getText().trim().isEmpty() || getDate() != null;
	}

	/**
	 * The date shown, at midnight in the default time zone, or null when the field holds none.
	 */
	public Date getDate()
	{
		String text = getText().trim();
		if (text.isEmpty())
		{
			return null;
		}
		try
		{
			return _format.parse(text);
		}
		catch (ParseException e)
		{
			return null;
		}
	}

	/**
	 * Shows the date; null empties the field.
	 */
	public void setDate(Date date)
	{
		String text = date == null ? "" : _format.format(date);
		setText(text);
		_lastGoodText = text;
	}
}
