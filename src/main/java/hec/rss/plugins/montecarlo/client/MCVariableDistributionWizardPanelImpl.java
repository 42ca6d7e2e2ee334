package hec.rss.plugins.montecarlo.client;

import hec.gui.WizardPanel;

import java.awt.GridBagLayout;
import java.util.List;

import rma.swing.RmaJTextField;

/**
 * holds common elements of the panels used for distribution types
 */
public abstract class MCVariableDistributionWizardPanelImpl extends WizardPanel {

    protected RmaJTextField _variableNameField;

    public MCVariableDistributionWizardPanelImpl() {
        super(new GridBagLayout());

        // The field is created here but not added to the panel.
        _variableNameField = new RmaJTextField();
    }

    /**
     * A single name is shown as given. An empty list or several names both show "Multiple
     * Variables".
     */
    public void setVariableNames(List<String> varNames) {
        if (varNames.size() == 1)
            _variableNameField.setText(varNames.get(0));
        else
            _variableNameField.setText("Multiple Variables");
    }

    public void setVariableName(String varName) {
        _variableNameField.setText(varName);
    }

    /**
     * Returns the text for the variable name.
     * 
     * @return - the text in the variable name text field.
     */
    public String getVariableName() {
        return _variableNameField.getText();
    }
}
