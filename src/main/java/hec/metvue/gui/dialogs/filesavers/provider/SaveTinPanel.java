package hec.metvue.gui.dialogs.filesavers.provider;

import hec.data.Units;
import hec.metvue.base.tin.util.TinWriteObject;
import hec.metvue.base.util.UnitAliasFactory;
import hec.metvue.client.interfaces.IDateTimeHelper.DURATIONCHOICES;
import hec.metvue.util.gui.TimeZonePickerDialog;
import hec.metvue.util.gui.DialogUtils;
import hec.metvue.util.interfaces.tin.ISaveSettings;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINProvider;
import hec.metvue.util.interfaces.tin.ITINProviderManager;
import hec.metvue.util.interfaces.tin.ITINProviderWriteSettings;
import hec.metvue.util.ioconstraints.ProviderWriteParameters;
import hec.metvue.util.ioconstraints.WriteConstraints;
import hec.metvue.util.util.ErrorMessage;

import java.awt.Component;
import java.awt.Window;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 *
 * A ui for ITINProvider Write Settings
 *
 */
public class SaveTinPanel extends javax.swing.JPanel {

    //Constructor Elements.
    private final ITINGrid _tingrid;
    private final ITINProviderManager _tinProviderManager;
    private ProviderWriteParameters _providerWriteParameters;
    private WriteConstraints _writeConstraints;
    private final boolean _includeAggregateTinSaveOption;
    private final boolean _includeDiscreteTinSaveOption;
    private final TimeZone _tzForDisplay;
    private final boolean _showTimeShiftControl;
    
    private final List<TinWriteObject> _tinObjectTypes = new ArrayList<>();
    private TinWriteObject _lastSelectedItem = null;//Used to keep track of when the selected item is changed.
    private final Map<ITINProviderWriteSettings, Component> _writeSettingsPanelCache = new HashMap<>();

    //The parent window
    private final Window _parent;

    /**
     * Creates a panel without a provider manager or grid.
     */
    public SaveTinPanel() {
        this(null, null, null, null, null, true, true, true, null);
    }

    /**
     * Constructor to initialize component for writing
     *
     * @param parent Parent window needed for dialogs. Can be null.
     * @param tinProviderManager
     * @param tinGrid
     * @param providerWriteParameters
     * @param writeConstraints
     * @param includeAggregateTinSaveOption
     * @param includeDiscreteTinSaveOption
     */
    public SaveTinPanel(final Window parent, final ITINProviderManager tinProviderManager, final ITINGrid tinGrid,
            ProviderWriteParameters providerWriteParameters, 
            WriteConstraints writeConstraints, 
            boolean includeAggregateTinSaveOption, boolean includeDiscreteTinSaveOption,
            boolean showTimeShiftControl,
            TimeZone tzForDisplay) {
        this._parent = parent;
        this._tinProviderManager = tinProviderManager;
        this._tingrid = tinGrid;
        this._providerWriteParameters = providerWriteParameters;
        this._writeConstraints = writeConstraints;
        this._includeAggregateTinSaveOption = includeAggregateTinSaveOption;
        this._includeDiscreteTinSaveOption = includeDiscreteTinSaveOption;
        this._showTimeShiftControl = showTimeShiftControl;
        // A null zone falls back to the JVM default, so the date panel always receives a zone.
        this._tzForDisplay = tzForDisplay == null ? TimeZone.getDefault() : tzForDisplay;
        // initComponents passes _tzForDisplay to the date panel, so it has to run after the field
        // assignments. initialize then fills the components it created.
        initComponents();

        initialize();
    }
    
