// Stand-in for rma.swing.RmaJTable (outside widget library): a JTable with typed column and cell editors, row and cell enabling, colours, a popup menu, copy/paste, fills, print and export.
package rma.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

import rma.swing.event.TableChangeListener;
import rma.swing.event.TableUpdateEvent;
import rma.swing.print.PageText;
import rma.swing.table.AlignTableCellRenderer;
import rma.swing.table.CellLocation;
import rma.swing.table.MleHeadRenderer;
import rma.swing.table.MultiTablePrintManager;
import rma.swing.table.RmaCellEditor;
import rma.swing.table.RmaCellRenderer;
import rma.swing.table.RmaTableModel;
import rma.swing.table.RmaTableModelInterface;
import rma.swing.table.RmaTableSorter;
import rma.swing.table.TableExportOptions;
import rma.swing.table.UnitsHeaderRenderer;
import rma.util.RMAConst;

public class RmaJTable extends JTable implements MouseListener
{
	private static final Color DISABLED_BACKGROUND = new Color(0xE8E8E8);

	/** Colours set for single cells, keyed "row,column". */
	protected Hashtable<String, Color> _cellBackground = new Hashtable<>();
	protected Hashtable<String, Color> _cellForeground = new Hashtable<>();
	/** Colours set for whole rows, keyed by row. */
	protected Hashtable<Integer, Color> _rowBackground = new Hashtable<>();
	protected Hashtable<Integer, Color> _rowForeground = new Hashtable<>();
	private final Map<Integer, Color> _columnBackground = new HashMap<>();

	private final Component _parent;
	private JScrollPane _scrollPane;
	private JPopupMenu _popupMenu;
	private JMenuItem[] _sumItems = new JMenuItem[0];
	private boolean _popupMenuEnabled = true;
	private Point _popupPoint = new Point();

	private boolean _editable = true;
	private boolean _enabled = true;
	private boolean _modified;
	private boolean _addRemoveEnabled = true;
	private boolean _pasteAddsRows;
	private boolean _rowHeaderEnabled;
	private final Set<Integer> _disabledColumns = new HashSet<>();
	private final Set<Integer> _disabledRows = new HashSet<>();
	private final Set<String> _disabledCells = new HashSet<>();
	private final Map<String, TableCellEditor> _cellEditors = new HashMap<>();
	private final Map<Integer, TableCellEditor> _columnEditors = new HashMap<>();
	private final Set<String> _editedCells = new HashSet<>();
	private Color _modifiedForeground;

	private int _precision = -1;
	private int _clickCountToStart = 2;
	private int[] _columnParameters = new int[0];
	private int _unitSystem;
	private final Map<Integer, IParameterScale> _displayScaleMap = new HashMap<>();
	private PageText _printTitle;

	private final List<TableChangeListener> _tableChangeListeners = new ArrayList<>();
	private final List<CellEditorListener> _cellEditorListeners = new ArrayList<>();
	private final List<TableModelListener> _tableModelListeners = new ArrayList<>();

	public RmaJTable()
	{
		this(null, new String[0]);
	}

	/**
	 * @param parent the component the table's dialogs are shown over
	 */
	public RmaJTable(Component parent)
	{
		this(parent, new String[0]);
	}

	public RmaJTable(Component parent, Object[] columnNames)
	{
		super(new RmaTableModel(toStrings(columnNames)));
		_parent = parent;
		init();
	}

	public RmaJTable(Component parent, Object[][] data, Object[] columnNames)
	{
		super(new RmaTableModel(toStrings(columnNames), data, null));
		_parent = parent;
		init();
	}

	/**
	 * Each text column starts with a text field editor of its own, which callers may reach
	 * through the column and adjust; other columns keep the editor of their class. A column
	 * whose model takes the class from a row it does not have yet counts as text.
	 */
	@Override
	public void addColumn(TableColumn column)
	{
		Class<?> c = Object.class;
		try
		{
			if (getModel() != null && column.getModelIndex() < getModel().getColumnCount())
				c = getModel().getColumnClass(column.getModelIndex());
		}
		catch (IndexOutOfBoundsException e)
		{
			// an empty model with row-based column classes
		}
		if (column.getCellEditor() == null && (c == Object.class || c == String.class))
			column.setCellEditor(new RmaCellEditor(new RmaJTextField()));
		super.addColumn(column);
	}

	private static String[] toStrings(Object[] names)
	{
		String[] strings = new String[names == null ? 0 : names.length];
		for (int i = 0; i < strings.length; i++)
		{
			strings[i] = names[i] == null ? "" : names[i].toString();
		}
		return strings;
	}

