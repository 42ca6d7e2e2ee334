/*
 * Edits a continuous sampling distribution that changes by season, shown as a table with one
 * column per season start date and one row per parameter, or one row per probability/value pair
 * for empirical distributions. The constructor takes the dates and default per-date distributions
 * from the grandparent panel, and buildPanel lays out the Edit Seasons button, the table, and
 * either a total-probability row (empirical) or a clip panel. fillPanel loads a
 * SeasonalContinuousDistribution into the table. getDistributionParams reads each column back into
 * one distribution per season, and buildDistribution packs them into a
 * SeasonalContinuousDistribution. _dates is shared by most methods and must stay aligned with the
 * table, column k belonging to _dates[k-1]; resetTimes rebuilds both together when the season set
 * changes.
 */
package hec.rss.plugins.montecarlo.client;

import hec.data.ParamDouble;
import hec.heclib.util.HecTime;
import hec.lang.Statistics;
import hec.model.RunTimeStep;
import hec.model.RunTimeWindow;
import hec.rss.client.SeasonalVariationJDialog;
import hec.rss.model.RssAlt;
import hec.rss.plugins.montecarlo.model.SeasonalClipData;
import hec.rss.plugins.montecarlo.model.SeasonalContinuousDistribution;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

import rma.stats.AbstractContDist;
import rma.stats.ClipDist;
import rma.stats.EmpiricalDist;
import rma.stats.EmpiricalDist.InterpType;
import rma.stats.MultiParametrizadDist;
import rma.swing.RmaInsets;
import rma.swing.RmaJButton;
import rma.swing.RmaJDecimalField;
import rma.swing.RmaJLabel;
import rma.swing.RmaJPanel;
import rma.swing.RmaJTable;
import rma.swing.RmaJTextField;
import rma.swing.table.RmaCellEditor;
import rma.swing.table.RmaTableModel;
import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * Class for the parameter panel for a seasonal distribution
 */
public class ParamsSeasonalPanel extends ParamsPanel {

	private static final long serialVersionUID = -1535612973281526080L;
	/**
	 * Column 0 holds the row label (parameter name or probability); columns 1..n hold one season
	 * each.
	 */
	private ExtendedRmaTable _paramTable;
	private RmaJButton _editSeasonsButton;
	/**
	 * One label per parameter row; its text is what gets written into column 0 of that row.
	 */
	private RmaJLabel[] _label;
	/**
	 * Season start dates; index i belongs to table column i+1, and getTimes derives the season
	 * keys from it.
	 */
	HecTime[] _dates;
	/**
	 * Per-date defaults from the grandparent; element 0 serves as the type template, and
	 * getDistList reuses it for dates beyond the array's length.
	 */
	private AbstractContDist[] _defaultDist;
	/**
	 * Shown only for STEP empirical tables, holding the summed probability of the last season
	 * column read.
	 */
	private RmaJPanel _totalProbPanel = new RmaJPanel(new GridBagLayout());
	private RmaJDecimalField _totalProb = new RmaJDecimalField();
	private int _paramId;
	static final String DEFAULT_START_DATE = "01JAN";
	/**
	 * Rounds displayed values to at most four decimals before they are parsed back, e.g. 1.234567
	 * becomes "1.2346" and then 1.2346.
	 */
	private DecimalFormat _format = new DecimalFormat("#.####");

