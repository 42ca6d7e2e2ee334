/*
 * Panel that stacks a scrollable DssBrowserTable above an "Add Records..." button that opens the
 * DSS browser through the table. Containers seed rows with setDssRecords and read them back with
 * getDssRecords; both delegate to the table, which owns the rows.
 */
package hec.dashboard.properties.dialog.dssrecordschooser;

import hec.model.TsDataSetName;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;

import rma.swing.RmaJButton;
import rma.swing.RmaJPanel;

public class DssBrowserPanel extends RmaJPanel
{
    private static final String TAB_NAME = "Dss Record Selector";
    private final Component _parent;
	private DssBrowserTable _dssRecordTable;
    private RmaJButton _browseButton;
    private JScrollPane _dssRecordTableScrollPane;

    public DssBrowserPanel(Component  parent)
    {
        _parent = parent;
        buildControls();
        addListeners();
    }

    private void buildControls()
    {
        setLayout(new GridBagLayout());
        createDssRecordTable();
        createBrowseButton();
    }

    private void createDssRecordTable()
    {
        // The table gets this panel, not the outer parent, as its component.
        _dssRecordTable = new DssBrowserTable(this);
        _dssRecordTableScrollPane = new JScrollPane(_dssRecordTable);
        _dssRecordTableScrollPane.setOpaque(true);
        _dssRecordTableScrollPane.setFont(new Font("Dialog", 0, 12));
        _dssRecordTableScrollPane.setForeground(new Color(0, 0, 0));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.BOTH;

        this.add(_dssRecordTableScrollPane, gbc);
    }

    private void createBrowseButton()
    {
        _browseButton = new RmaJButton("Add Records...");
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 1;
        // Row weights of 1 for the table and .01 for the button give nearly all extra height to
        // the table. The button keeps its natural size, anchored at the bottom.
        gbc.weighty = .01;
        gbc.anchor = GridBagConstraints.SOUTH;
        gbc.fill = GridBagConstraints.NONE;

        this.add(_browseButton, gbc);
    }


    private void addListeners()
    {
        _browseButton.addActionListener(evt ->
        {
            // Goes through the table, so any cell still being edited is committed before the
            // browser opens.
            _dssRecordTable.browseDSS(evt);
        });
    }



    //-methods for use by the container-//
    public void setDssRecords(List initTS)
    {
        // Rows go in at the selected row, or the last row, and records already listed by file and
        // pathname are skipped.
        _dssRecordTable.addRows(initTS);
    }

    public ArrayList<TsDataSetName> getDssRecords()
    {
       return _dssRecordTable.getDssRecords();
    }

}
