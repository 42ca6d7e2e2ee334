// Stand-in for rma.swing.RmaJ24HourTimeField (outside widget library): a text field holding a 24-hour time as four digits, 0000 to 2400.
package rma.swing;

import java.util.regex.Pattern;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.UIManager;

public class RmaJ24HourTimeField extends RmaJTextField
{
	private static final Pattern PARTIAL = Pattern.compile("\\d{0,4}");

	private String _lastGoodText = "";

	public RmaJ24HourTimeField()
	{
		super(5);
		installFilter();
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

	@Override
	boolean acceptsText(String text)
	{
		return PARTIAL.matcher(text).matches();
	}

	/**
	 * Empty, or four digits of hours 00-24 and minutes 00-59, 2400 being the latest.
	 */
	@Override
	boolean isEntryValid()
	{
		String text = getText().trim();
		if (text.isEmpty())
		{
			return true;
		}
		if (text.length() != 4)
		{
			return false;
		}
		int hours = Integer.parseInt(text.substring(0, 2));
		int minutes = Integer.parseInt(text.substring(2));
		return minutes < 60 && (hours < 24 || hours == 24 && minutes == 0);
	}
}
