/*
 * Card that edits a two-variable rating table: column 0 holds the row variable and each further
 * column is one curve, grouped under one shared y-axis header. fillTable builds a
 * PairedValuesExtTableModel from a PairedValuesExt, readTableValues turns the table back into a
 * new PairedValuesExt, and getPlotData wraps that for the owner's plot. The owner's Edit Column
 * Values button opens a dialog whose labels are stored on the owner's independent variable. The
 * columns are then rebuilt from those labels, carrying cell data across by matching header text.
 * Header and plot text read the owner's x, y and z parameter fields, and fillTable also rewrites
 * the owner's _zParamString.
 */
package hec.rss.server;

import hec.client.ClientApp;
import hec.data.Parameter;
import hec.gfx2d.PairedValuesExtData;
import hec.model.PairedValuesExt;
import hec.model.PairedValuesExtTableModel;
import hec.model.SeasonalRecordExt;
import hec.model.SeasonalRecordTableModel;
import hec.rss.client.TwoVariableColumnValuesDialog;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.util.Arrays;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumnModel;

import rma.swing.RmaGridBagConstraints;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;
import rma.swing.table.ColumnGroup;
import rma.swing.table.GroupableTableHeader;
import rma.swing.table.RmaTableModel;

class JRatingCurvePanelWithVerticalDatum$PairedValuesExtPanel extends JRatingCurvePanelWithVerticalDatum$RatingTablePanel
{
	RmaJTable _pveTable;
	private GroupableTableHeader _pveTableHeader;
	/**
	 * Headers from the last fillTable. rebuildTableWithLabels and createTableModel take the
	 * x-column header from index 0, so fillTable must have run before either of them.
	 */
	private String[] _pveHeaders;
	private RmaTableModel _pveTableModel;
	int _xInterpolation = 0;
	private ColumnGroup _pveColumnGroup;
	private PairedValuesExtTableModel _pveDataModel;
	/**
	 * Replaced by fillTable with an all-true array holding one entry per column.
	 */
	boolean[] _pveEditable = {true, true};
	final JRatingCurvePanelWithVerticalDatum owner;

	/**
	 * Index 0 is rewritten with the x label on every fillTable call.
	 */
	String[] _colLabels = { "Discharge", "Stage (%S)"};

	JRatingCurvePanelWithVerticalDatum$PairedValuesExtPanel(JRatingCurvePanelWithVerticalDatum rc)
	{
		super(rc, new GridBagLayout());
		owner = rc;

		// first testing group headers
		String[] headers = {"", ""};
		// The table starts with two blank columns so that column 1 exists for the group built
		// below.
		_pveTable = new RmaJTable(this, headers);

		_pveTable.setTableHeader(new GroupableTableHeader(_pveTable.getColumnModel()));
		_pveTable.getScrollPane().setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		add(
			_pveTable.getScrollPane(),
			new RmaGridBagConstraints
			( 0, 0, 1, 1, 1.0, 1.0,
			  GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
			  new Insets(5, 0, 5, 2), 0, 0 ));

		TableColumnModel cModel = _pveTable.getColumnModel();
		// This second header replaces the one set just above and is kept in _pveTableHeader, so
		// fillTable and rebuildTableWithLabels can drop and rebuild its column groups.
		_pveTableHeader = new GroupableTableHeader(cModel);
		_pveTable.setTableHeader(_pveTableHeader);
		// The group label is a template; %S is filled with elevation units by
		// twoVariableTableHeaderRender when the header is drawn.
		_pveColumnGroup = new ColumnGroup( new JRatingCurvePanelWithVerticalDatum$PairedValuesExtPanel$twoVariableTableHeaderRender(this), owner._yParamString + getAdditionalYParamString() + " (" + "%S"
				+ getAdditionalYUnitsString() + ")");
		_pveColumnGroup.add(cModel.getColumn(1));
		_pveTableHeader.addColumnGroup(_pveColumnGroup);
		_pveTable.addCellEditorListener(this);
		_pveTable.addTableChangeListener(this);

		// Registers on the owner's shared button, so the owner must create _editColumnValuesButton
		// before this panel. The owner does this as a field initializer.
		listenForColumnEdit();
	}

	private void listenForColumnEdit() {
		owner._editColumnValuesButton.addActionListener(new EditColumnValuesListener(this));
	}

