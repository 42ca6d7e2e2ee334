/*
 * A generic one-column dialog: the caller supplies the header, renderer, editor and comparator,
 * fills the rows with fillForm, shows the dialog, then reads isOk and getTableValues. OK commits
 * the current edit, keeps every cell whose text is not blank, and sorts them with the comparator.
 * Cancel keeps the list from the previous OK, which starts out empty.
 */
package hec.rss.client;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaJTable;
import rma.swing.table.RmaCellEditor;
import rma.swing.table.RmaCellRenderer;

/**
 * Edits the values of the second variable of a two-variable table (the column groups), shown
 * and edited with the given renderer and editor; OK gives them sorted by the comparator.
 */
public class TwoVariableDialog<T> extends JDialog implements ButtonCmdPanelListener
{
	private RmaJTable _table;
	private Comparator<T> _comparator;
	private boolean _ok;
	/**
	 * Replaced, not cleared, on each OK, so a list handed out earlier keeps its old contents.
	 */
	private List<T> _values = new ArrayList<T>();

	public TwoVariableDialog(Dialog parent, boolean modal, String header, Comparator<T> comparator, RmaCellRenderer renderer,
			RmaCellEditor editor)
	{
		super(parent, "Column Values", modal);
		_comparator = comparator;
		getContentPane().setLayout(new BorderLayout());
		_table = new RmaJTable(this, new String[] { header });
		_table.getColumnModel().getColumn(0).setCellRenderer(renderer);
		_table.setColumnEditor(0, editor);
		getContentPane().add(_table.getScrollPane(), BorderLayout.CENTER);
		ButtonCmdPanel cmd = new ButtonCmdPanel(12);
		cmd.addCmdPanelListener(this);
		getContentPane().add(cmd, BorderLayout.SOUTH);
		setLocationRelativeTo(parent);
	}

	/**
	 * Shows the values, with blank rows added for new ones; the second argument is the value a
	 * new row starts from and is not shown.
	 */
	public void fillForm(Collection<T> values, double newValue)
	{
		_table.deleteCells();
		for (T value : values)
		{
			Vector row = new Vector();
			row.add(value);
			_table.appendRow(row);
		}
		_table.appendRows(3);
	}

	public boolean isOk()
	{
		return _ok;
	}

	public Collection<T> getTableValues()
	{
		return _values;
	}

	public void buttonCmdActionPerformed(ActionEvent e)
	{
		_ok = e.getID() == ButtonCmdPanel.OK;
		if (_ok)
		{
			// Committing first makes a cell that is still being edited count in the result.
			_table.commitEdit(true);
			_values = new ArrayList<T>();
			for (int row = 0; row < _table.getRowCount(); row++)
			{
				Object cell = _table.getCell(row, 0);
				// A cell is kept only if its toString is not blank, so a value that prints as
				// empty text is dropped.
				if (cell != null && cell.toString().trim().length() > 0)
					_values.add((T)cell);
			}
			// Rows can be entered in any order; for example, 30, 10, 20 come back as 10, 20, 30
			// with a numeric comparator. A null comparator means natural ordering.
			Collections.sort(_values, _comparator);
		}
		setVisible(false);
	}
}
