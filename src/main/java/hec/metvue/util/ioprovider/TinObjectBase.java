/*
 * Holds the state shared by storage identifiers: a provider class, a date range and a spatial
 * aggregation group number. The date range is one final object created with the instance, and
 * constructors and setTinTimespan pass new dates into it through setDates. getLapOrGapIndicator
 * uses the range and group number to classify this identifier against the previous one. toString,
 * hashCode and equals are chained: equality depends on the hash of toString, which here encodes
 * only the start and end times, so a subclass that overrides toString changes all three.
 */
package hec.metvue.util.ioprovider;

import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINProvider;
import hec.metvue.util.util.DateRange;

import java.io.Serializable;
import java.util.Date;

/**
 * Base class for TIN implementations
 *
 */
public abstract class TinObjectBase implements Serializable, ITINIdentifier {

    private Class<? extends ITINProvider> _tinProviderClass = null;
    /**
     * Final and never reassigned, so getTinTimespan in this class never returns null, and callers
     * holding the returned range see later setTinTimespan changes.
     */
    private final DateRange _dateRange = new DateRange();
    /**
     * Both -2 (the default) and -1 count as no group in getLapOrGapIndicator, while -3 turns on
     * the mosaic check against the previous identifier.
     */
    private int _spatialAggregationGroupNumber = -2;

    /** Creates a new TinObjectBase */
    public TinObjectBase() {
    }

    /**
     * Creates a new TinObjectBase
     *
     * @param start The start time of the interval that this object represents
     * @param end The end time of the interval that this object represents
     */
    public TinObjectBase(Date start, Date end) {
        this(new DateRange(start, end));
    }

    /** Creates a new TinObjectBase
     *
     * @param tin The object to copy
     */
    public TinObjectBase(TinObjectBase tin) {
        this._tinProviderClass = tin._tinProviderClass;
        // This instance keeps its own range object because the field is final and was created with
        // it; only the dates are taken from the source.
        this._dateRange.setDates(tin._dateRange);
        this._spatialAggregationGroupNumber = tin._spatialAggregationGroupNumber;
    }

    /** Creates a new TinObjectBase
     *
     * @param dateRange The date range that this TIN represents
     */
    public TinObjectBase(DateRange dateRange) {
        _dateRange.setDates(dateRange);
    }

    /* (non-Javadoc)
     * @see ITINIdentifier#setTinTimespan(DateRange)
     */
    @Override
    public void setTinTimespan(DateRange dateRange) {
        _dateRange.setDates(dateRange);
    }

    /* (non-Javadoc)
	 * @see ITINIdentifier#getTinProviderClass()
	 */
    @Override
    public Class<? extends ITINProvider> getTinProviderClass() {
        return _tinProviderClass;
    }

    /* (non-Javadoc)
	 * @see ITINIdentifier#setTinProviderClass(java.lang.Class)
	 */
    @Override
    public void setTinProviderClass(Class<? extends ITINProvider> tinProviderClass) {
        _tinProviderClass = tinProviderClass;
    }

