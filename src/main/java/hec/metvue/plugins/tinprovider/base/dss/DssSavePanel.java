/*
 * Shows two text fields and a browse button and does nothing with them until saveSettings is
 * called. It then checks the file and pathname and, when told to store and both pass, hands them
 * to the callback. The callback decides where the choices go: the write settings pass setTarget,
 * while the projection settings also update the offered DssProjectionInfo.
 */
package hec.metvue.plugins.tinprovider.base.dss;

import hec.metvue.util.interfaces.tin.ISaveSettings;
import hec.metvue.util.ioprovider.DssDataObject;
import hec.metvue.util.util.ErrorMessage;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BiConsumer;
import java.util.logging.Level;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The options of the DSS provider in the save dialogs: the DSS file and the pathname of the grid
 * record. Empty D and E parts take the TIN's times when it is written.
 */
public class DssSavePanel extends JPanel implements ISaveSettings
{
    /**
     * Called at most once per saveSettings call, and never with input that failed the checks.
     */
    private final BiConsumer<String, String> _store;
    private final JTextField _fileField = new JTextField(30);
    private final JTextField _pathField = new JTextField(30);

    /**
     * @param store receives the file and the pathname when the choices are stored
     */
    public DssSavePanel(String dssFileName, String dssPath, BiConsumer<String, String> store)
    {
        super(new GridBagLayout());
        _store = store;
        _fileField.setText(dssFileName);
        _pathField.setText(dssPath);
        _pathField.setToolTipText("/A/B/C/D/E/F/; with empty D and E parts the TIN's times are used");
        JButton browse = new JButton("Browse...");
        browse.addActionListener(evt -> browse());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(2, 2, 2, 2);
        gbc.anchor = GridBagConstraints.WEST;
        add(new JLabel("DSS File:"), gbc);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1;
        add(_fileField, gbc);
        gbc.weightx = 0;
        add(browse, gbc);
        // The second row holds the pathname label and the pathname field, which spans the columns
        // of the file field and the button.
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.NONE;
        add(new JLabel("Pathname:"), gbc);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = 2;
        add(_pathField, gbc);
    }

    private void browse()
    {
        // A save dialog lets a file be named that does not exist yet. The choice only fills the
        // text field; nothing is stored until saveSettings.
        JFileChooser fc = new JFileChooser();
        fc.setFileFilter(new FileNameExtensionFilter("DSS files", "dss"));
        if (!_fileField.getText().trim().isEmpty())
        {
            fc.setSelectedFile(new File(_fileField.getText().trim()));
        }
        if (fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
        {
            _fileField.setText(fc.getSelectedFile().getPath());
        }
    }

    /**
     * A file and a pathname of six parts are needed; the pathname is kept in upper case.
     */
    @Override
    public List<ErrorMessage> saveSettings(boolean store)
    {
        List<ErrorMessage> errors = new ArrayList<>();
        String file = _fileField.getText().trim();
        // Upper-casing happens before both the check and the store, so "/a/b/c///f/" is checked
        // and stored as "/A/B/C///F/".
        String path = _pathField.getText().trim().toUpperCase();
        if (file.isEmpty())
        {
            errors.add(new ErrorMessage(Level.SEVERE, "No DSS file is given."));
        }
        // Both checks always run, so an empty file and a bad pathname give two messages at once.
        if (DssDataObject.splitPath(path) == null)
        {
            errors.add(new ErrorMessage(Level.SEVERE, "The pathname \"" + path + "\" does not have the six parts /A/B/C/D/E/F/."));
        }
        // With store false the call only validates.
        if (store && errors.isEmpty())
        {
            _store.accept(file, path);
        }
        return errors;
    }

    /**
     * The times written to the pathname follow the TIN's own zone.
     */
    @Override
    public void timeZoneChanged(TimeZone timeZone)
    {
    }
}