    private void initialize() {
        // With no manager or grid, as in the no-argument constructor, the panel keeps only its
        // bare layout and the combo box stays empty. Beyond this point _writeConstraints must also
        // be non-null.
        if (_tinProviderManager == null || _tingrid == null) {
            return;
        }
        
        //Setup the panel.
        //Restore the write timezone override state.
        jCheckBoxOverrideWriteTimezone.setSelected(_writeConstraints.isTzOverridden());

        //Initialize the apply time shift control. If it is enabled and previously checked,
        //check it.
        this.jCheckBoxApplyTimeShift.setSelected(_tinProviderManager.isApplyWriteTimeShift() && _showTimeShiftControl);
        
        //Initialize the explicit date field. If the explicit write date isn't configured,
        //use the image begin date.
        this.dateAndTimespanPanel.setDateLabel("Start Time:");
        this.dateAndTimespanPanel.setDateRelative(_tinProviderManager.isWriteTimeShiftDateIsRelative());             
        this.dateAndTimespanPanel.setExplicitDate(_tinProviderManager.getWriteTimeShiftDateExplicit() == null
                ? _tingrid.getTINMetaData().getImageBegTime() : _tinProviderManager.getWriteTimeShiftDateExplicit());
        this.dateAndTimespanPanel.setRelativeDateOffset(_tinProviderManager.getWriteTimeShiftDateRelative());
        // The listener is added after the panel is restored, so the set calls above do not trigger
        // updateTimeShiftState before the save options are built.
        this.dateAndTimespanPanel.addPropertyChangeListener(new java.beans.PropertyChangeListener() {

            @Override
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                //Refresh the time shift state when the DateAndTimespanPanel changes.
                updateTimeShiftState();               
            }
        });
        
        updateTimeShiftVisibility();
        
        //May be null
        TinWriteObject preferredSaveAsDType = getPreferredWriteObject(_tinProviderManager, _tingrid, _providerWriteParameters, _tinObjectTypes,
                _tinProviderManager.getLastValidWriteProviderSelectionName());

        // The constructor fails when no provider offers any write option.
        if (_tinObjectTypes.isEmpty()) {
            throw new IllegalArgumentException("No valid write providers exist.");
        }

        // A null comparator sorts by natural order, so every element must be Comparable. Sorting
        // happens after the preference is picked, so the preference follows provider iteration
        // order, not the displayed order.
        _tinObjectTypes.sort(null);//Sort the list.

        Vector<TinWriteObject> v = new Vector<>(_tinObjectTypes);
        DefaultComboBoxModel<TinWriteObject> model = new DefaultComboBoxModel<>(v);
        jComboBoxSaveOptions.setModel(model);

        // The preferred item is one of the instances placed in the model, so selecting it finds
        // it.
        if (preferredSaveAsDType != null) {
            jComboBoxSaveOptions.setSelectedItem(preferredSaveAsDType);
        } else if (jComboBoxSaveOptions.getItemCount() > 0) {
            jComboBoxSaveOptions.setSelectedItem(0);
        }

        // A repeated call for the same selection reuses the cached component and returns before
        // the panel is rebuilt.
        this.onSaveOptionChanged(null);//call this manually in case the selected item did not change.

