/*
 * Swing panel for choosing UTM projection settings: an ellipsoid from a combo box filled with the
 * names in EarthEllipsoid.getAll(), a zone spinner limited to 1 to 60, and north or south
 * hemisphere radio buttons. The combo holds names rather than ellipsoid objects, so
 * setEarthEllipsoid selects by name and getEarthEllipsoid searches getAll() for the selected name.
 * Every constructor builds the controls and fills the combo before any setter runs. getConverter
 * builds a UtmConversion straight from the controls, and validateCoordInfo checks only the units.
 * setVisualCues disables the zone and hemisphere controls when coordinates come from the data.
 */
package hec.metvue.gui.dialogs.coordsystems;

import hec.data.Units;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.util.ErrorMessage;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;

/**
 * Panel for editing the parameters of a UTM projection.
 */
public class UTMPanel extends JPanel implements ICoordinateProjectionPanel
{

    /**
     * Colour supplied through setErrorColor; it starts as a light red (255, 170, 170).
     */
    Color _errorColor = new Color(255, 170, 170);
    boolean _coordinatesAreDataDriven = false;

    public UTMPanel()
    {
        // The defaults are the WGS84 constant of EarthEllipsoid, zone 16 and the northern hemisphere.
        this(hec.metvue.util.conversion.EarthEllipsoid.WGS84, 16, true);
    }

    /**
     * populateEllipsoids must come before setEarthEllipsoid, because selection by name only works
     * once the names are in the combo model; a zone outside 1 to 60, such as 0 or 61, leaves the
     * spinner at 16.
     */
    public UTMPanel(hec.metvue.util.conversion.EarthEllipsoid ellipsoid, int zone, boolean northernHemisphere)
    {
        initComponents();
        populateEllipsoids();
        setEarthEllipsoid(ellipsoid);
        setNorthernHemisphere(northernHemisphere);
        setZone(zone);
    }

    public UTMPanel(ICoordinateConversion converter)
    {
        initComponents();
        populateEllipsoids();
        // If the conversion is not a UtmConversion, the controls keep their initial state: the
        // first ellipsoid name in the list, zone 16 and the northern hemisphere.
        setDefaults(converter);
    }

    private void populateEllipsoids()
    {
        // Names are collected in the order getAll() returns them, which is the order shown in the
        // combo.
        Object[] arg = hec.metvue.util.conversion.EarthEllipsoid.getAll().toArray();
        String[] strings = new String[arg.length];
        for (int i = 0; i < arg.length; i++)
        {
            strings[i] = ((hec.metvue.util.conversion.EarthEllipsoid) arg[i]).getName();
        }
        // The model holds plain strings, and a DefaultComboBoxModel built from a non-empty array
        // starts with its first entry selected.
        this.jComboBoxEllipsoid.setModel(new DefaultComboBoxModel<>(strings));
    }

    @Override
    public void setVisualCues(boolean coordinatesAreDataDriven)
    {
        // Stores the flag and reapplies it; the constructors do not call updateEnabledState, so
        // controls start enabled, matching the flag's initial false.
        _coordinatesAreDataDriven = coordinatesAreDataDriven;
        updateEnabledState();
    }

