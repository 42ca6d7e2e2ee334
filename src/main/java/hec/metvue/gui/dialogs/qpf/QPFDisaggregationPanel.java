/*
 * Builds a Swing form for splitting coarse-interval QPF records into finer time steps. An upper
 * options box holds start and end date fields, an output version field, an output interval combo
 * and tables of input and output record paths. A lower temporal box holds a distribution combo, an
 * input interval combo, an Edit button, an alternating check box and a table of step fractions,
 * with OK and Cancel beneath it. The constructor only calls initComponents, which creates each
 * widget, fills the combos and tables with fixed initial rows and attaches a listener object to
 * each combo, the version field and the Edit button. The private state methods share the
 * _initializing flag as a guard, and the temporal update also keeps the two message strings
 * non-null.
 */
package hec.metvue.gui.dialogs.qpf;

import hec.metvue.util.gui.DialogUtils;
import hec.metvue.util.gui.wrappers.MilitaryDateTimeField;

import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.table.DefaultTableModel;

/**
 * Holds no separate model object: every value shown lives in the widgets themselves, and the state
 * logic reads only the distribution combo's selection.
 */
public class QPFDisaggregationPanel extends JPanel
{
    /**
     * Static, so one value is shared by every instance of the panel in the JVM; it starts null.
     */
    private static String LastDirToDisplay = null;

    /**
     * Guard checked first by updateState, updateTemporalDistributionState and validateState; while
     * it is true each returns at once and changes nothing. It starts false.
     */
    private boolean _initializing = false;

    private String _lastGoodDbfColumnName = null;
    private int _shapefileChecksum;

    /**
     * Both message strings start null; updateTemporalDistributionState replaces a null with "", so
     * code running after that call can append to them without a null check.
     */
    private String _temporalPatternMessages = null;
    private String _shapefileMessages = null;
    private String _cachedTinFileOk = null;

    /** Creates new form QPFDisaggregationPanel */
    public QPFDisaggregationPanel()
    {
        initComponents();
    }

    /**
     * Runs the temporal-distribution update and then validation, in that order, and does neither
     * while _initializing is true.
     */
    private void updateState()
    {
        if(_initializing)
        {
            return;
        }
        updateTemporalDistributionState();
        validateState();
    }

    /**
     * Decides which controls inside the temporal box are enabled, based only on whether the
     * distribution combo has a selection.
     */
    private void updateTemporalDistributionState()
    {
        if(_initializing)
        {
            return;
        }
        // JComboBox reports -1 when nothing is selected; with the single "6 hour - Middle" item
        // selected the index is 0, so the else branch runs.
        if(jComboBoxTemporalDistribution.getSelectedIndex() < 0)
        {
            // The cascade call comes first and the three setEnabled(true) calls after it, so the
            // input-interval label, distribution combo and Edit button finish enabled even with no
            // distribution chosen; reversing the order would let the cascade call decide their
            // final state.
            DialogUtils.cascadeDisableChildComponents(jPanelTemporalDistribution);
            jLabelTemporalDistributionInterval.setEnabled(true);
            jComboBoxTemporalDistribution.setEnabled(true);
            jButtonTemporalDistribution.setEnabled(true);
        }
        else
        {
            // Any selection at index 0 or above passes the whole temporal box to the cascade
            // enable helper, including the steps table and the alternating check box.
            DialogUtils.cascadeEnableChildComponents(jPanelTemporalDistribution);
        }
        // Example: a null message becomes "", while a non-null text such as "bad pattern" is kept
        // as it is; the shapefile string on the next line gets the same treatment.
        _temporalPatternMessages = _temporalPatternMessages == null ? "" : _temporalPatternMessages;
        _shapefileMessages = _shapefileMessages == null ? "" : _shapefileMessages;
    }

  

    /**
     * Returns at once while _initializing is true and otherwise reaches the end without changing
     * any component or field.
     */
    private void validateState()
    {
        if(_initializing)
        {
            return;
        }
    }

