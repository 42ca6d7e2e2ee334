/*
 * Swing panel for editing a HyetographData: whether hyetographs go to Forecast DSS, whether and
 * where they are tabulated to a file, the output format, and which map-panel column names the
 * sub-basins. setHyetographData supplies the data object and map panel, and fillPanel copies their
 * values into the widgets. Each widget handler writes its change straight back into the same data
 * object and, for most of them, calls fireUpdateEvent. The _initializing flag is raised while the
 * code fills widgets itself, and every handler and update() check it and return early.
 * getHyetographData copies all widget values into the data object once more before returning it.
 */
package hec.metvue.client.rtsplugin.dialogs;

import hec.metvue.client.interfaces.IMetVueConstants;
import hec.metvue.client.rtsplugin.mvalt.HyetographData;
import hec.metvue.client.rtsplugin.mvalt.MapPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.File;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class HyetographPanel
extends AbstractMetVueDataPanel
{ 
    /**
     * Its items are the column names taken from the map panel, and the selected one is stored as
     * the data's location column name.
     */
    private JComboBox<String>   _subbasinNameColumn;
    private JButton             jButtonTabulateHyetographsToFile;
    private JCheckBox           jCheckBoxTabulateHyetographsToFile;
    private JCheckBox           jCheckBoxWriteHyetographsToDss;
    private JComboBox<IMetVueConstants.HyetographOutputFormatType> jComboBoxTabulateHyetographsOutputFormat;
    private JLabel              jLabel1;
    private JLabel              jLabelTabulateHyetographsOutputFormat;
    private JTextField          jTextFieldTabulateHyetographsToFile;
    
    /**
     * Edited in place: the handlers write into this object as the user works, and
     * setHyetographData swaps it for the caller's instance.
     */
    private HyetographData _hyetographData;
    /**
     * Null until setHyetographData is called, and fillPanel skips the sub-basin combo while it is
     * null.
     */
    private MapPanel       _mapPanel;
    private String         _metvueDir = "";
    /**
     * While true, every event handler and update() return without touching _hyetographData, so
     * filling the widgets from code cannot echo back into the data or fire update events.
     */
    private boolean        _initializing = false;
    
    public HyetographPanel()
    {
        super();
        _hyetographData = new HyetographData();
        // Raised before the widgets are built and wired, so that any event raised while they are
        // set up is ignored.
        _initializing = true;
        
        initComponents();
        
        // The inherited document listener is attached only after initComponents has created the
        // text field, and while the guard is still up.
        jTextFieldTabulateHyetographsToFile.getDocument()
            .addDocumentListener(_docListener);
        
        _initializing = false;
    }

    /**
     * Overridden setEnabled method to enable/disable subordinate fields
     */
    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        jCheckBoxTabulateHyetographsToFile.setEnabled(enabled);
        jCheckBoxWriteHyetographsToDss.setEnabled(enabled);
        // The four tabulation controls need both the panel to be enabled and the tabulate box to
        // be checked. For example, setEnabled(true) with the box unchecked still leaves the path
        // field, Browse button, format combo and its label disabled.
        jTextFieldTabulateHyetographsToFile.setEnabled(enabled
                && jCheckBoxTabulateHyetographsToFile.isSelected());
        jButtonTabulateHyetographsToFile.setEnabled(enabled
                && jCheckBoxTabulateHyetographsToFile.isSelected());
        jComboBoxTabulateHyetographsOutputFormat
            .setEnabled(enabled && jCheckBoxTabulateHyetographsToFile.isSelected());
        jLabelTabulateHyetographsOutputFormat
            .setEnabled(enabled && jCheckBoxTabulateHyetographsToFile.isSelected());
        _subbasinNameColumn.setEnabled(enabled);
    }

    public void setHyetographData(HyetographData hyetographData,
                                  MapPanel mapPanel,
                                  String metvueDir)
    {
        _hyetographData = hyetographData;
        _mapPanel = mapPanel;
        _metvueDir = metvueDir;
        
        // The guard keeps the programmatic selections made in fillPanel from reaching the
        // handlers.
        _initializing = true;
        fillPanel();
        _initializing = false;
    }

    /**
     * Method used to populate panel with _hyetographData object
     */
    void fillPanel()
    {
        if (_hyetographData != null)
        {
            // fillPanel raises the guard itself because it is package-visible and can be called
            // without setHyetographData, and it lowers the guard again before returning.
            _initializing = true;
            
            jCheckBoxWriteHyetographsToDss.setSelected(
                    _hyetographData.isGenerateToDss());
            
            jCheckBoxTabulateHyetographsToFile.setSelected(
                    _hyetographData.isGenerateToFile());
            
            jTextFieldTabulateHyetographsToFile.setText(
                    _hyetographData.getFile());
            
            jComboBoxTabulateHyetographsOutputFormat.setSelectedItem(
                    _hyetographData.getHyetographOutputFormatType());
            
            if (_mapPanel != null)
            {
                // The combo model is rebuilt from the map panel's column names on every fill, so
                // any earlier selection is dropped.
                fillSubBasinCombo(_mapPanel.getColumnNamesForFiles());
                // The first column is the fallback, and a stored location then overrides it. An
                // uneditable JComboBox ignores setSelectedItem for an item that is not in its
                // list. So with columns [NAME, ID] and a stored location BASIN, the selection
                // stays NAME.
                if (_subbasinNameColumn.getSelectedItem() == null
                    && _subbasinNameColumn.getModel().getSize() > 0)
                {
                    _subbasinNameColumn.setSelectedIndex(0);
                }
                if (_hyetographData.getLocation() != null)
                {
                    _subbasinNameColumn.setSelectedItem(_hyetographData.getLocation());
                }
            }
            _initializing = false;
        }
    }
    
    /**
     * Replaces the whole model; an empty list leaves the combo empty with no selection.
     */
    private void fillSubBasinCombo(List<String> files)
    {
        _subbasinNameColumn.setModel(new DefaultComboBoxModel<>(
                files.toArray(new String[files.size()])));
    }
    
    /**
     * Method used to get _hyetographData object
     */
    public HyetographData getHyetographData()
    {
        // Reads every widget again, so the returned object matches the screen even if a handler
        // never ran, such as text typed into the path field that never lost focus.
        _hyetographData.setGenerateToDss(jCheckBoxWriteHyetographsToDss.isSelected());
        _hyetographData.setGenerateToFile(jCheckBoxTabulateHyetographsToFile.isSelected());
        _hyetographData.setFile(jTextFieldTabulateHyetographsToFile.getText());
        _hyetographData.setHyetographOutputFormatType(
            (IMetVueConstants.HyetographOutputFormatType)jComboBoxTabulateHyetographsOutputFormat
            .getSelectedItem());
        Object obj = _subbasinNameColumn.getSelectedItem();
        // With no selection, for example an empty combo, the previously stored location column
        // name is kept.
        if (obj != null)
        {
            _hyetographData.setLocationColumnName(obj.toString());
        }
        return _hyetographData;
    }
    
    /**
     * Creates the widgets, sets their labels and tooltips, routes each widget's events to its
     * handler method below, and arranges everything with a GroupLayout.
     */
    private void initComponents()
    {
        jCheckBoxWriteHyetographsToDss = new JCheckBox();
        jCheckBoxTabulateHyetographsToFile = new JCheckBox();
        jLabelTabulateHyetographsOutputFormat = new JLabel();
        jComboBoxTabulateHyetographsOutputFormat = new JComboBox<>();
        jTextFieldTabulateHyetographsToFile = new JTextField();
        jButtonTabulateHyetographsToFile = new JButton();
        jLabel1 = new JLabel();
        _subbasinNameColumn = new JComboBox<>();

        jCheckBoxWriteHyetographsToDss.setText("Write to Forecast DSS");
        jCheckBoxWriteHyetographsToDss.setToolTipText("Select to write to hyetographs to Forecast DSS file");
        jCheckBoxWriteHyetographsToDss.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCheckBoxWriteHyetographsToDssActionPerformed(evt);
            }
        });

        jCheckBoxTabulateHyetographsToFile.setText("Tabulate to File");
        jCheckBoxTabulateHyetographsToFile.setToolTipText("Tabulate data to text file");
        jCheckBoxTabulateHyetographsToFile.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCheckBoxTabulateHyetographsToFileActionPerformed(evt);
            }
        });

        jLabelTabulateHyetographsOutputFormat.setText("Output Format:");

        // The format combo lists every HyetographOutputFormatType constant in declaration order.
        // Its model is set before the listener is added, so filling it does not call the handler.
        jComboBoxTabulateHyetographsOutputFormat.setModel(new DefaultComboBoxModel<IMetVueConstants.HyetographOutputFormatType>(IMetVueConstants.HyetographOutputFormatType.values()));
        jComboBoxTabulateHyetographsOutputFormat.setToolTipText("Select the output tabulation format");
        jComboBoxTabulateHyetographsOutputFormat.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jComboBoxTabulateHyetographsOutputFormatActionPerformed(evt);
            }
        });

        jTextFieldTabulateHyetographsToFile.setToolTipText("Select hyetograph tabulation file");
        jTextFieldTabulateHyetographsToFile.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                jTextFieldTabulateHyetographsToFileFocusLost(evt);
            }
        });
        
        jButtonTabulateHyetographsToFile.setText("Browse...");
        jButtonTabulateHyetographsToFile.setToolTipText("Browse for hyetrograph tabulation file");
        jButtonTabulateHyetographsToFile.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonTabulateHyetographsToFileActionPerformed(evt);
            }
        });

        jLabel1.setText("Sub-basin Name Column:");

        if (_mapPanel != null)
        {
            fillSubBasinCombo(_mapPanel.getBasinFiles(true));
        }
        _subbasinNameColumn.setToolTipText("Select the column name to use when creating hyetograph records");
        _subbasinNameColumn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _subbasinNameColumnActionPerformed(evt);
            }
        });

        // Three rows: DSS checkbox, label and a stretching sub-basin combo; tabulate checkbox,
        // path field and an 87-pixel Browse button; then the format label and combo, indented 27
        // pixels. Each row is baseline-aligned.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGap(27, 27, 27)
                    .addComponent(jLabelTabulateHyetographsOutputFormat, GroupLayout.PREFERRED_SIZE, 96, GroupLayout.PREFERRED_SIZE)
                    .addGap(24, 24, 24)
                    .addComponent(jComboBoxTabulateHyetographsOutputFormat, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 416, Short.MAX_VALUE))
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(jCheckBoxWriteHyetographsToDss)
                            .addGap(18, 18, 18)
                            .addComponent(jLabel1)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(_subbasinNameColumn, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                            .addComponent(jCheckBoxTabulateHyetographsToFile)
                            .addGap(48, 48, 48)
                            .addComponent(jTextFieldTabulateHyetographsToFile)))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(jButtonTabulateHyetographsToFile, GroupLayout.PREFERRED_SIZE, 87, GroupLayout.PREFERRED_SIZE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jCheckBoxWriteHyetographsToDss)
                        .addComponent(jLabel1)
                        .addComponent(_subbasinNameColumn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jCheckBoxTabulateHyetographsToFile)
                        .addComponent(jTextFieldTabulateHyetographsToFile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jButtonTabulateHyetographsToFile))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jComboBoxTabulateHyetographsOutputFormat, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabelTabulateHyetographsOutputFormat))
            )
        );
    }

    /**
     * Keeps the generate-to-file flag and the enabled state of the path field, Browse button,
     * format combo and label in step with the checkbox, then notifies listeners.
     */
    private void jCheckBoxTabulateHyetographsToFileActionPerformed(ActionEvent evt) {
        if (_initializing)
        {
            return;
        }
        _hyetographData.setGenerateToFile(jCheckBoxTabulateHyetographsToFile.isSelected());
        jTextFieldTabulateHyetographsToFile
                .setEnabled(jCheckBoxTabulateHyetographsToFile.isSelected());
        jButtonTabulateHyetographsToFile
                .setEnabled(jCheckBoxTabulateHyetographsToFile.isSelected());
        jComboBoxTabulateHyetographsOutputFormat
                .setEnabled(jCheckBoxTabulateHyetographsToFile.isSelected());
        jLabelTabulateHyetographsOutputFormat
                .setEnabled(jCheckBoxTabulateHyetographsToFile.isSelected());
        fireUpdateEvent();
    }

    private void jButtonTabulateHyetographsToFileActionPerformed(ActionEvent evt) {
        if (_initializing)
        {
            return;
        }
        // The chooser starts in the parent folder of the typed path, for example C:\out for
        // C:\out\hyeto.txt. An empty or bare file name has no parent, so the chooser opens in its
        // default directory.
        String startDir = new File(
            jTextFieldTabulateHyetographsToFile.getText().trim()).getParent();

        JFileChooser fc = new JFileChooser();
        fc.setMultiSelectionEnabled(false);
        if (startDir != null)
        {
            File dir = new File(startDir);
            fc.setCurrentDirectory(dir);
        }
        // Both files and directories can be chosen, and the absolute path of the choice is stored.
        fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        String fileName = null;
        // The approve button's text comes from the SELECT key of the dialogs resource bundle. The
        // dialog has no parent component.
        if (javax.swing.JFileChooser.APPROVE_OPTION == fc.showDialog(null,
                ResourceBundle.getBundle("hec/metvue/client/rtsplugin/dialogs/Bundle").getString("SELECT")))
        {
            fileName = fc.getSelectedFile().getAbsolutePath();
        }

        // Cancelling leaves both the field and the data unchanged. This handler calls no
        // fireUpdateEvent itself.
        if (fileName != null)
        {
            jTextFieldTabulateHyetographsToFile.setText(fileName);
            _hyetographData.setFile(fileName);
        }
    }

    private void jCheckBoxWriteHyetographsToDssActionPerformed(ActionEvent evt) {
        if (_initializing)
        {
            return;
        }
        _hyetographData.setGenerateToDss(jCheckBoxWriteHyetographsToDss.isSelected());
        fireUpdateEvent();
    }

    /**
     * Commits a path typed by hand when the field loses focus, then notifies listeners.
     */
    private void jTextFieldTabulateHyetographsToFileFocusLost(FocusEvent evt) {
        if (_initializing)
        {
            return;
        }
        _hyetographData.setFile(jTextFieldTabulateHyetographsToFile.getText());
        fireUpdateEvent();
    }

    private void jComboBoxTabulateHyetographsOutputFormatActionPerformed(ActionEvent evt) {
        if (_initializing)
        {
            return;
        }
        // The combo model holds only HyetographOutputFormatType values, which is what makes the
        // cast hold.
        _hyetographData.setHyetographOutputFormatType(
            (IMetVueConstants.HyetographOutputFormatType)jComboBoxTabulateHyetographsOutputFormat.getSelectedItem());
        fireUpdateEvent();
    }

    private void _subbasinNameColumnActionPerformed(ActionEvent evt) {
        if (_initializing)
        {
            return;
        }
        // A null selection is ignored, and a new column choice is stored without calling
        // fireUpdateEvent.
        if (_subbasinNameColumn.getSelectedItem() != null)
        {
            _hyetographData.setLocationColumnName(_subbasinNameColumn.getSelectedItem().toString());
        }
    }

    @Override
    protected void update()
    {
        // During initialization the inherited update is skipped entirely.
        if (_initializing)
        {
            return;
        }
        // The file path is refreshed from the text field before the inherited update runs, so any
        // listener sees the current text.
        _hyetographData.setFile((jTextFieldTabulateHyetographsToFile.getText()));
        super.update();
    }
}
