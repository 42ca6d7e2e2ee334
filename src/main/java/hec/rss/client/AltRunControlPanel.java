/*
 * Edits the run control settings of an RssAlt alternative: the compute time step, the alternative
 * type (standard, yield analysis, or a plugin radio added at runtime) and the output vertical
 * datum, with an embedded run option panel below. fillPanel copies the alternative's values into
 * the controls and savePanel writes them back. Standard, yield analysis and every plugin radio
 * share one button group. A map from plugin tab name to plugin panel lets a type choice enable
 * only the matching plugin panel. Plugins must be registered through addRadioButton before
 * fillPanel or updatePlugins for their stored selections to show. A time step is held as a count
 * plus an increment code, where 1 is minutes, 2 is hours and 3 is days.
 */
package hec.rss.client;

import hec.client.ClientApp;
import hec.gui.AbstractEditorPanel;
import hec.properties.HECProperties;
import hec.rss.model.OutputVerticalDatumType;
import hec.rss.model.RssAlt;
import hec.rss.model.RssSystem;
import hec.rss.plugins.factories.AltPluginDataFactory;
import hec.rss.plugins.model.AltPluginData;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

import rma.swing.RmaColor;
import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJRadioButton;
import rma.util.RMAIO;

/**
 * Implements the same AlternativePanel contract that plugin panels passed to addRadioButton
 * implement, so the editor can fill, save and name this tab like any other.
 */
public class AltRunControlPanel extends AbstractEditorPanel implements AlternativePanel {
  /**
   * Each label has the form "<count> <unit>"; getTimestep and getTimeStepIncrement split it at the
   * first space, and fillPanel rebuilds labels in that same form to select them.
   */
  private String[] _timeSteps;
  private RmaJComboBox _timeStepCombo;
  private RssRunOptionPanel _runOptPanel;
  private RssAlt _alternative;
  private RssSystem _network;
  private JLabel _msgLineLabel;
  private JLabel _explainationText;
  private AlternativeEditor _editor;
  private RmaJRadioButton _standardRadio;
  private RmaJRadioButton _firmYieldRadio;
  private RmaJRadioButton _yieldAnalysisRadio;
  private ButtonGroup _radioPluginBG;
  private JPanel  _alternativeTypePanel;

  // for what panels go with what buttons
  private java.util.Map<String,AlternativePanel> _pluginRadioMap = new HashMap<>();

  private JPanel _outputVerticalDatumPanel;
  private RmaJRadioButton _asDefinedRadioButton;
  private RmaJRadioButton _navd88RadioButton;
  private RmaJRadioButton _ngvd29RadioButton;
  private RmaJRadioButton _unspecifiedRadioButton;
  private ButtonGroup _verticalDatumButtonGroup;

  /**
   * constructor
   *
   * @param editor AlternativeEditor
   */
  public AltRunControlPanel(AlternativeEditor editor)
  {
    super(new GridBagLayout());
    _editor = editor;
    // Controls are built before any listener is attached, so the initial selections made while
    // building fire no callbacks.
    buildControls();
    addControlListeners();
  }

