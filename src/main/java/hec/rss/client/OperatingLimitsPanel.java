/*
 * Edits a power plant's operating limits in a Swing panel: a minimum flow restriction, a minimum
 * efficiency for releasing through the plant, and a maximum flow restriction. Each limit is a
 * check box paired with a decimal field. The constructor builds the controls first, then adds
 * tooltips and the toggle listener, which need those controls to exist. fillPanel copies a plant's
 * values into the controls and keeps the plant, verifyPanel rejects any checked box whose field is
 * undefined, and savePanel writes every control back to the kept plant. updateEnabledStates
 * enables each field exactly when its own box is checked.
 */
package hec.rss.client;

import hec.appInterface.AppDaddy;
import hec.client.ClientApp;
import hec.data.ParamDouble;
import hec.data.Parameter;
import hec.gui.PanelSelectorCard;
import hec.rss.model.PowerPlant;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import rma.swing.DefaultJPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJDecimalField;
import rma.util.RMAConst;

/**
 * Stacks two titled subpanels, each on its own row of this panel's GridBagLayout: minimum limits
 * above and maximum limits below. Each check box sits to the left of its field on the same row.
 */
public class OperatingLimitsPanel extends DefaultJPanel implements PanelSelectorCard {

    /**
     * Returned by getTabname as the title of this card.
     */
    static final String TABNAME                           = "Operating Limits";

    static final String MINIMUM_OL                        = "Minimum Operating Limits";
    static final String MAXIMUM_OL                        = "Maximum Operating Limits";

    static final String RESTRICT_MINIMUM_CHECKBOX_LABEL   = "Restrict Power Release to at Least (%S):";
    static final String EFFICICIENCY_RELEASE_CHECKBOX_LABEL   = "Only Release for Power if Efficiency is at Least (%):";
    static final String RESTRICT_MAXIMUM_CHECKBOX_LABEL   = "Restrict Power Release to No More Than (%S):        ";

    static final String RESTRICT_MINIMUM_ERROR_TITLE      = "Missing Power Restriction";
    static final String RESTRICT_MINIMUM_ERROR_MESSAGE    = "Must specify a minimum power release (or uncheck the box).";
    static final String RESTRICT_MAXIMUM_ERROR_TITLE      = "Missing Power Restriction";
    static final String RESTRICT_MAXIMUM_ERROR_MESSAGE    = "Must specify a maximum power release (or uncheck the box).";
    static final String EFFICIENCY_RELEASE_ERROR_TITLE      = "Missing Power Efficiency";
    static final String EFFICIENCY_RELEASE_ERROR_MESSAGE    = "Must specify a minimum operating efficiency(or uncheck the box).";

    /**
     * Holds the minimum flow row and the efficiency row. It is added to this panel first, so it
     * appears above the maximum subpanel.
     */
    private JPanel          _minimumOLPanel;
    private RmaJCheckBox    _restrictMinimumCheckBox;
    /**
     * Shows flow in the client unit system, while fillPanel gives it values tagged with the
     * workspace unit system.
     */
    private RmaJDecimalField _restrictMinimumDecimalBox;
    private RmaJCheckBox    _efficiencyReleaseCheckBox;
    /**
     * Holds a plain percentage that buildControls bounds to 0 through 100; the value is stored on
     * the plant without unit conversion.
     */
    private RmaJDecimalField _efficiencyReleaseDecimalBox;

    private JPanel          _maximumOLPanel;
    private RmaJCheckBox    _restrictMaximumCheckBox;
    private RmaJDecimalField _restrictMaximumDecimalBox;
    
    /**
     * Holds the plant last passed to fillPanel. It stays null until a non-null plant arrives, and
     * savePanel writes nothing while it is null.
     */
    private PowerPlant      _powerPlant;
    
    private JLabel          _noteLabel;
    
