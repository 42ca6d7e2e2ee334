/*
 * Lets the user pick a coordinate system, its projection units and the parameters of that
 * projection, and builds an ICoordinateConversion from them. A projection combo box drives a
 * CardLayout of editor panels, one per projection: choosing a projection shows the matching card
 * and enables, disables or fixes the units combo box. The current card is found by scanning the
 * card container for the visible ICoordinateProjectionPanel. setCoordinateConverter gives that
 * card its defaults, and getCoordinateConverter has it build the converter with the selected
 * units. The "infer coordinates from data" flag is pushed to every card, and the WKT button shows
 * the converter built from the current settings.
 */
package hec.metvue.gui.dialogs.coordsystems;

import hec.data.Units;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.conversion.v2.GeotoolsCoordinateConverter;
import hec.metvue.util.util.UnitNames;
import hec.metvue.util.util.ErrorMessage;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

public class MapProjectionSelectionPanel extends javax.swing.JPanel {

    private Integer _prevWidth = null, _prevHeight = null;

    /** Creates new form MapProjectionSelectionPanel */
    public MapProjectionSelectionPanel() {
        initComponents();
    }
    
    /**
     * Fills the projection list with every PROJECTION value, then the unit list, records the
     * data-driven choice and loads coords. coords must not be null, because setCoordinateConverter
     * reads its projection type and units at once.
     */
    public MapProjectionSelectionPanel(ICoordinateConversion coords, boolean coordFromTINdata) {
        this.initComponents();
        jComboBoxMapProjection.setModel(new DefaultComboBoxModel<>(ICoordinateConversion.PROJECTION.values()));
        
        // Gathers every unit that Units reports as convertible to feet in the English system, then
        // those in the SI system, and sorts them in natural String order so both systems share one
        // list. onProjectionChanged later selects "m", which only takes effect if that string is
        // in this list.
        List<String> unitsEnglish = Units.getAllUnitsThatCanConvertTo(UnitNames.FOOT_NAME, "English");
        unitsEnglish.addAll(Units.getAllUnitsThatCanConvertTo(UnitNames.FOOT_NAME, "SI"));
        Collections.sort(unitsEnglish);
        jComboBoxProjectionUnits.setModel(new DefaultComboBoxModel<>(unitsEnglish.toArray(new String[0])));
        
        // These calls replace the default selection made in initComponents, and the shared
        // buttonGroup1 keeps just one of the two selected. The flag reaches the cards when
        // setCoordinateConverter below calls updateCoordinatePanels.
        this.jRadioButtonCoordFromTINData.setSelected(coordFromTINdata);
        this.jRadioButtonCoordManuallyInput.setSelected(!coordFromTINdata);
        
        // Loading coords selects its projection, which switches the card, and then copies the
        // projection's parameters and units into the controls.
        setCoordinateConverter(coords);  // Sets defaults
    }
    
