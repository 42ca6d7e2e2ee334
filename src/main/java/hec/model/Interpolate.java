/*
 * Binary search and linear interpolation over the first n entries of sorted arrays. bisearch finds
 * the segment that holds a value. linearInterpolate clamps that segment to the table and evaluates
 * the line through it, which extends the end segments past the table.
 */
package hec.model;

/**
 * Table search and linear interpolation on arrays.
 */
public class Interpolate {

  /**
   * Binary search of an ascending array.
   * @return the index of the last of the first n values that is not above value, or -1 when
   * value is below the first one
   */
  public static int bisearch(double[] array, double value, int n) {
    int low = 0;
    int high = n - 1;
    // On equal values the low bound keeps moving right, so a run of duplicates resolves to its
    // last index. For example, with [1,3,5] and value 4: mid 1 holds 3, which is not above 4, so
    // low becomes 2; mid 2 holds 5, so high becomes 1; the search returns 1.
    while (low <= high) {
      int mid = (low + high) >>> 1;
      if (array[mid] <= value) {
        low = mid + 1;
      } else {
        high = mid - 1;
      }
    }
    return high;
  }

  /** As bisearch for doubles. */
  public static int bisearch(int[] array, int value, int n) {
    int low = 0;
    int high = n - 1;
    while (low <= high) {
      int mid = (low + high) >>> 1;
      if (array[mid] <= value) {
        low = mid + 1;
      } else {
        high = mid - 1;
      }
    }
    return high;
  }

  /**
   * Linear interpolation of y at x over the first n points of an ascending x array; past the
   * ends the first or last segment is extended.
   */
  public static double linearInterpolate(double[] xArray, double[] yArray, double x, int n) {
    if (n < 1) {
      return Double.NaN;
    }
    if (n == 1) {
      return yArray[0];
    }
    int i = bisearch(xArray, x, n);
    // The segment is clamped to 0..n-2 so that the ends are extrapolated. With x [0,10,20], y
    // [0,100,400] and x=25, i is 2 and is clamped to 1, giving 100+15*300/10=550.
    if (i < 0) {
      i = 0;
    } else if (i > n - 2) {
      i = n - 2;
    }
    double dx = xArray[i + 1] - xArray[i];
    // Two equal x values would divide by zero, so the left y is returned instead.
    if (dx == 0.) {
      return yArray[i];
    }
    return yArray[i] + (x - xArray[i]) * (yArray[i + 1] - yArray[i]) / dx;
  }
}
