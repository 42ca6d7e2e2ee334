package hec.metvue.commandline.operators.processors;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import hec.data.Units;
import hec.data.UnitsConversionException;
import hec.metvue.base.tin.primitives.DefaultTINGrid;
import hec.metvue.commandline.support.AppLogger;
import hec.metvue.commandline.operators.Operator;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINPoint.POINTSTATUS;
import hec.metvue.util.primitives.Util.LINECROSSING;
import hec.metvue.util.primitives.GeometryUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Operator command for filling missing data points.  The JSON object given to
 * this operator is a set of key/value pairs, for example:
 * <pre>
 * <code>
 * {
 *    "DefaultValue": "225",
 *    "Units":"F"
 * }
 * </code>
 * </pre>
 * <p>
 * The valid key names (matched case-insensitively) are:
 * </p>
 * <ul>
 * <li>DefaultValue</li>
 * <li>AverageAdjacentPoints</li>
 * <li>Units</li>
 * </ul>
 * <p>
 * Without a DefaultValue, missing points are interpolated from the TIN.
 * </p>
 */
public class FillMissingData extends IndividualTinOperator{
    /**
     * Shared by every instance. The time zone set while reporting stays in effect for later
     * reports, including the all-missing message.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat();
    /**
     * Values are kept as the raw JSON strings and parsed only in performOperation. A repeated key
     * replaces the earlier value.
     */
    private final Map<FillOptions, String> optionValues = new HashMap<>();
    
    @Override
    public Operator create() {
        return new FillMissingData();
    }

    /**
     * Every key must name a FillOptions constant, ignoring case. The first unknown key stops the
     * scan and makes load return false. An empty object loads successfully.
     */
    @Override
    public boolean load(JsonObject jobj) {
        boolean fSuccess = true;

        for (Map.Entry<String, JsonElement> jsonEntry : jobj.entrySet()) {
            if (FillOptions.DefaultValue.toString().equalsIgnoreCase(jsonEntry.getKey())) {
                setOption(FillOptions.DefaultValue, 
                        jsonEntry.getValue().getAsString());
            } else if (FillOptions.AverageAdjacentPoints.toString().equalsIgnoreCase(jsonEntry.getKey())) {
                setOption(FillOptions.AverageAdjacentPoints,
                        jsonEntry.getValue().getAsString());
            } else if (FillOptions.Units.toString().equalsIgnoreCase(jsonEntry.getKey())) {
                setOption(FillOptions.Units, jsonEntry.getValue().getAsString());
            } else {
                fSuccess = false;
                logUnrecognizedArgumentType(jsonEntry.getKey());
            }
            
            if (!fSuccess) {
                break;
            }
        }
        
        // Without Units, a DefaultValue is used as given, in the grid's Z units.
        if (fSuccess && !optionValues.containsKey(FillOptions.Units) &&
                optionValues.containsKey(FillOptions.DefaultValue)) {
            AppLogger.getLogger(FillMissingData.class).log(Level.WARNING, 
                    "No units specified for FillMissingData operation. Assuming values specified in TIN units.");
        }
        
        return fSuccess;
    }
    
    boolean setOption(FillOptions opt, String value) {
        boolean fResult = true;
        
        try {
           optionValues.put(opt,value);
        } catch (NumberFormatException ne) {
            logUnrecognizedArgumentValue(opt.name(), value);
            fResult = false;
        }
        
        return fResult;
    }

    @Override
    public boolean performOperation(ITINGrid tin) {
        boolean fSuccess = true;

        // Interpolation walks the triangles and the neighbours of each point, which a grid just
        // read may not have yet. The triangles join the valued points only, so that a missing
        // point lies inside one.
        try {
            if (tin instanceof DefaultTINGrid) {
                ((DefaultTINGrid) tin).triangulateActivePoints(tin.getTINMetaData().getStorageToLLConverter(), new AtomicBoolean());
            } else if (!tin.areTrianglesMade()) {
                tin.triangulate(true, tin.getTINMetaData().getStorageToLLConverter(), new AtomicBoolean());
            }
            if (!tin.areContigsMade()) {
                tin.makeContigs(tin.getTINMetaData().getStorageToLLConverter(), new AtomicBoolean());
            }
        } catch (Exception ex) {
            AppLogger.getLogger(FillMissingData.class).log(Level.SEVERE, "Unable to triangulate the TIN.", ex);
            return false;
        }

        // A DefaultValue takes precedence over interpolation. A non-numeric DefaultValue throws
        // NumberFormatException out of this method.
        if (optionValues.containsKey(FillOptions.DefaultValue)) {
            Double defaultValue = Double.valueOf(optionValues.get(FillOptions.DefaultValue));
            defaultValue = convertDefaultValue(defaultValue, tin);
            if (null == defaultValue) {
                return false;
            }
            // A lambda can only capture an effectively final variable, and defaultValue is
            // reassigned above.
            final Double foundDefaultValue = defaultValue;
            fillMissingPoints((Integer arg0, ITINGrid arg1, Integer arg2) -> foundDefaultValue, tin);
        } else {
            fillMissingPoints(FillMissingData::interpolateValue, tin);
        }
        
        return fSuccess;
    }
    
