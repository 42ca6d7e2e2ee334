/*
 * Marks the alternative panel modified when a cell of the DSS output table is updated. Inserted or
 * deleted rows don't count.
 */
package hec.rss.client;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * A changed output choice marks the alternative tab modified.
 */
class DssOutputTableListener implements TableModelListener
{
	private DssOutputPanel _panel;

	DssOutputTableListener(DssOutputPanel panel)
	{
		_panel = panel;
	}

	public void tableChanged(TableModelEvent e)
	{
		AlternativePanel parent = DssOutputPanel.getParentPanel(_panel);
		// The parent panel may be absent, and then nothing is flagged.
		if (parent != null && e.getType() == TableModelEvent.UPDATE)
		{
			parent.setModified(true);
		}
	}
}
