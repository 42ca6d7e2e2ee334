/*
 * Builds a dialog where the user picks two or more compatible grid sets from a table, orders them
 * in a list, chooses an overlap rule, and gets the result back as a MosaicOperationData. The first
 * grid set added to the empty list sets the grid type, parameter, time interval and data type
 * shown in the info labels. highlightCompatibleRows then grays out every table row that differs,
 * and addSelectedRows refuses any row that is not white. When the list changes, updateTimeWindow
 * opens a grid set's data manager through the workspace to refresh the output path parts and time
 * window. For the first entry, updateOutputForIdentifier does the same. Callers read the outcome
 * through isCanceled and getData.
 */
package hec.gridUtil.client;

import hec.client.ClientApp;
import hec.client.PreviewDialog;
import hec.gridUtil.model.GridDataManager;
import hec.gridUtil.model.GridSetOperationData;
import hec.gridUtil.model.MosaicOperationData;
import hec.heclib.dss.DSSPathname;
import hec.io.Identifier;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import rma.swing.RmaImage;
import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJTable;
import rma.swing.list.RmaListModel;
import rma.swing.table.ColumnGroup;
import rma.swing.table.GroupableTableHeader;

/**
 * Relies on the okButton, cancelButton, outputPanel and timeWindowPanel members it inherits from
 * GridSetDialog; the constructor places and wires these into its own layout.
 */
public class GriddedDataMosaic extends GridSetDialog
{
	//----data members---------------------------------------------------------
    private JButton _addButton;
    private JButton _removeButton;
    private JButton _previewButton;
    /**
     * The up and down arrow buttons sit to the right of the selected list and share one
     * MosaicMoveActionListener instance.
     */
    JButton _spinupButton;
    private JButton _spindownButton;
    /**
     * getOverlapRule casts the selected item to String, so that cast holds only while the
     * MOSAIC_RULES entries are strings; clearForm resets the choice to index 0.
     */
    private RmaJComboBox _ruleCombo;
    /**
     * _gridType, _parameterType, _timeInterval and _dataType hold the compatibility criteria
     * copied from the first grid set added. highlightCompatibleRows compares table cells against
     * their text, and blank grid type and interval text means there are no criteria.
     */
    private JLabel _gridType;
    private JLabel _parameterType;
    private JLabel _timeInterval;
    /**
     * Holds Identifier objects in the user's order. After a removal, the first entry drives the
     * output path. The last entry is fed to the time window. getSelectedGridSets returns names in
     * this same order.
     */
    JList _selectedMapsList;
    /**
     * Column 0 holds the Identifier, 1 the grid type, 2 the parameter, 3 the time interval and 4
     * the data type. Rows are built only by addAvailRow, including when removeSelectedMaps sends
     * grid sets back.
     */
    private RmaJTable _availGridSetTable;

    /**
     * Built on the first call to showPopup and reused on later calls.
     */
    private JPopupMenu _popup;

    /**
     * True while timeWindowPanel sits in the content pane, so addTimeSeriesPanel never adds it
     * twice. setVisible(false) resets it after removing the panel.
     */
    private boolean _timeWindowPanelAdded = false;

    /**
     * Starts true. isCanceled reads it only when the list is non-empty. No method of this class
     * assigns it, and it is package-visible.
     */
    boolean _canceled = true;
    /**
     * Attached to the selected list when its first grid set is added and detached when the list
     * empties, so this adapter only listens while the list has entries.
     */
    MouseAdapter _listMA;

    private JLabel _dataType;
    //-------------------------------------------------------------------------


