/*
 * Swing panel for editing the five parameters of a stereographic projection: central longitude and
 * latitude, scale, false easting and false northing. Each value lives only as text in its own
 * field. The setters write a number into a field, and the getters parse it back, turning text that
 * will not parse into NaN. validateCoordInfo uses those NaNs plus range checks to collect error
 * messages, and getConverter builds a StereographicConversion only when the error list it ends up
 * with is empty. setVisualCues decides whether the central coordinate fields can be edited.
 */
package hec.metvue.gui.dialogs.coordsystems;

import hec.data.Units;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.util.ErrorMessage;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

/**
 * Panel for editing the parameters of a Stereographic Projection.
 */
public class StereographicPanel extends JPanel implements ICoordinateProjectionPanel
{

    /**
     * Colour supplied through setErrorColor; it starts as a light red (255, 170, 170).
     */
    Color _errorColor = new Color(255, 170, 170);
    /**
     * When true, updateEnabledState disables the central latitude and longitude controls; it
     * starts false, so a new panel has them enabled.
     */
    boolean _coordinatesAreDataDriven = false;

	/**
	 * Constructor
	 */
	public StereographicPanel()
	{
		// The defaults are longitude -98.5, latitude 39.75, scale 1.0 and zero false easting and
		// northing.
		this(-98.5, 39.75, 1.0, 0.0, 0.0);
	}

	/**
	 * Constructor
	 */
	public StereographicPanel(double longitude, double latitude, double scale, double eastings, double northings)
	{
		// Must run before the setters, because they write into text fields that are null until
		// initComponents creates them.
		initComponents();
		setCentralLon(longitude);
		setCentralLat(latitude);
		setScale(scale);
		setFalseEasting(eastings);
		setFalseNorthing(northings);
        // Applies the data-driven flag, which is still false here, so every field starts out
        // editable.
        updateEnabledState();
	}
	
    /** Creates new form StereographicPanel */
    public StereographicPanel(ICoordinateConversion conversion)
    {
        initComponents();
        // Fields are filled only when the conversion is a StereographicConversion; for anything
        // else, including null, they stay blank, so every getter returns NaN and validation
        // reports errors until the user types values.
        setDefaults(conversion);
        updateEnabledState();
    }

    /**
     * Stores the flag and reapplies it at once, so it can be toggled at any time after
     * construction.
     */
    @Override public void setVisualCues(boolean coordinatesAreDataDriven)
    {
        _coordinatesAreDataDriven = coordinatesAreDataDriven;
        updateEnabledState();
    }

