/*
 * Builds a Swing panel that loads an IHyetographSurfaceToolSettings object into its controls, lets
 * the user edit it, checks the edits and writes them back into the same object. The constructor
 * fills the controls from the settings and picks an initial output target through a hidden
 * SaveTinDialog. After that, listeners route each change through setVisualCues, the show* methods
 * and the TIN-date toggles, which keep enabled and visible states consistent. One of three
 * sub-panels (hyetograph, pattern or MetInterp control file) is shown at a time. Callers are
 * expected to call validateSelections, then updateHyetographSurfaceToolSettings, and
 * prepareForClose before disposal.
 */
package hec.metvue.gui.dialogs.hyetograph;

import hec.metvue.client.interfaces.IDateTimeHelper;
import hec.metvue.gui.dialogs.filesavers.provider.SaveTinDialog;
import hec.metvue.util.gui.TimeZonePickerPanel;
import hec.metvue.util.gui.wrappers.MilitaryDateTimeField;
import hec.metvue.util.interfaces.prefs.IHyetographSurfaceToolSettings;
import hec.metvue.util.ioconstraints.ProviderWriteParameters;
import hec.metvue.util.util.DateRange;
import hec.metvue.util.util.ErrorMessage;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The panel holds no copy of the settings. Every read and write goes straight to
 * _hyetographSurfaceToolSettings, so updateHyetographSurfaceToolSettings changes the caller's own
 * object.
 */
public class HyetographSurfaceOptionsPanel
    extends JPanel