    /************************************************************************/
    /*                          Constructor                                 */
    /************************************************************************/
    public GriddedDataMosaic( Frame frame, boolean modal )
    {
        // Builds the whole layout. The content pane stacks the selection panel in row 0, the time
        // window panel in row 2 (added later), the output panel in row 3 and the OK/Cancel row in
        // row 4. Inside the selection panel, the table spans columns 0–1, Add/Remove/Preview sit
        // in column 2, the selected list spans columns 3–4 and the arrows sit in column 5. The
        // overlap rule and info labels go on row 4.
        super(frame, modal);

        _selectedMapsList = new JList( new RmaListModel(false));

        setSize(580, 420);
        getContentPane().setLayout(new GridBagLayout());
        setTitle("Mosaic Grids");
        setLocation();

        JPanel selectionPanel = new JPanel(new GridBagLayout());
 
        JPanel outputHolderPanel = new JPanel( new GridBagLayout());
        JPanel buttonHolderPanel = new JPanel( new GridBagLayout());
        buttonHolderPanel.setBackground( Color.white);

        // A 5-pixel top, left and right gap with no bottom gap, shared by most cells below.
        Insets standardVerticalInsets = new Insets(5, 5, 0, 5);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        // add selection panel
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.insets = standardVerticalInsets;
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = 1;
        gridBagConstraints1.gridheight = 1;
        gridBagConstraints1.weightx = 1;
        gridBagConstraints1.weighty = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
       getContentPane().add(selectionPanel, gridBagConstraints1);

        //Add Output Panel
        GridBagConstraints outputPanelConstraints = new GridBagConstraints();
        outputPanelConstraints.insets = standardVerticalInsets;
        outputPanelConstraints.gridx = 0;
        outputPanelConstraints.gridy = 3;
        outputPanelConstraints.gridwidth = 1;
        outputPanelConstraints.gridheight = 1;
        outputPanelConstraints.weightx = 1;
        outputPanelConstraints.weighty = 0;
        outputPanelConstraints.fill = GridBagConstraints.BOTH;
        outputPanelConstraints.anchor = GridBagConstraints.NORTHWEST;
       getContentPane().add(outputHolderPanel, outputPanelConstraints);


        //Add table of available grid sets
        String[] colLabels = new String[] { "Grid\nSets", "Grid\nType","\nParameter", "Time\nInterval", "Data\nType"};
        // The column labels carry newlines for the multi-line header renderer enabled below. The
        // anonymous subclass makes the table build a GroupableTableHeader instead of a plain
        // JTableHeader.
        _availGridSetTable = new RmaJTable(this, colLabels)
        {
            protected JTableHeader createDefaultTableHeader() {
                return new GroupableTableHeader(columnModel);
            }
        };
        _availGridSetTable.setPreferredScrollableViewportSize(new Dimension(210, 100));
        _availGridSetTable.setEnabled(false);
        _availGridSetTable.setCellSelectionEnabled(false);
        _availGridSetTable.setRowSelectionAllowed(true);
        _availGridSetTable.setMlHeaderRenderer();
        // With auto-resize off, columns keep their own widths, and the scroll pane scrolls
        // sideways once they exceed the 210-pixel viewport.
        _availGridSetTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // Left form panel
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.insets = standardVerticalInsets;
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.gridwidth = 2;
        gridBagConstraints2.gridheight = 3;
        gridBagConstraints2.weightx = 1;
        gridBagConstraints2.weighty = 0;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;

        TableColumnModel cm1 = _availGridSetTable.getColumnModel();
        // All five columns are put under one spanning "Available Grid Sets" header group.
        ColumnGroup g_gridSet = new ColumnGroup("Available Grid Sets");
        g_gridSet.add(cm1.getColumn(0));
        g_gridSet.add(cm1.getColumn(1));
        g_gridSet.add(cm1.getColumn(2));
        g_gridSet.add(cm1.getColumn(3));
        g_gridSet.add(cm1.getColumn(4));
        // This cast holds only because createDefaultTableHeader is overridden above; a plain
        // RmaJTable header would fail here.
        GroupableTableHeader header = (GroupableTableHeader)_availGridSetTable.getTableHeader();
        header.addColumnGroup(g_gridSet);

        selectionPanel.add(_availGridSetTable.getScrollPane(), gridBagConstraints2);


        //Add Button panel
        GridBagConstraints gridBagConstraints3;

        //Add Available Grids To Mosaic Button
        _addButton = new JButton("Add");
        _addButton.setMnemonic('d');
        gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.insets = standardVerticalInsets;
        gridBagConstraints3.gridx = 2;
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.gridwidth = 1;
        gridBagConstraints3.gridheight = 1;
        gridBagConstraints3.weightx = 1;
        gridBagConstraints3.weighty = 0;
        gridBagConstraints3.fill = GridBagConstraints.NONE;
        gridBagConstraints3.anchor = GridBagConstraints.SOUTHWEST;
        // Add anchors to the bottom of row 1, Remove to the top of row 2 and Preview to the bottom
        // of row 3, so the three buttons sit close together beside the table.
        selectionPanel.add(_addButton, gridBagConstraints3);
    
        _removeButton = new JButton("Remove");
        _removeButton.setMnemonic('r');
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = standardVerticalInsets;
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        selectionPanel.add(_removeButton, gridBagConstraints);
    
        _previewButton = new JButton("Preview");
        _previewButton.setMnemonic('p');
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = standardVerticalInsets;
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
        selectionPanel.add(_previewButton, gridBagConstraints);

        //Set up JList for the selected maps
        _selectedMapsList.setFixedCellHeight(16);
        // Fixed cell sizes let the list lay out without asking its renderer to measure each
        // Identifier.
        _selectedMapsList.setFixedCellWidth(235);
        JScrollPane dialogListScrollPane = new JScrollPane(_selectedMapsList);

         //Add List of Maps to get mosaiced
        GridBagConstraints gridBagConstraints1C = new GridBagConstraints();
        gridBagConstraints1C.insets = standardVerticalInsets;
        gridBagConstraints1C.gridx = 3;
        gridBagConstraints1C.gridy = 1;
        gridBagConstraints1C.gridwidth = 2;
        gridBagConstraints1C.gridheight = 3;
        gridBagConstraints1C.weightx = 1;
        gridBagConstraints1C.weighty = 0;
        gridBagConstraints1C.fill = GridBagConstraints.BOTH;
        gridBagConstraints1C.anchor = GridBagConstraints.NORTHWEST;

        // A plain button with no listener serves only as the list's title in the column header.
        dialogListScrollPane.setColumnHeaderView(new JButton( "Selected Grid Sets"));
        selectionPanel.add(dialogListScrollPane, gridBagConstraints1C);

        ImageIcon up_arrow = RmaImage.getImageIcon( "Images/upbuttonup.gif" );
        _spinupButton = new JButton( up_arrow );
        up_arrow = RmaImage.getImageIcon("Images/upbuttondown.gif");
        _spinupButton.setPressedIcon( up_arrow );
        _spinupButton.setBorder( null );
        _spinupButton.setMargin( new Insets( 0, 0, 0, 0) );
        GridBagConstraints gridBagConstraints1D = new GridBagConstraints();
        // The 25-pixel top inset, larger than any other cell's, pushes the up arrow lower within
        // row 1.
        gridBagConstraints1D.insets = new Insets( 25, 5, 0, 5 );
        gridBagConstraints1D.gridx = 5;
        gridBagConstraints1D.gridy = 1;
        gridBagConstraints1D.gridwidth = 1;
        gridBagConstraints1D.gridheight = 1;
        gridBagConstraints1D.weightx = 1;
        gridBagConstraints1D.weighty = 0;
        gridBagConstraints1D.fill = GridBagConstraints.NONE;
        gridBagConstraints1D.anchor = GridBagConstraints.NORTHWEST;
        selectionPanel.add(_spinupButton, gridBagConstraints1D );

        ImageIcon down_arrow = RmaImage.getImageIcon("Images/downbuttonup.gif");
        _spindownButton = new JButton( down_arrow );
        down_arrow = RmaImage.getImageIcon("Images/downbuttondown.gif");
        _spindownButton.setPressedIcon( down_arrow );
        _spindownButton.setBorder( null );
        _spindownButton.setMargin( new Insets( 0, 0, 0, 0) );
        gridBagConstraints1D = new GridBagConstraints();
        gridBagConstraints1D.insets = standardVerticalInsets;
        gridBagConstraints1D.gridx = 5;
        gridBagConstraints1D.gridy = 2;
        gridBagConstraints1D.gridwidth = 1;
        gridBagConstraints1D.gridheight = 1;
        gridBagConstraints1D.weightx = 1;
        gridBagConstraints1D.weighty = 0;
        gridBagConstraints1D.fill = GridBagConstraints.NONE;
        gridBagConstraints1D.anchor = GridBagConstraints.NORTHWEST;
        selectionPanel.add(_spindownButton, gridBagConstraints1D );

        //Add Map Info Panel
        JPanel infoPanel = new JPanel(new GridBagLayout());
        GridBagConstraints h2gridBagConstraints1C = new GridBagConstraints();
        h2gridBagConstraints1C.gridx = 3;
        h2gridBagConstraints1C.gridy = 4;
        h2gridBagConstraints1C.weightx = 1;
        h2gridBagConstraints1C.weighty = .5;
        h2gridBagConstraints1C.anchor = GridBagConstraints.NORTHWEST;
        h2gridBagConstraints1C.fill = GridBagConstraints.BOTH;
        h2gridBagConstraints1C.insets = RmaInsets.INSETS5505;
        selectionPanel.add(infoPanel, h2gridBagConstraints1C);

            JLabel gridtypeLabel = new JLabel("Grid Type:");
            GridBagConstraints h3gridBagConstraints1C = new GridBagConstraints();
            h3gridBagConstraints1C.insets = standardVerticalInsets;
            h3gridBagConstraints1C.gridx = 0;
            h3gridBagConstraints1C.gridy = 0;
            h3gridBagConstraints1C.gridwidth = 1;
            h3gridBagConstraints1C.gridheight = 1;
            h3gridBagConstraints1C.weightx = 1;
            h3gridBagConstraints1C.weighty = 0;
            h3gridBagConstraints1C.fill = GridBagConstraints.NONE;
            h3gridBagConstraints1C.anchor = GridBagConstraints.NORTHWEST;
            infoPanel.add(gridtypeLabel, h3gridBagConstraints1C);
        
            _gridType = new JLabel("");

            h3gridBagConstraints1C = new GridBagConstraints();
            h3gridBagConstraints1C.insets = standardVerticalInsets;
            h3gridBagConstraints1C.gridx = 1;
            h3gridBagConstraints1C.gridy = 0;
            h3gridBagConstraints1C.gridwidth = 1;
            h3gridBagConstraints1C.gridheight = 1;
            h3gridBagConstraints1C.weightx = 1;
            h3gridBagConstraints1C.weighty = 0;
            h3gridBagConstraints1C.fill = GridBagConstraints.NONE;
            h3gridBagConstraints1C.anchor = GridBagConstraints.NORTHWEST;
           infoPanel.add(_gridType, h3gridBagConstraints1C);

            JLabel parameterTypeLabel = new JLabel("Parameter Type:");
            h3gridBagConstraints1C = new GridBagConstraints();
            h3gridBagConstraints1C.insets = standardVerticalInsets;
            h3gridBagConstraints1C.gridx = 0;
            h3gridBagConstraints1C.gridy = 1;
            h3gridBagConstraints1C.gridwidth = 1;
            h3gridBagConstraints1C.gridheight = 1;
            h3gridBagConstraints1C.weightx = 1;
            h3gridBagConstraints1C.weighty = 0;
            h3gridBagConstraints1C.fill = GridBagConstraints.NONE;
            h3gridBagConstraints1C.anchor = GridBagConstraints.NORTHWEST;
            infoPanel.add(parameterTypeLabel, h3gridBagConstraints1C);
        
            _parameterType = new JLabel("");

            h3gridBagConstraints1C = new GridBagConstraints();
            h3gridBagConstraints1C.insets = standardVerticalInsets;
            h3gridBagConstraints1C.gridx = 1;
            h3gridBagConstraints1C.gridy = 1;
            h3gridBagConstraints1C.gridwidth = 1;
            h3gridBagConstraints1C.gridheight = 1;
            h3gridBagConstraints1C.weightx = 1;
            h3gridBagConstraints1C.weighty = 0;
            h3gridBagConstraints1C.fill = GridBagConstraints.NONE;
            h3gridBagConstraints1C.anchor = GridBagConstraints.NORTHWEST;
           infoPanel.add(_parameterType, h3gridBagConstraints1C);


            JLabel timeIntervalLabel = new JLabel("Time Interval:");
            h3gridBagConstraints1C = new GridBagConstraints();
            h3gridBagConstraints1C.insets = standardVerticalInsets;
            h3gridBagConstraints1C.gridx = 0;
            h3gridBagConstraints1C.gridy = 2;
            h3gridBagConstraints1C.gridwidth = 1;
            h3gridBagConstraints1C.gridheight = 1;
            h3gridBagConstraints1C.weightx = 1;
            h3gridBagConstraints1C.weighty = 0;
            h3gridBagConstraints1C.fill = GridBagConstraints.NONE;
            h3gridBagConstraints1C.anchor = GridBagConstraints.NORTHWEST;
            infoPanel.add(timeIntervalLabel, h3gridBagConstraints1C);

            _timeInterval = new JLabel("");
            h3gridBagConstraints1C = new GridBagConstraints();
            h3gridBagConstraints1C.insets = standardVerticalInsets;
            h3gridBagConstraints1C.gridx = 1;
            h3gridBagConstraints1C.gridy = 2;
            h3gridBagConstraints1C.gridwidth = 1;
            h3gridBagConstraints1C.gridheight = 1;
            h3gridBagConstraints1C.weightx = 1;
            h3gridBagConstraints1C.weighty = 1;
            h3gridBagConstraints1C.fill = GridBagConstraints.NONE;
            h3gridBagConstraints1C.anchor = GridBagConstraints.NORTHWEST;
           infoPanel.add(_timeInterval, h3gridBagConstraints1C);

           JLabel dataTypeLabel = new JLabel("Data Type:");
           h3gridBagConstraints1C = new GridBagConstraints();
           h3gridBagConstraints1C.gridx = 0;
           h3gridBagConstraints1C.gridy = 3;
           h3gridBagConstraints1C.weightx = 1;
           h3gridBagConstraints1C.weighty = 0;
           h3gridBagConstraints1C.anchor = GridBagConstraints.NORTHWEST;
           h3gridBagConstraints1C.fill = GridBagConstraints.NONE;
           h3gridBagConstraints1C.insets = RmaInsets.INSETS5505;
            infoPanel.add(dataTypeLabel, h3gridBagConstraints1C);

            _dataType = new JLabel("");
            h3gridBagConstraints1C = new GridBagConstraints();
            h3gridBagConstraints1C.insets = standardVerticalInsets;
            h3gridBagConstraints1C.gridx = 1;
            h3gridBagConstraints1C.gridy = 3;
            h3gridBagConstraints1C.gridwidth = 1;
            h3gridBagConstraints1C.gridheight = 1;
            h3gridBagConstraints1C.weightx = 1;
            h3gridBagConstraints1C.weighty = 1;
            h3gridBagConstraints1C.fill = GridBagConstraints.NONE;
            h3gridBagConstraints1C.anchor = GridBagConstraints.NORTHWEST;

            infoPanel.add(_dataType, h3gridBagConstraints1C);

        // Overlap Rule Panel

        JPanel rulePanel = new JPanel(new GridBagLayout());
        GridBagConstraints h2gridBagConstraints1D = new GridBagConstraints();
        h2gridBagConstraints1D.insets = standardVerticalInsets;
        h2gridBagConstraints1D.gridx = 0;
        h2gridBagConstraints1D.gridy = 1;
        h2gridBagConstraints1D.gridwidth = 3;
        h2gridBagConstraints1D.gridheight = 1;
        h2gridBagConstraints1D.weightx = 1;
        h2gridBagConstraints1D.weighty = 0;
        h2gridBagConstraints1D.fill = GridBagConstraints.HORIZONTAL;
        h2gridBagConstraints1D.anchor = GridBagConstraints.NORTHWEST;

        JLabel ruleLabel = new JLabel("Overlap Rule:");
        ruleLabel.setDisplayedMnemonic('o');
        GridBagConstraints h3gridBagConstraints1D = new GridBagConstraints();
        h3gridBagConstraints1D.insets = standardVerticalInsets;
        h3gridBagConstraints1D.gridx = 0;
        h3gridBagConstraints1D.gridy = 4;
        h3gridBagConstraints1D.gridwidth = 1;
        h3gridBagConstraints1D.gridheight = 1;
        h3gridBagConstraints1D.weightx = 1;
        h3gridBagConstraints1D.weighty = 0;
        h3gridBagConstraints1D.fill = GridBagConstraints.NONE;
        h3gridBagConstraints1D.anchor = GridBagConstraints.NORTHWEST;
        selectionPanel.add(ruleLabel, h3gridBagConstraints1D);

        // The choices come from MOSAIC_RULES. setLabelFor lets the label's 'o' mnemonic move focus
        // to this combo.
        _ruleCombo = new RmaJComboBox(hec.gridUtil.model.GridSetOperationChoices.MOSAIC_RULES );
        ruleLabel.setLabelFor( _ruleCombo);
        h3gridBagConstraints1D = new GridBagConstraints();
        h3gridBagConstraints1D.insets = standardVerticalInsets;
        h3gridBagConstraints1D.gridx = 1;
        h3gridBagConstraints1D.gridy = 4;
        h3gridBagConstraints1D.gridwidth = 1;
        h3gridBagConstraints1D.gridheight = 1;
        h3gridBagConstraints1D.weightx = 1;
        h3gridBagConstraints1D.weighty = 1;
        h3gridBagConstraints1D.fill = GridBagConstraints.NONE;
        h3gridBagConstraints1D.anchor = GridBagConstraints.NORTHWEST;
        selectionPanel.add(_ruleCombo, h3gridBagConstraints1D);

        //Add Output Panel
        outputPanel.setupForMosaic("","","","");
        // The output panel starts with four blank path parts; updateOutputForIdentifier and
        // updateTimeWindow later fill them from a grid set's pathname.
        GridBagConstraints h3gridBagConstraints1E = new GridBagConstraints();
        h3gridBagConstraints1E.insets = new Insets(0,0,0,0);
        h3gridBagConstraints1E.gridx = 0;
        h3gridBagConstraints1E.gridy = 0;
        h3gridBagConstraints1E.gridwidth = 1;
        h3gridBagConstraints1E.gridheight = 1;
        h3gridBagConstraints1E.weightx = 1;
        h3gridBagConstraints1E.weighty = 0;
        h3gridBagConstraints1E.fill = GridBagConstraints.HORIZONTAL;
        h3gridBagConstraints1E.anchor = GridBagConstraints.NORTHWEST;
       outputHolderPanel.add(outputPanel,h3gridBagConstraints1E);
    

        // Button Panel
        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        JPanel buttonPanel3 = new JPanel(new GridBagLayout());
        gridBagConstraints6.insets = new Insets( 0, 5, 5, 5 );
        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.gridy = 4;
        gridBagConstraints6.gridwidth = 1;
        gridBagConstraints6.gridheight = 1;
        gridBagConstraints6.weightx = 1;
        gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints6.anchor = GridBagConstraints.SOUTH;

         getContentPane().add(buttonPanel3, gridBagConstraints6);

        GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.gridx = 0;
        gridBagConstraints7.gridy = 0;
        gridBagConstraints7.gridwidth = 1;
        gridBagConstraints7.gridheight = 1;
        gridBagConstraints7.weightx = .01;
        gridBagConstraints7.weighty = 0;
        gridBagConstraints7.fill = GridBagConstraints.NONE;
        gridBagConstraints7.anchor = GridBagConstraints.EAST;
       buttonPanel3.add(okButton, gridBagConstraints7);

        GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
        gridBagConstraints8.insets = standardVerticalInsets;
        gridBagConstraints8.gridx = 1;
        gridBagConstraints8.gridy = 0;
        gridBagConstraints8.gridwidth = 1;
        gridBagConstraints8.gridheight = 1;
        gridBagConstraints8.insets = new Insets( 0, 5, 0, 0 );
        gridBagConstraints8.fill = GridBagConstraints.NONE;
        gridBagConstraints8.anchor = GridBagConstraints.EAST;
       buttonPanel3.add(cancelButton, gridBagConstraints8);

        // The time window stays disabled until updateOutputForIdentifier finds a first grid set
        // whose catalog has more than one entry.
        timeWindowPanel.setEnabled( false );
        
        // Each control's behavior lives in a separate Mosaic listener class that receives this
        // dialog. These classes can reach its package-visible members, such as addSelectedRows,
        // removeSelectedMaps, showPopup and showPreview.
        this.cancelButton.addActionListener( new MosaicCancelActionListener(this) );
        this.okButton.addActionListener( new MosaicOkActionListener(this) );
        this._addButton.addActionListener( new MosaicAddActionListener(this) );
        this._removeButton.addActionListener( new MosaicRemoveActionListener(this) );
        this._availGridSetTable.addMouseListener( new MosaicDoubleClickMouseAdapter(this) );
        this._ruleCombo.addItemListener( new MosaicRuleItemListener(this) );
        this._previewButton.addActionListener( new MosaicPreviewActionListener(this) );
       
        // One listener instance handles both arrow buttons.
        MosaicMoveActionListener Spinner = new MosaicMoveActionListener(this);

        _spinupButton.addActionListener(Spinner);
        _spindownButton.addActionListener(Spinner);

        // Created now but not attached; addSelectedRows attaches it when the list gets its first
        // grid set.
        _listMA = new MosaicPopupMouseAdapter(this);


        // The table gets the initial focus.
        setFirstFocusComponent(_availGridSetTable);

    }


