/*
 * Transparent Swing panel that routes mouse presses. A right button press, or any press the
 * platform marks as a popup trigger, builds the popup menu on first use and passes the press
 * position and click count to objectPopupMenu; any other press goes to objectSelect. The base
 * versions show nothing and select nothing, so a subclass adds menu items in createPopupMenu and
 * overrides objectSelect. A separate mouse tool can be swapped in with setMouseAdapter, and it
 * receives both mouse and motion events alongside the built-in listener.
 */
package hec.gfx2d;

import hec.geometry.i;

import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * A component drawn in a viewport layer. It shows its popup menu on a right click and hands
 * other mouse events to its mouse adapter.
 */
public class G2dComponent extends JPanel
{
	protected JPopupMenu _popupMenu;
	protected G2dMouseAdapter _mouseAdapter;

	public G2dComponent()
	{
		// Not opaque, so Swing paints no background here and what lies under this component stays
		// visible.
		setOpaque(false);
		addMouseListener(new java.awt.event.MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e))
				{
					if (_popupMenu == null)
						createPopupMenu();
					objectPopupMenu(new i(e.getX(),e.getY()),e.getClickCount());
				}
				else
					objectSelect(new i(e.getX(),e.getY()),e.getClickCount());
			}
		});
	}

	/** makes _popupMenu; this one has no items */
	public void createPopupMenu()
	{
		_popupMenu = new JPopupMenu();
	}

	public boolean objectPopupMenu(i p,int clicksToTrigger)
	{
		// With no items there is nothing to show, so the base menu returns false and the press is
		// reported as not handled.
		if (_popupMenu == null || _popupMenu.getComponentCount() == 0)
			return false;
		_popupMenu.show(this,p.a,p.b);
		return true;
	}

	public boolean objectSelect(i p,int clicksToTrigger)
	{
		return false;
	}

	/** sets the mouse tool and returns the previous one */
	public G2dMouseAdapter setMouseAdapter(G2dMouseAdapter adapter)
	{
		// The old tool is taken off both listener lists before the new one is added, so only one
		// tool gets events; passing null just removes the current tool.
		G2dMouseAdapter old = _mouseAdapter;
		if (old != null)
		{
			removeMouseListener(old);
			removeMouseMotionListener(old);
		}
		_mouseAdapter = adapter;
		if (adapter != null)
		{
			addMouseListener(adapter);
			addMouseMotionListener(adapter);
		}
		return old;
	}

	/** sets a mouse tool made from its class name (with a no-argument constructor) */
	public void setMouseAdapter(String className)
	{
		try
		{
			// The class must have a public no-argument constructor and be a G2dMouseAdapter;
			// otherwise the error is printed and the current tool stays in place.
			setMouseAdapter((G2dMouseAdapter)Class.forName(className).getConstructor().newInstance());
		}
		catch (ReflectiveOperationException | ClassCastException e)
		{
			System.out.println("setMouseAdapter:cannot make " + className + " Error:" + e);
		}
	}
}