{
  /**
   * Only handed on to PatternSpecificationPanel. Dialog sizing in revalidateParents walks the real
   * Swing parent chain instead.
   */
  private final Window _parent;

  private final IHyetographSurfaceToolSettings _hyetographSurfaceToolSettings;
  private final hec.metvue.util.edit.TinEditor _tinEditor;
  /**
   * Count of source TINs merged into the edited TIN. A value above 1 exposes the
   * aggregate/discrete choice; 0 or 1 hides it and forces aggregate mode.
   */
  private final int _tinsAggregated;
  /**
   * Never null after construction. Used by both date fields, the label beside them and the
   * SaveTinDialog.
   */
  private final TimeZone _tzToDisplay;

  /**
   * Output target chosen through SaveTinDialog. It stays null until configureOutputs stores one,
   * and validateSelections reports an error while it is null.
   */
  private hec.metvue.base.tin.util.TinWriteObject _writeObject = null;

  /**
   * Creates new form HyetographSurfaceOptionsPanel
   */
  public HyetographSurfaceOptionsPanel()
  {
    // With every argument null the panel falls back to the default time zone, builds its controls
    // and returns early. No settings are loaded and no output target is set up.
    this(null, null, null, 0, null);
  }

  /**
   * Creates new form HyetographSurfaceOptionsPanel
   * @param parent
   * @param hyetographSurfaceToolSettings
   * @param tinEditor
   * @param tinsAggregated
   * @param tz
   */
  public HyetographSurfaceOptionsPanel(Window parent,
                                       IHyetographSurfaceToolSettings hyetographSurfaceToolSettings,
                                       hec.metvue.util.edit.TinEditor tinEditor,
                                       int tinsAggregated,
                                       TimeZone tz)
  {
    // The tin editor may be null here. The constructor stops before configureOutputs in that case,
    // because that method reads the editor unconditionally.
    _parent = parent;
    _hyetographSurfaceToolSettings = hyetographSurfaceToolSettings;
    _tinEditor = tinEditor;
    _tinsAggregated = tinsAggregated;

    // did user give us the tz to display?
    if (tz == null)
    {
      // not really what we want but better than an exception.
      tz = TimeZone.getDefault();
    }
    // Assigned before initializeComponents because the two MilitaryDateTimeField instances are
    // built with this zone.
    _tzToDisplay = tz;

    // Must run after every final field is set, since the date fields and the three sub-panels are
    // built from _tzToDisplay, _parent and the settings object.
    initializeComponents();
    // Replaces the placeholder text set in initializeComponents with the short, non-daylight name
    // of the display zone.
    this.jLabelTimezone.setText(_tzToDisplay.getDisplayName(false, TimeZone.SHORT));

    // if we don't have a tool settings object, I don't know what to do with the remainder of this
    if (_hyetographSurfaceToolSettings == null)
    {
      // Without settings, every control keeps the defaults from initializeComponents, including
      // the 15% slider value.
      return;
    }

    // without a source tin editor there is nothing more to set up
    if (_tinEditor == null)
    {
      return;
    }

    // if the source tin was aggregated from multiple TINs, ask if we should process it as a aggregate or as individual
    // images, otherwise default to single image mode.
    if (_tinsAggregated > 1)
    {
      // The two radios share a ButtonGroup, so setting both keeps exactly one selected. The date
      // fields and the pattern option then follow the aggregate choice, as enableTinDates and
      // disableTinDates do later.
      this.jRadioButtonProcessAsSingleAggregate.setSelected(_hyetographSurfaceToolSettings.isProcessAsAggregateTIN());
      this.jRadioButtonProcessAsDiscreteImages.setSelected(!_hyetographSurfaceToolSettings.isProcessAsAggregateTIN());
      this.jLabelTinStartDate.setEnabled(jRadioButtonProcessAsSingleAggregate.isSelected());
      this.jLabelTinEndDate.setEnabled(jRadioButtonProcessAsSingleAggregate.isSelected());
      this.militaryDateTimeFieldStart.setEnabled(jRadioButtonProcessAsSingleAggregate.isSelected());
      this.militaryDateTimeFieldEnd.setEnabled(jRadioButtonProcessAsSingleAggregate.isSelected());
      this.jRadioButtonUsePatternAdj.setEnabled(jRadioButtonProcessAsSingleAggregate.isSelected());
    }
    else
    {
      // Single-TIN input always runs as one aggregate. Hiding both radios removes a choice with
      // only one valid answer, and the date fields stay enabled.
      this.jRadioButtonProcessAsSingleAggregate.setSelected(true);
      this.jRadioButtonProcessAsSingleAggregate.setVisible(false);
      this.jRadioButtonProcessAsDiscreteImages.setVisible(false);
    }

    // A stored override replaces whatever the date field shows initially. Without one the field
    // keeps its own starting value.
    if (_hyetographSurfaceToolSettings.getImageStartTimeOverride_volatile() != null)
    {
      this.militaryDateTimeFieldStart.setDate(_hyetographSurfaceToolSettings.getImageStartTimeOverride_volatile());
    }

    if (_hyetographSurfaceToolSettings.getImageEndTimeOverride_volatile() != null)
    {
      this.militaryDateTimeFieldEnd.setDate(_hyetographSurfaceToolSettings.getImageEndTimeOverride_volatile());
    }

    // Listeners are attached only after the override dates are loaded, so loading them does not
    // fire setVisualCues before the duration combo has a model.
    this.militaryDateTimeFieldStart.getDateDocument().addDocumentListener(new DateDocumentListener());
    this.militaryDateTimeFieldEnd.getDateDocument().addDocumentListener(new DateDocumentListener());

    // If building the DateRange or handing it to the hyetograph panel throws, the exception is
    // swallowed and that panel keeps whatever range it already had.
    try
    {
      DateRange dr = new DateRange(_hyetographSurfaceToolSettings.getImageStartTimeOverride_volatile(),
                                   _hyetographSurfaceToolSettings.getImageEndTimeOverride_volatile());
      hyetographSpecificationPanel.setDateRangeForNewPaths(dr);
    }
    catch (Exception e)
    {
      // nothing to do here
    }

    // ensure we are pointing at a nice clean integral percent value
    int maxMissingPct = (int)(_hyetographSurfaceToolSettings.getHyetographOrdinateMaxMissingRatio() * 100) % 101;
    // The stored ratio becomes a whole percent by truncation before the modulo. For example, 0.15
    // gives 15, and 1.0 gives 100 % 101 = 100, so values from 0 to 100 pass through unchanged.
    this.jSliderAllowableMissingPercent.setValue(maxMissingPct);
    this.jTextFieldAllowableMissingPercent.setText(maxMissingPct + "%");

    // Gives the pattern panel its first time window from the date fields and the stored interval.
    // setVisualCues later repeats this with the interval rebuilt from the spinner and combo.
    this.patternSpecificationPanel.setImageTimeWindow(this.militaryDateTimeFieldStart.getDate(),
                                                      this.militaryDateTimeFieldEnd.getDate(),
                                                      _hyetographSurfaceToolSettings.getIncrementalSurfaceTinDurationInMs());

    // The combo starts with an empty model, so until this line getSelectedItem returns null and
    // setVisualCues returns early.
    this.jComboBoxDurationUnits.setModel(new DefaultComboBoxModel<>(IDateTimeHelper.DURATIONCHOICES.values()));

    // get the selected duration from the user's settings
    long durationInMs = _hyetographSurfaceToolSettings.getIncrementalSurfaceTinDurationInMs();
    // extract the largest possible (nice integral units) from the given milliseconds value
    IDateTimeHelper.DURATIONCHOICES selectedDurationUnits = IDateTimeHelper.DURATIONCHOICES.getLargestIntegralDuration(durationInMs);
    // and compute an appropriate count
    long durationCount = durationInMs / selectedDurationUnits.getMilliseconds();

    // and set those values on the component
    this.jSpinnerDurationCount.setValue(durationCount);
    // The spinner's model holds Long values, which is why the count is kept as a long.
    // updateHyetographSurfaceToolSettings multiplies the two values back together.
    this.jComboBoxDurationUnits.setSelectedItem(selectedDurationUnits);
    
    // set up the logging components
    this.jCheckBoxUseLogfile.setSelected((_hyetographSurfaceToolSettings.isUseLogFile() && _hyetographSurfaceToolSettings.getLogFile() != null && !_hyetographSurfaceToolSettings.getLogFile().isEmpty()));
    // The checkbox is ticked only when logging is on and a non-empty path is stored. The path text
    // is still shown even when the box is unticked.
    this.jTextFieldLogfile.setText(_hyetographSurfaceToolSettings.getLogFile());

    // Maps the stored Level to one of the three combo strings. Only FINEST and FINE have their own
    // entries; any other level, such as WARNING, shows as Normal and is saved back as INFO.
    if (_hyetographSurfaceToolSettings.getLogLevel() == Level.FINEST)
    {
      jComboBoxLogLevel.setSelectedItem("Debug");
    }
    else if (_hyetographSurfaceToolSettings.getLogLevel() == Level.FINE)
    {
      jComboBoxLogLevel.setSelectedItem("Detailed");
    }
    else
    {
      jComboBoxLogLevel.setSelectedItem("Normal");
    }
    
    // now rehydrate the GUI based on the current properties
    this.jRadioButtonUseHyetographAdj.setSelected(_hyetographSurfaceToolSettings.getTemporalAdjustmentType() == IHyetographSurfaceToolSettings.TemporalAdjustmentType.UseHyetographs);
    this.jRadioButtonUseGageInterpControlFile.setSelected(_hyetographSurfaceToolSettings.getTemporalAdjustmentType() == IHyetographSurfaceToolSettings.TemporalAdjustmentType.UseGageInterpFile);

    // Pattern adjustment is restored only when the aggregate option is selected.
    // Otherwise hyetograph adjustment is selected in its place, so a disabled option is never left
    // chosen.
    if (_hyetographSurfaceToolSettings.getTemporalAdjustmentType() == IHyetographSurfaceToolSettings.TemporalAdjustmentType.UsePatterns)
    {
      // The pattern option is disabled in discrete mode, so a stored pattern choice falls back to
      // hyetograph adjustment instead of leaving a disabled radio selected.
      if (this.jRadioButtonProcessAsSingleAggregate.isSelected()) // pattern adjustment not available for discrete images
      {
        this.jRadioButtonUsePatternAdj.setSelected(true);
      }
      // just in case we jacked around with the TinTimeRange, let's be sure we use hyetographs, not patterns for the adjustment
      else
      {
        this.jRadioButtonUseHyetographAdj.setSelected(true);
      }
    }
    
    // Pattern adjustment has no use for the extent radios, so they are hidden. Their stored choice
    // is loaded only for the other two adjustment types.
    if (this.jRadioButtonUsePatternAdj.isSelected())
    {
      this.jRadioButtonUseAggregateImageConvexHull.setVisible(false);
      this.jRadioButtonUseHyetographConvexHull.setVisible(false);
    }
    else
    {
      this.jRadioButtonUseAggregateImageConvexHull.setSelected(_hyetographSurfaceToolSettings.getResultantImageExtents() == IHyetographSurfaceToolSettings.ImageExtents.DefinedByAggregateTIN);
      this.jRadioButtonUseHyetographConvexHull.setSelected(_hyetographSurfaceToolSettings.getResultantImageExtents() == IHyetographSurfaceToolSettings.ImageExtents.DefinedByIndexHyetographs);
    }
    
    // and prep the pane that we're using
    if (this.jRadioButtonUseHyetographAdj.isSelected())
    {
      // The show* calls are deferred because they end in revalidateParents. During construction
      // the panel has no parent yet, so the walk to the JDialog would find nothing to resize or
      // pack.
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          showHyetographSpecification(null);
        }
      });
    }
    else if (this.jRadioButtonUsePatternAdj.isSelected())
    {
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          showPatternSpecification(null);
        }
      });
    }
    else if (this.jRadioButtonUseGageInterpControlFile.isSelected())
    {
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          showGageInterpSpecification(null);
        }
      });
    }

    // we haven't set a listener for the checkbox yet so do it explicitly
    this.patternSpecificationPanel.jCheckBoxSmoothOrdinals.addActionListener(new java.awt.event.ActionListener()
    {
      // The pattern panel's smoothing checkbox decides whether the interval controls are enabled,
      // so toggling it must recompute the cues.
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        setVisualCues();
      }
    });
    
    // Runs SaveTinDialog without showing it, so _writeObject, the output-type text and the output
    // time-zone label start from the dialog's own defaults.
    configureOutputs(false);

    // Sizes the surrounding containers once all initial visibility changes are made. The deferred
    // show* call repeats this after the panel has been added to its parent.
    this.revalidateParents();
    setVisualCues();
    

  }

  /**
   * Recomputes the derived state that depends on several controls: enabled logging controls,
   * enabled interval controls and the pattern panel's time window. Almost every listener in the
   * panel ends here, so any new dependency between controls belongs in this method.
   */
  public final void setVisualCues()
  {
    this.jComboBoxLogLevel.setEnabled(this.jCheckBoxUseLogfile.isSelected());
    this.jTextFieldLogfile.setEnabled(this.jCheckBoxUseLogfile.isSelected());
    this.jButtonBrowseForLogfile.setEnabled(this.jCheckBoxUseLogfile.isSelected());

    // hyetograph duration is relevant unless a pattern is used without smoothing
    boolean hyetographDurationEnabled = (!this.patternSpecificationPanel.isVisible() ||
            (this.patternSpecificationPanel.isVisible() && this.patternSpecificationPanel.jCheckBoxSmoothOrdinals.isSelected()));
    // Truth table of the expression above: pattern panel hidden gives enabled; pattern panel
    // visible and smoothing ticked gives enabled; pattern panel visible and smoothing unticked
    // gives disabled.
    this.jLabelHyetographDuration.setEnabled(hyetographDurationEnabled);
    this.jSpinnerDurationCount.setEnabled(hyetographDurationEnabled);
    this.jComboBoxDurationUnits.setEnabled(hyetographDurationEnabled);

    // Null until the constructor fills the combo's model, and never filled at all when no settings
    // object was supplied. Returning early skips only the time-window update.
    IDateTimeHelper.DURATIONCHOICES durationUnits = (IDateTimeHelper.DURATIONCHOICES)this.jComboBoxDurationUnits.getSelectedItem();
    if (durationUnits == null)
    {
      return;
    }
    // The spinner model holds Long values, so the cast unboxes directly. For example, 3 with a
    // one-hour unit gives 3 × 3,600,000 = 10,800,000 ms for the pattern panel's window.
    long hyetographDuration = (long)this.jSpinnerDurationCount.getValue() * durationUnits.getMilliseconds();
    this.patternSpecificationPanel.setImageTimeWindow(this.militaryDateTimeFieldStart.getDate(),
                                                      this.militaryDateTimeFieldEnd.getDate(),
                                                      hyetographDuration);
    
  }

  /**
   * This method is called from within the constructor to initialize the form.
   */
  @SuppressWarnings("unchecked")
  private void initializeComponents()
  {
    this.buttonGroupDefineConvexHull = new ButtonGroup();
    this.buttonGroupAdjustmentType = new ButtonGroup();
    this.buttonGroup1ProcessAsAggregate = new ButtonGroup();
    this.buttonGroupImageExtents = new ButtonGroup();
    this.jLabelTinStartDate = new javax.swing.JLabel();
    // Both date fields read and display dates in the chosen display zone, not the JVM default.
    this.militaryDateTimeFieldStart = new MilitaryDateTimeField(this._tzToDisplay);
    this.jLabelTinEndDate = new javax.swing.JLabel();
    this.militaryDateTimeFieldEnd = new MilitaryDateTimeField(this._tzToDisplay);
    this.jLabelPercentMissingAllowed = new javax.swing.JLabel();
    this.jSliderAllowableMissingPercent = new javax.swing.JSlider();
    this.jTextFieldAllowableMissingPercent = new javax.swing.JTextField();
    this.jPanelOutputs = new javax.swing.JPanel();
    this.jLabelHyetographDuration = new javax.swing.JLabel();
    this.jSpinnerDurationCount = new javax.swing.JSpinner();
    this.jComboBoxDurationUnits = new javax.swing.JComboBox<>();
    this.jCheckBoxUseLogfile = new javax.swing.JCheckBox();
    this.jComboBoxLogLevel = new javax.swing.JComboBox<>();
    this.jTextFieldLogfile = new javax.swing.JTextField();
    this.jButtonBrowseForLogfile = new javax.swing.JButton();
    this.jLabelOutputType = new javax.swing.JLabel();
    this.jTextFieldOutputType = new javax.swing.JTextField();
    this.jButtonOutputType = new javax.swing.JButton();
    this.jLabelOutputTimezone = new javax.swing.JLabel();
    this.jLabel1 = new javax.swing.JLabel();
    this.jRadioButtonUseHyetographAdj = new javax.swing.JRadioButton();
    this.jRadioButtonUsePatternAdj = new javax.swing.JRadioButton();
    // All three sub-panels are built now and receive the same settings object. Only their
    // visibility changes afterwards.
    this.gageInterpSpecificationPanel = new GageInterpSpecificationPanel(this._hyetographSurfaceToolSettings);
    this.hyetographSpecificationPanel = new HyetographSpecificationPanel(this._hyetographSurfaceToolSettings);
    this.patternSpecificationPanel = new PatternSpecificationPanel(this._parent,this._hyetographSurfaceToolSettings);
    this.jRadioButtonUseGageInterpControlFile = new javax.swing.JRadioButton();
    this.jRadioButtonUseHyetographConvexHull = new javax.swing.JRadioButton();
    this.jRadioButtonUseAggregateImageConvexHull = new javax.swing.JRadioButton();
    this.jRadioButtonProcessAsSingleAggregate = new javax.swing.JRadioButton();
    this.jRadioButtonProcessAsDiscreteImages = new javax.swing.JRadioButton();
    this.jLabelTimezone = new javax.swing.JLabel();

    this.jLabelTinStartDate.setText("Aggregate TIN Start Date:");
    this.jLabelTinStartDate.setToolTipText("By default this information is extracted from the aggregate TIN metadata");

    this.militaryDateTimeFieldStart.setText("militaryDateTimeField1");
    this.militaryDateTimeFieldStart.setToolTipText("<html>\nBy default this information is extracted from the aggregate TIN metadata.<br>\nUse this to override image starting time. This capability is not available when<br>\nusing the option to process multiple images incrementally\n</html>");
    // The start field's focus handler does nothing. Only the end field, below, pushes the date
    // range to the hyetograph panel.
    this.militaryDateTimeFieldStart.addFocusListener(new java.awt.event.FocusAdapter()
    {
      public void focusLost(java.awt.event.FocusEvent evt)
      {
        onDateFieldFocus(evt);
      }
    });

    this.jLabelTinEndDate.setText("End Date:");

    this.militaryDateTimeFieldEnd.setText("militaryDateTimeField1");
    this.militaryDateTimeFieldEnd.setToolTipText("<html>\nBy default this information is extracted from the aggregate TIN metadata.<br>\nUse this to override image ending time. This capability is not available when<br>\nusing the option to process multiple images incrementally\n</html>");
    // Leaving the end field rebuilds a DateRange from both fields and passes it to the hyetograph
    // panel for new paths.
    this.militaryDateTimeFieldEnd.addFocusListener(new java.awt.event.FocusAdapter()
    {
      public void focusLost(java.awt.event.FocusEvent evt)
      {
        updateDateRange(evt);
      }
    });

    this.jLabelPercentMissingAllowed.setText("Allowable % hyetograph ordinates missing:");

    this.jSliderAllowableMissingPercent.setMajorTickSpacing(10);
    this.jSliderAllowableMissingPercent.setMinorTickSpacing(5);
    this.jSliderAllowableMissingPercent.setPaintTicks(true);
    this.jSliderAllowableMissingPercent.setToolTipText("<html>this specifies the percentage of hyetograph ordinates\n<br>that can be missing before the enitre hyetograph is\n<br>discarded.<br>\nWhen using the option to process a set of TINs as individual<br>\nTINs each hyetograph is evaluated independently for each<br>\ntimespan </html>");
    // A JSlider's default range is 0 to 100, which matches the whole-percent values read and
    // written elsewhere in this panel.
    this.jSliderAllowableMissingPercent.setValue(15);
    this.jSliderAllowableMissingPercent.addChangeListener(new javax.swing.event.ChangeListener()
    {
      public void stateChanged(javax.swing.event.ChangeEvent evt)
      {
        updateMissingPercentText(evt);
      }
    });

    // Read-only mirror of the slider. updateMissingPercentText keeps it in step, so the slider is
    // the only input.
    this.jTextFieldAllowableMissingPercent.setEditable(false);

    this.jPanelOutputs.setBorder(BorderFactory.createTitledBorder("Define outputs"));

    this.jLabelHyetographDuration.setText("Resultant image interval:");

    // Minimum 1, no maximum, step 1, all as Long. The minimum keeps the interval count positive,
    // and the Long type matches the long casts used when reading the spinner.
    this.jSpinnerDurationCount.setModel(new javax.swing.SpinnerNumberModel((long)1, (long)1, null, (long)1));
    this.jSpinnerDurationCount.setToolTipText("Duration to use if 'Explicit' is specified or not specified in shapefile");
    this.jSpinnerDurationCount.addChangeListener(new javax.swing.event.ChangeListener()
    {
      public void stateChanged(javax.swing.event.ChangeEvent evt)
      {
        refreshVisualCues(evt);
      }
    });

    this.jComboBoxDurationUnits.setToolTipText("Interval time element to use if 'Explicit' is specified or not specified in shapefile");
    // A change of unit changes the derived interval, so the pattern window and enabled states are
    // refreshed.
    this.jComboBoxDurationUnits.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        onDurationUnitsChanged(evt);
      }
    });

    this.jCheckBoxUseLogfile.setText("Log results to file");
    this.jCheckBoxUseLogfile.setToolTipText("This must be a shapefile that contains Point data with a NAME, ID, or DSSB column in the .dbf file");
    this.jCheckBoxUseLogfile.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        onLogfileOptionChanged(evt);
      }
    });

    // These three strings must match those tested when settings are loaded and in
    // updateHyetographSurfaceToolSettings; a renamed entry would silently stop mapping to a Level.
    this.jComboBoxLogLevel.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Normal", "Detailed", "Debug" }));

    this.jButtonBrowseForLogfile.setText("Browse...");
    this.jButtonBrowseForLogfile.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        chooseLogfile(evt);
      }
    });

    this.jLabelOutputType.setText("Output Type/Location:");

    // Filled only by configureOutputs with the chosen write target. The user changes it through
    // the Settings button.
    this.jTextFieldOutputType.setEditable(false);

    this.jButtonOutputType.setText("Settings...");
    this.jButtonOutputType.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        configureOutputs(evt);
      }
    });

    // Placeholder until configureOutputs writes the real output zone.
    this.jLabelOutputTimezone.setText("TimeZone is ???");

    javax.swing.GroupLayout jPanelOutputsLayout = new javax.swing.GroupLayout(this.jPanelOutputs);
    this.jPanelOutputs.setLayout(jPanelOutputsLayout);
    // In these GroupLayout sizes, -1 is DEFAULT_SIZE, -2 is PREFERRED_SIZE and 32767 is
    // Short.MAX_VALUE, meaning the component may grow without limit.
    jPanelOutputsLayout.setHorizontalGroup(jPanelOutputsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(jPanelOutputsLayout.createSequentialGroup().addComponent(this.jCheckBoxUseLogfile).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(this.jComboBoxLogLevel, -2, 95, -2).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(this.jTextFieldLogfile, -1, 309, 32767).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addComponent(this.jButtonBrowseForLogfile)).addGroup(jPanelOutputsLayout.createSequentialGroup().addContainerGap().addGroup(jPanelOutputsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(jPanelOutputsLayout.createSequentialGroup().addComponent(this.jLabelHyetographDuration, -2, 208, -2).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(this.jSpinnerDurationCount, -2, 77, -2).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addComponent(this.jComboBoxDurationUnits, -2, 98, -2).addGap(18, 18, 18).addComponent(this.jLabelOutputTimezone, -2, 188, -2).addContainerGap(-1, 32767)).addGroup(jPanelOutputsLayout.createSequentialGroup().addComponent(this.jLabelOutputType).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addComponent(this.jTextFieldOutputType).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(this.jButtonOutputType)))));
    jPanelOutputsLayout.setVerticalGroup(jPanelOutputsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(jPanelOutputsLayout.createSequentialGroup().addContainerGap(-1, 32767).addGroup(jPanelOutputsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(this.jLabelHyetographDuration).addComponent(this.jSpinnerDurationCount, -2, -1, -2).addComponent(this.jComboBoxDurationUnits, -2, -1, -2).addComponent(this.jLabelOutputTimezone)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanelOutputsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(this.jLabelOutputType).addComponent(this.jTextFieldOutputType, -2, -1, -2).addComponent(this.jButtonOutputType)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addGroup(jPanelOutputsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(this.jCheckBoxUseLogfile).addComponent(this.jTextFieldLogfile, -2, -1, -2).addComponent(this.jButtonBrowseForLogfile).addComponent(this.jComboBoxLogLevel, -2, -1, -2))));

    this.jLabel1.setText("Adjustment type:");

    // All three adjustment radios share this group, so selecting one in code deselects the others
    // but fires no action listener.
    this.buttonGroupAdjustmentType.add(jRadioButtonUseHyetographAdj);
    this.jRadioButtonUseHyetographAdj.setText("Use name matching to georeference hyetographs");
    this.jRadioButtonUseHyetographAdj.setToolTipText("Use this option when performing analysis using actual hyetographs/gages");
    this.jRadioButtonUseHyetographAdj.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        showHyetographSpecification(evt);
      }
    });

    this.buttonGroupAdjustmentType.add(jRadioButtonUsePatternAdj);
    this.jRadioButtonUsePatternAdj.setText("Use a temporal pattern");
    this.jRadioButtonUsePatternAdj.setToolTipText("use this option to specify a temporal pattern to apply to the entire image.");
    this.jRadioButtonUsePatternAdj.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        showPatternSpecification(evt);
      }
    });

    this.gageInterpSpecificationPanel.setBorder(BorderFactory.createTitledBorder("MetInterp Properties"));

    this.hyetographSpecificationPanel.setToolTipText("");
    // The names give the hyetograph and pattern panels an identity that code can look up. The
    // MetInterp panel gets a titled border but no name.
    this.hyetographSpecificationPanel.setName("hyetograph"); 

    this.patternSpecificationPanel.setBorder(BorderFactory.createTitledBorder("Specify Hyetograph Pattern"));
    this.patternSpecificationPanel.setName("pattern"); 

    this.buttonGroupAdjustmentType.add(jRadioButtonUseGageInterpControlFile);
    this.jRadioButtonUseGageInterpControlFile.setText("Use a MetInterp control file to define hyetographs and their locations");
    this.jRadioButtonUseGageInterpControlFile.setToolTipText("Use the MetInterp control file to define the hyetographs to use for disaggregating the TIN(s)");
    this.jRadioButtonUseGageInterpControlFile.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        showGageInterpSpecification(evt);
      }
    });

    // The two extent radios form their own exclusive group, separate from the adjustment type.
    this.buttonGroupImageExtents.add(jRadioButtonUseHyetographConvexHull);
    this.jRadioButtonUseHyetographConvexHull.setText("Hyetographs define resultant image extent");

    this.buttonGroupImageExtents.add(jRadioButtonUseAggregateImageConvexHull);
    this.jRadioButtonUseAggregateImageConvexHull.setText("Aggregate image defines resultant image extent");

    this.buttonGroup1ProcessAsAggregate.add(jRadioButtonProcessAsSingleAggregate);
    this.jRadioButtonProcessAsSingleAggregate.setText("Process TIN/grid as single aggregate surface");
    this.jRadioButtonProcessAsSingleAggregate.setToolTipText("<html>\nWhen the supplied TIN is an aggregate of multiple TINs, select this option<br>\nto disaggregate the aggregate TIN and ignore the individual discrete TINs that<br>\nwere used to create it.\n</html>");
    // Choosing aggregate mode re-enables the date overrides and the pattern option.
    this.jRadioButtonProcessAsSingleAggregate.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        enableTinDates(evt);
      }
    });

    this.buttonGroup1ProcessAsAggregate.add(jRadioButtonProcessAsDiscreteImages);
    this.jRadioButtonProcessAsDiscreteImages.setText("Process each discrete TIN/Grid individually");
    this.jRadioButtonProcessAsDiscreteImages.setToolTipText("<html>\nWhen discrete TINs are available for the distribution it is normal<br>\nto process each one individually to maintain the totals at the discrete boundaries.\n</html>");
    // Choosing discrete mode disables the date overrides and the pattern option, and may move the
    // selection away from pattern adjustment.
    this.jRadioButtonProcessAsDiscreteImages.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        disableTinDates(evt);
      }
    });

    this.jLabelTimezone.setText("jLabel2");

    javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
    this.setLayout(layout);
    // The three specification panels sit in the same column, one above another. Only visibility
    // decides which appears, and revalidateParents then resizes the dialog to fit.
    layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(this.hyetographSpecificationPanel, -1, -1, 32767).addComponent(this.gageInterpSpecificationPanel, -1, 652, 32767).addComponent(this.patternSpecificationPanel, -1, -1, 32767).addComponent(this.jPanelOutputs, javax.swing.GroupLayout.Alignment.TRAILING, -1, -1, 32767).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(this.jRadioButtonUseHyetographConvexHull).addGap(18, 18, 18).addComponent(this.jRadioButtonUseAggregateImageConvexHull).addGap(0, 0, 32767)).addGroup(layout.createSequentialGroup().addComponent(this.jLabelPercentMissingAllowed).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(this.jSliderAllowableMissingPercent, -1, -1, 32767).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(this.jTextFieldAllowableMissingPercent, -2, 80, -2)).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(this.jLabel1).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(this.jRadioButtonUsePatternAdj).addComponent(this.jRadioButtonUseHyetographAdj).addComponent(this.jRadioButtonUseGageInterpControlFile))).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING).addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup().addComponent(this.jLabelTinStartDate).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(this.militaryDateTimeFieldStart, -2, 128, -2)).addGroup(layout.createSequentialGroup().addComponent(this.jRadioButtonProcessAsSingleAggregate).addGap(19, 19, 19))).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(this.jRadioButtonProcessAsDiscreteImages).addGroup(layout.createSequentialGroup().addGap(21, 21, 21).addComponent(this.jLabelTinEndDate).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(this.militaryDateTimeFieldEnd, -2, 128, -2).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addComponent(this.jLabelTimezone, -2, 71, -2))))).addContainerGap(43, 32767)))));

    layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(this.jRadioButtonProcessAsSingleAggregate).addComponent(this.jRadioButtonProcessAsDiscreteImages)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER).addComponent(this.militaryDateTimeFieldStart, -2, -1, -2).addComponent(this.jLabelTinStartDate).addComponent(this.militaryDateTimeFieldEnd, -2, -1, -2).addComponent(this.jLabelTinEndDate).addComponent(this.jLabelTimezone)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(this.jLabel1).addComponent(this.jRadioButtonUseHyetographAdj)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addComponent(this.jRadioButtonUseGageInterpControlFile).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addComponent(this.jRadioButtonUsePatternAdj).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addComponent(this.patternSpecificationPanel, -1, -1, 32767).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(this.gageInterpSpecificationPanel, -1, 195, 32767).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(this.hyetographSpecificationPanel, -1, -1, 32767).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(this.jRadioButtonUseHyetographConvexHull).addComponent(this.jRadioButtonUseAggregateImageConvexHull)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER).addComponent(this.jLabelPercentMissingAllowed).addComponent(this.jSliderAllowableMissingPercent, -2, -1, -2).addComponent(this.jTextFieldAllowableMissingPercent, -2, -1, -2)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addComponent(this.jPanelOutputs, -2, -1, -2).addContainerGap()));
  }

  /**
   * The slider's range keeps the text between 0% and 100%.
   */
  private void updateMissingPercentText(javax.swing.event.ChangeEvent evt)
  {
    this.jTextFieldAllowableMissingPercent.setText(Integer.toString(this.jSliderAllowableMissingPercent.getValue()) + "%");
  }

  private void refreshVisualCues(javax.swing.event.ChangeEvent evt)
  {
    this.setVisualCues();
  }

  private void onLogfileOptionChanged(java.awt.event.ActionEvent evt)
  {
    this.setVisualCues();

  }

  private void onDurationUnitsChanged(java.awt.event.ActionEvent evt)
  {
    this.setVisualCues();
  }

  /**
   * Pre-selects the current path only when that file already exists. Any error while building the
   * File is ignored, and the text field changes only when the user approves a file.
   */
  final void chooseLogfile(java.awt.event.ActionEvent evt)
  {
    JFileChooser chooser = new JFileChooser();
    chooser.setMultiSelectionEnabled(false);
    try
    {
      File tmp = new File(this.jTextFieldLogfile.getText().trim());
      if (tmp.exists())
      {
        chooser.setSelectedFile(tmp);
      }
    }
    catch (Exception ignored)
    {
    }
    if (JFileChooser.APPROVE_OPTION == chooser.showDialog(this, "Select log file"))
    {
      File selectedFile = chooser.getSelectedFile();
      this.jTextFieldLogfile.setText(selectedFile.getAbsolutePath());
    }


  }

  /**
   * Shows the hyetograph panel with the extent and missing-percent controls. Each show* method
   * sets every one of these controls explicitly, so the visible state never depends on the
   * previous mode.
   */
  final void showHyetographSpecification(java.awt.event.ActionEvent evt)
  {
    this.hyetographSpecificationPanel.setVisible(true);
    this.patternSpecificationPanel.setVisible(false);
    this.gageInterpSpecificationPanel.setVisible(false);
    this.jRadioButtonUseHyetographConvexHull.setVisible(true);
    this.jRadioButtonUseAggregateImageConvexHull.setVisible(true);
    this.jLabelPercentMissingAllowed.setVisible(true);
    this.jSliderAllowableMissingPercent.setVisible(true);
    this.jTextFieldAllowableMissingPercent.setVisible(true);
    this.revalidateParents();
    this.setVisualCues();

  }

  /**
   * Pattern mode hides both the extent radios and the missing-ordinate controls.
   * updateHyetographSurfaceToolSettings still reads the hidden slider and extent radios.
   */
  final void showPatternSpecification(java.awt.event.ActionEvent evt)
  {
    this.hyetographSpecificationPanel.setVisible(false);
    this.patternSpecificationPanel.setVisible(true);
    this.gageInterpSpecificationPanel.setVisible(false);
    this.jRadioButtonUseHyetographConvexHull.setVisible(false);
    this.jRadioButtonUseAggregateImageConvexHull.setVisible(false);
    this.jLabelPercentMissingAllowed.setVisible(false);
    this.jSliderAllowableMissingPercent.setVisible(false);
    this.jTextFieldAllowableMissingPercent.setVisible(false);
    this.revalidateParents();
    this.setVisualCues();
  }

  /**
   * Button entry point: unlike the constructor's call, this one opens the SaveTinDialog for the
   * user.
   */
  final void configureOutputs(java.awt.event.ActionEvent evt)
  {
    this.configureOutputs(true);
  }

  /**
   * Same visible controls as hyetograph mode, but with the MetInterp control-file panel in place
   * of the hyetograph panel.
   */
  final void showGageInterpSpecification(java.awt.event.ActionEvent evt)
  {
    this.hyetographSpecificationPanel.setVisible(false);
    this.patternSpecificationPanel.setVisible(false);
    this.gageInterpSpecificationPanel.setVisible(true);
    this.jRadioButtonUseHyetographConvexHull.setVisible(true);
    this.jRadioButtonUseAggregateImageConvexHull.setVisible(true);
    this.jLabelPercentMissingAllowed.setVisible(true);
    this.jSliderAllowableMissingPercent.setVisible(true);
    this.jTextFieldAllowableMissingPercent.setVisible(true);
    this.revalidateParents();
    this.setVisualCues();

  }

  /**
   * Undoes disableTinDates. It does not reselect pattern adjustment.
   */
  final void enableTinDates(java.awt.event.ActionEvent evt)
  {
    this.jLabelTinStartDate.setEnabled(true);
    this.jLabelTinEndDate.setEnabled(true);
    this.militaryDateTimeFieldStart.setEnabled(true);
    this.militaryDateTimeFieldEnd.setEnabled(true);
    this.jRadioButtonUsePatternAdj.setEnabled(true);
    this.revalidateParents();
    this.setVisualCues();
  }

  /**
   * Discrete mode cannot use pattern adjustment. A programmatic setSelected fires no ActionEvent,
   * so showHyetographSpecification is called directly to swap the visible sub-panel.
   */
  final void disableTinDates(java.awt.event.ActionEvent evt)
  {
    this.jLabelTinStartDate.setEnabled(false);
    this.jLabelTinEndDate.setEnabled(false);
    this.militaryDateTimeFieldStart.setEnabled(false);
    this.militaryDateTimeFieldEnd.setEnabled(false);
    this.jRadioButtonUsePatternAdj.setEnabled(false);
    if (this.jRadioButtonUsePatternAdj.isSelected())
    {
      this.jRadioButtonUseHyetographAdj.setSelected(true);
      this.showHyetographSpecification(null);
    }
    this.revalidateParents();
    this.setVisualCues();

  }

  /**
   * Either date may be null if its field cannot be parsed. Any exception from DateRange is not
   * caught here, unlike in the constructor.
   */
  private void updateDateRange(java.awt.event.FocusEvent evt)
  {
    DateRange dr = new DateRange(this.militaryDateTimeFieldStart.getDate(),
                                 this.militaryDateTimeFieldEnd.getDate());
    this.hyetographSpecificationPanel.setDateRangeForNewPaths(dr);
  }

  private void onDateFieldFocus(java.awt.event.FocusEvent evt)
  {
    // nothing to do when the start field loses focus
  }

  /**
   * Collects problems into the caller's list and returns true only when ErrorMessage.getErrorCount
   * reports zero for it, including messages the selected sub-panel adds. If the list is null, a
   * local list is used, so the caller learns only the boolean.
   */
  public boolean validateSelections(List<ErrorMessage> errors)
  {
    if (errors == null)
    {
      errors = new ArrayList<>();
    }

    // validate that the user intends a non-zero hyetograph
    Date startDateOfData = this.militaryDateTimeFieldStart.getDate();
    // The dates are checked in both aggregate and discrete mode, even when the date fields are
    // disabled.
    Date endDateOfData = this.militaryDateTimeFieldEnd.getDate();

    if (startDateOfData == null || endDateOfData == null)
    {
      errors.add(new ErrorMessage(Level.SEVERE,
                                  "Aggregate TIN start and end dates must be defined for this operation."));
    }
    else if (!startDateOfData.before(endDateOfData))
    {
      errors.add(new ErrorMessage(Level.SEVERE,
                                  "Aggregate TIN start date must be before the end date."));
    }
    
    // report an error if the date range does not result in an integral number of intervals
    long intervalCount = (long)this.jSpinnerDurationCount.getValue();
    IDateTimeHelper.DURATIONCHOICES durationUnits = (IDateTimeHelper.DURATIONCHOICES)this.jComboBoxDurationUnits.getSelectedItem();

    if (startDateOfData != null && endDateOfData != null)
    {
      // The span must be a whole multiple of one output interval. For example, 00:00 to 06:00 is
      // 21,600,000 ms, and a 4-hour interval is 14,400,000 ms, leaving a remainder of 7,200,000.
      long modulo = (endDateOfData.getTime() - startDateOfData.getTime()) % (intervalCount * durationUnits.getMilliseconds());
      if (modulo != 0)
      {
        // The remainder is expressed in single units, not whole intervals. Continuing the example,
        // 7,200,000 / 3,600,000 reports a partial interval of 2.0 hours.
        double modRemainder = (double) modulo / durationUnits.getMilliseconds();
        errors.add(new ErrorMessage(Level.SEVERE,
                "The start and end date do not create an integral number of intervals. Based on the output duration of " + Long.toString(intervalCount) + " " + durationUnits.name() + ", this leaves a partial interval of " + Double.toString(modRemainder) + " " + durationUnits.name()));
      }
    }
    
    // validate that the user has provided a log file if the 'use log file' flag is selected
    if (this.jCheckBoxUseLogfile.isSelected() &&
            this.jTextFieldLogfile.getText().trim().length() < 1)
    {
      errors.add(new ErrorMessage(Level.SEVERE,
                                  "The option to log the results to a file is selected but no logfile is provided."));

    }
    
    // only the panel that is actually going to be used is validated
    if (this.jRadioButtonUseHyetographAdj.isSelected())
    {
      // Only the sub-panel for the selected adjustment type adds its own errors. Hidden panels are
      // not validated.
      this.hyetographSpecificationPanel.validateSelections(errors);
    }
    else if (this.jRadioButtonUsePatternAdj.isSelected())
    {
      this.patternSpecificationPanel.validateSelections(errors);
    }
    else if (this.jRadioButtonUseGageInterpControlFile.isSelected())
    {
      this.gageInterpSpecificationPanel.validateSelections(errors);
    }
    
    // Reports an error when configureOutputs has not yet stored a write object, or when the dialog
    // returned none.
    if (this._writeObject == null)
    {
      errors.add(new ErrorMessage(Level.SEVERE,
                                  "No valid output TINs have been specified."));
    }

    return (ErrorMessage.getErrorCount(errors) == 0);

  }

  /**
   * Copies every control back into the settings object passed to the constructor and returns that
   * same object, or null if none was given. For example, a slider at 15 is stored as a ratio of
   * 0.15. It does not validate, so callers are expected to call validateSelections first.
   */
  public IHyetographSurfaceToolSettings updateHyetographSurfaceToolSettings()
  {
    // nothing to update without a settings object
    if (this._hyetographSurfaceToolSettings == null)
    {
      return null;
    }

    this._hyetographSurfaceToolSettings.setProcessAsAggrgegateTIN(jRadioButtonProcessAsSingleAggregate.isSelected());
    // set the datetime override data..
    this._hyetographSurfaceToolSettings.setImageStartTimeOverride_volatile(this.militaryDateTimeFieldStart.getDate());
    this._hyetographSurfaceToolSettings.setImageEndTimeOverride_volatile(this.militaryDateTimeFieldEnd.getDate());

    // set the max missing ordinate percentage
    this._hyetographSurfaceToolSettings.setHyetographOrdinateMaxMissingRatio(((double)(this.jSliderAllowableMissingPercent.getValue()) / 100));
    
    // set those values on the settings
    long intervalCount = (long)this.jSpinnerDurationCount.getValue();
    IDateTimeHelper.DURATIONCHOICES durationUnits = (IDateTimeHelper.DURATIONCHOICES)this.jComboBoxDurationUnits.getSelectedItem();
    
    // Inverse of the constructor's split. For example, a count of 2 with a one-hour unit stores
    // 7,200,000 ms.
    this._hyetographSurfaceToolSettings.setIncrementalSurfaceTinDurationInMs(intervalCount * durationUnits.getMilliseconds());

    this._hyetographSurfaceToolSettings.setUseLogFile(this.jCheckBoxUseLogfile.isSelected());
    this._hyetographSurfaceToolSettings.setLogFile(this.jTextFieldLogfile.getText().trim());

    // Normal maps to INFO, even if the level loaded earlier was something else shown as Normal.
    String logLevelChoice = (String)this.jComboBoxLogLevel.getSelectedItem();
    
    if (logLevelChoice.equalsIgnoreCase("Debug"))
    {
      this._hyetographSurfaceToolSettings.setLogLevel(Level.FINEST);
    }
    else if (logLevelChoice.equalsIgnoreCase("Detailed"))
    {
      this._hyetographSurfaceToolSettings.setLogLevel(Level.FINE);
    }
    else if (logLevelChoice.equalsIgnoreCase("Normal"))
    {
      this._hyetographSurfaceToolSettings.setLogLevel(Level.INFO);
    }

    // Only the selected sub-panel writes its own settings. If no adjustment radio is selected, the
    // stored type is left unchanged.
    if (this.jRadioButtonUseHyetographAdj.isSelected())
    {
      this._hyetographSurfaceToolSettings.setTemporalAdjustmentType(IHyetographSurfaceToolSettings.TemporalAdjustmentType.UseHyetographs);
      this.hyetographSpecificationPanel.updateHyetographSurfaceToolSettings();
    }
    else if (this.jRadioButtonUseGageInterpControlFile.isSelected())
    {
      this._hyetographSurfaceToolSettings.setTemporalAdjustmentType(IHyetographSurfaceToolSettings.TemporalAdjustmentType.UseGageInterpFile);
      this.gageInterpSpecificationPanel.updateHyetographSurfaceToolSettings();
    }
    else if (this.jRadioButtonUsePatternAdj.isSelected())
    {
      this._hyetographSurfaceToolSettings.setTemporalAdjustmentType(IHyetographSurfaceToolSettings.TemporalAdjustmentType.UsePatterns);
      this.patternSpecificationPanel.updateHyetographSurfaceToolSettings();
    }

    // Any state other than the aggregate radio selected is saved as DefinedByIndexHyetographs.
    // That includes pattern mode, where both extent radios are hidden.
    if (this.jRadioButtonUseAggregateImageConvexHull.isSelected())
    {
      this._hyetographSurfaceToolSettings.setResultantImageExtents(IHyetographSurfaceToolSettings.ImageExtents.DefinedByAggregateTIN);
    }
    else
    {
      this._hyetographSurfaceToolSettings.setResultantImageExtents(IHyetographSurfaceToolSettings.ImageExtents.DefinedByIndexHyetographs);
    }

    return this._hyetographSurfaceToolSettings;
  }
  
  /**
   * All three sub-panels are told, whichever one is currently visible.
   */
  public void prepareForClose()
  {
    this.hyetographSpecificationPanel.prepareForClose();
    this.patternSpecificationPanel.prepareForClose();
    this.gageInterpSpecificationPanel.prepareForClose();
  }

  /**
   * Null until configureOutputs stores a result. validateSelections treats null as an error.
   */
  hec.metvue.base.tin.util.TinWriteObject getWriteObject()
  {
    return _writeObject;
  }


  /**
   * Grows each ancestor by the change between this panel's current and preferred size, then packs
   * the nearest JDialog. For example, going from 600×400 to a preferred 650×480 adds 50×80 to
   * every container up to the dialog. If no JDialog is found, the loop ends at null and nothing is
   * packed.
   */
  private void revalidateParents()
  {
    Dimension oldDim = getSize();
    revalidate();
    Dimension newDim = getPreferredSize();

    int dw = newDim.width - oldDim.width;
    int dh = newDim.height - oldDim.height;

    // now step up the chain and adjust our parent sizes
    Component curComp = this.getParent();

    // getSize returns a new Dimension, so adding to curSize changes only the value passed to
    // setPreferredSize, not the component's actual bounds.
    while (curComp != null && !(curComp instanceof JDialog))
    {
      Dimension curSize = curComp.getSize();
      curSize.width += dw;
      curSize.height += dh;
      curComp.setPreferredSize(curSize);
      curComp.revalidate();
      curComp = curComp.getParent();
    }

    // NOW pack the dialog if we found one
    if (curComp != null)
    {
      curComp.revalidate();
      ((JDialog)curComp).pack();
    }
  }

  /**
   * Reuses SaveTinDialog to choose an output target for the tin editor's accumulated grid. It
   * needs both the tin editor and the settings object to be non-null. When promptUser is false,
   * the dialog is never shown and its initial write object is taken. When the user cancels,
   * _writeObject and the labels stay as they were.
   */
  private void configureOutputs(boolean promptUser)
  {
    // re-purpose the SaveTinDialog as our selection dialog
    ProviderWriteParameters writeParams = _tinEditor.getTinSpatialEditAccumulationResults();
    
    SaveTinDialog std = new SaveTinDialog(null,
                                          true,
                                          _hyetographSurfaceToolSettings.getTINProviderManager(),
                                          _tinEditor.getTinGrid(),
                                          writeParams,
                                          false,
                                          true,
                                          false,
                                          this._tzToDisplay);

    if (promptUser)
    {
      hec.metvue.util.gui.DialogUtils.CenterDialog(std);
      // If the dialog did not initialize, nothing is stored and the labels are left untouched.
      if (!std.initializedOk())
      {
        return;
      }

      std.setVisible(true);
      if (std.getExitOption() != JOptionPane.OK_OPTION)
      {
        std.dispose();
        return;
      }
    }

    // Overwrites any earlier choice, including with null if the dialog supplies no write object.
    _writeObject = std.getWriteObject();

    // update the displayed path/type
    if (_writeObject == null || _writeObject.writeTarget == null)
    {
      this.jTextFieldOutputType.setText(null);
    }
    else
    {
      this.jTextFieldOutputType.setText(_writeObject.writeTarget.toString());
    }

    // and since they may have made us select a different timezone, update that display
    TimeZone tz = _hyetographSurfaceToolSettings.getTINProviderManager().getWriteConstraints().isTzOverridden()
            ? _hyetographSurfaceToolSettings.getTINProviderManager().getWriteConstraints().getTzOverrideForWrite()
            : _tinEditor.getTinGrid().getTINMetaData().getTimezoneOfDataEncoding();
    
    // The write constraints' zone override wins; otherwise the TIN metadata's encoding zone is
    // used, and the default zone is the last fallback when that is null.
    if (tz == null)
    {
      // fall back to the default zone rather than fail
      tz = TimeZone.getDefault();
    }
    
    // The "z" pattern gives the short zone name for the current instant, so a zone with daylight
    // saving shows its daylight or standard name depending on today's date.
    SimpleDateFormat sdf = new SimpleDateFormat("z");
    sdf.setTimeZone(tz);

    String timeZoneString = sdf.format(new Date());
    this.jLabelOutputTimezone.setText("Output Time Zone: " + timeZoneString);
    
    String tzSummary = TimeZonePickerPanel.getTimeZoneInfo(tz, true, true);
    this.jLabelOutputTimezone.setToolTipText(tzSummary);
    // Disposed on every path after the dialog is built, except when it failed to initialize.
    std.dispose();

  }

  // refreshes the visual cues whenever the text of a date field changes
  private class DateDocumentListener implements javax.swing.event.DocumentListener
  {
    /**
     * Each keystroke in either date field reruns setVisualCues, which pushes the edited window
     * into the pattern panel.
     */
    public void insertUpdate(javax.swing.event.DocumentEvent evt)
    {
      setVisualCues();
    }

    public void removeUpdate(javax.swing.event.DocumentEvent evt)
    {
      setVisualCues();
    }

    public void changedUpdate(javax.swing.event.DocumentEvent evt)
    {
      setVisualCues();
    }
  }
  

  /**
   * Controls created in initializeComponents. The radios are only consistent with each other
   * through the ButtonGroups and the show* and TIN-date methods.
   */
  private javax.swing.ButtonGroup buttonGroup1ProcessAsAggregate;
  private javax.swing.ButtonGroup buttonGroupAdjustmentType;
  private javax.swing.ButtonGroup buttonGroupDefineConvexHull;
  private javax.swing.ButtonGroup buttonGroupImageExtents;
  private GageInterpSpecificationPanel gageInterpSpecificationPanel;
  private HyetographSpecificationPanel hyetographSpecificationPanel;
  public javax.swing.JButton jButtonBrowseForLogfile;
  private javax.swing.JButton jButtonOutputType;
  private javax.swing.JCheckBox jCheckBoxUseLogfile;
  public javax.swing.JComboBox<IDateTimeHelper.DURATIONCHOICES> jComboBoxDurationUnits;
  private javax.swing.JComboBox jComboBoxLogLevel;
  private javax.swing.JLabel jLabel1;
  public javax.swing.JLabel jLabelHyetographDuration;
  private javax.swing.JLabel jLabelOutputTimezone;
  private javax.swing.JLabel jLabelOutputType;
  private javax.swing.JLabel jLabelPercentMissingAllowed;
  private javax.swing.JLabel jLabelTimezone;
  private javax.swing.JLabel jLabelTinEndDate;
  private javax.swing.JLabel jLabelTinStartDate;
  private javax.swing.JPanel jPanelOutputs;
  private javax.swing.JRadioButton jRadioButtonProcessAsDiscreteImages;
  private javax.swing.JRadioButton jRadioButtonProcessAsSingleAggregate;
  private javax.swing.JRadioButton jRadioButtonUseAggregateImageConvexHull;
  private javax.swing.JRadioButton jRadioButtonUseGageInterpControlFile;
  private javax.swing.JRadioButton jRadioButtonUseHyetographAdj;
  private javax.swing.JRadioButton jRadioButtonUseHyetographConvexHull;
  private javax.swing.JRadioButton jRadioButtonUsePatternAdj;
  private javax.swing.JSlider jSliderAllowableMissingPercent;
  public javax.swing.JSpinner jSpinnerDurationCount;
  private javax.swing.JTextField jTextFieldAllowableMissingPercent;
  private javax.swing.JTextField jTextFieldLogfile;
  private javax.swing.JTextField jTextFieldOutputType;
  /**
   * Package-private, so other classes in this package can read the date fields directly.
   */
  MilitaryDateTimeField militaryDateTimeFieldEnd;
  MilitaryDateTimeField militaryDateTimeFieldStart;
  /**
   * Package-private; the constructor reaches into its jCheckBoxSmoothOrdinals field to attach a
   * listener.
   */
  PatternSpecificationPanel patternSpecificationPanel;
}
