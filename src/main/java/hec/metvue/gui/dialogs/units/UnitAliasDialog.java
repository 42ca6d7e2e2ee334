/*
 * Shows a unit system combo preset from the workstation manager, and two tabs, English and SI,
 * each a table of base units and preferred aliases. Table edits only change each model's alias
 * map. Only OK hands both maps to UnitAliasFactory and then tells the workstation manager.
 */
package hec.metvue.gui.dialogs.units;

import hec.metvue.base.util.UnitAliasFactory;
import hec.metvue.util.interfaces.prefs.IWorkstationManager;
import hec.metvue.util.util.UNITFAMILY;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;

/**
 * Edits the unit system of the workstation and, for each unit system, the alias shown in place of
 * each base unit. OK applies both; Cancel leaves them as they were.
 */
public class UnitAliasDialog extends JDialog {

    private final IWorkstationManager _workstationManager;
    private final JComboBox<UNITFAMILY> _unitSystem = new JComboBox<>(UNITFAMILY.values());
    /**
     * Each model loads its aliases once, when the dialog is built, from getCopyOfPreferredAliases
     * with the unit system's getHecEquivId value.
     */
    private final AliasTableModel _englishModel = new AliasTableModel(UNITFAMILY.english);
    private final AliasTableModel _siModel = new AliasTableModel(UNITFAMILY.metric);

    public UnitAliasDialog(Frame owner, boolean modal, IWorkstationManager workstationManager) {
        super(owner, "Unit System and Aliases", modal);
        _workstationManager = workstationManager;
        _unitSystem.setSelectedItem(workstationManager.getUnitSystem());

        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(new JLabel("Unit System:"));
        top.add(_unitSystem);

        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab("English", new JScrollPane(createTable(_englishModel)));
        tabs.addTab("SI", new JScrollPane(createTable(_siModel)));
        tabs.setBorder(BorderFactory.createTitledBorder("Preferred Aliases"));

        JButton jButtonOK = new JButton("OK");
        jButtonOK.addActionListener((ActionEvent evt) -> {
            apply();
            dispose();
        });
        JButton jButtonCancel = new JButton("Cancel");
        jButtonCancel.addActionListener((ActionEvent evt) -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(jButtonOK);
        buttons.add(jButtonCancel);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(top, BorderLayout.NORTH);
        getContentPane().add(tabs, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        pack();
    }

    /**
     * Column 1 gets a fresh combo editor on each edit, filled with the alias options of that row's
     * base unit, so each row offers only its own choices. Other columns fall back to the default
     * editor, although only column 1 is editable.
     */
    private static JTable createTable(final AliasTableModel model) {
        return new JTable(model) {
            @Override
            public TableCellEditor getCellEditor(int row, int column) {
                if (column == 1) {
                    return new DefaultCellEditor(new JComboBox<>(
                            UnitAliasFactory.getAliasOptionsForUnit(model.getBaseUnit(row))));
                }
                return super.getCellEditor(row, column);
            }
        };
    }

    private void apply() {
        // The English map goes with 1 and the SI map with 2; both are passed on every OK, whether
        // changed or not.
        UnitAliasFactory.updatePreferredAliases(1, _englishModel.getAliases());
        UnitAliasFactory.updatePreferredAliases(2, _siModel.getAliases());
        UNITFAMILY unitSystem = (UNITFAMILY) _unitSystem.getSelectedItem();
        // Enum values compare by identity, and only a different choice calls setUnitSystem.
        if (unitSystem != _workstationManager.getUnitSystem()) {
            _workstationManager.setUnitSystem(unitSystem);
        } else {
            // the aliases may have changed, so the displayed units are refreshed
            _workstationManager.fireUnitSystemChangedEvent();
        }
    }

    /**
     * The base units of one unit system and their preferred aliases.
     */
    private static final class AliasTableModel extends AbstractTableModel {

        private final Map<String, String> _aliases;
        /**
         * The alias map's keys are fixed at construction, so each row number keeps the same base
         * unit for the dialog's life. Rows follow the map's key iteration order.
         */
        private final List<String> _baseUnits;

        AliasTableModel(UNITFAMILY unitSystem) {
            _aliases = UnitAliasFactory.getCopyOfPreferredAliases(unitSystem.getHecEquivId());
            _baseUnits = new ArrayList<>(_aliases.keySet());
        }

        String getBaseUnit(int row) {
            return _baseUnits.get(row);
        }

        Map<String, String> getAliases() {
            return _aliases;
        }

        @Override
        public int getRowCount() {
            return _baseUnits.size();
        }

        @Override
        public int getColumnCount() {
            return 2;
        }

        @Override
        public String getColumnName(int column) {
            return column == 0 ? "Base Unit" : "Preferred Alias";
        }

        @Override
        public Object getValueAt(int row, int column) {
            String baseUnit = _baseUnits.get(row);
            // Column 0 shows the base unit, and any other column shows that unit's alias from the
            // map.
            return column == 0 ? baseUnit : _aliases.get(baseUnit);
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return column == 1;
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            // The row's existing key is overwritten, so the key set and row count never change.
            _aliases.put(_baseUnits.get(row), (String) value);
            fireTableCellUpdated(row, column);
        }
    }
}
