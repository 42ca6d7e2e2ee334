/*
 * Edits a DSS grid pathname held in a TinDssData through separate A, B, C and F part fields, an
 * interval combo and SHG/HRAP projection radios, and shows the composed pathname in a read-only
 * field. Each focus loss or combo change runs updatePathnameTextField, which copies the fields
 * into the shared _path, derives the D and E parts from a date fixed at construction, and then
 * fires "alternative_panel_update". fillComponents goes the other way, from _path into the fields,
 * with the _initializing flag suppressing the write-back and the events while it runs. The Browse
 * button opens a reused DSSListSelector; accepting a selection replaces the pathname, refills the
 * fields and fires "dss_panel_update". Output mode shows the projection radios, locks the C part
 * and the interval combo, and in one constructor hides the F part.
 */
package hec.metvue.client.rtsplugin.dialogs;

import hec.client.DSSListSelector;
import hec.client.DSSListSelectorParent;
import hec.data.DataSetIllegalArgumentException;
import hec.data.Interval;
import hec.dssgui.DataReferenceSet;
import hec.heclib.dss.DssDataType;
import hec.metvue.client.interfaces.IMetVueConstants;
import hec.metvue.client.rtsplugin.mvalt.TinDssData;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import rma.util.RMAUtil;

/**
 * JPanel to select DSS grid  data
 *
 */
public class GridDssSelectionPanel extends AbstractMetVueDataPanel {
    
    /**
     * Created on the first browseDssPath call and reused afterwards, so later browses show the
     * same selector window.
     */
    private DSSListSelector DssListSelectorInstance = null;
    /**
     * Serves both as the selector's parent callback and as its window listener; created together
     * with the selector.
     */
    private DssPathSelectorListener PathSelectionListener = null;
    /**
     * Model edited in place: updatePathnameTextField and the projection radios write into it, and
     * getTinDssData hands out this same object. It is null after the no-argument constructor.
     */
    private TinDssData _path;
    /**
     * True only while fillComponents pushes model values into the widgets; handlers check it so
     * that programmatic changes neither rewrite _path nor fire property changes.
     */
    private boolean _initializing;
    /**
     * Read inside initComponents for the interval label and by CustomEnabledComboBox, so it must
     * be set before initComponents runs.
     */
    private boolean _isOutput = false;
    /**
     * Today at 00:00 local time, fixed when the panel is built. It is the source of both the D and
     * E parts, so they do not move if the panel stays open past midnight.
     */
    private final Date _currDate;
    /**
     * Minute-resolution pattern used for the D and E parts; the milliseconds left in _currDate do
     * not show in the text.
     */
    DateFormat _format = new SimpleDateFormat("ddMMMyyyy:HHmm");
    
