// Stand-in for rma.swing.RmaJDecimalField (outside widget library): a text field that reads, checks and writes a decimal number.
package rma.swing;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.math.BigDecimal;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.UIManager;

import hec.data.ParamDouble;
import rma.util.RMAConst;

public class RmaJDecimalField extends RmaJTextField implements FocusListener
{
	/** The value of an empty field: one RMAConst.isUndefinedValue recognizes. */
	static final double UNDEFINED = -Float.MAX_VALUE;
	private static final Pattern PARTIAL = Pattern.compile("[-+]?[\\d,]*\\.?\\d*([eE][-+]?\\d*)?");

	private int _precision = -1;
	private double _minValue = -Double.MAX_VALUE;
	private double _maxValue = Double.MAX_VALUE;
	private String _lastGoodText = "";
	private ParamDouble _param;
	private int _unitSystem;
	private boolean _useDecimalFormatForParameters;

	public RmaJDecimalField()
	{
		super();
		setHorizontalAlignment(RIGHT);
		installFilter();
		addFocusListener(this);
		setInputVerifier(new InputVerifier()
		{
			@Override
			public boolean verify(JComponent input)
			{
				return isEntryValid();
			}
		});
	}

	public RmaJDecimalField(double value)
	{
		this();
		setValue(value);
	}

	public RmaJDecimalField(double value, int precision)
	{
		this();
		_precision = precision;
		setValue(value);
	}

	/**
	 * Remembers the entry the field had when it got the focus.
	 */
	@Override
	public void focusGained(FocusEvent e)
	{
		if (isEntryValid())
		{
			_lastGoodText = getText();
		}
	}

	/**
	 * A refused entry is replaced by the last accepted one, with a beep.
	 */
	@Override
	public void focusLost(FocusEvent e)
	{
		if (isEntryValid())
		{
			_lastGoodText = getText();
		}
		else
		{
			UIManager.getLookAndFeel().provideErrorFeedback(this);
			setText(_lastGoodText);
		}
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
			return true;
		}
		Double value = parse(getText());
		return value != null && value >= _minValue && value <= _maxValue;
	}

	/**
	 * Tells whether the field holds an entry in range; with report true an invalid one is shown to the user.
	 */
	public boolean isValid(boolean report)
	{
		boolean valid = isEntryValid();
		if (!valid && report)
		{
			javax.swing.JOptionPane.showMessageDialog(this, "Invalid value: " + getText(), "Invalid Entry",
					javax.swing.JOptionPane.WARNING_MESSAGE);
		}
		return valid;
	}

	private static Double parse(String text)
	{
		String plain = text.trim().replace(",", "");
		if (plain.isEmpty())
		{
			return null;
		}
		try
		{
			return Double.valueOf(plain);
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}

	/**
	 * The number shown, or the undefined value (-Float.MAX_VALUE) when the field is empty or holds no number.
	 */
	public double getValue()
	{
		Double value = parse(getText());
		return value == null ? UNDEFINED : value;
	}

	/**
	 * As getValue, but Double.NEGATIVE_INFINITY when the field holds no number.
	 */
	public double getValueUndefined()
	{
		Double value = parse(getText());
		return value == null ? Double.NEGATIVE_INFINITY : value;
	}

	/**
	 * Shows the value rounded to the precision; an undefined value empties the field.
	 */
	public void setValue(double value)
	{
		String text = RMAConst.isUndefinedValue(value) || Double.isInfinite(value) ? "" : format(value);
		setText(text);
		_lastGoodText = text;
	}

	String format(double value)
	{
		if (_precision < 0)
		{
			return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
		}
		return String.format(Locale.US, "%." + _precision + "f", value);
	}

	/**
	 * The number of decimals shown; negative shows as many as the value needs.
	 */
	public void setPrecision(int precision)
	{
		_precision = precision;
		Double value = parse(getText());
		if (value != null)
		{
			setValue(value);
		}
	}

	public void setMinValue(double minValue)
	{
		_minValue = minValue;
	}

	public double getMinValue()
	{
		return _minValue;
	}

	public void setMaxValue(double maxValue)
	{
		_maxValue = maxValue;
	}

	public double getMaxValue()
	{
		return _maxValue;
	}

	/**
	 * Shows the parameter value, converted to the display unit system when one is set.
	 */
	public void setValue(ParamDouble value)
	{
		_param = value;
		if (value == null)
		{
			setValue(UNDEFINED);
			return;
		}
		double shown = _useDecimalFormatForParameters ? value.getValue() : value.doubleValue();
		if (_unitSystem > 0 && !RMAConst.isUndefinedValue(shown))
		{
			try
			{
				shown = value.convertToUnitSystem(_unitSystem);
			}
			catch (Exception e)
			{
				// no conversion known: the value is shown in the units it came in
			}
		}
		setValue(shown);
	}

	/**
	 * The value shown, as the parameter last set (or a new one), in the display unit system.
	 */
	public ParamDouble getParamValue()
	{
		ParamDouble param = _param == null ? new ParamDouble() : _param;
		param.setValue(getValue());
		if (_unitSystem > 0)
		{
			param.setUnitSystem(_unitSystem);
		}
		return param;
	}

	/**
	 * The unit system (1 English, 2 SI) in which parameter values are shown; a shown parameter
	 * value is converted.
	 */
	public void setDisplayUnitsSystem(int unitSystem)
	{
		ParamDouble shown = _param == null ? null : getParamValue();
		_unitSystem = unitSystem;
		if (shown != null)
		{
			setValue(shown);
		}
	}

	/**
	 * When on, parameter values are shown with this field's precision rather than rounded to
	 * their own.
	 */
	public void setUseDecimalFormatForParameters(boolean use)
	{
		_useDecimalFormatForParameters = use;
	}
}
