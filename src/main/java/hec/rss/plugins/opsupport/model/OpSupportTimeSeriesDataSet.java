/*
 * Provides plot bounds for a time series whose y range starts from optional default max and min
 * values and is then widened to a minimum range. getBounds builds the bounds only while the
 * inherited bounds field is null, so a computed rectangle is kept for later calls. After that it
 * can widen the y range by the range factor. A factor of zero turns the widening off.
 */
package hec.rss.plugins.opsupport.model;

import hec.geometry.WorldRect;
import hec.gfx2d.TimeSeriesDataSet;
import hec.io.TimeSeriesContainer;

import rma.util.RMAConst;

public class OpSupportTimeSeriesDataSet extends TimeSeriesDataSet {

	public static final double DEFAULT_MAXY = 10.0;
	public static final double DEFAULT_MINY = 1.0;
	public static final double DEFAULT_MINYRANGEFAC = 0.;
	
	private static final long serialVersionUID = 4955067401411905185L;

	private double _defaultMaxYValue = DEFAULT_MAXY;
	private double _defaultMinYValue = DEFAULT_MINY;
	private double _defaultMinYRangeFac = DEFAULT_MINYRANGEFAC;


	public OpSupportTimeSeriesDataSet(TimeSeriesContainer tsc) {
		super(tsc);
	}
	public double getDefaultMaxYValue() {
		return _defaultMaxYValue;
	}
	public double getDefaultMinYValue() {
		return _defaultMinYValue;
	}
	public double getDefaultMinYRangeFac() {
		return _defaultMinYRangeFac;
	}
	public void setDefaultMaxYValue(double d) {
		_defaultMaxYValue = d;
	}
	public void setDefaultMinYValue(double d) {
		_defaultMinYValue = d;
	}
	public void setDefaultMinYRangeFac(double d) {
		_defaultMinYRangeFac = d;
	}
	/**
	 * Returns true when the factor is zero, and getBounds then skips widening.
	 */
	public boolean hasDefaultMinYRangeFac() {
		if (_defaultMinYRangeFac == 0.) {
			return true;
		}
		return false;
	}
	/**
	 * Gets the bounds of this data set.
	 * @return	The bounds of this data set.
	 */
	public WorldRect getBounds() {
		if (this._timeSeries == null) {
			return null;
		}
		if (bounds == null){
			final double defaultMinY = getDefaultMinYValue();
			final double defaultMaxY = getDefaultMaxYValue();
			int i = 0;
			// Seeds the rectangle from the first entry with a valid time, using the defaults where
			// they apply and otherwise that entry's y value. Entries whose y value is invalid are
			// skipped when a needed default is missing.
			for (i=0; i<numberValues; i++){
				if (RMAConst.isValidValue(times[i])){
					double dMax, dMin;
					if (hasDefaultMaxYValue()){ 
						dMax = getDefaultMaxYValue();
					} else {
						if (RMAConst.isValidValue(ydata[i])){
							dMax = ydata[i];
						} else {
							continue;
						}
					}
					if (hasDefaultMinYValue()){
						dMin = getDefaultMinYValue();
					} else {
						if (RMAConst.isValidValue(ydata[i])){
							dMin = ydata[i];
						} else {
							continue;
						}
					}
					bounds = new WorldRect(times[i],dMax,times[i],dMin);
					break;
				}
			}
			// With no values, the rectangle spans the container's start and end times, and the
			// default min and max give its y range.
			if (numberValues == 0) { // no values
				bounds = new WorldRect(_timeSeries.startTime,defaultMinY,_timeSeries.endTime,defaultMaxY);
			} else {
				if (bounds == null) {
					bounds = new WorldRect(_timeSeries.startTime,defaultMinY,_timeSeries.endTime,defaultMaxY);
				}
				bounds.w = times[0];
				bounds.e = times[times.length - 1];
				// The defaults act only as starting values, since later data can still push s
				// below or n above them. If no entry seeded the rectangle, i already equals
				// numberValues and the loop never runs.
				for (i=i+1; i<numberValues; i++){
					double dy = ydata[i];
					if (RMAConst.isValidValue(dy)) {
						if (RMAConst.isValidValue(bounds.s)) {
							if (bounds.s > dy) {
								bounds.s = dy;
							}
						}
						else {
							bounds.s = dy;
						}
						if (RMAConst.isValidValue(bounds.n)) {
							if (bounds.n < dy) {
								bounds.n = dy;
							}
						}
						else {
							bounds.n = dy;
						}
					}
				}
			}
		}
		// Example: s = 9, n = 11 and a factor of 0.5 give range 2 and avg 10, so the target range
		// is 5. Each side moves out by 1.5, giving 7.5 to 12.5.
		if (!hasDefaultMinYRangeFac() && bounds != null && RMAConst.isValidValue(bounds.s) && RMAConst.isValidValue(bounds.n)) {
			final double defaultMinYRangeFac = getDefaultMinYRangeFac();
			final double range = bounds.height();
			final double avg = (bounds.s + bounds.n) * 0.5;
			if (range < (defaultMinYRangeFac * avg)) {
				bounds.s -= ((defaultMinYRangeFac * avg) - range) * 0.5;
				bounds.n += ((defaultMinYRangeFac * avg) - range) * 0.5;
			}
		}
		return bounds;
	}

}
