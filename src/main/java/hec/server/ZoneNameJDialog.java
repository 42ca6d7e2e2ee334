/*
 * Collects a zone name and description in a two-row form. OK clears the canceled flag and hides
 * the dialog, while Cancel or the window's close box only hide it, so the flag stays true. When
 * modal, setVisible(true) returns only once the dialog is hidden; the caller then reads
 * isCanceled, getName and getDescription.
 */
package hec.server;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * Asks for the name and description of a new zone; canceled unless closed with OK.
 */
public class ZoneNameJDialog extends JDialog {
    private final JTextField _nameField = new JTextField(20);
    private final JTextField _descriptionField = new JTextField(20);
    /**
     * Starts true and only the OK button clears it, so any other way of closing counts as
     * canceled.
     */
    private boolean _canceled = true;

    public ZoneNameJDialog(Window parent, String title, boolean modal) {
        super(parent, title, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
        JPanel fields = new JPanel(new GridLayout(2, 2, 5, 5));
        fields.add(new JLabel("Name:"));
        fields.add(_nameField);
        fields.add(new JLabel("Description:"));
        fields.add(_descriptionField);
        JButton ok = new JButton("OK");
        JButton cancel = new JButton("Cancel");
        ok.addActionListener(e -> {
            _canceled = false;
            setVisible(false);
        });
        cancel.addActionListener(e -> setVisible(false));
        JPanel buttons = new JPanel();
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Enter pressed in either field activates OK.
        getRootPane().setDefaultButton(ok);
        pack();
        setLocationRelativeTo(parent);
    }

    /**
     * Replaces the name field's document, for example with one that limits what may be typed; text
     * in the old document does not carry over.
     */
    public void setNameFieldDocument(Document document) {
        _nameField.setDocument(document);
    }

    public boolean isCanceled() {
        return _canceled;
    }

    /**
     * Overrides Component.getName to return the typed zone name, trimmed, so an empty field gives
     * an empty string.
     */
    @Override
    public String getName() {
        return _nameField.getText().trim();
    }

    public String getDescription() {
        return _descriptionField.getText().trim();
    }
}