	/**
	 * Constructor
	 * @param dist     - initial distribution
	 * @param parent   - DistributionPanel containing the dialog
	 */
	public ParamsSeasonalPanel( AbstractContDist dist, DistributionPanel parent) { 
		// The base panel receives the runtime class of dist, which the rest of this code reads as
		// _distClass.
		super( dist.getClass(), parent);
		_dates = _parent._parent.getDates();
		_defaultDist = _parent._parent.getDists(_distClass, _dates);
		// Empirical defaults take dist's interpolation type so the table built later uses matching
		// headers; the cast requires dist itself to be an EmpiricalDist in that case.
		if(_defaultDist[0] instanceof EmpiricalDist){
			for(int i=0; i<_defaultDist.length; i++)
				((EmpiricalDist)_defaultDist[i]).setInterpType(((EmpiricalDist)dist).getInterpType());
		}
		buildPanel();
	}
	
	
	/**
	 * paints the panel on the screen
	 */
	public void buildPanel(){
		if ( _distClass == null)
			return;
		AbstractContDist dist;
		// The instance exists only for the type test below; if it cannot be created, dist stays
		// null and the non-empirical layout is used.
		try {
			dist = (AbstractContDist)_distClass.newInstance();
		} catch (InstantiationException | IllegalAccessException e1) {
			dist = null;
		}
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = RmaInsets.INSETS0555;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;

		_editSeasonsButton = new RmaJButton("Edit Seasons");

		_editSeasonsButton.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e){
				editSeasonAction();
			}
		});

		// The button is the first child of _paramFieldsPanel and the scroll pane the second;
		// resetTimes removes child index 1 to swap the table, so this order must hold.
		_paramFieldsPanel.add(_editSeasonsButton);
		// Empirical layout: a taller table, a total-probability row beneath it, and no clip panel.
		if(dist instanceof EmpiricalDist){
			_paramTable = new ExtendedRmaTable(this);
			gbc.gridx = 0;
			gbc.gridy = 1;
			gbc.weightx = 1;
			gbc.weighty = 0;
			gbc.anchor = GridBagConstraints.NORTH;
			gbc.fill = GridBagConstraints.BOTH;
			JScrollPane scrollPane = _paramTable.getScrollPane();
			scrollPane.setPreferredSize(new Dimension(80, 120));
			_paramFieldsPanel.add( scrollPane, gbc);
			gbc.gridx = 0;
			gbc.gridy = 2;
			gbc.weightx = 1;
			gbc.weighty = 1;
			gbc.gridwidth = 2;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			_paramFieldsPanel.add( _totalProbPanel, gbc);
			gbc.gridx = 0;
			// The same constraints object is reused for the inner grid of _totalProbPanel, so
			// coordinates restart at 0 there.
			gbc.gridy = 0;
			gbc.weightx = .25;
			gbc.weighty = 1;
			gbc.gridwidth = 1;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			_totalProbPanel.add( new RmaJLabel("Total Probability:"), gbc );
			gbc.gridx = 1;
			gbc.gridy = 0;
			gbc.weightx = .75;
			gbc.weighty = 1;
			gbc.gridwidth = 1;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			
			_totalProbPanel.add( _totalProb, gbc );
		}
		else{
			// Parametric layout: a shorter table followed by a clip panel whose kind depends on
			// whether the parent edits relative values.
			_paramTable = new ExtendedRmaTable(this);
			
			gbc.gridx = 0;
			gbc.gridy = 1;
			gbc.weightx = 1;
			gbc.weighty = 1;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.BOTH;
			JScrollPane scrollPane = _paramTable.getScrollPane();
			scrollPane.setPreferredSize(new Dimension(80, 80));
			_paramFieldsPanel.add( scrollPane, gbc);
	
			if(_parent.isRelative())
				_clipPanel = new ClipAtZeroSeasonalPanel( _parent);
			else
				_clipPanel = new ClipBySeasonalValuePanel();
	
			gbc.gridx = 0;
			gbc.gridy = 1;
			gbc.weightx = 1;
			gbc.weighty = 1;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			
			// The clip panel goes on this panel itself, not on _paramFieldsPanel, so replacing the
			// table in resetTimes leaves it in place.
			add( _clipPanel, gbc);
		}
	}
	
	/**
	 * Table that can hold a different editor for each cell. Until setCellEditor is first called,
	 * editors come from the base table; after that, getCellEditor answers only from the stored
	 * grid, so cells that were never given an editor return null.
	 */
	protected class ExtendedRmaTable extends RmaJTable{
		private TableCellEditor[][] _editorModel = null;
		public ExtendedRmaTable(Component parent){
			super(parent);
		}
		
		@Override
		public TableCellEditor getCellEditor(int row, int col){
			if(_editorModel == null) {
				return super.getCellEditor(row,col);
			} else {
				return _editorModel[row][col];
			}
		}
		
		/**
		 * Grows the grid as needed so (row, col) fits. Example: with a 3x2 grid, setCellEditor(4,
		 * 1) calls appendEditorRow(4), making it 5x2 with the old entries copied and the new rows
		 * empty.
		 */
		public void setCellEditor(int row, int col, TableCellEditor editor){
			if(_editorModel == null)
				buildModel();
			if(_editorModel.length <= row)
				appendEditorRow(row);
			// Width is read from row 0; every row is allocated with the same width, so one row
			// stands for all.
			if(_editorModel[0].length <= col)
				appendEditorCol(col);
			_editorModel[row][col] = editor;
		}
	
		private void appendEditorRow(int row){
			TableCellEditor[][] newEditorModel = new TableCellEditor[row+1][_editorModel[0].length];
			for(int i=0; i<_editorModel.length; i++){
				for(int j=0; j<_editorModel[i].length; j++)
					newEditorModel[i][j] = _editorModel[i][j];
			}
			_editorModel = newEditorModel;
		}
	
		private void appendEditorCol(int col){
			TableCellEditor[][] newEditorModel = new TableCellEditor[_editorModel.length][col+1];
			for(int i=0; i<_editorModel.length; i++){
				for(int j=0; j<_editorModel[i].length; j++)
					newEditorModel[i][j] = _editorModel[i][j];
			}
			_editorModel = newEditorModel;
		}
	
		private void buildModel(){
			// Sized to the table's current dimensions at the first setCellEditor call; later
			// growth goes through the append methods.
			_editorModel = new TableCellEditor[this.getRowCount()][this.getColumnCount()];
		}
	}			
	
