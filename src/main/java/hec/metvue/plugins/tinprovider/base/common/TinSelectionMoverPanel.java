/*
 * Swing panel that moves TIN identifiers from an available table in the top half of a vertical
 * split pane into a selected table in the bottom half. It has add-all, add-selected, remove-all
 * and remove-selected buttons, plus radio buttons that switch each table between a read and a
 * display time zone. Each add or remove edits only the selected model, hands its full list to the
 * ITINProviderReadSettings, and then calls setVisualCues. setVisualCues refreshes both models and
 * the count labels. It also hides the top half when the settings' selection type is not STATIC,
 * keeping the divider position as a fraction so it can be restored later. A renderer on the
 * available table grays out rows that are already selected or are not valid image paths.
 */
package hec.metvue.plugins.tinprovider.base.common;

import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings.TINSELECTIONTYPE;
import hec.metvue.util.ioprovider.DssDataObject;
import hec.metvue.util.ioprovider.TinIdentifierSelectionModel;

import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;

/**
 * T is the identifier type held by both models; the renderer also casts each available identifier
 * to DssDataObject.
 */
public class TinSelectionMoverPanel<T extends ITINIdentifier> extends JPanel
{

    /**
     * Model behind the top table; its list order is read by row index in addSelected and in the
     * renderer.
     */
    private TinIdentifierSelectionModel<T> _availableIdentifiersTable;
    /**
     * Model behind the bottom table; the add and remove handlers edit only this model, so moved
     * identifiers stay listed above, shown grayed.
     */
    private TinIdentifierSelectionModel<T> _selectedIdentifiersTable;
    /**
     * Receives the selected list after each change and supplies the selection type and the read
     * constraints.
     */
    private ITINProviderReadSettings _tinProviderReadSettings;
    /**
     * Zone applied when either Show in Display Time Zone button is chosen.
     */
    private TimeZone _displayTimeZone;
    /**
     * Used only for its default time zone, which becomes the available table's read zone when no
     * alternate read zone is set.
     */
    private ITinSelector _tinSelector;
    /**
     * Divider position as a fraction of the split pane's height, clamped to 0 to 1 wherever it is
     * computed, because JSplitPane.setDividerLocation(double) rejects values outside that range;
     * it is saved when the top half is hidden and reapplied when it returns.
     */
    private double _cachedDividerSize;
    /**
     * buttonGroup1 holds the available table's two zone buttons and buttonGroup2 the selected
     * table's, so only one zone option per table is on.
     */
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.ButtonGroup buttonGroup2;
    private javax.swing.JButton jButtonAddAll;
    private javax.swing.JButton jButtonAddSelected;
    private javax.swing.JButton jButtonRemoveAll;
    private javax.swing.JButton jButtonRemoveSelected;
    private javax.swing.JTable jDataTableAvailablePaths;
    private javax.swing.JTable jDataTableSelectedPaths;
    protected javax.swing.JLabel jLabelAvailablePaths;
    private javax.swing.JLabel jLabelPathsAvailable;
    private javax.swing.JLabel jLabelPathsSelected;
    protected javax.swing.JLabel jLabelSelectedPaths;
    private javax.swing.JPanel jPanelAvailablePaths;
    private javax.swing.JPanel jPanelSelectedPaths;
    private javax.swing.JRadioButton jRadioButtonUseDisplayTimeForAvailablePaths;
    private javax.swing.JRadioButton jRadioButtonUseDisplayTimeForSelectedPaths;
    private javax.swing.JRadioButton jRadioButtonUseReadTimeForAvailablePaths;
    private javax.swing.JRadioButton jRadioButtonUseReadTimeForSelectedPaths;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JSplitPane jSplitPaneForPathGrids;

    /**
     * Builds only the widgets with their empty placeholder models; the models, settings, zone and
     * selector stay null, and setupTables is not run.
     */
    public TinSelectionMoverPanel()
    {
        this.initComponents();
    }