    /************************************************************************/
    /*               addTimeSeriesPanel                                     */
    /************************************************************************/
    protected void addTimeSeriesPanel()
    {
        // Inserts timeWindowPanel at content-pane row 2, between the selection panel and the
        // output panel. Both setVisible(true) and updateOutputForIdentifier call this, and the
        // flag turns every call after the first into a no-op.
        if ( !_timeWindowPanelAdded )
        {
            //Add Time Window Panel
            GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
            gridBagConstraints10.insets = new Insets(5, 5, 0, 5);
            gridBagConstraints10.gridx = 0;
            gridBagConstraints10.gridy = 2;
            gridBagConstraints10.gridwidth = 1;
            gridBagConstraints10.gridheight = 1;
            gridBagConstraints10.weightx = 1;
            gridBagConstraints10.weighty = 0;
            gridBagConstraints10.fill = GridBagConstraints.BOTH;
            gridBagConstraints10.anchor = GridBagConstraints.WEST;
           getContentPane().add(
                timeWindowPanel,
                gridBagConstraints10);
           Dimension d = getSize();
            _timeWindowPanelAdded = true;
        }
    }


    /************************************************************************/
    /*                setVisible                                            */
    /************************************************************************/
    public void setVisible(boolean b)
    {
    	// Showing the dialog re-adds the time window panel. Hiding removes it and clears the flag,
    	// so the next showing puts it back. The content pane is changed before super.setVisible
    	// runs.
    	if ( b )
	    {
	    	addTimeSeriesPanel();
	    }
	    else
	    {
	    	// Harmless when the panel was never added, since Container.remove ignores a component
	    	// that is not its child.
	    	getContentPane().remove( timeWindowPanel );
	    	_timeWindowPanelAdded = false;
	    }	    
	    super.setVisible( b );
    }
  

