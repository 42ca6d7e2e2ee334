/*
 * Edits a Standard Hydrologic Grid conversion. The Albers equal area parameters live in an
 * embedded AlbersEqualAreaPanel, and the cell size lives in a text field owned by this panel.
 * setDefaults loads a StandardHydrologicGridConversion into both, validateCoordInfo checks both,
 * and getConverter combines their values with the given units into a new
 * StandardHydrologicGridConversion. updateState runs after each constructor and after every
 * setVisualCues call, keeping the sub-panel in its data-driven cue state and the cell size field
 * disabled.
 */
package hec.metvue.gui.dialogs.coordsystems;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.conversion.StandardHydrologicGridConversion;
import hec.metvue.util.util.ErrorMessage;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

public class StandardHydrologicGridPanel extends javax.swing.JPanel implements ICoordinateProjectionPanel {

    /**
     * Background given to the cell size field when its text does not parse as a number.
     * setErrorColor can replace it.
     */
    protected java.awt.Color _errorColor = new java.awt.Color(255,170,170);
    /**
     * Stores the last flag passed to setVisualCues.
     */
    protected boolean _coordinatesAreDataDriven = false;
    
    /** Creates new form StandardHydrologicGridPanel */
    public StandardHydrologicGridPanel() {
        // Default values go in the order lonLL, latLL, stdLat1, stdLat2, false easting, false
        // northing and cell size, so the cell size starts at 2000.
        this(-96,23,29.5,45.5,0,0,2000);
    }
    
    /**
     * Writes each value into the embedded Albers panel, then the cell size into the text field,
     * and finishes with updateState so the field starts disabled.
     */
    public StandardHydrologicGridPanel(double lon, double lat, double std1, double std2, double fe, double fn, double cellsize) {
        this.initComponents();
        this.albersEqualAreaPanel1.setLonLL(lon);
        this.albersEqualAreaPanel1.setLatLL(lat);
        this.albersEqualAreaPanel1.setStdLat1(std1);
        this.albersEqualAreaPanel1.setStdLat2(std2);
        this.albersEqualAreaPanel1.setFalseEasting(fe);
        this.albersEqualAreaPanel1.setFalseNorthing(fn);
        this.albersEqualAreaPanel1.setVisualCues(true);
        this.setCellSize(cellsize);
        this.updateState();
    }
    
    /**
     * Only a StandardHydrologicGridConversion fills the fields. Any other converter leaves the
     * blank fields created by initComponents.
     */
    public StandardHydrologicGridPanel(ICoordinateConversion coords) {
        this.initComponents();
        this.setDefaults(coords);
        this.updateState();
    }
    
    /**
     * Every call forces the Albers sub-panel's cues to the data-driven state and disables the cell
     * size label and field, whatever flag was passed to setVisualCues. The cell size therefore
     * changes only through setCellSize or setDefaults.
     */
    private void updateState() {
        this.albersEqualAreaPanel1.setVisualCues(true);
        this.jTextFieldCellSize.setEnabled(false);
        this.jLabelGridCellSize.setEnabled(false);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabelGridCellSize = new javax.swing.JLabel();
        jTextFieldCellSize = new javax.swing.JTextField();
        albersEqualAreaPanel1 = new hec.metvue.gui.dialogs.coordsystems.AlbersEqualAreaPanel();

        setPreferredSize(new java.awt.Dimension(259, 202));

        jLabelGridCellSize.setText("Cell Size:");
        jLabelGridCellSize.setToolTipText("Also referred to as the Longitude of Origin or the Central Meridan");

        // A JTextField fires this on Enter, so the field is recolored only then, not on each
        // keystroke.
        jTextFieldCellSize.addActionListener(new ActionListener () {
            public void actionPerformed(ActionEvent e) {
                validateCellSize(e);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(85, 85, 85)
                .addComponent(jLabelGridCellSize)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jTextFieldCellSize, javax.swing.GroupLayout.DEFAULT_SIZE, 130, Short.MAX_VALUE)
                .addContainerGap())
            .addComponent(albersEqualAreaPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(albersEqualAreaPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, 160, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jTextFieldCellSize, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelGridCellSize))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * A parseable value removes the background override so the field falls back to its normal
     * color, while anything else gets _errorColor. For example "2000" clears it and "2k" marks it.
     */
    final void validateCellSize(ActionEvent e) {
        try {
            Double.parseDouble(this.jTextFieldCellSize.getText());
            this.jTextFieldCellSize.setBackground(null);
        } catch(Exception ex) {
            this.jTextFieldCellSize.setBackground(_errorColor);
        }
    }

    @Override
    public void setDefaults(ICoordinateConversion coords) {
        // Converters of other classes are ignored, and the current values stay in place.
        if ( coords instanceof StandardHydrologicGridConversion) {
            this.albersEqualAreaPanel1.setDefaults(coords);
            this.setCellSize(((StandardHydrologicGridConversion)coords).getCellSizeInMeters());
        }
    }

    @Override
    public ICoordinateConversion getConverter(String units, List<ErrorMessage> errors) {

        // Returns null when validation produced any message, so the caller learns the reason only
        // from the list.
        if (this.validateCoordInfo(units, errors).size()>0 ) return null;

        StandardHydrologicGridConversion coordConv = new StandardHydrologicGridConversion(
            this.albersEqualAreaPanel1.getLonLL(), 
            this.albersEqualAreaPanel1.getLatLL(), 
            this.albersEqualAreaPanel1.getStdLat1(), 
            this.albersEqualAreaPanel1.getStdLat2(), 
            this.albersEqualAreaPanel1.getFalseEasting(), 
            this.albersEqualAreaPanel1.getFalseNorthing(), 
            units,
            this.getCellSize());
        return coordConv;
    }

    @Override
    public List<ErrorMessage> validateCoordInfo(String units, List<ErrorMessage> errors) {
        // The Albers checks run first, and the cell size check appends to the list they return.
        // For example, a cell size of 0 or -5 adds one SEVERE message.
        errors = this.albersEqualAreaPanel1.validateCoordInfo(units, errors);
        if ( this.getCellSize() <= 0 ) errors.add(new ErrorMessage(java.util.logging.Level.SEVERE,"Cell size must be a positive number"));
        return errors;
    }

    /**
     * Returns NaN instead of throwing when the text is not a number.
     */
    public double getCellSize() {
        try {
            return Double.parseDouble(this.jTextFieldCellSize.getText());
        } catch(Exception e) {
            return Double.NaN;
        }
    }
    
    /**
     * Double.toString writes 2000 as "2000.0".
     */
    public void setCellSize( double w ) {
        this.jTextFieldCellSize.setText( Double.toString(w) );
    }

    @Override
    public void setVisualCues(boolean inferredFromTINData) {
        this._coordinatesAreDataDriven = inferredFromTINData;
        this.updateState();
    }

    @Override
    public void setErrorColor(Color errorColor) {
        this._errorColor = errorColor;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private hec.metvue.gui.dialogs.coordsystems.AlbersEqualAreaPanel albersEqualAreaPanel1;
    private javax.swing.JLabel jLabelGridCellSize;
    private javax.swing.JTextField jTextFieldCellSize;
    // End of variables declaration//GEN-END:variables

}