    public OperatingLimitsPanel() {
        super(new GridBagLayout());

        // buildControls must run first, because setToolTips and addListeners dereference the
        // fields it creates and would throw NullPointerException otherwise.
        buildControls();
        setToolTips();
        addListeners();
    }

    private void addListeners() {
        // One listener instance is shared by all three check boxes, so a click on any of them goes
        // through the same toggler.
        EnableToggleListener toggler = new EnableToggleListener(this);
        _restrictMaximumCheckBox.addActionListener(toggler);
        _restrictMinimumCheckBox.addActionListener(toggler);
        _efficiencyReleaseCheckBox.addActionListener(toggler);
        
    }

    private void setToolTips() {
        // Release no less than a specified minimum flow. The user will enter a minimum flow for the turbine and the ResSim computational logic will not assign a release to that turbine less than the minimum flow. Note - flow for station service use (electrical power for the reservoir project or other bypass structures) should be accounted for separately.
        _restrictMinimumDecimalBox.setToolTipText( 
                "Release no less than a specified minimum flow. The user will enter a minimum flow for the turbine" +
                "and the ResSim computational logic will not assign a release to that turbine less than the minimum flow. " +
                "Note - flow for station service use (electrical power for the reservoir project or other bypass structures) " +
                "should be accounted for separately.");
        
        // Release water through a power plant only when the plant can operate within a limited efficiency band. The user will enter a minimum efficiency and ResSim will not assign a release through the outlet that causes the plant to operate at less than the given efficiency
        _efficiencyReleaseDecimalBox.setToolTipText( 
                "Release water through a power plant only when the plant can operate within a limited efficiency band. " +
                "The user will enter a minimum efficiency and ResSim will not assign a release through the outlet that " +
                "causes the plant to operate at less than the given efficiency");
        
        // Release no more than a specified maximum flow.  The user will enter a maximum flow for the outlet and the ResSim computational logic will not assign a release to that outlet greater than the maximum flow.  Although the outlet's maximum capacity curve should be adequate to reflect a maximum release, the maximum turbine flow (flow used to generate power) may be less than the total outlet flow since a station service unit as well as other potential bypass structures may be included in the total flow capacity of a power plant).
        _restrictMaximumDecimalBox.setToolTipText(
                "Release no more than a specified maximum flow.  The user will enter a maximum flow for the outlet and the ResSim computational " +
                "logic will not assign a release to that outlet greater than the maximum flow.  Although the outlet's maximum capacity curve should " +
                "be adequate to reflect a maximum release, the maximum turbine flow (flow used to generate power) may be less than the total outlet " +
                "flow since a station service unit as well as other potential bypass structures may be included in the total flow capacity of a power plant).");

    }