    /* (non-Javadoc)
     * @see ITINIdentifier#getLapOrGapIndicator(ITINIdentifier, ITINIdentifier)
     */
    @Override
    public ITINIdentifier.LapOrGap getLapOrGapIndicator(ITINIdentifier prev, ITINIdentifier next) {
        DateRange dateRange = this.getTinTimespan();
        if (dateRange == null || dateRange.getStartDate() == null || dateRange.getEndDate() == null) {
            // A span with either end missing cannot be compared, so no indicator is reported.
            return ITINIdentifier.LapOrGap.none;
        } else if (dateRange.getStartDate().equals(dateRange.getEndDate())
                && (this.getSpatialAggregationGroupNumber() == -1 || this.getSpatialAggregationGroupNumber() == -2)) {
            // A zero-length span outside any group, such as a start equal to its end with group
            // -2, is treated as a single instant with nothing to flag.
            return ITINIdentifier.LapOrGap.none;
        } else if (prev != null && getSpatialAggregationGroupNumber() != -1 && this.getSpatialAggregationGroupNumber() != -2
                && this.getSpatialAggregationGroupNumber() == prev.getSpatialAggregationGroupNumber()) {
            // Identifiers in the same group form one spatial set. Only group -3 reports
            // nonOverlapSpatialMosaic, and only when its start or end differs from the previous
            // one; every other shared group returns none.
            if (this.getSpatialAggregationGroupNumber() == -3) {
                DateRange prevDateRange = prev.getTinTimespan();
                if (prevDateRange != null) {
                    if (!dateRange.getStartDate().equals(prevDateRange.getStartDate())
                            || !dateRange.getEndDate().equals(prevDateRange.getEndDate())) {
                        return ITINIdentifier.LapOrGap.nonOverlapSpatialMosaic;
                    }
                }
            }
            return ITINIdentifier.LapOrGap.none;
        } else if ((prev != null && prev.getTinTimespan() != null && prev.getTinTimespan().getEndDate() != null)) {
            DateRange prevDateRange = prev.getTinTimespan();
            // Only the previous end and this start are compared. For example, a previous end of
            // 06:00 with this start at 07:00 gives hasGap, a start at 05:00 gives hasLap, and a
            // start at 06:00 gives none.
            if (prevDateRange.getEndDate().before(dateRange.getStartDate())) {
                return ITINIdentifier.LapOrGap.hasGap;
            } else if (prevDateRange.getEndDate().after(dateRange.getStartDate())) {
                return ITINIdentifier.LapOrGap.hasLap;
            } else {
                return ITINIdentifier.LapOrGap.none;
            }
        } else {
            return ITINIdentifier.LapOrGap.none;
        }
    }

    /* (non-Javadoc)
     * @see ITINIdentifier#getSpatialAggregationGroupNumber()
     */
    @Override
    public int getSpatialAggregationGroupNumber() {
        return _spatialAggregationGroupNumber;
    }

    /* (non-Javadoc)
     * @see ITINIdentifier#setSpatialAggregationGroupNumber(int)
     */
    @Override
    public void setSpatialAggregationGroupNumber(int groupNumber) {
        _spatialAggregationGroupNumber = groupNumber;
    }

    /* (non-Javadoc)
     * @see ITINIdentifier#getTinTimespan()
     */
    @Override
    public DateRange getTinTimespan() {
        return _dateRange;
    }

    /* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
    @Override
    public int compareTo(ITINIdentifier arg0) {
        int comp = ITINIdentifier.compareTo(this, arg0);
        if (comp == 0) {
            // fall back to comparing the string forms when the identifiers compare equal
            try {
                // Identifiers that tie on ITINIdentifier.compareTo are ordered by their string
                // forms, so distinct objects rarely compare as 0.
                return this.toString().compareTo(arg0.toString());
            } catch (Exception e) {
                return comp;
            }
        }
        return comp;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
		return this.toString().hashCode();
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Produces "|start|end" in epoch milliseconds, with "null" for a missing date; a range of
        // 1000 to none gives "|1000|null".
        String sep = "|";
        StringBuilder sb = new StringBuilder();
        String start = "null";
        String end = "null";
        
        if (this.getTinTimespan() != null) {
            if (this.getTinTimespan().getStartDate() != null) {
                start = String.valueOf(this.getTinTimespan().getStartDate().getTime());
            }
            if (this.getTinTimespan().getEndDate() != null) {
                end = String.valueOf(this.getTinTimespan().getEndDate().getTime());
            }
        }
        sb.append(sep).append(start);
        sb.append(sep).append(end);
        return sb.toString();
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object o) {
    	// Compares class names rather than Class objects, and compares hashCode values, which come
    	// from toString, instead of the fields directly.
    	return o != null && getClass().getName().equals(o.getClass().getName()) && hashCode() == o.hashCode();
    }
}
