/*
 * Keeps a numeric range whose bounds start as NaN until set through a constructor or setter, or
 * widened by include, and compares two ranges by exact bound equality.
 */
package hec.metvue.util.primitives;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A simple minimum/maximum value range.
 *
 */
public class MinMaxRange {

    /**
     * NaN marks a bound that has not been set yet, so the first value passed to include fills both
     * bounds.
     */
    protected double _min = Double.NaN, _max = Double.NaN;
    
    public MinMaxRange(){}
    
    public MinMaxRange(double minIn, double maxIn){
        _min = minIn;
        _max = maxIn;
    }
    
    public MinMaxRange(MinMaxRange mmr){
        _min = mmr.getMin();
        _max = mmr.getMax();
    }
    
    public double getMin() {
        return _min;
    }

    public void setMin(double min) {
        this._min = min;
    }

    public double getMax() {
        return _max;
    }

    public void setMax(double max) {
        this._max = max;
    }

    /**
     * Widens the range to cover val: starting empty, include(5) then include(2) gives min 2, max
     * 5.
     */
    public void include(double val){
        if (Double.isNaN(_min) || _min > val)
            _min = val;
        
        if (Double.isNaN(_max) || _max < val)
            _max = val;
            
    }
    
    /**
     * Performs a non- epsilon comparison to 
     * determine if min/max values match.
     * 
     * @param obj
     * @return 
     */
    @Override
    public boolean equals(Object obj){
        // A null argument or one of another type throws inside the try, which is logged at FINEST
        // and yields false.
        try{
            MinMaxRange compObj = (MinMaxRange)obj;
            if (_min != compObj._min || _max != compObj._max)
                return false;
        }catch(Exception ex){
            Logger.getLogger(MinMaxRange.class.getName()).log(Level.FINEST,ex.getMessage(),ex);
            return false;
        }
        return true;
    }
    
     public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Min: ").append(this._min)
                .append("\tMax: ").append(this._max);
        return sb.toString();
    }

    public String toStringTagAndHash() {
        StringBuilder sb = new StringBuilder();
        // The tag is always the literal "(null)".
        sb.append("\tTag: ").append("(null)")
                .append("\tHashcode: ").append(hashCode());
        return sb.toString();
    }
}
