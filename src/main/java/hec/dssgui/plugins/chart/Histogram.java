package hec.dssgui.plugins.chart;

import java.util.ArrayList;
import java.util.Random;

/**
   Histogram class. A new histogram is created from the data and either
   bin parameters or an array of bin edges, and the count and frequency
   of values in each bin are computed. Three histogram methods are
   defined by the class, depending on which constructor is used:
   automatic, uniform, and irregular bin widths.
   <p>
   <ul>
      <li> <b>AUTOMATIC:</b> Selected by the constructors that take a bin
      number, bin size and/or lower and upper bounds. Bin width is either the
      supplied <tt>binSize</tt>, or it is computed by dividing the range
      between the bounds (data minimum and maximum if not given) by the
      number of bins.
      <p>
      <li> <b>UNIFORM:</b> Selected by the constructor that takes an array of
      <tt>binEdges</tt> when the edges are evenly spaced.
      <p>
      <li> <b>IRREGULAR:</b> Selected by the constructor that takes an array of
      <tt>binEdges</tt> when the edges are not evenly spaced. If there are data
      outside of the range of the edges, extra bins are added that extend
      from the data minimum to the first edge and from the last edge to the
      data maximum.
   </ul>
   <p>
   Note that all bins are lower-edge inclusive and upper-edge exclusive.
 */
public class Histogram {
  
  /**
   * Some value less than all other values. Value: -1e9
   */
  public static final double TINY_DOUBLE = -1e9;
  /**
   * Some value greater than all other values. Value: 1e9
   */
  public static final double HUGE_DOUBLE = 1e9;
  /**
   * Constant for undefined double. Value: -Float.MAX_VALUE
   */
  public static final double UNDEFINED_DOUBLE = -Float.MAX_VALUE;
  /**
   * Constant for uniform bins. Value: 2
   */
  public static final int UNIFORM = 2;
  /**
   * Constant for irregular bins. Value: 3
   */
  public static final int IRREGULAR = 3;
  /**
   * Constant for automatically computed uniform bins. Value: 1
   */
  public static final int AUTOMATIC = 1;
  /**
   * Constant for undefined integer. Value: Integer.MIN_VALUE
   */
  public static final int UNDEFINED_INT = Integer.MIN_VALUE;

  private static Random random = new Random(100);

  private double data[];
  private ArrayList<Bin> bins = new ArrayList<>();
  private double[] binMinimums;
  private double[] binMaximums;
  private double[] binCenters;
  private double[] frequencies;
  private double[] counts;
  private double binSize = UNDEFINED_DOUBLE; 
  private double lowerBound = UNDEFINED_DOUBLE;
  private double upperBound = UNDEFINED_DOUBLE;
  int numPoints = 0;
  private int numBins = 15;
  private int method = UNDEFINED_INT;  // see histogram method constants

  /**
   * Constructor with data and array of bin edges.
   *
   * @param data - sample times or values.
   * @param binEdges - array of bin end points.
   */
  public Histogram(double[] data, double[] binEdges) {
    this.data = data;
    this.numPoints = this.data.length;
    // Bins must exist before computeHistogram, which only fills bins already present.
    setBins(binEdges);
    computeHistogram();
    // The method is recorded only after the bins are built and counted. It depends solely on the
    // edge spacing, not on the extra bins added for outlying data.
    if (Histogram.this.isUniform(binEdges)) {
      method = UNIFORM;
    } else {
      method = IRREGULAR;
    }
  }

  /**
   * Constructor with bin size and lower and upper bounds.
   *
   * @param data - sample times or values.
   * @param binSize - size of bins used when computing frequency.
   * @param lowerBound - minimum bin edge.
   * @param upperBound - maximum bin edge.
   */
  public Histogram(double[] data, double binSize, double lowerBound, double upperBound) {
    this(data, Histogram.UNDEFINED_INT, binSize, lowerBound, upperBound);
  }

/**
  * Constructor with bin size.
  * 
  * @param data - sample times or values.
  * @param binSize - size of bins used when computing frequency.
  */
  public Histogram(double[] data, double binSize) {
    this(data, Histogram.UNDEFINED_INT, binSize, Histogram.UNDEFINED_DOUBLE,
                     Histogram.UNDEFINED_DOUBLE);
  }

 /**
  * Constructor with data and bin number.
  *
  * @param data - sample times or values.
  * @param numBins - number of bins used when computing frequency.
  */
 public Histogram(double[] data, int numBins) {
    this(data, numBins, Histogram.UNDEFINED_DOUBLE, Histogram.UNDEFINED_DOUBLE,
            Histogram.UNDEFINED_DOUBLE);
  }

