/*
 * Describes the display settings of the polygon-average layer: flags for showing names, volume
 * equivalents and averages over total or intersected area, and for palette transparency and fill
 * patterns. Further settings cover line types treated as polygons, simplified polygons, font and
 * font colour, and the primary polygon draw order. Lower-case ...NODE strings serve as keys, while
 * each ...NAME and ...DESCRIPTION pair gives the label and help text for one option. A list of
 * IDrawPolygonZAttribs holds draw attributes, and the two sync methods align those entries with an
 * attribute manager or a list of polygon tags.
 */
package hec.metvue.util.interfaces.prefs;

import hec.metvue.util.interfaces.attribute.IAttributeManager;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;

public interface IPolygonAvgZValuesDisplaySettings
{
    public final static String UNKNOWNPOLYGONTYPENAME = "Polygons of unknown type";
    
    /**
     * A setting that indicates if transparency should show as default, or ignored.
     */
    public final static String IGNOREPALETTETRANSPARENCYNODE = "ignorepalettetransparency";
    
    /**
     * A setting that indicates if pattern fills should show as default, or ignored.
     */
    public final static String IGNOREPALETTEFILLPATTERNSNODE = "ignorepalettefillpatterns";
    
    /**
     * Keys named for the three parts that new Font(name, style, size) needs. The style is a bit
     * field, so bold italic is Font.BOLD | Font.ITALIC = 1 | 2 = 3.
     */
    public final static String FONTNAMENODE = "fontname";
    public final static String FONTSTYLENODE = "fontstyle";
    public final static String FONTSIZENODE = "fontsize";
    public final static String USESPECIFIEDFONTCOLORNODE = "usespecifiedfontcolor";
    public final static String FONTCOLORNODE = "fontcolor";
    public final static String USESOLIDBACKGROUNDUNDERTEXTNODE = "usesolidbackgroundundertext";
    public final static String PRIMARYPOLYGONDRAWORDERNODE = "primarypolygondraworder";
    
    public final static String DRAWPOLYGONSROOTNODE = "polygontypedrawcontrol";
    public final static String POLYGONATTRIBUTENODE = "polygonattrib";
    public final static String DRAWPOLYGONTYPENODE = "drawpolygontype";
    
    /**
     * The two averages differ only in the area that divides the volume. With a volume of 40 over a
     * polygon of area 10 that the TIN covers for 4, the total-area average is 40 / 10 = 4 and the
     * intersected-area average is 40 / 4 = 10.
     */
    public final static String DRAWPOLYGONAVGZVALUTOTALAREANODE = "drawpolygonavgzvaluenode";
    public final static String DRAWPOLYGONAVGZVALUEINTERSECTEDAREANODE = "drawpolygonavgzvalueintersectedareanode";

    public final static String DRAWPOLYGONNAMENODE = "drawpolygonnamenode";
    public final static String DRAWPOLYGONVOLUMEEQUIVALENTNODE = "drawpolygonvolumeequivalentnode";
    public final static String USELINETYPESASPOLYGONSNODE = "uselinetypesaspolygonsnode";

    public final static String DRAWSIMPLIFIEDPOLYGONS = "drawSimplifiedPolygons";

    
    /**
     * Each ...NAME is a short label and each ...DESCRIPTION is its longer help text; the
     * multi-line descriptions are joined with + at compile time into one constant.
     */
    public final static String DRAWPOLYGONNAMENAME = "Display Polygon Names";
    public final static String DRAWPOLYGONNAMEDESCRIPTION = "If checked, the names of the polygons, if known, are shown at the center of the polygon.";
    public final static String DRAWPOLYGONAVGZVALUETOTALAREANAME = "Display Polygon Averages for Polygon Area";
    public final static String DRAWPOLYGONAVGZVALUETOTALAREADESCRIPTION = "Display the average measurement value of the polygons based on the total area of the polygon. "
        + "With this method the computed volume is applied to the total polygon area regardless of TIN coverage. This is appropriate when the portion "
        + "of the polygon outside of the TIN umbrella or under undefined portions of a TIN should be considered as zero.";

    public final static String DRAWPOLYGONAVGZVALUEINTERSECTEDAREANAME = "Display Polygon Averages for Intersected Area";
    public final static String DRAWPOLYGONAVGZVALUEINTERSECTEDAREADESCRIPTION = 
            "Display the average measurement value of the polygons based on the TIN/polygon intersected area. "
        + "With this method the computed volume is applied only to the intersected area of TIN coverage. This is appropriate when the portion "
        + "of the polygon outside of the TIN umbrella or under undefined portions of a TIN should be excluded from consideration.";