    /************************************************************************/
    /*                      fillAvailMaps                                   */
    /************************************************************************/
    public void fillAvailMaps()
    {
    	// Replaces every table row with rows built from the fixed names of getTestMaps. Each
    	// Identifier still passes through addAvailRow, so a name whose manager gives no parsable
    	// pathname gets no row.
    	Vector maps = this.getTestMaps();
        _availGridSetTable.deleteCells();
        for ( int i=0; i < maps.size(); i++ )
        {
            addAvailRow( (Object) (Identifier)maps.elementAt(i) );
        }
    }


    /************************************************************************/
    /*                          clearForm                                   */
    /************************************************************************/
    public void clearForm()
    {
        // Returns the form to its empty state: blank output and time window, empty criteria
        // labels, the first overlap rule, an empty list and Preview disabled. The table keeps its
        // rows but loses its highlight colors.
        outputPanel.clear();
        timeWindowPanel.clearAvailDateTimes();
        _gridType.setText("");
        _parameterType.setText("");
        _timeInterval.setText("");
        _dataType.setText( "" );
        _ruleCombo.setSelectedIndex( 0 );
        RmaListModel model = (RmaListModel)_selectedMapsList.getModel();
        model.removeAllElements();
  			_previewButton.setEnabled( false );
            //Clear Color from Rows in Table
        _availGridSetTable.clearColors();
    }