  /**
   * Constructor with data, bin number, and lower and upper bounds.
   *
   * @param data - sample times or values.
   * @param numBins - number of bins used when computing frequency.
   * @param lowerBound - minimum bin edge.
   * @param upperBound - maximum bin edge.
   */
  public Histogram(double[] data, int numBins, double lowerBound, double upperBound) {
    this(data, numBins, Histogram.UNDEFINED_DOUBLE, lowerBound, upperBound);
  }
 
  /**
   * Constructor with data, bin number, bin size, and lower and upper bounds.
   *
   * @param data - sample times or values.
   * @param numBins - number of bins used when computing frequency.
   * @param binSize - size of bins used when computing frequency.
   * @param lowerBound - minimum bin edge.
   * @param upperBound - maximum bin edge.
   */
  public Histogram(double[] data, int numBins, double binSize,
                    double lowerBound, double upperBound) {
    this.data = data;
    this.lowerBound = lowerBound;
    this.upperBound = upperBound;
    this.numBins = numBins;
    this.binSize = binSize;
    method = AUTOMATIC;
    this.numPoints = this.data.length;
    // Unset bounds and the bin width are filled here from the data, so this call must come after
    // data and the parameters are assigned.
    setBins();
    computeHistogram();
  }

  /**
   * Check that the bin widths are uniform.
   *
   * @param corners - corners of bins that define the end points of bins.
   * @return true if bin widths are all equal, false otherwise.
   */
  public boolean isUniform(double[] corners) {
    // The tolerance is absolute, not relative to the bin width, so edges a few thousandths apart
    // can pass as uniform. At least two corners are needed, or corners[1] throws.
    double tolerance = 0.001;
    double binSize = corners[1] - corners[0];
    for (int i = 1; i < corners.length; i++) {
      double dt = corners[i] - corners[i - 1];
      if (Math.abs(dt - binSize) > tolerance) {
        return false;  // some bins are not uniform
      }
    }
    return true;
  }

  /** 
   * Computes the histogram, i.e. count and frequencies of values per bin. 
   * Note that all bins are lower-corner inclusive and upper-corner exclusive.
   */
  public void computeHistogram() {
    numPoints = data.length;
    // determine if each data point is in the range of a bin
    for (double value: data) {
      // Every value is tested against every bin. Bins from setBins touch end to end and are
      // upper-exclusive, so a value matches at most one bin. A value outside all bins is not
      // counted, and the total frequency then falls below 1.0.
      for (Bin bin: bins) {
        if ((value >= bin.getMin()) && (value < bin.getMax())) {
          bin.increment();
        }
      }
    }
    // enter information into arrays for interface
    binMinimums = new double[numBins];
    for (int i = 0; i < numBins; i++) {
      binMinimums[i] = bins.get(i).getMin();
    }
    binMaximums = new double[numBins];
    for (int i = 0; i < numBins; i++) {
      binMaximums[i] = bins.get(i).getMax();
    }
    binCenters = new double[numBins];
    for (int i = 0; i < numBins; i++) {
      binCenters[i] = bins.get(i).getCenter();
    }
    counts = new double[numBins];
    for (int i = 0; i < numBins; i++) {
      counts[i] = bins.get(i).getCount();
    }
    frequencies = new double[numBins];
    for (int i = 0; i < numBins; i++) {
      frequencies[i] = bins.get(i).getFrequency();
    }
  }

  /**
   * @param data - array to find max value within.
   * @return maximum data value.
   */
  public double max(double[] data) {
    double max = Double.NEGATIVE_INFINITY;
    for (double value : data) {
      if (value > max) {
        max = value;
      }
    }
    return max;
  }

  /**
   * @param data - array to find minimum value within.
   * @return minimum data value.
   */
  public double min(double[] data) {
    double min = Double.POSITIVE_INFINITY;
    for (double value : data) {
      if (value < min) {
        min = value;
      }
    }
    return min;
  }
  /**
   * @return maximum value of <b>data</b>.
   */
  public double max() {
    return max(data);
  }

  /**
   * @return minimum value of <b>data</b>.
   */
  public double min() {
    return min(data);
  }

  /**
   * @return range of <b>data</b>.
   */
  public double range() {
    return max() - min();
  }

  /**
   * @return arithmetic average of <b>data</b>.
   */
  public double mean() {
    double mean = 0;
    int i = 0;
    for (double value : data) {
      mean = mean + value;
      i++;
    }
    // On empty data this is 0/0, which gives NaN.
    return mean / i;
  }
  
  /**
   * Check total frequency. Should be 1.0
   * 
   * @return total frequency of all bins (should be 1.0 if bins are constructed right). 
   */
  public double frequencyCheck() {
     double frequency = 0.0;
     for (Bin bin: bins) {
        frequency = frequency + bin.getFrequency();
     }
     return frequency;
  }
  
