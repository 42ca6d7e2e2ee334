/*
 * Swing panel for choosing, creating, copying and deleting coordinate system definitions and
 * editing their WKT text. A combo box holds the definitions. Selecting one loads its WKT into a
 * text area, pretty-printed when it parses. Every edit of that text is parsed again by a
 * GeotoolsCoordinateConverter: the result is written to the definition, and any parse error is
 * shown in the message pane. Deletions are held by name until reconcileCoordinateConverters runs;
 * it flushes pending text edits, removes the held definitions from the manager, then puts each
 * listed definition whose WKT parses into the manager's map, skipping the parse for WKT already
 * known to be valid. getConverter and validateCoordInfo read their verdict from the message pane,
 * so it must reflect the latest validation.
 */
package hec.metvue.gui.dialogs.coordsystems.prefs;

import hec.metvue.gui.dialogs.coordsystems.ICoordinateProjectionPanel;
import hec.metvue.gui.prefs.b.CoordinateSystemDefinition;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.conversion.v2.GeotoolsCoordinateConverter;
import hec.metvue.util.interfaces.coordinate.ICoordinateSystemDefinition;
import hec.metvue.util.interfaces.coordinate.ICoordinateSystemManager;
import hec.metvue.util.util.ErrorMessage;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The manager passed in is read for definitions, and is written to only by
 * reconcileCoordinateConverters through removeCoordinateDefinition and puts into its definition
 * map.
 */
public class CoordinateSystemDefinitionEditor extends javax.swing.JPanel implements ICoordinateProjectionPanel {

    /**
     * Folder of the last WKT file picked. It is static, so every editor instance shares it, and
     * the next file dialog opens there.
     */
    private static String LastDirectory = null;
    /**
     * True while a constructor builds the components and fills the combo box. onSelectionChanged
     * and updateEditState return at once while it is set, so programmatic model and selection
     * changes do not run them against a half-built panel.
     */
    private boolean _inCtor = false;
    /**
     * Set only while onSelectionChanged writes text back to the previous definition; a call
     * arriving in that window returns without doing anything.
     */
    private boolean _inDropDownChange = false;
    private ICoordinateSystemManager _coordinateSystemManager;
    boolean _disableScaleDropdown;
    /**
     * Definitions deleted in this panel, keyed by name, so a later delete of the same name
     * replaces the entry. New and Copy remove a name from here when it is reused; otherwise
     * entries stay, so each reconcile removes them from the manager again.
     */
    Map<String, ICoordinateSystemDefinition> _coordinateDefinitionsToRemove = new HashMap<>();
    /**
     * WKT strings known to parse, stored lowercased with CR and LF stripped. For example,
     * PROJCS["A",<CR><LF>GEOGCS is kept as projcs["a",geogcs. Reconcile skips parsing any
     * definition whose normalized WKT is here.
     */
    Set<String> _validCoordinateConverters = new HashSet<>();

    /**
     * Definition whose WKT is currently in the text area; onSelectionChanged uses it to write
     * edits back before switching.
     */
    ICoordinateSystemDefinition _lastCsd = null;

    /**
     * Builds the components only; no manager is set and no listener validates the text.
     */
    public CoordinateSystemDefinitionEditor() {
        _inCtor = true;
        initComponents();
        _inCtor = false;
    }

    /**
     * Lists every definition from the manager and passes no name, so nothing is preselected by
     * name.
     */
    public CoordinateSystemDefinitionEditor(ICoordinateSystemManager mgr) {
        this(mgr, null, false, true);
    }

    public CoordinateSystemDefinitionEditor(ICoordinateSystemManager mgr, boolean disableScaleDropdown) {
        this(mgr, null, disableScaleDropdown, true);
    }