    /**
     * This tries the triangle enclosing the point first. If there is none, or the result is NaN,
     * it uses an inverse-distance average over the neighbour ring of the closest point. It returns
     * NaN when both fail.
     */
    private static double interpolateValue(Integer index, ITINGrid grid, Integer last_point) {
        double missing_data_value = Double.NaN;
        ICoordinateConversion converter = grid.getTINMetaData().getStorageToLLConverter();
        double epsilon = grid.getRelativizedEpsilonForTin(Double.NaN, grid.getTINMetaData().getStorageToLLConverter());        
        int tri = grid.getEnclosingTriangleIndex(grid.getTinPoints().get(index), epsilon);
        
        // If a point we need to interpolate is inside a triangle get the missing_data_value
        // by interpolating between the built in Z values in that triangle.
        if (tri > -1) {
            missing_data_value = grid.getTriangles().get(tri).calculateZValue(grid, 
                    grid.getTinPoints().get(index).getXY(converter), converter);
        }

        // If our target triangle result is NaN then we can extrapolate the value from the
        // points around the closest point on the TIN.
        if (Double.isNaN(missing_data_value)) {
            // The point itself is kept out: as the closest point it would start the ring with a
            // source at distance zero.
            int nearest_point_index = grid.getClosestPointOnTin(grid.getTinPoints().get(index), false, 
                        last_point, java.util.Collections.singleton(index));
            
            // -1 means no closest point was found, so the result stays NaN.
            if (nearest_point_index > -1) {               
                List<Integer> ring = collectNeighborRing(nearest_point_index, index, grid);
                missing_data_value = inverseDistanceAverage(ring, grid, index);
            }
        }

        return missing_data_value;
    }
    
    /**
     * Weights are 1/distance in lat/lon degrees. For example, sources at distances 1 and 2 with z
     * 10 and 40 give (10*1 + 40*0.5) / 1.5 = 20. A source coincident with the target gets infinite
     * weight, which makes the result NaN.
     */
    private static double inverseDistanceAverage(List<Integer> tin_points, final ITINGrid grid, final Integer index_interpolate) {
        double numerator = 0;
        double denominator = 0;

        for (Integer index_source : tin_points) {
            double weight = 1 / Math.sqrt(squaredDistance(grid.getTinPoints().get(index_interpolate), 
                    grid.getTinPoints().get(index_source)));
            denominator += weight;
            numerator += grid.getTinPointZForPoint(index_source) * weight;
        }

        return numerator / denominator;
    }
    
    /**
     * This grows a fan of active points around the target, starting at closest_point. It
     * repeatedly adds the contigs of the counter-clockwise-most point until nothing new appears,
     * then does the same from the clockwise-most point. The result always contains closest_point.
     */
    private static List<Integer> collectNeighborRing(Integer closest_point, Integer point_to_interpolate, ITINGrid grid){
        CCComparator dirSort = new CCComparator(grid, point_to_interpolate);
        
        // In this loop collect a list of the points on the tin that can affect the value
        // of the interpolated point without crossing boundary lines.
        List<Integer> discoveredPoints = new ArrayList<>();
        discoveredPoints.add(closest_point);
        boolean clockwise = false;
        boolean clockwise_complete = false;
        
        while (!clockwise_complete) {
            boolean grew = false;
            List<Integer> contigs = grid.getTinPoints().get(closest_point).getContigs(true);
            // point_to_interpolate is an Integer, so this is remove(Object). It drops that point
            // index rather than the element at that position.
            contigs.remove(point_to_interpolate);

            // Remove the non-active points
            removeInactivePoints(contigs, grid);
            // Remove any points from the contig list that would cross a boundary defined by the contig and the interpolated point
            removeCrossingPoints(contigs, closest_point, point_to_interpolate, grid);

            for (int contig_index : contigs) {
                if (!discoveredPoints.contains(contig_index)) {
                    grew = true;
                    discoveredPoints.add(contig_index);
                }
            }

            // After sorting by direction around the target, the first and last entries are the
            // angular extremes used as the next starting points.
            Collections.sort(discoveredPoints, dirSort);

            if (!clockwise) {
                // Start the ccw collection sequence
                closest_point = discoveredPoints.get(discoveredPoints.size() - 1);

                // If we found no new points to the ccw side then switch to the
                // cw direction.  Marking growth keeps the cw pass from ending
                // in this same iteration.
                if (!grew) {
                    clockwise = true;
                    grew = true;
                }
            }

            // Once the ccw side is done, continue to collect data in the
            // cw direction until no new points are found.
            if (clockwise && !clockwise_complete) {
                closest_point = discoveredPoints.get(0);
                if (!grew) {
                    clockwise_complete = true;
                }
            }
        }

        return discoveredPoints;
    }
    