    /************************************************************************/
    /*                      addSelectedRows                                 */
    /************************************************************************/
    void addSelectedRows()
    {
        // Moves the table's selected rows into the list. For example, with rows 2 and 5 selected
        // and an empty list, row 2 becomes the first entry and sets the criteria labels, and all
        // rows are recolored. Row 5 is then accepted only if its background is still white.
        int[] selectedRows = _availGridSetTable.getSelectedRows();
       // With no selection, nothing changes.
       if ( selectedRows == null || selectedRows.length == 0 )
            return;
        RmaListModel model = (RmaListModel)_selectedMapsList.getModel();

        for ( int i=0; i < selectedRows.length; i++ )
        {
            // Column 0 holds the Identifier itself, and that object is what goes into the list.
            Object gridSet = _availGridSetTable.getValueAt( selectedRows[i], 0 );

            // already selected or not compatible with the selected grid sets
            if ( model.contains(gridSet)
                 || !_availGridSetTable.getRowBackground( selectedRows[i] ).equals( Color.white ) )
            {
                // Reached for a grid set already in the list or a row not colored white.
                // updateSelection is called on the row, a message names it, and the loop moves on
                // without adding it.
                _availGridSetTable.updateSelection( selectedRows[i] , 0, true, false );
                JOptionPane.showMessageDialog( this, _availGridSetTable.getValueAt( selectedRows[i], 0).toString()  + " is not compatible with the selected GridSets" );
                continue;
            }
            // Only the first grid set added to an empty list sets the criteria. Later ones were
            // already matched against these criteria by the white-row test above.
            if ( model.size() < 1 )
            {
                // From here on the list has content, so the list's mouse adapter and the Preview
                // button become active.
                _selectedMapsList.addMouseListener( _listMA );
				_previewButton.setEnabled( true );
                Identifier id = (Identifier ) gridSet;
                updateOutputForIdentifier( id );

                // The labels take the text of columns 1 to 4 of this row, and
                // highlightCompatibleRows then compares every row against them.
                _gridType.setText( "" + _availGridSetTable.getValueAt( selectedRows[i], 1 ) );
                _parameterType.setText( "" + _availGridSetTable.getValueAt( selectedRows[i], 2 ));
                _timeInterval.setText( "" + _availGridSetTable.getValueAt( selectedRows[i], 3 ));
                _dataType.setText( "" + _availGridSetTable.getValueAt( selectedRows[i], 4 ));
                highlightCompatibleRows(false);
            }

            // Every accepted grid set is appended, including the first.
            model.addElement( gridSet );
            // Runs after each addition. With three rows added to an empty list at once, the time
            // window gets set() for the first and add() for the second and third.
            updateTimeWindow();

        }
        
        // Runs once after the loop, so the row indices read inside the loop are never shifted by a
        // row change partway through.
        _availGridSetTable.deleteRow();
        // Colors are redone because the table's rows changed.
        highlightCompatibleRows(false);
    }


