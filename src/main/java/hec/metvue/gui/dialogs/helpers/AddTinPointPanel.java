/*
 * Form of four labeled text fields for a TIN point's gage name, x, y and measurement. The numeric
 * setters write NaN as an empty field, and the getters parse the trimmed text back. An empty or
 * non-numeric field therefore reads as NaN, and a NaN round-trips through the form unchanged.
 */
package hec.metvue.gui.dialogs.helpers;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The fields of a TIN point to add: gage name, x and y coordinates and measured value. A field
 * that does not hold a number reads as NaN.
 */
public class AddTinPointPanel extends JPanel {

    private final JTextField jTextFieldGageName = new JTextField(12);
    private final JTextField jTextFieldX = new JTextField(12);
    private final JTextField jTextFieldY = new JTextField(12);
    private final JTextField jTextFieldMeasurement = new JTextField(12);

    public AddTinPointPanel() {
        // Four rows of two cells, with 6 pixel horizontal and 4 pixel vertical gaps; components
        // fill the grid row by row, so each label lands left of its field.
        setLayout(new GridLayout(4, 2, 6, 4));
        add(new JLabel("Gage Name:"));
        add(jTextFieldGageName);
        add(new JLabel("X:"));
        add(jTextFieldX);
        add(new JLabel("Y:"));
        add(jTextFieldY);
        add(new JLabel("Measurement:"));
        add(jTextFieldMeasurement);
    }

    public String getGageName() {
        // The gage name is trimmed; the numeric fields are trimmed inside parse.
        return jTextFieldGageName.getText().trim();
    }

    public void setGageName(String name) {
        jTextFieldGageName.setText(name);
    }

    public double getXCoord() {
        return parse(jTextFieldX);
    }

    public void setXCoord(double x) {
        jTextFieldX.setText(Double.isNaN(x) ? "" : Double.toString(x));
    }

    public double getYCoord() {
        return parse(jTextFieldY);
    }

    public void setYCoord(double y) {
        jTextFieldY.setText(Double.isNaN(y) ? "" : Double.toString(y));
    }

    public double getMeasurement() {
        return parse(jTextFieldMeasurement);
    }

    public void setMeasurement(double value) {
        jTextFieldMeasurement.setText(Double.isNaN(value) ? "" : Double.toString(value));
    }

    /**
     * Puts the keyboard focus in the measurement field.
     */
    public void setFocesToMeasurement() {
        jTextFieldMeasurement.requestFocusInWindow();
    }

    /**
     * Double.parseDouble throws NumberFormatException on empty text, so a blank field also gives
     * NaN; the texts "NaN" and "Infinity" parse as numbers.
     */
    private static double parse(JTextField field) {
        try {
            return Double.parseDouble(field.getText().trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }
}
