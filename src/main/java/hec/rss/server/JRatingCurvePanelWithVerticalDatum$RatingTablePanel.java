/*
 * Base for the rating cards. Stopped cell edits and table data changes both call onTableChanged,
 * cancelled edits do nothing, and the other hooks return empty defaults that each card overrides
 * as needed.
 */
package hec.rss.server;

import java.awt.LayoutManager;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

import rma.swing.DefaultJPanel;
import rma.swing.event.TableChangeListener;
import rma.swing.event.TableUpdateEvent;

public class JRatingCurvePanelWithVerticalDatum$RatingTablePanel extends DefaultJPanel
	implements CellEditorListener, TableChangeListener
{
	final JRatingCurvePanelWithVerticalDatum owner;
	JRatingCurvePanelWithVerticalDatum$RatingTablePanel(JRatingCurvePanelWithVerticalDatum rc, LayoutManager layout)
	{
		super(layout);
		owner = rc;
	}

	@Override
	public void editingCanceled(ChangeEvent e) { }

	@Override
	public void editingStopped(ChangeEvent e)
	{
		onTableChanged();
	}

	public void tableDataChanged(TableUpdateEvent e)
	{
		onTableChanged();
	}

	void fillTable(Object obj) { }

	Object getPlotData() { return null; }

	Object readTableValues() { return null; }

	void onTableChanged() { }

	boolean isTableEmpty() { return false; }

	void refreshColumnLabels() { }
}
