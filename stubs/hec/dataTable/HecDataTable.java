// Stand-in for hec.dataTable.HecDataTable of the outside data library: a table of the records' dates and values.
package hec.dataTable;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

/** A scrolling table over a TimeSeriesDataModel. */
public class HecDataTable extends JPanel {
	protected TimeSeriesDataModel _tableData;
	private final JTable _table = new JTable();
	private final JScrollPane _scrollPane = new JScrollPane(_table);

	/** @param tableData the model, or null to start empty */
	public HecDataTable(TimeSeriesDataModel tableData) {
		super(new BorderLayout());
		add(_scrollPane, BorderLayout.CENTER);
		_tableData = tableData == null ? new TimeSeriesDataModel() : tableData;
		setupModel();
	}

	/** Shows the model held in _tableData. */
	public void setupModel() {
		_table.setModel(_tableData);
	}

	public void setDateTimeAsTwoColumns(boolean twoColumns) {
		_tableData.setDateTimeAsTwoColumns(twoColumns);
	}

	public JScrollPane getScrollPane() {
		return _scrollPane;
	}

	public JTableHeader getTableHeader() {
		return _table.getTableHeader();
	}
}
