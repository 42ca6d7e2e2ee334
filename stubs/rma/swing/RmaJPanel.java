// Stand-in for rma.swing.RmaJPanel (outside widget library): a JPanel with a modified flag that edits inside it set.
package rma.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;

import javax.swing.JPanel;

public class RmaJPanel extends JPanel
{
	protected boolean _modified;
	private boolean _ignoreModifiedEvents;
	private boolean _forwardModifiedEvents = true;

	public RmaJPanel()
	{
		super();
	}

	public RmaJPanel(LayoutManager layout)
	{
		super(layout);
	}

	public boolean isModified()
	{
		return _modified;
	}

	public void setModified(boolean modified)
	{
		if (modified && _ignoreModifiedEvents)
		{
			return;
		}
		_modified = modified;
		if (modified && _forwardModifiedEvents)
		{
			forwardModified(this);
		}
	}

	public void setIgnoreModifiedEvents(boolean ignore)
	{
		_ignoreModifiedEvents = ignore;
	}

	/**
	 * Whether an edit inside this panel also marks the panel, dialog or frame around it.
	 */
	public void setFowardModifiedEvents(boolean forward)
	{
		_forwardModifiedEvents = forward;
	}
	public boolean forwardModifiedEvents() { return _forwardModifiedEvents; }

	/**
	 * Marks the nearest modified-tracking container around the component (a panel, dialog or
	 * frame of this library) as modified; the editor panels passed on the way are marked too, as
	 * they do not pass the mark on themselves.
	 */
	static void forwardModified(Component comp)
	{
		for (Container parent = comp.getParent(); parent != null; parent = parent.getParent())
		{
			if (parent instanceof hec.gui.AbstractEditorPanel)
			{
				((hec.gui.AbstractEditorPanel) parent).setModified(true);
			}
			if (parent instanceof RmaJPanel)
			{
				((RmaJPanel) parent).setModified(true);
				return;
			}
			if (parent instanceof RmaJDialog)
			{
				((RmaJDialog) parent).setModified(true);
				return;
			}
			if (parent instanceof RmaJFrame)
			{
				((RmaJFrame) parent).setModified(true);
				return;
			}
		}
	}
}