	protected void editColumnValuesAction() {
		// The dialog needs an RmaJDialog parent. When this panel sits in any other kind of window,
		// the method returns without doing anything.
		Window w = SwingUtilities.windowForComponent(this);

		if (!(w instanceof RmaJDialog)) {
			return;
		}
		// Gives the stored labels, or a single blank label when none are stored, so the dialog
		// always receives at least one entry.
		String[] colValues = currentColumnValues();
		String displayName = owner._zLocationName + " " + owner._zParamString;

		TwoVariableColumnValuesDialog dlg = new TwoVariableColumnValuesDialog(
							(RmaJDialog)w, true, displayName);
		dlg.fillForm(colValues, ClientApp.app().getClientUnitSystem(), 0.0, owner._zParamId);
		dlg.pack();
		dlg.setVisible(true);

		// Cancel or an empty list leaves both the stored labels and the table as they were.
		if (dlg.isOk() && dlg.getTableValues().length > 0) {
			colValues = dlg.getTableValues();
			String[] colLabels = new String[colValues.length];
			for (int i=0; i<colValues.length; i++) {
				colLabels[i] = colValues[i].toString();
			}

			// The labels are saved on the owner's independent variable before the rebuild, so
			// readTableValues later stamps these same labels on the curve it returns.
			owner._independentVariable.setTwoVariableColumnValues(colLabels);
			_pveTableModel = rebuildTableWithLabels(colLabels);
		}

	}

	private String[] currentColumnValues() {
		if (owner._independentVariable.getTwoVariableColumnValues() == null) {
			String[] defaultVals = {" "};
			return defaultVals;
		}
		return owner._independentVariable.getTwoVariableColumnValues();
	}

	String getAdditionalYParamString() { return ""; }

	String getAdditionalYUnitsString() { return ""; }

	/**
	 * Ends any open cell edit before the cells are cleared, then asks the owner to replot from the
	 * emptied table.
	 */
	public void clearPanel()
	{
		_pveTable.commitEdit(true);
		_pveTable.clearCells();
		owner.plotTable(); 	// now sending PVE plot
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		_pveTable.setBackground(enabled ? Color.white : JRatingCurvePanelWithVerticalDatum.DISABLED_COLOR);
	}

	@Override
	void fillTable(Object obj)
	{
		PairedValuesExt pairedValuesExt;
		boolean[] columnsToEdit;

		// Anything that is not a PairedValuesExt, and any SeasonalRecordExt, is ignored and the
		// table stays as it was.
		if (obj instanceof PairedValuesExt) {
			pairedValuesExt = (PairedValuesExt)obj;
			if(pairedValuesExt instanceof SeasonalRecordExt) {
				return;
			}
		}
		else {
			return;
		}

		int unitSystem = ClientApp.app().getClientUnitSystem();
		// The passed object itself is switched to the client unit system before the model reads
		// it.
		pairedValuesExt.setUnitSystem(unitSystem);

		// The test reads the owner's x id, but the label is built from the x id stored in the
		// object.
		if (owner._xParamId == -1)	{
			_colLabels[0] = owner._xParamString + " (n/a)";
		}
		else {
			_colLabels[0] = Parameter.getParamString(pairedValuesExt.getParamXId());
			_colLabels[0] += " (%S)";
		}

		String[] seriesNames = pairedValuesExt.getCurveLabels();
		// With no curve labels, DEFAULT_CURVE_LABELS gives one blank curve column. Labels
		// {"100","200"} give headers {x label, "100", "200"}, which is three columns.
		if (seriesNames == null || seriesNames.length < 1) {
			seriesNames = JRatingCurvePanelWithVerticalDatum.DEFAULT_CURVE_LABELS;
		}
		String[] table2Headers = new String[seriesNames.length + 1];

		table2Headers[0] = _colLabels[0];
		for (int i = 0; i < seriesNames.length; i++) {
			table2Headers[i+1] = seriesNames[i];
		}

		columnsToEdit = new boolean[table2Headers.length];
		Arrays.fill(columnsToEdit, true);

		PairedValuesExtTableModel _pvDataModel = new PairedValuesExtTableModel(table2Headers, pairedValuesExt, columnsToEdit);
		_pveHeaders = table2Headers; // used to build ext model from table values model
		_pveEditable = columnsToEdit;
		_pveTable.setDisplayUnitsSystem(unitSystem);

		_pveDataModel = _pvDataModel;
		_pveTable.setModel(_pveDataModel);

		// Detached so that padding rows cannot reach onTableChanged, and through it
		// owner.plotTable, mid-rebuild. It is reattached at the end of the method.
		_pveTable.removeTableChangeListener(this);
		((PairedValuesExtTableModel)_pveTable.getModel()).setShouldAddBlankRows(true);
		// Pads the table to at least 10 rows: 4 pairs get 6 blank rows, and 10 or more pairs get
		// none.
		if(pairedValuesExt.size() < 10) {
				_pveTable.appendRows(10 - pairedValuesExt.size());
		}
		_pveTable.setUnitsHeaderRenderer();
		_pveTable.setDoubleCellEditor();
		_pveTable.setEditable(true);

		TableColumnModel cModel = _pveTable.getColumnModel();

		// The old group refers to the columns of the previous model, so it is dropped and a new
		// one is built over the current columns.
		_pveTableHeader.removeAllColumnGroups();
		// Overwrites the owner's shared _zParamString with the z units in parentheses, or with "
		// (n/a)" when there is no z parameter. The header below reads this value.
		if (owner._zParamId == -1) {
			owner._zParamString = " (n/a)";
		} else {
			owner._zParamString = " (" + Parameter.getUnitsStringForSystem(owner._zParamId, unitSystem) + ")";
		}
		// The result looks like "Stage (%S)\nFor L (u)". The renderer fills the %S, while the z
		// units are already literal text.
		_pveColumnGroup = new ColumnGroup(new JRatingCurvePanelWithVerticalDatum$PairedValuesExtPanel$twoVariableTableHeaderRender(this),
										owner._yParamString + " (" + "%S" + ")" + "\nFor " +
										owner._zLocationName + " " + owner._zParamString);


		for (int i=1; i<cModel.getColumnCount(); i++) { //skip first - it is model var - not series
			_pveColumnGroup.add(cModel.getColumn(i));
		}
		_pveTableHeader.addColumnGroup(_pveColumnGroup);
		_pveTable.setTableHeader(_pveTableHeader);

		_pveTable.addTableChangeListener(this);

	}