    /**
     * useAllDefinitions chooses whether the list shows the manager's full or custom definition
     * map. name, when found in the full map, becomes the initial selection.
     */
    public CoordinateSystemDefinitionEditor(ICoordinateSystemManager mgr, String name, boolean disableScaleDropdown, boolean useAllDefinitions) {
        _inCtor = true;
        try {
            _coordinateSystemManager = mgr;
            _disableScaleDropdown = disableScaleDropdown;
            initComponents();
            if (useAllDefinitions) {
                jComboBoxCoordinateSystemName.setModel(new DefaultComboBoxModel(new Vector(_coordinateSystemManager.getCoordinateSystemDefinitions().values())));
            } else {
                jComboBoxCoordinateSystemName.setModel(new DefaultComboBoxModel(new Vector(_coordinateSystemManager.getCustomCoordinateSystemDefinitions().values())));
            }
            // The name is looked up in the full map even when only custom definitions are listed;
            // a non-editable JComboBox ignores a selection that is not in its list.
            ICoordinateSystemDefinition ics = _coordinateSystemManager.getCoordinateSystemDefinitions().get(name);
            try {
                if (ics != null) {
                    jComboBoxCoordinateSystemName.setSelectedItem(ics);
                }
            } catch (Exception ex) {
                throw ex;
            }
            // Added after the model and selection are set, so filling the list does not trigger
            // validation. From here on every insert, removal or attribute change of the text
            // re-runs validateWkt.
            jTextAreaWKTDef.getDocument().addDocumentListener(new DocumentListener() {
                @Override
                public void insertUpdate(DocumentEvent e) {
                    validateWkt();
                }

                @Override
                public void removeUpdate(DocumentEvent e) {
                    validateWkt();
                }

                @Override
                public void changedUpdate(DocumentEvent e) {
                    validateWkt();
                }
            });
        } catch (Exception ex) {
        } finally {
            // Cleared in finally so that a failure above still leaves the panel responding to
            // selection changes.
            _inCtor = false;
        }
        // Runs only after _inCtor is cleared, so the buttons and text area are synced with the
        // initial selection; failures here are ignored.
        try {
            updateEditState();
            onSelectionChanged(null);
        } catch (Exception ex) {
        }

    }

    /**
     * Parses the text area with a GeotoolsCoordinateConverter. On success the text becomes the
     * selected definition's WKT, its normalized form joins the known-valid set, and the message
     * pane is cleared, which getConverter treats as success. An IllegalArgumentException is logged
     * at FINE, and its message fills the pane, followed by the cause's message after CR LF when
     * there is a cause. Other exceptions reach the caller. Callers shown here ignore the returned
     * flag.
     */
    final boolean validateWkt() {
        ICoordinateSystemDefinition selectedDefinition = (ICoordinateSystemDefinition) this.jComboBoxCoordinateSystemName.getSelectedItem();
        String wkt = this.jTextAreaWKTDef.getText();

        try {
            // Built only as a parse test; the instance is not kept.
            GeotoolsCoordinateConverter geo = new GeotoolsCoordinateConverter(wkt);
            selectedDefinition.setWkt(wkt);
            // Normalized the same way as everywhere else in this class, so reconcile can recognise
            // the text as already checked.
            _validCoordinateConverters.add(wkt.toLowerCase().replace("\r", "").replace("\n", ""));

            this.jTextPaneMessages.setText("");
            return true;
        } catch (java.lang.IllegalArgumentException iae) {
            Logger.getLogger(CoordinateSystemDefinitionEditor.class.getName()).log(Level.FINE, "Invalid coordinate system definition.", iae);
            StringBuilder sb = new StringBuilder();
            try {
                sb.append("Invalid coordinate system definition. Error is: ").append(iae.getMessage());

                if (iae.getCause() != null) {
                    sb.append("\r\nRoot Cause: ").append(iae.getCause().getMessage());
                }
            } catch (java.lang.IllegalArgumentException goHandler) {
                throw goHandler;
            }

            this.jTextPaneMessages.setText(sb.toString());
            return false;
        }

    }

