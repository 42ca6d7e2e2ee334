/*
 * Modal dialog for editing the release-decision report options stored on an RssRun: a reservoir, a
 * time window and, when available, a collection record. The constructor builds the controls, loads
 * any options already saved on the run, then packs the dialog and centers it on the parent. One
 * shared radio listener switches the date fields on and off. save replaces the run's options with
 * a new object built from the controls. Listener objects given this dialog reach its private
 * methods and flag through the package-level static helpers.
 */
package hec.rss.client;

import hec.client.ClientApp;
import hec.heclib.util.HecTime;
import hec.rss.client.reports.ReleaseDecisionReportOptions;
import hec.rss.model.RssAlt;
import hec.rss.model.RssRun;
import hec.rss.model.RssSystem;
import hec.rss.plugins.model.AltPluginData;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

import rma.swing.ButtonCmdPanel;
import rma.swing.DateTimePanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDialog;

public class ReleaseDecisionReportEditor
	extends RmaJDialog
{

		private JPanel _collectionPanel;
		private RmaJComboBox _collectionCombo;
		private ButtonCmdPanel _cmdPanel;
	
		private RmaJComboBox _reservoirCombo;
		private JRadioButton _simulationPeriodRadio;
		private JRadioButton _specifyDateRadio;
		
		private DateTimePanel _startTimePanel;
		private DateTimePanel _endTimePanel;
	
		private RssRun _run;
		private RssSystem _system;
		private RssAlt _alt;
		
		/**
		 * Starts empty and is replaced in buildLayout only when an alternative supplies collection
		 * numbers. Whether it is empty later decides whether the collection combo has items and
		 * whether loadOptions hides the collection panel.
		 */
		private List<String> _collections = new ArrayList<String>();
		
		/**
		 * Stays false unless it is set through setCanceled; callers read it through isCanceled
		 * after the modal dialog returns.
		 */
		private boolean _canceled = false;
	
	public ReleaseDecisionReportEditor(JFrame parent, RssRun run, String resName, RssSystem system, RssAlt alt){
			super(parent, true);
	
			_run = run;
			_system = system;
			_alt = alt;

			buildLayout();
			// loadOptions must follow buildLayout because it selects values in the combos and
			// radio buttons created there.
			loadOptions(resName);
			pack();
			setLocationRelativeTo(getParent());
		}
	
	private void buildLayout(){

		getContentPane().setLayout(new GridBagLayout());
		setTitle("Release Decision Report Options");
		
		JPanel reservoirPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = RmaInsets.INSETS5505;
		// The content pane uses rows 0 (reservoir), 1 (time window), 4 (collection) and 5
		// (buttons). GridBagLayout gives the unused rows 2 and 3 no height.
		getContentPane().add(reservoirPanel,gridBagConstraints);

		JLabel reservoirLabel = new JLabel("Reservoir:");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.insets = RmaInsets.INSETS5505;
		reservoirPanel.add(reservoirLabel, gridBagConstraints);

		// The choices are exactly the system's reservoir names, so a name that loadOptions selects
		// takes effect only if it is in that list.
		_reservoirCombo = new RmaJComboBox(_system.getReservoirNames());
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = RmaInsets.INSETS5505;
		reservoirPanel.add(_reservoirCombo,gridBagConstraints);


		JPanel timePanel = new JPanel(new GridBagLayout());

		timePanel.setBorder(new TitledBorder("Time Window"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = RmaInsets.INSETS5555;
		getContentPane().add(timePanel, gridBagConstraints);

		_simulationPeriodRadio = new JRadioButton("Simulation Period");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = RmaInsets.INSETS5505;
		timePanel.add(_simulationPeriodRadio, gridBagConstraints);

		_specifyDateRadio = new JRadioButton("Specify");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = RmaInsets.INSETS0505;
		timePanel.add(_specifyDateRadio, gridBagConstraints);
		
		// The group keeps the two radio buttons mutually exclusive. Both share one listener, so a
		// click on either one recomputes which date fields are enabled.
		ButtonGroup group = new ButtonGroup();
		group.add(_specifyDateRadio);
		group.add(_simulationPeriodRadio);
		ReportTimeRadioListener timeRadioListener = new ReportTimeRadioListener(this);
		_specifyDateRadio.addActionListener(timeRadioListener);
		_simulationPeriodRadio.addActionListener(timeRadioListener);

		JPanel datePanel = new JPanel(new GridBagLayout());
		// This object still holds the Specify button's settings. GridBagLayout copies constraints
		// when a component is added, so changing fields here does not alter the components already
		// placed.
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.insets=RmaInsets.insets(5, 5, 5, 5);
		timePanel.add(datePanel, gridBagConstraints);

		JLabel startDateLabel = new JLabel("Start Date:");
		startDateLabel.setDisplayedMnemonic('S');
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.insets=RmaInsets.insets(5, 5, 0, 5);
		datePanel.add(startDateLabel,gridBagConstraints);

		// The end panel below gets the same two time zones, so the start and end values that
		// validateTimes compares are read on the same basis.
		_startTimePanel = new DateTimePanel(1, "", "Time:", "DDMMMYYYY");
		startDateLabel.setLabelFor(_startTimePanel);
		_startTimePanel.setTimeZone(ClientApp.app().getClientTimeZone());
		_startTimePanel.setDataTimeZone(ClientApp.Workspace().getTimeZone());
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets=RmaInsets.insets(5, 5, 0, 5);
		datePanel.add(_startTimePanel, gridBagConstraints);

		JLabel endDateLabel = new JLabel("End Date:");
		endDateLabel.setDisplayedMnemonic('E');
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.insets=RmaInsets.insets(5, 5, 0, 5);
		datePanel.add(endDateLabel,gridBagConstraints);

		_endTimePanel = new DateTimePanel(1, "", "Time:", "DDMMMYYYY");
		endDateLabel.setLabelFor(_endTimePanel);
		_endTimePanel.setTimeZone(ClientApp.app().getClientTimeZone());
		_endTimePanel.setDataTimeZone(ClientApp.Workspace().getTimeZone());
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets=RmaInsets.insets(5, 5, 0, 5);
		datePanel.add(_endTimePanel, gridBagConstraints);

		// Starting point for collection panel
		
		_collectionPanel = new JPanel(new GridBagLayout());
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = RmaInsets.INSETS5555;
		getContentPane().add(_collectionPanel, gridBagConstraints);

		JLabel collectionLabel = new JLabel("Collection Record:");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = RmaInsets.INSETS5505;
		_collectionPanel.add(collectionLabel, gridBagConstraints);
		
		// Collection numbers are looked up only for a non-null alternative that has a non-empty
		// plugin list and is not using yield analysis. The first plugin whose useCompute is true
		// supplies them for the run's start time, and the loop stops there. For example, with
		// plugins [A off, B on, C on], only B is asked.
		if (_alt != null && _alt.getPluginDataList() != null && !_alt.getPluginDataList().isEmpty() && !_alt.useYieldAnalysis()){
			List data = _alt.getPluginDataList();
			for (int i = 0; i < data.size(); i++){
				AltPluginData pluginData = (AltPluginData) data.get(i);
				if (pluginData.useCompute()){
		    		_collections = pluginData.getCollectionNumbers(_alt, _run.getRunTimeWindow().getStartTime());
			    	break;
				}
			}
		}
		
		// With no collection numbers the combo is built with no items, and loadOptions later hides
		// its panel when saved options exist.
		if (!_collections.isEmpty()){
			_collectionCombo = new RmaJComboBox(_collections.toArray());
		}
		else {
			_collectionCombo = new RmaJComboBox();
		}
		
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = RmaInsets.INSETS5505;
		_collectionPanel.add(_collectionCombo, gridBagConstraints);
		
		// The command buttons sit in the last row and have horizontal weight, so the row spans the
		// width of the dialog.
		_cmdPanel = new ButtonCmdPanel(12);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = RmaInsets.INSETS5555;
		getContentPane().add(_cmdPanel, gridBagConstraints);
		_cmdPanel.addCmdPanelListener(new ReportCmdListener(this));
	}
	
	/**
	 * Reports the flag set through setCanceled; it is false for a dialog closed without that call.
	 */
	public boolean isCanceled(){
		return _canceled;
	}
	
	/**
	 * The date fields are editable whenever Simulation Period is unselected. That includes the
	 * case where neither radio button is selected, such as a run with no saved options.
	 */
	private void updateTimeEnabled(){
		if (_simulationPeriodRadio.isSelected()){
			_startTimePanel.setEnabled(false);
			_endTimePanel.setEnabled(false);
		}
		else {
			_startTimePanel.setEnabled(true);
			_endTimePanel.setEnabled(true);
		}
	}
	
	/**
	 * Checks are made only when Specify is selected; the Simulation Period choice always passes.
	 * The start must lie within the run window and not after the end, and then the end must lie
	 * within the window and not before the start. The first rule that fails shows its message and
	 * returns false. Example: in a window of 01Jan to 31Jan, a start of 10Jan with an end of 05Jan
	 * fails the start rule, so only the start message appears. Times equal to the window bounds
	 * are accepted, since only strict comparisons fail.
	 */
	private boolean validateTimes(){
		if (_specifyDateRadio.isSelected()){
			HecTime startTime = _startTimePanel.getDateTime().element(0);
			HecTime endTime = _endTimePanel.getDateTime().element(0);
			
			if (startTime.lessThan(_run.getRunTimeWindow().getStartTime()) || startTime.greaterThan(_run.getRunTimeWindow().getEndTime())
			|| startTime.greaterThan(endTime)){
				JOptionPane.showMessageDialog(this, "Specified Start Time must fall within the actually Simulation Start and End Times.", "Start Time Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}
			if (endTime.greaterThan(_run.getRunTimeWindow().getEndTime()) || endTime.lessThan(_run.getRunTimeWindow().getStartTime())
			|| endTime.lessThan(startTime)){
				JOptionPane.showMessageDialog(this, "Specified End Time must fall within the actually Simulation Start and End Times.", "Start Time Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		return true;
	}
	
	private void loadOptions(String resName){
		// The reservoir passed in is selected first as the default. Saved options, when present,
		// override it with their own reservoir name.
		_reservoirCombo.setSelectedItem(resName);
		ReleaseDecisionReportOptions options = _run.getReleaseDecisionReportOptions();
		if (options != null){
			_reservoirCombo.setSelectedItem(options.getReservoirName());
			if (options.getUseSimPeriod())
				_simulationPeriodRadio.setSelected(true);
			else
				_specifyDateRadio.setSelected(true);
			
			// The saved start and end are loaded into the date panels even when Simulation Period
			// is chosen, so switching to Specify shows the window used last.
			_startTimePanel.setDateTime(options.getStartTime(), ClientApp.Workspace().getTimeZone());
			_endTimePanel.setDateTime(options.getEndTime(), ClientApp.Workspace().getTimeZone());
			
			// When there are no collection numbers, the collection row is hidden and nothing is
			// selected in it.
			if (_collections.isEmpty()){
				_collectionPanel.setVisible(false);
				return;
			}
			_collectionCombo.setSelectedItem(options.getCollection());
		}
		updateTimeEnabled();
	}
	
	/**
	 * Builds a new options object from the current controls and replaces the run's options with
	 * it, so nothing from the previous object carries over. The start and end are stored even when
	 * Simulation Period is selected.
	 */
	public void save(){
		ReleaseDecisionReportOptions options = new ReleaseDecisionReportOptions();
	
		options.setReservoirName((String) _reservoirCombo.getSelectedItem());
		options.setUseSimPeriod(_simulationPeriodRadio.isSelected());
		options.setStartTime(_startTimePanel.getDateTime().element(0));
		options.setEndTime(_endTimePanel.getDateTime().element(0));
		options.setCollection((String) _collectionCombo.getSelectedItem());
		_run.setReleaseDecisionReportOptions(options);
		
	}

	/**
	 * Package-level static accessors let listener objects in this package reach the private
	 * methods and the canceled flag without widening their access.
	 */
	static void updateTimeFields(ReleaseDecisionReportEditor editor)
	{
		editor.updateTimeEnabled();
		
	}

	static boolean isTimeValid(ReleaseDecisionReportEditor editor)
	{
		return editor.validateTimes();
	}

	/**
	 * Assigns the flag and returns the value just assigned.
	 */
	static boolean setCanceled(ReleaseDecisionReportEditor editor, boolean value)
	{
		return (editor._canceled = value);
	}

}
