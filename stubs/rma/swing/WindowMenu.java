// Stand-in for rma.swing.WindowMenu (outside widget library): a Window menu that cascades or tiles a desktop's frames and lists them to bring one forward.
package rma.swing;

import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class WindowMenu extends JMenu
{
	private final MDIDesktopPane _desktop;

	public WindowMenu(MDIDesktopPane desktop)
	{
		super("Window");
		_desktop = desktop;
		addMenuListener(new MenuListener()
		{
			@Override
			public void menuSelected(MenuEvent e)
			{
				buildItems();
			}

			@Override
			public void menuDeselected(MenuEvent e)
			{
				removeAll();
			}

			@Override
			public void menuCanceled(MenuEvent e)
			{
			}
		});
	}

	private void buildItems()
	{
		removeAll();
		JMenuItem cascade = new JMenuItem("Cascade");
		cascade.addActionListener(e -> _desktop.cascadeFrames());
		JMenuItem tile = new JMenuItem("Tile");
		tile.addActionListener(e -> _desktop.tileFrames());
		add(cascade);
		add(tile);
		JInternalFrame[] frames = _desktop.getAllFrames();
		if (frames.length > 0)
		{
			addSeparator();
		}
		for (JInternalFrame frame : frames)
		{
			JMenuItem item = new JMenuItem(frame.getTitle());
			item.addActionListener(e -> {
				try
				{
					frame.setIcon(false);
					frame.setSelected(true);
				}
				catch (PropertyVetoException ex)
				{
					// the frame stays as it is
				}
				frame.toFront();
			});
			add(item);
		}
	}
}
