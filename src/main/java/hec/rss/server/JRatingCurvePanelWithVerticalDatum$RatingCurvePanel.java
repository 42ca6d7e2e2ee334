/*
 * Card for the simple rating curve: a two-column table whose rows show each stored pair with x and
 * y swapped. fillTable also copies the curve's datum into the owner's datum field. saveTable swaps
 * each row back into the caller's PairedValues. The panel's one SimpleJTableData is installed as
 * the owner's plot object at construction and rebound to the table columns each time getPlotData
 * runs.
 */
package hec.rss.server;

import hec.data.ParamDouble;
import hec.gfx2d.SimpleJTableData;
import hec.model.PairedValues;
import hec.model.PairedValuesTableModel;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JScrollPane;

import rma.swing.RmaGridBagConstraints;
import rma.swing.RmaJTable;
import rma.swing.print.PageText;
import rma.util.RMAIO;

public class JRatingCurvePanelWithVerticalDatum$RatingCurvePanel extends JRatingCurvePanelWithVerticalDatum$RatingTablePanel
{
	/**
	 * Created once; getPlotData rebinds it to columns 0 and 1 of the table on every call.
	 */
	SimpleJTableData _ratingCurveData;
	String[] colLabels = { "Flow (%S)","Stage (%S)" };
	RmaJTable _ratingCurveTable = new RmaJTable(this);
	final JRatingCurvePanelWithVerticalDatum owner;

	JRatingCurvePanelWithVerticalDatum$RatingCurvePanel(JRatingCurvePanelWithVerticalDatum rc)
	{
		super(rc, new GridBagLayout());
		owner = rc;

		_ratingCurveTable.setModel(new PairedValuesTableModel(
				colLabels, new boolean[] { true, true }));
		_ratingCurveTable.setDoubleCellEditor();
		((PairedValuesTableModel)_ratingCurveTable.getModel()).setShouldAddBlankRows(true);
		_ratingCurveTable.setPrecision(2);
		_ratingCurveTable.setUnitsHeaderRenderer();
		_ratingCurveTable.getScrollPane().setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		_ratingCurveTable.getScrollPane().setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		add(_ratingCurveTable.getScrollPane(), new RmaGridBagConstraints( 0, 0, 1, 1, 1.0, 1.0,
		  GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
		  new Insets(5, 0, 5, 0), 0, 0 ));

		// Cell edits go to RatingCurveEditListener rather than to this panel's editingStopped. No
		// table change listener is attached until fillTable runs.
		_ratingCurveTable.addCellEditorListener(new RatingCurveEditListener(this, owner));

		// Needs owner._ratingCurvePlot, which exists as a field before the owner's constructor
		// body runs.
		owner.configureRatingCurvePlot(owner._ratingCurvePlot);

		Vector data = new Vector();
		_ratingCurveData = createCurveData();
		data.addElement(_ratingCurveData);

		owner._ratingCurvePlot.setPlotObjects(data);
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		_ratingCurveTable.setBackground(enabled ? Color.white : JRatingCurvePanelWithVerticalDatum.DISABLED_COLOR);
	}

	public void setPrintTitle(PageText pText)
	{
		_ratingCurveTable.setPrintTitle(pText);
	}

	@Override
	void fillTable(Object obj)
	{
		// Detached while the table is rebuilt, and reattached on every exit path, so loading does
		// not replot.
		_ratingCurveTable.removeTableChangeListener(this);
		clearPanel();
		double x;
		double y;

		PairedValues pairedValues;

		if (obj instanceof PairedValues) {
			pairedValues = (PairedValues)obj;
		}
		else {
			_ratingCurveTable.addTableChangeListener(this);
			return;
		}

		if (pairedValues == null) {
			_ratingCurveTable.addTableChangeListener(this);
			return;
		}
		ParamDouble datum = new ParamDouble();
		// The curve's datum is shown in the owner's datum field.
		pairedValues.getDatum(datum);
		owner._datumTxt.setValue(datum);
		PairedValues pvClone = (PairedValues)pairedValues.clone();

		// the table shows the pairs with x and y swapped
		pvClone.setParamXId(pairedValues.getParamYId());
		pvClone.setParamYId(pairedValues.getParamXId());

		// The clone's values are cleared and refilled with each pair swapped. A stored pair (x=10,
		// y=500) becomes the row 500 | 10.
		pvClone.clearValues();
		int len = pairedValues.size();

		for (int i = 0; i < len ; i++) {
			x = pairedValues.getXValue(i);
			y = pairedValues.getYValue(i);
			pvClone.addPair(y, x);

		}

		((PairedValuesTableModel)_ratingCurveTable.getModel()).setPairedValues(pvClone);
		_ratingCurveTable.addTableChangeListener(this);
	}

	public void clearPanel()
	{
		_ratingCurveTable.commitEdit(true);
		_ratingCurveTable.clearCells();
	}

	public PairedValues saveTable(PairedValues pairedValues)
	{

		// Clears the caller's pairs first, then fills and returns that same object.
		pairedValues.clearValues();
		_ratingCurveTable.commitEdit(true);
		double y;
		double xValue;
		double bigValue = Double.NEGATIVE_INFINITY;


		Vector cells = _ratingCurveTable.getCells();
		for(int i=0; i<cells.size(); i++) {
			// Rows with fewer than two cells are skipped.
			if(cells.elementAt(i) != null && ((Vector)cells.elementAt(i)).size() >= 2) {
				Object cell = ((Vector)cells.elementAt(i)).elementAt(0);
				y = RMAIO.parseDouble(((Vector)cells.elementAt(i)).elementAt(1));
				xValue = RMAIO.parseDouble(cell);
				// A row is dropped only when both of its cells parse to negative infinity. Column
				// 1 becomes x and column 0 becomes y, so the row 500 | 10 is stored as (x=10,
				// y=500), which undoes the swap made in fillTable.
				if (!(y == bigValue && xValue == bigValue)) {
					pairedValues.addPair(y, xValue);
				}
			}
		}


		return pairedValues;
	}

	private SimpleJTableData createCurveData()
	{
		SimpleJTableData simpleJTableData = new SimpleJTableData();
		simpleJTableData.xunits = "Flow (%S)";
		simpleJTableData.yunits = "Stage (%S)";
		// No table is bound yet (null, -1, -1); getPlotData does the binding.
		simpleJTableData.setData(null, -1, -1);
		simpleJTableData.addToPairedDataContainerReveresed(false);
		return simpleJTableData;
	}

	@Override
	Object getPlotData()
	{
		_ratingCurveData.setData(_ratingCurveTable, 0, 1);
		// The legend name comes from the owner; plotTable later replaces it with
		// RATING_CURVE_TYPE.
		_ratingCurveData.name = owner._plotLegendName;
		return _ratingCurveData;
	}

	@Override
	void onTableChanged()
	{
		owner.plotTable();
	}
}
