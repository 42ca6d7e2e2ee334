/*
 * Small dialog that collects a scale name and a scale type, both preset from the constructor
 * arguments. The caller shows it and then reads getDismissOption. Only OK changes that option, and
 * only after the trimmed name proves non-empty; every other way out leaves it at 1.
 */
package hec.metvue.gui.dialogs.scaleeditors;

import hec.metvue.util.interfaces.scale.IScaleDefinition;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks for the name and type of a new scale. getDismissOption is 0 after OK and 1 after Cancel
 * or closing.
 */
public class NewScaleDialog extends javax.swing.JDialog {

    private final JTextField jTextFieldName = new JTextField(20);
    private final JComboBox<IScaleDefinition.AttributeType> jComboBoxType = new JComboBox<>(IScaleDefinition.AttributeType.values());
    private int _dismissOption = 1;

    /**
     * @param canChangeType false to keep the type given
     */
    public NewScaleDialog(Window owner, boolean modal, String scaleName, IScaleDefinition.AttributeType scaleType, boolean canChangeType) {
        super(owner, "New Scale", modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
        jTextFieldName.setText(scaleName);
        jComboBoxType.setSelectedItem(scaleType);
        // The disabled combo still returns its preset value from getScaleType, so the given type
        // comes back unchanged.
        jComboBoxType.setEnabled(canChangeType);

        // Two rows of label and control, with 5-pixel gaps between cells.
        JPanel fields = new JPanel(new GridLayout(2, 2, 5, 5));
        fields.add(new JLabel("Scale Name:"));
        fields.add(jTextFieldName);
        fields.add(new JLabel("Scale Type:"));
        fields.add(jComboBoxType);

        JButton jButtonOk = new JButton("OK");
        jButtonOk.addActionListener(evt -> {
            // The check runs on the trimmed text, so a name of only spaces is refused and the
            // dialog stays open with the option still 1.
            if (getScaleName().isEmpty()) {
                JOptionPane.showMessageDialog(this, "Enter a scale name.");
                return;
            }
            _dismissOption = 0;
            dispose();
        });
        JButton jButtonCancel = new JButton("Cancel");
        jButtonCancel.addActionListener(evt -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(jButtonOk);
        buttons.add(jButtonCancel);

        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Pressing Enter presses OK, so it runs the same name check.
        getRootPane().setDefaultButton(jButtonOk);
        pack();
    }

    public int getDismissOption() {
        return _dismissOption;
    }

    public String getScaleName() {
        // Leading and trailing blanks are dropped, e.g. "  Rain  " gives "Rain".
        return jTextFieldName.getText().trim();
    }

    public IScaleDefinition.AttributeType getScaleType() {
        return (IScaleDefinition.AttributeType) jComboBoxType.getSelectedItem();
    }
}
