/*
 * Shows a modal dialog around a Swing file chooser so the user can pick one or more files, and
 * keeps the picked files for the caller to read once the dialog closes. The constructor builds the
 * controls, restores the start directory from the "importdirectory" preference and sets up the
 * chooser. It then calls setVisible(true), which blocks because the dialog is modal. The chooser's
 * listener stores the selection on approve and hides the dialog on approve or cancel, which ends
 * that blocking call, so the getters are read after construction returns.
 */
package hec.plugins.waterML2;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

import rma.util.RMAFilenameFilter;

public class FileChooser extends JDialog {
    JFileChooser chooser;
    /**
     * Stays null unless the user approves a selection, so null after construction means the dialog
     * was cancelled or closed.
     */
    File[] _selectedFiles = null;

    protected String _importDirectory;

    public FileChooser(Frame parent, Preferences prefs) {

        super(parent, true);

        buildControls();

        //set default directory
        String importdirectory = prefs.get("importdirectory", "");

        // A missing key yields the empty default, which leaves the chooser at its own default
        // directory.
        if (importdirectory.length() > 0) {
            File currentDirectory = new File(importdirectory);
            chooser.setCurrentDirectory(currentDirectory);
        }

        chooser.setDialogTitle("Enter WaterML2 data file to import");

        chooser.setFileFilter(new RMAFilenameFilter(new String[]{"xml", "*"}, "xml"));
        chooser.setMultiSelectionEnabled(true);

        // Must stay the last step, because any setup placed after it would only run once the user
        // has already closed the dialog.
        setVisible(true);          //modal: blocks here until the dialog is closed
    }


    // Set up the GUI
    protected void buildControls() {
        getContentPane().setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        // Set up the file chooser
        chooser = new JFileChooser();

        gbc.insets = new Insets(15, 10, 10, 10);
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.BOTH;

        getContentPane().add(chooser, gbc);

        setSize(getPreferredSize());
        pack();

        // Register for events
        chooser.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // JFileChooser fires these commands from its own approve and cancel buttons;
                // hiding the dialog releases the modal setVisible call in the constructor.
                if (e.getActionCommand().equals("ApproveSelection")) {
                    File[] files = chooser.getSelectedFiles();
                    _selectedFiles = files;
                    closeDialog();
                }
                else if (e.getActionCommand().equals("CancelSelection")) {
                    closeDialog();
                }
            }
        });
    }


    public File getCurrentDirectory() {
        return chooser.getCurrentDirectory();
    }

    public File[] getSelectedFiles() {
        return _selectedFiles;
    }

    /**
     * Only changes modality; it neither shows nor hides the dialog.
     */
    public void showThis(boolean tf) {
        setModal(tf);
    }

    public JFileChooser getFileChooser() {
        return chooser;
    }

    public void closeDialog() {
        setVisible(false);
    }

}