  /**
   * Returns the standard deviation of <b>data</b>.
   * 
   * @return standard deviation of <b>data</b>.
   */
  public double stdDev() {
    double sum = 0.;
    double m = mean();
    int i = 0;
    for (double value : data) {
      sum = sum + Math.pow(value - m, 2);
      i++;
    }
    // This is the population deviation, dividing by n rather than n - 1.
    return Math.sqrt(sum / i);
  }

  /**
   * Uses the supplied parameters to create uniform bins.
   * lowerBound, upperBound (if they exist) define the bounds of the histogram.
   * numBins specifies the number of bins, binSize is the specific
   * size of the bins (if specified).
   */
  public void setBins() {
    // fill the gap if lowerBound, upperBound or binSize aren't set
    if (lowerBound == Histogram.UNDEFINED_DOUBLE) {
      // A caller passing UNDEFINED_DOUBLE explicitly gets the same result as not giving a bound.
      lowerBound = min();
    }
    if (upperBound == Histogram.UNDEFINED_DOUBLE) {
      upperBound = max();
    }
    if (binSize == Histogram.UNDEFINED_DOUBLE) {
      binSize = (upperBound - lowerBound) / numBins;
      // The widening keeps the data maximum inside the last, upper-exclusive bin. With data 0..10
      // and 5 bins the width is 2.000000000002, and the last bin [8.000000000008, 10.00000000001)
      // holds 10. Unwidened, the last bin would be [8, 10) and 10 would go uncounted.
      binSize = binSize + (binSize * 0.000000000001); //ensures bin don't overflow
    }
    // set bins
    bins.clear();
    if (binSize > 0) {
      // The bin count comes from stepping edges, not from numBins. A given binSize that does not
      // divide the range adds a partial last bin that reaches past upperBound.
      for (double edge = lowerBound; edge < upperBound; edge = edge + binSize) {
        Bin bin = new Bin(this, edge, edge + binSize);
        bins.add(bin);
      }
    } else {
      // no positive width: make a single bin sized from the magnitude of lowerBound
      double magnitude = (lowerBound == 0) ? 1 : Math.pow(10, Math.round(Math.log10(lowerBound)));
      double upperEdge = lowerBound + (magnitude / 10);
      Bin bin = new Bin(this, lowerBound, upperEdge);
      bins.add(bin);
    }
    // A supplied binSize, or floating-point stepping, can produce a count different from the
    // requested one.
    numBins = bins.size();
  }

  /** 
   * Create uniform (to match corners) or irregular bins and compute 
   * histogram from the user-defined bin corner array.
   * 
   * @param corners - The corner of each bin.
   */
  public void setBins(double[] corners) {
    // user defined bins (use corner locations)
    double min = min(corners);
    double max = max(corners);
    double minData = min();
    double maxData = max();
    // The corners are assumed to be in ascending order. Data below the first corner gets a leading
    // bin from the data minimum.
    if (minData < min) {
      Bin bin = new Bin(this, minData, min);
      bins.add(bin);
    }
    // n corners make n - 1 bins between consecutive corners.
    for (int i = 0; i < corners.length - 1; i++) {
      Bin bin = new Bin(this, corners[i], corners[i + 1]);
      bins.add(bin);
    }
    // The trailing bin is upper-exclusive, so its upper edge is set just above maxData to hold it.
    if (maxData > max) {
      Bin bin = new Bin(this, max, Math.nextUp(maxData));
      bins.add(bin);
    }
    // This can be corners.length - 1 plus zero, one or two extra bins.
    numBins = bins.size();
  }
 
  /**
  * @return Returns the computation method number.
  */
  public int getMethod() {
    return method;
  }

  /**
   * @return input data array.
   */
  public double[] getData() {
    return data;
  }

  /**
   * @return bin minimum edges.
   */
  public double[] getBinMinimums() {
    return binMinimums;
  }

  /**
   * @return bin maximum edges.
   */
  public double[] getBinMaximums() {
    return binMaximums;
  }
  
  /**
   * @return bin centers.
   */
  public double[] getBinCenters() {
    return binCenters;
  }
  
  /**
   * @return bin counts.
   */
  public double[] getCounts() {
    return counts;
  }

  /**
   * @return bin frequencies.
   */
  public double[] getFrequencies() {
    return frequencies;
  }

  /**
   * @return bin number used in this frequency computation. If IRREGULAR method
   * is used then the number of bins is the number of intervals defined by binEdges.
   */
  public int getNumBins() {
    return numBins;
  }

  /**
   * @return size of regular bins. Returns ((upperBound - lowerBound) / number of bins), 
   * or user-set bin size.
   */
  public double getBinSize() {
    return binSize;
  }  
  
  /**
   * Set number of bins. 
   * 
   * @param numBins - number of bins to create.
   */
  public void setNumBins(int numBins) {
     // Only the next setBins() call reads this value. Existing bins and arrays are left unchanged.
     this.numBins = numBins;
  }
 
