// Stand-in for hec.gui.SelectorPanelEditor of the outside desktop framework: a PanelEditor with a
// SelectorPanel on top; choosing another item offers to save the edits and refills the panel.
package hec.gui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.util.List;

import javax.swing.JOptionPane;

public class SelectorPanelEditor extends PanelEditor
{
	private final SelectorPanel _selectorPanel = new SelectorPanel();
	private Component _editPanel;
	private boolean _ignoreModifiedEvents;
	private Object _lastSelected;

	public SelectorPanelEditor(Window parent, boolean modal)
	{
		super(parent, modal);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 5, 0, 5);
		getContentPane().add(_selectorPanel, gbc);
		_selectorPanel.addItemListener(e ->
		{
			if (e.getStateChange() == ItemEvent.SELECTED && e.getItem() != _lastSelected)
				selectionChanged(e.getItem());
		});
	}

	private void selectionChanged(Object item)
	{
		if (isModified() && _lastSelected != null && JOptionPane.showConfirmDialog(this,
				"Save the changes to " + _lastSelected + "?", getTitle(), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
		{
			Object now = item;
			_selectorPanel.getComboBox().setSelectedItem(_lastSelected);
			saveForm();
			_selectorPanel.getComboBox().setSelectedItem(now);
		}
		_lastSelected = item;
		setIgnoreModifiedEvents(true);
		fillPanel();
		setIgnoreModifiedEvents(false);
		setModified(false);
	}

	/** Adds the editing panel below the selector. */
	public void addPanel(Component panel)
	{
		_editPanel = panel;
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(5, 5, 0, 5);
		getContentPane().add(panel, gbc);
	}

	/** The items the selector offers. */
	public void setSelectionList(List items)
	{
		getSelectorPanel().setSelectionList(items);
	}

	public SelectorPanel getSelectorPanel()
	{
		return _selectorPanel;
	}

	public void setEditable(boolean editable)
	{
		if (_editPanel != null)
			_editPanel.setEnabled(editable);
	}

	public void setIgnoreModifiedEvents(boolean ignore)
	{
		_ignoreModifiedEvents = ignore;
	}

	public void setModified(boolean modified)
	{
		if (_ignoreModifiedEvents && modified)
			return;
		super.setModified(modified);
	}

	/** Shows the selected item in the editing panel. */
	public void fillPanel()
	{
	}

	/** Saves the edits; false keeps the editor open. */
	public boolean saveForm()
	{
		return true;
	}

	public void okButtonAction()
	{
		if (isModified() && !saveForm())
			return;
		super.okButtonAction();
	}
}
