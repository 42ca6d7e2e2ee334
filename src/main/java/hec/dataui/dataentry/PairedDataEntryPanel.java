/*
 * Swing panel for a paired-data record. A spinner sets how many curve columns follow the X column.
 * setData fills the table from a container, and updateContainers reads back only rows whose every
 * cell parses as a number, rebuilding that container's arrays from them. plotData calls
 * updateContainers and then plots the result. The same container object is held from setData on,
 * so updateContainers writes into what the caller passed in.
 */
package hec.dataui.dataentry;

import hec.gfx2d.G2dDialog;
import hec.gfx2d.PairedDataSet;
import hec.heclib.dss.DSSPathname;
import hec.io.PairedDataContainer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.table.DefaultTableModel;

/**
 * Enters a paired-data record: its pathname and a table whose first column holds the x
 * ordinates and each further column one curve of y values. Empty rows are left out.
 */
public class PairedDataEntryPanel extends JPanel
{
	/**
	 * Minimum number of table rows; the table grows past it only when a record has more ordinates.
	 */
	private static final int ROWS = 50;

	protected PairedDataContainer _pairedDataContainer = new PairedDataContainer();
	protected DSSPathname _path = new DSSPathname();
	protected final JTextField _pathnameTextField = new JTextField(40);
	protected final JSpinner _curveSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 100, 1));
	protected final DefaultTableModel _tableModel = new DefaultTableModel();
	protected final JTable _table = new JTable(_tableModel);

	public PairedDataEntryPanel()
	{
		build();
	}

	/** Lays out the pathname, the number of curves, the table and the Plot button. */
	protected void build()
	{
		setLayout(new BorderLayout());
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(new JLabel("Pathname:"));
		top.add(_pathnameTextField);
		top.add(new JLabel("Curves:"));
		top.add(_curveSpinner);
		// Each change of the spinner rebuilds the columns through setCurveCount, keeping the
		// values already typed in the columns that remain.
		_curveSpinner.addChangeListener(e -> setCurveCount((Integer) _curveSpinner.getValue()));
		add(top, BorderLayout.NORTH);
		add(new JScrollPane(_table), BorderLayout.CENTER);
		JButton plotButton = new JButton("Plot");
		plotButton.addActionListener(e -> plotData());
		JPanel bottom = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		bottom.add(plotButton);
		add(bottom, BorderLayout.SOUTH);
		// Starts the table with X plus one curve and ROWS empty rows.
		setCurveCount(1);
	}

	private void setCurveCount(int curves)
	{
		List<Object> names = new ArrayList<>();
		names.add("X");
		for (int ii = 1; ii <= curves; ii++)
		{
			names.add("Curve " + ii);
		}
		// Keeps at least ROWS rows and never fewer than the table has now, while columns past the
		// new count are dropped. For example, 60 rows with 3 curves reduced to 2 curves gives 60
		// rows by 3 columns, and the Curve 3 values are lost.
		Object[][] data = new Object[Math.max(ROWS, _tableModel.getRowCount())][curves + 1];
		for (int row = 0; row < _tableModel.getRowCount(); row++)
		{
			// Copies only the columns present in both the old and the new layout, so growing from
			// 1 to 3 curves leaves the two new columns null.
			for (int col = 0; col <= curves && col < _tableModel.getColumnCount(); col++)
			{
				data[row][col] = _tableModel.getValueAt(row, col);
			}
		}
		_tableModel.setDataVector(data, names.toArray());
	}

	/** Shows the record in the pathname field and the table. */
	public void setData(PairedDataContainer pairedDataContainer)
	{
		_pairedDataContainer = pairedDataContainer;
		// A null name becomes an empty pathname.
		_path = new DSSPathname(pairedDataContainer.fullName == null ? "" : pairedDataContainer.fullName);
		_pathnameTextField.setText(_path.pathname());
		// The spinner fires its listener only when its value actually changes, so the explicit
		// setCurveCount call also covers an unchanged count. At least one curve column is always
		// shown, even for zero curves.
		_curveSpinner.setValue(Math.max(1, pairedDataContainer.numberCurves));
		setCurveCount(Math.max(1, pairedDataContainer.numberCurves));
		// Clears every cell so that values from an earlier record, left in the rows that were
		// kept, don't mix with this one.
		for (int row = 0; row < _tableModel.getRowCount(); row++)
		{
			for (int col = 0; col < _tableModel.getColumnCount(); col++)
			{
				_tableModel.setValueAt(null, row, col);
			}
		}
		for (int row = 0; row < pairedDataContainer.numberOrdinates; row++)
		{
			// Rows past the current count are added one at a time as the ordinates need them.
			if (row >= _tableModel.getRowCount())
			{
				_tableModel.addRow(new Object[_tableModel.getColumnCount()]);
			}
			_tableModel.setValueAt(pairedDataContainer.xOrdinates[row], row, 0);
			for (int curve = 0; curve < pairedDataContainer.numberCurves; curve++)
			{
				_tableModel.setValueAt(pairedDataContainer.yOrdinates[curve][row], row, curve + 1);
			}
		}
	}

	/** Takes the pathname and the complete rows of the table into the record. */
	public void updateContainers()
	{
		// Commits an edit in progress so the cell being typed is read too.
		if (_table.isEditing())
		{
			_table.getCellEditor().stopCellEditing();
		}
		_path.setPathname(_pathnameTextField.getText().trim());
		int curves = _tableModel.getColumnCount() - 1;
		List<double[]> rows = new ArrayList<>();
		for (int row = 0; row < _tableModel.getRowCount(); row++)
		{
			double[] values = new double[curves + 1];
			boolean complete = true;
			// A row counts only when X and every curve parse. An empty cell gives the text "null",
			// which does not parse, so blank and partial rows are skipped.
			for (int col = 0; col <= curves && complete; col++)
			{
				Object value = _tableModel.getValueAt(row, col);
				try
				{
					values[col] = Double.parseDouble(String.valueOf(value).trim());
				}
				catch (NumberFormatException e)
				{
					complete = false;
				}
			}
			if (complete)
			{
				rows.add(values);
			}
		}
		PairedDataContainer pdc = _pairedDataContainer;
		pdc.fullName = _path.pathname();
		pdc.numberOrdinates = rows.size();
		// With no complete row, numberCurves is 0, while yOrdinates still gets one empty array per
		// curve column.
		pdc.numberCurves = rows.isEmpty() ? 0 : curves;
		pdc.xOrdinates = new double[rows.size()];
		// The arrays are indexed curve first. For example, a table row of 1.0, 5.0, 7.0 with 2
		// curves gives xOrdinates[0]=1.0, yOrdinates[0][0]=5.0 and yOrdinates[1][0]=7.0.
		pdc.yOrdinates = new double[curves][rows.size()];
		for (int row = 0; row < rows.size(); row++)
		{
			pdc.xOrdinates[row] = rows.get(row)[0];
			for (int curve = 0; curve < curves; curve++)
			{
				pdc.yOrdinates[curve][row] = rows.get(row)[curve + 1];
			}
		}
	}

	/** Plots the record as entered. */
	public void plotData()
	{
		// Updating first makes the plot show what is in the table now, not the record last passed
		// to setData.
		updateContainers();
		G2dDialog plot = new G2dDialog(null, _path.pathname());
		plot.getPlotpanel().buildComponents(new ArrayList<>(Arrays.asList(new PairedDataSet(_pairedDataContainer))), true, true);
		plot.setVisible(true);
	}
}
