/*
 * Lets the user pick a gage interpolation control file and an optional DSS input override, and
 * parses the control file into a GageToTin whenever either path text changes, so problems show at
 * once in the message area. Both text fields share one document listener that calls
 * processControlFile, which clears the previous result and messages and then builds and checks a
 * new GageToTin. Only a parse without fatal errors is kept in _currentGage2Tin, which
 * validateSelections and updateHyetographSurfaceToolSettings then read. Reparsing on edits happens
 * only with the constructor that takes settings; the no-argument constructor attaches no document
 * listeners.
 */
package hec.metvue.gui.dialogs.hyetograph;

import hec.metvue.base.tin.spatialUtil.GageToTin;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.util.interfaces.prefs.IGage2TinOptions;
import hec.metvue.util.interfaces.prefs.IHyetographSurfaceToolSettings;
import hec.metvue.util.interfaces.tin.IGageInterp;
import hec.metvue.util.util.DateRange;
import hec.metvue.util.util.ErrorMessage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.nio.file.FileSystems;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Edits a control-file path and an optional DSS input override, re-reads the control file whenever
 * either path text changes, and shows the outcome in the message area.
 */
public class GageInterpSpecificationPanel extends JPanel {

    /**
     * Shared by every instance and by both browse buttons, so the next chooser of either kind
     * opens where the last one ended; it is stored even when the chooser is cancelled.
     */
    private static File _lastDirectory = null;

    /**
     * Last parse without fatal errors, or null; processControlFile clears it at the start of every
     * call, so it never outlives a later edit.
     */
    GageToTin _currentGage2Tin = null;
    private String _lastControlFile = null;
    /**
     * True while the constructor fills the fields, so the document events fired by setText return
     * at once instead of each starting a parse.
     */
    private boolean _initializing = false;
    /**
     * When set, cancelling the control-file chooser still reprocesses the current text; every
     * processControlFile call clears it.
     */
    private boolean _forceProcessControlFile = false;

    /**
     * Read into the fields at construction and written back by
     * updateHyetographSurfaceToolSettings; null for the no-argument constructor.
     */
    IHyetographSurfaceToolSettings _hyetographSurfaceToolSettings;

    /**
     * Creates new form GageInterpSpecificationPanel
     */
    public GageInterpSpecificationPanel() {
        // Builds the form only: no document listeners are attached, so typing starts no parse, and
        // updateHyetographSurfaceToolSettings returns null.
        initComponents();
    }

    public GageInterpSpecificationPanel(IHyetographSurfaceToolSettings hyetographSurfaceOptions) {

        try {
            // The flag is raised inside try so that finally lowers it on every exit, including the
            // early return below and any exception from setText.
            _initializing = true;
            initComponents();

            if (hyetographSurfaceOptions == null) {
                // Returning here also skips the parse after the try block, because the constructor
                // ends once finally has run.
                return;
            }

            // Listeners are attached before the texts are set, so setText fires events; the raised
            // _initializing flag turns those calls into no-ops.
            jTextFieldControlFile.getDocument().addDocumentListener(new ControlFileDocumentListener());
            jTextFieldDssInput.getDocument().addDocumentListener(new ControlFileDocumentListener());

            _hyetographSurfaceToolSettings = hyetographSurfaceOptions;

            jTextFieldControlFile.setText(_hyetographSurfaceToolSettings.getGageInterpControlFile());
            jTextFieldDssInput.setText(_hyetographSurfaceToolSettings.getGageInterpDssInputFileOverride());
        } finally {
            _initializing = false;
        }

        // One parse after the flag is lowered picks up both initial texts together.
        processControlFile();
    }

