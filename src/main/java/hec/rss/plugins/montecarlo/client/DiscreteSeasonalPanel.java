/*
 * Swing panel for editing a seasonal discrete distribution. Each table row names a DSS time series
 * by its file and pathname parts and carries a weight. The panel turns the weights into
 * probabilities and keeps, for each row, seasonal records of weight and probability over season
 * start dates chosen in a combo box. An edit, or a change of the selected date, recomputes
 * probabilities for all rows and stores them in the records at the selected date; a date change
 * first reloads column 0 from the records. setDiscreteDis loads a distribution into the table and
 * records, getDistributions hands each row's record and DSS identifier to a variable, and season
 * times are minutes from day numbers in year 1900.
 */
package hec.rss.plugins.montecarlo.client;

import hec.client.AbstractTimeSeriesPanel;
import hec.client.ClientApp;
import hec.csinterface.DSSManager;
import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;
import hec.io.ParseableDSSIdentifier;
import hec.io.TimeSeriesContainer;
import hec.lang.NamedType;
import hec.model.SeasonalRecord;
import hec.rss.client.SeasonalVariationJDialog;
import hec.rss.plugins.montecarlo.model.MCInputTSVariable;
import hec.rss.plugins.montecarlo.model.MCInputVariable;
import hec.rss.plugins.montecarlo.model.SeasonalDiscreteDistribution;
import hec.server.RemoteWrapper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileNotFoundException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import rma.stats.AbstractContDist;
import rma.swing.RmaInsets;
import rma.swing.RmaJButton;
import rma.swing.RmaJComboBox;
import rma.swing.table.RmaCellEditor;
import rma.swing.table.RmaTableModel;
import rma.util.RMAIO;

public class DiscreteSeasonalPanel extends AbstractTimeSeriesPanel {

	private static final long serialVersionUID = -1535612973281526080L;
	private RmaJButton _editSeasonsButton;
	/**
	 * Season start dates, one per combo entry in the same order; only month and day matter, since
	 * every time derived from them is recomputed in year 1900.
	 */
	HecTime[] _dates;
	private RmaJComboBox _dateComboBox;
	private int currentDateIndex = 0;
	static final String DEFAULT_START_DATE = "01JAN";
	/**
	 * True only while _dateComboBoxAction reloads the weight column, so checkForDSSFile skips its
	 * warning during that reload.
	 */
	private boolean _dateChanging;
	/**
	 * Per-row seasonal weight records keyed by table row index; _probabilities holds the
	 * probability record for the same key, and every rebuild in this class gives both records the
	 * same time array.
	 */
	private Map<Integer, SeasonalRecord> _weights = new HashMap<Integer, SeasonalRecord>();
	private Map<Integer, SeasonalRecord> _probabilities = new HashMap<Integer, SeasonalRecord>();

	/**
	 * Default Constructor
	 */
	public DiscreteSeasonalPanel() {
		customize();
		addTableListener();
	}

