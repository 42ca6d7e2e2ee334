/*
 * Card for a one-variable rating function: a two-column table of x against stage. fillTable loads
 * a PairedValues, or only the ids and unit system of a PairedValuesExt, and labels x from the
 * owner's parameter fields. readTableValues copies the rows into a new PairedValues and warns when
 * x is not increasing. getPlotData and isTableEmpty both go through that read, so the warning can
 * appear from them too. Edits reach owner.plotTable through onTableChanged.
 */
package hec.rss.server;

import hec.client.ClientApp;
import hec.data.Parameter;
import hec.gfx2d.SimplePairedValuesData;
import hec.model.PairedValues;
import hec.model.PairedValuesExt;
import hec.model.PairedValuesTableModel;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import rma.swing.RmaGridBagConstraints;
import rma.swing.RmaJTable;

class JRatingCurvePanelWithVerticalDatum$PairedValuesPanel extends JRatingCurvePanelWithVerticalDatum$RatingTablePanel
{
	RmaJTable _pvTable;
	/**
	 * This array is shared with every model that fillTable builds, and index 0 is rewritten with
	 * the x label on each fill.
	 */
	String[] _colLabels = { "Discharge", "Stage (%S)" };
	final JRatingCurvePanelWithVerticalDatum owner;

	JRatingCurvePanelWithVerticalDatum$PairedValuesPanel(JRatingCurvePanelWithVerticalDatum rc)
	{
		super(rc, new GridBagLayout());
		owner = rc;

		_pvTable = new RmaJTable(this);
		_pvTable.getScrollPane().setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		add(
			_pvTable.getScrollPane(),
			new RmaGridBagConstraints
			( 0, 0, 1, 1, 1.0, 1.0,
			  GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
			  new Insets(5, 0, 5, 2), 0, 0 ));

		_pvTable.addCellEditorListener(this);
		_pvTable.addTableChangeListener(this);
	}

	public void clearPanel()
	{
		_pvTable.commitEdit(true);
		_pvTable.clearCells();
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		_pvTable.setBackground(enabled ? Color.white : JRatingCurvePanelWithVerticalDatum.DISABLED_COLOR);
	}

	@Override
	void fillTable(Object obj)
	{
		PairedValues pairedValues;
		if (obj instanceof PairedValues) {
			pairedValues = (PairedValues)obj;
		}
		else if (obj instanceof PairedValuesExt) {
			 // Only ids and unit system are taken from a PairedValuesExt, so the table gets no
			 // data rows from it.
			 PairedValuesExt twoVarStage = (PairedValuesExt)obj;
			//parameter ids and unit system are taken from the two-variable values
			pairedValues = new PairedValues();
			pairedValues.setParamXId(twoVarStage.getParamXId());
			pairedValues.setParamYId(twoVarStage.getParamYId());
			pairedValues.setUnitSystem(twoVarStage.getUnitSystem());
		}
		else {
			return;
		}

		// Without an x parameter the label is the owner's x text plus (n/a). Otherwise it is the
		// name of the object's x parameter followed by a units template.
		if (owner._xParamId == -1) {
			_colLabels[0] = owner._xParamString + " (n/a)";
		}
		else {
			_colLabels[0] = Parameter.getParamString(pairedValues.getParamXId());
			_colLabels[0] += "(%S)";
		}

		PairedValuesTableModel model = new PairedValuesTableModel(
									_colLabels, pairedValues, new boolean[] { true, true });
		int unitsSystem = ClientApp.app().getClientUnitSystem();
		_pvTable.setDisplayUnitsSystem(unitsSystem);
		_pvTable.setModel(model);
		((PairedValuesTableModel)_pvTable.getModel()).setShouldAddBlankRows(true);
		// Detached after setModel so the padding rows below do not replot; it is reattached at the
		// end.
		_pvTable.removeTableChangeListener(this);

		// Pads the table to at least 10 rows: 3 pairs get 7 blank rows.
		if(pairedValues.size() < 10) {
				_pvTable.appendRows(10 - pairedValues.size());
		}

		_pvTable.setUnitsHeaderRenderer();

		_pvTable.setDoubleCellEditor();

		_pvTable.setEditable(true);
		_pvTable.addTableChangeListener(this);
	}

	@Override
	Object readTableValues() {
		_pvTable.commitEdit(true);
		PairedValues pairedValues = new PairedValues();
		((PairedValuesTableModel)_pvTable.getModel()).storeData(pairedValues);

		// A single pair skips the check. With more pairs, a non-increasing x sequence shows an
		// error, but the values are still returned.
		if(pairedValues.size() > 1 && !pairedValues.canInterpX() ) {
			JOptionPane.showMessageDialog(
			   this,
			   "The " + Parameter.getParamString(pairedValues.getParamXId())+
			   " values of your function must be a continuously increasing sequence.", "Error",
			   JOptionPane.ERROR_MESSAGE);
		}
		return pairedValues;
	}

	@Override
	boolean isTableEmpty() {
		// Any model other than PairedValuesTableModel counts as empty. Otherwise the table is
		// read, which can raise the x warning.
		if (!(_pvTable.getModel() instanceof PairedValuesTableModel)) {
			return true;
		}
		PairedValues rc = (PairedValues)readTableValues();
		return  ( rc.size() < 1) ;
	}

	@Override
	Object getPlotData() {
		PairedValues pairedValues = (PairedValues)readTableValues();
		SimplePairedValuesData simplePairedValuesData = new  SimplePairedValuesData(false);
		simplePairedValuesData.setData(pairedValues);
		// With no x parameter, the x-axis label gets no units template.
		if (owner._xParamId == -1) {
			simplePairedValuesData.xunits = owner._xParamString;
		} else {
			 simplePairedValuesData.xunits = owner._xParamString + " (" + "%S" + ")";
		}

		simplePairedValuesData.yunits = owner._yParamString
											+ getAdditionalYParamString()
											+ " (" + "%S"
											+ getAdditionalYUnitsString() + ")";

		simplePairedValuesData.setYParameterId(owner._yParamId);
		simplePairedValuesData.setXParameterId(owner._xParamId);

		return simplePairedValuesData;
	}

	@Override
	void onTableChanged()
	{
		owner.plotTable();
	}

	@Override
	void refreshColumnLabels()
	{
		// The labels are taken before fillTable rebuilds the model and applied after it, so the
		// final header carries the owner's current x and y text.
		String[] colLabels = _pvTable.getColumnLabels();
		//y labels never change, but x labels can based on function
		//of status
		colLabels[1] = owner._yParamString + " (" + "%S" + ")";

		// The current rows are read back, stamped with the owner's ids and refilled, so the table
		// follows the new parameters.
		PairedValues pv = (PairedValues)readTableValues();
		pv.setParamYId(owner._yParamId);
		pv.setParamXId(owner._xParamId);
		fillTable(pv);
		if (owner._xParamId == -1) {
			colLabels[0] = owner._xParamString + " (n/a)";
		} else {
			colLabels[0] = owner._xParamString + " (" + "%S" + ")";
		}

		_pvTable.setColumnLabels(colLabels);
	}

	String getAdditionalYParamString() { return ""; }

	String getAdditionalYUnitsString() { return ""; }
}
