/*
 * Provides the Monte Carlo controls tab for an alternative. It edits the minimum and maximum
 * iteration counts, a stand-alone random number seed between 0 and 1, one of three simulation
 * options, and an iteration set. fillPanel copies a MCAltPluginData into the widgets and keeps
 * that object and the RssAlt. savePanel writes the widgets back into a target data object and
 * copies the scripts held by the kept object. The same kept references drive the pre- and
 * post-sample script dialogs and the Data Check report, which merges the plugin data's error text
 * with per-variable and table-wide warnings.
 */
package hec.rss.plugins.montecarlo.client;

import hec.rss.client.AlternativeEditor;
import hec.rss.model.RssAlt;
import hec.rss.plugins.factories.AltPluginDataFactory;
import hec.rss.plugins.montecarlo.model.MCAltPluginData;
import hec.rss.plugins.montecarlo.model.MCInputTSMultiplierVariable;
import hec.rss.plugins.montecarlo.model.MCInputTSVariable;
import hec.rss.plugins.montecarlo.model.MCInputVariable;
import hec.rss.plugins.montecarlo.model.MCInputVariableImpl;
import hec.rss.plugins.montecarlo.model.MCOutputVariable;
import hec.rss.plugins.montecarlo.model.MCSampleScripts;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

import rma.swing.EnabledJPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJButton;
import rma.swing.RmaJDecimalField;
import rma.swing.RmaJDialog;
import rma.swing.RmaJIntegerField;
import rma.swing.RmaJIntegerSetField;
import rma.swing.RmaJLabel;
import rma.swing.RmaJPanel;
import rma.swing.RmaJRadioButton;
import rma.swing.RmaJTable;
import rma.swing.text.RmaIntegerVerifier;

/**
 * This panel allows the user to specify the Monte Carlo control parameters
 */
public class MCControlPanel extends EnabledJPanel
{

    // constants
    public static final String           TAB              = "MC Controls";

    // swing components
    private RmaJIntegerField             _minIterationField;
    private RmaJIntegerField             _maxIterationField;
    private JButton                      _remove;
    private RmaJTable                    _inputTable;
    private JCheckBox                    _saveOutputCheckbox;
    private JCheckBox                    _saveOutputFlagCheckbox;
    private RmaJRadioButton              _continueRadio;
    private RmaJRadioButton              _clearRadio;
    private RmaJRadioButton              _simulateRadio;
    private RmaJIntegerSetField          _iterationField;
    private JButton                      _ellipsesButton  = null;
    
    private MonteCarloPanel              _parent;
    private JButton                      _preSampleScript;
    private JButton                      _postSampleScript;
    private RmaJButton                   _dataCheckButton;
    private RmaJDecimalField             _randomNumberSeedField;
    /**
     * Alternative given by fillPanel or setAlt; checkError reads the plugin data from it, and the
     * script dialogs receive it.
     */
    private RssAlt                       _alt;
    /**
     * Data object given by fillPanel; checkWarning, isDuplicated and isTSConflict scan its
     * variable lists, and savePanel copies its scripts into the target.
     */
    private MCAltPluginData              _data;
    private MCSampleScripts              _mcScripts;
    // constructor

    public MCControlPanel(MonteCarloPanel monteCarloPanel)
    {
        // Widgets must be built before the listeners are added, because addActionListeners
        // attaches to the script and data check buttons that buildControls creates.
        super(new GridBagLayout());
        _parent = monteCarloPanel;
        buildControls();
        addActionListeners();
    }

