/*
 * Shows the same modal file dialog as the plain chooser, with a titled panel of three radio
 * buttons above it for how imported times are read: UTC, local standard time, or local time with
 * DST. The constructor builds both parts and restores the start directory and the time zone choice
 * from the "importdirectory" and "selectedTimeZone" preferences. It then shows the dialog and
 * blocks until approve or cancel hides it. Afterwards the caller reads the selected files, the
 * current directory and the chosen WmlTimeZone.TZoneType.
 */
package hec.plugins.waterML2;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import rma.util.RMAFilenameFilter;

public class FileChooserWithTimeZone extends JDialog {
    JFileChooser chooser;

    /**
     * The three buttons share one ButtonGroup, so at most one is selected, and the constructor's
     * setSelectedTimeZone call selects one before the dialog opens.
     */
    JRadioButton _gmtButton = new JRadioButton("UTC");
    JRadioButton _lstButton = new JRadioButton("Local Standard Time without DST");
    JRadioButton _localButton = new JRadioButton("Local Time with DST");

    /**
     * Stays null unless the user approves a selection.
     */
    File[] _selectedFiles = null;

    protected String _importDirectory;

    public FileChooserWithTimeZone(Frame parent, Preferences prefs) {

        super(parent, true);

        buildControls();

        //set default directory
        String importdirectory = prefs.get("importdirectory", "");

        if (importdirectory.length() > 0) {
            File currentDirectory = new File(importdirectory);
            chooser.setCurrentDirectory(currentDirectory);
        }

        //time zone option
        String selectedTimeZoneStr = prefs.get("selectedTimeZone", "");
        // getType matches case-insensitively, so a stored "gmt" selects the UTC button; an empty
        // or unknown string gives null, and setSelectedTimeZone then falls back to the LST button.
        WmlTimeZone.TZoneType selectedTz = WmlTimeZone.TZoneType.getType(selectedTimeZoneStr);
        setSelectedTimeZone(selectedTz);

        chooser.setDialogTitle("Enter WaterML2 data file to import");

        chooser.setFileFilter(new RMAFilenameFilter(new String[]{"xml", "*"}, "xml"));
        chooser.setMultiSelectionEnabled(true);

        // Must stay last, since code after it runs only once the user has closed the dialog.
        setVisible(true);          //modal: blocks here until the dialog is closed
    }


    // Set up the GUI
    protected void buildControls() {
        getContentPane().setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        // Set up the time zone option
        JPanel timeZonePanel = new JPanel();

        // Row 0 holds the time zone panel stretched across the width; the chooser goes in row 1
        // below it.
        gbc.insets = new Insets(15, 10, 10, 10);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 0;
        gbc.gridy = 0;

        timeZonePanel.setBorder(BorderFactory.createTitledBorder("Select Time Zone Option"));
        timeZonePanel.setLayout( new GridLayout( 3, 1 ) );
        timeZonePanel.add(_gmtButton);
        timeZonePanel.add(_lstButton);
        timeZonePanel.add(_localButton);

        getContentPane().add(timeZonePanel, gbc);

        // Set up the file chooser
        chooser = new JFileChooser();

        gbc.insets = new Insets(15, 10, 10, 10);
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = 1;
        // This later BOTH replaces the NONE set above, so the chooser grows in both directions.
        gbc.fill = GridBagConstraints.BOTH;

        getContentPane().add(chooser, gbc);

        // Grouping makes the buttons mutually exclusive: selecting one clears the others.
        ButtonGroup bg = new ButtonGroup();
        bg.add(_gmtButton);
        bg.add(_lstButton);
        bg.add(_localButton);

        setSize(getPreferredSize());
        pack();

        // Register for events
        chooser.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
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

    /**
     * Maps the selected button back to its enum constant; null is returned only when no button is
     * selected.
     */
    public WmlTimeZone.TZoneType getSelectedTimeZone() {
        if (_gmtButton.isSelected()) {
            return WmlTimeZone.TZoneType.TZ_GMT;
        }
        else if (_lstButton.isSelected()) {
            return WmlTimeZone.TZoneType.TZ_LST;
        }
        else if (_localButton.isSelected()) {
            return WmlTimeZone.TZoneType.TZ_LOCAL;
        }
        return null;
    }

    /**
     * Any value other than TZ_GMT or TZ_LOCAL, including null, selects the LST button.
     */
    public void setSelectedTimeZone(WmlTimeZone.TZoneType tzType) {
        if (tzType == WmlTimeZone.TZoneType.TZ_GMT) {
            _gmtButton.setSelected(true);
        }
        else if (tzType == WmlTimeZone.TZoneType.TZ_LOCAL) {
            _localButton.setSelected(true);
        }
        else {
            _lstButton.setSelected(true);
        }
    }

    public File[] getSelectedFiles() {
        return _selectedFiles;
    }

    /**
     * Only changes modality; it does not show or hide the dialog.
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
