// Stand-in for hec.gui.AbstractEditorPanel of the outside desktop framework: the base of the
// editor panels, tracking whether the user changed anything ("modified" property).
package hec.gui;

import java.awt.LayoutManager;

import javax.swing.JPanel;

public abstract class AbstractEditorPanel extends JPanel
{
	private boolean _modified;
	private boolean _ignoreModifiedEvents;

	public AbstractEditorPanel()
	{
		super();
	}

	public AbstractEditorPanel(LayoutManager layout)
	{
		super(layout);
	}

	public boolean isModified()
	{
		return _modified;
	}

	/** Marks the panel changed or saved; ignored while modified events are ignored. */
	public void setModified(boolean modified)
	{
		if (_ignoreModifiedEvents && modified)
			return;
		boolean old = _modified;
		_modified = modified;
		firePropertyChange("modified", old, modified);
	}

	/** Stores the panel's edits; false when they are not valid. The base has nothing to store. */
	public boolean savePanel()
	{
		return true;
	}

	/** While true, setModified(true) does nothing (e.g. while the panel is being filled). */
	public void setIgnoreModifiedEvents(boolean ignore)
	{
		_ignoreModifiedEvents = ignore;
	}
}
