/*
 * Re-samples time-ordered range values onto other spans. computeRangeValueTransform fills one
 * target from every overlapping value, and recomputeRangeValueSubset applies it to this set's
 * values touched by a change; the DSS data type decides how values combine.
 */
package hec.metvue.util.geometry;

import hec.heclib.dss.DssDataType;
import hec.metvue.util.primitives.RangeValue;

import java.util.TreeSet;

/**
 * The values of a hyetograph, in time order.
 */
public class RangeValueSet extends TreeSet<RangeValue> {

	public RangeValueSet() {
	}

	/**
	 * Sets the target's value to this set's value over the target's span: the overlapped share of
	 * each value for cumulative data, the largest or smallest overlapped value for maxima and
	 * minima, else the time-weighted mean. NaN when nothing overlaps.
	 */
	public void computeRangeValueTransform(DssDataType dataType, RangeValue target) {
		long start = target.getStartDate().getTime();
		long end = target.getEndDate().getTime();
		boolean cumulative = dataType == DssDataType.PER_CUM || dataType == DssDataType.INST_CUM;
		double sum = 0;
		double weight = 0;
		double extreme = Double.NaN;
		for (RangeValue value : this) {
			long s = value.getStartDate().getTime();
			long e = value.getEndDate().getTime();
			long overlap = Math.min(end, e) - Math.max(start, s);
			// Zero-length values count when their instant lies in the target span, ends included;
			// other values need a positive overlap.
			if (overlap <= 0 && !(s == e && s >= start && s <= end)) {
				continue;
			}
			double v = value.getValue();
			if (dataType == DssDataType.PER_MAX) {
				extreme = Double.isNaN(extreme) ? v : Math.max(extreme, v);
			} else if (dataType == DssDataType.PER_MIN) {
				extreme = Double.isNaN(extreme) ? v : Math.min(extreme, v);
			} else if (cumulative) {
				// Cumulative values are split by time: 6 over 3 hours with 1 hour overlapped adds
				// 2. Here weight only records that something overlapped.
				sum += e > s ? v * overlap / (e - s) : v;
				weight = 1;
			} else {
				// Each value weighs by its overlap in milliseconds, at least 1 so instants count:
				// 2 over 1 hour and 4 over 3 hours give 3.5.
				long w = Math.max(overlap, 1);
				sum += v * w;
				weight += w;
			}
		}
		if (dataType == DssDataType.PER_MAX || dataType == DssDataType.PER_MIN) {
			target.setValue(extreme);
		} else if (weight == 0) {
			target.setValue(Double.NaN);
		} else {
			target.setValue(cumulative ? sum : sum / weight);
		}
	}

	/**
	 * Recomputes from the changed values every value of this set whose span overlaps the changed
	 * span.
	 */
	public void recomputeRangeValueSubset(DssDataType dataType, RangeValueSet changedValues, RangeValue changed) {
		long start = changed.getStartDate().getTime();
		long end = changed.getEndDate().getTime();
		for (RangeValue value : this) {
			long s = value.getStartDate().getTime();
			long e = value.getEndDate().getTime();
			// && binds before ||, so a value counts when its span overlaps the changed one or
			// matches it exactly, which catches zero-length spans.
			if (s < end && e > start || s == start && e == end) {
				changedValues.computeRangeValueTransform(dataType, value);
			}
		}
	}
}