    private void buildControls()
    {
        // First sub-panel, stretched across row 0 of this panel, holds the label and field pairs
        // for the minimum iterations, maximum iterations and seed.
        RmaJPanel panel = new RmaJPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        add(panel, gbc);
        RmaJLabel label = new RmaJLabel("Minimum Number of Iterations ");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        panel.add(label, gbc);
        _minIterationField = new RmaJIntegerField();
        _minIterationField.setMinValue(0);
        // On focus loss a valid, non-empty entry is stored as the field's value and flagged as
        // modified only if it differs; any other text is replaced by the stored value. For
        // example, with 100 stored, typing 250 stores 250, while typing "abc" shows 100 again.
        _minIterationField.addFocusListener(new FocusListener()
        {
            public void focusGained(FocusEvent e)
            {
                
            }
            public void focusLost(FocusEvent e)
            {
                // An empty string is rejected here as well, so clearing the text restores the last
                // stored number instead of storing a blank.
                if (RmaIntegerVerifier.getVerifier().verify(_minIterationField) && !_minIterationField.getText().isEmpty())
                {
                    int newValue = Integer.valueOf(_minIterationField.getText());
                    int oldValue = _minIterationField.getValue();
                    if (Math.abs(newValue - oldValue) > 0)
                    {
                        _minIterationField.setValue(Integer.valueOf(_minIterationField.getText()));
                        _minIterationField.setModified(true);
                    }
                }
                else {
                    _minIterationField.setText(String.valueOf(_minIterationField.getValue()));
                }
            }
            
        });
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        panel.add(_minIterationField, gbc);
        _minIterationField.setModifiable(true);

        label = new RmaJLabel("Maximum Number of Iterations ");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        panel.add(label, gbc);
        _maxIterationField = new RmaJIntegerField();
        // Same commit-or-restore behaviour as the minimum field, but no minimum value is set on
        // this field.
        _maxIterationField.addFocusListener(new FocusListener()
        {
            public void focusGained(FocusEvent e)
            {
                
            }

            public void focusLost(FocusEvent e)
            {
                if (RmaIntegerVerifier.getVerifier().verify(_maxIterationField) && !_maxIterationField.getText().isEmpty())
                {
                    int newValue = Integer.valueOf(_maxIterationField.getText());
                    int oldValue = _maxIterationField.getValue();
                    if (Math.abs(newValue - oldValue) > 0)
                    {
                        _maxIterationField.setValue(Integer.valueOf(_maxIterationField.getText()));
                        _maxIterationField.setModified(true);
                    }
                }
                else {
                    _maxIterationField.setText(String.valueOf(_maxIterationField.getValue()));
                }
            }
            
        });
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5555;
        panel.add(_maxIterationField, gbc);
        _maxIterationField.setModifiable(true);
        
        label = new RmaJLabel("Stand-Alone Random Number Seed ");
        // The constraints object is reused rather than renewed here, so every property the seed
        // label needs is set again explicitly.
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        panel.add(label, gbc);
        // The tooltip text is fixed by the override, so any text passed to setToolTipText is
        // ignored for display.
        _randomNumberSeedField = new RmaJDecimalField()
            {
                @Override
                public String getToolTipText()
                {
                    return "<html>Seeds can be any number between 0 and 1." + 
                            "<br>If the seed is left empty, random number sequences " +
                            "will be inconsistent between alternatives/simulations." +
                            "<br>If seeded, random numbers will follow the same sequence " +
                            "for consistent variables in different alternatives/simulations.</html>";
                }
                
                @Override
                public void setToolTipText(String text)
                {
                    // Unregistering and then registering again keeps the field with the shared
                    // tooltip manager after any call, including one with null text, so the fixed
                    // tooltip can still appear.
                    super.setToolTipText(text);
                    ToolTipManager.sharedInstance().unregisterComponent(this);
                    ToolTipManager.sharedInstance().registerComponent(this);
                }
            };
        // The seed range is limited to 0.0 to 1.0, which matches the range stated in the tooltip.
        _randomNumberSeedField.setMinValue(0.0);
        _randomNumberSeedField.setMaxValue(1.0);
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.weightx = 0.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5555;
        panel.add(_randomNumberSeedField, gbc);
        _randomNumberSeedField.setModifiable(true);

        // Second sub-panel, placed in row 1 with a titled border, holds the three simulation
        // option radio buttons.
        panel = new RmaJPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createTitledBorder("Simulation Options"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        add(panel, gbc);
        _continueRadio = new RmaJRadioButton("Continue to add iterations to previous Monte Carlo results");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        panel.add(_continueRadio, gbc);
        _clearRadio = new RmaJRadioButton("Clear previous Monte Carlo results and start first iteration");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        panel.add(_clearRadio, gbc);

        // The nested panel puts the iteration set field on the same line as its radio button.
        // weightx is set twice, and the later value of 1.0 lets the field stretch.
        RmaJPanel panel2 = new RmaJPanel(new GridBagLayout());
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.weightx = 0.0;
        gbc.weighty = 1.0;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS0000;
        panel.add(panel2, gbc);
        _simulateRadio = new RmaJRadioButton("Simulate and save results for iteration(s) ");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        panel2.add(_simulateRadio, gbc);
        _iterationField = new RmaJIntegerSetField();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        panel2.add(_iterationField, gbc);

        //Group the radio buttons.
        ButtonGroup bg = new ButtonGroup();
        // Grouping makes the three options mutually exclusive, so savePanel's if/else chain finds
        // at most one selected button.
        bg.add(_simulateRadio);
        bg.add(_clearRadio);
        bg.add(_continueRadio);
        
        panel = new RmaJPanel(new GridBagLayout());
        // The constraints are reused from the iteration field, so its INSETS5505 insets carry over
        // to this script button row.
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.weightx = 0.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        add(panel, gbc);
        
        // The pre button is anchored northeast in column 0 and the post button northwest in column
        // 1, both with weightx 1, so the two buttons meet near the middle.
        _preSampleScript = new RmaJButton("Pre-Sample Script");
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        panel.add(_preSampleScript, gbc);
        
        _postSampleScript = new RmaJButton("Post-Sample Script");
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        panel.add(_postSampleScript, gbc);
        
        // The data check button sits alone in row 4 of the outer panel.
        RmaJPanel dataCheckPanel = new RmaJPanel(new GridBagLayout());
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        add(dataCheckPanel, gbc);

        _dataCheckButton = new RmaJButton("Data Check");
        _dataCheckButton.setEnabled(true);
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        dataCheckPanel.add(_dataCheckButton, gbc);
    }

    private void addActionListeners()
    {
        // Each listener only forwards to a public method, so the same actions can also be started
        // without clicking the buttons.
        _preSampleScript.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                addPreSampleScriptAction();
            }
        });
        _postSampleScript.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                addPostSampleScriptAction();
            }
        });
        _dataCheckButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent e)
            {
                addDataCheckAction();
            }
        });

    }

   public void addPreSampleScriptAction()
   {
       // A dialog opens only when this panel is inside an AlternativeEditor window, which becomes
       // the dialog's owner; in any other window the click does nothing.
       Window w = SwingUtilities.windowForComponent(this);
       if (w instanceof AlternativeEditor)
       {
           RmaJDialog ae = (RmaJDialog)w;
           // The third argument is true here and false in the post-sample action, and it is the
           // only difference between the two actions.
           MCSampleScriptDialog dlg = new MCSampleScriptDialog(ae, false, true);
           dlg.fillPanel(_data, _alt);
           dlg.setVisible(true);
       }
   }

   public void addPostSampleScriptAction()
   {
       Window w = SwingUtilities.windowForComponent(this);
       if (w instanceof AlternativeEditor)
       {
           RmaJDialog ae = (RmaJDialog)w;
           MCSampleScriptDialog dlg = new MCSampleScriptDialog(ae, false, false);
           dlg.fillPanel(_data, _alt);
           dlg.setVisible(true);
       }
   }
   
   public void addDataCheckAction()
   {
       // Single-element arrays act as output parameters, so each check can return a flag and fill
       // in its message text.
       String[] error = new String[1];
       boolean isError = checkError(error);
       String[] warning = new String[1];
       boolean isWarning = checkWarning(warning);
       // Error text comes first, then warnings, and the result is split into one entry per line
       // for display.
       String message = error[0] + warning[0];
       String[] strArray = message.split(System.getProperty("line.separator"));
       if (strArray.length > 25) {
           strArray = Arrays.copyOfRange(strArray, 0, 26);
           strArray[25] = "... list truncated due to volume of errors/warnings.";
       }
        // Both flags are true when their checks pass, so this branch reports that there is nothing
        // to show.
        if (isWarning && isError)
        {
            JOptionPane.showMessageDialog(new RmaJDialog(), "No errors or warnings to report", "Monte Carlo Data Check", JOptionPane.INFORMATION_MESSAGE);
        }
        else {
            // Passing the string array makes the option pane show each entry on its own line.
            JOptionPane.showMessageDialog(new RmaJDialog(), strArray, "Monte Carlo Data Check", JOptionPane.WARNING_MESSAGE);
        }
   }
      
   public boolean checkError(String[] error)
   {
       // The plugin data is read from the alternative rather than from _data, so after setAlt it
       // reflects the new alternative.
       return (((MCAltPluginData) _alt.getAltPluginData(AltPluginDataFactory.MC)).dataOK(error));
   }
   
   public boolean checkWarning(String[] warning)
   {
       // The buffer is reset before any variable appends to it. Each variable's checkWarnings call
       // is evaluated before the running flag, so every variable is checked even after an earlier
       // one fails.
       warning[0] = "";
       // Instantiate a variable to hold the status of the inputs
       boolean inputOK = true;
       // Iterate through the variables in the table
       for (int i = 0; i < _data.getInputVariables().size(); i++)
       {
           // Get the input variable
           MCInputVariable inputVar = _data.getInputVariables().get(i);
           // If null .... nothing to check
           if (inputVar != null)
           {
               // Get the warnings
               inputOK = inputVar.checkWarnings(warning, _alt) && inputOK;
               // Duplicate and time series conflict messages are appended to the text but do not
               // change the returned flag. Every duplicated row adds its own message, so two
               // identical rows give two messages.
               if (isDuplicated(inputVar.getType(), inputVar.getLocation(), inputVar.getParameter()))
               {
                   warning[0] = warning[0].concat("WARNING: Input variable " + inputVar.getClassName() + " at " + inputVar.getLocation() + " is duplicated in the input table ... this may lead to errors in Monte Carlo sampling." + System.getProperty("line.separator"));
               }
               if (inputVar instanceof MCInputTSMultiplierVariable || inputVar instanceof MCInputTSVariable)
               {
                   if (isTSConflict(inputVar.getType(), inputVar.getLocation(), inputVar.getParameter())) {
                       // Both rows of a conflicting pair pass the check above; this contains test
                       // keeps the message for a location from being added twice.
                       if (!warning[0].contains("WARNING: Input time series at " + inputVar.getLocation()))
                       {
                           warning[0] = warning[0].concat("WARNING: Input time series at " + inputVar.getLocation() + " has discrete sampling and a multiplier defined ... this may lead to errors in Monte Carlo sampling." + System.getProperty("line.separator"));
                       }
                   }
               }
           }
       }
       // Instantiate a variable to hold the status of the outputs
       boolean outputOK = true;
       // Iterate through the variables in the table
       for (int i = 0; i < _data.getOutputVariables().size(); i++)
       {
           // Get the output variable
           MCOutputVariable outputVar = _data.getOutputVariables().get(i);
           // If null .... nothing to check
           if (outputVar != null)
           {
               // Get the warnings
               outputOK = outputVar.checkWarnings(warning, _alt) && outputOK;
           }
       }
       return (inputOK && outputOK);
   }

   public boolean isDuplicated(int varType, String varLocation, String varPar)
   {
       // The row being checked is itself in the table and counts once, so a second match means a
       // real duplicate. For example, two rows with the same type, location and parameter reach
       // entries == 2 and return true.
       int entries = 0;
       List<MCInputVariableImpl> inputTable = _data.getInputVariables();
       for (int row = 0; row < inputTable.size(); row++)
       {
           MCInputVariable var = inputTable.get(row);
           int variableType = var.getType();
           String variableLocation = var.getLocation();
           String variableParameter = var.getParameter();
           if (variableType == varType && variableLocation.equals(varLocation) && variableParameter.equals(varPar))
           {
               entries++;
               if (entries == 2)
               {
                   return true;
               }
           }
       }
       return false;
   }

   public boolean isTSConflict(int varType, String varLocation, String varPar)
   {
       // Returns on the first matching row; rows of the same type never match, because the pair
       // must be one 0 and one 4.
       List<MCInputVariableImpl> inputTable = _data.getInputVariables();
       for (int row = 0; row < inputTable.size(); row++)
       {
           MCInputVariable var = inputTable.get(row);
           int variableType = var.getType();
           String variableLocation = var.getLocation();
           String variableParameter = var.getParameter();
           // variable types 0 and 4 at the same location and parameter conflict
           if (((variableType == 0 && varType == 4)
                       || (variableType == 4 && varType == 0))
                        && variableLocation.equals(varLocation) && variableParameter.equals(varPar))
           {
               return true;
           }
       }
       return false;
   }

   // populate the panel from the data

   public void fillPanel(MCAltPluginData data, RssAlt alt)
   {
       // Both references are stored before the null check, so a null data object also replaces the
       // kept one.
       _alt = alt;
       _data = data;
       // With no data, only the iteration fields get defaults of 100 and 1000; the seed, options
       // and iteration set keep whatever they showed.
       if (data == null)
       {
           _minIterationField.setValue(100);
           _maxIterationField.setValue(1000);
           return;
       }
       _minIterationField.setValue(data.getMinIterations());
       _maxIterationField.setValue(data.getMaxIterations());
       _randomNumberSeedField.setValue(data.getStandaloneSeed());
       // Option codes 0, 1 and 2 match the ones savePanel writes; any other code leaves the radio
       // selection unchanged.
       switch (data.getSimulationOption())
       {
           case 0: // continue iterations
               _continueRadio.setSelected(true);
               break;
           case 1: // clear previous results
               _clearRadio.setSelected(true);
               break;
           case 2: // simulate and save
               _simulateRadio.setSelected(true);
               break;
       }
       // Only the iteration text is restored; savePanel derives the integer set from the field
       // again.
       _iterationField.setText(data.getIterationString());
   }

   // clear the panel

   public void clear()
   {
       // Selecting the continue option clears the other radio buttons through their shared group.
       _continueRadio.setSelected(true);
       _iterationField.clearPerformed();
       _minIterationField.setText("");
       _maxIterationField.setText("");
       _randomNumberSeedField.setText("");
   }

   // save the panel

   public boolean savePanel(MCAltPluginData data)
   {
       // The seed is written only when the field validates. Otherwise the method returns false,
       // but every other value is still saved.
       boolean retval = true;
       data.setMinIterations(_minIterationField.getValue());
       data.setMaxIterations(_maxIterationField.getValue());
       if (_randomNumberSeedField.isValid(true)) {
           data.setStandaloneSeed(_randomNumberSeedField.getValue());
       }else {
           retval = false;
       }
       // If no radio button is selected, the target's simulation option is left unchanged.
       if (_continueRadio.isSelected()) {
           data.setSimulationOption(0);
       }else if (_clearRadio.isSelected()) {
           data.setSimulationOption(1);
       }else if (_simulateRadio.isSelected()) {
           data.setSimulationOption(2);
       }
       // Both the raw text and the parsed integer set are stored, the text for fillPanel and the
       // set for the iterations.
       data.setIterationString(_iterationField.getText());
       data.setIterations(_iterationField.getIntegerSet());
       if (_data != null) 
       {
           // Scripts are not edited on this panel; they are copied from the object given to
           // fillPanel for both flag values, and nothing is copied when that object is null.
           data.setMCScripts(_data.getMCScripts(true), true);
           data.setMCScripts(_data.getMCScripts(false), false);
       }
       return retval;
   }
   /**
    * Only the alternative is replaced; _data keeps the object from the last fillPanel call.
    */
   public void setAlt(RssAlt newAlt)
   {
       _alt = newAlt;
   }
}