    /**
     * The fields are assigned before initComponents and setupTables because setupTables installs
     * the two supplied models into the tables.
     */
    public TinSelectionMoverPanel(TinIdentifierSelectionModel<T> availableDataTable, TinIdentifierSelectionModel<T> selectedDataTable, ITINProviderReadSettings tinReadSettings, TimeZone displayTimeZone, ITinSelector tinSelector) {
        _availableIdentifiersTable = availableDataTable;
        _selectedIdentifiersTable = selectedDataTable;
        _tinProviderReadSettings = tinReadSettings;
        _displayTimeZone = displayTimeZone;
        _tinSelector = tinSelector;

        this.initComponents();
        setupTables();

        // Casting the height to double avoids integer division, which would give 0 for any divider
        // above the bottom; for example, a divider at 150 in a 300-pixel pane gives 0.5.
        _cachedDividerSize = jSplitPaneForPathGrids.getDividerLocation() / (double) jSplitPaneForPathGrids.getHeight();
        // Before the panel is laid out, the height can still be 0, so any result outside 0 to 1
        // falls back to the midpoint. For example, a -1 location over a zero height gives
        // -Infinity.
        if(_cachedDividerSize < 0 || _cachedDividerSize > 1)
        {
            _cachedDividerSize = .5;
        }
    }

    /**
     * Installs the caller's models, and gives the available table a renderer that checks each row
     * against the selected table; the selected table keeps the default renderer.
     */
    private void setupTables()
    {
        // setSelected fires no action events, so marking Display Time here does not call
        // changeDisplayTimeZone, and the models keep whatever zone they were created with.
        this.jRadioButtonUseReadTimeForAvailablePaths.setSelected(false);
        this.jRadioButtonUseDisplayTimeForAvailablePaths.setSelected(true);
        this.jRadioButtonUseReadTimeForSelectedPaths.setSelected(false);
        this.jRadioButtonUseDisplayTimeForSelectedPaths.setSelected(true);
        
        this.jDataTableAvailablePaths.setModel(_availableIdentifiersTable);
        // Registered for String.class, so only columns whose model reports String as their class
        // are grayed and given tooltips.
        this.jDataTableAvailablePaths.setDefaultRenderer(String.class, new MyTableCellRenderer(jDataTableSelectedPaths));
        this.jDataTableAvailablePaths.setColumnSelectionAllowed(false);
        this.jDataTableAvailablePaths.setRowSelectionAllowed(true);
        // Multiple intervals allow ctrl- and shift-click selections, which addSelected and
        // removeSelected read as an array of row indices.
        this.jDataTableAvailablePaths.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        this.jDataTableSelectedPaths.setModel(_selectedIdentifiersTable);
        this.jDataTableSelectedPaths.setColumnSelectionAllowed(false);
        this.jDataTableSelectedPaths.setRowSelectionAllowed(true);
        this.jDataTableSelectedPaths.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    }

