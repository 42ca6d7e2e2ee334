/*
 * A panel for editing how a map marker looks: whether its outline is drawn and its interior
 * filled, the outline and fill colors, the symbol type chosen from RmaSymbol codes, and its size.
 * Each user edit fires a property change named by one of the public constants, with a null old
 * value, for a listening container to apply. The constructor fills the type combo box with one
 * Integer code per symbol and draws each with G2dSymbolRenderer. setVisualCues enables the color
 * buttons from their check boxes and turns the type and size controls on only while drawing or
 * filling is selected.
 */
package hec.metvue.gui.dialogs.helpers;

import hec.gfx2d.G2dSymbolRenderer;

import java.awt.Color;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JColorChooser;

import rma.util.RmaSymbol;

public class MarkerEditor extends javax.swing.JPanel {

    public static final String DRAW_MARKER_CHANGED = "drawMarkerOutlineChanged";
    public static final String FILL_MARKER_CHANGED = "fillMarkerOutlineChanged";
    public static final String MARKER_FILL_COLOR_CHANGED = "markerFillColorChanged";
    public static final String MARKER_OUTLINE_COLOR_CHANGED = "markerOutlineColorChanged";
    public static final String MARKER_TYPE_CHANGED = "markerTypeChanged";
    public static final String MARKER_SIZE_CHANGED = "markerSizeChanged";
    /**
     * The colors live only in these fields; the buttons do not show them, and the setters change
     * them without firing events.
     */
    Color _markerFillColor = Color.BLACK;
    Color _markerOutlineColor = Color.BLACK;

    /** Creates new form MarkerEditor */
    public MarkerEditor() {
        initComponents();

        //add the marker symbols to the combo box
        Integer[] symbolCodes = new Integer[RmaSymbol.numSymbols()];
        // Codes run from 0 to numSymbols()-1, so each combo box item equals its index; with three
        // symbols the items are 0, 1 and 2.
        for (int i = 0; i < RmaSymbol.numSymbols(); i++) {
            symbolCodes[i] = new Integer(i);
        }

        // The model selects its first item, code 0, so getMarkerType has a value before any setter
        // runs.
        DefaultComboBoxModel model = new DefaultComboBoxModel(symbolCodes);
        jComboBoxMarkerType.setModel(model);
        // The renderer is given black for both colors, so the list previews do not follow the
        // chosen marker colors.
        jComboBoxMarkerType.setRenderer(new G2dSymbolRenderer(Color.black, Color.black));

        // Runs after the combo box is filled so that its enabled state is set along with the other
        // controls.
        setVisualCues();
    }

    @Override
    public void setEnabled(boolean b) {
        super.setEnabled(b);
        setVisualCues();
    }

