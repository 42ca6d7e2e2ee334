/*
 * Collects the six Albers Equal Area parameters as text in Swing fields and turns them into an
 * AlbersEqualAreaConversion. Values come in through the constructors, the setters or setDefaults,
 * each of which writes Double.toString text into a field. The getters parse that text back and
 * return NaN for anything that does not parse. Pressing Enter in a field tints it with the error
 * color when its text is not a number, while validateCoordInfo checks units, ranges and parallel
 * order into an error list. getConverter runs that check first and builds the converter only when
 * the list stays empty, and setVisualCues disables every field and label when the coordinates come
 * from the data.
 */
package hec.metvue.gui.dialogs.coordsystems;

import hec.data.Units;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.conversion.AlbersEqualAreaConversion;
import hec.metvue.util.util.ErrorMessage;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;

/**
 * GUI panel for collecting projection parameters for use in creating an Albers
 * Equal Area projection of coordinates.
 * 
 */
public class AlbersEqualAreaPanel
    extends JPanel
    implements ICoordinateProjectionPanel
{
    /**
     * Background given to a field whose text fails to parse. It is read at each validation, so a
     * new color from setErrorColor appears only on fields validated afterwards.
     */
    protected Color _errorColor = new Color(255, 170, 170);
    /**
     * When true, updateEnabledState disables every label and text field. It starts false, so a new
     * panel is editable until setVisualCues says otherwise.
     */
    protected boolean _coordinatesAreDataDriven = false;

    public AlbersEqualAreaPanel()
    {
        // Delegates with reference longitude -99.5, reference latitude 39.5, parallels 20 and 40,
        // and a false easting and northing of 0, in the order the six-argument constructor takes
        // them.
        this(-99.5, 39.5, 20, 40, 0, 0);
    }

    public AlbersEqualAreaPanel(double lonLL, double latLL, double stdLat1,
        double stdLat2, double falseEasting, double falseNorthing)
    {
        // initComponents must run first, because the setters write into text fields that stay null
        // until it creates them.
        initComponents();

        this.setLonLL(lonLL);
        this.setLatLL(latLL);
        this.setStdLat1(stdLat1);
        this.setStdLat2(stdLat2);
        this.setFalseEasting(falseEasting);
        this.setFalseNorthing(falseNorthing);

        // Applies the enabled state once the values are in place; _coordinatesAreDataDriven is
        // still false here, so every component starts enabled.
        this.updateEnabledState();
    }

    /**
     * Create a new panel, filling it with default values associated with the
     * given converter
     *
     * @param converter
     */
    public AlbersEqualAreaPanel(ICoordinateConversion converter)
    {
        initComponents();
        // Only an AlbersEqualAreaConversion fills the fields. Any other converter, or null, leaves
        // them with empty text, so each getter returns NaN and validateCoordInfo reports every
        // parameter until the user types values.
        this.setDefaults(converter);
        this.updateEnabledState();
    }

    @Override
    public void setVisualCues(boolean coordinatesAreDataDriven)
    {
        // Stores the flag before refreshing so that updateEnabledState reads the new value.
        this._coordinatesAreDataDriven = coordinatesAreDataDriven;
        this.updateEnabledState();
    }

    /**
     * Sets the enabled state based on whether the fields are driven by data
     */
    private void updateEnabledState()
    {
        // Labels and fields are switched together, so a data-driven panel shows all six parameters
        // disabled; the text stays in place and the getters still parse it.
        this.jTextFieldLonLL.setEnabled(!this._coordinatesAreDataDriven);
        this.jTextFieldLatLL.setEnabled(!this._coordinatesAreDataDriven);

        this.jTextFieldStdLat1.setEnabled(!this._coordinatesAreDataDriven);
        this.jTextFieldStdLat2.setEnabled(!this._coordinatesAreDataDriven);

        this.jLabelLonLL.setEnabled(!this._coordinatesAreDataDriven);
        this.jLabelLatLL.setEnabled(!this._coordinatesAreDataDriven);

        this.jLabelStdLat1.setEnabled(!this._coordinatesAreDataDriven);
        this.jLabelStdLat2.setEnabled(!this._coordinatesAreDataDriven);

        this.jLabelFalseEasting.setEnabled(!this._coordinatesAreDataDriven);
        this.jLabelFalseNorthing.setEnabled(!this._coordinatesAreDataDriven);

        this.jTextFieldFalseEasting.setEnabled(
            !this._coordinatesAreDataDriven);
        this.jTextFieldFalseNorthing.setEnabled(
            !this._coordinatesAreDataDriven);
    }

    /**
     * Creates all twelve labels and text fields, wires each field's action event to its validate
     * method and arranges the rows in a GroupLayout. The rest of the class assumes these twelve
     * fields are non-null after this runs.
     */
    private void initComponents()
    {

        this.jLabelLonLL = new JLabel();
        this.jLabelLatLL = new JLabel();
        this.jTextFieldLonLL = new JTextField();
        this.jTextFieldLatLL = new JTextField();
        this.jLabelStdLat1 = new JLabel();
        this.jLabelStdLat2 = new JLabel();
        this.jTextFieldStdLat1 = new JTextField();
        this.jTextFieldStdLat2 = new JTextField();
        this.jLabelFalseEasting = new JLabel();
        this.jLabelFalseNorthing = new JLabel();
        this.jTextFieldFalseEasting = new JTextField();
        this.jTextFieldFalseNorthing = new JTextField();

        this.jLabelLonLL.setText("Reference Longitude:");
        this.jLabelLonLL.setToolTipText(
            "Also referred to as the Longitude of Origin or the Central Meridan");

        this.jLabelLatLL.setText("Reference Latiitude:");
        this.jLabelLatLL.setToolTipText(
            "Also referred to as the Latitude of Origin");

        // A JTextField fires its action event when the user presses Enter, so bad text is flagged
        // on Enter rather than on each keystroke or on focus loss.
        this.jTextFieldLonLL.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                validateLonLL(evt);
            }
        });

        this.jTextFieldLatLL.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                validateLatLL(evt);
            }
        });

        this.jLabelStdLat1.setText("Standard Parallel 1:");
        this.jLabelStdLat1.setToolTipText(
            "The lower latitude for which the projection is accurate");

        this.jLabelStdLat2.setText("Standard parallel 2:");
        this.jLabelStdLat2.setToolTipText(
            "The upper latitude for which the projection is accurate");

        this.jTextFieldStdLat1.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                validateStdLat1(evt);
            }
        });

        this.jTextFieldStdLat2.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                validateStdLat2(evt);
            }
        });

        this.jLabelFalseEasting.setText("False Easting:");

        this.jLabelFalseNorthing.setText("False Northing:");

        this.jTextFieldFalseEasting.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                validateFalseEasting(evt);
            }
        });

        this.jTextFieldFalseNorthing.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                validateFalseNorthing(evt);
            }
        });

        // GroupLayout needs both axes defined: the horizontal group places each label before its
        // field, and the vertical group stacks the six rows.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Each field has the default minimum width, a preferred width of 130 and a maximum of
        // Short.MAX_VALUE, so it stretches with the panel. The fixed 7 and 8 pixel gaps indent the
        // lower labels, and the last three labels share one trailing-aligned column so their
        // fields start at the same x position.
        layout.setHorizontalGroup(layout.createParallelGroup(
            GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addComponent(
                        this.jLabelLonLL).addPreferredGap(
                        ComponentPlacement.RELATED).addComponent(this.jTextFieldLonLL,
                            GroupLayout.DEFAULT_SIZE, 130,
                            Short.MAX_VALUE))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(7, 7, 7)
                        .addComponent(this.jLabelLatLL)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(this.jTextFieldLatLL,
                            GroupLayout.DEFAULT_SIZE, 130, Short.MAX_VALUE))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(8, 8, 8)
                        .addComponent(this.jLabelStdLat1)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(this.jTextFieldStdLat1,
                            GroupLayout.DEFAULT_SIZE, 130, Short.MAX_VALUE))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(8, 8, 8)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(this.jLabelStdLat2,
                                GroupLayout.Alignment.TRAILING)
                            .addComponent(this.jLabelFalseEasting,
                                GroupLayout.Alignment.TRAILING)
                            .addComponent(this.jLabelFalseNorthing,
                                GroupLayout.Alignment.TRAILING))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(this.jTextFieldStdLat2,
                                GroupLayout.DEFAULT_SIZE, 130, Short.MAX_VALUE)
                            .addComponent(
                                this.jTextFieldFalseEasting,
                                GroupLayout.DEFAULT_SIZE, 130,
                                Short.MAX_VALUE)
                            .addComponent(
                                this.jTextFieldFalseNorthing,
                                GroupLayout.DEFAULT_SIZE, 130,
                                Short.MAX_VALUE)))).addContainerGap()));
        // Fields are held at their preferred height. The first four rows centre the label and
        // field, while the false easting and northing rows align on baseline. The closing gap of 0
        // to Short.MAX_VALUE absorbs extra height, so the rows stay packed at the top.
        layout.setVerticalGroup(layout.createParallelGroup(
            GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(
                layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(this.jTextFieldLonLL,
                        GroupLayout.PREFERRED_SIZE,
                        GroupLayout.DEFAULT_SIZE,
                        GroupLayout.PREFERRED_SIZE)
                    .addComponent(this.jLabelLonLL)).addPreferredGap(
                        ComponentPlacement.RELATED).addGroup(
                            layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                .addComponent(this.jTextFieldLatLL,
                                    GroupLayout.PREFERRED_SIZE,
                                    GroupLayout.DEFAULT_SIZE,
                                    GroupLayout.PREFERRED_SIZE)
                                .addComponent(this.jLabelLatLL)).addPreferredGap(
                                    ComponentPlacement.RELATED).addGroup(
                                        layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                            .addComponent(this.jTextFieldStdLat1,
                                                GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.PREFERRED_SIZE)
                                            .addComponent(this.jLabelStdLat1)).addPreferredGap(
                                                ComponentPlacement.RELATED).addGroup(
                                                    layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                                        .addComponent(this.jTextFieldStdLat2,
                                                            GroupLayout.PREFERRED_SIZE,
                                                            GroupLayout.DEFAULT_SIZE,
                                                            GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(this.jLabelStdLat2)).addPreferredGap(
                                                            ComponentPlacement.RELATED).addGroup(
                                                                layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                                    .addComponent(this.jTextFieldFalseEasting,
                                                                        GroupLayout.PREFERRED_SIZE,
                                                                        GroupLayout.DEFAULT_SIZE,
                                                                        GroupLayout.PREFERRED_SIZE)
                                                                    .addComponent(this.jLabelFalseEasting)).addPreferredGap(
                                                                        ComponentPlacement.RELATED).addGroup(
                                                                            layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                                                .addComponent(
                                                                                    this.jTextFieldFalseNorthing,
                                                                                    GroupLayout.PREFERRED_SIZE,
                                                                                    GroupLayout.DEFAULT_SIZE,
                                                                                    GroupLayout.PREFERRED_SIZE)
                                                                                .addComponent(
                                                                                    this.jLabelFalseNorthing)).addGap(
                                                                                        0, 0,
                                                                                        Short.MAX_VALUE)));
    }

    /**
     * Parses only to test the text: success clears the explicit background, and any exception
     * gives the field _errorColor. The parsed value is discarded, and the getters parse again. For
     * example, "-99.5" or " 12 " clears the tint, while "99,5" or empty text tints the field.
     */
    final void validateLonLL(ActionEvent evt)
    {
        try
        {
            Double.parseDouble(this.jTextFieldLonLL.getText());
            this.jTextFieldLonLL.setBackground(null);
        }
        catch (Exception exce)
        {
            this.jTextFieldLonLL.setBackground(_errorColor);
        }
    }

    /**
     * Same parse-and-tint test as validateLonLL, for standard parallel 1; its range and its order
     * against parallel 2 are checked only in validateCoordInfo.
     */
    final void validateStdLat1(ActionEvent evt)
    {
        try
        {
            Double.parseDouble(this.jTextFieldStdLat1.getText());
            this.jTextFieldStdLat1.setBackground(null);
        }
        catch (Exception excs)
        {
            this.jTextFieldStdLat1.setBackground(_errorColor);
        }
    }

    /**
     * Same parse-and-tint test for the reference latitude; whether it lies within the parallels is
     * left to validateCoordInfo.
     */
    final void validateLatLL(ActionEvent evt)
    {
        try
        {
            Double.parseDouble(this.jTextFieldLatLL.getText());
            this.jTextFieldLatLL.setBackground(null);
        }
        catch (Exception excs)
        {
            this.jTextFieldLatLL.setBackground(_errorColor);
        }
    }

    /**
     * Same parse-and-tint test for standard parallel 2.
     */
    final void validateStdLat2(ActionEvent evt)
    {
        try
        {
            Double.parseDouble(this.jTextFieldStdLat2.getText());
            this.jTextFieldStdLat2.setBackground(null);
        }
        catch (Exception excs)
        {
            this.jTextFieldStdLat2.setBackground(_errorColor);
        }
    }

    /**
     * Same parse-and-tint test for the false easting, which validateCoordInfo also checks only for
     * being a number.
     */
    final void validateFalseEasting(ActionEvent evt)
    {
        try
        {
            Double.parseDouble(this.jTextFieldFalseEasting.getText());
            this.jTextFieldFalseEasting.setBackground(null);
        }
        catch (Exception excs)
        {
            this.jTextFieldFalseEasting.setBackground(_errorColor);
        }
    }

    /**
     * Same parse-and-tint test for the false northing.
     */
    final void validateFalseNorthing(ActionEvent evt)
    {
        try
        {
            Double.parseDouble(this.jTextFieldFalseNorthing.getText());
            this.jTextFieldFalseNorthing.setBackground(null);
        }
        catch (Exception excs)
        {
            this.jTextFieldFalseNorthing.setBackground(_errorColor);
        }
    }

    @Override
    public void setErrorColor(Color errorColor)
    {
        // Only stores the color; fields already tinted keep the old color until they are validated
        // again.
        this._errorColor = errorColor;

    }

    /**
     * Returns the False Easting
     *
     * @return the falseEasting
     */
    public Double getFalseEasting()
    {
        // Parses the current text on every call, so the result includes edits not yet confirmed
        // with Enter. Unparsable or empty text yields NaN instead of an exception, which
        // validateCoordInfo tests with isNaN; for example, " 5 " gives 5.0 and "abc" gives NaN.
        try
        {
            return Double.parseDouble(this.jTextFieldFalseEasting.getText());
        }
        catch (Exception excd)
        {
            return Double.NaN;
        }
    }

    /**
     * Sets the False Easting
     *
     * @param falseEasting the falseEasting to set
     */
    public void setFalseEasting(double falseEasting)
    {
        // Double.toString writes the full value, so 0 becomes "0.0". Setting text fires no action
        // event, so a field tinted earlier keeps its error color.
        this.jTextFieldFalseEasting.setText(Double.toString(falseEasting));
    }

    /**
     * Gets the False Northing
     *
     * @return the falseNorthing
     */
    public Double getFalseNorthing()
    {
        // Same parse-or-NaN rule as getFalseEasting.
        try
        {
            return Double.parseDouble(this.jTextFieldFalseNorthing.getText());
        }
        catch (Exception excd)
        {
            return Double.NaN;
        }
    }

    /**
     * Sets the False Northing
     *
     * @param falseNorthing the falseNorthing to set
     */
    public void setFalseNorthing(double falseNorthing)
    {
        // Same text form as setFalseEasting; for example, 250000 is shown as "250000.0".
        this.jTextFieldFalseNorthing.setText(
            Double.toString(falseNorthing));
    }

    /**
     * Gets the Reference Latitude
     *
     * @return the latLL
     */
    public Double getLatLL()
    {
        try
        {
            // Same parse-or-NaN rule; the ±90 range is checked only in validateCoordInfo.
            return Double.parseDouble(this.jTextFieldLatLL.getText());
        }
        catch (Exception excd)
        {
            return Double.NaN;
        }
    }

    /**
     * Sets the Reference Latitude
     *
     * @param latLL the latLL to set
     */
    public void setLatLL(double latLL)
    {
        this.jTextFieldLatLL.setText(Double.toString(latLL));
    }

    /**
     * Gets the Reference Longitude
     *
     * @return the lonLL
     */
    public Double getLonLL()
    {
        try
        {
            // Same parse-or-NaN rule; the ±180 range is checked only in validateCoordInfo.
            return Double.parseDouble(this.jTextFieldLonLL.getText());
        }
        catch (Exception excd)
        {
            return Double.NaN;
        }
    }

    /**
     * Sets the Reference Longitude
     *
     * @param lonLL the lonLL to set
     */
    public void setLonLL(double lonLL)
    {
        // Writes Double.toString text, for example -99.5 as "-99.5".
        this.jTextFieldLonLL.setText(Double.toString(lonLL));
    }

    /**
     * Gets the Standard Parallel 1
     *
     * @return the stdLat1
     */
    public Double getStdLat1()
    {
        try
        {
            // Same parse-or-NaN rule as the other getters.
            return Double.parseDouble(this.jTextFieldStdLat1.getText());
        }
        catch (Exception excd)
        {
            return Double.NaN;
        }
    }

    /**
     * Sets the Standard Parallel 1
     *
     * @param stdLat1 the stdLat1 to set
     */
    public void setStdLat1(double stdLat1)
    {
        // Writes Double.toString text, for example 20 as "20.0".
        this.jTextFieldStdLat1.setText(Double.toString(stdLat1));
    }

    /**
     * Gets the Standard Parallel 2
     *
     * @return the stdLat2
     */
    public Double getStdLat2()
    {
        try
        {
            // Same parse-or-NaN rule as the other getters.
            return Double.parseDouble(this.jTextFieldStdLat2.getText());
        }
        catch (Exception excd)
        {
            return Double.NaN;
        }
    }

    /**
     * Sets the Standard Parallel 2
     *
     * @param stdLat2 the stdLat2 to set
     */
    public void setStdLat2(double stdLat2)
    {
        this.jTextFieldStdLat2.setText(Double.toString(stdLat2));
    }

    @Override
    public void setDefaults(ICoordinateConversion converter)
    {
        // Copies all six values from the conversion. For any other converter type the method does
        // nothing, and the current text is left as it is.
        if (converter instanceof AlbersEqualAreaConversion)
        {
            AlbersEqualAreaConversion albers = (AlbersEqualAreaConversion) converter;
            this.setLonLL(albers.getReferenceLonDeg());
            this.setLatLL(albers.getReferenceLatDeg());

            this.setStdLat1(albers.getStandardParallelLowerDeg());
            this.setStdLat2(albers.getStandardParallelUpperDeg());
            this.setFalseEasting(albers.getFalseEasting());
            this.setFalseNorthing(albers.getFalseNorthing());
        }
    }

    @Override
    public ICoordinateConversion getConverter(String dataUnits,
        List<ErrorMessage> errors)
    {

        // validateCoordInfo appends to the caller's list and returns it, or returns a new list
        // when errors is null. Any message already in the caller's list therefore also makes this
        // method return null.
        List<ErrorMessage> problems = this.validateCoordInfo(dataUnits, errors);
        if (problems.size() > 0)
        {
            return null;
        }

        // The getters parse the fields again here. After a passing validation none of them is NaN,
        // and dataUnits is passed to the conversion as given.
        return new AlbersEqualAreaConversion(this.getLonLL(),
                this.getLatLL(),
                this.getStdLat1(), this.getStdLat2(), this.getFalseEasting(),
                this.getFalseNorthing(), dataUnits);
    }

    @Override
    public List<ErrorMessage> validateCoordInfo(String dataUnits,
        List<ErrorMessage> errors)
    {

        // A null list is replaced so messages can always be appended; in that case the caller sees
        // them only through the return value.
        if (errors == null)
        {
            errors = new ArrayList<>();
        }

        // Short-circuiting keeps Units.getBestMatch from being called on null or empty text. A
        // match equal to "undef" in any letter case counts as undefined.
        if (dataUnits == null || dataUnits.isEmpty() || Units.getBestMatch(
            dataUnits).equalsIgnoreCase("undef"))
        {
            errors.add(new ErrorMessage(Level.SEVERE, "Units must be defined."));
        }

        // Each getter is read once, so all the checks below compare the same values; NaN stands
        // for text that failed to parse.
        Double lonll = this.getLonLL();
        Double latll = this.getLatLL();
        Double stdLat1 = this.getStdLat1();
        Double stdLat2 = this.getStdLat2();
        Double falseEasting = this.getFalseEasting();
        Double falseNorthing = this.getFalseNorthing();

        // ensure all numbers are valid
        if (lonll.isNaN() || Math.abs(lonll) > 180)
        {
            // NaN, or any magnitude over 180 such as 200 or -180.5, fails; exactly 180 or -180
            // passes.
            errors.add(new ErrorMessage(Level.SEVERE,
                "Reference Longitude must be a valid number between -180 and 180"));
        }
        // One message covers all three latitudes, so several bad values still add just one error.
        // The ordering checks in the else branch run only when all three are numbers within ±90.
        if (latll.isNaN() || stdLat1.isNaN() || stdLat2.isNaN() || Math.abs(
            latll) > 90 || Math.abs(stdLat1) > 90 || Math.abs(stdLat2) > 90)
        {
            errors.add(new ErrorMessage(Level.SEVERE,
                "Latitudes must be a valid number between -90 and 90"));
        }
        else
        {
            // With 39.5, 20 and 40, 39.5 > 40 is false and both checks pass. A reference latitude
            // of 45 against an upper parallel of 40 fails here.
            if (latll > stdLat2)
            {
                errors.add(new ErrorMessage(Level.SEVERE,
                    "The reference latitude must be within the range of the standard parallels"));
            }
            // Equal parallels, such as 30 and 30, fail because the comparison is >=; both this
            // check and the one above can add a message in the same run.
            if (stdLat1 >= stdLat2)
            {
                errors.add(new ErrorMessage(Level.SEVERE,
                    "The lower standar parallel must be less than the upper standard parallel"));
            }
        }
        // The offsets are checked only for being numbers, with no range; one message covers both.
        if (falseEasting.isNaN() || falseNorthing.isNaN())
        {
            errors.add(new ErrorMessage(Level.SEVERE,
                "False easting and false northing must be a valid number."));
        }
        // Each failing check adds one message, and getConverter builds a conversion only when the
        // returned list is empty.
        return errors;
    }

    /**
     * The component fields are assigned only in initComponents; they have no initializers and are
     * null until it runs.
     */
    private JLabel jLabelFalseEasting;
    private JLabel jLabelFalseNorthing;
    private JLabel jLabelLatLL;
    private JLabel jLabelLonLL;
    private JLabel jLabelStdLat1;
    private JLabel jLabelStdLat2;
    private JTextField jTextFieldFalseEasting;
    private JTextField jTextFieldFalseNorthing;
    private JTextField jTextFieldLatLL;
    private JTextField jTextFieldLonLL;
    private JTextField jTextFieldStdLat1;
    private JTextField jTextFieldStdLat2;

}
