/*
 * Swing panel that edits the time filter options of a TIN provider read-settings object: a date
 * range and a duration interval, grouped under a header that expands and collapses. Each control
 * handler writes its value straight into the settings' time filter options. It then usually
 * refreshes the display through setVisualCues and asks the parent panel to start its background
 * path selector. setVisualCues works in the other direction, copying the settings back into every
 * control, and it also controls which controls are shown and enabled. The _initializing flag is
 * shared by setVisualCues and propertyChange, so updates this panel makes itself are not copied
 * back or repeated.
 */
package hec.metvue.plugins.tinprovider.base.common;

import hec.metvue.client.interfaces.IDateTimeHelper;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings;

import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.util.TimeZone;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.LayoutStyle;

import org.openide.util.Lookup;

/**
 * Registers itself as a PropertyChangeListener on the start/end time panel so that date range
 * edits reach the settings.
 */
public class TinDateFilterOptions extends javax.swing.JPanel implements PropertyChangeListener {

    /**
     * Panel whose setVisualCues and startBackgroundPathSelector are called after the settings
     * change; it is null when the no-argument constructor is used.
     */
    private final TinReadSettingsPanel _parent;

    /**
     * Holds the toggle button's state as of the last expand/collapse click; setVisualCues reads
     * the button directly instead.
     */
    private boolean TimeFilterIsOpen;

    /**
     * Settings object whose getTimeFilterOptions() is both the source for setVisualCues and the
     * target of every handler.
     */
    private final ITINProviderReadSettings _readSettings;

    /**
     * Icon shown on the toggle while collapsed; it stays null if the resource is not found.
     */
    private ImageIcon _downIcon;

    /**
     * Icon shown on the toggle while expanded; it stays null if the resource is not found.
     */
    private ImageIcon _upIcon;

    /**
     * Read by initComponents when it builds the StartTimeEndTimePanel, so the value must be set
     * before initComponents runs.
     */
    private TimeZone _displayTimeZone = TimeZone.getDefault();

    /**
     * Re-entry guard: while true, setVisualCues returns at once and propertyChange ignores
     * "timespaninfochanged" events.
     */
    private boolean _initializing = false;

    /**
     * Builds the controls with no settings or parent; it fills no combo model, adds no date
     * listener and does not call setVisualCues.
     */
    public TinDateFilterOptions() {
        try{
            // Icon resources are resolved through the ClassLoader registered in the default
            // Lookup, not through this class's own loader.
            ClassLoader theClassLoader = (ClassLoader)Lookup.getDefault().lookup(ClassLoader.class);
            URL imageUrl = theClassLoader.getResource( "hec/metvue/util/resources/icons/DownArrow.png" );
            try{
                // getResource returns null when the path is not found, and the icon is then simply
                // not created.
                if ( imageUrl != null ){
                    _downIcon = new ImageIcon( Toolkit.getDefaultToolkit().getImage( imageUrl ));
                }
            }
            catch(Exception ex) {
                throw ex;
            }

            imageUrl = theClassLoader.getResource( "hec/metvue/util/resources/icons/UpArrow.png" );
            try{
                if ( imageUrl != null ){
                    _upIcon = new ImageIcon( Toolkit.getDefaultToolkit().getImage( imageUrl ));
                }
            }
            catch(Exception ex) {
                throw ex;
            }
        }
        catch(Exception ex) {
            // icons that fail to load are left unset
        }
        _readSettings = null;
        _parent = null;
        initComponents();
    }

    /**
     * Main constructor: loads the icons, stores the settings, parent and time zone, builds the
     * form, and then syncs the controls from the settings.
     */
    public TinDateFilterOptions(TimeZone displayTimeZone, final ITINProviderReadSettings readSettings, final TinReadSettingsPanel parent) {
        try{
            ClassLoader theClassLoader = (ClassLoader)Lookup.getDefault().lookup(ClassLoader.class);
            URL imageUrl = theClassLoader.getResource( "hec/metvue/util/resources/icons/DownArrow.png" );
            try{
                if ( imageUrl != null ){
                    _downIcon = new ImageIcon( Toolkit.getDefaultToolkit().getImage( imageUrl ));
                }
            }
           catch(Exception ex) {
               throw ex;
           }

            imageUrl = theClassLoader.getResource( "hec/metvue/util/resources/icons/UpArrow.png" );
              try{
                if ( imageUrl != null ){
                    _upIcon = new ImageIcon( Toolkit.getDefaultToolkit().getImage( imageUrl ));
                }
              }
               catch(Exception ex) {
                throw ex;
              }

        }
        catch(Exception ex) {
            // icons that fail to load are left unset
        }
        
        
        _readSettings = readSettings;
        _parent = parent;
        // Assigned before initComponents because the time zone is passed to the
        // StartTimeEndTimePanel constructor there.
        _displayTimeZone = displayTimeZone;
        initComponents();

        // Fills the combo with every DURATIONCHOICES value; initComponents leaves it empty.
        jComboBoxDuration.setModel(new javax.swing.DefaultComboBoxModel<>(IDateTimeHelper.DURATIONCHOICES.values()));

        // Added after initComponents, because startTimeEndTimePanel does not exist before that.
        addStartTimeEndTimeListener();

        // Pushes the current settings into the controls; the toggle starts unselected, so the
        // filter panel starts hidden.
        setVisualCues();
    }