  /**
   * buildControls
   */
  protected void buildControls()
  {
    // Spans two rows at column 0, so the alternative type panel (row 0) and the vertical datum
    // panel (row 1) stack beside it in column 2.
    JPanel topPanel = new JPanel(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 0;
    c.gridheight=2;
    c.weightx = 0.0;
    c.weighty = 0.0;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.BOTH;
    c.insets = RmaInsets.INSETS0000;
    add(topPanel,c);

    JLabel timeStepLabel = new JLabel("Time Step:");
    c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 0;
    c.weightx = 0.0;
    c.weighty = 0.00;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.NONE;
    c.insets = RmaInsets.insets(5,10,0,5);
    topPanel.add(timeStepLabel,c);

    // These labels must equal what fillPanel produces, for example count 1 with increment 2 gives
    // "1 Hour" and count 6 with increment 2 gives "6 Hours", both listed here.
    _timeSteps = new String[] {"5 Minutes","10 Minutes","15 Minutes","30 Minutes","1 Hour","2 Hours","3 Hours","4 Hours","6 Hours","12 Hours", "1 Day"};
    _timeStepCombo = new RmaJComboBox(_timeSteps);
    _timeStepCombo.setModifiable(true);
    _timeStepCombo.setToolTipText("<html>"+"This is the compute interval that the Alternative uses."+"</html>");
    // Index -1 means no time step; updateDefaultFcmToolTip tests for exactly this to pick its "no
    // time step" text.
    _timeStepCombo.setSelectedIndex(-1);
    c.gridx = 1;
    c.gridy = 0;
    c.weightx = .1;
    c.weighty = 0.0;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.NONE;
    topPanel.add(_timeStepCombo,c);

    // Spans both columns on row 2 of the top panel and hosts the run option panel.
    JPanel filler2 = new JPanel(new GridBagLayout());
    c.gridx = 0;
    c.gridy = 2;
    c.weightx = 0.0;
    c.weighty = 0.01;
    c.gridwidth = 2;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.NONE;
    c.insets = RmaInsets.INSETS5505;
    topPanel.add(filler2,c);

    _explainationText = new JLabel();
    _explainationText.setVerticalAlignment(JLabel.TOP);
    c.gridx = 2;
    c.gridy = 0;
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.gridheight = 3;
    c.gridwidth = 1;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.BOTH;
    c.insets = RmaInsets.insets(10,5,0,5);

    // Must exist before updateDefaultFcmToolTip runs at the end of this method, which reads its
    // default flow computation method radio.
    _runOptPanel = new RssRunOptionPanel();
    c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 5;
    c.gridwidth = 1;
    c.weightx = 1.0;
    c.weighty = 0.01;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = RmaInsets.insets(0,0,0,0);
    filler2.add(_runOptPanel,c);

    _msgLineLabel = new JLabel("");
    Font f=_msgLineLabel.getFont();
    // Rebuilds the label's current font with the bold style, keeping its name and size.
    _msgLineLabel.setFont(new Font(f.getName(), Font.BOLD,f.getSize()));

    c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 1;
    c.gridwidth = 2;
    c.weightx = 1.0;
    c.anchor = GridBagConstraints.SOUTHWEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = RmaInsets.insets(5,5,5,5);
    topPanel.add(_msgLineLabel,c);

    //Alternative Type jpanel
    _alternativeTypePanel = new JPanel(new GridBagLayout());
    // Placed in the outer panel at column 2, row 0.
    _alternativeTypePanel.setBorder(BorderFactory.createTitledBorder("Alternative Type"));
    c.gridx = 2;
    c.gridy = 0;
    c.weightx = .1;
    c.weighty = 0.0;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = RmaInsets.INSETS5505;
    add(_alternativeTypePanel,c);

    _standardRadio = new RmaJRadioButton("Standard");
    c.gridx = 0;
    c.gridy = 0;
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = RmaInsets.INSETS5505;
    _alternativeTypePanel.add(_standardRadio,c);

    // the firm yield radio is created but not shown
    _firmYieldRadio = new RmaJRadioButton("Firm Yield");
    c.gridx = 0;
    c.gridy = 1;
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = RmaInsets.INSETS5505;

    // Row 1 of the type panel; addRadioButton derives later rows from the component count, so with
    // Standard and this button present the first plugin lands on row 2.
    _yieldAnalysisRadio = new RmaJRadioButton("Yield Analysis");
    c.gridx = 0;
    c.gridy = 1;
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = RmaInsets.INSETS5505;
    _alternativeTypePanel.add(_yieldAnalysisRadio,c);

    // One group makes Standard, Yield Analysis and every plugin radio mutually exclusive; the firm
    // yield radio is in no group.
    _radioPluginBG = new ButtonGroup();
    _radioPluginBG.add(_standardRadio);
    _radioPluginBG.add(_yieldAnalysisRadio);

    // Output Vertical Datum jpanel
    _outputVerticalDatumPanel = new JPanel(new GridBagLayout());
    // Sits below the alternative type panel at column 2, row 1.
    _outputVerticalDatumPanel.setBorder(BorderFactory.createTitledBorder("Output Vertical Datum"));
    c = new GridBagConstraints();
    c.gridx = 2;
    c.gridy = 1;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.BOTH;
    c.insets = new Insets(5, 5, 5, 5);
    add(_outputVerticalDatumPanel, c);

    // As Defined radio button
    _asDefinedRadioButton = new RmaJRadioButton("As Defined");
    _asDefinedRadioButton.setToolTipText("<html>The time series output of elevation for each location will be " +
                                         "written in its native<br>vertical datum as specified in the network.  " +
                                         "In addition, the specified vertical datum<br>and its conversion " +
                                         "offsets will be included in the Vertical Datum block of the<br>time series' " +
                                         "Supplemental Information.</html>");
    c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 1.0;
    c.weighty = 0.0;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.NONE;
    c.insets = new Insets(5, 5, 0, 5);
    _outputVerticalDatumPanel.add(_asDefinedRadioButton, c);

    // NAVD88 radio button
    _navd88RadioButton = new RmaJRadioButton("NAVD88");
    _navd88RadioButton.setToolTipText("<html>The time series output of elevation for each location will be " +
                                      "written in NAVD 88 " +
                                      " and will be<br>identified as such in the Vertical Datum block of the time series\u2019" +
                                      " Supplemental Information</html>");
    c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 1;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 1.0;
    c.weighty = 0.0;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.NONE;
    c.insets = new Insets(5, 5, 0, 5);
    _outputVerticalDatumPanel.add(_navd88RadioButton, c);

    // NGVD29 radio button
    _ngvd29RadioButton = new RmaJRadioButton("NGVD29");
    _ngvd29RadioButton.setToolTipText("<html>The time series output of elevation for each location will be " +
                                      "written in NGVD 29 " +
                                      "and will be<br>identified as such in the Vertical Datum block of the time series'" +
                                      " Supplemental Information.</html>");
    c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 2;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 1.0;
    c.weighty = 0.0;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.NONE;
    c.insets = new Insets(5, 5, 0, 5);
    _outputVerticalDatumPanel.add(_ngvd29RadioButton, c);

    // Unspecified radio button
    _unspecifiedRadioButton = new RmaJRadioButton("Unspecified");
    _unspecifiedRadioButton.setToolTipText("<html>If Unspecified is selected, the computed elevations will NOT be converted" +
                                           "<br>to a specific vertical datum and a Vertical Datum information block will" +
                                           "<br>NOT be included in the output records.</html>");
    c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 3;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.NONE;
    c.insets = new Insets(5, 5, 5, 5);
    _outputVerticalDatumPanel.add(_unspecifiedRadioButton, c);

    // Grouping allows at most one datum choice; savePanel relies on this when it checks the
    // buttons in turn.
    _verticalDatumButtonGroup = new ButtonGroup();
    _verticalDatumButtonGroup.add(_asDefinedRadioButton);
    _verticalDatumButtonGroup.add(_navd88RadioButton);
    _verticalDatumButtonGroup.add(_ngvd29RadioButton);
    _verticalDatumButtonGroup.add(_unspecifiedRadioButton);

    // do this last
    updateDefaultFcmToolTip();
  }

  /**
   * addRadioButton
   *
   * @param panel AlternativePanel
   */
  public void addRadioButton(AlternativePanel panel) {
    // now create a radio button for this plugin
    GridBagConstraints c = new GridBagConstraints();
    // The button text is the plugin's tab name, which isPluginRadioSelected and
    // selectPluginRadioButton later compare against.
    RmaJRadioButton button = new RmaJRadioButton(panel.getTabname());
    c.gridx = 0;
    // Using the component count as the row stacks each new button under the existing ones, e.g.
    // the second plugin goes to row 3.
    c.gridy = _alternativeTypePanel.getComponentCount();
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = RmaInsets.INSETS5505;
    _alternativeTypePanel.add(button,c);
    // Item events from the new button go to a listener bound to this panel.
    button.addItemListener(new PluginRadioItemListener(this));
    _radioPluginBG.add(button);
    // A second plugin with the same tab name replaces the earlier map entry, while both buttons
    // stay in the group.
    _pluginRadioMap.put(panel.getTabname(), panel);
  }


  /**
   * isPluginRadioSelected
   * @return true if the plugin radio button is selected
   * @param pluginName String
   */
  public boolean isPluginRadioSelected(String pluginName) {
    // With no plugins registered this returns false for any name, including "Standard".
    if (!_pluginRadioMap.isEmpty()) {
      Enumeration bEnum = _radioPluginBG.getElements();
      while (bEnum.hasMoreElements()) {
        AbstractButton btn = (AbstractButton) bEnum.nextElement();
        // Requires both the selected state and an exact, case-sensitive text match.
        if (btn.isSelected() && btn.getText().equals(pluginName)) {
          return true;
        }
      }
    }
    return false;
  }


  /**
   * selectPluginRadioButton selects the radio button whose text is the plugin name
   * @param pluginName String
   */
  public void selectPluginRadioButton(String pluginName) {
    if (!_pluginRadioMap.isEmpty()) {
      Enumeration bEnum = _radioPluginBG.getElements();
      while (bEnum.hasMoreElements()) {
        AbstractButton btn = (AbstractButton) bEnum.nextElement();
        // Selecting a button in the group deselects whichever was selected before; if several
        // buttons share the text, the last one checked ends up selected.
        if (btn.getText().equals(pluginName)) {
          ( (AbstractButton) btn).setSelected(true);
        }
      }
    }
  }

  /**
   * updateDefaultFcmToolTip
   *
   * for the default flow computation method radio button.
   */
  private void updateDefaultFcmToolTip() {
    // the tool tip for the "Default" FCM radio button
    // which has its own custom process.
    RmaJRadioButton defaultFCMRadio = _runOptPanel.getDefaultFCMRadio();
    String text = "<html>" +
        "<b>Time Step:</b> The compute interval.  Also, the output interval.<br>" +
        "<br>" +
        "<u><b>Flow Computation Method</b></u><br>" +
        "<b>Program Determined:</b> ResSim will determine the FCM thus:<br>";

    // With no time step chosen, the tooltip describes a rule based on the inflow data's own
    // interval; with a selection, it describes a rule based on the chosen step.
    if(_timeStepCombo.getSelectedIndex() == -1) {
      // use the "no time step" selection
      defaultFCMRadio.setToolTipText("<html>" +
          "&#160&#160if any of the headwater inflow time-series data is of type period average, then<br>" +
          "&#160&#160&#160&#160FCM=period average<br>" +
          "&#160&#160else<br>" +
          "&#160&#160&#160&#160if the time step (E part) of the inflow time-series data is all > 3hour then<br>" +
          "&#160&#160&#160&#160&#160&#160FCM=period average<br>" +
          "&#160&#160&#160&#160else<br>" +
          "&#160&#160&#160&#160&#160&#160FCM=instantaneous.<br>" +
          "</html>");
    }
    else {
      // we have a time step selection
      defaultFCMRadio.setToolTipText("<html>" +
          "&#160&#160if any of the inflow time-series data is of type period average, then<br>" +
          "&#160&#160&#160&#160FCM=period average<br>" +
          "&#160&#160else<br>" +
          "&#160&#160&#160&#160if time step > 2hr<br>" +
          "&#160&#160&#160&#160&#160&#160FCM=period average<br>" +
          "&#160&#160&#160&#160else<br>" +
          "&#160&#160&#160&#160&#160&#160FCM=instantaneous.<br>" +
          "</html>");
    }

    text += "</html>";
  }


  /**
   * addControlListeners
   */
  private void addControlListeners() {
    // The combo gets both item and popup listeners and the two fixed type radios get item
    // listeners; plugin radios get theirs in addRadioButton.
    _timeStepCombo.addItemListener(new TimeStepItemListener(this));
    _timeStepCombo.addPopupMenuListener(new TimeStepPopupListener(this));
    _standardRadio.addItemListener(new StandardRadioItemListener(this));
    _yieldAnalysisRadio.addItemListener(new YieldAnalysisRadioItemListener(this));
  }


  /**
   * Decides from which type radio is selected when the event arrives, not from the event's state
   * change.
   */
  void onAlternativeTypeChanged(ItemEvent e) {
    if (e.getItem() instanceof RmaJRadioButton) {
      // The source button's text is used only in the plugin branch, to pick which plugin panel to
      // enable.
      String name = ( (RmaJRadioButton) e.getItem()).getText();
      // Standard disables every plugin panel, since a null name matches no key; the yield analysis
      // panel is not touched here.
      if (_standardRadio.isSelected()) {
        this.setPluginRadiosEnabled(null);
      }
      else if (_yieldAnalysisRadio.isSelected()) {
        _editor.getYieldAnalysisPanel().setEnabled(true);
        this.setPluginRadiosEnabled(null);
      }
      else {
        // Neither fixed radio is selected, so a plugin radio is assumed: the yield panel is
        // disabled and only the plugin named by the event source is enabled.
        _editor.getYieldAnalysisPanel().setEnabled(false);
        this.setPluginRadiosEnabled(name);
      }
    }
  }

  /**
   * setPluginRadiosEnabled enables the plugin panel with the given name and disables all others
   *
   */
  private void setPluginRadiosEnabled(String panelName) {
    if (_pluginRadioMap.isEmpty()) {
      return;
    }
    // Enables the panel whose key equals panelName and disables all others, e.g. keys A and B with
    // "B" enables B and disables A, while null disables both.
    Object[] tabs = _pluginRadioMap.keySet().toArray();
    for (int i = 0; i < tabs.length; ++i) {
      if (tabs[i] instanceof String) {
        String name = (String) tabs[i];
        if (name.equals(panelName)) {
          _pluginRadioMap.get(name).setEnabled(true);
        }
        else {
          _pluginRadioMap.get(name).setEnabled(false);
        }
      }
    }
  }


  /**
   * timeStepComboAction resets the combo background, updates the default flow computation
   *                     method tool tip and clears the message line
   */
  protected void timeStepComboAction() {
    // Called after a time step choice: drops the yellow warning background, refreshes the tooltip
    // that depends on the selection, and clears the message.
    resetTimeStepComboBackground();
    updateDefaultFcmToolTip();

    // clear any message
    showMessage("");
  }

  /**
   * resetTimeStepComboBackground set background color to the look and feel default
   */
  protected void resetTimeStepComboBackground() {
    // Restores the look-and-feel default, undoing the yellow highlight set in fillPanel.
    _timeStepCombo.setBackground(UIManager.getColor("ComboBox.background"));
  }

  /**
   * fillPanel load the alternative's settings into the controls
   */
  @Override
  public void fillPanel(hec.lang.NamedType namedType) {
    // Any other type is ignored and the previously loaded alternative stays current.
    if (!(namedType instanceof RssAlt)) return;
    this._alternative = (RssAlt)namedType;

    OutputVerticalDatumType outputVerticalDatumType = _alternative.getOutputVerticalDatumType();
    // A datum value without a case leaves the datum radios as they were.
    switch (outputVerticalDatumType) {
      case NAVD88:
        this._navd88RadioButton.setSelected(true);
        break;
      case NGVD29:
        this._ngvd29RadioButton.setSelected(true);
        break;
      case AS_DEFINED:
        this._asDefinedRadioButton.setSelected(true);
        break;
      case UNSPECIFIED:
        this._unspecifiedRadioButton.setSelected(true);
        break;
      default:
        break;
    }

    int timestep = _alternative.getTimestep();
    int timestepIncrement = _alternative.getTimestepIncrement();
    String unit = null;
    boolean derived = false;
    // A stored count or increment of -1 means no time step was saved, so one is derived from the
    // alternative; getTimeStep returns count first and increment second.
    if ( (timestep == -1) || (timestepIncrement == -1)) {
      derived = true;
      int[] timeStep = RssAlt.getTimeStep(_alternative);
      timestep = timeStep[0];
      timestepIncrement = timeStep[1];
    }
    // Turns the increment code into a unit word, singular only for a count of 1; e.g. 15 and 1
    // give "15 Minutes". An unknown code leaves unit null, and the resulting label matches no
    // listed entry.
    switch (timestepIncrement) {
    case 1:
      unit = (timestep == 1 ? "Minute" : "Minutes");
      break;
    case 2:
      unit = (timestep == 1 ? "Hour" : "Hours");
      break;
    case 3:
      unit = (timestep == 1 ? "Day" : "Days");
      break;
    default:
      break;
    }
    // update gui for time step
    if (_alternative.getInputTSDataSet() != null) {
      // A derived step is selected but highlighted in yellow with a request to verify it, and the
      // tab is brought forward so the user sees it.
      if (derived && (timestep != -1)) {
        _timeStepCombo.setSelectedItem(timestep + " " + unit);
        _timeStepCombo.setBackground(Color.YELLOW);
        showMessage(
            "<html>Time Step was selected by ResSim. " +
            "<br>Please verify that the selected Time Step is correct.</html>");
        this.selectTab();
      }
      else if (timestep != -1) {
        _timeStepCombo.setSelectedItem(timestep + " " + unit);
        _timeStepCombo.setBackground(UIManager.
                                     getColor("ComboBox.background"));
        this.showMessage("");
      }
      else {
        _timeStepCombo.setBackground(Color.YELLOW);
        _timeStepCombo.setSelectedIndex( -1);
        showMessage(
            "<html>ResSim was unable to determine a default Time Step." +
            "<br> Please select the Time Step" + "</html>");
        this.selectTab();
      }
    }

    // update gui for the type of alternative
    if (_alternative.useYieldAnalysis()) {
      _yieldAnalysisRadio.setSelected(true);
      _editor.getYieldAnalysisPanel().setEnabled(true);
      this.setPluginRadiosEnabled(null);
    }
    else {
      // Standard is selected first, then each plugin whose data has useCompute set selects its
      // radio and enables only its panel; if several do, the last in HashMap iteration order wins.
      _standardRadio.setSelected(true);
      this.setPluginRadiosEnabled(null);
      Object[] tabs = (Object[]) _pluginRadioMap.keySet().toArray();
      for (int i = 0; i < tabs.length; ++i) {
        if (tabs[i] instanceof String) {
          String name = (String) tabs[i];
          if ( (_alternative.getAltPluginData(name) != null)) {
            if (_alternative.getAltPluginData(name).useCompute()) {
              this.setPluginRadiosEnabled(name);
              this.selectPluginRadioButton(name);
            }
          }
        }
      }
    }
    // Run options are filled after the time step, and the tooltip is refreshed to match the
    // selection just made.
    _runOptPanel.fillPanel(_alternative);
    this.updateDefaultFcmToolTip();
  }



  /**
   * updatePlugins selects the alternative type and enables the matching plugin panel
   */
  public void updatePlugins(boolean topLevel) {
    // Modified-event handling is suspended while radios change programmatically and is restored on
    // each of the three return paths.
    setIgnoreModifiedEvents(true);
    // With no alternative loaded, the panel falls back to Standard with all plugin panels
    // disabled.
    if (_alternative == null) {
      _standardRadio.setSelected(true);
      this.setPluginRadiosEnabled(null);
      setIgnoreModifiedEvents(false);
      return;
    }
    if (_alternative.useYieldAnalysis()) {
      _yieldAnalysisRadio.setSelected(true);
      this.setPluginRadiosEnabled(null);
    }
    else if (!_pluginRadioMap.isEmpty()) {
      Object[] tabs = (Object[]) _pluginRadioMap.keySet().toArray();
      for (int i = 0; i < tabs.length; ++i) {
        if (tabs[i] instanceof String) {
          String name = (String) tabs[i];
          if ( (_alternative.getAltPluginData(name) != null)) {
            if (_alternative.getAltPluginData(name).useCompute()) {
              this.setPluginRadiosEnabled(name);
              setIgnoreModifiedEvents(false);
              return;
            }
          }
        }
      }
      // No plugin computes, so Standard is selected; with no plugins registered and no yield
      // analysis, the radios are left as they are.
      _standardRadio.setSelected(true);
      this.setPluginRadiosEnabled(null);
    }
    setIgnoreModifiedEvents(false);
  }

  /**
   * Shows a message on the message line.
   *
   * @param message String
   */
  private void showMessage(String message) {
    // When application properties are available the message is drawn in red; otherwise the label
    // keeps its current foreground.
    HECProperties prop = ClientApp.app().getProperties();
    if (prop != null) {
      RmaColor.parseColorString(prop.getProp("client.compute.warningColor", "yellow"));
      _msgLineLabel.setForeground(Color.RED);
    }
    _msgLineLabel.setText(message);
  }

   protected void selectTab() {
     // Asks the owning editor to show this tab, so warnings about the time step are visible.
     _editor.setSelectedTab(this);
   }

  public boolean isFirmYieldSelected() {
    return _firmYieldRadio.isSelected();
  }

  public boolean isYieldAnalysisSelected() {
    return _yieldAnalysisRadio.isSelected();
  }

  @Override
  public String getTabname() {
    return "Run Control";
  }

  /**
   * Save the panel into the current alternative.
   *
   * @return false if the user chose to go back and select a time step
   */
  @Override
  public boolean savePanel() {
    // Delegates with the currently loaded alternative, which may be null.
    return savePanel(_alternative);
  }

  /**
   * Save the panel into the passed alternative.
   */
  @Override
  public boolean savePanel(hec.lang.NamedType namedType) {
    // Anything that is not an RssAlt has nothing to save here and counts as success.
    if (namedType instanceof RssAlt) {
      return savePanel( (RssAlt) namedType);
    }
    return true;
  }

  /**
   * clearPanel remove selected index and reset background
   */
  @Override
  public void clearPanel() {
    // Clears the time step selection, background and message, but leaves the type and datum radios
    // unchanged.
    _timeStepCombo.setSelectedIndex( -1);
    this.resetTimeStepComboBackground();
    _msgLineLabel.setText("");
  }

  public int getTimestep() {
    // Parses the count before the first space, e.g. "15 Minutes" gives 15; with no selection, no
    // space, or text that fails to parse, 1 is passed as the fallback.
    String value = (String)_timeStepCombo.getSelectedItem();
    int timestep = 1;
    if (value != null) {
      int pos = value.indexOf(' ');
      if (pos > -1) {
        timestep = RMAIO.parseInt(value.substring(0, pos), 1);
      }
    }
    return timestep;
  }

  /**
   * Defaults to 2 (hours) when nothing is selected; e.g. "15 Minutes" gives 1 and "1 Day" gives 3.
   * Only the singular "Second" maps to 0.
   */
  public int getTimeStepIncrement() {
    String value = (String)_timeStepCombo.getSelectedItem();
    // 0 = second, 1 = minute, 2 = hour, 3 = day
    int increment = 2;
    if (value != null) {
      int pos = value.indexOf(' ');
      if (pos > -1) {
        // The substring starts at the space, so it is trimmed before the unit word is compared.
        String unit = value.substring(pos).trim();
        if ("Hour".equalsIgnoreCase(unit) || "Hours".equalsIgnoreCase(unit)) {
          increment = 2;
        }
        else if ("Minute".equalsIgnoreCase(unit) || "Minutes".equalsIgnoreCase(unit)) {
          increment = 1;
        }
        else if (unit.equalsIgnoreCase("Day") || unit.equalsIgnoreCase("Days")) {
          increment = 3;
        }
        else if (unit.equalsIgnoreCase("Second")) {
          increment = 0;
        }
      }
    }
    return increment;
  }

  /**
   * Save the panel into the passed alternative, or the current one if null.
   */
  @Override
  public boolean savePanel(RssAlt alt) {
    // A null argument falls back to the loaded alternative; if both are null there is nothing to
    // save and true is returned.
    alt = alt == null ? _alternative : alt;
    if (alt == null) return true;

    // vertical datum
    if (this._navd88RadioButton.isSelected()) {
      alt.setOutputVerticalDatumType(OutputVerticalDatumType.NAVD88);
    }
    else if (this._ngvd29RadioButton.isSelected()) {
      alt.setOutputVerticalDatumType(OutputVerticalDatumType.NGVD29);
    }
    else if (this._asDefinedRadioButton.isSelected()) {
      alt.setOutputVerticalDatumType(OutputVerticalDatumType.AS_DEFINED);
    }
    else if (this._unspecifiedRadioButton.isSelected()) {
      alt.setOutputVerticalDatumType(OutputVerticalDatumType.UNSPECIFIED);
    }

    // set time step
    if (_timeStepCombo.getSelectedItem() == null) {
      this._editor.setSelectedTab(this);
      int res = JOptionPane.showConfirmDialog(this,
                                              "No Time Step Selected.\nDo you want to select a time step?",
                                              "No TimeStep", JOptionPane.YES_NO_OPTION,
                                              JOptionPane.WARNING_MESSAGE);
      if (res == JOptionPane.YES_OPTION) return false;
    }
    alt.setTimeStep(this.getTimestep(), this.getTimeStepIncrement());

    // update alt plugin data
    alt.setUseYieldAnalysis(_yieldAnalysisRadio.isSelected());
    if (_pluginRadioMap.isEmpty()) {
    }
    else { // there are potentially some radios to set
      // Each registered plugin gets its data created through the factory and added if missing,
      // then has useCompute set from its radio, so at most one plugin ends up true.
      Object[] tabs = (Object[]) _pluginRadioMap.keySet().toArray();
      for (int i = 0; i < tabs.length; ++i) {
        if (tabs[i] instanceof String) {
          String name = (String) tabs[i];
          AltPluginData data = alt.getAltPluginData(name);
          if (data == null) {
            data = (AltPluginData) AltPluginDataFactory.getFactory().getAltPluginData(name);
            alt.addAltPluginData(data);
          }
          data.setUseCompute(this.isPluginRadioSelected(name));
        }
      }
    }

    // save run options
    _runOptPanel.savePanel(alt);
    return true;
  }

  @Override
  public void setSystem(RssSystem system) {
    // Keeps the system handed in by the editor.
    _network = system;
  }

}
