/*
 * Edits a set of paired curves as two stacked tables: a one-row header table whose columns after
 * the first hold one label per curve, and a data table whose first column holds independent values
 * and whose later columns each hold one dependent curve. Column i in one table is kept describing
 * the same curve as column i in the other, so adding or removing a column changes both tables at
 * the same index and regroups each table's columns under its two ColumnGroups. fillPanel loads a
 * PairedDataContainer into a PairedValuesExtTableModel and matches the header's column count;
 * savePanel writes data and labels back. Header column widths are then copied onto the data
 * columns.
 */
package hec.rss.client;

import hec.client.ClientApp;
import hec.io.PairedDataContainer;
import hec.model.PairedValuesExt;
import hec.model.PairedValuesExtTableModel;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import rma.swing.RmaInsets;
import rma.swing.RmaJTable;
import rma.swing.table.ColumnGroup;
import rma.swing.table.GroupableTableHeader;
import rma.swing.table.RmaTableModel;
import rma.swing.table.RmaTableModelInterface;
import rma.swing.table.UnitsHeaderRenderer;

public class PairedValuesTablePanel extends JPanel
{
	private HeaderTable _headerTable;
	private DataTable _dataTable;
	private TableModelListener _tableListener;
	private ComponentAdapter _componentListener;
	private PropertyChangeListener _colWidthListener;
	/**
	 * True while updateColumnWidths copies widths onto the data table; it is cleared one
	 * event-queue turn later and read through isUpdatingColumns.
	 */
	private boolean _updatingColumns;

	private JButton _addButton = null;
	private JButton _removeButton = null;

	/**
	 * Each table has two groups: the first holds only column 0, the second every later column;
	 * groupColumns and updateDataColumnGroups rebuild them after the column set changes, and the
	 * public setters change their captions.
	 */
	private ColumnGroup _headerCg1;
	private ColumnGroup _headerCg2;
	private ColumnGroup _dataCg1;
	private ColumnGroup _dataCg2;

	//These objects are needed to create the add and remove buttons.
	private JPanel _buttonPanel;
	/**
	 * Shared by the buttons and the popup menu items, so enabling or disabling an action affects
	 * every control that uses it.
	 */
	private AbstractAction _addAction;
	private AbstractAction _removeAction;

	//must know the paramIDs of the independent and dependent variables for this table
	//The header table has another parameter ID. The paramID is set as a column parameter for the header
	//table and used to choose the date or double cell editors in the table.
	private int _dataTableXParamId;
	private int _dataTableYParamId;
	private int _headerTableParamId;

	public PairedValuesTablePanel()
	{
		setLayout(new GridBagLayout());
		buildTables();
	}

