/*
 * Lets the user move, widen or narrow a time window over the TIN images shown in a map panel, and
 * rebuilds the displayed aggregated grid for that window. Each navigation button changes _begDate
 * and/or _endDate by the increment (the spinner count times the combo's duration unit). It then
 * runs a TinAggregator directly on the calling thread, and finally refreshes the label and enabled
 * state through adjustDisplay. Property events from the map panel settings and the TIN editor
 * decide whether quick nav is allowed (_selectionSupported, _editStackOk) and reset the window.
 * TinAggregator temporarily rewrites the single active read provider's time filter to the window,
 * reconciles cached headers in _tinMap, splices a new grid, and then restores the filter.
 * _ignoreTinMessages keeps property events from re-entering while this happens.
 */
package hec.metvue.nb.ui;

import hec.metvue.base.tin.io.TinIo;
import hec.metvue.base.tin.spatialUtil.AddTin;
import hec.metvue.base.tin.spatialUtil.TinEntry;
import hec.metvue.client.interfaces.IDateTimeHelper;
import hec.metvue.client.interfaces.IDateTimeHelper.DURATIONCHOICES;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITINProviderManager;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings;
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.ioprovider.TinReadOptions;
import hec.metvue.util.logging.MetVueLogger;

import java.awt.Cursor;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

/**
 * Toolbar for the map.
 * Used for quickly navigating through TIN images.
 *
 */
public class MapPanelToolbar extends javax.swing.JPanel implements PropertyChangeListener
{
    /**
     * Parent map panel.
     */
    MapPanel _mapPanel;

    /**
     * Metadata identifiers and corresponding TIN map.
     */
    final Map<ITINIdentifier, ITINMetaData> _tinMap
            = new HashMap<>();

    /**
     * True if edit stack is ok for quick navigating.
     */
    private boolean _editStackOk = false;
    /**
     * True if selection process supported.
     */
    private boolean _selectionSupported = false;

    /**
     * Date which marks start of quick nav, allows recovery of original start/end times.
     */
    Date _sentinalDate = null;

    /**
     * Beg time of window quick nav is using.
     */
    Date _begDate = null;

    /**
     * End time of window quick nav is using.
     */
    Date _endDate = null;

    /**
     * Flag to stop additional reentrancy.
     */
    boolean _ignoreTinMessages = false;

    /**
     * Add/remove TINs utility.
     */
    final AddTin _addTinUtility;

    /**
     * Flag used when using TIN editor.
     */
    boolean _keepOriginalTimespan = false;

    /**
     * Default ctor
     */
    public MapPanelToolbar()
    {
        // With no map panel, no listeners are registered, _addTinUtility stays null, and the
        // increment combo keeps the empty default model created in initComponents.
        this(null);
    }

    /**
     * Ctor consuming a mapPanel parameter
     *
     * @param mapPanel map panel to be associated with this toolbar
     */
    public MapPanelToolbar(MapPanel mapPanel)
    {
        super();
        _mapPanel = mapPanel;
        // The AddTin utility exists only when a map panel is given; it is shared by every
        // TinAggregator run from this toolbar.
        _addTinUtility = _mapPanel != null ? new AddTin(_mapPanel.getMapPanelSettings().getDescriptiveName(), 2) : null;
        // Must run before the tooltip, combo and spinner calls below, because it creates every
        // component field they use.
        initComponents();

        jLabelInfo.setToolTipText("Note: Requested time window will differ from displayed data when data availability is insufficient");

        if (_mapPanel != null)
        {
            // Settings and editor events are routed to propertyChange, which handles display time
            // zone changes, provider settings changes and edit stack changes.
            _mapPanel.getMapPanelSettings().addWeakPropertyChangeListener(this);
            _mapPanel.getTinEditor().addWeakPropertyChangeListener(this);

            // The combo model has to hold the DURATIONCHOICES values before setIncrement selects
            // one of them and before getIncrement casts the selected item.
            jComboBoxIncrement.setModel(new javax.swing.DefaultComboBoxModel(IDateTimeHelper.DURATIONCHOICES.values()));
            setIncrement(_mapPanel.getMapPanelSettings().getQuickNaveToolbarIncrementInMs());

            // Derives the initial window and _selectionSupported from the current providers.
            // _editStackOk is still false here, so if selection is supported the buttons stay
            // disabled until the first EditStackChanged event arrives.
            processTinFileSettingsChanged(_mapPanel.getMapPanelSettings().getTinProviderManager());
            adjustDisplay();
        }
    }

    /**
     * Builds the components of a tool bar
     */
    private void initComponents()
    {
        jLabelInfo = new javax.swing.JLabel();
        jButtonAddEarlier = new javax.swing.JButton();
        jButtonRemoveEarlier = new javax.swing.JButton();
        jButtonShiftEarlier = new javax.swing.JButton();
        jButtonShiftLater = new javax.swing.JButton();
        jButtonRemoveLater = new javax.swing.JButton();
        jButtonAddLater = new javax.swing.JButton();
        jSpinnerDurationCountIncrement = new javax.swing.JSpinner();
        jComboBoxIncrement = new javax.swing.JComboBox();
        jLabelIncrement = new javax.swing.JLabel();
        jToggleButtonPinControl = new javax.swing.JToggleButton();

        jLabelInfo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);

