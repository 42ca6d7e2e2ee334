/*
 * Shows one override series as a two-column table with one row per step of the run's time window,
 * and reads it back as a map from step to value. The run and the overrides object must be set
 * first; naming the element then fills the table from the values stored under the element's key.
 * savePanel writes the map back under the same key. setDSSPathname fills the table from a DSS
 * record, and the user can then save it.
 */
package hec.rss.client;

import hec.dssgui.DataReference;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hec.model.RunTimeStep;
import hec.model.RunTimeWindow;
import hec.rss.model.DiversionElement;
import hec.rss.model.ReleaseOverrides;
import hec.rss.model.ReservoirElement;
import hec.rss.model.RssRun;

import java.awt.BorderLayout;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;

import rma.swing.RmaJCheckBox;
import rma.swing.RmaJPanel;
import rma.swing.RmaJTable;

/**
 * One kind of override (release, elevation, gate, capacity) of one element of a run: a value per
 * time step of the run's window, a blank step having none. The values are kept in the run's
 * ReleaseOverrides under the element's name, after the ensemble member prefix ("C:3|") when one
 * is set.
 */
public class OverridesPanel extends RmaJPanel
{
	protected AbstractElementOverridesPanel _parent;
	protected RssRun _run;
	protected ReleaseOverrides _overrides;
	protected String _elementName;
	/**
	 * Empty by default, so the key is just the element name.
	 */
	protected String _ensemblePrefix = "";
	protected RmaJTable _table;
	private JPanel _useAltResultsPanel;
	private RmaJCheckBox _useAltResultsCheck;

	public OverridesPanel(AbstractElementOverridesPanel parent)
	{
		super(new BorderLayout());
		_parent = parent;
		_table = new RmaJTable(this, new String[] { "Date/Time", "Override" });
		_table.setColumnEnabled(false, 0);
		_table.setDoubleCellEditor(1);
		add(_table.getScrollPane(), BorderLayout.CENTER);
		_useAltResultsCheck = new RmaJCheckBox("Use Alternative Results for Blank Steps");
		_useAltResultsPanel = new JPanel(new BorderLayout());
		_useAltResultsPanel.add(_useAltResultsCheck, BorderLayout.WEST);
		_useAltResultsPanel.setVisible(false);
		add(_useAltResultsPanel, BorderLayout.SOUTH);
	}

	public void setUseAltResultsPanelVisible(boolean visible)
	{
		_useAltResultsPanel.setVisible(visible);
	}

	public void setRun(RssRun run)
	{
		_run = run;
	}

	public void setReleaseOverrides(ReleaseOverrides overrides)
	{
		_overrides = overrides;
	}

	public void setReservoir(ReservoirElement reservoir)
	{
		// A null reservoir clears the name, which leaves the table with no rows.
		setElementName(reservoir == null ? null : reservoir.getName());
	}

	public void setDiversion(DiversionElement diversion)
	{
		setElementName(diversion == null ? null : diversion.getName());
	}

	public void setEnsemblePrefix(String prefix)
	{
		// A null prefix is stored as "", so getKey never contains the text "null" from the prefix.
		_ensemblePrefix = prefix == null ? "" : prefix;
	}

	protected void setElementName(String name)
	{
		_elementName = name;
		// Refills the table at once from the overrides already set, so setRun and
		// setReleaseOverrides must come first. If they are called later, the table stays empty or
		// shows no values until the name is set again.
		fillTable(_overrides);
	}

	protected String getKey()
	{
		// With the default prefix and the element "Lake", the key is "Lake".
		return _ensemblePrefix + _elementName;
	}

	/**
	 * One row per step of the run's window, with the stored override of the step.
	 */
	protected void fillTable(ReleaseOverrides overrides)
	{
		_table.deleteCells();
		RunTimeWindow rtw = _run == null ? null : _run.getRunTimeWindow();
		if (rtw == null || _elementName == null)
		{
			_table.setNumRows(0);
			return;
		}
		Hashtable<Integer, Double> values = overrides == null ? null : overrides.getReleaseValues(getKey());
		RunTimeStep rts = new RunTimeStep(rtw);
		int numSteps = rtw.getNumSteps();
		// Steps run from 0 through numSteps inclusive, so a window of 24 steps gives 25 rows.
		_table.setNumRows(numSteps + 1);
		for (int step = 0; step <= numSteps; step++)
		{
			_table.setCell(rts.dateTimeString(step), step, 0);
			// A step with no stored value shows as a blank cell.
			Double value = values == null ? null : values.get(step);
			_table.setCell(value, step, 1);
		}
		// Filling the table is not an edit, so the modified flag is cleared.
		setModified(false);
	}

	/**
	 * Collects the steps that hold a value.
	 */
	protected Hashtable<Integer, Double> readTable()
	{
		// Commits a cell being edited so its text is read.
		_table.commitEdit(true);
		Hashtable<Integer, Double> values = new Hashtable<Integer, Double>();
		for (int row = 0; row < _table.getRowCount(); row++)
		{
			Object cell = _table.getCell(row, 1);
			if (cell == null || cell.toString().trim().length() == 0)
				continue;
			try
			{
				// The row number is the step: rows "5", blank and "abc" give {0=5.0}.
				values.put(row, Double.valueOf(cell.toString().trim()));
			}
			catch (NumberFormatException e)
			{
				// not a number: the step has no override
			}
		}
		return values;
	}

	public void savePanel()
	{
		if (_overrides == null || _elementName == null)
		{
			return;
		}
		// Nothing is written when either the overrides object or the element name is missing.
		_overrides.setReleaseValues(getKey(), readTable());
		setModified(false);
	}

	/**
	 * Fills the steps from the first picked DSS record, within the run's window.
	 */
	public void setDSSPathname(Vector pathnames)
	{
		RunTimeWindow rtw = _run == null ? null : _run.getRunTimeWindow();
		// Only the first picked record is used, and only when it is a DataReference.
		if (rtw == null || pathnames.isEmpty() || !(pathnames.get(0) instanceof DataReference))
		{
			return;
		}
		DataReference ref = (DataReference)pathnames.get(0);
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fullName = ref.getPathname();
		tsc.fileName = ref.getFilename();
		// The read covers exactly the window, from step 0 to the last step.
		tsc.startTime = rtw.getTimeAtStep(0);
		tsc.endTime = rtw.getTimeAtStep(rtw.getNumSteps());
		// A nonzero status from the read leaves the table unchanged.
		if (new HecTimeSeries(ref.getFilename()).read(tsc, false) != 0)
		{
			return;
		}
		for (int i = 0; i < tsc.numberValues; i++)
		{
			int step = rtw.getStepAtTime(new HecTime(tsc.times[i]));
			// Values whose time falls outside the table's rows are skipped.
			if (step >= 0 && step < _table.getRowCount())
			{
				_table.setCell(tsc.values[i], step, 1);
			}
		}
		// The imported values exist only in the table; savePanel must run to store them.
		setModified(true);
	}
}