    /************************************************************************/
    /*                      updateOutputForIdentifier                       */
    /************************************************************************/
    private void updateOutputForIdentifier( Identifier id )
    {
        // Refreshes the output path parts and time window state for one grid set. A null id,
        // passed when the list has just emptied, disables the time window and clears the output
        // path parts.
        if ( id == null )
        {
            timeWindowPanel.setEnabled( false );
            outputPanel.clearPathParts();
            return;
        }
        // The manager is opened only to read its catalog and pathname, and it is unloaded at the
        // end.
        GridDataManager tempMgr = (GridDataManager)ClientApp.Workspace().openManager( "gridUtil", id );
        tempMgr.loadCatalog();
        // With more than one catalog entry, the time window panel is added and enabled. With one
        // entry or none, it is disabled and the output path parts are left as they were.
        if ( tempMgr.getListSize() > 1 )
        {
        	addTimeSeriesPanel();
            timeWindowPanel.setEnabled( true );

            Vector pathParts = DSSPathname.parseDssPath( tempMgr.getPathName() );

            // Elements 0, 1, 2 and 5 of the parsed pathname become the output's path parts, which
            // requires parseDssPath to return at least six elements.
            outputPanel.setupForMosaic(pathParts.elementAt(0).toString(),
            						                 pathParts.elementAt(1).toString(),
                                       pathParts.elementAt(2).toString(),
            						                   pathParts.elementAt(5).toString());
        }
        else
        {
            timeWindowPanel.setEnabled( false );
        }
        ClientApp.Workspace().unloadManager( "gridUtil", id );
    }


    /************************************************************************/
    /*                      highlightCompatibleRows                         */
    /*  rows that don't match the selected grid, interval, parameter and    */
    /*  data type are grayed out                                            */
    /************************************************************************/
    private void highlightCompatibleRows( boolean remFlag )
    {

            // Colors each table row white when its grid type, interval, parameter and data type
            // cells all equal the criteria labels. Otherwise the row turns light gray at the first
            // mismatch, tested in that order. For example, a row whose column 1 differs from the
            // grid type label turns gray without its other cells being read.
            String sGrid = _gridType.getText();
            String sInterval = _timeInterval.getText();
            String sParameter = _parameterType.getText();
            String sDataType = _dataType.getText();

            int count = _availGridSetTable.getRowCount();
            RmaListModel lModel = (RmaListModel)_selectedMapsList.getModel();
            // remFlag is true only for calls from removeSelectedMaps. When the removal left the
            // list empty and the labels blank, the colors are cleared and the method ends.
            if( remFlag == true && lModel.size() < 1  )
            {
                if( sGrid.length() < 1 &&
                    sInterval.length() < 1  )
                {
                    _availGridSetTable.clearColors();
                    return;
                }
            }

            // Only grid type and interval are tested for blankness. When both are blank there are
            // no criteria, and every row loses its color.
            if( sGrid.length() < 1  &&
                sInterval.length() < 1 )
            {//Clear Color from Rows in Table
                _availGridSetTable.clearColors();
            }
            else
           {

                for( int i=0; i<count; i++ )
                {

                    if ( !_availGridSetTable.getValueAt(i,1).equals( sGrid ))
                    {
                        _availGridSetTable.setRowBackground( i, Color.lightGray );
                        continue;
                    }
                    if ( !_availGridSetTable.getValueAt(i,3).equals( sInterval ) )
                    {
                        _availGridSetTable.setRowBackground( i, Color.lightGray );
                        continue;
                    }
                    if ( !_availGridSetTable.getValueAt(i,2).equals( sParameter ) )
                    {
                        _availGridSetTable.setRowBackground( i, Color.lightGray );
                        continue;
                    }
                    if ( !_availGridSetTable.getValueAt(i,4).equals( sDataType ) )
                    {
                        _availGridSetTable.setRowBackground( i, Color.lightGray );
                        continue;
                    }
                    // Only rows that reach this line turn white, and only white rows pass the test
                    // in addSelectedRows.
                    _availGridSetTable.setRowBackground( i, Color.white );
                }
            }
    }


