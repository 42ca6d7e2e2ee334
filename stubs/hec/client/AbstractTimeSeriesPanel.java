// Stand-in for hec.client.AbstractTimeSeriesPanel of the outside desktop framework: the base of
// the time-series link tables: name, parameter, input, DSS file and pathname parts A, B, C, E, F
// per row, with a button panel under the table.
package hec.client;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import rma.swing.RmaJTable;

public abstract class AbstractTimeSeriesPanel extends JPanel
{
	private static final String[] COLUMNS = {"Name", "Parameter", "Input", "DSS File", "Part A", "Part B", "Part C", "Part E", "Part F"};
	private static final String OBS = "OBS";
	private static final String DEFAULT = "Default";

	protected RmaJTable timeSeriesTable;
	protected JPanel _buttonPanel;
	/** the time-series records the rows were made from */
	protected Vector _reqTSProxyVec;
	/** the choices of the input column: "OBS", "Default", then "<position> <name>" */
	protected Vector _inputVec;
	protected boolean _inputColVisible;

	public AbstractTimeSeriesPanel()
	{
		super(new GridBagLayout());
		buildControls();
	}

	/** Builds the table and the (empty) button panel; the input column starts hidden. */
	protected void buildControls()
	{
		_inputVec = new Vector();
		_inputVec.add(OBS);
		_inputVec.add(DEFAULT);
		timeSeriesTable = new RmaJTable(this, COLUMNS)
		{
			public boolean isCellEditable(int row, int col)
			{
				return isEditable() && isTableCellEditable(row, col);
			}
		};
		timeSeriesTable.setColumnVisible(getInputCol(), false, 50);
		_buttonPanel = new JPanel(new GridBagLayout());
		add(timeSeriesTable.getScrollPane(), new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));
		add(_buttonPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.SOUTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
	}

	protected boolean isTableCellEditable(int row, int col)
	{
		return isColumnCellEditable(row, col);
	}

	/** Name and parameter are fixed; the other columns are editable. */
	public boolean isColumnCellEditable(int row, int col)
	{
		return col > 1;
	}

	public String getTabname()
	{
		return "Time Series";
	}

	public int getInputCol()
	{
		return 2;
	}

	public boolean isInputColVisible()
	{
		return _inputColVisible;
	}

	public int getDssFileCol()
	{
		return 3;
	}

	public int getAPartCol()
	{
		return 4;
	}

	public int getBPartCol()
	{
		return 5;
	}

	public int getCPartCol()
	{
		return 6;
	}

	public int getEPartCol()
	{
		return 7;
	}

	public int getFPartCol()
	{
		return 8;
	}

	/**
	 * The input position an input column entry stands for: -1 for "OBS", 0 for "Default", else
	 * the entry's leading number.
	 */
	public int getInputPos(String entry)
	{
		if (entry == null || entry.equals(_inputVec.get(1)))
			return 0;
		if (entry.equals(OBS))
			return -1;
		try
		{
			return Integer.parseInt(entry.trim().split(" ")[0]);
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	/**
	 * Makes the input column's choices from the models of the program order (the first is
	 * position 1).
	 */
	public void setProgramOrder(Vector programOrderList, String modelFolder)
	{
		_inputVec = new Vector();
		_inputVec.add(OBS);
		_inputVec.add(DEFAULT);
		for (int i = 0; programOrderList != null && i < programOrderList.size(); i++)
			_inputVec.add((i + 1) + " " + programOrderList.get(i));
		timeSeriesTable.setColumnEditor(getInputCol(), new DefaultCellEditor(new JComboBox(_inputVec)));
	}

	private boolean _ignoreModifiedEvents;

	public boolean isModified()
	{
		return timeSeriesTable.isModified();
	}

	/** While true, setModified(true) does nothing (e.g. while the panel is being filled). */
	public void setIgnoreModifiedEvents(boolean ignore)
	{
		_ignoreModifiedEvents = ignore;
	}

	public void setModified(boolean modified)
	{
		if (_ignoreModifiedEvents && modified)
			return;
		timeSeriesTable.setModified(modified);
		firePropertyChange("modified", !modified, modified);
	}

	public void setPanelEnabled(boolean enabled)
	{
		timeSeriesTable.setEditable(enabled);
		for (java.awt.Component c : _buttonPanel.getComponents())
			c.setEnabled(enabled);
	}

	/** Ends any edit in progress when the editor closes. */
	public void windowClosing()
	{
		timeSeriesTable.commitEdit(true);
	}
}