        jButtonAddEarlier.setIcon(new javax.swing.ImageIcon(getClass().getResource("/hec/metvue/nb/resources/icons/leftArrowAdd.png"))); // NOI18N
        jButtonAddEarlier.setToolTipText("<html>Increase the timespan by including<br>an earlier image to the collection</html>");
        jButtonAddEarlier.setBorder(null);
        jButtonAddEarlier.setContentAreaFilled(false);
        jButtonAddEarlier.setFocusPainted(false);
        jButtonAddEarlier.setFocusable(false);
        jButtonAddEarlier.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonAddEarlierActionPerformed(evt);
            }
        });

        jButtonRemoveEarlier.setIcon(new javax.swing.ImageIcon(getClass().getResource("/hec/metvue/nb/resources/icons/rightArrowSubtract.png"))); // NOI18N
        jButtonRemoveEarlier.setToolTipText("<html>Decrease the timespan by removing<br>an earlier image from the collection</html>");
        jButtonRemoveEarlier.setBorder(null);
        jButtonRemoveEarlier.setContentAreaFilled(false);
        jButtonRemoveEarlier.setFocusPainted(false);
        jButtonRemoveEarlier.setFocusable(false);
        jButtonRemoveEarlier.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonRemoveEarlierActionPerformed(evt);
            }
        });

        jButtonShiftEarlier.setIcon(new javax.swing.ImageIcon(getClass().getResource("/hec/metvue/nb/resources/icons/leftArrow.png"))); // NOI18N
        jButtonShiftEarlier.setToolTipText("<html>Shift timespan one increment earlier</html>");
        jButtonShiftEarlier.setBorder(null);
        jButtonShiftEarlier.setContentAreaFilled(false);
        jButtonShiftEarlier.setFocusPainted(false);
        jButtonShiftEarlier.setFocusable(false);
        jButtonShiftEarlier.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonShiftEarlierActionPerformed(evt);
            }
        });

        jButtonShiftLater.setIcon(new javax.swing.ImageIcon(getClass().getResource("/hec/metvue/nb/resources/icons/rightArrow.png"))); // NOI18N
        jButtonShiftLater.setToolTipText("<html>Shift timespan one increment later</html>");
        jButtonShiftLater.setBorder(null);
        jButtonShiftLater.setContentAreaFilled(false);
        jButtonShiftLater.setFocusPainted(false);
        jButtonShiftLater.setFocusable(false);
        jButtonShiftLater.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonShiftLaterActionPerformed(evt);
            }
        });

        jButtonRemoveLater.setIcon(new javax.swing.ImageIcon(getClass().getResource("/hec/metvue/nb/resources/icons/leftArrowSubtract.png"))); // NOI18N
        jButtonRemoveLater.setToolTipText("<html>Decrease the timespan by removing<br>a later image from the collection</html>");
        jButtonRemoveLater.setBorder(null);
        jButtonRemoveLater.setContentAreaFilled(false);
        jButtonRemoveLater.setFocusPainted(false);
        jButtonRemoveLater.setFocusable(false);
        jButtonRemoveLater.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonRemoveLaterActionPerformed(evt);
            }
        });

        jButtonAddLater.setIcon(new javax.swing.ImageIcon(getClass().getResource("/hec/metvue/nb/resources/icons/rightArrowAdd.png"))); // NOI18N
        jButtonAddLater.setToolTipText("<html>Increase the timespan by including<br>a later image to the collection</html>");
        jButtonAddLater.setBorder(null);
        jButtonAddLater.setContentAreaFilled(false);
        jButtonAddLater.setFocusPainted(false);
        jButtonAddLater.setFocusable(false);
        jButtonAddLater.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonAddLaterActionPerformed(evt);
            }
        });

        // The model holds Long values from 1 upward with no maximum. getIncrement casts the value
        // to long, so the values must stay Long, which setIncrement keeps by boxing a long count.
        jSpinnerDurationCountIncrement.setModel(new javax.swing.SpinnerNumberModel(Long.valueOf(1L), Long.valueOf(1L), null, Long.valueOf(1L)));

        jLabelIncrement.setText("Increment:");

        jToggleButtonPinControl.setIcon(new javax.swing.ImageIcon(getClass().getResource("/hec/metvue/nb/resources/icons/redPushpin.png"))); // NOI18N
        jToggleButtonPinControl.setToolTipText("");
        jToggleButtonPinControl.setBorder(null);
        jToggleButtonPinControl.setBorderPainted(false);
        jToggleButtonPinControl.setContentAreaFilled(false);
        jToggleButtonPinControl.setFocusPainted(false);
        jToggleButtonPinControl.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jToggleButtonPinControlActionPerformed(evt);
            }
        });

        // Horizontal order is pin, info label (the only part that stretches), the six navigation
        // buttons, the increment label, spinner and combo.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jToggleButtonPinControl)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabelInfo, javax.swing.GroupLayout.DEFAULT_SIZE, 109, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonAddEarlier)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonRemoveEarlier)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonShiftEarlier)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonShiftLater)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonRemoveLater)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonAddLater)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabelIncrement)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSpinnerDurationCountIncrement, javax.swing.GroupLayout.PREFERRED_SIZE, 58, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jComboBoxIncrement, javax.swing.GroupLayout.PREFERRED_SIZE, 101, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0))
        );
        // All components share one row centred vertically, with a stretchable gap below whose
        // preferred size is 5.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabelInfo, javax.swing.GroupLayout.PREFERRED_SIZE, 17, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonAddEarlier)
                    .addComponent(jButtonRemoveEarlier)
                    .addComponent(jButtonShiftEarlier)
                    .addComponent(jButtonShiftLater)
                    .addComponent(jButtonRemoveLater)
                    .addComponent(jButtonAddLater)
                    .addComponent(jSpinnerDurationCountIncrement, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jComboBoxIncrement, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelIncrement)
                    .addComponent(jToggleButtonPinControl))
                .addGap(0, 5, Short.MAX_VALUE))
        );
    }

    /**
     * Widens the window backwards and leaves the end unchanged; with 06:00-12:00 and a one-hour
     * increment the window becomes 05:00-12:00 before the grid is rebuilt.
     */
    final void jButtonAddEarlierActionPerformed(java.awt.event.ActionEvent evt)
    {
        long durationInMs = getIncrement();
        _begDate = new Date(_begDate.getTime() - durationInMs);
        TinAggregator ta = new TinAggregator();
        ta.run();
        adjustDisplay();
    }

    final void jButtonRemoveEarlierActionPerformed(java.awt.event.ActionEvent evt)
    {
        long durationInMs = getIncrement();
        _begDate = new Date(_begDate.getTime() + durationInMs);
        // Clamps so the window never inverts: with 11:30-12:00 and a one-hour increment, the begin
        // would be 12:30 and is set to 12:00, giving a zero-length window.
        if (_begDate.after(_endDate))
        {
            _begDate = new Date(_endDate.getTime());
        }
        TinAggregator ta = new TinAggregator();
        ta.run();
        adjustDisplay();
    }

    /**
     * Both ends move by the same amount, so the length is kept: 06:00-12:00 shifted by three hours
     * gives 03:00-09:00.
     */
    final void jButtonShiftEarlierActionPerformed(java.awt.event.ActionEvent evt)
    {
        long durationInMs = getIncrement();
        _begDate = new Date(_begDate.getTime() - durationInMs);
        _endDate = new Date(_endDate.getTime() - durationInMs);
        TinAggregator ta = new TinAggregator();
        ta.run();
        adjustDisplay();
    }

    /**
     * Mirror of the earlier shift: 06:00-12:00 shifted by three hours gives 09:00-15:00.
     */
    final void jButtonShiftLaterActionPerformed(java.awt.event.ActionEvent evt)
    {
        long durationInMs = getIncrement();
        _begDate = new Date(_begDate.getTime() + durationInMs);
        _endDate = new Date(_endDate.getTime() + durationInMs);
        TinAggregator ta = new TinAggregator();
        ta.run();
        adjustDisplay();
    }

    final void jButtonRemoveLaterActionPerformed(java.awt.event.ActionEvent evt)
    {
        long durationInMs = getIncrement();
        _endDate = new Date(_endDate.getTime() - durationInMs);
        // Clamps the end to the begin so the window never inverts, as the earlier-side removal
        // does.
        if (_endDate.before(_begDate))
        {
            _endDate = new Date(_begDate.getTime());
        }
        TinAggregator ta = new TinAggregator();
        ta.run();
        adjustDisplay();
    }

    /**
     * Widens the window forward and leaves the begin unchanged.
     */
    final void jButtonAddLaterActionPerformed(java.awt.event.ActionEvent evt)
    {
        long durationInMs = getIncrement();
        _endDate = new Date(_endDate.getTime() + durationInMs);
        TinAggregator ta = new TinAggregator();
        ta.run();
        adjustDisplay();
    }

    /**
     * The pin has no effect on the window; this only refreshes its icon and tooltip, and other
     * code reads the state through isToolbarLocked.
     */
    final void jToggleButtonPinControlActionPerformed(java.awt.event.ActionEvent evt)
    {
        adjustDisplay();
    }

    // Variables declaration - do not modify
    private javax.swing.JButton jButtonAddEarlier;
    private javax.swing.JButton jButtonAddLater;
    private javax.swing.JButton jButtonRemoveEarlier;
    private javax.swing.JButton jButtonRemoveLater;
    private javax.swing.JButton jButtonShiftEarlier;
    private javax.swing.JButton jButtonShiftLater;
    /**
     * Holds DURATIONCHOICES values; the selected item is the unit that getIncrement multiplies by
     * the spinner count.
     */
    protected javax.swing.JComboBox jComboBoxIncrement;
    private javax.swing.JLabel jLabelIncrement;
    private javax.swing.JLabel jLabelInfo;
    /**
     * Holds the Long count of increment units, minimum 1.
     */
    protected javax.swing.JSpinner jSpinnerDurationCountIncrement;
    private javax.swing.JToggleButton jToggleButtonPinControl;
    // End of variables declaration

    /**
     * Response to property change event.
     *
     * @param evt Property change event, originating from the map panel settings and the TIN editor.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        // Events are dropped while processTinFileSettingsChanged or TinAggregator.run is active,
        // because both change provider settings that can fire events back into this listener.
        if (_ignoreTinMessages)
        {
            return;
        }
        switch (evt.getPropertyName())
        {
            // A time zone change affects only how getInfoString formats the window, so only the
            // display is refreshed.
            case "timezonefordisplaychanged":
            {
                adjustDisplay();
                break;
            }
            case "tinprovidersettingschanged":
            {
                // The event's new value is taken as the provider manager; the window and selection
                // support are recomputed from it.
                processTinFileSettingsChanged((ITINProviderManager) evt.getNewValue());
                adjustDisplay();
                break;
            }
            case "EditStackChanged":
            {
                // Quick nav stays allowed only when the stack is empty or its first entry's four
                // values are 0, 1, 0 and 0. For example, [0.0, 1.0, 0.0, 0.0] keeps it allowed and
                // [0.0, 2.0, 0.0, 0.0] disables it; later entries are not checked.
                List<Map.Entry<String, double[]>> _editStack = _mapPanel.getTinEditor().getRotationScalingTranslationConstants();
                if (!_editStack.isEmpty()
                        && (_editStack.get(0).getValue()[0] != 0.0f
                        || _editStack.get(0).getValue()[1] != 1.0f
                        || _editStack.get(0).getValue()[2] != 0.0f
                        || _editStack.get(0).getValue()[3] != 0.0f))
                {
                    _editStackOk = false;
                }
                else
                {
                    _editStackOk = true;

                    ITINGrid _tinGrid = _mapPanel.getTinEditor().getTinGrid();
                    if (_tinGrid != null)
                    {
                        // The sentinel is reset to now whenever a grid is present;
                        // adjustTinFileCache later measures relative filter offsets from it.
                        _sentinalDate = new Date();
                        // TinAggregator sets _keepOriginalTimespan just before installing a grid.
                        // The first edit-stack event handled afterwards consumes the flag and
                        // keeps the user's window instead of adopting the grid's image times. For
                        // example, with 05:00-12:00 the duration is 7 hours and the recomputed end
                        // is again 12:00.
                        if (_keepOriginalTimespan && _begDate != null && _endDate != null)
                        {
                            _keepOriginalTimespan = false;
                            long durationInMs = _endDate.getTime() - _begDate.getTime();
                            if (_begDate.equals(_tinGrid.getTINMetaData().getImageBegTime()))
                            {
                                _endDate.setTime(_begDate.getTime() + durationInMs);
                            }
                            else if (_endDate.equals(_tinGrid.getTINMetaData().getImageEndTime()))
                            {
                                _begDate.setTime(_endDate.getTime() - durationInMs);
                            }
                        }
                        else
                        {
                            // Otherwise the window follows the grid's image times, copied into new
                            // Date objects. A null time stays null, which makes getInfoString
                            // return an empty string.
                            Date beg = _tinGrid.getTINMetaData().getImageBegTime();
                            Date end = _tinGrid.getTINMetaData().getImageEndTime();
                            _begDate = beg == null ? null : new Date(beg.getTime());
                            _endDate = end == null ? null : new Date(end.getTime());
                        }
                    }
                }
                // Same test as processTinFileSettingsChanged: exactly one active read provider,
                // temporal aggregation, dynamic selection and time filtering enabled.
                List<ITINProviderReadSettings> readProviders = _mapPanel.getMapPanelSettings().getTinProviderManager().getActiveReadSettingsProviders();
                _selectionSupported = readProviders.size() == 1
                        && readProviders.get(0).getAggregationType() == ITINProviderReadSettings.AggregationType.Temporal
                        && readProviders.get(0).getSelectionType() == ITINProviderReadSettings.TINSELECTIONTYPE.DYNAMIC
                        && readProviders.get(0).getTimeFilterOptions().isEnableTimeFiltering();

                adjustDisplay();
                break;
            }
        }
    }

    /**
     * Process new TIN provider settings, may enable or disable quick nav based on provider settings.
     *
     * @param updTinProviderManager Updated TIN provider manager
     */
    private void processTinFileSettingsChanged(ITINProviderManager updTinProviderManager)
    {
        // Returns at once when called during an aggregation or while another settings change is
        // being processed.
        if (_ignoreTinMessages)
        {
            return;
        }
        try
        {
            // The flag is set before the provider is inspected so that any events triggered
            // meanwhile are dropped; the finally block clears it even when an exception escapes.
            _ignoreTinMessages = true;
            boolean canUseTimeFilteredInitially = false;
            if (updTinProviderManager != null)
            {
                List<ITINProviderReadSettings> readProviders = updTinProviderManager.getActiveReadSettingsProviders();
                if (readProviders.size() == 1)
                {
                    ITINProviderReadSettings settings = readProviders.get(0);
                    if (settings.getAggregationType() == ITINProviderReadSettings.AggregationType.Temporal
                            && settings.getSelectionType() == ITINProviderReadSettings.TINSELECTIONTYPE.DYNAMIC
                            && settings.getTimeFilterOptions().isEnableTimeFiltering())
                    {
                        canUseTimeFilteredInitially = true;

                        // Only a provider that passes every check seeds the window, from its time
                        // filter.
                        setInitialDateValues(settings);
                    }
                }
            }

            // Clearing all three dates makes getInfoString return an empty string. With
            // _selectionSupported false, adjustDisplay shows the disabled message instead.
            if (!canUseTimeFilteredInitially)
            {
                _sentinalDate = null;
                _begDate = null;
                _endDate = null;
            }
            // _editStackOk is not changed here, so a previously disallowed edit stack still keeps
            // quick nav disabled.
            _selectionSupported = canUseTimeFilteredInitially;
        }
        finally
        {
            _ignoreTinMessages = false;
        }
    }

    /**
     * Sets times of TINs shown to user.
     *
     * @param begDateMs Beginning time in UTC.
     * @param endDateMs Ending time in UTC.
     */
    public void shiftTinDisplayTime(long begDateMs, long endDateMs)
    {
        // Sets the window directly from UTC milliseconds with no ordering check, then rebuilds the
        // grid and display just as the buttons do.
        _begDate = new Date(begDateMs);
        _endDate = new Date(endDateMs);

        TinAggregator ta = new TinAggregator();
        ta.run();
        adjustDisplay();
    }

    /**
     * Sets increment between consecutive TIN images.
     *
     * @param incInMillis Increment to set, in milliseconds.
     */
    public final void setIncrement(long incInMillis)
    {
        // The count is an integer division, so any remainder below one unit is dropped. For
        // example, a unit of 3,600,000 ms and an increment of 7,200,000 ms give a count of 2.
        DURATIONCHOICES duration = DURATIONCHOICES.getLargestIntegralDuration(incInMillis);
        long count = incInMillis / duration.getMilliseconds();
        jSpinnerDurationCountIncrement.setValue(count);
        jComboBoxIncrement.setSelectedItem(duration);
    }

    /**
     * Gets increment between consecutive TIN images.
     *
     * @return Increment, in milliseconds.
     */
    public long getIncrement()
    {
        try
        {
            // Commits text typed but not yet confirmed in the spinner, so a pending edit counts
            // toward the increment.
            jSpinnerDurationCountIncrement.commitEdit();
        }
        catch (ParseException e)
        {
            // invalid edit, the last valid value is used
        }
        // For example, a count of 3 and a unit of 3,600,000 ms give 10,800,000 ms.
        return (long) jSpinnerDurationCountIncrement.getValue()
                * ((IDateTimeHelper.DURATIONCHOICES) jComboBoxIncrement.getSelectedItem()).getMilliseconds();
    }

    /**
     * Determines if the toolbar was locked in the UI.
     *
     * @return True if the pushpin is pressed, false otherwise.
     */
    public boolean isToolbarLocked()
    {
        return jToggleButtonPinControl.isSelected();
    }

    /**
     * Sets the selection state of the pushpin on the quick nav toolbar.
     *
     * @param locked True if the toolbar should be locked, false otherwise.
     */
    public void setToolbarLocked(boolean locked)
    {
        jToggleButtonPinControl.setSelected(locked);
    }

    /**
     * Adjusts display of toolbar, accounting for settings and
     * whether quick nav is even supported (or temporarily disabled).
     */
    private void adjustDisplay()
    {
        // The unsupported-selection message takes priority over the edit-stack message. When both
        // checks pass, the info string is shown, which may be empty if any of the dates is null.
        boolean shouldForceEnable = true;
        String dynamicWindow = getInfoString();
        if (!_selectionSupported)
        {
            dynamicWindow = "Disabled. Requires TIN 'Specified Criteria' selection and date range filter.";
            shouldForceEnable = false;
        }
        else if (!_editStackOk)
        {
            dynamicWindow = "Disabled. TIN has been scaled/rotated/translated which is currently incompatible with quick nav.";
            shouldForceEnable = false;
        }

        jLabelInfo.setText(dynamicWindow);

        // The panel and the six navigation buttons follow the same flag. The spinner, combo and
        // pin are not disabled, so the increment and lock can still be changed while navigation is
        // off.
        setEnabled(shouldForceEnable);
        jButtonAddEarlier.setEnabled(shouldForceEnable);
        jButtonAddLater.setEnabled(shouldForceEnable);
        jButtonRemoveEarlier.setEnabled(shouldForceEnable);
        jButtonRemoveLater.setEnabled(shouldForceEnable);
        jButtonShiftEarlier.setEnabled(shouldForceEnable);
        jButtonShiftLater.setEnabled(shouldForceEnable);

        // The icon and tooltip are reloaded on every refresh so that they match the toggle state,
        // including after setToolbarLocked.
        if (jToggleButtonPinControl.isSelected())
        {
            jToggleButtonPinControl.setIcon(new javax.swing.ImageIcon(
                    getClass().getResource("/hec/metvue/nb/resources/icons/redPushpinPushed.png")));
            jToggleButtonPinControl.setToolTipText("Toolbar is locked. Press pin to unlock");
        }
        else
        {
            jToggleButtonPinControl.setIcon(new javax.swing.ImageIcon(
                    getClass().getResource("/hec/metvue/nb/resources/icons/redPushpin.png")));
            jToggleButtonPinControl.setToolTipText("Toolbar is unlocked. Press pin to lock");
        }
    }

    /**
     * Set initial date values for quick nav quick display window.
     *
     * @param settings TIN read settings, possibly modified if the user has made selections.
     */
    private void setInitialDateValues(ITINProviderReadSettings settings)
    {
        // The sentinel is the single reference point for relative offsets. It converts offsets
        // into dates here, and adjustTinFileCache converts the window back into offsets from the
        // same sentinel.
        _sentinalDate = new Date();

        if (settings.getTimeFilterOptions().isBegDateRelative())
        {
            // A relative offset is added to the sentinel; an offset of -86,400,000 ms puts the
            // begin 24 hours before it.
            _begDate = new Date(_sentinalDate.getTime() + settings.getTimeFilterOptions().getRelativeBegDateMs());
        }
        else
        {
            // Absolute dates are used as returned by the filter options and may be null, which
            // leaves the info string empty.
            _begDate = settings.getTimeFilterOptions().getAbsoluteBegDate();
        }
        if (settings.getTimeFilterOptions().isEndDateRelative())
        {
            _endDate = new Date(_sentinalDate.getTime() + settings.getTimeFilterOptions().getRelativeEndDateMs());
        }
        else
        {
            _endDate = settings.getTimeFilterOptions().getAbsoluteEndDate();
        }
    }

    /**
     * Returns information string for QuickNav time window. Takes user supplied time filters if available.
     *
     * @return Time window string.
     */
    private String getInfoString()
    {
        String dynamicWindow = "";

        // All three dates are required; after processTinFileSettingsChanged disables quick nav,
        // the sentinel is null and nothing is shown.
        if (_sentinalDate != null && _begDate != null && _endDate != null)
        {
            // Day, month abbreviation, year and 24-hour time, formatted in the map panel's display
            // time zone when a map panel exists.
            SimpleDateFormat sdf = new SimpleDateFormat("ddMMMyyyy HH:mm:ss");
            SimpleDateFormat sdfZ = new SimpleDateFormat(" z");
            if (_mapPanel != null)
            {
                sdf.setTimeZone(_mapPanel.getMapPanelSettings().getTimeZoneForDisplay());
                sdfZ.setTimeZone(_mapPanel.getMapPanelSettings().getTimeZoneForDisplay());
            }
            StringBuilder sb = new StringBuilder();
            // The zone name is formatted once, from the end date, so a window that crosses an
            // offset change shows the end's zone for both times.
            sb.append("Dynamic time window is ").append(sdf.format(_begDate)).append(" - ").append(sdf.format(_endDate)).append(sdfZ.format(_endDate));
            dynamicWindow = sb.toString();
        }

        return dynamicWindow;
    }

    /**
     * Gathers a collection of aggregated TIN files per the time window from quick nav.
     */
    private class TinAggregator implements Runnable
    {
        /**
         * Set to true if the user has cancelled the operation.
         */
        private boolean cancelled;

        /**
         * Previous beginning UTC time, in milliseconds.
         */
        private long savedBegMs;

        /**
         * Previous ending UTC time, in milliseconds.
         */
        private long savedEndMs;

        /**
         * New map of TIN headers participating in the aggregation process.
         */
        private final Map<ITINIdentifier, ITINMetaData> tinHeaders;

        /**
         * Default ctor.
         */
        private TinAggregator()
        {
            cancelled = false;
            // Starts empty for each aggregation and in run receives a snapshot of _tinMap, so
            // after reconciling it describes the images of the grid shown before the change.
            tinHeaders = new HashMap<>();
        }

        @Override
        public void run()
        {
            // Asks the shared AddTin utility to cancel its task before a new aggregation is
            // started.
            _addTinUtility.cancelTask(false);

            if (cancelled)
            {
                return;
            }

            // Dynamic aggregation
            boolean tinCacheTemporarilyAdjusted = false;
            // Fetched before the try so that the finally block can always restore the manager's
            // event and refresh state.
            ITINProviderManager tinProviderManager = _mapPanel.getMapPanelSettings().getTinProviderManager();

            // The cursor is changed and restored only on the event dispatch thread, matching the
            // checks in the finally block.
            Cursor saveCursor = _mapPanel.getCursor();
            try
            {
                // Set before any provider call so events fired by the updates below are ignored by
                // propertyChange.
                _ignoreTinMessages = true;        //  Do not want to handle file changes from this thread.
                if (SwingUtilities.isEventDispatchThread())
                {
                    _mapPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                }

                // Events are off while the file list is refreshed with the unadjusted filter, so
                // listeners do not react to this intermediate list.
                tinProviderManager.setFirePropertyChanges(false);

                tinProviderManager.updateResultantFilesUsingCurrentSettings(false, true);    //  Gets first batch filenames.

                // These identifiers, taken before the filter is adjusted, describe the images
                // behind the currently shown grid.
                List<ITINIdentifier> beforeAggregationIdentifiers = tinProviderManager.getResultantDataObjectsForActiveReadProviders();
                ReadConstraints readConstraints = tinProviderManager.getReadConstraintForActiveReadSettingsProvider();
                ITINGrid currentGrid = tinProviderManager.getTinGrid();

                // tinHeaders starts as a copy of the shared cache and is reconciled against the
                // earlier list, so it ends up matching the grid now on screen.
                tinHeaders.putAll(_tinMap);

                if (!reconcileTinHeaders(tinHeaders, beforeAggregationIdentifiers, readConstraints))
                {
                    // An early return still runs the finally block; tinCacheTemporarilyAdjusted is
                    // false, so the filter is not restored because it was never changed.
                    return;
                }

                // Events are enabled again before the filter is rewritten; this toolbar still
                // ignores them because _ignoreTinMessages remains true.
                tinProviderManager.setFirePropertyChanges(true);

                //  Dynamically widen/narrow the time filtering to the needed time extents
                adjustTinFileCache(tinProviderManager);
                // Set only after the rewrite, so the finally block restores the filter only when
                // adjustTinFileCache has run.
                tinCacheTemporarilyAdjusted = true;

                // The second refresh uses the filter that now covers the quick nav window.
                tinProviderManager.updateResultantFilesUsingCurrentSettings(true, true);    //  Gets second batch filenames.

                List<ITINIdentifier> afterAggregationIdentifiers = tinProviderManager.getResultantDataObjectsForActiveReadProviders();

                // The shared _tinMap is reconciled with the window's list. Headers cached by
                // earlier runs are reused, and only identifiers not yet cached are read.
                if (!reconcileTinHeaders(_tinMap, afterAggregationIdentifiers, readConstraints))
                {
                    return;
                }

                // tinHeaders holds the images before the change and _tinMap the images after it;
                // AddTin uses both to adjust the current grid.
                ITINGrid updatedGrid = adjustTinGrid(currentGrid, tinHeaders, _tinMap, readConstraints);
                try
                {
                    // Set before setTinGrid, and so even when that call throws, so that the next
                    // handled edit-stack event keeps the user's window.
                    _keepOriginalTimespan = true;
                    // A null grid, returned when no headers remain, is installed to clear the
                    // display; the last argument is true only for a non-null grid.
                    tinProviderManager.setTinGrid(updatedGrid, true, updatedGrid != null);
                }
                catch (Exception ex)
                {
                    Logger.getLogger(getClass().getName()).log(Level.FINEST, ex.getMessage(), ex);
                }
            }
            catch (Exception ex)
            {
                // Failures are logged only at FINEST. The caller has already moved _begDate and
                // _endDate, so after a failure the label can show a window that differs from the
                // grid.
                Logger.getLogger(getClass().getName()).log(Level.FINEST, ex.getMessage(), ex);
            }
            finally
            {
                if (SwingUtilities.isEventDispatchThread())
                {
                    _mapPanel.setCursor(saveCursor);
                }
                // The finally steps run in a fixed order: cursor, events, filter restore, refresh
                // flag. The guard is cleared last, so events fired while the filter is restored
                // are still ignored.
                tinProviderManager.setFirePropertyChanges(true);
                if (tinCacheTemporarilyAdjusted)
                {
                    resetTinFileCache(tinProviderManager);
                }
                tinProviderManager.setOkToRefreshResultantDataObjects(false);       // Sets the variable to false.
                _ignoreTinMessages = false;
            }
        }

        /**
         * Splices an aggregated TIN grid.
         * @param currentGrid Grid from current UI display (could be edited in editor).
         * @param existingHeaders Set of TIN headers already read into the grid.
         * @param newHeaders Set of TIN headers which should be read into new aggregated grid.
         * @param readConstraints Read constraints for grid aggregation.
         * @return Amended aggregated grid, null if there are no new headers.
         * @throws Exception if the aggregation fails.
         */
        private ITINGrid adjustTinGrid(ITINGrid currentGrid, Map<ITINIdentifier, ITINMetaData> existingHeaders, Map<ITINIdentifier, ITINMetaData> newHeaders, ReadConstraints readConstraints) throws Exception
        {
            // A null return is passed to setTinGrid by run and clears the grid.
            if (newHeaders == null || newHeaders.isEmpty())
            {
                return null;    //  This will clear the grid.
            }
            // Both maps are keyed by image begin time. If two headers share a begin time, only the
            // one iterated last from the HashMap is kept.
            TreeMap<Date, TinEntry> existing = new TreeMap<>();
            TreeMap<Date, TinEntry> current = new TreeMap<>();
            for (Map.Entry<ITINIdentifier, ITINMetaData> me : existingHeaders.entrySet())
            {
                existing.put(me.getValue().getImageBegTime(), new TinEntry(me.getKey(), me.getValue()));
            }
            for (Map.Entry<ITINIdentifier, ITINMetaData> me : newHeaders.entrySet())
            {
                current.put(me.getValue().getImageBegTime(), new TinEntry(me.getKey(), me.getValue()));
            }
            // The TreeMap yields the new entries in ascending begin-time order, and that order is
            // passed on to AddTin.
            List<Map.Entry<Date, TinEntry>> newEntries = new ArrayList<>();
            for (Map.Entry me : current.entrySet())
            {
                newEntries.add(me);
            }
            // AddTin builds the amended grid from the current grid, the earlier entries and the
            // new ones, using the map's projection converter and aggregation options.
            ITINGrid updatedTinGrid = _addTinUtility.adjustTinImageAggregation(
                    currentGrid,
                    existing,
                    newEntries,
                    readConstraints,
                    _mapPanel.getMapPanelSettings().getMapProjectionCoordinateConverter(),
                    _mapPanel.getMapPanelSettings().getAggregationOptions());
            return updatedTinGrid;
        }

        /**
         * Temporarily sets the time filter of the single active read provider to the quick nav
         * time window. The original values are saved and restored in
         * {@link #resetTinFileCache(ITINProviderManager)} after the operation is completed.
         * @param updTinProviderManager TIN provider manager to use for TIN read settings.
         */
        private void adjustTinFileCache(ITINProviderManager updTinProviderManager)
        {
            List<ITINProviderReadSettings> rpl = updTinProviderManager.getActiveReadSettingsProviders();
            // Does nothing unless exactly one read provider is active. resetTinFileCache uses the
            // same test, so if the count changes in between, the saved values are not restored.
            if (rpl.size() != 1)
            {
                return;
            }
            ITINProviderReadSettings rps = rpl.get(0);
            if (rps.getTimeFilterOptions().isBegDateRelative())
            {
                //  Cache these values to restore to same settings after adjusting cache values.
                savedBegMs = rps.getTimeFilterOptions().getRelativeBegDateMs();

                //  Set relative to the sentinel date so the filter covers the quick nav time window.
                rps.getTimeFilterOptions().setRelativeBegDateMs(_begDate.getTime() - _sentinalDate.getTime());
            }
            else
            {
                // The absolute date is saved as milliseconds and restored later as a new Date.
                savedBegMs = rps.getTimeFilterOptions().getAbsoluteBegDate().getTime();
                rps.getTimeFilterOptions().setAbsoluteBegDate(_begDate);
            }
            if (rps.getTimeFilterOptions().isEndDateRelative())
            {
                //  Cache these values to restore to same settings after adjusting cache values.
                savedEndMs = rps.getTimeFilterOptions().getRelativeEndDateMs();

                //  Set relative to the sentinel date so the filter covers the quick nav time window.
                rps.getTimeFilterOptions().setRelativeEndDateMs(_endDate.getTime() - _sentinalDate.getTime());
            }
            else
            {
                // Same save-and-replace pattern as the begin date, using the window end.
                savedEndMs = rps.getTimeFilterOptions().getAbsoluteEndDate().getTime();
                rps.getTimeFilterOptions().setAbsoluteEndDate(_endDate);
            }
        }

        /**
         * Restores the original time filter values of the single active read provider, which were
         * saved off in {@link #adjustTinFileCache(ITINProviderManager)} before the operation was performed.
         * @param updTinProviderManager TIN provider manager to use for TIN read settings.
         */
        private void resetTinFileCache(ITINProviderManager updTinProviderManager)
        {
            // Uses the same single-provider test as adjustTinFileCache, so both act on the same
            // provider when the count is unchanged.
            List<ITINProviderReadSettings> rpl = updTinProviderManager.getActiveReadSettingsProviders();
            if (rpl.size() != 1)
            {
                return;
            }
            ITINProviderReadSettings rps = rpl.get(0);
            try
            {
                // Events are off while the saved values are written back; the finally block turns
                // them on again even if a setter throws.
                updTinProviderManager.setFirePropertyChanges(false);
                // The relative or absolute branch is chosen from the flag at restore time, which
                // matches the kind of value saved when the flag has not changed.
                if (rps.getTimeFilterOptions().isBegDateRelative())
                {
                    rps.getTimeFilterOptions().setRelativeBegDateMs(savedBegMs);
                }
                else
                {
                    rps.getTimeFilterOptions().setAbsoluteBegDate(new Date(savedBegMs));
                }
                if (rps.getTimeFilterOptions().isEndDateRelative())
                {
                    rps.getTimeFilterOptions().setRelativeEndDateMs(savedEndMs);
                }
                else
                {
                    rps.getTimeFilterOptions().setAbsoluteEndDate(new Date(savedEndMs));
                }
            }
            catch (Exception ex)
            {
                Logger.getLogger(getClass().getName()).log(Level.FINEST, ex.getMessage(), ex);
            }
            finally
            {
                updTinProviderManager.setFirePropertyChanges(true);
            }
        }

        /**
         * Reconciles TIN identifier list from TIN provider manager with local cache of TIN headers.
         * @param tinMap Local cache of TIN metadata headers corresponding to identifiers.
         * @param identifierCollection List of TIN identifiers from current read provider settings.
         * @param constraints Read constraints if available, null otherwise.
         * @return True on success, false otherwise.
         */
        private boolean reconcileTinHeaders(Map<ITINIdentifier, ITINMetaData> tinMap, List<ITINIdentifier> identifierCollection, ReadConstraints constraints)
        {
            // Reconciles in two passes. The first pass collects cached identifiers missing from
            // the new list, checking each against the whole list. The second pass reads headers
            // for listed identifiers that are not cached.
            List<ITINIdentifier> obsoleteIdentifiers = new ArrayList<>();
            for (ITINIdentifier tichi : tinMap.keySet())
            {
                boolean stillPresent = false;
                for (ITINIdentifier tici : identifierCollection)
                {
                    if (tichi.equals(tici))
                    {
                        stillPresent = true;
                        break;
                    }
                }
                if (!stillPresent)
                {
                    obsoleteIdentifiers.add(tichi);
                }
            }
            //  Remove all obsolete identifiers from the header cache before adding new ones, since new ones
            //  are read with a TIN provider class compatible with the first header read.
            for (ITINIdentifier tichi : obsoleteIdentifiers)
            {
                // Obsolete entries are removed after the scan rather than during it, which avoids
                // changing the map while its key set is being iterated.
                tinMap.remove(tichi);
            }
            // The first header read requests no particular provider class; each successful read
            // sets the class requested for the headers read after it.
            Class compatibleTinClass = null;
            for (ITINIdentifier tici : identifierCollection)
            {
                if (!tinMap.containsKey(tici))
                {
                    try
                    {
                        // Read options are rebuilt for every identifier with the map's descriptive
                        // name and the given constraints, which may be null.
                        TinReadOptions toptions = TinIo.getTinReadOptions(_mapPanel.getMapPanelSettings().getDescriptiveName(), null, false, false, constraints);
                        toptions.setRequestedClass(compatibleTinClass);
                        ITINMetaData header = TinIo.readTINHeader(toptions, tici, null);
                        // A null header is not stored, so its identifier is read again on the
                        // next reconcile.
                        if (header != null)
                        {
                            tinMap.put(tici, header);
                            compatibleTinClass = header.getTINProviderClass();
                        }
                    }
                    catch (Exception ex)
                    {
                        // The first failure stops the pass. Obsolete entries are already removed
                        // and headers read before the failure stay cached in the map.
                        MetVueLogger.log(MapPanelToolbar.class.getName(), _mapPanel.getMapPanelSettings().getDescriptiveName(), Level.SEVERE, "Error reconciling TIN headers", ex);
                        return false;
                    }
                }
            }
            // An empty identifier list also returns true, after every cached entry has been
            // removed.
            return true;
        }
    }
}
