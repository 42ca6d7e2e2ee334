/*
 * Builds a form for editing the settings of a custom TIN and its list of points. The title, dates,
 * data type, Z units, time zone, projection and Z value specification type are loaded from an
 * ICustomTinCreationSettings when the panel is built. applySettings writes them back, copies
 * title, times and data type into the TIN metadata, and checks that the provider panel yields a
 * write or projection object. The point table reads and edits the map panel's TIN points through
 * MyTableModel, with each row matching the same index in the TIN point list. Whether the DSS file
 * column exists depends on the Z value type, so every column index goes through getColumn, and
 * changing the type resets the column editors. Each point's DSS file and pathname pair lives in
 * the settings' time series mapping, keyed by the point object.
 */
package hec.metvue.gui.dialogs.tineditors;

import hec.dssgui.ListSelection;
import hec.metvue.base.tin.util.TinProjectionObject;
import hec.metvue.base.tin.util.TinWriteObject;
import hec.metvue.gui.dialogs.coordsystems.MapProjectionSelectionDialog;
import hec.metvue.gui.dialogs.filesavers.provider.ProviderWriteSettingsSelectionPanel;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.gui.TimeZonePickerDialog;
import hec.metvue.util.gui.wrappers.MilitaryDateTimeField;
import hec.metvue.util.interfaces.IMapPanel;
import hec.metvue.util.interfaces.coordinate.ICoordinateSystemDefinition;
import hec.metvue.util.interfaces.prefs.ICustomTinCreationSettings;
import hec.metvue.util.interfaces.prefs.IWorkstationManager;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.interfaces.tin.ITINProvider;
import hec.metvue.util.interfaces.tin.ITINProviderManager;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings;
import hec.metvue.util.ioprovider.IoProviderRegistry;
import hec.metvue.util.logging.MetVueLogger;
import hec.metvue.util.primitives.TINPoint;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.TimeZone;
import java.util.logging.Level;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;

import rma.swing.RmaJDecimalField;
import rma.swing.RmaJTable;
import rma.swing.table.RmaCellEditor;

/**
 * Panel for displaying settings for TINs being created using the
 * metadata from a preferences object.
 */
public class CustomTinCreationPanel extends JPanel implements PropertyChangeListener {

    /**
     * Taken from the map panel settings in the constructor before initComponents, which hands it
     * to the provider selection panel.
     */
    private ITINProviderManager _providerManager;
    IMapPanel _mapPanel;
    ICustomTinCreationSettings _settings;
    /**
     * Computes every cell from the map panel's TIN on demand, so firing a data change is enough to
     * show edits made anywhere else.
     */
    final MyTableModel _tableModel = new MyTableModel(this);
    /**
     * One listener instance is shared by the five text fields registered in addListeners.
     */
    private final DocumentListener _docListener = new MyDocumentListener(this);
    /**
     * These editors are created by initColumnEditors and replaced on each call; _zCellEditor is
     * only assigned in single image mode.
     */
    private JComboBox _statusCellEditor;
    private RmaJDecimalField _xCellEditor;
    private RmaJDecimalField _yCellEditor;
    private RmaJDecimalField _zCellEditor;
    /**
     * Editor for the DSS file column, used only when that column is shown; its field stops this
     * editor before storing a chosen file.
     */
    final RmaCellEditor _fileChooserEditor = new RmaCellEditor(new MyDssFileChooserField(this));
    /**
     * Editor for the Z (or pathname) column outside single image mode; browsing opens the DSS path
     * selection for the selected row.
     */
    final RmaCellEditor _pathChooserEditor = new RmaCellEditor(new MyDssPathChooserField(this));
    /**
     * DSS path selection dialog, created on first use in openPathSelection and then reused, with
     * its window listener attached just that once.
     */
    ListSelection _pc;
    /**
     * Number of decimal places given to the X, Y and Z cell editors.
     */
    private int _precision = 3;
    private Window _parent;
    /**
     * Row the path selection works on, set by openPathSelection: the selected row, or the row
     * count when a new series is being added.
     */
    int _editingRow;
    
    /**
     * Creates new form CustomTinCreationPanel
     */
    public CustomTinCreationPanel() {
        
    }
    
