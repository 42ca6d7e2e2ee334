/*
 * Builds a Swing panel where the user picks how a TIN grid is saved through the projection
 * providers of an ITINProviderManager, and sets the write time zone, output unit alias and an
 * optional time shift. The constructor reads the manager's stored write settings, and
 * getPreferredProjectionObject fills the combo box with one TinProjectionObject per target that
 * each provider can project the grid to. Choosing an option makes the provider build or update a
 * settings component, which is cached per projection settings object and shown in a card panel.
 * saveSettingsForCurrentSelection writes the chosen component's settings and the time zone, time
 * shift and selection name back into the manager.
 */
package hec.metvue.gui.dialogs.filesavers.provider;

import hec.data.Units;
import hec.metvue.base.tin.util.TinProjectionObject;
import hec.metvue.base.util.UnitAliasFactory;
import hec.metvue.client.interfaces.IDateTimeHelper;
import hec.metvue.util.gui.TimeZonePickerDialog;
import hec.metvue.util.gui.DialogUtils;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.tin.ISaveSettings;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINProvider;
import hec.metvue.util.interfaces.tin.ITINProviderManager;
import hec.metvue.util.interfaces.tin.ITINProviderProjectionSettings;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings;
import hec.metvue.util.primitives.MinMaxBoxLL;
import hec.metvue.util.util.ErrorMessage;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Panel used to Select/Create appropriate output options for saving a TIN using the various
 * Projection Providers.
 */
public class SaveTinProjectionPanel extends javax.swing.JPanel {

    private final ITINGrid _tingrid;
    private final ITINProviderManager _tinProviderManager;
    private final MinMaxBoxLL _mapPanelRect;
    private final java.util.List<ILatLonPoint> _definedPolygon;
    /**
     * Filled as a side effect of getPreferredProjectionObject in refreshWriteSettings, then sorted
     * and copied into the combo box model.
     */
    private final java.util.List<TinProjectionObject> _tinObjectTypes = new ArrayList<>();
    /**
     * The settings component now shown in jPanelIOWriter; onSaveOptionChanged compares against it
     * so that reselecting an option that yields the same component skips rebuilding the card
     * panel.
     */
    private java.awt.Component _lastSelectedComponentPanel = null;
    /**
     * One settings component per projection settings object, so switching back to an earlier
     * option reuses its component instead of asking the provider to build a new one.
     */
    private final Map<ITINProviderProjectionSettings, Component> _writeProjectionSettingsPanelCache = new HashMap<>();
    private final String _preferredWriteObject;
    private ITINProvider _providerFilter;
    private final boolean _showTimeShiftControl;
    /**
     * Starts as the manager's write override zone, or the JVM default when no override is stored;
     * it stays null when no manager is given.
     */
    private TimeZone _currentTimeZone;
    /**
     * Set only when the time zone dialog is closed with OK; it makes
     * saveSettingsForCurrentSelection store the chosen zone even when the override check box is
     * clear.
     */
    private boolean _timeZoneChanged = false;
    ITINProviderReadSettings.TimeZoneSelectionType _currentTimeZoneSelectionType;
    private final java.awt.Window _parent;

    /**
     * Builds the form with no manager or grid, so refreshWriteSettings returns early and the combo
     * boxes stay empty.
     */
    public SaveTinProjectionPanel()
    {
        this(null, null, null, null, null, null, null, true);
    }

