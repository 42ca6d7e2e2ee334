// Stand-in for rma.swing.RmaJCompTitledPanel (outside widget library): a bordered panel titled by a component; a check box title enables the contents.
package rma.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class RmaJCompTitledPanel extends JPanel
{
	private final JPanel _contentPane = new JPanel();

	public RmaJCompTitledPanel(JComponent title)
	{
		super(new BorderLayout());
		_contentPane.setBorder(BorderFactory.createEtchedBorder());
		add(title, BorderLayout.NORTH);
		add(_contentPane, BorderLayout.CENTER);
		if (title instanceof AbstractButton)
		{
			AbstractButton button = (AbstractButton) title;
			button.addItemListener(e -> setContentsEnabled(_contentPane, button.isSelected()));
			_contentPane.addContainerListener(new java.awt.event.ContainerAdapter()
			{
				@Override
				public void componentAdded(java.awt.event.ContainerEvent e)
				{
					setContentsEnabled(_contentPane, button.isSelected());
				}
			});
		}
	}

	/**
	 * The panel inside the border that holds the contents.
	 */
	public JPanel getContentPane()
	{
		return _contentPane;
	}

	private static void setContentsEnabled(Container container, boolean enabled)
	{
		for (Component comp : container.getComponents())
		{
			comp.setEnabled(enabled);
			if (comp instanceof Container)
			{
				setContentsEnabled((Container) comp, enabled);
			}
		}
	}
}