    /**
     * Builds both subpanels with one GridBagConstraints object reused for every add. Because each
     * add copies the constraints, only the settings reassigned before an add change, and
     * everything else carries over from the previous component.
     */
    protected void buildControls() {
        
        //
        //  minimum operating limits
        //
        
        _minimumOLPanel = new JPanel(new GridBagLayout());
        _minimumOLPanel.setBorder(BorderFactory.createTitledBorder(MINIMUM_OL));

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx       = GridBagConstraints.RELATIVE;
        gbc.gridy       = GridBagConstraints.RELATIVE;
        // REMAINDER makes the subpanel the last cell of its row, so the next subpanel starts a new
        // row beneath it. weightx 1 with HORIZONTAL fill stretches the subpanel to the panel's
        // width.
        gbc.gridwidth   = GridBagConstraints.REMAINDER;
        gbc.weightx     = 1.0D;
        gbc.weighty     = 0.0D;
        gbc.anchor      = GridBagConstraints.NORTHWEST;
        gbc.insets      = RmaInsets.INSETS5050;
        gbc.fill        = GridBagConstraints.HORIZONTAL;
        add( _minimumOLPanel, gbc );

        _restrictMinimumCheckBox = new RmaJCheckBox( RESTRICT_MINIMUM_CHECKBOX_LABEL );
        gbc.gridx       = GridBagConstraints.RELATIVE;
        gbc.gridy       = GridBagConstraints.RELATIVE;
        // Width 1 and weightx 0 keep the check box at its preferred size at the left. The field
        // that follows uses REMAINDER and weightx 1, so it takes the leftover width and closes the
        // row.
        gbc.gridwidth   = 1;
        gbc.weightx     = 0.0D;
        gbc.weighty     = 0.0D;
        gbc.anchor      = GridBagConstraints.NORTHWEST;
        gbc.insets      = RmaInsets.INSETS5050;
        gbc.fill        = GridBagConstraints.NONE;
        _minimumOLPanel.add( _restrictMinimumCheckBox, gbc );

        _restrictMinimumDecimalBox = new RmaJDecimalField();
        // Display units come from the client's unit system, whereas fillPanel and savePanel
        // exchange values in the workspace unit system.
        _restrictMinimumDecimalBox.setDisplayUnitsSystem(AppDaddy.getApp().getClientUnitSystem());
        gbc.gridx       = GridBagConstraints.RELATIVE;
        gbc.gridy       = GridBagConstraints.RELATIVE;
        gbc.gridwidth   = GridBagConstraints.REMAINDER;
        gbc.weightx     = 1.0D;
        gbc.weighty     = 0.0D;
        gbc.anchor      = GridBagConstraints.NORTHWEST;
        gbc.fill        = GridBagConstraints.HORIZONTAL;
        gbc.insets      = RmaInsets.INSETS5555;
        _minimumOLPanel.add( _restrictMinimumDecimalBox, gbc );
        _restrictMinimumCheckBox.setLabelFor(_restrictMinimumDecimalBox);

        _efficiencyReleaseCheckBox = new RmaJCheckBox( EFFICICIENCY_RELEASE_CHECKBOX_LABEL);
        // fill is not reassigned for this check box, so it keeps HORIZONTAL from the field above;
        // the other two check boxes use NONE.
        gbc.gridx       = GridBagConstraints.RELATIVE;
        gbc.gridy       = GridBagConstraints.RELATIVE;
        gbc.gridwidth   = 1;
        gbc.weightx     = 0.0D;
        gbc.weighty     = 0.0D;
        gbc.anchor      = GridBagConstraints.NORTHWEST;
        gbc.insets      = RmaInsets.INSETS5050;
        _minimumOLPanel.add( _efficiencyReleaseCheckBox, gbc );
        
        _efficiencyReleaseDecimalBox = new RmaJDecimalField();
        // Bounds the efficiency entry to 0 through 100, matching the percent in its label.
        _efficiencyReleaseDecimalBox.setMinValue(0.);
        _efficiencyReleaseDecimalBox.setMaxValue(100.);
        gbc.gridx       = GridBagConstraints.RELATIVE;
        gbc.gridy       = GridBagConstraints.RELATIVE;
        gbc.gridwidth   = GridBagConstraints.REMAINDER;
        gbc.weightx     = 1.0D;
        // In GridBagLayout a row's weight is the largest weighty in it, so this 0.01 against 0 for
        // the row above gives this row all extra height inside the subpanel.
        gbc.weighty     = 0.01D;
        gbc.anchor      = GridBagConstraints.NORTHWEST;
        gbc.fill        = GridBagConstraints.HORIZONTAL;
        gbc.insets      = RmaInsets.INSETS5555;
        _minimumOLPanel.add( _efficiencyReleaseDecimalBox, gbc );
        
        //
        //  maximum operating limits
        //
        _maximumOLPanel = new JPanel(new GridBagLayout());
        _maximumOLPanel.setBorder(BorderFactory.createTitledBorder(MAXIMUM_OL));

        gbc.gridx       = GridBagConstraints.RELATIVE;
        gbc.gridy       = GridBagConstraints.RELATIVE;
        gbc.gridwidth   = GridBagConstraints.REMAINDER;
        gbc.weightx     = 0.0D;
        // weightx is 0 here, but HORIZONTAL fill still stretches this subpanel because the first
        // subpanel gave their shared column weight 1. weighty 0.01 against the first subpanel's 0
        // gives this second row all extra height of the outer panel.
        gbc.weighty     = 0.01D;
        gbc.anchor      = GridBagConstraints.NORTHWEST;
        gbc.insets      = RmaInsets.INSETS5050;
        gbc.fill        = GridBagConstraints.HORIZONTAL;
        add( _maximumOLPanel, gbc );

        _restrictMaximumCheckBox = new RmaJCheckBox( RESTRICT_MAXIMUM_CHECKBOX_LABEL );
        gbc.gridx       = GridBagConstraints.RELATIVE;
        gbc.gridy       = GridBagConstraints.RELATIVE;
        gbc.gridwidth   = 1;
        gbc.weightx     = 0.0D;
        gbc.weighty     = 0.0D;
        gbc.fill        = GridBagConstraints.NONE;        
        gbc.anchor      = GridBagConstraints.NORTHWEST;
        gbc.insets      = RmaInsets.INSETS5050;
        _maximumOLPanel.add( _restrictMaximumCheckBox, gbc );

        _restrictMaximumDecimalBox = new RmaJDecimalField();
        _restrictMaximumDecimalBox.setDisplayUnitsSystem(AppDaddy.getApp().getClientUnitSystem());
        gbc.gridx       = GridBagConstraints.RELATIVE;
        gbc.gridy       = GridBagConstraints.RELATIVE;
        gbc.gridwidth   = GridBagConstraints.REMAINDER;
        gbc.weightx     = 1.0D;
        gbc.weighty     = 0.001D;
        gbc.anchor      = GridBagConstraints.NORTHWEST;
        gbc.fill        = GridBagConstraints.HORIZONTAL;
        gbc.insets      = RmaInsets.INSETS5555;
        _maximumOLPanel.add( _restrictMaximumDecimalBox, gbc );
        _restrictMaximumCheckBox.setLabelFor(_restrictMaximumDecimalBox);

        // Every check box starts unselected, so this call leaves all three fields disabled until a
        // plant is filled or a box is ticked.
        updateEnabledStates();
    }

