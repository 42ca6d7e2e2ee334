/*
 * Editor dialog that hosts a DssBrowserPanel and reports whether the user confirmed. It starts
 * flagged as canceled and clears that only in okButtonAction, so any other way of closing counts
 * as cancel. fillPanel seeds the rows, and getDssRecords reads them back.
 */
package hec.dashboard.properties.dialog.dssrecordschooser;

import hec.gui.PanelEditor;
import hec.model.TsDataSetName;

import java.awt.GridBagConstraints;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

public class DssBrowserDialog extends PanelEditor
{
    private DssBrowserPanel _browserPanel;

    public DssBrowserDialog(Window parent)
    {
        super(parent, true);
        _canceled = true;
        setSize(700, 500);
        buildControls();
    }

    @Override
    public void okButtonAction()
    {
        super.okButtonAction();
        // Cleared after the base OK handling, so only a completed OK press marks the result as
        // accepted.
        _canceled = false;
    }

    private void buildControls()
    {
        _browserPanel = new DssBrowserPanel(this);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1;
        // A large weighty gives the panel almost all of the dialog's spare height.
        gbc.weighty = 100;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.BOTH;

        add(_browserPanel, gbc);
    }

    public void fillPanel(List<TsDataSetName> initValues)
    {
        if (initValues != null)
        {
            _browserPanel.setDssRecords(initValues);
            // Seeding is not a user edit, so the modified flag is reset. A null list skips both
            // steps.
            setModified(false);
        }
    }

    public ArrayList<TsDataSetName> getDssRecords()
    {
        return _browserPanel.getDssRecords();
    }

}
