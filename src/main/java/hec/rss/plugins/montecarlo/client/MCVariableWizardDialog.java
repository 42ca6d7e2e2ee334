/*
 * Runs a Swing wizard that creates or edits Monte Carlo input variables. The user picks a variable
 * type, then locations, then absolute or relative and constant or seasonal modality, then a
 * distribution; scripts go instead from a location panel to a script writer. buildControls
 * registers every panel once and links them by panel name. fillPanels preloads an existing
 * variable and jumps straight to its distribution step. changingPanels carries names, default
 * values and button states from the panel being left into the next one, and the static TITLE,
 * shared by every instance, holds the step count shown in the title. dialogFinished collects the
 * variables from the final panel, warns about inconsistent distribution data and writes them into
 * the owning input panel.
 */
package hec.rss.plugins.montecarlo.client;

import hec.gui.WizardDialog;
import hec.gui.WizardPanel;
import hec.heclib.util.HecTime;
import hec.lang.Statistics;
import hec.rss.model.RssAlt;
import hec.rss.plugins.montecarlo.model.MCInputClippedDataVariable;
import hec.rss.plugins.montecarlo.model.MCInputRatingCurveVariable;
import hec.rss.plugins.montecarlo.model.MCInputScriptVariable;
import hec.rss.plugins.montecarlo.model.MCInputStochasticVariableImpl;
import hec.rss.plugins.montecarlo.model.MCInputTSVariable;
import hec.rss.plugins.montecarlo.model.MCInputVariableImpl;
import hec.rss.plugins.montecarlo.model.SeasonalContinuousDistribution;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableModel;

import rma.stats.AbstractContDist;
import rma.stats.EmpiricalDist;
import rma.stats.GammaClipDist;
import rma.stats.Log10NormalB17BClipDist;
import rma.stats.Log10NormalClipDist;
import rma.stats.LogNormalClipDist;
import rma.stats.NormalClipDist;
import rma.stats.TriangClipDist;
import rma.stats.UnifClipDist;

/**
 * Variable types are numeric codes read from the type panel. 0 uses the time-series location panel
 * and the discrete distribution panel. 1 uses the rule-parameter panel, 2 the lookback panel and 4
 * the TS multiplier panel, and these three share the scalar distribution panel. 3 uses the
 * rating-curve location and vector distribution panels, and 5 the script location and script
 * writer panels.
 */
public class MCVariableWizardDialog extends WizardDialog
{
   private static final long serialVersionUID = 7017198786260721201L;

   /**
    * Template for the title; setTitle swaps the 'X' for the current step digit. Because the field
    * is static, a change made by fillPanels, changingPanels or setNumberOfSteps is seen by every
    * later dialog of this class until it is set again.
    */
   private static String TITLE = "Random Variable Wizard - Step X of 4";
   int _wizardPanelCount = 4;

   private MCVariableTypeWizardPanel _typePanel;
   private MCTSLocationWizardPanel _tsLocationPanel;
   protected MCVariableModalityWizardPanel _modalityPanel;
   private MCDiscreteDistributionWizardPanel _tsDistributionPanel;
   private MCLookbackLocationWizardPanel _lookbackLocationPanel;
   protected MCScalarDistributionWizardPanel _lookbackDistPanel;
   protected MCRatingCurveLocationWizardPanel _ratingLocationPanel;
   private MCVectorDistributionWizardPanel _ratingDistPanel;
   private MCResRuleLocationWizardPanel _ruleParamPanel;
   private MCTSMultiplierLocationWizardPanel _tsMultiplierLocationPanel;
   private WindowListener _windowListener;
   /**
    * Set by fillPanels only when an existing non-script variable is being edited; it stays null
    * for a new variable or a script. getDates reads its seasonal times when it has them.
    */
   public MCInputStochasticVariableImpl _variable;
   private boolean _canceled = true;
   private MCInputPanel _inputPanel;
   /**
    * True once fillPanels has loaded an existing variable. dialogFinished then writes into the
    * rows of that variable's group instead of adding with row index -1.
    */
   private boolean _edit = false;
   private boolean _isActive = false; // Preserve the active status
   private Dialog _parent;
   private MCScriptWizardPanel _scriptWriterPanel;
   private MCScriptLocationWizardPanel _scriptLocationPanel;
   
   /**
    * Alternative passed to fillPanels. It is used by the script panels and the per-date
    * default-value lookups, so it is null until fillPanels runs.
    */
   RssAlt _alt;
   @SuppressWarnings("unused")
   private DocumentListener _documentListener;
   
   /**
    * The parent is kept so dialogFinished can make it focusable again; all panels are built and
    * the dialog is shown from buildControls.
    */
   public MCVariableWizardDialog( Dialog parent, boolean modal, MCInputPanel inputPanel )
   {
       super(parent, modal);
       _parent  = parent;
       
       buildControls(inputPanel);
   }

   /**
    * Panels are added in a fixed order and linked mostly by name. Location panels go back to
    * "Variable Type" and forward to "Variable Parameter Modality", and each distribution panel
    * goes back to the modality panel. The modality panel's own next and back names are not set
    * here; changingPanels and fillPanels set them for each type.
    */
   protected void buildControls( MCInputPanel inputPanel)
   {
       _inputPanel = inputPanel;
       
       // create panels for dialog
       _typePanel = new MCVariableTypeWizardPanel(this);
       _typePanel.setNextPanelName("TS Multiplier Location and Parameter");
       addWizardPanel( _typePanel);
       
       _modalityPanel = new MCVariableModalityWizardPanel();
       addWizardPanel( _modalityPanel);
       
       _tsMultiplierLocationPanel = new MCTSMultiplierLocationWizardPanel(_inputPanel, this);
       _tsMultiplierLocationPanel.setNextPanelName("Variable Parameter Modality");
       _tsMultiplierLocationPanel.setBackPanelName("Variable Type");
       addWizardPanel( _tsMultiplierLocationPanel);
       
       _tsLocationPanel = new MCTSLocationWizardPanel( _inputPanel, this);
       _tsLocationPanel.setNextPanelName("Variable Parameter Modality");
       _tsLocationPanel.setBackPanelName("Variable Type");
       addWizardPanel( _tsLocationPanel);
       
       _tsDistributionPanel = new MCDiscreteDistributionWizardPanel(_inputPanel.getAlt());
       _tsDistributionPanel.setBackPanelName("Variable Parameter Modality");
       addWizardPanel( _tsDistributionPanel);
       
       _lookbackLocationPanel = new MCLookbackLocationWizardPanel( _inputPanel, this);
       _lookbackLocationPanel.setNextPanelName("Variable Parameter Modality");
       _lookbackLocationPanel.setBackPanelName("Variable Type");
       addWizardPanel( _lookbackLocationPanel);
       
       _lookbackDistPanel = new MCScalarDistributionWizardPanel(this);
       _lookbackDistPanel.setBackPanelName("Variable Parameter Modality");
       addWizardPanel( _lookbackDistPanel);
       
       _ruleParamPanel = new MCResRuleLocationWizardPanel(_inputPanel, this);
       _ruleParamPanel.setNextPanelName("Variable Parameter Modality");
       _ruleParamPanel.setBackPanelName("Variable Type");
       addWizardPanel( _ruleParamPanel);
       
       _ratingLocationPanel = new MCRatingCurveLocationWizardPanel(_inputPanel, this);
       _ratingLocationPanel.setNextPanelName("Variable Parameter Modality");
       _ratingLocationPanel.setBackPanelName("Variable Type");
       addWizardPanel( _ratingLocationPanel);
       
       _ratingDistPanel = new MCVectorDistributionWizardPanel(this);
       _ratingDistPanel.setBackPanelName("Variable Parameter Modality");
       addWizardPanel( _ratingDistPanel);
       
       // The script pair bypasses the modality panel: the location panel leads straight to "Script
       // Writer Panel", and the writer leads back to "Script Location".
       _scriptWriterPanel = new MCScriptWizardPanel(this);
       _scriptWriterPanel.setBackPanelName("Script Location");
       addWizardPanel( _scriptWriterPanel);
      
       _scriptLocationPanel = new MCScriptLocationWizardPanel(_inputPanel, this);
       _scriptLocationPanel.setBackPanelName("Variable Type");
       _scriptLocationPanel.setNextPanelName("Script Writer Panel");
       addWizardPanel( _scriptLocationPanel);
      
       // A window-close event reaches WindowListener.closeDialog, which only returns true, so
       // closing the window runs none of the save logic in dialogFinished.
       _windowListener = new WindowListener();
       addWindowListener( _windowListener);
       setSize( 700,500);
       // Calling the superclass directly shows the raw template with its 'X'; the overridden
       // setTitle below, which fills in the step, is bypassed here.
       super.setTitle( TITLE);
       setLocationRelativeTo( getParent());
       setVisible( true);
       // Registers this dialog for the input panel's warning checks; dialogCanceled and
       // dialogFinished both remove it again.
       _inputPanel.addWarningCheckListener(this);
   }
   
