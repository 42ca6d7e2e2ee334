/*
 * Shows a dialog that edits one record pathname and, when it was built with a record, writes that
 * record under the pathname entered. The record constructor keeps the record, the data manager and
 * the list window, and showing the dialog calls saveData once it returns without a cancel.
 * saveData checks for a record being replaced, then renames the container and writes it through
 * the data manager. Declining the replace clears _newPathnames, the value canceled() reads through
 * getNewPathnames().
 */
package hec.dssgui;

import hec.heclib.dss.DSSPathname;
import hec.io.DataContainer;

import java.awt.Frame;
import java.util.Vector;

/**
 * Asks for the pathname a record is saved under: the record's pathname and parts, edited
 * together. canceled() tells whether the user canceled; getPathname() gives the pathname.
 */
public class SaveAs extends NewPartsDialog
{
	/**
	 * The record to write; it stays null with the pathname-only constructor, so setVisible then
	 * writes nothing.
	 */
	protected DataContainer _dataContainer;
	protected ListSelection _listSelection;
	protected boolean _checkOverwrite = true;

	public SaveAs(ListSelection listSelection, CombinedDataManager dataManager, DataContainer dataContainer)
	{
		// The dialog edits a single pathname, starting from the record's current full name.
		super(listSelection, "Save As", pathnames(dataContainer.fullName));
		_dataManager = dataManager;
		_dataContainer = dataContainer;
		_listSelection = listSelection;
	}

	public SaveAs(Frame parent, DSSPathname path)
	{
		super(parent, "Save As", pathnames(path.getPathname()));
	}

	/**
	 * Wraps one pathname in a one-element Vector, the list form that the base dialog and
	 * checkOverwriteRecords take.
	 */
	protected static Vector pathnames(String pathname)
	{
		Vector names = new Vector();
		names.add(pathname);
		return names;
	}

	/**
	 * Shows the pathname as a record-file pathname, or (dssPathname false) as a database
	 * time-series id.
	 * @param unused no further option is offered
	 */
	public void showOptions(boolean dssPathname, boolean unused)
	{
		_path.setCwmsTsId(!dssPathname);
		setText();
	}

	/** Whether saveData asks before a record is replaced */
	public void setCheckOverwrite(boolean checkOverwrite)
	{
		_checkOverwrite = checkOverwrite;
	}

	/** Shown with a record to save, the record is written once the user presses OK */
	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
		// The write happens only when showing, with a record held, and when the dialog did not end
		// canceled.
		if (visible && _dataContainer != null && !canceled())
			saveData();
	}

	/**
	 * Writes the record under the pathname entered, first asking before a record is replaced when
	 * so set. @return false when it was not written
	 */
	public boolean saveData()
	{
		String pathname = _path.pathname();
		_newPathnames = pathnames(pathname);
		// The record's old name and the entered name are compared; any answer but YES stops the
		// save and marks the dialog canceled.
		if (_checkOverwrite && _listSelection != null && _listSelection.checkOverwriteRecords(_dataManager,
			pathnames(_dataContainer.fullName), _newPathnames) != javax.swing.JOptionPane.YES_OPTION)
		{
			_newPathnames = null;
			return false;
		}
		// The container is renamed before the write, and it keeps the new name even when the write
		// then fails.
		_dataContainer.fullName = pathname;
		// Containers that are neither time series nor paired data keep -1, so saveData returns
		// false for them.
		int status = -1;
		if (_dataContainer instanceof hec.io.TimeSeriesContainer)
			status = _dataManager.writeData((hec.io.TimeSeriesContainer)_dataContainer);
		else if (_dataContainer instanceof hec.io.PairedDataContainer)
			status = _dataManager.writeData((hec.io.PairedDataContainer)_dataContainer);
		return status >= 0;
	}

	public boolean canceled()
	{
		return getNewPathnames() == null;
	}

	/** The pathname entered, with the parts typed but not yet entered taken */
	public DSSPathname getPathname()
	{
		return _path;
	}
}