    /**
     * The order matters here: the map panel, settings and provider manager must be assigned before
     * initComponents, which reads all three, and the table must exist before editors and listeners
     * are attached to it. The closing data change and control file update make the table and the
     * control file widgets match the loaded settings.
     */
    public CustomTinCreationPanel(Window parent, ICustomTinCreationSettings settings, IMapPanel mapPanel){
        _parent = parent;
        _settings = settings;
        _mapPanel = mapPanel;
        _providerManager = _mapPanel.getMapPanelSettings().getTinProviderManager();
        initComponents();
        
        initColumnEditors();
        
        addListeners();
        
        _tableModel.fireTableDataChanged();    
        updateControlFileState();
    }

    /**
     * Runs at construction and whenever the Z value type changes. The structure change comes first
     * so the table rebuilds its columns for the current count; editors attached before it would
     * sit on the discarded columns. In single image mode five columns show, so the Z and status
     * editors land on view indexes 2 and 4; otherwise the file and path chooser editors go on
     * indexes 2 and 3 and the status editor on 5.
     */
    private void initColumnEditors() {
        
        _tableModel.fireTableStructureChanged();
        
        _xCellEditor = ((RmaJTable)jTable1).setDoubleCellEditor(ColumnNames.X.ordinal(), true);
        _xCellEditor.setPrecision(_precision);
        _yCellEditor = ((RmaJTable)jTable1).setDoubleCellEditor(ColumnNames.Y.ordinal(), true);
        _yCellEditor.setPrecision(_precision);
        
        // Without the file column, every column after Y is shown one position earlier
        if(ICustomTinCreationSettings.ZValueSpecificationType.SingleImage.equals(_settings.getZValueSpecificationType())){
            _zCellEditor = ((RmaJTable)jTable1).setDoubleCellEditor(ColumnNames.Z.ordinal() - 1, true);
            _zCellEditor.setPrecision(_precision);
            
            // The combo editor offers every POINTSTATUS constant as a choice.
            _statusCellEditor = ((RmaJTable)jTable1).setComboBoxEditor(ColumnNames.STATUS.ordinal() - 1, ITINPoint.POINTSTATUS.values());
        }else{
            ((RmaJTable)jTable1).setColumnEditor(ColumnNames.FILE.ordinal(), _fileChooserEditor);
            ((RmaJTable)jTable1).setColumnEditor(ColumnNames.Z.ordinal(), _pathChooserEditor);
            _statusCellEditor = ((RmaJTable)jTable1).setComboBoxEditor(ColumnNames.STATUS.ordinal(), ITINPoint.POINTSTATUS.values());
        }
        
        ((RmaJTable)jTable1).setUnitsHeaderRenderer();
    }
    
    /**
     * The output control file label, field and button are enabled only for the TimeSeries type;
     * any other type disables all three.
     */
    private void updateControlFileState(){

        boolean enable = _settings.getZValueSpecificationType().equals(ICustomTinCreationSettings.ZValueSpecificationType.TimeSeries);
        _controlFileLabel.setEnabled(enable);
        _controlFileField.setEnabled(enable);
        _controlFileEditButton.setEnabled(enable);
    }
    
    /**
     * The TIN editor registration is the only one that removeListeners undoes; the table selection
     * listener gets a reference to this panel.
     */
    private void addListeners() {
        _tinTitleField.getDocument().addDocumentListener(_docListener);
        _startTimeField.getDocument().addDocumentListener(_docListener);
        _endTimeField.getDocument().addDocumentListener(_docListener);
        _dataTypeField.getDocument().addDocumentListener(_docListener);
        _zUnitsField.getDocument().addDocumentListener(_docListener);
        jTable1.getSelectionModel().addListSelectionListener(new TableSelectionListener(this));
        _mapPanel.getTinEditor().addWeakPropertyChangeListener(this);
    }

    /**
     * Undoes only the TIN editor registration made in addListeners; the document and table
     * selection listeners stay on this panel's own components.
     */
    void removeListeners() {
        _mapPanel.getTinEditor().removeWeakPropertyChangeListener(this);
    }

