package hec.metvue.util.conversion.v2;

import hec.heclib.grid.SpecifiedGridInfo;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.primitives.LatLonPoint;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.XYPoint;
import hec.metvue.util.util.TextUtil;
import hec.metvue.util.util.UnitNames;
import hec.metvue.util.util.DateRange;
import hec.metvue.util.util.SoftHashMap;

import java.awt.geom.AffineTransform;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.measure.Unit;

import org.geotools.referencing.CRS;
import org.geotools.referencing.crs.AbstractDerivedCRS;
import org.geotools.referencing.crs.DefaultGeographicCRS;
import org.geotools.referencing.operation.projection.MapProjection;
import org.geotools.referencing.operation.transform.AffineTransform2D;
import org.geotools.referencing.wkt.Formattable;
import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.opengis.referencing.crs.GeographicCRS;
import org.opengis.referencing.crs.ProjectedCRS;
import org.opengis.referencing.operation.MathTransform;

/**
 * The GeotoolsCoordinateConverter is a class that uses Geotools to perform coordinate transformations
 * between cartesian and geographic coordinate systems. The constructor takes a WKT string that defined
 * the coordinate system on the cartesian side of the transformation.
 * 
 */
public class GeotoolsCoordinateConverter
    extends hec.metvue.util.conversion.CoordinateConversionBase
    implements ICoordinateConversion
{
    /**
     * Shared by every construction path. It is keyed by the hash of the lower-cased WKT, so texts
     * that differ only in case map to one entry.
     */
    private final static Map<Integer,GeotoolsCoordinateConverter> CACHE = new SoftHashMap<>(true); // the cache for GeotoolsCoordinateConverter instance
    /**
     * Lower-case projection names, matched against the PROJECTION entry of the WKT in initialize.
     */
    private final static Set<String> EQUAL_AREA_TYPES = new HashSet<>(); // string matches of equal area projection types
    private MathTransform xyToLl;
    private MathTransform llToXy;
    private String wkt = null;
    private Integer code = null;
    /**
     * Sets the order of the two values handed to the transforms, because the geographic base CRS
     * may list latitude first.
     */
    private CRS.AxisOrder axisOrder = CRS.AxisOrder.EAST_NORTH; // axis order of the geographic base CRS
    private boolean equalArea = false;
    private ICoordinateConversion.PROJECTION projectionType = null; // WebMercator for its WKT, else none
    
    static
    {
        EQUAL_AREA_TYPES.add("albers");
        EQUAL_AREA_TYPES.add("albers_conic_equal_area");
        EQUAL_AREA_TYPES.add("bonne");
        EQUAL_AREA_TYPES.add("hammer_aitoff");
        EQUAL_AREA_TYPES.add("lambert_azimuthal_equal_area");
        EQUAL_AREA_TYPES.add("mollweide");
        EQUAL_AREA_TYPES.add("sinusoidal");
    }
    
    /**
     * Clears the cache of GeotoolsCoordinateConveter instances.
     */
    public static void clearCachedCoordinateConverters()
    {
        CACHE.clear();
    }
    
    /**
     * Convenience method for getting a GeoToolsCoordinateConverter from its Well Known Text, or .PRJ file equivalent.
     * Ex: PROJCS["NAD83 Conus Albers (Meters)", GEOGCS["GCS_North_American_1983", DATUM["North_American_1983", SPHEROID["GRS_1980", 6378137.0, 298.257222101]], PRIMEM["Greenwich", 0.0], UNIT["Degree", 0.0174532925199433]], PROJECTION["Albers"], PARAMETER["False_Easting", 0.0], PARAMETER["False_Northing", 0.0], PARAMETER["Central_Meridian", -96.0], PARAMETER["Standard_Parallel_1", 29.5], PARAMETER["Standard_Parallel_2", 45.5], PARAMETER["Latitude_Of_Origin", 23.0], UNIT["Meter", 1.0]]
     * @param wkt Well Known Text coordinate system definition
     * @return an ICoordinateConverter for the coordinate system defined by <code>wkt</code>, or null if <code>wkt</code> is null or empty
     */
    public static ICoordinateConversion getCoordinateConverter(String wkt)
    {
        if (wkt == null || wkt.isEmpty())
            return null;
        
        // The cache is keyed by the hash code of the lower-case wkt.
        int wktHash = wkt.toLowerCase().hashCode();
        GeotoolsCoordinateConverter gtcc = CACHE.get(wktHash); // Try to get the converter from the cache.
        if (gtcc == null) // If not there, create a new one and save it in the cache.
        {
            gtcc = new GeotoolsCoordinateConverter(wkt);
            // The constructor's own initialize may already have stored an instance under this key,
            // when the normalized WKT hashes the same as the input; that entry is kept. Otherwise
            // the new object is also filed under the caller's text, so one converter can sit under
            // two keys.
            if (CACHE.get(wktHash) == null)
                CACHE.put(wktHash, gtcc);
        }
        return gtcc;
    }
    
    /**
     * Convenience method for finding a coordinate converter based on EPSG code.  Projection parameters
     * corresponding to the EPSG code are retrieved from EPSG tables.
     * @param projCode EPSG projection code
     * @return an ICoordinateConverter that corresponds to <code>projCode</code>
     */
    public static ICoordinateConversion getCoordinateConverter(int projCode)
    {
        try
        {
            return getCoordinateConverter(CRS.decode("EPSG:" + projCode).toWKT());
        }
        catch (Exception e)
        {
            throw new IllegalArgumentException("Cannot create a coordinate converter for the given coordinate system.", e);
        }
    }
    
    /**
     * Convenience method for finding a coordinate converter based on code from a defined authority.  Projection parameters
     * corresponding to the code are retrieved from tables corresponding to the authority.
     * @param authority authority used to construct the coordinate converter (E.G., "EPSG")
     * @param projCode projection code
     * @return an ICoordinateConverter that corresponds to <code>projCode</code>
     */
    public static ICoordinateConversion getCoordinateConverter(String authority, int projCode)
    {
        try
        {
            // Adds the separator only when it is missing: "EPSG" and "EPSG:" with 4326 both give
            // "EPSG:4326".
            return getCoordinateConverter(CRS.decode(authority + (authority.endsWith(":") ? "" : ":" ) + projCode).toWKT());
        }
        catch (Exception e)
        {
            throw new IllegalArgumentException("Cannot create a coordinate converter for the given coordinate system.", e);
        }
    }
    
    /**
     * Method to obtain a coordinate converter using a Geotools CoordinateReferenceSystem object.
     * @param crs Geotools object (org.opengis.referencing.crs.CoordinateReferenceSystem)
     * @return a coordinate converter for the WKT of <code>crs</code>
     */
    public static ICoordinateConversion getCoordinateConverter(CoordinateReferenceSystem crs)
    {
        try
        {
            return getCoordinateConverter(crs.toWKT());
        }
        catch (Exception e)
        {
            throw new IllegalArgumentException("Cannot create a coordinate converter for the given coordinate system.", e);
        }
    }
    
    /**
     * Constructor for use when the WKT for creating the converter is available immediately.
     * @param wkt Well Known Text definition of the spatial coordinate system
     */
    public GeotoolsCoordinateConverter(String wkt)
    {
        // The attempts below run in order: plain WKT, WKT with the Lambert fix, an authority code
        // such as "EPSG:4326", then a bare integer EPSG code. The first one that initializes wins.
        String wktStripped = TextUtil.stripBOM(wkt); // remove any leading invisible BOM header

        CoordinateReferenceSystem crs = null;
        Exception lambertError = null;
        
        try
        {
            crs = CRS.parseWKT(wktStripped);
            initialize(crs);
            return;
        }
        catch (Exception e)
        { // not in the wkt format
        }

        try
        {
            wktStripped = replaceLambertConformalWkt(wktStripped);
            crs = CRS.parseWKT(wktStripped);
            initialize(crs);
            return;
        }
        catch (Exception e)
        { // still not parseable after fixing a lambert conformal projection without standard parallels
            // Only this failure is kept as the cause of the exception thrown when every attempt
            // fails.
            lambertError = e;
        }

        try
        {
            // maybe an EPSG string was sent
            crs = CRS.decode(wktStripped);
            initialize(crs);
            return;
        }
        catch (Exception ex)
        { // not an EPSG code
        }

        try
        {
            // maybe an int EPSG code without the "EPSG:" prefix
            int code = Integer.parseInt(wktStripped);
            crs = CRS.decode("EPSG:" + code);
            initialize(crs);
            return;
        }
        catch (Exception ex)
        { // not an int EPSG code
        }

        // we didn't find the crs
        throw new IllegalArgumentException("Cannot create a coordinate converter for the coordinate system: " + wktStripped, lambertError);
    }
    
    /**
     * Constructor for use when the projection code is available immediately.
     * @param projCode EPSG projection code
     */
    public GeotoolsCoordinateConverter(int projCode)
    {
        try
        {
            CoordinateReferenceSystem crs = CRS.decode("EPSG:" + projCode);
            initialize(crs);
        }
        catch (Exception e)
        {
            throw new IllegalArgumentException("Cannot create a coordinate converter for the given coordinate system.", e);
        }
    }
    
    /**
     * Constructor for use when the projection code is available immediately.
     * @param authority authority used to construct the coordinate converter (E.G., "EPSG")
     * @param projCode projection code of the authority
     */
    public GeotoolsCoordinateConverter(String authority, int projCode)
    {
        try
        {
            CoordinateReferenceSystem crs = CRS.decode(authority + (authority.endsWith(":") ? "" : ":" ) + projCode);
            initialize(crs);
        }
        catch (Exception e)
        {
            throw new IllegalArgumentException("Cannot create a coordinate converter for the given coordinate system.", e);
        }
    }
    
    /**
     * Constructor for use when a Geotools CoordinateReferenceSystem object is available immediately.
     * @param crs Geotools object (org.opengis.referencing.crs.CoordinateReferenceSystem)
     */
    public GeotoolsCoordinateConverter(CoordinateReferenceSystem crs)
    {
        try
        {
            initialize(crs);
        }
        catch (Exception e)
        {
            throw new IllegalArgumentException("Cannot create a coordinate converter for the given coordinate system.", e);
        }
    }
    
    private void initialize(CoordinateReferenceSystem crs)
        throws Exception
    {
        // Sets a static GeoTools flag, so it affects every map projection in the process, not just
        // this converter.
        MapProjection.SKIP_SANITY_CHECKS = true;
        
        // Get the WKT out from the CRS.
        wkt = crs.toWKT();

        // check the cache
        int wktHash = wkt.toLowerCase().hashCode();
        // A hit copies the cached state and shares its transform objects. In that case this
        // instance is not cached itself.
        GeotoolsCoordinateConverter gtcc = CACHE.get(wktHash);
        if (gtcc != null) // if already there, fill in this object with the appropriate state.
        {
            xyToLl = gtcc.xyToLl;
            llToXy = gtcc.llToXy;
            wkt = gtcc.wkt;
            code = gtcc.code;
            axisOrder = gtcc.axisOrder;
            setUnits(gtcc.getUnits());
            if (CRS.getProjectedCRS(crs) != null)
            {
                Unit units = crs.getCoordinateSystem().getAxis(0).getUnit();
                try
                {
                    setUnitMultiplier(units.getConverterTo(org.apache.sis.measure.Units.METRE).convert(1));
                }
                catch (Exception e)
                {} // the units are not convertible to meters
            }
            equalArea = gtcc.equalArea;
            projectionType = gtcc.projectionType;
            return; // this is the end of the activity for a repeat.
        }
        
        // When no projected CRS is found, the derived and geographic branches are tried. Any other
        // CRS leaves both transforms null, and conversions then report NaN.
        ProjectedCRS projCRS = CRS.getProjectedCRS(crs); // this finds nested projected crs's for us
        if (projCRS != null) // we have our cartesian transformation in our hands; transform between it and its geographic base.
        {
            GeographicCRS geoCRS = projCRS.getBaseCRS();
            xyToLl = CRS.findMathTransform(crs, geoCRS);
            llToXy = CRS.findMathTransform(geoCRS, crs);
            // Decides the argument order in LLToXY and the result order in XYToLL.
            axisOrder = CRS.getAxisOrder(geoCRS);
            
            Unit units = crs.getCoordinateSystem().getAxis(0).getUnit();
            setUnits(units.toString());
            try
            {
                // Size of one axis unit in meters, for example 0.3048 for international feet. When
                // the units cannot convert to meters, the multiplier keeps its previous value.
                setUnitMultiplier(units.getConverterTo(org.apache.sis.measure.Units.METRE).convert(1));
            }
            catch (Exception e)
            {} // the units are not convertible to meters
        }
        else if (crs instanceof AbstractDerivedCRS) // derived crs
        {
            AbstractDerivedCRS deriv = (AbstractDerivedCRS) crs;

            // For a derived CRS the units are not set, and the axis order stays EAST_NORTH.
            llToXy = deriv.getConversionFromBase().getMathTransform();
            xyToLl = llToXy.inverse();
        }
        else if (crs instanceof DefaultGeographicCRS) // geographic system
        {
            // An identity affine transform, so both directions return the input unchanged.
            AffineTransform at = new AffineTransform();
            AffineTransform2D at2d = new AffineTransform2D(at);
            xyToLl = at2d;
            llToXy = at2d;
            setUnits(UnitNames.DEGREES_ANGLE_NAME);
        }
        
        // find if the projection is equal area
        int projKey = wkt.indexOf("PROJECTION");
        if (projKey >= 0)
        {
            // Takes the first quoted name after PROJECTION. For example, PROJECTION["Albers"]
            // gives "albers", which marks the converter equal area. With no PROJECTION keyword or
            // no quotes, equalArea stays false.
            int quote1 = wkt.indexOf('"', projKey);
            int quote2 = wkt.indexOf('"', quote1 + 1);
            if (quote1 > 0 && quote2 > 0)
            {
                String projStr = wkt.substring(quote1 + 1, quote2).toLowerCase();
                equalArea = EQUAL_AREA_TYPES.contains(projStr);
            }
        }

        // the projection of internet maps (its method's name, in either WKT version), so that the
        // projection dialog offers it again
        if (wkt.toLowerCase().replace('_', ' ').contains("pseudo mercator"))
            projectionType = ICoordinateConversion.PROJECTION.WebMercator;

        // put this converter into the cache
        CACHE.put(wktHash, this);
    }
    
    /**
     * Get the Geotools math transformation from geographic coordinates to coordinates in the system defined by WKT
     * @return the lon/lat to x/y transformation
     */
    public MathTransform getLL2XYTransformer()
    {
        return llToXy;
    }
    
    /**
     * Get the Geotools math transformation from coordinates in the system defined by WKT to geographic coordinates
     * @return the x/y to lon/lat transformation
     */
    public MathTransform getXY2LLTransformer()
    {
       return xyToLl;
    }

    /**
     * Method to get x and y coordinates in the spatial coordinate system defined by the WKT.
     *
     * @param longitude Longitude coordinate
     * @param latitude Latitude coordinate
     * @param xyPoint If not null includes where the output x and y coordinates
     * should be put.
     * @return the transformed point, with NaN coordinates if the transformation failed
     */
    @Override
    public IXYPoint LLToXY(double longitude, double latitude, IXYPoint xyPoint)
    {
        if (xyPoint == null)
            xyPoint = new XYPoint();

        // The same array is both source and destination of the transform, so its contents are
        // overwritten in place.
        double point[] = ThreadLocalWorkPoint.getWorkPoint();
        if (axisOrder.equals(CRS.AxisOrder.EAST_NORTH)) // x first, then y
        {
            point[0] = longitude;
            point[1] = latitude;
        }
        else // y first, then x
        {
            point[0] = latitude;
            point[1] = longitude;
        }

        try
        {
            llToXy.transform(point, 0, point, 0, 1);
            xyPoint.setXY(point[0], point[1]);
        }
        catch (Exception ex)
        {
            // Any failure is reported through NaN coordinates rather than an exception.
            xyPoint.setXY(Double.NaN, Double.NaN);
        }
        return xyPoint;
    }

    /**
     * Method to get longitude and latitude from x and y that are in the
     * spatial coordinate system defined by this wkt.
     *
     * @param x X coordinate
     * @param y Y coordinate
     * @param llPoint If not null uses the provided ILatLonPoint object and sets
     * the coordinate values of the returned object. Otherwise creates and returns a new instance.
     * @return the transformed point, with NaN coordinates if the transformation failed
     */
    @Override
    public ILatLonPoint XYToLL(double x, double y, ILatLonPoint llPoint)
    {
        if (llPoint == null)
            llPoint = new LatLonPoint();

        double[] point = ThreadLocalWorkPoint.getWorkPoint();
        point[0] = x;
        point[1] = y;

        try
        {
            xyToLl.transform(point, 0, point, 0, 1);
            // The result comes back in the base geographic axis order, so latitude-first results
            // are swapped into lon/lat.
            if (axisOrder.equals(CRS.AxisOrder.EAST_NORTH)) // x first, then y
                llPoint.setLonLat(point[0], point[1]);
            else // y first, then x
                llPoint.setLonLat(point[1], point[0]);
        }
        catch (Exception ex)
        {
            llPoint.setLonLat(Double.NaN, Double.NaN);
        }
        return llPoint;
    }
    
    /**
     * This overridden method uses the WKT that was used to create this converter.
     * @return WKT of the cartesian coordinate system.
     */
    @Override
    public String toString()
    {
        return wkt;
    }

    public String toPrettyString()
    {
        try
        {
            // Reparses the WKT and formats only its coordinate system part, indented two spaces
            // per level. On any failure the stored WKT is returned.
            return ((Formattable) CRS.parseWKT(wkt).getCoordinateSystem()).toWKT(2);
        }
        catch (Exception e)
        {
            return wkt;
        }
    }

    /**
     * Check two converters for equality.
     *
     * @param obj Converter to compare this to.
     * @return true if the converters can convert cartesian and equatorial
     * coordinates equally.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (obj instanceof GeotoolsCoordinateConverter)
        {
            // Equality rests only on the x/y to lon/lat transform, while hashCode uses the WKT
            // text.
            return this.xyToLl.equals(((GeotoolsCoordinateConverter) obj).xyToLl);
        }
        else
        {
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode()
    {
        return wkt.hashCode();
    }
    
    @Override
    public ICoordinateConversion.PROJECTION getProjectionType()
    {
        return projectionType;
    }

    @Override
    public boolean isEqualArea()
    {
        return equalArea;
    }
    
    @Override
    public ICoordinateConversion clone()
    {
        // Goes through the cache, so the result can be this same object rather than a new copy.
        return getCoordinateConverter(wkt);
    }

    @Override
    public String getWKT()
    {
        return wkt;
    }
    
    /**
     * nCols serves as the cell width and nRows as the cell height. Example: min x 1000, max x 5000
     * and nCols 2000 give an origin x of 0 and round(4000 / 2000) + 1 = 3 columns.
     */
    public static SpecifiedGridInfo constructSpecifiedGridInfoFromProjection(ICoordinateConversion proj, MinMaxBox mmb, String x_units, DateRange dateRange, double nCols, double nRows, int geoType)
    {
        String wkt = proj.getWKT();

        SpecifiedGridInfo returnInfo = new SpecifiedGridInfo();
        // the origin is offset by half a cell from the minimum of the box
        returnInfo.setSpatialReference("METVUEGEN", wkt, (float) (mmb.min().getX() - (nCols / 2.0)), (float) (mmb.min().getY() - (nRows / 2.0)));

        // set the grid geometry
        int gridSizeX = (int) Math.round((mmb.max().getX() - mmb.min().getX()) / nCols) + 1;
        int gridSizeY = (int) Math.round((mmb.max().getY() - mmb.min().getY()) / nRows) + 1;
        // Only nCols becomes the cell size, so cells are treated as square.
        float cellSize = (float) (nCols);

        returnInfo.setCellInfo(0, 0, gridSizeX, gridSizeY, cellSize);

        returnInfo.setDataUnits(x_units);

        returnInfo.setDataType(geoType);
        
        returnInfo.setGridTimes(dateRange.getStartDate(), dateRange.getEndDate());
        
        return returnInfo;
    }

    /**
     * If the given wkt has no standard parallel parameters but names the
     * Lambert_Conformal_Conic_2SP projection, renames the projection to
     * Lambert_Conformal_Conic and adds a standard_parallel_1 parameter equal
     * to the latitude of origin, so that the GeoTools package recognizes it.
     * Otherwise, or if the fix cannot be applied, the given wkt is returned.
     *
     * @return the fixed or the given wkt
     */
    private static String replaceLambertConformalWkt(String wkt)
    {

        if (wkt.contains("standard_parallel"))
        {
            return wkt; // this wkt is good, no need to fix anything
        }

        String returnWkt = wkt;
        
        try 
        {
            String wktLower = wkt.toLowerCase();

            String conic2SpStr = "\"lambert_conformal_conic_2sp\"";
            int conic2SpStrIndex = wktLower.indexOf(conic2SpStr);

            // Index 0 is excluded because in WKT a quoted projection name always follows a
            // keyword.
            if (conic2SpStrIndex > 0) // check for lambert conformal without 2 std parallels
            {
                // the wkt has this problem, fix it below
                String conic2SpStrCasePreserved = wkt.substring(conic2SpStrIndex, conic2SpStrIndex + conic2SpStr.length());

                String replacedWkt = wkt.replace(conic2SpStrCasePreserved, "\"Lambert_Conformal_Conic\""); // replace with the correct string without standard parallel param

                // add the standard parallel param
                String replacedWktLower = replacedWkt.toLowerCase();
                String originStr = "\"latitude_of_origin\"";
                int originStrIndex = replacedWktLower.indexOf(originStr);

                if (originStrIndex > 0) // should be greater than since wkt format dictates there must be a starting prefix
                {
                    String originParam = replacedWktLower.substring(originStrIndex);

                    // Reads the value between the first comma and the first closing bracket after
                    // the name, so "latitude_of_origin", 25.0] gives 25.0.
                    String originValueStr = originParam.substring(originParam.indexOf(",") + 1, originParam.indexOf("]"));
                    double lat_origin = Double.parseDouble(originValueStr.trim());

                    String sp = "[\"standard_parallel_1\", ";

                    String wktStrBeforeOriginParam = replacedWkt.substring(0, originStrIndex - 1); // drop the opening bracket before the latitude of origin
                    // Example: PARAMETER["latitude_of_origin", 25.0] becomes
                    // PARAMETER["standard_parallel_1", 25.0], PARAMETER["latitude_of_origin",
                    // 25.0]. The double always prints with a decimal point, so 25 becomes 25.0.
                    returnWkt = wktStrBeforeOriginParam + sp + lat_origin + "], PARAMETER[" + replacedWkt.substring(originStrIndex); // insert the new standard parallel
                }
            }
        } catch(Exception ex) { }

        // If the latitude of origin is missing or cannot be parsed, the input WKT is returned
        // without the rename as well.
        return returnWkt;
    }
}
