package hec.dssgui.plugins.chart;

/**
 * A single bin of a histogram. 
 * 
 */
class Bin {
    private int count;
    private double min;
    private double max;
    private double center;
    private double range;
    private double frequency;
    private String countString;
    private final Histogram owner;

    /**
     * @param parent - histogram this bin belongs to.
     * @param thisMin - minimum bin edge value.
     * @param thisMax - maximum bin edge value.
     */
    public Bin(Histogram parent, double thisMin, double thisMax) {
        this.owner = parent;
        this.count = 0;
        this.frequency = 0;
        this.countString = "";
        this.min = thisMin;
        this.max = thisMax;
        this.count = 0;
        // The bar starts with "|" and gains one '+' per point. A count of 3 gives "|+++".
        countString = "|";
        range = max - min;
        center = (max + min) / 2.0;
    }

    /**
     * Adds one point to this bin's count and frequency values.
     */
    public void increment() {
        // Counts are only added. Running computeHistogram again on the same bins adds to the
        // existing values.
        count++;
        countString = countString + "+";
        // This uses the owner's numPoints, so it must be set before any increment. Summing 1/n
        // once per point can leave the total slightly off 1.0 through rounding.
        frequency = frequency + 1.0 / owner.numPoints;
    }

    /**
     * @return the fraction of all points that fall in this bin. 
     */
    public double getFrequency() {
        return frequency;
    }

    /**
     * @return the minimum bin edge value.
     */
    public double getMin() {
        return min;
    }

    /**
     * @return the maximum bin edge value.
     */
    public double getMax() {
        return max;
    }

    /**
     * @return the bin center.
     */
    public double getCenter() {
        return center;
    }

    /**
     * @return the number of points in this bin.
     */
    public int getCount() {
        return count;
    }

    /**
     * @return the count drawn as a bar of '+' characters.
     */
    public String getCountString() {
        return countString;
    }

    /**
     * @return the width of the bin.
     */
    public double getRange() {
        return range;
    }

}