    /**
     * Copies every form field into the settings and the TIN metadata before validating, so the
     * settings change even when the result is false. Single image mode needs a write object from
     * the provider panel and every other mode needs a projection object; when it is missing, an
     * error dialog is shown and false is returned.
     */
    boolean applySettings(boolean performCreation) {
        _settings.setTitle(_tinTitleField.getText());
        _settings.setStartDate(_startTimeField.getDate());
        _settings.setEndDate(_endTimeField.getDate());
        _settings.setDataType(_dataTypeField.getText());
        _settings.setZUnits(_zUnitsField.getText());
        // The combo model is filled from ZValueSpecificationType.values(), so the cast matches
        // every item it can hold.
        _settings.setZValueSpecificationType((ICustomTinCreationSettings.ZValueSpecificationType) _zValueSelectionTypeCombo.getSelectedItem());
        _settings.setOutputControlFile(_controlFileField.getText());
        updateTinMetaData();
        
        boolean isOk = true;
        if(ICustomTinCreationSettings.ZValueSpecificationType.SingleImage.equals(_settings.getZValueSpecificationType())){
            if(getWriteObject() == null){
                isOk = false;
                String text = "Invalid write object specified for TIN.";
                JOptionPane.showMessageDialog(null, text, "Cannot create TIN", JOptionPane.ERROR_MESSAGE);
            }
        }else{
            if(getProjectionObject() == null){
                isOk = false;
                String text = "Invalid projection object specified for TIN.";
                JOptionPane.showMessageDialog(null, text, "Cannot create TIN", JOptionPane.ERROR_MESSAGE);
            }
        }
        return isOk;
    }

