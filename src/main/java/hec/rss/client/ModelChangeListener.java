/*
 * On a model property change, moves the panel's table listener from the old model to the new one.
 * This way edits in the new model keep reaching the panel and the dropped model stops calling it.
 * A null or non-TableModel value on either side is skipped.
 */
package hec.rss.client;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.table.TableModel;

/**
 * Moves the panel's table listener to the data table's new model.
 */
class ModelChangeListener implements PropertyChangeListener
{
	private PairedValuesTablePanel _panel;

	ModelChangeListener(PairedValuesTablePanel panel)
	{
		_panel = panel;
	}

	public void propertyChange(PropertyChangeEvent evt)
	{
		if (evt.getOldValue() instanceof TableModel)
		{
			((TableModel)evt.getOldValue()).removeTableModelListener(_panel.getTableListener());
		}
		if (evt.getNewValue() instanceof TableModel)
		{
			((TableModel)evt.getNewValue()).addTableModelListener(_panel.getTableListener());
		}
	}
}