   /**
    * Loads the variables passed in (null for a new variable) into the panels. Only variable[0]
    * decides the type. When the array has more than one entry, the group label replaces the
    * parameter string as the displayed name. For an existing stochastic variable the panels for
    * its type are filled and the wizard jumps straight to its distribution panel; for a script it
    * jumps to the script writer.
    */
   public void fillPanels(RssAlt alt, MCInputVariableImpl[] variable)
   {
      _alt = alt;
      // A null array means a new variable. When the first entry is a script, the title template
      // drops to three steps because getCurrentStep counts only type, location and writer for
      // scripts.
      if(variable == null || variable[0] instanceof MCInputScriptVariable){
        _variable = null;
        if(variable != null && variable[0] instanceof MCInputScriptVariable)
        {
          TITLE = "Random Variable Wizard - Step X of 3";
        }
      }else
      {
        // The cast expects every non-script first entry to be a stochastic variable; any other
        // subclass throws ClassCastException here.
        _variable = (MCInputStochasticVariableImpl)variable[0];
      }
      // Every location panel receives the same array whatever the variable's type, before the
      // type-specific filling below.
      _tsMultiplierLocationPanel.fillPanel(alt, variable);
      _tsLocationPanel.fillPanel(alt, variable);
      _lookbackLocationPanel.fillPanel(alt, variable);
      _ruleParamPanel.fillPanel(alt, variable);
      _ratingLocationPanel.fillPanel(alt, variable);
      _scriptLocationPanel.fillPanel(alt, variable);
      _ratingDistPanel.setAlterantive(alt);
      if(_variable != null)
      {
         _edit = true;
         _isActive = _variable.isActive();
         _typePanel.setSelectedInput( _variable.getType());
         // A variable with a group number above zero starts with absolute modality disabled; the
         // type 4 and type 0 branches below enable the button again.
         if(variable[0].getGroupNumber() > 0)
         {
           _modalityPanel.getAbsoluteButton().setEnabled(false);
         }
         // Uncertainty type 0 selects the epistemic radio button; any other value leaves the type
         // panel as it was.
         if(variable[0].getUncertaintyType() == 0)
         {
           _typePanel.getEpistemicUncertaintyRadioButton().setSelected(true);
         }
         // Type 4: the default value is looked up again from the variable's location and parameter
         // through the TS multiplier panel and handed to the scalar distribution panel.
         if( _variable.getType()==4){
            
            _variable.setParameterEqualString(_variable.getParameterEqualString());
            //set the default value if it got blown away in the table
            _lookbackDistPanel.setDefaultValue(getDefaultValue(_variable.getType(), _variable.getLocation(), _variable.getParameter()));
            // The number after the last ':' is parsed and compared with the panel's default, and
            // the tail is replaced if they differ. For "A:B:5", lastIndexOf(':') is 3, so "5" is
            // parsed; if it differs, the string becomes "A:B:" followed by the default. With no
            // ':' the index becomes 0 and the whole string is parsed, and non-numeric text makes
            // Double.valueOf throw NumberFormatException.
            if(_lookbackDistPanel.getDefaultValue() != Double.valueOf(_variable.getParameterEqualString().
                substring(_variable.getParameterEqualString().lastIndexOf(":")+1)))
            {
              _variable.setParameterEqualString(_variable.getParameterEqualString().
                  substring(0,_variable.getParameterEqualString().lastIndexOf(":")+1) + _lookbackDistPanel.getDefaultValue());
            }
              
            // The scalar panel is rebuilt for the stored relative and seasonal settings, with the
            // multiplier panel's parameter id, before the stored values are filled into it.
            _lookbackDistPanel.buildPanel(_variable.isRelative(), _variable.isSeasonal(), _tsMultiplierLocationPanel.getParamID());
            
            //fill in the location panels
            if(variable.length>1)
            {
              // With several variables the shared group label is shown; a single variable shows
              // its own parameter string. The same choice repeats for each panel below.
              _lookbackDistPanel.fillEditPanel(_variable, _variable.getGroupLabel());
            }else
            {
              _lookbackDistPanel.fillEditPanel(_variable, _variable.getParameterEqualString());
            }
            if(variable.length>1)
            {
              _tsMultiplierLocationPanel.fillEditPanel(_variable,_variable.getGroupLabel());
            }else
            {
              _tsMultiplierLocationPanel.fillEditPanel(_variable, _variable.getParameterEqualString());
            }
            // setCurrentPanel jumps directly to the distribution step, skipping location and
            // modality. The next and back names set below still let Back walk through the modality
            // panel to the location panel.
            _typePanel.setSelectedInput( 4);
            super.setCurrentPanel("LookbackDistribution");
            if(variable.length>1)
            {
              _modalityPanel.setVariableNames(_variable.getGroupLabel());
            }else
            {
              _modalityPanel.setVariableNames(_variable.getParameterEqualString());
            }
            // Both absolute and relative are enabled again here, overriding the group check above;
            // the relative button follows the rebuilt scalar panel.
            _modalityPanel.getAbsoluteButton().setEnabled(true);
            _modalityPanel.getRelativeButton().setEnabled(true);
            _modalityPanel.getRelativeButton().setSelected(_lookbackDistPanel.isRelative());
            _modalityPanel.getSeasonalButton().setSelected(_variable.isSeasonal());
            _modalityPanel.setNextPanelName("LookbackDistribution");
            _modalityPanel.setBackPanelName("TS Multiplier Location and Parameter");
            
         }else if(_variable.getType()==0)
         {
            
            // Type 0: the discrete distribution panel and the TS location panel are filled
            // directly, with no default-value refresh. The absolute button is forced on and
            // relative is disabled, since time series have no relative mode in this dialog.
            _tsDistributionPanel.fillEditPanel((MCInputTSVariable)_variable);
            _tsLocationPanel.fillEditPanel(_variable);
            _typePanel.setSelectedInput(0);
            super.setCurrentPanel("Distribution");
            if(variable.length>1)
            {
              _modalityPanel.setVariableNames(_variable.getGroupLabel());
            }else
            {
              _modalityPanel.setVariableNames(_variable.getParameterEqualString());
            }
            _modalityPanel.getAbsoluteButton().setEnabled(true);
            _modalityPanel.getAbsoluteButton().setSelected(true);
            _modalityPanel.getRelativeButton().setEnabled(false);
            _modalityPanel.getSeasonalButton().setSelected(_variable.isSeasonal());
            _modalityPanel.setNextPanelName("Distribution");
            _modalityPanel.setBackPanelName("TS Location and Parameter");
         }else if(_variable.getType()==2)
         {
            // Type 2 repeats the type 4 default-value refresh, but takes the parameter id from the
            // lookback location panel and fills that panel instead.
            _variable.setParameterEqualString(_variable.getParameterEqualString());
          //set the default value if it got blown away in the table
            _lookbackDistPanel.setDefaultValue(getDefaultValue(_variable.getType(), _variable.getLocation(), _variable.getParameter()));
            if(_lookbackDistPanel.getDefaultValue() != Double.valueOf(_variable.getParameterEqualString().
                substring(_variable.getParameterEqualString().lastIndexOf(":")+1)))
            {
              _variable.setParameterEqualString(_variable.getParameterEqualString().
                  substring(0,_variable.getParameterEqualString().lastIndexOf(":")+1) + _lookbackDistPanel.getDefaultValue());
            }
              
            _lookbackDistPanel.buildPanel(_variable.isRelative(), _variable.isSeasonal(), _lookbackLocationPanel.getParamID());
            
          //fill in the location panels
            if(variable.length>1)
            {
              _lookbackDistPanel.fillEditPanel(_variable, _variable.getGroupLabel());
            }else
            {
              _lookbackDistPanel.fillEditPanel(_variable, _variable.getParameterEqualString());
            }
            if(variable.length>1)
            {
              _lookbackLocationPanel.fillEditPanel(_variable,_variable.getGroupLabel());
            }else
            {
              _lookbackLocationPanel.fillEditPanel(_variable, _variable.getParameterEqualString());
            }
            _typePanel.setSelectedInput( 2);
            super.setCurrentPanel("LookbackDistribution");
            _modalityPanel.getRelativeButton().setEnabled(true);
            _modalityPanel.getRelativeButton().setSelected(_lookbackDistPanel.isRelative());
            _modalityPanel.getSeasonalButton().setSelected(_variable.isSeasonal());
            if(variable.length>1)
            {
              _modalityPanel.setVariableNames(_variable.getGroupLabel());
            }else
            {
              _modalityPanel.setVariableNames(_variable.getParameterEqualString());
            }
            _modalityPanel.setNextPanelName("LookbackDistribution");
            _modalityPanel.setBackPanelName("Lookback Location and Parameter");
            
         }else if(_variable.getType()==1)
         {
           _variable.setParameterEqualString(_variable.getParameterEqualString());
           //set the default value if it got blown away in the table
           _lookbackDistPanel.setDefaultValue(getDefaultValue(_variable.getType(), _variable.getLocation(), _variable.getParameter()));
           // Type 1 uses '=' as the separator and puts a space before the new default, so "X=5"
           // can become "X= " followed by the default. Double.valueOf trims surrounding
           // whitespace, so that space does not break the parse on the next edit.
           if(_lookbackDistPanel.getDefaultValue() != Double.valueOf(_variable.getParameterEqualString().
               substring(_variable.getParameterEqualString().lastIndexOf("=")+1)))
           {
             _variable.setParameterEqualString(_variable.getParameterEqualString().
                 substring(0,_variable.getParameterEqualString().lastIndexOf("=")+1) +" " + _lookbackDistPanel.getDefaultValue());
           }
             
           _lookbackDistPanel.buildPanel(_variable.isRelative(), _variable.isSeasonal(), _ruleParamPanel.getParamID());
           
         //fill in the location panels
           if(variable.length>1)
           {
             _lookbackDistPanel.fillEditPanel(_variable, _variable.getGroupLabel());
           }else
           {
             _lookbackDistPanel.fillEditPanel(_variable, _variable.getParameterEqualString());
           }
           if(variable.length>1)
           {
             _ruleParamPanel.fillEditPanel(_variable,_variable.getGroupLabel());
           }else
           {
             _ruleParamPanel.fillEditPanel(_variable, _variable.getParameterEqualString());
           }
            _typePanel.setSelectedInput( 1);
            super.setCurrentPanel("LookbackDistribution");
            if(variable.length>1)
            {
              _modalityPanel.setVariableNames(_variable.getGroupLabel());
            }else
            {
              _modalityPanel.setVariableNames(_variable.getParameterEqualString());
            }
            _modalityPanel.getRelativeButton().setEnabled(true);
            _modalityPanel.getRelativeButton().setSelected(_lookbackDistPanel.isRelative());
            _modalityPanel.getSeasonalButton().setSelected(_variable.isSeasonal());
            _modalityPanel.setNextPanelName("LookbackDistribution");
            _modalityPanel.setBackPanelName("Reservior Rule Parameter");
            
         }else if(_variable.getType()==3 )
         {
            // Rating curves keep the text up to and including the first ':' and append the first
            // entry of the rating panel's default array. There is no comparison, so the tail is
            // always rewritten; with no ':' the index becomes 0 and the whole string is replaced
            // by the default.
            _variable.setParameterEqualString(_variable.getParameterEqualString().
                substring(0, _variable.getParameterEqualString().indexOf(":")+1)
                + getDefaultValue(_variable.getType(), _variable.getLocation(), _variable.getParameter())[0]);
            // Rating curves take the parameter id from the variable itself rather than from a
            // location panel.
            _ratingDistPanel.buildPanel(_variable.isRelative(), _variable.isSeasonal(), _variable.getParamId());
            _typePanel.setSelectedInput( 3);
            super.setCurrentPanel("RatingCurveDistribution");
            if(variable.length>1)
            {
              _ratingDistPanel.fillEditPanel((MCInputRatingCurveVariable)_variable, _variable.getGroupLabel());
            }else
            {
              // A single rating variable is labelled "Rating Curves - " plus its location, in both
              // the distribution panel and the location panel.
              _ratingDistPanel.fillEditPanel((MCInputRatingCurveVariable)_variable, "Rating Curves - " + _variable.getLocation());
            }
            if(variable.length>1)
            {
              _ratingLocationPanel.fillEditPanel(_variable.getGroupLabel());
            }else
            {
              _ratingLocationPanel.fillEditPanel("Rating Curves - " + _variable.getLocation());
            }
            _modalityPanel.getRelativeButton().setSelected(_ratingDistPanel.isRelative());
            // Seasonal modality is never offered for rating curves; changingPanels disables it the
            // same way.
            _modalityPanel.getSeasonalButton().setEnabled(false);
            if(variable.length>1)
            {
              _modalityPanel.setVariableNames(_variable.getGroupLabel());
            }
            else
            {
              _modalityPanel.setVariableNames("Rating Curves - " + _variable.getLocation());
            }
            _modalityPanel.setNextPanelName("RatingCurveDistribution");
            _modalityPanel.setBackPanelName("Rating Curve Location");
            
         }
      }else if(variable != null && variable[0] instanceof MCInputScriptVariable)
      {
        // Editing a script allows only one location to be selected; the wizard opens on the writer
        // panel with the type set to 5.
        _edit = true;
        _scriptLocationPanel.enableMultiSelection(false);
        _scriptWriterPanel.fillEditPanel(alt, (MCInputScriptVariable)variable[0]);
        _scriptLocationPanel.fillCurrentPanel(alt, variable);
        super.setCurrentPanel("Script Writer Panel");
        
        _scriptWriterPanel.setBackPanelName("Script Location");
        _typePanel.setSelectedInput(5);
        
      }
   }
   
