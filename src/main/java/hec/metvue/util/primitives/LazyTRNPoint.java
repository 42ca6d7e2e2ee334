package hec.metvue.util.primitives;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.interfaces.tin.ITRNGrid;
import hec.metvue.util.interfaces.tin.ITRNMetaData;

import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.List;
import java.util.Map;

/**
 * A delayed construction optimized point class to be used in TRNGrids
 *
 @see TRNGrid
 *
 * 
 */

public class LazyTRNPoint extends TINPoint{
  /**
   * Grid index of this point; hashCode returns it, and neighbor, seed-triangle and coordinate
   * lookups are all derived from it.
   */
  private int _hashCode;
  private LazyPointContainer _parentContainer;

  /**
   * Construct a TRN point with knowledge of and where it is in the TRNGrid.
   *
   * @param parentIn The parent container reference
   * @param zIn The z value of this point
   * @param indexIn The index into the grid of this point
   */
  public LazyTRNPoint(LazyPointContainer parentIn, double zIn, int indexIn) {
    // java.lang.Double is qualified because the inherited Point2D.Double shadows it
    super(java.lang.Double.NaN,
            java.lang.Double.NaN,
            zIn);

    _parentContainer = parentIn;
    // getPointStatus works from z alone, so this field is not what reports the status.
    _pointStatus = null;
    setHashCode(indexIn);
  }

  /**
   * Sets the index of this point in the structure
   *
   * @param hashIn
   */
  @Override
  public void setHashCode(int hashIn) {
    _hashCode = hashIn;
  }

  /**
   * Returns the index of this point in the structure
   *
   * @return the index of this point in the structure
   */
  @Override
  public int hashCode() {
    return _hashCode;
  }

  /**
   * Delayed computation using the parent container to find neighbors
   * <p/>
   * {@inheritDoc}
   */
  @Override
  public boolean isContiguous(int pt) {
    // Builds the neighbor list on first use. The loop below reads _contig directly and relies on
    // this having filled it.
    if (super.getContigs(false) == null) {
      getContigs(true);
    }

    for (int i = 0; i < getContigs(false).size(); ++i) {
      if (pt == _contig.get(i)) {
        return true;
      }
    }

    return false;
  }

  /**
   * Simple no data check
   * <p/>
   * {@inheritDoc}
   */
  @Override
  public boolean isDeleted() {
    // A NaN z is the only no-data marker. setPointStatus stores NaN for every status other than
    // Active.
    return java.lang.Double.isNaN(_z);
  }

  /**
   * All points in a TRNGrid are in the mesh
   * <p/>
   * {@inheritDoc}
   */
  @Override
  public boolean isMeshMember() {
    return true;
  }

  /**
   * Delayed computation using the parent container to find neighbors
   * <p/>
   * {@inheritDoc}
   */
  @Override
  public int contigCount() {
    if (super.getContigs(false) == null) {
      getContigs(true);
    }

    return super.contigCount();
  }