    /**
     * Creates and lays out every widget and wires each button and radio button to its handler; the
     * empty DefaultTableModel placeholders set here are replaced later by setupTables.
     */
    private void initComponents()
    {

        buttonGroup1 = new javax.swing.ButtonGroup();
        buttonGroup2 = new javax.swing.ButtonGroup();
        jSplitPaneForPathGrids = new javax.swing.JSplitPane();
        jPanelSelectedPaths = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jDataTableSelectedPaths = new javax.swing.JTable();
        jButtonRemoveSelected = new javax.swing.JButton();
        jButtonRemoveAll = new javax.swing.JButton();
        jLabelSelectedPaths = new javax.swing.JLabel();
        jRadioButtonUseReadTimeForSelectedPaths = new javax.swing.JRadioButton();
        jRadioButtonUseDisplayTimeForSelectedPaths = new javax.swing.JRadioButton();
        jLabelPathsSelected = new javax.swing.JLabel();
        jPanelAvailablePaths = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        jDataTableAvailablePaths = new javax.swing.JTable();
        jLabelAvailablePaths = new javax.swing.JLabel();
        jButtonAddAll = new javax.swing.JButton();
        jButtonAddSelected = new javax.swing.JButton();
        jRadioButtonUseReadTimeForAvailablePaths = new javax.swing.JRadioButton();
        jRadioButtonUseDisplayTimeForAvailablePaths = new javax.swing.JRadioButton();
        jLabelPathsAvailable = new javax.swing.JLabel();

        // In a vertical split the left component is drawn on top and the right one below, so the
        // available panel sits above the selected panel.
        jSplitPaneForPathGrids.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        // A weight of 0.5 shares any extra height evenly between the two halves when the pane is
        // resized.
        jSplitPaneForPathGrids.setResizeWeight(0.5);
        jSplitPaneForPathGrids.setContinuousLayout(true);

        jDataTableSelectedPaths.setModel(new javax.swing.table.DefaultTableModel(
                new Object [][] {

                },
                new String [] {

                }
                ));
        jScrollPane1.setViewportView(jDataTableSelectedPaths);

        jButtonRemoveSelected.setText("Remove Sel");
        jButtonRemoveSelected.setMaximumSize(new java.awt.Dimension(69, 23));
        jButtonRemoveSelected.setMinimumSize(new java.awt.Dimension(69, 23));
        // Each listener forwards to the matching handler below, and the handlers ignore the event
        // argument.
        jButtonRemoveSelected.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeSelected(evt);
            }
        });

        jButtonRemoveAll.setText("Remove All");
        jButtonRemoveAll.setMaximumSize(new java.awt.Dimension(89, 23));
        jButtonRemoveAll.setMinimumSize(new java.awt.Dimension(89, 23));
        jButtonRemoveAll.setPreferredSize(new java.awt.Dimension(89, 23));
        jButtonRemoveAll.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeAll(evt);
            }
        });

        jLabelSelectedPaths.setText("Selected TINs:");

        // Adding both buttons to buttonGroup2 makes the selected table's two zone options mutually
        // exclusive.
        buttonGroup2.add(jRadioButtonUseReadTimeForSelectedPaths);
        jRadioButtonUseReadTimeForSelectedPaths.setText("Show in Read Time Zone");
        jRadioButtonUseReadTimeForSelectedPaths.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jRadioButtonUseReadTimeForSelectedPaths.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showSelectedInReadTime(evt);
            }
        });

        buttonGroup2.add(jRadioButtonUseDisplayTimeForSelectedPaths);
        jRadioButtonUseDisplayTimeForSelectedPaths.setText("Show in Display Time Zone");
        jRadioButtonUseDisplayTimeForSelectedPaths.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jRadioButtonUseDisplayTimeForSelectedPaths.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showSelectedInDisplayTime(evt);
            }
        });

        // A space rather than an empty string gives the label a text height before setVisualCues
        // fills in the count.
        jLabelPathsSelected.setText(" ");

        GroupLayout jPanelSelectedPathsLayout = new GroupLayout(jPanelSelectedPaths);
        jPanelSelectedPaths.setLayout(jPanelSelectedPathsLayout);
        jPanelSelectedPathsLayout.setHorizontalGroup(
            jPanelSelectedPathsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelSelectedPathsLayout.createSequentialGroup()
                .addComponent(jLabelSelectedPaths)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jRadioButtonUseReadTimeForSelectedPaths)
                .addGap(18, 18, 18)
                .addComponent(jRadioButtonUseDisplayTimeForSelectedPaths)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 14, Short.MAX_VALUE)
                .addComponent(jLabelPathsSelected, GroupLayout.PREFERRED_SIZE, 189, GroupLayout.PREFERRED_SIZE)
                .addGap(110, 110, 110))
            .addGroup(jPanelSelectedPathsLayout.createSequentialGroup()
                .addComponent(jScrollPane1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelSelectedPathsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jButtonRemoveSelected, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonRemoveAll, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
            );
        // The scroll pane's minimum height of 0 lets this half shrink fully when the divider is
        // dragged, while the buttons keep their preferred size.
        jPanelSelectedPathsLayout.setVerticalGroup(
            jPanelSelectedPathsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelSelectedPathsLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelSelectedPathsLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabelSelectedPaths)
                    .addComponent(jRadioButtonUseReadTimeForSelectedPaths)
                    .addComponent(jRadioButtonUseDisplayTimeForSelectedPaths)
                    .addComponent(jLabelPathsSelected))
                .addGap(1, 1, 1)
                .addGroup(jPanelSelectedPathsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelSelectedPathsLayout.createSequentialGroup()
                        .addComponent(jButtonRemoveAll, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jButtonRemoveSelected, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())
                    .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)))
            );

        // setRightComponent places the selected panel in the bottom half of the vertical split.
        jSplitPaneForPathGrids.setRightComponent(jPanelSelectedPaths);

        jDataTableAvailablePaths.setModel(new javax.swing.table.DefaultTableModel(
                new Object [][] {

                },
                new String [] {

                }
                ));
        jScrollPane2.setViewportView(jDataTableAvailablePaths);

        jLabelAvailablePaths.setText("Available TINs:");

        jButtonAddAll.setText("Add All");
        jButtonAddAll.setPreferredSize(new java.awt.Dimension(89, 23));
        jButtonAddAll.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addAll(evt);
            }
        });

        jButtonAddSelected.setText("Add Sel");
        jButtonAddSelected.setMaximumSize(new java.awt.Dimension(89, 23));
        jButtonAddSelected.setMinimumSize(new java.awt.Dimension(89, 23));
        jButtonAddSelected.setPreferredSize(new java.awt.Dimension(89, 23));
        jButtonAddSelected.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addSelected(evt);
            }
        });

        // Adding both buttons to buttonGroup1 makes the available table's two zone options
        // mutually exclusive.
        buttonGroup1.add(jRadioButtonUseReadTimeForAvailablePaths);
        jRadioButtonUseReadTimeForAvailablePaths.setText("Show in Read Time Zone");
        jRadioButtonUseReadTimeForAvailablePaths.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jRadioButtonUseReadTimeForAvailablePaths.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showAvailableInReadTime(evt);
            }
        });

        buttonGroup1.add(jRadioButtonUseDisplayTimeForAvailablePaths);
        jRadioButtonUseDisplayTimeForAvailablePaths.setText("Show in Display Time Zone");
        jRadioButtonUseDisplayTimeForAvailablePaths.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jRadioButtonUseDisplayTimeForAvailablePaths.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showAvailableInDisplayTime(evt);
            }
        });

        jLabelPathsAvailable.setText(" ");

        GroupLayout jPanelAvailablePathsLayout = new GroupLayout(jPanelAvailablePaths);
        jPanelAvailablePaths.setLayout(jPanelAvailablePathsLayout);
        // The add buttons' parallel group is not resizable and each button may stretch to
        // Short.MAX_VALUE, so both take the width of the wider one.
        jPanelAvailablePathsLayout.setHorizontalGroup(
            jPanelAvailablePathsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelAvailablePathsLayout.createSequentialGroup()
                .addComponent(jLabelAvailablePaths)
                .addGap(18, 18, 18)
                .addComponent(jRadioButtonUseReadTimeForAvailablePaths)
                .addGap(18, 18, 18)
                .addComponent(jRadioButtonUseDisplayTimeForAvailablePaths)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabelPathsAvailable, GroupLayout.PREFERRED_SIZE, 177, GroupLayout.PREFERRED_SIZE)
                .addGap(117, 117, 117))
            .addGroup(jPanelAvailablePathsLayout.createSequentialGroup()
                .addComponent(jScrollPane2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelAvailablePathsLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jButtonAddSelected, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jButtonAddAll, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
            );
        jPanelAvailablePathsLayout.setVerticalGroup(
            jPanelAvailablePathsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelAvailablePathsLayout.createSequentialGroup()
                .addGroup(jPanelAvailablePathsLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabelAvailablePaths)
                    .addComponent(jRadioButtonUseReadTimeForAvailablePaths)
                    .addComponent(jRadioButtonUseDisplayTimeForAvailablePaths)
                    .addComponent(jLabelPathsAvailable))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelAvailablePathsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addGroup(jPanelAvailablePathsLayout.createSequentialGroup()
                        .addComponent(jButtonAddAll, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonAddSelected, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE))).addContainerGap())
            );

        // setLeftComponent puts the available panel on top, and setVisualCues hides it for
        // non-STATIC selections.
        jSplitPaneForPathGrids.setLeftComponent(jPanelAvailablePaths);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The zero-minimum gap sets the panel's preferred size of 717 by 300 without forcing a
        // minimum, while the split pane fills the space inside the container gaps.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 717, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jSplitPaneForPathGrids)
                    .addContainerGap()))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 300, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jSplitPaneForPathGrids,GroupLayout.DEFAULT_SIZE, 278, Short.MAX_VALUE)
                    .addContainerGap()))
        );
    }

    /**
     * Removes the highlighted rows from the selected model and pushes the remaining list to the
     * read settings. Repainting the available table lets its renderer un-gray identifiers that are
     * no longer selected. With nothing highlighted, an empty index array is passed to removeRows.
     */
    final void removeSelected(ActionEvent evt)
    {
        int[] values = jDataTableSelectedPaths.getSelectedRows();
        _selectedIdentifiersTable.removeRows(values);
        List<T> localDataObjects = _selectedIdentifiersTable.getData();

        _tinProviderReadSettings.setResultantDataObjects(localDataObjects, false);
        jLabelPathsSelected.setText("Selected paths: " + jDataTableSelectedPaths.getRowCount());
        this.jDataTableAvailablePaths.repaint();
        setVisualCues();
    }

    /**
     * Replaces the selected model's data with a new empty list, so the read settings receive an
     * empty selection and no available row stays grayed as already selected.
     */
    final void removeAll(ActionEvent evt)
    {
        List<T> emptyList = new ArrayList<>();
        _selectedIdentifiersTable.setData(emptyList);
        List<T> localDataObjects = _selectedIdentifiersTable.getData();

        _tinProviderReadSettings.setResultantDataObjects(localDataObjects, false);
        jLabelPathsSelected.setText("Selected paths: " + jDataTableSelectedPaths.getRowCount());
        this.jDataTableAvailablePaths.repaint();
        setVisualCues();
    }

    /**
     * Unlike showAvailableInReadTime, this looks up no zone from the read constraints and passes a
     * null zone to the selected model's changeDisplayTimeZone.
     */
    final void showSelectedInReadTime(ActionEvent evt)
    {
        TimeZone readTimeZone = null;
        _selectedIdentifiersTable.changeDisplayTimeZone(readTimeZone);
    }

    /**
     * Restores the zone given to the constructor on the selected table.
     */
    final void showSelectedInDisplayTime(ActionEvent evt)
    {
        _selectedIdentifiersTable.changeDisplayTimeZone(_displayTimeZone);
    }

    /**
     * Passes every available identifier to the selected model, including rows the renderer already
     * grays as selected or invalid, then publishes the result and refreshes the view.
     */
    final void addAll(ActionEvent evt)
    {
        List<T> allIdentifiers = _availableIdentifiersTable.getData();

        // copy the available data objects so the selected table does not share
        // the list that backs the available paths table.
        List<T> list = new ArrayList<>(allIdentifiers.size());
        for(T t : allIdentifiers)
        {
            list.add(t);
        }
        _selectedIdentifiersTable.addData(list);
        List<T> localDataObjects = _selectedIdentifiersTable.getData();

        _tinProviderReadSettings.setResultantDataObjects(localDataObjects, false);
        this.jDataTableAvailablePaths.repaint();
        setVisualCues();
    }

    /**
     * Collects the identifiers under the highlighted rows, in the ascending order that
     * getSelectedRows returns, appends them to the selected model, and publishes the result.
     */
    final void addSelected(ActionEvent evt)
    {
        int[] values = jDataTableAvailablePaths.getSelectedRows();
        List<T> identifiersToBeMoved = new ArrayList<>();
        for(int i = 0; i < values.length; i++)
        {
            // View row indices serve directly as positions in the model's list, which holds only
            // while the table has no row sorter; for example, selecting rows 0 and 2 moves the
            // first and third identifiers.
            identifiersToBeMoved.add(_availableIdentifiersTable.getData().get(values[i]));
        }
        _selectedIdentifiersTable.addData(identifiersToBeMoved);
        List<T> localDataObjects = _selectedIdentifiersTable.getData();

        _tinProviderReadSettings.setResultantDataObjects(localDataObjects, false);
        // Clearing the highlight keeps a second click from adding the same rows again;
        // setVisualCues then fires a data change that redraws the moved rows grayed.
        this.jDataTableAvailablePaths.getSelectionModel().clearSelection();
        setVisualCues();
    }

    /**
     * Shows the available table in the zone that reads use.
     */
    final void showAvailableInReadTime(ActionEvent evt)
    {
        // The read zone is the constraints' alternate zone when isUseAlternateTimeZoneForRead is
        // set, and otherwise the selector's default zone.
        TimeZone readTimeZone = _tinProviderReadSettings.getReadConstraints().isUseAlternateTimeZoneForRead() ? _tinProviderReadSettings.getReadConstraints().getTzData() : _tinSelector.getDefaultTimeZone();
        _availableIdentifiersTable.changeDisplayTimeZone(readTimeZone);
    }

    final void showAvailableInDisplayTime(ActionEvent evt)
    {
        _availableIdentifiersTable.changeDisplayTimeZone(_displayTimeZone);
    }

    /**
     * Public, and the only method here that reacts to the settings' selection type; every add and
     * remove handler ends by calling it.
     */
    public void setVisualCues()
    {
        // Firing data changed on both models redraws every row, so the renderer re-evaluates which
        // available rows are already selected.
        _availableIdentifiersTable.fireTableDataChanged();
        _selectedIdentifiersTable.fireTableDataChanged();

        boolean isStaticSelection = TINSELECTIONTYPE.STATIC.equals(_tinProviderReadSettings.getSelectionType());

        jLabelPathsAvailable.setText("Available paths: " + jDataTableAvailablePaths.getRowCount());
        jLabelPathsSelected.setText("Selected paths: " + jDataTableSelectedPaths.getRowCount());

        // Acting only when the wanted visibility differs from the current one saves the divider
        // ratio once on hiding and restores it once on showing, instead of on every refresh.
        if(isStaticSelection != jPanelAvailablePaths.isVisible())
        {
            jPanelAvailablePaths.setVisible(isStaticSelection);
            // For a non-STATIC selection, the remove buttons are disabled along with hiding the
            // top half, so neither list can be edited from this panel.
            jButtonRemoveAll.setEnabled(isStaticSelection);
            jButtonRemoveSelected.setEnabled(isStaticSelection);

            if(isStaticSelection)
            {
                // The proportional overload places the divider at that fraction of the pane's
                // current height, such as 0.5 for the midpoint.
                jSplitPaneForPathGrids.setDividerLocation(_cachedDividerSize);
            }
            else
            {
                // The double cast avoids integer division, which would truncate any fraction below
                // 1 to 0; for example, 120 of 240 pixels gives 0.5.
                _cachedDividerSize = (double) jSplitPaneForPathGrids.getDividerLocation() / jSplitPaneForPathGrids.getHeight();
                if(_cachedDividerSize < 0 || _cachedDividerSize > 1)
                {
                    _cachedDividerSize = .5;
                }
            }
        }
    }

    /**
     * Renderer for the available table that grays a cell and sets a tooltip when its identifier is
     * already in the other table or is not a valid image path; one JLabel instance is reused for
     * every cell it draws.
     */
    class MyTableCellRenderer extends JLabel implements TableCellRenderer
    {
        /**
         * Table whose model is checked for membership; setupTables passes the selected table.
         */
        JTable _otherDataTable;
        private static final String AlreadySelected = "Path already in selected paths list";
        private static final String InvalidImage = "Path does not represent a gridded dataset";

        public MyTableCellRenderer(JTable otherDataTable)
        {
            super();
            _otherDataTable = otherDataTable;
            // A JLabel is not opaque by default, so without this call the background colors set
            // below would not be painted.
            setOpaque(true);
        }

        /**
         * Every branch sets the foreground, background and tooltip, because the same label is
         * reused and would otherwise carry over the previous cell's settings.
         */
        public java.awt.Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            setText((value == null) ? "" : value.toString());
            TinIdentifierSelectionModel<T> availableDataTable = (TinIdentifierSelectionModel<T>) table.getModel();
            List<T> availablePathsList = availableDataTable.getData();
            // The row index is used as a position in the model's list, so rows must be unsorted;
            // the lookup runs for each String cell of the row.
            T identifier = availablePathsList.get(row);
            TinIdentifierSelectionModel<T> selectedDataTable = (TinIdentifierSelectionModel<T>) _otherDataTable.getModel();

            // check to see if the path is in the selected list
            if(selectedDataTable.isObjectInTable(identifier))
            {
                // This check runs before the validity check, so an identifier that is both
                // selected and invalid shows the already-selected tooltip; grayed cells also
                // ignore isSelected and never show the selection highlight.
                setForeground(SystemColor.textInactiveText);
                setBackground(table.getBackground());
                setToolTipText(MyTableCellRenderer.AlreadySelected);
            }

            // check to see if the data object is valid
            else if(!((DssDataObject) identifier).isValidImagePath())
            {
                // The cast above requires every available identifier to be a DssDataObject;
                // otherwise a ClassCastException is thrown while the table paints.
                setForeground(SystemColor.textInactiveText);
                setBackground(table.getBackground());
                setToolTipText(MyTableCellRenderer.InvalidImage);
            }

            // not already selected and valid
            else
            {
                if(isSelected)
                {
                    setBackground(table.getSelectionBackground());
                    setForeground(table.getSelectionForeground());
                }
                else
                {
                    setBackground(table.getBackground());
                    setForeground(table.getForeground());
                }
                // Clearing the tooltip removes any tooltip left from a grayed cell rendered
                // earlier with this same label.
                setToolTipText(null);
            }
            return this;
        }

    }

}