    public final static String DRAWPOLYGONVOLUMEEQUIVALENTNAME = "Display Polygon Volume Equivalents";
    public final static String DRAWPOLYGONVOLUMEEQUIVALENTDESCRIPTION = "If checked, the volume equivalent of the polygons are shown at the center of the polygon.";
    public final static String IGNOREPALETTETRANSPARENCYNAME = "Ignore Palette Transparency";
    public final static String IGNOREPALETTETRANSPARENCYDESCRIPTION = "If checked, the transparency portion of the color levels is not used.";
    public final static String USELINETYPESASPOLYGONSNAME = "Use Line Types as Polygons";
    public final static String USELINETYPESASPOLYGONSDESCRIPTION = "If checked, shapefile Line types can be considered for basing average computation. Normally only Polygon types are used..";
    public final static String IGNOREPALETTEFILLPATTERNSNAME = "Ignore Palette Fill Pattern";
    public final static String IGNOREPALETTEFILLPATTERNSDESCRIPTION = "If checked, the fill pattern portion of the color levels is not used.";
    public final static String USESOLIDBACKGROUNDUNDERTEXTNAME = "Use solid color under text";
    public final static String USESOLIDBACKGROUNDUNDERTEXTDESCRIPTION = "If checked, regardless of any pattern of the palette level, a solid color is used under the label.";
    public final static String FONTCOLORNAME = "Polygon Average Font Color";
    public final static String FONTCOLORDESCRIPTION = "Set the font color for the polygon averages";
    public final static String USESPECIFIEDFONTCOLORNAME = "Use Specified Font Color";
    public final static String USESPECIFIEDFONTCOLORDESCRIPTION = "If checked, use the specified font color. If not set, use inverse polygon color";
    public final static String DRAWSIMPLIFIEDPOLYGONSNAME = "Draw simplified polygons";
    public final static String DRAWSIMPLIFIEDPOLYGONSDESCRIPTION = "If checked, polygon average layer will draw the simplified polygons (used in computations), based on the simplification thresholds in the global settings.";

    /**
     * Returns the concrete ArrayList type, and the second sync method also takes an ArrayList, so
     * callers work with that class rather than List.
     */
    public ArrayList<IDrawPolygonZAttribs> getDrawPolygonZAttribs();

    public Font getFont();
    
    public Color getFontColor();
    
    public ILayerControlSettings.PrimaryPolygonDrawOrder getPrimaryPolygonDrawOrder();
    
    /**
     * The total-area and intersected-area averages have separate flags, so both, either or neither
     * may be shown.
     */
    public boolean isDrawPolygonAvgZValueTotalArea();
    
    public boolean isDrawPolygonAvgZValueIntersectedArea();
    
    public boolean isDrawPolygonName();
    
    public boolean isDrawPolygonVolumeEquivalent();

    public boolean isDrawSimplifiedPolygons();

    public boolean isIgnorePaletteFillPatterns();
    
    public boolean isIgnorePaletteTransparency();
    
    public boolean isUseLineTypesForPolygons();
    
    public boolean isUseSolidBackgroundUnderText();
    
    public boolean isUseSpecifiedFontColor();
    
    public void setDrawPolygonAvgZValueTotalArea( boolean drawTotalArea );

    public void setDrawPolygonAvgZValueIntersectedArea( boolean drawIntersectedArea );
    
    public void setDrawPolygonName( boolean drawPolygonName );
    
    public void setDrawPolygonVolumeEquivalent( boolean drawPolygonVolumeEquivalent );
    
    public void setDrawSimplifiedPolygons( boolean drawSimplifiedPolygons );

    public void setFont( Font font );
    
    public void setFontColor( Color fontColor );
    
    public void setIgnorePaletteFillPatterns( boolean ignorePaletteFillPatterns );
    
    public void setIgnorePaletteTransparency( boolean ignorePaletteTransparency );
    
    /**
     * Overload that takes text instead of the enum. The constant names "Bottom" and "Top" differ
     * from their descriptions, so a caller must pass whichever form the implementation parses.
     */
    public void setPrimaryPolygonDrawOrder( String primaryPolygonDrawOrder );
    
    public void setPrimaryPolygonDrawOrder( ILayerControlSettings.PrimaryPolygonDrawOrder primaryPolygonDrawOrder );

    public void setUseLineTypesForPolygons( boolean useLineTypesForPolygons );
    
    public void setUseSolidBackgroundUnderText( boolean useSolidBackgroundUnderText );
    
    public void setUseSpecifiedFontColor( boolean useSpecifiedFontColor );

    /**
     * The first form works from an IAttributeManager with a prefix and a removal flag and returns
     * nothing; the second works from a list of polygon tag strings and returns a boolean.
     */
    public void syncPolygonDrawInstanceToAttributeInstances( IAttributeManager attributeManager, String prefix, boolean removeExtraAttributeInstances );

    public boolean syncPolygonDrawInstanceToAttributeInstances( ArrayList<String> polygonTags );
}
