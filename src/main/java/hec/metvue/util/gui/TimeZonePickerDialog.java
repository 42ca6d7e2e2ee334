/*
 * Shows a dialog with a combo box of every time zone ID the JVM knows, sorted alphabetically,
 * above right-aligned OK and Cancel buttons. The constructor builds and packs the whole layout and
 * preselects the given zone, or the default zone when none is given. OK sets the exit option to
 * OK_OPTION and disposes the dialog, while Cancel and the window's close button only dispose it.
 * Callers show the dialog and read getExitOption and getSelectedTimeZone after it closes; when
 * modal is true, setVisible(true) returns only once the dialog is disposed. The selection type is
 * kept only so getTimeZoneSelectionType can return it.
 */
package hec.metvue.util.gui;

import hec.metvue.util.interfaces.tin.ITINProviderReadSettings.TimeZoneSelectionType;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.util.Arrays;
import java.util.TimeZone;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Asks for a time zone. The exit option is JOptionPane.OK_OPTION after OK, CANCEL_OPTION
 * otherwise.
 */
public class TimeZonePickerDialog extends JDialog {

    private final JComboBox<String> jComboBoxTimeZone;
    private final TimeZoneSelectionType _selectionType;
    /**
     * Starts as CANCEL_OPTION so that every way of closing the dialog except OK leaves it there.
     */
    private int _exitOption = JOptionPane.CANCEL_OPTION;

    /**
     * @param timeZone the zone selected at first, or null for the default zone
     * @param selectionType which zones the dialog offers
     */
    public TimeZonePickerDialog(Window owner, boolean modal, TimeZone timeZone, TimeZoneSelectionType selectionType) {
        super(owner, "Select Time Zone", modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
        _selectionType = selectionType;
        String[] ids = TimeZone.getAvailableIDs();
        // Sorting puts the IDs in alphabetical order, e.g. "Africa/..." before "America/...".
        Arrays.sort(ids);
        jComboBoxTimeZone = new JComboBox<>(ids);
        // The combo box holds IDs as strings, so the zone is matched by its ID and not by the
        // TimeZone object.
        jComboBoxTimeZone.setSelectedItem((timeZone == null ? TimeZone.getDefault() : timeZone).getID());
        JButton jButtonOK = new JButton("OK");
        JButton jButtonCancel = new JButton("Cancel");
        jButtonOK.addActionListener(evt -> {
            _exitOption = JOptionPane.OK_OPTION;
            dispose();
        });
        jButtonCancel.addActionListener(evt -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(jButtonOK);
        buttons.add(jButtonCancel);
        // DISPOSE_ON_CLOSE makes the close button act like Cancel, and the exit option stays
        // CANCEL_OPTION.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new BorderLayout(6, 6));
        getContentPane().add(jComboBoxTimeZone, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
    }

    public int getExitOption() {
        return _exitOption;
    }

    public TimeZone getSelectedTimeZone() {
        return TimeZone.getTimeZone((String) jComboBoxTimeZone.getSelectedItem());
    }

    public TimeZoneSelectionType getTimeZoneSelectionType() {
        return _selectionType;
    }
}