	private void buildTables()
	{
		//_headerTable
		String[] headers = { "1", "2", "3", "4" };

		// The header table starts with the same four column names as the data table below, so both
		// tables begin with equal column counts.
		_headerTable = new HeaderTable(this, this, headers);
		_headerTable.setCellBackground(0, 0, getBackground());
		_headerTable.setAddRemoveEnabled(false);
		_headerTable.removePopuMenuExportOptions();
		_headerTable.removePopuMenuFillOptions();
		_headerTable.removePopupMenuRowEditingOptions();
		_headerTable.removePopupMenuSumOptions();

		((GroupableTableHeader) (_headerTable.getTableHeader())).
			setDrawTableColumnHeaders(false);
		// Column 0 sits under a blank caption; the later columns share the second caption, which
		// setHeaderTableHeader can change.
		_headerCg1 = new ColumnGroup(" ");
		_headerCg2 = new ColumnGroup("Season Start Day");
		_headerCg2.setHeaderRenderer(new UnitsHeaderRenderer());
		_headerTable.setUnitsHeaderRenderer(true);

		groupColumns(_headerTable, _headerCg1, _headerCg2);

		Vector emptyRow = new Vector(1);
		emptyRow.add("");

		_headerTable.getScrollPane().setVerticalScrollBarPolicy(
			JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

		_headerTable.getScrollPane().setHorizontalScrollBarPolicy(
			JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		_headerTable.setMlHeaderRenderer();
		// The header table's viewport height is derived from this row height, so the extra 5
		// pixels also grow the header strip.
		_headerTable.setRowHeight(_headerTable.getRowHeight() + 5);

		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		c.insets = RmaInsets.INSETS5505;

		// Minimum and maximum sizes both return the preferred size, so GridBagLayout keeps this
		// row at a fixed height and weighty 0 leaves all spare vertical space to the data table.
		JScrollPane sp = new JScrollPane(_headerTable) {
			private RmaJTable _dataTable;

			public Dimension getPreferredSize()
			{
				Dimension d =
					getHeaderTable().getPreferredScrollableViewportSize();

				if (_dataTable != null)
				{
					d = new Dimension(_dataTable.getScrollPane().getColumnHeader()
						.getPreferredSize());
				}

				// Adds the header table's one-row height on top of the size chosen above, giving
				// room for the row plus the group caption.
				d.height +=
					getHeaderTable().getPreferredScrollableViewportSize().height;

				return d;
			}

			public Dimension getMaximumSize()
			{
				return getPreferredSize();
			}

			public Dimension getMinimumSize()
			{
				return getPreferredSize();
			}
		};

		add(sp, c);
		sp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		// Created here but attached to the data table's model only in addListeners.
		_tableListener = new TableChangeListener2(this);

		//_dataTable
		if (headers == null)
		{
			_dataTable = new DataTable(this, this);
		}
		else
		{
			// The data table gets the same four starting columns, column 0 under the independent
			// group and the rest under the dependent group, matching the header table index for
			// index.
			_dataTable = new DataTable(this, this, headers);
		}

		// Default captions; setDataTableIndependentHeader and setDataTableDependentHeader replace
		// them.
		_dataCg1 = new ColumnGroup("Elev");
		_dataCg1.setHeaderRenderer(new UnitsHeaderRenderer());
		_dataCg2 = new ColumnGroup("Flow(cfs)");
		_dataCg2.setHeaderRenderer(new UnitsHeaderRenderer());

		groupColumns(_dataTable, _dataCg1, _dataCg2);

		_dataTable.setRowHeight(_dataTable.getRowHeight() + 5);
		// addDataColumn applies this editor again so that columns added later also get it.
		_dataTable.setDoubleCellEditor();
		_dataTable.setUnitsHeaderRenderer(true);

		c.gridx = 0;
		c.gridy = 1;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		c.insets = RmaInsets.INSETS0505;

		add(_dataTable.getScrollPane(), c);
		_dataTable.getScrollPane().setVerticalScrollBarPolicy(
			JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

		buildButtonPanel();
		addListeners();
	}

	/**
	 * Rebuilds both groups from the table's current column model: column 0 goes into cg1 and every
	 * later column into cg2. It must run after any column change or the new column would have no
	 * group caption. The header must be a GroupableTableHeader, which both inner table classes
	 * supply, and the table must have at least one column.
	 */
	private static void groupColumns(RmaJTable table, ColumnGroup cg1, ColumnGroup cg2)
	{
		GroupableTableHeader header = (GroupableTableHeader) table.getTableHeader();

		header.removeAllColumnGroups();

		TableColumnModel colModel = header.getColumnModel();

		cg1.clear();
		cg1.add(colModel.getColumn(0));
		header.addColumnGroup(cg1);
		cg2.clear();

		for (int i = 1; i < colModel.getColumnCount(); i++)
		{
			cg2.add(colModel.getColumn(i));
		}

		header.addColumnGroup(cg2);
	}

	private void buildButtonPanel()
	{
		_buttonPanel = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		// With gridx and gridy both RELATIVE (-1), the panel follows the previously added
		// component, whose gridwidth of REMAINDER ended its row.
		c.gridy = -1;
		c.gridx = -1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.NONE;
		c.insets = RmaInsets.INSETS5555;
		add(_buttonPanel, c);

		_addButton = new JButton("Add Column");
		c.gridx = -1;
		c.gridy = -1;
		// Width 1 for Add and REMAINDER for Remove put the two buttons side by side on one row of
		// the button panel.
		c.gridwidth = 1;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.NONE;
		c.insets = RmaInsets.INSETS5505;
		_buttonPanel.add(_addButton, c);

		_removeButton = new JButton("Remove Column");
		_removeButton.setEnabled(false);
		c.gridx = -1;
		c.gridy = -1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.NONE;
		c.insets = RmaInsets.INSETS5505;
		_buttonPanel.add(_removeButton, c);
	}

	protected void addListeners()
	{
		// One resize listener is shared by the header table, its table header and this panel.
		_componentListener = new ComponentResizeListener(this);
		_colWidthListener = new ColumnWidthListener(this);

		_headerTable.getTableHeader().addComponentListener(_componentListener);
		_headerTable.addComponentListener(_componentListener);
		addComponentListener(_componentListener);

		//Check for model change. May have to reset the listener.
		ModelChangeListener modelListener = new ModelChangeListener(this);
		// _tableListener is attached only to the model present now; fillPanel swaps in a new model
		// through setModel, which fires this "model" property event.
		_dataTable.addPropertyChangeListener("model", modelListener);
		_dataTable.getModel().addTableModelListener(_tableListener);
		// Sizes header columns from their captions and then copies those widths to the data table,
		// so both tables must already exist.
		_headerTable.setColumnWidths();

		_addAction = new AbstractAction("Add Column")
		{
			public void actionPerformed(ActionEvent e)
			{
				invokeAddColumn(PairedValuesTablePanel.this);
			}
		};

		_removeAction = new AbstractAction("Remove Column")
		{
			public void actionPerformed(ActionEvent e)
			{
				invokeRemoveColumn(PairedValuesTablePanel.this);
			}
		};

		_addButton.setAction(_addAction);
		_removeButton.setAction(_removeAction);

		// Indices 0 and 1 put Add and Remove at the top of the header table's popup, followed by a
		// separator.
		_headerTable.addPopupItem(new JMenuItem(_addAction), 0);
		_headerTable.addPopupItem(new JMenuItem(_removeAction), 1);
		_headerTable.addPopupItem(new JPopupMenu.Separator(), 2);
		// The data table's popup offers Add only; removal works on the header table's selected
		// column.
		_dataTable.addPopupItem(new JMenuItem(_addAction), 0);
		_dataTable.addPopupItem(new JPopupMenu.Separator(), 2);

		_headerTable.getColumnModel().addColumnModelListener(new ColumnModelChangeListener(this));
	}

	private void updateRemoveAction()
	{
		// Column 0 can never be removed, and getSelectedColumn returns -1 with no selection, which
		// also disables the action.
		_removeAction.setEnabled(_headerTable.getSelectedColumn() > 0);
	}

	private void addColumn2()
	{
		// Header first, then data, each appending at the end so index i keeps naming the same
		// curve in both; width copying waits for a later event-queue turn, after these additions
		// are laid out.
		addHeaderColumn();
		addDataColumn();

		EventQueue.invokeLater(() -> refreshColumnWidths());
	}

	private void addDataColumn()
	{
		// Commits any open edit before the model changes shape, so the typed value lands in its
		// original cell.
		_dataTable.commitEdit(true);

		// The new model index is the current model column count: with 4 model columns it becomes
		// index 4 with header text "4". The view column is added before the model column; grouping
		// and the editor are refreshed afterwards.
		TableColumn column = new TableColumn(_dataTable.getModel().getColumnCount());
		String c = String.valueOf(column.getModelIndex());
		column.setHeaderValue(c);
		_dataTable.addColumn(column);
		((RmaTableModel)_dataTable.getModel()).addColumn(c);

		groupColumns(_dataTable, _dataCg1, _dataCg2);

		_dataTable.setDoubleCellEditor();
		_dataTable.revalidate();
		((RmaTableModel) _dataTable.getModel()).fireTableDataChanged();
	}

	private void addHeaderColumns(int columnsToAdd)
	{
		_headerTable.commitEdit(true);

		for (int i = 0; i < columnsToAdd; i++)
		{
			// The index comes from the view column count, which grows by one each pass: with 4
			// columns and columnsToAdd 3 the new indices are 4, 5 and 6. Regrouping happens once,
			// after the loop.
			TableColumn column = new TableColumn(_headerTable.getColumnCount());
			String c = String.valueOf(column.getModelIndex());
			column.setHeaderValue(c);
			_headerTable.addColumn(column);
			((RmaTableModel)_headerTable.getModel()).addColumn(c);
		}

		_headerTable.getTableHeader().revalidate();

		groupColumns(_headerTable, _headerCg1, _headerCg2);

		setHeaderCellEditors();
		_headerTable.revalidate();
		((RmaTableModel) _headerTable.getModel()).fireTableDataChanged();
	}

	private void setHeaderCellEditors()
	{
		// Column 0 is skipped since it is never editable. A header param id of -1 selects a date
		// editor with the DDMMM pattern; any other id selects a numeric editor.
		for (int i = 1; i < _headerTable.getColumnCount(); i++)
		{
			if (_headerTableParamId==-1)
			{
				_headerTable.setDateCellEditor(i, "DDMMM");
			}
			else
			{
				_headerTable.setDoubleCellEditor(i);
			}
		}
	}

	/**
	 * Adds one column as addHeaderColumns does for several, using the view column count as the new
	 * model index.
	 */
	private void addHeaderColumn()
	{
		_headerTable.commitEdit(true);

		TableColumn column = new TableColumn(_headerTable.getColumnCount());
		String c = String.valueOf(column.getModelIndex());
		column.setHeaderValue(c);
		_headerTable.addColumn(column);

		_headerTable.getTableHeader().revalidate();

		((RmaTableModel)_headerTable.getModel()).addColumn(c);

		groupColumns(_headerTable, _headerCg1, _headerCg2);

		setHeaderCellEditors();
		_headerTable.revalidate();
		((RmaTableModel) _headerTable.getModel()).fireTableDataChanged();
	}

	private void removeSelectedColumn()
	{
		int idx = _headerTable.getSelectedColumn();

		// Covers both no selection (-1) and column 0, which is not removable.
		if (idx < 1)
		{
			return;
		}

		// The same index leaves both tables because they are kept aligned; widths are then synced
		// at once rather than deferred.
		removeHeaderColumn(idx);
		removeDataColumn(idx);
		revalidate();
		updateColumnWidths();
	}

	private void removeDataColumn(int idx)
	{
		_dataTable.commitEdit(true);

		// idx is a view index but is also passed to the model's removeColumn, so this relies on
		// columns never being reordered, which keeps view and model indices equal.
		TableColumn column = _dataTable.getColumnModel().getColumn(idx);
		_dataTable.getColumnModel().removeColumn(column);

		// Dropping the column from its group keeps the caption from spanning a removed column
		// without a full regroup.
		_dataCg2.remove(column);

		((RmaTableModel) _dataTable.getModel()).removeColumn(idx);
		((RmaTableModel) _dataTable.getModel()).fireTableDataChanged();
		_dataTable.revalidate();
	}

	private void removeHeaderColumn(int idx)
	{
		_headerTable.commitEdit(true);

		TableColumn column =
			_headerTable.getColumnModel().getColumn(idx);
		_headerTable.getColumnModel().removeColumn(column);

		_headerCg2.remove(column);

		((RmaTableModel)_headerTable.getModel()).removeColumn(idx);
		((RmaTableModel)_headerTable.getModel()).fireTableDataChanged();
		_headerTable.revalidate();
	}


	protected void updateColumnWidths()
	{
		// Set before any width change so code reading isUpdatingColumns can tell these changes
		// apart from user resizing.
		_updatingColumns = true;

		try
		{
			TableColumnModel headerCM =
				_headerTable.getColumnModel();
			TableColumnModel dataCM =
				_dataTable.getColumnModel();

			// Minimum widths are cleared first because TableColumn.setWidth clamps to the current
			// minimum, so an old, larger minimum would block narrowing.
			for (int i = 0; i < dataCM.getColumnCount(); i++)
			{
				dataCM.getColumn(i).setMinWidth(0);
			}

			TableColumnModel cm = _headerTable.getColumnModel();
			// Only indices present in both tables are copied; extra header columns are ignored.
			// Setting width, preferred, max and min all to w pins each data column to its header
			// column, e.g. a header column 80 wide makes the data column exactly 80.
			int i = dataCM.getColumnCount();
			for (int idx = 0; idx < cm.getColumnCount(); idx++)
			{
				int w = cm.getColumn(idx).getWidth();

				if (idx < i)
				{
					dataCM.getColumn(idx).setWidth(w);
					dataCM.getColumn(idx).setPreferredWidth(w);
					dataCM.getColumn(idx).setMaxWidth(w);
					dataCM.getColumn(idx).setMinWidth(w);
				}
			}
		}
		finally
		{
			// clear the flag only after the events queued so far have run
			EventQueue.invokeLater(() -> finishColumnUpdate());
		}
	}

    protected void tableHasChanged(TableModelEvent e)
	{
		int column = e.getColumn();
	}

    /**
     * Hides the button panel only; the popup menu items stay available.
     */
    public void setAddRemoveButtonsVisible(boolean value)
	{
		_buttonPanel.setVisible(value);
	}

    public void setHeaderTableHeader(String text)
	{
		_headerCg2.setHeaderValue(text);
	}

    /**
     * Applies the same id to every header column, column 0 included, then rebuilds the editors so
     * that -1 switches label cells to date editing.
     */
    public void setHeaderTableParamId(int text)
    {
		_headerTableParamId=text;
		int[] paramIds = new int[_headerTable.getColumnCount()];
		Arrays.fill(paramIds, text);

		_headerTable.setColumnParameters(paramIds);
		setHeaderCellEditors();
	}

    public void setDataTableIndependentHeader(String text)
	{
		_dataCg1.setHeaderValue(text);
	}

    /**
     * Column 0 gets the independent id and every later column the dependent id: with 3 columns, X
     * 10 and Y 20 this gives {10, 20, 20}. The array goes to the table and, when present, to the
     * PairedValuesExtTableModel; the length check covers a table with no columns.
     */
    public void setDataTableIndependentParamId(int text)
	{
		_dataTableXParamId=text;
		int columnCount = _dataTable.getColumnCount();
		int[] paramIds = new int[columnCount];

		for (int i=1; i<columnCount; i++)
		{
			paramIds[i] = _dataTableYParamId;
		}

		if (paramIds.length>0)
		{
			paramIds[0] = _dataTableXParamId;
		}

		_dataTable.setColumnParameters(paramIds);

		if (_dataTable.getModel() instanceof PairedValuesExtTableModel)
		{
			((PairedValuesExtTableModel)_dataTable.getModel()).
				setColumnParameters(paramIds);
		}
	}

    public void setDataTableDependentHeader(String text)
	{
		_dataCg2.setHeaderValue(text);
	}

    /**
     * Same layout as setDataTableIndependentParamId: column 0 gets the stored independent id,
     * later columns the new dependent id. Index 0 is written unconditionally, so at least one data
     * column is required.
     */
    public void setDataTableDependentParamId(int text)
	{
		_dataTableYParamId=text;
		int columnCount = _dataTable.getColumnCount();
		int[] paramIds = new int[columnCount];

		for (int i=1; i<columnCount; i++)
		{
			paramIds[i] = _dataTableYParamId;
		}

		paramIds[0] = _dataTableXParamId;

		_dataTable.setColumnParameters(paramIds);

		if (_dataTable.getModel() instanceof PairedValuesExtTableModel)
		{
			((PairedValuesExtTableModel)_dataTable.getModel()).
				setColumnParameters(paramIds);
		}
	}

	public PairedDataContainer savePanel()
	{
		// Both tables commit open edits first so values still inside editors are saved.
		_headerTable.commitEdit(true);
		_dataTable.commitEdit(true);

		//get RMA object here.
		TableModel model = _dataTable.getModel();

		// Any other model type yields null; the model installed by fillPanel is of this type.
		if (model instanceof PairedValuesExtTableModel)
		{
			PairedValuesExt pv = new PairedValuesExt();
			pv.setUnitSystem(ClientApp.Workspace().getUnitSystem());
			((PairedValuesExtTableModel) model).storeData(pv);
			PairedDataContainer pd = pv.getPairedDataContainer();
			pd.labelsUsed = true;
			// One label per curve: header column i supplies labels[i - 1], so a header with 4
			// columns fills labels 0 to 2. Each header cell is cast to String.
			pd.labels = new String[pd.numberCurves];

			if (pd.labels.length>0)
			{
				for (int i=1; i<_headerTable.getColumnCount(); i++)
				{
					pd.labels[i-1] = ((String)_headerTable.getValueAt(0, i));
				}
			}

			return pd;
		}

		return null;
	}

    public void fillPanel(PairedDataContainer pd, int headerTableParamId,
		int dataTableIndependentParamid, int dataTableDependentParamid)
	{
		// Both tables are cleared and the three ids recorded before the model is built, since the
		// new PairedValuesExt is configured with them.
		_headerTable.clearAll();
		_dataTable.deleteCells();
		_dataTableXParamId = dataTableIndependentParamid;
		_dataTableYParamId = dataTableDependentParamid;
		_headerTableParamId = headerTableParamId;

		// With no container, four pairs are built, each an X with four Y values, giving four
		// curves and five columns, every cell starting at negative infinity.
		if (pd==null) //fill with blank table.
		{
			//fill table with empty cells for now.
			_dataTable.appendRow();
			_dataTable.appendRow();
			_dataTable.appendRow();
			_dataTable.appendRow();

			PairedValuesExt pv = new PairedValuesExt();
			pv.setUnitSystem(ClientApp.Workspace().getUnitSystem());
			pv.setParamXId(_dataTableXParamId);
	        pv.setParamYId(_dataTableYParamId);
	        pv.setParamZId(_headerTableParamId);
	        pv.addPair(Double.NEGATIVE_INFINITY, new double[] {Double.NEGATIVE_INFINITY,
				Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY});
	        pv.addPair(Double.NEGATIVE_INFINITY, new double[] {Double.NEGATIVE_INFINITY,
				Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY});
	        pv.addPair(Double.NEGATIVE_INFINITY, new double[] {Double.NEGATIVE_INFINITY,
				Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY});
	        pv.addPair(Double.NEGATIVE_INFINITY, new double[] {Double.NEGATIVE_INFINITY,
				Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY});

			// One heading and one editable flag per column: the X column plus one per curve.
			// Headings are blank because captions come from the column groups, and per-column
			// names are not drawn.
			String[] tableHeadings = new String[pv.getNumberCurves()+1];
			Arrays.fill(tableHeadings, " ");
			boolean[] editables = new boolean[pv.getNumberCurves()+1];
			Arrays.fill(editables, true);
			PairedValuesExtTableModel emptyTableModel =
				new PairedValuesExtTableModel(tableHeadings, pv, editables);
			_dataTable.setModel(emptyTableModel);
			// The header table gets its single label row; then its column count is matched to the
			// new model.
			_headerTable.appendRow();
			updateDataColumnGroups();
		}
		else
		{
			//pd used for filling the table. Needs to be converted to a pvext to be used in
			//table.
			int numberCurves = pd.getNumberCurves();
			PairedValuesExt pv = new PairedValuesExt();
			pv.setParamXId(_dataTableXParamId);
	        pv.setParamYId(_dataTableYParamId);
	        pv.setParamZId(_headerTableParamId);
	        pv.setUnitSystem(ClientApp.Workspace().getUnitSystem());
	        pv.setData(pd);
        	String[] tableHeadings = new String[numberCurves + 1];
	        Arrays.fill(tableHeadings, " ");
	        boolean[] editables = new boolean[numberCurves+1];
	        Arrays.fill(editables, true);
	        PairedValuesExtTableModel emptyTableModel =
				new PairedValuesExtTableModel(tableHeadings, pv, editables);
	        _dataTable.setModel(emptyTableModel);
	        updateDataColumnGroups();

			// labels[i] fills header column i + 1, stopping when either the labels or the header
			// columns run out.
			if (pd.labelsUsed)
			{
				for (int i=0; i<pd.labels.length && i<_headerTable.getColumnCount(); i++)
				{
					_headerTable.setValueAt(pd.labels[i], 0, i+1);
				}
			}
		}
	}

	/**
	 * setModel has just rebuilt the data table's columns, so both data groups are refilled from
	 * the new column model, then the header table is grown or shrunk to the same count: 7 data
	 * columns against 4 header columns adds 3; 3 against 4 removes the last header column once.
	 */
	private void updateDataColumnGroups()
	{
		TableColumnModel cm = _dataTable.getColumnModel();
		_dataCg1.clear();
		_dataCg1.add(cm.getColumn(0));
		_dataCg2.clear();

		for (int i = 1; i < cm.getColumnCount(); i++)
		{
			_dataCg2.add(cm.getColumn(i));
		}

		if (_dataTable.getColumnCount() > _headerTable.getColumnCount())
		{
			int columnsToAdd = _dataTable.getColumnCount() - _headerTable.getColumnCount();
			addHeaderColumns(columnsToAdd);

		}
		else if (_dataTable.getColumnCount() < _headerTable.getColumnCount())
		{
			while (_dataTable.getColumnCount() < _headerTable.getColumnCount())
			{
				removeHeaderColumn(_headerTable.getColumnCount() - 1);
			}
		}

		// Deferred so the width copy sees the header columns added or removed above.
		EventQueue.invokeLater(this::scheduleColumnWidthUpdate);
	}

	/**
	 * Deferred entry point to updateColumnWidths used by updateDataColumnGroups.
	 */
	private void scheduleColumnWidthUpdate()
	{
		updateColumnWidths();
	}

	/**
	 * Runs one event-queue turn after updateColumnWidths started, ending the window that
	 * isUpdatingColumns reports.
	 */
	private void finishColumnUpdate()
	{
		_updatingColumns = false;
	}

	/**
	 * Deferred entry point to updateColumnWidths used by addColumn2.
	 */
	private void refreshColumnWidths()
	{
		updateColumnWidths();
	}

	HeaderTable getHeaderTable()
	{
		return _headerTable;
	}

	boolean isUpdatingColumns()
	{
		return _updatingColumns;
	}

	public TableModelListener getTableListener()
	{
		return _tableListener;
	}

	public PropertyChangeListener getColWidthListener()
	{
		return _colWidthListener;
	}

	/**
	 * Static entry points let package code, such as the actions in addListeners, reach the private
	 * column methods.
	 */
	static void invokeAddColumn(PairedValuesTablePanel table)
	{
		table.addColumn2();
	}

	static void invokeRemoveColumn(PairedValuesTablePanel table)
	{
		table.removeSelectedColumn();
	}

	static void invokeUpdateRemoveAction(PairedValuesTablePanel table)
	{
		table.updateRemoveAction();
	}

	public DataTable getDataTable()
	{
		return _dataTable;
	}


	/**
	 * Data table whose header is a groupable header that draws only group captions, not per-column
	 * names.
	 */
	static class DataTable extends RmaJTable
	{
		final PairedValuesTablePanel panel;
		private GroupableTableHeader _groupableHeader;

		public DataTable(PairedValuesTablePanel panel, Component parent)
		{
			super(parent);
			this.panel = panel;
		}

		public DataTable(PairedValuesTablePanel panel, Component parent, String[] headers)
		{
			super(parent, headers);
			this.panel = panel;
		}

		/**
		 * Empties the model's row vector in place and fires a data change, so the model must be
		 * both an RmaTableModelInterface and an AbstractTableModel.
		 */
		public void clearPerformed()
		{
			commitEdit(true);
			Vector v = ((RmaTableModelInterface) (this.getModel())).getDataVector();

			if (v != null)
			{
				v.clear();
			}

			((AbstractTableModel) (this.getModel())).fireTableDataChanged();
		}

		/**
		 * Revalidates and repaints after every model event so a change in row count resizes the
		 * scroll pane's view.
		 */
		public void tableChanged(TableModelEvent e)
		{
			super.tableChanged(e);
			revalidate();
			repaint();
		}

		/**
		 * Built lazily on first request and reused; groupColumns casts the header to
		 * GroupableTableHeader and relies on this.
		 */
		public JTableHeader getTableHeader()
		{
			if (_groupableHeader == null)
			{
		        TableColumnModel cm = getColumnModel();
		        _groupableHeader = new GroupableTableHeader(cm);
	             _groupableHeader.setTable(this);
	             _groupableHeader.setDrawTableColumnHeaders(false);
			}

            return _groupableHeader;
		}
	}

	/**
	 * One-row table of curve labels sitting above the data table and sized to match it.
	 */
	static class HeaderTable extends RmaJTable
	{
		final PairedValuesTablePanel panel;
		private GroupableTableHeader _groupableHeader;

		public HeaderTable(PairedValuesTablePanel panel, Component parent)
		{
			super(parent);
			this.panel = panel;
		}

		public HeaderTable(PairedValuesTablePanel panel, Component parent, String[] headers)
		{
			super(parent, headers);
			this.panel = panel;
		}

		/**
		 * Every size query below returns this: the normal viewport width with the height cut to
		 * one row.
		 */
		public Dimension getPreferredScrollableViewportSize()
		{
			Dimension d;

			d = super.getPreferredScrollableViewportSize();
			d.height = getRowHeight();
			return d;
		}

		public Dimension getPreferredSize()
		{
			return getPreferredScrollableViewportSize();
		}

		public Dimension getMinimumSize()
		{
			return getPreferredScrollableViewportSize();
		}

		/**
		 * Column 0 lies above the independent column and holds no label, so only later columns can
		 * be edited.
		 */
		public boolean isCellEditable(int row, int col)
		{
			return col > 0;
		}

		public Dimension getMaximumSize()
		{
			return getPreferredScrollableViewportSize();
		}

		public Dimension getSize()
		{
			return getPreferredScrollableViewportSize();
		}

		/**
		 * Width comes from the data table, so header layout and setColumnWidths scale to the data
		 * table's width.
		 */
		public int getWidth()
		{
			return panel.getDataTable().getWidth();
		}

		/**
		 * Reports one row plus one pixel regardless of the actual bounds.
		 */
		public int getHeight()
		{
			return getRowHeight() + 1;
		}

		/**
		 * Returns a new empty scroll pane whose viewport is fixed at the one-row size.
		 */
		public JScrollPane createScrollPane()
		{
			JScrollPane sp = new JScrollPane();
			sp.getViewport().setMinimumSize(
				getPreferredScrollableViewportSize());
			sp.getViewport().setMaximumSize(
				getPreferredScrollableViewportSize());
			sp.getViewport().setPreferredSize(
				getPreferredScrollableViewportSize());

			return sp;
		}

		/**
		 * Overrides clearing to commit the open edit and do nothing else, leaving the label row in
		 * place.
		 */
		public void clearPerformed()
		{
			commitEdit(true);
		}

		/**
		 * Sizes each column to the widest line of its header text, split at newlines and measured
		 * in the header font. If the total falls short of getWidth, every column is scaled by the
		 * same factor: widths 20, 30, 30, 20 against 300 give factor 3 and widths 60, 90, 90, 60.
		 * The result is then copied to the data table.
		 */
		public void setColumnWidths()
		{
			TableColumnModel cm = getColumnModel();
			Font font = getTableHeader().getFont();
			FontMetrics fm = getTableHeader().getFontMetrics(font);
			double totWidth = 0;
			for (int i = 0; i < cm.getColumnCount(); i++)
			{
				TableColumn col = cm.getColumn(i);
				Object value = col.getHeaderValue();

				if (value == null)
				{
					value = " ";
				}

				String s = value.toString();
				StringTokenizer st = new StringTokenizer(s, "\n");
				int colWidth = 0;

				while (st.hasMoreTokens())
				{
					colWidth = Math.max(fm.stringWidth(st.nextToken()), colWidth);
				}
				col.setWidth(colWidth);
				col.setMinWidth(colWidth);
				totWidth += colWidth;
			}

			if (totWidth < getWidth())
			{
				double mult = (double)getWidth() / totWidth;

				for (int i = 0; i < cm.getColumnCount(); i++)
				{
					TableColumn col = cm.getColumn(i);
					int w = col.getWidth();
					col.setWidth((int)(w * mult));
				}
			}

			panel.updateColumnWidths();
		}

		/**
		 * Like DataTable's header, but also installs itself on the table through setTableHeader.
		 */
		public JTableHeader getTableHeader()
		{
			if (_groupableHeader == null)
			{
		        TableColumnModel cm = getColumnModel();
		        _groupableHeader = new GroupableTableHeader(cm);
	             _groupableHeader.setTable(this);
	             _groupableHeader.setDrawTableColumnHeaders(false);
	             setTableHeader(_groupableHeader);
			}

            return _groupableHeader;
		}
	}
}