    /**
     * Sends the current "infer from data" flag to every card that is an
     * ICoordinateProjectionPanel, not only the visible one, so a card shown later is already in
     * the right state.
     */
    private void updateCoordinatePanels() {
        for ( Component f : this.jPanelCoordinateInfo.getComponents() ) {
            if ( f instanceof ICoordinateProjectionPanel) 
                ((ICoordinateProjectionPanel)f).setVisualCues(this.jRadioButtonCoordFromTINData.isSelected() );
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        jLabelMapProjection = new javax.swing.JLabel();
        jComboBoxMapProjection = new javax.swing.JComboBox<>();
        jLabelProjectionUnits = new javax.swing.JLabel();
        jComboBoxProjectionUnits = new javax.swing.JComboBox<>();
        jRadioButtonCoordFromTINData = new javax.swing.JRadioButton();
        jRadioButtonCoordManuallyInput = new javax.swing.JRadioButton();
        jPanelCoordinateInfo = new javax.swing.JPanel();
        lfmPanel = new hec.metvue.gui.dialogs.coordsystems.LFMPanel();
        sterographicPanel = new hec.metvue.gui.dialogs.coordsystems.StereographicPanel();
        albersEqualAreaPanel = new hec.metvue.gui.dialogs.coordsystems.AlbersEqualAreaPanel();
        utmPanel = new hec.metvue.gui.dialogs.coordsystems.UTMPanel();
        shgPanel = new hec.metvue.gui.dialogs.coordsystems.StandardHydrologicGridPanel();
        coordinateSystemDefinitionEditor1 = new hec.metvue.gui.dialogs.coordsystems.prefs.CoordinateSystemDefinitionEditor(WorkstationManager.getWorkstationManager().getCoordinateSystemManager(),"",false,false);
        geographicPanel1 = new hec.metvue.gui.dialogs.coordsystems.GeographicPanel();
        webMercatorPanel2 = new hec.metvue.gui.dialogs.coordsystems.WebMercatorPanel();
        _displayWKTButton = new rma.swing.RmaJButton();

        setPreferredSize(new java.awt.Dimension(500, 500));

        jLabelMapProjection.setText("Coordinate System:");

        // Selection changes, including ones made in code by setProjection and
        // setCoordinateConverter, run onProjectionChanged to switch the card and update the units
        // controls.
        jComboBoxMapProjection.addActionListener(new ActionListener () {
            public void actionPerformed(ActionEvent e) {
                onProjectionChanged(e);
            }
        });

        jLabelProjectionUnits.setText("Projection Units:");

        buttonGroup1.add(jRadioButtonCoordFromTINData);
        jRadioButtonCoordFromTINData.setSelected(true);
        jRadioButtonCoordFromTINData.setText("Infer Projection Coordinates From Data");
        jRadioButtonCoordFromTINData.addActionListener(new ActionListener () {
            public void actionPerformed(ActionEvent e) {
                onCoordFromTinSelected(e);
            }
        });

        buttonGroup1.add(jRadioButtonCoordManuallyInput);
        jRadioButtonCoordManuallyInput.setText("Explicitly Set Projection Coordinates");
        jRadioButtonCoordManuallyInput.addActionListener(new ActionListener () {
            public void actionPerformed(ActionEvent e) {
                onCoordManualSelected(e);
            }
        });

        jPanelCoordinateInfo.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        // The string given with each card is the key that setProjection passes to CardLayout.show,
        // so a key renamed here must be renamed there as well. The first card added, "lfm", stays
        // shown until show is called.
        jPanelCoordinateInfo.setLayout(new java.awt.CardLayout());
        jPanelCoordinateInfo.add(lfmPanel, "lfm");
        jPanelCoordinateInfo.add(sterographicPanel, "stereographic");
        jPanelCoordinateInfo.add(albersEqualAreaPanel, "albersEqualArea");
        jPanelCoordinateInfo.add(utmPanel, "utm");
        jPanelCoordinateInfo.add(shgPanel, "shg");
        jPanelCoordinateInfo.add(coordinateSystemDefinitionEditor1, "custom");
        jPanelCoordinateInfo.add(geographicPanel1, "geographic");

        // The Web Mercator card gets an empty GroupLayout with only gaps, so it has no parameter
        // fields. It is still a card and becomes the visible component when "webmercator" is
        // shown.
        javax.swing.GroupLayout webMercatorPanel2Layout = new javax.swing.GroupLayout(webMercatorPanel2);
        webMercatorPanel2.setLayout(webMercatorPanel2Layout);
        webMercatorPanel2Layout.setHorizontalGroup(
            webMercatorPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 496, Short.MAX_VALUE)
        );
        webMercatorPanel2Layout.setVerticalGroup(
            webMercatorPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 261, Short.MAX_VALUE)
        );

        jPanelCoordinateInfo.add(webMercatorPanel2, "webmercator");

        _displayWKTButton.setText("Display WKT");
        _displayWKTButton.addActionListener(new ActionListener () {
            public void actionPerformed(ActionEvent e) {
                showWktDialog(e);
            }
        });

