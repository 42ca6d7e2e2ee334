/*
 * Dialog that lets the user reorder a list of NamedType items shown as name and description rows.
 * fillForm keeps the caller's list and loads a copy into the table model; the up and down buttons
 * move the selected row within that copy and mark the dialog modified. Apply and OK validate, then
 * storeForm writes the copy back into the caller's list in place, while Cancel may offer to save
 * first. Cells are read-only, so order is the only thing edited.
 */
package hec.rss.plugins.opsupport.client;

import hec.lang.NamedType;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.ClosableDialog;
import rma.swing.RmaGridBagConstraints;
import rma.swing.RmaJButton;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;
import rma.swing.table.AbstractRmaTableModel;

/**
 * Dialog to configure the order of list items
 */
public class ListOrderDlg extends RmaJDialog implements ButtonCmdPanelListener, ClosableDialog
{
	private Frame _myFrame;
	/**
	 * Reset to false each time the dialog is shown and set true only when the user declines to
	 * save on Cancel.
	 */
	private boolean _isCanceled;
	private String[] _headers;
	private RmaJTable _table;
	private ListTableModel _tableModel;
	/**
	 * The caller's list; it is not touched until storeForm copies the table order back into it.
	 */
	private List<NamedType> _theList;
	private ButtonCmdPanel _cmdPanel;

	public ListOrderDlg(Frame parent, boolean modal)
	{
		super(parent, modal);
		_myFrame = parent;
		buildControls();
		setLocationRelativeTo(getParent());
	}

