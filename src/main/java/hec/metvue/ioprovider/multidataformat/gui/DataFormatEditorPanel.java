/*
 * Edits a list of data format definitions in a Swing panel. The constructor builds the widgets,
 * copies the definitions from DataFormatFactory into an array, fills each combo's choices and
 * loads the first definition into the fields. Picking a product in the top combo makes that
 * definition the selected one and reloads every field from it. Each field's listener then writes
 * user edits straight into the selected definition object. Add and Delete rebuild the array and
 * the combo model, and getDataDefinitions hands the current array to callers.
 */
package hec.metvue.ioprovider.multidataformat.gui;

import hec.data.Interval;
import hec.data.ParameterType;
import hec.metvue.ioprovider.multidataformat.ClimateForecastNamingConventions;
import hec.metvue.ioprovider.multidataformat.DataFormatDefinition;
import hec.metvue.ioprovider.multidataformat.DataFormatFactory;
import hec.metvue.util.gui.TimeZonePickerDialog;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings;
import hec.metvue.util.util.DataType;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;

/**
 * Handlers change the definition objects held in the array directly; nothing in this class copies
 * a definition before editing it, so the array from getDataDefinitions carries every edit made so
 * far.
 */
public class DataFormatEditorPanel extends JPanel {

    /**
     * Current definitions in display order. Add and delete replace the whole array rather than
     * changing it in place, and setResourceModel rebuilds the product combo from whatever array is
     * here at that moment.
     */
    private DataFormatDefinition[] _dataDefinitions;
    /**
     * Target of every edit handler, and each of them dereferences it, so it must be set before any
     * edit event arrives. It is set to the first definition at construction and by selectResource
     * whenever the product combo fires its action. It stays null when the factory returns no
     * definitions.
     */
    private DataFormatDefinition _selectedDefinition;

    /**
     * Order matters: the widgets must exist before models are set on them, and the array must be
     * filled before setResourceModel builds the product combo from it.
     */
    public DataFormatEditorPanel() {
        initComponents();
        loadDataDefinitions();
        initializeContent();
    }

    /**
     * Copies the factory list into an array of exactly the list's size, so an empty list gives a
     * zero-length array rather than null.
     */
    private void loadDataDefinitions() {
        List<DataFormatDefinition> list = DataFormatFactory.getAllDefinitions();
        _dataDefinitions = new DataFormatDefinition[list.size()];
        list.toArray(_dataDefinitions);
    }

    /**
     * All choice models are installed before the first definition is loaded. applyDataType and
     * applyParameterType fall back to the entry at index 0 for unset values, so they need the real
     * lists here and not the placeholder items set in initComponents.
     */
    private void initializeContent() {
        setResourceModel();
        setDurationModel();
        setDataTypeModel();
        setParameterTypeModel();
        setCoordinateLocationModel();
        // With no definitions nothing is loaded and the fields keep their initial contents.
        if (_dataDefinitions.length > 0) {
            _selectedDefinition = _dataDefinitions[0];
            loadDefinition(_selectedDefinition);
        }
    }

    /**
     * Entries are the CELL_COORDINATE_DEFINITION constants, so onCoordinateLocationChanged can
     * cast the selection straight back to that enum type.
     */
    private void setCoordinateLocationModel() {
        DefaultComboBoxModel m = new DefaultComboBoxModel(ClimateForecastNamingConventions.CELL_COORDINATE_DEFINITION.values());
        _coordinateLocationCombo.setModel(m);
    }

    /**
     * Entries are interval names as strings; updateDuration casts the selection to String and
     * loadDefinition selects by the stored duration string.
     */
    private void setDurationModel() {
        String items[] = Interval.getAvailableIntervals();
        DefaultComboBoxModel m = new DefaultComboBoxModel(items);
        _durationCombo.setModel(m);
    }

    /**
     * Fills the data type combo with DataType values, replacing the placeholder items;
     * applyDataType, refreshUnits and onDataTypeChanged all cast its selection to DataType.
     */
    private void setDataTypeModel() {
        DefaultComboBoxModel m = new DefaultComboBoxModel(DataType.values());
        _dataTypeCombo.setModel(m);
    }