    /**
     * Enables Copy whenever something is selected. Delete, Browse and WKT editing are enabled only
     * for a selected definition whose isCanEdit is true, so with no selection all four are off.
     * Does nothing during construction and swallows any exception.
     */
    private void updateEditState() {
        try {
            if (_inCtor) {
                return;
            }
        } catch (Exception ex) {
        }
        try {
            ICoordinateSystemDefinition selectedDefinition = (ICoordinateSystemDefinition) this.jComboBoxCoordinateSystemName.getSelectedItem();
            try {
                this.jButtonCopyCoordinateSystem.setEnabled(selectedDefinition != null);
            } catch (Exception ex) {
                throw ex;
            }
            try {
                this.jButtonDeleteCoordinateSystem.setEnabled(selectedDefinition != null ? selectedDefinition.isCanEdit() : false);
            } catch (Exception ex) {
                throw ex;
            }
            try {
                this.jButtonBrowseForWKT.setEnabled(selectedDefinition != null ? selectedDefinition.isCanEdit() : false);
            } catch (Exception ex) {
                throw ex;
            }
            try {
                this.jTextAreaWKTDef.setEditable(selectedDefinition != null ? selectedDefinition.isCanEdit() : false);
                // The text area's enabled state follows its editability, so read-only definitions
                // show greyed text.
                this.jTextAreaWKTDef.setEnabled(this.jTextAreaWKTDef.isEditable());
            } catch (Exception ex) {
                throw ex;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabelCoordinateSystemName = new javax.swing.JLabel();
        jComboBoxCoordinateSystemName = new javax.swing.JComboBox<>();
        jButtonNewCoordinateSystem = new javax.swing.JButton();
        jButtonCopyCoordinateSystem = new javax.swing.JButton();
        jButtonDeleteCoordinateSystem = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTextAreaWKTDef = new javax.swing.JTextArea();
        jLabel1 = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        jTextPaneMessages = new javax.swing.JTextPane();
        jButtonBrowseForWKT = new javax.swing.JButton();

        jLabelCoordinateSystemName.setText("Coordinate System:");

        // Fires on user picks and also on programmatic changes such as setSelectedItem, addItem
        // into an empty list, and removal of the selected item, so all of those run
        // onSelectionChanged.
        jComboBoxCoordinateSystemName.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onSelectionChanged(evt);
            }
        });