	private void addTableListener(){
		this.getTableModel().addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
			}
		});
	}

	private void customize() {

		// Column 0 is the editable weight, 1 the computed probability, 2 the DSS file and 3 to 7
		// the A, B, C, E and F pathname parts; the rest of the panel reads cells by these indexes.
		timeSeriesTable.setColumnLabels(new String[] { "Weight", "Prob.", "DSS File", "Part A", "Part B", "Part C", "Part E", "Part F", "" });
		timeSeriesTable.setColumnBackground(0, Color.WHITE);
		timeSeriesTable.setDoubleCellEditor(0);
		// Probabilities are shown with three decimal places.
		timeSeriesTable.setColumnPrecision(1, 3);

		// Any finished cell edit recomputes all probabilities through CellEditorListener2.
		timeSeriesTable.addCellEditorListener(new CellEditorListener2());
		// The table starts with ten empty rows, and rows can then be added or removed.
		timeSeriesTable.appendRows(10);
		timeSeriesTable.setAddRemoveEnabled(true);

		timeSeriesTable.setUnitsHeaderRenderer();
	}
	
	/**
	 * Only the weight column accepts edits; probabilities are computed, and the DSS cells are set
	 * by setDiscreteDis.
	 */
	public boolean isColumnCellEditable(int row, int col){
		if (col == 0)
			return true;
		else
			return false;
	}

	public void buildControls() {

		// Before any seasons are edited there is one season starting on 1 January, so the combo
		// shows one entry and every weight applies to that date.
		_dates = new HecTime[]{new HecTime("01/01/1900")};
		
		super.buildControls();
		// The table and button panel built by the superclass are removed and added back below, so
		// the season button and date combo can sit above the table in row 0.
		remove(timeSeriesTable.getScrollPane());
		remove(_buttonPanel);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = RmaInsets.INSETS0555;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 2;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		_editSeasonsButton = new RmaJButton("Edit Seasons");
		_editSeasonsButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editSeasonAction();
			}
		});
		add(_editSeasonsButton, gbc);

		gbc.insets = RmaInsets.INSETS0555;
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHEAST;
		gbc.fill = GridBagConstraints.NONE;
		String[] displayDates = new String[_dates.length];
		for (int i = 0; i < displayDates.length; i++) {
			// Only the first five characters of the formatted date, the day and month, are shown;
			// resetTimes and setDates build the combo labels the same way.
			displayDates[i] = _dates[i].date(14).substring(0, 5);
		}
		_dateComboBox = new RmaJComboBox(displayDates);
		_dateComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				_dateComboBoxAction();
			}
		});
		add(_dateComboBox,gbc);

		JScrollPane scrollPane = timeSeriesTable.getScrollPane();
		// The table takes row 1 and all spare space, and the button panel spans row 2.
		add(scrollPane, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				RmaInsets.insets(5, 5, 0, 5), 0, 0));

		add(_buttonPanel, new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0,
				GridBagConstraints.SOUTHEAST, GridBagConstraints.HORIZONTAL,
				RmaInsets.insets(5, 5, 5, 5), 0, 0));

	}

	/**
	 * Recomputes probabilities once a cell edit stops, after finding the edited column from the
	 * position of the editor's component.
	 */
	private class CellEditorListener2 implements CellEditorListener {

		public void editingStopped(ChangeEvent ce) {

			Object obj = ce.getSource();
			int colNum = -1;
			Component comp = null;
			if (obj instanceof RmaCellEditor) {
				RmaCellEditor rce = (RmaCellEditor) obj;
				comp = rce.getComponent();

			}
			else if (obj instanceof DefaultCellEditor){
				DefaultCellEditor dce = (DefaultCellEditor)obj;
				comp = dce.getComponent();
			}
			else {
				// Editors of any other type are reported on standard output and ignored, so their
				// edits do not trigger a recompute.
				System.out.println("editor is a " + obj.getClass());
				return;
			}
			if (comp == null) {
				return;
			}

			Point p = comp.getLocation();
			// columnAtPoint gives -1 when the point lies outside every column, and then nothing is
			// recomputed.
			colNum = timeSeriesTable.columnAtPoint(p);
			if (colNum > -1) {
				computeProbablities();
			}
		}

		public void editingCanceled(ChangeEvent ce) {

		}
	}
	/**
	 * Returns false and shows an error dialog when the table is empty, or when the row's file, B,
	 * C, E or F cell is null or empty; the A part is not checked. While the date combo is
	 * reloading, the check always passes.
	 */
	private boolean checkForDSSFile(int rowNum){
		if (!isDateChanging()) {
			boolean warningThrown = false;
			if (timeSeriesTable.getModel().getRowCount() == 0
					|| isBlankCell(rowNum, 2)
					|| isBlankCell(rowNum, 4)
					|| isBlankCell(rowNum, 5)
					|| isBlankCell(rowNum, 6)
					|| isBlankCell(rowNum, 7)) {

				if (warningThrown == false) {
					JOptionPane.showMessageDialog(new JFrame(), "DSS file must be set for each date before the variable may be created." +  System.getProperty("line.separator")+ " Please check the DSS file names and paths for selected time series", "Error", JOptionPane.ERROR_MESSAGE);
					warningThrown = true;
					return false;
				}
			}
		}
		return true;
	}
	private boolean isBlankCell(int row, int col) {
		Object value = timeSeriesTable.getModel().getValueAt(row, col);
		return value == null || "".equals(value);
	}
	/**
	 * Sums column 0 over all rows, sets each row's column 1 to its weight divided by that sum, and
	 * stores the weight and probability at the date selected in the combo. For weights 1 and 3 the
	 * probabilities are 0.25 and 0.75; when the sum is 0, every probability is 0.
	 */
	public void computeProbablities(){

		int size = timeSeriesTable.getRowCount();
		// Commits any open edit first, so the value being typed counts toward the total.
		timeSeriesTable.commitEdit(true);
		//Compute total
		double total = 0;
		for (int i = 0; i < size; i++) {
			if (timeSeriesTable.getValueAt(i,0) != null){
				Object obj = timeSeriesTable.getValueAt(i,0);
				if (obj instanceof String) {
					String valueString = (String)obj;
					// The model may hold weights as Strings or Doubles; empty strings add nothing
					// and null cells are skipped.
					if (!valueString.isEmpty())
						total += Double.parseDouble(valueString);
				}
				else if (obj instanceof Double)
					total += ((Double) obj);
			}

		}
		//Compute probabilities
		for (int i = 0; i < size; i++){
			if (timeSeriesTable.getValueAt(i,0) != null){
				Object obj = timeSeriesTable.getValueAt(i, 0);
				if (obj instanceof String) {
					String valueString = (String)obj;
					if (valueString.isEmpty()){
						// A row with an empty weight string gets no probability and no record
						// update.
						continue;
					}
					double prob = total == 0 ? 0 : Double.parseDouble(valueString)/total;
					timeSeriesTable.setValueAt(prob, i, 1);
				}
				else if (obj instanceof Double){
					double prob = total == 0 ? 0 : (Double) obj/total;
					timeSeriesTable.setValueAt(prob, i, 1);
				}
				// Both cells are read back, whether the table holds Strings or Doubles, so the
				// stored values match what the table now shows.
				Double weight;
				if (timeSeriesTable.getValueAt(i,0) instanceof String){
					weight = Double.valueOf((String)timeSeriesTable.getValueAt(i,0));
				}
				else {
					weight = (Double)timeSeriesTable.getValueAt(i,0);
				}
				Double probability;
				if (timeSeriesTable.getValueAt(i,1) instanceof String){
					probability = Double.valueOf((String)timeSeriesTable.getValueAt(i,1));
				}
				else {
					probability = (Double)timeSeriesTable.getValueAt(i,1);
				}
				//Change weights and probabilities to be linked to the current date
				addWeightToRecord(i, _dates[_dateComboBox.getSelectedIndex()], weight, probability);
				
			}
		}
		timeSeriesTable.repaint();
	}

	/**
	 * Stores one row's weight and probability at the month and day of hecTime. A new row gets a
	 * one-point record. An existing row is rebuilt with one point per entry of _dates: the edited
	 * date takes the new values, other dates keep a stored value at the same time, and dates
	 * without one get 0. Example: with dates 01Jan and 01Jul and a row holding weight 2 at 01Jan,
	 * an edit of 5 at 01Jul gives weights 2 and 5. Stored points at times no longer in _dates are
	 * dropped.
	 */
	private void addWeightToRecord(Integer key, HecTime hecTime, Double weight, Double prob){

		// Minutes of the date's day number in year 1900, the same key that getTimes and
		// _dateComboBoxAction compute, so equal month and day always match.
		int hecMinutes = HecTime.iymdjl(1900, hecTime.month(), hecTime.day()) * 1440;
		int[] newTimes;
		double[] newWeights;
		double[] newProbs;

		if (!_weights.keySet().contains(key)) {
			_weights.put(key, new SeasonalRecord());
			_weights.get(key).setInterpolationType(2);
			_probabilities.put(key, new SeasonalRecord());
			_probabilities.get(key).setInterpolationType(2);
			newTimes = new int[]{hecMinutes};
			newWeights = new double[]{weight};
			newProbs = new double[]{prob};

		} 
		else {
			int[] times = _weights.get(key).getTimeArray();
			double[] weights = _weights.get(key).getDataArray();
			double[] probs = _probabilities.get(key).getDataArray();
			newTimes = new int[_dates.length];
			newWeights = new double[_dates.length];
			newProbs = new double[_dates.length];
			for (int i = 0; i < _dates.length; i++) {
				// The edited date is tested inside the inner loop, so its values are written on
				// the first pass for that date. Otherwise the loop scans the stored times and
				// writes 0 when it reaches the last one without a match.
				for (int j = 0; j < times.length; j++) {
					if (hecMinutes == HecTime.iymdjl(1900, _dates[i].month(), _dates[i].day()) * 1440){
						newTimes[i] = hecMinutes;
						newWeights[i] = weight;
						newProbs[i] = prob;
						break;
					}
					if (times[j] == HecTime.iymdjl(1900, _dates[i].month(), _dates[i].day()) * 1440) {
						newTimes[i] = times[j];
						newWeights[i] = weights[j];
						newProbs[i] = probs[j];
						break;
					} else if (j == (times.length - 1)) {
						newTimes[i] = HecTime.iymdjl(1900, _dates[i].month(), _dates[i].day()) * 1440;
						newWeights[i] = 0;
						newProbs[i] = 0;
					}
				}
			}
		}
		// Both records get the same newTimes array, keeping weights and probabilities aligned
		// point for point.
		_weights.get(key).setArrays(newTimes, newWeights);
		_probabilities.get(key).setArrays(newTimes, newProbs);
	}

	public void fillPanel(AbstractContDist dist, int paramId) {
		
	}

	public void fillPanel() {}

	/**
	 * Opens the season dialog with the current start dates; the panel must sit inside a Dialog
	 * window, because the parent is cast to one. On cancel nothing changes. New dates replace the
	 * current ones only when the dialog returns more than one, and after any accepted dialog the
	 * combo is set back to its first entry.
	 */
	void editSeasonAction(){
		int[] times = getTimes();
		Window parent = SwingUtilities.windowForComponent(this);
		SeasonalVariationJDialog dialog = new SeasonalVariationJDialog((Dialog) parent, true);
		dialog.fillForm(times, 0);
		dialog.removeInterpPanel();
		dialog.setVisible(true);
		if (dialog.isCanceled()) {
			return;
		}
		times = dialog.getDateTimes();
		if (times.length > 1){
			resetTimes(dialog.getDateTimes());
		}
		_dateComboBox.setSelectedIndex(0);
		fillPanel();
	}
	
	/**
	 * Shows the weights stored for the newly selected date. Each row that has a record gets 0 in
	 * column 0, replaced by the stored weight if its record has a point at that date, while rows
	 * without records keep their cells. Probabilities are then recomputed, which writes the shown
	 * weights back into the records at this date.
	 */
	private void _dateComboBoxAction(){
		// The flag stays set until the recompute below has finished.
		_dateChanging = true;
		currentDateIndex = _dateComboBox.getSelectedIndex();
		int selectedTime = HecTime.iymdjl(1900, _dates[currentDateIndex].month(), _dates[currentDateIndex].day()) * 1440;
		for (int index = 0; index< timeSeriesTable.getRowCount(); index++){
			if (_weights.keySet().contains(index)) {
				timeSeriesTable.getModel().setValueAt((double)0, index, 0);
				for (int i = 0; i < _weights.get(index).getDataArray().length; i++){
					int currTime = _weights.get(index).getTimeArray()[i];
					if (currTime == selectedTime){
						timeSeriesTable.getModel().setValueAt(_weights.get(index).getDataArray()[i], index, 0);
					}
				}
			}
		}
		computeProbablities();
		_dateChanging = false;
	}

	private boolean isDateChanging() {
		return _dateChanging;
	}
	/**
	 * Rebuilds _dates and the combo labels from the dialog's times, adding 1440 to each time
	 * before it becomes a HecTime, as setDates does. Row records are not changed here;
	 * addWeightToRecord reshapes a row to the new dates the next time that row is updated.
	 */
	private void resetTimes(int[] times) {
		int[] previousTimes = getTimes();

		List<HecTime> tempDates = new ArrayList<HecTime>();
		_dates = new HecTime[times.length];
		for (int i = 0; i < times.length; i++) {
			_dates[i] = new HecTime(times[i]+1440, 1);
		}
		String[] displayDates = new String[_dates.length];
		for (int i = 0; i < displayDates.length; i++) {
			displayDates[i] = _dates[i].date(14).substring(0, 5);
		}
		_dateComboBox.setModel(new DefaultComboBoxModel(displayDates));
		timeSeriesTable.setUnitsHeaderRenderer();
	}

	/**
	 * Maps each start date to the minutes of its day in year 1900, dropping the year; 01Jul, 181
	 * days after 01Jan, maps to 181 × 1440 = 260640 minutes more than 01Jan.
	 */
	private int[] getTimes() {
		int[] times = new int[_dates.length];
		for (int i = 0; i < _dates.length; i++){
			times[i] = HecTime.iymdjl(1900, _dates[i].month(), _dates[i].day()) * 1440;
		}
		return times;
	}

	/**
	 * Commits any open edit, then for each row builds a DSS identifier from the file name, made
	 * relative to the workspace path, and from the A, B, C, E and F cells. It hands that
	 * identifier to variable together with the row's weight record. Rows whose file cell is an
	 * empty string, and rows without a weight record, are skipped. Each record first gains an
	 * end-of-year point, and that point stays in the panel's record.
	 */
	public MCInputVariable getDistributions(MCInputTSVariable variable) {
		timeSeriesTable.commitEdit(true);
		int size = timeSeriesTable.getRowCount();

		for (int i = 0; i < size; i++) { 
			double weight = -1;
			ParseableDSSIdentifier id = new ParseableDSSIdentifier();
			DSSPathname pathName = new DSSPathname();
			if (timeSeriesTable.getValueAt(i,0) != null){
				Object obj = timeSeriesTable.getValueAt(i, 0);
				if (obj instanceof String) {
					String valueString = (String)obj;
					if (valueString.isEmpty()){
						weight = 0;
					}
					else {
						weight = Double.parseDouble(valueString);
					}
				}
				else if (obj instanceof Double)
					weight = ((Double) obj);
			}
			if (timeSeriesTable.getValueAt(i, 2) !=null){
				Object obj = timeSeriesTable.getValueAt(i, 2);
				if (obj instanceof String){
					if (((String) obj).isEmpty()){
						continue;
					}
					else {
						String wkspPath = ClientApp.Workspace().getWorkspacePath();
						id.setFileName(RMAIO.getRelativePath(wkspPath, (String) obj));
					}
				}
			}
			if (timeSeriesTable.getValueAt(i, 3) !=null){
				Object obj = timeSeriesTable.getValueAt(i, 3);
				if (obj instanceof String){
					pathName.setAPart((String)obj);
				}
			}

			if (timeSeriesTable.getValueAt(i, 4) != null){
				Object obj = timeSeriesTable.getValueAt(i,4);
				if (obj instanceof String){
					pathName.setBPart((String)obj);	
				}
			}

			if (timeSeriesTable.getValueAt(i,5) != null){
				Object obj = timeSeriesTable.getValueAt(i,5);
				if (obj instanceof String){
					pathName.setCPart((String)obj);
				}

			}
			if (timeSeriesTable.getValueAt(i,6) != null){
				Object obj = timeSeriesTable.getValueAt(i,6);
				if (obj instanceof String){
					pathName.setEPart((String)obj);
				}
			}

			if (timeSeriesTable.getValueAt(i,7) != null){
				Object obj = timeSeriesTable.getValueAt(i,7);
				if (obj instanceof String){
					pathName.setFPart((String)obj);
				}
			}
			id.setDSSPath(pathName.getPathname());
			// Rows whose weight was never stored have no record and are not passed on.
			if (!_weights.containsKey(i)) {
				continue;
			}
			addDec31toWeights(i);
			variable.setDiscreteDssID(_weights.get(i), id);
		}
		return variable;
	}
	
	/**
	 * Needs a record for the row, which only addWeightToRecord or setDiscreteDis create. A record
	 * that already ends at 525600 is left as it is.
	 */
	private void addDec31toWeights(int row){
		int[] existingTimes = _weights.get(row).getTimeArray();
		// 525600 is 365 × 1440, the minute count of a 365-day year, used here as the end-of-year
		// time.
		if (existingTimes[existingTimes.length-1] == 525600){
			return;
		}
		// Copies the record one point longer; weights 2 at 01Jan and 5 at 01Jul become 2, 5 and 5,
		// the last at 525600.
		int[] time = new int[_weights.get(row).getTimeArray().length+1];
		double[] data = new double[_weights.get(row).getTimeArray().length+1];
		double[] probs = new double[_weights.get(row).getTimeArray().length+1];
		for (int i=0; i < data.length-1; i++){
			time[i] = _weights.get(row).getTimeArray()[i];
			data[i] = _weights.get(row).getDataArray()[i];
			probs[i] = _probabilities.get(row).getDataArray()[i];
		}
		time[data.length-1] = 525600;			//end-of-year point repeats the last value
		data[data.length-1] = _weights.get(row).getDataArray()[data.length-2];
		probs[data.length-1] = _probabilities.get(row).getDataArray()[data.length-2];
		_weights.get(row).setArrays(time, data);
		_probabilities.get(row).setArrays(time, probs);
	}
	
	/**
	 * Drops the last point of each record that ends at 525600, undoing addDec31toWeights on
	 * records loaded by setDiscreteDis. Iteration follows the HashMap's key order and returns at
	 * the first record that does not end at 525600, leaving any records after it unchanged.
	 */
	private void removeDec31fromWeights(){
		for (Integer row : _weights.keySet()){
			if (_weights.get(row).getTimeArray()[_weights.get(row).getTimeArray().length-1] != 525600){
				return;
			}
			else{
				int[] time = new int[_weights.get(row).getTimeArray().length-1];
				double[] data = new double[_weights.get(row).getTimeArray().length-1];
				double[] probs = new double[_weights.get(row).getTimeArray().length-1];
				for (int i=0; i < data.length; i++){
					time[i] = _weights.get(row).getTimeArray()[i];
					data[i] = _weights.get(row).getDataArray()[i];
					probs[i] = _probabilities.get(row).getDataArray()[i];
				}
				_weights.get(row).setArrays(time, data);
				_probabilities.get(row).setArrays(time, probs);
			}
		}
	}

	/**
	 * Formats a minute count with integer division: 45 gives 45MINUTE, 90 gives 1HOUR and 2880
	 * gives 2DAY.
	 */
	private String getIntervalString(int interval) {
		String dt;

		if (interval < 60) {
			dt = interval + "MINUTE";
		}
		else {
			if (interval < 1440) {
				dt = (interval / 60) + "HOUR";
			}
			else {
				dt = (interval / 1440) + "DAY";
			}
		}

		return dt;
	}

	/**
	 * Builds one identifier per start date, all from row i's cells, since getFileName and
	 * getPathName do not use the date index. Each spans 01Jan1900 to the current time and uses an
	 * absolute file path.
	 */
	private List<ParseableDSSIdentifier> getPaths(int i){
		List<ParseableDSSIdentifier> ids = new ArrayList<ParseableDSSIdentifier>();
		for (int j = 0; j < _dates.length; j++) {
			ParseableDSSIdentifier dssId = new ParseableDSSIdentifier();
			dssId.setDSSPath(getPathName(j,i).getPathname());
			dssId.setFileName(ClientApp.Workspace().makeAbsolutePath(getFileName(j,i)));
			dssId.setStartTime(new HecTime("01Jan1900 0000"));
			HecTime end = new HecTime();
			end.setCurrent();
			dssId.setEndTime(end);
			ids.add(dssId);
		}
		return ids;
	}

	/**
	 * Returns the selected row's series, or an empty vector when checkForDSSFile rejects the row.
	 */
	protected Vector<TimeSeriesContainer> getSelectedData() {
		int row = timeSeriesTable.getSelectedRow();
		Vector<TimeSeriesContainer> tsData = new Vector<TimeSeriesContainer>();
		if (checkForDSSFile(row)) {
			tsData.add(getTSDataSet(row));
		}
		return tsData; 
	}
	
	/**
	 * Reads the row's series from 01Jan1900 to now through the workspace's DSS manager, with the
	 * file path made absolute. A RemoteException, FileNotFoundException or NullPointerException
	 * during the read leaves the result null.
	 */
	private TimeSeriesContainer getTSDataSet(int row){
		String filename = getFileName(0 ,row);
		DSSPathname pathname = getPathName(0 , row);
		HecTime end = new HecTime();
		end.setCurrent();

		// Populate DSSIdentifier from DSSPathname 
		RemoteWrapper wrapper = null;
		try {
			wrapper = ClientApp.Workspace().getData().getDSSFileManager();
		} catch (RemoteException e1) {
			System.out.println("RemoteException " + e1);
			e1.printStackTrace();
		}
		DSSManager dssMgr = (DSSManager) wrapper.getRemote();

		filename = ClientApp.Workspace().makeAbsolutePath(filename);
		DSSIdentifier dssId = new DSSIdentifier(filename, pathname.getPathname());
		dssId.setStartTime(new HecTime("01Jan1900 0000"));
		dssId.setEndTime(end);
		System.out.println("plotDssPathAction:plotting " + dssId.getDSSPath() + " from " + dssId.getFileName());
		TimeSeriesContainer ts = null;

		try {
			ts = dssMgr.readTS(dssId, true);
		} 
		catch (RemoteException | FileNotFoundException
				| NullPointerException e) {
		}
		return ts;
	}
	
	/**
	 * Builds the combo's dates as a list, padded with 01Jan in front and 31Dec at the end when
	 * they are missing, and marks padded entries with a null location. For each position j it then
	 * derives a weight array that is 1.0 at j for a real date. A SeasonalRecord is built only when
	 * the array holds a positive value.
	 */
	private void createWeightsRecord(){
		List<HecTime> dates = new ArrayList<HecTime>();
		List<Integer> dateLocations = new ArrayList<Integer>();
		for (int i = 0; i < _dateComboBox.getModel().getSize(); i++){
			dates.add(new HecTime((String) _dateComboBox.getModel().getElementAt(i)));
			dateLocations.add(i);
			// With a single entry the first test matches, so only 31Dec is added.
			if (i == _dateComboBox.getModel().getSize()-1
					&& !"31Dec".equals((String) _dateComboBox.getModel().getElementAt(i))){
				dates.add(new HecTime("31Dec"));
				dateLocations.add((Integer)null);
			}
			else if (i == 0
					&& !"01Jan".equals((String) _dateComboBox.getModel().getElementAt(i))){
				dates.add(0, new HecTime("01Jan"));
				dateLocations.add(0, (Integer)null);
			}
		}
		int[] timeArray = new int[dates.size()];
		for (int j = 0; j < dates.size(); j++){
			timeArray[j] = HecTime.iymdjl(1900, dates.get(j).month(), dates.get(j).day()) * 1440;
		}
		for (int j = 0; j < dates.size(); j++){
			double[] dataArray = new double[dates.size()];
			SeasonalRecord seasonalRec;
			for (int k = 0; k < dates.size(); k++){
				if (dateLocations.get(k) == null){
					// With both pads present, j equal to 1 and to size minus 2 are the first and
					// last real dates. Only these two give the pads a share, split by the gap from
					// the last date to year end and the gap from year start to the first date.
					if (j == 1 || j == dates.size()-2){
						if (k == 0){
							int nextTime = timeArray[1];
							int prevTime;
							// prevTime is the last real date, which is one before the end when
							// 31Dec was padded.
							if (dateLocations.get(dates.size()-1) == null){
								prevTime = timeArray[dates.size()-2];
							}
							else {
								prevTime = timeArray[dates.size()-1];
							}
							if (j == 1){
								// Example: a first date at 100000 minutes and a last at 425600
								// leave gaps of 100000 each, so each share is 1 − 100000 / 200000
								// = 0.5.
								dataArray[k] = 1.0-((double)(nextTime)/(nextTime + (525600.0 - prevTime)));
							}
							else {
								dataArray[k] = 1.0-(525600.0 - prevTime)/(nextTime + (525600.0 - prevTime));
							}
						}
						else {
							// Other padded positions copy the value at position 0.
							dataArray[k] = dataArray[0];
						}
					}
				}
				else {
					if (k == j){
						if (dateLocations.get(k) != null){
							dataArray[k] = 1.0;
						}
					}
				}
			}
			for (int i = 0; i < dataArray.length; i++){
				if (dataArray[i] > 0){
					seasonalRec = new SeasonalRecord();
					seasonalRec.setArrays(timeArray, dataArray);
					seasonalRec.setInterpolationType(0);
					break;
				}
			}
		}
		
	}
	/**
	 * Reads the row's series once per start date, so the vector holds as many entries as _dates.
	 * Each entry reads the same file and path, and an entry is null when its read fails.
	 */
	private Vector<TimeSeriesContainer> getTSDataSets(int index){
		Vector<TimeSeriesContainer> tsData = new Vector<TimeSeriesContainer>();
		for (int i = 0; i < _dates.length; i++) {
			String filename = getFileName(i ,index);
			DSSPathname pathname = getPathName(i ,index);
			HecTime end = new HecTime();
			end.setCurrent();

			// Populate DSSIdentifier from DSSPathname 
			RemoteWrapper wrapper = null;
			try {
				wrapper = ClientApp.Workspace().getData().getDSSFileManager();
			} catch (RemoteException e1) {
				System.out.println("RemoteException " + e1);
				e1.printStackTrace();
			}
			DSSManager dssMgr = (DSSManager) wrapper.getRemote();

			filename = ClientApp.Workspace().makeAbsolutePath(filename);
			DSSIdentifier dssId = new DSSIdentifier(filename, pathname.getPathname());
			dssId.setStartTime(new HecTime("01Jan1900 0000"));
			dssId.setEndTime(end);
			System.out.println("plotDssPathAction:plotting " + dssId.getDSSPath() + " from " + dssId.getFileName());

			TimeSeriesContainer ts = null;

			try {
				ts = dssMgr.readTS(dssId, true);
			} 
			catch (RemoteException | FileNotFoundException
					| NullPointerException e) {
			}
			tsData.add(ts);
		}
		return tsData;
	}
	/**
	 * The date index is not used; the file comes from column 2 of the row.
	 */
	private String getFileName(int dateIndex, int sampleIndex) {
		String dssFile = (String) timeSeriesTable.getModel().getValueAt(
				sampleIndex, 2);
		return dssFile;
	}

	/**
	 * The A part is always blank. The B, C, E and F parts come from columns 4 through 7.
	 */
	private DSSPathname getPathName(int dateIndex, int sampleIndex) {
		DSSPathname pathname = new DSSPathname();
		RmaTableModel model = (RmaTableModel) timeSeriesTable.getModel();
		String apart = "";



		String bpart = (String) model.getValueAt(sampleIndex, 4);
		String cpart = (String) model.getValueAt(sampleIndex, 5);
		String epart = (String) model.getValueAt(sampleIndex, 6);
		String fpart = (String) model.getValueAt(sampleIndex, 7);


		pathname.setAPart(apart);
		pathname.setBPart(bpart);
		pathname.setCPart(cpart);
		pathname.setEPart(epart);
		pathname.setFPart(fpart);

		return pathname;
	}
	/**
	 * This method does not apply to this object
	 */
	public boolean savePanel() {
		return false;
	}

	public void fillPanel(NamedType dobj) {
	}

	public boolean savePanel(NamedType dobj) {
		return false;
	}


	public RmaTableModel getTableModel() {
		return (RmaTableModel) timeSeriesTable.getModel();
	}

	/**
	 * Builds a new model with the same columns and cell values, named by the table's column labels
	 * rather than by the model's column names.
	 */
	public RmaTableModel copyTableModel() {
		RmaTableModel copy = new RmaTableModel();
		for (int column = 0; column < getTableModel().getColumnCount(); column++) {
			copy.addColumn(getTableModel().getColumnName(column));
			copy.setColumnName(column, timeSeriesTable.getColumnLabel(column));
			for (int row = 0; row < getTableModel().getRowCount(); row++) {
				copy.setValueAt(getTableModel().getValueAt(row, column), row,
						column);
			}
		}
		return copy;
	}

	public void setTableModel(RmaTableModel tableModel) {
		timeSeriesTable.setModel(tableModel);
	}


	/**
	 * Loads a distribution. It stores clones of each entry's weight and probability records under
	 * the entry's index and strips end-of-year points through removeDec31fromWeights. It takes the
	 * season dates from entry 0's weight record, fills each row's weight and DSS cells, then
	 * recomputes probabilities. customize runs first on every call, adding ten more empty rows,
	 * and an empty value list leaves the table as customize left it.
	 */
	public void setDiscreteDis(SeasonalDiscreteDistribution<ParseableDSSIdentifier> variables){
		customize();

		if (!variables.getValueList().isEmpty()){
		for (int i = 0; i < variables.size(); i++){
			try {
				_weights.put(i, (SeasonalRecord) variables.getWeightRecord(i).clone());
				_probabilities.put(i, (SeasonalRecord) variables.getProbRecord(i).clone());
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
		}
		removeDec31fromWeights();  //get rid of these pairs to ensure the regular date-to-date cycle is correct
		setDates(_weights.get(0).getTimeArray());
		for (int i = 0; i < variables.size(); i++){
			ParseableDSSIdentifier id = variables.getValue(i);
			DSSPathname pathName = new DSSPathname(id.getDSSPath());
			// Column 0 takes each entry's weight at its first season point; computeProbablities
			// then stores it in the record at the date selected in the combo.
			timeSeriesTable.setValueAt(variables.getWeight(i, 0), i, 0);
			timeSeriesTable.setValueAt((id.getFileName()), i, 2);
			timeSeriesTable.setValueAt(pathName.getAPart(), i, 3);
			timeSeriesTable.setValueAt(pathName.getBPart(), i, 4);
			timeSeriesTable.setValueAt(pathName.getCPart(), i, 5);
			timeSeriesTable.setValueAt(pathName.getEPart(), i, 6);
			timeSeriesTable.setValueAt(pathName.getFPart(), i, 7);
		}
		computeProbablities();
	}
	}
	
	/**
	 * Sorts the given times by day with an insertion sort, keeping equal days in input order, then
	 * rebuilds _dates and the combo labels. Each time becomes a HecTime and its day number times
	 * 1440 is taken. 1440 is then added before the final HecTime is built, as resetTimes does.
	 */
	private void setDates(int[] dates){
		List<HecTime> tempDates = new ArrayList<HecTime>();
		int[] times = new int[dates.length];
		boolean added;
		int count;
		for (int i = 0; i < dates.length; i++){
			HecTime time = new HecTime(dates[i], 11);
			time.showTimeAsBeginningOfDay(true);
			added = false;
			count = 0;
			for (HecTime hecTime : tempDates){
				if (time.julian() < hecTime.julian()){
					tempDates.add(count, time);
					added = true;
					break;
				}
				count++;
			}
			if (!added){
				tempDates.add(time);
			}
		}
		_dates = new HecTime[tempDates.size()];
		for (int i = 0; i < _dates.length; i++){
			_dates[i] = tempDates.get(i);
			times[i] = _dates[i].julian() * 1440;
		}
		for (int i = 0; i < times.length; i++) {
			_dates[i] = new HecTime(times[i]+1440, 1);
		}
		String[] displayDates = new String[_dates.length];
		for (int i = 0; i < displayDates.length; i++) {
			displayDates[i] = _dates[i].date(14).substring(0, 5);
		}
		_dateComboBox.setModel(new DefaultComboBoxModel(displayDates));
		fillPanel();
	}

	/**
	 * True when no row has a positive weight; null, empty, zero and negative weights all count as
	 * not positive, and an empty table returns true.
	 */
	public boolean isWeightZero() {

		for (int i = 0; i < timeSeriesTable.getRowCount(); i++){
			if (timeSeriesTable.getValueAt(i,0) != null){
				Object obj = timeSeriesTable.getValueAt(i, 0);
				if (obj instanceof String) {
					String valueString = (String)obj;
					if (!valueString.isEmpty()){
						double weight = Double.parseDouble(valueString);
						if (weight > 0)
							return false;
					}
				}
				else if (obj instanceof Double){
					double weight = (Double) obj;
					if (weight > 0)
						return false;
				}
			}
		}
		return true;
	}
}
