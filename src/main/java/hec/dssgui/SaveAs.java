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
	protected DataContainer _dataContainer;

	public SaveAs(ListSelection listSelection, CombinedDataManager dataManager, DataContainer dataContainer)
	{
		super(listSelection, "Save As", pathnames(dataContainer.fullName));
		_dataManager = dataManager;
		_dataContainer = dataContainer;
	}

	public SaveAs(Frame parent, DSSPathname path)
	{
		super(parent, "Save As", pathnames(path.getPathname()));
	}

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
