/*
 * Extends the Albers equal-area conversion by adding a cell size. All projection math is
 * inherited. This class only changes the reported projection type and carries the cell size
 * through cloning and printing.
 */
package hec.metvue.util.conversion;

/**
 * The Standard Hydrologic Grid: an Albers equal-area projection with a cell size for the grid
 * laid on it.
 */
public class StandardHydrologicGridConversion extends AlbersEqualAreaConversion {

    /**
     * Kept as given and never used in any coordinate math here. It only travels with the
     * projection for whoever lays a grid on it.
     */
    private final double _cellSizeInMeters;

    public StandardHydrologicGridConversion(double lon0, double lat0, double lat1, double lat2, double falseEasting,
            double falseNorthing, String units, double cellSizeInMeters) {
        super(lon0, lat0, lat1, lat2, falseEasting, falseNorthing, units);
        _cellSizeInMeters = cellSizeInMeters;
    }

    public double getCellSizeInMeters() {
        return _cellSizeInMeters;
    }

    @Override
    public ICoordinateConversion.PROJECTION getProjectionType() {
        return ICoordinateConversion.PROJECTION.StandardHydrologicGrid;
    }

    @Override
    public ICoordinateConversion clone() {
        // Rebuilds the object from the inherited getters plus the cell size, so the clone keeps
        // both the subclass type and its cell size.
        return new StandardHydrologicGridConversion(getReferenceLonDeg(), getReferenceLatDeg(), getStandardParallelLowerDeg(),
                getStandardParallelUpperDeg(), getFalseEasting(), getFalseNorthing(), getUnits(), _cellSizeInMeters);
    }

    @Override
    public String toString() {
        // Appending the cell size makes two grids that differ only in cell size print differently.
        return super.toString() + "," + _cellSizeInMeters;
    }
}
