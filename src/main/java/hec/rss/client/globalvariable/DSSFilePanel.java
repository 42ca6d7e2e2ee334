/*
 * Shows, for one variable type, a table of each input variable's DSS file and pathname, and writes
 * edits back into an alternative's global variable data set. fillPanel takes the alternative's
 * system and the owner's data set, builds a DSSFilePanel$DSSTableModel over them and swaps it into
 * the table. savePanel walks that model's rows and writes each file and pathname into the matching
 * data record, creating the record when it is missing. Disabled rows are kept by position in
 * _nonEditableRows, which the enable and disable calls change and other classes read through the
 * static accessors; building a new model clears the set, so disable calls must follow fillPanel.
 */
package hec.rss.client.globalvariable;

import hec.lang.NamedType;
import hec.rss.model.GVDataSet;
import hec.rss.model.RssAlt;
import hec.rss.model.RssSystem;
import hec.rss.model.globalvariable.GlobalVariable;
import hec.rss.model.globalvariable.GlobalVariableData;
import hec.rss.model.globalvariable.GlobalVariableType;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Set;

import rma.swing.RmaJPanel;
import rma.swing.RmaJTable;

/**
 * Table of the DSS file and pathname each input variable of one type (table or time series) is
 * read from in an alternative. The owner's subclass names the second column and says whether the
 * pathname has a D part column. Rows of variables entered by hand are disabled.
 */
public abstract class DSSFilePanel extends RmaJPanel
{
	private AbstractGlobalVariablePanel _owner;
	private GlobalVariableType _type;
	private RmaJTable _table;
	private DSSFilePanel$DSSTableModel _model;
	private RssSystem _system;
	private GVDataSet _dataset;
	/**
	 * Row positions, not variable indexes; they hold only for the current model and are cleared
	 * whenever fillPanel or clearPanel replaces it.
	 */
	private Set<Integer> _nonEditableRows = new HashSet<Integer>();

	public DSSFilePanel(AbstractGlobalVariablePanel owner, GlobalVariableType type)
	{
		super(new BorderLayout());
		_owner = owner;
		_type = type;
		// getHeaders is called here, from inside the constructor, so a subclass must answer it
		// without relying on its own fields, which are not yet assigned at this point.
		_table = new DSSFilePanel$1(this, this, getHeaders());
		add(_table.getScrollPane(), BorderLayout.CENTER);
	}

	protected abstract String getCol2Header();

	protected abstract String getCol2Value(GlobalVariable gv);

	protected abstract String[] getHeaders();

	protected abstract boolean hasDColumn();

	public void setSystem(RssSystem system)
	{
		_system = system;
	}

	public void clearPanel()
	{
		// _model stays null until a fillPanel call gets past both of its null checks.
		if (_model != null)
		{
			_model.clearAll();
		}
		_nonEditableRows.clear();
		// With _dataset null, savePanel returns false until fillPanel runs again.
		_dataset = null;
	}

	/**
	 * Lists the variables of the alternative's network with the files and paths its data set holds.
	 */
	public void fillPanel(NamedType namedType)
	{
		if (!(namedType instanceof RssAlt))
		{
			return;
		}
		RssAlt alt = (RssAlt)namedType;
		// A system already given through setSystem is kept when the alternative has none.
		if (alt.getSystem() != null)
		{
			_system = alt.getSystem();
		}
		_dataset = _owner.getGlobalVariableDataSet(alt);
		// When either is null the earlier model stays in the table unchanged.
		if (_system == null || _dataset == null)
		{
			return;
		}
		// Disabled rows name positions in the old model, so they are dropped before the new model
		// is set.
		_nonEditableRows.clear();
		_model = new DSSFilePanel$DSSTableModel(this, _system, _dataset);
		_table.setModel(_model);
		// A freshly loaded table counts as unchanged.
		setModified(false);
	}

	public boolean savePanel(NamedType namedType)
	{
		return namedType instanceof RssAlt ? savePanel((RssAlt)namedType) : false;
	}

	/**
	 * Writes each row's file and pathname into the alternative's data set.
	 */
	public boolean savePanel(RssAlt alt)
	{
		if (_model == null || _dataset == null)
		{
			return false;
		}
		// Ends any edit in progress first, so a cell still being typed in is part of what is
		// written.
		_table.commitEdit(true);
		for (DSSFileRow row : _model._rowData)
		{
			// Records are found by the variable's index; when none exists one is created for this
			// panel's type, and a row whose record still cannot be had is skipped.
			GlobalVariableData data = _dataset.getGlobalVariableData(row.getVariable().getIndex());
			if (data == null)
			{
				data = _dataset.createGVRecord(_type, row.getVariable().getIndex());
			}
			if (data != null)
			{
				data.setDSSFilename(row.getFile());
				// The pathname string is rebuilt from the row's DSSPathname, so part edits made
				// through the DSSFileRow setters are what gets saved.
				data.setDSSPathname(row.getPath().getPathname());
			}
		}
		// The data set is flagged as changed even when no row differed.
		_dataset.setModified(true);
		setModified(false);
		return true;
	}

	public void enableVariableRow(GlobalVariable gv)
	{
		// rowOf returns -1 for a variable not in the table, and removing -1 from the set changes
		// nothing.
		_nonEditableRows.remove(rowOf(gv));
		_table.repaint();
	}

	public void disableVariableRow(GlobalVariable gv)
	{
		int row = rowOf(gv);
		if (row >= 0)
		{
			_nonEditableRows.add(row);
		}
		_table.repaint();
	}

	private int rowOf(GlobalVariable gv)
	{
		// Returns -1 at once when gv or the model is null; matching is by getIndex, so the first
		// row with that index wins.
		for (int i = 0; gv != null && _model != null && i < _model._rowData.size(); i++)
		{
			if (_model._rowData.get(i).getVariable().getIndex() == gv.getIndex())
				return i;
		}
		return -1;
	}

	/**
	 * These static accessors give the table and model classes of this package the panel's private
	 * state.
	 */
	static Set<Integer> getNonEditableRows(DSSFilePanel panel)
	{
		return panel._nonEditableRows;
	}

	static GlobalVariableType getVariableType(DSSFilePanel panel)
	{
		return panel._type;
	}

	static RmaJTable getTable(DSSFilePanel panel)
	{
		return panel._table;
	}

	static String[] getColumnNames(DSSFilePanel panel)
	{
		return panel.getHeaders();
	}

	/**
	 * Tooltip of a table variable's row: its description, and whether it is entered by hand.
	 */
	static String getTableToolTipText(DSSFilePanel panel, MouseEvent e)
	{
		int row = panel._table.rowAtPoint(e.getPoint());
		// rowAtPoint gives -1 below the last row; the size check also covers a point past the rows
		// of the current model.
		if (row < 0 || panel._model == null || row >= panel._model._rowData.size())
		{
			return null;
		}
		GlobalVariable gv = panel._model._rowData.get(row).getVariable();
		String text = gv.getDescription() == null ? "" : gv.getDescription();
		if (panel._nonEditableRows.contains(row))
		{
			// Example: a description "Outlet rating" gives "Outlet rating (entered manually)", and
			// no description gives "Entered manually".
			text = text.length() == 0 ? "Entered manually" : text + " (entered manually)";
		}
		// An empty text returns null, so no tooltip is shown.
		return text.length() == 0 ? null : text;
	}
}