    /**
     * Only title, start and end times and data type reach the TIN metadata; Z units, time zone and
     * control file stay in the settings alone.
     */
    private void updateTinMetaData() {
        _mapPanel.getTinGrid().getTINMetaData().setTitle(_settings.getTitle());
        _mapPanel.getTinGrid().getTINMetaData().setImageBegTime(_settings.getStartDate());
        _mapPanel.getTinGrid().getTINMetaData().setImageEndTime(_settings.getEndDate());
        _mapPanel.getTinGrid().getTINMetaData().setDataType(_settings.getDataType());
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel1 = new JLabel();
        _tinTitleField = new JTextField();
        jLabelTinStartDate = new JLabel();
        _startTimeField = new MilitaryDateTimeField();
        _endTimeField = new MilitaryDateTimeField();
        jLabelTinEndDate = new JLabel();
        jLabel2 = new JLabel();
        _dataTypeField = new JTextField();
        jLabel3 = new JLabel();
        _zUnitsField = new JTextField();
        jLabel4 = new JLabel();
        _newProjectionCombo = new JButton();
        jLabel5 = new JLabel();
        _tzField = new JTextField();
        _editTzButton = new JButton();
        jScrollPane1 = new JScrollPane();
        jTable1 = new MyRmaJTable(this);
        _deletePointButton = new JButton();
        _addPointButton = new JButton();
        // The last argument is true only for the TimeSeries type; onZValueTypeChanged keeps the
        // panel in step afterwards through setIsProject.
        _providerSelectionPanel = new ProviderWriteSettingsSelectionPanel(
                _providerManager,
                _mapPanel,
                true,
                ICustomTinCreationSettings.ZValueSpecificationType.TimeSeries.equals(_settings.getZValueSpecificationType()));
        _zValueSelectionTypeCombo = new JComboBox<>();
        jLabel6 = new JLabel();
        jButton1 = new JButton();
        _controlFileField = new JTextField();
        _controlFileEditButton = new JButton();
        _controlFileLabel = new JLabel();
        _projectionField = new JTextField();

        jLabel1.setText("Title:");

        jLabelTinStartDate.setText("Start Date:");
        jLabelTinStartDate.setToolTipText("By default this information is extracted from the aggregate TIN metadata");

        // Placeholder text; the date is replaced from the settings further down whenever settings
        // are present.
        _startTimeField.setText("militaryDateTimeField1");
        _startTimeField.setToolTipText("<html>\nBy default this information is extracted from the aggregate TIN metadata.<br>\nUse this to override image starting time. This capability is not available when<br>\nusing the option to process multiple images incrementally\n</html>");

        _endTimeField.setText("militaryDateTimeField1");
        _endTimeField.setToolTipText("<html>\nBy default this information is extracted from the aggregate TIN metadata.<br>\nUse this to override image ending time. This capability is not available when<br>\nusing the option to process multiple images incrementally\n</html>");

        jLabelTinEndDate.setText("End Date:");

        jLabel2.setText("Data Type:");

        jLabel3.setText("Z Units:");

        jLabel4.setText("Projection:");

        _newProjectionCombo.setText("Edit...");
        _newProjectionCombo.setToolTipText("Select this to edit the list of available coordinate converters");
        _newProjectionCombo.addActionListener(evt -> editProjection(evt));

        jLabel5.setText("Time Zone:");

        _tzField.setEditable(false);

        _editTzButton.setText("Edit...");
        _editTzButton.addActionListener(evt -> editTimeZone(evt));

        // Sample rows that remain only when no settings are given; otherwise the live model
        // replaces them right after the table is placed in the scroll pane.
        jTable1.setModel(new DefaultTableModel(
            new Object [][] {
                {"-7000000", "100000", null, ".5", "Active"},
                {"-3000000", "-600000", null, ".75", "Active"},
                {"-1000000", "-200000", null, ".25", "Active"},
                {"2000000", "50000", null, ".33", "Active"},
                {"5000000", "300000", null, "NaN", "Missing"}
            },
            new String [] {
                "X", "Y", "DSS file", "Z (or pathname)", "Status"
            }
        ));
        jScrollPane1.setViewportView(jTable1);
        if (_settings != null) {
            jTable1.setModel(_tableModel);
        }
        ((RmaJTable)jTable1).setPrecision(3);
        ((RmaJTable)jTable1).setUnitsHeaderRenderer();

        _deletePointButton.setText("Delete Point");
        _deletePointButton.setEnabled(false);
        _deletePointButton.addActionListener(evt -> deleteSelectedPoint(evt));

        _addPointButton.setText("Add Point");
        _addPointButton.addActionListener(evt -> addPoint(evt));

        _zValueSelectionTypeCombo.setModel(new DefaultComboBoxModel<>(ICustomTinCreationSettings.ZValueSpecificationType.values()));
        _zValueSelectionTypeCombo.addActionListener(evt -> onZValueTypeChanged(evt));

        jLabel6.setText("Z Value Specification Type:");

        jButton1.setText("Add Time Series Data");
        jButton1.addActionListener(evt -> onAddTimeSeries(evt));

        _controlFileField.setText("jTextField1");

        _controlFileEditButton.setText("Select...");
        _controlFileEditButton.addActionListener(evt -> browseControlFile(evt));

        _controlFileLabel.setText("Output Control File:");

        // Shows the current map projection converter as text; editProjection rewrites it after a
        // change, and the field is disabled so it cannot be typed into.
        _projectionField.setText(_mapPanel.getMapPanelSettings().getMapProjectionCoordinateConverter().toString());
        _projectionField.setEnabled(false);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel4)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(_projectionField))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel5)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(_tzField)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(_editTzButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(_newProjectionCombo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
            .addGroup(layout.createSequentialGroup()
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(_tinTitleField))
            .addComponent(jScrollPane1, GroupLayout.Alignment.TRAILING)
            .addComponent(_providerSelectionPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jLabel6)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(_zValueSelectionTypeCombo, GroupLayout.PREFERRED_SIZE, 303, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 182, Short.MAX_VALUE)
                .addComponent(_addPointButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButton1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(_deletePointButton))
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel2)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(_dataTypeField, GroupLayout.PREFERRED_SIZE, 151, GroupLayout.PREFERRED_SIZE))
                    .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                        .addComponent(jLabelTinStartDate)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(_startTimeField, GroupLayout.PREFERRED_SIZE, 151, GroupLayout.PREFERRED_SIZE)))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(7, 7, 7)
                        .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(_zUnitsField, GroupLayout.PREFERRED_SIZE, 151, GroupLayout.PREFERRED_SIZE))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabelTinEndDate)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(_endTimeField, GroupLayout.PREFERRED_SIZE, 151, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addGroup(layout.createSequentialGroup()
                .addComponent(_controlFileLabel, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(_controlFileField)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(_controlFileEditButton, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(_tinTitleField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(_startTimeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelTinStartDate)
                    .addComponent(_endTimeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelTinEndDate))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(_dataTypeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(_zUnitsField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(_newProjectionCombo, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel4)
                        .addComponent(_projectionField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(_tzField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(_editTzButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(_zValueSelectionTypeCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6)
                    .addComponent(_deletePointButton)
                    .addComponent(_addPointButton)
                    .addComponent(jButton1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 222, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(_controlFileField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(_controlFileEditButton)
                    .addComponent(_controlFileLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(_providerSelectionPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        if(_settings != null){
            _tinTitleField.setText(_settings.getTitle());
        }
        if(_settings != null){
            _startTimeField.setDate(_settings.getStartDate());
        }
        if(_settings != null){
            _endTimeField.setDate(_settings.getEndDate());
        }
        if(_settings != null){
            _dataTypeField.setText(_settings.getDataType());
        }
        if(_settings != null){
            _zUnitsField.setText(_settings.getZUnits());
        }
        if(_settings != null){
            // With no time zone in the settings, the JVM default zone's ID is displayed but not
            // stored in the settings.
            if(_settings.getTimeZone() == null){
                _tzField.setText(TimeZone.getDefault().getID());
            }else{
                _tzField.setText(_settings.getTimeZone().getID());
            }
        }
        // When the registry holds a provider under this key, the provider panel is filtered to
        // that provider; otherwise no filter is set.
        ITINProvider prov = IoProviderRegistry.getIOProvider("hec.metvue.plugins.tinprovider.base.dss.Z");
        if(prov != null){
            _providerSelectionPanel.setProviderClassFilter(prov);
        }
        if(_settings != null){
            // Selecting an item fires the combo's action listener, so onZValueTypeChanged runs
            // here; it does nothing because the value already equals the settings.
            _zValueSelectionTypeCombo.setSelectedItem(_settings.getZValueSpecificationType());
        }
        if(_settings != null){
            _controlFileField.setText(_settings.getOutputControlFile());
        }
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Opens a modal projection dialog seeded with the map panel's converter and its adjustment
     * flag. An exit option of 0 is taken as OK: the adjustment flag is stored before the
     * converter, then the projection field and the table are refreshed. Any exception is logged at
     * SEVERE under the map panel's descriptive name, and settings already written stay written.
     */
    private void editProjection(ActionEvent evt) {//GEN-FIRST:event_editProjection
        try{
            
            // Use the currently selected converter as the default projection
            MapProjectionSelectionDialog dlg = new MapProjectionSelectionDialog(
                    SwingUtilities.windowForComponent(this), 
                    true, 
                    _mapPanel.getMapPanelSettings().getMapProjectionCoordinateConverter(), 
                    _mapPanel.getMapPanelSettings().isProjectionCoordinatesAdjustedForData());
            
            // Display the dialog and wait for OK or Cancel
            dlg.setLocationRelativeTo(this);
            dlg.setVisible(true);
            if (dlg.getExitOption() == 0){

                // Set the new coordinate converter
                _mapPanel.getMapPanelSettings().setProjectionCoordinatesAdjustedForData(dlg.areCoordinatesInferredFromMapData());
                _mapPanel.getMapPanelSettings().setMapProjectionCoordinateConverter(dlg.getCoordinateConverter());
                
                // Set the new map projection field
                _projectionField.setText(_mapPanel.getMapPanelSettings().getMapProjectionCoordinateConverter().toString());
                // X and Y cells are converted from each point's position with the current
                // converter, so a new projection changes every displayed coordinate.
                refreshTable();
            }
        }catch(Exception e){
            MetVueLogger.log(CustomTinCreationPanel.class.getName(), _mapPanel.getMapPanelSettings().getDescriptiveName(), Level.SEVERE, "An exception occurred while attempting to modify the settings", e);
        }
    }//GEN-LAST:event_editProjection
    
    /**
     * Returns the values of the workstation's coordinate system definition map, or an immutable
     * empty list when no workstation manager exists.
     */
    public Collection<ICoordinateSystemDefinition> getCoordinateSystemOptions(){
        Collection<ICoordinateSystemDefinition> retval = Collections.EMPTY_LIST;
        IWorkstationManager manager = WorkstationManager.getWorkstationManager();
        if(manager != null){
            retval = manager.getCoordinateSystemManager().getCoordinateSystemDefinitions().values();
        }
        return retval;
    }
    
    /**
     * Unlike the text fields, an accepted time zone is written into the settings at once instead
     * of in applySettings. Exit option 0 accepts; any other exit leaves both the settings and the
     * field unchanged.
     */
    private void editTimeZone(ActionEvent evt) {//GEN-FIRST:event_editTimeZone
        
        TimeZonePickerDialog dlg = new TimeZonePickerDialog(_parent, true, _settings.getTimeZone(), ITINProviderReadSettings.TimeZoneSelectionType.all);
        dlg.setVisible(true);
        if(dlg.getExitOption() == 0){
            _settings.setTimeZone(dlg.getSelectedTimeZone());
            _tzField.setText(_settings.getTimeZone().getID());
        }
    }//GEN-LAST:event_editTimeZone

    /**
     * Adds a default TINPoint through the map panel; the new row shows once a table data change is
     * fired.
     */
    private void addPoint(ActionEvent evt) {//GEN-FIRST:event_addPoint
        
        TINPoint newPoint = new TINPoint();
        _mapPanel.addTinPointToTIN(newPoint, true);
    }//GEN-LAST:event_addPoint

    /**
     * Deletes only the first selected row, using the row index as the point's index in the TIN
     * point list; with no selection the row is -1 and nothing is deleted.
     */
    private void deleteSelectedPoint(ActionEvent evt) {//GEN-FIRST:event_deleteSelectedPoint
        
        int row = jTable1.getSelectedRow();
        if(row >= 0){
            _mapPanel.getTinEditor().deletePoints(Collections.singletonList(row), getCoordinateConverter());
        }
    }//GEN-LAST:event_deleteSelectedPoint

    /**
     * Acts only when the selection is non-null and differs from the settings, which also makes the
     * programmatic selection in initComponents do nothing. The settings are updated first because
     * getColumn, getColumnCount and initColumnEditors all read the type from them.
     */
    final void onZValueTypeChanged(ActionEvent evt) {
        ICustomTinCreationSettings.ZValueSpecificationType selection = (ICustomTinCreationSettings.ZValueSpecificationType) _zValueSelectionTypeCombo.getSelectedItem();
        
        if(selection != null && !selection.equals(_settings.getZValueSpecificationType())){
        
            // Update the settings
            _settings.setZValueSpecificationType((ICustomTinCreationSettings.ZValueSpecificationType) _zValueSelectionTypeCombo.getSelectedItem());
            
            // Based on the value selection type, update the displayed selection panel to allow the appropriate selections
            _providerSelectionPanel.setIsProject(ICustomTinCreationSettings.ZValueSpecificationType.TimeSeries.equals(_settings.getZValueSpecificationType()));
            
            
            // Update the column editors in the table
            initColumnEditors();
            
            // Update the output control file selection
            updateControlFileState();
        }
    }

    /**
     * Passing true makes the path selection target a new row one past the current last row, not
     * the selected row.
     */
    final void onAddTimeSeries(ActionEvent evt) {
        openPathSelection(true);
    }

    /**
     * The chooser opens at the location typed in the control file field; JFileChooser falls back
     * to the parent of a path that is not a directory. If the canonical path cannot be resolved
     * the exception is swallowed and the field keeps its old text.
     */
    final void browseControlFile(ActionEvent evt) {
        JFileChooser fc = new JFileChooser();
        fc.setCurrentDirectory(new File(_controlFileField.getText()));
        if(fc.showDialog(this, "Select") == JFileChooser.APPROVE_OPTION){
            try{
                _controlFileField.setText(fc.getSelectedFile().getCanonicalPath());
            }catch(Exception e){
                
            }
        }
    }
    
    /**
     * A full data change rather than a row update, because points may have been added or removed
     * and every cell is recomputed from the TIN.
     */
    void refreshTable() {
        // Refresh the table
        _tableModel.fireTableDataChanged();
    }
    
    // Implement property change listener so that the table gets updated
    public void propertyChange(PropertyChangeEvent ev){
        // Every property change reported by the TIN editor redraws the whole table, whatever
        // property it names.
        refreshTable();
    }

    /**
     * Delegates to the provider selection panel; applySettings treats null as invalid in single
     * image mode.
     */
    TinWriteObject getWriteObject() {
        return _providerSelectionPanel.getWriteObject();
    }

    /**
     * Delegates to the provider selection panel; null makes applySettings fail in every mode other
     * than single image.
     */
    TinProjectionObject getProjectionObject() {
        return _providerSelectionPanel.getProjectionObject();
    }

    ColumnNames getColumn(int columnIndex) {
        
        // If we are using a 1-to-1 specification for Z values, we need to return a
        // column index that is one higher than the incoming column (to account for the
        // missing additional file column that is added when using the other option)
        if(_settings != null && ICustomTinCreationSettings.ZValueSpecificationType.SingleImage.equals(_settings.getZValueSpecificationType())){
            
            // Worked example in single image mode: view index 2 becomes 3 (Z), 3 becomes 4 (NAME)
            // and 4 becomes 5 (STATUS), while 0 and 1 stay X and Y; index 5 becomes 6, past the
            // last of the six constants, and yields null.
            if(columnIndex > ColumnNames.Y.ordinal()){
                columnIndex += 1;
            }
            if(columnIndex >= ColumnNames.values().length){
                return null;
            }
            return ColumnNames.values()[columnIndex];
        }else{
            // With the file column shown, or with no settings at all, view index and ordinal are
            // equal, so 2 is FILE and 5 is STATUS.
            return ColumnNames.values()[columnIndex];
        }
    }

    /**
     * The status change goes through the TIN editor together with the converter, rather than being
     * set on the point directly.
     */
    final void changePointStatus(int row, ITINPoint point, ITINPoint.POINTSTATUS status, ICoordinateConversion converter) {
        
        _mapPanel.getTinEditor().changePointStatus(point, status, converter);
    }

    /**
     * Read fresh on every call, so a projection changed in editProjection applies to the next cell
     * read or edit.
     */
    final ICoordinateConversion getCoordinateConverter() {
        return _mapPanel.getMapPanelSettings().getMapProjectionCoordinateConverter();
    }
    
    // <editor-fold defaultstate="collapsed" desc="Swing Field Declaration">                        
    private JButton _addPointButton;
    private JButton _controlFileEditButton;
    private JTextField _controlFileField;
    private JLabel _controlFileLabel;
    private JTextField _dataTypeField;
    JButton _deletePointButton;
    private JButton _editTzButton;
    private MilitaryDateTimeField _endTimeField;
    protected JButton _newProjectionCombo;
    private JTextField _projectionField;
    private ProviderWriteSettingsSelectionPanel _providerSelectionPanel;
    private MilitaryDateTimeField _startTimeField;
    private JTextField _tinTitleField;
    private JTextField _tzField;
    private JTextField _zUnitsField;
    private JComboBox<ICustomTinCreationSettings.ZValueSpecificationType> _zValueSelectionTypeCombo;
    private JButton jButton1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabelTinEndDate;
    private JLabel jLabelTinStartDate;
    private JScrollPane jScrollPane1;
    /**
     * Created as MyRmaJTable and cast to RmaJTable wherever editors, precision or renderers are
     * set.
     */
    JTable jTable1;
    // End of variables declaration//GEN-END:variables

    // </editor-fold>
    
    /**
     * Gets the Double value represented by an object (if it can be directly parsed
     * from the object). Examples:
     * * Double("5") -> 5.0
     * * Double(1) -> 1.0
     * 
     * This will NOT attempt to parse a Double object from a String representation
     * of a series or pathname.
     */
    public static Double getDoubleValue(Object val){
        Double retval = null;
        // Numbers are converted directly; anything else goes through toString and
        // Double.parseDouble, which trims spaces and accepts forms such as "1e3" (1000.0) and
        // "NaN". Any failure, including a null argument (its toString throws) or text such as
        // "abc", returns null instead of throwing.
        try{
            if(val instanceof Number){
                retval = ((Number) val).doubleValue();
            }else{
                retval = Double.parseDouble(val.toString());
            }
        }catch(Exception e){
            retval = null;
        }
        return retval;
    }

    /**
     * Rows are indexes into the TIN grid's point list, so table order is list order and an index
     * outside the list fails in its get.
     */
    ITINPoint getTinPoint(int row) {
        return _mapPanel.getTinGrid().getTinPoints().get(row);
    }

    final String getSelectedFile() {
        return getFileAt(jTable1.getSelectedRow());
    }

    /**
     * Looks up the row's point in the time series mapping, whose values are two-element arrays of
     * file then pathname; out-of-range rows and unmapped points give null.
     */
    String getFileAt(int row) {
        String retval = null;
        if(row >= 0 && _mapPanel.getTinGrid().getTinPoints().size() > row){
            String[] ptPath = _settings.getTimeSeriesMapping().get(_mapPanel.getTinGrid().getTinPoints().get(row));

            if(ptPath != null){
                retval = ptPath[0];
            }
        }
        return retval;
    }

    void setSelectedFile(String canonicalPath) {
        setFileAt(canonicalPath, jTable1.getSelectedRow());
    }

    /**
     * Out-of-range rows are ignored. A new entry gets an empty pathname; an existing array is
     * changed in place, and the put then stores the same array again under the same point.
     */
    final void setFileAt(String canonicalPath, int row) {
        if(row >= 0 && _mapPanel.getTinGrid().getTinPoints().size() > row){
            String[] ptPath = _settings.getTimeSeriesMapping().get(_mapPanel.getTinGrid().getTinPoints().get(row));
            if(ptPath == null){
                ptPath = new String[]{canonicalPath, ""};
            }else{
                ptPath[0] = canonicalPath;
            }
            _settings.getTimeSeriesMapping().put(_mapPanel.getTinGrid().getTinPoints().get(row), ptPath);
        }
    }

    private String getSelectedPath() {
        return getPathAt(jTable1.getSelectedRow());
    }

    /**
     * Same lookup as getFileAt, returning the pathname element instead of the file.
     */
    String getPathAt(int row) {
        String retval = null;
        if(row >= 0 && _mapPanel.getTinGrid().getTinPoints().size() > row){
            String[] ptPath = _settings.getTimeSeriesMapping().get(_mapPanel.getTinGrid().getTinPoints().get(row));

            if(ptPath != null){
                retval = ptPath[1];
            }
        }
        return retval;
    }

    private void setSelectedPath(String path) {
        setPathAt(path, jTable1.getSelectedRow());
    }

    /**
     * Mirrors setFileAt for the pathname element; a new entry gets an empty file name.
     */
    final void setPathAt(String path, int row) {
        if(row >= 0 && _mapPanel.getTinGrid().getTinPoints().size() > row){

            String[] ptPath = _settings.getTimeSeriesMapping().get(_mapPanel.getTinGrid().getTinPoints().get(row));
            if(ptPath == null){
                ptPath = new String[]{"", path};
            }else{
                ptPath[1] = path;
            }
            _settings.getTimeSeriesMapping().put(_mapPanel.getTinGrid().getTinPoints().get(row), ptPath);

        }
    }
    
    /**
     * Opens the DSS path selection dialog for either a new row or the selected row, recording the
     * choice in _editingRow. The dialog is pointed at the selected row's DSS file when that row
     * has one mapped, even when creatingNew is true.
     */
    void openPathSelection(boolean creatingNew){
        if(creatingNew){
            // The row count is one past the last index, for example 5 when rows 0 to 4 exist.
            _editingRow = _tableModel.getRowCount();
        }else{
            _editingRow = jTable1.getSelectedRow();
        }
        
        // Creating the dialog only once means the window listener is added once and never
        // duplicated across openings.
        if(_pc == null){
            _pc = new ListSelection("Dss Path Selection", 1,true,false);
            _pc.addWindowListener(new PathSelectionWindowListener(this)); 
        }

        String canoPath = getSelectedFile();
        
        if(canoPath != null){
            
            _pc.setDSSFilename(canoPath); 
        }
        _pc.setVisible(true);
    }
}