    /**
     *
     * @param parentWindow The parent window. Used for dialogs.
     * @param preferredWriteProjObject An object a user most likely wants to see.
     * @param providerFilter if not null, limits the projection selections to this provider's type.
     * @param showTimeShiftControl whether the time shift controls are shown.
     */
    public SaveTinProjectionPanel(java.awt.Window parentWindow,
                                  ITINProviderManager tinProviderManager,
                                  ITINGrid tingrid,
                                  MinMaxBoxLL mapMinMaxBox,
                                  java.util.List<ILatLonPoint> definedPolygon,
                                  String preferredWriteProjObject,
                                  ITINProvider providerFilter,
                                  boolean showTimeShiftControl)
    {
        _parent = parentWindow;
        _tinProviderManager = tinProviderManager;
        _tingrid = tingrid;
        _mapPanelRect = mapMinMaxBox;
        _definedPolygon = definedPolygon;
        _preferredWriteObject = preferredWriteProjObject;
        _providerFilter = providerFilter;
        _showTimeShiftControl = showTimeShiftControl;
        // The time zone must be known before initComponents, because the date and timespan panel
        // is constructed with it.
        if(_tinProviderManager != null)
        {
            // Falls back to TimeZone.getDefault() when the manager holds no override zone.
            _currentTimeZone = _tinProviderManager.getWriteConstraintsForProjecting().getTzOverrideForWrite() == null ? TimeZone.getDefault() : _tinProviderManager.getWriteConstraintsForProjecting().getTzOverrideForWrite();
            _currentTimeZoneSelectionType = _tinProviderManager.getWriteTimeZoneSelectionTypeForProjecting();
        }
        initComponents();
        // Loads the stored settings into the controls and fills the save options; this throws
        // IllegalArgumentException when no provider can project the grid, so the panel is never
        // built in that case.
        refreshWriteSettings();
        updateTimeShiftMessage();
    }

    /**
     * Copies the manager's stored write settings into the controls and fills the save option combo
     * box, then shows the settings card for the chosen option.
     */
    private void refreshWriteSettings()
    {
        // Without a manager or a grid there is nothing to load, and every control keeps its
        // generated default.
        if(_tinProviderManager == null || _tingrid == null)
        {
            return;
        }

        jCheckBoxOverrideWriteTimezone.setSelected(_tinProviderManager.getWriteConstraintsForProjecting().isTzOverridden());
        // A stored apply flag is only shown as checked when the time shift controls are visible.
        this.jCheckBoxApplyTimeShift.setSelected(_tinProviderManager.isApplyWriteTimeShiftForProjecting() && _showTimeShiftControl);
        dateAndTimespanPanel.setDateLabel("Start Time:");
        dateAndTimespanPanel.setDateRelative(_tinProviderManager.isWriteTimeShiftDateIsRelativeForProjecting());
        // With no stored explicit date, the grid's image begin time is used, so the shift message
        // starts out empty.
        dateAndTimespanPanel.setExplicitDate(_tinProviderManager.getWriteTimeShiftDateExplicitForProjecting() == null ? _tingrid.getTINMetaData().getImageBegTime() : _tinProviderManager.getWriteTimeShiftDateExplicitForProjecting());
        dateAndTimespanPanel.setRelativeDateOffset(_tinProviderManager.getWriteTimeShiftDateRelativeForProjecting());
        // The listener is attached only after the date values above are set, so those initial
        // setter calls happen before it is registered.
        dateAndTimespanPanel.addPropertyChangeListener(new TimeShiftDateListener(this));
        jCheckBoxApplyTimeShift.setVisible(_showTimeShiftControl);
        jTextFieldTimeShiftMessage.setVisible(_showTimeShiftControl);
        dateAndTimespanPanel.setVisible(_showTimeShiftControl);
        // Besides returning the preferred option, this call appends every valid option to
        // _tinObjectTypes.
        TinProjectionObject preferredObject = SaveTinProjectionPanel.getPreferredProjectionObject(_tinProviderManager, _tingrid, _tinObjectTypes, _preferredWriteObject, _providerFilter);
        if(_tinObjectTypes.isEmpty())
        {
            throw new IllegalArgumentException("No valid write projection providers exist.");
        }
        // A null comparator sorts by natural ordering, so the combo box lists options in
        // TinProjectionObject's compareTo order.
        _tinObjectTypes.sort(null);
        Vector data = new Vector<TinProjectionObject>(_tinObjectTypes);
        DefaultComboBoxModel model = new DefaultComboBoxModel<>(data);
        this.jComboBoxSaveOptions.setModel(model);
        if(preferredObject != null)
        {
            this.jComboBoxSaveOptions.setSelectedItem(preferredObject);
        }
        else if(this.jComboBoxSaveOptions.getItemCount() > 0)
        {
            this.jComboBoxSaveOptions.setSelectedItem(0);
        }
        // Builds and shows the settings card for whatever option is now selected, passing a null
        // event.
        SaveTinProjectionPanel.this.onSaveOptionChanged((java.awt.event.ActionEvent) null);
        refreshUnitAliasOverride();

    }

