// Stand-in for rma.swing.RmaJButton (outside widget library): the library's JButton.
package rma.swing;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

public class RmaJButton extends JButton
{
	public RmaJButton()
	{
		super();
	}

	public RmaJButton(String text)
	{
		super(text);
	}

	public RmaJButton(Action action)
	{
		super(action);
	}

	public RmaJButton(Icon icon)
	{
		super(icon);
	}
}