    /**
     * Leaves _isOutput false, shows every control and creates no model, so a TinDssData must be
     * supplied through setTinDssData before any field event can update it.
     */
    public GridDssSelectionPanel() {
        // Zeroing hour, minute and second pins the start time to midnight, so the D part always
        // reads as that day at 0000.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        
        _currDate = c.getTime();
        initComponents();
    }
    
    
    /**
     * Builds a panel around a fresh, empty TinDssData without filling the fields from it; the F
     * part field and its label are hidden only in this constructor's output mode.
     */
    public GridDssSelectionPanel(boolean isOutput) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        
        _currDate = c.getTime();
        // Assigned before initComponents so the interval label reads "Interval" rather than
        // "Duration:" in output mode.
        _isOutput = isOutput;
        initComponents();
        // Created after initComponents, so no field event can fire before a model exists only if
        // none happens during construction; the fields keep their blank defaults.
        _path = new TinDssData();
        _projectionLabel.setVisible(isOutput);
        _shgRadio.setVisible(isOutput);
        _hrapRadio.setVisible(isOutput);
        // In output mode the C part cannot be typed; it keeps whatever fillComponents or a browse
        // selection puts there.
        _cPartField.setEditable(!isOutput);
        _cPartField.setEnabled(!isOutput);
        if(isOutput) {
            _fPartField.setVisible(false);
            jLabel7.setVisible(false);
        }
        // The input-mode tooltips replace the generic ones set in initComponents.
        if(!isOutput) {
            _aPartField.setToolTipText("A part of the pathname for selecting input data from the forecast DSS file.");
            _bPartField.setToolTipText("B part of the pathname for selecting input data from the forecast DSS file.");
            _cPartField.setToolTipText("C part of the pathname for selecting input data from the forecast DSS file.");
            _fPartField.setToolTipText("F part of the pathname for selecting input data from the forecast DSS file.");
        }
    }
    
    /**
     * Creates new form GridDssSelectionPanel
     */
    public GridDssSelectionPanel(TinDssData path, boolean isOutput) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        
        _currDate = c.getTime();
        // Stored before initComponents and fillComponents, which both read the model or the flag.
        _path = path;
        _isOutput = isOutput;
        initComponents();
        _projectionLabel.setVisible(isOutput);
        _shgRadio.setVisible(isOutput);
        _hrapRadio.setVisible(isOutput);
        _cPartField.setEditable(!isOutput);
        _cPartField.setEnabled(!isOutput);
        // Populates the widgets and then rebuilds the pathname from them, so the D and E parts are
        // regenerated from today's date.
        fillComponents(path);
    }
    
    /**
     * Replaces the model and repaints all fields from it; later edits write into this new object.
     */
    public void setTinDssData(TinDssData path) {
        _path = path;
        fillComponents(path);
    }
    
    /**
     * Reloads the widgets from the current model after outside code has changed it.
     */
    public void refillComponents() {
        fillComponents(_path);
    }
    
    /**
     * Model-to-widget copy. With the flag raised, setSelectedItem on the combo fires its action
     * handler, but updatePathnameTextField returns at once and no event is fired.
     */
    private void fillComponents(TinDssData path) {
        _initializing = true;
        // Each radio is set from an equals test, so a projection other than SHG or HRAP leaves
        // both radios cleared.
        _shgRadio.setSelected(path.getImageProjection().equals(IMetVueConstants.ImageProjectionType.SHG));
        _hrapRadio.setSelected(path.getImageProjection().equals(IMetVueConstants.ImageProjectionType.HRAP));
        _aPartField.setText(path.getAPart());
        _bPartField.setText(path.bPart());
        _cPartField.setText(path.getCPart());
        _intervalCombo.setSelectedItem(path.getInterval().getInterval());
        _fPartField.setText(path.getFPart());
        // The raw pathname is shown only briefly; updatePathnameTextField below replaces it with
        // one rebuilt from the fields.
        _pathnameField.setText(path.getPathname());
        _initializing = false;
        // Runs after the flag is cleared so the rebuild actually happens; it writes the field
        // values, today's D part and a derived E part back into _path.
        updatePathnameTextField();
    }
    
    @Override
    public void setEnabled(boolean enabled) {
        // Propagates enablement to every input control, since the superclass call alone does not
        // reach the children.
        super.setEnabled(enabled);
        _shgRadio.setEnabled(enabled);
        _hrapRadio.setEnabled(enabled);
        _aPartField.setEnabled(enabled);
        _bPartField.setEnabled(enabled);
        // Keeps the C part disabled in output mode even when the panel as a whole is enabled.
        _cPartField.setEnabled(!_isOutput && enabled);
        _intervalCombo.setEnabled(enabled);
        _fPartField.setEnabled(enabled);
        _pathnameField.setEnabled(enabled);
        _inputPathnameBrowseButton.setEnabled(enabled);
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup1 = new ButtonGroup();
        jLabel4 = new JLabel();
        _aPartField = new JTextField();
        _bPartField = new JTextField();
        _fPartField = new JTextField();
        // Custom subclass whose isEnabled also reports false in output mode, whatever setEnabled
        // was given.
        _intervalCombo = new CustomEnabledComboBox();
        jLabel7 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel5 = new JLabel();
        jLabel8 = new JLabel();
        _pathnameField = new JTextField();
        _inputPathnameBrowseButton = new JButton();
        _projectionLabel = new JLabel();
        _shgRadio = new JRadioButton();
        _hrapRadio = new JRadioButton();
        _cPartField = new JTextField();

        jLabel4.setText("A:");

        _aPartField.setToolTipText("A part");
        _aPartField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                _aPartFieldFocusLost(evt);
            }
        });

        _bPartField.setToolTipText("B part");
        _bPartField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                _bPartFieldFocusLost(evt);
            }
        });

        _fPartField.setToolTipText("F part");
        _fPartField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                _fPartFieldFocusLost(evt);
            }
        });

        // The item list comes from CaviAlternativePanel; the listener is attached after the model
        // is set.
        _intervalCombo.setModel(new DefaultComboBoxModel<String>(CaviAlternativePanel.getAvailableIntervals()));
        _intervalCombo.setToolTipText("Select time interval for data");
        _intervalCombo.addActionListener(new ActionListener()
    {
        public void actionPerformed(ActionEvent evt)
        {
            _intervalComboActionPerformed(evt);
        }
    });

    jLabel7.setText("F:");

    jLabel2.setText("C:");

    jLabel3.setText("B:");

    // Depends on _isOutput, which every constructor that takes a flag sets before calling this
    // method.
    jLabel5.setText(_isOutput?"Interval":"Duration:");

    jLabel8.setText("Pathname:");
    jLabel8.setPreferredSize(new java.awt.Dimension(70, 14));

    // Display only; its text is always produced by updatePathnameTextField or a browse selection.
    _pathnameField.setEditable(false);
    _pathnameField.setToolTipText("Sample pathname based on specified information");

    _inputPathnameBrowseButton.setText("Browse...");
    _inputPathnameBrowseButton.setToolTipText("Browse for input pathname in DSS file");
    _inputPathnameBrowseButton.setMaximumSize(new java.awt.Dimension(100, 23));
    _inputPathnameBrowseButton.setPreferredSize(new java.awt.Dimension(100, 23));
    _inputPathnameBrowseButton.addActionListener(new ActionListener()
    {
        public void actionPerformed(ActionEvent evt)
        {
            _inputPathnameBrowseButtonActionPerformed(evt);
        }
    });

    _projectionLabel.setText("Projection:");
    _projectionLabel.setMaximumSize(new java.awt.Dimension(100, 14));
    _projectionLabel.setMinimumSize(new java.awt.Dimension(0, 14));

    // Grouping makes SHG and HRAP mutually exclusive when clicked.
    buttonGroup1.add(_shgRadio);
    _shgRadio.setText("SHG");
    _shgRadio.setToolTipText("Project data onto Standard Hydrologic Grid");
    _shgRadio.addActionListener(new ActionListener()
    {
        public void actionPerformed(ActionEvent evt)
        {
            _shgRadioActionPerformed(evt);
        }
    });

    buttonGroup1.add(_hrapRadio);
    _hrapRadio.setText("HRAP");
    _hrapRadio.setToolTipText("Project data onto Hydrologic Rainfall Analysis Project grid");
    _hrapRadio.addActionListener(new ActionListener()
    {
        public void actionPerformed(ActionEvent evt)
        {
            _hrapRadioActionPerformed(evt);
        }
    });

    _cPartField.setToolTipText("C part");
    _cPartField.addFocusListener(new FocusAdapter() {
        @Override
        public void focusLost(FocusEvent evt)
        {
            _cPartFieldFocusLost(evt);
        }
    });

    // Three rows: projection row, A/B/C row, interval/F row and pathname row; the C part sits in
    // its own vertical group beside the A/B stack.
    javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
    setLayout(layout);
    layout.setHorizontalGroup(
        layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
            .addComponent(_projectionLabel, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(_shgRadio)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
            .addComponent(_hrapRadio))
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(_pathnameField)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(_inputPathnameBrowseButton, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
            .addGroup(layout.createSequentialGroup()
                .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(_aPartField, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel3)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(_bPartField)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel2)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(_cPartField, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE))
            .addGroup(layout.createSequentialGroup()
                .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 56, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(_intervalCombo, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel7)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(_fPartField, GroupLayout.PREFERRED_SIZE, 234, GroupLayout.PREFERRED_SIZE)))
    );
    layout.setVerticalGroup(
        layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(_projectionLabel, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addComponent(_shgRadio)
                .addComponent(_hrapRadio))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(_bPartField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel3)
                        .addComponent(_aPartField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel4))
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(_fPartField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel5)
                        .addComponent(_intervalCombo, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel7))
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addComponent(_pathnameField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addComponent(_inputPathnameBrowseButton, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)))
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(_cPartField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))))
    );
}// </editor-fold>//GEN-END:initComponents

    /**
     * Like the other part handlers, this rebuilds the pathname first and then notifies listeners
     * only when the change came from the user.
     */
    private void _fPartFieldFocusLost(FocusEvent evt)//GEN-FIRST:event__fPartFieldFocusLost
    {//GEN-HEADEREND:event__fPartFieldFocusLost
        updatePathnameTextField();
        if(!_initializing)
            firePropertyChange("alternative_panel_update", null, null);
    }//GEN-LAST:event__fPartFieldFocusLost

    private void _inputPathnameBrowseButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event__inputPathnameBrowseButtonActionPerformed
    {//GEN-HEADEREND:event__inputPathnameBrowseButtonActionPerformed
        browseDssPath();
    }//GEN-LAST:event__inputPathnameBrowseButtonActionPerformed

    /**
     * Also triggered by setSelectedItem in fillComponents, where the _initializing checks make it
     * do nothing.
     */
    private void _intervalComboActionPerformed(ActionEvent evt)//GEN-FIRST:event__intervalComboActionPerformed
    {//GEN-HEADEREND:event__intervalComboActionPerformed
        updatePathnameTextField();
        if(!_initializing)
            firePropertyChange("alternative_panel_update", null, null);
    }//GEN-LAST:event__intervalComboActionPerformed

    private void _aPartFieldFocusLost(FocusEvent evt)//GEN-FIRST:event__aPartFieldFocusLost
    {//GEN-HEADEREND:event__aPartFieldFocusLost
        updatePathnameTextField();
        if(!_initializing)
            firePropertyChange("alternative_panel_update", null, null);
    }//GEN-LAST:event__aPartFieldFocusLost

    private void _bPartFieldFocusLost(FocusEvent evt)//GEN-FIRST:event__bPartFieldFocusLost
    {//GEN-HEADEREND:event__bPartFieldFocusLost
        updatePathnameTextField();
        if(!_initializing)
            firePropertyChange("alternative_panel_update", null, null);
    }//GEN-LAST:event__bPartFieldFocusLost

    private void _cPartFieldFocusLost(FocusEvent evt) {//GEN-FIRST:event__cPartFieldFocusLost
        updatePathnameTextField();
        if(!_initializing)
            firePropertyChange("alternative_panel_update", null, null);
    }//GEN-LAST:event__cPartFieldFocusLost

    private void _shgRadioActionPerformed(ActionEvent evt)//GEN-FIRST:event__shgRadioActionPerformed
    {//GEN-HEADEREND:event__shgRadioActionPerformed
        // Guard against programmatic selection during fillComponents.
        if(_initializing)
            return;
        // Acts only when the projection actually changes, so clicking the already-selected radio
        // leaves the A part text untouched.
        if(_shgRadio.isSelected() && !_path.getImageProjection().equals(IMetVueConstants.ImageProjectionType.SHG)) {
            _path.setImageProjection(IMetVueConstants.ImageProjectionType.SHG);
            // Only the field text changes here; _path's A part and the shown pathname catch up at
            // the next field or combo update.
            _aPartField.setText(IMetVueConstants.ImageProjectionType.SHG.name());
        }
    }//GEN-LAST:event__shgRadioActionPerformed

    private void _hrapRadioActionPerformed(ActionEvent evt)//GEN-FIRST:event__hrapRadioActionPerformed
    {//GEN-HEADEREND:event__hrapRadioActionPerformed
        if(_initializing)
            return;
        // Same rule as the SHG handler, for HRAP.
        if(_hrapRadio.isSelected() && !_path.getImageProjection().equals(IMetVueConstants.ImageProjectionType.HRAP)) {
            _path.setImageProjection(IMetVueConstants.ImageProjectionType.HRAP);
            _aPartField.setText(IMetVueConstants.ImageProjectionType.HRAP.name());
        }
    }//GEN-LAST:event__hrapRadioActionPerformed
    
    /**
     * dss path browser button
     */
    public void browseDssPath() {
        // Any exception from creating, placing or showing the selector ends in this catch with
        // nothing else done.
        try {
            // Lazy creation, so the resource bundle lookup and the selector are paid for only on
            // first use.
            if(DssListSelectorInstance == null) {
                PathSelectionListener = new DssPathSelectorListener();
                DssListSelectorInstance = new DSSListSelector(PathSelectionListener, ResourceBundle.getBundle(
                        "hec/metvue/client/rtsplugin/dialogs/Bundle").getString("SELECT TIME SERIES PATH"), 1, 1,
                        false, false);
                DssListSelectorInstance.addWindowListener(PathSelectionListener);
            }
            
            // Excludes the selector from application-modal blocking so it stays usable while a
            // modal dialog is open.
            DssListSelectorInstance.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
            DssListSelectorInstance.setLocationRelativeTo(this);
            DssListSelectorInstance.setVisible(true);
            // Keeps the selector above other windows after it is shown.
            RMAUtil.setWindowAlwaysOnTop(DssListSelectorInstance, true);
        } catch (Exception ex) {
        }
    }

    /**
     * fills path
     */
    private void updatePathnameTextField() {
        // Prevents fillComponents from having its half-filled widget state written back into the
        // model.
        if(_initializing)
            return;
        _path.setAPart(_aPartField.getText());
        _path.setBPart(_bPartField.getText());
        _path.setCPart(_cPartField.getText());
        // D part is always the fixed start date, independent of any date in a selected pathname.
        _path.setDPart(_format.format(_currDate));
        try {
            // The selected item is normalised by CaviAlternativePanel.correctInterval before
            // parsing; the result is used as a count of minutes.
            int intervalInMinutes = Interval.parseForInterval(CaviAlternativePanel
                    .correctInterval(_intervalCombo.getSelectedItem().toString()));
            
            // An empty E part is written for a zero interval, or in output mode when the model's
            // data type is INST_VAL.
            if(intervalInMinutes == 0 || _isOutput && DssDataType.INST_VAL.equals(_path.getDataType())) {
                _path.setEPart("");
            } else {
                // E is D plus the interval; for 60 minutes it adds 3,600,000 ms, so the same day
                // at 0100, and 1440 minutes gives the next day at 0000.
                _path.setEPart(_format.format(new Date(_currDate.getTime() + (intervalInMinutes * 60000L))));
            }
            
            // The combo text is stored with any " Dur" suffix removed.
            _path.setInterval(_intervalCombo.getSelectedItem().toString().replace(" Dur", ""));
        } catch(DataSetIllegalArgumentException ex) {
            // On a parse failure the E part and interval keep their previous values; the F part
            // and displayed pathname are still updated below.
            Logger.getLogger(GridDssSelectionPanel.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        _path.setFPart(_fPartField.getText());
        // The displayed pathname always reflects the model after all parts have been written.
        _pathnameField.setText(_path.getPathname());
    }
    
    /**
     * DSS Path browser event listener
     */
    private class DssPathSelectorListener extends WindowAdapter implements DSSListSelectorParent {
        /**
         * Empty callback required by the selector parent contract.
         */
        public void setCurrentParent(CaviAlternativePanel parent) {
        }
        
        @Override
        public void windowClosed(WindowEvent event) {
        }
        
        /**
         * The selection is read only when accepted is true.
         */
        public void dssListSelectorClosed(boolean accepted, DSSListSelector selector) {
            // Hides rather than disposes the selector so browseDssPath can show it again.
            selector.setVisible(false);
            // Cancelling only hides the window; the model is left unchanged.
            if(accepted)
                processDssSelectionInfo();
        }
    }
    
    /**
     * process dss path selection
     */
    private void processDssSelectionInfo() {
        // Only the first selected pathname is used.
        DataReferenceSet selectedPathnames = DssListSelectorInstance.getSelectedPathnames();
        
        _pathnameField.setText(selectedPathnames.get(0).getPathname());
        // The model takes its pathname from the DSS pathname object; the field text set just above
        // is replaced by fillComponents.
        _path.setPathname(selectedPathnames.get(0).getDSSPathname().getPathname());
        // Refilling recomputes D and E from today's date and the interval combo, so those parts of
        // the chosen path are replaced.
        fillComponents(_path);
        // A different event name from the field handlers, so listeners can tell a browse selection
        // apart from a field edit.
        firePropertyChange("dss_panel_update", null, null);
    }
    
    /**
     * Returns the live model, not a copy; later panel edits keep changing it.
     */
    public TinDssData getTinDssData() {
        return _path;
    }
    
    public class CustomEnabledComboBox extends JComboBox {
        @Override
        public boolean isEnabled() {
            // Combines normal enablement with the output flag, so the combo stays disabled in
            // output mode regardless of setEnabled.
            return super.isEnabled() && !_isOutput;
        }
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JTextField _aPartField;
    private JRadioButton _hrapRadio;
    private JButton _inputPathnameBrowseButton;
    /**
     * Declared with String items; the subclass instance assigned to it is raw-typed.
     */
    private JComboBox<String> _intervalCombo;
    private JTextField _pathnameField;
    private JLabel _projectionLabel;
    private JRadioButton _shgRadio;
    private JTextField _bPartField;
    private JTextField _cPartField;
    private JTextField _fPartField;
    private ButtonGroup buttonGroup1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel7;
    private JLabel jLabel8;
    // End of variables declaration//GEN-END:variables
    
}