	private void buildControls()
	{
		getContentPane().setLayout(new GridBagLayout());

		int iy = 0;
		int ix = 0;
		JLabel label = new JLabel("List Items");
		getContentPane().add(label,
				new GridBagConstraints(ix, iy, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
						new Insets(5, 5, 5, 5), 0, 0));

		ix = 0;
		iy++;
		_headers = new String[]
		{ "Name", "Description" };
		_table = new RmaJTable(this, _headers);
		initTable();
		getContentPane().add(_table.getScrollPane(), new GridBagConstraints(ix, iy, 1, 2, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));

		ix++;
		RmaJButton moveUp = new RmaJButton("^");
		moveUp.addActionListener(new AbstractAction("MoveUpTSRef")
		{
			public void actionPerformed(ActionEvent arg0)
			{
				moveUpTSRef();
			}
		});

		getContentPane().add(moveUp, new GridBagConstraints(ix, iy, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		iy++;
		RmaJButton moveDown = new RmaJButton("v");
		moveDown.addActionListener(new AbstractAction("MoveDownTSRef")
		{
			public void actionPerformed(ActionEvent arg0)
			{
				moveDownTSRef();
			}
		});
		getContentPane().add(moveDown, new GridBagConstraints(ix, iy, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

		_cmdPanel = new ButtonCmdPanel(12);
		getContentPane().add(_cmdPanel, new RmaGridBagConstraints(0, 3, 2, 0, 1.0, 0.0, GridBagConstraints.SOUTH,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

		setTitle("List Order Editor");
		pack();

		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);
		_cmdPanel.addCmdPanelListener(this);
	}

	protected void moveDownTSRef()
	{
		// Nothing moves with no selection or with the last row selected; e.g. with 3 rows, row 1
		// is removed and reinserted at index 2, and the selection follows it.
		int irow = _table.getSelectedRow();
		if (irow < 0)
		{
			return;
		}
		else if (irow >= _tableModel.getList().size() - 1)
		{
			return;
		}
		NamedType ref = _tableModel.getList().remove(irow);
		_tableModel.getList().add(irow + 1, ref);
		_tableModel.fireTableDataChanged();
		_table.updateSelection(irow + 1, 0, false, false);
		setModified(true);
	}

	protected void moveUpTSRef()
	{
		// Row 0 cannot move up; otherwise the item is removed and reinserted one index earlier,
		// e.g. row 2 becomes row 1.
		int irow = _table.getSelectedRow();
		if (irow < 1)
		{
			return;
		}
		else if (irow >= _tableModel.getList().size())
		{
			return;
		}
		NamedType ref = _tableModel.getList().remove(irow);
		_tableModel.getList().add(irow - 1, ref);
		_tableModel.fireTableDataChanged();
		_table.updateSelection(irow - 1, 0, false, false);
		setModified(true);
	}

	private void initTable()
	{
		_tableModel = new ListTableModel(_headers);
		_table.setModel(_tableModel);
		_table.setColumnWidths(new int[]
		{ 100, 300 });
	}

	// load the list of NamedTypes into the table
	void fillForm(List<NamedType> l)
	{

		_theList = l;
		// A null list leaves the model's previous rows in place and makes storeForm report
		// failure.
		if (_theList == null)
		{
			return;
		}
		_tableModel.setData(_theList);

	}

	// store any changes in form into the list of NamedTypes that were passed in.
	boolean storeForm()
	{
		if (_theList == null)
		{
			return false;
		}
		// Any pending cell edit is committed before the copy, then the modified flag is cleared
		// because the list now matches the table.
		_table.commitEdit(true);
		_tableModel.saveData(_theList);
		setModified(false);
		return true;
	}

	public void clearForm()
	{
		_tableModel.clearAll();
		_theList = null;
	}

	public void setVisible(boolean b)
	{
		if (b)
		{
			_isCanceled = false;
		}
		super.setVisible(b);
	}

	public boolean isCanceled()
	{
		return _isCanceled;
	}

	void dialogClosing(java.awt.event.WindowEvent event)
	{
		setVisible(false);
	}

	class SymWindow extends java.awt.event.WindowAdapter
	{
		public void windowClosing(java.awt.event.WindowEvent event)
		{
			Object object = event.getSource();
			if (object == ListOrderDlg.this)
			{
				ListOrderDlg.this.dialogClosing(event);
			}
		}
	}

	public boolean closeDialog()
	{
		setVisible(false);
		return true;
	}

	// button ids: 8 = OK, 4 = Cancel, 2 = Apply
	public void buttonCmdActionPerformed(ActionEvent e)
    {
    	if(e.getID() == 8) {handleOkAction();}
    	else if(e.getID() == 4) {handleCancelAction();}
    	else if(e.getID() == 2) {handleApplyAction();}
	}
        /**
     * Performs the Apply actions
     */
	boolean handleApplyAction()
	{
		if(validateComponents())
		{
			boolean save = storeForm();
			return save;
		}
		return false;
	}

/**
 * Performs the OK actions
 */
	void handleOkAction()
	{
		// The dialog stays open when the apply step fails, such as when validation rejects the
		// form or no list was loaded.
		if(handleApplyAction())
			setVisible(false);
		else
			setVisible(true);
	}
  

	/**
	 * Performs the Cancel actions
	 */
	public void handleCancelAction()
	{
		// The prompt appears only when moves were made, the dialog is showing and a list is
		// loaded; a plain cancel with no changes leaves isCanceled false.
		if(isModified() && isVisible())
		{
	            if (_theList != null)
	            {
                    int opt = JOptionPane.showConfirmDialog(this, "List order has changed.  Save Changes?", "Save Changes to List", JOptionPane.YES_NO_OPTION);
                    // Yes has the same value as OK_OPTION in JOptionPane, so answering Yes applies
                    // the changes.
                    if (opt == JOptionPane.OK_OPTION)
                    {
                    	handleApplyAction();
                    }
                    else
                    {
                        _isCanceled = true;
                    }
                }
		}
		setVisible(false);
	}

	private class ListTableModel extends AbstractRmaTableModel
	{
		private List<NamedType> _list;

		ListTableModel(String[] headers)
		{
			m_columnNames = headers;
		}

		List<NamedType> getList()
		{
			if (_list == null)
			{
				_list = new ArrayList<NamedType>();
			}
			return _list;
		}

		void setData(List<NamedType> list)
		{
			// The model always gets a new list, so later moves never change the caller's list
			// directly; a null input leaves it empty and fires no change event.
			_list = new ArrayList<NamedType>();

			if (list == null)
			{
				return;
			}

			for (NamedType ref : list)
			{
				_list.add(ref);
			}
			fireTableDataChanged();
		}

		// copy the table's items into the supplied list
		boolean saveData(List<NamedType> list)
		{
			if (list == null || _list == null)
			{
				return false;
			}
			// The target list is cleared and refilled, which keeps the caller's list object but
			// replaces its order.
			list.clear();
			for (NamedType ref : _list)
			{
				list.add(ref);
			}
			return true;
		}

		public Class getColumnClass(int col)
		{
			return String.class;
		}

		public boolean isCellEditable(int rowIndex, int columnIndex)
		{
			return false;
		}

		// redraw table because data has been altered
		public void refreshData()
		{
			fireTableDataChanged();
		}

		public int getRowCount()
		{
			// With no list set, the model reports one row, for which getValueAt returns null, so a
			// single blank row shows.
			int numrows = 1; // initialize
			if (_list == null)
			{
				return numrows;
			}
			return _list.size();
		}

		public Object getValueAt(int row, int col)
		{
			// Column 0 shows the name and column 1 the description; out-of-range rows or null
			// items give null.
			if (_list != null && row >= 0 && row < _list.size())
			{
				NamedType ref = _list.get(row);
				if (ref == null)
				{
					return null;
				}
				Object obj = null;
				if (col == 0)
				{
					obj = ref.getName();
				}
				else if (col == 1)
				{
					obj = ref.getDescription();
				}
				return obj;
			}
			else
			{
				return null;
			}
		}

		public void setValueAt(Object value, int row, int col)
		{
			// no edits allowed
		}
	}
}
