/*
 * A see-through legend panel with a color contour strip on the left and the contour's maximum and
 * minimum values, with precipitation units, to its right. setDataRecord passes the record to the
 * strip and at once refreshes the labels for the frame's current display unit system.
 * setDisplayUnitsSystem rewrites both labels whenever the unit system changes, and does nothing
 * until a record has been set.
 */
package hec.gridUtil.client;

import hec.client.ClientApp;
import hec.data.Parameter;
import hec.data.Units;
import hec.map.ElevationGlyphDataRecord;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.services.units.UnitsComponent;
import rma.swing.RmaInsets;
import rma.util.RMAIO;
import rma.util.contour.ColorContourJPanel;

public class GridGlyphSelection$LegendPanel extends JPanel implements UnitsComponent {
    ColorContourJPanel _legend = new ColorContourJPanel();
    JLabel _maxLabel;
    JLabel _minLabel;
    ElevationGlyphDataRecord _data;
    final GridGlyphSelection selection;

    public GridGlyphSelection$LegendPanel(GridGlyphSelection gridgl) {
        super();
        selection = gridgl;
        _legend.setBorder(null);
        _legend.setDrawTics(false);
        this.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        GridBagConstraints gbc0 = gbc;
        gbc0.gridx = 0;
        gbc.gridy = 0;
        // The strip spans both rows, so the max label in row 0 sits at its top and the min label
        // in row 1 at its bottom.
        gbc.gridheight = 2;
        gbc.anchor = 17;
        gbc.fill = 3;
        gbc.insets = RmaInsets.insets(5, 0, 5, 0);
        this.add(_legend, gbc);
        _maxLabel = new JLabel();
        gbc = new GridBagConstraints();
        gbc0 = gbc;
        gbc0.gridx = 1;
        gbc.gridy = 0;
        gbc.anchor = 18;
        gbc.fill = 0;
        gbc.insets = RmaInsets.insets(0, 0, 0, 0);
        this.add(_maxLabel, gbc);
        _minLabel = new JLabel();
        gbc = new GridBagConstraints();
        gbc0 = gbc;
        gbc0.gridx = 1;
        gbc.gridy = 1;
        gbc.anchor = 16;
        gbc.fill = 0;
        gbc.insets = RmaInsets.insets(0, 0, 0, 0);
        this.add(_minLabel, gbc);
    }

    /**
     * Returning false lets the parent's background show through the panel.
     */
    public boolean isOpaque() {
        return false;
    }

    public void setDataRecord(ElevationGlyphDataRecord ed) {
        _data = ed;
        _legend.setDataRecord(ed);
        // The labels are refreshed here, so a new record never shows the previous record's values.
        setDisplayUnitsSystem(ClientApp.frame().getDisplayUnitSystem());
    }

    /**
     * Always empty, whatever the unit system.
     */
    public String getDisplayUnitsString(int i) {
        return "";
    }

    public void setDisplayUnitsSystem(int i) {
        if (_data == null) {
            return;
        } else {
            String s = Parameter.getUnitsStringForSystem(Parameter.PARAMID_PRECIP, i);
            // The values are converted from unit system 2 below, so in system 2 they are shown as
            // they are, without conversion or precision formatting.
            if (i == 2) {
                _maxLabel.setText((new StringBuilder()).append("").append(_data.getColorContour().getMaxValue()).append(" ").append(s).toString());
                _minLabel.setText((new StringBuilder()).append("").append(_data.getColorContour().getMinValue()).append(" ").append(s).toString());
            } else {
                try {
                    // Each value is converted from system 2 to i and then formatted with
                    // RMAIO.setPrecision2 at precision 2.
                    double d1 = Units.convertUnits(_data.getColorContour().getMaxValue(), Parameter.PARAMID_PRECIP, 2, i);
                    _maxLabel.setText((new StringBuilder()).append("").append(RMAIO.setPrecision2(d1, 2)).append(" ").append(s).toString());
                    _maxLabel.repaint();
                    double d2 = Units.convertUnits(_data.getColorContour().getMinValue(), Parameter.PARAMID_PRECIP, 2, i);
                    _minLabel.setText((new StringBuilder()).append("").append(RMAIO.setPrecision2(d2, 2)).append(" ").append(s).toString());
                    _minLabel.repaint();
                } catch (Exception _ex) {
                    return;
                }
            }
        }
    }

    /**
     * Scale factors are ignored by this legend.
     */
    public void setDisplayScaleFactor(int i, double d) {
    }
}