        javax.swing.GroupLayout mainLayout = new javax.swing.GroupLayout(this);
        this.setLayout(mainLayout);
        mainLayout.setHorizontalGroup(
            mainLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanelCoordinateInfo, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(mainLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(mainLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(mainLayout.createSequentialGroup()
                        .addGroup(mainLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jRadioButtonCoordFromTINData)
                            .addComponent(jRadioButtonCoordManuallyInput))
                        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(mainLayout.createSequentialGroup()
                        .addGroup(mainLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabelMapProjection, javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabelProjectionUnits, javax.swing.GroupLayout.Alignment.TRAILING))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(mainLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jComboBoxMapProjection, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jComboBoxProjectionUnits, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))))
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, mainLayout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(_displayWKTButton, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
        mainLayout.setVerticalGroup(
            mainLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(mainLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(mainLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelMapProjection)
                    .addComponent(jComboBoxMapProjection, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(mainLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelProjectionUnits)
                    .addComponent(jComboBoxProjectionUnits, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jRadioButtonCoordFromTINData)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jRadioButtonCoordManuallyInput)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanelCoordinateInfo, javax.swing.GroupLayout.DEFAULT_SIZE, 265, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(_displayWKTButton, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        );

        // Both radio buttons are hidden, so the user cannot change the choice. The value given to
        // the constructor stays in force and is what areCoordinatesInferredFromMapData and
        // toString report.
        jRadioButtonCoordFromTINData.setVisible(false);
        jRadioButtonCoordManuallyInput.setVisible(false);

    }// </editor-fold>//GEN-END:initComponents

    /**
     * Shows the card for the selected projection, then sets the units controls by group. Lfm,
     * Geographic, WebMercator and Custom clear and disable the units, and StandardHydrologicGrid
     * and Utm fix them at "m" and disable them. Any other projection, such as AlbersEqualArea or
     * Stereographic, enables them and picks "m" only when nothing is selected yet.
     */
    final void onProjectionChanged(ActionEvent e) {
        Object s = this.jComboBoxMapProjection.getSelectedItem();
        // A null selection, as with an empty model, skips the card change but still reaches the
        // last branch below, which enables the units combo box.
        if ( s != null ) this.setProjection((ICoordinateConversion.PROJECTION) s);
        if ( s == ICoordinateConversion.PROJECTION.Lfm ||
                s == ICoordinateConversion.PROJECTION.Geographic ||
                s == ICoordinateConversion.PROJECTION.WebMercator ||
                s == ICoordinateConversion.PROJECTION.Custom ) {
            this.jRadioButtonCoordFromTINData.setEnabled(false);
            this.jRadioButtonCoordManuallyInput.setEnabled(false);
            this.jComboBoxProjectionUnits.setEnabled(false);
            this.jLabelProjectionUnits.setEnabled(false);
            // Passing null clears the selection, so getUnits returns null and the card's
            // getConverter receives null units for these projections.
            this.setUnits(null);
        } else {
            if ( s == ICoordinateConversion.PROJECTION.StandardHydrologicGrid ||
                    s == ICoordinateConversion.PROJECTION.Utm ) {
                this.jRadioButtonCoordFromTINData.setEnabled(false);
                this.jRadioButtonCoordManuallyInput.setEnabled(false);
                this.jComboBoxProjectionUnits.setEnabled(false);
                this.jLabelProjectionUnits.setEnabled(false);
                this.setUnits("m");
            } else {
                // Keeps a unit already chosen when moving between Albers and Stereographic, so
                // "ft" stays selected. An empty selection left by choosing Geographic becomes "m".
                if ( this.getUnits()==null ) this.setUnits("m");
                this.jComboBoxProjectionUnits.setEnabled(true);
                this.jLabelProjectionUnits.setEnabled(true);
            }
        }
    }

    /**
     * Both radio handlers do the same work, because updateCoordinatePanels reads the selected
     * button itself rather than the event.
     */
    final void onCoordFromTinSelected(ActionEvent e) {
        updateCoordinatePanels();
    }

    final void onCoordManualSelected(ActionEvent e) {
        updateCoordinatePanels();
    }
    
    /**
     * Builds a converter from the current settings with a throwaway error list, so validation
     * messages are dropped. When the card returns null, only the fallback text is shown.
     */
    final void showWktDialog(ActionEvent e) {
        ICoordinateConversion coords = getCoordinateConverter(new ArrayList<ErrorMessage>());
        String wkt = "";
        if ( coords == null ) {
            wkt = "Unable to generate WKT for settings.";
        } else {
            // A converter of another class is rebuilt as a GeotoolsCoordinateConverter from its
            // WKT, so every non-null result is printed with the same toPrettyString formatting.
            if ( coords instanceof GeotoolsCoordinateConverter ) {
                wkt = ((GeotoolsCoordinateConverter)coords).toPrettyString();
            } else {
                coords = new GeotoolsCoordinateConverter(coords.getWKT());
                wkt =  ((GeotoolsCoordinateConverter)coords).toPrettyString();
            }
        }
        // Putting the text in a read-only text area with the panel's background keeps multi-line
        // WKT's line breaks and still lets the user select and copy it inside the plain message
        // dialog.
        JTextArea area = new JTextArea(wkt);
        area.setEditable(false);
        area.setBackground(this.getBackground());
        JOptionPane.showMessageDialog(this, area, "Current WKT", JOptionPane.PLAIN_MESSAGE);
    }

    /**
     * Maps each projection to its card key and shows that card, then selects the same projection
     * in the combo box so the list and the card agree when this is called from outside. A type
     * with no card is reported in a dialog and Geographic is selected instead.
     */
    public void setProjection(ICoordinateConversion.PROJECTION type) {
        CardLayout cl = (CardLayout)(this.jPanelCoordinateInfo.getLayout());
        if ( type == ICoordinateConversion.PROJECTION.StandardHydrologicGrid ) {
            cl.show(this.jPanelCoordinateInfo, "shg");
        } else {
            if ( type == ICoordinateConversion.PROJECTION.AlbersEqualArea ) {
                cl.show(this.jPanelCoordinateInfo, "albersEqualArea");
            } else {
                if ( type == ICoordinateConversion.PROJECTION.Lfm) {
                    cl.show(this.jPanelCoordinateInfo, "lfm");
                } else {
                    if ( type == ICoordinateConversion.PROJECTION.Stereographic) {
                        cl.show(this.jPanelCoordinateInfo, "stereographic");
                    } else {
                        if ( type == ICoordinateConversion.PROJECTION.Utm ) {
                            cl.show(this.jPanelCoordinateInfo, "utm");
                        } else {
                            if ( type == ICoordinateConversion.PROJECTION.Geographic ) {
                                cl.show(this.jPanelCoordinateInfo, "geographic");
                            } else {
                                if ( type == ICoordinateConversion.PROJECTION.WebMercator ) {
                                    cl.show(this.jPanelCoordinateInfo, "webmercator");
                                } else {
                                    if ( type == ICoordinateConversion.PROJECTION.Custom ) {
                                        cl.show(this.jPanelCoordinateInfo, "custom");
                                    } else {
                                        javax.swing.JOptionPane.showMessageDialog(this, "No panel can be found to display the coordinate conversion type of " + type.toString());
                                        type = ICoordinateConversion.PROJECTION.Geographic;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        this.jComboBoxMapProjection.setSelectedItem(type);
    }

    /**
     * Returns null when nothing is selected. The cast matches the combo box's element type,
     * PROJECTION.
     */
    public ICoordinateConversion.PROJECTION getProjection() {
        return (ICoordinateConversion.PROJECTION)this.jComboBoxMapProjection.getSelectedItem();
    }

    /**
     * Because the combo box is not editable, a unit string missing from the list leaves the
     * current selection unchanged, while null clears it.
     */
    public void setUnits(String units) {
        this.jComboBoxProjectionUnits.setSelectedItem(units);
    }

    public String getUnits() {
        return (String)this.jComboBoxProjectionUnits.getSelectedItem();
    }

    /**
     * Reads the hidden radio button, so the result is the flag given to the constructor.
     */
    public boolean areCoordinatesInferredFromMapData() {
        return this.jRadioButtonCoordFromTINData.isSelected();
    }

    /**
     * CardLayout leaves only the shown card visible, so the first visible
     * ICoordinateProjectionPanel is the current card. It builds the converter with the current
     * units and adds any problems to errors. Returns null if the visible card is not such a panel,
     * or whatever null that card itself returns.
     */
    public ICoordinateConversion getCoordinateConverter(List<ErrorMessage> errors) {
        for ( Component f : this.jPanelCoordinateInfo.getComponents() ) {
            if ( f.isVisible() && f instanceof ICoordinateProjectionPanel) 
                return ((ICoordinateProjectionPanel)f).getConverter(this.getUnits(),errors);
        }
        return null;
    }

    /**
     * The projection is selected first so the combo listener can switch to its card before the
     * visible card receives coords as defaults. The units are applied afterward, replacing the "m"
     * or null that onProjectionChanged set, and then the flag is pushed to all cards.
     */
    public void setCoordinateConverter(ICoordinateConversion coords) {
        this.jComboBoxMapProjection.setSelectedItem(coords.getProjectionType());
        for ( Component f : this.jPanelCoordinateInfo.getComponents() ) {
            if ( f.isVisible() && f instanceof ICoordinateProjectionPanel) 
                ((ICoordinateProjectionPanel)f).setDefaults(coords);
        }
        this.setUnits( coords.getUnits() );
        updateCoordinatePanels();
    }

    /**
     * Produces the inferred-from-data flag, a comma and the converter's own text, e.g. "true,"
     * followed by that text, or just "false," when no converter can be built.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.jRadioButtonCoordFromTINData.isSelected()).append(",");
        ICoordinateConversion coords = getCoordinateConverter(new ArrayList<ErrorMessage>());
        if ( coords != null ) sb.append( coords.toString() );
        return sb.toString(); 
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private hec.metvue.gui.dialogs.coordsystems.AlbersEqualAreaPanel albersEqualAreaPanel;
    private javax.swing.ButtonGroup buttonGroup1;
    private hec.metvue.gui.dialogs.coordsystems.prefs.CoordinateSystemDefinitionEditor coordinateSystemDefinitionEditor1;
    private hec.metvue.gui.dialogs.coordsystems.GeographicPanel geographicPanel1;
    private javax.swing.JComboBox<ICoordinateConversion.PROJECTION> jComboBoxMapProjection;
    private javax.swing.JComboBox<String> jComboBoxProjectionUnits;
    private javax.swing.JLabel jLabelMapProjection;
    private javax.swing.JLabel jLabelProjectionUnits;
    private javax.swing.JPanel jPanelCoordinateInfo;
    private javax.swing.JRadioButton jRadioButtonCoordFromTINData;
    private javax.swing.JRadioButton jRadioButtonCoordManuallyInput;
    private hec.metvue.gui.dialogs.coordsystems.LFMPanel lfmPanel;
    private hec.metvue.gui.dialogs.coordsystems.StandardHydrologicGridPanel shgPanel;
    private hec.metvue.gui.dialogs.coordsystems.StereographicPanel sterographicPanel;
    private hec.metvue.gui.dialogs.coordsystems.UTMPanel utmPanel;
    private hec.metvue.gui.dialogs.coordsystems.WebMercatorPanel webMercatorPanel2;
    private rma.swing.RmaJButton _displayWKTButton;
    // End of variables declaration//GEN-END:variables

}