    /************************************************************************/
    /*                      removeSelectedMaps                              */
    /************************************************************************/
    void removeSelectedMaps()
    {
      
        // Sends the list's selected grid sets back to the table through addAvailRow and removes
        // them from the list, then recomputes the output, colors and time window from what
        // remains.
        Object[] selectedMaps = _selectedMapsList.getSelectedValues();
              
        // With no list selection, nothing changes.
        if ( selectedMaps == null || selectedMaps.length == 0 )
            return;
        for ( int i=0; i < selectedMaps.length; i++ )
        {
            //update the maps in the table
            addAvailRow( selectedMaps[i] );

            RmaListModel model = (RmaListModel)_selectedMapsList.getModel();

            // remove map from the list
            model.removeElement( selectedMaps[i] );
        }

        // id stays null when the list is now empty, which makes updateOutputForIdentifier disable
        // the time window and clear the path parts.
        Identifier id = null;
        RmaListModel model = (RmaListModel)_selectedMapsList.getModel();
         if ( model.size() > 0 )
        {
            // The first remaining entry drives the output. The criteria labels keep their values,
            // since every remaining entry matched them when it was added.
            id = (Identifier ) model.elementAt(0);
           
        }
        else
        {
            // For an emptied list, this blanks the criteria, disables Preview and detaches the
            // list's mouse adapter, undoing what addSelectedRows did for the first entry.
            _gridType.setText( "" );
            _parameterType.setText( "" );
            _timeInterval.setText( "" );
            _dataType.setText( "" );
  			_previewButton.setEnabled( false );
            _selectedMapsList.removeMouseListener( _listMA );
        }
        
        updateOutputForIdentifier( id );
        // remFlag true lets highlightCompatibleRows clear all colors when nothing is left.
        highlightCompatibleRows(true);
        // The time window then takes its manager from the last remaining entry, or is cleared if
        // no entry remains.
        updateTimeWindow();
 
        _selectedMapsList.revalidate();
    }


         /************************************************************************/
    /*                      getTestMaps                                     */
    /************************************************************************/
    private Vector getTestMaps()
    {
        // Builds plain Identifiers that carry only these fixed names, printing each name to
        // standard output; fillAvailMaps is its only caller.
        String[] names = {"Alder", "Birch", "Cedar", "Dogwood", "Elm", "Fir", "Juniper",
                          "Larch", "Maple","Oak" };

        // create vector of fake grid set identifiers
        Vector gridSets = new Vector();
        for ( int i=0; i < names.length; i++ )
        {
        	Identifier id = new Identifier();
        	id.setName( names[i] );
            System.out.println( names[i] );
            gridSets.addElement( id );
        }
        return gridSets;
    }

    /************************************************************************/
    /*                          addAvailRow                                 */
    /************************************************************************/
    private void addAvailRow( Object o )
    {
       // Builds one table row from a grid set's data manager: the Identifier itself, pathname
       // parts 0 and 2, then the manager's time step and data type, matching the five column
       // labels. Anything that is not an Identifier is skipped.
       if (!(o instanceof Identifier))   
           return;
        
        Identifier id = (Identifier )o;
        GridDataManager tempMgr = (GridDataManager)ClientApp.Workspace().openManager( "gridUtil", id );
        tempMgr.loadCatalog();

        Vector row = new Vector( 4 );
        row.addElement( id );

        // When the pathname cannot be parsed, no row is added and a message goes to standard
        // output; the manager is unloaded in either case.
        Vector pathParts = DSSPathname.parseDssPath( tempMgr.getPathName() );
        if ( pathParts != null )
        {
           
            row.addElement( pathParts.elementAt( 0 ));
            row.addElement( pathParts.elementAt( 2 ));
            row.addElement( tempMgr.getTimeStep() );
            row.addElement( tempMgr.getDataType() );
            _availGridSetTable.appendRow( row );
        }
        else
            System.out.println( "addRow: can't find info for " + tempMgr.getName() );

        ClientApp.Workspace().unloadManager( "gridUtil", id );
    }


    /************************************************************************/
    /*                          setSpinEnabled                              */
    /************************************************************************/
    private void setSpinEnabled( boolean b )
    {
       _spinupButton.setEnabled( b );
       _spindownButton.setEnabled( b );
    }


    /************************************************************************/
    /*                          setMaps                                     */
    /************************************************************************/
    public void setMaps( Vector maps )
    {
        // Resets the form before handing the maps to GridSetDialog, then rebuilds the table from
        // them. A null Vector leaves the table empty, and elements that are not Identifiers get no
        // row.
        clearForm();
        super.setMaps( maps );
        _availGridSetTable.deleteCells();
        if ( maps == null )
            return;
        for ( int i=0; i < maps.size(); i++ )
        {
            addAvailRow( maps.elementAt(i) );
        }
    }

