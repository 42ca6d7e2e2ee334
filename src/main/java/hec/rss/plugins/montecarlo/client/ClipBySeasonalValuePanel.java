/*
 * Edits seasonal lower and upper clipping limits of a seasonal distribution through two tables,
 * one for the minimum and one for the maximum, each with a caption column followed by one column
 * per season date. fillPanel stores the distribution and parameter ID, sets the checkboxes from
 * the distribution's clip data and calls buildTable, which fills row 0 with clip values and row 1
 * with clip probabilities. The checkbox handlers write the min/max clip flags straight into the
 * clip data and switch the season columns on or off. getDistribution reads row 0 back into
 * SeasonalRecord objects keyed by day-of-year minutes. fillPanel has to run first, because _dist
 * and _dates are only set through it.
 */
package hec.rss.plugins.montecarlo.client;

import hec.data.ParamDouble;
import hec.heclib.util.HecTime;
import hec.model.SeasonalRecord;
import hec.rss.plugins.montecarlo.model.SeasonalClipData;
import hec.rss.plugins.montecarlo.model.SeasonalContinuousDistribution;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import rma.stats.AbstractContDist;
import rma.stats.ClipDist;
import rma.swing.RmaInsets;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJDecimalField;
import rma.swing.RmaJLabel;
import rma.swing.RmaJPanel;
import rma.swing.RmaJTable;
import rma.swing.RmaJTextField;
import rma.swing.event.TableChangeListener;
import rma.swing.event.TableUpdateEvent;
import rma.swing.table.RmaCellEditor;
import rma.swing.table.RmaTableModel;

/**
 * Panel for editing seasonal min/max clipping values of a distribution.
 */
public class ClipBySeasonalValuePanel extends ClipPanelImpl
{
	private static final long serialVersionUID = -2797805062755059772L;
	private RmaJCheckBox _clipMinCheckbox;
	private RmaJDecimalField _minValueField;
	private RmaJDecimalField _minProbField;
	private RmaJCheckBox _clipMaxCheckbox;
	private RmaJDecimalField _maxValueField;
	private RmaJDecimalField _maxProbField;

	private RmaJTable _clippingMaxSeasonalTable;
	private RmaJTable _clippingMinSeasonalTable;

	private RmaJLabel _minValueLabel;
	private RmaJLabel _minProbLabel;
	private RmaJLabel _maxValueLabel;
	private RmaJLabel _maxProbLabel;

	/**
	 * Season dates from the last buildTable call; the table columns follow this order, and
	 * getTimesFromDates turns these dates into minute offsets.
	 */
	private HecTime[] _dates;
	/**
	 * Stored in fillPanel before buildTable runs, because buildTable passes it to ParamDouble.
	 */
	private int _paramID;
	private DecimalFormat _format = new DecimalFormat("#.####");

	/**
	 * Constructor
	 * 
	 */
	public ClipBySeasonalValuePanel()
	{
		super();
		setBorder(BorderFactory.createTitledBorder("Distribution Clipping"));
		buildPanel();
		addListeners();
	}

	/**
	 * Build panel contents
	 */
	private void buildPanel()
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = RmaInsets.INSETS0555;

		// Each table gets its own sub-panel, with its checkbox at gridy 0 and its table at gridy
		// 1; both sub-panels are then stacked in this panel.
		RmaJPanel par = new RmaJPanel(new GridBagLayout()); // make new panel to hold components
		_clipMinCheckbox = new RmaJCheckBox("Clip Min Value");
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		par.add(_clipMinCheckbox, gbc);

		// The label is never added to the layout; buildTable copies its text into column 0 as the
		// caption of the value row.
		_minValueLabel = new RmaJLabel("Min Value (%S)");
		_minValueLabel.setDisplayUnitsSystem(1);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;

		_minProbLabel = new RmaJLabel("Prob < Min");
		
		// put in a scrollpane
		_clippingMinSeasonalTable = new RmaJTable(this);
		
		// The scroll pane still uses gbc as it was set for gridy 1, so it sits under the checkbox.
		JScrollPane scrollPane = _clippingMinSeasonalTable.getScrollPane();
		scrollPane.setPreferredSize(new Dimension(80,80));
		par.add(scrollPane, gbc);
		