	private RmaTableModel rebuildTableWithLabels(String[] columnValues) {
		RmaTableModel model;
		PairedValuesExt twoVarRCExt;
		String[] columnHeaders;
		int unitSystem = ClientApp.app().getClientUnitSystem();

		model = new RmaTableModel();
		// Index 1 starts as the old first curve header. The loop overwrites it whenever
		// columnValues is non-empty, which editColumnValuesAction guarantees.
		columnHeaders = new String[columnValues.length + 1]; // col[0] = flow
		columnHeaders[0] = _pveHeaders[0]; //flow label taken from xAxisLabel
		columnHeaders[1] = _pveHeaders[1];
		for (int i=0; i<columnValues.length; i++) {
			columnHeaders[i+1] = String.valueOf(columnValues[i]);
		}

		boolean[] editable1 = new boolean[columnHeaders.length];
		Arrays.fill(editable1, true);
		model = new PairedValuesExtTableModel(columnHeaders, editable1); //create model with labels
		// A fresh curve carrying only ids, unit system, curve count and labels. Its cell values
		// come from copying the old table below.
		twoVarRCExt = new PairedValuesExt();
		twoVarRCExt.setUnitSystem(unitSystem);
		twoVarRCExt.setParamXId(owner._xParamId);
		twoVarRCExt.setParamYId(owner._yParamId);
		twoVarRCExt.setParamZId(owner._zParamId);
		twoVarRCExt.setNumY(columnValues.length);
		twoVarRCExt.setCurveLabels(columnValues);
		((PairedValuesExtTableModel)model).setPairedValues(twoVarRCExt);
		//transfer the first column values to the new model
		for (int k=0; k<_pveTable.getRowCount(); k++) {
			model.setValueAt(_pveTable.getValueAt(k, 0), k, 0);
		}

		if (model.getColumnCount() > 1 && _pveTable.getColumnCount() > 1) {

			// Each new curve column takes the cells of the first old column whose header matches,
			// ignoring case. Old headers {x, "100", "200"} and new labels {"200", "300"} copy
			// column "200" across and leave "300" blank.
			for (int i=1; i<model.getColumnCount(); i++) {
				String getCol = model.getColumnName(i);
				//now loop on _pveTable columnNames
				for (int j=1; j<_pveTable.getColumnCount(); j++) {
					if (getCol.equalsIgnoreCase(_pveTable.getColumnName(j))) {
						//get table values
						for (int k=0; k<_pveTable.getRowCount(); k++) {
							//copy values
							model.setValueAt(_pveTable.getValueAt(k, j), k, i);
						}
						break;
					}
				}
			}
		}

		_pveTable.setDisplayUnitsSystem(unitSystem);
		_pveTableModel = model;
		_pveTable.setModel(model);

		_pveTable.setUnitsHeaderRenderer();

		TableColumnModel cModel = _pveTable.getColumnModel();

		// Same group rebuild as in fillTable, including the rewrite of the owner's _zParamString.
		_pveTableHeader.removeAllColumnGroups();
		if (owner._zParamId == -1) {
			owner._zParamString = " (n/a)";
		} else {
			owner._zParamString = " (" + Parameter.getUnitsStringForSystem(owner._zParamId, unitSystem) + ")";
		}

		_pveColumnGroup = new ColumnGroup(new JRatingCurvePanelWithVerticalDatum$PairedValuesExtPanel$twoVariableTableHeaderRender(this),
											owner._yParamString + " (" + "%S" + ")" +"\nFor " +
											owner._zLocationName + " " + owner._zParamString);
			for (int i=1; i<cModel.getColumnCount(); i++)
			{
				_pveColumnGroup.add(cModel.getColumn(i));
			}

		_pveTableHeader.addColumnGroup(_pveColumnGroup);
		_pveTable.setTableHeader(_pveTableHeader);


		_pveTable.addTableChangeListener(this);

		return model;


	}