    /************************************************************************/
    /*                          isCanceled                                  */
    /************************************************************************/
    public boolean isCanceled()
    {
        // An empty list always counts as canceled, whatever _canceled holds; otherwise _canceled
        // is returned.
        RmaListModel remodel = (RmaListModel)_selectedMapsList.getModel();
        int tempSize  = remodel.getSize();

        if( tempSize > 0 )
            return _canceled;
        else
            return true;

    }


    /************************************************************************/
    /*                          getData                                     */
    /************************************************************************/
    public GridSetOperationData getData()
    {
        // The new MosaicOperationData first goes through the parent's getData. Then the grid set
        // names, in list order, and the chosen overlap rule are stored on it.
        MosaicOperationData mosaicData = new MosaicOperationData();
        super.getData( mosaicData );

        mosaicData.gridSets = getSelectedGridSets();
        mosaicData.overLapRule = getOverlapRule();

        return mosaicData;
    }


    /************************************************************************/
    /*                          getSelectedGridSets                         */
    /************************************************************************/
    public Vector getSelectedGridSets()
    {
        // Collects getName() of each listed Identifier in list order; an empty list gives an empty
        // Vector.
        RmaListModel model = (RmaListModel)_selectedMapsList.getModel();

        int size = model.getSize();
        Vector gridSetsNames = new Vector( size );
        Identifier id;
        for ( int i=0; i < size; i++ )
        {
             id = (Identifier)model.getElementAt( i );
             gridSetsNames.addElement( id.getName() );
        }
        return gridSetsNames;
    }


    /************************************************************************/
    /*                          getOverlapRule                              */
    /************************************************************************/
    public String getOverlapRule()
    {
        return (String)_ruleCombo.getSelectedItem();
    }


    /************************************************************************/
    /*                          updateTimeWindow                            */
    /************************************************************************/
    private void updateTimeWindow()
    {
 
        // Feeds the time window from the last entry in the list. An empty list clears its
        // available date times. A single entry resets both the output path parts and the time
        // window to that grid set. With more entries, the last one is passed to
        // timeWindowPanel.add.
        RmaListModel model = (RmaListModel)_selectedMapsList.getModel();
        int size = model.getSize();
        if ( size < 1 )
        {
            timeWindowPanel.clearAvailDateTimes();
            return;
        }
        // Only the last listed grid set's manager is used here.
        Identifier id = (Identifier)model.getElementAt( size - 1 );
        GridDataManager tempMgr = (GridDataManager)
                            ClientApp.Workspace().openManager( "gridUtil", id );
        // A null manager skips the update without any message.
        if ( tempMgr != null )
        {
            tempMgr.loadCatalog();
            // size is 1 both for the first addition and when removals leave one entry, so either
            // way the window is reset to that grid set alone.
            if ( size == 1 )
            {
                // first grid set: set up the output path parts
                Vector pathParts = DSSPathname.parseDssPath( tempMgr.getPathName() );
         		     outputPanel.setupForMosaic( pathParts.elementAt(0).toString(),
                                              pathParts.elementAt(1).toString(),
                                              pathParts.elementAt(2).toString(),
            						                      pathParts.elementAt(5).toString());
                // and reset the time window to its date times
                timeWindowPanel.set(tempMgr);
            }
            else
            {
                // After a removal that leaves several entries, the last remaining one is passed to
                // add again.
                timeWindowPanel.add( tempMgr);
            }
        }
    }


    /************************************************************************/
    /*                          isValidData                                 */
    /************************************************************************/
	protected boolean isValidData()
	{
        
        // An empty list passes, and isCanceled treats that case as a cancel. A single grid set
        // shows a message and fails. Two or more must also pass the time window check and then the
        // output panel check.
        int tempSize = ( (RmaListModel)_selectedMapsList.getModel() ).getSize();
        if( tempSize > 0  )
        {
		    if( tempSize < 2 )
            {
			    JOptionPane.showMessageDialog( this, "Mosaic Operation requires at least 2 GridSets" );
			    return false;
		    }

 		    if( !timeWindowPanel.isValidData() )
			    return false;

            if ( !outputPanel.isValidData() )
                return false;
                
        }

		return true;
	}

    /************************************************************************/
    /*                          showPopup                                   */
    /************************************************************************/
    void showPopup( Point p )
    {
        // p is in the selected list's coordinates, and the popup is shown relative to that list.
        if ( _popup == null )
        {
            _popup = new JPopupMenu();

            JMenuItem item = new JMenuItem( "Preview" );
            item.addActionListener(
                new MosaicPopupPreviewActionListener( this ) );
            _popup.add( item );
        }

        _popup.show( _selectedMapsList, p.x, p.y );
	}


    /************************************************************************/
    /*                          showPreview                                 */
    /************************************************************************/
    void showPreview()
    {
        // Opens each listed grid set's manager, loads its catalog and hands all of them, in list
        // order, to the preview dialog's map panel. An empty list, a null entry or a manager that
        // fails to open ends the method before the dialog is shown.
        PreviewDialog previewDialog = new PreviewDialog( (Frame) getParent(), true );
        int size = ((RmaListModel)_selectedMapsList.getModel()).size();
        if ( size < 1 )
            return;
        Vector managers = new Vector( size );
        for ( int i=0; i < size; i++ )
        {
            Identifier id = (Identifier) ((RmaListModel)_selectedMapsList.getModel()).elementAt(i);
            if ( id == null )
                return;
            GridDataManager tempMgr = (GridDataManager)ClientApp.Workspace().openManager( "gridUtil", id );
            if ( tempMgr == null )
                return;
            tempMgr.loadCatalog();

            managers.addElement( tempMgr );
        }

        // The map panel receives every manager at once and paints before the dialog becomes
        // visible.
        previewDialog.getMapPanel().resetManagerMaps( managers );
        previewDialog.getMapPanel().paintMap();
        previewDialog.setVisible( true );
    }
}