        // Selecting the alias fires onUnitAliasChanged, which writes the same value back to
        // _writeConstraints.
        updateUnitAliasChoices();    
        // This runs last so that the enabled states and the message reflect the restored values
        // and the current write zone.
        updateTimeShiftState();
    }
    
    private void updateTimeShiftVisibility() {
        this.jCheckBoxApplyTimeShift.setVisible(this._showTimeShiftControl);
        this.jTextFieldTimeShiftMessage.setVisible(this._showTimeShiftControl);
        this.dateAndTimespanPanel.setVisible(this._showTimeShiftControl);
    }

    /**
     * Gets the user's preferred write object. Also populates the list with
     * all write options. The last option whose name contains defaultService
     * is preferred; if defaultService is null the last option is preferred.
     *
     * @param tinProviderManager
     * @param tingrid
     * @param providerWriteParameters
     * @param list
     * @param defaultService
     * @return the preferred write object, null if none matches
     */
    public static TinWriteObject getPreferredWriteObject(ITINProviderManager tinProviderManager, ITINGrid tingrid, ProviderWriteParameters providerWriteParameters, List<TinWriteObject> list, String defaultService) {
        // The given list is appended to, never cleared.
        TinWriteObject preferredSaveAsDType = null;
        //Populate the list with our save as datatypes
        for (Map.Entry<ITINProvider, ITINProviderWriteSettings> ioEntry : tinProviderManager.getAllWriteSettingsProviders().entrySet()) {
            //query for all objects that this manager can write with.
            if (ioEntry.getValue() == null) {
                continue;
            }

            List<Map.Entry<Object, String>> query = ioEntry.getKey().canWriteWithDialog(tingrid, providerWriteParameters, false);

            // Providers with no writable objects contribute nothing; each returned pair becomes
            // one list entry.
            if (query == null || query.isEmpty()) {
                continue;
            }

            for (Map.Entry<Object, String> entry : query) {
                //Create an object to represent (robject, provider, panel)
                TinWriteObject temp = new TinWriteObject(ioEntry.getKey(), ioEntry.getValue(), entry.getKey(), entry.getValue());
                list.add(temp);
                // Every candidate is added to the list; only the preference is filtered. A later
                // match replaces an earlier one, so the last match wins. With a null
                // defaultService the result is simply the last item added.
                if (defaultService != null && !temp.toString().contains(defaultService)) {
                    continue;
                }
                preferredSaveAsDType = temp;
            }
        }
        return preferredSaveAsDType;
    }
    
    /**
     * Updates enabled state of the time shift components. Also updates text of the
     * write time and date so the user knows how the data will be shifted.
     */
    final void updateTimeShiftState() {
        DialogUtils.cascadeEnableComponent(this.dateAndTimespanPanel, this.jCheckBoxApplyTimeShift.isSelected());
        this.jButtonOverrideWriteTimezone.setEnabled(this.jCheckBoxOverrideWriteTimezone.isSelected());

        final TimeZone writeTimeZone = getWriteTimeZone();
        if(writeTimeZone!=null){
            this.jButtonOverrideWriteTimezone.setText(writeTimeZone.getDisplayName());
        }

        // The reference time is taken from the manager, not from the panel. It stays at the stored
        // explicit date, or the image begin time, until saveSettingsForCurrentSelection writes a
        // new one.
        Date _originalDataTime = _tinProviderManager.getWriteTimeShiftDateExplicit() == null
                ? _tingrid.getTINMetaData().getImageBegTime() : _tinProviderManager.getWriteTimeShiftDateExplicit();

        if (this.dateAndTimespanPanel.isDateRelative()) {
            this.dateAndTimespanPanel.getRelativeDateOffset();
            // The offset is in milliseconds. With an offset of 3600000 the message shows a start
            // one hour after the reference time.
            Date newTime = new Date(_originalDataTime.getTime() + this.dateAndTimespanPanel.getRelativeDateOffset());
            // A zero offset, or an unchanged explicit date, clears the message instead of showing
            // a zero shift.
            if (!newTime.equals(_originalDataTime)) {
                // The pattern gives the day, an abbreviated month, a four-digit year, a 24-hour
                // time without a colon, and the zone name, all rendered in the write zone.
                SimpleDateFormat fmt = new SimpleDateFormat("ddMMMyyyy HHmm z");
                if (writeTimeZone != null) {
                    fmt.setTimeZone(writeTimeZone);
                }
                jTextFieldTimeShiftMessage.setText("Shifted series will begin at " + fmt.format(newTime));
            } else {
                jTextFieldTimeShiftMessage.setText("");
            }
        } else {
            //get the date from the control.
            Date newTime = this.dateAndTimespanPanel.getExplicitDate();
            if (!newTime.equals(_originalDataTime)) {
                // The difference is negative when the chosen date is before the reference. For
                // example, a date 2 hours later gives 7200000 ms.
                final long diff = newTime.getTime() - _originalDataTime.getTime();
                jTextFieldTimeShiftMessage.setText("Series will be shifted " + DURATIONCHOICES.toPrettyFormat(diff));
            } else {
                jTextFieldTimeShiftMessage.setText("");
            }

        }
    }

    
    /**
     * Computes the time zone we are set to write with.
     * 
     * @return The time zone we are using to write, may be null
     */
    private TimeZone getWriteTimeZone() {
        //If there is no selected write timezone, we will use the read timezone.        
        return this.jCheckBoxOverrideWriteTimezone.isSelected() && _writeConstraints.getTzOverrideForWrite() != null
                ? _writeConstraints.getTzOverrideForWrite() : _tingrid.getTINMetaData().getTimezoneOfDataEncoding();
    }
        

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jComboBoxSaveOptions = new javax.swing.JComboBox<TinWriteObject>();
        jLabel1 = new javax.swing.JLabel();
        jPanelIOWriter = new javax.swing.JPanel();
        jCheckBoxOverrideWriteTimezone = new javax.swing.JCheckBox();
        jButtonOverrideWriteTimezone = new javax.swing.JButton();
        _unitAliasOverrideComboBox = new rma.swing.RmaJComboBox();
        jCheckBoxApplyTimeShift = new javax.swing.JCheckBox();
        jTextFieldTimeShiftMessage = new javax.swing.JTextField();
        dateAndTimespanPanel = new hec.metvue.util.gui.DateAndTimespanPanel(_tzForDisplay
        );
        rmaJLabel1 = new rma.swing.RmaJLabel();

        jComboBoxSaveOptions.setToolTipText("");
        jComboBoxSaveOptions.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onSaveOptionChanged(evt);
            }
        });

        jLabel1.setText("Save to:");

        jPanelIOWriter.setMinimumSize(new java.awt.Dimension(100, 100));
        // Only one card is ever present, since onSaveOptionChanged removes all children before
        // adding one.
        jPanelIOWriter.setLayout(new java.awt.CardLayout());

        jCheckBoxOverrideWriteTimezone.setText("Change Timezone Used to Write Data");
        jCheckBoxOverrideWriteTimezone.setToolTipText("<html>\nUse this to set the timezone to use when saving the disaggregated TINs<br>\nWhen not selected the timezone used for reading will be used for writing.\n</html>");
        jCheckBoxOverrideWriteTimezone.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onTimezoneOverrideToggled(evt);
            }
        });

        jButtonOverrideWriteTimezone.setText("TimeZone for Writing...");
        jButtonOverrideWriteTimezone.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onTimezoneButtonClicked(evt);
            }
        });

        _unitAliasOverrideComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onUnitAliasChanged(evt);
            }
        });

        jCheckBoxApplyTimeShift.setText("Apply Time Shift to TINs when Saving");
        jCheckBoxApplyTimeShift.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onTimeShiftToggled(evt);
            }
        });

        jTextFieldTimeShiftMessage.setEditable(false);

        rmaJLabel1.setText("Output Units:");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(jLabel1)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jComboBoxSaveOptions, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addComponent(jPanelIOWriter, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(dateAndTimespanPanel, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jCheckBoxApplyTimeShift, javax.swing.GroupLayout.PREFERRED_SIZE, 219, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jCheckBoxOverrideWriteTimezone))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jButtonOverrideWriteTimezone, javax.swing.GroupLayout.PREFERRED_SIZE, 139, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(rmaJLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(_unitAliasOverrideComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, 221, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(jTextFieldTimeShiftMessage)))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jComboBoxSaveOptions, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanelIOWriter, javax.swing.GroupLayout.DEFAULT_SIZE, 225, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jCheckBoxOverrideWriteTimezone)
                    .addComponent(jButtonOverrideWriteTimezone)
                    .addComponent(rmaJLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(_unitAliasOverrideComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jCheckBoxApplyTimeShift)
                    .addComponent(jTextFieldTimeShiftMessage, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(dateAndTimespanPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
    }

    private void onSaveOptionChanged(java.awt.event.ActionEvent evt) {
        //Populate the IO panel
        TinWriteObject io = (TinWriteObject) jComboBoxSaveOptions.getSelectedItem();
        if (io == null) {
            return;
        }

        jComboBoxSaveOptions.setToolTipText(io.description);

        // Components are cached per io.writeSettings, so going back to an option with the same key reuses its
        // panel and the user's edits. providerObjectChanged is given the cached component and
        // io.writeTarget, and its result replaces the cache entry.
        Component comp = _writeSettingsPanelCache.get(io.writeSettings);
        //This panel configures so it can write to tinGrid
        if (comp == null) {
            comp = io.writeSettings.getWriteOptionsComponent(io.writeTarget, _tingrid, _tinProviderManager, _providerWriteParameters,
                    this._includeAggregateTinSaveOption, this._includeDiscreteTinSaveOption);
        } else {
            comp = io.writeSettings.providerObjectChanged(comp, io.writeTarget);
        }
        // The component is cached before it is checked so that the rejection branch below can
        // remove it again.
        _writeSettingsPanelCache.put(io.writeSettings, comp);

        // A component that does not implement ISaveSettings is dropped from the cache and the
        // writer panel is emptied. Clearing _lastSelectedItem makes a later reselection ask the
        // provider again instead of returning early.
        if (!(comp instanceof ISaveSettings)) {
            _writeSettingsPanelCache.remove(io.writeSettings);
            JOptionPane.showMessageDialog(this, "The provider " + io.provider.getProviderName() + " has an invalid Component defined (Does not implement the ISaveSetting Interface)");
            jPanelIOWriter.removeAll();
            _lastSelectedItem = null;
        } else {

            // Same reference as the last shown key means the card already holds this component, so
            // the rebuild is skipped. Because the method returns here, the window is not packed
            // again either.
            if (_lastSelectedItem != null && _lastSelectedItem.writeSettings == io.writeSettings) {//the selection has not changed
                return;
            }

            //show it in the panel
            jPanelIOWriter.removeAll();
            jPanelIOWriter.add(comp);

            //set the preferred and min sizes from the component.
            jPanelIOWriter.setPreferredSize(new java.awt.Dimension(comp.getPreferredSize()));
            jPanelIOWriter.setMinimumSize(new java.awt.Dimension(comp.getMinimumSize()));

            jPanelIOWriter.revalidate();
            java.awt.CardLayout lay = (java.awt.CardLayout) jPanelIOWriter.getLayout();

            lay.preferredLayoutSize(jPanelIOWriter);
            lay.minimumLayoutSize(jPanelIOWriter);
            _lastSelectedItem = io;

            
            // A newly shown panel is told the current write zone, because earlier toggles only
            // notified the panel shown at that time.
            final TimeZone writeTimeZone = getWriteTimeZone();
            if(writeTimeZone!=null){
                ((ISaveSettings) comp).timeZoneChanged(writeTimeZone);
            }
        }

        // This walks up the parents to the first Window and packs it so that the dialog fits the
        // new card. If the panel is not in a window yet, nothing is packed.
        Component w = this;

        //Find the window and pack in order to resize container window.
        while (w != null) {
            if (w instanceof Window) {
                ((Window) w).pack();
                break;
            } else {
                w = w.getParent();
            }
        }

        //Pack the window again once pending events have been processed.
        final Component container = w;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (container instanceof Window) {
                    ((Window) container).pack();
                }
            }
        });

    }

    private void onTimeShiftToggled(java.awt.event.ActionEvent evt) {
        this.updateTimeShiftState();
    }

    final void onTimezoneOverrideToggled(java.awt.event.ActionEvent evt) {
        //Update constraints
        _writeConstraints.setIsTzOverridden(jCheckBoxOverrideWriteTimezone.isSelected());
        final TimeZone writeTimeZone = getWriteTimeZone();
        // Only the first child of the writer panel is notified. The cast holds because components
        // are added to the panel only after passing the ISaveSettings check in
        // onSaveOptionChanged.
        if(writeTimeZone!=null && jPanelIOWriter.getComponents().length>0){
            //Notify the provider
            ((ISaveSettings) jPanelIOWriter.getComponents()[0]).timeZoneChanged(writeTimeZone);
        }
        // The date panel gets the same zone the provider was notified with.
        setTimeZone(writeTimeZone);
        this.updateTimeShiftState();
    }

    final void onTimezoneButtonClicked(java.awt.event.ActionEvent evt) {
        //Prompt to change the timezone for write.  
        //The dialog defaults to the read timezone if no write timezone is set yet.
        //Notify the provider of the new write timezone.
        final TimeZone currentTimeZone = this._writeConstraints.getTzOverrideForWrite() == null ? _tingrid.getTINMetaData().getTimezoneOfDataEncoding() : this._writeConstraints.getTzOverrideForWrite();
        
        TimeZonePickerDialog dialog = new TimeZonePickerDialog(this._parent, true, currentTimeZone, _tinProviderManager.getWriteTimeZoneSelectionType());
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
        // Only OK stores the selection type and the zone. Cancel leaves both unchanged but still
        // refreshes the display.
        if (dialog.getExitOption() == javax.swing.JOptionPane.OK_OPTION) {
                this._tinProviderManager.setWriteTimeZoneSelectionType( dialog.getTimeZoneSelectionType());
                this._writeConstraints.setTzOverrideForWrite(dialog.getSelectedTimeZone());
                
                final TimeZone writeTimeZone = getWriteTimeZone();
                // While the override box is unchecked, the write zone stays the read zone, so a
                // newly picked zone is not used until the box is checked.
                if(writeTimeZone!=null && jPanelIOWriter.getComponents().length>0){
                    ((ISaveSettings) jPanelIOWriter.getComponents()[0]).timeZoneChanged(writeTimeZone);
                }
        }
        this.updateTimeShiftState();
    }

    final void onUnitAliasChanged(java.awt.event.ActionEvent evt) {
        _writeConstraints.setOutputUnitsAliasOverride((String)this._unitAliasOverrideComboBox.getSelectedItem());
    }

    /**
     * Saves the settings of the current selection and the time shift state.
     *
     * @param errors A List of ErrorMessage objects for issues encountered when
     * saving.
     * @return true if there was an error, false otherwise.
     */
    public boolean saveSettingsForCurrentSelection(List<ErrorMessage> errors) {
        // The caller's list is cleared, so afterwards it holds only this call's messages.
        errors.clear();
        TinWriteObject currentIo = (TinWriteObject) jComboBoxSaveOptions.getSelectedItem();
        if (currentIo != null) {
            //Save the selected objects settings

            Component p = _writeSettingsPanelCache.get(currentIo.writeSettings);
            // An invalid selection returns before the time zone flag and the time shift values are
            // stored.
            if (!(p instanceof ISaveSettings)) {
                errors.add(new ErrorMessage(Level.SEVERE, "The selection " + currentIo.provider.getProviderName() + " does not have valid settings."));
                return true;
            }
            errors.addAll(((ISaveSettings) p).saveSettings(true));
            // The stored name is the item's toString. getPreferredWriteObject later matches it
            // with contains, so a longer name that contains it can also win.
            _tinProviderManager.setLastValidWriteProviderSelectionName(currentIo.toString());
        }

        _writeConstraints.setIsTzOverridden(jCheckBoxOverrideWriteTimezone.isSelected());
        // Time shift values are stored only when the control is shown; otherwise the manager's
        // values are left as they were.
        if (this._showTimeShiftControl) {
            _tinProviderManager.setApplyWriteTimeShift(jCheckBoxApplyTimeShift.isSelected());
            _tinProviderManager.setWriteTimeShiftDateIsRelative(this.dateAndTimespanPanel.isDateRelative());
            _tinProviderManager.setWriteTimeShiftDateRelative(this.dateAndTimespanPanel.getRelativeDateOffset());
            _tinProviderManager.setWriteTimeShiftDateExplicit(this.dateAndTimespanPanel.getExplicitDate());
        }

        return ErrorMessage.getErrorCount(errors) > 0;
    }

    public TinWriteObject getSelection() {
        return (TinWriteObject) jComboBoxSaveOptions.getSelectedItem();
    }

    public void setTimeZone(TimeZone timeZone) {
        this.dateAndTimespanPanel.setTimeZone(timeZone);
    }


    /**
     * Updates the unit alias entries in the ui. This is a method to fill the
     * unit alias combo box. It handles filling the list with applicable units,
     * but also setting the default selected unit.
     */
    private void updateUnitAliasChoices() {

        // Look up the TIN's zUnits in the Unit System to get other units that are convertible to the zUnits
        List<String> units = this.getUnitAliasOptions(_tingrid.getGridZUnits());

        DefaultComboBoxModel<String> model = new DefaultComboBoxModel<>(units.toArray(new String[units.size()]));
        this._unitAliasOverrideComboBox.setModel(model);

        // An override missing from the list, including null, is replaced by the original z units.
        if (!units.contains(this._writeConstraints.getOutputUnitsAliasOverride())) {
            //default to the grid's original z units.
            this._writeConstraints.setOutputUnitsAliasOverride(_tingrid.getTINMetaData().getZUnitsOriginal());
        }
        
        this._unitAliasOverrideComboBox.setSelectedItem(_writeConstraints.getOutputUnitsAliasOverride());
    }


    /**
     * Fetches unit aliases that can be applied to the current z-units. This
     * method is useful for populating drop-downs with legal unit selections.
     *
     * @param zUnits The current z-units
     * @return A list of alias options for the current z-units
     */
    private List<String> getUnitAliasOptions(String zUnits) {
        // If there are no grid z-units, default to inches.
        if (zUnits == null) {
            zUnits = "IN";
        }

        // The English and SI lists are concatenated without removing duplicates, so an alias can
        // appear twice. addAll requires the returned list to be modifiable.
        List<String> unitOptions = Units.getAllUnitsThatCanConvertTo(zUnits, "English");
        unitOptions.addAll(Units.getAllUnitsThatCanConvertTo(zUnits, "SI"));
        List<String> aliasOptions = new ArrayList<>();
        for (String unit : unitOptions) {
            String[] aliasesForUnit = UnitAliasFactory.getAliasOptionsForUnit(unit);
            for (String alias : aliasesForUnit) {
                aliasOptions.add(alias);
            }
        }

        return aliasOptions;
    }



    // Variables declaration
    private rma.swing.RmaJComboBox _unitAliasOverrideComboBox;
    private hec.metvue.util.gui.DateAndTimespanPanel dateAndTimespanPanel;
    private javax.swing.JButton jButtonOverrideWriteTimezone;
    private javax.swing.JCheckBox jCheckBoxApplyTimeShift;
    private javax.swing.JCheckBox jCheckBoxOverrideWriteTimezone;
    private javax.swing.JComboBox<TinWriteObject> jComboBoxSaveOptions;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanelIOWriter;
    private javax.swing.JTextField jTextFieldTimeShiftMessage;
    private rma.swing.RmaJLabel rmaJLabel1;
    // End of variables declaration

    WriteConstraints getWriteConstraints(){
        // This returns the live constraints object that the panel edits.
        return this._writeConstraints;
    }

    

}
