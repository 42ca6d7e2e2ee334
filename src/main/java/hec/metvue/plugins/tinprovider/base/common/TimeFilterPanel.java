/*
 * Edits the time filter options of a TIN provider's read settings through a collapsible Swing
 * panel. It offers a date-range filter, handled by an embedded StartTimeEndTimePanel, and an
 * interval filter picked as 1 hour, 1 day or a count plus unit. The full constructor sets the time
 * zone, loads icons, builds the widgets, copies the stored options into them and refreshes visual
 * cues, and only then listens to the start/end panel. Each filter handler writes the widget state
 * back through getTimeFilterOptions() setters and calls startBackgroundSelector on the selector.
 * setVisualCues derives visibility, enabled states and the collapsed summary label from the
 * widgets alone.
 */
package hec.metvue.plugins.tinprovider.base.common;

import hec.metvue.client.interfaces.IDateTimeHelper.DURATIONCHOICES;
import hec.metvue.util.gui.StartTimeEndTimePanel;
import hec.metvue.util.gui.DialogUtils;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings;

import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.TimeZone;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;

import org.openide.util.Lookup;

/**
 * jPanel for date filtering-related options in the TIN Selector Panel
 */
public class TimeFilterPanel extends JPanel implements PropertyChangeListener {

	/**
	 * Source and sink of every filter value: handlers fetch getTimeFilterOptions() anew on each
	 * call and apply setters to it, and initValues reads it once to seed the widgets.
	 */
	private ITINProviderReadSettings _tinProviderReadSettings;
	/**
	 * Asked to startBackgroundSelector after each change to the filter settings, so the selection
	 * is recomputed with the new filters.
	 */
	private ITinSelector _selector;
	/**
	 * Shown on the toggle while the filters are expanded; stays null if the resource is not found,
	 * which leaves the toggle without an icon.
	 */
	private Icon _upIcon = null;
	/**
	 * Shown on the toggle while collapsed; null under the same condition as the up icon.
	 */
	private Icon _downIcon = null;
	/**
	 * Read by initComponents when it builds the start/end panel, so the full constructor must
	 * assign it before that call; the no-argument constructor keeps this default zone.
	 */
	private TimeZone _displayTimeZone = TimeZone.getDefault();
	/**
	 * Holds the three interval radio buttons, so selecting one deselects the others.
	 */
	private ButtonGroup buttonGroup1;
	private JCheckBox jCheckBoxFilterByDuration;
	protected JCheckBox jCheckBoxFilterByTimespan;
	protected JComboBox<DURATIONCHOICES> jComboBoxDuration;
	private JLabel jLabelExpandCollapseTimeFilters;
	private JPanel jPanelTimeFilters;
	protected JRadioButton jRadioButtonDuration1Day;
	protected JRadioButton jRadioButtonDuration1Hour;
	protected JRadioButton jRadioButtonDurationOther;
	/**
	 * Interval count, used only with Other; its model holds integers from 0 up, with no upper
	 * bound and a step of 1.
	 */
	protected JSpinner jSpinnerDurationCount;
	/**
	 * Selected means expanded; setVisualCues reads it to switch the icon, the label and the
	 * filters panel's visibility.
	 */
	private JToggleButton jToggleButtonExpandCollapseTimeFilters;
	private StartTimeEndTimePanel startTimeEndTimePanel;

	/**
	 * Creates new form TimeFilterPanel
	 */
	public TimeFilterPanel() {
		// Builds the widgets only: no settings, selector or icons are set, no values are loaded
		// and the panel is not registered with the start/end panel.
		initComponents();
	}