    private static void removeInactivePoints(List<Integer> points, ITINGrid grid) {
        // The loop walks backwards so that removing by int position does not shift entries still
        // to be checked.
        for (int point_index = points.size() - 1; point_index >= 0; --point_index) {
            if (!POINTSTATUS.Active.equals(grid.getTinPointStatusForPoint(points.get(point_index)))) {
                points.remove(point_index);
            }
        }
    }
    
    /**
     * A contig is dropped if its segment to the target meets the segment from any other contig to
     * closest_point. Any result other than LINE_A_B_NOT_CROSSED counts, not only a proper
     * crossing.
     */
    private static void removeCrossingPoints(List<Integer> contigs, Integer closest_point, 
            final Integer point_to_interpolate, ITINGrid grid) {
        
        // Removals are collected and applied after the loops, because removing while iterating
        // contigs would throw ConcurrentModificationException.
        List<Integer> to_remove = new ArrayList<>();
        
        for (int original_index : contigs) {
            for (int test_index : contigs) {
                if (original_index == test_index) {
                    continue;
                }
                
                LINECROSSING lc = GeometryUtil.checkIntersection(
                        grid.getTinPoints().get(original_index), 
                        grid.getTinPoints().get(point_to_interpolate), 
                        grid.getTinPoints().get(test_index), 
                        grid.getTinPoints().get(closest_point));
                
                if (!LINECROSSING.LINE_A_B_NOT_CROSSED.equals(lc)) {
                    to_remove.add(original_index);
                    break;
                }
            }
        }
        
        contigs.removeAll(to_remove);
    }
     
    /**
     * This uses plain degrees with no projection. For example, (0,0) to (3,4) gives 25.
     */
    private static double squaredDistance(final ILatLonPoint pt1, final ILatLonPoint pt2){
        return (pt2.getLat() - pt1.getLat()) * (pt2.getLat() - pt1.getLat()) + 
                (pt2.getLon() - pt1.getLon()) * (pt2.getLon() - pt1.getLon());
    }

    /**
     * Points are filled in index order. Each filled point becomes active, so later fills can use
     * it. The last active index is handed to the interpolater as a search hint.
     */
    private void fillMissingPoints( ToDoubleTriFunction<Integer, ITINGrid, Integer> interpolater, 
            ITINGrid TIN) {
        int total_fixed = 0;
        int total_missing = 0;

        int last_active_point = findFirstActivePoint(TIN);

        // With no active point there is nothing to fill from, so the TIN is left unchanged.
        if (-1 == last_active_point) {
            System.out.println("FillMissingData: All points missing for tin " + dateFormat.format(
                    TIN.getTINMetaData().getImageBegTime()) + " to " + dateFormat.format(
                        TIN.getTINMetaData().getImageEndTime()) + " " + dateFormat.getTimeZone().getID());
            return;
        }

        for (int active_point_index = 0; active_point_index < TIN.getTinPoints().size(); ++active_point_index) {
            if (POINTSTATUS.Active == TIN.getTinPointStatusForPoint(active_point_index)) {
                last_active_point = active_point_index;
            } else {
                total_missing += 1;
                fillPoint(TIN, active_point_index, interpolater, last_active_point);

                // Only points that came back active are counted as fixed.
                if (POINTSTATUS.Active == TIN.getTinPointStatusForPoint(active_point_index)) {
                    total_fixed += 1;
                    last_active_point = active_point_index;
                }
            }
        }

        if (total_fixed > 0) {
            // The zone is set before formatting so that begin and end times print in the data's
            // encoding zone.
            dateFormat.setTimeZone(TIN.getTINMetaData().getTimezoneOfDataEncoding());
            System.out.println("FillMissingData: Missing " + total_missing + " point(s) out of " + TIN.getTinPoints().size() + 
                " for tin " + dateFormat.format(
                        TIN.getTINMetaData().getImageBegTime()) + " to " + dateFormat.format(
                        TIN.getTINMetaData().getImageEndTime()) + " " + dateFormat.getTimeZone().getID());

            // Only report this difference if some of the missing values
            // could not be recovered.
            if (total_fixed != total_missing) {
                System.out.println("\tOnly " + total_fixed + " point(s) filled of the " + total_missing + " missing.");
            }
        }
    }