    /**
     * Disables the zone and hemisphere controls when the coordinates come from the data.
     */
    private void updateEnabledState()
    {
        // The ellipsoid combo is not affected and stays editable in either mode.
        jLabelZone.setEnabled(!_coordinatesAreDataDriven);
        jLabelHemisphere.setEnabled(!_coordinatesAreDataDriven);
        jSpinnerZone.setEnabled(!_coordinatesAreDataDriven);
        jRadioButtonNorthHemisphere.setEnabled(!_coordinatesAreDataDriven);
        jRadioButtonSouthHemisphere.setEnabled(!_coordinatesAreDataDriven);
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {

        buttonGroup1 = new ButtonGroup();
        jLabelEllipsoid = new JLabel();
        jComboBoxEllipsoid = new JComboBox<>();
        jLabelZone = new JLabel();
        jSpinnerZone = new JSpinner();
        jRadioButtonNorthHemisphere = new JRadioButton();
        jRadioButtonSouthHemisphere = new JRadioButton();
        jLabelHemisphere = new JLabel();

        jLabelEllipsoid.setText("Ellipsoid:");

        jLabelZone.setText("Zone:");

        // The spinner starts at 16, accepts 1 to 60 inclusive and steps by 1; these bounds are the
        // ones setZone reads back.
        jSpinnerZone.setModel(new SpinnerNumberModel(16, 1, 60, 1));

        // The button group keeps the hemispheres mutually exclusive, so selecting one clears the
        // other, and north starts selected.
        buttonGroup1.add(jRadioButtonNorthHemisphere);
        jRadioButtonNorthHemisphere.setSelected(true);
        jRadioButtonNorthHemisphere.setText("North");

        buttonGroup1.add(jRadioButtonSouthHemisphere);
        jRadioButtonSouthHemisphere.setText("South");

        jLabelHemisphere.setText("Hemisphere:");

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup().addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jLabelEllipsoid)
                                        .addComponent(jLabelZone)
                                        .addComponent(jLabelHemisphere))
                                .addGap(23, 23, 23)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(layout.createSequentialGroup().addComponent(jRadioButtonNorthHemisphere)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(jRadioButtonSouthHemisphere))
                                        .addGroup(layout.createSequentialGroup()
                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(jSpinnerZone, -1, 111, 32767)
                                                        .addComponent(jComboBoxEllipsoid, 0, 111, 32767))
                                                .addGap(17, 17, 17)))
                                .addContainerGap()));
        // The last gap can grow up to 32767, so extra panel height collects below the hemisphere
        // row.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup().addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabelEllipsoid)
                                        .addComponent(jComboBoxEllipsoid, -2, -1, -2))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabelZone)
                                        .addComponent(jSpinnerZone, -2, -1, -2))
                                .addGap(11, 11, 11)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabelHemisphere)
                                        .addComponent(jRadioButtonNorthHemisphere)
                                        .addComponent(jRadioButtonSouthHemisphere))
                                .addContainerGap(-1, 32767)));
    }

    @Override
    public void setErrorColor(Color newColor)
    {
        _errorColor = newColor;
    }

    /**
     * Returns the first ellipsoid whose name equals the selected string, or null when nothing is
     * selected or no name matches.
     */
    public hec.metvue.util.conversion.EarthEllipsoid getEarthEllipsoid()
    {
        String ellipsoid = (String) jComboBoxEllipsoid.getSelectedItem();
        Object[] arg = hec.metvue.util.conversion.EarthEllipsoid.getAll().toArray();
        for (int i = 0; i < arg.length; i++)
        {
            if (((hec.metvue.util.conversion.EarthEllipsoid) arg[i]).getName().equals(ellipsoid))
            {
                return (hec.metvue.util.conversion.EarthEllipsoid) arg[i];
            }
        }
        return null;
    }

    public void setEarthEllipsoid(hec.metvue.util.conversion.EarthEllipsoid newEllipsoid)
    {
        // newEllipsoid must not be null. On a non-editable JComboBox, a name not in the list
        // leaves the current selection unchanged.
        jComboBoxEllipsoid.setSelectedItem(newEllipsoid.getName());
    }

    public boolean isNorthernHemisphere()
    {
        // Because the buttons share a group, false here means the southern hemisphere is selected.
        return jRadioButtonNorthHemisphere.isSelected();
    }

    public void setNorthernHemisphere(boolean north)
    {
        if (north)
        {
            jRadioButtonNorthHemisphere.setSelected(true);
        }
        else
        {
            jRadioButtonSouthHemisphere.setSelected(true);
        }
    }

    public int getZone()
    {
        // The cast holds because the spinner model was created with Integer values.
        return (Integer) jSpinnerZone.getValue();
    }

    /**
     * Zones outside the spinner's range are ignored.
     */
    public void setZone(int zone)
    {
        // Reads the limits from the model instead of repeating 1 and 60; both ends are inclusive,
        // so 60 is set while 61 is silently ignored and the previous zone kept.
        SpinnerNumberModel model = (SpinnerNumberModel) jSpinnerZone.getModel();
        if ((Integer) model.getMinimum() <= zone && zone <= (Integer) model.getMaximum())
        {
            jSpinnerZone.setValue(zone);
        }
    }

    @Override
    public void setDefaults(ICoordinateConversion converter)
    {
        if (converter instanceof hec.metvue.util.conversion.UtmConversion)
        {
            hec.metvue.util.conversion.UtmConversion conv = (hec.metvue.util.conversion.UtmConversion) converter;
            // A conversion without an ellipsoid falls back to WGS84.
            if (conv.getEllipsoid() != null)
            {
                setEarthEllipsoid(conv.getEllipsoid());
            }
            else
            {
                setEarthEllipsoid(hec.metvue.util.conversion.EarthEllipsoid.WGS84);
            }
            setNorthernHemisphere(conv.isNorthernHemisphere());
            // Goes through setZone, so an out-of-range zone from the conversion keeps whatever
            // zone was shown before.
            setZone(conv.getZone());
        }
    }

    @Override
    public ICoordinateConversion getConverter(String units, List<ErrorMessage> errors)
    {
        // Does no validation and never touches the errors list; the ellipsoid passed on is
        // whatever getEarthEllipsoid finds, which is null if the selected name has no match.
        return new hec.metvue.util.conversion.UtmConversion(getEarthEllipsoid(), getZone(), isNorthernHemisphere(), units);
    }

    @Override
    public List<ErrorMessage> validateCoordInfo(String units, List<ErrorMessage> errors)
    {
        if (errors == null)
        {
            errors = new ArrayList<>();
        }

        // Only the units are checked: the spinner limits the zone, and the radio group always has
        // one hemisphere selected.
        if (units == null || units.isEmpty() )
        {
            errors.add(new ErrorMessage(Level.SEVERE, "Units must be defined."));
        }
        else if (Units.getBestMatch(units).equalsIgnoreCase("undef") )
        {
            errors.add(new ErrorMessage(Level.SEVERE, "Units must be defined."));
        }
        return errors;
    }

    // Variables declaration
    private ButtonGroup buttonGroup1;
    /**
     * Holds ellipsoid names as strings, filled by populateEllipsoids.
     */
    private JComboBox jComboBoxEllipsoid;
    private JLabel jLabelEllipsoid;
    private JLabel jLabelHemisphere;
    private JLabel jLabelZone;
    private JRadioButton jRadioButtonNorthHemisphere;
    private JRadioButton jRadioButtonSouthHemisphere;
    private JSpinner jSpinnerZone;
    // End of variables declaration
}