    /**
     * Creates the components of the form and lays them out.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jLabelControlFile = new JLabel();
        jTextFieldControlFile = new JTextField();
        jButtonControlFile = new JButton();
        jButtonDssInput = new JButton();
        jTextFieldDssInput = new JTextField();
        jLabelDssInput = new JLabel();
        jScrollPane1 = new JScrollPane();
        jTextAreamessages = new JTextArea();

        jLabelControlFile.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabelControlFile.setText("Control File:");

        jTextFieldControlFile.setToolTipText("This specifies the GageInterp control file. It is required.");
        // Focus loss goes to controlFileFocusLost, which does nothing; parsing is driven by the
        // document listener instead.
        jTextFieldControlFile.addFocusListener(new ControlFileFocusListener());

        jButtonControlFile.setText("Browse...");
        jButtonControlFile.addActionListener(new BrowseControlFileListener());

        jButtonDssInput.setText("Browse...");
        jButtonDssInput.addActionListener(new BrowseDssInputListener());

        jTextFieldDssInput.setToolTipText("<html>Optional. Overrides the DSS input file specified in the MetInterp control file if specified.</html>");

        jLabelDssInput.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabelDssInput.setText("DSS Input File:");
        jLabelDssInput.setToolTipText("<html>Location of hyetographs specifed in control file<br>Leave blank to use file specified in control file</html>");

        jTextAreamessages.setEditable(false);
        jTextAreamessages.setColumns(20);
        jTextAreamessages.setRows(5);
        jScrollPane1.setViewportView(jTextAreamessages);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(jLabelControlFile, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabelDssInput, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(jTextFieldControlFile, GroupLayout.DEFAULT_SIZE, 322, Short.MAX_VALUE)
                                .addComponent(jTextFieldDssInput))
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addComponent(jButtonControlFile, GroupLayout.DEFAULT_SIZE, 99, Short.MAX_VALUE)
                                .addComponent(jButtonDssInput, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addComponent(jScrollPane1)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jTextFieldControlFile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabelControlFile)
                                .addComponent(jButtonControlFile))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jTextFieldDssInput, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabelDssInput)
                                .addComponent(jButtonDssInput))
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 63, Short.MAX_VALUE))
        );
    }

    private void controlFileFocusLost(FocusEvent evt) {
    }

    /**
     * Opens a chooser for the control file and reprocesses when a different file is picked. The
     * start location falls back in order: the typed file if it exists, then its folder if that
     * exists, then the last chooser folder, then the project directory. Any exception leaves the
     * chooser at its default folder.
     */
    private void browseControlFile(ActionEvent evt) {

        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setMultiSelectionEnabled(false);

        // set default folder
        try {
            File selectedFile = new File(jTextFieldControlFile.getText().trim());
            if (selectedFile.exists()) {
                fileChooser.setSelectedFile(selectedFile);
            } else if (selectedFile.getParentFile() != null && selectedFile.getParentFile().exists()) {
                fileChooser.setCurrentDirectory(selectedFile.getParentFile());
            } else {
                if (_lastDirectory != null) {
                    fileChooser.setCurrentDirectory(_lastDirectory);
                } else {
                    File dir = WorkstationManager.getWorkstationManager().getProjectDirectory();
                    if (dir != null) {
                        fileChooser.setCurrentDirectory(dir);
                    }
                }
            }
        } catch (Exception e) {
        }

        int result = fileChooser.showDialog(this, "Select MetInterp control file");
        if (result == JFileChooser.APPROVE_OPTION) {
            File selected = fileChooser.getSelectedFile();
            File current = new File(jTextFieldControlFile.getText().trim());
            // Picking the file that is already typed changes nothing and starts no parse.
            // Otherwise setText already fires the document listener when one is attached, and the
            // explicit call below also covers the no-argument constructor, which has none.
            if (!current.equals(selected)) {
                jTextFieldControlFile.setText(selected.getAbsolutePath());
                _lastControlFile = selected.getAbsolutePath();
                processControlFile();
            }
        } else if (_forceProcessControlFile) {
            // Cancelling reprocesses the current text only while _forceProcessControlFile is set.
            _lastControlFile = jTextFieldControlFile.getText().trim();
            processControlFile();
        }

        _lastDirectory = fileChooser.getCurrentDirectory();
    }

