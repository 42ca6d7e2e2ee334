// Stand-in for rma.swing.EnabledJPanel (outside widget library): a JPanel whose setEnabled reaches every component inside it.
package rma.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;

import javax.swing.JPanel;

public class EnabledJPanel extends JPanel
{
	public EnabledJPanel()
	{
		super();
	}

	public EnabledJPanel(LayoutManager layout)
	{
		super(layout);
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		setEnabled(this, enabled);
	}

	private static void setEnabled(Container container, boolean enabled)
	{
		for (Component comp : container.getComponents())
		{
			comp.setEnabled(enabled);
			if (comp instanceof Container && !(comp instanceof EnabledJPanel))
			{
				setEnabled((Container) comp, enabled);
			}
		}
	}
}