		// gbc is reset here to place the whole min sub-panel at the top of this panel, not inside
		// the sub-panel.
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		add(par, gbc);
		par = new RmaJPanel(new GridBagLayout());

		_clipMaxCheckbox = new RmaJCheckBox("Clip Max Value");
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 2;
		gbc.weightx = 1.0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		par.add(_clipMaxCheckbox, gbc);

		_maxValueLabel = new RmaJLabel("Max Value (%S)");
		_maxValueLabel.setDisplayUnitsSystem(1);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;

		_maxProbLabel = new RmaJLabel("Prob > Max");

		// put in a scrollpane
		_clippingMaxSeasonalTable = new RmaJTable(this);
		
		scrollPane = _clippingMaxSeasonalTable.getScrollPane();
		scrollPane.setPreferredSize(new Dimension(80,80));
		par.add(scrollPane, gbc);
		
		// The max sub-panel goes in row 2 with weighty 1.0, so any extra vertical space falls to
		// it, below the min sub-panel.
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		add(par, gbc);
	}


	/**
	 * Add listeners
	 */
	private void addListeners()
	{
		_clipMinCheckbox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				updateMinCheckboxAction();
			}
		});

		_clipMaxCheckbox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				updateMaxCheckboxAction();
			}
		});

		// Only the min table gets a change listener; an edit there re-runs both checkbox handlers
		// through updateActions.
		_clippingMinSeasonalTable.addTableChangeListener(new TableChangeListener()
		{
			public void tableDataChanged(TableUpdateEvent event)
			{
				updateActions();
			}
		});

	}


	/**
	 * Handles actions associated with the min checkbox
	 */
	private void updateMinCheckboxAction() {
		boolean minClip = _clipMinCheckbox.isSelected();
		// The flag is written into the clip data as soon as the box is clicked, not only when
		// getDistribution runs; the null checks cover clicks made before fillPanel has set _dist.
		if (_dist != null && _dist.getClipData() != null) {
			_dist.getClipData().setMinClip(minClip);
		}
		// value columns are enabled only when the checkbox is selected; row [1] always stays disabled
		if (_clipMinCheckbox.isSelected()) {
			// The loop starts at 1 so column 0, the caption column that buildTable disabled, stays
			// as it is.
			for (int i = 1; i < _clippingMinSeasonalTable.getColumnCount(); i++) {
				_clippingMinSeasonalTable.setColumnsEnabled(true, new int[] {i});
			}
			_clippingMinSeasonalTable.setRowEnabled(false, 1);
		} 
		else {
			for (int i = 1; i < _clippingMinSeasonalTable.getColumnCount(); i++) {
				_clippingMinSeasonalTable.setColumnsEnabled(false, new int[] {i});
			}
			_clippingMinSeasonalTable.setRowEnabled(false, 1);

		}
	}


	/**
	 * Handles actions associated with the max checkbox
	 */
	private void updateMaxCheckboxAction() {
		boolean maxClip = _clipMaxCheckbox.isSelected();
		if (_dist != null && _dist.getClipData() != null) {
			_dist.getClipData().setMaxClip(maxClip);
		}
		// value columns are enabled only when the checkbox is selected; row [1] always stays disabled
		if (_clipMaxCheckbox.isSelected()) {
			for (int i = 1; i < _clippingMinSeasonalTable.getColumnCount(); i++) {
				_clippingMaxSeasonalTable.setColumnsEnabled(true, new int[] {i});
			}
			_clippingMaxSeasonalTable.setRowEnabled(false, 1);			
		} 
		else {
			for (int i = 1; i < _clippingMinSeasonalTable.getColumnCount(); i++) {
				_clippingMaxSeasonalTable.setColumnsEnabled(false, new int[] {i});
			}
			_clippingMaxSeasonalTable.setRowEnabled(false, 1);			
		}
	}



	/**
	 * Handles actions associated with the min probability; currently does nothing
	 */
	private void updateMinProbAction()
	{

	}


	/**
	 * Handles actions associated with the max probability; currently does nothing
	 */
	private void updateMaxProbAction()
	{

	}


	/**
	 * Update panel enabled states based on current selections
	 */
	public void updateActions()
	{
		// Re-applies the enabled state of both tables from the current checkboxes; the last two
		// calls have empty bodies.
		updateMinCheckboxAction();
		updateMaxCheckboxAction();
		updateMinProbAction();
		updateMaxProbAction();

		repaint();
		revalidate();
	}


	/**
	 *  Initialize our distribution
	 *  @param dist The distribution
	 */
	public void fillPanel(ClipDist dist, int paramID)
	{
		_paramID = paramID;
		// The cast means any ClipDist that is not a SeasonalContinuousDistribution throws
		// ClassCastException here.
		SeasonalContinuousDistribution distribution = (SeasonalContinuousDistribution)dist;
		_dist = distribution;

		// rebuildClipData reads row 0 of both tables while they still hold the columns and _dates
		// of the earlier build, and writes min/max records into the new distribution before the
		// tables are rebuilt for it.
		if (_clippingMinSeasonalTable.getColumnCount() != 1 && _clippingMinSeasonalTable.getColumnCount() != distribution.getFullHecTimes().size()) {
			rebuildClipData(distribution);
		}

		// The checkboxes are cleared first and then set from this distribution's stored clip data.
		_clipMaxCheckbox.setSelected(false);
		_clipMinCheckbox.setSelected(false);
		if (distribution.getClipData().hasMaxClip())
		{
			_clipMaxCheckbox.setSelected(true);
		}

		if (distribution.getClipData().hasMinClip())
		{
			_clipMinCheckbox.setSelected(true);	    
		}


		// Season dates and per-season distributions come from getHecTimes, while getTimes and
		// getDistribution use getFullHecTimes.
		HecTime[] times = new HecTime[distribution.getHecTimes().size()];
		AbstractContDist[] distArray = new AbstractContDist[distribution.getHecTimes().size()];

		for (int i=0; i < times.length; i++) {
			times[i] = (HecTime) distribution.getHecTimes().get(i);
			distArray[i] = distribution.getDist(i);
		}
		_dist = distribution;
		buildTable(times, distArray);
		
	}

	/**
	 * Initializes the data table using the hectime array
	 * 
	 */
	void buildTable(HecTime[] hecTimes, AbstractContDist[] dist)
	{
		_dates = hecTimes;
		// One column per season date plus the leading caption column; for three dates there are
		// four headers, and only column 0 is marked not editable.
		String[] tableHeaders = new String[1 + hecTimes.length];
		tableHeaders[0] = "Parameter";
		boolean[] editable = new boolean[tableHeaders.length];
		editable[0] = false;
		for (int i=1; i < tableHeaders.length; i++)
		{
			// only grab the dates and not the times
			tableHeaders[i] = _dates[i-1].date(14).substring(0, 5);
			editable[i] = true;
		}

		RmaTableModel minTable = new RmaTableModel(tableHeaders, 1, editable, null);
		minTable.setDisplayUnitsSystem(1);
		_clippingMinSeasonalTable.setModel(minTable);
		_clippingMinSeasonalTable.setCellSelectionEnabled(true);
		_clippingMinSeasonalTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Column 0 holds captions, and row 1 holds the probabilities, which are displayed but
		// never read back by getDistribution.
		_clippingMinSeasonalTable.setColumnEnabled(false, 0);
		_clippingMinSeasonalTable.setRowEnabled(false, 1);
		_clippingMinSeasonalTable.setUnitsHeaderRenderer();

		tableHeaders = new String[1 + hecTimes.length];
		tableHeaders[0] = "Parameter";
		editable = new boolean[tableHeaders.length];
		editable[0] = false;
		for (int i=1; i < tableHeaders.length; i++)
		{
			// only grab the dates and not the times
			tableHeaders[i] = _dates[i-1].date(14).substring(0, 5);
			editable[i] = true;
		}

		RmaTableModel maxTable = new RmaTableModel(tableHeaders, 1, editable, null);
		maxTable.setDisplayUnitsSystem(1);
		_clippingMaxSeasonalTable.setModel(maxTable);
		_clippingMaxSeasonalTable.setCellSelectionEnabled(true);
		_clippingMaxSeasonalTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		_clippingMaxSeasonalTable.setColumnEnabled(false, 0);
		_clippingMaxSeasonalTable.setRowEnabled(false, 1);
		_clippingMaxSeasonalTable.setUnitsHeaderRenderer();

		_clippingMaxSeasonalTable.setColumnEditor(0, new RmaCellEditor(new RmaJTextField()));
		_clippingMaxSeasonalTable.setColumnWidth(0, 100);
		// Each table gets its own editor instance for column 0.
		RmaCellEditor cellEditor = new RmaCellEditor(new RmaJDecimalField());
		cellEditor.setUnitSystem(1);
		_clippingMinSeasonalTable.setColumnEditor(0, cellEditor);

		cellEditor = new RmaCellEditor(new RmaJDecimalField());
		cellEditor.setUnitSystem(1);
		_clippingMaxSeasonalTable.setColumnEditor(0, cellEditor);
		
		for (int i = 1; i < _clippingMinSeasonalTable.getColumnCount(); i++) {
			// This block runs only once, on the first season column, to write the row captions
			// into column 0 of both tables.
			if (i == 1) { // set the row labels in the first column
				RmaJDecimalField field = new RmaJDecimalField();
				_minValueLabel.setLabelFor(field);
				field.setValue(new ParamDouble(1.2, _paramID, 1, 2)); // hardcoded value
				
				field = new RmaJDecimalField();
				_maxValueLabel.setLabelFor(field);
				field.setValue(new ParamDouble(1.2, _paramID, 1, 2)); // hardcoded value

				_clippingMinSeasonalTable.getModel().setValueAt(_minValueLabel.getText(), 0, 0);
				_clippingMinSeasonalTable.getModel().setValueAt(_minProbLabel.getText(), 1, 0);
				_clippingMaxSeasonalTable.getModel().setValueAt(_maxValueLabel.getText(), 0, 0);
				_clippingMaxSeasonalTable.getModel().setValueAt(_maxProbLabel.getText(), 1, 0);			
			}
			// Only dist[0] is type-checked; each season column i is then filled from dist[i-1],
			// with min and max values in row 0 and min and max probabilities in row 1.
			if (dist[0] instanceof ClipDist) {
				_clippingMinSeasonalTable.getModel().setValueAt(((ClipDist)dist[i-1]).getClipData().getMinVal(), 0, i);
				_clippingMaxSeasonalTable.getModel().setValueAt(((ClipDist)dist[i-1]).getClipData().getMaxVal(), 0, i);
				_clippingMinSeasonalTable.getModel().setValueAt(((ClipDist)dist[i-1]).getClipData().getMinProb(), 1, i);
				_clippingMaxSeasonalTable.getModel().setValueAt(((ClipDist)dist[i-1]).getClipData().getMaxProb(), 1, i);		
			}
		}
		// Runs after the new models are in place, so the new season columns are enabled or
		// disabled to match the current checkbox states.
		updateMinCheckboxAction();
		updateMaxCheckboxAction();
	}


	/**
	 * Returns clipcheckboxes
	 */
	protected RmaJCheckBox[] getClipCheckboxes()
	{
		// Returned in min, max order.
		return new RmaJCheckBox[] {_clipMinCheckbox, _clipMaxCheckbox};
	}


	/**
	 * Returns updated dist object
	 */
	public ClipDist getDistribution() {
		// A box that is not selected only clears its flag; the stored seasonal record is left
		// unchanged.
		if (_clipMinCheckbox.isSelected()) {
			_dist.getClipData().setMinClip(true);
			SeasonalRecord minValueRecord = new SeasonalRecord();
			double[] dataArray = new double[_clippingMinSeasonalTable.getColumnCount()];
			for (int i = 0; i < dataArray.length-1; i++) { // skip the first header item
				// Cells are parsed through toString, so a null cell or non-numeric text throws
				// here instead of being skipped.
				dataArray[i] = Double.valueOf(_clippingMinSeasonalTable.getValueAt(0, i+1).toString());
			}
			// Example: with a caption column plus three season columns, columnCount is 4, entries
			// 0 to 2 take columns 1 to 3, and entry 3 repeats entry 0 to close the yearly cycle.
			dataArray[dataArray.length-1] = dataArray[0]; // last value must be first one
			// The value array is paired with the minute offsets from getFullHecTimes, not with
			// _dates.
			minValueRecord.setArrays(getTimes(), dataArray);
			((SeasonalClipData) _dist.getClipData()).setMinVal(minValueRecord);
		} else {
			_dist.getClipData().setMinClip(false);
		}
		if (_clipMaxCheckbox.isSelected()) {
			_dist.getClipData().setMaxClip(true);
			SeasonalRecord maxValueRecord = new SeasonalRecord();
			double[] dataArray = new double[_clippingMaxSeasonalTable.getColumnCount()];
			for (int i = 0; i < dataArray.length-1; i++) { // skip the first header item
				dataArray[i] = Double.valueOf(_clippingMaxSeasonalTable.getValueAt(0, i+1).toString());
			}
			dataArray[dataArray.length-1] = dataArray[0]; // last value must be first one
			maxValueRecord.setArrays(getTimes(), dataArray);
			((SeasonalClipData) _dist.getClipData()).setMaxVal(maxValueRecord);
		} else {
			_dist.getClipData().setMaxClip(false);
		}
		// Returns the same object that fillPanel received, changed in place.
		return _dist;
	}

	/**
	 * populates the clip data object using data from the table;
	 * times without a table value get unbounded clip values
	 * 
	 */
	private void rebuildClipData(SeasonalContinuousDistribution dist) {
		// Example: full times Jan 1, Apr 1, Jul 1, Jan 1 and table dates Jan 1, Jul 1 give Apr 1
		// no match, so it gets negative and positive infinity, which leaves it unclipped; the last
		// entry is then replaced by the first.
		int[] times = getTimes(); // all of the times

		double[] minData = new double[times.length];
		double[] maxData = new double[times.length];

		int[] timeArray = getTimesFromDates(); // only those times with actual values from the table

		for (int i = 0; i < times.length; i++) { // populate the minData array with the values from the table as we find their corresponding times
			int j; 
			for (j = 0; j < timeArray.length; j++) {
				if (timeArray[j] == times[i]) {
					// Table column j+1 belongs to _dates[j], because column 0 holds captions.
					minData[i] = Double.valueOf(_clippingMinSeasonalTable.getValueAt(0, j+1).toString());
					maxData[i] = Double.valueOf(_clippingMaxSeasonalTable.getValueAt(0, j+1).toString());
					break;
				}
			}
			// The inner loop runs to the end only when no table date has the same day-of-year
			// offset.
			if (j == timeArray.length) {
				minData[i] = Double.NEGATIVE_INFINITY;
				maxData[i] = Double.POSITIVE_INFINITY;
			}
		}
		// The first and last points must match so the seasonal record wraps around the year.
		minData[minData.length-1] = minData[0]; // last value must equal first value
		maxData[minData.length-1] = maxData[0];

		SeasonalRecord minValueRecord = new SeasonalRecord();
		minValueRecord.setArrays(times, minData);
		((SeasonalClipData) dist.getClipData()).setMinVal(minValueRecord);

		SeasonalRecord maxValueRecord = new SeasonalRecord();
		maxValueRecord.setArrays(times, maxData);
		((SeasonalClipData) dist.getClipData()).setMaxVal(maxValueRecord);

	}

	
	/**
	 * Converts the HecTime set to an array in time.
	 * @return times in minutes, using a fixed reference year
	 */
	private int[] getTimes() {
		List<HecTime> dates = ((SeasonalContinuousDistribution) _dist).getFullHecTimes();
		int[] times = new int[dates.size()]; 
		for (int i = 0; i < dates.size(); i++) {
			// iymdjl gives a day number for the date in fixed year 1900, and multiplying by 1440
			// minutes per day gives minute offsets, so dates from any year with the same month and
			// day map to the same value.
			times[i] = HecTime.iymdjl(1900, dates.get(i).month(), dates.get(i).day())*1440; // fixed reference year
		}
		return times;
	}	
	
	/**
	 * Uses the same year-1900 minute conversion as getTimes, so rebuildClipData can compare the
	 * two arrays for equality.
	 */
	private int[] getTimesFromDates() {
		int[] times = new int[_dates.length]; 
		for (int i = 0; i < _dates.length; i++) {
			times[i] = HecTime.iymdjl(1900, _dates[i].month(), _dates[i].day())*1440; // fixed reference year
		}
		return times;
	}


}
