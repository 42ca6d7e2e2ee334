/*
 * Modal dialog that lists a block's columns one per row, with heading, width and hidden flag taken
 * from each column's options. A command listener reaches back through setCanceled, closeAction and
 * saveFormAction; saveFormAction writes the rows back into the same column list the block holds.
 */
package hec.rss.client.reports;

import java.awt.BorderLayout;
import java.awt.Window;
import java.util.List;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;

/**
 * Edits the columns of a report block in a table: a row per column with its heading, width and
 * whether it is hidden. OK saves the rows into the columns' options; Cancel closes unchanged.
 */
public class ReportBlockColumnEditor extends RmaJDialog
{
	private List<UserReportColumn> _columns;
	private RmaJTable _table;
	private boolean _canceled;

	public ReportBlockColumnEditor(Window parent, UserReportBlock block)
	{
		super(parent, "Report Block Columns", true);
		_columns = block.getColumnList();
		// Row i stands for column i of the list, and saveFormAction relies on that order.
		Object[][] data = new Object[_columns.size()][];
		for (int i = 0; i < data.length; i++)
		{
			UserReportColumn.Options options = _columns.get(i).getOptions();
			data[i] = new Object[] {_columns.get(i).getHeader(), options.getColumnWidth(), options.isHiddenColumn()};
		}
		_table = new RmaJTable(this, data, new String[] {"Column", "Width", "Hidden"});
		getContentPane().add(_table.getScrollPane(), BorderLayout.CENTER);
		ButtonCmdPanel cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK | ButtonCmdPanel.CANCEL);
		cmdPanel.addCmdPanelListener(new ReportBlockColumnEditorCmdListener(this));
		getContentPane().add(cmdPanel, BorderLayout.SOUTH);
		pack();
	}

	static void setCanceled(ReportBlockColumnEditor editor, boolean canceled)
	{
		editor._canceled = canceled;
	}

	void closeAction()
	{
		setVisible(false);
	}

	void saveFormAction()
	{
		for (int i = 0; i < _columns.size(); i++)
		{
			UserReportColumn.Options options = _columns.get(i).getOptions();
			// Cells are read as text, so a width that isn't an integer throws
			// NumberFormatException; hidden is true only for the text "true" in any letter case,
			// else false. The heading column is not written back.
			options.setColumnWidth(Integer.parseInt(String.valueOf(_table.getValueAt(i, 1)).trim()));
			options.setHiddenColumn(Boolean.parseBoolean(String.valueOf(_table.getValueAt(i, 2))));
		}
	}
}