    public String getTabname() {
        return TABNAME;
    }

    /*
     *  PanelSelectorCard methods
     */

    public void fillPanel( PowerPlant plant ) {
        // A null plant leaves both the controls and the kept plant unchanged.
        if (plant == null) return;
        
        _powerPlant = plant;
        
        // Setting selection in code does not fire ActionEvents, so the toggle listener does not
        // run here; the updateEnabledStates call at the end keeps the fields in step instead.
        _restrictMinimumCheckBox.setSelected( _powerPlant.isRestrictMinimum() );
        _restrictMaximumCheckBox.setSelected( _powerPlant.isRestrictMaximum() );
        _efficiencyReleaseCheckBox.setSelected( _powerPlant.isEfficiencyRelease() );
        
        // A flow limit is loaded only when RMAConst reports it valid; otherwise the field keeps
        // what it showed before. The value is tagged as flow in the workspace unit system so the
        // field can present it in its client display units.
        if( RMAConst.isValidValue( _powerPlant.getRestrictMinimum() ) ) {
            _restrictMinimumDecimalBox.setValue(new ParamDouble(_powerPlant.getRestrictMinimum(), Parameter.PARAMID_FLOW,ClientApp.app().Workspace().getUnitSystem()));
        }

        if( RMAConst.isValidValue( _powerPlant.getRestrictMaximum() ) ) {
            _restrictMaximumDecimalBox.setValue(new ParamDouble(_powerPlant.getRestrictMaximum(), Parameter.PARAMID_FLOW,ClientApp.app().Workspace().getUnitSystem()));
        }
        
        // Efficiency is set as a plain number, with no validity check and no unit wrapping.
        _efficiencyReleaseDecimalBox.setValue( _powerPlant.getEfficiencyRelease() );
        
        updateEnabledStates();
    }

