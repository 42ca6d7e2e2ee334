// Stand-in for rma.swing.RmaJLabel (outside widget library): the library's JLabel, with its units template helper.
package rma.swing;

import javax.swing.JLabel;

public class RmaJLabel extends JLabel
{
	private int _unitSystem;

	public RmaJLabel()
	{
		super();
	}

	public RmaJLabel(String text)
	{
		super(text);
	}

	/**
	 * The template with each "%S" replaced by the units.
	 */
	public static String replaceUnitsTemplate(String template, String units)
	{
		if (template == null || units == null)
		{
			return template;
		}
		return template.replace("%S", units);
	}

	/**
	 * The unit system (1 English, 2 SI) of the value the label names. The text is shown as
	 * given: the number fields do not tell their parameter, so "%S" is not replaced here.
	 */
	public void setDisplayUnitsSystem(int unitSystem)
	{
		_unitSystem = unitSystem;
	}
}