	/**
	 * Builds a model from pairedValuesExt with columnValues as curve headers, but does not install
	 * it on the table. createModelFor is its only caller.
	 */
	private RmaTableModel createTableModel(PairedValuesExt pairedValuesExt,
											String[] columnValues) {
		RmaTableModel model = null;
		String[] columnHeaders;


		columnHeaders = new String[columnValues.length + 1]; // col[0] = elevation
		columnHeaders[0] = _pveHeaders[0]; //elevation label taken from xAxisLabel
		columnHeaders[1] = _pveHeaders[1];
		for (int i=0; i<columnValues.length; i++) {
			columnHeaders[i+1] = String.valueOf(columnValues[i]);
		}

			boolean[] columnsToEdit = new boolean[columnHeaders.length];
			Arrays.fill(columnsToEdit, true);

			model = new PairedValuesExtTableModel(columnHeaders, columnsToEdit);
			((PairedValuesExtTableModel)model).setPairedValues(pairedValuesExt);

			return model;
	}

	@Override
	Object readTableValues() {
		// Ends any open edit so the value being typed is part of the read.
		_pveTable.commitEdit(true);
		RmaTableModel pveModel = (RmaTableModel)_pveTable.getModel();
		int unitSystem = ClientApp.app().getClientUnitSystem();

		PairedValuesExt pairedValuesExt = new PairedValuesExt();
		pairedValuesExt.setUnitSystem(unitSystem);
		// Each call returns a new object in the client unit system. Any other model type gives
		// null.
		if(pveModel instanceof PairedValuesExtTableModel &&
		   !(pveModel instanceof SeasonalRecordTableModel)) {
			((PairedValuesExtTableModel)pveModel).storeData(pairedValuesExt);

			// The curve labels come from the owner's independent variable, replacing whatever
			// labels the model stored.
			pairedValuesExt.setCurveLabels(owner._independentVariable.getTwoVariableColumnValues());
			return pairedValuesExt;
		}
		return null;
	}

	@Override
	Object getPlotData() {
		PairedValuesExtData pairedValuesExtData = new  PairedValuesExtData(false);
		// A null read is passed to setData as it is.
		PairedValuesExt pveTableExt = (PairedValuesExt)readTableValues();
		pairedValuesExtData.setData(pveTableExt);

		// Without an x parameter the axis shows (n/a); otherwise it shows a units template.
		if (owner._xParamId == -1) {
			pairedValuesExtData.xunits = owner._xParamString + " (n/a)"; //xAxispropLAbel
		} else {
			pairedValuesExtData.xunits = owner._xParamString + " (" + "%S" + ")";
		}


		pairedValuesExtData.yunits = owner._yParamString + getAdditionalYParamString() + " (" + "%S"
											+ getAdditionalYUnitsString() + ")";

		pairedValuesExtData.setXParameterId(owner._xParamId);
		pairedValuesExtData.setYParameterId(owner._yParamId);

		return pairedValuesExtData;
	}

	@Override
	void onTableChanged() {
		owner.plotTable();
	}

	/**
	 * Static access point that lets the owner reach the private createTableModel.
	 */
	static RmaTableModel createModelFor(JRatingCurvePanelWithVerticalDatum$PairedValuesExtPanel panel,
										PairedValuesExt pairedValuesExt,
										String[] columnValues ) {

		return panel.createTableModel(pairedValuesExt, columnValues);

	}
}