  /**
   * Derived points implement this. For this object this method loads
   * _contigs with integer references to other points in the array.
   *
   * <p/>
   * This method can also be used to force lazy structure queries to retrieve
   * in one chunk.
   *
   * @param checkForExistence Not used by this implementation.
   *
   * @return The contiguous point indices
   */
  @Override
  public List<Integer> getContigs(boolean checkForExistence) {
    // Null or empty both mean the list has not been built yet. Neighbors assume row-major indices
    // (idx = row * numCols + col), so ±numCols is the next or previous row. Each cell is split
    // along the diagonal from (col, row) to (col+1, row+1). With numCols = 4, interior idx 5 gets
    // 0, 1, 6, 10, 9, 4. Every case keeps the same rotational order and starts just after the gap
    // at the boundary.
    if (super.getContigs(false) == null
            || super.getContigs(false).isEmpty()) {
      // fill it up.
      ITRNGrid grid     = _parentContainer.getTRNGrid();
      int               idx      = hashCode();
      java.awt.Point pt       = grid.idxToColRow(idx, null);
      int               numCols  = grid.getNumberOfColumns();
      int               numRows  = grid.getNumberOfRows();
      List<Integer> contigs;

      // 2 - 6 contig cases
      if (pt.x == 0) {
        if (pt.y == 0) {
          // 3 contigs
          setContigArrayInitialSize(3);
          // In every branch the size is set before the list is fetched with true.
          contigs = super.getContigs(true);
          contigs.add(idx + 1);
          contigs.add(idx + numCols + 1);
          contigs.add(idx + numCols);
        } else if (pt.y == numRows - 1) {
          // 2 contigs
          setContigArrayInitialSize(2);
          contigs = super.getContigs(true);
          contigs.add(idx - numCols);
          contigs.add(idx + 1);
        } else {
          // 4 contigs
          setContigArrayInitialSize(4);
          contigs = super.getContigs(true);
          contigs.add(idx - numCols);
          contigs.add(idx + 1);
          contigs.add(idx + numCols + 1);
          contigs.add(idx + numCols);
        }
      } else if (pt.x == numCols - 1) {
        if (pt.y == 0) {
          // 2 contigs
          setContigArrayInitialSize(2);
          contigs = super.getContigs(true);
          contigs.add(idx + numCols);
          contigs.add(idx - 1);
        } else if (pt.y == numRows - 1) {
          // 3 contigs
          setContigArrayInitialSize(3);
          contigs = super.getContigs(true);
          contigs.add(idx - 1);
          contigs.add(idx - numCols - 1);
          contigs.add(idx - numCols);
        } else {
          // 4 contigs
          setContigArrayInitialSize(4);
          contigs = super.getContigs(true);
          contigs.add(idx + numCols);
          contigs.add(idx - 1);
          contigs.add(idx - numCols - 1);
          contigs.add(idx - numCols);
        }
      } else if (pt.y == 0) {
        // 4 contigs
        setContigArrayInitialSize(4);
        contigs = super.getContigs(true);
        contigs.add(idx + 1);
        contigs.add(idx + numCols + 1);
        contigs.add(idx + numCols);
        contigs.add(idx - 1);
      } else if (pt.y == numRows - 1) {
        // 4 contigs
        setContigArrayInitialSize(4);
        contigs = super.getContigs(true);
        contigs.add(idx - 1);
        contigs.add(idx - numCols - 1);
        contigs.add(idx - numCols);
        contigs.add(idx + 1);
      } else {
        // 6 contigs
        setContigArrayInitialSize(6);
        contigs = super.getContigs(true);
        contigs.add(idx - numCols - 1);
        contigs.add(idx - numCols);
        contigs.add(idx + 1);
        contigs.add(idx + numCols + 1);
        contigs.add(idx + numCols);
        contigs.add(idx - 1);
      }
    }

    // checkForExistence is ignored. This always returns the list built above.
    return super.getContigs(true);
  }


  /**
   * Delayed computation of x,y and lat,lon.
   * <p/>
   * {@inheritDoc}
   */
  @Override
  public IXYPoint getXY(ICoordinateConversion conv, IXYPoint dest) {
    // x and y start as NaN from the constructor, so every coordinate getter must compute first.
    computeLonLat();
    return super.getXY(conv, dest);
  }

  /**
   * Delayed computation of x,y and lat,lon.
   * <p/>
   * {@inheritDoc}
   */
  @Override
  public IXYPoint getXY(ICoordinateConversion conv) {
    computeLonLat();
    return super.getXY(conv);
  }

  /**
   * Delayed computation of x,y and lat,lon.
   * <p/>
   * {@inheritDoc}
   */
  @Override
  public double getLat() {
    computeLonLat();
    return super.getLat();
  }

  /**
   * Delayed computation of x,y and lat,lon.
   * <p/>
   * {@inheritDoc}
   */
  @Override
  public double getLon() {
    computeLonLat();
    return super.getLon();
  }

  /**
   * Delayed computation of x,y and lat,lon .
   * <p/>
   * {@inheritDoc}
   */
  @Override
  public double getY() {
    computeLonLat();
    return super.getY();
  }

  /**
   * Delayed computation of x,y and lat,lon.
   * <p/>
   * {@inheritDoc}
   */
  @Override
  public double getX() {
    computeLonLat();
    return super.getX();
  }

  /**
   * Derived class syncs the value back to the working grid at setZ time.
   * <p/>
   * {@inheritDoc}
   */
  @Override
  public void setZ(double zIn) {
    super.setZ(zIn);
    _parentContainer.storePointZ(hashCode(), zIn);
  }