    /**
     * Opens a chooser for the DSS input override and stores the choice relative to the control
     * file's folder where possible; with listeners attached, the new text then triggers a reparse.
     */
    private void browseDssInput(ActionEvent evt) {
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setMultiSelectionEnabled(false);

        // set default folder
        try {
            File selectedFile = new File(jTextFieldDssInput.getText().trim());
            // A relative entry is resolved against the control file's folder, the same way it is
            // stored below, and an empty entry resolves to that folder itself. If the control file
            // text has no parent folder, getParentFile returns null, the exception is caught and
            // the chooser opens at its default location.
            if (!FileSystems.getDefault().getPath(jTextFieldDssInput.getText().trim()).isAbsolute()) {
                selectedFile = Paths.get(new File(jTextFieldControlFile.getText().trim()).getParentFile().toPath().toString(), jTextFieldDssInput.getText().trim()).toFile();
            }
            if (selectedFile.exists()) {
                fileChooser.setSelectedFile(selectedFile);
            } else if (selectedFile.getParentFile() != null && selectedFile.getParentFile().exists()) {
                fileChooser.setCurrentDirectory(selectedFile.getParentFile());
            } else {
                if (_lastDirectory != null) {
                    fileChooser.setCurrentDirectory(_lastDirectory);
                } else {
                    File dir = WorkstationManager.getWorkstationManager().getProjectDirectory();
                    if (dir != null) {
                        fileChooser.setCurrentDirectory(dir);
                    }
                }
            }
        } catch (Exception e) {
        }

        int result = fileChooser.showDialog(this, "Select DSS input file");
        if (result == JFileChooser.APPROVE_OPTION) {
            // relative to the control file's folder, unless the file lies outside of it
            String relativePath = null;
            try {
                // Example: with control file /proj/ctl/a.ctl, choosing /proj/ctl/dss/in.dss gives
                // dss/in.dss, while /proj/other/in.dss gives ../other/in.dss, which the check
                // below stores as an absolute path instead. relativize throws when the paths
                // cannot be related, such as on different Windows drives, leaving relativePath
                // null.
                relativePath = new File(jTextFieldControlFile.getText().trim()).getParentFile().toPath().relativize(fileChooser.getSelectedFile().toPath()).toString();
            } catch (Exception e) {
            }
            // Both separator styles are tested so the check works with either platform's path
            // format.
            if (relativePath == null || relativePath.contains("../") || relativePath.contains("..\\")) {
                jTextFieldDssInput.setText(fileChooser.getSelectedFile().getAbsolutePath());
            } else {
                jTextFieldDssInput.setText(relativePath);
            }
        }

        _lastDirectory = fileChooser.getCurrentDirectory();
    }