    /**
     * Fills the output unit combo box with every alias of every unit the grid's Z units can
     * convert to, and selects the manager's stored alias.
     */
    private void refreshUnitAliasOverride()
    {
        List<String> unitAliasOptions = getUnitAliasOptions(_tingrid.getGridZUnits());
        DefaultComboBoxModel model = new DefaultComboBoxModel(unitAliasOptions.toArray(new String[unitAliasOptions.size()]));
        _unitAliasOverrideComboBox.setModel(model);
        // A stored alias that is not among the current options is reset to the grid's original Z
        // units before it is selected.
        if(!unitAliasOptions.contains(_tinProviderManager.getWriteConstraintsForProjecting().getOutputUnitsAliasOverride()))
        {
            _tinProviderManager.getWriteConstraintsForProjecting().setOutputUnitsAliasOverride(_tingrid.getTINMetaData().getZUnitsOriginal());
        }
        _unitAliasOverrideComboBox.setSelectedItem(_tinProviderManager.getWriteConstraintsForProjecting().getOutputUnitsAliasOverride());
    }

    /**
     * Gathers every unit in the English and SI systems that the given unit converts to, then
     * expands each one into its alias strings from UnitAliasFactory.
     */
    private List<String> getUnitAliasOptions(String units)
    {
        if(units == null)
        {
            // A grid with no Z units is treated as inches.
            units = "IN"; //default to inch
        }
        List<String> allEnglish = Units.getAllUnitsThatCanConvertTo(units, "English");
        // The SI units are appended to the list returned for English, so English aliases come
        // first in the combo box.
        allEnglish.addAll(Units.getAllUnitsThatCanConvertTo(units, "SI"));
        List<String> ret = new ArrayList<>();
        for(String u : allEnglish)
        {
            String[] options = UnitAliasFactory.getAliasOptionsForUnit(u);
            for(String s : options)
            {
                ret.add(s);
            }
        }
        return ret;
    }

    /**
     * Syncs the enabled state of the time controls with their check boxes, shows the current
     * zone's name on the zone button, and describes the time shift the date panel would apply.
     */
    final void updateTimeShiftMessage()
    {
        // The date panel and all its child components are enabled only while time shift is
        // checked.
        DialogUtils.cascadeEnableComponent(dateAndTimespanPanel, this.jCheckBoxApplyTimeShift.isSelected());
        this.jButtonOverrideWriteTimezone.setEnabled(jCheckBoxOverrideWriteTimezone.isSelected());
        TimeZone timeZone = _currentTimeZone;
        if(timeZone != null)
        {
            jButtonOverrideWriteTimezone.setText(timeZone.getDisplayName());
        }
        // In relative mode the offset is added in milliseconds to the grid's image begin time; for
        // example, an offset of 3,600,000 moves a series starting at 0000 to 0100, shown in the
        // current zone.
        if(dateAndTimespanPanel.isDateRelative())
        {
            dateAndTimespanPanel.getRelativeDateOffset();
            Date newBegTime = new Date(_tingrid.getTINMetaData().getImageBegTime().getTime() + dateAndTimespanPanel.getRelativeDateOffset());
            // A zero offset gives the same begin time, so the message is cleared.
            if(!newBegTime.equals(_tingrid.getTINMetaData().getImageBegTime()))
            {
                SimpleDateFormat format = new SimpleDateFormat("ddMMMyyyy HHmm z");
                format.setTimeZone(timeZone);
                jTextFieldTimeShiftMessage.setText("Shifted series will begin at " + format.format(newBegTime));
            }
            else
            {
                jTextFieldTimeShiftMessage.setText("");
            }
        }
        else
        {
            // In explicit mode the message gives the gap between the chosen date and the image
            // begin time; a chosen date one day after the begin time gives a gap of 86,400,000 ms,
            // passed to DURATIONCHOICES.toPrettyFormat.
            Date date = dateAndTimespanPanel.getExplicitDate();
            if(date != null && _tingrid != null && !date.equals(_tingrid.getTINMetaData().getImageBegTime()))
            {
                jTextFieldTimeShiftMessage.setText("Series will be shifted " + IDateTimeHelper.DURATIONCHOICES.toPrettyFormat(date.getTime() - _tingrid.getTINMetaData().getImageBegTime().getTime()));
            }
            else
            {
                jTextFieldTimeShiftMessage.setText("");
            }
        }
    }