	/**
	 * Creates new form TimeFilterPanel
	 *
	 * @param selector
	 * @param tinProviderReadSettings
	 * @param displayTimeZone
	 */
	public TimeFilterPanel(ITinSelector selector, ITINProviderReadSettings tinProviderReadSettings, TimeZone displayTimeZone) {
		_selector = selector;
		_tinProviderReadSettings = tinProviderReadSettings;
		if (displayTimeZone == null) {
			// Default to computer's timezone if none provided
			displayTimeZone = TimeZone.getDefault();
		}
		// Must be set before initComponents, which passes it to the StartTimeEndTimePanel
		// constructor.
		_displayTimeZone = displayTimeZone;

		loadIcons();
		initComponents();

		// Runs after initComponents because it fills the widgets built there. The spinner and
		// combo box already have their listeners, so setting them here can run
		// onDurationCountChanged or onDurationIntervalChanged, which store the same values back
		// and start a background selection.
		initValues();
		setVisualCues();

		// Registered after initValues, so events the start/end panel fires while it is being
		// filled do not reach propertyChange and are not written back.
		addListeners();
		// Its event argument is ignored, so passing null just repeats setVisualCues.
		onExpandCollapseChanged(null);
	}

	private void addListeners() {
		startTimeEndTimePanel.addPropertyChangeListener(this);
	}

	private void loadIcons() {
		// Resources are resolved through the class loader from the global Lookup; a missing image
		// leaves the matching icon field null.
		ClassLoader cl = Lookup.getDefault().lookup(ClassLoader.class);
		java.net.URL url = cl.getResource("hec/metvue/util/resources/icons/DownArrow.png");
		if (null != url) {
			_downIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(url));
		}