    /**
     * Rebuilds the gage interpolation from the current field texts on every edit of the
     * control-file or DSS input field. Returns null when suppressed, when the path is blank, or on an
     * exception. Otherwise returns the parsed object, which becomes current only if no fatal
     * errors were found.
     */
    final GageToTin processControlFile() {

        // State is reset before the suppression and blank-path checks, so even a call that returns
        // early leaves no current result and an empty message area.
        _forceProcessControlFile = false;
        _currentGage2Tin = null;
        jTextAreamessages.setText("");

        if (_initializing) {
            return null;
        }

        String controlFile = jTextFieldControlFile.getText().trim();
        if (controlFile.isEmpty()) {
            return null;
        }

        try {
            GageToTin gage2Tin = new GageToTin(true, 100000);
            // The date range handed to prep is a fixed one-day span (calendar months are
            // zero-based) that nothing in this panel changes.
            GregorianCalendar calendar = new GregorianCalendar(2000, 0, 1);
            Date startDate = calendar.getTime();
            calendar.add(Calendar.DATE, 1);
            Date endDate = calendar.getTime();

            // A blank DSS field is passed as an empty string, not null.
            gage2Tin.prep(controlFile, new DateRange(startDate, endDate), IGageInterp.RecomputeOptimizingType.RecomputeAll,
                    jTextFieldDssInput.getText().trim(), null, null, true, IGage2TinOptions.GridType.tin, false, null);

            gage2Tin.processMetInterpControlFile();

            // With fatal errors the messages are shown and the object is returned, but
            // _currentGage2Tin stays null, so validateSelections reports failure.
            if (gage2Tin.isErrorsEncountered()) {
                jTextAreamessages.setText("Cannot process the control file successfully:\r\n" + ErrorMessage.errorsToString(gage2Tin.getErrors()));
                return gage2Tin;
            }// end if compute errors occurred

            // Non-fatal messages are shown, yet the result is still kept; the two branches differ
            // only in whether the message area is filled.
            if (gage2Tin.getErrors().size() > 0) {
                jTextAreamessages.setText(ErrorMessage.errorsToString(gage2Tin.getErrors()));
                _currentGage2Tin = gage2Tin;
                return gage2Tin;
            } else {
                _currentGage2Tin = gage2Tin;
                return gage2Tin;
            }
        } catch (Exception e) {
            // The exception is logged and shown, and with _currentGage2Tin already cleared the
            // panel has no usable result.
            Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, "Cannot process the control file successfully", e);
            jTextAreamessages.setText("Cannot process the control file successfully:\r\n" + e.getMessage());
        }
        return null;
    }

    /**
     * Appends the current result's messages to the caller's list and reports whether the list
     * holds no errors. A null list is replaced by a local one, so the answer is still computed but
     * the messages are lost. The count runs over the whole list, so error entries the caller added
     * beforehand also make this return false.
     */
    public boolean validateSelections(List<ErrorMessage> messages) {

        if (messages == null) {
            messages = new ArrayList<ErrorMessage>();
        }

        if (_currentGage2Tin == null) {
            messages.add(new ErrorMessage(Level.SEVERE, "No valid MetInterp control file specified"));
            return false;
        }

        messages.addAll(_currentGage2Tin.getErrors());

        return ErrorMessage.getErrorCount(messages) == 0 ? true : false;
    }

    public void prepareForClose() {
        ; // nothing to do here
    }

    /**
     * Copies the trimmed field texts into the settings, storing null for blank fields, plus the
     * gage list of the last kept parse, or null when there is none. Returns null and changes
     * nothing when the panel was built without settings.
     */
    public IHyetographSurfaceToolSettings updateHyetographSurfaceToolSettings() {

        if (_hyetographSurfaceToolSettings == null) {
            return null;
        }

        _hyetographSurfaceToolSettings.setGageInterpControlFile(
                jTextFieldControlFile.getText().trim().isEmpty() ? null : jTextFieldControlFile.getText().trim());
        _hyetographSurfaceToolSettings.setGageInterpDssInputFileOverride(
                jTextFieldDssInput.getText().trim().isEmpty() ? null : jTextFieldDssInput.getText().trim());
        if (_currentGage2Tin != null) {
            List<java.util.Map.Entry<hec.metvue.util.ioprovider.DssDataObject, hec.metvue.util.interfaces.ILatLonPoint>> dssPaths = _currentGage2Tin.getGageList(false);
            _hyetographSurfaceToolSettings.setGageInterpDssPaths_volatile(dssPaths);
        } else {
            _hyetographSurfaceToolSettings.setGageInterpDssPaths_volatile(null);
        }

        return _hyetographSurfaceToolSettings;
    }

    /**
     * Forwards focus loss to controlFileFocusLost; gaining focus is ignored.
     */
    private class ControlFileFocusListener implements FocusListener {

        @Override
        public void focusGained(FocusEvent e) {
            ;
        }

        @Override
        public void focusLost(FocusEvent e) {
            controlFileFocusLost(e);
        }
    }

    private class BrowseControlFileListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            browseControlFile(e);
        }
    }

    /**
     * Attached to both path fields, so every inserted or removed character in either one starts a
     * full reparse. Replacing a non-empty text with setText can fire a removal and then an
     * insertion, so it can parse twice, first on an empty field.
     */
    private class ControlFileDocumentListener implements DocumentListener {

        @Override
        public void insertUpdate(DocumentEvent e) {
            processControlFile();
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            processControlFile();
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
            processControlFile();
        }
    }

    private class BrowseDssInputListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            browseDssInput(e);
        }

    }

    private JButton jButtonControlFile;
    private JButton jButtonDssInput;
    private JLabel jLabelControlFile;
    private JLabel jLabelDssInput;
    private JScrollPane jScrollPane1;
    private JTextArea jTextAreamessages;
    private JTextField jTextFieldControlFile;
    private JTextField jTextFieldDssInput;

}