  /**
   * Returns POINTSTATUS.Missing for points with a NaN z value,
   * otherwise POINTSTATUS.Active.
   * <p/>
   * {@inheritDoc}
   */
  @Override
  public ITINPoint.POINTSTATUS getPointStatus() {
    return java.lang.Double.isNaN(_z) ? ITINPoint.POINTSTATUS.Missing : ITINPoint.POINTSTATUS.Active;
  }

  /**
   * Set point status.
   * <p/>
   * This setting is symmetrical with the design getPointStatus.
   *
   * @param sts The point status
   */
  @Override
  public void setPointStatus(ITINPoint.POINTSTATUS sts) {
    if (sts != ITINPoint.POINTSTATUS.Active) {
      // Calls super.setZ rather than this class's setZ, so the parent receives only the status and
      // not also a NaN z. Setting Active leaves z untouched, so a NaN point still reports Missing
      // until setZ gives it a value.
      super.setZ(java.lang.Double.NaN);
    }
    _parentContainer.storePointStatus(_hashCode, sts);
  }

  /**
   * Delayed computation of seed index
   * <p/>
   * {@inheritDoc}
   */
  @Override
  public int getTriangleSeedIndex() {
    int si = super.getTriangleSeedIndex();

    // A negative seed means it has not been computed yet. Triangles are numbered two per cell, 2 *
    // (numCols - 1) per row of cells. Points in the last column or row use the cell to the left or
    // above. The last row also picks the second triangle of that cell. With 4 columns and 3 rows,
    // (1,1) gives 6*1 + 2*1 + 0 = 8, and corner (3,2) gives 6*1 + 4 + 1 = 11, the last of the 12
    // triangles.
    if (si < 0) {
      ITRNGrid grid = _parentContainer.getTRNGrid();
      java.awt.Point pt = grid.idxToColRow(hashCode(), null);
      int ptIdx = 0;

      if (pt.x < grid.getNumberOfColumns() - 1) {
        ptIdx = 0;
      } else {
        ptIdx = 1;
      }

      int ptIdx2 = 0;

      if (pt.y < grid.getNumberOfRows() - 1) {
        ptIdx2 = 0;
      } else {
        ptIdx2 = 1;
      }

      si = 2 * (grid.getNumberOfColumns() - 1) * (pt.y - ptIdx2) +
              2 * (pt.x - ptIdx) + ptIdx2;

      setTriangleSeedIndex(si);
    }

    return si;
  }

  /**
   * Lazy evaluation using the parent container of the TRNGrid
   */
  private void computeLonLat() {
    // Runs only while x or y is still NaN.
    if (java.lang.Double.isNaN(x) || java.lang.Double.isNaN(y)) { //needs computing
      ITRNGrid trnGrid = _parentContainer.getTRNGrid();
      Point colRow = trnGrid.idxToColRow(hashCode(), null);
      ITRNMetaData tmd = (ITRNMetaData)trnGrid.getTINMetaData();
      // Storage coordinates come from the grid origin plus column/row steps. With min x 100, x
      // increment 2 and column 3, xIn is 106.
      double xIn = tmd.getXYRange().min().getX() + colRow.x * tmd.getXIncrement();
      double yIn = tmd.getXYRange().min().getY() + colRow.y * tmd.getYIncrement();
      ILatLonPoint llp =
              tmd.getStorageToLLConverter().XYToLL(xIn, yIn);

      // Each entry projects the lat/lon with its conversion and applies its transforms in list
      // order. It then converts back into the same llp, so the entries compose in sequence.
      for (Map.Entry convMap
              : _parentContainer.getTRNGrid().getEquivalentAffineTransformChain()) {
        ICoordinateConversion coord = (ICoordinateConversion) convMap.getKey();
        IXYPoint intConversion = llp.getXY(coord);
        Point2D worker = new Point2D.Double(intConversion.getX(),
                intConversion.getY());
        for (AffineTransform trans : (List<AffineTransform>) convMap.getValue()) {
          // Skip identity transforms.
          if (!trans.isIdentity()) {
            // AffineTransform allows the same point as source and destination, so worker is
            // updated in place.
            trans.transform(worker, worker);
          }
        }
        coord.XYToLL(worker.getX(), worker.getY(), llp);
      }

      setLonLat(llp);
    }
  }
}
