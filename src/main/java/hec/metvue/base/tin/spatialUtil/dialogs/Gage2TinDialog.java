/*
 * Wraps one Gage2TinPanel in a dialog with OK and Cancel buttons. OK asks the panel to validate
 * its options and closes the dialog only when the panel reports no problem. Cancel closes without
 * validating. For a modal dialog, setVisible(true) returns only once the dialog is disposed, after
 * which the caller can read both the exit option and the panel's values.
 */
package hec.metvue.base.tin.spatialUtil.dialogs;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * Dialog holding the gages-to-TIN options. Callers show it, then read getExitOption to tell OK
 * from Cancel or a plain window close.
 */
public class Gage2TinDialog extends JDialog
{
    /** -1 is JOptionPane.CLOSED_OPTION; only OK and Cancel change it. */
    private int _exitOption = -1;
    private final Gage2TinPanel _optionsPanel = new Gage2TinPanel();

    public Gage2TinDialog(Window parent, boolean modal)
    {
        // Application modality blocks every other window until the dialog is disposed. Modeless
        // lets the caller keep running, so it must read the result later.
        super(parent, modal ? Dialog.ModalityType.APPLICATION_MODAL : Dialog.ModalityType.MODELESS);
        setTitle("Gages->TIN");
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        JButton ok = new JButton("OK");
        JButton cancel = new JButton("Cancel");
        ok.addActionListener(e -> onOK());
        cancel.addActionListener(e -> {
            // Cancel skips validation, so incomplete options never stop the user from leaving.
            _exitOption = JOptionPane.CANCEL_OPTION;
            dispose();
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(_optionsPanel, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Makes Enter run the same validation as clicking OK.
        getRootPane().setDefaultButton(ok);
        // The dialog is sized before it is centred, so the centring uses the final size.
        pack();
        setLocationRelativeTo(parent);
    }

    public Gage2TinPanel getOptionsPanel()
    {
        return _optionsPanel;
    }

    public int getExitOption()
    {
        return _exitOption;
    }

    /**
     * Stays open, telling what is wrong, while the options are incomplete.
     */
    private void onOK()
    {
        String problem = _optionsPanel.validateOptions();
        if (problem != null)
        {
            JOptionPane.showMessageDialog(this, problem, "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        _exitOption = JOptionPane.OK_OPTION;
        dispose();
    }
}
