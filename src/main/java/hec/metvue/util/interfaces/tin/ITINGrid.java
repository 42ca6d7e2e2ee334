/*
 * Declares a triangulated irregular network grid: points with Z values, triangles built by
 * triangulate, and contiguity built by makeContigs, with areTrianglesMade and areContigsMade
 * reporting those two states. Points from other grids are projected or merged in, and
 * COINCIDENTPOINTACTION chooses how coincident values combine. Lookups find the closest point or
 * the enclosing triangle for a lat/long point. Edits delete, undelete or revalue points, and
 * spatial transforms are applied through TinEditor transactions. Methods that work in planar
 * coordinates take an ICoordinateConversion, while the lat/long ones do not.
 */
package hec.metvue.util.interfaces.tin;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.edit.TinEditor;
import hec.metvue.util.edit.TinEditor.TransactionExecutionType;
import hec.metvue.util.edit.TransactionExecutedCallback;
import hec.metvue.util.geometry.GeoreferencedPolygon;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.MinMaxBoxLL;
import hec.metvue.util.primitives.MinMaxRange;
import hec.metvue.util.primitives.Triangle;

import java.awt.geom.AffineTransform;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public interface ITINGrid {
    /**
     * Both default removal ratios are 0.0, shared as interface constants by every implementation.
     */
    double DEFAULTTRIANGLESLENDERNESSREMOVALRATIO = 0.0;
    double DEFAULTTRIANGLESIZEREMOVALRATIO = 0.0;

    /**
     * This method triangulates the grid
     */
    void triangulate(boolean allowMultithread, ICoordinateConversion converter, AtomicBoolean externalFlag) throws Exception;

    public double getExternalSlenderTriangleRatio();

    public void setExternalSlenderTriangleRatio(double ratioValue);

    public double getExternalTriangleSizeRatio();

    public void setExternalTriangleSizeRatio(double ratioValue);

    public void makeContigs(ICoordinateConversion converter, AtomicBoolean skipCheckFlag) throws Exception;


    /**
     * returns the extents of the TIN generalized into planar projection coordinates
     */
    MinMaxBox getHullExtentXY(ICoordinateConversion converter);



    /**
     * Returns the hull extent of the TIN in lat/long coordinates
     */
    MinMaxBoxLL getHullExtentLL();

    public void computeHullExtent(boolean computeXY, boolean computeLL);

    public MinMaxRange getZRange();

    public void setZRange(double minZ, double maxZ);

    /**
     * The two point getters share one return type; setTinPoints can also ask for triangulation
     * through executeTriangulate.
     */
    public List<ITINPoint> getTinPoints();

    public List<ITINPoint> getVolatileTinPoints();

    public void setTinPoints(List<ITINPoint> nonActiveClonePointList, boolean executeTriangulate, boolean skipCheck) throws Exception;

    public ITINGrid getSparseTinGrid();

    public void setSparseTinGrid(ITINGrid sparseTinGrid);

    List<Triangle> getTriangles();

    List<Triangle> getVolatileTriangles();

    /**
     * Edge triangles come back as Triangle objects, while edge triangle and edge cell positions
     * come back as Integer lists.
     */
    List<Triangle> getEdgeTriangles();

    List<Integer> getEdgeTriangleIndexes();

    List<Integer> getEdgeCellIndexes();

    public void setTriangles(List<Triangle> tin);

    public ITINMetaData getTINMetaData();

    public void setTINMetaData(ITINMetaData masMapMetaData) throws Exception;

    public ITINGrid clone(ITINGrid gridSource, int terminationType, boolean deepPoints, boolean cloneTriangles, boolean cloneContigs, ICoordinateConversion converter) throws Exception;

    /**
     * Each constant passes three labels to the constructor, in the order description, short
     * description, long description.
     */
    public static enum COINCIDENTPOINTACTION {

        Average("Average", "Avg", "Average Combined TINS"), Aggregate("Aggregate", "Agg", "Sum Combined TINS"),
        UseMin("Use Minimum", "Min", "Use Minimum value from Combined TINS"),
        UseMax("Use Maximum", "Max", "Use Maximum value from Combined TINS"),
        AverageButIgnoreZero("Average But Ignore Zero", "AvgX0", "Average but assume Zero values are missing");
        String _description;
        String _shortDescription;
        String _longDescription;

        private COINCIDENTPOINTACTION(String description, String shortDescription, String longDescription) {
            _description = description;
            _shortDescription = shortDescription;
            _longDescription = longDescription;
        }

        /**
         * The three static arrays list the constants in declaration order, so index i matches
         * ordinal i: getShortDescriptions()[2] is "Min", for UseMin with ordinal 2. Each call
         * builds a new array. A constant added to the enum must also be added to all three arrays,
         * or they will no longer cover every value.
         */
        public static String[] getDescriptions() {
            return new String[]{Average._description, Aggregate._description, UseMin._description, UseMax._description, AverageButIgnoreZero._description};
        }

        public static String[] getShortDescriptions() {
            return new String[]{Average._shortDescription, Aggregate._shortDescription, UseMin._shortDescription, UseMax._shortDescription, AverageButIgnoreZero._shortDescription};
        }

        public static String[] getLongDescriptions() {
            return new String[]{Average._longDescription, Aggregate._longDescription, UseMin._longDescription, UseMax._longDescription, AverageButIgnoreZero._longDescription};
        }

        public String getDescription() {
            return _description;
        }

        public String getShortDescription() {
            return _shortDescription;
        }

        public String getLongDescription() {
            return _longDescription;
        }
    }

    /**
     * Adds an incoming pool of points from another TIN to the current TIN.
     *
     * @param foreignPointList Incoming pool of points from another TIN
     * @param combinePolicy    Policy regarding how incoming points are merged with
     *                         coincident points on the present TIN
     */
    public int projectTinPointsOntoThisGrid(List<ITINPoint> foreignPointList, int[] indices, COINCIDENTPOINTACTION combinePolicy, ICoordinateConversion converter, AtomicBoolean stopFlag) throws Exception;

    /**
     * Unlike projectTinPointsOntoThisGrid, takes no combine policy, index array or stop flag.
     */
    public int mergeGrid(List<ITINPoint> foreignPointList, ICoordinateConversion converter) throws Exception;

    public int[] getTriangleIndexesForPoints(List<? extends ILatLonPoint> pointsLL, AtomicBoolean stopFlag) throws Exception;

    /**
     * Executes an audit sequence on the TIN.
     */
    List<Integer> validateGrid(ICoordinateConversion converter);

    public boolean validateGridQuickCheck(ICoordinateConversion converter);

    public String getGridZUnits();

    public void setGridZUnits(String zUnits);

    /**
     * Overloaded with different return types: the converter form returns an ITINPoint, while the
     * start-triangle form returns an int. keepOutList is a Set of Integer indexes passed to each
     * closest-search variant.
     */
    ITINPoint getClosestPointOnTin(ILatLonPoint p, boolean skipInactivePoints, ICoordinateConversion converter,
                                   Set<Integer> keepOutList);

    int getClosestPointIndexOnTin(ILatLonPoint p, boolean skipInactivePoints, ICoordinateConversion converter, Set<Integer> keepOutList);

    int getClosestPointOnTin(ILatLonPoint p, boolean skipInactivePoints, int indexOfStartTriangle, Set<Integer> keepOutList);

    int getEnclosingTriangleIndex(ILatLonPoint q, double eps);

    int getClosestTriangleOnTin(ILatLonPoint p, boolean skipInactivePoints, int indexOfStartTriangle, double epsilon, Set<Integer> keepOutList);

    public double getRelativizedEpsilonForTin(double absoluteMagnitudeEps);

    public double getRelativizedEpsilonForTin(double absoluteMagnitudeEps, ICoordinateConversion converter);

    public boolean areContigsMade();

    public boolean areTrianglesMade();

    public int getTriangleSeedIndexForPoint(int vertexIndex);

    Set<Integer> getPointsInPolygon(Set<GeoreferencedPolygon<ILatLonPoint>> matPolygonsLL, boolean AllowEdited) throws Exception;

    /**
     * The status to record is passed as a POINTSTATUS argument together with a recordEdit flag;
     * undeletePoint returns a boolean where deletePoint returns nothing.
     */
    void deletePoint(int pointIndex, ITINPoint.POINTSTATUS pointFlagDeleted, boolean recordEdit, ICoordinateConversion converter) throws Exception;

    public boolean undeletePoint(int pointIndex, boolean b, ICoordinateConversion converter) throws Exception;

    void setModified(boolean b);

    public boolean getModified();

    /**
     * Returns the time of last modification
     */
    public Date getLastModifiedTime();

    /**
     * Spatial transforms, transform-chain revision and post-execution each take the TinEditor
     * transaction they act for.
     */
    public void applySpatialTransform(TinEditor transaction, AffineTransform at, boolean playBackUnExecute, ICoordinateConversion converter);

    public void reviseTransformChain(TinEditor transaction);

    public void postTransactionExecute(TinEditor transaction, TransactionExecutedCallback callback, TransactionExecutionType undo);

    /**
     * Each chain pairs an ICoordinateConversion with an ordered List of AffineTransform, and the
     * inverse getter returns data of the same shape.
     */
    List<Map.Entry<ICoordinateConversion, List<AffineTransform>>> getEquivalentAffineTransformChain();

    List<Map.Entry<ICoordinateConversion, List<AffineTransform>>> getEquivalentInverseAffineTransformChain();

    public long getTinChecksum();

    public void setTinChecksum(long origionalChecksum);

    public String toObjectString();


    /**
     * Box tests come in two forms: the MinMaxBoxLL overloads take no converter, and the planar
     * MinMaxBox overloads need one, the same split that isPointInBox follows.
     */
    boolean doesTriangleIntersectBox(MinMaxBoxLL llBox, int iTri, MinMaxBoxLL yieldedIntersectionBoxLL);

    boolean doesTriangleIntersectBox(MinMaxBox box, int iTri, MinMaxBox yieldedIntersectionBoxLL, ICoordinateConversion converter);

    public double getTriangleAreaExceedingZ(int triangleInex, double z, ICoordinateConversion converter);

    boolean isPointInBox(MinMaxBoxLL llBox, int iVertex);

    boolean isPointInBox(MinMaxBox box, int iVertex, ICoordinateConversion converter);

    public double getTinPointZForPoint(int tinPtIndex);

    /**
     * One Z setter also sets a POINTSTATUS in the same call, and the overload below sets only the
     * value.
     */
    public void setTinPointZForPoint(int tinPtIndex, double value, ITINPoint.POINTSTATUS status);

    public void setTinPointZForPoint(int tinPtIndex, double value);

    public void setTinPointStatusForPoint(int tinPtIndex, ITINPoint.POINTSTATUS value);

    public ITINPoint.POINTSTATUS getTinPointStatusForPoint(int tinPtIndex);

    public boolean isPointDeleted(int pointIndex);

    /** How the points of a grid are arranged */
    public static enum GridType {
        tin, RegularGrid, RegularXYGrid, IrregularGrid, UnGridded
    }
}