    private ButtonGroup buttonGroupElevationChoice;
    private JButton jButton1;
    private JButton jButton2;
    private JButton jButtonTemporalDistribution;
    private JCheckBox jCheckBox1;
    private JComboBox jComboBoxTemporalDistribution;
    private JComboBox jComboBoxTemporalDistributionInterval;
    /**
     * This combo sits in the options box beside the output version field and holds the output
     * interval ("1 hour"), not the temporal box's input interval.
     */
    private JComboBox jComboBoxTemporalDistributionInterval1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabelTemporalDistribution;
    private JLabel jLabelTemporalDistributionInterval;
    private JLabel jLabelTimezone;
    private JLabel jLabelTinEndDate;
    private JLabel jLabelTinStartDate;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanelTemporalDistribution;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    /**
     * jTable1 is the step/fraction table in the temporal box, jTable2 lists input record paths and
     * jTable3 lists output record paths.
     */
    private JTable jTable1;
    private JTable jTable2;
    private JTable jTable3;
    /**
     * Output version text; its initial value equals the last path part of every row in the output
     * records table.
     */
    private JTextField jTextField1;
    private MilitaryDateTimeField militaryDateTimeFieldEnd;
    private MilitaryDateTimeField militaryDateTimeFieldStart;


    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {
        // Every component is created before any property or layout call, so the layout groups
        // built later only refer to objects that already exist.
        buttonGroupElevationChoice = new ButtonGroup();
        jPanelTemporalDistribution = new JPanel();
        jComboBoxTemporalDistribution = new JComboBox();
        jLabelTemporalDistributionInterval = new JLabel();
        jComboBoxTemporalDistributionInterval = new JComboBox();
        jLabelTemporalDistribution = new JLabel();
        jButtonTemporalDistribution = new JButton();
        jCheckBox1 = new JCheckBox();
        jScrollPane1 = new JScrollPane();
        jTable1 = new JTable();
        jButton1 = new JButton();
        jButton2 = new JButton();
        jPanel1 = new JPanel();
        jLabelTinStartDate = new JLabel();
        militaryDateTimeFieldStart = new MilitaryDateTimeField();
        jLabelTinEndDate = new JLabel();
        militaryDateTimeFieldEnd = new MilitaryDateTimeField();
        jLabelTimezone = new JLabel();
        jPanel2 = new JPanel();
        jScrollPane3 = new JScrollPane();
        jTable3 = new JTable();
        jPanel3 = new JPanel();
        jScrollPane2 = new JScrollPane();
        jTable2 = new JTable();
        jLabel2 = new JLabel();
        jTextField1 = new JTextField();
        jLabel1 = new JLabel();
        jComboBoxTemporalDistributionInterval1 = new JComboBox();

        jPanelTemporalDistribution.setBorder(BorderFactory.createTitledBorder("Temporal QPF Disaggregation"));

        jComboBoxTemporalDistribution.setModel(new DefaultComboBoxModel(new String[] { "6 hour - Middle" }));
        // Inside the HTML tooltip the \n characters render as plain spaces; only the <br> tags
        // start new lines.
        jComboBoxTemporalDistribution.setToolTipText("<html>This is the distribution to use to transform depth-duration curves into hyetographs.\n<br>Only patterns with time interval counts that can be transformed into\n<br>the requested interval contained in the selection list.</html>");
        // Each listener object is handed this panel; the two temporal combos, the Edit button, the
        // version field and the output interval combo each get a separate listener class.
        jComboBoxTemporalDistribution.addActionListener(new TemporalDistributionListener(this));

        jLabelTemporalDistributionInterval.setText("Input Interval:");

        jComboBoxTemporalDistributionInterval.setModel(new DefaultComboBoxModel(new String[] { "6 hour" }));
        jComboBoxTemporalDistributionInterval.setToolTipText("<html>This defines the interval to use for generating hyetographs.</html>");
        jComboBoxTemporalDistributionInterval.addActionListener(new InputIntervalListener(this));

        jLabelTemporalDistribution.setText("Distribution:");

        jButtonTemporalDistribution.setText("Edit");
        jButtonTemporalDistribution.addActionListener(new EditDistributionListener(this));

        jCheckBox1.setText("Perform Alternating Disaggregation");

        // Six steps whose fractions sum to exactly 1.0: 0.025 + 0.1 + 0.25 + 0.4 + 0.15 + 0.075.
        // The cells are String objects, so ".075" is kept exactly as typed, and DefaultTableModel
        // leaves every cell editable by default.
        jTable1.setModel(new DefaultTableModel(
            new Object [][] {
                {"1", "0.025"},
                {"2", "0.1"},
                {"3", "0.25"},
                {"4", "0.4"},
                {"5", "0.15"},
                {"6", ".075"}
            },
            new String [] {
                "Step", "Fraction"
            }
        ));
        jScrollPane1.setViewportView(jTable1);

        GroupLayout jPanelTemporalDistributionLayout = new GroupLayout(jPanelTemporalDistribution);
        jPanelTemporalDistribution.setLayout(jPanelTemporalDistributionLayout);
        // Horizontally the controls column sits left of the 338-pixel steps table; the check box,
        // interval combo, distribution combo and Edit button are fixed at 222, 187, 119 and 60
        // pixels wide.
        jPanelTemporalDistributionLayout.setHorizontalGroup(
            jPanelTemporalDistributionLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanelTemporalDistributionLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelTemporalDistributionLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jCheckBox1, GroupLayout.PREFERRED_SIZE, 222, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanelTemporalDistributionLayout.createSequentialGroup()
                        .addComponent(jLabelTemporalDistributionInterval)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(jComboBoxTemporalDistributionInterval, GroupLayout.PREFERRED_SIZE, 187, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanelTemporalDistributionLayout.createSequentialGroup()
                        .addComponent(jLabelTemporalDistribution)
                        .addGap(25, 25, 25)
                        .addComponent(jComboBoxTemporalDistribution, GroupLayout.PREFERRED_SIZE, 119, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jButtonTemporalDistribution, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 338, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        // The -1 is GroupLayout.DEFAULT_SIZE, so PREFERRED_SIZE, -1, PREFERRED_SIZE pins each
        // combo to its preferred height. The gap under the check box prefers 173 pixels and may
        // grow, and the steps table may shrink to 0 or grow without bound, so the table spans the
        // full height of the controls column.
        jPanelTemporalDistributionLayout.setVerticalGroup(
            jPanelTemporalDistributionLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanelTemporalDistributionLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelTemporalDistributionLayout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanelTemporalDistributionLayout.createSequentialGroup()
                        .addGroup(jPanelTemporalDistributionLayout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(jLabelTemporalDistributionInterval)
                            .addComponent(jComboBoxTemporalDistributionInterval, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanelTemporalDistributionLayout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(jLabelTemporalDistribution)
                            .addComponent(jComboBoxTemporalDistribution, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jButtonTemporalDistribution))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jCheckBox1)
                        .addGap(0, 173, Short.MAX_VALUE))
                    .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                )
        );

        // OK and Cancel get their text here only; this method attaches no listener to either
        // button.
        jButton1.setText("Cancel");

        jButton2.setText("OK");

        jPanel1.setBorder(BorderFactory.createTitledBorder("Disaggregation Options"));

        jLabelTinStartDate.setText("Start Date:");
        // Only the start label carries a tooltip; the end label has none.
        jLabelTinStartDate.setToolTipText("By default this information is extracted from the aggregate TIN metadata");

        militaryDateTimeFieldStart.setText("militaryDateTimeField1");
        militaryDateTimeFieldStart.setToolTipText("<html>\nBy default this information is extracted from the aggregate TIN metadata.<br>\nUse this to override image starting time. This capability is not available when<br>\nusing the option to process multiple images incrementally\n</html>");

        jLabelTinEndDate.setText("End Date:");

        militaryDateTimeFieldEnd.setText("militaryDateTimeField1");
        militaryDateTimeFieldEnd.setToolTipText("<html>\nBy default this information is extracted from the aggregate TIN metadata.<br>\nUse this to override image ending time. This capability is not available when<br>\nusing the option to process multiple images incrementally\n</html>");

        // Fixed text placed after the end date field; nothing in this class changes it.
        jLabelTimezone.setText("GMT");

        jPanel2.setBorder(BorderFactory.createTitledBorder("Output Data Records"));

        // Nine one-hour output paths running from 0000 to 0900, each ending in the same version
        // part as the output version field's initial text.
        jTable3.setModel(new DefaultTableModel(
            new Object [][] {
                {"/SHG/MARFC/PRECIP/01Dec2016:0000/01Dec2016:0100/QPF_6hr_to_1hr/"},
                {"/SHG/MARFC/PRECIP/01Dec2016:0100/01Dec2016:0200/QPF_6hr_to_1hr/"},
                {"/SHG/MARFC/PRECIP/01Dec2016:0200/01Dec2016:0300/QPF_6hr_to_1hr/"},
                {"/SHG/MARFC/PRECIP/01Dec2016:0300/01Dec2016:0400/QPF_6hr_to_1hr/"},
                {"/SHG/MARFC/PRECIP/01Dec2016:0400/01Dec2016:0500/QPF_6hr_to_1hr/"},
                {"/SHG/MARFC/PRECIP/01Dec2016:0500/01Dec2016:0600/QPF_6hr_to_1hr/"},
                {"/SHG/MARFC/PRECIP/01Dec2016:0600/01Dec2016:0700/QPF_6hr_to_1hr/"},
                {"/SHG/MARFC/PRECIP/01Dec2016:0700/01Dec2016:0800/QPF_6hr_to_1hr/"},
                {"/SHG/MARFC/PRECIP/01Dec2016:0800/01Dec2016:0900/QPF_6hr_to_1hr/"}
            },
            new String [] {
                "Path"
            }
        ));
        jScrollPane3.setViewportView(jTable3);

        // The output table's pane keeps its preferred width and may shrink to zero height, so it
        // fills whatever height the options box gives it.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(jScrollPane3, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jScrollPane3, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
        );

        jPanel3.setBorder(BorderFactory.createTitledBorder("Input Data Records"));

        // Four six-hour input paths that together cover one day, 0000 to 2400, with the last one
        // ending at 2400 rather than 0000 of the next day. Six one-hour steps fit in each six-hour
        // input, matching the six rows of the steps table.
        jTable2.setModel(new DefaultTableModel(
            new Object [][] {
                {"/SHG/MARFC/PRECIP/01Dec2016:0000/01Dec2016:0600/QPF/"},
                {"/SHG/MARFC/PRECIP/01Dec2016:0600/01Dec2016:1200/QPF/"},
                {"/SHG/MARFC/PRECIP/01Dec2016:1200/01Dec2016:1800/QPF/"},
                {"/SHG/MARFC/PRECIP/01Dec2016:1800/01Dec2016:2400/QPF/"}
            },
            new String [] {
                "Path"
            }
        ));
        jScrollPane2.setViewportView(jTable2);

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 10, Short.MAX_VALUE))
        );
        // Unlike the output pane, the input pane prefers 110 pixels of height and may still grow.
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 110, Short.MAX_VALUE)
        );

        jLabel2.setText("Output Version:");

        jTextField1.setText("QPF_6hr_to_1hr");
        // A JTextField fires its action event when Enter is pressed, not on each keystroke, so
        // this listener sees only confirmed edits.
        jTextField1.addActionListener(new OutputVersionListener(this));

        jLabel1.setText("Output Interval:");

        jComboBoxTemporalDistributionInterval1.setModel(new DefaultComboBoxModel(new String[] { "1 hour" }));
        jComboBoxTemporalDistributionInterval1.setToolTipText("<html>This defines the interval to use for generating hyetographs.</html>");
        jComboBoxTemporalDistributionInterval1.addActionListener(new OutputIntervalListener(this));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The left column stacks the date row above the input records box and the right column
        // stacks the version row above the output records box. The left group is non-resizable
        // (false), so children whose maximum is Short.MAX_VALUE stretch to that group's width.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING, false)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabelTinStartDate)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(militaryDateTimeFieldStart, GroupLayout.PREFERRED_SIZE, 128, GroupLayout.PREFERRED_SIZE)
                        .addGap(21, 21, 21)
                        .addComponent(jLabelTinEndDate)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(militaryDateTimeFieldEnd, GroupLayout.PREFERRED_SIZE, 128, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(jLabelTimezone, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel2)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jTextField1)
                        .addGap(18, 18, 18)
                        .addComponent(jLabel1)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(jComboBoxTemporalDistributionInterval1, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE)))
                )
        );
        // A single CENTER-aligned row holds the date, timezone, version and interval controls,
        // with the interval label and combo nested on a shared baseline; both records boxes below
        // it grow to fill the remaining height.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(militaryDateTimeFieldStart, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelTinStartDate)
                    .addComponent(militaryDateTimeFieldEnd, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelTinEndDate)
                    .addComponent(jLabelTimezone)
                    .addComponent(jLabel2)
                    .addComponent(jTextField1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel1)
                        .addComponent(jComboBoxTemporalDistributionInterval1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                )
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // A gap that grows without bound pushes OK and then Cancel to the right edge. The two
        // titled boxes share a non-resizable group, so the options box stretches to the group's
        // width while the temporal box stays at its preferred width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(jButton2)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jButton1))
            .addGroup(layout.createParallelGroup(Alignment.LEADING, false)
                .addComponent(jPanel1, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jPanelTemporalDistribution, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
        // Vertically the options box absorbs any extra height, the temporal box keeps its
        // preferred height, and a one-pixel gap separates it from the button row.
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jPanelTemporalDistribution, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addGap(1, 1, 1)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jButton1)
                    .addComponent(jButton2)))
        );
    }// </editor-fold>                        

    /**
     * Package-private and final, like the four handlers below, so only code in this package can
     * call it and no subclass can override it; the body ignores its event.
     */
    final void temporalDistributionChanged(ActionEvent event)
    {
    }                                                           

  
    final void temporalDistributionIntervalChanged(ActionEvent event)
    {
    }                                                                   

    final void editTemporalDistribution(ActionEvent event)
    {
    }                                                       

    final void outputVersionChanged(ActionEvent event)
    {
    }    

    final void outputIntervalChanged(ActionEvent event)
    {
    }                                                                   
}
