/*
 * Extends the time series entry form so that Save writes the entered record to the data manager's
 * file. When the owning frame is the viewer's list window, it asks before a record is replaced and
 * refreshes the catalog after the write. With any other frame, both steps are skipped.
 */
package hec.dssgui;

import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * The viewer's entry panel for a new time series record: the entry form of the base class,
 * saved to the open file of the data manager (asking before a record is replaced), after which
 * the viewer's catalog is updated.
 */
public class TimeSeriesDataEntryPanel extends hec.dataui.dataentry.TimeSeriesDataEntryPanel
{
	protected CombinedDataManager _dataManager;
	protected JFrame _frame;

	public TimeSeriesDataEntryPanel(JFrame frame, CombinedDataManager dataManager)
	{
		_frame = frame;
		_dataManager = dataManager;
	}

	/** Writes the record entered. @return true when it was written */
	public boolean saveData()
	{
		// The container is brought up to date from the form before its count of values is checked.
		if (_timeSeriesContainer != null)
			updateContainers();
		if (_timeSeriesContainer == null || _timeSeriesContainer.numberValues == 0)
		{
			JOptionPane.showMessageDialog(this, "There are no values in the table", "", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		// The record is written to the data manager's current file, whatever file name it held
		// before.
		_timeSeriesContainer.fileName = _dataManager.DSSFileName();
		if (_frame instanceof ListSelection)
		{
			Vector paths = new Vector();
			paths.add(_timeSeriesContainer.fullName);
			int option = ((ListSelection)_frame).checkOverwriteRecords(_dataManager, paths, paths);
			// Only NO and CANCEL stop the save; any other answer goes on to the write.
			if (option == JOptionPane.NO_OPTION || option == JOptionPane.CANCEL_OPTION)
				return false;
		}
		// A negative status is a failed write, and the catalog is then left as it was.
		if (_dataManager.writeData(_timeSeriesContainer) < 0)
		{
			JOptionPane.showMessageDialog(this, "Error in saving record:  " + _timeSeriesContainer.fullName,
				"Could Not Save Data Set", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		if (_frame instanceof ListSelection)
			((ListSelection)_frame).updateCatalog();
		return true;
	}
}
