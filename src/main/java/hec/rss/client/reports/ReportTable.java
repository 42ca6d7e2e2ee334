/*
 * Table for one report block that takes the viewer's font when built; the dialog parent and the
 * font source are separate components.
 */
package hec.rss.client.reports;

import java.awt.Component;

import rma.swing.RmaJTable;

/**
 * A table of one report block: the date column and the block's columns. It starts in the font of
 * the component that shows it.
 */
public class ReportTable extends RmaJTable
{
	/**
	 * @param parent the component the table's dialogs are shown over
	 * @param viewer the component whose font the table takes
	 */
	public ReportTable(Component parent, Component viewer, String[] columnNames)
	{
		super(parent, columnNames);
		setFont(viewer.getFont());
	}
}