    private void addStartTimeEndTimeListener() {
        // The date panel reports edits as property changes; propertyChange acts only on
        // "timespaninfochanged".
        startTimeEndTimePanel.addPropertyChangeListener(this);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        jToggleButtonExpandCollapseTimeFilters = new javax.swing.JToggleButton();
        jLabelExpandCollapseTimeFilters = new javax.swing.JLabel();
        jPanelTimeFilters = new javax.swing.JPanel();
        jCheckBoxFilterByTimespan = new javax.swing.JCheckBox();
        // Receives _displayTimeZone, which is why the constructors assign it before calling this
        // method.
        startTimeEndTimePanel = new hec.metvue.util.gui.StartTimeEndTimePanel(_displayTimeZone);
        jCheckBoxFilterByDuration = new javax.swing.JCheckBox();
        jRadioButtonDuration1Hour = new javax.swing.JRadioButton();
        jRadioButtonDuration1Day = new javax.swing.JRadioButton();
        jRadioButtonDurationOther = new javax.swing.JRadioButton();
        jSpinnerDurationCount = new javax.swing.JSpinner();
        jComboBoxDuration = new javax.swing.JComboBox<>();

        // Keeps the panel at least 600 pixels wide, with no minimum height.
        setMinimumSize(new java.awt.Dimension(600, 0));

        jToggleButtonExpandCollapseTimeFilters.setMaximumSize(new java.awt.Dimension(22, 22));
        jToggleButtonExpandCollapseTimeFilters.setMinimumSize(new java.awt.Dimension(22, 22));
        jToggleButtonExpandCollapseTimeFilters.setPreferredSize(new java.awt.Dimension(22, 22));
        jToggleButtonExpandCollapseTimeFilters.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onExpandCollapseToggled(evt);
            }
        });

        jLabelExpandCollapseTimeFilters.setText("Time Filters...");

        jCheckBoxFilterByTimespan.setText("Filter by Date Range");
        jCheckBoxFilterByTimespan.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onTimespanFilterToggled(evt);
            }
        });

        jCheckBoxFilterByDuration.setText("Filter by Interval");
        jCheckBoxFilterByDuration.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onDurationFilterToggled(evt);
            }
        });

        // The button group makes 1 Hour, 1 Day and Other mutually exclusive.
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

        // Spinner starts at 0, with a minimum of 0, no maximum and a step of 1; its values are
        // Integers, which the handler casts rely on.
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

        // Inner panel layout: the date range checkbox, the date panel below it, then one
        // baseline-aligned row for the duration checkbox, radios, spinner and combo.
        GroupLayout jPanelTimeFiltersLayout = new GroupLayout(jPanelTimeFilters);
        jPanelTimeFilters.setLayout(jPanelTimeFiltersLayout);
        jPanelTimeFiltersLayout.setHorizontalGroup(
            jPanelTimeFiltersLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelTimeFiltersLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelTimeFiltersLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(startTimeEndTimePanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 580, Short.MAX_VALUE)
                    .addGroup(jPanelTimeFiltersLayout.createSequentialGroup()
                        .addComponent(jCheckBoxFilterByTimespan)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(jPanelTimeFiltersLayout.createSequentialGroup()
                        .addComponent(jCheckBoxFilterByDuration)
                        .addGap(12, 12, 12)
                        .addComponent(jRadioButtonDuration1Hour)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jRadioButtonDuration1Day)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jRadioButtonDurationOther)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jSpinnerDurationCount, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jComboBoxDuration, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jPanelTimeFiltersLayout.setVerticalGroup(
            jPanelTimeFiltersLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelTimeFiltersLayout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jCheckBoxFilterByTimespan)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(startTimeEndTimePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelTimeFiltersLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jCheckBoxFilterByDuration)
                    .addComponent(jRadioButtonDuration1Hour)
                    .addComponent(jRadioButtonDuration1Day)
                    .addComponent(jRadioButtonDurationOther)
                    .addComponent(jSpinnerDurationCount, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jComboBoxDuration, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
        );

        // Outer layout: a header row with the toggle and label, then the inner filter panel 7
        // pixels below.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanelTimeFilters, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jToggleButtonExpandCollapseTimeFilters, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabelExpandCollapseTimeFilters, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabelExpandCollapseTimeFilters)
                    .addComponent(jToggleButtonExpandCollapseTimeFilters, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(7, 7, 7)
                .addComponent(jPanelTimeFilters, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void onExpandCollapseToggled(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_onExpandCollapseToggled
        // Showing and hiding happen in setVisualCues, which reads the toggle state again.
        TimeFilterIsOpen = jToggleButtonExpandCollapseTimeFilters.isSelected();
        setVisualCues();
    }//GEN-LAST:event_onExpandCollapseToggled

    private void onTimespanFilterToggled(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_onTimespanFilterToggled
        // Stores the enable flag first, so setVisualCues shows or hides the date panel according
        // to the new value.
        _readSettings.getTimeFilterOptions().setEnableTimeFiltering(jCheckBoxFilterByTimespan.isSelected());
        setVisualCues();
        // Re-runs the parent's path selection with the changed filter.
        _parent.startBackgroundPathSelector();
    }//GEN-LAST:event_onTimespanFilterToggled

    final void onDurationFilterToggled(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_onDurationFilterToggled
        _readSettings.getTimeFilterOptions().setEnableDurationFiltering(jCheckBoxFilterByDuration.isSelected());
        setVisualCues();
        _parent.startBackgroundPathSelector();
    }//GEN-LAST:event_onDurationFilterToggled

    /**
     * Stores amount 1 with Hours; setVisualCues maps that same pair back to the 1 Hour radio.
     */
    final void onOneHourSelected(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_onOneHourSelected
        _readSettings.getTimeFilterOptions().setDurationAmount(1);
        _readSettings.getTimeFilterOptions().setDurationInterval(IDateTimeHelper.DURATIONCHOICES.Hours);
        setVisualCues();
        _parent.startBackgroundPathSelector();
    }//GEN-LAST:event_onOneHourSelected

    /**
     * Stores amount 1 with Days, which setVisualCues maps back to the 1 Day radio.
     */
    final void onOneDaySelected(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_onOneDaySelected
        _readSettings.getTimeFilterOptions().setDurationAmount(1);
        _readSettings.getTimeFilterOptions().setDurationInterval(IDateTimeHelper.DURATIONCHOICES.Days);
        setVisualCues();
        _parent.startBackgroundPathSelector();
    }//GEN-LAST:event_onOneDaySelected

    /**
     * Takes both the amount and the interval from the spinner and combo, so choosing Other
     * restores whatever they currently hold.
     */
    final void onOtherDurationSelected(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_onOtherDurationSelected
        _readSettings.getTimeFilterOptions().setDurationAmount((Integer) jSpinnerDurationCount.getValue());
        _readSettings.getTimeFilterOptions().setDurationInterval((IDateTimeHelper.DURATIONCHOICES) jComboBoxDuration.getSelectedItem());
        setVisualCues();
        _parent.startBackgroundPathSelector();
    }//GEN-LAST:event_onOtherDurationSelected

    /**
     * Stores only the amount and does not call setVisualCues, so enablement and radio selection
     * stay unchanged.
     */
    private void onDurationCountChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_onDurationCountChanged
        _readSettings.getTimeFilterOptions().setDurationAmount((Integer) jSpinnerDurationCount.getValue());
        _parent.startBackgroundPathSelector();
    }//GEN-LAST:event_onDurationCountChanged

    /**
     * Stores only the interval taken from the combo and then restarts path selection.
     */
    final void onDurationIntervalChanged(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_onDurationIntervalChanged
        _readSettings.getTimeFilterOptions().setDurationInterval((IDateTimeHelper.DURATIONCHOICES) jComboBoxDuration.getSelectedItem());
        _parent.startBackgroundPathSelector();
    }//GEN-LAST:event_onDurationIntervalChanged

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Date edits are copied only when they do not come from this panel's own refresh, during
        // which _initializing is true.
        if (evt.getPropertyName().equals("timespaninfochanged") && !_initializing) {
            // Copies the filtering type, and for both start and end the relative flag, the
            // explicit date and the relative offset in milliseconds.
            _readSettings.getTimeFilterOptions().setTimeSpanFilteringType(startTimeEndTimePanel.getTimeFilteringType());
            _readSettings.getTimeFilterOptions().setIsBegDateRelative(startTimeEndTimePanel.getStartDatePanel().isDateRelative());
            _readSettings.getTimeFilterOptions().setAbsoluteBegDate(startTimeEndTimePanel.getStartDatePanel().getExplicitDate());
            _readSettings.getTimeFilterOptions().setRelativeBegDateMs(startTimeEndTimePanel.getStartDatePanel().getRelativeDateOffset());
            _readSettings.getTimeFilterOptions().setIsEndDateRelative(startTimeEndTimePanel.getEndDatePanel().isDateRelative());
            _readSettings.getTimeFilterOptions().setAbsoluteEndDate(startTimeEndTimePanel.getEndDatePanel().getExplicitDate());
            _readSettings.getTimeFilterOptions().setRelativeEndDateMs(startTimeEndTimePanel.getEndDatePanel().getRelativeDateOffset());
            // The flag is held during the parent's refresh, so any call back into this panel's
            // setVisualCues or propertyChange returns without effect; this panel's own controls
            // are not refreshed here.
            _initializing = true;
            _parent.setVisualCues();
            _initializing = false;
            // Started after the flag is cleared, once the settings hold the new date range.
            _parent.startBackgroundPathSelector();
        }
    }

    /**
     * Makes the controls match the settings, and sets the header text, the icons, visibility and
     * enablement from the toggle and the two checkboxes.
     */
    public final void setVisualCues() {
        // Nested calls, for example from events fired by the setters below, return here and do not
        // loop.
        if (_initializing) {
            return;
        }
        _initializing = true;

        // The parent is refreshed first, while the flag is already set.
        _parent.setVisualCues();

        // Both checkboxes are set from the settings before the header text and visibility below
        // read them.
        jCheckBoxFilterByTimespan.setSelected(_readSettings.getTimeFilterOptions().isEnableTimeFiltering());
        jCheckBoxFilterByDuration.setSelected(_readSettings.getTimeFilterOptions().isEnableDurationFiltering());
        
        // Expanded shows the up icon and an offer to hide; collapsed summarises the active filters
        // instead.
        if (jToggleButtonExpandCollapseTimeFilters.isSelected()) {
            jToggleButtonExpandCollapseTimeFilters.setIcon(_upIcon);
            jLabelExpandCollapseTimeFilters.setText("Hide Time Filters...");
        } 
        else {
            jToggleButtonExpandCollapseTimeFilters.setIcon(_downIcon);
            // Collapsed header text. With both filters on it becomes "<html>Active Filters:
            // &nbsp;&nbsp;<b>Time</b>&nbsp;&nbsp;&nbsp;<b>Duration</b></html>". The HTML makes
            // JLabel render bold text, and &nbsp; keeps spacing that HTML would otherwise
            // collapse.
            String activeFilters = "";
            // With only the date range on, the label becomes "<html>Active Filters:
            // &nbsp;&nbsp;<b>Time</b></html>".
            if ( jCheckBoxFilterByTimespan.isSelected() ){
                activeFilters += "&nbsp;&nbsp;<b>Time</b>";
            }

            if ( jCheckBoxFilterByDuration.isSelected() ){
                activeFilters += "&nbsp;&nbsp;&nbsp;<b>Duration</b>";
            }            
            String closedLabel;
            if ( !activeFilters.isEmpty() ){
                closedLabel = "<html>Active Filters: " + activeFilters;
            }
            else {
                // With neither filter on, the label is "<html>Time Filters...</html>".
                closedLabel = "<html>Time Filters..." ;
            }
            closedLabel += "</html>";
            jLabelExpandCollapseTimeFilters.setText(closedLabel);
        }

        // Writing into the date panel can fire "timespaninfochanged", but propertyChange ignores
        // it while _initializing is true.
        startTimeEndTimePanel.setTimeFilteringType(_readSettings.getTimeFilterOptions().getTimeSpanFilteringType());
        startTimeEndTimePanel.getStartDatePanel().setDateRelative(_readSettings.getTimeFilterOptions().isBegDateRelative());
        startTimeEndTimePanel.getStartDatePanel().setExplicitDate(_readSettings.getTimeFilterOptions().getAbsoluteBegDate());
        startTimeEndTimePanel.getStartDatePanel().setRelativeDateOffset(_readSettings.getTimeFilterOptions().getRelativeBegDateMs());
        startTimeEndTimePanel.getEndDatePanel().setDateRelative(_readSettings.getTimeFilterOptions().isEndDateRelative());
        startTimeEndTimePanel.getEndDatePanel().setExplicitDate(_readSettings.getTimeFilterOptions().getAbsoluteEndDate());
        startTimeEndTimePanel.getEndDatePanel().setRelativeDateOffset(_readSettings.getTimeFilterOptions().getRelativeEndDateMs());
        // The date panel shows only when the section is expanded and date range filtering is
        // enabled.
        startTimeEndTimePanel.setVisible(jToggleButtonExpandCollapseTimeFilters.isSelected()
                && jCheckBoxFilterByTimespan.isSelected());

        // The whole filter section is visible only while the toggle is selected.
        jPanelTimeFilters.setVisible(jToggleButtonExpandCollapseTimeFilters.isSelected());

        // Radios are enabled only while duration filtering is on, but their selection still
        // follows the settings.
        jRadioButtonDuration1Day.setEnabled(jCheckBoxFilterByDuration.isSelected());
        jRadioButtonDuration1Hour.setEnabled(jCheckBoxFilterByDuration.isSelected());
        jRadioButtonDurationOther.setEnabled(jCheckBoxFilterByDuration.isSelected());
        // Maps the settings to a radio: (Days, 1) gives 1 Day, (Hours, 1) gives 1 Hour, and
        // anything else, such as 2 Days, gives Other. In the first two cases the spinner and combo
        // keep their earlier values.
        if ( _readSettings.getTimeFilterOptions().getDurationInterval().equals(IDateTimeHelper.DURATIONCHOICES.Days) &&
                _readSettings.getTimeFilterOptions().getDurationAmount() == 1 ){
            jRadioButtonDuration1Day.setSelected(true);
        }
        else if ( _readSettings.getTimeFilterOptions().getDurationInterval().equals(IDateTimeHelper.DURATIONCHOICES.Hours) &&
                _readSettings.getTimeFilterOptions().getDurationAmount() == 1 ){
            jRadioButtonDuration1Hour.setSelected(true);
        } 
        else {
            jRadioButtonDurationOther.setSelected(true);
            jComboBoxDuration.setSelectedItem(_readSettings.getTimeFilterOptions().getDurationInterval());
            // This setter and the setSelectedItem call above trigger the count and interval
            // handlers, which have no guard; they write the same values back and start the
            // parent's path selector.
            jSpinnerDurationCount.setValue(_readSettings.getTimeFilterOptions().getDurationAmount());
        }
        // Spinner and combo are editable only while Other is enabled and selected; for example,
        // with duration filtering on and 1 Hour chosen, both are disabled.
        jSpinnerDurationCount.setEnabled( jRadioButtonDurationOther.isEnabled() && jRadioButtonDurationOther.isSelected() );
        jComboBoxDuration.setEnabled( jRadioButtonDurationOther.isEnabled() && jRadioButtonDurationOther.isSelected() );
        
        // Cleared only at the end, after all setters above have run.
        _initializing = false;
    }

    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JCheckBox jCheckBoxFilterByDuration;
    protected javax.swing.JCheckBox jCheckBoxFilterByTimespan;
    /**
     * The combo's items are DURATIONCHOICES values, which the handlers cast getSelectedItem() to.
     */
    protected javax.swing.JComboBox<hec.metvue.client.interfaces.IDateTimeHelper.DURATIONCHOICES> jComboBoxDuration;
    private javax.swing.JLabel jLabelExpandCollapseTimeFilters;
    private javax.swing.JPanel jPanelTimeFilters;
    protected javax.swing.JRadioButton jRadioButtonDuration1Day;
    protected javax.swing.JRadioButton jRadioButtonDuration1Hour;
    protected javax.swing.JRadioButton jRadioButtonDurationOther;
    protected javax.swing.JSpinner jSpinnerDurationCount;
    private javax.swing.JToggleButton jToggleButtonExpandCollapseTimeFilters;
    /**
     * Source of the "timespaninfochanged" events and target of the date values set in
     * setVisualCues.
     */
    private hec.metvue.util.gui.StartTimeEndTimePanel startTimeEndTimePanel;
    // End of variables declaration//GEN-END:variables
}