    public void setVisualCues() {
        // All children follow the panel's enabled state; when the panel is disabled the method
        // returns and nothing below overrides that.
        hec.metvue.util.gui.DialogUtils.cascadeEnableChildComponents(this, isEnabled());
        if (!isEnabled()) {
            return;
        }

        // Each color button depends only on its own check box, so the outline color button is
        // active only while "Draw Marker" is ticked.
        jButtonSelectMarkerOutlineColor.setEnabled(jCheckBoxDrawMarker.isSelected());

        jButtonSelectMarkerFillColor.setEnabled(jCheckBoxFillMarker.isSelected());
        // The type and size controls need at least one of draw or fill. For example, with draw off
        // and fill on, the outline color button is off while fill color, type and size are on.
        jLabelMarkerType.setEnabled(this.jCheckBoxDrawMarker.isSelected() || this.jCheckBoxFillMarker.isSelected());
        jComboBoxMarkerType.setEnabled(this.jCheckBoxDrawMarker.isSelected() || this.jCheckBoxFillMarker.isSelected());
        jLabelMarkerSize.setEnabled(this.jCheckBoxDrawMarker.isSelected() || this.jCheckBoxFillMarker.isSelected());
        jSpinnerMarkerSize.setEnabled(this.jCheckBoxDrawMarker.isSelected() || this.jCheckBoxFillMarker.isSelected());
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jCheckBoxDrawMarker = new javax.swing.JCheckBox();
        jButtonSelectMarkerOutlineColor = new javax.swing.JButton();
        jCheckBoxFillMarker = new javax.swing.JCheckBox();
        jButtonSelectMarkerFillColor = new javax.swing.JButton();
        jLabelMarkerType = new javax.swing.JLabel();
        jComboBoxMarkerType = new javax.swing.JComboBox();
        jLabelMarkerSize = new javax.swing.JLabel();
        jSpinnerMarkerSize = new javax.swing.JSpinner();

        jCheckBoxDrawMarker.setText("Draw Marker");
        jCheckBoxDrawMarker.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                MarkerEditor.this.onDrawMarkerChanged(evt);
            }
        });

        jButtonSelectMarkerOutlineColor.setText("Color...");
        jButtonSelectMarkerOutlineColor.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                MarkerEditor.this.chooseMarkerOutlineColor(evt);
            }
        });

        jCheckBoxFillMarker.setText("Fill Marker");
        jCheckBoxFillMarker.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                MarkerEditor.this.onFillMarkerChanged(evt);
            }
        });

        jButtonSelectMarkerFillColor.setText("Color...");
        jButtonSelectMarkerFillColor.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                MarkerEditor.this.chooseMarkerFillColor(evt);
            }
        });

        jLabelMarkerType.setText("MarkerType:");

        jComboBoxMarkerType.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                MarkerEditor.this.onMarkerTypeChanged(evt);
            }
        });

        jLabelMarkerSize.setText("Size:");

        // Minimum 1 and no maximum, with int arguments so the spinner's values are Integer, which
        // getMarkerSize unboxes.
        jSpinnerMarkerSize.setModel(new javax.swing.SpinnerNumberModel(1, 1, null, 1));
        jSpinnerMarkerSize.addChangeListener(new javax.swing.event.ChangeListener() {

            @Override
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                MarkerEditor.this.onMarkerSizeChanged(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jCheckBoxDrawMarker)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonSelectMarkerOutlineColor))
            .addGroup(layout.createSequentialGroup()
                .addGap(21, 21, 21)
                .addComponent(jLabelMarkerType)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jComboBoxMarkerType, javax.swing.GroupLayout.PREFERRED_SIZE, 68, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(12, 12, 12)
                .addComponent(jLabelMarkerSize)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jSpinnerMarkerSize, javax.swing.GroupLayout.PREFERRED_SIZE, 43, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addGroup(layout.createSequentialGroup()
                .addComponent(jCheckBoxFillMarker)
                .addGap(18, 18, 18)
                .addComponent(jButtonSelectMarkerFillColor))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(30, 30, 30)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jCheckBoxFillMarker)
                    .addComponent(jButtonSelectMarkerFillColor))
                .addGap(9, 9, 9)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelMarkerType)
                    .addComponent(jComboBoxMarkerType, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jSpinnerMarkerSize, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelMarkerSize)))
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jCheckBoxDrawMarker)
                .addComponent(jButtonSelectMarkerOutlineColor))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void onDrawMarkerChanged(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_onDrawMarkerChanged
        // Cues are refreshed before the event fires, so a listener that reads control states sees
        // them already updated.
        setVisualCues();
        firePropertyChange(DRAW_MARKER_CHANGED, null, this.jCheckBoxDrawMarker.isSelected());
    }// GEN-LAST:event_onDrawMarkerChanged

    final void onFillMarkerChanged(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_onFillMarkerChanged
        // Same order as for drawing: enable states first, then FILL_MARKER_CHANGED with the new
        // Boolean.
        setVisualCues();
        firePropertyChange(FILL_MARKER_CHANGED, null, this.jCheckBoxFillMarker.isSelected());
    }// GEN-LAST:event_onFillMarkerChanged

    final void chooseMarkerFillColor(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_chooseMarkerFillColor
        // The same chooser serves both fill and outline colors. The chooser's color is used only
        // if the dialog was closed with OK.
        Color newColor = ColorChoice.choose(MarkerEditor.this, getColorChooser(), _markerFillColor);

        // A null result means no change. A color equal to the current fill fires nothing, so
        // listeners see only real changes.
        if (newColor != null && !newColor.equals(_markerFillColor)) {
            _markerFillColor = newColor;
            firePropertyChange(MARKER_FILL_COLOR_CHANGED, null, _markerFillColor);
        }
    }// GEN-LAST:event_chooseMarkerFillColor

    final void onMarkerTypeChanged(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_onMarkerTypeChanged
        // The event carries the selected Integer code. JComboBox also fires this listener on
        // programmatic selection, so setMarkerType triggers it too.
        firePropertyChange(MARKER_TYPE_CHANGED, null, jComboBoxMarkerType.getSelectedItem());
    }// GEN-LAST:event_onMarkerTypeChanged

    private void onMarkerSizeChanged(javax.swing.event.ChangeEvent evt) {// GEN-FIRST:event_onMarkerSizeChanged
        // Sends the spinner's Integer value. It also runs when setMarkerSize changes the value,
        // because setValue notifies change listeners.
        firePropertyChange(MARKER_SIZE_CHANGED, null, jSpinnerMarkerSize.getValue());
    }// GEN-LAST:event_onMarkerSizeChanged

    final void chooseMarkerOutlineColor(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_chooseMarkerColor
        Color newColor = ColorChoice.choose(MarkerEditor.this, getColorChooser(), _markerOutlineColor);

        if (newColor != null && !newColor.equals(_markerOutlineColor)) {
            _markerOutlineColor = newColor;
            firePropertyChange(MARKER_OUTLINE_COLOR_CHANGED, null, _markerOutlineColor);
        }
    }// GEN-LAST:event_chooseMarkerColor

    public Color getMarkerFillColor() {
        return _markerFillColor;
    }

    public void setMarkerFillColor(Color c) {
        _markerFillColor = c;
    }

    public Color getMarkerOutlineColor() {
        return _markerOutlineColor;
    }

    public void setMarkerOutlineColor(Color c) {
        _markerOutlineColor = c;
    }

    public boolean isDrawMarker() {
        return this.jCheckBoxDrawMarker.isSelected();
    }

    public void setDrawMarker(boolean b) {
        jCheckBoxDrawMarker.setSelected(b);
    }

    public boolean isFillMarker() {
        return this.jCheckBoxFillMarker.isSelected();
    }

    public void setFillMarker(boolean b) {
        jCheckBoxFillMarker.setSelected(b);
    }

    public int getMarkerType() {
        // Items are Integer codes, so the selected item unboxes directly to the symbol index.
        return (Integer) jComboBoxMarkerType.getSelectedItem();
    }

    public void setMarkerType(int i) {
        // The int is boxed and matched by equals against the Integer items. On the non-editable
        // combo box, a code outside 0..numSymbols()-1 is not found and the selection stays as it
        // was.
        jComboBoxMarkerType.setSelectedItem(i);
    }

    public int getMarkerSize() {
        return (Integer) jSpinnerMarkerSize.getValue();
    }

    public void setMarkerSize(int i) {
        // Fires MARKER_SIZE_CHANGED through the spinner's listener when the value differs from the
        // current one.
        jSpinnerMarkerSize.setValue(i);
    }

    JColorChooser _colorChooser = null;

    private JColorChooser getColorChooser() {
        // Created on first use and shared by the fill and outline color buttons for the life of
        // the panel.
        if (null == _colorChooser) {
            _colorChooser = new JColorChooser();
        }

        return _colorChooser;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonSelectMarkerFillColor;
    private javax.swing.JButton jButtonSelectMarkerOutlineColor;
    private javax.swing.JCheckBox jCheckBoxDrawMarker;
    private javax.swing.JCheckBox jCheckBoxFillMarker;
    private javax.swing.JComboBox jComboBoxMarkerType;
    private javax.swing.JLabel jLabelMarkerSize;
    private javax.swing.JLabel jLabelMarkerType;
    private javax.swing.JSpinner jSpinnerMarkerSize;
    // End of variables declaration//GEN-END:variables
}