   public MCResRuleLocationWizardPanel getMCResRulePanel()
   {
     return _ruleParamPanel;
   }
   
   public TableModel getMCRatingTable(){
     return _ratingLocationPanel.getVariableTable();
   }
   
   /**
    * Ignores the given title and rebuilds it from TITLE, replacing the 'X' with the first
    * character of the current step. On step 3 with the default template this gives "Random
    * Variable Wizard - Step 3 of 4". Only one character is used, so a step above 9 would show just
    * its first digit.
    */
   @Override
   public void setTitle( String newTitle)
   {
      {
         String step = String.valueOf( getCurrentStep()); // interested only in single-digit numbers
         String title = TITLE.replace( 'X', step.charAt(0));
         super.setTitle( title);
      }
   }
   /**
    * Maps the current panel to a step by identity. The type panel is step 1 and any location panel
    * step 2. The modality or script writer panel is step 3, and any other panel, meaning the
    * distribution panels, is step 4. A script therefore runs through steps 1 to 3, which matches
    * its three-step title.
    */
   protected int getCurrentStep()
   {
      int step = 1;
      WizardPanel panel = getCurrentPanel();
      
      if( panel == _typePanel)
         step = 1;
      else if(panel == _tsMultiplierLocationPanel || panel == _tsLocationPanel || panel == _lookbackLocationPanel || panel == _ruleParamPanel || panel == _ratingLocationPanel || panel == _scriptLocationPanel)
         step = 2;
      else if(panel == _modalityPanel || panel == _scriptWriterPanel)
      {
         step = 3;
      }else
        step = 4;
         
      return step;
   }
   
