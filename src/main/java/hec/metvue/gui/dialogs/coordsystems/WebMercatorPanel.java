/*
 * Offers Web Mercator as a fixed choice: the panel shows the WKT string read-only and
 * word-wrapped, and getConverter builds a converter from that same string through
 * GeotoolsCoordinateConverter. The setters do nothing because there are no fields, and validation
 * adds no errors, so a failed converter build is the only problem the panel can report.
 */
package hec.metvue.gui.dialogs.coordsystems;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.conversion.v2.GeotoolsCoordinateConverter;
import hec.metvue.util.util.ErrorMessage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The Web Mercator projection of internet maps: nothing to set, so the panel only shows its WKT.
 */
public class WebMercatorPanel
    extends JPanel
    implements ICoordinateProjectionPanel
{
    /**
     * Used both as the displayed text and as the converter's input, so the two cannot differ.
     */
    static final String WEB_MERCATOR_WKT = "PROJCS[\"WGS 84 / Pseudo-Mercator\",GEOGCS[\"WGS 84\",DATUM[\"WGS_1984\","
            + "SPHEROID[\"WGS 84\",6378137,298.257223563]],PRIMEM[\"Greenwich\",0],UNIT[\"degree\",0.0174532925199433]],"
            + "PROJECTION[\"Popular_Visualisation_Pseudo_Mercator\"],PARAMETER[\"latitude_of_origin\",0],"
            + "PARAMETER[\"central_meridian\",0],PARAMETER[\"false_easting\",0],PARAMETER[\"false_northing\",0],UNIT[\"metre\",1]]";

    private final JTextArea jTextAreaWKT = new JTextArea(WEB_MERCATOR_WKT, 6, 40);

    public WebMercatorPanel()
    {
        jTextAreaWKT.setEditable(false);
        jTextAreaWKT.setLineWrap(true);
        setLayout(new BorderLayout());
        add(new JScrollPane(jTextAreaWKT), BorderLayout.CENTER);
    }

    /**
     * The panel has nothing the data could set.
     */
    @Override
    public void setVisualCues(boolean coordinatesAreDataDriven)
    {
    }

    /**
     * The panel has no editable fields to tint.
     */
    @Override
    public void setErrorColor(Color errorColor)
    {
    }

    /**
     * Any converter passed in is ignored; the projection has no values to take from it.
     */
    @Override
    public void setDefaults(ICoordinateConversion converter)
    {
    }

    @Override
    public ICoordinateConversion getConverter(String dataUnits, List<ErrorMessage> errors)
    {
        try
        {
            return GeotoolsCoordinateConverter.getCoordinateConverter(WEB_MERCATOR_WKT);
        }
        catch (Exception e)
        {
            // Any failure yields null plus a SEVERE message, so errors must not be null on this
            // path.
            errors.add(new ErrorMessage(Level.SEVERE, "Unable to build the Web Mercator projection.", e));
            return null;
        }
    }

    @Override
    public List<ErrorMessage> validateCoordInfo(String dataUnits, List<ErrorMessage> errors)
    {
        // Nothing to check and dataUnits is unused; a null list is replaced by a new empty one so
        // callers always get a list.
        return errors == null ? new ArrayList<>() : errors;
    }
}