		url = cl.getResource("hec/metvue/util/resources/icons/UpArrow.png");
		if (null != url) {
			_upIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(url));
		}
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed"
	// desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		buttonGroup1 = new javax.swing.ButtonGroup();
		jLabelExpandCollapseTimeFilters = new javax.swing.JLabel();
		jToggleButtonExpandCollapseTimeFilters = new javax.swing.JToggleButton();
		jPanelTimeFilters = new javax.swing.JPanel();
		jCheckBoxFilterByTimespan = new javax.swing.JCheckBox();
		startTimeEndTimePanel = new StartTimeEndTimePanel(_displayTimeZone);
		jCheckBoxFilterByDuration = new javax.swing.JCheckBox();
		jRadioButtonDuration1Hour = new javax.swing.JRadioButton();
		jRadioButtonDuration1Day = new javax.swing.JRadioButton();
		jRadioButtonDurationOther = new javax.swing.JRadioButton();
		jSpinnerDurationCount = new javax.swing.JSpinner();
		jComboBoxDuration = new javax.swing.JComboBox<DURATIONCHOICES>();

		jLabelExpandCollapseTimeFilters.setText("Time Filters...");

		jToggleButtonExpandCollapseTimeFilters.setMaximumSize(new java.awt.Dimension(22, 22));
		jToggleButtonExpandCollapseTimeFilters.setMinimumSize(new java.awt.Dimension(22, 22));
		jToggleButtonExpandCollapseTimeFilters.setPreferredSize(new java.awt.Dimension(22, 22));
		jToggleButtonExpandCollapseTimeFilters.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				onExpandCollapseChanged(evt);
			}
		});

		jCheckBoxFilterByTimespan.setText("Filter by Date Range");
		jCheckBoxFilterByTimespan.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				onTimeFilterToggled(evt);
			}
		});

		jCheckBoxFilterByDuration.setText("Filter by Interval");
		jCheckBoxFilterByDuration.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				onDurationFilterToggled(evt);
			}
		});

		buttonGroup1.add(jRadioButtonDuration1Hour);
		jRadioButtonDuration1Hour.setText("1 Hour");
		jRadioButtonDuration1Hour.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				onOneHourSelected(evt);
			}
		});

		buttonGroup1.add(jRadioButtonDuration1Day);
		jRadioButtonDuration1Day.setText("1 Day");
		jRadioButtonDuration1Day.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				onOneDaySelected(evt);
			}
		});

		buttonGroup1.add(jRadioButtonDurationOther);
		jRadioButtonDurationOther.setText("Other:");
		jRadioButtonDurationOther.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				onOtherDurationSelected(evt);
			}
		});

		// Starts at 0 with a minimum of 0, no maximum and a step of 1; the values are Integer
		// objects, which the casts in the handlers rely on.
		jSpinnerDurationCount.setModel(new javax.swing.SpinnerNumberModel(Integer.valueOf(0), Integer.valueOf(0), null, Integer.valueOf(1)));
		jSpinnerDurationCount.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				onDurationCountChanged(evt);
			}
		});

		jComboBoxDuration.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				onDurationIntervalChanged(evt);
			}
		});

		// The inner panel stacks the date-range checkbox, the start/end panel and one
		// baseline-aligned row of interval controls; the spinner and combo box get fixed widths of
		// 92 and 117.
		javax.swing.GroupLayout jPanelTimeFiltersLayout = new javax.swing.GroupLayout(jPanelTimeFilters);
		jPanelTimeFilters.setLayout(jPanelTimeFiltersLayout);
		jPanelTimeFiltersLayout.setHorizontalGroup(jPanelTimeFiltersLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(jPanelTimeFiltersLayout.createSequentialGroup().addContainerGap().addGroup(jPanelTimeFiltersLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(jPanelTimeFiltersLayout.createSequentialGroup().addComponent(jCheckBoxFilterByDuration).addGap(12, 12, 12).addComponent(jRadioButtonDuration1Hour).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addComponent(jRadioButtonDuration1Day).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addComponent(jRadioButtonDurationOther).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addComponent(jSpinnerDurationCount, javax.swing.GroupLayout.PREFERRED_SIZE, 92, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(jComboBoxDuration, javax.swing.GroupLayout.PREFERRED_SIZE, 117, javax.swing.GroupLayout.PREFERRED_SIZE)).addComponent(jCheckBoxFilterByTimespan).addComponent(startTimeEndTimePanel, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 584, javax.swing.GroupLayout.PREFERRED_SIZE)).addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		jPanelTimeFiltersLayout.setVerticalGroup(jPanelTimeFiltersLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(jPanelTimeFiltersLayout.createSequentialGroup().addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jCheckBoxFilterByTimespan).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(startTimeEndTimePanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanelTimeFiltersLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(jCheckBoxFilterByDuration).addComponent(jRadioButtonDuration1Hour).addComponent(jRadioButtonDuration1Day).addComponent(jRadioButtonDurationOther).addComponent(jSpinnerDurationCount, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(jComboBoxDuration, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))));

		// The outer layout puts the toggle and its label in a header row above the inner filters
		// panel, which setVisualCues hides when collapsed.
		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(jPanelTimeFilters, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(layout.createSequentialGroup().addComponent(jToggleButtonExpandCollapseTimeFilters, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addComponent(jLabelExpandCollapseTimeFilters, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER).addComponent(jLabelExpandCollapseTimeFilters).addComponent(jToggleButtonExpandCollapseTimeFilters, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).addGap(7, 7, 7).addComponent(jPanelTimeFilters, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)));
	}// </editor-fold>//GEN-END:initComponents

	private void onExpandCollapseChanged(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_onExpandCollapseChanged
		// Only redraws the cues; expanding or collapsing changes no setting and starts no
		// selection.
		setVisualCues();
	}// GEN-LAST:event_onExpandCollapseChanged

	final void onTimeFilterToggled(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_onTimeFilterToggled
		// Stores the checkbox state as the date-range enable flag, then refreshes the cues so the
		// start/end panel appears or hides, then reruns the selection.
		_tinProviderReadSettings.getTimeFilterOptions().setEnableTimeFiltering(jCheckBoxFilterByTimespan.isSelected());
		setVisualCues();
		_selector.startBackgroundSelector();
	}// GEN-LAST:event_onTimeFilterToggled

	final void onDurationFilterToggled(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_onDurationFilterToggled
		// Same pattern for the interval flag; the refresh enables or disables the radio buttons
		// and, through them, the spinner and combo box.
		_tinProviderReadSettings.getTimeFilterOptions().setEnableDurationFiltering(jCheckBoxFilterByDuration.isSelected());
		setVisualCues();
		_selector.startBackgroundSelector();
	}// GEN-LAST:event_onDurationFilterToggled

	final void onOneHourSelected(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_onOneHourSelected
		// Stores a fixed 1 × Hours. The spinner and combo box are not changed, so they keep their
		// old values, which setVisualCues then disables.
		_tinProviderReadSettings.getTimeFilterOptions().setDurationAmount(1);
		_tinProviderReadSettings.getTimeFilterOptions().setDurationInterval(DURATIONCHOICES.Hours);
		setVisualCues();
		_selector.startBackgroundSelector();
	}// GEN-LAST:event_onOneHourSelected

	final void onOneDaySelected(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_onOneDaySelected
		// Stores a fixed 1 × Days, handled like the one-hour choice.
		_tinProviderReadSettings.getTimeFilterOptions().setDurationAmount(1);
		_tinProviderReadSettings.getTimeFilterOptions().setDurationInterval(DURATIONCHOICES.Days);
		setVisualCues();
		_selector.startBackgroundSelector();
	}// GEN-LAST:event_onOneDaySelected

	final void onOtherDurationSelected(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_onOtherDurationSelected
		// Copies the spinner and combo box back into the settings, replacing the fixed amount and
		// interval that a 1 Hour or 1 Day choice had stored.
		_tinProviderReadSettings.getTimeFilterOptions().setDurationAmount((Integer) jSpinnerDurationCount.getValue());
		_tinProviderReadSettings.getTimeFilterOptions().setDurationInterval((DURATIONCHOICES) jComboBoxDuration.getSelectedItem());
		setVisualCues();
		_selector.startBackgroundSelector();
	}// GEN-LAST:event_onOtherDurationSelected

	private void onDurationCountChanged(javax.swing.event.ChangeEvent evt) {// GEN-FIRST:event_onDurationCountChanged
		// Stores the new count and reruns the selection without refreshing the cues, since no
		// visibility or enabled state depends on the count.
		_tinProviderReadSettings.getTimeFilterOptions().setDurationAmount((Integer) jSpinnerDurationCount.getValue());
		_selector.startBackgroundSelector();
	}// GEN-LAST:event_onDurationCountChanged

	final void onDurationIntervalChanged(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_onDurationIntervalChanged
		// Stores the chosen unit; the cast relies on the model holding DURATIONCHOICES values,
		// which initValues sets.
		_tinProviderReadSettings.getTimeFilterOptions().setDurationInterval((DURATIONCHOICES) jComboBoxDuration.getSelectedItem());
		_selector.startBackgroundSelector();
	}// GEN-LAST:event_onDurationIntervalChanged

	/** Set initial values on all the filter settings */
	private void initValues() {
		// Start filter group
		jComboBoxDuration.setModel(new DefaultComboBoxModel<DURATIONCHOICES>(DURATIONCHOICES.values()));
		// Checkbox setSelected fires no ActionEvent, so seeding the checkboxes does not call the
		// toggle handlers.
		jCheckBoxFilterByTimespan.setSelected(_tinProviderReadSettings.getTimeFilterOptions().isEnableTimeFiltering());
		jSpinnerDurationCount.setValue(_tinProviderReadSettings.getTimeFilterOptions().getDurationAmount());
		jComboBoxDuration.setSelectedItem(_tinProviderReadSettings.getTimeFilterOptions().getDurationInterval());

		// Start Time End Time Panel
		startTimeEndTimePanel.setTimeFilteringType(_tinProviderReadSettings.getTimeFilterOptions().getTimeSpanFilteringType());
		// Copies the filtering type and, for each end, the relative flag, the explicit date and
		// the relative offset; propertyChange copies the same seven values back.
		startTimeEndTimePanel.getStartDatePanel().setDateRelative(_tinProviderReadSettings.getTimeFilterOptions().isBegDateRelative());
		startTimeEndTimePanel.getStartDatePanel().setExplicitDate(_tinProviderReadSettings.getTimeFilterOptions().getAbsoluteBegDate());
		startTimeEndTimePanel.getStartDatePanel().setRelativeDateOffset(_tinProviderReadSettings.getTimeFilterOptions().getRelativeBegDateMs());
		startTimeEndTimePanel.getEndDatePanel().setDateRelative(_tinProviderReadSettings.getTimeFilterOptions().isEndDateRelative());
		startTimeEndTimePanel.getEndDatePanel().setExplicitDate(_tinProviderReadSettings.getTimeFilterOptions().getAbsoluteEndDate());
		startTimeEndTimePanel.getEndDatePanel().setRelativeDateOffset(_tinProviderReadSettings.getTimeFilterOptions().getRelativeEndDateMs());

		// Other filters group
		jCheckBoxFilterByDuration.setSelected(_tinProviderReadSettings.getTimeFilterOptions().isEnableDurationFiltering());
		// Picks the radio button from the stored amount and interval; radio setSelected fires no
		// ActionEvent, so the settings stay as loaded.
		updateDurationChoice();
		// Starts collapsed, so the constructor's setVisualCues shows only the header row.
		jToggleButtonExpandCollapseTimeFilters.setSelected(false);
	}

	/**
	 * Set the duration choice based on the current selection of duration. Default
	 * to "Other" if no better conditions are met
	 */
	private void updateDurationChoice() {
		// Total duration in milliseconds, computed as the unit length times the amount.
		long durationMilliseconds = _tinProviderReadSettings.getTimeFilterOptions().getDurationInterval().getMilliseconds()
				* _tinProviderReadSettings.getTimeFilterOptions().getDurationAmount();
		DURATIONCHOICES bestChoice = DURATIONCHOICES.getLargestIntegralDuration(durationMilliseconds);

		// 1 Hour is chosen only when the best choice is Hours and the total is exactly one hour.
		// An amount of 2 gives a quotient of 2 if Hours is returned, and a total of 0 ms gives a
		// quotient of 0, so both fall through to Other.
		if (bestChoice == DURATIONCHOICES.Hours && durationMilliseconds / bestChoice.getMilliseconds() == 1) {
			jRadioButtonDuration1Hour.setSelected(true);
		} else if (bestChoice == DURATIONCHOICES.Days && durationMilliseconds / bestChoice.getMilliseconds() == 1) {
			jRadioButtonDuration1Day.setSelected(true);
		} else {
			// Covers every other total, so exactly one of the three buttons ends up selected.
			jRadioButtonDurationOther.setSelected(true);
		}
	}

	/** Set visibility and enable states based on current selections */
	public void setVisualCues() {
		DialogUtils.cascadeEnableComponent(startTimeEndTimePanel, jCheckBoxFilterByTimespan.isEnabled());
		// Expanded shows the up icon and a plain hide label; collapsed shows the down icon and a
		// summary of the active filters.
		if (jToggleButtonExpandCollapseTimeFilters.isSelected()) {
			jToggleButtonExpandCollapseTimeFilters.setIcon(_upIcon);
			jLabelExpandCollapseTimeFilters.setText("Hide Time Filters...");
		} else {
			jToggleButtonExpandCollapseTimeFilters.setIcon(_downIcon);
			// Built only while collapsed; with neither filter on, the label falls back to the
			// plain title.
			String activeFilterList = "";
			if (jCheckBoxFilterByTimespan.isSelected()) {
				activeFilterList = activeFilterList + "&nbsp;&nbsp;<b>Time</b>";
			}
			if (jCheckBoxFilterByDuration.isSelected()) {
				activeFilterList = activeFilterList + "&nbsp;&nbsp;&nbsp;<b>Duration</b>";
			}
			String filterStr;
			// With both filters on, the label reads "<html>Active Filters:
			// &nbsp;&nbsp;<b>Time</b>&nbsp;&nbsp;&nbsp;<b>Duration</b></html>". The HTML form
			// shows the names in bold and keeps the non-breaking spaces.
			if (!activeFilterList.isEmpty()) {
				filterStr = "<html>Active Filters: " + activeFilterList;
			} else {
				filterStr = "<html>Time Filters...";
			}
			filterStr = filterStr + "</html>";

			jLabelExpandCollapseTimeFilters.setText(filterStr);
		}
		// The start/end panel shows only when the panel is expanded and the date-range filter is
		// checked; the whole filters panel follows the toggle alone.
		startTimeEndTimePanel.setVisible(jToggleButtonExpandCollapseTimeFilters.isSelected() && jCheckBoxFilterByTimespan.isSelected());
		jPanelTimeFilters.setVisible(jToggleButtonExpandCollapseTimeFilters.isSelected());

		// The radio buttons follow the interval checkbox's selection, not the panel's expanded
		// state.
		jRadioButtonDuration1Day.setEnabled(jCheckBoxFilterByDuration.isSelected());
		jRadioButtonDuration1Hour.setEnabled(jCheckBoxFilterByDuration.isSelected());
		jRadioButtonDurationOther.setEnabled(jCheckBoxFilterByDuration.isSelected());

		// The spinner and combo box are editable only when Other is both enabled and selected,
		// that is, when the interval filter is on and Other is chosen; for example, choosing 1 Day
		// leaves both disabled.
		jSpinnerDurationCount.setEnabled(jRadioButtonDurationOther.isEnabled() && jRadioButtonDurationOther.isSelected());
		jComboBoxDuration.setEnabled(jRadioButtonDurationOther.isEnabled() && jRadioButtonDurationOther.isSelected());
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// This panel listens for every property of the start/end panel, including standard Swing
		// bound properties, so only this name triggers a write-back.
		if (evt.getPropertyName().equals("timespaninfochanged")) {
			// Writes the filtering type plus each end's relative flag, explicit date and offset,
			// the inverse of what initValues loads.
			_tinProviderReadSettings.getTimeFilterOptions().setTimeSpanFilteringType(startTimeEndTimePanel.getTimeFilteringType());

			_tinProviderReadSettings.getTimeFilterOptions().setIsBegDateRelative(startTimeEndTimePanel.getStartDatePanel().isDateRelative());
			_tinProviderReadSettings.getTimeFilterOptions().setAbsoluteBegDate(startTimeEndTimePanel.getStartDatePanel().getExplicitDate());
			_tinProviderReadSettings.getTimeFilterOptions().setRelativeBegDateMs(startTimeEndTimePanel.getStartDatePanel().getRelativeDateOffset());

			_tinProviderReadSettings.getTimeFilterOptions().setIsEndDateRelative(startTimeEndTimePanel.getEndDatePanel().isDateRelative());
			_tinProviderReadSettings.getTimeFilterOptions().setAbsoluteEndDate(startTimeEndTimePanel.getEndDatePanel().getExplicitDate());
			_tinProviderReadSettings.getTimeFilterOptions().setRelativeEndDateMs(startTimeEndTimePanel.getEndDatePanel().getRelativeDateOffset());

			// Refreshes the cues before rerunning the selection with the new date range.
			setVisualCues();
			_selector.startBackgroundSelector(); // Initiate update
		}
	}

	/**
	 * Returns an instance of StartTimeEndTimePanel.
	 *
	 * @return StartTimeEndTimePanel object instance
	 */
	public StartTimeEndTimePanel getStartTimeEndTimePanel() {
		// Returns the live embedded panel held in the field, so callers can query or change it
		// directly.
		return startTimeEndTimePanel;
	}
}