/**
 * initializes the empty param table	
 * @param hecTimes	- dates at which sampling distributions are required
 * @param dist      - list of distributions for each date
 */	
	private void buildTable(HecTime[] hecTimes, AbstractContDist[] dist){
		// Builds the parametric table from scratch: column 0 holds formatted parameter names and
		// each later column holds one date's parameter values. The caller must pass a non-empty
		// dist array, since element 0 supplies names, row count and the value fallback.
		_dates = hecTimes;
		int numParams = 0;
		String[] paramNames = null;
		if ( dist != null) {
			paramNames = dist[0].getParamNames();
			numParams = paramNames.length;
		}
		// Parametrized distributions show their active names, while numParams stays the length of
		// getParamNames.
		if(dist[0] instanceof MultiParametrizadDist)
			paramNames = ((MultiParametrizadDist)dist[0]).getActiveParamNames();
		_label = new RmaJLabel[numParams];
		String[] tableHeaders = new String[1+hecTimes.length];
		tableHeaders[0] = "Parameter";
		boolean[] editable = new boolean[tableHeaders.length];
		editable[0] = false;
		for ( int i=1; i<tableHeaders.length; ++i ) {
			// Each season header is the first five characters of the date's style-14 string.
			tableHeaders[i] = _dates[i-1].date(14).substring(0,5);
			editable[i] = true;
		}
		// The starting row count is one less than the number of parameter values; the loop at the
		// end appends rows until there is one per parameter.
		RmaTableModel paramTable = new RmaTableModel( tableHeaders, dist[0].getParamVals().length - 1, editable, null );
		paramTable.setDisplayUnitsSystem(1);
		
		_paramTable.setModel( paramTable );
		_paramTable.setCellSelectionEnabled( true );
		_paramTable.getSelectionModel().setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
		// Column 0 holds labels only, so editing it is disabled.
		_paramTable.setColumnEnabled( false, 0 );
		_paramTable.setUnitsHeaderRenderer();
		_paramTable.setColumnEditor( 0, new RmaCellEditor( new RmaJTextField() ) );
		_paramTable.setColumnWidth( 0, 100 );
		// A numeric editor is installed for every parameter cell, which turns on the per-cell grid
		// of ExtendedRmaTable; setMinValueAction and setMaxValueAction later cast these editors
		// back to RmaJDecimalField.
		for(int k=1;k<_paramTable.getColumnCount(); k++){
			for(int i=0; i<numParams; i++){
				RmaJDecimalField field = new RmaJDecimalField();
				/** Set the cell editor for those cells which should be numerical */
				RmaCellEditor cellEditor = new RmaCellEditor( field );
				cellEditor.setUnitSystem(1);
				_paramTable.setCellEditor(i, k, cellEditor);
			}
		}

		for ( int i=0; i<numParams; ++i ) {
			/** Add rows for parameters */

			if(i >= _paramTable.getRowCount())
				_paramTable.appendRow();

			// Names are split before "Ln" and "Log", then given a units suffix: Shape, Skew and
			// Freedom get none, otherwise Log, then Ln, then plain. Example: "MeanLog" becomes
			// "Mean Log (Log(%S))".
			String paramName = paramNames[i];
			paramName = paramName.replace("Ln", " Ln");
			paramName = paramName.replace("Log"," Log");
			String unitsString = null ;
			if(paramName.contains("Shape") || paramName.contains("Skew") || paramName.contains("Freedom"))
				unitsString = "";
			else if(paramName.contains("Log"))
				unitsString = " (Log(%S))";
			else if (paramName.contains("Ln"))
				unitsString = " (Ln(%S))";
			else
				unitsString = " (%S)";
			_label[i] = new RmaJLabel( paramName.concat(unitsString) );

			/** This loop adds all parameter values (internal values, not their labels) */
			for ( int k=1;k<_paramTable.getColumnCount(); k++ ) {
				// Only the first season column writes the row label into column 0, so each label
				// is written once.
				if(k==1){
					RmaJDecimalField field = new RmaJDecimalField();
					_label[i].setLabelFor( field );
					if(dist[0] instanceof MultiParametrizadDist)
						field.setValue( new ParamDouble(Double.valueOf(_format.format(((MultiParametrizadDist)dist[0]).getActiveParams()[i])), _paramId, 1, 2) );
					else
						field.setValue( new ParamDouble(Double.valueOf(_format.format(dist[0].getParamVals()[i])), _paramId, 1, 2) );
					_paramTable.getModel().setValueAt( _label[i].getText(), i, 0 );
				}
				// When the number of distributions differs from the number of season columns,
				// every column repeats dist[0]'s values; otherwise column k takes dist[k-1].
				if(dist.length != _paramTable.getColumnCount()-1){
					if(dist[0] instanceof MultiParametrizadDist)
						_paramTable.getModel().setValueAt( Double.valueOf(_format.format(((MultiParametrizadDist)dist[0]).getActiveParams()[i])), i, k );
					else
						_paramTable.getModel().setValueAt( Double.valueOf(_format.format(dist[0].getParamVals()[i])), i, k );
				}
				else{
					if(dist[k-1] instanceof MultiParametrizadDist)
						_paramTable.getModel().setValueAt( Double.valueOf(_format.format(((MultiParametrizadDist)dist[k-1]).getActiveParams()[i])), i, k );
					else
						_paramTable.getModel().setValueAt( Double.valueOf(_format.format(dist[k-1].getParamVals()[i])), i, k );
				}
			}
		}
		
		// auto select a parameter field & cell
		_paramTable.setColumnSelectionInterval(1, 1);
	}
	
	/**
	 * For classes whose simple name contains "Unif" or "Triang", row 0 is the minimum: every later
	 * row in each season column is raised to at least that value, e.g. minimum 5 and row value 3
	 * gives 5, and the cell's editor gets the same lower bound. Cells may hold String or Double,
	 * so both are parsed.
	 */
	@Override
	void setMinValueAction(){
		if( _distClass == null)
			return;
		else if(_distClass.getSimpleName().contains("Unif") || _distClass.getSimpleName().contains("Triang")){
			for(int k=1;k<_paramTable.getColumnCount(); k++){
				int numParams = _paramTable.getRowCount();
				Object val = _paramTable.getValueAt(0, k);
				double minValue;
				if(val instanceof String)
					minValue = Double.valueOf((String)_paramTable.getValueAt(0, k));
				else
					minValue = (Double) _paramTable.getValueAt(0, k);
	
				for ( int i=1; i<numParams; ++i ) {
					val = _paramTable.getValueAt(i, k);
					double newValue;
					if(val instanceof String)
						newValue = Double.valueOf((String)val);
					else
						newValue = (Double) val;
					_paramTable.setValueAt(Math.max(minValue, newValue),i,k);
					((RmaJDecimalField)((RmaCellEditor)_paramTable.getCellEditor(i, k)).getComponent()).setMinValue(minValue);
				}
			}
		}
	}
	
	/**
	 * Mirror of setMinValueAction, with the last row as the maximum: rows above it are lowered to
	 * at most that value, and their editors are given that upper bound.
	 */
	@Override
	void setMaxValueAction(){
		if( _distClass == null)
			return;
		else if(_distClass.getSimpleName().contains("Unif") || _distClass.getSimpleName().contains("Triang")){
			for(int k=1;k<_paramTable.getColumnCount(); k++){
				int numParams = _paramTable.getRowCount();
				Object val = _paramTable.getValueAt(numParams-1, k);
				double maxValue;
				if(val instanceof String)
					maxValue = Double.valueOf((String)val);
				else
					maxValue = (Double) val;
	
				for ( int i=0; i<numParams-1; ++i ) {
					val = _paramTable.getValueAt(i, k);
					double newValue;
					if(val instanceof String)
						newValue = Double.valueOf((String)val);
					else
						newValue = (Double) val;
					_paramTable.setValueAt(Math.min(maxValue, newValue),i,k);
					((RmaJDecimalField)((RmaCellEditor)_paramTable.getCellEditor(i, k)).getComponent()).setMaxValue(maxValue);
				}
			}
		}
	}
	
	/**
	 * Builds the empirical table with eight rows. Column 0 holds probabilities shared by all
	 * seasons, and column k holds season k's values. LINEAR shows decreasing exceedance
	 * probabilities and hides the total row. STEP shows per-row probability masses and shows the
	 * total row. The interpolation radios are synced here. Any other interpolation type leaves
	 * tableHeaders null.
	 */
	private void buildEmpiricalTable(HecTime[] hecTimes, AbstractContDist[] dist){
		_dates = hecTimes;
		_paramTable.setNumRows(8);
		InterpType interp = ((EmpiricalDist)dist[0]).getInterpType();
		String[] tableHeaders = null;
		if(interp == InterpType.LINEAR){
			_linrInterpRadio.setSelected(true);
			_stepInterpRadio.setSelected(false);	
			_totalProbPanel.setVisible(false);
			tableHeaders = new String[1+hecTimes.length];
			tableHeaders[0] = "Exceed Prob. (decreasing)";
			boolean[] editable = new boolean[tableHeaders.length];
			editable[0] = true;
			for ( int i=1; i<tableHeaders.length; ++i ) {
				tableHeaders[i] = _dates[i-1].date(14).substring(0,5);
				editable[i] = true;
			}
		
			RmaTableModel paramTable = new RmaTableModel( tableHeaders, 8, editable, null );
			paramTable.setDisplayUnitsSystem(1);
			_paramTable.setModel( paramTable );
			_paramTable.setUnitsHeaderRenderer();
		}
		else if(interp == InterpType.STEP){
			_linrInterpRadio.setSelected(false);
			_stepInterpRadio.setSelected(true);
			_totalProbPanel.setVisible(true);
			tableHeaders = new String[1+hecTimes.length];
			tableHeaders[0] = "Probability";
			boolean[] editable = new boolean[tableHeaders.length];
			editable[0] = true;
			for ( int i=1; i<tableHeaders.length; ++i ) {
				tableHeaders[i] = _dates[i-1].date(14).substring(0,5);
				editable[i] = true;
			}
		
			RmaTableModel paramTable = new RmaTableModel( tableHeaders, 8, editable, null );
			paramTable.setDisplayUnitsSystem(1);
			_paramTable.setModel( paramTable );
			_paramTable.setUnitsHeaderRenderer();
		}
	
		// The probability editor restricts column 0 to the range 0 to 1; value columns get only a
		// precision.
		_paramTable.setPrecision(2);
		RmaJDecimalField probEditor = _paramTable.setDoubleCellEditor(0);
		probEditor.setMinValue(0.0);
		probEditor.setMaxValue(1.0);
		probEditor.setPrecision(2);
	
		for(int i=1; i<tableHeaders.length; i++){
			RmaJDecimalField valEditor = _paramTable.setDoubleCellEditor(i);
			valEditor.setPrecision(2);
		}
	
		// Probabilities come from dist[0] alone. In STEP mode each row is the difference of
		// consecutive cumulative probabilities, e.g. cumulative 0.2, 0.5, 1.0 shows as 0.2, 0.3,
		// 0.5. All cells are written as Strings, which the readers of this table expect.
		for(int i=0; i<tableHeaders.length; i++){
			for(int j=0; j<((EmpiricalDist)dist[0]).getExceedProbs().length; j++){
				if(i==0){
					if(interp == InterpType.LINEAR)
						_paramTable.setValueAt(Double.valueOf(((EmpiricalDist)dist[0]).getExceedProbs()[j]).toString(), j, i);
					else
						if(j==0)
							_paramTable.setValueAt(Double.valueOf(((EmpiricalDist)dist[0]).getCumProb(j)).toString(), j, i);
						else
							_paramTable.setValueAt(Double.valueOf(((EmpiricalDist)dist[0]).getCumProb(j) - ((EmpiricalDist)dist[0]).getCumProb(j-1)).toString(), j, i);
				}
				else
					_paramTable.setValueAt(Double.valueOf(((EmpiricalDist)dist[i-1]).getValue(j)).toString(), j, i);
			}
		}
		
		// auto select a cumulative probability field & cell
		_paramTable.setColumnSelectionInterval(1, 1);
	}

	/**
	 * Loads a distribution into the panel. A seasonal one is shown as given, and anything else is
	 * replaced by a seasonal distribution built from the defaults. The clip panel is filled only
	 * when the incoming distribution is a ClipDist.
	 */
	@Override
	public void fillPanel( AbstractContDist dist, int paramId, Map<Integer, String> varNames ) {
		_paramId = paramId;
		SeasonalContinuousDistribution distribution;
		if(dist instanceof SeasonalContinuousDistribution){
			distribution = (SeasonalContinuousDistribution)dist;
			// A parametrized distribution using parametrization number 2 selects the linear-scale
			// radio on the parent.
			if(((SeasonalContinuousDistribution)distribution).getDist() instanceof MultiParametrizadDist && 
					((MultiParametrizadDist)((SeasonalContinuousDistribution)distribution).getDist()).getParametrizationNumber() == 2)
				_parent._linearScaleRadio.setSelected(true);
			// The Dec31 flag is set only when some parameter of the distribution at index
			// getHecTimes().size() differs from the one at index 0; identical parameters leave it
			// false.
			distribution.setDoesDec31Exist(false);
			for(int i=0; i<distribution.getDist(distribution.getHecTimes().size()).getParamVals().length; i++){
				if(distribution.getDist(distribution.getHecTimes().size()).getParamVals()[i] != distribution.getDist(0).getParamVals()[i]){
					distribution.setDoesDec31Exist(true);
					break;
				}
			}
		}
		else
			distribution = new SeasonalContinuousDistribution( getHecTimes(), getDistList(), getRts());

		buildTable( distribution );
		if ( dist instanceof ClipDist) {
			if (_clipPanel != null) {
				_clipPanel.fillPanel( distribution, paramId);
			}
		}
	}
	
	/**
	 * Copies times and distributions out of the seasonal object, then picks the empirical or
	 * parametric table builder by the type of the first distribution.
	 */
	private void buildTable(SeasonalContinuousDistribution distribution){
		HecTime[] times = new HecTime[distribution.getHecTimes().size()];
		AbstractContDist[] dist = new AbstractContDist[distribution.getHecTimes().size()];
		for(int i=0; i<times.length; i++){
			times[i] = (HecTime) distribution.getHecTimes().get(i);
			dist[i] = (AbstractContDist)distribution.getDist(i);
		}
		if(dist[0] instanceof EmpiricalDist)
			buildEmpiricalTable(times, dist);
		else
			buildTable(times, dist);
	}
	
	/**
	 * Builds a run time step over a window from January 1 to December 31 of year "00", as used for
	 * new default seasonal distributions.
	 */
	private RunTimeStep getRts(){
		RunTimeWindow rtw = new RunTimeWindow(new HecTime("01/01/00", "00:00:01"), new HecTime("12/31/00", "00:00:01"), new HecTime("01/02/00", "00:00:01") );
		rtw.setTimeStep(1, 3); //creates a window from jan 1 to dec 31
		RunTimeStep rts = new RunTimeStep(rtw);
		return rts;
	}
	
	/**
	 * Returns clones, so later edits do not reach _defaultDist; dates beyond the defaults reuse
	 * element 0.
	 */
	private List<AbstractContDist> getDistList(){
		List<AbstractContDist> distList = new ArrayList<>();
		for(int i=0; i<_dates.length; i++){
			if(_defaultDist.length <= i)
				distList.add((AbstractContDist)_defaultDist[0].clone());
			else
				distList.add((AbstractContDist)_defaultDist[i].clone());
		}
		return distList;
	}
	
	/**
	 * Clones each date so the returned list can be changed without affecting _dates.
	 */
	private List<HecTime> getHecTimes(){
		List<HecTime> timeList = new ArrayList<>();
		for(int i=0; i<_dates.length; i++)
			timeList.add((HecTime)_dates[i].clone());
		return timeList;
	}
	
	/**
	 * Rewrites the column 0 labels of the parametric table from _label, using the parameter count
	 * of the first default, and then has the parent attach its listeners.
	 */
	public void fillPanel(){
		if(!(_defaultDist[0] instanceof EmpiricalDist)){
			int numParams = 0;
			double[] paramVals = null;
			paramVals = _defaultDist[0].getParamVals();

			numParams = paramVals.length;
			for ( int i=0; i<numParams; ++i ) {
				RmaJDecimalField field = new RmaJDecimalField();
				_label[i].setLabelFor( field );
				field.setValue( new ParamDouble(Double.valueOf(_format.format(paramVals[i])), _paramId, 1, 2) );
				_paramTable.getModel().setValueAt( _label[i].getText(), i, 0 );
			}
		}
		_parent.addListeners();
	}
	
	@Override
	protected ClipDist getClipDist() {
		// Delegates to the clip panel, so it relies on _clipPanel being set.
		return _clipPanel.getDistribution();
	}
	
	@Override
	public AbstractContDist getDistribution() {
	
	    // Builds the seasonal distribution from the table, then copies the clip panel's minimum
	    // and maximum records and clip flags into the new distribution's clip data. Both clip data
	    // objects must be SeasonalClipData.
	    Object[] paramVals = getDistributionParams();
	    SeasonalContinuousDistribution dist = (SeasonalContinuousDistribution)buildDistribution(paramVals);
	    
	    if ( _clipPanel != null && dist != null) {
			 SeasonalClipData cd = (SeasonalClipData)dist.getClipData();
			 cd.setMaxVal(((SeasonalClipData)getClipDist().getClipData()).getMaxValRecord());
			 cd.setMaxClip(getClipDist().getClipData().hasMaxClip());
			 cd.setMinVal(((SeasonalClipData)getClipDist().getClipData()).getMinValRecord());
			 cd.setMinClip(getClipDist().getClipData().hasMinClip());
		 }
	    
		return dist;
	}
	
	/**
	 * Returns {times, per-season distributions, RunTimeStep} for buildDistribution. Each season
	 * column is turned into one distribution through the base class, using column 0 probabilities
	 * (empirical) or the column's own rows (parametric).
	 */
	@Override
	public Object[] getDistributionParams() {
		
		Object[] paramVals = null;
		
		if ( _distClass.getSimpleName().contains("Empirical") ) {
			InterpType interpType = null;
			if(_linrInterpRadio.isSelected())
				interpType = InterpType.LINEAR;
			else
				interpType = InterpType.STEP;
			List<AbstractContDist> dist = new ArrayList<>();
			for(int j=0; j<_paramTable.getColumnCount()-1; j++){
				List<Double> exceedList = new ArrayList<>();
				List<Double> valList = new ArrayList<>();
				int size = _paramTable.getNumRows();
				for ( int i=0; i<size; ++i ) {
					Object eVal = _paramTable.getValueAt( i, 0 );
					// Cells may hold String, ParamDouble or null; everything is reduced to a
					// String so the emptiness tests below can be applied.
					if ( eVal instanceof String || eVal instanceof ParamDouble ) {
						eVal = eVal.toString();
					}
					Object vVal = _paramTable.getValueAt( i, j+1 );
					if ( vVal instanceof String || vVal instanceof ParamDouble) {
						vVal = vVal.toString();
					}
					if(eVal == null)
						eVal = new String("");
					if(vVal == null)
						vVal = new String("");
					// A row with a probability but no value gets "0.0" written into the table
					// itself, so reading parameters also changes what the user sees.
					if(!((String)eVal).isEmpty() && ((String)vVal).isEmpty()){
						_paramTable.setValueAt(Double.toString(0.0), i, j+1);
						vVal = _paramTable.getValueAt( i, j+1 );
					}
	
					// Rows where either cell is empty are skipped, as are rows that do not parse
					// to valid numbers, so the arrays can be shorter than the table.
					if ( !(eVal instanceof String) || eVal == null || ((String)eVal).isEmpty() || !(vVal instanceof String) || vVal == null || ((String)vVal).isEmpty() )
						continue;
					double exceed = RMAIO.parseDouble(eVal);
					double value = RMAIO.parseDouble(vVal);
					if ( RMAConst.isValidValue(exceed) && RMAConst.isValidValue(value) ) {
						exceedList.add(exceed);
						valList.add(value);
					}
				}
				size = exceedList.size();
				double[] cumArray = new double[size];
				double[] valArray = new double[size];
				// LINEAR turns exceedance into cumulative probability, e.g. 0.9, 0.5, 0.1 become
				// 0.1, 0.5, 0.9. STEP sums the masses, e.g. 0.2, 0.3, 0.5 become 0.2, 0.5, 1.0.
				for(int i=0; i<size; i++){
					if(interpType == InterpType.LINEAR){
						cumArray[i] = 1 - exceedList.get(i);
						valArray[i] = valList.get(i);
					}
					else{
						valArray[i] = valList.get(i);
						if(i>0)
							cumArray[i] = exceedList.get(i) + cumArray[i-1];
						else
							cumArray[i] = exceedList.get(i);
					}
				}
				// The total field shows the STEP sum. If it differs from 1 by more than 0.01, both
				// arrays are replaced by zero-filled arrays of the same length before the
				// distribution is built.
				if(interpType == InterpType.STEP && cumArray.length > 0){
					_totalProb.setValue(cumArray[cumArray.length-1]);
					if(Math.abs(cumArray[cumArray.length-1]-1.0)>.01){
						cumArray = new double[size];
						valArray = new double[size];
					}
				}
				paramVals = new Object[3];
				paramVals[0] = interpType;
				paramVals[1] = cumArray;
				paramVals[2] = valArray;
				dist.add(super.buildDistribution(paramVals));
			}
			paramVals = new Object[3];
			List<HecTime> time = new ArrayList<>();
			for(int i=0; i<_paramTable.getColumnCount()-1; i++)
				time.add((HecTime)_dates[i].clone());
			paramVals[0] = time;
			paramVals[1] = dist;
			RunTimeWindow rtw = new RunTimeWindow(new HecTime("01/01/00", "00:00:01"), new HecTime("12/31/00", "00:00:01"), new HecTime("01/02/00", "00:00:01") );
			// The selected table column minus one gives the season index; column 0 stays at index
			// 0.
			int col = _paramTable.getSelectedColumn();
			if(col > 0){
				col--;
			}
			rtw.setTimeStep(1, 3); //creates a window from jan 1 to dec 31
			RunTimeStep rts = new RunTimeStep(rtw);
			// The step is the selected season's day number (its getTimes minutes divided by 1440)
			// plus 364.
			rts.setStep(getTimes()[col]/1440+364);
			paramVals[2] = rts;
	    }
		else{
			paramVals = new Object[3];
			List<HecTime> time = new ArrayList<>();
			List<AbstractContDist> dist = new ArrayList<>();
			for(int i=0; i<_paramTable.getColumnCount()-1; i++){
				Object [] pars = new Object[_paramTable.getRowCount()];
				for(int j=0; j<pars.length; j++){
					if( _paramTable.getValueAt(j,i+1) instanceof Double)
						pars[j] = _paramTable.getValueAt(j,i+1);
					else
						pars[j] = Double.valueOf((String)_paramTable.getValueAt(j,i+1));
				}
				time.add((HecTime)_dates[i].clone());
				dist.add(super.buildDistribution(pars));
			}
			paramVals[0] = time;
			paramVals[1] = dist;
			RunTimeWindow rtw = new RunTimeWindow(new HecTime("01/01/00", "00:00:01"), new HecTime("12/31/00", "00:00:01"), new HecTime("01/02/00", "00:00:01") );
			int col = _paramTable.getSelectedColumn();
			if(col > 0){
				col--;
			}
			rtw.setTimeStep(1, 3); //creates a window from jan 1 to dec 31
			RunTimeStep rts = new RunTimeStep(rtw);
			rts.setStep(getTimes()[col]/1440+364);
			paramVals[2] = rts;
		}
		return paramVals;
	}

	/**
	 * Expects paramVals as {List of HecTime, List of distributions, RunTimeStep}. getClass is
	 * called on every element, so none may be null.
	 */
	@Override
	public AbstractContDist  buildDistribution(Object[] paramVals) {

		Class<?>[] constructorParams = new Class[paramVals.length];
		for (int i = 0; i < paramVals.length; i++) {
			Class<? extends Object> paramClass = paramVals[i].getClass();
			if(paramClass.equals(Double.class))
				constructorParams[i] = double.class;
			else
				constructorParams[i] =paramClass;
		}
		AbstractContDist dist = new SeasonalContinuousDistribution((List)paramVals[0], (List)paramVals[1], (RunTimeStep)paramVals[2]);

		return dist;
	}

	/**
	 * Opens a modal season editor owned by the enclosing window, which must be a Dialog for the
	 * cast to hold. Cancelling leaves everything unchanged; otherwise the new times go to the
	 * parent's resetAllSeasons.
	 */
	void editSeasonAction() {
		int[] times = getTimes();
		Window parent = SwingUtilities.windowForComponent( _paramFieldsPanel );
		SeasonalVariationJDialog dialog = new SeasonalVariationJDialog((Dialog) parent, true);
		dialog.fillForm(times, 0);
		dialog.removeInterpPanel();
		dialog.setVisible(true);
		if(dialog.isCanceled())
			return;
		else
			times = dialog.getDateTimes();

		_parent.resetAllSeasons(dialog.getDateTimes());
	}

	/**
	 * Rebuilds the table for a new set of season times given in minutes. Each new time whose month
	 * and day match an old season keeps that column's distribution, read from the current table
	 * before it is replaced; unmatched times get a grandparent default. Example: old 01JAN, 01JUL
	 * and new 01JAN, 01APR, 01JUL keep two columns and add a default for 01APR.
	 */
	void resetTimes(int[] times) {
		int[] oldTimes = getTimes();
		AbstractContDist[] dist = new AbstractContDist[times.length];
		_dates = new HecTime[times.length];
		for(int i=0; i<times.length; i++){
			_dates[i] = new HecTime(times[i], 1);
			_dates[i].showTimeAsBeginningOfDay(true);
			for(int j=0; j<oldTimes.length; j++){
				// Keys use the fixed year 1900, as in getTimes, so seasons match by month and day
				// only.
				if(oldTimes[j] == HecTime.iymdjl(1900, _dates[i].month(), _dates[i].day())*1440){
					_paramTable.setSelectedIndices(new int[]{j});
					dist[i] = getDistribution(j);
					break;
				}
				if (j==oldTimes.length-1){
					dist[i] = _parent._parent.getDists(_distClass, new HecTime[]{new HecTime(times[i], 1)})[0];
					// New defaults follow the linear-scale radio by switching to parametrization
					// number 2.
					if(dist[i] instanceof MultiParametrizadDist && _parent._linearScaleRadio.isSelected()){
						((MultiParametrizadDist)dist[i]).setParametrizationNumber(2);
					}
				}
			}
		}
		if(dist[0] instanceof EmpiricalDist){
			_paramFieldsPanel.remove(_paramFieldsPanel.getComponents()[1]);
			buildEmpiricalTable( _dates, dist);
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 1;
			gbc.weightx = 1;
			gbc.weighty = 0;
			gbc.anchor = GridBagConstraints.NORTH;
			gbc.fill = GridBagConstraints.BOTH;
			JScrollPane scrollPane = _paramTable.getScrollPane();
			scrollPane.setPreferredSize(new Dimension(80, 120));
			_paramFieldsPanel.add( scrollPane, gbc);
		}	
		else {
			// Child index 1 is the old scroll pane; see the order set up in buildPanel.
			_paramFieldsPanel.remove(_paramFieldsPanel.getComponents()[1]);
			buildTable(_dates, dist);
			// An absolute clip panel is refilled from the default distributions, not from the
			// values just kept in the table.
			if(!_parent.isRelative())
				((ClipBySeasonalValuePanel)_clipPanel).fillPanel(new SeasonalContinuousDistribution( getHecTimes(), getDistList(), getRts()), _paramId);
	        GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 1;
			gbc.weightx = 1;
			gbc.weighty = 1;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.insets = RmaInsets.INSETS5505;
			JScrollPane scrollPane = _paramTable.getScrollPane();
			scrollPane.setPreferredSize(new Dimension(80, 80));
			_paramFieldsPanel.add( scrollPane, gbc);
	   }
		// Marks the panel modified and lays it out again; fillPanel then restores labels and
		// listeners for the new table.
		_paramFieldsPanel.setModified(true);
		_paramFieldsPanel.validate();
		_paramFieldsPanel.repaint();
		fillPanel();
	}

	/**
	 * Builds the distribution for season index j from column j+1, in the same way as
	 * getDistributionParams, but without writing the total field or checking that STEP masses sum
	 * to 1.
	 */
	private AbstractContDist getDistribution(int j) {
		Object[] paramVals = null;
		if ( _distClass.getSimpleName().contains("Empirical") ) {
			InterpType interpType = null;
			if(_linrInterpRadio.isSelected())
				interpType = InterpType.LINEAR;
			else
				interpType = InterpType.STEP;
			List<Double> exceedList = new ArrayList<>();
			List<Double> valList = new ArrayList<>();
			int size = _paramTable.getNumRows();
			for ( int i=0; i<size; ++i ) {
				// Both cells are cast to String below, which matches the String cells written by
				// buildEmpiricalTable.
				Object eVal = _paramTable.getValueAt( i, 0 );
				Object vVal = _paramTable.getValueAt( i, j+1 );
				if(eVal == null)
					eVal = new String("");
				if(vVal == null)
					vVal = new String("");
				if(!((String)eVal).isEmpty() && ((String)vVal).isEmpty()){
					_paramTable.setValueAt(Double.toString(0.0), i, j+1);
					vVal = _paramTable.getValueAt( i, j+1 );
				}

				if ( !(eVal instanceof String) || eVal == null || ((String)eVal).isEmpty() || !(vVal instanceof String) || vVal == null || ((String)vVal).isEmpty() )
					continue;

				double exceed = RMAIO.parseDouble(eVal);
				// STEP masses are turned into exceedance values: the first row becomes 1 minus its
				// mass, and each later row subtracts its mass from the previous exceedance.
				// Example: 0.2, 0.3, 0.5 give 0.8, 0.5, 0.0 and then cumulative 0.2, 0.5, 1.0.
				if(interpType == InterpType.STEP){
					if(i==0)
						exceed = 1.0-exceed;
					else
						exceed = exceedList.get(i-1)-exceed;
				}
				double value = RMAIO.parseDouble(vVal);
				if ( RMAConst.isValidValue(exceed) && RMAConst.isValidValue(value) ) {
					exceedList.add(exceed);
					valList.add(value);
				}
			}
			size = exceedList.size();
			double[] cumArray = new double[size];
			double[] valArray = new double[size];
			for(int i=0; i<size; i++){
				cumArray[i] = 1 - exceedList.get(i);
				valArray[i] = valList.get(i);
			}
			paramVals = new Object[3];
			paramVals[0] = interpType;
			paramVals[1] = cumArray;
			paramVals[2] = valArray;
			AbstractContDist dist = super.buildDistribution(paramVals);
			return dist;
		}
		else{
			Object [] pars = new Object[_paramTable.getRowCount()];
			for(int i=0; i<pars.length; i++){
				if( _paramTable.getValueAt(i,j+1) instanceof Double)
					pars[i] = _paramTable.getValueAt(i,j+1);
				else
					pars[i] = Double.valueOf((String)_paramTable.getValueAt(i,j+1));
			}
			return super.buildDistribution(pars);
		}
	}


	/**
	 * Season keys in minutes: the HecTime.iymdjl day number for each date's month and day in 1900,
	 * times 1440. Fixing the year lets keys be compared across different sets of dates.
	 */
	private int[] getTimes(){
		int[] times = new int[_dates.length];
		for(int i=0; i<_dates.length; i++){
			times[i] = HecTime.iymdjl(1900, _dates[i].month(), _dates[i].day())*1440;
		}
		return times;
	}


	/**
	 * Only a clip panel, when one exists, receives the parameter update.
	 */
	@Override
	public void updateDistParams( ClipDist dist ) {
		if ( _clipPanel != null )
			_clipPanel.updateDistParams(dist);
	}
	
	/**
	 * For each season, loads the column as parameter set 1 of a fresh instance of the default's
	 * class, reads parameter set 2 back into the column, and relabels the rows once using the
	 * first season's names. The class must be a MultiParametrizadDist; if reflection fails, the
	 * stack trace is printed and that season is left unchanged.
	 */
	@Override
	public void convertLogToLinear(){
		for(int season = 0; season<_paramTable.getColumnCount()-1; season++){
			double[] logParams = getParamVals(season);
			AbstractContDist currDist;
			try {
				currDist = _defaultDist[0].getClass().getDeclaredConstructor().newInstance();
				((MultiParametrizadDist)currDist).setParams1(logParams);
				double[] linParams = ((MultiParametrizadDist)currDist).getParams2();
				if(season == 0){
					String[] paramNames = ((MultiParametrizadDist)currDist).getParamNames2();
					setParamLabels(paramNames);
				}
				for (int i = 0; i<linParams.length; i++)
					_paramTable.setValueAt(Double.valueOf(_format.format(linParams[i])), i, season+1);
				
			} catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void convertLinearToLog(){
		for(int season = 0; season<_paramTable.getColumnCount()-1; season++){
			double[] linParams = getParamVals(season);
			AbstractContDist currDist;
			try {
				currDist = _defaultDist[0].getClass().getDeclaredConstructor().newInstance();
				((MultiParametrizadDist)currDist).setParams2(linParams);
				if(season == 0){
					String[] paramNames = ((MultiParametrizadDist)currDist).getParamNames1();
					setParamLabels(paramNames);
				}
				double[] logParams = ((MultiParametrizadDist)currDist).getParams1();
				for (int i = 0; i<logParams.length; i++){
					_paramTable.setValueAt(Double.valueOf(_format.format(logParams[i])), i, season+1);
				}
			} catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Applies the same name and units formatting as buildTable, updating the existing labels and
	 * column 0. _label must have at least as many entries as paramNames.
	 */
	private void setParamLabels(String[] paramNames){
		for ( int i=0; i<paramNames.length; ++i ) {
			String paramName = paramNames[i];
			paramName = paramName.replace("Ln", " Ln");
			paramName = paramName.replace("Log"," Log");
			String unitsString = null ;
			if(paramName.contains("Shape") || paramName.contains("Skew") || paramName.contains("Freedom"))
				unitsString = "";
			else if(paramName.contains("Log"))
				unitsString = " (Log(%S))";
			else if (paramName.contains("Ln"))
				unitsString = " (Ln(%S))";
			else
				unitsString = " (%S)";
			RmaJDecimalField field = new RmaJDecimalField();
			_label[i].setText(paramName.concat(unitsString));

			_label[i].setLabelFor( field );
			field.setValue( new ParamDouble(0, _paramId, 1, 2) );
			_paramTable.getModel().setValueAt( _label[i].getText(), i, 0 );

		}
	}
	
	@Override
	protected Object[] getLogParams(Object[] paramVals){
		double[] linParams = new double[paramVals.length];
		for(int i=0; i<linParams.length; i++)
			linParams[i] = (Double)paramVals[i];
		AbstractContDist currDist;
		try {
			currDist = _distClass.getDeclaredConstructor().newInstance();
			((MultiParametrizadDist)currDist).setParams2(linParams);
			Double[] logParams = new Double[linParams.length];
			for(int i=0; i<linParams.length; i++)
				logParams[i] = ((MultiParametrizadDist)currDist).getParams1()[i];
			return logParams;
		} catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Appends warnings to warn[0], which must be non-null, for each season whose network value
	 * falls outside the 0.005 to 0.995 CDF range. Relative mode tests 100; absolute mode tests the
	 * season's default value. An empirical season with no cumulative probabilities is not flagged
	 * on the low side. Empirical seasons also get warnings when their cumulative probabilities or
	 * values fail Statistics.isMonotonicallyDecreasing. Messages repeat once per failing season.
	 */
	@Override
	public void checkWarning(String[] warn, RssAlt alt){
		Double[] defaultValues = _parent._parent.getDefaultValues(_dates);
		for(int season = 0; season<_paramTable.getColumnCount()-1; season++){
			double cdfVal;
			AbstractContDist dist = getDistribution(season);
			if(_parent.isRelative())
				cdfVal = dist.getCDF(100);
			else{
				// The bulk default array is used when it has one value per season; otherwise each
				// date's default is looked up separately.
				if(defaultValues.length == _paramTable.getColumnCount()-1)
					cdfVal = dist.getCDF(defaultValues[season]);
				else
					cdfVal = dist.getCDF(_parent._parent.getDefaultValue(_dates[season])[0]);
			}
			if(cdfVal > 0.995 || (cdfVal < 0.005 && !(dist instanceof EmpiricalDist && ((EmpiricalDist)dist).getCumProbs().length == 0))){
				warn[0] = warn[0].concat("WARNING: Network variable value is outside 99% bounds of the sampling distribution specified above."
						+ "The distribution parameters should be revised for consistency.\n");
			}
			if(dist instanceof EmpiricalDist){
				boolean decreasing = Statistics.isMonotonicallyDecreasing(((EmpiricalDist)dist).getCumProbs().length, ((EmpiricalDist)dist).getCumProbs());
				if(!decreasing)
					warn[0] = warn[0].concat("WARNING: Data is not valid.  Distribution values must be strictly monotomicly decreasing.\n");
				decreasing = Statistics.isMonotonicallyDecreasing(((EmpiricalDist)dist).getValues().length, ((EmpiricalDist)dist).getValues());
				if(!decreasing)
					warn[0] = warn[0].concat("WARNING: Data is not valid.  Distribution values must be strictly monotomicly decreasing.\n");
			}
		}	
	}
	
	/**
	 * column is the 0-based season index, so it reads table column column+1 and parses either
	 * Double or String cells.
	 */
	private double[] getParamVals(int column){
		
		double [] pars = new double[_paramTable.getRowCount()];
		for(int i=0; i<pars.length; i++){
			if( _paramTable.getValueAt(i,column+1) instanceof Double)
				pars[i] = (double)_paramTable.getValueAt(i,column+1);
			else
				pars[i] = Double.valueOf((String)_paramTable.getValueAt(i,column+1));
		}
		return pars;
	}
}