   /**
    * Marks the dialog canceled and unregisters it from the input panel's warning checks; no panel
    * data is written back. The wait cursor is set and then restored at once by the finally block.
    */
   protected void dialogCanceled()
   {
      _canceled = true;   
      try
      {
         setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR));

      }
      finally
      {
         setCursor( Cursor.getDefaultCursor());
      }
      _inputPanel.removeWarningCheckListener(this);
   }
   
   /**
    * Prepares the next panel from the one being left, based on the current panel and the chosen
    * type. Only the rating-curve branch reads goingToPanelName. The whole body runs under a wait
    * cursor, which the finally block restores even if a panel call throws.
    */
   protected void changingPanels( String goingToPanelName)
   {
      WizardPanel currentPanel = getCurrentPanel();
      try
      {
         setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR));
         if( currentPanel == _typePanel)
         {
            // Leaving the type panel, each type gets its name prefix and a fresh selection in its
            // own location panel. Only the time-series type (0) is limited to a single selection;
            // type 5 sets only its prefix.
            if(_typePanel.getType() == 4){
               
               _tsMultiplierLocationPanel.setVariableName("Time Series Multiplier - ");
               _tsMultiplierLocationPanel.setSelection();
               _tsMultiplierLocationPanel.enableMultiSelection(true);
               
               setValidPanelControlsNextButton(true);
            }
            else if(_typePanel.getType() == 0)
            {
               _tsLocationPanel.setVariableName("Time Series - ");
               _tsLocationPanel.setSelection();
               _tsLocationPanel.enableMultiSelection(false);
               
               setValidPanelControlsNextButton(true);
            }
            else if(_typePanel.getType() == 1){
               _ruleParamPanel.setVariableName("Rule Parameter - ");
               _ruleParamPanel.setSelection();
               _ruleParamPanel.enableMultiSelection(true);
               
               setValidPanelControlsNextButton(true);
            }
            else if(_typePanel.getType() == 3){
               
               _ratingLocationPanel.setVariableName("Rating Curve - ");
               _ratingLocationPanel.setSelection();
               _ratingLocationPanel.enableMultiSelection(true);
               
               setValidPanelControlsNextButton(true);
               
            }
            else if(_typePanel.getType() == 2){
               
               _lookbackLocationPanel.setVariableName("Lookback Value - ");
               _lookbackLocationPanel.setSelection();
               _lookbackLocationPanel.enableMultiSelection(true);
               
               setValidPanelControlsNextButton(true);
               
            }else if(_typePanel.getType() == 5){
              _scriptLocationPanel.setVariableName("Script - ");
              setValidPanelControlsNextButton(true);
              // Choosing a script shortens the title template to three steps, matching the steps
              // getCurrentStep reports for scripts.
              TITLE = "Random Variable Wizard - Step X of 3";
            }
         }
         else if(currentPanel instanceof MCVariableLocationWizardPanelImpl)
         {
            // Every location panel is a MCVariableLocationWizardPanelImpl and leads into the
            // modality panel, which is told the type before its buttons are adjusted.
            _modalityPanel.setVariableType(_typePanel.getType());
            
            if(_typePanel.getType() == 4){
               //reset the buttons, if we changed from another variable
               if(!_modalityPanel.getVariableName().equals(_tsMultiplierLocationPanel.getVariableName()))
               {
                  // This runs only when the modality panel holds a different name from the
                  // location panel, i.e. the selection changed since the modality panel was last
                  // set. The buttons are then reset to absolute and constant, with all four
                  // enabled.
                  _modalityPanel.getAbsoluteButton().setEnabled(true);
                  _modalityPanel.getAbsoluteButton().setSelected(true);
                  _modalityPanel.getRelativeButton().setEnabled(true);
                  _modalityPanel.getRelativeButton().setSelected(false);
                  _modalityPanel.getConstantButton().setEnabled(true);
                  _modalityPanel.getSeasonalButton().setEnabled(true);
                  _modalityPanel.getConstantButton().setSelected(true);
               }
               // With more than one multiplier selected, relative is forced and absolute disabled.
               // This is checked on every pass, not only after a reset.
               if(_tsMultiplierLocationPanel.getVariableNames().size()>1)
               {
                  _modalityPanel.getRelativeButton().setSelected(true);
                  _modalityPanel.getAbsoluteButton().setEnabled(false);
               }
               
               {
                  _modalityPanel.setVariableName(_tsMultiplierLocationPanel.getVariableName());
               }
               _modalityPanel.setNextPanelName("LookbackDistribution");
               _modalityPanel.setBackPanelName("TS Multiplier Location and Parameter");
               setValidPanelControlsNextButton(true);
            }else if(_typePanel.getType() == 0)
            {
              //set the buttons, if we changed from another variable
              if(!_modalityPanel.getVariableName().equals(_tsLocationPanel.getVariableName()))
              {
                // A time-series reset never enables relative; absolute and constant are selected.
                _modalityPanel.getAbsoluteButton().setEnabled(true);
                _modalityPanel.getRelativeButton().setEnabled(false);
                _modalityPanel.getAbsoluteButton().setSelected(true);
                _modalityPanel.getConstantButton().setEnabled(true);
                _modalityPanel.getSeasonalButton().setEnabled(true);
                _modalityPanel.getConstantButton().setSelected(true);
              }
              
              _modalityPanel.setVariableName(_tsLocationPanel.getVariableName());
              _tsLocationPanel.setSelection();
              _modalityPanel.setNextPanelName("Distribution");
              _modalityPanel.setBackPanelName("TS Location and Parameter");
              setValidPanelControlsNextButton(true);
            }
            else if(_typePanel.getType() == 1){
               
               //set the buttons, if we changed from another variable
               if(!_modalityPanel.getVariableName().equals(_ruleParamPanel.getVariableName()))
               {
                  // For rule parameters the reset selects relative first. A single selection then
                  // enables and selects absolute. Several selections leave absolute disabled, so
                  // relative stays the only choice.
                  _modalityPanel.getRelativeButton().setEnabled(true);
                  _modalityPanel.getRelativeButton().setSelected(true);
                  if(_ruleParamPanel.getVariableNames().size()>1)
                  {
                     _modalityPanel.getAbsoluteButton().setEnabled(false);
                  }
                  else
                  {
                     _modalityPanel.getAbsoluteButton().setEnabled(true);
                     _modalityPanel.getAbsoluteButton().setSelected(true);
                  }
                  _modalityPanel.getConstantButton().setEnabled(true);
                  _modalityPanel.getSeasonalButton().setEnabled(true);
                  _modalityPanel.getConstantButton().setSelected(true);
               }
               
               _modalityPanel.setVariableName(_ruleParamPanel.getVariableName());
               _ruleParamPanel.setSelection();
               _modalityPanel.setNextPanelName("LookbackDistribution");
               _modalityPanel.setBackPanelName("Reservior Rule Parameter");
               setValidPanelControlsNextButton(true);
            }
            else if(_typePanel.getType() == 3){
               
               //set the buttons, if we changed from another variable
               if(!_modalityPanel.getVariableName().equals(_ratingLocationPanel.getVariableName()))
               {
                  // Rating curves follow the rule-parameter pattern, but a single selection also
                  // clears relative explicitly, and seasonal is always disabled.
                  _modalityPanel.getRelativeButton().setEnabled(true);
                  _modalityPanel.getRelativeButton().setSelected(true);
                  if(_ratingLocationPanel.getVariableNames().size()>1)
                  {
                     _modalityPanel.getAbsoluteButton().setEnabled(false);
                  }
                  else
                  {
                     _modalityPanel.getAbsoluteButton().setEnabled(true);
                     _modalityPanel.getAbsoluteButton().setSelected(true);
                     _modalityPanel.getRelativeButton().setSelected(false);
                  }
                  
                  _modalityPanel.getSeasonalButton().setEnabled(false);
                  _modalityPanel.getConstantButton().setEnabled(true);
                  _modalityPanel.getConstantButton().setSelected(true);
               }
               _modalityPanel.setVariableName(_ratingLocationPanel.getVariableName());
               _modalityPanel.setNextPanelName("RatingCurveDistribution");
               _modalityPanel.setBackPanelName("Rating Curve Location");
               setValidPanelControlsNextButton(true);
               
            }
            else if(_typePanel.getType() == 2){
               
               //set the buttons, if we changed from another variable
               if(!_modalityPanel.getVariableName().equals(_lookbackLocationPanel.getVariableName()))
               {
                  // Lookback values reset like rule parameters: relative is selected, and absolute
                  // is enabled and selected only for a single selection.
                  _modalityPanel.getRelativeButton().setEnabled(true);
                  _modalityPanel.getRelativeButton().setSelected(true);
                  if(_lookbackLocationPanel.getVariableNames().size()>1)
                  {
                     _modalityPanel.getAbsoluteButton().setEnabled(false);
                  }
                  else
                  {
                     _modalityPanel.getAbsoluteButton().setEnabled(true);
                     _modalityPanel.getAbsoluteButton().setSelected(true);
                  }
                  _modalityPanel.getSeasonalButton().setEnabled(true);
                  _modalityPanel.getConstantButton().setEnabled(true);
                  _modalityPanel.getConstantButton().setSelected(true);
               }
               
               _modalityPanel.setVariableName(_lookbackLocationPanel.getVariableName());
               _modalityPanel.setNextPanelName("LookbackDistribution");
               _modalityPanel.setBackPanelName("Lookback Location and Parameter");
               setValidPanelControlsNextButton(true);
            }
            else if(_typePanel.getType() == 5){
              // The writer panel is filled from the alternative only while it has no variable
              // name, so coming back to it later does not refill it. The parameter, location and
              // description from the location panel are then copied on every pass.
              if(_scriptWriterPanel.getVariableName() == null || _scriptWriterPanel.getVariableName().equals(""))
              {
                _scriptWriterPanel.fillPanel(_alt);
              }
              _scriptWriterPanel.setVariableName(_scriptLocationPanel.getVariableParameter());
              _scriptWriterPanel.setVariableLocation(_scriptLocationPanel.getVariableLocation()); 
              
              _scriptWriterPanel.setVariableType(_scriptLocationPanel.getDescription());
            }
         }
         else if(currentPanel == _modalityPanel && _typePanel.getType() == 4)
         {
            // Leaving the modality panel for type 4, the scalar panel is rebuilt only if the
            // variable name or the relative or seasonal choice changed. It takes the multiplier
            // panel's default value and parameter id; with nothing changed it is not rebuilt.
            if(!_lookbackDistPanel.getVariableName().equals(_modalityPanel.getVariableName())||
                _modalityPanel.isRelative() != _lookbackDistPanel.isRelative() ||
                _modalityPanel.isSeasonal() != _lookbackDistPanel.isSeasonal())
            {
              _lookbackDistPanel.setDefaultValue(_tsMultiplierLocationPanel.getDefaultValue());
              _lookbackDistPanel.buildPanel(_modalityPanel.isRelative(), _modalityPanel.isSeasonal(), _tsMultiplierLocationPanel.getParamID());
            }
            _lookbackDistPanel.setVariableName(_modalityPanel.getVariableName());
            
            _tsLocationPanel.enableMultiSelection(true);
            _tsLocationPanel.setVariableName( _modalityPanel.getVariableName());
         }
         else if(currentPanel == _modalityPanel && _typePanel.getType() == 0){
           
           // The discrete panel has no relative mode, so only a change of name or seasonal choice
           // rebuilds it.
           if(!_tsDistributionPanel.getVariableName().equals(_modalityPanel.getVariableName())||
               _modalityPanel.isSeasonal() != _tsDistributionPanel.isSeasonal())
           {
             _tsDistributionPanel.buildPanel(_modalityPanel.isSeasonal());
            
           }
           _tsDistributionPanel.setVariableName(_modalityPanel.getVariableName());
           _tsLocationPanel.enableMultiSelection(false);
           _tsLocationPanel.setVariableName( _modalityPanel.getVariableName());
         }
         else if(currentPanel == _modalityPanel && _typePanel.getType() == 1){
            // Type 1 uses the same rebuild test as type 4, with the default value and parameter id
            // from the rule-parameter panel.
            if(!_lookbackDistPanel.getVariableName().equals(_modalityPanel.getVariableName())||
                _modalityPanel.isRelative() != _lookbackDistPanel.isRelative() ||
                _modalityPanel.isSeasonal() != _lookbackDistPanel.isSeasonal())
            {
              _lookbackDistPanel.setDefaultValue(_ruleParamPanel.getDefaultValue());
              _lookbackDistPanel.buildPanel(_modalityPanel.isRelative(), _modalityPanel.isSeasonal(), _ruleParamPanel.getParamID());
            }
            _lookbackDistPanel.setVariableName(_modalityPanel.getVariableName());
            _ruleParamPanel.enableMultiSelection(true);
            _ruleParamPanel.setVariableName( _modalityPanel.getVariableName());
         }
         else if(currentPanel == _modalityPanel && _typePanel.getType() == 2){
            
            // Type 2 uses the same rebuild test, with the default value and parameter id from the
            // lookback location panel.
            if(!_lookbackDistPanel.getVariableName().equals(_modalityPanel.getVariableName())||
                _modalityPanel.isRelative() != _lookbackDistPanel.isRelative() ||
                _modalityPanel.isSeasonal() != _lookbackDistPanel.isSeasonal())
            {
              _lookbackDistPanel.setDefaultValue(_lookbackLocationPanel.getDefaultValue());
              _lookbackDistPanel.buildPanel(_modalityPanel.isRelative(), _modalityPanel.isSeasonal(), _lookbackLocationPanel.getParamID());
            }
            _lookbackDistPanel.setVariableName(_modalityPanel.getVariableName());
            _lookbackLocationPanel.enableMultiSelection(true);
            _lookbackLocationPanel.setVariableName( _modalityPanel.getVariableName());
         }
         else if(currentPanel == _modalityPanel && _typePanel.getType() == 3){
            
           // The vector panel is rebuilt on a name or relative change. A seasonal change alone
           // does not rebuild it, since seasonal is disabled for rating curves.
           if(!_ratingDistPanel.getVariableName().equals(_modalityPanel.getVariableName())||
               _modalityPanel.isRelative() != _ratingDistPanel.isRelative())
           {
             _ratingDistPanel.buildPanel(_modalityPanel.isRelative(), _modalityPanel.isSeasonal(), _ratingLocationPanel.getParamID());
            
           }
           //need another refresh when we leave or get the junction column warnings(for constant)
           if((!_ratingDistPanel.getVariableName().equals(_modalityPanel.getVariableName()))&& !goingToPanelName.equals("Variable Type") && !_modalityPanel.isRelative())
           {
             // This is reached only when the name changed, the target is not "Variable Type" and
             // absolute is chosen. The test must come before the setVariableName calls below,
             // which make the names match.
             _ratingDistPanel.setVariableName(_modalityPanel.getVariableName());
             _ratingDistPanel.setJunction(_ratingLocationPanel.getSelectedJunction());
           }
           
           _ratingDistPanel.setVariableName( _modalityPanel.getVariableName());
           _ratingLocationPanel.setVariableName( _modalityPanel.getVariableName());
         }
      }
      finally
      {
         setCursor( Cursor.getDefaultCursor());
      }
   }
   
   /**
    * Validates the variables built from the current panel, asks whether to save when a check
    * fails, then writes them into the input panel and closes. Each variable is judged on its own:
    * the message is cleared after every prompt.
    */
   protected void dialogFinished()
   {  
      Cursor currentCursor = getCursor();
      boolean save = true;
      String message = null;
      try
      {
         setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR));
         // The discrete-weight check runs once before the loop, so its message goes with the first
         // variable's prompt unless a check for that variable replaces it.
         if(getCurrentPanel() == _tsDistributionPanel)
         {
            if(_tsDistributionPanel.getDistributionType() == 0 && 
                _tsDistributionPanel.isTotalWeightZero()){
               message = "Total weight for discrete distribution is zero.";
            }
         }
         MCInputVariableImpl[] variableArray = getInputVariable();
         int[] rows;
         // In edit mode the rows of the edited variable's group are fetched; a new variable gets
         // an empty array and always takes the branch that adds with row index -1.
         if(_edit)
         {
            rows = _inputPanel.getGroupRows(variableArray[0].getGroupNumber());
         }else{
           rows = new int[0];
         }
         // count indexes rows and advances only in edit mode, once for each variable that is
         // saved.
         int count = 0;
         for (MCInputVariableImpl variable : variableArray)
         {
           if(variable instanceof MCInputClippedDataVariable)
           {
             if(isEmpirical(variable))
             {
               // Empirical data is checked season by season. For each EmpiricalDist, both the
               // cumulative probabilities and the values must pass
               // Statistics.isMonotonicallyDecreasing, and either failure sets the same message.
               if(((MCInputClippedDataVariable)variable).getDist() instanceof SeasonalContinuousDistribution){
                 SeasonalContinuousDistribution dist = (SeasonalContinuousDistribution)((MCInputClippedDataVariable)variable).getDist();
                 for(int i = 0; i < dist.getHecTimes().size(); i++)
                 {
                   AbstractContDist acdist = dist.getDist(i);
                   if(acdist != null && acdist instanceof EmpiricalDist)
                   {
                     EmpiricalDist empDist = ((EmpiricalDist)acdist);
                     boolean decreasing = Statistics.isMonotonicallyDecreasing(empDist.getCumProbs().length, empDist.getCumProbs());
                     if(! decreasing)
                     {
                       message = "Empirical Distribution Data is not valid. Distribution values must be strictly monotomicly decreasing.";
                     }
                     decreasing = Statistics.isMonotonicallyDecreasing(empDist.getValues().length, empDist.getValues());
                     if(! decreasing)
                     {
                       message = "Empirical Distribution Data is not valid. Distribution values must be strictly monotomicly decreasing.";
                     }
                   }
                 }
               }
             }
             else {
             //catch common simulation issues with the clip and distribution limits
             MCInputClippedDataVariable clippedVar = (MCInputClippedDataVariable)variable;
             // For other clipped distributions, a min above max fails when both clips are set.
             // With only one clip, that bound must lie between left and right for uniform and
             // triangular. For the log-normal types a min must be above zero and a max not below
             // zero. For example, a uniform with left 2, right 10 and only a min clip of 1 fails
             // because 1 < 2.
             if(clippedVar.getClipDist().getClipData().hasMinClip() && clippedVar.getClipDist().getClipData().hasMaxClip())
             {
               if(clippedVar.getClipDist().getClipData().getMinVal() > clippedVar.getClipDist().getClipData().getMaxVal())
               {
                message = "Clipped Min can not be larger than Clipped Max.";
               }
             }
             else if(clippedVar.getClipDist().getClipData().hasMinClip())
             {
               if(clippedVar.getClipDist() instanceof UnifClipDist)
               {
                 
                 if((((UnifClipDist)clippedVar.getClipDist()).getRight() < clippedVar.getClipDist().getClipData().getMinVal() ||
                     clippedVar.getClipDist().getClipData().getMinVal() < ((UnifClipDist)clippedVar.getClipDist()).getLeft()))
                 {
                   message = "The Clippped Min must fall between the Left and Right values.  ";
                 }
               }
               else if(clippedVar.getClipDist() instanceof TriangClipDist)
               {
                 
                 if((((TriangClipDist)clippedVar.getClipDist()).getRight() < clippedVar.getClipDist().getClipData().getMinVal() ||
                             clippedVar.getClipDist().getClipData().getMinVal() < ((TriangClipDist)clippedVar.getClipDist()).getLeft()))
                 {
                   message = "The Clippped Min must fall between the Left and Right values.  ";
                 }
               }
               else if(clippedVar.getClipDist() instanceof LogNormalClipDist || clippedVar.getClipDist() instanceof Log10NormalClipDist)
               {
                 if(0.0 >= clippedVar.getClipDist().getClipData().getMinVal())
                 {
                   message = "The Clippped Min must be greater than or equal to 0 (zero).  ";
                 }
               }
             }
             else if(clippedVar.getClipDist().getClipData().hasMaxClip())
             {
               if(clippedVar.getClipDist() instanceof UnifClipDist)
               {
                 
                  if((((UnifClipDist)clippedVar.getClipDist()).getRight() < clippedVar.getClipDist().getClipData().getMaxVal() ||
                      clippedVar.getClipDist().getClipData().getMaxVal() < ((UnifClipDist)clippedVar.getClipDist()).getLeft()))
                  {
                    message = "The Clippped Max must fall between the Left and Right values.  ";
                  }
               }
               else if(clippedVar.getClipDist() instanceof TriangClipDist)
               {
                 
                  if((((TriangClipDist)clippedVar.getClipDist()).getRight() < clippedVar.getClipDist().getClipData().getMaxVal() ||
                              clippedVar.getClipDist().getClipData().getMaxVal() < ((TriangClipDist)clippedVar.getClipDist()).getLeft()))
                  {
                    message = "The Clippped Max must fall between the Left and Right values.  ";
                  }
                }
               else if(clippedVar.getClipDist() instanceof LogNormalClipDist || clippedVar.getClipDist() instanceof Log10NormalClipDist)
               {
                 if(0.0 > clippedVar.getClipDist().getClipData().getMaxVal())
                 {
                   message = "The Clippped Max must be greater than or equal to 0 (zero).  ";
                 }
               }
             }
             // The left and right order check runs whatever the clips, and because it comes last
             // it replaces any clip message for the same variable; only the last failing check's
             // text is shown.
             if(clippedVar.getClipDist() instanceof UnifClipDist)
             {
               if(((UnifClipDist)clippedVar.getClipDist()).getLeft() > ((UnifClipDist)clippedVar.getClipDist()).getRight())
               {
                 message = "The Left value must be less than or equal to Right value.  ";
               }
             }else if(clippedVar.getClipDist() instanceof TriangClipDist)
             {
               if(((TriangClipDist)clippedVar.getClipDist()).getLeft() > ((TriangClipDist)clippedVar.getClipDist()).getRight())
               {
                 message = "The Left value must be less than or equal to Right value.  ";
               }
             }
             }
           }
           // Yes keeps save true. No turns save off for this and every later variable, since
           // nothing sets it back. Cancel returns at once and leaves the dialog open, while the
           // finally block still restores the cursor and removes the warning listener. Closing the
           // prompt returns neither No nor Cancel, so it counts as Yes.
           if(message != null)
           {
             message = message +"\nRes-Sim will be unable to simulate this alternative.\nDo you still want to save?";
             int opt = JOptionPane.showConfirmDialog(this, message, "Data Consistency Error", JOptionPane.YES_NO_CANCEL_OPTION);
             if(opt==JOptionPane.NO_OPTION)
             {
               save = false;
             }
             else if(opt==JOptionPane.CANCEL_OPTION)
             {
               return;
             }
             message = null;
           }
            // A declined variable is skipped, but the loop continues so later variables are still
            // checked.
            if(variable!=null && save)
            {
               
               if(_edit)
               {
                  // When the group's size changed, the first saved variable deletes all old rows
                  // and every variable is added with row index -1. Rows are sorted and deleted
                  // from the highest index down, so each deletion leaves the lower indexes valid:
                  // {7,3,5} becomes {3,5,7} and is deleted as 7, 5, 3.
                  if(rows.length != variableArray.length)
                  {
                     Arrays.sort(rows);
                     if(count==0)
                     {
                        for(int i = rows.length-1;i>=0;i--)
                        {                           
                           _inputPanel.deleteVariable(rows[i]);
                        }
                     }
                     if(variable instanceof MCInputStochasticVariableImpl)
                     {
                       _inputPanel.addVariable(-1,(MCInputStochasticVariableImpl)variable); 
                     }else
                     {
                         _inputPanel.addVariable(-1,(MCInputScriptVariable)variable);
                     }
                    
                  }
                  else
                  {
                    // With the same size, the count-th variable goes to the count-th row in the
                    // order getGroupRows returned: rows {3,5} receive the first variable at 3 and
                    // the second at 5.
                    if(variable instanceof MCInputStochasticVariableImpl)
                    {
                      _inputPanel.addVariable(rows[count],(MCInputStochasticVariableImpl)variable);
                    }else
                    {
                      _inputPanel.addVariable(rows[count],(MCInputScriptVariable)variable);
                    }
                    
                     
                  }
                  count++;
               }
               else
               {
                 if(variable instanceof MCInputStochasticVariableImpl)
                 {
                   _inputPanel.addVariable(-1,(MCInputStochasticVariableImpl)variable); 
                 }else
                 {
                     _inputPanel.addVariable(-1,(MCInputScriptVariable)variable);
                 }   
               }
            }
         }
      }
      finally
      {
         // The cursor saved before the wait cursor is restored and the warning listener removed on
         // every exit, including the Cancel return.
         setCursor( currentCursor);
         _inputPanel.removeWarningCheckListener(this);
      }
      // Reached whenever the loop completes, even if the user declined to save: the dialog is
      // hidden, the parent made focusable, the input panel marked modified and the dialog
      // disposed.
      setVisible(false);
     _parent.setFocusable(true);
      _inputPanel.setModified(true);
      dispose();
   }
   
   /**
    * True when the variable's distribution is an EmpiricalDist, or a
    * SeasonalContinuousDistribution whose getDist() is one. The argument must be an
    * MCInputClippedDataVariable, or the cast throws ClassCastException.
    */
   private boolean isEmpirical(MCInputVariableImpl variable)
   {
     AbstractContDist dist = ((MCInputClippedDataVariable)variable).getDist();
     if(dist instanceof EmpiricalDist){
       return true;
     }else if(dist instanceof SeasonalContinuousDistribution && ((SeasonalContinuousDistribution)dist).getDist() instanceof EmpiricalDist)
     {
       return true;
     }
     return false;
   }

   /**
    * The class of the current panel picks which distribution panel builds the array. For the
    * scalar panel, the type decides whose selected location names are passed. Each non-null entry
    * is then marked active and given the type panel's uncertainty type.
    */
   public MCInputVariableImpl[] getInputVariable()
   {
      // based on the current panel, get the distribution and associated variable info currently in the dialog
      // create appropriate distribution implementation and fill with parms displayed in the panels.
      // return distribution

      MCInputVariableImpl[] variable = null;
      if( getCurrentPanel() instanceof MCDiscreteDistributionWizardPanel )
      {
         // The discrete panel always yields one time-series variable in a one-element array.
         variable = new MCInputStochasticVariableImpl[1];
         variable[0] = (MCInputTSVariable)_tsDistributionPanel.getInputVariable();
      }
      else if( getCurrentPanel() instanceof MCScalarDistributionWizardPanel )
      {
         // The three type tests are separate ifs, but the type has a single value, so at most one
         // of them runs.
         if(_typePanel.getType()==4){
            variable = (MCInputStochasticVariableImpl[]) _lookbackDistPanel.getInputVariable(_tsMultiplierLocationPanel.getVariableNames());
         }if(_typePanel.getType()==2){
            variable =  (MCInputStochasticVariableImpl[])_lookbackDistPanel.getInputVariable(_lookbackLocationPanel.getVariableNames());
         }if(_typePanel.getType()==1){
            variable = (MCInputStochasticVariableImpl[])  _lookbackDistPanel.getInputVariable(_ruleParamPanel.getVariableNames());
         }
      }
      else if( getCurrentPanel() instanceof MCVectorDistributionWizardPanel )
      {
         variable = _ratingDistPanel.getInputVariable(_ratingLocationPanel.getVariableNames());
      }
      else if ( getCurrentPanel() instanceof MCScriptWizardPanel)
      {
        variable = _scriptWriterPanel.getInputVariable(_alt);
      }
      for(int i = 0;i < variable.length;i++)
      {
        if(variable[i] != null)
        {
           variable[i].setActive(true);
           variable[i].setUncertaintyType(_typePanel.getUncertaintyType());
        }
      }
      
      return variable;
   }

   /**
    * Returns the flag that dialogCanceled sets.
    */
   public boolean isCanceled()
   {
      return _canceled;
   }
   

   /**
    * Handles the window close box through a flag toggled by preventClose and allowClose.
    */
   private class WindowListener extends WindowAdapter
   {
      boolean _allowClose = true;

      /**
       * Closing is acted on only while _allowClose is true and only for events whose source is
       * this dialog.
       */
      public void windowClosing( WindowEvent event)
      {
         if( !_allowClose)
            return;
         Object object = event.getSource();
         if( object == MCVariableWizardDialog.this) // command to close entire dialog
         {
            closeDialog();
         }
      }

      /**
       * Blocks closing through both the flag and the dialog's default close operation;
       * setDefaultCloseOperation resolves to the enclosing dialog, and the JFrame constant has the
       * same value as the WindowConstants one.
       */
      public void preventClose()
      {
         _allowClose = false;
         setDefaultCloseOperation( JFrame.DO_NOTHING_ON_CLOSE);
      }

      /**
       * Restores closing; the dialog is then hidden on close rather than disposed.
       */
      public void allowClose()
      {
         _allowClose = true;
         setDefaultCloseOperation( JFrame.HIDE_ON_CLOSE);
      }

      /**
       * Has no side effects and always reports success.
       */
      public boolean closeDialog()
      {
         return true;
      }
   }
   
   /**
    * Wires the absolute and relative buttons to radioButtonAction, so each click pushes the
    * modality into both distribution panels.
    */
   private void addActionListeners()
   {
     _modalityPanel.getAbsoluteButton().addActionListener(new ActionListener(){
       public void actionPerformed(ActionEvent e){
         radioButtonAction();
       }
     });
     _modalityPanel.getRelativeButton().addActionListener(new ActionListener(){
       public void actionPerformed(ActionEvent e){
         radioButtonAction();
       }
     });
   }
   
   /**
    * Re-runs the warning checks on both the scalar and the vector distribution panels, whichever
    * type is active.
    */
   protected void refreshWarnings()
   {
     _lookbackDistPanel.checkWarnings();
     _ratingDistPanel.checkWarnings();
   }
   
   /**
    * Absolute is tested first, so it wins if both buttons read as selected; with neither selected,
    * both panels keep their current setting.
    */
   private void radioButtonAction(){
     
     if(_modalityPanel.getAbsoluteButton().isSelected())
     {
      
       _lookbackDistPanel.setRelative(false);
       _ratingDistPanel.setRelative(false);
     }
     else if(_modalityPanel.getRelativeButton().isSelected())
     {
       
       _lookbackDistPanel.setRelative(true);
       _ratingDistPanel.setRelative(true);
     }
   }
 
   /**
    * Gets default values for a location and parameter from the location panel that matches the
    * type code. Types 0 and 5, or any other code, give null. fillPanels uses this to refresh
    * stored parameter strings.
    */
   public Double[] getDefaultValue(int variableType, String Location, String Param){
     if(variableType==4)
     {
        return _tsMultiplierLocationPanel.getDefaultValue(Location, Param);
     }
     else if(variableType==2)
     {
       return _lookbackLocationPanel.getDefaultValue(Location, Param);
     }
     else if(variableType==1)
     {
       return _ruleParamPanel.getDefaultValue(Location, Param);
     }
     else if(variableType==3)
     {
       return _ratingLocationPanel.getDefaultValue(Location, Param);
     }
     return null;
   }
   
   /**
    * Curve-specific defaults exist only for rating curves (type 3); every other type gives null.
    */
   public Double[] getDefaultValue(int variableType, String Location, String Param, int curveNumber){
    
     if(variableType == 3)
     {
       return _ratingLocationPanel.getDefaultValue(Location, Param, curveNumber);
     }
     return null;
   }
   
   /**
    * An edited variable with a seasonal distribution supplies its own stored dates. Otherwise the
    * scalar panel derives dates from the selected location names for types 4, 2 and 1, and other
    * types give null.
    */
   public HecTime[] getDates(){
     HecTime[] dates = null;
     if(_variable != null && _variable.getDist() instanceof SeasonalContinuousDistribution)
     {
       List<HecTime> times  = ((SeasonalContinuousDistribution)_variable.getDist()).getHecTimes();
       dates = times.toArray(new HecTime[times.size()]);
     }else
     {  
       if(_typePanel.getType()==4){
          dates = _lookbackDistPanel.getDates(_tsMultiplierLocationPanel.getVariableNames(), _alt);
       }else if(_typePanel.getType()==2){
          dates = _lookbackDistPanel.getDates(_lookbackLocationPanel.getVariableNames(), _alt);
       }else if(_typePanel.getType()==1){
          dates = _lookbackDistPanel.getDates(_ruleParamPanel.getVariableNames(), _alt);
       }
     }
     return dates;
   }
   
   /**
    * Builds one starting distribution of the requested class per default value, matching the class
    * by substrings of its toString. Order matters: "Normal" also occurs in both log-normal class
    * names, so those are tested first. A class that matches no test leaves its entry null.
    */
   public AbstractContDist[] getDists(Class<? extends AbstractContDist> _distClass, HecTime[] times){
     
     AbstractContDist[] dists = null;
     //default vals
     Double[] defaultValues = getDefaultValues(times);
     //estimate 50% of mean for sigma for lognormal..  
     
     if(_modalityPanel.isRelative()){
       // In relative mode every default becomes 100.0, replacing any looked-up value.
       for(int i = 0; i < defaultValues.length; i++){
         defaultValues[i] = 100.0;
       }
     }
     
     dists = new AbstractContDist[defaultValues.length];
     for(int i = 0; i < defaultValues.length; i++){
       
       // Log-normal types get 0.001 for both parameters when the default is zero or below.
       // Otherwise the second parameter is half the default, so 40 gives {40, 20}.
       if(_distClass.toString().contains("LogNormal")){
         //need SD>0 and M>0 
         if(defaultValues[i] <= 0)
         {
           LogNormalClipDist currentDist = new LogNormalClipDist();
           currentDist.setParametrizationNumber(1);
           currentDist.setParams2(new double[]{.001, .001});
           dists[i] = currentDist;
         }
         else{
           LogNormalClipDist currentDist = new LogNormalClipDist();
           currentDist.setParametrizationNumber(1);
           currentDist.setParams2(new double[]{defaultValues[i], defaultValues[i]*.5});
           dists[i] = currentDist;
         }
       }else if(_distClass.toString().contains("Log10Normal")){
         //need SD>0 and M>0 
         if(defaultValues[i] <= 0)
         {
           // A Log10Normal request is served by Log10NormalB17BClipDist, with the same parameter
           // rule as the log-normal case above.
           Log10NormalB17BClipDist dist10 = new Log10NormalB17BClipDist();
           dist10.setParametrizationNumber(1);
           dist10.setParams2(new double[]{.001, .001});
           dists[i] = dist10;
         }
         else{
           Log10NormalB17BClipDist dist10 = new Log10NormalB17BClipDist();
           dist10.setParametrizationNumber(1);
           dist10.setParams2(new double[]{defaultValues[i], defaultValues[i]*.5});
           dists[i] = dist10;
         }
       }else if(_distClass.toString().contains("Unif")){
         // Uniform spans half to one and a half times the default, so 40 gives 20 to 60;
         // triangular uses the same ends with the default as its middle value (20, 40, 60).
         dists[i] = new UnifClipDist(defaultValues[i]*.5, defaultValues[i]*1.5);
       }
       else if (_distClass.toString().contains("Triang")){
         dists[i] = new TriangClipDist(defaultValues[i]*.5, defaultValues[i], defaultValues[i]*1.5);
       }
       else if(_distClass.toString().contains("Normal")){
         //default sd=1...?
         dists[i] = new NormalClipDist(defaultValues[i], 1 );
       }else if(_distClass.toString().contains("Gamma")){
         // Gamma gets a first parameter of 2 and the default divided by 2, so 40 gives (2, 20);
         // normal uses the default with a fixed 1.
         dists[i] = new GammaClipDist(2, defaultValues[i]/2);
       }else if(_distClass.toString().contains("Empirical")){
         dists[i] = new EmpiricalDist();
       }
     }
    return dists;
   }
   
   /**
    * Per-date default values for the scalar types. In relative mode there is one 100.0 per date.
    * Otherwise type 4 takes the multiplier panel's defaults without using the dates, and types 2
    * and 1 look up a value for each date. Other types return null.
    */
   protected Double[] getDefaultValues(HecTime[] times){
     Double[] defaultValues = null;
     if(_typePanel.getType()==4){
         if(_lookbackDistPanel.isRelative())
         {
           defaultValues = new Double[times.length];
           for(int i = 0; i < defaultValues.length; i++){
             defaultValues[i] = 100.0;
           }
         }
         else{
           defaultValues = _tsMultiplierLocationPanel.getDefaultValue();
         }
     }
     if(_typePanel.getType()==2){
             if(_lookbackDistPanel.isRelative())
             {
               defaultValues = new Double[times.length];
               for(int i = 0; i < defaultValues.length; i++){
                 defaultValues[i] = 100.0;
               }
             } 
             else{
               // Only the first selected name is used, even when several are selected.
               defaultValues = _lookbackDistPanel.getDefaultValues((String) _lookbackLocationPanel.getVariableNames().get(0), _alt, times);
             }
            
     }
     if(_typePanel.getType()==1){
       if(_lookbackDistPanel.isRelative())
       {
         defaultValues = new Double[times.length];
         for(int i = 0; i < defaultValues.length; i++){
           defaultValues[i] = 100.0;
         }
       }else{
         defaultValues = _lookbackDistPanel.getDefaultValues((String) _ruleParamPanel.getVariableNames().get(0), _alt, times);
       } 
     }
     return defaultValues;
   }
   
   /**
    * Like the overload above but without relative handling, and for a given parameter string. For
    * types other than 4, 2 and 1 it returns a one-element array holding null.
    */
   public Double[] getDefaultValues(HecTime[] times, String paramEqualsString){
     Double[] defaultValues = new Double[1];
     if(_typePanel.getType()==4){
       defaultValues = _tsMultiplierLocationPanel.getDefaultValue();
     }
     if(_typePanel.getType()==2){
       defaultValues = _lookbackDistPanel.getDefaultValues(paramEqualsString, _alt, times);
     }
     if(_typePanel.getType()==1){
       defaultValues = _lookbackDistPanel.getDefaultValues(paramEqualsString, _alt, times);
     }
     return defaultValues;
   }
   
   /**
    * Copies the list into an array in the same order and delegates to the array overload.
    */
   public Double[] getDefaultValues(List<HecTime> times, String paramEqualsString){
     HecTime[] timesArray = new HecTime[times.size()];
     for(int i = 0; i < timesArray.length; i ++)
     {
       timesArray[i] = times.get(i);
     }
     return getDefaultValues(timesArray, paramEqualsString);
   }
   
   public boolean isSeasonal(){
     return _modalityPanel.isSeasonal();
   }
   
   /**
    * Defaults for the current type from the matching location panel, with no location or date;
    * null for types 0 and 5.
    */
   public Double[] getDefaultValue(){
     
     if(_typePanel.getType()==4){
       return _tsMultiplierLocationPanel.getDefaultValue();
     }else if(_typePanel.getType()==2){
       return _lookbackLocationPanel.getDefaultValue();
     }else if(_typePanel.getType()==1){
       return _ruleParamPanel.getDefaultValue();
     }else if(_typePanel.getType()==3){
       return _ratingLocationPanel.getDefaultValue();
     }
     return null;
   }
   
   /**
    * Only the rule-parameter type (1) uses the given time; the other types ignore it and return
    * their panel's plain defaults.
    */
   public Double[] getDefaultValue(HecTime tempTime){
     if(_typePanel.getType()==4){
       return _tsMultiplierLocationPanel.getDefaultValue();
     }else if(_typePanel.getType()==2){
       return _lookbackLocationPanel.getDefaultValue();
     }else if(_typePanel.getType()==1){
       return _ruleParamPanel.getDefaultValue(tempTime);
     }else if(_typePanel.getType()==3){
       return _ratingLocationPanel.getDefaultValue();
     }
     return null;
   }
   
   /**
    * Rewrites the shared title template; the new count shows from the next setTitle call, so 3
    * gives "Random Variable Wizard - Step X of 3".
    */
   public void setNumberOfSteps(int steps){
     TITLE = "Random Variable Wizard - Step X of "+ steps;
   }
}