    /**
     *
     * @param objectList The list of valid options to fill will be added to this list.
     * @param providerOnly if not null, only providers of the same class are used.
     * @return returns the preferred write object.
     */
    public static TinProjectionObject getPreferredProjectionObject(ITINProviderManager tinProviderManager,
                                                  ITINGrid tingrid, java.util.List<TinProjectionObject> objectList, String preferredWriteProjObject, ITINProvider providerOnly)
    {
        // Holds the last option whose text contains the preferred name, so when several match, the
        // one found last in the map's iteration order wins.
        TinProjectionObject prefs = null;
        for(Map.Entry<ITINProvider, ITINProviderProjectionSettings> entry : tinProviderManager.getAllProjectionSettingsProviders().entrySet())
        {
            // Providers that have no projection settings object are skipped.
            if(entry.getValue() == null)
            {
                continue;
            }
            // With a filter, only providers of exactly the filter's class are kept; subclasses do
            // not match.
            if(providerOnly != null && !entry.getKey().getClass().equals(providerOnly.getClass()))
            {
                continue;
            }
            // Each returned entry pairs a projection target with its display text, and each entry
            // becomes one option.
            java.util.List<java.util.Map.Entry<Object, String>> add = entry.getKey().canProjectWithDialog(tingrid, false);
            if(add != null && !add.isEmpty())
            {
                for(java.util.Map.Entry<Object, String> e : add)
                {
                    TinProjectionObject addToPrefs = new TinProjectionObject(entry.getKey(), entry.getValue(), e.getKey(), e.getValue());
                    objectList.add(addToPrefs);
                    // The match is a substring test on toString; with a null preferred name every
                    // option matches, so the last option added is returned.
                    if(preferredWriteProjObject == null || addToPrefs.toString().contains(preferredWriteProjObject))
                    {
                        prefs = addToPrefs;
                    }
                }
            }
        }
        return prefs;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated
    // Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Generated layout code; the listeners below route each control to its handler.
        jComboBoxSaveOptions = new javax.swing.JComboBox<TinProjectionObject>();
        jLabel1 = new javax.swing.JLabel();
        jPanelIOWriter = new javax.swing.JPanel();
        jCheckBoxOverrideWriteTimezone = new javax.swing.JCheckBox();
        jButtonOverrideWriteTimezone = new javax.swing.JButton();
        jCheckBoxApplyTimeShift = new javax.swing.JCheckBox();
        jTextFieldTimeShiftMessage = new javax.swing.JTextField();
        // Built with _currentTimeZone, which the constructor sets before calling initComponents.
        dateAndTimespanPanel = new hec.metvue.util.gui.DateAndTimespanPanel(_currentTimeZone);
        rmaJLabel1 = new rma.swing.RmaJLabel();
        _unitAliasOverrideComboBox = new rma.swing.RmaJComboBox();

        jComboBoxSaveOptions.setToolTipText("");
        jComboBoxSaveOptions.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onSaveOptionChanged(evt);
            }
        });

        jLabel1.setText("Save to:");

        // CardLayout lets onSaveOptionChanged swap in one provider settings component at a time.
        jPanelIOWriter.setLayout(new java.awt.CardLayout());

        jCheckBoxOverrideWriteTimezone.setText("Change Timezone Used to Write Data");
        jCheckBoxOverrideWriteTimezone.setToolTipText("<html>\nUse this to set the timezone to use when saving the disaggregated TINs<br>\nWhen not selected the timezone used for reading will be used for writing.\n</html>");
        jCheckBoxOverrideWriteTimezone.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onTimeZoneChanged(evt);
            }
        });

        jButtonOverrideWriteTimezone.setText("TimeZone for Writing...");
        jButtonOverrideWriteTimezone.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onChooseTimeZone(evt);
            }
        });

        jCheckBoxApplyTimeShift.setText("Apply Time Shift to TINs when Saving");
        jCheckBoxApplyTimeShift.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onTimeShiftChanged(evt);
            }
        });

        jTextFieldTimeShiftMessage.setEditable(false);

        rmaJLabel1.setText("Output Units:");

        // Each selection in the unit combo box is written to the manager at once, not deferred
        // until save.
        _unitAliasOverrideComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onOutputUnitsChanged(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jLabel1)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jComboBoxSaveOptions, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addComponent(jPanelIOWriter, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jCheckBoxOverrideWriteTimezone)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonOverrideWriteTimezone, javax.swing.GroupLayout.PREFERRED_SIZE, 139, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE
                                         , Short.MAX_VALUE)
                        .addComponent(rmaJLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(_unitAliasOverrideComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, 74, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(dateAndTimespanPanel, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jCheckBoxApplyTimeShift, javax.swing.GroupLayout.PREFERRED_SIZE, 219, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jTextFieldTimeShiftMessage)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jComboBoxSaveOptions, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanelIOWriter, javax.swing.GroupLayout.DEFAULT_SIZE, 268, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jCheckBoxOverrideWriteTimezone)
                    .addComponent(jButtonOverrideWriteTimezone)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(rmaJLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(_unitAliasOverrideComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addGap(7, 7, 7)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jCheckBoxApplyTimeShift)
                    .addComponent(jTextFieldTimeShiftMessage, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(dateAndTimespanPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Shows the settings component for the selected option, asking its projection settings object
     * either to build a new component or to update the cached one for the new target.
     */
    private void onSaveOptionChanged(java.awt.event.ActionEvent evt)
    {
        TinProjectionObject selected = (TinProjectionObject) this.jComboBoxSaveOptions.getSelectedItem();
        if(selected != null)
        {
            this.jComboBoxSaveOptions.setToolTipText(selected.description);
            // The cache is keyed by selected.projectionSettings, so options sharing that object also share one
            // component. Whatever the provider returns replaces the cache entry.
            java.awt.Component cachedObject = _writeProjectionSettingsPanelCache.get(selected.projectionSettings);
            java.awt.Component changeTo = null;
            if(cachedObject == null)
            {
                // First use of this settings object: the provider builds a component from the
                // grid, manager, map box and polygon given to the constructor.
                changeTo = selected.projectionSettings.getProjectionOptionsComponent(selected.projectionTarget, _tingrid, _tinProviderManager, _mapPanelRect, _definedPolygon);
            }
            else
            {
                // A cached component is handed back to the provider together with the new target,
                // and the result replaces the cache entry.
                changeTo = selected.projectionSettings.providerObjectChanged(cachedObject, selected.projectionTarget);
            }
            _writeProjectionSettingsPanelCache.put(selected.projectionSettings, changeTo);
            // A component that does not implement ISaveSettings cannot be saved, so it leaves the
            // cache, the card panel is emptied and the option is removed from the combo box.
            if(!(changeTo instanceof ISaveSettings))
            {
                _writeProjectionSettingsPanelCache.remove(selected.projectionSettings);
                JOptionPane.showMessageDialog(this, "The provider " + selected.provider.getProviderName() + " has an invalid Component defined (Does not implement the ISaveSetting Interface)");
                jPanelIOWriter.removeAll();
                DefaultComboBoxModel model = (DefaultComboBoxModel) this.jComboBoxSaveOptions.getModel();
                model.removeElement(selected);
                _lastSelectedComponentPanel = null;
            }
            else if(_lastSelectedComponentPanel != null && _lastSelectedComponentPanel == changeTo)
            {
                return;
            }
            else
            {
                this.jPanelIOWriter.removeAll();
                this.jPanelIOWriter.add(changeTo);
                // Copies of the component's sizes drive the card panel's size, so the window
                // repack below fits the new settings component.
                this.jPanelIOWriter.setPreferredSize(new Dimension(changeTo.getPreferredSize()));
                this.jPanelIOWriter.setMinimumSize(new Dimension(changeTo.getMinimumSize()));
                this.jPanelIOWriter.revalidate();
                CardLayout c = (CardLayout) this.jPanelIOWriter.getLayout();
                c.preferredLayoutSize(this.jPanelIOWriter);
                c.minimumLayoutSize(this.jPanelIOWriter);
                _lastSelectedComponentPanel = changeTo;
            }

            // find the enclosing window and repack it
            java.awt.Component ancestor = null;
            // Walks up the parent chain to the first Window; the result is null while the panel is
            // not yet inside a window.
            for(ancestor = this; ancestor != null && !(ancestor instanceof java.awt.Window); ancestor = ancestor.getParent())
            {
            }
            if(ancestor != null)
            {
                ((java.awt.Window) ancestor).pack();
            }
            // A second repack is queued on the event dispatch thread, even when no enclosing
            // window was found.
            SwingUtilities.invokeLater(new RepackWindowTask(this, ancestor));
        }
    }

    /**
     * Runs when the override check box is toggled; it passes the current zone to the shown
     * settings component and to the date panel, then refreshes the enabled states and the message.
     */
    private void onTimeZoneChanged(java.awt.event.ActionEvent evt)
    {
        TimeZone timeZone = _currentTimeZone;
        if(timeZone != null)
        {
            // The first child of the card panel is the shown settings component; the cast holds
            // because onSaveOptionChanged only adds components that implement ISaveSettings.
            if(jPanelIOWriter.getComponents().length > 0)
            {
                ((ISaveSettings) jPanelIOWriter.getComponents()[0]).timeZoneChanged(timeZone);
            }
        }
        dateAndTimespanPanel.setTimeZone(timeZone);
        updateTimeShiftMessage();
    }

    /**
     * Opens the time zone picker with the current zone and selection type; the results are read
     * right after setVisible returns, and they are kept only when the dialog exits with OK.
     */
    final void onChooseTimeZone(java.awt.event.ActionEvent evt)
    {
        TimeZonePickerDialog dialog = new TimeZonePickerDialog(_parent, true, _currentTimeZone, _currentTimeZoneSelectionType);
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
        if(dialog.getExitOption() == JOptionPane.OK_OPTION)
        {
            _currentTimeZoneSelectionType = dialog.getTimeZoneSelectionType();
            _currentTimeZone = dialog.getSelectedTimeZone();
            _timeZoneChanged = true;
            // A null zone from the dialog is not sent to the settings component, though the date
            // panel still gets it.
            if(_currentTimeZone != null)
            {
                if(jPanelIOWriter.getComponents().length > 0)
                {
                    ((ISaveSettings) jPanelIOWriter.getComponents()[0]).timeZoneChanged(_currentTimeZone);
                }
            }
            dateAndTimespanPanel.setTimeZone(_currentTimeZone);
        }
        updateTimeShiftMessage();
    }

    final void onTimeShiftChanged(java.awt.event.ActionEvent evt)
    {
        updateTimeShiftMessage();
    }

    /**
     * Stores the chosen alias string directly in the manager's write constraints.
     */
    final void onOutputUnitsChanged(java.awt.event.ActionEvent evt)
    {
        _tinProviderManager.getWriteConstraintsForProjecting().setOutputUnitsAliasOverride((String) _unitAliasOverrideComboBox.getSelectedItem());
    }

    /**
     * Clears the given list, collects the shown component's errors into it and writes the
     * selection, time zone and time shift settings to the manager, returning true when
     * ErrorMessage.getErrorCount counts more than zero in the list.
     */
    public boolean saveSettingsForCurrentSelection(java.util.List<ErrorMessage> errorMessages)
    {
        errorMessages.clear();
        TinProjectionObject selected = (TinProjectionObject) this.jComboBoxSaveOptions.getSelectedItem();
        java.awt.Component cachedObject = null;
        if(selected != null)
        {
            cachedObject = _writeProjectionSettingsPanelCache.get(selected.projectionSettings);
            // Also catches a missing cache entry, since instanceof is false for null.
            if(!(cachedObject instanceof ISaveSettings))
            {
                errorMessages.add(new ErrorMessage(java.util.logging.Level.SEVERE, "The selection " + selected.provider.getProviderName() + " does not have valid settings."));
                return false;
            }
            // The component's own messages are collected, and saving carries on so the remaining
            // settings are written too.
            errorMessages.addAll(((ISaveSettings) cachedObject).saveSettings(true));
            // Stored under the same toString text that getPreferredProjectionObject tests with
            // contains.
            _tinProviderManager.setLastValidProjectionProviderSelectionName(selected.toString());
        }
        _tinProviderManager.getWriteConstraintsForProjecting().setIsTzOverridden(jCheckBoxOverrideWriteTimezone.isSelected());
        // The zone is stored when the override is checked or when the user picked one in the
        // dialog this session.
        if(_tinProviderManager.getWriteConstraintsForProjecting().isTzOverridden() || _timeZoneChanged)
        {
            _tinProviderManager.getWriteConstraintsForProjecting().setTzOverrideForWrite(_currentTimeZone);
        }
        _tinProviderManager.setWriteTimeZoneSelectionTypeForProjecting(_currentTimeZoneSelectionType);
        // Time shift settings are written only when their controls were shown, so hidden controls
        // leave the stored values untouched.
        if(_showTimeShiftControl)
        {
            _tinProviderManager.setApplyWriteTimeShiftForProjecting(this.jCheckBoxApplyTimeShift.isSelected());
            _tinProviderManager.setWriteTimeShiftDateIsRelativeForProjecting(dateAndTimespanPanel.isDateRelative());
            _tinProviderManager.setWriteTimeShiftDateRelativeForProjecting(dateAndTimespanPanel.getRelativeDateOffset());
            _tinProviderManager.setWriteTimeShiftDateExplicitForProjecting(dateAndTimespanPanel.getExplicitDate());
        }
        return ErrorMessage.getErrorCount(errorMessages) > 0;

    }

    /**
     * Returns the combo box's current option, or null when none is selected.
     */
    public TinProjectionObject getSelection()
    {
        return (TinProjectionObject) jComboBoxSaveOptions.getSelectedItem();
    }


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private hec.metvue.util.gui.DateAndTimespanPanel dateAndTimespanPanel;
    /**
     * Holds the alias strings from getUnitAliasOptions; its action listener writes the selection
     * straight into the manager.
     */
    private rma.swing.RmaJComboBox _unitAliasOverrideComboBox;
    private javax.swing.JButton jButtonOverrideWriteTimezone;
    private javax.swing.JCheckBox jCheckBoxApplyTimeShift;
    private javax.swing.JCheckBox jCheckBoxOverrideWriteTimezone;
    /**
     * Its model holds the sorted options built in refreshWriteSettings; invalid options are
     * removed from it by onSaveOptionChanged.
     */
    private javax.swing.JComboBox<TinProjectionObject> jComboBoxSaveOptions;
    private javax.swing.JLabel jLabel1;
    /**
     * Uses CardLayout and holds at most one provider settings component, the one recorded in
     * _lastSelectedComponentPanel.
     */
    private javax.swing.JPanel jPanelIOWriter;
    /**
     * Read-only; updateTimeShiftMessage fills it with the shifted begin time or the size of the
     * shift, or clears it.
     */
    private javax.swing.JTextField jTextFieldTimeShiftMessage;
    private rma.swing.RmaJLabel rmaJLabel1;
    // End of variables declaration//GEN-END:variables


}