    @Override
    public boolean savePanel() {
        // Returns false without writing anything when fillPanel never received a plant.
        if( _powerPlant == null ) return false;

        // All six values are written whether or not their boxes are checked, so a limit stays on
        // the plant after its box is unchecked. No validation happens here, because verifyPanel is
        // a separate call.
        _powerPlant.setIsRestrictMinimum( _restrictMinimumCheckBox.isSelected() );
        // The field's value is converted to the workspace unit system before it is stored on the
        // plant.
        _powerPlant.setRestrictMinimum( _restrictMinimumDecimalBox.getParamValue().convertToUnitSystem(ClientApp.app().Workspace().getUnitSystem()) );
        _powerPlant.setIsRestrictMaximum( _restrictMaximumCheckBox.isSelected() );
        _powerPlant.setRestrictMaximum( _restrictMaximumDecimalBox.getParamValue().convertToUnitSystem(ClientApp.app().Workspace().getUnitSystem()) );
        _powerPlant.setIsEfficiencyRelease( _efficiencyReleaseCheckBox.isSelected() );
        // Efficiency goes back unconverted, mirroring how fillPanel loaded it.
        _powerPlant.setEfficiencyRelease( _efficiencyReleaseDecimalBox.getValue() );

        return true;
    }

    /**
     * Checks the minimum, maximum and efficiency rows in that order and stops at the first checked
     * box whose field is undefined, showing one modal error and returning false. An unchecked box
     * passes whatever its field holds. Example: with minimum unchecked and maximum checked but
     * empty, the call shows the maximum message and returns false, and the efficiency row is never
     * examined.
     */
    public boolean verifyPanel() {
        if (_restrictMinimumCheckBox.isSelected() && RMAConst.isUndefinedValue( _restrictMinimumDecimalBox.getValue() ) ) {
            JOptionPane.showMessageDialog(this, RESTRICT_MINIMUM_ERROR_MESSAGE, RESTRICT_MINIMUM_ERROR_TITLE, JOptionPane.ERROR_MESSAGE);
            return false;
        }

        if (_restrictMaximumCheckBox.isSelected() && RMAConst.isUndefinedValue( _restrictMaximumDecimalBox.getValue() ) ) {
            JOptionPane.showMessageDialog(this, RESTRICT_MAXIMUM_ERROR_MESSAGE, RESTRICT_MAXIMUM_ERROR_TITLE, JOptionPane.ERROR_MESSAGE);
            return false;
        }

        if (_efficiencyReleaseCheckBox.isSelected() && RMAConst.isUndefinedValue( _efficiencyReleaseDecimalBox.getValue() ) ) {
            JOptionPane.showMessageDialog(this, EFFICIENCY_RELEASE_ERROR_MESSAGE, EFFICIENCY_RELEASE_ERROR_TITLE, JOptionPane.ERROR_MESSAGE);
            return false;
        }

        return true;
    }

    /**
     * Ties each field's enabled state to its own check box. It is called after building, after
     * filling, and through syncEnabledStates.
     */
    private void updateEnabledStates() { 
        _restrictMinimumDecimalBox.setEnabled( _restrictMinimumCheckBox.isSelected() );
        _restrictMaximumDecimalBox.setEnabled( _restrictMaximumCheckBox.isSelected() );
        _efficiencyReleaseDecimalBox.setEnabled( _efficiencyReleaseCheckBox.isSelected() );
    }
    
    /**
     * Static package-level entry point that lets other classes in this package run the private
     * updateEnabledStates on a given panel.
     */
    static void syncEnabledStates(OperatingLimitsPanel panel) {
        panel.updateEnabledStates();
    }
}