    private void setParameterTypeModel() {
        DefaultComboBoxModel m = new DefaultComboBoxModel(ParameterType.getAvailableParameterTypes());
        _parameterTypeCombo.setModel(m);
    }

    /**
     * A new model is built on each call, so after add or delete the combo lists exactly the
     * current array. A DefaultComboBoxModel built from a non-empty array starts with its first
     * element selected.
     */
    private void setResourceModel() {
        DefaultComboBoxModel m = new DefaultComboBoxModel(_dataDefinitions);
        _resourceCombo.setModel(m);
    }

    /**
     * Creates every widget, attaches its listener and lays the panel out as four stacked sections:
     * product row, definition fields, overrides and notes.
     */
    private void initComponents() {

        _northPanel = new rma.swing.RmaJPanel();
        _productNameLabel = new rma.swing.RmaJLabel();
        _resourceCombo = new rma.swing.RmaJComboBox();
        _deleteButton = new rma.swing.RmaJButton();
        _addButton = new rma.swing.RmaJButton();
        _centerPanel = new rma.swing.RmaJPanel();
        _dataTypeLabel = new rma.swing.RmaJLabel();
        _sourceField = new rma.swing.RmaJTextField();
        _dataTypeCombo = new javax.swing.JComboBox<>();
        _variableNameLabel = new rma.swing.RmaJLabel();
        _parameterTypeLabel = new rma.swing.RmaJLabel();
        _variableNameField = new rma.swing.RmaJTextField();
        _parameterTypeCombo = new javax.swing.JComboBox<>();
        _sourceLabel = new rma.swing.RmaJLabel();
        _supportStartDateField = new rma.swing.RmaJCalendarField();
        effectiveStartDateLabel = new rma.swing.RmaJLabel();
        _sourceLabel1 = new rma.swing.RmaJLabel();
        _layerField = new rma.swing.RmaJSpinner();
        _southPanel = new rma.swing.RmaJPanel();
        _overrideDurationCheckBox = new rma.swing.RmaJCheckBox();
        _coordinateLocationLabel = new rma.swing.RmaJLabel();
        _overrideTimeZoneCheckBox = new rma.swing.RmaJCheckBox();
        _overrideUnitsCheckBox = new rma.swing.RmaJCheckBox();
        _coordinateLocationCombo = new rma.swing.RmaJComboBox();
        _timeZoneButton = new rma.swing.RmaJButton();
        _unitsCombo = new rma.swing.RmaJComboBox();
        _durationCombo = new rma.swing.RmaJComboBox();
        notesPanel = new rma.swing.RmaJPanel();
        notesScrollPane = new javax.swing.JScrollPane();
        _notesField = new rma.swing.RmaJTextArea();

        _northPanel.setPreferredSize(new java.awt.Dimension(450, 30));

        _productNameLabel.setText("Product Name:");

        // Fires on user picks and on programmatic selection alike. The setSelectedIndex calls in
        // addResource and deleteSelectedResource rely on this to load the newly chosen definition.
        _resourceCombo.addActionListener(this::onResourceSelected);

        _deleteButton.setText("Delete");
        _deleteButton.addActionListener(this::onDeleteAction);

        _addButton.setText("Add");
        _addButton.addActionListener(this::onAddAction);

        GroupLayout _northPanelLayout = new GroupLayout(_northPanel);
        _northPanel.setLayout(_northPanelLayout);
        _northPanelLayout.setHorizontalGroup(
                _northPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(_northPanelLayout.createSequentialGroup()
                                .addGap(5, 5, 5)
                                .addComponent(_productNameLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(_resourceCombo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(_addButton, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(_deleteButton, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE)
                                .addGap(5, 5, 5))
        );
        _northPanelLayout.setVerticalGroup(
                _northPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(_northPanelLayout.createSequentialGroup()
                                .addGap(5, 5, 5)
                                .addGroup(_northPanelLayout.createParallelGroup(Alignment.CENTER)
                                        .addComponent(_deleteButton, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(_addButton, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(_resourceCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(_productNameLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        _centerPanel.setPreferredSize(new java.awt.Dimension(450, 55));

        _dataTypeLabel.setText("Data Type:");

        _sourceField.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                onSourceFocusLost(evt);
            }
        });
        _sourceField.addActionListener(this::onSourceAction);
        // Both key events store the source. A pressed event arrives before the typed character
        // reaches the field, so it stores the old text, and the released event stores the new
        // text. Example: typing "x" after "ab" stores "ab" on press and "abx" on release.
        _sourceField.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                onSourceKeyPressed(evt);
            }

            public void keyReleased(KeyEvent evt) {
                onSourceKeyReleased(evt);
            }
        });

        // Placeholder entries only; setDataTypeModel replaces this model with the DataType values
        // before any definition is loaded.
        _dataTypeCombo.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        // Item listeners here do not look at the event's state change. Each handler reads the
        // combo's current selection instead, so deselect and select events both store that same
        // selection.
        _dataTypeCombo.addItemListener(this::onDataTypeChanged);

        _variableNameLabel.setText("Variable Name:");

        _parameterTypeLabel.setText("Parameter Type:");

        _variableNameField.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                onVariableNameFocusLost(evt);
            }
        });
        _variableNameField.addActionListener(this::onVariableNameAction);
        // Same press-and-release pairing as the source field, so the stored variable name ends up
        // matching the text once the key is released.
        _variableNameField.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                onVariableNameKeyPressed(evt);
            }

            public void keyReleased(KeyEvent evt) {
                onVariableNameKeyReleased(evt);
            }
        });

        // Placeholder entries only; setParameterTypeModel installs the real parameter types, and
        // applyParameterType uses the entry at index 0 as the default.
        _parameterTypeCombo.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        _parameterTypeCombo.addItemListener(this::onParameterTypeChanged);

        _sourceLabel.setText("Source:");

        // The calendar field's date reaches the definition only when focus leaves it, through
        // updateSupportStartDate; the property change handler stores nothing.
        _supportStartDateField.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                onSupportStartDateFocusLost(evt);
            }
        });
        _supportStartDateField.addPropertyChangeListener(this::onSupportStartDateChanged);

        effectiveStartDateLabel.setText("Effective Start Date:");

        _sourceLabel1.setText("Layer #:");

        // Starts at 1, has a minimum of 1, steps by 1 and has no maximum (null), so the arrow
        // buttons never go below 1. Values are Integer, which onLayerChanged casts to.
        _layerField.setModel(new SpinnerNumberModel(1, 1, null, 1));
        _layerField.addChangeListener(this::onLayerChanged);

        // Labels sit in a left column. Source and layer share one column, followed by parameter
        // and data type labels and combos, and then the effective start date label and field, on
        // the data type row.
        GroupLayout _centerPanelLayout = new GroupLayout(_centerPanel);
        _centerPanel.setLayout(_centerPanelLayout);
        _centerPanelLayout.setHorizontalGroup(
                _centerPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(_centerPanelLayout.createSequentialGroup()
                                .addGap(5, 5, 5)
                                .addGroup(_centerPanelLayout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(_sourceLabel, GroupLayout.PREFERRED_SIZE, 69, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(_variableNameLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(_sourceLabel1, GroupLayout.PREFERRED_SIZE, 69, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(_centerPanelLayout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(_variableNameField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGroup(_centerPanelLayout.createSequentialGroup()
                                                .addGroup(_centerPanelLayout.createParallelGroup(Alignment.LEADING, false)
                                                        .addComponent(_sourceField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(_layerField, GroupLayout.DEFAULT_SIZE, 102, Short.MAX_VALUE))
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addGroup(_centerPanelLayout.createParallelGroup(Alignment.LEADING)
                                                        .addComponent(_parameterTypeLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(_dataTypeLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addGroup(_centerPanelLayout.createParallelGroup(Alignment.LEADING, false)
                                                        .addComponent(_parameterTypeCombo, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(_dataTypeCombo, GroupLayout.PREFERRED_SIZE, 117, GroupLayout.PREFERRED_SIZE))
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(effectiveStartDateLabel, GroupLayout.PREFERRED_SIZE, 105, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(_supportStartDateField, GroupLayout.DEFAULT_SIZE, 116, Short.MAX_VALUE)))
                                .addContainerGap())
        );
        _centerPanelLayout.setVerticalGroup(
                _centerPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(_centerPanelLayout.createSequentialGroup()
                                .addGap(5, 5, 5)
                                .addGroup(_centerPanelLayout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(_variableNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(_variableNameLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(_centerPanelLayout.createParallelGroup(Alignment.CENTER)
                                        .addComponent(_dataTypeCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(_dataTypeLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(_sourceField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(_sourceLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(_supportStartDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(effectiveStartDateLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(_centerPanelLayout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(_parameterTypeLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(_parameterTypeCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(_sourceLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(_layerField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Overrides section: duration and time zone checkboxes on the left, units and cell
        // coordinate on the right, in two baseline-aligned rows.
        _southPanel.setBorder(BorderFactory.createTitledBorder("Overrides"));

        _overrideDurationCheckBox.setText("Override Duration:");
        _overrideDurationCheckBox.addActionListener(this::onOverrideDurationChanged);

        _coordinateLocationLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        _coordinateLocationLabel.setText("Cell Coordinate:");

        _overrideTimeZoneCheckBox.setText("Override Time Zone:");
        _overrideTimeZoneCheckBox.addActionListener(this::onOverrideTimeZoneChanged);

        _overrideUnitsCheckBox.setText("Override Units:");
        _overrideUnitsCheckBox.addActionListener(this::onOverrideUnitsChanged);

        _coordinateLocationCombo.addItemListener(this::onCoordinateLocationChanged);

        // Initial text only; loadDefinition and onTimeZoneButtonClicked replace it with the
        // definition's time zone ID.
        _timeZoneButton.setText("GMT");
        _timeZoneButton.addActionListener(this::onTimeZoneButtonClicked);

        // The units list is rebuilt by refreshUnits whenever the data type changes, and a change
        // of selection writes the unit string through updateUnits.
        _unitsCombo.addItemListener(this::onUnitsChanged);

        _durationCombo.addItemListener(this::onDurationChanged);

        GroupLayout _southPanelLayout = new GroupLayout(_southPanel);
        _southPanel.setLayout(_southPanelLayout);
        _southPanelLayout.setHorizontalGroup(
                _southPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(_southPanelLayout.createSequentialGroup()
                                .addGroup(_southPanelLayout.createParallelGroup(Alignment.LEADING, false)
                                        .addComponent(_overrideTimeZoneCheckBox, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(_overrideDurationCheckBox, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(_southPanelLayout.createParallelGroup(Alignment.LEADING, false)
                                        .addComponent(_timeZoneButton, GroupLayout.DEFAULT_SIZE, 87, Short.MAX_VALUE)
                                        .addComponent(_durationCombo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(_southPanelLayout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(_overrideUnitsCheckBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(_coordinateLocationLabel, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE))
                                .addGap(5, 5, 5)
                                .addGroup(_southPanelLayout.createParallelGroup(Alignment.LEADING, false)
                                        .addComponent(_unitsCombo, GroupLayout.DEFAULT_SIZE, 90, Short.MAX_VALUE)
                                        .addComponent(_coordinateLocationCombo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addGap(0, 0, Short.MAX_VALUE))
        );
        _southPanelLayout.setVerticalGroup(
                _southPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(_southPanelLayout.createSequentialGroup()
                                .addGroup(_southPanelLayout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(_overrideDurationCheckBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(_overrideUnitsCheckBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(_unitsCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(_durationCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(_southPanelLayout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(_overrideTimeZoneCheckBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(_coordinateLocationLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(_coordinateLocationCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(_timeZoneButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
        );

        // Notes text is stored only on focus loss; its key released handler stores nothing.
        notesPanel.setBorder(BorderFactory.createTitledBorder("Notes"));

        _notesField.setColumns(20);
        _notesField.setRows(5);
        _notesField.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                onNotesFocusLost(evt);
            }
        });
        _notesField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                onNotesKeyReleased(evt);
            }
        });
        notesScrollPane.setViewportView(_notesField);

        GroupLayout notesPanelLayout = new GroupLayout(notesPanel);
        notesPanel.setLayout(notesPanelLayout);
        notesPanelLayout.setHorizontalGroup(
                notesPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addComponent(notesScrollPane)
        );
        notesPanelLayout.setVerticalGroup(
                notesPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addComponent(notesScrollPane)
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(_northPanel, GroupLayout.DEFAULT_SIZE, 640, Short.MAX_VALUE)
                        .addComponent(_centerPanel, GroupLayout.DEFAULT_SIZE, 640, Short.MAX_VALUE)
                        .addComponent(_southPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(notesPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // Sections stack top to bottom. The definition section is fixed at 81 pixels high, and the
        // notes section takes any extra vertical space.
        layout.setVerticalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addComponent(_northPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, 0)
                                .addComponent(_centerPanel, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(_southPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(notesPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

    }

	/**
	 * setSelected on a checkbox does not fire action events, so loadDefinition's calls only
	 * display the flag, and only user clicks reach this handler.
	 */
	private void onOverrideUnitsChanged(ActionEvent evt) {
        _selectedDefinition.setOverrideUnits(_overrideUnitsCheckBox.isSelected());
	}

    private void onResourceSelected(ActionEvent evt) {
        selectResource();
    }

    /**
     * Opens the picker preset to the definition's current zone and allowing every zone.
     */
    private void onTimeZoneButtonClicked(ActionEvent evt) {
        TimeZone tz = _selectedDefinition.getTimeZone();
        Window parent = SwingUtilities.getWindowAncestor(this);
        TimeZonePickerDialog d = new TimeZonePickerDialog(parent, true, tz, ITINProviderReadSettings.TimeZoneSelectionType.all);
        d.setLocationRelativeTo(this);
        d.setVisible(true);
        // The zone is stored only when the dialog reports OK; any other exit leaves the definition
        // and button text unchanged. The button then shows the ID read back from the definition.
        if (d.getExitOption() == JOptionPane.OK_OPTION) {
            tz = d.getSelectedTimeZone();
            _selectedDefinition.setTimeZone(tz);
            _timeZoneButton.setText(_selectedDefinition.getTimeZone().getID());
        }
    }

    private void onSourceKeyReleased(KeyEvent evt) {
        updateSource();
    }

    /**
     * Copies the whole field text on every key event, so the definition follows the field
     * character by character.
     */
    private void updateSource() {
        _selectedDefinition.setSource(_sourceField.getText());
    }

    private void onVariableNameKeyReleased(KeyEvent evt) {
        updateVariableName();
    }

    /**
     * After storing the name the product combo is repainted, because it draws its entries from the
     * definition objects and can show text that depends on the new name.
     */
    private void updateVariableName() {
        _selectedDefinition.setVariableName(_variableNameField.getText());
        _resourceCombo.repaint();
    }

    /**
     * Stores the new data type, rebuilds the units list for it, and then, only when the type
     * really changed, may store the units the list now shows.
     */
    private void onDataTypeChanged(ItemEvent evt) {
        // Captured before the overwrite, because the comparison below needs the old value.
        DataType previous = _selectedDefinition.getDataType();
        _selectedDefinition.setDataType((DataType) _dataTypeCombo.getSelectedItem());
        refreshUnits();
        // A new data type keeps the units that the list shows for it; loading a definition
        // reselects its own data type and leaves its units as stored.
        Object shown = _unitsCombo.getSelectedItem();
        // Example: switching from one data type to another whose unit list lacks the stored unit
        // leaves the list on its first entry. shown then differs from the stored units, so that
        // first entry is written. Reselecting the same type, or having no stored units, skips the
        // write.
        if (previous != null && previous != _selectedDefinition.getDataType() && _selectedDefinition.getUnits() != null
                && shown != null && !shown.toString().equals(_selectedDefinition.getUnits())) {
            updateUnits();
        }
    }

    /**
     * Stores the selection as a string via toString, which matches the String items
     * applyParameterType selects by.
     */
    private void onParameterTypeChanged(ItemEvent evt) {
        _selectedDefinition.setParameterType(_parameterTypeCombo.getSelectedItem().toString());
    }

    private void onOverrideDurationChanged(ActionEvent evt) {
        _selectedDefinition.setOverrideDuration(_overrideDurationCheckBox.isSelected());
    }

    private void onOverrideTimeZoneChanged(ActionEvent evt) {
        _selectedDefinition.setOverrideTimeZone(_overrideTimeZoneCheckBox.isSelected());
    }

    /**
     * Rebuilds the units choices from the selected definition's data type, first filling in a
     * missing data type with the combo's first entry.
     */
    private void refreshUnits() {
        DataType dt = _selectedDefinition.getDataType();
        // A definition without a data type gets the combo's first DataType, and that value is
        // written into the definition, not only shown.
        if (dt == null) {
            _dataTypeCombo.setSelectedIndex(0);
            dt = (DataType) _dataTypeCombo.getSelectedItem();
            _selectedDefinition.setDataType(dt);
        }
        if (dt != null) {
            // The unit choices come from getAvailableParameters of the definition's data type; a
            // new model replaces the old list completely.
            String[] params = _selectedDefinition.getDataType().getAvailableParameters();
            DefaultComboBoxModel m = new DefaultComboBoxModel(params);
            _unitsCombo.setModel(m);
            // A non-editable combo ignores setSelectedItem for an item not in its list, so stored
            // units missing from the new list leave the first entry showing. onDataTypeChanged
            // checks for exactly that case.
            if (_selectedDefinition.getUnits() != null) {
                _unitsCombo.setSelectedItem(_selectedDefinition.getUnits());
            }
        }
    }

    /**
     * The cast works because setCoordinateLocationModel fills the combo with the enum constants.
     */
    private void onCoordinateLocationChanged(ItemEvent evt) {
        _selectedDefinition.setCellCoordinateDefinition((ClimateForecastNamingConventions.CELL_COORDINATE_DEFINITION) _coordinateLocationCombo.getSelectedItem());
    }

    final void onSourceAction(ActionEvent evt) {
    }

    final void onVariableNameAction(ActionEvent evt) {
    }

    private void onSourceFocusLost(FocusEvent evt) {

    }

    private void onVariableNameFocusLost(FocusEvent evt) {
    }

    /**
     * Pairs with the key released handler; see the key listener wiring in initComponents.
     */
    private void onVariableNameKeyPressed(KeyEvent evt) {
        updateVariableName();
    }

    private void onSourceKeyPressed(KeyEvent evt) {
        updateSource();
    }

    final void onAddAction(ActionEvent evt) {
        promptNewResource();
    }

    final void onDeleteAction(ActionEvent evt) {
        deleteSelectedResource();
    }

    /**
     * The value is always an Integer because of the SpinnerNumberModel installed in
     * initComponents, and setting it in loadDefinition also reaches this handler.
     */
    private void onLayerChanged(ChangeEvent evt) {
        Integer val = (Integer) _layerField.getValue();
        _selectedDefinition.setLayerNumber(val.intValue());
    }

    private void onSupportStartDateChanged(PropertyChangeEvent evt) {
    }

    /**
     * The start date is committed only here, when the calendar field loses focus.
     */
    private void onSupportStartDateFocusLost(FocusEvent evt) {
        updateSupportStartDate();
    }

    private void onDurationChanged(ItemEvent evt) {
        updateDuration();
    }

    private void onUnitsChanged(ItemEvent evt) {
        updateUnits();
    }

    private void onNotesKeyReleased(KeyEvent evt) {
    }

    /**
     * Notes reach the definition only when the text area loses focus, so typed notes are not
     * stored until focus moves.
     */
    private void onNotesFocusLost(FocusEvent evt) {
        updateNotes();
    }

    private void updateNotes() {
        String text = _notesField.getText();
        _selectedDefinition.setNotes(text);
    }

    /**
     * Stores the unit as the toString of the current selection; it runs on user picks, on
     * refreshUnits reselecting, and from onDataTypeChanged.
     */
    private void updateUnits() {
        String val = _unitsCombo.getSelectedItem().toString();
        _selectedDefinition.setUnits(val);
    }

    /**
     * The selection is an interval name string from Interval.getAvailableIntervals, stored as the
     * definition's duration string.
     */
    private void updateDuration() {
        String dur = (String) _durationCombo.getSelectedItem();
        _selectedDefinition.setDurationString(dur);
    }

    /**
     * Copies the calendar field's current date into the definition as its support start date.
     */
    private void updateSupportStartDate() {
        Date d = _supportStartDateField.getDate();
        _selectedDefinition.setSupportStartDate(d);
    }

    /**
     * Removes the definition at the combo's selected index after a Yes/No confirmation; any other
     * answer leaves everything unchanged.
     */
    private void deleteSelectedResource() {
        int selectedIdx = _resourceCombo.getSelectedIndex();
        String resourceName = _selectedDefinition.toString();
        // With an Object array as the message, JOptionPane shows each element on its own line, so
        // the product name appears under the question.
        Object[] message = {"Are you sure you want to delete the selected resource: ", resourceName};
        int retVal = JOptionPane.showConfirmDialog(this, message, "Delete Resource", JOptionPane.YES_NO_OPTION);
        if (retVal == JOptionPane.YES_OPTION) {
            List<DataFormatDefinition> list = new ArrayList<>();
            // Copies every entry except the selected index. Example: definitions [A, B, C] with
            // index 1 selected become [A, C].
            for (int i = 0; i < _dataDefinitions.length; i++) {
                if (i != selectedIdx) {
                    list.add(_dataDefinitions[i]);
                }
            }
            _dataDefinitions = new DataFormatDefinition[list.size()];
            list.toArray(_dataDefinitions);
            setResourceModel();
            // setSelectedIndex fires the combo's action listener, so onResourceSelected loads the
            // first remaining definition. With no definitions left nothing is selected and
            // _selectedDefinition is not reassigned.
            if (_dataDefinitions.length > 0) {
                _resourceCombo.setSelectedIndex(0);
            }
        }
    }

    /**
     * Asks for a product name. Cancel returns null and an empty name is ignored; any other text
     * adds a definition.
     */
    private void promptNewResource() {
        String productName = JOptionPane.showInputDialog(this, "Set the Product Name for the new Resource Definition:", "Add New Resource", JOptionPane.QUESTION_MESSAGE);
        if (productName != null && !productName.isEmpty()) {
            addResource(productName);
        }
    }

    /**
     * Builds a definition with the given product name, the variable name "New Definition" and the
     * current time as its support start date. It appends it and selects it, and selecting fires
     * onResourceSelected, which loads it into the fields.
     */
    private void addResource(String productName) {
        DataFormatDefinition dfd = new DataFormatDefinition();
        dfd.setProductName(productName);
        dfd.setVariableName("New Definition");
        dfd.setSupportStartDate(new Date());
        // Copies the array one slot longer and puts the new definition in the last slot. Example:
        // three definitions give an array of four with the new one at index 3, which is then
        // selected.
        DataFormatDefinition[] tmp = Arrays.copyOf(_dataDefinitions, _dataDefinitions.length + 1);
        tmp[tmp.length - 1] = dfd;
        _dataDefinitions = tmp;
        setResourceModel();
        _resourceCombo.setSelectedIndex(_dataDefinitions.length - 1);
    }

    /**
     * Makes the combo's current item the edit target before loading it, so the handlers fired
     * during loading write into this same object.
     */
    private void selectResource() {
        _selectedDefinition = (DataFormatDefinition) _resourceCombo.getSelectedItem();
        loadDefinition(_selectedDefinition);
    }

    /**
     * The parameter shadows the field, but callers always pass the field's current value, so the
     * handlers triggered here write into the same object being loaded. setText on the text fields
     * fires no key events, so those values are only displayed.
     */
    private void loadDefinition(DataFormatDefinition _selectedDefinition) {
        _sourceField.setText(_selectedDefinition.getSource());
        _variableNameField.setText(_selectedDefinition.getVariableName());

        // The data type is applied before refreshUnits so that the units list is built for this
        // definition's type.
        applyDataType(_selectedDefinition);
        _overrideDurationCheckBox.setSelected(_selectedDefinition.overrideDuration());
        _overrideTimeZoneCheckBox.setSelected(_selectedDefinition.overrideTimeZone());
        _overrideUnitsCheckBox.setSelected(_selectedDefinition.overrideUnits());
        // Rebuilds the units for the now-selected data type and reselects the stored units when
        // they are in the list.
        refreshUnits();
        // The definition's time zone is read without a null check, so it must be set for every
        // definition loaded here.
        _timeZoneButton.setText(_selectedDefinition.getTimeZone().getID());
        _coordinateLocationCombo.setSelectedItem(_selectedDefinition.getCellCoordinateDefinition());
        _durationCombo.setSelectedItem(_selectedDefinition.getDurationString());
        _layerField.setValue(_selectedDefinition.getLayerNumber());
        _supportStartDateField.setDate(_selectedDefinition.getStartDate());
        // Applied near the end so that a missing parameter type is filled from the real parameter
        // list installed by initializeContent.
        applyParameterType(_selectedDefinition);
        _notesField.setText(_selectedDefinition.getNotes());
    }

    /**
     * Shows the definition's data type. A missing type is replaced by the combo's first entry and
     * stored in the definition. Either selection change fires onDataTypeChanged, which stores the
     * type again and rebuilds the units.
     */
    private void applyDataType(DataFormatDefinition _selectedDefinition) {
        DataType dt = _selectedDefinition.getDataType();
        if (dt == null) {
            _dataTypeCombo.setSelectedIndex(0);
            _selectedDefinition.setDataType((DataType) _dataTypeCombo.getSelectedItem());
        } else {
            _dataTypeCombo.setSelectedItem(dt);
        }
    }

    /**
     * A missing parameter type becomes the first item of the parameter combo and is stored before
     * it is shown, so the definition always leaves here with a parameter type.
     */
    private void applyParameterType(DataFormatDefinition _selectedDefinition) {
        if (_selectedDefinition.getParameterType() == null) {
            _selectedDefinition.setParameterType(_parameterTypeCombo.getItemAt(0));
        }
        _parameterTypeCombo.setSelectedItem(_selectedDefinition.getParameterType());
    }

    /**
     * Returns the live array, not a copy. Add and delete replace the array, so a reference
     * obtained earlier does not see later additions or removals.
     */
    public DataFormatDefinition[] getDataDefinitions() {
        return _dataDefinitions;
    }

    /**
     * Widgets created in initComponents; the listeners wired there move values between these and
     * _selectedDefinition.
     */
    private rma.swing.RmaJButton _addButton;
    private rma.swing.RmaJPanel _centerPanel;
    private rma.swing.RmaJComboBox _coordinateLocationCombo;
    private rma.swing.RmaJLabel _coordinateLocationLabel;
    /**
     * Declared with String items, but setDataTypeModel fills it through a raw model with DataType
     * values, which is why its selection is cast to DataType.
     */
    private javax.swing.JComboBox<String> _dataTypeCombo;
    private rma.swing.RmaJLabel _dataTypeLabel;
    private rma.swing.RmaJButton _deleteButton;
    private rma.swing.RmaJComboBox _durationCombo;
    private rma.swing.RmaJSpinner _layerField;
    private rma.swing.RmaJPanel _northPanel;
    private rma.swing.RmaJTextArea _notesField;
    private rma.swing.RmaJCheckBox _overrideDurationCheckBox;
    private rma.swing.RmaJCheckBox _overrideTimeZoneCheckBox;
    private rma.swing.RmaJCheckBox _overrideUnitsCheckBox;
    private javax.swing.JComboBox<String> _parameterTypeCombo;
    private rma.swing.RmaJLabel _parameterTypeLabel;
    private rma.swing.RmaJLabel _productNameLabel;
    private rma.swing.RmaJComboBox _resourceCombo;
    private rma.swing.RmaJTextField _sourceField;
    private rma.swing.RmaJLabel _sourceLabel;
    private rma.swing.RmaJLabel _sourceLabel1;
    private rma.swing.RmaJPanel _southPanel;
    private rma.swing.RmaJCalendarField _supportStartDateField;
    private rma.swing.RmaJButton _timeZoneButton;
    private rma.swing.RmaJComboBox _unitsCombo;
    private rma.swing.RmaJTextField _variableNameField;
    private rma.swing.RmaJLabel _variableNameLabel;

    private javax.swing.JScrollPane notesScrollPane;
    private rma.swing.RmaJLabel effectiveStartDateLabel;
    private rma.swing.RmaJPanel notesPanel;

}