    /**
     * The value is stored even when it is NaN. Contigs and triangles are rebuilt after every fill
     * so the next missing point sees this one. Rebuild failures are logged and the scan continues.
     */
    private void fillPoint(ITINGrid TIN, int point_index, ToDoubleTriFunction<Integer, ITINGrid, Integer> interpolater, int last_point) {
        double missing_data_value = interpolater.applyAsDouble(point_index, TIN, last_point);
        TIN.setTinPointZForPoint(point_index, missing_data_value);
        if (Double.isNaN(missing_data_value)) {
            return;
        }
        TIN.setTinPointStatusForPoint(point_index, POINTSTATUS.Active);

        // Recalculate neighbor points and triangulation.
        try {
            TIN.makeContigs(TIN.getTINMetaData().getStorageToLLConverter(), new AtomicBoolean());
            // as before the first fill: the valued points only, the holes still to fill inside them
            if (TIN instanceof DefaultTINGrid) {
                ((DefaultTINGrid) TIN).triangulateActivePoints(TIN.getTINMetaData().getStorageToLLConverter(), new AtomicBoolean());
            } else {
                TIN.triangulate(true, TIN.getTINMetaData().getStorageToLLConverter(), new AtomicBoolean());
            }
        } catch (Exception ex) {
            Logger.getLogger(FillMissingData.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private int findFirstActivePoint(ITINGrid TIN) {
        int first_active = -1;
        for (int index = 0; index < TIN.getTinPoints().size(); ++index) {
            if (POINTSTATUS.Active == TIN.getTinPointStatusForPoint(index)) {
                first_active = index;
                break;
            }
        }

        return first_active;
    }

    /**
     * This returns the value unchanged when no Units option is set. It returns null when the
     * conversion from the given units to the grid's Z units fails.
     */
    private Double convertDefaultValue(Double defaultValue, ITINGrid grid) {
        Double convertedDefault = defaultValue;

        // Convert the default value into the internal units of the grid we're filling.
        String desiredUnits = optionValues.get(FillOptions.Units);
        if (null != desiredUnits) {
            try {
                convertedDefault = Units.convertUnits(defaultValue, desiredUnits, grid.getGridZUnits());
            } catch (UnitsConversionException e) {
                convertedDefault = null;
                AppLogger.getLogger(AdjustTinZValue.class).log(Level.SEVERE, "Unable to convert units.", e);
            }
        }

        return convertedDefault;
    }
    
    /**
     * Constant names double as the JSON key names.
     */
    enum FillOptions {
        DefaultValue,
        AverageAdjacentPoints,
        Units
    }

    /**
     * Orders point indices by their direction around the target point. The target's XY is computed
     * once, at construction.
     */
    final static class CCComparator implements Comparator<Integer> {
        ITINGrid grid;
        private final ICoordinateConversion storageConverter;
        private final IXYPoint center;

        private CCComparator(ITINGrid grid, int center_index) {
            this.grid = grid;
            storageConverter = this.grid.getTINMetaData().getStorageToLLConverter();
            center = this.grid.getTinPoints().get(center_index).getXY(storageConverter);
        }

        @Override
        public int compare(Integer o1, Integer o2) {
            return GeometryUtil.ccWise(
                grid.getTinPoints().get(o1).getXY(storageConverter), center, 
                grid.getTinPoints().get(o2).getXY(storageConverter));
        }
    }

    /**
     * Takes the point index, the grid and the last active point index, and returns the Z value to
     * store.
     */
    @FunctionalInterface
    public interface ToDoubleTriFunction<T, U, V> {
        // Computes z value for a point
        double applyAsDouble(T t, U u, V v);
    }
}