	private void init()
	{
		setDefaultRenderer(Object.class, createAlignTableCellRenderer(SwingConstants.LEFT));
		setDefaultRenderer(Number.class, createAlignTableCellRenderer(SwingConstants.RIGHT));
		setSurrendersFocusOnKeystroke(true);
		putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		addMouseListener(this);
		bindKey(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK), "rmaCopy", this::copyCells);
		bindKey(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK), "rmaPaste", this::pasteCells);
		bindKey(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "rmaDelete", this::clearSelectedCells);
	}

	private void bindKey(KeyStroke key, String name, Runnable action)
	{
		getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(key, name);
		getActionMap().put(name, new AbstractAction()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				action.run();
			}
		});
	}

	// ---------------------------------------------------------------- model and rows

	/**
	 * The model when it is an RmaTableModel, else null.
	 */
	public RmaTableModel getRmaTableModel()
	{
		return getModel() instanceof RmaTableModel ? (RmaTableModel) getModel() : null;
	}

	private RmaTableModelInterface rmaModel()
	{
		if (!(getModel() instanceof RmaTableModelInterface))
		{
			throw new IllegalStateException("the table's model does not add or remove rows: " + getModel().getClass().getName());
		}
		return (RmaTableModelInterface) getModel();
	}

	@Override
	public void setModel(TableModel model)
	{
		TableModel old = getModel();
		super.setModel(model);
		if (_tableModelListeners != null)
		{
			for (TableModelListener listener : _tableModelListeners)
			{
				if (old != null)
				{
					old.removeTableModelListener(listener);
				}
				model.addTableModelListener(listener);
			}
		}
	}

	/**
	 * Adds the listener to the model, and to each model set later.
	 */
	public void addTableModelListener(TableModelListener listener)
	{
		_tableModelListeners.add(listener);
		getModel().addTableModelListener(listener);
	}

	public int getNumRows()
	{
		return getRowCount();
	}

	/**
	 * Appends empty rows or removes rows from the end.
	 */
	public void setNumRows(int numRows)
	{
		commitEdit(true);
		RmaTableModelInterface model = rmaModel();
		while (model.getRowCount() > numRows)
		{
			model.deleteRow(model.getRowCount() - 1);
		}
		while (model.getRowCount() < numRows)
		{
			model.addRow(null);
		}
	}

	/**
	 * Adds or removes columns at the end; new columns are named by their number.
	 */
	public void setNumColumns(int numColumns)
	{
		commitEdit(true);
		RmaTableModel model = getRmaTableModel();
		if (model == null)
		{
			throw new IllegalStateException("only an RmaTableModel adds columns");
		}
		while (model.getColumnCount() > numColumns)
		{
			model.removeColumn(model.getColumnCount() - 1);
		}
		while (model.getColumnCount() < numColumns)
		{
			model.addColumn(Integer.toString(model.getColumnCount() + 1));
		}
	}

	public void appendRow()
	{
		appendRow(null);
	}

	public void appendRow(Vector rowData)
	{
		commitEdit(true);
		rmaModel().addRow(rowData);
		int row = getRowCount() - 1;
		fireTableChangeEvent(TableUpdateEvent.INSERT_ROW, row, 0, row, getColumnCount() - 1);
	}

	public void appendRows(int count)
	{
		for (int i = 0; i < count; i++)
		{
			appendRow(null);
		}
	}

	/**
	 * Inserts an empty row above the selected row, or appends one when no row is selected.
	 */
	public void insertRow()
	{
		int row = getSelectedRow();
		insertRow(null, row < 0 ? getRowCount() : row);
	}

	public void insertRow(Vector rowData, int row)
	{
		commitEdit(true);
		rmaModel().insertRow(row, rowData);
		fireTableChangeEvent(TableUpdateEvent.INSERT_ROW, row, 0, row, getColumnCount() - 1);
	}

	/**
	 * Deletes the selected rows.
	 */
	public void deleteRow()
	{
		commitEdit(false);
		int[] rows = getSelectedRows();
		for (int i = rows.length - 1; i >= 0; i--)
		{
			rmaModel().deleteRow(convertRowIndexToModel(rows[i]));
		}
		if (rows.length > 0)
		{
			setModified(true);
			fireTableChangeEvent(TableUpdateEvent.DELETE_ROW, rows[0], 0, rows[rows.length - 1], getColumnCount() - 1);
		}
	}

	public void deleteRow(int row)
	{
		commitEdit(false);
		rmaModel().deleteRow(row);
		fireTableChangeEvent(TableUpdateEvent.DELETE_ROW, row, 0, row, getColumnCount() - 1);
	}

	/**
	 * Removes every row.
	 */
	public void clearAll()
	{
		commitEdit(false);
		rmaModel().clearAll();
	}

	/**
	 * Removes every row.
	 */
	public void clear()
	{
		clearAll();
	}

	/**
	 * Empties every cell, keeping the rows.
	 */
	public void clearCells()
	{
		commitEdit(false);
		for (int row = 0; row < getRowCount(); row++)
		{
			for (int col = 0; col < getColumnCount(); col++)
			{
				setValueAt(null, row, col);
			}
		}
	}

	/**
	 * Removes every row, of the sorted model when a sorter is shown, before the table is filled
	 * anew.
	 */
	public void deleteCells()
	{
		commitEdit(false);
		TableModel model = getModel() instanceof RmaTableSorter ? ((RmaTableSorter) getModel()).getModel() : getModel();
		((RmaTableModelInterface) model).clearAll();
	}

	/**
	 * Empties the selected cells that may be edited.
	 */
	private void clearSelectedCells()
	{
		commitEdit(false);
		int[] rows = getSelectedRows();
		int[] cols = getSelectedColumns();
		for (int row : rows)
		{
			for (int col : cols)
			{
				if (isCellEditable(row, col))
				{
					setValueAt(null, row, col);
				}
			}
		}
		if (rows.length > 0 && cols.length > 0)
		{
			setModified(true);
			fireTableChangeEvent(TableUpdateEvent.CLEAR, rows[0], cols[0], rows[rows.length - 1], cols[cols.length - 1]);
		}
	}

	public Object getCell(int row, int col)
	{
		return getValueAt(row, col);
	}

	public void setCell(Object value, int row, int col)
	{
		setValueAt(value, row, col);
	}

	/**
	 * The values of the row, in column order.
	 */
	public Vector getRow(int row)
	{
		Vector<Object> values = new Vector<>();
		for (int col = 0; col < getColumnCount(); col++)
		{
			values.add(getValueAt(row, col));
		}
		return values;
	}

	/**
	 * The values of all rows, each a Vector in column order.
	 */
	public Vector getCells()
	{
		Vector<Vector> rows = new Vector<>();
		for (int row = 0; row < getRowCount(); row++)
		{
			rows.add(getRow(row));
		}
		return rows;
	}

	public void setColumnLabels(String[] labels)
	{
		if (getModel() instanceof RmaTableModelInterface)
		{
			((RmaTableModelInterface) getModel()).setColumnNames(labels);
		}
		else
		{
			for (int col = 0; col < labels.length && col < getColumnCount(); col++)
			{
				setColumnLabel(col, labels[col]);
			}
		}
	}

	public void setColumnLabel(int col, String label)
	{
		getColumnModel().getColumn(col).setHeaderValue(label);
		getTableHeader().repaint();
	}

	public String getColumnLabel(int col)
	{
		Object value = getColumnModel().getColumn(col).getHeaderValue();
		return value == null ? "" : value.toString();
	}

	public String[] getColumnLabels()
	{
		String[] labels = new String[getColumnCount()];
		for (int col = 0; col < labels.length; col++)
		{
			labels[col] = getColumnLabel(col);
		}
		return labels;
	}

	// ---------------------------------------------------------------- editing and enabling

	@Override
	public boolean isCellEditable(int row, int col)
	{
		return _editable && _enabled && !_disabledRows.contains(row) && !_disabledColumns.contains(col)
				&& !_disabledCells.contains(row + "," + col) && super.isCellEditable(row, col);
	}

	public void setEditable(boolean editable)
	{
		commitEdit(true);
		_editable = editable;
		repaint();
	}

	public boolean isEditable()
	{
		return _editable;
	}

	/**
	 * A disabled table can't be edited and stays selectable.
	 */
	@Override
	public void setEnabled(boolean enabled)
	{
		commitEdit(true);
		_enabled = enabled;
		repaint();
	}

	public void setColumnEnabled(boolean enabled, int col)
	{
		setIn(_disabledColumns, col, !enabled);
	}

	public void setColumnsEnabled(boolean enabled, int[] cols)
	{
		for (int col : cols)
		{
			setColumnEnabled(enabled, col);
		}
	}

	public void setAllColumnsEnabled(boolean enabled)
	{
		for (int col = 0; col < getColumnCount(); col++)
		{
			setColumnEnabled(enabled, col);
		}
	}

	public void setRowEnabled(boolean enabled, int row)
	{
		setIn(_disabledRows, row, !enabled);
	}

	public void setCellEnabled(boolean enabled, int row, int col)
	{
		setIn(_disabledCells, row + "," + col, !enabled);
	}

	private <T> void setIn(Set<T> set, T key, boolean in)
	{
		if (in)
		{
			set.add(key);
		}
		else
		{
			set.remove(key);
		}
		repaint();
	}

	/**
	 * Ends the edit in progress: keeps the entry when commit is true, else drops it.
	 */
	public void commitEdit(boolean commit)
	{
		if (!isEditing())
		{
			return;
		}
		if (!commit || !getCellEditor().stopCellEditing())
		{
			getCellEditor().cancelCellEditing();
		}
	}

	public int getClickCountToStart()
	{
		return _clickCountToStart;
	}

	@Override
	public TableCellEditor getCellEditor(int row, int col)
	{
		TableCellEditor editor = _cellEditors.get(row + "," + col);
		if (editor == null && getColumnModel().getColumn(col).getCellEditor() == null)
		{
			editor = _columnEditors.get(col);
		}
		return editor != null ? editor : super.getCellEditor(row, col);
	}

	@Override
	/**
	 * Sets the cell; a row past the last one is added first, with the rows before it.
	 */
	public void setValueAt(Object value, int row, int col)
	{
		if (row >= getRowCount() && getModel() instanceof RmaTableModelInterface)
		{
			appendRows(row + 1 - getRowCount());
		}
		super.setValueAt(value, row, col);
		if (isEditing() && getEditingRow() == row && getEditingColumn() == col)
		{
			_editedCells.add(row + "," + col);
		}
	}

	@Override
	public void editingStopped(ChangeEvent e)
	{
		int row = getEditingRow();
		int col = getEditingColumn();
		super.editingStopped(e);
		setModified(true);
		fireTableChangeEvent(TableUpdateEvent.EDIT, row, col, row, col);
		for (CellEditorListener listener : new ArrayList<>(_cellEditorListeners))
		{
			listener.editingStopped(e);
		}
	}

	@Override
	public void editingCanceled(ChangeEvent e)
	{
		super.editingCanceled(e);
		for (CellEditorListener listener : new ArrayList<>(_cellEditorListeners))
		{
			listener.editingCanceled(e);
		}
	}

	/**
	 * Told when an edit of any cell of the table stops or is cancelled.
	 */
	public void addCellEditorListener(CellEditorListener listener)
	{
		_cellEditorListeners.add(listener);
	}

	public boolean isModified()
	{
		return _modified;
	}

	public void setModified(boolean modified)
	{
		_modified = modified;
		if (modified)
		{
			RmaJPanel.forwardModified(this);
		}
		else
		{
			_editedCells.clear();
			repaint();
		}
	}

	/**
	 * Whether the popup menu offers inserting and deleting rows, and pasting adds rows.
	 */
	public void setAddRemoveEnabled(boolean enabled)
	{
		_addRemoveEnabled = enabled;
		_popupMenu = null;
	}

	public void setPasteAddsRows(boolean adds)
	{
		_pasteAddsRows = adds;
	}

	// ---------------------------------------------------------------- column editors

	/** The editor of the column, kept also for a column the model makes later. */
	public void setColumnEditor(int col, TableCellEditor editor)
	{
		_columnEditors.put(col, editor);
		if (col < getColumnModel().getColumnCount())
		{
			getColumnModel().getColumn(col).setCellEditor(editor);
		}
	}

	public void setDoubleCellEditor()
	{
		for (int col = 0; col < getColumnCount(); col++)
		{
			setDoubleCellEditor(col);
		}
	}

	/**
	 * @return the number field that edits the column
	 */
	public RmaJDecimalField setDoubleCellEditor(int col)
	{
		return setDoubleCellEditor(col, false);
	}

	/**
	 * @param selectErroneous whether a refused entry stays in the editor, selected, rather than
	 * being dropped
	 */
	public RmaJDecimalField setDoubleCellEditor(int col, boolean selectErroneous)
	{
		RmaJDecimalField field = decimalField();
		setColumnEditor(col, fieldEditor(field, selectErroneous));
		if (col < getColumnModel().getColumnCount())
		{
			getColumnModel().getColumn(col).setCellRenderer(createAlignTableCellRenderer(SwingConstants.RIGHT));
		}
		return field;
	}

	public void setIntegerCellEditor(int col)
	{
		setColumnEditor(col, fieldEditor(new RmaJIntegerField(), false));
		getColumnModel().getColumn(col).setCellRenderer(createAlignTableCellRenderer(SwingConstants.RIGHT));
	}

	public void setDateCellEditor(int col, String format)
	{
		setColumnEditor(col, fieldEditor(new RmaJDateField(format, ""), false));
	}

	public void setTimeCellEditor(int col)
	{
		setColumnEditor(col, fieldEditor(new RmaJ24HourTimeField(), false));
	}

	public void setDateTimeCellEditor(int col)
	{
		setColumnEditor(col, fieldEditor(new RmaJDateTimeField(), false));
	}

	/**
	 * Edits the column's text in a multi-line area.
	 */
	public void setTextAreaCellEditor(int col)
	{
		RmaJTextArea area = new RmaJTextArea();
		area.setLineWrap(true);
		area.setWrapStyleWord(true);
		setColumnEditor(col, fieldEditor(area, false));
	}

	/**
	 * @return the check box that edits the column
	 */
	public JCheckBox setCheckBoxCellEditor(int col)
	{
		JCheckBox box = new JCheckBox();
		box.setHorizontalAlignment(SwingConstants.CENTER);
		setColumnEditor(col, new DefaultCellEditor(box));
		getColumnModel().getColumn(col).setCellRenderer(getDefaultRenderer(Boolean.class));
		return box;
	}

	/**
	 * @return the combo box that edits the column
	 */
	public RmaJComboBox setComboBoxEditor(int col, Object[] items)
	{
		return setComboBoxEditor(col, new Vector<>(Arrays.asList(items)));
	}

	public RmaJComboBox setComboBoxEditor(int col, Vector items)
	{
		RmaCellEditor editor = comboEditor(items);
		setColumnEditor(col, editor);
		return (RmaJComboBox) editor.getComponent();
	}

	/**
	 * The column's cells are edited and drawn as a button showing the cell's value; the button
	 * is returned so that its presses can be listened to.
	 */
	public JButton setButtonCellEditor(int col)
	{
		JButton button = new JButton();
		button.setFocusPainted(false);
		RmaCellEditor editor = new RmaCellEditor(button);
		editor.setClickCountToStart(1);
		setColumnEditor(col, editor);
		getColumnModel().getColumn(col).setCellRenderer((table, value, isSelected, hasFocus, row, column) -> {
			JButton face = new JButton(value == null ? "" : value.toString());
			face.setEnabled(table.isCellEditable(row, column));
			return face;
		});
		return button;
	}

	/**
	 * @return the combo box that edits the cell
	 */
	public RmaJComboBox setComboBoxRowEditor(int row, int col, Vector items)
	{
		RmaCellEditor editor = comboEditor(items);
		_cellEditors.put(row + "," + col, editor);
		return (RmaJComboBox) editor.getComponent();
	}

	public void setDoubleEditorForCell(int row, int col)
	{
		_cellEditors.put(row + "," + col, fieldEditor(decimalField(), false));
	}

	/** The text field edits the one cell. */
	public void setCellTextEditor(int row, int col, RmaJTextField field)
	{
		_cellEditors.put(row + "," + col, fieldEditor(field, false));
	}

	public void setIntegerEditorForCell(int row, int col)
	{
		_cellEditors.put(row + "," + col, fieldEditor(new RmaJIntegerField(), false));
	}

	public void setTimeEditorForCell(int row, int col)
	{
		_cellEditors.put(row + "," + col, fieldEditor(new RmaJ24HourTimeField(), false));
	}

	public void setDateTimeEditorForCell(int row, int col)
	{
		_cellEditors.put(row + "," + col, fieldEditor(new RmaJDateTimeField(), false));
	}

	public void setDateEditorForCell(int row, int col, String format, boolean selectErroneous)
	{
		_cellEditors.put(row + "," + col, fieldEditor(new RmaJDateField(format, ""), selectErroneous));
	}

	private RmaJDecimalField decimalField()
	{
		RmaJDecimalField field = new RmaJDecimalField();
		field.setPrecision(_precision);
		if (_unitSystem > 0)
		{
			field.setDisplayUnitsSystem(_unitSystem);
		}
		return field;
	}

	private RmaCellEditor comboEditor(Vector items)
	{
		RmaCellEditor editor = new RmaCellEditor(new RmaJComboBox<Object>(items));
		editor.setClickCountToStart(_clickCountToStart);
		return editor;
	}

	/**
	 * An editor around the field; a refused entry is dropped unless selectErroneous keeps it
	 * selected in the field.
	 */
	private RmaCellEditor fieldEditor(JComponent field, boolean selectErroneous)
	{
		RmaCellEditor editor = new RmaCellEditor(field)
		{
			@Override
			public boolean stopCellEditing()
			{
				if (super.stopCellEditing())
				{
					return true;
				}
				if (selectErroneous && field instanceof JTextComponent)
				{
					((JTextComponent) field).selectAll();
					return false;
				}
				cancelCellEditing();
				return true;
			}
		};
		editor.setClickCountToStart(_clickCountToStart);
		return editor;
	}

	// ---------------------------------------------------------------- rendering

	/**
	 * The renderer the table draws its cells with; subclasses may colour cells their own way.
	 */
	public AlignTableCellRenderer createAlignTableCellRenderer(int alignment)
	{
		return new AlignTableCellRenderer(alignment);
	}

	/**
	 * Draws every column with an RmaCellRenderer.
	 */
	public void setCellRenderer()
	{
		for (int col = 0; col < getColumnCount(); col++)
		{
			getColumnModel().getColumn(col).setCellRenderer(new RmaCellRenderer());
		}
	}

	/**
	 * Aligns every column.
	 *
	 * @param alignment a SwingConstants alignment
	 */
	public void setHorizontalAlignment(int alignment)
	{
		for (int col = 0; col < getColumnCount(); col++)
		{
			setHorizontalAlignment(alignment, col);
		}
	}

	/**
	 * @param alignment a SwingConstants alignment
	 */
	public void setHorizontalAlignment(int alignment, int col)
	{
		getColumnModel().getColumn(col).setCellRenderer(createAlignTableCellRenderer(alignment));
	}

	/**
	 * The number of decimals numbers are shown with; negative shows as many as needed.
	 */
	public void setPrecision(int precision)
	{
		_precision = precision;
		repaint();
	}

	/** The number of decimals the column's decimal editor takes. */
	public void setColumnPrecision(int col, int precision)
	{
		TableCellEditor editor = getColumnModel().getColumn(col).getCellEditor();
		if (editor instanceof RmaCellEditor && ((RmaCellEditor) editor).getComponent() instanceof RmaJDecimalField)
		{
			((RmaJDecimalField) ((RmaCellEditor) editor).getComponent()).setPrecision(precision);
		}
	}

	public int getPrecision()
	{
		return _precision;
	}

	/**
	 * Column headers whose "%S" is replaced by the units of the column's parameter.
	 */
	public void setUnitsHeaderRenderer()
	{
		setUnitsHeaderRenderer(true);
	}

	/**
	 * Switches the units header renderer on, or back to the header's own renderer.
	 */
	public void setUnitsHeaderRenderer(boolean on)
	{
		UnitsHeaderRenderer renderer = on ? new UnitsHeaderRenderer() : null;
		for (int col = 0; col < getColumnCount(); col++)
		{
			getColumnModel().getColumn(col).setHeaderRenderer(renderer);
		}
		getTableHeader().repaint();
	}

	/**
	 * Column headers whose text may hold several lines, separated by newlines.
	 */
	public void setMlHeaderRenderer()
	{
		MleHeadRenderer renderer = new MleHeadRenderer();
		for (int col = 0; col < getColumnCount(); col++)
		{
			getColumnModel().getColumn(col).setHeaderRenderer(renderer);
		}
		getTableHeader().repaint();
	}

	/**
	 * The parameter id (hec.data.Parameter) of each column's values.
	 */
	public void setColumnParameters(int[] parameters)
	{
		_columnParameters = parameters == null ? new int[0] : parameters.clone();
		if (getModel() instanceof RmaTableModelInterface)
		{
			((RmaTableModelInterface) getModel()).setColumnParameters(_columnParameters);
		}
		getTableHeader().repaint();
	}

	/**
	 * The column's parameter id, or -1 when it has none.
	 */
	int getColumnParameter(int col)
	{
		int modelCol = convertColumnIndexToModel(col);
		return modelCol >= 0 && modelCol < _columnParameters.length ? _columnParameters[modelCol] : -1;
	}

	/**
	 * The unit system (1 English, 2 SI) the table shows its values and units in.
	 */
	public void setDisplayUnitsSystem(int unitSystem)
	{
		_unitSystem = unitSystem;
		if (getModel() instanceof RmaTableModelInterface)
		{
			((RmaTableModelInterface) getModel()).setDisplayUnitsSystem(unitSystem);
		}
		getTableHeader().repaint();
		repaint();
	}

	public int getDisplayUnitSystem()
	{
		return _unitSystem;
	}

	/**
	 * The scales of the parameters shown, by model column.
	 */
	public Map<Integer, IParameterScale> getDisplayScaleMap()
	{
		return _displayScaleMap;
	}

	public void setColumnWidth(int col, int width)
	{
		TableColumn column = getColumnModel().getColumn(col);
		column.setPreferredWidth(width);
		column.setWidth(width);
	}

	/**
	 * Hides the column (width 0) or shows it again with the width.
	 */
	public void setColumnVisible(int col, boolean visible, int width)
	{
		if (col < 0 || col >= getColumnModel().getColumnCount())
		{
			return;
		}
		// the column stays in place, so the callers' column indices keep their meaning
		TableColumn column = getColumnModel().getColumn(col);
		column.setMinWidth(0);
		column.setMaxWidth(visible ? Integer.MAX_VALUE : 0);
		column.setPreferredWidth(visible ? width : 0);
		column.setWidth(visible ? width : 0);
	}

	public void setColumnWidths(int[] widths)
	{
		for (int col = 0; col < widths.length && col < getColumnCount(); col++)
		{
			setColumnWidth(col, widths[col]);
		}
	}

	/**
	 * The width that shows the column's header and every value in full.
	 */
	public int getColumnWidthFromData(int col)
	{
		TableColumn column = getColumnModel().getColumn(col);
		TableCellRenderer headerRenderer = column.getHeaderRenderer() != null ? column.getHeaderRenderer()
				: getTableHeader().getDefaultRenderer();
		int width = headerRenderer.getTableCellRendererComponent(this, column.getHeaderValue(), false, false, -1, col)
				.getPreferredSize().width;
		for (int row = 0; row < getRowCount(); row++)
		{
			Component comp = prepareRenderer(getCellRenderer(row, col), row, col);
			width = Math.max(width, comp.getPreferredSize().width);
		}
		return width + getIntercellSpacing().width + 4;
	}

	public void setSelectedIndices(int[] rows)
	{
		clearSelection();
		for (int row : rows)
		{
			if (row >= 0 && row < getRowCount())
			{
				addRowSelectionInterval(row, row);
			}
		}
		if (rows.length > 0 && rows[0] >= 0 && rows[0] < getRowCount())
		{
			scrollRectToVisible(getCellRect(rows[0], 0, true));
		}
	}

	/** Selects the rows; with scroll the first of them is scrolled into view. */
	public void setRowSelectionInterval(int first, int last, boolean scroll)
	{
		setRowSelectionInterval(first, last);
		if (scroll)
			scrollRectToVisible(getCellRect(first, 0, true));
	}

	/**
	 * Selects the cell as a click would: toggle adds or removes it, extend stretches the
	 * selection to it.
	 */
	public void updateSelection(int row, int col, boolean toggle, boolean extend)
	{
		changeSelection(row, col, toggle, extend);
	}

	// ---------------------------------------------------------------- colours

	/** The background of the cell; null gives it the table's own again. */
	public void setCellBackground(int row, int col, Color color)
	{
		if (color == null)
			_cellBackground.remove(row + "," + col);
		else
			_cellBackground.put(row + "," + col, color);
		repaint();
	}

	public void setCellForeground(int row, int col, Color color)
	{
		_cellForeground.put(row + "," + col, color);
		repaint();
	}

	public void setRowBackground(int row, Color color)
	{
		_rowBackground.put(row, color);
		repaint();
	}

	public void setColumnBackground(int col, Color color)
	{
		_columnBackground.put(col, color);
		repaint();
	}

	/**
	 * Drops every colour set for cells, rows and columns.
	 */
	public void clearColors()
	{
		_cellBackground.clear();
		_cellForeground.clear();
		_rowBackground.clear();
		_rowForeground.clear();
		_columnBackground.clear();
		repaint();
	}

	/**
	 * The colour of the cell: one set for the cell, else its row, else its column; a cell that
	 * may not be edited is grey. Null leaves the table's background.
	 */
	public Color getCellBackground(int row, int col)
	{
		Color color = _cellBackground.get(row + "," + col);
		if (color == null)
		{
			color = _rowBackground.get(row);
		}
		if (color == null)
		{
			color = _columnBackground.get(col);
		}
		if (color == null && _editable && !isCellEditable(row, col))
		{
			color = DISABLED_BACKGROUND;
		}
		return color;
	}

	/** The colour set for the row, else the table's background. */
	public Color getRowBackground(int row)
	{
		Color color = _rowBackground.get(row);
		return color != null ? color : getBackground();
	}

	/**
	 * The colour of the cell's text: one set for the cell, else its row, else the colour of
	 * edited cells when the cell was edited.
	 */
	public Color getCellForeground(int row, int col)
	{
		Color color = _cellForeground.get(row + "," + col);
		if (color == null)
		{
			color = _rowForeground.get(row);
		}
		if (color == null && _modifiedForeground != null && _editedCells.contains(row + "," + col))
		{
			color = _modifiedForeground;
		}
		return color;
	}

	/**
	 * The font of the cell, or null for the table's font.
	 */
	public Font getCellFont(int row, int col)
	{
		return null;
	}

	/**
	 * The text colour of cells the user has edited since the table was last marked unmodified.
	 */
	public void setModifiedForegroundColor(Color color)
	{
		_modifiedForeground = color;
	}

	public Color getColumnHeaderBackground(int col)
	{
		TableCellRenderer renderer = getColumnModel().getColumn(col).getHeaderRenderer();
		if (renderer == null)
		{
			renderer = getTableHeader().getDefaultRenderer();
		}
		return renderer.getTableCellRendererComponent(this, getColumnLabel(col), false, false, -1, col).getBackground();
	}

	/**
	 * Whether rows are shown in alternating report colours; this table shows its own colours.
	 */
	public boolean getAlternatingReportBackground()
	{
		return false;
	}

	/**
	 * The alternating report colour; null for the default.
	 */
	public Color getAlternatingReportBackgroundColor()
	{
		return null;
	}

	/**
	 * Whether column 0 is drawn as a row header.
	 */
	public void setRowHeaderEnabled(boolean enabled)
	{
		_rowHeaderEnabled = enabled;
		setColumnEnabled(!enabled, 0);
	}

	/**
	 * Shows a table of the model, width pixels wide, as the scroll pane's row header, sharing
	 * this table's row selection; each group spans the header columns of its row of columns.
	 * Returns the header table.
	 */
	public RmaJTable setViewportRowHeader(javax.swing.table.TableModel model, rma.swing.table.ColumnGroup[] groups,
			int[][] columns, int width)
	{
		RmaJTable header = new RmaJTable();
		header.setModel(model);
		header.setSelectionModel(getSelectionModel());
		if (groups != null)
		{
			rma.swing.table.GroupableTableHeader th = new rma.swing.table.GroupableTableHeader(header.getColumnModel());
			for (int g = 0; g < groups.length; g++)
			{
				for (int c : columns[g])
					groups[g].add(header.getColumnModel().getColumn(c));
				th.addColumnGroup(groups[g]);
			}
			header.setTableHeader(th);
		}
		header.setPreferredScrollableViewportSize(new java.awt.Dimension(width, 0));
		getScrollPane().setRowHeaderView(header);
		getScrollPane().setCorner(JScrollPane.UPPER_LEFT_CORNER, header.getTableHeader());
		return header;
	}

	public boolean getRowHeaderEnabled()
	{
		return _rowHeaderEnabled;
	}

	/**
	 * Whether the row header shows row numbers rather than column 0's values; it shows the
	 * values.
	 */
	public boolean getAutoRowHeaders()
	{
		return false;
	}

	/**
	 * The number shown for the first row when the row header numbers rows.
	 */
	public int getAutoRowHeaderOffset()
	{
		return 1;
	}

	// ---------------------------------------------------------------- change listeners

	public void addTableChangeListener(TableChangeListener listener)
	{
		_tableChangeListeners.add(listener);
	}

	public void removeTableChangeListener(TableChangeListener listener)
	{
		_tableChangeListeners.remove(listener);
	}

	/**
	 * Tells the table change listeners that the cells from (row0, col0) to (row1, col1) changed.
	 *
	 * @param reason one of the TableUpdateEvent reasons
	 */
	public void fireTableChangeEvent(int reason, int row0, int col0, int row1, int col1)
	{
		TableUpdateEvent event = new TableUpdateEvent(this, reason, new int[] {row0, col0}, new int[] {row1, col1});
		for (TableChangeListener listener : new ArrayList<>(_tableChangeListeners))
		{
			listener.tableDataChanged(event);
		}
	}

	// ---------------------------------------------------------------- copy, paste and fills

	private void copyCells()
	{
		int[] rows = getSelectedRows();
		int[] cols = getSelectedColumns();
		if (rows.length == 0 || cols.length == 0)
		{
			return;
		}
		StringBuilder text = new StringBuilder();
		for (int row : rows)
		{
			for (int i = 0; i < cols.length; i++)
			{
				Object value = getValueAt(row, cols[i]);
				text.append(i > 0 ? "\t" : "").append(value == null ? "" : value);
			}
			text.append('\n');
		}
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text.toString()), null);
		fireTableChangeEvent(TableUpdateEvent.COPY, rows[0], cols[0], rows[rows.length - 1], cols[cols.length - 1]);
	}

	/**
	 * Pastes tab-separated clipboard rows from the selected cell on; rows past the end are added
	 * when pasting adds rows.
	 */
	private void pasteCells()
	{
		if (!_editable)
		{
			return;
		}
		String text;
		try
		{
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			text = (String) clipboard.getData(DataFlavor.stringFlavor);
		}
		catch (Exception e)
		{
			Toolkit.getDefaultToolkit().beep();
			return;
		}
		commitEdit(true);
		int startRow = Math.max(getSelectedRow(), 0);
		int startCol = Math.max(getSelectedColumn(), 0);
		String[] lines = text.split("\r?\n");
		int row = startRow;
		for (String line : lines)
		{
			if (row >= getRowCount())
			{
				if (!_pasteAddsRows || !_addRemoveEnabled || !(getModel() instanceof RmaTableModelInterface))
				{
					break;
				}
				rmaModel().addRow(null);
			}
			String[] values = line.split("\t", -1);
			for (int i = 0; i < values.length && startCol + i < getColumnCount(); i++)
			{
				if (isCellEditable(row, startCol + i))
				{
					setValueAt(pasteValue(values[i], startCol + i), row, startCol + i);
				}
			}
			row++;
		}
		setModified(true);
		fireTableChangeEvent(TableUpdateEvent.PASTE, startRow, startCol, row - 1, getColumnCount() - 1);
	}

	private Object pasteValue(String text, int col)
	{
		if (Number.class.isAssignableFrom(getColumnClass(col)) || getColumnModel().getColumn(col).getCellEditor() instanceof RmaCellEditor
				&& ((RmaCellEditor) getColumnModel().getColumn(col).getCellEditor()).getComponent() instanceof RmaJDecimalField)
		{
			double value = toDouble(text);
			return RMAConst.isUndefinedValue(value) ? null : Double.valueOf(value);
		}
		return text;
	}

	private static double toDouble(Object value)
	{
		if (value instanceof Number)
		{
			return ((Number) value).doubleValue();
		}
		if (value == null || value.toString().trim().isEmpty())
		{
			return Double.NaN;
		}
		try
		{
			return Double.parseDouble(value.toString().trim().replace(",", ""));
		}
		catch (NumberFormatException e)
		{
			return Double.NaN;
		}
	}

	/**
	 * Fills the cells between the two rows of each column from firstCell's to lastCell's column
	 * with values on the straight line between the values of the two end rows.
	 */
	public void linearFill(CellLocation firstCell, CellLocation lastCell)
	{
		int row0 = Math.min(firstCell.getRow(), lastCell.getRow());
		int row1 = Math.max(firstCell.getRow(), lastCell.getRow());
		int col0 = Math.min(firstCell.getCol(), lastCell.getCol());
		int col1 = Math.max(firstCell.getCol(), lastCell.getCol());
		if (row1 - row0 < 2)
		{
			return;
		}
		commitEdit(true);
		for (int col = col0; col <= col1; col++)
		{
			double start = toDouble(getValueAt(row0, col));
			double end = toDouble(getValueAt(row1, col));
			if (RMAConst.isUndefinedValue(start) || RMAConst.isUndefinedValue(end))
			{
				continue;
			}
			for (int row = row0 + 1; row < row1; row++)
			{
				if (isCellEditable(row, col))
				{
					setValueAt(start + (end - start) * (row - row0) / (row1 - row0), row, col);
				}
			}
		}
		setModified(true);
		fireTableChangeEvent(TableUpdateEvent.FILL, row0, col0, row1, col1);
	}

	/**
	 * Repeats the values of the first selected row down the selected rows.
	 */
	public void repeatFill()
	{
		int[] rows = getSelectedRows();
		int[] cols = getSelectedColumns();
		if (rows.length < 2 || cols.length == 0)
		{
			return;
		}
		commitEdit(true);
		for (int col : cols)
		{
			Object value = getValueAt(rows[0], col);
			for (int i = 1; i < rows.length; i++)
			{
				if (isCellEditable(rows[i], col))
				{
					setValueAt(value, rows[i], col);
				}
			}
		}
		setModified(true);
		fireTableChangeEvent(TableUpdateEvent.FILL, rows[0], cols[0], rows[rows.length - 1], cols[cols.length - 1]);
	}

	/**
	 * Sets the selected cells to the value, or adds the value to their numbers when addIt.
	 */
	protected void valueFill(double fillValue, boolean addIt)
	{
		int[] rows = getSelectedRows();
		int[] cols = getSelectedColumns();
		if (rows.length == 0 || cols.length == 0)
		{
			return;
		}
		commitEdit(true);
		for (int row : rows)
		{
			for (int col : cols)
			{
				if (!isCellEditable(row, col))
				{
					continue;
				}
				double value = fillValue;
				if (addIt)
				{
					double current = toDouble(getValueAt(row, col));
					if (RMAConst.isUndefinedValue(current))
					{
						continue;
					}
					value += current;
				}
				setValueAt(value, row, col);
			}
		}
		setModified(true);
		fireTableChangeEvent(TableUpdateEvent.FILL, rows[0], cols[0], rows[rows.length - 1], cols[cols.length - 1]);
	}

	private void askValueFill(boolean addIt)
	{
		String text = JOptionPane.showInputDialog(this, addIt ? "Value to add:" : "Fill value:");
		if (text == null)
		{
			return;
		}
		double value = toDouble(text);
		if (RMAConst.isUndefinedValue(value))
		{
			Toolkit.getDefaultToolkit().beep();
			return;
		}
		valueFill(value, addIt);
	}

	private void fillSelectedLinear()
	{
		int[] rows = getSelectedRows();
		int[] cols = getSelectedColumns();
		if (rows.length == 0 || cols.length == 0)
		{
			return;
		}
		linearFill(new CellLocation(rows[0], cols[0], getValueAt(rows[0], cols[0])),
				new CellLocation(rows[rows.length - 1], cols[cols.length - 1],
						getValueAt(rows[rows.length - 1], cols[cols.length - 1])));
	}

	private void showSelectedSum()
	{
		double sum = 0;
		int count = 0;
		for (int row : getSelectedRows())
		{
			for (int col : getSelectedColumns())
			{
				double value = toDouble(getValueAt(row, col));
				if (!RMAConst.isUndefinedValue(value))
				{
					sum += value;
					count++;
				}
			}
		}
		JOptionPane.showMessageDialog(this, "Sum of " + count + " values: " + sum, "Sum", JOptionPane.INFORMATION_MESSAGE);
	}

	// ---------------------------------------------------------------- popup menu

	public void setPopupMenu(JPopupMenu menu)
	{
		_popupMenu = menu;
	}

	public void setPopupMenuEnabled(boolean enabled)
	{
		_popupMenuEnabled = enabled;
	}

	/**
	 * Where, in table coordinates, the popup menu was last opened.
	 */
	public Point getPopupPoint()
	{
		return new Point(_popupPoint);
	}

	/**
	 * Puts the item (or separator) into the popup menu at the position.
	 */
	public void addPopupItem(Component item, int index)
	{
		JPopupMenu menu = getPopupMenu();
		menu.insert(item, Math.min(index, menu.getComponentCount()));
	}

	/**
	 * Drops the sum items from the default popup menu.
	 */
	public void removePopupMenuSumOptions()
	{
		JPopupMenu menu = getPopupMenu();
		for (JMenuItem item : _sumItems)
		{
			menu.remove(item);
		}
		_sumItems = new JMenuItem[0];
	}

	/** Drops "Print..." and "Export..." from the default popup menu. */
	public void removePopuMenuExportOptions()
	{
		removePopupItems("Print...", "Export...");
	}

	/** Drops the "Fill" menu from the default popup menu. */
	public void removePopuMenuFillOptions()
	{
		removePopupItems("Fill");
	}

	/** Drops the row insert, append and delete items from the default popup menu. */
	public void removePopupMenuRowEditingOptions()
	{
		removePopupItems("Insert Row", "Append Row", "Delete Rows");
	}

	private void removePopupItems(String... labels)
	{
		JPopupMenu menu = getPopupMenu();
		for (Component c : menu.getComponents())
		{
			if (c instanceof JMenuItem && java.util.Arrays.asList(labels).contains(((JMenuItem) c).getText()))
			{
				menu.remove(c);
			}
		}
	}

	private JPopupMenu getPopupMenu()
	{
		if (_popupMenu == null)
		{
			_popupMenu = new JPopupMenu();
			_popupMenu.add(item("Copy", this::copyCells));
			_popupMenu.add(item("Paste", this::pasteCells));
			_popupMenu.add(item("Clear", this::clearSelectedCells));
			if (_addRemoveEnabled && getModel() instanceof RmaTableModelInterface)
			{
				_popupMenu.addSeparator();
				_popupMenu.add(item("Insert Row", this::insertRow));
				_popupMenu.add(item("Append Row", this::appendRow));
				_popupMenu.add(item("Delete Rows", this::deleteRow));
			}
			_popupMenu.addSeparator();
			JMenu fill = new JMenu("Fill");
			fill.add(item("Linear", this::fillSelectedLinear));
			fill.add(item("Repeat", this::repeatFill));
			fill.add(item("Value...", () -> askValueFill(false)));
			fill.add(item("Add...", () -> askValueFill(true)));
			_popupMenu.add(fill);
			_sumItems = new JMenuItem[] {item("Sum Selected", this::showSelectedSum)};
			_popupMenu.add(_sumItems[0]);
			_popupMenu.addSeparator();
			_popupMenu.add(item("Print...", this::printData));
			_popupMenu.add(item("Export...", this::exportData));
		}
		return _popupMenu;
	}

	private static JMenuItem item(String label, Runnable action)
	{
		JMenuItem item = new JMenuItem(label);
		item.addActionListener(e -> action.run());
		return item;
	}

	private void maybeShowPopup(MouseEvent e)
	{
		if (!e.isPopupTrigger() || !_popupMenuEnabled)
		{
			return;
		}
		_popupPoint = e.getComponent() == this ? e.getPoint()
				: javax.swing.SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), this);
		int row = rowAtPoint(_popupPoint);
		int col = columnAtPoint(_popupPoint);
		if (row >= 0 && col >= 0 && !isCellSelected(row, col))
		{
			changeSelection(row, col, false, false);
		}
		getPopupMenu().show(e.getComponent(), e.getX(), e.getY());
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		maybeShowPopup(e);
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		maybeShowPopup(e);
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
	}

	@Override
	public void mouseEntered(MouseEvent e)
	{
	}

	@Override
	public void mouseExited(MouseEvent e)
	{
	}

	// ---------------------------------------------------------------- scroll pane, print, export

	/**
	 * The scroll pane showing the table, made on the first call.
	 */
	public JScrollPane getScrollPane()
	{
		if (_scrollPane == null)
		{
			_scrollPane = createScrollPane();
			_scrollPane.setViewportView(this);
		}
		return _scrollPane;
	}

	/**
	 * A new scroll pane for the table; getScrollPane puts the table in it.
	 */
	public JScrollPane createScrollPane()
	{
		return new JScrollPane();
	}

	/**
	 * The title printed above the table.
	 */
	public void setPrintTitle(PageText title)
	{
		_printTitle = title;
	}

	public void printData()
	{
		commitEdit(true);
		printManager().printTables();
	}

	/**
	 * Shows the pages the table prints to.
	 */
	public void printPreview()
	{
		commitEdit(true);
		printManager().printPreview();
	}

	private MultiTablePrintManager printManager()
	{
		MultiTablePrintManager manager = new MultiTablePrintManager(new JTable[] {this});
		if (_printTitle != null)
		{
			manager.getPrintProperties().r = _printTitle.getText();
		}
		return manager;
	}

	/**
	 * Asks for a file and writes the table to it, tab separated.
	 */
	public void exportData()
	{
		commitEdit(true);
		JFileChooser chooser = new JFileChooser();
		if (chooser.showSaveDialog(_parent != null ? _parent : this) != JFileChooser.APPROVE_OPTION)
		{
			return;
		}
		File file = chooser.getSelectedFile();
		try (BufferedWriter writer = new BufferedWriter(new FileWriter(file)))
		{
			exportData(writer, new TableExportOptions());
		}
		catch (IOException e)
		{
			JOptionPane.showMessageDialog(_parent != null ? _parent : this,
					"Failed to write " + file.getPath() + ": " + e.getMessage(), "Export", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Writes the column labels (when the options ask for them) and the rows, each on a line of
	 * values separated by the options' delimiter.
	 */
	public boolean exportData(Writer writer, TableExportOptions options)
	{
		String delimiter = options.getDelimiter();
		try
		{
			if (options.isIncludeColumnHeaders())
			{
				writer.write(String.join(delimiter, getColumnLabels()));
				writer.write(System.lineSeparator());
			}
			for (int row = 0; row < getRowCount(); row++)
			{
				for (int col = 0; col < getColumnCount(); col++)
				{
					Object value = getValueAt(row, col);
					writer.write((col > 0 ? delimiter : "") + (value == null ? "" : value));
				}
				writer.write(System.lineSeparator());
			}
			writer.flush();
			return true;
		}
		catch (IOException e)
		{
			return false;
		}
	}
}