        jButtonNewCoordinateSystem.setText("New...");
        jButtonNewCoordinateSystem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onNewCoordinateSystem(evt);
            }
        });

        jButtonCopyCoordinateSystem.setText("Copy...");
        jButtonCopyCoordinateSystem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onCopyCoordinateSystem(evt);
            }
        });

        jButtonDeleteCoordinateSystem.setText("Delete...");
        jButtonDeleteCoordinateSystem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onDeleteCoordinateSystem(evt);
            }
        });

        jTextAreaWKTDef.setColumns(20);
        jTextAreaWKTDef.setRows(5);
        jScrollPane1.setViewportView(jTextAreaWKTDef);

        jLabel1.setText("Coordinate System Definition:");

        jTextPaneMessages.setEditable(false);
        jScrollPane2.setViewportView(jTextPaneMessages);

        jButtonBrowseForWKT.setText("Browse for WKT...");
        jButtonBrowseForWKT.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onBrowseForWkt(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // Horizontally the combo box stretches from a preferred 149 pixels, and both scroll panes
        // span the full width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jLabelCoordinateSystemName)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jComboBoxCoordinateSystemName, 0, 149, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonNewCoordinateSystem)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonCopyCoordinateSystem)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonDeleteCoordinateSystem))
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jButtonBrowseForWKT)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addComponent(jScrollPane1, javax.swing.GroupLayout.Alignment.TRAILING)
            .addComponent(jScrollPane2, javax.swing.GroupLayout.Alignment.TRAILING)
        );
        // Vertically the WKT area starts at 129 pixels and takes any extra height, while the
        // message pane stays at 95.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelCoordinateSystemName)
                    .addComponent(jComboBoxCoordinateSystemName, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonNewCoordinateSystem)
                    .addComponent(jButtonCopyCoordinateSystem)
                    .addComponent(jButtonDeleteCoordinateSystem))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jButtonBrowseForWKT))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 129, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane2, javax.swing.GroupLayout.PREFERRED_SIZE, 95, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Asks for a name and adds a definition with no WKT under it. The input box starts filled with
     * the text New Coordinate System Definition, so pressing OK at once uses that as the name.
     * Cancel or a blank entry does nothing. The name is trimmed and refused if the manager's map
     * already holds it.
     */
    final void onNewCoordinateSystem(java.awt.event.ActionEvent event) {
        try {
            String name = JOptionPane.showInputDialog(SwingUtilities.windowForComponent(this), "Coordinate System Name:", "New Coordinate System Definition");

            if (name == null || name.trim().isEmpty()) {
                return;
            }

            name = name.trim();

            if (_coordinateSystemManager.getCoordinateSystemDefinitions().get(name) != null) {
                JOptionPane.showMessageDialog(SwingUtilities.windowForComponent(this), "A coordinate system definition with this name already exists.");
                return;
            }

            ICoordinateSystemDefinition csd = new CoordinateSystemDefinition(name, null);

            // Drops a pending deletion of the same name so the new entry is not removed by the
            // next reconcile.
            _coordinateDefinitionsToRemove.remove(csd.getName());
            // Commits current edits and deletions to the manager before the new entry joins the
            // list; any error messages are discarded.
            reconcileCoordinateConverters(new ArrayList<>());

            // Selecting the new item loads it through onSelectionChanged. If its WKT is still null
            // at reconcile, the toLowerCase call there throws and the entry is reported invalid.
            jComboBoxCoordinateSystemName.addItem(csd);
            jComboBoxCoordinateSystemName.setSelectedItem(csd);
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Duplicates the selected definition's WKT and grid spacing settings under a new name. The
     * prompt starts with Copy of followed by the source name. Unlike New, the name is also checked
     * against entries already in the list, so unsaved additions count as taken. The copy is only
     * listed; the manager sees it at the next reconcile.
     */
    private void onCopyCoordinateSystem(java.awt.event.ActionEvent event) {
        ICoordinateSystemDefinition selectedDefinition;
        try {
            selectedDefinition = (ICoordinateSystemDefinition) jComboBoxCoordinateSystemName.getSelectedItem();

            if (selectedDefinition == null) {
                return;
            }
        } catch (Exception ex) {
            throw ex;
        }

        try {
            String name = JOptionPane.showInputDialog(this, "Coordinate System Name:", "Copy of " + selectedDefinition.getName());

            if (name == null || name.trim().isEmpty()) {
                return;
            }

            name = name.trim();

            if (_coordinateSystemManager.getCoordinateSystemDefinitions().get(name) != null || isNameInList(name)) {
                JOptionPane.showMessageDialog(SwingUtilities.windowForComponent(this), "A coordinate system definition with this name already exists.");
                return;
            }

            ICoordinateSystemDefinition csd = new CoordinateSystemDefinition(name, selectedDefinition.getWkt(), selectedDefinition.getDefaultGridSpacing(), selectedDefinition.isGridSpacingFixed(), true);

            _coordinateDefinitionsToRemove.remove(csd.getName());

            jComboBoxCoordinateSystemName.addItem(csd);
            jComboBoxCoordinateSystemName.setSelectedItem(csd);
        } catch (Exception ex) {
            throw ex;
        }

    }

    /**
     * Exact, case-sensitive comparison of name with each listed definition's name.
     */
    private boolean isNameInList(String name) {
        for (int i = 0; i < jComboBoxCoordinateSystemName.getItemCount(); i++) {
            if (name.equals(jComboBoxCoordinateSystemName.getItemAt(i).getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the selected definition after a yes/no confirmation; definitions whose isCanEdit is
     * false are refused with a message. The removal reaches the manager at once through reconcile,
     * and the first remaining entry is then selected.
     */
    final void onDeleteCoordinateSystem(java.awt.event.ActionEvent event) {
        ICoordinateSystemDefinition selectedDefinition;
        try {
            selectedDefinition = (ICoordinateSystemDefinition) jComboBoxCoordinateSystemName.getSelectedItem();

            if (selectedDefinition == null) {
                return;
            }

            if (!selectedDefinition.isCanEdit()) {
                JOptionPane.showMessageDialog(SwingUtilities.windowForComponent(this), "This coordinate system definition cannot be deleted.");
                return;
            }
        } catch (Exception ex) {
            throw ex;
        }

        try {
            // 0 is YES_OPTION; No or closing the dialog keeps the definition.
            if (0 != JOptionPane.showConfirmDialog(this, "Are you sure you want to delete the coordinate system definition " + selectedDefinition.getName() + "?", "Confirm Deletion", JOptionPane.YES_NO_OPTION)) {
                return;
            }

            // If the removed item was selected, the combo box moves the selection and runs
            // onSelectionChanged before the deletion is recorded.
            jComboBoxCoordinateSystemName.removeItem(selectedDefinition);
            _coordinateDefinitionsToRemove.put(selectedDefinition.getName(), selectedDefinition);

            // Applies the deletion and re-saves the remaining entries; error messages are
            // discarded.
            reconcileCoordinateConverters(new ArrayList<>());

            if (jComboBoxCoordinateSystemName.getItemCount() > 0) {
                jComboBoxCoordinateSystemName.setSelectedIndex(0);
            }
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Runs on every combo box action. It first writes the text area back to the previously shown
     * definition, then loads the new selection: pretty-printed when its converter builds,
     * otherwise its raw WKT, and an empty area when nothing is selected. Because setText fires the
     * document listener, validateWkt also runs on the loaded text and can store the pretty-printed
     * form as the definition's WKT.
     */
    final void onSelectionChanged(java.awt.event.ActionEvent event) {
        try {
            if (_inCtor || _inDropDownChange) {
                return;
            }

            try {
                _inDropDownChange = true;

                // Only an editable previous definition that already has a WKT is updated; other
                // definitions are never written back here.
                if (_lastCsd != null && _lastCsd.getWkt() != null && _lastCsd.isCanEdit()) {
                    // Only store the edited WKT if it differs from the previous one, ignoring case and line breaks
                    String previousWkt = _lastCsd.getWkt().toLowerCase().replace("\r", "").replace("\n", "");
                    String newWkt = jTextAreaWKTDef.getText().toLowerCase().replace("\r", "").replace("\n", "");
                    // Example: a stored ABC<CR><LF>DEF and a text of abc<LF>def both normalize to
                    // abcdef, so nothing is written.
                    if (!previousWkt.equals(newWkt)) _lastCsd.setWkt(jTextAreaWKTDef.getText());
                    
                    _lastCsd = null;
                }
            } finally {
                _inDropDownChange = false;
            }

            ICoordinateSystemDefinition selectedDefinition = (ICoordinateSystemDefinition) jComboBoxCoordinateSystemName.getSelectedItem();
            
            // Recorded before loading, so the next change knows which definition the text belongs
            // to.
            _lastCsd = selectedDefinition;
        
            if (selectedDefinition == null) {
                jTextAreaWKTDef.setText("");
            } else {
                try {
                    GeotoolsCoordinateConverter geo = selectedDefinition.getGeotoolsCoordinateConverter();
                    jTextAreaWKTDef.setText(geo.toPrettyString());
                    // Both the stored and the pretty-printed forms are marked as parsed, so
                    // reconcile skips either one.
                    _validCoordinateConverters.add(selectedDefinition.getWkt().toLowerCase().replace("\r", "").replace("\n", ""));
                    _validCoordinateConverters.add(geo.toPrettyString().toLowerCase().replace("\r", "").replace("\n", ""));
                } catch (Exception ex) {
                    // A definition whose converter cannot be built shows its raw WKT, and
                    // validateWkt below reports the error.
                    jTextAreaWKTDef.setText(selectedDefinition.getWkt());
                }
                validateWkt();
            }

            updateEditState();
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Loads WKT from a .prj or .wkt file chosen by the user into the text area and the selected
     * definition. The dialog opens in the last folder used, otherwise in the workstation project
     * directory; any error while setting that folder is ignored.
     */
    final void onBrowseForWkt(java.awt.event.ActionEvent event) {
        JFileChooser chooser = new JFileChooser();
        chooser.setMultiSelectionEnabled(false);

        try {
            if (LastDirectory != null) {
                chooser.setCurrentDirectory(new File(LastDirectory));
            }
            else {                
                File projectDir = WorkstationManager.getWorkstationManager().getProjectDirectory();
                
                if(projectDir != null) {
                    chooser.setCurrentDirectory(projectDir);
                }
            }
        } catch (Exception ex) {
        }

        FileNameExtensionFilter filter = new FileNameExtensionFilter("*.prj and *.wkt files", "PRJ", "WKT");
        try {
            chooser.addChoosableFileFilter(filter);
            chooser.setFileFilter(filter);
        } catch (Exception ex) {
            throw ex;
        }

        // 0 is APPROVE_OPTION; cancelling leaves the text and the definition untouched.
        if (0 != chooser.showDialog(this, "Select WKT File")) {
            return;
        }

        // Recorded before reading, so the folder is remembered even if the file fails to load.
        LastDirectory = chooser.getCurrentDirectory().getAbsolutePath();

        try {
            // Cleared first, so a missing, too large or unreadable file leaves the area empty, and
            // validation then runs on the empty text.
            jTextAreaWKTDef.setText("");

            File file = chooser.getSelectedFile();

            // Files that do not exist or are 10000 bytes or larger are skipped.
            if (file.exists() && file.length() < 10000) {
                // The \Z delimiter makes the whole file one token; an empty file makes next()
                // throw, and the catch turns that into an empty area.
                Scanner s = new Scanner(file).useDelimiter("\\Z");
                String wkt = s.next();

                GeotoolsCoordinateConverter geo = new GeotoolsCoordinateConverter(wkt);
                // The pretty-printed form is the one shown and stored.
                wkt = geo.toPrettyString();

                _validCoordinateConverters.add(geo.toPrettyString().toLowerCase().replace("\r", "").replace("\n", ""));

                jTextAreaWKTDef.setText(wkt);
                ((ICoordinateSystemDefinition) (jComboBoxCoordinateSystemName.getSelectedItem())).setWkt(wkt);
            }
        } catch (Exception ex) {
            jTextAreaWKTDef.setText("");
        }

        validateWkt();
        updateEditState();
    }

    /**
     * Commits the panel to the manager and reports problems into failures. It first flushes
     * pending text edits via onSelectionChanged(null), then removes each held deletion. For each
     * listed definition it parses the WKT unless the normalized form is already known valid, then
     * puts the definition into the manager's map by name. An empty list adds a SEVERE message but
     * still returns true. Any entry that fails adds a SEVERE message naming it, makes the result
     * false, and is not put into the map.
     */
    public boolean reconcileCoordinateConverters(List<ErrorMessage> failures) {
        boolean ret = true;

        // Also reloads the text area for the current selection, which re-runs validateWkt.
        onSelectionChanged(null);

        for (ICoordinateSystemDefinition csd : _coordinateDefinitionsToRemove.values()) {
            _coordinateSystemManager.removeCoordinateDefinition(csd);
        }

        try {
            if (jComboBoxCoordinateSystemName.getItemCount() == 0) {
                failures.add(new ErrorMessage(Level.SEVERE, "No coordinate system defined."));
            }
        } catch (Exception ex) {
            throw ex;
        }

        for (int i = 0; i < jComboBoxCoordinateSystemName.getItemCount(); i++) {
            try {
                ICoordinateSystemDefinition csd = jComboBoxCoordinateSystemName.getItemAt(i);

                if (!_validCoordinateConverters.contains(csd.getWkt().toLowerCase().replace("\r", "").replace("\n", ""))) {
                    // The instance is discarded; only whether construction throws matters.
                    new GeotoolsCoordinateConverter(csd.getWkt());
                    _validCoordinateConverters.add(csd.getWkt().toLowerCase().replace("\r", "").replace("\n", ""));
                }

                // Replaces any stored definition of the same name with the listed instance.
                _coordinateSystemManager.getCoordinateSystemDefinitions().put(csd.getName(), csd);
            } catch (Exception ex) {
                ICoordinateSystemDefinition csd = jComboBoxCoordinateSystemName.getItemAt(i);
                failures.add(new ErrorMessage(Level.SEVERE, "The coordinate definition " + csd.getName() + " is invalid."));
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Null when nothing is selected.
     */
    public ICoordinateSystemDefinition getSelectedCoordinateSystemDefinition() {
        return (ICoordinateSystemDefinition) jComboBoxCoordinateSystemName.getSelectedItem();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonBrowseForWKT;
    private javax.swing.JButton jButtonCopyCoordinateSystem;
    private javax.swing.JButton jButtonDeleteCoordinateSystem;
    private javax.swing.JButton jButtonNewCoordinateSystem;
    /**
     * Items are the definition objects themselves; their names drive the duplicate checks and the
     * keys used in the manager's map.
     */
    private javax.swing.JComboBox<ICoordinateSystemDefinition> jComboBoxCoordinateSystemName;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabelCoordinateSystemName;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JTextArea jTextAreaWKTDef;
    private javax.swing.JTextPane jTextPaneMessages;
    // End of variables declaration//GEN-END:variables
    @Override
    public void setVisualCues(boolean value) {
        
    }

    /**
     * The colour is not used; errors appear only as text in the message pane.
     */
    @Override
    public void setErrorColor(Color errorColor) {
        
    }

    /**
     * When conversion is a definition, selects the manager's definition with the same name. Other
     * conversion types and unknown names leave the selection alone.
     */
    @Override
    public void setDefaults(ICoordinateConversion conversion) {
        if (conversion instanceof ICoordinateSystemDefinition) {
            ICoordinateSystemDefinition csd = _coordinateSystemManager.getCoordinateSystemDefinitions().get(((ICoordinateSystemDefinition) conversion).getName());
            try {
                if (csd != null) {
                    jComboBoxCoordinateSystemName.setSelectedItem(csd);
                }
            } catch (java.lang.IllegalArgumentException goHandler) {
                throw goHandler;
            }

        }
    }

    @Override
    public ICoordinateConversion getConverter(String title, List<ErrorMessage> msg) {
        // Reconciles first, adding any failures to msg; the title is not used.
        reconcileCoordinateConverters(msg);

        // The decision rests on the message pane from the last validateWkt, not on reconcile's
        // return value, so a failure in another listed entry still returns the selection.
        if (jTextPaneMessages.getText().isEmpty()) {
            return getSelectedCoordinateSystemDefinition();
        } else {
            return null;
        }
    }

    /**
     * Turns the message pane into SEVERE messages, one per LF-separated line; projInfo and errors
     * are not read. An empty pane gives an empty list. For example, Error is: X<CR><LF>Root Cause:
     * Y yields two messages, the first still ending in CR.
     */
    @Override
    public List<ErrorMessage> validateCoordInfo(String projInfo, List<ErrorMessage> errors) {
        List<ErrorMessage> msgs = new ArrayList<>();

        String msgStr = jTextPaneMessages.getText();
        String[] pieces = msgStr.isEmpty() ? new String[0] : msgStr.split("\n");
        for (String piece : pieces) {
            msgs.add(new ErrorMessage(Level.SEVERE, piece));
        }

        return msgs;
    }
}