    /**
     * Disables the central coordinate fields when the coordinates come from the data.
     */
    private void updateEnabledState()
    {
        // Each of these controls is enabled exactly when the coordinates are not data driven;
        // scale and the false offsets are never disabled here.
        jLabelCentralLat.setEnabled(!_coordinatesAreDataDriven);
        jLabelCentralLon.setEnabled(!_coordinatesAreDataDriven);
        jTextFieldCentralLat.setEnabled(!_coordinatesAreDataDriven);
        jTextFieldCentralLon.setEnabled(!_coordinatesAreDataDriven);
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {

        // Creates all ten controls before the layout refers to them; the text fields start empty.
        jLabelScale = new JLabel();
        jTextFieldScale = new JTextField();
        jLabelFalseEasting = new JLabel();
        jLabelFalseNorthing = new JLabel();
        jTextFieldFalseEasting = new JTextField();
        jTextFieldFalseNorthing = new JTextField();
        jLabelCentralLon = new JLabel();
        jLabelCentralLat = new JLabel();
        jTextFieldCentralLat = new JTextField();
        jTextFieldCentralLon = new JTextField();

        jLabelScale.setText("Scale (usually 1.0):");

        jLabelFalseEasting.setText("False Easting:");

        jLabelFalseNorthing.setText("False Northing:");

        jLabelCentralLon.setText("Tangential (central) Longitude:");

        jLabelCentralLat.setText("Tangential (central) Latiitude:");

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Horizontally, the central latitude and longitude labels sit beside their fields, and the
        // scale and false offset labels sit 12 pixels in with a 66-pixel gap before theirs; fields
        // prefer 120 pixels and may stretch up to 32767.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup().addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(jLabelCentralLat)
                                                        .addComponent(jLabelCentralLon))
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(jTextFieldCentralLat, -1, 120, 32767)
                                                        .addComponent(jTextFieldCentralLon, -1, 120, 32767)))
                                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addGap(12, 12, 12)
                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(jLabelScale)
                                                        .addComponent(jLabelFalseEasting)
                                                        .addComponent(jLabelFalseNorthing))
                                                .addGap(66, 66, 66)
                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(jTextFieldFalseNorthing, -1, 120, 32767)
                                                        .addComponent(jTextFieldFalseEasting, -1, 120, 32767)
                                                        .addComponent(jTextFieldScale, -1, 120, 32767))))
                                .addContainerGap()));
        // Vertically, the rows run longitude, latitude, scale, false easting, false northing, and
        // each label is centred against its field.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup().addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                        .addGroup(layout.createSequentialGroup().addComponent(jTextFieldCentralLon, -2, -1, -2)
                                                .addGap(6, 6, 6)
                                                .addComponent(jTextFieldCentralLat, -2, -1, -2))
                                        .addGroup(layout.createSequentialGroup().addComponent(jLabelCentralLon)
                                                .addGap(12, 12, 12)
                                                .addComponent(jLabelCentralLat)))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(jLabelScale)
                                        .addComponent(jTextFieldScale, -2, -1, -2))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                        .addComponent(jTextFieldFalseEasting, -2, -1, -2)
                                        .addComponent(jLabelFalseEasting))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                        .addComponent(jTextFieldFalseNorthing, -2, -1, -2)
                                        .addComponent(jLabelFalseNorthing))
                                .addContainerGap()));
    }

    @Override public void setErrorColor(Color newColor)
    {
        _errorColor = newColor;
    }

    /**
     * Any parse failure, such as blank text or "abc", returns NaN instead of throwing, so callers
     * check isNaN rather than catching; surrounding whitespace is accepted, so " 39.75 " gives
     * 39.75.
     */
    public Double getCentralLat()
    {
        try
        {
            return Double.parseDouble(jTextFieldCentralLat.getText());
        }
        catch (Exception e)
        {
            return Double.NaN;
        }
    }

    public void setCentralLat(double newLat)
    {
        // Double.toString may use exponent form for large or small values, for example 1.0E7 for
        // ten million, which parseDouble reads back unchanged.
        jTextFieldCentralLat.setText(Double.toString(newLat));
    }

    public Double getCentralLon()
    {
        try
        {
            return Double.parseDouble(jTextFieldCentralLon.getText());
        }
        catch (Exception e)
        {
            return Double.NaN;
        }
    }

    public void setCentralLon(double newLon)
    {
        jTextFieldCentralLon.setText(Double.toString(newLon));
    }

    public Double getFalseEasting()
    {
        try
        {
            return Double.parseDouble(jTextFieldFalseEasting.getText());
        }
        catch (Exception e)
        {
            return Double.NaN;
        }
    }

    public void setFalseEasting(double newEastings)
    {
        jTextFieldFalseEasting.setText(Double.toString(newEastings));
    }

    public Double getFalseNorthing()
    {
        try
        {
            return Double.parseDouble(jTextFieldFalseNorthing.getText());
        }
        catch (Exception e)
        {
            return Double.NaN;
        }
    }

    public void setFalseNorthing(double newNorths)
    {
        jTextFieldFalseNorthing.setText(Double.toString(newNorths));
    }

    public Double getScale()
    {
        try
        {
            return Double.parseDouble(jTextFieldScale.getText());
        }
        catch (Exception e)
        {
            return Double.NaN;
        }
    }

    public void setScale(double newScale)
    {
        jTextFieldScale.setText(Double.toString(newScale));
    }

    /**
     * Conversions of any other type are ignored and leave the current field text untouched.
     */
    @Override public void setDefaults(ICoordinateConversion converter)
    {
        if (converter instanceof hec.metvue.util.conversion.StereographicConversion)
        {
            hec.metvue.util.conversion.StereographicConversion conv = (hec.metvue.util.conversion.StereographicConversion)converter;
            setCentralLon(conv.getTangentialLon());
            setCentralLat(conv.getTangentialLat());
            setScale(conv.getScale());
            setFalseEasting(conv.getFalseEasting());
            setFalseNorthing(conv.getFalseNorthing());
        }
    }

    /**
     * Returns null when the entered parameters are not valid.
     */
    @Override public ICoordinateConversion getConverter(String units, List<ErrorMessage> errors)
    {
        // These values are parsed before validation, and validateCoordInfo parses the same text
        // again; the panel has no events that change the text between the two reads.
        Double tangLon = getCentralLon();
        Double tangLat = getCentralLat();
        Double scale = getScale();
        Double falseEasting = getFalseEasting();
        Double falseNorthing = getFalseNorthing();

        // When the caller passes a list, errs is that same list, so messages already in it also
        // make this return null, and any new messages are appended for the caller to show.
        List<ErrorMessage> errs = validateCoordInfo(units, errors);
        if (errs.size() > 0)
        {
            return null;
        }

        // Reached only with no errors, so every value here is a number within the checked ranges;
        // units are passed through as given.
        return new hec.metvue.util.conversion.StereographicConversion(tangLon, tangLat, scale, falseEasting, falseNorthing, units);
    }
    
    @Override public List<ErrorMessage> validateCoordInfo(String units, List<ErrorMessage> errors)
    {
        // A null list is replaced with a new one, and that list is returned, so callers should use
        // the return value rather than their own argument.
        if (errors == null)
        {
            errors = new ArrayList<>();
        }

        // Both branches add the same message: one for missing text, one for text that
        // Units.getBestMatch resolves to "undef", compared without regard to case.
        if (units == null || units.isEmpty() )
        {
            errors.add(new ErrorMessage(Level.SEVERE, "Units must be defined."));            
        }
        else if (Units.getBestMatch(units).equalsIgnoreCase("undef") )
        {
            errors.add(new ErrorMessage(Level.SEVERE, "Units must be defined."));            
        }

        // Checking continues after a unit error, so a single call reports every problem at once.
        Double tangLon = getCentralLon();
        Double tangLat = getCentralLat();
        Double scale = getScale();
        Double falseEasting = getFalseEasting();
        Double falseNorthing = getFalseNorthing();

        // The NaN test is needed because Math.abs(NaN) > 180 is false; bounds are inclusive, so
        // 180 passes and 180.5 fails.
        if (tangLon.isNaN() || Math.abs(tangLon) > 180)
        {
            errors.add(new ErrorMessage(Level.SEVERE, "Longitude must be a valid number between -180 and 180"));
        }
        // Same pattern as longitude, with inclusive bounds: 90 passes and -90.1 fails.
        if (tangLat.isNaN() || Math.abs(tangLat) > 90)
        {
            errors.add(new ErrorMessage(Level.SEVERE, "Latitude must be a valid number between -90 and 90"));
        }
        // Zero is rejected along with negatives, so 0.0 adds this error while 0.5 passes.
        if (scale.isNaN() || scale <= 0.0)
        {
            errors.add(new ErrorMessage(Level.SEVERE, "The scale must be a positive number."));
        }
        // The two offsets share one message, added once even when both are NaN; any finite value,
        // negative included, is accepted.
        if (falseEasting.isNaN() || falseNorthing.isNaN())
        {
            errors.add(new ErrorMessage(Level.SEVERE, "False easting and false northing must be a valid number."));
        }
        return errors;        
    }
    
    // Variables declaration
    private JLabel jLabelCentralLat;
    private JLabel jLabelCentralLon;
    private JLabel jLabelFalseEasting;
    private JLabel jLabelFalseNorthing;
    private JLabel jLabelScale;
    /**
     * The text fields hold the only copy of each value; no numeric state is kept, and the getters
     * parse on every call.
     */
    private JTextField jTextFieldCentralLat;
    private JTextField jTextFieldCentralLon;
    private JTextField jTextFieldFalseEasting;
    private JTextField jTextFieldFalseNorthing;
    private JTextField jTextFieldScale;
    // End of variables declaration
    
}
