// Stand-in for rma.swing.FlatPanelButton (outside widget library): a tool-bar button without border until the mouse is over it.
package rma.swing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;

public class FlatPanelButton extends RmaJButton
{
	public FlatPanelButton()
	{
		this(null);
	}

	public FlatPanelButton(Icon icon)
	{
		super(icon);
		setFocusable(false);
		setBorderPainted(false);
		setContentAreaFilled(false);
		addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseEntered(MouseEvent e)
			{
				setBorderPainted(isEnabled());
			}

			@Override
			public void mouseExited(MouseEvent e)
			{
				setBorderPainted(false);
			}
		});
	}
}
