// Stand-in for rma.swing.RmaJIntegerField (outside widget library): a text field that reads, checks and writes a whole number.
package rma.swing;

import java.util.regex.Pattern;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import rma.util.RMAConst;

public class RmaJIntegerField extends RmaJTextField
{
	/** The value of an empty field: one RMAConst.isUndefinedValue recognizes. */
	static final int UNDEFINED = Integer.MIN_VALUE;
	private static final Pattern PARTIAL = Pattern.compile("[-+]?\\d*");

	private int _minValue = Integer.MIN_VALUE + 1;
	private int _maxValue = Integer.MAX_VALUE;
	private boolean _emptyOk = true;
	private String _lastGoodText = "";

	public RmaJIntegerField()
	{
		super();
		setHorizontalAlignment(RIGHT);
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
		return PARTIAL.matcher(text.trim()).matches();
	}

	@Override
	boolean isEntryValid()
	{
		if (getText().trim().isEmpty())
		{
			return _emptyOk;
		}
		Integer value = parse(getText());
		return value != null && value >= _minValue && value <= _maxValue;
	}

	/**
	 * Whether the entry is accepted; a refused entry is reported in a message and gets the focus when showMessage is set.
	 */
	public boolean isValid(boolean showMessage)
	{
		if (isEntryValid())
		{
			return true;
		}
		if (showMessage)
		{
			JOptionPane.showMessageDialog(this, "\"" + getText() + "\" is not a whole number from " + _minValue + " to " + _maxValue);
			requestFocus();
		}
		return false;
	}

	private static Integer parse(String text)
	{
		try
		{
			return Integer.valueOf(text.trim());
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}

	/**
	 * The number shown, or the undefined value (Integer.MIN_VALUE) when the field is empty or holds no number.
	 */
	public int getValue()
	{
		Integer value = parse(getText());
		return value == null ? UNDEFINED : value;
	}

	/**
	 * The number shown as a double, or the undefined value (-Float.MAX_VALUE) when there is none.
	 */
	public double getValueAsDbl()
	{
		Integer value = parse(getText());
		return value == null ? RmaJDecimalField.UNDEFINED : value;
	}

	/**
	 * An undefined value empties the field.
	 */
	public void setValue(int value)
	{
		String text = RMAConst.isUndefinedValue(value) ? "" : Integer.toString(value);
		setText(text);
		_lastGoodText = text;
	}

	/**
	 * Null empties the field.
	 */
	public void setValue(Integer value)
	{
		setValue(value == null ? UNDEFINED : value.intValue());
	}

	public void setMinValue(int minValue)
	{
		_minValue = minValue;
	}

	public void setMaxValue(int maxValue)
	{
		_maxValue = maxValue;
	}

	/**
	 * Whether an empty field is an accepted entry.
	 */
	public void setEmptyOk(boolean emptyOk)
	{
		_emptyOk = emptyOk;
	}
}