  /**
   * Set bin size. 
   * 
   * @param binSize - size of bin to create.
   */
  public void setBinSize(double binSize) {
     // Only the next setBins() call reads this value. Existing bins and arrays are left unchanged.
     this.binSize = binSize;
  }
  
  /**
   * Loosely replicate the NumPy arange function. Note: as implemented here 
   * the endpoint is included when it falls on a step, so it is not exactly 
   * equivalent to <tt>numpy.arange(start, stop, step)</tt>.
   * 
   * @param start - initial value.
   * @param stop - end value.
   * @param step - value to add to initial value to get subsequent values.
   * @return array of numbers.
   */
  public static double[] arange(double start, double stop, double step) {
    // The + 1 includes the stop value when it lies on a step. For example, arange(0, 1, 0.25)
    // gives 4 + 1 = 5 values: 0, 0.25, 0.5, 0.75, 1.0. The cast truncates, so a stop between steps
    // is dropped.
    int length = (int) ((stop - start) / step + 1);
    double[] r = new double[length];
    double value = start;
    for (int i = 0; i < length; i++) {
      r[i] = value;
      // Values are built by repeated addition, so rounding error grows with the index.
      value = value + step;
    }
    return r;
  }

  /**
   * Simple print method for a one-dimensional array.
   *
   * @param data - values to print.
   */
  public void printArray(double[] data) {
    System.out.print("[ ");
    for (double value : data) {
      String asStr = String.format("%.2f", value);
      System.out.print(asStr + ", ");
    }
    System.out.println(" ]\n");
  }

  /** 
   * Print bin string table, with or without histogram. 
   * 
   * @param histo - set true if histogram is to be displayed, false otherwise.
   */
  public void print(boolean histo) {
    String header = "Min \tCenter\tMax \tRange\tCount\tFreq";
    if (histo) {
      header = header + "\tHistogram";
    }
    System.out.println("Bin Summary:");
    System.out.println("-------------------------------------------------------------");
    System.out.println(header);
    System.out.println("-------------------------------------------------------------");
    for (Bin bin : bins) {
      String minStr = String.format("%.2f", bin.getMin());
      String centerStr = String.format("%.2f", bin.getCenter());
      String maxStr = String.format("%.2f", bin.getMax());
      String rangeStr = String.format("%.2f", bin.getRange());
      String countStr = String.format("%d", bin.getCount());
      String freqStr = String.format("%.4f", bin.getFrequency());

      //handles infinite edges
      if (bin.getMin() <= Histogram.TINY_DOUBLE) {
        minStr = "-Inf ";
        centerStr = "NaN ";
        rangeStr = "NaN ";
      }
      if (bin.getMax() >=  Histogram.HUGE_DOUBLE) {
        maxStr = "+Inf ";
        centerStr = "NaN ";
        rangeStr = "NaN ";
      }
      String binRow = minStr + "\t" + centerStr + "\t" + maxStr + "\t"
              + rangeStr + "\t" + countStr + "\t" + freqStr;
      if (histo) {
        binRow = binRow + "\t" + bin.getCountString();
      }
      System.out.println(binRow);
    }
    System.out.println();
  }

  public void print() {
    print(false);
  }
  
  /*
  * Return summary stats as a String.
  * 
  * @return String summary statistics.
  */
  @Override
  public String toString() {
    String stats = "\nNumber of Points:\t" + String.format("%d", data.length)
        + "\n" + "Mean:\t\t" + String.format("%.2f", mean()) + "\n"
        + "Standard Deviation:\t" + String.format("%.2f", stdDev()) + "\n"
        + "Minimum:\t\t" + String.format("%.2f", min()) + "\n"
        + "Maximum:\t\t" + String.format("%.2f", max()) + "\n"
        + "Range:\t\t" + String.format("%.2f", range()) + "\n"
        + "Total Frequency:\t" + String.format("%.4f", frequencyCheck());
    return stats;
  }

  /** 
   * Print summary statistics, including total frequency. 
   */
  public void printSummaryStats() {
    System.out.println("Summary Statistics:");
    System.out.println("-------------------------------------------------------------");
    System.out.println("Number of Points:   " + String.format("%d", data.length));
    System.out.println("Mean:               " + String.format("%.2f", mean()));
    System.out.println("Standard Deviation: " + String.format("%.2f", stdDev()));
    System.out.println("Minimum:            " + String.format("%.2f", min()));
    System.out.println("Maximum:            " + String.format("%.2f", max()));
    System.out.println("Range:              " + String.format("%.2f", range()));
    System.out.println("Total Frequency:    " + String.format("%.4f", frequencyCheck()));
    System.out.println("-------------------------------------------------------------");
    System.out.println();
  }
}
